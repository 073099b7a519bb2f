/*
 * Shows everything known about one phone number, read from a DetailInfo in the starting intent,
 * and lets the user call, text, block, vote on, report, annotate or mark it as important. onCreate
 * runs loadIntentData, which copies the DetailInfo into fields and opens the local database and
 * DAOs, then bindViews, which fills the views from those fields, picks icons and sets the click
 * handlers. Server requests run on one-shot Thread subclasses that post their outcome through the
 * shared handler to a handle...Result method, which hides the loading dialog and updates the
 * screen on the main thread. Local changes go through the DAOs on one shared SQLiteDatabase and
 * are announced as ListChangedEvent posts on the default EventBus. Several public methods, such as
 * registerMemo, renameMemo, removeMemoRecord, startRegisterRequest and finishWithResult, are not
 * called within this class, while MemoDialog, EndPopupDialog and SelectNumberDialog are each
 * handed this activity.
 */
package com.cyvelix.evine.who.newactivity.whonewmainacitivty.activity;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CallLog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Patterns;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.WindowCompat;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;

import account.AccountEntry;
import account.AccountResult;

import adapter.AccountAdapter;

import com.cyvelix.evine.who.newactivity.whonewinfodetailactivity.adapter.WhoNewMemoListAdapter;

import ad.publicdata.ServerApi;
import ad.publicdata.PublicAdClient;
import scoreIcon3.PublicData;
import scoreIcon3.SpamRequest;

import app.config.ServerConfig;

import app.core.AdConfig;
import app.core.AnalyticsLogger;
import app.core.AppDataStore2;
import app.core.CommonUtil;
import app.core.NetConfig;
import app.core.WindowInsetsHelper;

import app.dao.MemoDao;
import app.dao.PopupLogDao;
import app.dao.TelBlockListDao;
import app.dao.UserAccountDao;

import app.db.WhoDatabaseHelper;

import detail.DetailInfo;

import dialog.EndPopupDialog;

import app.dialog.MessageDialog;
import app.dialog.SelectNumberDialog;

import event.ListChangedEvent;

import app.callline.AccountCheckService;

import com.cyvelix.evine.who.evainlib.customdialog.ScreenLoadProgressDialog;

import memo.MemoDialog;

import app.model.AccountInfo;
import app.model.CallRecord;
import app.model.QuadBlock;
import app.model.QuadRecord;

import spamPerTextB.PointItem;

import spamPerCountView.PointBlockDao;

import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;
import app.res.StringIds;
import app.res.ViewIds;

import PhoneCodeData.RegionInfo;

import app.util2.ActivityTransitions;
import app.util2.AppUtils;
import app.util2.DebugLog;
import app.util2.PhoneUtils;

import app.validate.NumberValidator;
import org.greenrobot.eventbus.EventBus;

/**
 * Most methods wrap their body in a try block that ignores exceptions, so a failure partway
 * through leaves the earlier steps applied, skips the rest and shows no message; check the order
 * of steps before moving any of them.
 */
public class WhoNewNumDetail extends Activity {

    /**
     * Suffix for durations that loadCallLogStats leaves in seconds, which are those of 60 seconds
     * or less; longer durations are divided into whole minutes and get a minute suffix instead.
     */
    private static final String UNIT_SECOND = "초";

    /**
     * context, resources and handler are assigned at the start of loadIntentData, before the
     * intent is read, so they are set even when the activity finishes for a missing DetailInfo.
     */
    private Context context;
    /**
     * The DetailInfo from the INFOVO extra; loadIntentData copies its fields into the strings
     * below and nothing reads it afterwards.
     */
    private DetailInfo infoVo;
    private InputMethodManager inputMethodManager;
    private Resources resources = null;
    /**
     * Created on the main thread in loadIntentData, so each request thread posts its result here
     * and the result handlers run on the UI thread; hideKeyboard also posts through it.
     */
    private Handler handler = null;
    private FirebaseAnalytics analytics;
    /**
     * Read once from CommonUtil.getCountryCode and passed to ServerConfig.buildRegionInfo by the
     * request threads; RegisterThread reads the country code again instead of using this field.
     */
    private String countryCode = "";

    /**
     * True when actionMode is SET_U or SET_N, and set again after a successful register or edit;
     * it switches the input labels to edit wording and makes sendNumberInfo choose an edit thread
     * instead of NumberRegisterThread.
     */
    private boolean isModifyMode = false;
    /**
     * True only when serviceType equals AppDataStore2.CODE_3_ALT; bindViews then hides the block,
     * score and memo-input sections and shows the local memo grid and call log figures instead.
     */
    private boolean isSpecialType;
    private boolean isChecked = false;
    private boolean isVotedCheck = false;
    /**
     * Whether this SMS is in the important store; read from AppDataStore2.isImportantSms in
     * bindViews and flipped by registerMemoImportant and removeImportantText, which the important
     * button chooses between.
     */
    private boolean isImportant;
    /**
     * Set after the server accepts a vote and never cleared, so submitVote refuses a second like
     * or dislike, in either direction, for as long as this activity lives.
     */
    private boolean isVoted = false;
    /**
     * Set only by personalRegisterConfirmListener before it calls sendNumberInfo; it is never
     * cleared, so later sends from this screen also stay off the NumberRegisterThread path.
     */
    private boolean isPersonalRequested = false;
    /**
     * One-time guard for the intro animations. onGlobalLayout starts all four of them and
     * onWindowFocusChanged only the scroll, so whichever callback runs first decides which
     * animations play.
     */
    private boolean isLayoutDone = false;

    /**
     * Copied from DetailInfo in loadIntentData. likeCount and dislikeCount are later parsed with
     * Integer.parseInt in handleVoteResult; mainInfo may be replaced by a fallback text in
     * bindViews.
     */
    private String mainInfo, callType, contactName, callTimestamp, sourceInfo,likeCount, dislikeCount;
    /**
     * rankValue is parsed by updateRankIcon; riskLevel picks the risk and status icons and, when
     * it is NONE, switches the screen to the empty score state.
     */
    private String riskLevel, lastCallInfo, extraKey, descriptionValue, extraInfo2, extraInfo3, extraInfo4, rankValue;
    /**
     * risk2Value and scoreValue are formatted with AppUtils.formatNumber for display, while
     * scoreLabel is shown as it stands.
     */
    private String risk2Value, scoreValue, scoreLabel,serviceType,actionMode;
    /**
     * spIdx drives the score icon, the count animation end value and the empty score state, and is
     * passed on to WhoNewNumAiDetail; targetNumber is the number the requests and the block, memo
     * and important-store calls work on.
     */
    private String spIdx,targetNumber,serviceName,photoUrl;

    private ScrollView scrollView;
    /**
     * Filled only by loadCallLogStats: this view gets the total duration, callDurationText the
     * outgoing duration and smsCountText the incoming duration, each with its own second or minute
     * suffix.
     */
    private TextView callMinutesText;
    private TextView callDurationText;
    private TextView smsCountText;
    /**
     * Also filled only by loadCallLogStats: callCountText gets incoming plus outgoing entries,
     * missedCallText the outgoing entries and answerCountText the incoming entries.
     */
    private TextView callCountText;
    private TextView missedCallText;
    private TextView answerCountText;
    /**
     * Shows mainInfo, or after a server response the entered text, with enableMarquee called after
     * each change so a long headline can scroll.
     */
    private TextView numberText;
    /**
     * Shows the target number as formatted by CommonUtil.formatPhoneNumber.
     */
    private TextView regionText;
    private TextView descriptionText;
    private ImageView statusIcon;
    private TextView dateText;
    private TextView timeText;
    private TextView noInfoText;
    private TextView emptyStateText;
    private TextView subInfoText;
    private LinearLayout blockButton;
    private ImageView blockStatusIcon;
    private ImageView likeIcon;
    private ImageView dislikeIcon;
    private LinearLayout likeButton;
    private LinearLayout dislikeButton;
    private TextView likeCountText;
    private TextView dislikeCountText;
    private TextView likeCountLabel;
    private TextView dislikeLabel;
    /**
     * suspectLabel, suspectButton and blockIcon together show the suspect report state;
     * handleSuspectResult switches their colour, background and icon between the on and off
     * resources.
     */
    private TextView suspectLabel;
    private LinearLayout suspectButton;
    private EditText memoInput;
    private LinearLayout memoSubmitButton;
    private TextView editButtonText;
    private ImageView riskIcon;
    private ImageView rankIcon;
    private TextView scoreText;
    private TextView scoreDescText;
    private TextView riskText;
    private LinearLayout scoreLayout;
    private LinearLayout infoLayout1;
    private LinearLayout memoLayout1;
    private LinearLayout aiLayout2;
    private LinearLayout infoLayout2;
    private LinearLayout importantLayout;
    private TextView importantText;
    private ImageView importantIcon;
    private View spacerView;
    private ImageView scoreIcon;
    private TextView animatedCountText;
    private ImageView alertIconLeft;
    private ImageView alertIconRight;
    private ImageView photoImage;
    private ImageView photoImage2;
    /**
     * These run without end once started in startAlphaAnimations, so onDestroy cancels and clears
     * both.
     */
    private ObjectAnimator alphaAnimatorLeft;
    private ObjectAnimator alphaAnimatorRight;
    /**
     * Start and end of the count animation on animatedCountText; the end is spIdx parsed in
     * loadIntentData and stays 0 if that parse never ran.
     */
    private int animStartValue = 0;
    private int animEndValue = 0;
    /**
     * Duration in milliseconds for the count animation only; the alpha, rotate and scroll
     * animators use their own fixed durations.
     */
    private long animDuration = 1000L;
    /**
     * Holds only the latest loading dialog: showLoading(true) replaces the reference each time,
     * and showLoading(false) and onDestroy dismiss the one held here.
     */
    private ScreenLoadProgressDialog loadingDialog = null;
    private TextView titleText;
    private LinearLayout moreInfoLayout;
    private LinearLayout smsButton;
    private LinearLayout callButton;
    private LinearLayout backLayout;
    private LinearLayout memoRequestContainer;
    private TextView reportLabel;
    private TextView modifyButtonText;
    private LinearLayout extraInfoLayout;
    private LinearLayout secondaryInfoLayout;
    private ImageView blockIcon;
    private LinearLayout setNumberLayout;
    private TextView memoText;
    private LinearLayout memoRequestLayout;
    private LinearLayout imageLayout;
    private LinearLayout aiLayout;
    private LinearLayout aiDetailLayout;
    private LinearLayout gridContainer;
    private GridView gridView;
    private LinearLayout optionLayout;

    /*------------------------------Dialogs---------------------------*/
    private Dialog currentDialog;
    /**
     * Account selection dialog from showAccountPicker; RegisterThread dismisses it when its
     * request finishes, and onDestroy dismisses it if still showing. currentDialog holds whichever
     * message, memo or end dialog was built last.
     */
    private Dialog accountDialog = null;

    /*------------------------------Thread----------------------------*/
    private SuspectCheckThread suspectThread;
    /**
     * Each field keeps only the most recent thread of its kind. Starting a new request replaces
     * the reference without waiting for or stopping the old thread, and the old result still
     * arrives later through handler.
     */
    private VoteThread voteThread;
    private NumberRegisterThread numberRegisterThreadRef;
    private NumberModifyThread numberModifyThreadRef;
    private NumberEditThread numberEditThreadRef;
    private PublicRequestThread publicRequestThread;
    private RegisterThread registerThread;

    /* =================================================================================== *
     *                          프로퍼티
     * =================================================================================== */

    private WhoDatabaseHelper dbHelper = null;
    /**
     * One connection obtained from WhoDatabaseHelper in loadIntentData; the DAOs below and the
     * PopupLogDao and PointBlockDao objects created inside methods all work on it.
     */
    private SQLiteDatabase database = null;
    private TelBlockListDao telBlockListDao = null;
    private MemoDao memoDao = null;
    private PopupLogDao popupLogDao = null;
    private UserAccountDao userAccountDao = null;
    /**
     * Replaced in loadIntentData by a new AccountInfo and, when exactly one stored account exists,
     * by that row; saveAccount later copies a freshly joined account into it field by field.
     */
    private AccountInfo currentAccount = null;
    /**
     * Copy of currentAccount.accFlag; it starts as "0", and onAccountJoined reports a missing
     * account only when there is no join result and it still equals "0".
     */
    private String ownerKey = "0";
    /**
     * Email the RegisterThread sends to AccountCheckService; loadCurrentAccount fills it from the
     * stored account and startRegisterRequest overwrites it with the picked email.
     */
    private String pendingEmail = "";
    /**
     * Email address to AccountEntry, built by getAccountMap from the device accounts; because it
     * is keyed by email, an address found on two accounts appears once.
     */
    private HashMap accountMap = new HashMap<>();
    /**
     * Rebuilt empty by getAccountMap and refilled from accountMap by showAccountPicker each time
     * the picker opens, so it holds only the current map's entries.
     */
    private ArrayList accountList = null;
    /**
     * Written by RegisterThread on its worker thread and read by onAccountJoined after the handler
     * post; a null value there means there is no join result to save.
     */
    private AccountResult registerResult = null;

    /**
     * Empty when no report is active. requestSuspect sets it to "1" for CALL or SCH and "2"
     * otherwise, then moves "1" to "3" and "2" to "4" on the next tap; handleSuspectResult and
     * clearFailedSuspectFlag set it back to empty.
     */
    private String suspectFlag = "";
    /**
     * Text being sent, captured from memoInput by checkAndRegisterInfo or submitMemo; the result
     * handlers show it on numberText and write it to the popup logs, so changing it while a
     * request runs changes what the handler shows.
     */
    private String inputText = "";
    /**
     * Holds the first field of the memo entry last tapped in the grid; removeMemoRecord passes it
     * to deleteMemoByDate and renameMemo to updateMemo.
     */
    private String selectedNumber = "";
    /**
     * LIKE or DISLIKE from the last submitVote; handleVoteResult reads it to decide which count to
     * raise.
     */
    private String voteType = "";

    /**
     * memoList starts with a placeholder entry at position 0 followed by the stored memos for
     * targetNumber; refreshMemoList builds a new list and a new adapter each time.
     */
    private WhoNewMemoListAdapter memoAdapter;
    private ArrayList memoList;

    /**
     * Tapping position 0, the placeholder, opens the memo dialog in REG mode with no number; any
     * other position opens it in INFO mode for that entry and records the entry's first field in
     * selectedNumber.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                if (position == 0) {
                    showInfoDialog("", "", "REG");
                    return;
                }
                QuadBlock item = memoAdapter.getItem(position);
                selectedNumber = item.first;
                // A stored memo with a null third field is shown as an empty string.
                String memo = AppUtils.nullToEmpty(item.third);
                showInfoDialog(selectedNumber, memo, "INFO");
            } catch (Exception e) {
                DebugLog.log("WHO_LOG", e.toString(), 3);
            }
            // The analytics event is logged for every tap, including the placeholder and taps
            // whose dialog failed to open.
            try {
                AnalyticsLogger.logEvent(context, "CALLLIST_CLICK_VIEW");
            } catch (Exception ignored) {}
        }
    };

    /* =================================================================================== *
     *                          라이프사이클 이벤트 오버라이드
     * =================================================================================== */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs only the scroll animation, and only if onGlobalLayout has not already run the
        // intro; setting isLayoutDone afterwards keeps either callback from starting it twice.
        if (hasFocus && !isLayoutDone) {
            startScrollAnimation();
            isLayoutDone = true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the inset helper and bindViews, since both look up views
        // with findViewById.
        setContentView(LayoutIds.layoutWhoNewNumDetail);
        // Firebase Analytics 초기화
        try {
            analytics = FirebaseAnalytics.getInstance(this);
        } catch (Exception ignored) {
        }
        // From API level 35 the window is laid out edge to edge, so the root, top and bottom views
        // are padded by WindowInsetsHelper instead of by the system.
        if (Build.VERSION.SDK_INT >= 35) {
            WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
            WindowInsetsHelper.applyWindowInsets(
                    findViewById(ResourceIds.insetRootView),
                    findViewById(ResourceIds.insetTopView),
                    findViewById(ResourceIds.insetBottomView)
            );
        }
        // loadIntentData must run before bindViews because bindViews reads the fields it sets.
        // When the intent carries no DetailInfo, finish() is called but bindViews still runs, and
        // a failure from the unset fields ends in its catch.
        loadIntentData(); // 인텐트 데이터를 로컬 변수에 담고
        bindViews();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Infinite animators are cancelled and showing dialogs dismissed here, since a dialog
        // still showing when its activity is destroyed leaks its window.
        super.onDestroy();
        // 애니메이션 중지
        if (alphaAnimatorLeft != null) {
            alphaAnimatorLeft.cancel();
            alphaAnimatorLeft = null;
        }
        if (alphaAnimatorRight != null) {
            alphaAnimatorRight.cancel();
            alphaAnimatorRight = null;
        }

        // 로딩 다이얼로그 해제
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        // 현재 다이얼로그 해제
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
            currentDialog = null;
        }

        // 계정 다이얼로그 해제
        if (accountDialog != null && accountDialog.isShowing()) {
            accountDialog.dismiss();
            accountDialog = null;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    } // onStart End

    @Override
    public void onStop() {
        super.onStop();
    } // onStop End

    /* =================================================================================== *
     *                          커스텀 메소드 선언
     * =================================================================================== */

    private DialogInterface.OnClickListener memoDeleteCancelListener() {
        // The cancel listeners only close their dialog; the confirm listeners below close it and
        // then run their action, and each factory returns a new listener per call.
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        };
    }

    private DialogInterface.OnClickListener historyDeleteCancelListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        };
    }

    private DialogInterface.OnClickListener memoDeleteConfirmListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming the delete-all dialog removes every memo stored for targetNumber
                // through deleteRegisteredNumber.
                dialog.cancel();
                deleteRegisteredNumber();
            }
        };
    }

    private DialogInterface.OnClickListener historyDeleteConfirmListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming removes this popup log entry and then finishes the activity, through
                // deleteHistoryRecord.
                dialog.cancel();
                deleteHistoryRecord();
            }
        };
    }

    private DialogInterface.OnClickListener registerCancelListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        };
    }

    private DialogInterface.OnClickListener registerConfirmListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                // Register anyway: sends with isPersonalRequested left as it is, so a
                // forbidden-word confirm goes down the normal register or edit path.
                sendNumberInfo();
            }
        };
    }

    private DialogInterface.OnClickListener personalRegisterConfirmListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                // The flag is set before sending so sendNumberInfo adds the personal-review reason
                // and avoids NumberRegisterThread.
                isPersonalRequested = true;
                sendNumberInfo();
            }
        };
    }

    private void loadIntentData() {
        // Any exception ends the whole method silently, so the order matters: resources, context,
        // handler and the DAOs come first, then the DetailInfo fields, and last the keyboard
        // manager and account state.
        try {
            resources = getResources();
            context = this;
            handler = new Handler();
            // The country code is read once here and shared by the request threads through
            // countryCode.
            countryCode = CommonUtil.getCountryCode(this);
            dbHelper = new WhoDatabaseHelper(context, 1);
            database = dbHelper.getDatabase();
            telBlockListDao = new TelBlockListDao(database);
            memoDao = new MemoDao(database);
            popupLogDao = new PopupLogDao(database);
            Intent intent = getIntent();
            // The detail data arrives as a Serializable extra under INFOVO. Without it the
            // activity finishes and returns at once, leaving every field after this point unset.
            infoVo = (DetailInfo) intent.getSerializableExtra("INFOVO");
            if (infoVo == null) {
                finish();
                return;
            }
            targetNumber = infoVo.getTargetNumber();
            callType = infoVo.getCallType();
            serviceType = infoVo.getServiceType();
            sourceInfo = infoVo.getSourceInfo();
            mainInfo = infoVo.getMainInfo();
            actionMode = infoVo.getActionMode();
            // Values passed through zeroIfEmpty are later parsed as integers by handleVoteResult,
            // updateRankIcon and updateScoreIcon.
            likeCount = AppUtils.zeroIfEmpty(infoVo.getLikeCount());
            dislikeCount = AppUtils.zeroIfEmpty(infoVo.getDislikeCount());
            riskLevel = infoVo.getRiskLevel();
            lastCallInfo = infoVo.getLastCallInfo();
            extraKey = infoVo.getExtraKey();
            descriptionValue = infoVo.getDescriptionValue();
            extraInfo2 = infoVo.getExtraInfo2();
            extraInfo3 = infoVo.getExtraInfo3();
            extraInfo4 = infoVo.getExtraInfo4();
            rankValue = AppUtils.zeroIfEmpty(infoVo.getRankValue());
            risk2Value = AppUtils.zeroIfEmpty(infoVo.getRisk2Value());
            scoreValue = AppUtils.zeroIfEmpty(infoVo.getScoreValue());
            scoreLabel = AppUtils.zeroIfEmpty(infoVo.getScoreLabel());
            spIdx = AppUtils.zeroIfEmpty(infoVo.getSpIdx());
            callTimestamp = infoVo.getCallTimestamp();
            contactName = infoVo.getContactName();
            serviceName = infoVo.getServiceName();
            photoUrl = infoVo.getPhotoUrl();

            // Special type is set only when serviceType is non-empty and equals
            // AppDataStore2.CODE_3_ALT; otherwise the field keeps its default of false.
            if (AppUtils.isNotEmpty(serviceType) && AppDataStore2.CODE_3_ALT.equals(serviceType)) {
                isSpecialType = true;
            }
            // spIdx has passed through zeroIfEmpty. A non-numeric value throws here, and the catch
            // skips the rest of this method, leaving inputMethodManager, userAccountDao and
            // currentAccount unset.
            animEndValue = Integer.parseInt(spIdx);
            // Only actionMode SET_U or SET_N starts the screen in modify mode; any other value,
            // including SET_P and NONE, leaves it off.
            if (AppUtils.isNotEmpty(actionMode) && (actionMode.equals("SET_U") || actionMode.equals("SET_N"))) {
                isModifyMode = true;
            }
            inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            userAccountDao = new UserAccountDao(database);
            currentAccount = new AccountInfo();
            // loadCurrentAccount needs userAccountDao and currentAccount set first, and it also
            // builds accountMap from the device accounts.
            loadCurrentAccount();


        } catch (Exception ignored) {
        }
    }

    private void bindViews() {
        try {

            // Back only finishes the activity; no result is set on this path.
            backLayout = (LinearLayout) findViewById(ResourceIds.backLayout);
            backLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            titleText = (TextView) findViewById(ResourceIds.titleText);
            scrollView = (ScrollView) findViewById(ResourceIds.scrollView);
            scoreIcon = (ImageView) findViewById(ResourceIds.scoreIcon);
            animatedCountText = (TextView) findViewById(ResourceIds.animatedCountText);
            alertIconLeft = (ImageView) findViewById(ResourceIds.alertIconLeft);
            alertIconRight = (ImageView) findViewById(ResourceIds.alertIconRight);
            numberText = (TextView) findViewById(ResourceIds.numberText);
            regionText = (TextView) findViewById(ResourceIds.regionText);
            likeCountText = (TextView) findViewById(ResourceIds.likeCountText);
            dislikeCountText = (TextView) findViewById(ResourceIds.dislikeCountText);
            blockButton = (LinearLayout) findViewById(ResourceIds.blockButton);
            blockStatusIcon = (ImageView) findViewById(ResourceIds.blockStatusIcon);
            likeButton = (LinearLayout) findViewById(ResourceIds.likeButton);
            dislikeButton = (LinearLayout) findViewById(ResourceIds.dislikeButton);
            suspectButton = (LinearLayout) findViewById(ResourceIds.suspectButton);
            likeCountLabel = (TextView) findViewById(ResourceIds.likeCountLabel);
            dislikeLabel = (TextView) findViewById(ResourceIds.dislikeLabel);
            suspectLabel = (TextView) findViewById(ResourceIds.suspectLabel);
            memoInput = (EditText) findViewById(ResourceIds.memoInput);
            memoSubmitButton = (LinearLayout) findViewById(ResourceIds.memoSubmitButton);
            editButtonText = (TextView) findViewById(ResourceIds.editButtonText);
            riskIcon = (ImageView) findViewById(ResourceIds.riskIcon);
            rankIcon = (ImageView) findViewById(ResourceIds.rankIcon);
            scoreText = (TextView) findViewById(ResourceIds.scoreText);
            riskText = (TextView) findViewById(ResourceIds.riskText);
            scoreDescText = (TextView) findViewById(ResourceIds.scoreDescText);
            descriptionText = (TextView) findViewById(ResourceIds.descriptionText);
            statusIcon = (ImageView) findViewById(ResourceIds.statusIcon);
            scoreLayout = (LinearLayout) findViewById(ResourceIds.scoreLayout);
            infoLayout1 = (LinearLayout) findViewById(ResourceIds.infoLayout1);
            memoLayout1 = (LinearLayout) findViewById(ResourceIds.memoLayout1);
            aiLayout2 = (LinearLayout) findViewById(ResourceIds.aiLayout2);
            infoLayout2 = (LinearLayout) findViewById(ResourceIds.infoLayout2);
            spacerView = (View) findViewById(ResourceIds.spacerView);
            callMinutesText = (TextView) findViewById(ResourceIds.callMinutesText);
            callDurationText = (TextView) findViewById(ResourceIds.callDurationText);
            smsCountText = (TextView) findViewById(ResourceIds.smsCountText);
            callCountText = (TextView) findViewById(ResourceIds.callCountText);
            missedCallText = (TextView) findViewById(ResourceIds.missedCallText);
            answerCountText = (TextView) findViewById(ResourceIds.answerCountText);
            memoRequestContainer = (LinearLayout) findViewById(ResourceIds.memoRequestContainer);
            reportLabel = (TextView) findViewById(ResourceIds.reportLabel);
            modifyButtonText = (TextView) findViewById(ResourceIds.modifyButtonText);
            importantLayout = (LinearLayout) findViewById(ResourceIds.importantLayout);
            importantText = (TextView) findViewById(ResourceIds.importantText);
            importantIcon = (ImageView) findViewById(ResourceIds.importantIcon);
            dateText = (TextView) findViewById(ResourceIds.dateText);
            timeText = (TextView) findViewById(ResourceIds.timeText);
            noInfoText = (TextView) findViewById(ResourceIds.noInfoText);
            emptyStateText = (TextView) findViewById(ResourceIds.emptyStateText);
            extraInfoLayout = (LinearLayout) findViewById(ResourceIds.extraInfoLayout);
            subInfoText = (TextView) findViewById(ResourceIds.subInfoText);
            secondaryInfoLayout = (LinearLayout) findViewById(ResourceIds.secondaryInfoLayout);
            blockIcon = (ImageView) findViewById(ResourceIds.blockIcon);
            likeIcon = (ImageView) findViewById(ResourceIds.likeIcon);
            dislikeIcon = (ImageView) findViewById(ResourceIds.dislikeIcon);
            setNumberLayout = (LinearLayout) findViewById(ResourceIds.setNumberLayout);
            memoText = (TextView) findViewById(ResourceIds.memoText);
            memoRequestLayout = (LinearLayout) findViewById(ResourceIds.memoRequestLayout);


            imageLayout = (LinearLayout) findViewById(ResourceIds.imageLayout);
            photoImage = (ImageView) findViewById(ResourceIds.photoImage);
            photoImage2 = (ImageView) findViewById(ResourceIds.photoImage2);
            aiLayout = (LinearLayout) findViewById(ResourceIds.aiLayout);
            aiDetailLayout = (LinearLayout) findViewById(ResourceIds.aiDetailLayout);
            callButton = (LinearLayout) findViewById(ResourceIds.callButton);
            // Call and SMS share one shape: a double-tap guard, a toast when there is no number,
            // then the action and an analytics event. The event is logged only when a number was
            // present, because the empty branch returns first.
            callButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppUtils.isDoubleClick() == false) {
                        if (AppUtils.isEmpty(targetNumber)) {
                            AppUtils.showLongToast(WhoNewNumDetail.this, resources.getString(ResourceIds2.msgNoNumber));
                            return;
                        } else {
                            PhoneUtils.dialFromActivity(WhoNewNumDetail.this, targetNumber);
                        }
                        try {
                            AnalyticsLogger.logEvent(WhoNewNumDetail.this, "DETAIL_CALL_CLICK");
                        } catch (Exception ignored) {}
                    }
                } // fun onClick
            });
            smsButton = (LinearLayout) findViewById(ResourceIds.smsButton);
            smsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppUtils.isDoubleClick() == false) {
                        if (AppUtils.isEmpty(targetNumber)) {
                            AppUtils.showLongToast(WhoNewNumDetail.this, resources.getString(ResourceIds2.msgNoNumber));
                            return;
                        } else {
                            PhoneUtils.sendSms(WhoNewNumDetail.this, targetNumber);
                            // SMS additionally plays the slide-out transition after
                            // PhoneUtils.sendSms.
                            ActivityTransitions.slideOutTransition(WhoNewNumDetail.this);
                        }
                        try {
                            AnalyticsLogger.logEvent(WhoNewNumDetail.this, "DETAIL_SMS_CLICK");
                        } catch (Exception ignored) {}
                    }
                } // fun onClick
            });
            moreInfoLayout = (LinearLayout) findViewById(ResourceIds.moreInfoLayout);
            moreInfoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The more-info row opens the delete-history confirmation; it is hidden for
                    // SCH, so only CALL and SMS reach deleteHistoryRecord through it.
                    if (AppUtils.isDoubleClick() == true) {
                        return;
                    } else {
                        showUnlinkDialog();
                    }
                } // fun onClick
            });
            // Fallback for the headline: for SMS, an empty mainInfo or actionMode NONE shows the
            // no-info text; for any type, empty mainInfo with empty actionMode does too. For
            // example a CALL with empty mainInfo and actionMode SET_P keeps its empty headline.
            if (AppUtils.isNotEmpty(callType) && callType.equals("SMS")) {
                if (AppUtils.isEmpty(mainInfo)) {
                    mainInfo = context.getResources().getString(ResourceIds2.msgNoInfo);
                }// if 문의 end
                else if (AppUtils.isNotEmpty(actionMode) && actionMode.equals("NONE")) {
                    mainInfo = context.getResources().getString(ResourceIds2.msgNoInfo);
                } // elif 문의 end
            }// if 문의 end
            if (AppUtils.isEmpty(mainInfo) && AppUtils.isEmpty(actionMode)) {
                mainInfo = context.getResources().getString(ResourceIds2.msgNoInfo);
            } // if 문의 end
            // enableMarquee runs after each change of numberText so a headline too long for one
            // line can scroll.
            numberText.setText(mainInfo);
            enableMarquee();
            final String fmtNumber = CommonUtil.formatPhoneNumber(this, targetNumber);
            regionText.setText(fmtNumber);
            String likeStr = AppUtils.formatNumber(likeCount);
            String dislikeStr = AppUtils.formatNumber(dislikeCount);
            likeCountText.setText(likeStr);
            dislikeCountText.setText(dislikeStr);
            // scoreText shows scoreValue and scoreDescText shows risk2Value, both through
            // formatNumber, while riskText shows scoreLabel unformatted.
            String scoreValueStr = AppUtils.formatNumber(scoreValue);
            scoreText.setText(scoreValueStr);
            riskText.setText(scoreLabel);
            String scoreStr = AppUtils.formatNumber(risk2Value);
            scoreDescText.setText(scoreStr);
            // A missing description is replaced by a fixed text saying the number is still being
            // analysed.
            if (AppUtils.isEmpty(descriptionValue)) {
                descriptionValue =
                        "해당 전화번호는 인공지능이 분석 중인 번호입니다."+
                                " 곧 분석결과를 알려드릴께요.";
            }
            descriptionText.setText(descriptionValue);
            // SCH hides the delete-history row; deleteHistoryRecord handles only CALL and SMS.
            if (AppUtils.isNotEmpty(callType) && callType.equals("SCH")) {
                moreInfoLayout.setVisibility(View.GONE);
            } // if 문의 end
            // SMS layout: the suspect button gets a smishing label, the memo input is swapped for
            // the message details, and contactName is shown on the modify button text.
            if (AppUtils.isNotEmpty(callType) && callType.equals("SMS")) {
                suspectLabel.setText("스미싱의심");
                memoLayout1.setVisibility(View.GONE);
                infoLayout2.setVisibility(View.VISIBLE);
                modifyButtonText.setText(contactName);
                if (AppUtils.isNotEmpty(callTimestamp)) {
                    // callTimestamp is epoch milliseconds; it is split into a date and a 12-hour
                    // time with a Korean AM/PM marker. A non-numeric value throws and ends
                    // bindViews in its catch, skipping all the setup steps after it.
                    long timestamp = Long.parseLong(callTimestamp);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(timestamp);
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);
                    String formattedDate = dateFormat.format(calendar.getTime());
                    SimpleDateFormat timeFormat = new SimpleDateFormat("a hh:mm:ss", Locale.KOREA);
                    String formattedTime = timeFormat.format(calendar.getTime());
                    dateText.setText(formattedDate);
                    timeText.setText(formattedTime);
                }
                // isImportantSms is asked with both the number and callTimestamp, matching the
                // number, name and date that registerMemoImportant and removeImportantText store.
                isImportant = AppDataStore2.isImportantSms(context, targetNumber, callTimestamp);
                // Only the on state is drawn here; removeImportantText is what sets the off
                // resources.
                if (isImportant == true) {
                    importantText.setText("중요문자 제외하기");
                    importantText.setTextColor(resources.getColor(StringIds.colorTextImportant, null));
                    importantLayout.setBackgroundResource(DrawableIds.bgImportantOn);
                    importantIcon.setImageResource(DrawableIds.iconImportantOn);
                } // if 문의 end
                importantLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isImportant) {
                            removeImportantText();
                        } // if 문의 end
                        else {
                            registerMemoImportant();
                        } // else 문의 end
                    } // fun onClick
                });
                // For the special type the spacer above the SMS details gets the top-space
                // dimension as its height.
                if (isSpecialType) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) spacerView.getLayoutParams();
                    layoutParams.height = getResources().getDimensionPixelSize(ViewIds.dimenSpaceTop);
                    spacerView.setLayoutParams(layoutParams);
                } // if 문의 end
            } // if 문의 end
            // Empty score state: riskLevel NONE or spIdx "0" hide the score and detail blocks and
            // show the no-info and empty texts instead.
            if ((AppUtils.isNotEmpty(riskLevel) && riskLevel.equals("NONE"))||
                    AppUtils.isEmpty(spIdx)||
                    spIdx.equals("0")) {
                scoreText.setVisibility(View.GONE);
                noInfoText.setVisibility(View.VISIBLE);
                extraInfoLayout.setVisibility(View.GONE);
                emptyStateText.setVisibility(View.VISIBLE);
                secondaryInfoLayout.setVisibility(View.GONE);
                subInfoText.setVisibility(View.VISIBLE);
            }
            // Special type replaces the block, score and memo-input sections with the memo grid,
            // shows the AI block for non-SMS types, and fills the call log figures.
            if (isSpecialType) {
                blockButton.setVisibility(View.GONE);
                scoreLayout.setVisibility(View.GONE);
                memoLayout1.setVisibility(View.GONE);
                if (AppUtils.isNotEmpty(callType) && !callType.equals("SMS")) {
                    aiLayout2.setVisibility(View.VISIBLE);
                } // if 문의 end
                memoRequestContainer.setVisibility(View.GONE);
                reportLabel.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) infoLayout1.getLayoutParams();
                params.height = getResources().getDimensionPixelSize(ViewIds.dimenSpaceBottom);
                infoLayout1.setLayoutParams(params);
                statusIcon.setImageResource(DrawableIds.iconStatusSpecial);
                // gridContainer, gridView and optionLayout are looked up only in this branch, so
                // they stay null for other types; refreshMemoList and the memo callbacks use them.
                gridContainer = (LinearLayout) findViewById(ResourceIds.gridContainer);
                gridContainer.setVisibility(View.VISIBLE);
                gridView = (GridView) findViewById(ResourceIds.gridView);
                optionLayout = (LinearLayout) findViewById(ResourceIds.optionLayout);
                optionLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDeleteAllMemosDialog();
                    } // fun onClick
                });
                // refreshMemoList needs gridView and optionLayout found above; loadCallLogStats
                // reads the call log only if the permission is already granted.
                refreshMemoList();
                loadCallLogStats();
            } // if 문의 end
            // Icons are chosen from rankValue, riskLevel and spIdx as set in loadIntentData.
            updateRankIcon();
            updateStatusIcon();
            updateScoreIcon();
            updateRiskIcon();
            // Modify mode changes the submit button label and hint to edit wording;
            // handleEditResult and handleRegisterResult switch to the same wording after success.
            if (isModifyMode) {
                editButtonText.setText("수정");
                memoInput.setHint("수정정보를 입력해주세요.");
            } // if 문의 end
            // Initial block icon: SMS looks in the SMS block list, CALL and SCH in the call list,
            // and any other type keeps the layout's icon.
            if (callType.equals("SMS")) {
                if (AppDataStore2.isSmsBlocked(context, targetNumber)) {
                    blockStatusIcon.setImageResource(DrawableIds.iconBlockOn);
                }
            } else if (callType.equals("CALL") || callType.equals("SCH")) {
                if (AppDataStore2.isCallBlocked(context, targetNumber)) {
                    blockStatusIcon.setImageResource(DrawableIds.iconBlockOn);
                }
            }// else 문의 end
            // Toggles a manual block. A number that is empty or saved in contacts is refused with
            // a toast; a failure of the contact lookup itself is ignored and the toggle goes on.
            blockButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // 전화번호는 필수 값입니다
                        if (AppUtils.isEmpty(targetNumber)) {
                            AppUtils.showLongToast(WhoNewNumDetail.this, resources.getString(ResourceIds2.msgNumberRequired));
                            return;
                        }
                        String contactNameCheck;
                        try {
                            contactNameCheck = CommonUtil.lookupContactName(context, targetNumber);
                            if (AppUtils.isNotEmpty(contactNameCheck)) {
                                AppUtils.showLongToast(WhoNewNumDetail.this, resources.getString(ResourceIds2.msgSavedContact));
                                return;
                            } // if 문의 end
                        } catch (Exception ignored) {}
                        // Current state comes from the list matching the type; a type other than
                        // CALL, SCH or SMS leaves it false and the code below does nothing.
                        boolean isBlocked = false;
                        if (callType.equals("CALL") || callType.equals("SCH")) {
                            isBlocked = AppDataStore2.isCallBlocked(context, targetNumber);
                        } else if (callType.equals("SMS")) {
                            isBlocked = AppDataStore2.isSmsBlocked(context, targetNumber);
                        } // else 문의 end
                        // For calls the stored flag moves between values: unblocking turns 7 into
                        // 6 and deletes a row flagged 5, blocking turns 6 into 7 and otherwise
                        // inserts a new row flagged 5. The icon and a CALL list event follow in
                        // both directions.
                        if (callType.equals("CALL") || callType.equals("SCH")) {
                            if (isBlocked) {
                                String blockState = AppDataStore2.getBlockFlag(context, targetNumber);
                                if ("7".equals(blockState)) {
                                    telBlockListDao.updateBlockFlag(targetNumber, "6");
                                } else if ("5".equals(blockState)) {
                                    telBlockListDao.deleteByTelNo(targetNumber);
                                }
                                AppUtils.showLongToast(context, "직접차단 번호에서 삭제 하였습니다.");
                                blockStatusIcon.setImageResource(DrawableIds.iconBlockOff);
                                EventBus.getDefault().post(new ListChangedEvent("CALL"));
                            } else {
                                String blockState = AppDataStore2.getBlockFlag(context, targetNumber);
                                if (AppUtils.isNotEmpty(blockState) && "6".equals(blockState)) {
                                    telBlockListDao.updateBlockFlag(targetNumber, "7");
                                } else {
                                    // A new block row holds the current time in milliseconds as a
                                    // string, the number, mainInfo as its label and the flag.
                                    QuadRecord quadCall = new QuadRecord();
                                    quadCall.first = CommonUtil.getCurrentMillisString();
                                    quadCall.second = targetNumber;
                                    quadCall.third = mainInfo;
                                    quadCall.fourth = "5";
                                    telBlockListDao.insert(quadCall);
                                }
                                AppUtils.showLongToast(context, "직접차단 번호에 추가하였습니다.");
                                blockStatusIcon.setImageResource(DrawableIds.iconBlockOn);
                                EventBus.getDefault().post(new ListChangedEvent("CALL"));
                            }
                        } // if 문의 end
                        else if (callType.equals("SMS")) {
                            // SMS mirrors the call case with the flags swapped: unblocking turns 7
                            // into 5 and deletes a row flagged 6, blocking turns 5 into 7 and
                            // otherwise inserts a row flagged 6, then posts an SMS list event.
                            if (isBlocked) {
                                String blockState = AppDataStore2.getBlockFlag(context, targetNumber);
                                if ("7".equals(blockState)) {
                                    telBlockListDao.updateBlockFlag(targetNumber, "5");
                                } else if ("6".equals(blockState)) {
                                    telBlockListDao.deleteByTelNo(targetNumber);
                                }
                                AppUtils.showLongToast(context, "직접차단 번호에서 삭제 하였습니다.");
                                blockStatusIcon.setImageResource(DrawableIds.iconBlockOff);
                                EventBus.getDefault().post(new ListChangedEvent("SMS"));
                            } else {
                                String blockState = AppDataStore2.getBlockFlag(context, targetNumber);
                                if (AppUtils.isNotEmpty(blockState) && "5".equals(blockState)) {
                                    telBlockListDao.updateBlockFlag(targetNumber, "7");
                                } else {
                                    QuadRecord quadSms = new QuadRecord();
                                    quadSms.first = CommonUtil.getCurrentMillisString();
                                    quadSms.second = targetNumber;
                                    quadSms.third = mainInfo;
                                    quadSms.fourth = "6";
                                    telBlockListDao.insert(quadSms);
                                }
                                AppUtils.showLongToast(context, "직접차단 번호에 추가하였습니다.");
                                blockStatusIcon.setImageResource(DrawableIds.iconBlockOn);
                                EventBus.getDefault().post(new ListChangedEvent("SMS"));
                            }
                        } // else if 문의 end
                    } catch (Exception e) {} }
            });
            // Like and dislike log analytics, stop when checkConnectionAndNotify reports no
            // connection, and otherwise hand off to submitVote.
            likeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!AppUtils.isDoubleClick()) {
                        try { AnalyticsLogger.logEvent(context, "FN_L_CLICK_INFOD");
                        } catch (Exception ignored) {}
                        if(CommonUtil.checkConnectionAndNotify(context)==false){
                            return;
                        }else{
                            submitVote("LIKE");
                        }
                    } // if 문의 end
                } // fun onClick
            });
            dislikeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!AppUtils.isDoubleClick()) {
                        try { AnalyticsLogger.logEvent(context, "FN_DL_CLICK_INFOD");
                        } catch (Exception ignored) {}
                        if (CommonUtil.checkConnectionAndNotify(context) == true) {
                            submitVote("DISLIKE");
                        } else {
                            return;
                        } // if 문의 end
                    } // if 문의 end
                } // fun onClick
            });
            // Memo submit: after the double-tap and connection checks the text must pass
            // validateMemo with a minimum of 2 characters. SET_P sends it as a public data edit
            // through submitMemo; any other mode needs a stored encrypted email, prompts for an
            // account when there is none, and otherwise goes through checkAndRegisterInfo.
            memoSubmitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppUtils.isDoubleClick()) return;

                    if (CommonUtil.checkConnectionAndNotify(context) == false) {
                        return;
                    }

                    String memoInputStr = memoInput.getText().toString();

                    if (validateMemo(memoInputStr, 2)) {
                        if (AppUtils.isNotEmpty(actionMode) && actionMode.equals("SET_P")) {
                            submitMemo();

                        } else {
                            String encryptedKey = CommonUtil.getEncryptedEmail(context);
                            if (AppUtils.isEmpty(encryptedKey)) {
                                if (currentDialog != null && currentDialog.isShowing()) {
                                    currentDialog.dismiss();
                                }
                                // The listener closes the prompt and opens showAccountPicker; once
                                // an account is joined, saveAccount calls checkAndRegisterInfo to
                                // finish this submission.
                                MessageDialog.MessageBuilder accountBuilder = new MessageDialog.MessageBuilder(
                                        context, // 어느 화면에서 호출 됐는가?
                                        "", // 대화상자 제목
                                        resources.getString(ResourceIds2.msgAccountRequired), // 대화상자 메시지
                                        resources.getString(ResourceIds2.btnAccountRegister),
                                        resources.getString(ResourceIds2.btnAccountLater),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                showAccountPicker();
                            }
                        }
                    );
                                currentDialog = accountBuilder.buildMessage();
                            } else {
                                checkAndRegisterInfo();
                            }
                        } // if 문의 end
                    } // if 문의 end
                }
            });



            // Suspect toggles a report on the server; requestSuspect works out the next flag and
            // starts the request.
            suspectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppUtils.isDoubleClick() == true) {
                        return;
                    }
                    if (CommonUtil.checkConnectionAndNotify(context) == false) {
                        return;
                    }
                    requestSuspect();
                }
            });
            // The intro animations start on the first layout pass, once scrollView has real
            // heights for startScrollAnimation to measure; the listener stays registered but
            // isLayoutDone stops later passes.
            scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (!isLayoutDone) {
                        startScrollAnimation();
                        startRotateAnimation();
                        startScoreAnimation();
                        startAlphaAnimations();
                        isLayoutDone = true;
                    } // if 문의 end
                } // fun onGlobalLayout
            });
            // For non-special numbers with a service name, on SET_P or CALL, the name replaces the
            // memo request area, with each '#' character coloured blue. For example "#a#b" gets
            // spans on indexes 0 and 2.
            if ((!isSpecialType) && (AppUtils.isNotEmpty(serviceName)) && ("SET_P".equals(actionMode) || callType.equals("CALL"))) {
                memoRequestContainer.setVisibility(View.GONE);
                memoText.setText(serviceName);
                SpannableString spannableString = new SpannableString(serviceName);
                try {
                    for (int i = 0; i < serviceName.length(); i++) {
                        char ch = serviceName.charAt(i);
                        if (ch == '#') {
                            int color = Color.BLUE;
                            spannableString.setSpan(new ForegroundColorSpan(color), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } // if 문의 end
                    } // for 문의 end
                } catch (Exception ignored) {}
                memoText.setText(spannableString);
                memoText.setVisibility(View.VISIBLE);
            } // if 문의 end
            // SET_P layout for non-special numbers: the safe status icon replaces the alert icons,
            // the photo from photoUrl is shown, and for non-SMS types the memo input gives way to
            // setNumberLayout.
            if (!isSpecialType && AppUtils.isNotEmpty(actionMode) && "SET_P".equals(actionMode)) {
                if (!callType.equals("SMS")) {
                    memoLayout1.setVisibility(View.GONE);
                    setNumberLayout.setVisibility(View.VISIBLE);
                }// if 문의 end
                statusIcon.setImageResource(DrawableIds.iconStatusSafe);
                alertIconLeft.setVisibility(View.GONE);
                alertIconRight.setVisibility(View.GONE);
                imageLayout.setVisibility(View.VISIBLE);
                try {
                    // Glide shows the same placeholder while loading and on a failed load.
                    Glide.with(this).load(photoUrl).placeholder(DrawableIds.placeholder)
                            .error(DrawableIds.placeholder).into(photoImage);
                } catch (Exception ignored) {}
                memoRequestLayout.setVisibility(View.GONE);
                photoImage2.setVisibility(View.VISIBLE);
            } // if 문의 end
            // The AI detail entry is shown only for CALL and SCH.
            if (AppUtils.isNotEmpty(callType) && (callType.equals("CALL") || callType.equals("SCH"))) {
                aiLayout.setVisibility(View.VISIBLE);
                aiDetailLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Access check: when the user is neither paid nor isNotVersionTwo, the end
                        // popup or a plan-required message is shown depending on
                        // AdConfig.popupEnabled. Otherwise an expired legacy plan resets tables
                        // and shows the same choice, and an unpaid isNotVersionTwo user gets a
                        // toast but still opens the AI screen.
                        if (!AppDataStore2.isPaid(context) && !AppDataStore2.isNotVersionTwo(context)) {
                            if (AdConfig.popupEnabled) {
                                if (currentDialog != null && currentDialog.isShowing()) {
                                    currentDialog.dismiss();
                                }
                                showNumberDialog("");
                            } else {
                                if (currentDialog != null && currentDialog.isShowing()) {
                                    currentDialog.dismiss();
                                }
                                MessageDialog.MessageBuilder builder = new MessageDialog.MessageBuilder(context, "",
                                        resources.getString(ResourceIds2.msgPlanRequired),
                                        resources.getString(ResourceIds2.btnPositive));
                                currentDialog = builder.buildMessage();
                            } // if 문의 end
                        } else {
                            if (AppDataStore2.isLegacyExpired(context) == true) {
                                String expiredMessage = resources.getString(ResourceIds2.msgSubsExpired);
                                AppUtils.showLongToast(context, expiredMessage);
                                // After expiry the local tables are reset and a SUBS_EXP_ERROR
                                // event is posted before any dialog, so other screens receive it
                                // whatever the user does with the dialog.
                                AppDataStore2.resetTables(context);
                                EventBus.getDefault().post(new ListChangedEvent("SUBS_EXP_ERROR"));
                                if (AdConfig.popupEnabled) {
                                    if (currentDialog != null && currentDialog.isShowing()) {
                                        currentDialog.dismiss();
                                    }
                                    showNumberDialog("");
                                    return;
                                }
                                if (currentDialog != null && currentDialog.isShowing()) {
                                    currentDialog.dismiss();
                                }
                                MessageDialog.MessageBuilder builder = new MessageDialog.MessageBuilder(context, "",
                                        resources.getString(ResourceIds2.msgPlanRequired),
                                        resources.getString(ResourceIds2.btnPositive));
                                currentDialog = builder.buildMessage();
                                return;
                            } // if 문의 end
                            if (AppDataStore2.isPaid(context) == false && AppDataStore2.isNotVersionTwo(context)) {
                                String subsNeededMessage = resources.getString(ResourceIds2.msgSubsNeeded);
                                AppUtils.showLongToast(context, subsNeededMessage);
                                try {
                                    AnalyticsLogger.logEvent(context, "NEWSUBS_CLICK_SUBSEXP_AIMORE");
                                } catch (Exception ignored) {}
                            } // if 문의 end
                            Intent intent = new Intent(WhoNewNumDetail.this, WhoNewNumAiDetail.class);
                            // NEW_TASK with CLEAR_TASK clears the existing task before starting
                            // the AI screen, so back from there does not return here.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.putExtra("TARGET_TYPE", "MAIN");
                            intent.putExtra("MAIN_INFO", mainInfo);
                            intent.putExtra("TARGET", targetNumber);
                            // The AI screen gets the headline, the number and spIdx as strings.
                            intent.putExtra("SP_IDX", spIdx);
                            startActivity(intent);
                        } // if 문의 end
                        try {
                            AnalyticsLogger.logEvent(WhoNewNumDetail.this, "AIMORE_CLICK");
                        } catch (Exception ignored) {}
                    } // fun onClick
                });
            } // if 문의 end
        } catch (Exception ex) {
            String errorMessage = ex.getMessage();
        } // try-catch 문의 end
    }

    private void sendNumberInfo() {
        try {
            // Builds the register or edit request from inputText, which the caller must have
            // filled from memoInput, with the current mainInfo as the original text.
            SpamRequest request = new SpamRequest();
            request.target = targetNumber;
            // targetU carries the encrypted email here; votes and suspect reports send the device
            // id instead.
            request.targetU = CommonUtil.getEncryptedEmail(context);
            String newInfo = request.info = inputText;
            String oldInfo = mainInfo;
            String tag = AppUtils.isEmpty("") && isPersonalRequested ? "#개인전화번호 검수요청" : "";
            request.oriInfo = oldInfo;
            request.reqInfo = newInfo;
            request.reqReason = tag;
            // actType follows callType: SCH gives 1, CALL 2, SMS 3 and anything else 0.
            String sourceType = "0";
            if (callType.equals("SCH")) {
                sourceType = "1";
            } else if (callType.equals("CALL")) {
                sourceType = "2";
            } else if (callType.equals("SMS")) {
                sourceType = "3";
            }
            request.actType = sourceType;
            // Routing: a plain first registration uses NumberRegisterThread; with personal review
            // or modify mode, actionMode SET_N goes to NumberModifyThread and anything else to
            // NumberEditThread. For example a personal-number confirm on a SET_P screen ends in
            // NumberEditThread.
            if (!isPersonalRequested && !isModifyMode) {
                numberRegisterThreadRef = new NumberRegisterThread(request);
                numberRegisterThreadRef.start();
            } else if ("SET_N".equals(actionMode)) {
                numberModifyThreadRef = new NumberModifyThread(request);
                numberModifyThreadRef.start();
            } else {
                numberEditThreadRef = new NumberEditThread(request);
                numberEditThreadRef.start();
            }
            // Loading is shown after start(), but the thread's result is posted to the main thread
            // and cannot run before this method returns, so the dialog appears before it is
            // hidden.
            showLoading(true);
        } catch (Exception ignored) {
        }
    }

    /**
     * Handles the server answer to a suspect toggle. A null result or empty resCode counts as
     * failure and clears a new report flag; only resCode 1 changes the screen, and any other code
     * leaves flag and buttons as they are.
     */
    private void handleSuspectResult(PublicData result) {
        try {
            if (result == null) {
                AppUtils.showLongToast(context, "의심 접수를 실패하였습니다. 잠시 후 다시 시도해주세요.");
                clearFailedSuspectFlag();
                return;
            }
            String suspectResult = result.resCode;
            if (AppUtils.isEmpty(suspectResult)) {
                AppUtils.showLongToast(context, "의심 접수를 실패하였습니다. 잠시 후 다시 시도해주세요.");
                clearFailedSuspectFlag();
                return;
            }
            if (suspectResult.equals("1")) {
                // With flag 3 or 4 the accepted request was a cancel, so the button goes back to
                // off and the flag to empty; with 1 or 2 the report is shown as on and the flag
                // kept for the next tap.
                if (!suspectFlag.equals("1") && !suspectFlag.equals("2")) {
                    AppUtils.showLongToast(context, "의심 접수가 취소 되었습니다.");
                    suspectButton.setBackgroundResource(DrawableIds.bgSuspectOff);
                    suspectLabel.setTextColor(resources.getColor(StringIds.colorTextOff, null));
                    suspectFlag = "";
                    blockIcon.setImageResource(DrawableIds.iconSuspectOff);
                    return;
                }
                AppUtils.showLongToast(context, "감사합니다. 의심번호로 접수 되었습니다.\n취소를 원하시면 다시 한번 클릭해주세요.");
                suspectButton.setBackgroundResource(DrawableIds.bgSuspectOn);
                suspectLabel.setTextColor(resources.getColor(StringIds.colorTextOn, null));
                blockIcon.setImageResource(DrawableIds.iconSuspectOn);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * A report that was not accepted does not stand, so its flag goes back to empty.
     */
    private void clearFailedSuspectFlag() {
        // Flags 3 and 4 are left alone, so after a failed cancel the next tap resends the same
        // flag.
        if (suspectFlag.equals("1") || suspectFlag.equals("2")) {
            suspectFlag = "";
        }
    }

    /**
     * Used by both edit threads. Only resCode SEI_001 counts as success, which puts the entered
     * text with a review-pending suffix on the headline and resets the input for further edits;
     * anything else shows the register failure toast.
     */
    private void handleEditResult(SpamRequest result) {
        try {
            if (result == null) {
                showRegisterFailed();
                return;
            }
            String resultCode = AppUtils.nullToEmpty(result.resCode);
            if (AppUtils.isEmpty(resultCode)) {
                showRegisterFailed();
                return;
            }
            if (!resultCode.equals("SEI_001")) {
                showRegisterFailed();
                return;
            }
            String reviewText = inputText + "(관리자 검수 중...)";
            numberText.setText(reviewText);
            enableMarquee();
            AppUtils.showLongToast(context, resources.getString(ResourceIds2.msgReviewRequested));
            memoInput.setText("");
            inputText = "";
            isModifyMode = true;
            editButtonText.setText("수정");
            memoInput.setText("");
            memoInput.setHint("수정정보를 입력해주세요.");
            hideKeyboard();
        } catch (Exception ignored) {
        }
    }

    /**
     * Two success codes: SRRI_001 shows the text with a review-pending suffix, and SRI_001 shows
     * it as is and also updates both popup logs and posts a MORE list event. Any other code shows
     * the failure toast.
     */
    private void handleRegisterResult(SpamRequest result) {
        try {
            if (result == null) {
                showRegisterFailed();
                return;
            }
            String resultCode = AppUtils.nullToEmpty(result.resCode);
            if (AppUtils.isEmpty(resultCode)) {
                showRegisterFailed();
                return;
            }
            // inputText is kept on this path and cleared only on the SRI_001 path below.
            if (resultCode.equals("SRRI_001")) {
                AppUtils.showLongToast(context, resources.getString(ResourceIds2.msgReviewRequested));
                String reviewText = inputText + "(관리자 검수 중...)";
                numberText.setText(reviewText);
                enableMarquee();
                memoInput.setText("");
                isModifyMode = true;
                editButtonText.setText("수정");
                memoInput.setText("");
                memoInput.setHint("수정정보를 입력해주세요.");
                hideKeyboard();
            } else if (resultCode.equals("SRI_001")) {
                AppUtils.showLongToast(context, resources.getString(ResourceIds2.msgRegisterDone));
                numberText.setText(inputText);
                enableMarquee();
                memoInput.setText("");
                // The popup log rows for this number take the new text as both mainInfo and info,
                // with registration flag SET_U and the registered type.
                CallRecord record = new CallRecord();
                record.target = targetNumber;
                record.info = record.mainInfo = inputText;
                record.mainInfoRegFlg = "SET_U";
                record.typeFlg = AppDataStore2.typeRegistered;
                PopupLogDao logDao = new PopupLogDao(database);
                logDao.updateCallPopupLogMainInfo(record);
                logDao.updateSmsPopupLogType(record);
                try {
                    EventBus.getDefault().post(new ListChangedEvent("MORE"));
                } catch (Exception ignored) {
                }
                inputText = "";
                isModifyMode = true;
                editButtonText.setText("수정");
                memoInput.setText("");
                memoInput.setHint("수정정보를 입력해주세요.");
                hideKeyboard();
            } else {
                showRegisterFailed();
            }
        } catch (Exception ignored) {
        }
    }

    private void handlePublicRequestResult(PublicData result) {
        try {
            if (result == null) {
                showRegisterFailed();
                return;
            }
            String resultCode = AppUtils.nullToEmpty(result.resultCode);
            if (AppUtils.isEmpty(resultCode)) {
                showRegisterFailed();
                return;
            }
            if (!resultCode.equals("1")) {
                showRegisterFailed();
                return;
            }
            AppUtils.showLongToast(context, resources.getString(ResourceIds2.msgReviewRequested));
            String reviewText = inputText + "(관리자 검수 중...)";
            numberText.setText(reviewText);
            enableMarquee();
            memoInput.setText("");
        } catch (Exception ignored) {
        }
    }

    private void saveAccount(AccountInfo info) {
        // Only a positive insert result counts as saved. The fields are then copied into
        // currentAccount, so later checks see the new account without reloading.
        if (userAccountDao.insert(info) > 0) {
            AppUtils.showLongToast(context, resources.getString(ResourceIds2.msgAccountSaved));
            // accFlag goes to both currentAccount and ownerKey through the chained assignment.
            String savedOwnerKey = currentAccount.accFlag = info.accFlag;
            currentAccount.deviceNo = info.deviceNo;
            currentAccount.email = info.email;
            currentAccount.emailKey = info.emailKey;
            currentAccount.telNo = info.telNo;
            currentAccount.point = info.point;
            currentAccount.regDate = info.regDate;
            ownerKey = savedOwnerKey;
            // Saving the account resumes the interrupted memo submission, which reads memoInput
            // again inside checkAndRegisterInfo.
            checkAndRegisterInfo();
            return;
        }
        AppUtils.showLongToast(context, resources.getString(ResourceIds2.msgAccountSaveFailed));
    }

    /**
     * Only resCode SVI_001 counts. On success the matching count goes up by one locally, the
     * button shows its on state, further votes are blocked, and both popup logs plus the list
     * screens receive the new counts.
     */
    private void handleVoteResult(SpamRequest result) {
        try {
            if (result == null) {
                showVoteFailed();
                return;
            }
            String resultCode = AppUtils.nullToEmpty(result.resCode);
            if (AppUtils.isEmpty(resultCode)) {
                showVoteFailed();
                return;
            }
            if (!resultCode.equals("SVI_001")) {
                showVoteFailed();
                return;
            }
            // Counts are raised locally, not reread from the server: likeCount 12 with a LIKE
            // becomes 13 and dislikeCount is written back unchanged.
            int likes = Integer.parseInt(likeCount);
            int dislikes = Integer.parseInt(dislikeCount);
            if (voteType.equals("LIKE")) {
                likes++;
                likeButton.setBackgroundResource(DrawableIds.bgVoteOn);
                likeCountLabel.setTextColor(resources.getColor(StringIds.colorTextOn, null));
                likeIcon.setImageResource(DrawableIds.iconLikeOn);
            } else if (voteType.equals("DISLIKE")) {
                dislikes++;
                dislikeButton.setBackgroundResource(DrawableIds.bgVoteOn);
                dislikeLabel.setTextColor(resources.getColor(StringIds.colorTextOn, null));
                dislikeIcon.setImageResource(DrawableIds.iconDislikeOn);
            }
            likeCount = Integer.toString(likes);
            dislikeCount = Integer.toString(dislikes);
            String likeStr = AppUtils.formatNumber(likeCount);
            String dislikeStr = AppUtils.formatNumber(dislikeCount);
            likeCountText.setText(likeStr);
            dislikeCountText.setText(dislikeStr);
            AppUtils.showLongToast(this, resources.getString(ResourceIds2.msgVoteDone));
            isVoted = true;
            CallRecord record = new CallRecord();
            record.target = targetNumber;
            record.likee = likeCount;
            record.dislike = dislikeCount;
            PopupLogDao logDao = new PopupLogDao(database);
            // Both the call and the SMS popup logs get the new counts for this number.
            logDao.updateCallPopupLogLikes(record);
            logDao.updateSmsPopupLogLikes(record);
            EventBus.getDefault().post(new ListChangedEvent("MORE"));
        } catch (Exception ignored) {
        }
    }

    /**
     * Turns on marquee scrolling only when the headline is cut off. onPreDraw is called directly
     * first; when it returns true a one-shot listener checks the last line's ellipsis count on the
     * next draw and selects the view, which is what starts a marquee.
     */
    private void enableMarquee() {
        try {
            if (numberText.onPreDraw()) {
                numberText.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        int ellipsisCount = numberText.getLayout().getEllipsisCount(numberText.getLayout().getLineCount() - 1);
                        if (ellipsisCount > 0) {
                            numberText.setSelected(true);
                        } // if 문의 end
                        // The listener removes itself after one check, so each enableMarquee call
                        // measures once.
                        numberText.getViewTreeObserver().removeOnPreDrawListener(this);
                        return true;
                    } // fun onPreDraw
                });
            } // if 문의 end
        } catch (Exception ignored) {} }

    /**
     * Opens MemoDialog for adding (REG, empty number and label) or showing one memo (INFO), after
     * closing any dialog currently shown; the builder gets this activity, and the analytics event
     * logs even when building fails.
     */
    private void showInfoDialog(String phoneNumber, String label, String type) {
        try { if (currentDialog != null && currentDialog.isShowing()) { currentDialog.dismiss();
            }
            MemoDialog.MemoDialogBuilder memoDialogBuilder = new MemoDialog.MemoDialogBuilder(
                    context, this, phoneNumber, label, type);
            currentDialog = memoDialogBuilder.build();
        } catch (Exception ignored) {
        }
        try {
            AnalyticsLogger.logEvent(context, "FN_MEMOREG_C_INFD");
        } catch (Exception ignored) {
        } }

    /**
     * Maps spIdx to an icon in bands of ten: 55 gives iconScore50, 5 gives iconScore1, 0 or below
     * the none icon, and values above 80 share iconScore90. A non-numeric spIdx leaves the
     * layout's icon.
     */
    private void updateScoreIcon() {
        try {
            int iconResId = 0;
            int spIdxInt = Integer.parseInt(spIdx);
            if (spIdxInt > 90) { iconResId = DrawableIds.iconScore90;
            } else if (spIdxInt > 80) { iconResId = DrawableIds.iconScore90;
            } else if (spIdxInt > 70) { iconResId = DrawableIds.iconScore70;
            } else if (spIdxInt > 60) { iconResId = DrawableIds.iconScore60;
            } else if (spIdxInt > 50) { iconResId = DrawableIds.iconScore50;
            } else if (spIdxInt > 40) { iconResId = DrawableIds.iconScore40;
            } else if (spIdxInt > 30) { iconResId = DrawableIds.iconScore30;
            } else if (spIdxInt > 20) { iconResId = DrawableIds.iconScore20;
            } else if (spIdxInt > 10) { iconResId = DrawableIds.iconScore10;
            } else if (spIdxInt > 0) { iconResId = DrawableIds.iconScore1;
            } else { iconResId = DrawableIds.iconScoreNone;
            } scoreIcon.setImageResource(iconResId);
        } catch (Exception ignored) {
        } }

    /**
     * Ranks 1 to 10 get their own icon and any other number the none icon; a non-numeric rank
     * leaves the icon unchanged.
     */
    private void updateRankIcon() {
        try {
            int rank = Integer.parseInt(rankValue);
            int iconResId = 0;
            switch (rank) {
                case 1: iconResId = DrawableIds.iconRank1; break;
                case 2: iconResId = DrawableIds.iconRank2; break;
                case 3: iconResId = DrawableIds.iconRank3; break;
                case 4: iconResId = DrawableIds.iconRank4; break;
                case 5: iconResId = DrawableIds.iconRank5; break;
                case 6: iconResId = DrawableIds.iconRank6; break;
                case 7: iconResId = DrawableIds.iconRank7; break;
                case 8: iconResId = DrawableIds.iconRank8; break;
                case 9: iconResId = DrawableIds.iconRank9; break;
                case 10: iconResId = DrawableIds.iconRank10; break;
                default: iconResId = DrawableIds.iconRankNone; break;
            } rankIcon.setImageResource(iconResId);
        } catch (Exception ignored) {
        } }

    /**
     * Shows the end popup used when AI detail access needs a plan; both callers pass an empty
     * number.
     */
    private void showNumberDialog(String phoneNumber) {
        EndPopupDialog endDialog = new EndPopupDialog(context, this, phoneNumber);
        currentDialog = endDialog.show();
    }

    /**
     * Both alert icons pulse between half and full opacity, one second each way, reversing without
     * end until onDestroy cancels them.
     */
    private void startAlphaAnimations() {
        alphaAnimatorLeft = ObjectAnimator.ofFloat(alertIconLeft, "alpha", 0.5F, 1.0F);
        alphaAnimatorLeft.setDuration(1000L);
        alphaAnimatorLeft.setRepeatMode(ValueAnimator.REVERSE);
        alphaAnimatorLeft.setRepeatCount(ValueAnimator.INFINITE);
        alphaAnimatorLeft.setInterpolator(new AccelerateDecelerateInterpolator());
        alphaAnimatorRight = ObjectAnimator.ofFloat(alertIconRight, "alpha", 0.5F, 1.0F);
        alphaAnimatorRight.setDuration(1000L);
        alphaAnimatorRight.setRepeatMode(ValueAnimator.REVERSE);
        alphaAnimatorRight.setRepeatCount(ValueAnimator.INFINITE);
        alphaAnimatorRight.setInterpolator(new AccelerateDecelerateInterpolator());
        alphaAnimatorLeft.start();
        alphaAnimatorRight.start();
    }

    private void showAlreadyVoted() {
        AppUtils.showLongToast(this, resources.getString(ResourceIds2.msgAlreadyVoted));
    }

    /**
     * One full turn of the score icon in one second at constant speed, run once with the other
     * intro animations.
     */
    private void startRotateAnimation() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(scoreIcon, "rotation", 0.0F, 360.0F);
        animator.setDuration(1000L);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    // 금지어 포함 여부와 개인번호 여부를 확인한 뒤 번호 정보를 등록한다
    private void checkAndRegisterInfo() {
        // Screens the memo before sending. A forbidden word contained in the text, a whole-text
        // match on an exact word, or a mobile target number opens a confirm dialog instead of
        // sending, and each dialog lets the user go back or register anyway.
        try {
            inputText = memoInput.getText().toString();
            // Forbidden words are one comma-separated string resource, matched as substrings.
            String[] forbiddenWords = resources.getString(ResourceIds2.forbiddenWords).split(",");
            boolean containsForbidden = false;
            for (String word : forbiddenWords) {
                if (inputText.contains(word)) {
                    containsForbidden = true;
                    break;
                }
            }
            String[] exactWords = resources.getString(ResourceIds2.forbiddenExactWords).split(",");
            // Exact words are compared after removing plain spaces, so "a b" matches the word
            // "ab"; tabs and other whitespace are kept.
            String compactText = inputText.replaceAll(" ", "");
            boolean matchesExact = false;
            for (String word : exactWords) {
                if (compactText.equals(word)) {
                    matchesExact = true;
                    break;
                }
            }
            // The personal number check only matters when neither word check hit, since the
            // earlier dialogs return first.
            boolean isPersonal = CommonUtil.isMobileNumber(context, targetNumber);
            if (containsForbidden) {
                currentDialog = new MessageDialog.MessageBuilder(context, "",
                        resources.getString(ResourceIds2.msgForbiddenWordConfirm),
                        resources.getString(ResourceIds2.btnModify),
                        resources.getString(ResourceIds2.btnRegister),
                        registerCancelListener(), registerConfirmListener()).buildMessage();
                return;
            }
            if (matchesExact) {
                currentDialog = new MessageDialog.MessageBuilder(context, "",
                        resources.getString(ResourceIds2.msgForbiddenExactConfirm),
                        resources.getString(ResourceIds2.btnModify),
                        resources.getString(ResourceIds2.btnRegister),
                        registerCancelListener(), registerConfirmListener()).buildMessage();
                return;
            }
            // Only this dialog uses personalRegisterConfirmListener, which marks the request for
            // personal review.
            if (isPersonal) {
                currentDialog = new MessageDialog.MessageBuilder(context, "",
                        resources.getString(ResourceIds2.msgPersonalNumberConfirm),
                        resources.getString(ResourceIds2.btnNegative),
                        resources.getString(ResourceIds2.btnRegister),
                        registerCancelListener(), personalRegisterConfirmListener()).buildMessage();
                return;
            }
            sendNumberInfo();
        } catch (Exception ignored) {
        }
    }

    /**
     * Counts animatedCountText up from animStartValue to spIdx over animDuration; with spIdx 80
     * the text runs from 0 to 80 within one second.
     */
    private void startScoreAnimation() {
        ValueAnimator animator = ValueAnimator.ofInt(animStartValue, animEndValue);
        animator.setDuration(animDuration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                animatedCountText.setText(String.valueOf(value));
            }
        });
        animator.start();
    }

    /**
     * Sends the memo as a public data edit. inputText is set before validation so
     * handlePublicRequestResult can show it; the text is validated a second time here with the
     * same minimum of 2.
     */
    private void submitMemo() {
        try {
            PublicData request = new PublicData();
            String memo = memoInput.getText().toString();
            inputText = memo;
            if (validateMemo(memo, 2)) {
                request.callerTel = targetNumber;
                request.oriMainInfo = mainInfo;
                request.oriSubInfo = serviceName;
                request.reqInfo = memo;
                // adView is 4 for calls and 3 for SMS.
                request.adView = "4";
                if (AppUtils.isNotEmpty(callType) && callType.equals("SMS")) {
                    request.adView = "3";
                }
                publicRequestThread = new PublicRequestThread(request);
                publicRequestThread.start();
            }
        } catch (Exception ignored) {
        }
    }

    // 아래로 스크롤한 뒤 다시 위로 되돌아오는 애니메이션
    private void startScrollAnimation() {
        // Scroll range is the content height minus the visible height, for example 2400 minus 1800
        // gives 600 pixels down in 700 ms and back up in 1000 ms. When the content fits, the range
        // is zero or negative and ScrollView.scrollTo clamps it, so nothing moves.
        int scrollRange = scrollView.getChildAt(0).getHeight() - scrollView.getHeight();
        ValueAnimator scrollDown = ValueAnimator.ofInt(0, scrollRange);
        scrollDown.setDuration(700L);
        scrollDown.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                scrollView.scrollTo(0, value);
            }
        });
        ValueAnimator scrollUp = ValueAnimator.ofInt(scrollRange, 0);
        scrollUp.setDuration(1000L);
        scrollUp.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                scrollView.scrollTo(0, value);
            }
        });
        AnimatorSet set = new AnimatorSet();
        // playSequentially makes the upward scroll start only after the downward one ends.
        set.playSequentially(scrollDown, scrollUp);
        set.start();
    }

    /**
     * Votes once per activity. The device id, not the account, identifies the voter, and voteType
     * is stored for handleVoteResult before the thread starts.
     */
    private void submitVote(String type) {
        try {
            if (isVoted) {
                showAlreadyVoted();
                return;
            }
            voteType = type;
            SpamRequest request = new SpamRequest();
            request.targetU = PhoneUtils.getDeviceId(this);
            request.target = targetNumber;
            request.infoType = type;
            showLoading(true);
            voteThread = new VoteThread(request);
            voteThread.start();
        } catch (Exception ignored) {
        }
    }

    private boolean validateMemo(String text, int minLength) {
        // Checks run in order: blank input, length below minLength, empty normalized text,
        // NumberValidator.isInvalid, then isAllowed; the first failure shows its own toast and
        // returns false.
        String cleanedText = NumberValidator.normalize(text);
        if (!AppUtils.isEmpty(text) && text.trim().length() != 0) {
            // The length test counts the raw text, spaces included, so " a" with minLength 2
            // passes it.
            if (!AppUtils.isEmpty(text) && text.length() >= minLength) {
                // The remaining checks use the text from NumberValidator.normalize, not the raw
                // input.
                if (AppUtils.isEmpty(cleanedText)) {
                    AppUtils.showLongToast(context, resources.getString(ResourceIds2.msgInvalidText));
                    return false;
                }
                if (NumberValidator.isInvalid(cleanedText)) {
                    AppUtils.showLongToast(context, resources.getString(ResourceIds2.msgForbiddenText));
                    return false;
                }
                if (!NumberValidator.isAllowed(context, cleanedText)) {
                    AppUtils.showLongToast(context, resources.getString(ResourceIds2.msgNotAllowedText));
                    return false;
                }
                return true;
            }
            AppUtils.showLongToast(context, resources.getString(ResourceIds2.msgMinLengthPrefix) + minLength
                    + resources.getString(ResourceIds2.msgMinLengthSuffix));
            return false;
        }
        AppUtils.showLongToast(context, resources.getString(ResourceIds2.msgEmptyInput));
        return false;
    }

    /**
     * Asks before deleting all memos for this number; the confirm listener runs
     * deleteRegisteredNumber.
     */
    private void showDeleteAllMemosDialog() {
        try {
            currentDialog = new MessageDialog.MessageBuilder(this, "",
                    resources.getString(ResourceIds2.msgDeleteAllMemos),
                    resources.getString(ResourceIds2.btnNegative),
                    resources.getString(ResourceIds2.btnPositive),
                    memoDeleteCancelListener(), memoDeleteConfirmListener()).buildMessage();
        } catch (Exception ignored) {
        }
    }

    /**
     * Summarises this number's call log, only when READ_CALL_LOG is already granted; the
     * permission is never requested here. Numbers are matched exactly as stored, so an entry
     * stored in a different format is not counted.
     */
    private void loadCallLogStats() {
        try {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED) {
                String selection = CallLog.Calls.NUMBER + " = ?";
                String[] selectionArgs = { targetNumber };
                try (Cursor cursor = getContentResolver().query( CallLog.Calls.CONTENT_URI, new String[]{CallLog.Calls.TYPE, CallLog.Calls.DURATION}, selection, selectionArgs, CallLog.Calls.DATE + " DESC" )) {
                if( cursor != null && cursor.moveToFirst()){
                    int totalCalls = 0;
                    int answeredCalls = 0;
                    int missedCalls = 0;
                    long totalDuration = 0;
                    long outgoingDuration = 0;
                    long incomingDuration = 0;
                    // Incoming entries add to the answered count and incoming duration, outgoing
                    // entries to the missed count and outgoing duration; other entry types are
                    // skipped entirely.
                    do {
                        int type = cursor.getInt(cursor.getColumnIndex(CallLog.Calls.TYPE));
                        long duration = cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DURATION));
                        if (type == CallLog.Calls.INCOMING_TYPE) {
                            totalDuration += duration;
                            incomingDuration += duration;
                            answeredCalls++;
                            totalCalls++;
                        }
                        else if (type == CallLog.Calls.OUTGOING_TYPE) {
                            totalDuration += duration;
                                outgoingDuration += duration;
                                missedCalls++;
                                totalCalls++;
                            } // else if 문의 end
                    } while( cursor.moveToNext()) ;
                    cursor.close();
                    String incomingUnit = UNIT_SECOND;
                    String outgoingUnit = UNIT_SECOND;
                    String totalUnit = UNIT_SECOND;
                    // Durations over 60 seconds become whole minutes by integer division, for
                    // example 125 seconds shows as 2 minutes; exactly 60 stays in seconds.
                    if(incomingDuration>60){
                        incomingDuration = incomingDuration/60;
                        incomingUnit = "분";
                    }
                    if(outgoingDuration>60){
                        outgoingDuration = outgoingDuration/60;
                        outgoingUnit = "분";
                    }
                    if(totalDuration>60){
                        totalDuration = totalDuration/60;
                        totalUnit = "분";
                    }
                    callMinutesText.setText(Long.toString(totalDuration) + totalUnit);
                    callDurationText.setText(Long.toString(outgoingDuration) + outgoingUnit);
                    smsCountText.setText(Long.toString(incomingDuration) + incomingUnit);
                    callCountText.setText(Integer.toString(totalCalls));
                    missedCallText.setText(Integer.toString(missedCalls));
                    answerCountText.setText(Integer.toString(answeredCalls));
                } // if 문의 end
                }
            } // if 문의 end
        } catch (Exception ignored) {
        }
    }


    /**
     * WARN, SAFE, NORMAL and NONE each have a risk icon and any other non-empty level the default;
     * an empty level leaves the layout's icon.
     */
    private void updateRiskIcon() {
        try {
            if (AppUtils.isNotEmpty(riskLevel)) {
                int iconResId = DrawableIds.iconRiskDefault;
                if (riskLevel.equals("WARN")) { iconResId = DrawableIds.iconRiskWarn;
                } else if (riskLevel.equals("SAFE")) { iconResId = DrawableIds.iconRiskSafe;
                } else if (riskLevel.equals("NORMAL")) { iconResId = DrawableIds.iconRiskNormal;
                } else if (riskLevel.equals("NONE")) { iconResId = DrawableIds.iconRiskNone;
                } riskIcon.setImageResource(iconResId);
            }
        } catch (Exception ignored) {
        } }

    /**
     * WARN and ATTN share the warning status icon, SAFE gets the safe icon and other non-empty
     * levels the default. Unlike the other icon methods it has no try block of its own and relies
     * on the one in bindViews.
     */
    private void updateStatusIcon() {
        if (AppUtils.isNotEmpty(riskLevel)) {
            int iconResId = DrawableIds.iconStatusDefault;
            if (riskLevel.equals("WARN") || riskLevel.equals("ATTN")) {
                iconResId = DrawableIds.iconStatusWarn;
            } else if (riskLevel.equals("SAFE")) {
                iconResId = DrawableIds.iconStatusSafe;
            } statusIcon.setImageResource(iconResId);
        }
    }

    /**
     * Sizes the grid to its full content: the row count is items divided by columns rounded up,
     * and each row's height is taken from adapter item i for i from 0 to rows minus 1. For example
     * 5 items in 2 columns give 3 rows plus 2 vertical spacings.
     */
    private void adjustGridHeight(final GridView gridView) {
        gridView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int totalHeight = 0;
                int items = gridView.getAdapter().getCount();
                int columns = gridView.getNumColumns();
                int rows = items / columns + (items % columns > 0 ? 1 : 0);
                for (int i = 0; i < rows; i++) {
                    View listItem = gridView.getAdapter().getView(i, null, gridView);
                    listItem.measure(0, 0); // 아이템의 크기를 측정
                    totalHeight += listItem.getMeasuredHeight();
                } // for 문의 end
                gridView.getLayoutParams().height = totalHeight + gridView.getVerticalSpacing() * (rows - 1);
                gridView.requestLayout();
                // The listener removes itself after one pass, and refreshMemoList adds a new one
                // each time the list is rebuilt.
                gridView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            } });
    }

    /**
     * Rebuilds the memo grid from scratch: a placeholder entry stamped with the current time and
     * flagged 0 goes first, then the stored memos for targetNumber in DAO order. The delete-all
     * option appears once at least one stored memo exists.
     */
    private void refreshMemoList() {
        try {
            memoList = new ArrayList();
            QuadBlock emptyEntry = new QuadBlock();
            emptyEntry.third = "";
            emptyEntry.fourth = "0";
            emptyEntry.second = targetNumber;
            emptyEntry.first = CommonUtil.getCurrentMillisString();
            memoList.add(emptyEntry);
            ArrayList storedMemos = memoDao.selectMemoList(targetNumber);
            if (storedMemos != null && storedMemos.size() > 0) {
                for (int i = 0; i < storedMemos.size(); i++) {
                    QuadBlock memo = (QuadBlock) storedMemos.get(i);
                    memoList.add(memo); } // for 문의 end
            } // if 문의 end
            if (memoList != null && memoList.size() > 1) {
                optionLayout.setVisibility(View.VISIBLE);
            } // if 문의 end
            memoAdapter = new WhoNewMemoListAdapter(context, memoList);
            gridView.setAdapter(memoAdapter);
            gridView.setOnItemClickListener(itemClickListener);
            // A new adapter is created on each refresh, so the notify calls only make the grid
            // redraw it.
            memoAdapter.notifyDataSetChanged();
            memoAdapter.notifyDataSetInvalidated();
            adjustGridHeight(gridView);
        } catch (Exception ignored) {
        } }

    /**
     * Keeps the stored account only when exactly one row exists; zero or several rows are all
     * deleted and the blank AccountInfo from loadIntentData stays. ownerKey and pendingEmail then
     * come from whichever account is current.
     */
    private void loadCurrentAccount() {
        ArrayList userAccounts = userAccountDao.selectAll();
        if (userAccounts.size() == 1) {
            currentAccount = (AccountInfo) userAccounts.get(0);
        } else {
            userAccountDao.deleteAll();
        } // else 문의 end
        ownerKey = currentAccount.accFlag;
        pendingEmail = currentAccount.email;
        accountMap = getAccountMap();
    }

    /**
     * Deletes the popup log entry with this callTimestamp from the call or SMS log, toasts, posts
     * the matching list event and finishes; any other type does nothing.
     */
    private void deleteHistoryRecord() {
        try {
            if (callType.equals("CALL")) {
                popupLogDao.deleteCallPopupLogByDate(callTimestamp);
                String deleteDoneMessage = resources.getString(ResourceIds2.msgDeleteDone);
                AppUtils.showLongToast(this, deleteDoneMessage);
                EventBus.getDefault().post(new ListChangedEvent("CALL"));
                finish();
                return;
            } // if 문의 end
            if (callType.equals("SMS")) {
                popupLogDao.deleteSmsPopupLogByDate(callTimestamp);
                String deleteDoneMessage = resources.getString(ResourceIds2.msgDeleteDone);
                AppUtils.showLongToast(this, deleteDoneMessage);
                EventBus.getDefault().post(new ListChangedEvent("SMS"));
                finish();
            }
        } catch (Exception ignored) {
        } }

    /**
     * After a successful join, stores the account locally with accFlag 1, the returned email and
     * account code, the device id as telNo, zero points and the current time, then saveAccount
     * resumes registration. Without a join result, an account-not-found toast appears only while
     * ownerKey is still 0.
     */
    private void onAccountJoined() {
        try {
            if (registerResult != null) {
                AccountInfo info = new AccountInfo();
                info.accFlag = "1";
                info.deviceNo = "DEVICE_ID_NULL_EVAWhoSettingFragmentIN";
                info.email = registerResult.email;
                info.emailKey = registerResult.accountCode;
                info.telNo = PhoneUtils.getDeviceId(context);
                info.point = "0";
                info.regDate = String.valueOf(System.currentTimeMillis());
                saveAccount(info);
                return;
            }
            if (ownerKey.equals("0")) {
                AppUtils.showLongToast(context, resources.getString(ResourceIds2.msgAccountNotFound));
            }
        } catch (Exception ignored) {
        }
    }

    private void showEditFailed() {
        try {
            AppUtils.showLongToast(context, resources.getString(ResourceIds2.msgEditFailed));
        } catch (Exception ignored) {
        }
    }

    private void showRegisterFailed() {
        try {
            AppUtils.showLongToast(context, resources.getString(ResourceIds2.msgRegisterFailed));
        } catch (Exception ignored) {
        }
    }

    private void showVoteFailed() {
        try {
            AppUtils.showLongToast(this, resources.getString(ResourceIds2.msgVoteFailed));
        } catch (Exception ignored) {
        }
    }

    // 기기에 등록된 계정 중 이메일 형식인 것을 모은다
    private HashMap getAccountMap() {
        // Collects email-shaped names from the device accounts. Two account types get a fixed
        // domain appended to their names; other names are used as they are. Each address that
        // matches Patterns.EMAIL_ADDRESS and is at most 100 characters becomes an entry.
        HashMap map = new HashMap<>();
        accountList = new ArrayList<>();
        try {
            for (Account account : AccountManager.get(context).getAccounts()) {
                String email;
                if (account.type.equals("net.daum.android.account")) {
                    email = account.name + "@daum.net";
                } else if (account.type.equals("com.nhn.android.naveraccount")) {
                    email = account.name + "@naver.com";
                } else {
                    email = account.name;
                }
                Matcher matcher = Patterns.EMAIL_ADDRESS.matcher(email);
                int index = 0;
                while (matcher.find()) {
                    // Addresses over 100 characters are skipped, and since the index counts
                    // matches within one account name it is usually 1.
                    if (email.length() > 100) {
                        continue;
                    }
                    index++;
                    AccountEntry entry = new AccountEntry();
                    entry.index = Integer.toString(index);
                    entry.email = email;
                    // Putting by email means a later account with the same address replaces the
                    // earlier entry.
                    map.put(email, entry);
                }
            }
            return map;
        } catch (Exception e) {
            DebugLog.log("WHO_LOG", e.getMessage(), 3);
            e.printStackTrace();
            // On failure the field accountMap is cleared, while the returned map keeps whatever
            // was collected before the error.
            accountMap.clear();
            return map;
        }
    }

    /**
     * Opens the account choice dialog from accountMap, in HashMap iteration order, or shows a
     * no-account toast when the device had no usable address.
     */
    private void showAccountPicker() {
        try {
            AnalyticsLogger.logEvent(context, "REG_ACCOUNT");
        } catch (Exception ignored) {
        }
        accountList.clear();
        if (accountMap.size() > 0) {
            for (String key : (Set<String>) accountMap.keySet()) {
                AccountEntry entry = (AccountEntry) accountMap.get(key);
                accountList.add(entry);
            }
            try {
                AccountAdapter adapter = new AccountAdapter(context, LayoutIds.layoutAccountItem, accountList);
                // SelectNumberDialog receives this activity twice along with the shared
                // accountList and its adapter.
                accountDialog = new SelectNumberDialog.Builder(context, resources.getString(ResourceIds2.titleSelectAccount),
                        adapter, accountList, "0", this, this, "").show();
            } catch (Exception e) {
                DebugLog.log("WHO_LOG", "Error:" + e.getMessage(), 3);
            }
        } else {
            AppUtils.showLongToast(context, resources.getString(ResourceIds2.msgNoAccount));
        }
    }

    // 의심 접수 상태를 토글해 서버에 요청한다
    private void requestSuspect() {
        // Works out the next report flag and sends it with the device id: no flag starts a report,
        // 1 for CALL or SCH and 2 otherwise; 1 becomes 3 and 2 becomes 4 for the following tap.
        // Flags 3 and 4 are sent again unchanged.
        try {
            PublicData request = new PublicData();
            request.target = targetNumber;
            request.targetU = PhoneUtils.getDeviceId(context);
            boolean hasFlag = AppUtils.isNotEmpty(suspectFlag);
            String smsFlag = "2";
            if (hasFlag) {
                if (suspectFlag.equals("1")) {
                    suspectFlag = "3";
                } else if (suspectFlag.equals("2")) {
                    suspectFlag = "4";
                }
            } else {
                suspectFlag = AppUtils.isNotEmpty(callType) && (callType.equals("CALL") || callType.equals("SCH")) ? "1" : smsFlag;
            }
            request.doubtType = suspectFlag;
            suspectThread = new SuspectCheckThread(request);
            suspectThread.start();
            showLoading(true);
        } catch (Exception ignored) {
        }
    }

    private void hideKeyboard() {
        // Posted even with a zero delay so the keyboard is hidden after the current UI message
        // finishes.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                memoInput.clearFocus();
                inputMethodManager.hideSoftInputFromWindow(memoInput.getWindowToken(), 0);
            }
        }, 0L);
    }

    /**
     * Saves the picked email in pendingEmail, which RegisterThread reads, then shows loading and
     * starts the join request.
     */
    public void startRegisterRequest(String email) {
        try { pendingEmail = email;
            showLoading(true);
            registerThread = new RegisterThread(); registerThread.start();
        } catch (Exception ignored) {
        } }

    /**
     * Stores a memo for targetNumber with flag 1 and the given contact as its first field, then on
     * success rebuilds the grid, closes the open dialog and posts a CALL list event. The analytics
     * event logs even when the insert fails.
     */
    public void registerMemo(String memo, String contact) { // 메모를 등록하는 메소드
        try { QuadBlock quadRecord = new QuadBlock();
            quadRecord.third = memo;
            quadRecord.fourth = "1";
            quadRecord.second = targetNumber;
            quadRecord.first = contact;

            boolean isInserted = memoDao.insertMemo(quadRecord); // 데이터 삽입
            if (isInserted) { refreshMemoList();
                AppUtils.showLongToast(context, resources.getString(ResourceIds2.msgMemoAdded));
                if (currentDialog != null && currentDialog.isShowing()) { currentDialog.dismiss();
                } // if 문의 end
                EventBus.getDefault().post(new ListChangedEvent("CALL"));
            } } catch (Exception ignored) {
        } // try-catch 문의 end
        try {
            AnalyticsLogger.logEvent(context, "FN_MEMOREG_DONE_INFD");
        } catch (Exception ignored) {
        } }

    /**
     * Adds this message to the important store with number, contact name, timestamp and mainInfo
     * as text, then redraws the button in its on state and posts an SMS list event.
     */
    public void registerMemoImportant() {
        try {
            PointBlockDao pointBlockDao = new PointBlockDao(database);
            PointItem pointItem = new PointItem();
            pointItem.number = targetNumber;
            pointItem.name = contactName;
            pointItem.date = callTimestamp;
            pointItem.text = mainInfo;
            pointBlockDao.insert(pointItem);
            AppUtils.showLongToast(context, "중요문자에 추가하였습니다.");
            isImportant = true;
            importantText.setText("중요문자 제외하기");
            importantText.setTextColor(resources.getColor(StringIds.colorTextImportant, null));
            importantLayout.setBackgroundResource(DrawableIds.bgImportantOn);
            importantIcon.setImageResource(DrawableIds.iconImportantOn);
            EventBus.getDefault().post(new ListChangedEvent("SMS"));
        } catch (Exception ignored) {
        } }

    /**
     * true calls ScreenLoadProgressDialog.show and keeps the returned dialog; false dismisses only
     * the one held in loadingDialog.
     */
    public void showLoading(boolean isLoading) {
        try {
            if (isLoading == true) {
                loadingDialog = ScreenLoadProgressDialog.show(this, true, NetConfig.defaultText);
            } else if (loadingDialog != null && loadingDialog.isShowing()) { loadingDialog.dismiss(); }
        } catch (Exception ignored) {
        } }

    /**
     * Removes the important entry by number, name and date, without the text, then draws the off
     * state and posts an SMS list event.
     */
    public void removeImportantText() {
        try { PointBlockDao pointBlockDao = new PointBlockDao(database);
            PointItem pointItem = new PointItem();
            pointItem.number = targetNumber;
            pointItem.name = contactName;
            pointItem.date = callTimestamp;

            pointBlockDao.delete(pointItem);
            AppUtils.showLongToast(context, "중요문자에 제외하였습니다.");
            isImportant = false;
            importantText.setText("중요문자 추가하기");
            importantText.setTextColor(resources.getColor(StringIds.colorTextNormal, null));
            importantLayout.setBackgroundResource(DrawableIds.bgImportantOff);
            importantIcon.setImageResource(DrawableIds.iconImportantOff);
            EventBus.getDefault().post(new ListChangedEvent("SMS"));
        } catch (Exception ignored) {
        } }

    /**
     * Deletes every memo for targetNumber; the grid, dialog and CALL list event update only when
     * the DAO reports a deletion.
     */
    public void deleteRegisteredNumber() {
        try { boolean isDeleted = memoDao.deleteMemoByTarget(targetNumber);
            if (isDeleted) { refreshMemoList();
                if (currentDialog != null && currentDialog.isShowing()) { currentDialog.dismiss();
                } // if 문의 end
                EventBus.getDefault().post(new ListChangedEvent("CALL"));
            }
        } catch (Exception ignored) {
        } }

    /**
     * Delete-history confirmation; here the positive button comes first and is paired with the
     * confirm listener, the reverse of the delete-memos dialog.
     */
    public void showUnlinkDialog() {
        try {
            currentDialog = new MessageDialog.MessageBuilder(this, "",
                    resources.getString(ResourceIds2.msgDeleteHistory),
                    resources.getString(ResourceIds2.btnPositive),
                    resources.getString(ResourceIds2.btnNegative),
                    historyDeleteConfirmListener(), historyDeleteCancelListener()).buildMessage();
        } catch (Exception ignored) {
        }
    }

    public void removeMemoRecord() {
        // Deletes the memo whose first field equals selectedNumber, set when the entry was tapped.
        try { boolean isDeleted = memoDao.deleteMemoByDate(selectedNumber);
            if (isDeleted) { refreshMemoList();
                if (currentDialog != null && currentDialog.isShowing()) { currentDialog.dismiss();
                } // if 문의 end
                EventBus.getDefault().post(new ListChangedEvent("CALL"));
            }
        } catch (Exception ignored) {
        } }


    public void renameMemo(String newName) {
        try {
            boolean isUpdated = false;
            // Updates the memo text of the entry in selectedNumber; on success the grid is rebuilt
            // and the dialog closed.
            isUpdated = memoDao.updateMemo(selectedNumber, newName);
            if (isUpdated) {
                AppUtils.showLongToast(context, resources.getString(ResourceIds2.msgMemoUpdated));
                refreshMemoList();
                if (currentDialog != null && currentDialog.isShowing()) { currentDialog.dismiss();
                } // if 문의 end
            }
        } catch (Exception ignored) {
        } }

    /**
     * Returns RESULT_OK with FLG_SUBS_GO set to true to the caller and closes the screen.
     */
    public void finishWithResult() {
        try { Intent resultIntent = new Intent();
            resultIntent.putExtra("FLG_SUBS_GO", true);
            setResult(Activity.RESULT_OK, resultIntent);
            finish();
        } catch (Exception ignored) {
        } }

    /* =================================================================================== *
     *                          통신 스레드
     * =================================================================================== */

    class RegisterThread extends Thread {
        /**
         * Each request thread follows one pattern: call the server on the worker thread, mark
         * failure on an exception, and in finally post a runnable to handler so the outcome is
         * handled on the main thread whether or not the call failed.
         */
        boolean failed = false;

        @Override
        public void run() {
            AccountCheckService joinApi = new AccountCheckService();
            try {
                RegionInfo config = ServerConfig.buildRegionInfo(CommonUtil.getCountryCode(context));
                String deviceId = PhoneUtils.getDeviceId(context);
                // A join counts as success only when the response type is ResJoinEmailAccount and
                // the code S2001; a null response throws here and is treated as a failure.
                registerResult = joinApi.checkAccount(pendingEmail, deviceId, "DEVICE_ID_NULL_EVAWhoSettingFragmentIN", config);
                if ("ResJoinEmailAccount".equals(registerResult.resType)
                        && "S2001".equals(registerResult.resCode)) {
                    failed = false;
                } else {
                    failed = true;
                }
            } catch (Exception e) {
                DebugLog.log("WHO_LOG", e.toString(), 3);
                failed = true;
            } finally {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            showLoading(false);
                            // The account dialog is closed before the outcome is shown, on success
                            // and failure alike.
                            if (accountDialog != null && accountDialog.isShowing()) {
                                accountDialog.dismiss();
                            }
                            if (failed) {
                                AppUtils.showLongToast(context, resources.getString(ResourceIds2.msgAccountSaveFailed));
                                return;
                            }
                            onAccountJoined();
                        } catch (Exception ignored) {
                        }
                    }
                });
            }
        }
    }

    class SuspectCheckThread extends Thread {
        /**
         * result and failed are written on the worker thread and read in the posted runnable;
         * handing them over through handler.post makes the written values visible there.
         */
        private PublicData result = null;
        private boolean failed = false;
        private PublicData request;

        public SuspectCheckThread(PublicData request) {
            this.request = request;
        }

        @Override
        public void run() {
            ServerApi api = new ServerApi();
            try {
                RegionInfo config = ServerConfig.buildRegionInfo(countryCode);
                result = api.reportDoubt(request, config);
            } catch (Exception e) {
                failed = true;
                DebugLog.logException("WHO_LOG", e);
            } finally {
                // This thread handles the result first and hides loading afterwards, while the
                // other request threads hide loading first.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (failed) {
                                AppUtils.showLongToast(context,
                                        "의심 접수를 실패하였습니다. 잠시 후 다시 시도해주세요.");
                                clearFailedSuspectFlag();
                            } else {
                                handleSuspectResult(result);
                            }
                            showLoading(false);
                        } catch (Exception e) {
                            DebugLog.logException("WHO_LOG", e);
                        }
                    }
                });
            }
        }
    }

    /**
     * Sends an edit through ServerApi.editComInfo; sendNumberInfo picks it when actionMode is
     * SET_N on a personal or modify request.
     */
    class NumberModifyThread extends Thread {
        private SpamRequest result = null;
        private boolean failed = false;
        private SpamRequest request;

        public NumberModifyThread(SpamRequest request) {
            this.request = request;
        }

        @Override
        public void run() {
            ServerApi api = new ServerApi();
            try {
                RegionInfo config = ServerConfig.buildRegionInfo(countryCode);
                result = api.editComInfo(request, config);
            } catch (Exception e) {
                failed = true;
                DebugLog.logException("WHO_LOG", e);
            } finally {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showLoading(false);
                        try {
                            if (failed) {
                                showEditFailed();
                                return;
                            }
                            handleEditResult(result);
                        } catch (Exception e) {
                            DebugLog.logException("WHO_LOG", e);
                        }
                    }
                });
            }
        }
    }

    /**
     * Sends an edit through ServerApi.editUserInfo; both edit threads share showEditFailed for
     * exceptions and handleEditResult for answers.
     */
    class NumberEditThread extends Thread {
        private SpamRequest result = null;
        private boolean failed = false;
        private SpamRequest request;

        public NumberEditThread(SpamRequest request) {
            this.request = request;
        }

        @Override
        public void run() {
            ServerApi api = new ServerApi();
            try {
                RegionInfo config = ServerConfig.buildRegionInfo(countryCode);
                result = api.editUserInfo(request, config);
            } catch (Exception e) {
                failed = true;
                DebugLog.logException("WHO_LOG", e);
            } finally {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showLoading(false);
                        try {
                            if (failed) {
                                showEditFailed();
                                return;
                            }
                            handleEditResult(result);
                        } catch (Exception e) {
                            DebugLog.logException("WHO_LOG", e);
                        }
                    }
                });
            }
        }
    }

    /**
     * Sends a first registration through ServerApi.regInfo; handleRegisterResult tells a review
     * answer from an immediate one.
     */
    class NumberRegisterThread extends Thread {
        private SpamRequest result = null;
        private boolean failed = false;
        private SpamRequest request;

        public NumberRegisterThread(SpamRequest request) {
            this.request = request;
        }

        @Override
        public void run() {
            ServerApi api = new ServerApi();
            try {
                RegionInfo config = ServerConfig.buildRegionInfo(countryCode);
                result = api.regInfo(request, config);
            } catch (Exception e) {
                failed = true;
                DebugLog.logException("WHO_LOG", e);
            } finally {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showLoading(false);
                        try {
                            if (failed) {
                                showRegisterFailed();
                                return;
                            }
                            handleRegisterResult(result);
                        } catch (Exception e) {
                            DebugLog.logException("WHO_LOG", e);
                        }
                    }
                });
            }
        }
    }

    /**
     * Sends a like or dislike through ServerApi.voteInfo; exceptions and unaccepted answers both
     * end in showVoteFailed.
     */
    class VoteThread extends Thread {
        private SpamRequest result = null;
        private boolean failed = false;
        private SpamRequest request;

        public VoteThread(SpamRequest request) {
            this.request = request;
        }

        @Override
        public void run() {
            ServerApi api = new ServerApi();
            try {
                RegionInfo config = ServerConfig.buildRegionInfo(countryCode);
                result = api.voteInfo(request, config);
            } catch (Exception e) {
                failed = true;
                DebugLog.logException("WHO_LOG", e);
            } finally {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showLoading(false);
                        try {
                            if (failed) {
                                showVoteFailed();
                                return;
                            }
                            handleVoteResult(result);
                        } catch (Exception e) {
                            DebugLog.logException("WHO_LOG", e);
                        }
                    }
                });
            }
        }
    }

    /**
     * Sends the SET_P memo through PublicAdClient.reqEditPublicData.
     */
    class PublicRequestThread extends Thread {
        private PublicData result = null;
        private boolean failed = false;
        private PublicData request;

        public PublicRequestThread(PublicData request) {
            this.request = request;
        }

        @Override
        public void run() {
            PublicAdClient api = new PublicAdClient();
            try {
                RegionInfo config = ServerConfig.buildRegionInfo(countryCode);
                result = api.reqEditPublicData(request, config);
            } catch (Exception e) {
                failed = true;
                DebugLog.logException("WHO_LOG", e);
            } finally {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showLoading(false);
                        try {
                            if (failed) {
                                // An exception here only hides loading, with no failure toast;
                                // unaccepted answers do get one from handlePublicRequestResult.
                                return;
                            }
                            handlePublicRequestResult(result);
                        } catch (Exception e) {
                            DebugLog.logException("WHO_LOG", e);
                        }
                    }
                });
            }
        }
    }
}
