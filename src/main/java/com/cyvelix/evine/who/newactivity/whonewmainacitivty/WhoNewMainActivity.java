/*
 * Runs the app's main screen: a five-page ViewPager2 holding search, call, SMS, subscription and
 * block fragments, with bottom tab layouts that change the page and show the selected page through
 * their icons and title. onCreate calls initServices first to create the handler, the database
 * DAOs, the billing client and the launch-intent flag, and only then initViews, which builds the
 * pager and starts a background notice fetch. That fetch posts its result back through the handler
 * so that showMainNotice builds the notice dialog on the UI thread. A second background thread
 * fetches the AI report when a number search is requested and then opens the report screen.
 * Results from launched screens, EventBus list-change events and billing callbacks all come back
 * as tab switches, fragment refreshes or a stored subscription token.
 */
package com.cyvelix.evine.who.newactivity.whonewmainacitivty;

import app.block.ui.BlockSettingsFragment;
import app.block.ui.CallActionListener;
import app.block.ui.SearchFragment;
import app.block.ui.SmsListFragment;
import app.block.ui.SubscriptionFragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.WindowCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.cyvelix.evine.who.activity.whomoremenuactivity.WhoMoreMenuActivity;
import com.cyvelix.evine.who.activity.whowebvieweractivity.WhoWebViewerActivity;
import com.cyvelix.evine.who.newactivity.whonewmainacitivty.activity.WhoNewMyReport;
import com.cyvelix.evine.who.newactivity.whonewmainacitivty.activity.WhoNewNumDetail;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.zenrovel.pointhome.PointHomeSDK;
import com.zenrovel.pointhome.builder.DashboardStateListener;
import com.zenrovel.pointhome.builder.IBuilderCallback;
import com.zenrovel.pointhome.builder.PointHomeService;
import com.zenrovel.pointhome.builder.PointHomeSlider;
import com.zenrovel.pointhome.core.utils.error.PointHomeError;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.core.AnalyticsLogger;
import app.core.AppDataStore2;
import app.core.AppFlags;
import app.core.CommonUtil;
import app.core.DoubleBackExitHandler;
import app.core.NetConfig;
import app.core.PermissionCodes;
import app.core.WindowInsetsHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.dao.MemoDao;
import app.dao.NoticeMainDao;
import app.dao.PopupLogDao;
import app.dao.TelBlockListDao;

import app.model.LabelPair;

import pager.ViewPagerAdapter;
import app.ads2.AdDialog;
import ad.publicdata.ServerApi;
import app.config.ServerConfig;
import app.db.SchPopupLogDao;
import app.db.WhoDatabaseHelper;
import app.dialog.MessageDialog;
import app.dialog.ResizableDialog;
import app.dialog.TextDialog;
import event.ListChangedEvent;
import fetch.NoticeFetcher;
import notice.NoticeData;
import app.ui.dialog.SimpleDialog;
import com.cyvelix.evine.who.evainlib.customdialog.ScreenLoadProgressDialog;
import PhoneCodeData.RegionInfo;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;
import scoreIcon3.PublicData;
import app.util2.ActivityTransitions;
import app.util2.AppUtils;
import app.util2.DebugLog;
import app.util2.PhoneUtils;
import scoreIcon16.AiReport;
import detail.DetailInfo;

/**
 * State here is shared between the UI thread and the two loader threads: ReportLoadThread reads
 * countryCode, devModeEnabled and devModeNumber, and NoticeLoadThread writes noticeData,
 * showNotice and the notice fields that showMainNotice later reads on the UI thread.
 */
public class WhoNewMainActivity extends FragmentActivity {
    private Activity activity;
    private Context context;
    private DoubleBackExitHandler exitHandler;
    private Handler handler = null;
    private Resources resources = null;
    /**
     * Read by ReportLoadThread only when devModeEnabled is true; a non-empty value replaces the
     * per-user request suffix with an underscore followed by this value.
     */
    private String devModeNumber = "";
    /**
     * devModeEnabled becomes true after the tenth title tap and nothing in this class turns it off
     * again; onResume resets returnedFromSettings to false whenever it finds it true.
     */
    public boolean devModeEnabled, returnedFromSettings;
    /**
     * Page index last reported by onPageSelected; onPageSelected reads it before overwriting it,
     * so it still holds the previous page while it decides whether to hide the search keyboard.
     */
    private int currentTab = 0;
    private int retryCount;
    private boolean exitDialogShown;
    private WhoDatabaseHelper dbHelper = null;
    private SchPopupLogDao schPopupLogDao = null;
    private SQLiteDatabase database = null;
    private NoticeMainDao noticeDao = null;
    private PopupLogDao popupLogDao = null;
    private TelBlockListDao telBlockListDao = null;
    private MemoDao  memoDao = null;
    /**
     * Filled by loadSavedNotice from the single stored notice row: the label is the notice id the
     * user chose not to see again, and the text is a yyyyMMdd date string compared with the
     * fetched notice date.
     */
    private String savedNoticeKey, lastNoticeDate = "";
    /**
     * Each dialog field is reassigned whenever a new dialog of that kind is built; dismissDialogs
     * closes whichever of them are still showing, except the notice and exit dialogs.
     */
    private Dialog infoDialog, updateDialog, messageDialog, noticeDialog, exitDialog,
            optionDialog, overlayPermissionDialog, errorDialog;
    private Toast toast;
    private WebView noticeWebView;
    private LinearLayout noticeErrorLayout;
    /**
     * Registered in onCreate; the report and number-detail screens are started through it so that
     * a RESULT_OK reply carrying FLG_SUBS_GO or FLG_BLOCK_GO switches this screen's tab.
     */
    private ActivityResultLauncher<Intent> activityLauncher;
    private boolean dataLoaded;
    /**
     * countryCode is fixed to KR and passed to ServerConfig.buildRegionInfo by both loader
     * threads; noticeDate and noticeValue are written by the notice thread, and noticeValue is
     * saved when the user ticks the save checkbox.
     */
    private String countryCode = "KR", noticeDate = "", noticeValue = "";
    private LinearLayout contentLayout, overlayWarningLayout;
    private String pendingMessage = "", pendingTitle = "", pendingBody = "", pendingButton = "", pendingLink = "",
            pendingExtra = "";
    private boolean pendingFlag;
    /**
     * Record which URL the current notice WebView was loaded from, so that
     * shouldOverrideUrlLoading checks the matching URL for the DIRBRW marker.
     */
    private boolean isNoticeWebView, isSecondaryNoticeWebView;
    /**
     * Copies of the notice's main and alternate URLs, kept so NoticeWebViewClient can look for the
     * SUBSAD and DIRBRW markers after the dialog is built.
     */
    private String noticeUrl = "", secondaryNoticeUrl = "";
    private ViewPager2 viewPager;
    private FragmentStateAdapter pagerAdapter;
    private TextView titleText;
    private FrameLayout moreMenuButton, numberSearchLayout;
    private LinearLayout callTabLayout, smsTabLayout, schTabLayout, subsTabLayout, blockTabLayout, headlineBanner;
    private ImageView callIcon, smsIcon, searchIcon, subsIcon, blockIcon;
    private PointHomeSlider pointHomeSlider;
    private CallActionListener callFragment;
    private SmsListFragment smsFragment;
    private SearchFragment searchFragment;
    private SubscriptionFragment subscriptionFragment;
    private BlockSettingsFragment blockFragment;
    private String schNumber, schCategory, schLabel;
    private PublicData schResult;
    private BillingClient billingClient;
    private ReportLoadThread reportThread;
    boolean enabled = true;
    float dialogWidth = 900.0F, dialogHeight = 1200.0F;
    private ScreenLoadProgressDialog loadingDialog = null;
    private String subsProductId = "com.cyvelix.evine.who.inappitem.subscribe02";
    private NoticeData noticeData;
    private int devModeTapCount;
    /**
     * Read from the FLG_BTN_SUBGO launch extra in initServices; when true, initViews switches to
     * the subscription page 500 ms after setup.
     */
    private boolean openSubsOnStart;
    /**
     * When true, the notice thread shows the notice whatever id was saved, then clears the flag so
     * this happens for only one fetch.
     */
    boolean skipNoticeOnce;
    /**
     * showNotice decides whether showMainNotice builds any dialog; hasNewerNotice is set when the
     * fetched notice date is later than the stored one.
     */
    private boolean showNotice, hasNewerNotice;
    private NoticeLoadThread noticeThread;
    private LabelPair savedNotice;
    private CheckBox saveCheckBox;
    private FirebaseAnalytics firebaseAnalytics;

    /**
     * Called once Play Billing has processed an acknowledgement; only an OK response records the
     * subscribed state through openSubscriptionPage.
     */
    private AcknowledgePurchaseResponseListener acknowledgeListener = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                openSubscriptionPage();
            }
        }
    };

    /**
     * The order of setup steps matters: initServices must run before initViews, because initViews
     * uses the handler, the openSubsOnStart flag and, through the notice thread, the notice DAO
     * data that initServices prepares.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityWhoNewMain);
        // From API 35 the window is drawn edge to edge, so the top, content and bottom views are
        // handed to WindowInsetsHelper to take the system bar insets.
        if (android.os.Build.VERSION.SDK_INT >= 35) {
            WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
            WindowInsetsHelper.applyWindowInsets(
                    findViewById(ResourceIds.insetsTopView),
                    findViewById(ResourceIds.insetsContentView),
                    findViewById(ResourceIds.insetsBottomView)
            );
        }
        initServices();
        initViews();

        // A failure here leaves firebaseAnalytics null and is swallowed, so startup never stops
        // because analytics could not start.
        try {
            firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        } catch (Exception fe) {
            fe.getMessage();
        }

        // Asks Google Play services to update the device's security provider; both failure kinds
        // only print a stack trace and startup continues without it.
        try {
            ProviderInstaller.installIfNeeded(getApplicationContext());
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        }
        // registerForActivityResult has to be called before the activity reaches STARTED, which is
        // why it is done in onCreate and not on first use.
        try {
            activityLauncher = registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    result -> {
                        Log.d("WHO_LOG", "activityLauncher Called");
                        boolean fromSubs, reqPerm;

                        // Any result code other than RESULT_OK is ignored; if both extras are
                        // true, the subscription page wins because its branch is tested first.
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            Log.d("WHO_LOG", "activityLauncher RESULT_OK");
                            Intent data = result.getData();
                            fromSubs = data.getBooleanExtra("FLG_SUBS_GO", false);
                            reqPerm = data.getBooleanExtra("FLG_BLOCK_GO", false);

                            if (fromSubs) {
                                openTab("SUBS");
                            } else if (reqPerm) {
                                openTab("BLOCK");
                            }
                        }
                    }
            );
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Teardown mirrors setup: open dialogs are closed, the shared database opened in initServices
     * is closed, and the EventBus registration made in onStart is removed here rather than in
     * onStop.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissDialogs();

        if (database != null && database.isOpen()) {
            database.close();
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Each dialog that is non-null and showing is dismissed and its field cleared; one try block
     * covers them all, so an exception stops the remaining dismissals.
     */
    private void dismissDialogs() {
        try {
            if (updateDialog != null && updateDialog.isShowing()) {
                updateDialog.dismiss();
                updateDialog = null;
            }
            if (infoDialog != null && infoDialog.isShowing()) {
                infoDialog.dismiss();
                infoDialog = null;
            }
            if (overlayPermissionDialog != null && overlayPermissionDialog.isShowing()) {
                overlayPermissionDialog.dismiss();
                overlayPermissionDialog = null;
            }
            if (messageDialog != null && messageDialog.isShowing()) {
                messageDialog.dismiss();
                messageDialog = null;
            }
            // 로딩 다이얼로그 닫기
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            if (optionDialog != null && optionDialog.isShowing()) {
                optionDialog.dismiss();
                optionDialog = null;
            }
            if (errorDialog != null && errorDialog.isShowing()) {
                errorDialog.dismiss();
                errorDialog = null;
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * ThreadMode.MAIN makes EventBus deliver this on the UI thread, so fragment views can be
     * touched directly. CALL refreshes the call list, SMS the SMS list, MORE both, SUBS_EXP_ERROR
     * shows the subscription offer view, and any other type does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainLoadEvent(ListChangedEvent event) {
        String type = event.getType();
        if (type.equals("CALL")) {
            callFragment.refresh();
        } else if (type.equals("SMS")) {
            smsFragment.updateListView();
        } else if (type.equals("MORE")) {
            callFragment.refresh();
            smsFragment.updateListView();
        } else if (type.equals("SUBS_EXP_ERROR")) {
            subscriptionFragment.showOfferView();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Runs after the user returns from any screen, including system settings, so the
     * battery-optimisation and overlay checks are repeated here to keep the warning banner up to
     * date.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (updateDialog != null && updateDialog.isShowing()) {
                updateDialog.dismiss();
                updateDialog = null;
            }
            if (infoDialog != null && infoDialog.isShowing()) {
                infoDialog.dismiss();
                infoDialog = null;
            }
        } catch (Exception e) {
            e.getMessage();
        }

        try {
            if (returnedFromSettings) {
                returnedFromSettings = false;
            }
        } catch (Exception e) {
            e.getMessage();
        }

        try {
            String packageName = getPackageName();
            PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
            boolean isBatteryOk = pm.isIgnoringBatteryOptimizations(packageName);
            boolean canDrawOverlays = Settings.canDrawOverlays(this);

            // The two checks cover every case: the banner is shown when either permission is
            // missing and hidden only when both are granted.
            if (!isBatteryOk || !canDrawOverlays) {
                overlayWarningLayout.setVisibility(View.VISIBLE);
            }
            if (isBatteryOk && canDrawOverlays) {
                overlayWarningLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * The isRegistered guard stops a repeated onStart from registering twice, which EventBus
     * rejects with an exception; the registration lasts until onDestroy.
     */
    @Override
    public void onStart()
    {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Only a non-null report whose loaded flag is false opens the report screen; a null report and
     * a report with loaded set to true both show the same message dialog.
     */
    private void openMyReport(AiReport reportData)
    {
        try {
            if (reportData == null) {
                showMessageDialog("AI\ubcf4\uc548 \ub9ac\ud3ec\ud2b8\ub97c \uac00\uc838\uc624\ub294 \uc911\uc5d0 \ubb38\uc81c\uac00 \uc0dd\uacbc\uc2b5\ub2c8\ub2e4.\n\ub2e4\uc2dc \uc2dc\ub3c4\ud574 \uc8fc\uc2dc\uace0, \uacc4\uc18d \ubb38\uc81c\uac00 \ubc1c\uc0dd\ud558\uba74 \uace0\uac1d\uc13c\ud130\ub85c \ubb38\uc758\ud574 \uc8fc\uc138\uc694.");
            } else {
                if (reportData.loaded) {
                    showMessageDialog("AI\ubcf4\uc548 \ub9ac\ud3ec\ud2b8\ub97c \uac00\uc838\uc624\ub294 \uc911\uc5d0 \ubb38\uc81c\uac00 \uc0dd\uacbc\uc2b5\ub2c8\ub2e4.\n\ub2e4\uc2dc \uc2dc\ub3c4\ud574 \uc8fc\uc2dc\uace0, \uacc4\uc18d \ubb38\uc81c\uac00 \ubc1c\uc0dd\ud558\uba74 \uace0\uac1d\uc13c\ud130\ub85c \ubb38\uc758\ud574 \uc8fc\uc138\uc694.");
                } else {
                    // Saving the current month and hiding the headline banner pairs with the
                    // isMonthExpired check in initViews, which shows the banner at startup until
                    // the report has been opened this month.
                    AppDataStore2.saveCurrentMonth(this);
                    headlineBanner.setVisibility(View.GONE);
                    if (searchFragment != null) {
                        searchFragment.hideBadge();
                    }
                    // Every report field travels as its own extra under a snake_case key, and the
                    // launch goes through activityLauncher so a RESULT_OK reply can switch this
                    // screen's tab.
                    Intent intent = new Intent(context, WhoNewMyReport.class);
                    intent.putExtra("data_type", reportData.dataType);
                    intent.putExtra("headline_type", reportData.headlineType);
                    intent.putExtra("headline_msg", reportData.headlineMsg);
                    intent.putExtra("headline_val", reportData.headlineVal);
                    intent.putExtra("cnt_ukn", reportData.cntUkn);
                    intent.putExtra("avg_cnt_ukn", reportData.avgCntUkn);
                    intent.putExtra("cmp_cnt_ukn", reportData.cmpCntUkn);
                    intent.putExtra("rank_cnt_ukn", reportData.rankCntUkn);
                    intent.putExtra("cnt_spam", reportData.cntSpam);
                    intent.putExtra("avg_cnt_spam", reportData.avgCntSpam);
                    intent.putExtra("per_spam", reportData.perSpam);
                    intent.putExtra("avg_per_spam", reportData.avgPerSpam);
                    intent.putExtra("rank_cnt_spam", reportData.rankCntSpam);
                    intent.putExtra("mean_spix", reportData.meanSpix);
                    intent.putExtra("avg_mean_spix", reportData.avgMeanSpix);
                    intent.putExtra("rank_mean_spix", reportData.rankMeanSpix);
                    intent.putExtra("cur_cnt_ukn", reportData.curCntUkn);
                    intent.putExtra("cur_cnt_spam", reportData.curCntSpam);
                    intent.putExtra("spam_w_msg", reportData.spamWMsg);
                    intent.putExtra("cnt_ukn_w", reportData.cntUknW);
                    intent.putExtra("cnt_spam_w", reportData.cntSpamW);
                    intent.putExtra("spam_t_msg", reportData.spamTMsg);
                    intent.putExtra("cnt_ukn_t", reportData.cntUknT);
                    intent.putExtra("cnt_spam_t", reportData.cntSpamT);
                    intent.putExtra("blk_msg", reportData.blkMsg);
                    intent.putExtra("cnt_blk_auto", reportData.cntBlkAuto);
                    intent.putExtra("cnt_blk_simple", reportData.cntBlkSimple);
                    intent.putExtra("cnt_blk_direct", reportData.cntBlkDirect);
                    intent.putExtra("cnt_blk80", reportData.cntBlk80);
                    intent.putExtra("cnt_blk85", reportData.cntBlk85);
                    intent.putExtra("cnt_blk90", reportData.cntBlk90);
                    intent.putExtra("cnt_blk95", reportData.cntBlk95);
                    activityLauncher.launch(intent);
                    ActivityTransitions.slideInTransition(WhoNewMainActivity.this);
                    AnalyticsLogger.logEvent(this, "MYREPORT_CLICK");
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Any message dialog still showing is replaced first; the OK button dismisses through the
     * field, so it always acts on the newest message dialog.
     */
    private void showMessageDialog(String msg) {
        if (messageDialog != null && messageDialog.isShowing()) {
            messageDialog.dismiss();
            messageDialog = null;
        }
        messageDialog = new MessageDialog.MessageBuilder(
                context,
                "",
                msg,
                "\ud655\uc778",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        messageDialog.dismiss();
                    }
                }
        ).buildMessage();
    }

    /**
     * Cancelling the previous toast makes fast repeated calls, such as title taps after developer
     * mode is on, replace the message instead of queueing several toasts.
     */
    private void showToast(String msg) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * All five icons are reset to their off image first, so exactly one is lit for positions 0 to
     * 4; any other position leaves every icon off and the title unchanged. The numbering matches
     * openTab: 0 search, 1 call, 2 SMS, 3 subscription, 4 block.
     */
    private void selectTab(int pos)
    {
        try {
            callIcon.setImageResource(DrawableIds.tabCallOff);
            smsIcon.setImageResource(DrawableIds.tabSmsOff);
            searchIcon.setImageResource(DrawableIds.tabSearchOff);
            subsIcon.setImageResource(DrawableIds.tabSubsOff);
            blockIcon.setImageResource(DrawableIds.tabBlockOff);

            if (pos == 0) {
                searchIcon.setImageResource(DrawableIds.tabSearchOn);
                titleText.setText("\ubc88\ud638\uac80\uc0c9");
            } else if (pos == 1) {
                callIcon.setImageResource(DrawableIds.tabCallOn);
                titleText.setText("\uc804\ud654 \uc54c\ub9bc\ucc3d \ubaa9\ub85d");
            } else if (pos == 2) {
                smsIcon.setImageResource(DrawableIds.tabSmsOn);
                titleText.setText("\ubb38\uc790 \uc54c\ub9bc\ucc3d \ubaa9\ub85d");
            } else if (pos == 3) {
                subsIcon.setImageResource(DrawableIds.tabSubsOn);
                titleText.setText("\ud61c\ud0dd \ubc0f \uad6c\ub3c5");
            } else if (pos == 4) {
                blockIcon.setImageResource(DrawableIds.tabBlockOn);
                titleText.setText("\ucc28\ub2e8");
            }
        } catch (Exception ignored) {

        }

    }

    /**
     * The thread starts before the loading dialog appears, but its result is posted to the UI
     * thread's queue, so it cannot run until this method has returned; showLoading(true) therefore
     * always comes before the showLoading(false) in the posted runnable.
     */
    private void startLoading() {
        reportThread = new ReportLoadThread();
        reportThread.start();
        showLoading(true);
    }

    /**
     * Fetches the AI report off the UI thread; report and failed are written in run and read only
     * inside the runnable it posts, which runs after the write.
     */
    class ReportLoadThread extends Thread {
        private AiReport report = null;
        private boolean failed = false;

        public ReportLoadThread() {

        }

        @Override
        public void run() {
            ServerApi serverApi = new ServerApi();

            try {
                // The region info this returns is not kept here; the call is made before the fetch
                // on every run.
                ServerConfig.buildRegionInfo(countryCode);
                // The per-user suffix is used unless developer mode has a number set; for example
                // devModeNumber 1234 gives the suffix _1234.
                String baseDomain = CommonUtil.getUserKeySuffix(context);
                if (devModeEnabled && AppUtils.isNotEmpty(devModeNumber)) {
                    baseDomain = "_" + devModeNumber;
                }
                report = serverApi.fetchAiReport(baseDomain);
            } catch (Exception e) {
                failed = true;
                DebugLog.logError("WHO_LOG", e);
            } finally {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 로딩 이미지 닫기
                        showLoading(false);
                        try {
                            if (failed) {
                                showNetworkError();
                            } else {
                                openMyReport(report);
                            }
                        } catch (Exception e) {
                            DebugLog.logError("WHO_LOG", e);
                        }
                    }
                });
            }
        }
    }

    /**
     * The counter only ever grows, so from the tenth tap on every tap shows the toast again and
     * sets the flag again.
     */
    private void countDevModeTap() {
        devModeTapCount++;
        if (devModeTapCount >= 10) {
            showToast("\uac1c\ubc1c\uc790 \ubaa8\ub4dc\uac00 \ud65c\uc131\ud654 \ub418\uc5c8\uc2b5\ub2c8\ub2e4.");
            devModeEnabled = true;
        }
    }

    /**
     * Has two stages, each in its own try block: a failure while building the pager and tabs
     * returns at once, so neither the notice thread, the permission check, the slider nor the
     * search button get set up.
     */
    private void initViews()
    {
        try
        {
            viewPager = findViewById(ResourceIds.mainViewPager);
            callFragment = new CallActionListener();
            smsFragment = new SmsListFragment();
            searchFragment = new SearchFragment();
            subscriptionFragment = new SubscriptionFragment();
            blockFragment = new BlockSettingsFragment();
            // The activity keeps its own references to the five fragments it passes to the
            // adapter, so that other methods can call straight into them.
            pagerAdapter = new ViewPagerAdapter(this, 5, callFragment, smsFragment, searchFragment,
                    subscriptionFragment, blockFragment);
            viewPager.setAdapter(pagerAdapter);
            // A limit of 4 keeps every page within four positions of the current one alive, which
            // with five pages means no page is destroyed while the user switches tabs.
            viewPager.setOffscreenPageLimit(4);

            viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageScrollStateChanged(int state) {
                    super.onPageScrollStateChanged(state);
                }

                @Override
                public void onPageScrolled(int position,
                              float positionOffset, int positionOffsetPixels) {
                    super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }

                // currentTab still holds the previous page here, so the keyboard is hidden only
                // when leaving the search page; for example a swipe from 0 to 1 hides it, while 1
                // to 2 does not.
                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    selectTab(position);
                    if (currentTab == 0) {
                        searchFragment.hideKeyboard();
                    }
                    currentTab = position;
                }
            });

            titleText = findViewById(ResourceIds.titleText);
            callTabLayout = findViewById(ResourceIds.callTab);
            smsTabLayout = findViewById(ResourceIds.smsTab);
            schTabLayout = findViewById(ResourceIds.searchTab);
            subsTabLayout = findViewById(ResourceIds.subsTab);
            blockTabLayout = findViewById(ResourceIds.blockTab);

            callIcon = findViewById(ResourceIds.callIcon);
            smsIcon = findViewById(ResourceIds.smsIcon);
            searchIcon = findViewById(ResourceIds.searchIcon);
            subsIcon = findViewById(ResourceIds.subsIcon);
            blockIcon = findViewById(ResourceIds.blockIcon);

            // Tab clicks only change the page through openTab; the icons and title are then
            // updated by onPageSelected, so both clicking and swiping use the same code for them.
            callTabLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openTab("CALL");
                }
            });

            smsTabLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openTab("SMS");
                }
            });

            schTabLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openTab("SCH");
                }
            });

            subsTabLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openTab("SUBS");
                }
            });

            blockTabLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openTab("BLOCK");
                }
            });

            // The more menu is started with plain startActivity, not activityLauncher, so anything
            // it returns is not handled here.
            moreMenuButton = findViewById(ResourceIds.moreMenuButton);
            moreMenuButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(WhoNewMainActivity.this, WhoMoreMenuActivity.class);
                    startActivity(intent);
                    ActivityTransitions.slideInTransition(WhoNewMainActivity.this);
                }
            });
            contentLayout = findViewById(ResourceIds.contentLayout);
            overlayWarningLayout = findViewById(ResourceIds.overlayWarningLayout);
        } catch (Exception e) {
            return;
        }

        // Started only after the handler exists, because the thread's finally block posts
        // showMainNotice through it.
        try {
            noticeThread = new NoticeLoadThread();
            noticeThread.start();
        } catch (Exception e) {
            e.getMessage();
        }

        // Same permission check as onResume, plus a dialog built with both results; its menu
        // listener opens the more menu with LOAD_VIEW_TYPE set to SCH.
        try {
            String packageName = getPackageName();
            PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
            boolean isBatteryOk = pm.isIgnoringBatteryOptimizations(packageName);
            boolean canDrawOverlays = Settings.canDrawOverlays(this);

            if (!isBatteryOk || !canDrawOverlays) {
                overlayWarningLayout.setVisibility(View.VISIBLE);
                if (overlayPermissionDialog != null && overlayPermissionDialog.isShowing()) {
                    overlayPermissionDialog.dismiss();
                }

                overlayPermissionDialog = new SimpleDialog.SimpleDialogBuilder(
                        WhoNewMainActivity.this,
                        canDrawOverlays,
                        isBatteryOk,
                        createMenuClickListener()
                ).build();
            }

            // The switch to the subscription page is delayed by 500 ms rather than made at once
            // while the pager is still being set up.
            if (openSubsOnStart) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        openTab("SUBS");
                    }
                }, 500);
            }

            // The dashboard slider is built asynchronously; once it is ready it is stored and its
            // open and close events set searchFragment.dashboardOpen, which onBackPressed reads. A
            // failed build leaves pointHomeSlider null, so back presses skip the dashboard check.
            PointHomeService.pointHomeFloatBuilder(this, null, null, PointHomeSlider.SlideHeight.DEFAULT, new IBuilderCallback() {
                @Override
                public void onBuildCompleted(@NonNull PointHomeSlider pointHomeSlider) {
                    WhoNewMainActivity.this.pointHomeSlider = pointHomeSlider;
                    pointHomeSlider.setDashboardStateListener(new DashboardStateListener() {
                        @Override
                        public void dashboardOpen(@NonNull PointHomeSDK.CallResource callResource) {
                            searchFragment.dashboardOpen = true;
                        }

                        @Override
                        public void dashboardClose(@NonNull PointHomeSDK.CallResource callResource) {
                            searchFragment.dashboardOpen = false;
                        }

                        @Override
                        public void openFail(@NonNull PointHomeError pointHomeError) {
                        }
                    });
                }

                @Override
                public void onBuildFailed(@NonNull PointHomeError error) {
                }
            });

            numberSearchLayout = findViewById(ResourceIds.numberSearchButton);
            headlineBanner = findViewById(ResourceIds.headlineBanner);

            // The banner stays hidden unless the stored month has expired; openMyReport saves the
            // current month and hides it again.
            if (AppDataStore2.isMonthExpired(this)) {
                headlineBanner.setVisibility(View.VISIBLE);
            }

            // The search button passes an empty number, so in developer mode devModeNumber is
            // cleared and the per-user suffix is used for the report request.
            numberSearchLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchNumber("");
                }
            });

            titleText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    countDevModeTap();
                }
            });

        } catch (Exception err) {
            return;
        }

    }

    /**
     * resources is set in initServices; if it is still null the exception is swallowed and no
     * toast appears.
     */
    private void showNetworkError() {
        try {
            AppUtils.showLongToast(this, resources.getString(ResourceIds2.networkError));
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Must run before initViews. new Handler() with no arguments binds to the calling thread's
     * Looper, here the main thread, so runnables posted by the loader threads run on the UI
     * thread.
     */
    private void initServices() {
        try {
            context = this;
            activity = this;
            resources = getResources();
            handler = new Handler();

            exitHandler = new DoubleBackExitHandler(this);

            // One database handle is shared by all five DAOs below and is closed in onDestroy.
            dbHelper = new WhoDatabaseHelper(this, 1);
            database = dbHelper.getDatabase();

            schPopupLogDao = new SchPopupLogDao(database);
            noticeDao = new NoticeMainDao(database);
            popupLogDao = new PopupLogDao(database);
            telBlockListDao = new TelBlockListDao(database);
            memoDao = new MemoDao(database);

            // Needs noticeDao, so it has to run after the DAOs are created.
            loadSavedNotice();

            // Purchase updates: OK acknowledges each returned purchase, USER_CANCELED is ignored,
            // and ITEM_ALREADY_OWNED records the subscribed state at once without acknowledging
            // anything.
            billingClient = BillingClient.newBuilder(this)
                    .setListener(new PurchasesUpdatedListener() {
                        @Override
                        public void onPurchasesUpdated(@NonNull BillingResult billingResult,
                                                       @Nullable List<Purchase> purchases) {
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                for (Purchase pur : purchases) {
                                    acknowledgePurchase(pur);
                                }
                            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                                // 사용자가 결제를 하지 않음, (처리 하지 않음)
                            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                                openSubscriptionPage();
                            }
                        }
                    })
                    .enablePendingPurchases()
                    .build();

            Intent igt = getIntent();
            openSubsOnStart = igt.getBooleanExtra("FLG_BTN_SUBGO", false);
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Exactly one stored row is treated as valid; zero rows or several rows clear the table and
     * start from an empty LabelPair, so for example two leftover rows are both deleted.
     */
    private void loadSavedNotice() {
        try {
            ArrayList<LabelPair> noticeList = noticeDao.selectNoticeList();
            if (noticeList.size() == 1) {
                savedNotice = noticeList.get(0);
            } else {
                noticeDao.deleteAll();
                savedNotice = new LabelPair();
            }

            savedNoticeKey = savedNotice.label;
            lastNoticeDate = savedNotice.text;
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Only purchases that are PURCHASED and not yet acknowledged are acknowledged, and
     * acknowledgeListener then records the subscription; pending purchases are left alone. Play
     * Billing refunds purchases that are not acknowledged within three days.
     */
    private void acknowledgePurchase(Purchase purchase) {
        try {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                if (!purchase.isAcknowledged()) {
                    AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgeListener);
                }
            } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                // 결제 보류 중
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Fetches the main notice off the UI thread, saves the end-ad flag, label and auth key when
     * they are non-empty, and decides showNotice; the finally block posts showMainNotice even
     * after the early returns, since finally runs on return too.
     */
    class NoticeLoadThread extends Thread {

        @Override
        public void run() {
            NoticeFetcher noticeFetcher = new NoticeFetcher();
            try {
                RegionInfo regionInfo = ServerConfig.buildRegionInfo(countryCode);
                noticeData = noticeFetcher.fetch(regionInfo);

                try {
                    if (noticeData != null) {
                        String endAdFlag = AppUtils.nullToEmpty(noticeData.endDate);
                        if (AppUtils.isNotEmpty(endAdFlag)) {
                            AppDataStore2.saveEndAdFlag(WhoNewMainActivity.this, endAdFlag);
                        }

                        String label = AppUtils.nullToEmpty(noticeData.label);
                        if (AppUtils.isNotEmpty(label)) {
                            AppDataStore2.saveLabel(WhoNewMainActivity.this, label);
                        }

                        String key = AppUtils.nullToEmpty(noticeData.authKey);
                        if (AppUtils.isNotEmpty(key)) {
                            AppDataStore2.saveAuthKey(WhoNewMainActivity.this, key);
                            if (AppDataStore2.isEnabledK(context)) {
                                searchFragment.hideViews();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.getMessage();
                }

                // Only a ResNoticeMain response with a non-empty notice id can turn showNotice on.
                if ("ResNoticeMain".equals(noticeData.resType)) {
                    if (AppUtils.isNotEmpty(noticeData.noticeId)) {
                        noticeDate = noticeData.noticeDate;
                        try {
                            // Both dates are parsed as yyyyMMdd, and an empty one stays at 0; so
                            // any parsable fetched date counts as newer than an empty stored date,
                            // and a parse error leaves hasNewerNotice unchanged.
                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
                            long noticeTime = 0;
                            long lastNoticeTime = 0;
                            if (AppUtils.isNotEmpty(noticeDate)) {
                                Date date = dateFormat.parse(noticeDate);
                                noticeTime = date.getTime();
                            }
                            if (AppUtils.isNotEmpty(lastNoticeDate)) {
                                Date date = dateFormat.parse(lastNoticeDate);
                                lastNoticeTime = date.getTime();
                            }

                            if (noticeTime > lastNoticeTime) {
                                hasNewerNotice = true;
                            }
                        } catch (Exception e) {
                            e.getMessage();
                        }

                        // 공지 키 확인
                        noticeValue = noticeData.noticeId;
                        // A forced showing returns before the saved-id comparison, so the notice
                        // appears even if the user had chosen to hide it.
                        if (skipNoticeOnce) {
                            showNotice = true;
                            skipNoticeOnce = false;
                            return;
                        }
                        // 저장된 공지 키와 다르면 공지 표시
                        if (!savedNoticeKey.equals(noticeData.noticeId)) {
                            showNotice = true;
                            return;
                        }
                    }
                }
            } catch (Exception e) {
                DebugLog.logWithLevel("WHO_LOG", e.toString(), 3);
            } finally {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            showMainNotice();
                        } catch (Exception io) {
                            DebugLog.logWithLevel("WHO_LOG", io.toString(), 3);
                        }
                    }
                });
            }
        }
    }

    /**
     * Runs on the UI thread. Unless showNotice is set, it only closes the loading dialog.
     * Otherwise noticeType picks the dialog: 0 builds a text dialog, 1 a web dialog for the main
     * URL, and 4 branches on AppFlags.adFlag and paid status; any other type builds nothing.
     */
    public void showMainNotice() {
        try {
            // 로딩 다이얼로그 닫기
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            if (showNotice) {
                String displayType, displayMsg, displayUrl,
                        subDisplayMsg, subDisplayUrl;
                try {
                    AnalyticsLogger.logEvent(this, "VIEW_MAIN_NOTICE");
                } catch (Exception e) {
                    e.getMessage();
                }
                // 공지내용 타입, 0: 텍스트, 1: 웹, 4: 조건 분기 처리
                displayType = noticeData.noticeType;
                displayMsg = noticeData.text;
                displayUrl = noticeData.url;
                // Saved before any branch so NoticeWebViewClient can later test the main and
                // alternate URLs for their markers.
                noticeUrl = displayUrl;

                subDisplayMsg = noticeData.adText;
                subDisplayUrl = noticeData.altUrl;
                secondaryNoticeUrl = subDisplayUrl;

                if ("0".equals(displayType)) {
                    noticeDialog = new TextDialog.TextBuilder(
                            this,
                            displayMsg,
                            createSaveCheckListener()
                    ).create();
                } else if ("1".equals(displayType)) {
                    isNoticeWebView = true;
                    noticeDialog = new ResizableDialog.ResizableBuilder(
                            this, createSaveCheckListener()
                    ).create();

                    noticeErrorLayout = noticeDialog.findViewById(ResourceIds.noticeErrorLayout);
                    noticeWebView = noticeDialog.findViewById(ResourceIds.noticeWebView);

                    // 인터넷 연결 상태 확인후 해당 URL 호출 처리
                    if (PhoneUtils.isNetworkConnected(this) && AppUtils.isNotEmpty(displayUrl)) {
                        noticeWebView.getSettings().setJavaScriptEnabled(true);
                        noticeWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                        noticeWebView.loadUrl(displayUrl);
                        noticeWebView.setWebViewClient(new NoticeWebViewClient());
                        noticeWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
                        noticeWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
                        noticeWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                        // Clears the WebView cache, disk files included, and reloads right after
                        // loadUrl, so the notice page is fetched fresh instead of shown from an
                        // old copy.
                        clearWebViewCache();
                    } else {
                        noticeErrorLayout.setVisibility(View.VISIBLE);
                        noticeWebView.setVisibility(View.GONE);
                    }
                } else if ("4".equals(displayType)) {
                    // 분기 처리후 다이얼로그 설정
                    if (AppFlags.adFlag) {
                        String urlWithoutSubsAd = "";
                        boolean includeSubAd;
                        if (AppUtils.isNotEmpty(displayUrl)) {
                            includeSubAd = displayUrl.contains("SUBSAD");
                        } else {
                            includeSubAd = false;
                        }
                        boolean includeSubNoti;
                        if (AppUtils.isNotEmpty(displayUrl)) {
                            includeSubNoti = displayUrl.contains("SUBNOTI");
                        } else {
                            includeSubNoti = false;
                        }
                        if (includeSubAd) {
                            // SUBSAD 가 포함된 경우 "_SUBSAD" 를 제거한 URL
                            urlWithoutSubsAd = displayUrl.replace("_SUBSAD", "");
                        }

                        if (!AppDataStore2.isPaid(this)) {
                            noticeDialog = new ResizableDialog.ResizableBuilder(
                                    this, createSaveCheckListener()
                            ).create();

                            noticeErrorLayout = noticeDialog.findViewById(ResourceIds.noticeErrorLayout);
                            noticeWebView = noticeDialog.findViewById(ResourceIds.noticeWebView);

                            // 무료 사용자는 웹페이지만 표시한다
                            if (PhoneUtils.isNetworkConnected(this) &&
                                    AppUtils.isNotEmpty(displayUrl)) {
                                noticeWebView.getSettings().setJavaScriptEnabled(true);
                                noticeWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                                noticeWebView.loadUrl(displayUrl);
                                noticeWebView.setWebViewClient(new NoticeWebViewClient());
                                noticeWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
                                noticeWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
                                noticeWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                                clearWebViewCache();
                            } else {
                                noticeErrorLayout.setVisibility(View.VISIBLE);
                                noticeWebView.setVisibility(View.GONE);
                            }
                        } else {
                            // 유료 사용자
                            if (AppUtils.isNotEmpty(noticeData.text)) {
                                noticeDialog = new TextDialog.TextBuilder(
                                        this,
                                        noticeData.text,
                                        createSaveCheckListener()
                                ).create();
                            } else if (AppUtils.isNotEmpty(displayUrl) && includeSubNoti) {
                                // noticeUrl is replaced with the URL that has _SUBSAD removed, so
                                // the SUBSAD test in shouldOverrideUrlLoading no longer matches
                                // for this dialog.
                                noticeUrl = urlWithoutSubsAd;
                                isNoticeWebView = true;
                                noticeDialog = new ResizableDialog.ResizableBuilder(
                                        this, createSaveCheckListener()
                                ).create();

                                noticeErrorLayout = noticeDialog.findViewById(ResourceIds.noticeErrorLayout);
                                noticeWebView = noticeDialog.findViewById(ResourceIds.noticeWebView);
                                if (PhoneUtils.isNetworkConnected(this) &&
                                        AppUtils.isNotEmpty(urlWithoutSubsAd)) {
                                    noticeWebView.getSettings().setJavaScriptEnabled(true);
                                    noticeWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                                    noticeWebView.loadUrl(urlWithoutSubsAd);
                                    noticeWebView.setWebViewClient(new NoticeWebViewClient());
                                    noticeWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
                                    noticeWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
                                    noticeWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                                    clearWebViewCache();
                                } else {
                                    noticeErrorLayout.setVisibility(View.VISIBLE);
                                    noticeWebView.setVisibility(View.GONE);
                                }
                            }
                        }
                    } else {
                        // Without adFlag the alternate fields are used: adText as a text dialog
                        // first, otherwise altUrl in a web dialog marked as the secondary URL for
                        // the DIRBRW test.
                        if (AppUtils.isNotEmpty(subDisplayMsg)) {
                            noticeDialog = new TextDialog.TextBuilder(
                                    this,
                                    subDisplayMsg,
                                    createSaveCheckListener()
                            ).create();
                        } else if (AppUtils.isNotEmpty(subDisplayUrl)) {
                            isSecondaryNoticeWebView = true;
                            noticeDialog = new ResizableDialog.ResizableBuilder(
                                    this, createSaveCheckListener()
                            ).create();

                            noticeErrorLayout = noticeDialog.findViewById(ResourceIds.noticeErrorLayout);
                            noticeWebView = noticeDialog.findViewById(ResourceIds.noticeWebView);
                            if (PhoneUtils.isNetworkConnected(this) && AppUtils.isNotEmpty(subDisplayUrl)) {
                                noticeWebView.getSettings().setJavaScriptEnabled(true);
                                noticeWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                                noticeWebView.loadUrl(subDisplayUrl);
                                noticeWebView.setWebViewClient(new NoticeWebViewClient());
                                noticeWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
                                noticeWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
                                noticeWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                                clearWebViewCache();
                            } else {
                                noticeErrorLayout.setVisibility(View.VISIBLE);
                                noticeWebView.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Shared by every notice dialog. If the checkbox in the current notice dialog is ticked, the
     * stored row is loaded again, its label is overwritten with the fetched notice id and it is
     * inserted, so the next fetch of that id is suppressed; the stored date text is left as
     * loaded.
     */
    private DialogInterface.OnClickListener createSaveCheckListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Checkbox 의 선택 여부에 따라 값을 저장한다
                saveCheckBox = noticeDialog.findViewById(ResourceIds.noticeSaveCheck);
                if (saveCheckBox.isChecked()) {
                    // 공지 로그 추가
                    loadSavedNotice();
                    savedNotice.label = noticeValue;
                    noticeDao.insertNotice(savedNotice);
                }
                dialog.cancel();
            }
        };
    }

    private DialogInterface.OnClickListener createCancelListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    dialog.cancel();
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        };
    }

    /**
     * Used as the exit dialog's confirm action: closes the dialog, then finishes the activity.
     */
    private DialogInterface.OnClickListener createExitListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    dialog.cancel();
                    finish();
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        };
    }

    /**
     * Closes the exit dialog, turns the exit handler off and passes the back press on to it.
     */
    private DialogInterface.OnClickListener createRetryListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    dialog.cancel();
                    exitHandler.setActive(false);
                    exitHandler.handleBack();
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        };
    }

    /**
     * Works on whichever WebView the last notice dialog set up; clearCache(true) also removes
     * cached files on disk before the reload.
     */
    private void clearWebViewCache() {
        noticeWebView.clearCache(true);
        noticeWebView.reload();
    }

    private DialogInterface.OnClickListener createMenuClickListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    dialog.cancel();
                    Intent intent = new Intent(WhoNewMainActivity.this, WhoMoreMenuActivity.class);
                    intent.putExtra("LOAD_VIEW_TYPE", "SCH");
                    startActivity(intent);
                    ActivityTransitions.slideInTransition(WhoNewMainActivity.this);
                } catch (Exception ignored) {

                }
            }
        };
    }

    /**
     * Drives the notice WebView: a loading dialog is shown for each page start and closed on
     * finish, load errors switch to the error layout, and every link tap is sent elsewhere instead
     * of loading inside the dialog.
     */
    private class NoticeWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            try {
                // 웹뷰 로딩 이미지 닫기
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            } catch (Exception ignored) {

            }
        }

        /**
         * Any loading dialog still showing is closed before a new one is opened, so redirects
         * during loading do not stack several loading dialogs.
         */
        @Override
        public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // 웹뷰 로딩 이미지 노출
            try {
                // 기존 웹뷰 로딩 이미지 닫기
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

                Context context = view.getContext();
                loadingDialog = ScreenLoadProgressDialog.show(context, true, NetConfig.LOADING_TYPE);
            } catch (Exception ignored) {

            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Every listed WebViewClient error code gets the same handling, swapping the WebView
            // for the error layout; codes not listed leave the page as it is.
            switch (errorCode) {
                case WebViewClient.ERROR_AUTHENTICATION: // 서버에서 사용자 인증 실패
                case WebViewClient.ERROR_BAD_URL: // 잘못된 URL
                case WebViewClient.ERROR_CONNECT: // 서버로 연결 실패
                case WebViewClient.ERROR_FAILED_SSL_HANDSHAKE: // SSL 핸드 쉐이크 실패
                case WebViewClient.ERROR_FILE: // 일반 파일 오류
                case WebViewClient.ERROR_FILE_NOT_FOUND: // 파일을 찾을수 없습니다
                case WebViewClient.ERROR_HOST_LOOKUP: // 서버 또는 프록시 호스트 이름 조회 실패
                case WebViewClient.ERROR_IO: // 서버에서 읽거나 서버로 쓰기 실패
                case WebViewClient.ERROR_PROXY_AUTHENTICATION: // 프록시에서 사용자 인증 실패
                case WebViewClient.ERROR_REDIRECT_LOOP: // 너무 많은 리디렉션
                case WebViewClient.ERROR_TIMEOUT: // 연결 시간 초과
                case WebViewClient.ERROR_TOO_MANY_REQUESTS: // 페이지 로드중 너무 많은 요청 발생
                case WebViewClient.ERROR_UNKNOWN: // 일반 오류
                case WebViewClient.ERROR_UNSUPPORTED_AUTH_SCHEME: // 지원되지 않는 인증 체계
                case WebViewClient.ERROR_UNSUPPORTED_SCHEME:
                    try {
                        // 연결 오류 레이아웃 표시하기
                        noticeErrorLayout.setVisibility(View.VISIBLE);
                        noticeWebView.setVisibility(View.GONE);
                    } catch (Exception e) {
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * The route is chosen from the notice's own URL markers, not the tapped link, in this
         * order: SUBSAD closes the notice and lights the subscription tab, DIRBRW opens the system
         * browser, and otherwise only NetConfig.EXTERNAL_URL goes to the system browser while
         * every other link opens in WhoWebViewerActivity.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                // 특정 URL 에 대해서는 WebViewer(별도 액티비티) 로 연결
                boolean isSubsUrl, isDirectViewUrl;
                if (AppUtils.isNotEmpty(noticeUrl)) {
                    isSubsUrl = noticeUrl.contains("SUBSAD");
                } else {
                    isSubsUrl = false;
                }
                isDirectViewUrl = false;
                if (isNoticeWebView && AppUtils.isNotEmpty(noticeUrl)) {
                    isDirectViewUrl = noticeUrl.contains("DIRBRW");
                }
                // Tested after the main-URL test, so when both flags are set the secondary URL's
                // result is the one used.
                if (isSecondaryNoticeWebView && AppUtils.isNotEmpty(secondaryNoticeUrl)) {
                    isDirectViewUrl = secondaryNoticeUrl.contains("DIRBRW");
                }

                if (isSubsUrl) {
                    // 현재 열려 있는 다이얼러자 있으면 닫기
                    if (noticeDialog != null && noticeDialog.isShowing()) {
                        noticeDialog.dismiss();
                    }
                    // 구독 탭 아이콘과 제목 표시
                    selectTab(3);
                } else if (isDirectViewUrl) {
                    // 시스템 기본 브라우저로 처리
                    Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(webIntent);
                } else {
                    // 공지에서 오픈한 URL 이 해당 URL 이면 기본 인터넷 앱으로 연결
                    if (NetConfig.EXTERNAL_URL.equals(url)) {
                        Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(webIntent);
                    } else {
                        Intent intent = new Intent(WhoNewMainActivity.this, WhoWebViewerActivity.class);
                        intent.putExtra("WEB_VIEWER_TYPE", "TYPE2");
                        intent.putExtra("WEB_VIEW_FLG", "DEFAULT");
                        intent.putExtra("URL", url);
                        intent.putExtra("TOAST_STR", resources.getString(ResourceIds2.webViewerToast));
                        intent.putExtra("TITLE", resources.getString(ResourceIds2.webViewerTitle));
                        startActivity(intent);
                        ActivityTransitions.slideOutTransition(WhoNewMainActivity.this);
                    }
                }
            } catch (Exception e) {
                e.getMessage();
            }
            // Returning true for every URL means the notice WebView itself never navigates away
            // from the notice page.
            return true;
        }
    }

    /**
     * true opens a new loading dialog and stores it in loadingDialog; false dismisses whatever
     * loadingDialog holds if it is showing, the same field the WebView client uses.
     */
    public void showLoading(boolean state) {
        try {
            if (state) {
                loadingDialog = ScreenLoadProgressDialog.show(this, true, NetConfig.LOADING_TYPE);
            } else {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Shows the subscription fragment's offer view if the fragment exists; any exception is
     * swallowed.
     */
    public void refreshSubsView() {
        try {
            if (subscriptionFragment != null) {
                subscriptionFragment.showOfferView();
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Delegates to the block fragment's onBlockStart; any exception is swallowed.
     */
    public void refreshCallList() {
        try {
            blockFragment.onBlockStart();
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Delegates to the block fragment's onBlockStop; any exception is swallowed.
     */
    public void refreshSmsList() {
        try {
            blockFragment.onBlockStop();
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Stores PermissionCodes.subscribed as the last token; reached after a successful
     * acknowledgement or when Play Billing reports the item as already owned.
     */
    public void openSubscriptionPage() {
        try {
            AppDataStore2.setLastToken(this, PermissionCodes.subscribed);
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Result code SAD_L_0001 shows a fixed message dialog instead of details; any other result is
     * copied into a DetailInfo and opened in WhoNewNumDetail through activityLauncher, so a
     * RESULT_OK reply can switch tabs.
     */
    public void showSchResultDialog(PublicData data) {
        try {
            Log.d("WHO_LOG", "showSchRetDialog() called");
            String schResultCode = "";
            if (data != null) {
                schResultCode = data.resCode;
            }

            if (AppUtils.isNotEmpty(schResultCode) && schResultCode.equals("SAD_L_0001")) {
                if (messageDialog != null && messageDialog.isShowing()) {
                    messageDialog.dismiss();
                    messageDialog = null;
                }
                messageDialog = new MessageDialog.MessageBuilder(
                        context,
                        "",
                        "\uc77c\uc77c \uac80\uc0c9 \uac00\ub2a5 \ud69f\uc218\ub97c \ucd08\uacfc\ud588\uc5b4\uc694.",
                        "\ud655\uc778",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                messageDialog.dismiss();
                            }
                        }
                ).buildMessage();
            } else {
                // The number, category and label are also kept in fields after the search.
                schResult = data;
                schNumber = schResult.target;
                schCategory = schResult.sawFlg;
                schLabel = schResult.mainInfo;

                // 현재 열려 있는 다이얼러자 있으면 닫기
                if (overlayPermissionDialog != null && overlayPermissionDialog.isShowing()) {
                    overlayPermissionDialog.dismiss();
                }

                DetailInfo vo = new DetailInfo();
                vo.setTargetNumber(data.target);
                vo.setCallType("SCH");
                vo.setSourceInfo(data.src);
                vo.setServiceName(data.src);
                vo.setPhotoUrl(data.srcIcon);
                vo.setMainInfo(data.mainInfo);
                vo.setActionMode(data.mainInfoRegFlg);
                vo.setLikeCount(data.like);
                vo.setDislikeCount(data.dislike);
                vo.setRiskLevel(data.sawFlg);
                vo.setDescriptionValue(data.sawMent);
                vo.setScoreLabel(data.sawMentDetail);
                vo.setExtraInfo3(data.subInfo);
                vo.setScoreValue(data.respVal);
                vo.setRisk2Value(data.aveactVal);
                vo.setRankValue(data.recerateVal);
                vo.setSpIdx(data.spPredIndx);
                vo.setExtraKey(data.adNo);

                Intent schIntent = new Intent(this, WhoNewNumDetail.class);
                schIntent.putExtra("INFOVO", vo);
                activityLauncher.launch(schIntent);
                ActivityTransitions.slideInTransition(WhoNewMainActivity.this);
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Builds the exit dialog with exit, cancel and retry listeners and the stored label. The key
     * listener returns true for every key, so the dialog consumes all keys; back closes it and
     * finishes the activity. exitDialogShown changes the next onBackPressed decision.
     */
    public void showExitDialog() {
        try {
            if (exitDialog != null && exitDialog.isShowing()) {
                exitDialog.dismiss();
            }

            exitDialog = new AdDialog.AdDialogBuilder(WhoNewMainActivity.this,
                    createExitListener(), createCancelListener(), createRetryListener(),
                    WhoNewMainActivity.this, AppDataStore2.getLabel(WhoNewMainActivity.this)).build2();
            exitDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        finish();
                        dialog.dismiss();
                    }
                    return true;
                }
            });
            exitDialogShown = true;
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Starts the AI report load; in developer mode the number passed in first replaces
     * devModeNumber, so an empty argument clears it.
     */
    public void searchNumber(String number) {
        try {
            if (devModeEnabled) {
                devModeNumber = number;
            }
            startLoading();
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Maps tab names to pages with a smooth scroll: SCH 0, CALL 1, SMS 2, SUBS 3, BLOCK 4; unknown
     * names are ignored, and onPageSelected then updates the icons.
     */
    public void openTab(String tabName)
    {
        try {
            if ("SCH".equals(tabName)) {
                viewPager.setCurrentItem(0, true);
            } else if ("CALL".equals(tabName)) {
                viewPager.setCurrentItem(1, true);
            } else if ("SMS".equals(tabName)) {
                viewPager.setCurrentItem(2, true);
            } else if ("SUBS".equals(tabName)) {
                viewPager.setCurrentItem(3, true);
            } else if ("BLOCK".equals(tabName)) {
                viewPager.setCurrentItem(4, true);
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Refreshes both the call and SMS lists; an exception in the first stops the second.
     */
    public void refreshNotifications() {
        try {
            callFragment.refresh();
            smsFragment.updateListView();
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Checked in order: an open dashboard is closed and nothing else happens; when offline the
     * handler has its ad turned off and exits on a double back; when online the ad choice depends
     * on adFlag, exitDialogShown, the end-ad setting and paid status before handleBack runs.
     */
    @Override
    public void onBackPressed() {
        if (pointHomeSlider != null) {
            if (searchFragment.dashboardOpen) {
                pointHomeSlider.dashboardClose();
                return;
            }
        }

        if (!PhoneUtils.isNetworkConnected(this)) {
            if (exitHandler != null) {
                exitHandler.setActive(false);
            } else {
                exitHandler = new DoubleBackExitHandler(this, false);
            }
            exitHandler.exitOnDoubleBack();
            return;
        } else {
            // Examples: adFlag false with no exit dialog shown yet creates an ad-showing handler;
            // adFlag false after the exit dialog was shown keeps the existing handler unchanged;
            // adFlag true shows the ad only if the end ad is enabled and the user has not paid.
            if (AppFlags.adFlag || exitDialogShown) {
                if (AppFlags.adFlag) {
                    if (AppDataStore2.isEndAdEnabled(this) && !AppDataStore2.isPaid(this)) {
                        exitHandler = new DoubleBackExitHandler(this, true, "MAIN");
                        try {
                            AnalyticsLogger.logEvent(this, "APPEND_AD_VIEW");
                        } catch (Exception e) {
                            e.getMessage();
                        }
                    } else {
                        if (exitHandler != null) {
                            exitHandler.setShowAd(false);
                        } else {
                            exitHandler = new DoubleBackExitHandler(this, false);
                        }
                    }
                }
            } else {
                exitHandler = new DoubleBackExitHandler(this, true, "MAIN");
                try {
                    AnalyticsLogger.logEvent(this, "APPEND_AD_VIEW");
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        }
        // Reached by every online path; the offline path returns earlier through exitOnDoubleBack.
        exitHandler.handleBack();
    }
}
