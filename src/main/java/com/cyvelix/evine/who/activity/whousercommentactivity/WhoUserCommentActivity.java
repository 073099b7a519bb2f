/*
 * Shows the user comments a server holds for one phone number, lets the user post a comment or
 * delete their own, and reports back to the calling screen. onCreate reads the number, the REG_FLG
 * mode and PAGE_TYPE from the intent, then initData and initViews start the first page load. Each
 * server call runs on its own Thread and posts its outcome through uiHandler, so the list, views
 * and dialogs change on the main thread, while totalCount, requesting and the selection fields are
 * shared with those threads. Scrolling to the last row loads the next page, a write puts the new
 * comment at the top, a delete removes the tapped row, and finish returns a summary.
 */
package com.cyvelix.evine.who.activity.whousercommentactivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;

import cmpCountText.Comment;
import cmpCountText.CommentList;
import cmpCountText.CommentReport;
import cmpCountText.CommentRequest;
import cmpCountText.DeleteCommentRequest;

import java.util.ArrayList;

import app.model.AccountInfo;
import com.cyvelix.evine.who.activity.whousercommentactivity.adapter.WhoUserCommentAdapter;
import comment.CommentApiClient;
import comment.CommentXmlParser;
import app.core.CommonUtil;
import app.core.MaxLengthFilterHolder;
import app.core.NetConfig;
import app.db.WhoDatabaseHelper;
import app.dialog.MessageDialog;
import com.cyvelix.evine.who.evainlib.customdialog.ScreenLoadProgressDialog;
import app.login.LoginResult;
import PhoneCodeData.RegionInfo;
import com.cyvelix.evine.who.R;
import app.config.ServerConfig;
import app.util2.ActivityTransitions;
import app.util2.AppUtils;
import app.util2.DebugLog;
import app.util2.PhoneUtils;
import app.validate.NumberValidator;

/**
 * The scroll callback drives paging. The activity's own onItemClick is empty; row taps are handled
 * by the itemClickListener field, which initViews installs on the ListView.
 */
public class WhoUserCommentActivity extends Activity implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

    private LinearLayout backButton;
    private TextView countText;
    private LinearLayout listLayout;
    private LinearLayout emptyLayout;
    private LinearLayout retryLayout;
    private ListView listView;
    private LinearLayout footerLayout;
    private EditText commentInput;
    private LinearLayout searchLayout;
    private ImageView inputIcon;

    /**
     * Created in initData on the main thread, so the runnables the worker threads post through it
     * run on the UI thread, where views and the adapter list may be touched.
     */
    private Handler uiHandler = null;
    /**
     * This is the list CommentAdapter shows. The UI thread appends the pages the list thread
     * loads, and inserts and removes.
     */
    private ArrayList commentList = null;
    private WhoUserCommentAdapter commentAdapter = null;
    private InputMethodManager inputMethodManager;
    /**
     * Set true when a list or write thread starts. onScroll checks it so a second page request
     * cannot start while one is in flight. refreshList clears it after a list load, and the write
     * thread's callbacks clear it on both outcomes.
     */
    private boolean requesting = false;
    private Dialog messageDialog = null;
    private ScreenLoadProgressDialog progressDialog = null;
    /**
     * Counts comments copied by list threads across all pages. reloadComments resets it to 0, and
     * it stops further copying and paging once it reaches maxLoadCount.
     */
    private int loadedCount = 0;
    /**
     * Upper bound on comments kept in the list. The list thread stops copying at this count, and
     * onScroll asks for no more pages after it.
     */
    private int maxLoadCount = 300;
    private SQLiteDatabase database = null;
    private WhoDatabaseHelper dbHelper = null;
    /**
     * The server's total, set from each successful list response, raised by one for a local add
     * and lowered by one for a delete. onScroll compares it with the list size to decide whether
     * more pages exist.
     */
    private int totalCount = 0;

    private String searchTelNo;      // 검색 대상 전화번호
    private int pageSize = 10;           // 한 번에 로딩할 건수
    /**
     * Start index and page size joined by a colon, so the first request asks for "1:10". onScroll
     * builds later pages the same way from the current list size.
     */
    private String pageParam = "1:" + pageSize; // 페이지 파라미터 (1:10 형식)
    private boolean firstLoad = true;         // 최초 로드 여부

    private String deviceId = "";
    private String imei = "";

    /**
     * Taken from REG_FLG. setupCommentInput reads it: "1" opens the keyboard once, "2" blocks
     * typing, any other value enables typing on the first tap.
     */
    private String regFlag = "0";

    /**
     * mstNo of the last tapped row. The delete request and CommentDeleteThread read it, and
     * deleteComment clears it afterwards through resetSelection.
     */
    private String selectedCommentId = "";
    /**
     * Set in initData when regFlag is "1". setupCommentInput clears it after forcing the keyboard
     * open, so later list refreshes do not reopen it.
     */
    private boolean showKeyboardOnce = false;

    private String pageType = "";
    private String resultSummary = "";
    private String resultDetail = "";

    private int unusedCount = 0;

    private int lastListSize = 0;        // 이전 리스트 크기 저장용

    private CommentListThread listTask = null;
    private CommentModifyThread modifyTask = null;
    private CommentDeleteThread deleteTask = null;

    private String selectedComment = "";
    private String selectedUser = "";
    private String selectedDate = "";
    private String selectedMstNo = "";
    /**
     * Comments written in this session, in the order they were written. deleteComment removes
     * entries by mstNo, and finish reports the entry at index 0.
     */
    private ArrayList addedComments = new ArrayList();

    private int selectedPosition = -1;       // 선택된 항목 위치(리스트에서 제거용)
    /**
     * Each successful delete appends the id followed by "#", so two deletes give "id1#id2#",
     * including a trailing separator.
     */
    private String deletedMstNos = "";         // 삭제된 댓글 MST 번호들 (# 구분)
    private String deleteFlag = "0";          // "1"이면 삭제된 데이터가 있음
    private CommentReport response = null;
    /**
     * One request object is reused for every delete. The dialog listener fills its fields, and
     * CommentDeleteThread reads them afterwards.
     */
    private DeleteCommentRequest request = new DeleteCommentRequest();
    private Resources resources = null;
    /**
     * Set on the main thread just before deleteComment runs; deleteComment uses it to find the
     * matching entry in addedComments.
     */
    private String lastDeletedMstNo = "";

    private String countryCode = "";

    /**
     * Checks the text with the NumberValidator rules. It returns true only if the text has at
     * least 4 characters, normalizes to a non-empty value, and that value is not flagged invalid.
     * Each failure shows a toast built from label and a message resource, then returns false.
     */
    private boolean validateComment(String phoneNumber, String label) {
        String normalizedNum = NumberValidator.normalize(phoneNumber);

        // For locale country "VI" or "TH" the message comes before label; for any other country
        // label comes first.
        if (AppUtils.isEmpty(phoneNumber) || phoneNumber.length() < 4) {
            String cc = CommonUtil.getLocaleCountry(this);
            if (cc != null && cc.equals("VI")) {
                AppUtils.showLongToast(WhoUserCommentActivity.this,
                        resources.getString(R.string.alert_user_enter_enter_number) + label);
            } else if (cc != null && cc.equals("TH")) {
                AppUtils.showLongToast(WhoUserCommentActivity.this,
                        resources.getString(R.string.alert_user_enter_enter_number) + label);
            } else {
                AppUtils.showLongToast(WhoUserCommentActivity.this,
                        label + resources.getString(R.string.alert_user_enter_enter_number));
            }
            return false;
        } else {
            // Only the "VI" locale puts the message first here; every other country, "TH"
            // included, gets label first.
            if (AppUtils.isEmpty(normalizedNum)) {
                String cc = CommonUtil.getLocaleCountry(this);
                if (cc != null && cc.equals("VI")) {
                    AppUtils.showLongToast(WhoUserCommentActivity.this,
                            resources.getString(R.string.alert_user_enter_enter_correct_number) + label);
                } else {
                    AppUtils.showLongToast(WhoUserCommentActivity.this,
                            label + resources.getString(R.string.alert_user_enter_enter_correct_number));
                }
                return false;
            }
            // This case uses a short toast and always puts label first, whatever the locale.
            if (NumberValidator.isInvalid(normalizedNum)) {
                AppUtils.showToast(WhoUserCommentActivity.this,
                        label + resources.getString(R.string.alert_email_user_enter_correct_number));
                return false;
            }
            return true;
        }
    }

    /**
     * Records the tapped row as the current selection, then opens the delete confirmation only for
     * rows the user owns. Any exception, such as a position the adapter cannot resolve, is
     * swallowed and no dialog appears.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView adapterview, View view, int position, long id) {
            try {
                Comment comment = commentAdapter.getItem(position);
                String ownerFlag = comment != null ? AppUtils.nullToEmpty(comment.ownerFlag) : "";
                // Selection is stored before the ownership check, so tapping a row the user does
                // not own still overwrites selectedCommentId and selectedPosition.
                selectedCommentId = comment != null ? AppUtils.nullToEmpty(comment.mstNo) : "";
                selectedPosition = position;

                // Only an ownerFlag of exactly "1" goes on; empty, null and any other value return
                // without a dialog.
                if (!AppUtils.isNotEmpty(ownerFlag) || !"1".equals(ownerFlag)) {
                    return;
                }
                MessageDialog.MessageBuilder messagedialog_Builder = new MessageDialog.MessageBuilder(WhoUserCommentActivity.this,
                        resources.getString(R.string.delete_title),
                        resources.getString(R.string.delete_content),
                        resources.getString(R.string.delete), resources.getString(R.string.cancel),
                        createDeleteListener());

                // The dialog is kept in messageDialog so that onStop can dismiss it.
                messageDialog = messagedialog_Builder.buildTitled();
            } catch (Exception exception) {
            }
        }
    };

    private void resetSelection() {
        selectedCommentId = "";
        selectedPosition = -1;
    }

    /**
     * Looks up views, wires the back, register and retry handlers, starts the first page load and
     * attaches the adapter. It needs initData to have run first, because it uses resources and
     * commentList.
     */
    private void initViews() {
        backButton = (LinearLayout) findViewById(R.id.back_layout);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        countText = (TextView) findViewById(R.id.tv_user_comment_count);
        listLayout = (LinearLayout) findViewById(R.id.layout_list);
        emptyLayout = (LinearLayout) findViewById(R.id.layout_no_list);
        retryLayout = (LinearLayout) findViewById(R.id.layout_retry);
        listView = (ListView) findViewById(R.id.lv_user_comment_list);
        footerLayout = (LinearLayout) findViewById(R.id.layout_footer);
        commentInput = (EditText) findViewById(R.id.et_comment_input);

        // If the filter holder cannot be built, the field is left with no length filter and setup
        // continues.
        try {
            MaxLengthFilterHolder holder = new MaxLengthFilterHolder(this);
            InputFilter[] filters = {holder.inputFilter};
            commentInput.setFilters(filters);
        } catch (Exception e) {
        }

        commentInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable editable) {
                // More than 3 characters lights the register icon, which matches the 4-character
                // minimum that writeComment enforces after trimming.
                if (editable.toString().length() > 3) {
                    inputIcon.setImageResource(R.drawable.btn_user_comment_register_icon_on);
                } else {
                    inputIcon.setImageResource(R.drawable.btn_user_comment_register_icon_off);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charsequence, int i, int j,
                                          int k) {
            }

            @Override
            public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
            }
        });

        searchLayout = (LinearLayout) findViewById(R.id.search_layout);
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isDoubleClick guards against repeated taps. A null login result or status "0"
                // stops here with no message.
                if (!AppUtils.isDoubleClick()) {

                    LoginResult result = CommonUtil.checkLoginInfo(WhoUserCommentActivity.this);
                    if (result == null || result.status.equals("0")) {
                        return;
                    }
                    String status = result.status;
                    AccountInfo loginAccount = result.accountInfo;

                    if (AppUtils.isNotEmpty(status) && !"0".equals(status)) {
                        // Status "1" posts without any email check; writeComment then sends null
                        // credentials for this status.
                        if ("1".equals(status)) {
                            writeComment(commentInput.getText().toString());
                            return;
                        }
                        // Any other non-zero status needs both an email and an email key before
                        // posting; without them only the toast is shown.
                        if (AppUtils.isNotEmpty(loginAccount.email)
                                && AppUtils.isNotEmpty(loginAccount.emailKey)) {
                            writeComment(commentInput.getText().toString());
                            return;
                        }
                        AppUtils.showLongToast(WhoUserCommentActivity.this, resources.getString(R.string.alert_msg_regist_email));
                    }
                }
            }
        });

        inputIcon = (ImageView) findViewById(R.id.iv_register_icon);
        // The load starts before the adapter exists. Its result comes back through uiHandler.post,
        // which runs only after this method and onCreate return, so commentAdapter is set by the
        // time refreshList uses it.
        loadComments(pageParam);

        // The adapter wraps the same commentList instance that list, add and delete operations
        // change, so notify calls are enough to redraw it.
        commentAdapter = new WhoUserCommentAdapter(this, R.layout.comment_view_list_item, commentList);
        listView.setAdapter(commentAdapter);
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(itemClickListener);

        // Retry runs a full reload from the first page, with the same double-tap guard.
        retryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppUtils.isDoubleClick()) {
                    return;
                } else {
                    reloadComments();
                    return;
                }
            }
        });
    }

    /**
     * Closes the database and then its helper, and only when the helper is still set. The helper
     * is nulled, so a repeated call does nothing. Errors are logged, not thrown.
     */
    private void releaseDatabase() {
        try {
            if (dbHelper != null) {
                if (database != null) {
                    database.close();
                }
                dbHelper.close();
                dbHelper = null;
            }
        } catch (Exception e) {
            DebugLog.logError("WHO_LOG", e);
        }
    }

    /**
     * Starts a CommentListThread for the given "start:size" page and shows a progress dialog that
     * the thread's posted callback dismisses. With no connection it switches to the retry view;
     * with no number it shows a dialog and starts nothing.
     */
    private void loadComments(String page) {
        if (!CommonUtil.checkConnectionAndNotify(this)) {
            showRetryState();
            return;
        }
        // requesting is set before the thread starts, so onScroll cannot queue another page while
        // this one runs.
        if (AppUtils.isNotEmpty(searchTelNo)) {
            requesting = true;
            listTask = new CommentListThread(searchTelNo, page);
            listTask.start();
            try {
                // The dialog is shown after the thread starts; if showing fails, the load still
                // goes on without a progress dialog.
                progressDialog = ScreenLoadProgressDialog.show(this, false, NetConfig.PROGRESS_OPTION);
                return;
            } catch (Exception e) {
                DebugLog.logError("WHO_LOG", e);
                return;
            }
        } else {
            // Without a number nothing is loaded, and the list, empty and retry views keep their
            // layout defaults.
            messageDialog = CommonUtil.showSimpleDialog(this,
                    resources.getString(R.string.CMN_N_03_TITLE),
                    resources.getString(R.string.ALERT_INPUT_SEARCH_NUM));
            return;
        }
    }

    /**
     * Validates and sends a new comment through CommentModifyThread. Every early exit returns
     * before requesting is set, and any exception in this method is swallowed.
     */
    private void writeComment(String comment) {
        try {
            String userId = null;
            String authToken = null;
            if (!CommonUtil.checkConnectionAndNotify(this)) {
                return;
            }

            if (!AppUtils.isNotEmpty(searchTelNo)) {
                {
                    messageDialog = CommonUtil.showSimpleDialog(this,
                            resources.getString(R.string.alert_write_comment_title),
                            resources.getString(R.string.alert_write_comment_no_number));
                    return;
                }
            }
            String trimmedComment = comment.trim();
            // Length is checked after trimming, so "  abc  " becomes "abc" (3 characters) and gets
            // the short throttled toast rather than a request.
            if (AppUtils.isEmpty(trimmedComment) || trimmedComment.length() < 4) {
                AppUtils.showThrottledCustomToast(
                        WhoUserCommentActivity.this,
                        resources.getString(R.string.alert_contents_enter),
                        1000);
                return;
            }

            // The input is cleared and the keyboard hidden only after validation passes, so
            // rejected text stays in the field for editing.
            if (validateComment(trimmedComment, resources.getString(R.string.comment_label))) {
                commentInput.setText("");
                // inputMethodManager is assigned only in setupCommentInput; if it is still null
                // here, the outer catch ends the method without sending.
                inputMethodManager.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
                LoginResult result = CommonUtil.checkLoginInfo(this);
                if (result == null || result.status.equals("0")) {
                    return;
                }
                String status = result.status;
                AccountInfo loginAccount = result.accountInfo;
                // For statuses other than "0" and "1" the email and email key become the request
                // credentials; for status "1" userId and authToken stay null.
                if (AppUtils.isNotEmpty(status) && !"0".equals(status) && !"1".equals(status)) {
                    if (AppUtils.isNotEmpty(loginAccount.email) && AppUtils.isNotEmpty(loginAccount.emailKey)) {
                        userId = loginAccount.email;
                        authToken = loginAccount.emailKey;
                    } else {
                        AppUtils.showLongToast(WhoUserCommentActivity.this, resources.getString(R.string.alert_msg_regist_email));
                    }
                }
                // The progress dialog shown next is dismissed by the thread's posted callback,
                // which also clears requesting.
                requesting = true;
                modifyTask = new CommentModifyThread(searchTelNo, trimmedComment, userId, authToken);
                modifyTask.start();
                try {
                    progressDialog = ScreenLoadProgressDialog.show(this, false, NetConfig.PROGRESS_OPTION);
                    return;
                } catch (Exception e1) {
                    DebugLog.logError("WHO_LOG", e1);
                    return;
                }
            }
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Prepares resources, the handler, country code, database, device ids and the empty list.
     * onCreate must read the intent extras first, because regFlag is checked here.
     */
    private void initData() {
        // resources must be set before any worker thread is built, because their field
        // initializers call resources.getString.
        resources = getResources();
        uiHandler = new Handler();

        countryCode = CommonUtil.getCountryCode(this);

        // The helper and database stay open for the activity's lifetime; onDestroy closes them
        // through releaseDatabase.
        dbHelper = new WhoDatabaseHelper(this, 0);
        database = dbHelper.getDatabase();

        deviceId = PhoneUtils.getDeviceIdMd5(this);
        imei = "000000000000000";
        commentList = new ArrayList();

        // A null or missing REG_FLG fails this equals check, so the keyboard is not scheduled to
        // open.
        if ("1".equals(regFlag)) {
            showKeyboardOnce = true;
        }
    }

    /**
     * Called on the main thread after a successful list load, once the new page has been appended.
     * The first load decides between the list and empty views, and later loads only redraw when
     * the list grew.
     */
    private void refreshList() {
        // firstLoad stays true while the list is empty, so a later non-empty load still goes
        // through the layout switch; reloadComments sets it true again.
        if (firstLoad) {
            if (commentList != null && commentList.size() > 0) {
                lastListSize = commentList.size();
                listLayout.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                retryLayout.setVisibility(View.GONE);
                footerLayout.setVisibility(View.VISIBLE);
                // Invalidate rather than changed, because the view may be switching from the empty
                // layout to the list for the first time.
                commentAdapter.notifyDataSetInvalidated();
                firstLoad = false;
            } else {
                listLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                retryLayout.setVisibility(View.GONE);
                footerLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // Example: lastListSize 10 and a page that brings the list to 20 redraws and stores
            // 20; an empty page leaves the size at 10 and skips the redraw.
            if (commentList != null && commentList.size() > 0
                    && commentList.size() > lastListSize) {
                lastListSize = commentList.size();
                commentAdapter.notifyDataSetChanged();
            }
        }
        // For list loads, requesting is cleared only here, after a successful load has been shown.
        requesting = false;

        // Input setup runs 500 ms later and again after every page; showKeyboardOnce keeps the
        // forced keyboard of mode "1" to the first run.
        commentInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                setupCommentInput();
            }
        }, 500);
    }

    /**
     * Builds the just-posted comment locally instead of reloading, puts it at the top of the list
     * and records it for the result that finish returns. Must run on the main thread, since it
     * changes the adapter's list and views.
     */
    private void addLocalComment(String imei, String commentText, String mstNo, String userIdentifier, String newMstNo) {
        Comment comment = new Comment();
        comment.no = "0";
        comment.commentText = commentText;
        comment.regDate = CommonUtil.getCurrentDateTimeString();
        comment.ownerFlag = "1";
        comment.mstNo = newMstNo;
        // imei is set to this same literal in initData and never changed, so the shown user is the
        // masked email userIdentifier passed from CommentModifyThread.
        comment.regUser = AppUtils.isNotEmpty(imei) && "000000000000000".equals(imei) ? CommonUtil.maskEmail(userIdentifier) : CommonUtil.maskEmail(imei);

        // Index 0 puts it first on screen; addedComments keeps the same object so a later delete
        // can match it by mstNo.
        commentList.add(0, comment);
        addedComments.add(comment);

        // These fields are overwritten with addedComments' first entry in finish for CALLLOG and
        // SMSLOG pages.
        selectedComment = comment.commentText;
        selectedUser = comment.regUser;
        selectedDate = comment.regDate;

        try {
            listLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            retryLayout.setVisibility(View.GONE);
            footerLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            messageDialog = CommonUtil.showSimpleDialog(this,
                    resources.getString(R.string.alert_add_comment_title),
                    resources.getString(R.string.MST_E_03));
        }

        // The count update and animation are posted so they run after the list change has been
        // laid out, when row 0 of the ListView is the new comment.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    totalCount++;
                    countText.setText(((Object) resources.getString(R.string.user_comment_cnt)) + Integer.toString(totalCount) + resources.getString(R.string.currency_won));
                    commentAdapter.notifyDataSetInvalidated();
                    // Below API 16 the row appears without animation. Any failure here, such as a
                    // missing child view, is swallowed after the count has been raised.
                    if (PhoneUtils.getSdkVersion() >= 16) {
                        Animation animation = AnimationUtils.loadAnimation(WhoUserCommentActivity.this, R.anim.item_slide_up);
                        animation.setDuration(1000L);
                        animation.setFillEnabled(true);
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationEnd(Animation animation) {
                                listView.getChildAt(0).setVisibility(View.VISIBLE);
                                listView.setAdapter(commentAdapter);
                                // The reset drops the row that still carries this animation; it is not to be drawn on.
                                listView.clearDisappearingChildren();
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }

                            @Override
                            public void onAnimationStart(Animation animation) {
                                listView.getChildAt(0).setVisibility(View.GONE);
                            }
                        });
                        listView.getChildAt(0).startAnimation(animation);
                    }
                } catch (Exception exception) {
                }
            }
        });
    }

    // 서버요청에 의해 데이터 삭제 및 리스트 갱신
    private void deleteComment() {
        try {
            // Runs on the main thread after a confirmed server delete. The count drops by one
            // before the row is removed, so the posted text shows the remaining total.
            totalCount--;
            // Must run before resetSelection below, because it removes the row at
            // selectedPosition.
            removeSelectedItem();

            // Only the first entry with a matching mstNo is removed; comments loaded from the
            // server are never in addedComments, so nothing matches for them.
            if (addedComments != null) {
                for (int i = 0; i < addedComments.size(); i++) {
                    if (AppUtils.nullToEmpty(((Comment) addedComments.get(i)).mstNo).equals(lastDeletedMstNo)) {
                        addedComments.remove(i);
                        break;
                    }
                }
            }

            // Clears the selection so a later delete cannot act on a stale row or id.
            resetSelection();

            // The success toast is in finally, so it shows even if updating the count text or the
            // adapter throws.
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        countText.setText(((Object) resources.getString(R.string.user_comment_remain_cnt)) + Integer.toString(totalCount) + resources.getString(R.string.currency_won));
                        commentAdapter.notifyDataSetInvalidated();
                    } catch (Exception exception) {
                        return;
                    } finally {
                        AppUtils.showLongToast(WhoUserCommentActivity.this, resources.getString(R.string.alert_comment_delete_success));
                    }
                }
            });
        } catch (Exception exception) {
            AppUtils.showLongToast(this, resources.getString(R.string.alert_comment_delete_fail));
        }
    }

    // 삭제 Dialog 확인 버튼 클릭 시. 사용자 댓글 삭제 서버에 요청
    private DialogInterface.OnClickListener createDeleteListener() {
        // Builds the confirm handler for the delete dialog. It copies the current credentials,
        // device ids, selected comment id and number into the shared request, then starts
        // CommentDeleteThread.
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                try {
                    AccountInfo loginAccount = CommonUtil.getUserInfo(WhoUserCommentActivity.this);
                    String emailId = loginAccount != null ? AppUtils.nullToEmpty(loginAccount.email) : "";
                    String emailToken = loginAccount != null ? AppUtils.nullToEmpty(loginAccount.emailKey) : "";
                    String phoneImei = imei;
                    String androidId = deviceId;
                    String commentId = selectedCommentId;
                    String targetNumber = searchTelNo;

                    // A request needs a comment id, a target number and at least one of imei or
                    // email; otherwise only a failure toast is shown and no thread starts.
                    if (AppUtils.isEmpty(commentId) || AppUtils.isEmpty(targetNumber) || (AppUtils.isEmpty(phoneImei) && AppUtils.isEmpty(emailId))) {
                        AppUtils.showLongToast(WhoUserCommentActivity.this, resources.getString(R.string.alert_comment_delete_fail_2));
                    } else {
                        // request is initialised at declaration, so a new object is made here only
                        // if it has been set to null.
                        if (request == null) {
                            request = new DeleteCommentRequest();
                        }
                        request.action = "DelUserComment";
                        request.emailId = emailId;
                        request.emailToken = emailToken;
                        request.imei = phoneImei;
                        request.deviceId = androidId;
                        request.mstNo = commentId;
                        request.telNo = targetNumber;

                        // A failure to show the progress dialog is logged and the delete still
                        // proceeds.
                        try {
                            progressDialog = ScreenLoadProgressDialog.show(WhoUserCommentActivity.this, false, NetConfig.PROGRESS_OPTION);
                        } catch (Exception exception) {
                            DebugLog.logError("WHO_LOG", exception);
                        }

                        // The thread reads request and selectedCommentId when it runs, not at this
                        // point, so both must stay unchanged until it posts its result.
                        deleteTask = new CommentDeleteThread();
                        deleteTask.start();
                    }
                } catch (Exception exception) {
                    AppUtils.showLongToast(WhoUserCommentActivity.this, resources.getString(R.string.alert_comment_delete_fail_3));
                }

                // The dialog closes on every path, including validation failure and exceptions.
                dialog.cancel();
            }
        };
    }

    /**
     * Shows a progress dialog, then after 500 ms dismisses it and restarts loading from the first
     * page with all paging state reset.
     */
    private void reloadComments() {
        retryLayout.setVisibility(View.GONE);
        try {
            progressDialog = ScreenLoadProgressDialog.show(this, false, NetConfig.PROGRESS_OPTION);
        } catch (Exception e) {
            DebugLog.logError("WHO_LOG", e);
        }
        // The delay keeps the progress dialog visible briefly before loadComments shows its own.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception ignored) {
                }
                // The list is cleared and counters reset so the next load is treated as first:
                // refreshList picks the list or empty view again, and loadedCount starts from 0
                // toward maxLoadCount.
                commentList.clear();
                commentAdapter.notifyDataSetChanged();
                loadedCount = 0;
                lastListSize = 0;
                firstLoad = true;
                loadComments(pageParam);
            }
        }, 500);
    }

    /**
     * Only the retry view stays visible, and the footer with the comment input is hidden as well.
     */
    private void showRetryState() {
        listLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        retryLayout.setVisibility(View.VISIBLE);
        footerLayout.setVisibility(View.GONE);
    }

    /**
     * Configures the input by regFlag. It runs from refreshList, so it repeats after every loaded
     * page and resets the input type and click handler each time.
     */
    public void setupCommentInput() {
        // The forced keyboard needs mode "1", a connection and the one-time flag; the connection
        // check may itself notify the user.
        if ("1".equals(regFlag) && CommonUtil.checkConnectionAndNotify(this)
                && showKeyboardOnce) {
            inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.showSoftInput(commentInput, InputMethodManager.SHOW_FORCED);
            showKeyboardOnce = false;
        } else if ("2".equals(regFlag)) {
            // TYPE_NULL stops the field from opening a keyboard, so taps only show the notice.
            commentInput.setInputType(InputType.TYPE_NULL);
            commentInput.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtils.showThrottledCustomToast(
                            WhoUserCommentActivity.this,
                            resources.getString(R.string.ALERT_CMT_INPUT_DISABLE),
                            1000);
                }
            });
        } else {
            // The field starts with no keyboard; the first tap switches it to multi-line text and
            // asks for the keyboard, which also sets inputMethodManager for writeComment.
            commentInput.setInputType(InputType.TYPE_NULL);

            commentInput.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    commentInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                    inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.showSoftInput(commentInput, InputMethodManager.SHOW_IMPLICIT);
                }
            });
        }
    }

    /**
     * Removes the row at selectedPosition and shows the empty view once nothing is left. With
     * selectedPosition at -1 the removal throws and is swallowed, leaving the list unchanged.
     */
    public void removeSelectedItem() {
        try {
            commentList.remove(selectedPosition);
            commentAdapter.notifyDataSetChanged();

            if (commentList == null || commentList.size() <= 0) {
                listLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                retryLayout.setVisibility(View.GONE);
                footerLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception exception) {
        }
    }

    /**
     * For CALLLOG and SMSLOG pages it sets an OK result carrying the first comment written in this
     * session, the delete flag, the deleted ids and the total. Other page types set no result.
     */
    @Override
    public void finish() {
        try {
            // Both branches build the same extras; the result must be set before super.finish for
            // the caller to receive it.
            if (AppUtils.isNotEmpty(pageType)) {
                if ("CALLLOG".equals(pageType)) {
                    // Index 0 is the earliest comment written here that has not been deleted; with
                    // none left, the four fields are sent as empty strings.
                    if (addedComments != null && addedComments.size() > 0) {
                        selectedComment = AppUtils.nullToEmpty(((Comment) addedComments.get(0)).commentText);
                        selectedUser = AppUtils.nullToEmpty(((Comment) addedComments.get(0)).regUser);
                        selectedDate = AppUtils.nullToEmpty(((Comment) addedComments.get(0)).regDate);
                        selectedMstNo = AppUtils.nullToEmpty(((Comment) addedComments.get(0)).mstNo);
                    } else {
                        selectedComment = "";
                        selectedUser = "";
                        selectedDate = "";
                        selectedMstNo = "";
                    }
                    Intent intent = new Intent();
                    intent.putExtra("REG_COMMENT_TXT", selectedComment);
                    intent.putExtra("REG_USER", selectedUser);
                    intent.putExtra("RED_DATE", selectedDate);
                    intent.putExtra("REG_MST_NO", selectedMstNo);
                    intent.putExtra("DEL_FLG", deleteFlag);
                    intent.putExtra("DEL_MST_NO", deletedMstNos);
                    intent.putExtra("USER_COMMENT_TOTAL_CNT", Integer.toString(totalCount));
                    setResult(RESULT_OK, intent);
                } else if ("SMSLOG".equals(pageType)) {
                    if (addedComments != null && addedComments.size() > 0) {
                        selectedComment = AppUtils.nullToEmpty(((Comment) addedComments.get(0)).commentText);
                        selectedUser = AppUtils.nullToEmpty(((Comment) addedComments.get(0)).regUser);
                        selectedDate = AppUtils.nullToEmpty(((Comment) addedComments.get(0)).regDate);
                        selectedMstNo = AppUtils.nullToEmpty(((Comment) addedComments.get(0)).mstNo);
                    } else {
                        selectedComment = "";
                        selectedUser = "";
                        selectedDate = "";
                        selectedMstNo = "";
                    }
                    Intent intent = new Intent();
                    intent.putExtra("REG_COMMENT_TXT", selectedComment);
                    intent.putExtra("REG_USER", selectedUser);
                    intent.putExtra("RED_DATE", selectedDate);
                    intent.putExtra("REG_MST_NO", selectedMstNo);
                    intent.putExtra("DEL_FLG", deleteFlag);
                    intent.putExtra("DEL_MST_NO", deletedMstNos);
                    intent.putExtra("USER_COMMENT_TOTAL_CNT", Integer.toString(totalCount));
                    setResult(RESULT_OK, intent);
                }
            }
        } catch (Exception exception) {
        }
        // The keyboard is hidden and the transition applied after super.finish, so they also
        // happen when building the result failed.
        super.finish();
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
        }
        ActivityTransitions.slideInTransition(this);
    }

    private FirebaseAnalytics analytics;

    /**
     * Reads the intent extras before initData, which uses regFlag, and initViews, which starts a
     * load for searchTelNo.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_user_comment);
        try {
            analytics = FirebaseAnalytics.getInstance(this);
        } catch (Exception ignored) {}

        try {
            // getStringExtra yields null for a missing key, so these fields can be null; the catch
            // only covers an exception while reading.
            searchTelNo = getIntent().getStringExtra("SEARCH_TELNO");
            regFlag = getIntent().getStringExtra("REG_FLG");
            pageType = getIntent().getStringExtra("PAGE_TYPE");
        } catch (Exception exception) {
            searchTelNo = "";
            regFlag = "";
            pageType = "";
        }

        initData();
        initViews();
    }

    /**
     * Closes the database after the framework teardown; a worker thread still running is not
     * stopped here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseDatabase();
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Loads the next page once the last row is visible, the list is not empty, no request is
     * running, the server total exceeds the list size, and fewer than maxLoadCount comments have
     * been copied.
     */
    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        try {
            // This fires once the last row is on screen, e.g. rows 5 to 9 of 10. An empty list is
            // skipped, and requesting blocks a second page while one is in flight.
            if (firstVisibleItem >= totalItemCount - visibleItemCount && totalItemCount != 0 && !requesting) {
                int serverTotal = totalCount;
                int listSize = commentList.size();
                if ((listView == null || serverTotal > listSize) && listView != null && serverTotal > listSize && loadedCount < maxLoadCount) {
                    // Example: 10 rows shown and a total of 25 request "11:10", then "21:10"; at
                    // 25 rows the size check stops paging.
                    int nextStart = listSize + 1;
                    loadComments(Integer.toString(nextStart) + ":" + Integer.toString(pageSize));
                    try {
                        Thread.sleep(500L);
                        return;
                    } catch (InterruptedException interruptedexception) {
                        return;
                    }
                }
                return;
            }
        } catch (Exception e) {
            DebugLog.logError("WHO_LOG", e);
        }
        return;
    }

    @Override
    public void onScrollStateChanged(AbsListView abslistview, int i) {
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Dismisses an open message dialog when the activity is no longer visible and drops the
     * reference; the progress dialog is not touched here.
     */
    @Override
    public void onStop() {
        super.onStop();
        try {
            if (messageDialog != null && messageDialog.isShowing()) {
                messageDialog.dismiss();
                messageDialog = null;
                return;
            }
        } catch (Exception ignored) {
        }
    }

    // 댓글을 불러오는 api 통신 Thread
    class CommentListThread extends Thread {

        /**
         * Field initializers run when the thread is constructed on the main thread, so deviceId
         * and imei are copied from the activity at that point.
         */
        private String deviceId = WhoUserCommentActivity.this.deviceId;
        private String imei = WhoUserCommentActivity.this.imei;
        private String pageInfo = "";
        private String telNo = "";
        private CommentList result = null;
        private ArrayList pageComments = new ArrayList();
        private String actionName = "";

        private String encryptedRequest = "";
        /**
         * Default failure text, used when no branch below picks a more specific message.
         */
        private String errorMessage = resources.getString(R.string.api_0);

        public CommentListThread(String telno, String pageinfo) {
            pageInfo = pageinfo;
            telNo = telno;
        }

        @Override
        public void run() {

            CommentApiClient commentApiClient = new CommentApiClient();
            CommentXmlParser commentXmlParser = new CommentXmlParser();

            actionName = "get_usercomment_list";

            boolean isError = false;

            try {
                // The number itself is not checked here; loadComments only starts this thread when
                // searchTelNo is non-empty.
                if (!AppUtils.isEmpty(deviceId)
                        && !AppUtils.isEmpty(imei)
                        && !AppUtils.isEmpty(pageInfo)) {

                    CommentRequest request = new CommentRequest();
                    request.action = actionName;
                    request.deviceId = deviceId;
                    request.imei = imei;
                    request.telNo = telNo;
                    request.pageInfo = pageInfo;

                    // Missing login info is swallowed, so the request still goes out without email
                    // fields.
                    try {
                        AccountInfo loginAccount = CommonUtil.getUserInfo(WhoUserCommentActivity.this);
                        request.emailId = loginAccount.email;
                        request.emailToken = loginAccount.emailKey;
                    } catch (Exception exception) {
                    }

                    encryptedRequest = commentApiClient.requestCommentList(request, ServerConfig.buildRegionInfoForNumber(countryCode, telNo));
                    result = commentXmlParser.parseCommentList(encryptedRequest);

                    // Only code S0020 counts as success; E0050 and E0002 get their own messages
                    // and any other code keeps the default.
                    if (result.resultCode.equals("S0020")) {
                        // A total that is not a valid integer throws here, and the catch turns the
                        // whole page into the error path.
                        totalCount = Integer.parseInt(result.totalCount);
                        resultSummary = result.summary;
                        resultDetail = result.detail;
                        ArrayList commentListData = result.comments;
                        int listSize = commentListData.size();
                        if (listSize > 0) {
                            // Copying stops as soon as loadedCount reaches maxLoadCount, even
                            // partway through a page, so the list holds no more than that count.
                            for (int i = 0; i < listSize && loadedCount != maxLoadCount; i++) {
                                Comment comment = new Comment();
                                try {
                                    // no is the position within this page, so each page numbers
                                    // from 1 again; a row whose copy throws is skipped without
                                    // counting.
                                    comment.no = Integer.toString(i + 1);
                                    comment.commentText = ((Comment) commentListData.get(i)).commentText;
                                    comment.regUser = ((Comment) commentListData.get(i)).regUser;
                                    comment.regDate = ((Comment) commentListData.get(i)).regDate;
                                    comment.ownerFlag = ((Comment) commentListData.get(i)).ownerFlag;
                                    comment.mstNo = ((Comment) commentListData.get(i)).mstNo;
                                    pageComments.add(comment);
                                    loadedCount++;
                                } catch (Exception exception) {
                                }
                            }
                        }
                    } else {
                        isError = true;
                        if (result.resultCode.equals("E0050")) {
                            errorMessage = resources.getString(R.string.api_error_50);
                        } else if (result.resultCode.equals("E0002")) {
                            errorMessage = resources.getString(R.string.api_error_2);
                        }
                    }
                } else {
                    isError = true;
                    errorMessage = resources.getString(R.string.api_error_connect);
                }
            } catch (Exception exception) {
                isError = true;
                DebugLog.logError("WHO_LOG", exception);
            } finally {
                // Both outcomes are posted from finally, so the progress dialog is dismissed
                // whether the call succeeded, failed or threw.
                if (isError) {
                    DebugLog.logWithLevel("WHO_LOG", "Android:Http Connection Error...", 3);
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            } catch (Exception ignored) {
                            }
                            // The specific error text is appended to the generic description, and
                            // the retry view is shown so the user can reload.
                            messageDialog = CommonUtil.showSimpleDialog(WhoUserCommentActivity.this, resources.getString(R.string.alert_network_comment), resources.getString(R.string.desc_network_comment) + errorMessage);
                            showRetryState();
                        }
                    });
                } else {
                    // pageComments is appended to commentList only on the main thread, keeping
                    // adapter changes off this worker thread.
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                commentList.addAll(pageComments);
                                // A total of 0 leaves the count text as it was.
                                if (totalCount != 0) {
                                    countText.setText(resources.getString(R.string.user_comment_total_cnt) + totalCount + resources.getString(R.string.currency_won));
                                }
                                refreshList();
                            } catch (Exception exception1) {
                                DebugLog.logError("WHO_LOG", exception1);
                            }
                        }
                    });
                }
            }
        }
    }

    // 사용자 댓글 작성 통신 Thread
    class CommentModifyThread extends Thread {

        /**
         * Copied at construction like the list thread's fields; pageType and countryCode are read
         * from the activity while running.
         */
        private String deviceId = WhoUserCommentActivity.this.deviceId;
        private String imei = WhoUserCommentActivity.this.imei;
        private String telNo = "";
        private String commentText = "";
        private String mstNo = "";
        private String actionName = "";

        private String encryptedRequest = "";
        /**
         * Default text shown when the write fails for a reason not mapped below, such as an
         * exception or an unknown code.
         */
        private String errorMessage = resources.getString(R.string.alert_register_comment_fail_content_1);
        private String newMstNo = "";
        private String resultCode = "";
        private String userIdentifier;
        private String authToken;

        public CommentModifyThread(String telno, String comment, String userid, String authtoken) {
            telNo = telno;
            commentText = comment;
            userIdentifier = userid;
            authToken = authtoken;
        }

        @Override
        public void run() {

            CommentApiClient commentApiClient = new CommentApiClient();
            CommentXmlParser commentXmlParser = new CommentXmlParser();

            boolean isError = false;
            // SMSLOG pages use a separate action name; every other page type, empty or null
            // included, uses the plain one.
            if ("SMSLOG".equals(pageType)) {
                actionName = "sms_usercomment_modify";
            } else {
                actionName = "usercomment_modify";
            }
            try {
                // With any of the three ids empty no request is sent and the missing-data message
                // is shown.
                if (AppUtils.isEmpty(deviceId)
                        || AppUtils.isEmpty(imei)
                        || AppUtils.isEmpty(telNo)) {
                    isError = true;
                    errorMessage = resources.getString(R.string.alert_register_comment_fail_content_2);
                } else {
                    CommentRequest request = new CommentRequest();
                    request.action = actionName;
                    request.deviceId = deviceId;
                    request.imei = imei;
                    request.telNo = telNo;
                    request.comment = commentText;
                    request.modifyFlag = "0";
                    request.emailId = userIdentifier;
                    request.emailToken = authToken;

                    encryptedRequest = commentApiClient.requestCommentWrite(request, ServerConfig.buildRegionInfoForNumber(countryCode, telNo));
                    CommentReport commentReport = commentXmlParser.parseCommentReport(encryptedRequest);
                    resultCode = AppUtils.nullToEmpty(commentReport.resultCode);

                    // Only S0021 is success, and its mstNo becomes the local comment's id so the
                    // user can delete it without reloading.
                    if ("S0021".equals(resultCode)) {
                        newMstNo = AppUtils.nullToEmpty(commentReport.mstNo);
                    } else {
                        isError = true;
                        if ("E0081".equals(resultCode)) {
                            errorMessage = resources.getString(R.string.alert_register_comment_fail_content_3);
                        } else if ("E0201".equals(resultCode)) {
                            errorMessage = resources.getString(R.string.alert_register_comment_fail_content_5);
                        } else if ("E0083".equals(resultCode)) {
                            errorMessage = resources.getString(R.string.alert_register_comment_fail_content_4);
                        }
                    }
                }
            } catch (Exception exception) {
                isError = true;
                DebugLog.logError("WHO_LOG", exception);
            } finally {
                // Both outcomes clear requesting on the main thread, so the next write or page
                // load is allowed again.
                if (isError) {
                    DebugLog.logWithLevel("WHO_LOG", "Android:Http Connection Error...", 3);
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            } catch (Exception ignored) {
                            }
                            requesting = false;
                            messageDialog = CommonUtil.showSimpleDialog(WhoUserCommentActivity.this,
                                    resources.getString(R.string.alert_network_comment_register), resources.getString(R.string.desc_network_comment_register) + errorMessage);
                        }
                    });
                } else {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                requesting = false;
                                AppUtils.showThrottledCustomToast(
                                        WhoUserCommentActivity.this,
                                        resources.getString(R.string.alert_register_comment_success),
                                        1000);
                                // This check repeats the success test, so only a server-confirmed
                                // comment is added locally.
                                if ("S0021".equals(resultCode)) {
                                    addLocalComment(imei, commentText, mstNo, userIdentifier, newMstNo);
                                }
                                // resultDetail is overwritten with the posted text after the
                                // comment is added.
                                resultDetail = commentText;
                            } catch (Exception exception1) {
                                DebugLog.logError("WHO_LOG", exception1);
                            }
                        }
                    });
                }
            }
        }
    }

    // 댓글 삭제 서버 요청 Thread
    class CommentDeleteThread extends Thread {

        /**
         * Written on this thread and read by the posted runnable; the runnable is posted only
         * after the final value is set.
         */
        boolean failed = false;

        @Override
        public void run() {

            CommentApiClient apiClient = new CommentApiClient();
            try {
                try {
                    // The region is derived from the number in the shared request, which the
                    // dialog listener filled before starting this thread.
                    RegionInfo regionInfo = ServerConfig.buildRegionInfoForNumber(countryCode, request.telNo);
                    response = apiClient.requestCommentDelete(request, regionInfo);
                    // Success needs both the response type and the result code to match; a null
                    // response throws and is handled as a failure.
                    if ("ResDelUserComment".equals(response.resType) && "S4001".equals(response.resultCode)) {
                        // The delete flag and id list are updated here, on the worker thread, and
                        // finish reads them on the main thread.
                        deletedMstNos += selectedCommentId + "#";
                        deleteFlag = "1";
                        failed = false;
                    } else {
                        failed = true;
                    }
                } catch (Exception e) {
                    DebugLog.logWithLevel("WHO_LOG", e.toString(), 3);
                    failed = true;
                }
            } finally {
                // Posted from finally so the progress dialog closes and the user gets feedback on
                // every path.
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        } catch (Exception ignored) {
                        }

                        if (failed) {
                            AppUtils.showLongToast(WhoUserCommentActivity.this,
                                    resources.getString(R.string.alert_registration_content_fail));
                        } else {
                            // The id is stored before deleteComment, which needs it to drop the
                            // matching entry from addedComments and then clears the selection.
                            lastDeletedMstNo = selectedCommentId;
                            deleteComment();
                        }
                    }
                });
            }
        }
    }
}
