/*
 * Shows the detail screen for one logged call or SMS, chosen by a log date and a type passed in
 * the starting intent, and lets the user call, text, block, mark, delete and annotate that number.
 * initData reads the intent and the local database to fill shared state: the log entry, the
 * number, and the block, verified, registered and mark flags. onCreate uses that state to pick a
 * layout, and bindViews uses it to wire the views. Registered entries show a local memo grid.
 * Unregistered entries load server info on a worker thread and offer voting plus name registration
 * or edits. Each server call runs on its own Thread and posts its result back to the UI thread
 * through one Handler, where the result handlers update views and popup log rows.
 */
package com.cyvelix.evine.who.newactivity.whonewinfodetailactivity;

import scoreIcon3.PublicData;
import scoreIcon3.SpamRequest;

import com.cyvelix.evine.who.newactivity.whonewinfodetailactivity.adapter.WhoNewMemoListAdapter;

import memo.MemoDialog;

import ad.publicdata.ServerApi;

import app.config.ServerConfig;
import app.core.AnalyticsLogger;
import app.core.AppDataStore2;
import app.core.CommonUtil;
import app.core.NetConfig;
import app.dao.MemoDao;
import app.dao.PopupLogDao;
import app.dao.TelBlockListDao;
import app.db.WhoDatabaseHelper;
import app.dialog.MessageDialog;
import app.model.CallRecord;
import app.model.QuadBlock;
import app.model.QuadRecord;
import app.res.AttrIds;
import app.res.ColorIds;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringIds;
import app.util2.ActivityTransitions;
import app.util2.AppUtils;
import app.util2.DebugLog;
import app.util2.PhoneUtils;

import spamPerCountView.PointBlockDao;

import spamPerTextB.PointItem;

import com.cyvelix.evine.who.evainlib.customdialog.ScreenLoadProgressDialog;

import app.validate.NumberValidator;

import PhoneCodeData.RegionInfo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.GridLayoutAnimationController;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvelix.evine.who.newactivity.whonewblockactivity.WhoNewAutoBlockActivity;
import com.cyvelix.evine.who.newactivity.whonewcalllistactivity.WhoNewCallListActivity;
import com.cyvelix.evine.who.newactivity.whonewsearchactivity.WhoNewSearchActivity;
import com.cyvelix.evine.who.newactivity.whonewsmslistactivity.WhoNewSmsListActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.regex.Matcher;

/**
 * Fields are filled in a fixed order: initData sets the data fields, then bindViews sets the view
 * fields for whichever layout was inflated. Views that belong only to the other layout stay null.
 * The inner worker threads read countryCode and handler from this instance, and they touch views
 * only inside the Runnable they post.
 */
public class WhoNewInfoDetailActivity extends Activity
{
    // ---- selected row ----
    private String                      selectedNumber                = "";

    // ---- handler / resources ----
    private Handler                     handler                       = null;
    /**
     * Cached from getResources() in initData and used for every string and color lookup, including
     * lookups inside the Runnables posted by the worker threads.
     */
    private Resources                   resources                     = null;

    // ---- device / network ----
    private String                      countryCode                   = "";

    // ---- DB ----
    private WhoDatabaseHelper           dbHelper                      = null;
    /**
     * The single connection from dbHelper, shared by every DAO built in this class.
     * closeDbResources closes it in onDestroy, so no DAO here may be used after that.
     */
    private SQLiteDatabase              database                      = null;

    // ---- DAO ----
    private PopupLogDao                 popupLogDao                   = null;
    /**
     * Created after the log entry is read. The block toggle writes flag changes, deletes and
     * inserts through it, while the current flag is read through AppDataStore2.getBlockFlag.
     */
    private TelBlockListDao             telBlockListDao               = null;
    /**
     * Backs the memo grid for registered entries: the list, insert, update and both delete paths
     * all go through it.
     */
    private MemoDao                     memoDao                       = null;

    // ---- vote state ----
    private boolean                     alreadyVoted                  = false;
    /**
     * Parsed from the server reply in showInfoData and raised locally by one after a successful
     * vote, so the shown numbers change without reloading from the server.
     */
    private int                         likeCount                     = 0;
    /**
     * Paired with likeCount. The two are compared to pick which count gets a highlight color, and
     * a tie leaves both in the normal color.
     */
    private int                         dislikeCount                  = 0;

    // ---- dialogs ----
    private ScreenLoadProgressDialog                   progressDialog                = null;

    // ---- phone number / params ----
    private String                      phoneNumber                   = "";
    /**
     * Key read from the intent extra TARGET_LOG_DATE. It selects the popup log row and is reused
     * as the date of SMS mark items.
     */
    private String                      logDate                       = "";
    /**
     * Starts as the intent extra TARGET_TYPE. After initData, SMSPOPUP has been rewritten to SMS,
     * so later checks only test CALL, SMS or other values such as POPUP.
     */
    private String                      targetType                    = "";

    // ---- flags ----
    private boolean                     isVerified                    = false;
    /**
     * Decided from the stored log entry before any layout exists. It selects both the layout in
     * onCreate and the branch in bindViews, so changing it later would not rebuild the screen.
     */
    private boolean                     isRegistered                  = false;
    /**
     * Only computed for SMS entries. addSmsMark and unmarkSmsPoint flip it together with the mark
     * row in the database.
     */
    private boolean                     isMarked                      = false;
    /**
     * Read from AppDataStore2 at start and then kept in step by the block button. The button
     * decides between block and unblock from this flag, not from a fresh read.
     */
    private boolean                     isBlocked                     = false;

    // ---- list ----
    private CallRecord                  logEntry                      = null;

    // ---- thread ----
    private LoadInfoThread              loadInfoThread                = null;
    /**
     * Each field keeps a reference to the latest worker of its kind. Starting a new one replaces
     * the reference; nothing here joins or interrupts an earlier thread.
     */
    private VoteThread                  voteThread                    = null;
    private RegisterThread              registerThread                = null;
    private EditThread                  editThread                    = null;
    private EditNumberThread            editNumberThread              = null;

    // ---- flags ----
    private boolean                     isLoading                     = false;
    private boolean                     hasPending                    = false;

    // ---- header layout ----
    private LinearLayout                layoutBack                    = null;

    // ---- current mode ----
    private String                      mode;
    /**
     * The vote type sent last, LIKE or DISLIKE. onVoteResult reads it after the reply to know
     * which count to raise, so it must be set before the VoteThread starts.
     */
    private String                      lastAction                    = "";
    /**
     * Shows the name line. For registered entries it holds the stored log info; otherwise it holds
     * the server name, and after a register or edit it holds the text the user entered.
     * submitReport also sends its current text as oriInfo.
     */
    private TextView                    statusText                    = null;
    /**
     * Shows phoneNumber as formatted by CommonUtil.formatPhoneNumber.
     */
    private TextView                    nameText                      = null;
    private LinearLayout                callLayout                    = null;
    private LinearLayout                smsLayout                     = null;
    /**
     * The delete-log button. It is hidden for the POPUP type, and deleteEntry only acts for CALL
     * and SMS.
     */
    private LinearLayout                removeLayout                  = null;

    // ---- SMS views ----
    private LinearLayout                smsContainer                  = null;
    /**
     * Tap target that toggles the SMS mark. markIcon and markText are switched together to reflect
     * isMarked.
     */
    private LinearLayout                markLayout                    = null;
    private ImageView                   markIcon                      = null;
    private TextView                    markText                      = null;
    private TextView                    numberText                    = null;
    /**
     * Made visible when NetConfig.phonePattern finds at least one match in the log entry's target
     * text.
     */
    private LinearLayout                linkLayout                    = null;

    // ---- registered user list ----
    private LinearLayout                gridContainer                 = null;
    /**
     * Only bound for registered CALL entries. It shows entryList, whose first row is a placeholder
     * used to add a memo.
     */
    private GridView                    gridView                      = null;
    /**
     * Rebuilt from scratch by loadEntryList each time the memos change. Index 0 is always the
     * placeholder row, so memo rows start at index 1.
     */
    private ArrayList                   entryList                     = null;
    private WhoNewMemoListAdapter       adapter                       = null;
    private LinearLayout                moreLayout                    = null;
    /**
     * Holds the last message or memo dialog that was built, and the memo callbacks and onDestroy
     * dismiss it if it is still showing. Building a message dialog overwrites this reference
     * without dismissing the previous one, whereas showMemoDialog dismisses first.
     */
    private Dialog                      dialog                        = null;

    // ---- unregistered user views ----
    private LinearLayout                contentLayout                 = null;
    /**
     * Main panel for server info. It is hidden while loading and is made visible only when
     * showInfoData gets through its checks and parsing.
     */
    private LinearLayout                infoPanel                     = null;
    /**
     * Shown in place of contentLayout when there is no connection, the request throws, or the
     * reply is null or carries no name.
     */
    private LinearLayout                registerErrorLayout           = null;
    private LinearLayout                errorLayout                   = null;

    private TextView                    likeCountText                 = null;
    private TextView                    dislikeCountText              = null;
    private TextView                    likeLabel                     = null;
    private TextView                    dislikeLabel                  = null;

    private LinearLayout                likeButton                    = null;
    private LinearLayout                dislikeButton                 = null;
    /**
     * Button that opens the register or edit form. showInputForm and resetInputViews swap it with
     * resultLayout.
     */
    private LinearLayout                inputLayout                   = null;

    /**
     * regStatusText and regStatusLabel both receive the same registered or not-registered string
     * derived from setState. Any other setState value leaves them unchanged.
     */
    private TextView                    regStatusText                 = null;
    private TextView                    regStatusLabel                = null;

    /**
     * Shown together with autoBlockButton only for CALL entries, once server info has arrived.
     */
    private LinearLayout                callInfoLayout                = null;
    private LinearLayout                autoBlockButton               = null;
    /**
     * Opens the auto block screen and finishes this one.
     */
    private LinearLayout                callerLayout                  = null;

    /**
     * Icon chosen in showInfoData from the reply's sawFlg level.
     */
    private ImageView                   spamIcon                      = null;
    /**
     * Displays the reply's sawMent text rendered as HTML.
     */
    private TextView                    messageText                   = null;

    /**
     * Container of the register and edit forms. showInputForm decides which of registerLayout and
     * editLayout is visible inside it.
     */
    private LinearLayout                resultLayout                  = null;
    private LinearLayout                resetLayout                   = null;
    private LinearLayout                registerLayout                = null;
    private LinearLayout                editLayout                    = null;

    /**
     * Register form field. Its text is always sent as the request info, and it is also sent as
     * reqInfo when editNumberInput is empty.
     */
    private EditText                    numberInput                   = null;
    /**
     * Edit form field. It is preferred over numberInput both for reqInfo and for the name shown
     * after a successful edit.
     */
    private EditText                    editNumberInput                 = null;
    /**
     * Sent as reqReason. When it is empty, it is replaced by a fixed default text, but only when
     * forceEdit is set.
     */
    private EditText                    nameInput                     = null;

    /**
     * Used to hide the soft keyboard when the form is reset.
     */
    private InputMethodManager          inputManager                  = null;
    /**
     * Submits the form through validateAndSubmit.
     */
    private LinearLayout                reportButton                  = null;

    // ---- block button ----
    private ImageView                   blockIcon                     = null;
    /**
     * Toggles the block state for the current targetType. blockIcon is switched between
     * iconBlockOn and iconBlockOff to match isBlocked.
     */
    private LinearLayout                blockButton                   = null;

    // ---- setState handling ----
    private String                      setState                      = "";
    /**
     * Set only by the proceed action of the personal-number dialog. Once true, it stays true for
     * the life of the screen and lets submitReport fill an empty reason with a default.
     */
    private boolean                     forceEdit                     = false;
    /**
     * Copy of phoneNumber taken in showInfoData. The report target, the mobile-number check and
     * the no-contact log update all read this copy.
     */
    private String                      originalNumber                = "";

    private FirebaseAnalytics           analytics                     = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Kept in its own try, so a failure here leaves analytics null without stopping the screen
        // from being built.
        try { this.analytics = FirebaseAnalytics.getInstance(this); } catch (Exception e) { }

        // initData must run before setContentView, because the layout choice below depends on
        // isRegistered, which initData derives from the stored log entry.
        initData();

        if (isRegistered) {
            setContentView(LayoutIds.layoutDetailRegistered);
        } else {
            setContentView(LayoutIds.layoutDetailBasic);
        }

        // bindViews looks up views with findViewById, so it only works after setContentView. It
        // also starts either the memo load or the server request.
        bindViews();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // Closing the database ends the connection that every DAO in this class shares. Dismissing
        // dialogs keeps them from outliving the activity window.
        closeDbResources();
        dismissDialogs();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    private void initData()
    {
        // Any exception in the steps below is swallowed. Fields set before the failure keep their
        // values, and the rest stay at their defaults.
        try {
            resources = getResources();
            handler = new Handler();

            // The country code is passed to every server request.
            countryCode = CommonUtil.getCountryCode(this);

            // input method service
            inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);

            // read intent
            logDate = (String) this.getIntent().getExtras().get("TARGET_LOG_DATE");
            // If the intent has no extras, getExtras() returns null and these reads throw into the
            // catch below, so targetType stays empty and logEntry stays null.
            targetType = (String) this.getIntent().getExtras().get("TARGET_TYPE");

            // open DB
            dbHelper = new WhoDatabaseHelper(this, 1);
            // The database comes from one helper, and the DAOs built below wrap this same
            // connection instead of opening their own.
            database = dbHelper.getDatabase();

            memoDao = new MemoDao(database);
            popupLogDao = new PopupLogDao(database);

            // load log entry based on type
            if (targetType.equals("CALL")) {
                // Only CALL, SMS and SMSPOPUP select a log row. Any other type leaves logEntry
                // null and takes the fallback branch below.
                logEntry = popupLogDao.selectCallPopupLogByDate(logDate);
            } else if (targetType.equals("SMS") || targetType.equals("SMSPOPUP")) {
                logEntry = popupLogDao.selectSmsPopupLogByDate(logDate);
            }

            // When no row matches, the user is sent back to the list for the type. This check runs
            // before SMSPOPUP is normalized, so an SMSPOPUP miss falls into the else branch and
            // opens the search screen, not the SMS list.
            if (logEntry == null) {
                AppUtils.showLongToast(this, resources.getString(StringIds.msgLogNotFound));

                // go back to appropriate screen
                if (targetType.equals("CALL")) {
                    Intent intent = new Intent(this, WhoNewCallListActivity.class);
                    startActivity(intent);
                    ActivityTransitions.slideInTransition(this);
                    finish();
                } else if (targetType.equals("SMS")) {
                    Intent intent = new Intent(this, WhoNewSmsListActivity.class);
                    startActivity(intent);
                    ActivityTransitions.slideInTransition(this);
                    finish();
                } else {
                    Intent intent = new Intent(this, WhoNewSearchActivity.class);
                    startActivity(intent);
                    ActivityTransitions.slideInTransition(this);
                    finish();
                }
            }

            // normalize SMSPOPUP to SMS
            if (targetType.equals("SMS") || targetType.equals("SMSPOPUP")) {
                // The type is normalized after the fallback so that the rest of the screen treats
                // popup SMS entries exactly like SMS entries.
                targetType = "SMS";
            }

            // nullToEmpty makes phoneNumber a non-null string, and the empty-number guards in the
            // button handlers rely on that.
            phoneNumber = AppUtils.nullToEmpty(logEntry.target);

            // check block state
            telBlockListDao = new TelBlockListDao(database);

            // Call and SMS blocking are checked separately, so the same number can be blocked for
            // one type and not the other. Other types leave isBlocked false.
            if (targetType.equals("CALL")) {
                isBlocked = AppDataStore2.isCallBlocked(this, phoneNumber);
            } else if (targetType.equals("SMS")) {
                isBlocked = AppDataStore2.isSmsBlocked(this, phoneNumber);
            }

            // verified check
            if (AppUtils.isNotEmpty(logEntry.rFlg) && "1".equals(logEntry.rFlg)) {
                // Only the exact string 1 in rFlg marks the entry as verified; null, empty or any
                // other value leaves the flag false.
                isVerified = true;
            }

            // registered check
            if (AppUtils.isNotEmpty(logEntry.typeFlg) && AppDataStore2.CODE_3_ALT.equals(logEntry.typeFlg)) {
                // A typeFlg equal to AppDataStore2.CODE_3_ALT is the only value that counts as
                // registered, and this flag decides which layout is inflated.
                isRegistered = true;
            }

            // SMS point check
            if (targetType.equals("SMS")) {
                // The probe item carries only the number and the log date, so isMarked is whatever
                // hasPoint reports for that pair.
                PointBlockDao pointDao = new PointBlockDao(database);
                PointItem pointItem = new PointItem();

                pointItem.number = phoneNumber;
                pointItem.date = logDate;

                isMarked = pointDao.hasPoint(pointItem);
            }
        } catch (Exception e) {
        }
    }

    private void bindViews()
    {
        // Everything is wrapped in one try, so a missing view stops the wiring at that point and
        // leaves later listeners unset.
        try {
            // back button
            layoutBack = (LinearLayout) findViewById(ResourceIds.layoutBack);
            // The back button and onBackPressed route the same way: CALL goes to the call list,
            // SMS to the SMS list, and anything else to search. Each path then calls finish so
            // this screen is not kept on the back stack.
            layoutBack.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    if (targetType.equals("CALL")) {
                        Intent intent = new Intent(WhoNewInfoDetailActivity.this, WhoNewCallListActivity.class);
                        startActivity(intent);
                        ActivityTransitions.slideInTransition(WhoNewInfoDetailActivity.this);
                        finish();
                    } else if (targetType.equals("SMS")) {
                        Intent intent = new Intent(WhoNewInfoDetailActivity.this, WhoNewSmsListActivity.class);
                        startActivity(intent);
                        ActivityTransitions.slideInTransition(WhoNewInfoDetailActivity.this);
                        finish();
                    } else {
                        Intent intent = new Intent(WhoNewInfoDetailActivity.this, WhoNewSearchActivity.class);
                        startActivity(intent);
                        ActivityTransitions.slideInTransition(WhoNewInfoDetailActivity.this);
                        finish();
                    }
                }
            });

            // status / name text
            statusText = (TextView) findViewById(ResourceIds.statusText);
            nameText = (TextView) findViewById(ResourceIds.nameText);

            // formatted number
            String displayNum = CommonUtil.formatPhoneNumber(this, phoneNumber);
            // phoneNumber is already non-null from initData, so formatting cannot receive null
            // here.
            nameText.setText(displayNum);

            // call button
            callLayout = (LinearLayout) findViewById(ResourceIds.callLayout);
            callLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    // isDoubleClick is checked first so that a fast second tap does nothing. The
                    // empty-number guard then stops a dial that has no target.
                    if (AppUtils.isDoubleClick()) { return; }

                    if (AppUtils.isEmpty(phoneNumber)) {
                        AppUtils.showLongToast(WhoNewInfoDetailActivity.this, resources.getString(StringIds.msgNoNumberToContact));
                        return;
                    }

                    PhoneUtils.dialFromActivity(WhoNewInfoDetailActivity.this, phoneNumber);

                    // Analytics is logged after dialing and in its own try, so a logging failure
                    // cannot block or undo the dial.
                    try {
                        AnalyticsLogger.logEvent(WhoNewInfoDetailActivity.this, "DETAIL_CALL_CLICK");
                    } catch (Exception e) { }
                }
            });

            // sms button
            smsLayout = (LinearLayout) findViewById(ResourceIds.smsLayout);
            smsLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    if (AppUtils.isDoubleClick()) { return; }

                    if (AppUtils.isEmpty(phoneNumber)) {
                        AppUtils.showLongToast(WhoNewInfoDetailActivity.this, resources.getString(StringIds.msgNoNumberToContact));
                        return;
                    }

                    // The slide-out transition is applied right after handing off to the SMS
                    // composer.
                    PhoneUtils.sendSms(WhoNewInfoDetailActivity.this, phoneNumber);
                    ActivityTransitions.slideOutTransition(WhoNewInfoDetailActivity.this);

                    try {
                        AnalyticsLogger.logEvent(WhoNewInfoDetailActivity.this, "DETAIL_SMS_CLICK");
                    } catch (Exception e) { }
                }
            });

            // remove/delete button
            removeLayout = (LinearLayout) findViewById(ResourceIds.removeLayout);
            removeLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    if (AppUtils.isDoubleClick()) { return; }

                    // Deletion only happens through the dialog's confirm action, which runs
                    // getRemoveListener and then deleteEntry.
                    showRemoveDialog();
                }
            });

            // popup type : hide delete button
            if (targetType.equals("POPUP")) {
                removeLayout.setVisibility(View.GONE);
            }

            // SMS specific views
            smsContainer = (LinearLayout) findViewById(ResourceIds.smsContainer);
            markLayout = (LinearLayout) findViewById(ResourceIds.markLayout);
            markIcon = (ImageView) findViewById(ResourceIds.markIcon);
            markText = (TextView) findViewById(ResourceIds.markText);
            numberText = (TextView) findViewById(ResourceIds.numberText);
            linkLayout = (LinearLayout) findViewById(ResourceIds.linkLayout);

            // display number
            numberText.setText(logEntry.target);

            // SMS point display
            if (targetType.equals("SMS") && isMarked) {
                // Only the on state is set here. When the entry is unmarked, the views keep
                // whatever the layout defines.
                markIcon.setImageResource(DrawableIds.iconPointOn);
                markText.setText(resources.getString(StringIds.pointOnLabel));
                markText.setTextColor(resources.getColor(ColorIds.colorPointOn));
            }

            // point button click
            markLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    // The toggle decides from isMarked instead of re-reading the database, so the
                    // flag must stay in step with the stored mark.
                    if (isMarked) {
                        unmarkSmsPoint();
                    } else {
                        addSmsMark();
                    }
                }
            });

            // phone link detection
            try {
                // The scan runs over the raw target text. A single match is enough to show
                // linkLayout, and further matches only repeat the same call. If nothing matches,
                // the visibility stays as the layout set it.
                String targetText = logEntry.target;
                Matcher matcher = NetConfig.phonePattern.matcher(targetText);

                while (matcher.find()) {
                    matcher.group();
                    linkLayout.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
            }

            // registered user
            if (isRegistered) {
                // Registered entries skip the server entirely. The name comes from the stored log
                // info, and CALL entries show the local memo grid instead of the voting panel.
                statusText.setText(logEntry.info);

                if (targetType.equals("SMS")) {
                    // SMS registered
                    smsContainer.setVisibility(View.VISIBLE);
                } else {
                    // CALL registered - grid view
                    gridContainer = (LinearLayout) findViewById(ResourceIds.gridContainer);
                    gridContainer.setVisibility(View.VISIBLE);
                    gridView = (GridView) findViewById(ResourceIds.gridView);

                    // The staggered grid animation is only attached on API 29 and above. Each cell
                    // is delayed by 0.2 of the animation length per column and per row.
                    if (Build.VERSION.SDK_INT >= 29) {
                        Animation layoutAnim = AnimationUtils.loadAnimation(this, AttrIds.gridItemAnim);
                        GridLayoutAnimationController animController = new GridLayoutAnimationController(layoutAnim, 0.2f, 0.2f);
                        gridView.setLayoutAnimation(animController);
                    }

                    moreLayout = (LinearLayout) findViewById(ResourceIds.moreLayout);
                    // Opens the confirmation dialog for deleting all memos of the number.
                    moreLayout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v)
                        {
                            showConfirmDialog();
                        }
                    });

                    // The grid is filled straight away from the local memo table, with no network
                    // call.
                    loadEntryList();
                }
            } else {
                // unregistered user - info panel
                contentLayout = (LinearLayout) findViewById(ResourceIds.contentLayout);
                // Unregistered entries bind the voting, registration and block views, and only
                // then fetch server info, so the response handler finds every view it touches.
                infoPanel = (LinearLayout) findViewById(ResourceIds.infoPanel);
                registerErrorLayout = (LinearLayout) findViewById(ResourceIds.registerErrorLayout);
                errorLayout = (LinearLayout) findViewById(ResourceIds.errorLayout);

                likeCountText = (TextView) findViewById(ResourceIds.likeCountText);
                dislikeCountText = (TextView) findViewById(ResourceIds.dislikeCountText);
                likeLabel = (TextView) findViewById(ResourceIds.likeLabel);
                dislikeLabel = (TextView) findViewById(ResourceIds.dislikeLabel);

                likeButton = (LinearLayout) findViewById(ResourceIds.likeButton);
                dislikeButton = (LinearLayout) findViewById(ResourceIds.dislikeButton);
                inputLayout = (LinearLayout) findViewById(ResourceIds.inputLayout);
                regStatusText = (TextView) findViewById(ResourceIds.regStatusText);

                inputLayout = (LinearLayout) findViewById(ResourceIds.inputLayout);
                callInfoLayout = (LinearLayout) findViewById(ResourceIds.callInfoLayout);

                spamIcon = (ImageView) findViewById(ResourceIds.spamIcon);
                messageText = (TextView) findViewById(ResourceIds.messageText);

                resultLayout = (LinearLayout) findViewById(ResourceIds.resultLayout);
                resetLayout = (LinearLayout) findViewById(ResourceIds.resetLayout);
                registerLayout = (LinearLayout) findViewById(ResourceIds.registerLayout);
                editLayout = (LinearLayout) findViewById(ResourceIds.editLayout);
                numberInput = (EditText) findViewById(ResourceIds.numberInput);
                editNumberInput = (EditText) findViewById(ResourceIds.editNumberInput);
                nameInput = (EditText) findViewById(ResourceIds.nameInput);
                reportButton = (LinearLayout) findViewById(ResourceIds.reportButton);
                regStatusLabel = (TextView) findViewById(ResourceIds.regStatusLabel);

                // block button
                blockButton = (LinearLayout) findViewById(ResourceIds.blockButton);
                blockIcon = (ImageView) findViewById(ResourceIds.blockIcon);

                // Only the on icon is set at start; the toggle below sets the off icon when the
                // number is unblocked.
                if (isBlocked) {
                    blockIcon.setImageResource(DrawableIds.iconBlockOn);
                }

                blockButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        if (AppUtils.isDoubleClick()) { return; }

                        if (AppUtils.isEmpty(phoneNumber)) {
                            AppUtils.showLongToast(WhoNewInfoDetailActivity.this, resources.getString(StringIds.msgNoNumberToBlock));
                            return;
                        }

                        // check if number is in contacts
                        try {
                            // A number saved in the contacts cannot be blocked from here. If the
                            // contact lookup throws, the error is ignored and blocking goes ahead.
                            if (AppUtils.isNotEmpty(CommonUtil.lookupContactName(WhoNewInfoDetailActivity.this, phoneNumber))) {
                                AppUtils.showLongToast(WhoNewInfoDetailActivity.this, resources.getString(StringIds.msgContactNumber));
                                return;
                            }
                        } catch (Exception e) {
                        }

                        if (AppUtils.isEmpty(phoneNumber)) {
                            AppUtils.showLongToast(WhoNewInfoDetailActivity.this, resources.getString(StringIds.msgNoNumberToBlock));
                            return;
                        }

                        // Block rows hold one of three flags, read back with getBlockFlag. For
                        // CALL, unblocking turns 7 into 6 and deletes a row at 5; blocking turns 6
                        // into 7 and otherwise inserts a new row at 5. Any other flag on unblock
                        // changes no row but still clears isBlocked. Types other than CALL and SMS
                        // make the button do nothing.
                        if (targetType.equals("CALL")) {
                            // call block toggle
                            if (isBlocked) {
                                String existingState = AppDataStore2.getBlockFlag(WhoNewInfoDetailActivity.this, phoneNumber);

                                if ("7".equals(existingState)) {
                                    telBlockListDao.updateBlockFlag(phoneNumber, "6");
                                } else if ("5".equals(existingState)) {
                                    telBlockListDao.deleteByTelNo(phoneNumber);
                                }

                                isBlocked = false;
                                blockIcon.setImageResource(DrawableIds.iconBlockOff);
                            } else {
                                String existingState = AppDataStore2.getBlockFlag(WhoNewInfoDetailActivity.this, phoneNumber);

                                if (AppUtils.isNotEmpty(existingState) && "6".equals(existingState)) {
                                    telBlockListDao.updateBlockFlag(phoneNumber, "7");

                                } else {
                                    // A new row takes the current time as its first field, the
                                    // number as its second, the log info as its third and the flag
                                    // as its fourth.
                                    QuadRecord spamItem = new QuadRecord();
                                    spamItem.first = CommonUtil.getCurrentMillisString();
                                    spamItem.second = phoneNumber;
                                    spamItem.third = logEntry.info;
                                    spamItem.fourth = "5";
                                    telBlockListDao.insert(spamItem);
                                }

                                isBlocked = true;
                                blockIcon.setImageResource(DrawableIds.iconBlockOn);
                            }
                        } else if (targetType.equals("SMS")) {
                            // SMS block toggle
                            if (isBlocked) {
                                // The SMS branch mirrors the CALL branch with 5 and 6 swapped.
                                // Worked through for one number: a CALL block inserts 5, an SMS
                                // block then sees 5 and sets 7, a CALL unblock turns 7 into 6, and
                                // an SMS unblock deletes the row at 6.
                                String existingState = AppDataStore2.getBlockFlag(WhoNewInfoDetailActivity.this, phoneNumber);

                                if ("7".equals(existingState)) {
                                    telBlockListDao.updateBlockFlag(phoneNumber, "5");
                                } else if ("6".equals(existingState)) {
                                    telBlockListDao.deleteByTelNo(phoneNumber);
                                }

                                isBlocked = false;
                                blockIcon.setImageResource(DrawableIds.iconBlockOff);
                            } else {
                                String existingState = AppDataStore2.getBlockFlag(WhoNewInfoDetailActivity.this, phoneNumber);

                                if (AppUtils.isNotEmpty(existingState) && "5".equals(existingState)) {
                                    telBlockListDao.updateBlockFlag(phoneNumber, "7");
                                } else {
                                    QuadRecord spamItem = new QuadRecord();
                                    spamItem.first = CommonUtil.getCurrentMillisString();
                                    spamItem.second = phoneNumber;
                                    spamItem.third = logEntry.info;
                                    spamItem.fourth = "6";
                                    telBlockListDao.insert(spamItem);
                                }

                                isBlocked = true;
                                blockIcon.setImageResource(DrawableIds.iconBlockOn);
                            }
                        }
                    }
                });

                // like button
                likeButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        if (AppUtils.isDoubleClick()) { return; }

                        try { AnalyticsLogger.logEvent(WhoNewInfoDetailActivity.this, "FN_L_CLICK_INFOD"); } catch (Exception e) { }

                        // The connection is checked before the vote guard, so an offline tap shows
                        // the connection notice even after voting. alreadyVoted blocks a second
                        // vote of either kind until showInfoData resets it.
                        if (!CommonUtil.checkConnectionAndNotify(WhoNewInfoDetailActivity.this)) { return; }

                        if (alreadyVoted) {
                            showAlreadyLikedMessage();
                            return;
                        }

                        sendVote("LIKE");
                    }
                });

                // dislike button
                dislikeButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        if (AppUtils.isDoubleClick()) { return; }

                        try { AnalyticsLogger.logEvent(WhoNewInfoDetailActivity.this, "FN_DL_CLICK_INFOD"); } catch (Exception e) { }

                        if (!CommonUtil.checkConnectionAndNotify(WhoNewInfoDetailActivity.this)) { return; }

                        // Both buttons share the alreadyVoted guard, so liking and then disliking
                        // on the same screen is refused with the already-voted notice.
                        if (alreadyVoted) {
                            showAlreadyLikedMessage();
                            return;
                        }

                        sendVote("DISLIKE");
                    }
                });

                // input start button
                inputLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        // check if email is registered
                        if (AppUtils.isEmpty(CommonUtil.getEncryptedEmail(WhoNewInfoDetailActivity.this))) {
                            // The form is blocked while the encrypted email is empty, because
                            // submitReport sends that email as targetU.
                            AppUtils.showToast(WhoNewInfoDetailActivity.this, resources.getString(StringIds.msgEmailRequired));
                            return;
                        }

                        showInputForm();
                    }
                });

                // reset button
                resetLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        resetInputViews();
                    }
                });

                // report button
                reportButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        validateAndSubmit();
                    }
                });

                autoBlockButton = (LinearLayout) findViewById(ResourceIds.autoBlockButton);

                callerLayout = (LinearLayout) findViewById(ResourceIds.callerLayout);

                // auto block info click
                callerLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        try { AnalyticsLogger.logEvent(WhoNewInfoDetailActivity.this, "FN_INFOD_AUTOBLK_C"); } catch (Exception e) { }

                        // Opening the auto block screen also finishes this activity, so going back
                        // from there does not return here.
                        Intent autoBlockIntent = new Intent(WhoNewInfoDetailActivity.this, WhoNewAutoBlockActivity.class);

                        startActivity(autoBlockIntent);
                        ActivityTransitions.slideInTransition(WhoNewInfoDetailActivity.this);
                        finish();
                    }
                });

                // load info from server
                if (!isRegistered) {
                    // This line is reached only when isRegistered is false, and only after every
                    // view that the reply handler uses has been bound.
                    loadInfo(phoneNumber);
                }
            }
        } catch (Exception e) {
        }
    }

    // ========== load info from server ==========

    private void loadInfo(String telNo)
    {
        // When offline, the error panel replaces the content and no thread starts. Otherwise all
        // three panels are hidden while the request runs, and LoadInfoThread later decides what to
        // show.
        try {
            if (!CommonUtil.checkConnectionAndNotify(this)) {
                contentLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.GONE);
                registerErrorLayout.setVisibility(View.VISIBLE);
                return;
            }

            String targetNumber = telNo;

            // An empty argument falls back to phoneNumber, so a caller can pass an empty string to
            // load the current number.
            if (AppUtils.isEmpty(targetNumber)) {
                targetNumber = phoneNumber;
            }

            contentLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.GONE);
            registerErrorLayout.setVisibility(View.GONE);

            // start loading thread
            PublicData request = new PublicData();
            // The request carries the number, the user key suffix and the fixed message id
            // SearchInfo.
            request.target = targetNumber;
            request.targetU = CommonUtil.getUserKeySuffix(this);
            request.msgId = "SearchInfo";

            loadInfoThread = new LoadInfoThread(request);
            loadInfoThread.start();
        } catch (Exception e) {
        }
    }

    /**
     * Runs the search request off the UI thread. response stays null if the call returns null, and
     * failed is set only when the call throws. Both cases are then handled on the UI thread
     * through handler.
     */
    class LoadInfoThread extends Thread
    {
        private PublicData  request  = null;
        private PublicData  response = null;
        private boolean     failed   = false;

        public LoadInfoThread(PublicData data)
        {
            this.request = data;
        }

        @Override
        public void run()
        {
            try {
                ServerApi api = new ServerApi();
                // The country code from initData chooses the regional server setup.
                RegionInfo config = ServerConfig.buildRegionInfo(countryCode);

                // results may be null
                response = api.searchInfo(request, config);
            } catch (Exception e) {
                failed = true;
                DebugLog.logError("WHO_LOG", e);
            } finally {
                // The post is in finally so the UI always hears back, whether the call returned a
                // reply, returned null or threw. handler was created on the UI thread in initData,
                // so the Runnable may touch views.
                handler.post(new Runnable() {
                    @Override
                    public void run()
                    {
                        // The info panel is hidden first, whatever the outcome.
                        setInfoPanelVisible(false);

                        try {
                            if (failed) {
                                contentLayout.setVisibility(View.GONE);
                                errorLayout.setVisibility(View.GONE);
                                registerErrorLayout.setVisibility(View.VISIBLE);
                                return;
                            }

                            // A null response is passed through unchanged; showInfoData turns it
                            // into the error panel.
                            showInfoData(response, false);
                        } catch (Exception e) {
                            DebugLog.logError("WHO_LOG", e);
                        }
                    }
                });
            }
        }
    }

    /**
     * Fills the unregistered panel from a search reply and writes the result back to the popup
     * logs. With isSetMode false, a null reply or an empty mainInfo shows the error panel and
     * stops. setState is taken from mainInfoRegFlg; NONE, SET_U and SET_N are the recognized
     * values. That value later picks the register or edit form and the kind of edit request.
     */
    private void showInfoData(PublicData data, boolean isSetMode)
    {
        try {
            // The copy is taken before any early return, so the later report and mobile checks see
            // the number this reply was loaded for.
            originalNumber = phoneNumber;

            if (!isSetMode) {
                if (data == null) {
                    contentLayout.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.GONE);
                    registerErrorLayout.setVisibility(View.VISIBLE);
                    return;
                }

                // extract display name
                String displayNameVal = AppUtils.nullToEmpty(data.mainInfo);

                if (AppUtils.isEmpty(displayNameVal)) {
                    contentLayout.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.GONE);
                    registerErrorLayout.setVisibility(View.VISIBLE);
                    return;
                }
            }

            // extract info fields
            String displayName = AppUtils.nullToEmpty(data.mainInfo);
            // A setState value other than NONE, SET_U or SET_N leaves the status labels as they
            // were and matches no form later.
            setState = AppUtils.nullToEmpty(data.mainInfoRegFlg);
            if ("NONE".equals(setState)) {
                // Not registered
                regStatusText.setText(resources.getString(StringIds.statusNotRegistered));
                regStatusLabel.setText(resources.getString(StringIds.statusNotRegistered));
            } else if ("SET_U".equals(setState) || "SET_N".equals(setState)) {
                // Registered
                regStatusText.setText(resources.getString(StringIds.statusRegistered));
                regStatusLabel.setText(resources.getString(StringIds.statusRegistered));
            }
            // Both counts are parsed as int below. A value that is not a decimal integer makes
            // parseInt throw, and the catch then ends the method before contentLayout is made
            // visible.
            String likeCountVal = AppUtils.zeroIfEmpty(data.like);
            String dislikeCountVal = AppUtils.zeroIfEmpty(data.dislike);
            String spamLevel = AppUtils.nullToEmpty(data.sawFlg);
            String lastUpdate = AppUtils.nullToEmpty(data.sawMentDetail);
            String countryTag = AppUtils.nullToEmpty(data.subInfo);
            String descriptionHtml = AppUtils.nullToEmpty(data.sawMent);

            String statusContent = displayName;

            // ---- set normal color ----
            likeCountText.setTextColor(resources.getColor(ColorIds.colorCountNormal));
            // Colors are reset to normal first so that a highlight from an earlier state does not
            // linger; then at most one pair is recolored. For example, 4 likes and 9 dislikes
            // color only the dislike pair, while 5 and 5 leave both pairs normal.
            likeLabel.setTextColor(resources.getColor(ColorIds.colorCountNormal));
            dislikeCountText.setTextColor(resources.getColor(ColorIds.colorCountNormal));
            dislikeLabel.setTextColor(resources.getColor(ColorIds.colorCountNormal));

            // ---- handle unregistered state ----
            if ("NONE".equals(setState)) {
                statusContent = resources.getString(StringIds.nameNotRegistered);
            }

            // ---- display values ----
            statusText.setText(statusContent);
            likeCountText.setText(likeCountVal);
            dislikeCountText.setText(dislikeCountVal);

            likeCount = Integer.parseInt(likeCountVal);
            dislikeCount = Integer.parseInt(dislikeCountVal);

            // ---- highlight higher count ----
            if (likeCount > dislikeCount) {
                likeCountText.setTextColor(resources.getColor(ColorIds.colorCountHigher));
                likeLabel.setTextColor(resources.getColor(ColorIds.colorCountHigher));
            }

            if (dislikeCount > likeCount) {
                dislikeCountText.setTextColor(resources.getColor(ColorIds.colorCountLower));
                dislikeLabel.setTextColor(resources.getColor(ColorIds.colorCountLower));
            }

            // ---- spam level icon ----
            AppDataStore2.isPaid(this);

            // The none icon is the default. It stays for an empty level or any unrecognized value,
            // and the chain below replaces it only for the six listed levels.
            spamIcon.setImageResource(DrawableIds.iconSpamNone);

            if (AppUtils.isNotEmpty(spamLevel)) {
                if ("SAFE".equals(spamLevel)) {
                    spamIcon.setImageResource(DrawableIds.iconSpamSafe);
                } else if ("NORMAL".equals(spamLevel)) {
                    spamIcon.setImageResource(DrawableIds.iconSpamNormal);
                } else if ("WARN".equals(spamLevel)) {
                    spamIcon.setImageResource(DrawableIds.iconSpamWarn);
                } else if ("ATTN".equals(spamLevel)) {
                    spamIcon.setImageResource(DrawableIds.iconSpamAttn);
                } else if ("ELSE".equals(spamLevel)) {
                    spamIcon.setImageResource(DrawableIds.iconSpamElse);
                } else if ("NONE".equals(spamLevel)) {
                    spamIcon.setImageResource(DrawableIds.iconSpamNone);
                }
            }

            // Html.fromHtml renders the markup in the description, and an empty description gives
            // empty text.
            messageText.setText(Html.fromHtml(descriptionHtml));

            // show appropriate info sections
            if (targetType.equals("CALL")) {
                // CALL shows the call info and the auto block button, SMS shows the SMS container,
                // and other types show neither.
                callInfoLayout.setVisibility(View.VISIBLE);
                autoBlockButton.setVisibility(View.VISIBLE);
            } else if (targetType.equals("SMS")) {
                smsContainer.setVisibility(View.VISIBLE);
            }

            errorLayout.setVisibility(View.GONE);
            registerErrorLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            // Each successful load re-enables voting on this screen. The guard is held only in
            // memory.
            alreadyVoted = false;

            // hide info panel
            setInfoPanelVisible(false);

            // store the result in the logs when the number has no contact name
            if (AppUtils.isEmpty(CommonUtil.lookupContactName(this, originalNumber))) {
                // For a NONE reply, the logs get an empty info and the CODE_0_ALT type along with
                // the counts, and the method returns.
                if ("NONE".equals(setState)) {
                    CallRecord record = new CallRecord();
                    record.target = originalNumber;
                    record.info = "";
                    record.likee = AppUtils.zeroIfEmpty(data.like);
                    record.dislike = AppUtils.zeroIfEmpty(data.dislike);
                    record.typeFlg = AppDataStore2.CODE_0_ALT;

                    // A second DAO on the same database. The write goes through the same
                    // connection as popupLogDao.
                    PopupLogDao logDao = new PopupLogDao(database);
                    logDao.updateCallPopupLogMainInfo(record);
                    logDao.updateSmsPopupLogType(record);
                    return;
                }

                // For SET_U or SET_N, the logs get the server name and CODE_1_ALT2. Both the call
                // log and the SMS log are updated for the number, whatever targetType is.
                if ("SET_U".equals(setState) || "SET_N".equals(setState)) {
                    CallRecord record = new CallRecord();
                    record.target = phoneNumber;
                    record.info = data.mainInfo;
                    record.likee = AppUtils.zeroIfEmpty(data.like);
                    record.dislike = AppUtils.zeroIfEmpty(data.dislike);
                    record.typeFlg = AppDataStore2.CODE_1_ALT2;

                    popupLogDao.updateCallPopupLogMainInfo(record);
                    popupLogDao.updateSmsPopupLogType(record);
                }
            }
        } catch (Exception e) {
        }
    }

    // ========== vote ==========

    private void sendVote(String type)
    {
        // An empty number stops here with a notice. lastAction is stored before the request goes
        // out because the reply handler needs it. The progress dialog is shown before the thread
        // starts and is dismissed in VoteThread's posted Runnable.
        try {
            if (AppUtils.isEmpty(phoneNumber)) {
                AppUtils.showLongToast(this, resources.getString(StringIds.msgNoNumber));
                return;
            }

            lastAction = type;

            SpamRequest request = new SpamRequest();
            request.targetU = CommonUtil.getUserKeySuffix(this);
            request.target = phoneNumber;
            request.infoType = type;

            setProgress(true);

            voteThread = new VoteThread(request);
            voteThread.start();
        } catch (Exception e) {
        }
    }

    /**
     * Follows the same pattern as LoadInfoThread for the vote call. A thrown call sets failed, and
     * the posted Runnable first closes the progress dialog, then either reports an error or hands
     * the reply to onVoteResult.
     */
    class VoteThread extends Thread
    {
        private SpamRequest request  = null;
        private SpamRequest response = null;
        private boolean     failed   = false;

        public VoteThread(SpamRequest data)
        {
            this.request = data;
        }

        @Override
        public void run()
        {
            try {
                ServerApi api = new ServerApi();
                RegionInfo config = ServerConfig.buildRegionInfo(countryCode);

                // assign response (may be null)
                response = api.voteInfo(request, config);
            } catch (Exception e) {
                failed = true;
                DebugLog.logError("WHO_LOG", e);
            } finally {
                handler.post(new Runnable() {
                    @Override
                    public void run()
                    {
                        // progress off
                        setProgress(false);

                        try {
                            if (failed) {
                                showVoteError();
                                return;
                            }

                            onVoteResult(response);
                        } catch (Exception e) {
                            DebugLog.logError("WHO_LOG", e);
                        }
                    }
                });
            }
        }
    }

    /**
     * Only a reply whose resCode is exactly SVI_001 counts. Null, empty or any other code shows
     * the vote error and leaves the counts and alreadyVoted unchanged. On success, the local count
     * for lastAction goes up by one. For example, 3 likes and 5 dislikes with LIKE become 4 and 5,
     * so the dislike pair keeps its highlight, and another vote is refused by alreadyVoted.
     */
    private void onVoteResult(SpamRequest data)
    {
        try {
            if (data == null) {
                showVoteError();
                return;
            }

            String resultCode = AppUtils.nullToEmpty(data.resCode);

            if (AppUtils.isEmpty(resultCode)) {
                showVoteError();
                return;
            }

            if (!resultCode.equals("SVI_001")) {
                showVoteError();
                return;
            }

            alreadyVoted = true;

            int likes = likeCount;
            int dislikes = dislikeCount;

            if (lastAction.equals("LIKE")) {
                likes = likes + 1;
            } else if (lastAction.equals("DISLIKE")) {
                dislikes = dislikes + 1;
            }

            likeCount = likes;
            dislikeCount = dislikes;

            // highlight higher
            likeCountText.setTextColor(resources.getColor(ColorIds.colorCountNormal));
            // Colors are reset before the comparison is redone, since the highlight may now belong
            // to the other count.
            likeLabel.setTextColor(resources.getColor(ColorIds.colorCountNormal));
            dislikeCountText.setTextColor(resources.getColor(ColorIds.colorCountNormal));
            dislikeLabel.setTextColor(resources.getColor(ColorIds.colorCountNormal));

            if (likes > dislikes) {
                likeCountText.setTextColor(resources.getColor(ColorIds.colorCountHigher));
                likeLabel.setTextColor(resources.getColor(ColorIds.colorCountHigher));
            }

            if (dislikes > likes) {
                dislikeCountText.setTextColor(resources.getColor(ColorIds.colorCountLower));
                dislikeLabel.setTextColor(resources.getColor(ColorIds.colorCountLower));
            }

            // The text is rewritten from the updated fields, so the display matches likeCount and
            // dislikeCount.
            likeCountText.setText(Integer.toString(likeCount));
            dislikeCountText.setText(Integer.toString(dislikeCount));

            // success message
            AppUtils.showLongToast(this, resources.getString(StringIds.msgVoteDone));
        } catch (Exception e) {
        }
    }

    // ========== SMS point ==========

    private void unmarkSmsPoint()
    {
        // Deletes the mark row matched by number, message text and log date, then sets isMarked
        // and the mark views to off. If the delete throws, the catch skips the view change, so the
        // screen keeps showing the mark.
        try {
            PointBlockDao pointDao = new PointBlockDao(database);
            PointItem pointItem = new PointItem();

            pointItem.number = phoneNumber;
            pointItem.text = logEntry.target;
            pointItem.date = logDate;

            pointDao.delete(pointItem);

            isMarked = false;

            markIcon.setImageResource(DrawableIds.iconPointOff);
            markText.setText(resources.getString(StringIds.pointOffLabel));
            markText.setTextColor(resources.getColor(ColorIds.colorPointOff));
        } catch (Exception e) {
        }
    }

    /**
     * Inserts a mark row that includes the contact name looked up for the number, then sets the
     * views to on. The analytics event runs after the views change inside the same try, so a
     * logging failure does not undo the mark.
     */
    private void addSmsMark()
    {
        try {
            PointBlockDao pointDao = new PointBlockDao(database);
            PointItem pointItem = new PointItem();

            pointItem.number = phoneNumber;
            pointItem.text = logEntry.target;
            pointItem.date = logDate;
            pointItem.name = CommonUtil.getContactNameByPhone(this, phoneNumber);

            pointDao.insert(pointItem);

            isMarked = true;

            markIcon.setImageResource(DrawableIds.iconPointOn);
            markText.setText(resources.getString(StringIds.pointOnLabel));
            markText.setTextColor(resources.getColor(ColorIds.colorPointOn));

            AnalyticsLogger.logEvent(this, "FN_POINTMSG_SET_INFOD");
        } catch (Exception e) {
        }
    }

    // ========== register / edit ==========

    private void showInputForm()
    {
        // Shows the register form for NONE and the edit form for SET_U or SET_N; any other
        // setState leaves both forms as they were. The input button then fades out over 500 ms
        // while resultLayout fades in over 500 ms.
        try {
            if ("NONE".equals(setState)) {
                registerLayout.setVisibility(View.VISIBLE);
                editLayout.setVisibility(View.GONE);
            } else if ("SET_U".equals(setState) || "SET_N".equals(setState)) {
                registerLayout.setVisibility(View.GONE);
                editLayout.setVisibility(View.VISIBLE);
            }

            // fade out input layout
            AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
            fadeOut.setDuration(500);

            inputLayout.setVisibility(View.GONE);
            inputLayout.setAnimation(fadeOut);

            AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
            fadeIn.setDuration(500);

            resultLayout.setVisibility(View.VISIBLE);
            resultLayout.setAnimation(fadeIn);
        } catch (Exception e) {
        }
    }

    /**
     * Undoes showInputForm. It hides the keyboard using numberInput's window token, fades
     * resultLayout out, clears all three fields and fades inputLayout back in. The success
     * handlers call it, so the entered text must be read before this runs.
     */
    private void resetInputViews()
    {
        try {
            inputManager.hideSoftInputFromWindow(numberInput.getWindowToken(), 0);

            // fade out result layout
            AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
            fadeOut.setDuration(500);

            resultLayout.setVisibility(View.GONE);
            resultLayout.setAnimation(fadeOut);

            // reset EditText fields
            numberInput.setText("");
            editNumberInput.setText("");
            nameInput.setText("");

            // fade in input layout
            AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
            fadeIn.setDuration(500);

            inputLayout.setVisibility(View.VISIBLE);
            inputLayout.setAnimation(fadeIn);
        } catch (Exception e) {
        }
    }

    // ========== validation ==========

    private void validateAndSubmit()
    {
        // Checks the entered name and then either submits it or asks for confirmation first. mode
        // comes from setState: NONE means REG, which reads numberInput, and SET_U or SET_N means
        // EDIT, which reads editNumberInput.
        try {
            // no phone number
            if (AppUtils.isEmpty(phoneNumber)) {
                AppUtils.showLongToast(this, resources.getString(StringIds.msgNoNumber));
                return;
            }

            if ("NONE".equals(setState)) {
                mode = "REG";
            } else if ("SET_U".equals(setState) || "SET_N".equals(setState)) {
                mode = "EDIT";
            }

            // get input field
            String inputStr = "";

            if (mode.equals("REG")) {
                inputStr = numberInput.getText().toString();
            } else if (mode.equals("EDIT")) {
                inputStr = editNumberInput.getText().toString();
            }

            // validate minimum input
            boolean isValid = validateInput(inputStr, 2);

            // validateInput has already shown its own toast on failure, so this method only stops.
            if (!isValid) { return; }

            // contains-check against the first word list
            String businessList = resources.getString(StringIds.businessWordList);
            String[] businessArr = businessList.split(",");
            int businessCount = businessArr.length;

            boolean isBusiness = false;

            // The loop stops at the first list word found anywhere inside the input, so a
            // substring match counts.
            for (int i = 0; i < businessCount; i++) {
                if (inputStr.contains(businessArr[i])) {
                    isBusiness = true;
                    break;
                }
            }

            // exact-match check against the second word list, spaces removed
            String exceptionList = resources.getString(StringIds.exceptionWordList);
            String[] exceptionArr = exceptionList.split(",");
            int exceptionCount = exceptionArr.length;

            boolean isException = false;
            // Only plain spaces are removed before the exact comparison; for example, a b becomes
            // ab. Case differences and other whitespace still count.
            String cleanInput = inputStr.replaceAll(" ", "");

            for (int i = 0; i < exceptionCount; i++) {
                if (cleanInput.equals(exceptionArr[i])) {
                    isException = true;
                    break;
                }
            }

            // is mobile number
            boolean isMobile = CommonUtil.isMobileNumber(this, originalNumber);

            // Order matters here: the first word list, then the second, then the mobile check on
            // originalNumber, which is the loaded number and not the typed text. Each of these
            // shows a dialog and returns. In each dialog one action only cancels and the other
            // submits; the mobile dialog's submit action goes through getForceEditListener.
            if (isBusiness) {
                dialog = new MessageDialog.MessageBuilder(
                    WhoNewInfoDetailActivity.this,
                    "",
                    resources.getString(StringIds.dialogBusinessWord),
                    resources.getString(StringIds.buttonBack),
                    resources.getString(StringIds.buttonProceed),
                    getCancelListener3(),
                    getRemoveCancelListenerB()
                ).buildMessage();
                return;
            }

            if (isException) {
                dialog = new MessageDialog.MessageBuilder(
                    WhoNewInfoDetailActivity.this,
                    "",
                    resources.getString(StringIds.dialogExceptionWord),
                    resources.getString(StringIds.buttonBack),
                    resources.getString(StringIds.buttonProceed),
                    getCancelListener3(),
                    getRemoveCancelListenerB()
                ).buildMessage();
                return;
            }

            // --- mobile number ---
            if (isMobile) {
                dialog = new MessageDialog.MessageBuilder(
                    WhoNewInfoDetailActivity.this,
                    "",
                    resources.getString(StringIds.dialogPersonalNumber),
                    resources.getString(StringIds.buttonCancel),
                    resources.getString(StringIds.buttonProceed),
                    getCancelListener3(),
                    getForceEditListener()
                ).buildMessage();
                return;
            }

            // proceed with report submission
            submitReport();
        } catch (Exception e) {
        }
    }

    /**
     * Returns true only when the text passes five checks in order, and each failure shows a toast
     * and returns false. The checks are: blank after trim, shorter than minLength, empty after
     * NumberValidator.normalize, flagged by isInvalid, and rejected by isAllowed. Length is
     * counted on the raw text, spaces included. With minLength 2, a single letter passes the blank
     * check but fails the length check, and the toast reads prefix, 2, suffix.
     */
    private boolean validateInput(String text, int minLength)
    {
        // normalize runs before the blank checks, but its result is only used from the third check
        // on.
        String cleanNumber = NumberValidator.normalize(text);

        if (AppUtils.isEmpty(text) || text.trim().length() == 0) {
            AppUtils.showLongToast(this, resources.getString(StringIds.msgInputEmpty));
            return false;
        }

        if (AppUtils.isEmpty(text) || text.length() < minLength) {
            AppUtils.showLongToast(this, resources.getString(StringIds.msgInputTooShortPrefix) + minLength + resources.getString(StringIds.msgInputTooShortSuffix));
            return false;
        }

        if (AppUtils.isEmpty(cleanNumber)) {
            AppUtils.showLongToast(this, resources.getString(StringIds.msgInputInvalid));
            return false;
        }

        if (NumberValidator.isInvalid(cleanNumber)) {
            AppUtils.showLongToast(this, resources.getString(StringIds.msgInputSpecial));
            return false;
        }

        if (!NumberValidator.isAllowed(this, cleanNumber)) {
            AppUtils.showLongToast(this, resources.getString(StringIds.msgInputNotAllowed));
            return false;
        }

        return true;
    }

    /**
     * Builds one request from the current form and starts the thread chosen by mode and setState.
     * REG starts RegisterThread, EDIT with SET_U starts EditThread, and EDIT with SET_N starts
     * EditNumberThread. target is originalNumber, and targetU is the encrypted email checked when
     * the form was opened.
     */
    private void submitReport()
    {
        try {
            // build report request
            SpamRequest request = new SpamRequest();
            request.target = originalNumber;
            request.targetU = CommonUtil.getEncryptedEmail(this);
            // info always takes numberInput, even in edit mode, where that field may be empty.
            request.info = AppUtils.nullToEmpty(numberInput.getText().toString());

            // oriInfo is the name currently on screen, so the server receives the old value
            // alongside the requested one.
            String statusValue = AppUtils.nullToEmpty(statusText.getText().toString());
            String numberValue = AppUtils.nullToEmpty(editNumberInput.getText().toString());

            // fall back to the first input when the edit input is empty
            if (AppUtils.isEmpty(numberValue)) {
                numberValue = AppUtils.nullToEmpty(numberInput.getText().toString());
            }

            String nameValue = AppUtils.nullToEmpty(nameInput.getText().toString());

            // default name when force edit and name empty
            if (AppUtils.isEmpty(nameValue) && forceEdit) {
                // The default is a fixed text that applies only on the forced personal-number
                // path; a reason typed by the user is kept.
                nameValue = "#\uac1c\uc778\uc804\ud654\ubc88\ud638 \uac80\uc218\uc694\uccad";
            }

            request.oriInfo = statusValue;
            request.reqInfo = numberValue;
            request.reqReason = nameValue;

            // mode must be set before this runs; validateAndSubmit and getForceEditListener both
            // set it first.
            if (mode.equals("REG")) {
                // start register thread
                registerThread = new RegisterThread(request);
                registerThread.start();
            } else if (mode.equals("EDIT")) {
                // start edit thread based on setState
                if ("SET_U".equals(setState)) {
                    editThread = new EditThread(request);
                    editThread.start();
                } else if ("SET_N".equals(setState)) {
                    editNumberThread = new EditNumberThread(request);
                    editNumberThread.start();
                }
            }
        } catch (Exception e) {
        }
    }

    // ========== register / edit threads ==========

    class RegisterThread extends Thread
    {
        /**
         * Runs regInfo off the UI thread and posts back through handler. The posted Runnable
         * dismisses any showing progress dialog, then reports a thrown call through
         * showRegisterError or passes the reply, even a null one, to onRegisterResult.
         */
        private SpamRequest request  = null;
        private SpamRequest response = null;
        private boolean     failed   = false;

        public RegisterThread(SpamRequest data)
        {
            this.request = data;
        }

        @Override
        public void run()
        {
            try {
                ServerApi api = new ServerApi();
                RegionInfo config = ServerConfig.buildRegionInfo(countryCode);

                response = api.regInfo(request, config);
            } catch (Exception e) {
                failed = true;
                DebugLog.logError("WHO_LOG", e);
            } finally {
                handler.post(new Runnable() {
                    @Override
                    public void run()
                    {
                        // setProgress(false) only dismisses a dialog that is showing; with none
                        // open it does nothing.
                        setProgress(false);

                        try {
                            if (failed) {
                                showRegisterError();
                                return;
                            }

                            onRegisterResult(response);
                        } catch (Exception e) {
                            DebugLog.logError("WHO_LOG", e);
                        }
                    }
                });
            }
        }
    }

    /**
     * Same flow as RegisterThread, but it calls editUserInfo. It serves SET_U, including the
     * forced personal-number path, and a thrown call goes to showEditError.
     */
    class EditThread extends Thread
    {
        private SpamRequest request  = null;
        private SpamRequest response = null;
        private boolean     failed   = false;

        public EditThread(SpamRequest data)
        {
            this.request = data;
        }

        @Override
        public void run()
        {
            try {
                ServerApi api = new ServerApi();
                RegionInfo config = ServerConfig.buildRegionInfo(countryCode);

                response = api.editUserInfo(request, config);
            } catch (Exception e) {
                failed = true;
                DebugLog.logError("WHO_LOG", e);
            } finally {
                handler.post(new Runnable() {
                    @Override
                    public void run()
                    {
                        setProgress(false);

                        try {
                            if (failed) {
                                showEditError();
                                return;
                            }

                            onEditResult(response);
                        } catch (Exception e) {
                            DebugLog.logError("WHO_LOG", e);
                        }
                    }
                });
            }
        }
    }

    /**
     * Same flow again, using editComInfo for SET_N. It shares onEditResult with EditThread, so
     * both kinds of edit end the same way.
     */
    class EditNumberThread extends Thread
    {
        private SpamRequest request  = null;
        private SpamRequest response = null;
        private boolean     failed   = false;

        public EditNumberThread(SpamRequest data)
        {
            this.request = data;
        }

        @Override
        public void run()
        {
            try {
                ServerApi api = new ServerApi();
                RegionInfo config = ServerConfig.buildRegionInfo(countryCode);

                response = api.editComInfo(request, config);
            } catch (Exception e) {
                failed = true;
                DebugLog.logError("WHO_LOG", e);
            } finally {
                handler.post(new Runnable() {
                    @Override
                    public void run()
                    {
                        setProgress(false);

                        try {
                            if (failed) {
                                showEditError();
                                return;
                            }

                            onEditResult(response);
                        } catch (Exception e) {
                            DebugLog.logError("WHO_LOG", e);
                        }
                    }
                });
            }
        }
    }

    /**
     * Two codes count as success: SRRI_001 shows the register-done notice and SRI_001 shows the
     * register-requested notice. Both put the typed name into statusText before resetInputViews
     * clears the field. Null, empty or any other code shows the register error and keeps the form
     * open.
     */
    private void onRegisterResult(SpamRequest data)
    {
        try {
            if (data == null) {
                showRegisterError();
                return;
            }

            String resultCode = AppUtils.nullToEmpty(data.resCode);

            if (AppUtils.isEmpty(resultCode)) {
                showRegisterError();
                return;
            }

            if (resultCode.equals("SRRI_001")) {
                String regName = AppUtils.nullToEmpty(numberInput.getText().toString());
                statusText.setText(regName);

                AppUtils.showLongToast(this, resources.getString(StringIds.msgRegisterDone));
                resetInputViews();
            } else if (resultCode.equals("SRI_001")) {
                String regName = AppUtils.nullToEmpty(numberInput.getText().toString());
                statusText.setText(regName);

                AppUtils.showLongToast(this, resources.getString(StringIds.msgRegisterRequested));
                resetInputViews();
            } else {
                showRegisterError();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Only SEI_001 counts as success, and any other outcome shows the register error message
     * rather than the edit one. The shown name prefers editNumberInput and falls back to
     * numberInput. In EDIT mode, a fixed line of text is appended after a newline.
     */
    private void onEditResult(SpamRequest data)
    {
        try {
            if (data == null) {
                showRegisterError();
                return;
            }

            String resultCode = AppUtils.nullToEmpty(data.resCode);

            if (AppUtils.isEmpty(resultCode)) {
                showRegisterError();
                return;
            }

            if (!resultCode.equals("SEI_001")) {
                showRegisterError();
                return;
            }

            // edit success
            String editName = AppUtils.nullToEmpty(editNumberInput.getText().toString());

            if (AppUtils.isEmpty(editName)) {
                editName = AppUtils.nullToEmpty(numberInput.getText().toString());
            }

            if (mode.equals("EDIT")) {
                editName = editName + "\n(#\uc815\ubcf4 \uad00\ub9ac\uc790 \uac80\uc218 \uc911...)";
            }

            // update status text
            statusText.setText(editName);

            // editRecord is the same object as logEntry, not a copy. The info and type set here
            // therefore also reach updateCallPopupLogByTarget below and any later read of
            // logEntry.
            CallRecord editRecord = logEntry;
            editRecord.info = editName;
            editRecord.typeFlg = AppDataStore2.CODE_1_ALT2;

            // Both the SMS log and the call log are rewritten with CODE_1_ALT2, whatever
            // targetType is.
            popupLogDao.updateSmsPopupLogType(editRecord);
            popupLogDao.updateCallPopupLogByTarget(logEntry);

            AppUtils.showLongToast(this, resources.getString(StringIds.msgRegisterDone));
            resetInputViews();
        } catch (Exception e) {
        }
    }

    // ========== loading progress ==========

    private void setProgress(boolean show)
    {
        // Shows or hides the shared progress dialog. Showing replaces the progressDialog
        // reference. If showing fails, the failure is logged at level 3 and the screen carries on
        // without a dialog.
        if (show) {
            try {
                // show loading dialog
                progressDialog = ScreenLoadProgressDialog.show(this, true, NetConfig.progressMessage);
            } catch (Exception e) {
                try {
                    DebugLog.logWithLevel("WHO_LOG", "httpSpamCountRegist ScreenLoadProgressDialog error", 3);
                } catch (Exception ex) {
                }
            }
        } else {
            try {
                // hide loading dialog
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
            }
        }
    }

    // ========== dialogs ==========

    private void showRemoveDialog()
    {
        // Asks before deleting the log entry. One action only cancels, and the other runs
        // deleteEntry through getRemoveListener.
        try {
            dialog = new MessageDialog.MessageBuilder(
                WhoNewInfoDetailActivity.this,
                "",
                resources.getString(StringIds.dialogDeleteLog),
                resources.getString(StringIds.buttonCancel),
                resources.getString(StringIds.buttonConfirm),
                getRemoveCancelListener(),
                getRemoveListener()
            ).buildMessage();
        } catch (Exception e) {
        }
    }

    /**
     * Asks before deleting every memo of the number. getCancelListener is the action that deletes,
     * and getConfirmListener only closes the dialog.
     */
    private void showConfirmDialog()
    {
        try {
            dialog = new MessageDialog.MessageBuilder(
                WhoNewInfoDetailActivity.this,
                "",
                resources.getString(StringIds.dialogDeleteAllMemos),
                resources.getString(StringIds.buttonCancel),
                resources.getString(StringIds.buttonConfirm),
                getConfirmListener(),
                getCancelListener()
            ).buildMessage();
        } catch (Exception e) {
        }
    }

    /**
     * Closes the dialog and does nothing else.
     */
    private DialogInterface.OnClickListener getConfirmListener()
    {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which)
            {
                dialogInterface.cancel();
            }
        };
    }

    /**
     * A close-only action, used by the delete-log dialog.
     */
    private DialogInterface.OnClickListener getRemoveCancelListener()
    {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which)
            {
                dialogInterface.cancel();
            }
        };
    }

    // cancels the dialog and deletes all memos of the number
    private DialogInterface.OnClickListener getCancelListener()
    {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which)
            {
                dialogInterface.cancel();
                reloadAfterDelete();
            }
        };
    }

    /**
     * Closes the dialog, then deletes the log entry and leaves the screen through deleteEntry.
     */
    private DialogInterface.OnClickListener getRemoveListener()
    {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which)
            {
                dialogInterface.cancel();
                deleteEntry();
            }
        };
    }

    /**
     * A close-only action shared by the three confirmation dialogs of validateAndSubmit.
     */
    private DialogInterface.OnClickListener getCancelListener3()
    {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which)
            {
                dialogInterface.cancel();
            }
        };
    }

    // cancels the dialog and submits the report
    private DialogInterface.OnClickListener getRemoveCancelListenerB()
    {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which)
            {
                dialogInterface.cancel();
                submitReport();
            }
        };
    }

    /**
     * Turns the report into a forced edit. mode EDIT with setState SET_U routes submitReport to
     * EditThread, and forceEdit lets an empty reason become the default text. The setState change
     * lasts for the rest of the screen, so showInputForm later shows the edit form.
     */
    private DialogInterface.OnClickListener getForceEditListener()
    {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which)
            {
                dialogInterface.cancel();
                mode = "EDIT";
                setState = "SET_U";
                forceEdit = true;
                submitReport();
            }
        };
    }

    /**
     * Dismisses any showing dialog before building the memo dialog, and passes the number, name
     * and type straight through to its builder.
     */
    private void showMemoDialog(String num, String name, String type)
    {
        try {
            // dismiss existing dialog
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            dialog = new MemoDialog.MemoDialogBuilder(
                WhoNewInfoDetailActivity.this,
                WhoNewInfoDetailActivity.this,
                num,
                name,
                type
            ).build();

        } catch (Exception e) {
        }

        // This event sits in its own try, so it is logged even when building the dialog failed.
        try {
            AnalyticsLogger.logEvent(this, "FN_MEMOREG_C_INFD");
        } catch (Exception e) {
        }
    }

    // ========== register list ==========

    private void loadEntryList()
    {
        // Rebuilds entryList from scratch: the placeholder row first, then every memo for the
        // number in DAO order. A new adapter is bound each time. For example, two stored memos
        // give three rows, so moreLayout becomes visible; with no memos, only the placeholder
        // remains.
        try {
            entryList = new ArrayList();

            // add empty entry at top
            QuadBlock emptyEntry = new QuadBlock();
            // The placeholder carries the number, a current-time first field, an empty third field
            // and a fourth field of 0. Memos added through addEntry carry 1 in the fourth field.
            emptyEntry.third = "";
            emptyEntry.fourth = "0";
            emptyEntry.second = phoneNumber;
            emptyEntry.first = CommonUtil.getCurrentMillisString();

            entryList.add(emptyEntry);

            ArrayList list = memoDao.selectMemoList(phoneNumber);

            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    QuadBlock entry = (QuadBlock) list.get(i);
                    entryList.add(entry);
                }
            }

            if (entryList != null && entryList.size() > 1) {
                moreLayout.setVisibility(View.VISIBLE);
            }

            // bind adapter
            adapter = new WhoNewMemoListAdapter(this, entryList, this);
            gridView.setAdapter(adapter);

            // bind click listener
            gridView.setOnItemClickListener(itemClickListener);

            adapter.notifyDataSetChanged();
            adapter.notifyDataSetInvalidated();
        } catch (Exception e) {
        }
    }

    /**
     * Row 0 opens the memo dialog in REG mode with empty values. Any other row stores its first
     * field in selectedNumber and opens the dialog in INFO mode, using the row's third field as
     * the name. selectedNumber is then the key used by updateSelectedEntry and reloadAfterRemove.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView adapterView, View view, int index, long id)
        {
            try {
                if (index == 0) {
                    // first row: register new memo
                    showMemoDialog("", "", "REG");
                    return;
                }

                QuadBlock item = adapter.getItem(index);

                selectedNumber = item.first;
                String itemName = AppUtils.nullToEmpty(item.third);

                showMemoDialog(selectedNumber, itemName, "INFO");
            } catch (Exception e) {
                // Errors are logged instead of thrown, so the analytics event below still runs.
                DebugLog.logWithLevel("WHO_LOG", e.toString(), 3);
            }

            try {
                AnalyticsLogger.logEvent(WhoNewInfoDetailActivity.this, "CALLLIST_CLICK_VIEW");
            } catch (Exception e) {
            }
        }
    };

    // ========== edit result callback ==========

    public void updateSelectedEntry(String newNote)
    {
        // Updates the memo keyed by selectedNumber. Only a true result from the DAO leads to the
        // notice, the grid reload and closing the dialog; a false result leaves the dialog open
        // with no message.
        try {
            if (memoDao.updateMemo(selectedNumber, newNote)) {
                AppUtils.showLongToast(this, resources.getString(StringIds.msgMemoUpdated));
                loadEntryList();

                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        } catch (Exception e) {
        }
    }

    // ========== memo callbacks ==========

    public void addEntry(String phone, String note)
    {
        // Stores the phone argument in the third field and the note in the first, with the
        // screen's number in the second and 1 in the fourth. On success the grid reloads, the
        // toast shows and the dialog closes. The analytics event is logged either way.
        try {
            QuadBlock newEntry = new QuadBlock();
            newEntry.third = phone;
            newEntry.fourth = "1";
            newEntry.second = phoneNumber;
            newEntry.first = note;

            if (memoDao.insertMemo(newEntry)) {
                loadEntryList();
                AppUtils.showLongToast(this, resources.getString(StringIds.msgMemoAdded));

                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        } catch (Exception e) {
        }

        try {
            AnalyticsLogger.logEvent(this, "FN_MEMOREG_DONE_INFD");
        } catch (Exception e) {
        }
    }

    /**
     * Deletes every memo stored for phoneNumber; after the reload only the placeholder row
     * remains.
     */
    public void reloadAfterDelete()
    {
        try {
            if (memoDao.deleteMemoByTarget(phoneNumber)) {
                loadEntryList();

                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Deletes the single memo keyed by selectedNumber, so a memo row must have been tapped first.
     */
    public void reloadAfterRemove()
    {
        try {
            if (memoDao.deleteMemoByDate(selectedNumber)) {
                loadEntryList();

                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        } catch (Exception e) {
        }
    }

    // ========== helpers ==========

    private void deleteEntry()
    {
        // Deletes the popup log row by its own logDate and returns to the matching list. Only CALL
        // and SMS act; any other type does nothing.
        try {
            if (targetType.equals("CALL")) {
                popupLogDao.deleteCallPopupLogByDate(logEntry.logDate);
                AppUtils.showLongToast(this, resources.getString(StringIds.msgLogDeleted));

                Intent intent = new Intent(this, WhoNewCallListActivity.class);
                startActivity(intent);
                ActivityTransitions.slideInTransition(this);
                finish();
            } else if (targetType.equals("SMS")) {
                popupLogDao.deleteSmsPopupLogByDate(logEntry.logDate);
                AppUtils.showLongToast(this, resources.getString(StringIds.msgLogDeleted));

                Intent intent = new Intent(this, WhoNewSmsListActivity.class);
                startActivity(intent);
                ActivityTransitions.slideInTransition(this);
                finish();
            }
        } catch (Exception e) {
        }
    }

    // ========== thread results UI ==========

    private void setInfoPanelVisible(boolean visible)
    {
        // infoPanel is only bound for unregistered entries, so the null check makes this a no-op
        // on the registered layout. Showing fades the panel in over 500 ms, while hiding is
        // immediate.
        try {
            if (infoPanel == null) { return; }

            if (visible) {
                AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
                fadeIn.setDuration(500);

                infoPanel.setVisibility(View.VISIBLE);
                infoPanel.setAnimation(fadeIn);
            } else {
                infoPanel.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Used both for register failures and for edit replies that are not SEI_001.
     */
    private void showRegisterError()
    {
        try {
            AppUtils.showLongToast(this, resources.getString(StringIds.msgRegisterFailed));
        } catch (Exception e) {
        }
    }

    /**
     * Reached only when an edit call throws.
     */
    private void showEditError()
    {
        try {
            AppUtils.showLongToast(this, resources.getString(StringIds.msgEditFailed));
        } catch (Exception e) {
        }
    }

    /**
     * Shared by a thrown vote call and by any reply without SVI_001.
     */
    private void showVoteError()
    {
        try {
            AppUtils.showLongToast(this, resources.getString(StringIds.msgVoteFailed));
        } catch (Exception e) {
        }
    }

    /**
     * Shown when either vote button is tapped after a successful vote on this screen.
     */
    private void showAlreadyLikedMessage()
    {
        AppUtils.showLongToast(this, resources.getString(StringIds.msgAlreadyVoted));
    }

    /**
     * The helper is closed before the database, and both fields are set to null so a second call
     * does nothing.
     */
    private void closeDbResources()
    {
        if (dbHelper != null) {
            dbHelper.close();
            dbHelper = null;
        }

        if (database != null) {
            database.close();
            database = null;
        }
    }

    /**
     * Each dismiss is guarded by isShowing. A single try covers both, so an exception from the
     * first dismiss skips the second.
     */
    private void dismissDialogs()
    {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Replaces the default back behaviour. Instead of returning to whatever started this screen,
     * it opens the list for targetType, or search for any other type, and then finishes.
     */
    @Override
    public void onBackPressed()
    {
        if (targetType.equals("CALL")) {
            Intent intent = new Intent(this, WhoNewCallListActivity.class);
            startActivity(intent);
            ActivityTransitions.slideInTransition(this);
            finish();
        } else if (targetType.equals("SMS")) {
            Intent intent = new Intent(this, WhoNewSmsListActivity.class);
            startActivity(intent);
            ActivityTransitions.slideInTransition(this);
            finish();
        } else {
            Intent intent = new Intent(this, WhoNewSearchActivity.class);
            startActivity(intent);
            ActivityTransitions.slideInTransition(this);
            finish();
        }
    }

}
