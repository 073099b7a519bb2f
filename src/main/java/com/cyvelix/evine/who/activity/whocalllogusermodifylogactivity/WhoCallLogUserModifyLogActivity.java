/*
 * Shows a paged list of registered entries for the phone number passed in the Intent, and lets a
 * logged-in user register a new entry for it. onCreate reads the extras, then initState and
 * initViews run, and initViews starts the first loadPage, which launches LoadTelInfoListThread.
 * Each worker thread does its network call off the main thread and posts its outcome to mHandler,
 * so mItemList, the counters and the layouts change only on the main thread. onScroll asks for
 * further "start:count" pages until the server total or mMaxRecordsCount is reached. Registration
 * runs from the add button through a login check, DualInputDialog and createRegistListener to
 * RegistTelInfoThread, whose success puts a new row at the top through addRegisteredItem.
 */
package com.cyvelix.evine.who.activity.whocalllogusermodifylogactivity;

import ui.list.ItemAdapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

import app.core.CommonUtil;
import app.core.NetConfig;

import app.dialog.DualInputDialog;
import app.dialog.MessageDialog;

import app.model.AccountInfo;

import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringIds;

import app.util2.AppUtils;
import app.util2.DebugLog;
import app.util2.PhoneUtils;
import app.util2.ActivityTransitions;

import app.login.LoginResult;

import model.CallLogItem;
import model.CallLogListResponse;
import model.RegistRequest;

import app.net2.HttpRequestSender;
import app.net2.ResponseParser;

import com.cyvelix.evine.who.evainlib.customdialog.ScreenLoadProgressDialog;

import app.config.ServerConfig;

/**
 * Passes itself to the list view as both scroll and item-click listener in initViews, so onScroll
 * drives paging and onItemClick toggles row state.
 */
public class WhoCallLogUserModifyLogActivity extends Activity implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
    private FirebaseAnalytics mFirebaseAnalytics;
    private LinearLayout mBackButton;

    private ListView mListView;
    /**
     * Raw list of CallLogItem that backs mListViewAdapter; server rows are appended at the end and
     * registered rows are inserted at index 0, both from handler posts on the main thread.
     */
    private ArrayList mItemList = new ArrayList();
    private ItemAdapter mListViewAdapter = null;

    private ScreenLoadProgressDialog mProgressDialog = null;
    private Dialog mAlertDialog = null;

    private LinearLayout mListContent;
    private LinearLayout mNoListContent;
    private LinearLayout mFailContent;

    /**
     * A new thread object is made for each request and replaces the previous reference; nothing
     * here joins or stops the earlier thread.
     */
    private LoadTelInfoListThread mHttpTelInfoListThread = null;
    private RegistTelInfoThread mHttpRegistTelInfoThread = null;

    private String mSearchTelNo = "";
    private String mFormatedSearchTelNo = "";
    /**
     * When this is "1", updateListVisibility opens the registration dialog after a first-load
     * result.
     */
    private String mLoadRegPopFlg = "0";
    private String mSpamText = "";

    /**
     * Total row count reported by the server in the last successful page, parsed from the
     * response's totalCount.
     */
    private int mTelInfoTotalCount = 0;
    /**
     * Page size; it is the count half of each "start:count" page string that onScroll builds.
     */
    private int mTelInfoReadCount = 10;
    private int mTelInfoTotalViewSize = 0;
    /**
     * True while a page request is in flight; it blocks onScroll from asking for another page.
     */
    private boolean mIsLoading = false;
    /**
     * Last page string given to loadPage; reloadList requests it again after a failure.
     */
    private String mLoadPageInfo = "1:10";
    private boolean mIsFirstLoading = true;
    /**
     * List size at the last time the adapter was told about new data, used to skip redundant
     * notifications.
     */
    private int mTotalItemsView = 0;
    /**
     * Rows taken from the server so far, which onScroll uses as the paging offset; rows added by
     * addRegisteredItem are not counted.
     */
    private int mItemsCount = 0;
    /**
     * Upper limit on server rows kept, checked both in onScroll and while converting a page.
     */
    private int mMaxRecordsCount = 200;

    private Resources mResources = null;

    private DualInputDialog mRegistDialog = null;
    private Handler mHandler = null;

    private String countryCode = "";

    /**
     * Reads the search number, the spam text and the registration-popup flag from the Intent, then
     * builds state and views, which in turn start the first page load.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_who_call_log_user_modify_log);

        try {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        } catch (Exception e) {

        }

        try {
            // getStringExtra gives null for an absent extra, so mSpamText and mLoadRegPopFlg may
            // end up null; later uses go through isNotEmpty or trimToEmpty.
            mSearchTelNo = getIntent().getStringExtra("SEARCH_TELNO");
            // The formatted number is built only for a non-empty search number; otherwise it stays
            // empty.
            mFormatedSearchTelNo = (AppUtils.isNotEmpty(mSearchTelNo) ? CommonUtil.removeParentheses(CommonUtil.getPhoneRegionName(this, mSearchTelNo)) : "");
            mSpamText = getIntent().getStringExtra("SPAM_TXT");
            mLoadRegPopFlg = getIntent().getStringExtra("LOAD_REGPOP_FLG");
        } catch (Exception e) {
            // Only the search number is reset here, so any failure while reading extras makes
            // loadPage show the error dialog that finishes the activity.
            mSearchTelNo = "";
        }

        // initState must run before initViews: loadPage reads mResources and countryCode, and the worker
        // threads post to mHandler.
        initState();

        initViews();
    }

    /**
     * Dismisses any progress, alert or registration dialog still showing so none outlives the
     * activity's window; each failure during dismissal is swallowed.
     */
    protected void onDestroy() {
        super.onDestroy();

        try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }

            if (mAlertDialog != null && mAlertDialog.isShowing()) {
                mAlertDialog.dismiss();
            }

            if (mRegistDialog != null && mRegistDialog.isShowing()) {
                mRegistDialog.dismiss();
            }

        } catch (Exception e) {
        }

    }

    protected void onPause() {
        super.onPause();
    }

    protected void onResume() {
        super.onResume();
    }

    public void onStart() {
        super.onStart();
    }

    public void onStop() {
        super.onStop();
    }

    /**
     * Every finish path, including the back button and the error dialog's button, gets the slide
     * transition applied right after finishing.
     */
    public void finish() {
        super.finish();

        ActivityTransitions.slideInTransition(this);
    }

    /**
     * Caches resources, creates the Handler bound to the main thread, and reads the country code
     * that both worker threads use to build the server region.
     */
    private void initState() {

        mResources = getResources();

        mHandler = new Handler();

        countryCode = CommonUtil.getCountryCode(this);

    }

    /**
     * loadPage runs before the adapter is created; this holds up because the load thread reports
     * through mHandler, and those posts run only after this method returns on the main thread.
     */
    private void initViews() {

        mBackButton = (LinearLayout) findViewById(ResourceIds.button_back);

        mBackButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mListContent = (LinearLayout) findViewById(ResourceIds.list_content_layout);
        mNoListContent = (LinearLayout) findViewById(ResourceIds.list_empty_layout);
        mFailContent = (LinearLayout) findViewById(ResourceIds.list_fail_layout);

        mFailContent.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Ignores rapid repeated taps so a single retry is started per tap.
                if (AppUtils.isDoubleClick()) {
                    return;
                }

                // Reloads the last requested page after a 500 ms progress display.
                reloadList();
            }
        });

        mListView = (ListView) findViewById(ResourceIds.listView);

        LinearLayout itemYesLayout = (LinearLayout) findViewById(ResourceIds.addTelInfoBtn);
        itemYesLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!AppUtils.isDoubleClick()) {
                    // Registration needs a login result whose status is not "0"; status "1" opens
                    // the dialog directly, while any other status also requires both email and
                    // emailKey, the same rule createRegistListener applies.
                    LoginResult loginResult = CommonUtil.checkLoginInfo(WhoCallLogUserModifyLogActivity.this);
                    if (loginResult != null && !loginResult.status.equals("0")) {
                        String errCode = loginResult.status;
                        AccountInfo accountInfo = loginResult.accountInfo;
                        if (AppUtils.isNotEmpty(errCode) && !"0".equals(errCode)) {
                            if ("1".equals(errCode)
                                    || (AppUtils.isNotEmpty(accountInfo.email) && AppUtils.isNotEmpty(accountInfo.emailKey))) {

                                showRegistDialog();

                            } else {
                                AppUtils.showLongToast(WhoCallLogUserModifyLogActivity.this, mResources.getString(StringIds.account_not_set_kr));
                            }
                        }
                    }
                }
            }

        });

        // Starts with mLoadPageInfo, so the first request is "1:10", the first ten rows.
        loadPage(mLoadPageInfo);

        mListViewAdapter = new ItemAdapter(this, LayoutIds.list_item_layout_normal, mItemList);
        mListView.setAdapter(mListViewAdapter);

        mListView.setOnScrollListener(this);
        mListView.setOnItemClickListener(this);
    }

    /**
     * Records pageInfo first so that a failure, including no connection, leaves the failed page in
     * mLoadPageInfo for reloadList to retry.
     */
    private void loadPage(String pageInfo) {

        mLoadPageInfo = pageInfo;

        // Without a connection only the fail layout is shown and mIsLoading is left unchanged.
        if (!CommonUtil.checkConnectionAndNotify(this)) {
            showErrorLayout();
            return;
        }

        if (AppUtils.isNotEmpty(mSearchTelNo)) {

            // Set before the thread starts so scroll callbacks arriving meanwhile do not start a
            // second request; the thread's posted result clears it.
            mIsLoading = true;

            mHttpTelInfoListThread = new LoadTelInfoListThread(mSearchTelNo, pageInfo);
            mHttpTelInfoListThread.start();

            try {
                // The thread's handler post dismisses this progress dialog, so it closes when the
                // page arrives or fails.
                mProgressDialog = ScreenLoadProgressDialog.show(this, false, NetConfig.KEEP_CONNECT_TIMEOUT);

                AppUtils.showLongToast(WhoCallLogUserModifyLogActivity.this, mResources.getString(StringIds.loading_numberinfo_list_kr));
            } catch (Exception e) {
                DebugLog.logError("WHO_LOG", e);
            }

        } else {

            // With no search number nothing is requested; the titled message dialog's button
            // closes the activity through createFinishListener.
            mAlertDialog = new MessageDialog.MessageBuilder(this,
                    mResources.getString(StringIds.error_numberinfo_title_kr),
                    mResources.getString(StringIds.error_numberinfo_kr),
                    mResources.getString(StringIds.confirm_top_kr),
                    createFinishListener()).buildTitled();
        }
    }

    /**
     * Hides the fail layout, shows a progress dialog for 500 ms, then dismisses it and calls
     * loadPage with the last page string, which shows its own progress dialog for the real
     * request.
     */
    private void reloadList() {
        mFailContent.setVisibility(View.GONE);

        try {
            mProgressDialog = ScreenLoadProgressDialog.show(this, false, NetConfig.KEEP_CONNECT_TIMEOUT);
        } catch (Exception e) {
            DebugLog.logError("WHO_LOG", e);
        }

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                } catch (Exception e) {
                }

                loadPage(mLoadPageInfo);
            }
        }, 500);

    }

    /**
     * Runs on the main thread from RegistTelInfoThread's success post; it closes the registration
     * dialog and puts a locally built row for the new entry at the top of the list without
     * reloading from the server.
     */
    public void addRegisteredItem(String permanentId, String originText, String memeText, String homeText) {

        try {
            if (mRegistDialog != null && mRegistDialog.isShowing()) {
                mRegistDialog.dismiss();
            }
        } catch (Exception e) {

        }

        CommonUtil.maskLastSevenDigits(permanentId);

        CallLogItem item = new CallLogItem();

        // Registered rows get index "0", while server rows are numbered from "1" within their
        // page.
        item.index = "0";
        item.name = originText;
        item.reason = memeText;

        String permId = permanentId;

        // When permanentId matches the fixed ID that both threads send as their certify ID, the
        // masked number is built from homeText instead.
        if (AppUtils.isNotEmpty(permanentId) && "000000000000000".equals(permanentId)) {
            permId = homeText;
        }

        item.maskedNumber = CommonUtil.maskPhoneOrEmail(this, permId);

        // The row's time text is derived from the current time rather than a server timestamp.
        String calDate = CommonUtil.getCurrentDateTimeString();
        String baseTimeText = (AppUtils.isNotEmpty(calDate) ? CommonUtil.getRelativeTimeText(this, calDate) : "");
        item.timeText = baseTimeText;

        item.comment = "0'";
        item.commentFlag = "0";

        item.viewFlag = "NONE";

        // Inserting at index 0 leaves mItemsCount unchanged, so the next onScroll offset still
        // counts only server rows.
        mItemList.add(0, item);

        try {
            // Forces the list layout visible, since this may be the first row shown after the
            // empty layout.
            mListContent.setVisibility(View.VISIBLE);
            mNoListContent.setVisibility(View.GONE);
            mFailContent.setVisibility(View.GONE);

        } catch (Exception e) {
            mAlertDialog = CommonUtil.showSimpleDialog(WhoCallLogUserModifyLogActivity.this, mResources.getString(StringIds.show_list_error_kr),
                    mResources.getString(StringIds.show_list_error_kr_sub));
        }

        // Posted to the handler so the adapter is invalidated after the current callback finishes.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    mListViewAdapter.notifyDataSetInvalidated();
                } catch (Exception ignored) {
                }
            }
        });
    }

    /**
     * Stores the built dialog in mRegistDialog, where the register listener later reads both input
     * fields from.
     */
    private void showRegistDialog() {

        String title = mResources.getString(StringIds.title_add_a_new_spams);
        mRegistDialog = new DualInputDialog.Builder(this, title, true, mResources.getString(StringIds.confirm_kr), createRegistListener()).create();
    }

    /**
     * Checks run in a fixed order and any failing one returns without a request: double tap,
     * connection, first input format, second input validity, login status, account credentials,
     * then sameness with mSpamText. Only after all pass does it show a progress dialog and start
     * RegistTelInfoThread.
     */
    private DialogInterface.OnClickListener createRegistListener() {
        return new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                if (!AppUtils.isDoubleClick()) {

                    if (!CommonUtil.checkConnectionAndNotify(WhoCallLogUserModifyLogActivity.this)) {
                        return;
                    }

                    // Reads the inputs from mRegistDialog, so this listener is used only with a
                    // dialog that showRegistDialog has stored.
                    String firstText = ((EditText) mRegistDialog.findViewById(ResourceIds.inputText)).getText().toString();
                    String secondText = ((EditText) mRegistDialog.findViewById(ResourceIds.secondInputText)).getText().toString();

                    if (!CommonUtil.validatePhoneNumber(WhoCallLogUserModifyLogActivity.this, firstText, 2)) {
                        return;
                    }
                    if (!CommonUtil.checkPhoneNumberValid(WhoCallLogUserModifyLogActivity.this, secondText)) {
                        return;
                    }

                    LoginResult loginResult = CommonUtil.checkLoginInfo(WhoCallLogUserModifyLogActivity.this);

                    if (loginResult == null || loginResult.status.equals("0")) {
                        return;
                    }

                    String errCode = loginResult.status;
                    AccountInfo accountInfo = loginResult.accountInfo;

                    String key = null;
                    String secret = null;

                    // Status "1" sends the request with null key and secret; any other non-zero
                    // status must carry email and emailKey, which become key and secret.
                    if (AppUtils.isNotEmpty(errCode) && !"0".equals(errCode)) {
                        if (!"1".equals(errCode)) {
                            if (AppUtils.isNotEmpty(accountInfo.email) && AppUtils.isNotEmpty(accountInfo.emailKey)) {
                                key = accountInfo.email;
                                secret = accountInfo.emailKey;
                            } else {
                                AppUtils.showLongToast(WhoCallLogUserModifyLogActivity.this, mResources.getString(StringIds.account_not_set_kr));
                                return;
                            }
                        } else {
                            key = null;
                            secret = null;
                        }
                    }

                    // Comparison is on trimmed text, so for example " 123 " entered when mSpamText
                    // is "123" is treated as the same and refused with a toast.
                    if (AppUtils.trimToEmpty(firstText).equals(AppUtils.trimToEmpty(mSpamText))) {
                        AppUtils.showLongToast(WhoCallLogUserModifyLogActivity.this, mResources.getString(StringIds.same_stan_code_kr));
                        return;
                    }

                    try {
                        mProgressDialog = ScreenLoadProgressDialog.show(WhoCallLogUserModifyLogActivity.this, true, NetConfig.KEEP_CONNECT_TIMEOUT);
                    } catch (Exception e) {
                        DebugLog.logWithLevel("WHO_LOG", "httpSpamCountRegist ScreenLoadProgressDialog error", 3);
                    }

                    // Argument order matters: firstText becomes the thread's mTelNo, sent as the
                    // request's name, and secondText becomes mName, sent as memo.
                    mHttpRegistTelInfoThread = new RegistTelInfoThread(mSearchTelNo, firstText, secondText, key, secret);
                    mHttpRegistTelInfoThread.start();
                }
            }
        };
    }

    /**
     * Cancels the dialog before finishing so it is closed as the activity goes away.
     */
    private DialogInterface.OnClickListener createFinishListener() {
        return new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
                finish();
            }
        };
    }

    /**
     * Runs from the load thread's success post after new rows are appended. While mIsFirstLoading
     * is true, a non-empty list switches to the list layout and ends first-load mode, while an
     * empty one shows the empty layout and keeps first-load mode for the next result. It always
     * ends by clearing mIsLoading.
     */
    private void updateListVisibility() {
        if (mIsFirstLoading) {
            if (mItemList != null && mItemList.size() > 0) {
                mTotalItemsView = mItemList.size();
                mNoListContent.setVisibility(View.GONE);
                mListContent.setVisibility(View.VISIBLE);
                mFailContent.setVisibility(View.GONE);

                mListViewAdapter.notifyDataSetInvalidated();
                mIsFirstLoading = false;
            } else {
                mNoListContent.setVisibility(View.VISIBLE);
                mListContent.setVisibility(View.GONE);
                mFailContent.setVisibility(View.GONE);
            }

            // Checked on every pass while still in first-load mode, so the dialog opens again for
            // each success that still finds the list empty.
            if (AppUtils.isNotEmpty(mLoadRegPopFlg) && mLoadRegPopFlg.equals("1")) {
                showRegistDialog();
            }

        } else {
            // A retried page comes in while the fail layout hid the list.
            mListContent.setVisibility(View.VISIBLE);
            mFailContent.setVisibility(View.GONE);
            if (mItemList != null && mItemList.size() > 0) {
                // The adapter is notified only when the list grew past the last notified size; for
                // example 10 rows then a page of 10 more gives 20 > 10, so it refreshes.
                if (mItemList.size() > mTotalItemsView) {
                    mTotalItemsView = mItemList.size();
                    mListViewAdapter.notifyDataSetChanged();
                }
            }
        }

        // Clearing the flag here lets onScroll request the next page.
        mIsLoading = false;

    }

    /**
     * Shows only the fail layout, whose tap handler calls reloadList.
     */
    private void showErrorLayout() {
        mListContent.setVisibility(View.GONE);
        mNoListContent.setVisibility(View.GONE);
        mFailContent.setVisibility(View.VISIBLE);
    }

    /**
     * Toggles the tapped row's selected flag and, for rows with commentFlag "1", its expanded
     * flag, then invalidates the adapter to redraw.
     */
    public void onItemClick(AdapterView parent, View v, int position, long id) {

        String selectedInfo = ((CallLogItem) mItemList.get(position)).reason;
        String nowSelected = ((CallLogItem) mItemList.get(position)).selected;

        // selected becomes "1" only when reason is non-empty, not "NONE" and selected is currently
        // "0"; anything else, including null, becomes "0", so a row starting with null needs two
        // taps to reach "1".
        if (AppUtils.isNotEmpty(selectedInfo) && !"NONE".equals(selectedInfo) && "0".equals(nowSelected)) {
            ((CallLogItem) mItemList.get(position)).selected = "1";
            mListViewAdapter.notifyDataSetInvalidated();

        } else {
            ((CallLogItem) mItemList.get(position)).selected = "0";
            mListViewAdapter.notifyDataSetInvalidated();
        }

        // expanded flips from "1" or any other non-zero value to "0", and from null or "0" to "1".
        if ((((CallLogItem) mItemList.get(position)).commentFlag != null) && "1".equals(((CallLogItem) mItemList.get(position)).commentFlag)) {
            String nowExpandable = ((CallLogItem) mItemList.get(position)).expanded;
            if (((CallLogItem) mItemList.get(position)).expanded != null && !"0".equals(nowExpandable)) {
                ((CallLogItem) mItemList.get(position)).expanded = "0";
                mListViewAdapter.notifyDataSetInvalidated();
            } else {
                ((CallLogItem) mItemList.get(position)).expanded = "1";
                mListViewAdapter.notifyDataSetInvalidated();
            }
        }

    }

    /**
     * Runs on every scroll callback. A next page is requested only when the last row is visible,
     * the list is not empty and no load is in flight; mIsLoading is set in loadPage and cleared
     * at the end of updateListVisibility or when a page fails.
     */
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        try {
            // The last row is on screen when the first visible index reaches total minus visible;
            // for example 5 >= 10 - 5 with 5 rows visible out of 10.
            if (firstVisibleItem >= totalItemCount - visibleItemCount) {
                if (totalItemCount != 0 && !mIsLoading) {

                    // Fetches more only while the server's reported total exceeds the rows taken
                    // from the server (a row added here after a registration is not one of them),
                    // and fewer than mMaxRecordsCount rows have been taken from the server.
                    if (mTelInfoTotalCount > mItemsCount || mListView == null || (mListView != null && mTelInfoTotalCount > mItemsCount)) {
                        if ((mListView != null && mItemsCount < mMaxRecordsCount)) {

                            // Page info is "start:count" with a 1-based start. For example, with
                            // 10 rows taken from the server the request is "11:10".
                            int lastIndex = mItemsCount;
                            int nextPage = lastIndex + 1;
                            String pageInfo = Integer.toString(nextPage) + ":" + Integer.toString(mTelInfoReadCount);
                            // loadPage sets mIsLoading only when it starts a request, so with no
                            // connection the fail layout shows and a later scroll may try again.
                            loadPage(pageInfo);
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * Sends one registration request off the main thread and reports the outcome through mHandler,
     * showing a failure dialog or adding the new row.
     */
    class RegistTelInfoThread extends Thread {

        private String mDeviceIdMD5 = null;
        private String mCertifyId = null;

        private String mSearchTelNo = null;
        private String mTelNo = "";
        private String mName = "";

        private String pFlag = "0";

        private String mRetCd = null;

        private String mActionType = "";

        private String mRetDetail = "";
        /**
         * Read at construction, which happens on the main thread inside the register listener;
         * code-specific errors replace this default message.
         */
        private String mMessage = mResources.getString(StringIds.default_spam_count_error_kr);

        private String key = null;
        private String secret = null;

        public RegistTelInfoThread(String searchNo, String telNo, String name, String key, String secret) {
            mSearchTelNo = searchNo;
            mTelNo = telNo;
            mName = name;

            this.key = key;
            this.secret = secret;

        }

        public void run() {

            mDeviceIdMD5 = PhoneUtils.getDeviceIdMd5(WhoCallLogUserModifyLogActivity.this);
            // The same fixed certify ID is sent as nullId and later passed to addRegisteredItem as
            // permanentId.
            mCertifyId = "000000000000000";

            boolean isFail = false;

            HttpRequestSender phttpSender = new HttpRequestSender();
            ResponseParser responseParser = new ResponseParser();

            mActionType = "regist_telinfo";

            try {

                // Missing device hash or search number fails without any network call, using the
                // empty-number message.
                if (AppUtils.isEmpty(mDeviceIdMD5) || AppUtils.isEmpty(mCertifyId) || AppUtils.isEmpty(mSearchTelNo)) {
                    isFail = true;
                    mMessage = mResources.getString(StringIds.regist_num_empty_error_kr);

                } else {

                    RegistRequest procRequest = new RegistRequest();

                    procRequest.action = mActionType;
                    procRequest.deviceId = mDeviceIdMD5;
                    procRequest.nullId = mCertifyId;

                    procRequest.telNo = mSearchTelNo;
                    procRequest.name = mTelNo;
                    procRequest.memo = mName;
                    procRequest.flag = pFlag;

                    procRequest.accountKey = key;
                    procRequest.accountSecret = secret;

                    // The server region is derived from the country code cached in initState and
                    // the searched number.
                    mRetDetail = phttpSender.postInfoModify(procRequest, ServerConfig.buildRegionInfoForNumber(countryCode, mSearchTelNo));

                    mRetCd = responseParser.parseResultCode(mRetDetail);

                    // Any code other than S0071 fails; E0321 and E0201 get their own messages,
                    // while other codes keep the default one.
                    if (!mRetCd.equals("S0071")) {

                        if (mRetCd.equals("E0321")) {
                            mMessage = mResources.getString(StringIds.contact_regist_full_error_kr);

                        } else if (mRetCd.equals("E0201")) {
                            mMessage = mResources.getString(StringIds.contact_regist_invalid_error_kr);
                        }

                        isFail = true;
                    }

                }
            } catch (Exception e) {
                // Any exception, including from parsing the response, counts as failure with the
                // current message.
                isFail = true;
                DebugLog.logError("WHO_LOG", e);
            } finally {

                try {
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                } catch (Exception e) {
                }

                if (isFail) {

                    DebugLog.logWithLevel("WHO_LOG", "Android:Http Connection Error...", 3);

                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                                    mProgressDialog.dismiss();
                                }

                                mAlertDialog = CommonUtil.showSimpleDialog(WhoCallLogUserModifyLogActivity.this, mResources.getString(StringIds.contact_regist_fail_kr), mMessage);

                            } catch (Exception e) {
                            }
                        }
                    });

                } else {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                                    mProgressDialog.dismiss();
                                }

                                AppUtils.showLongToast(WhoCallLogUserModifyLogActivity.this, mResources.getString(StringIds.contact_regist_succ_kr));

                                // Passes mTelNo as the row's name, mName as its reason and key as
                                // homeText, matching the argument order used when the thread was
                                // created.
                                addRegisteredItem(mCertifyId, mTelNo, mName, key);
                            } catch (Exception e) {
                            }
                        }
                    });
                }
            }

        }

    }

    /**
     * Fetches one page for the search number off the main thread, converts the returned entries
     * into display rows in mNewItems, and hands them to the main thread only in its success post.
     */
    class LoadTelInfoListThread extends Thread {

        private String mDeviceIdMD5 = null;
        private String mCertifyId = null;

        private String mSearchTelNo = null;
        private String pPageInfo = null;

        private CallLogListResponse mRetObj = null;

        private String mActionType = "";

        private String mRetDetail = "";
        private String mMessage = mResources.getString(StringIds.default_error_kr);

        /**
         * Kept separate from mItemList so the shared list is changed only inside the posted
         * runnable.
         */
        private ArrayList mNewItems = new ArrayList();
        private int mNewTotalCount = 0;

        public LoadTelInfoListThread(String searchNo, String pageInfo) {
            mSearchTelNo = searchNo;
            pPageInfo = pageInfo;
        }

        public void run() {

            mDeviceIdMD5 = PhoneUtils.getDeviceIdMd5(WhoCallLogUserModifyLogActivity.this);
            mCertifyId = "000000000000000";

            boolean isFail = false;

            HttpRequestSender phttpSender = new HttpRequestSender();
            ResponseParser responseParser = new ResponseParser();

            mActionType = "get_telinforeg_list";

            try {

                // Missing device hash, search number or page string fails without a network call.
                if (AppUtils.isEmpty(mDeviceIdMD5) || AppUtils.isEmpty(mCertifyId) || AppUtils.isEmpty(mSearchTelNo) || AppUtils.isEmpty(pPageInfo)) {
                    isFail = true;
                    mMessage = mResources.getString(StringIds.default_proc_error_kr);

                } else {

                    RegistRequest procRequest = new RegistRequest();

                    procRequest.action = mActionType;
                    procRequest.deviceId = mDeviceIdMD5;
                    procRequest.nullId = mCertifyId;

                    procRequest.telNo = mSearchTelNo;
                    procRequest.pageInfo = pPageInfo;

                    mRetDetail = phttpSender.postRequest(procRequest, ServerConfig.buildRegionInfoForNumber(countryCode, mSearchTelNo));

                    mRetObj = responseParser.parseTelInfoList(mRetDetail);

                    // S0070 is the only success code; Integer.parseInt throws on a non-numeric
                    // totalCount, which lands in the catch as a failure.
                    if (mRetObj.resultCode.equals("S0070")) {

                        mNewTotalCount = Integer.parseInt(mRetObj.totalCount);

                        ArrayList resultList = mRetObj.items;

                        if (resultList.size() > 0) {

                            for (int i = 0; i < resultList.size(); i++) {

                                // Stops once server rows already taken plus rows converted here
                                // reach the cap; for example with 195 taken and a page of 10, only
                                // 5 are kept.
                                if (mItemsCount + mNewItems.size() == mMaxRecordsCount) {
                                    break;
                                }

                                CallLogItem item = new CallLogItem();

                                // an entry that fails to convert is skipped
                                try {
                                    // Numbering restarts at "1" for each page, so it is a position
                                    // within the page, not within the whole list.
                                    item.index = Integer.toString(i + 1);

                                    item.name = ((CallLogItem) resultList.get(i)).name;
                                    item.reason = ((CallLogItem) resultList.get(i)).reason;

                                    String permId = ((CallLogItem) resultList.get(i)).maskedNumber;

                                    item.maskedNumber = (AppUtils.isNotEmpty(permId) ? CommonUtil.formatPhoneOrEmail(WhoCallLogUserModifyLogActivity.this, permId) : "");

                                    String timeText = ((CallLogItem) resultList.get(i)).timeText;
                                    item.timeText = (AppUtils.isNotEmpty(timeText) ? CommonUtil.getRelativeTimeText(WhoCallLogUserModifyLogActivity.this, timeText) : "");

                                    item.comment = ((CallLogItem) resultList.get(i)).comment;
                                    item.commentFlag = ((CallLogItem) resultList.get(i)).commentFlag;
                                    item.viewFlag = ((CallLogItem) resultList.get(i)).viewFlag;

                                    mNewItems.add(item);
                                } catch (Exception e) {
                                }
                            }

                        }
                    } else {
                        isFail = true;

                        // E0320 and E0002 get their own messages; other codes show the default.
                        if (mRetObj.resultCode.equals("E0320")) {

                            mMessage = mResources.getString(StringIds.default_empty_list_kr);

                        } else if (mRetObj.resultCode.equals("E0002")) {

                            mMessage = mResources.getString(StringIds.default_expired_key_kr);
                        }

                    }
                }
            } catch (Exception e) {
                isFail = true;
                DebugLog.logError("WHO_LOG", e);
            } finally {

                // On failure the dialog shows the reason, mIsLoading is cleared and the fail
                // layout appears; mLoadPageInfo still holds this page, so a tap on the fail layout
                // retries it.
                if (isFail) {

                    DebugLog.logWithLevel("WHO_LOG", "Android:Http Connection Error...", 3);

                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                                    mProgressDialog.dismiss();
                                }

                                mAlertDialog = CommonUtil.showSimpleDialog(WhoCallLogUserModifyLogActivity.this, mResources.getString(StringIds.http_error_do_again_kr), mResources.getString(StringIds.show_http_error_reason_kr) + mMessage);

                                mIsLoading = false;
                                showErrorLayout();

                            } catch (Exception e) {
                            }
                        }
                    });

                } else {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                                    mProgressDialog.dismiss();
                                }

                                // Counters are updated before updateListVisibility so the next
                                // onScroll sees the new total and offset.
                                mTelInfoTotalCount = mNewTotalCount;
                                mItemList.addAll(mNewItems);
                                mItemsCount += mNewItems.size();

                                // The toast's denominator is capped at mMaxRecordsCount: a total
                                // of 350 shows 200, while the numerator is the full list size
                                // including registered rows.
                                String toastMessage = ((mTelInfoTotalCount > mMaxRecordsCount) ? Integer.toString(mMaxRecordsCount) : Integer.toString(mTelInfoTotalCount));
                                AppUtils.showLongToast(WhoCallLogUserModifyLogActivity.this, mItemList.size() + " / " + toastMessage + mResources.getString(StringIds.toast_total_unit_kr));

                                updateListVisibility();

                            } catch (Exception e) {
                            }
                        }
                    });
                }
            }

        }

    }
}
