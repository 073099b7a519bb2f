/*
 * Shows a draggable end-of-call popup for the intent's number, where the user can register or edit
 * its name, vote, rate or report it, mark it as a favorite, call, text or open its details, next
 * to a server-configured ad chain. onCreate reads the extras, and initData opens the database and
 * loads settings, the account and any row saved for this call. initViews then binds views and
 * starts the ads, the auto-close countdown and either a lookup or a restore. Each server request
 * runs on a Thread whose result is posted to mainHandler and applied to the views there.
 */
package com.cyvelix.evine.who.service;

import account.AccountEntry;
import account.AccountResult;
import app.callline.AccountCheckService;
import app.ad.AdApiClient;
import adapter.AccountAdapter;
import app.adinfo.AdItem;
import app.adlog.AdLogger;
import ad.publicdata.PublicAdClient;
import ad.publicdata.ServerApi;
import app.banner.BannerInfo;
import app.core.AdConstants;
import app.core.AnalyticsLogger;
import app.core.AppFlags;
import app.validate.NumberValidator;
import app.core.AppDataStore2;
import app.core.CommonUtil;
import app.core.NetConfig;
import PhoneCodeData.RegionInfo;
import app.config.ServerConfig;
import app.adresult.AdLoadResult;
import app.dao.AiBlockExceptDao;
import app.dao.PopupLogDao;
import app.dao.SettingDao;
import app.dao.TelBlockListDao;
import app.dao.UserAccountDao;
import app.db.WhoDatabaseHelper;
import detail.DetailInfo;
import app.dialog.CheckboxDialog;
import app.dialog.MessageDialog;
import app.dialog.SelectNumberDialog;
import app.init.LogFlushThread;
import app.model.AccountInfo;
import app.model.QuadRecord;
import app.model.CallRecord;
import com.onnuridmc.exelbid.ExelBidNative;
import com.onnuridmc.exelbid.common.ExelBidError;
import com.onnuridmc.exelbid.common.OnAdNativeListener;
import com.onnuridmc.exelbid.common.NativeAsset;
import com.onnuridmc.exelbid.common.NativeViewBinder;
import ui.dialog.LoadingDialog;
import app.res.AttrIds;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;
import app.res.StringIds;
import app.util2.ActivityTransitions;
import app.util2.ActivityRegistry;
import app.util2.DebugLog;
import app.util2.AppUtils;
import app.util2.PhoneUtils;
import scoreIcon3.PublicData;
import scoreIcon3.SpamRequest;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.Observer;

import com.cyvelix.evine.who.activity.whoonnuriad.NativeBannerView;
import com.cyvelix.evine.who.newactivity.whonewmainacitivty.activity.WhoNewNumDetail;
import com.cyvelix.evine.who.receiver.NewCallReceiver;
import com.zenrovel.pointhome.PointHomeSDK;
import com.zenrovel.pointhome.builder.DashboardStateListener;
import com.zenrovel.pointhome.builder.IBuilderCallback;
import com.zenrovel.pointhome.builder.PointHomeService;
import com.zenrovel.pointhome.builder.PointHomeSlider;
import com.zenrovel.pointhome.builder.UserProfileCallback;
import com.zenrovel.pointhome.core.utils.error.PointHomeError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.coupang.ads.view.banner.AdsBannerView;
import com.coupang.ads.viewmodels.AdsViewModel;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.igaworks.ssp.AdPopcornSSP;
import com.igaworks.ssp.SSPErrorCode;
import com.igaworks.ssp.part.nativead.AdPopcornSSPNativeAd;
import com.igaworks.ssp.part.nativead.binder.AdFitViewBinder;
import com.igaworks.ssp.part.nativead.binder.AdPopcornSSPViewBinder;
import com.igaworks.ssp.part.nativead.binder.CoupangViewBinder;
import com.igaworks.ssp.part.nativead.binder.NAMViewBinder;
import com.igaworks.ssp.part.nativead.listener.INativeAdEventCallbackListener;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;

/**
 * Registered as the touch listener of popupLayout, which is how onTouch gets the events that drag
 * the card.
 */
public class NewPopupEndRegService extends ComponentActivity implements View.OnTouchListener {
    /**
     * Static handle on the popup currently showing; initData sets it and onDestroy clears it, so
     * it is non-null only between those two calls.
     */
    public static Activity activeInstance;
    private LinearLayout coupangAdLayout;
    private ImageView adSecondImage;
    public PointHomeSlider pointHomeSlider;
    /**
     * True while the point home dashboard is open; the dashboard listener in initPointHome keeps
     * it current and onBackPressed reads it to decide whether Back has anything to close.
     */
    public boolean dashboardOpen;
    LinearLayout pointHomeContainer;
    /**
     * Shown by setAccountInfo and dismissed by AccountThread's posted handler once the account
     * check has answered, whatever the outcome.
     */
    private LoadingDialog accountLoadingDialog;
    private LinearLayout detailButton;
    private AccountThread accountThread;
    /**
     * Copy of the number's lookup result built by applyDetailInfo or restoreSavedState; it stays
     * null until one of them gets that far, and the detail button then shows a failure toast
     * instead of opening the detail screen.
     */
    private PublicData detailInfo;
    private EvaluationThread evaluationThread;
    private BlockThread blockThread;
    private LinearLayout closeButton;
    private DoubtRequestThread doubtThread;
    private MemoThread memoThread;
    private TextView titleText;
    /**
     * Evaluation the server last accepted, copied from the request by EvaluationThread;
     * sendEvaluation compares the tapped state with it so that tapping the same state again sends
     * "C".
     */
    private String evalState;
    /**
     * Either "REG" or "EDIT", chosen by checkAndSubmit or forced by the edit dialog listener;
     * submitRegistration picks the server call from it, and it is null until one of those has run.
     */
    private String regMode;
    private TextView nameText;
    private TextView countryText;
    private EditText nameInput;
    private FirebaseAnalytics firebaseAnalytics;
    private LinearLayout submitButton;
    private TextView submitText;
    private EditInfoThread editInfoThread;
    private LinearLayout inputLayout;
    private EditNoteThread editNoteThread;
    private LinearLayout doneLayout;
    private RegisterThread registerThread;
    private TextView doneText;
    private LinearLayout likeButton;
    private LinearLayout dislikeButton;
    private VoteThread voteThread;
    private LinearLayout callButton;
    private LinearLayout smsButton;
    private LinearLayout favoriteButton;
    private NumberInfoThread detailThread;
    private ImageView favoriteIcon;
    /**
     * Display name and icon value from the last lookup, sent back with the block request as the
     * original values being replaced.
     */
    private String oriMainInfo;
    private String oriSubInfo;
    private Dialog dialog;
    private InputMethodManager inputMethodManager;
    private AdConfigThread adConfigThread;
    private LinearLayout pointHomeButton;
    private LinearLayout adContainer;
    TextView pointHomeLabel;
    private LinearLayout pointHomeCard;
    /**
     * Distance between the finger's raw Y and the popup's top margin at touch-down, kept so each
     * move places the card at the same spot under the finger.
     */
    private int touchOffsetY;
    private ImageView pointHomeIcon;
    private TextView pointHomeTitle;
    private TextView pointHomeDesc;
    private LinearLayout evalLayout;
    /**
     * Chain entry being tried; loadNextAd replaces it on every step.
     */
    private AdItem currentAd;
    private LinearLayout spamYesButton;
    private LinearLayout spamNoneButton;
    private NativeBannerView onnuriBannerView;
    private LinearLayout spamNoButton;
    private ExelBidNative onnuriAdLoader;
    private LinearLayout onnuriLayout;
    private TextView spamYesText;
    private LinearLayout endPopupLayout;
    private TextView spamNoText;
    private ImageView endPopupImage;
    private LinearLayout evalCancelButton;
    private AdsViewModel adsViewModel;
    private LinearLayout callerAdLayout;
    /**
     * From the "LOG_TIME" intent extra; sent with every evaluation so the server can tie it to
     * this call.
     */
    private String logTime;
    private ImageView callerAdImage;
    private LinearLayout doubtButton;
    private TextView doubtText;
    /**
     * Written by CallerAdTask on its worker thread and read back in onPostExecute; null means the
     * download or decode did not produce an image.
     */
    private Bitmap callerAdBitmap;
    private LinearLayout registerLayout;
    private LinearLayout sspLayout;
    private LinearLayout publicInfoLayout;
    private AdPopcornSSPNativeAd sspNativeAd;
    private LinearLayout publicBannerLayout;
    private LinearLayout sspSecondLayout;
    private ImageView publicBannerImage;
    private AdPopcornSSPNativeAd sspSecondAd;
    private TextView publicBannerTitle;
    private AdsBannerView coupangBannerView;
    private TextView publicBannerDesc;
    /**
     * Enter animation passed to overridePendingTransition in onResume, paired there with the popup
     * exit animation.
     */
    private int enterAnim = android.R.anim.fade_in;
    /**
     * Created in initData on the main thread; worker threads and the countdown timer post back
     * through it, so anything posting before initData runs would hit null.
     */
    Handler mainHandler = null;
    private Resources resources = null;
    private String countryCode = "";
    private WhoDatabaseHelper dbHelper = null;
    private SQLiteDatabase database = null;
    private SettingDao settingDao = null;
    private PopupLogDao callRecordDao = null;
    private TelBlockListDao blockListDao = null;
    private AiBlockExceptDao exceptDao = null;
    /**
     * Raw auto-close setting read from SettingDao in initData; empty or "0" turns the countdown
     * off, see startCountdown.
     */
    private String countdownSetting = null;
    private int countdown = 0;
    /**
     * Milliseconds before the first countdown tick and between later ticks.
     */
    private int countdownDelay = 1500;
    private int countdownPeriod = 1000;
    private boolean countdownStarted = false;
    private Timer countdownTimer = null;
    private boolean sspLoaded = false;
    private boolean callerAdLoaded = false;
    private boolean onnuriLoaded = false;
    private boolean adViewed = false;
    private boolean adClicked = false;
    private boolean bannerViewed = false;
    private boolean registerDone = false;
    private boolean reviewDone = false;
    private CallerAdTask callerAdTask = null;
    private RelativeLayout rootLayout = null;
    private LinearLayout popupLayout = null;
    /**
     * Number from the "TARGET" intent extra; stays "" when the extra is missing, and the call and
     * SMS buttons refuse to act on an empty value.
     */
    private String targetNumber = "";
    /**
     * From the "FLG_NUMBER_SET" extra; false marks a hidden number, which disables voting and
     * favorites, skips the server lookup and leaves the evaluation and doubt views unbound.
     */
    private boolean numberSet = false;
    private FrameLayout countdownLayout = null;
    private TextView countdownText = null;
    private String popupMessage = "";
    private LoadingDialog loadingDialog = null;
    /**
     * Row saved for the ended call, read in initData; hasSavedInfo is true only when that row
     * exists for this number and its newschFlg is "1".
     */
    private CallRecord savedInfo = null;
    private boolean hasSavedInfo = false;
    /**
     * Key of the call the receiver last recorded, used to find and later update the saved popup
     * log row.
     */
    private String callKey = "";
    /**
     * Callback handed to every point home profile fetch made by initPointHome.
     */
    private UserProfileCallback profileCallback = new RegProfileCallback(this);
    /**
     * Doubt report cycle: "" means not reported, "1" or "2" reported, "3" or "4" a cancel in
     * flight; requestDoubtInfo advances it and updateSpamStatusText clears it after a confirmed
     * cancel.
     */
    private String doubtState = "";
    private boolean inputEdited = false;
    private String regNumber = "";
    private String regName = "";
    /**
     * Set only after the server confirms a vote, so a failed vote can be retried while a
     * successful one blocks further votes in this popup.
     */
    private boolean alreadyVoted = false;
    private String voteType = "";
    /**
     * Kept in a field so the favorite dialog's listener can still read the checkbox state after
     * the dialog is cancelled.
     */
    private CheckboxDialog.Builder checkboxBuilder = null;
    /**
     * Whether this popup has marked the number as a favorite; starts false and toggleFavorite
     * flips it after each change to the local list.
     */
    private boolean favoriteOn = false;
    /**
     * The lookup's mainInfoRegFlg; "SET_P" hides the register area and routes the submit button to
     * submitBlockRequest instead of a name registration.
     */
    private String setKind = "";
    private String adNo = "";
    /**
     * Set when the existing name was set by a user ("SET_U") or is a name-type entry ("SET_N");
     * either makes submit an edit, and the user flag also picks EditInfoThread over
     * EditNoteThread.
     */
    private boolean isUserSetSpam = false;
    private boolean isNameSpam = false;
    private boolean forceEdit = false;
    /**
     * Name the number had before the user's change, sent as oriInfo; empty when the lookup
     * reported no name ("NONE").
     */
    private String originalInfo = "";
    /**
     * Starts as "1" and is overwritten with the trimmed sawFlg of a lookup or saved row.
     */
    private String spamType = "1";
    /**
     * Chain entries parsed from the ad config, in server order; adIndex starts at -1 so the first
     * loadNextAd call moves it to 0, and adListSize marks the end of the chain.
     */
    private ArrayList<AdItem> adList = new ArrayList<>();
    private int adListSize = 0;
    private int adIndex = -1;
    /**
     * Type code of the chain entry being tried; loadNextAd maps it to an ad source.
     */
    private String adType = "";
    /**
     * Name of the built-in banner shown by showEndPopupBanner, sent with its view log.
     */
    private String bannerId = "";
    /**
     * Mediation network code reported by the first SSP ad when it loads; the listener uses it to
     * add a per-network suffix to click and view logs.
     */
    private int adNetwork = 0;
    /**
     * Receives AdLoadResult values from the ads view model; success shows coupangAdLayout and logs
     * views, failure moves the ad chain on. Most log calls sit in their own try so one failing
     * logger does not skip the others, and onDestroy removes this observer.
     */
    private Observer dataObserver = result -> {
        try {
            if (((AdLoadResult) result).isSuccess()) {
                coupangAdLayout.setVisibility(View.VISIBLE);
                try {
                    AnalyticsLogger.logEvent(this, "CALLEND_AD_VIEW");
                } catch (Exception ignored) {
                }
                try {
                    AnalyticsLogger.logEvent(this, "AD_VIEW_CALL_COUPANG");
                } catch (Exception ignored) {
                }
                AnalyticsLogger.logEvent(this, "AD_VIEW_COUPANG");
            } else {
                // loadNextAd runs before the failure logs, so a throwing logger cannot stop the
                // chain from advancing.
                loadNextAd();
                try {
                    AnalyticsLogger.logEvent(this, "AD_REQ_FAILE_CALL_COUPANG");
                } catch (Exception ignored) {
                }
                AnalyticsLogger.logEvent(this, "AD_REQ_FAILE_COUPANG");
            }
        } catch (Exception ignored) {
        }
    };
    /**
     * Ad chain string from the ad config response, filled only when that response's service name
     * and code match.
     */
    private String adConfigValue = "";
    /**
     * Caller ad data from the same response: the result code identifies the ad in AdLogger events
     * and the two URLs feed showCallerAd when the chain reaches type "90".
     */
    private String callerAdCode = "";
    private String callerAdImageUrl = "";
    private String callerAdLinkUrl = "";
    private UserAccountDao userAccountDao = null;
    /**
     * Stored account; replaced by a fresh empty object unless the table holds exactly one row, and
     * saveAccountInfo copies newly saved values into it.
     */
    private AccountInfo accountInfo = null;
    private Dialog accountDialog = null;
    /**
     * Account flag of the stored account; registerAccountInfo uses "0" to warn that no account is
     * set.
     */
    private String accountState = "0";
    private String accountEmail = "";
    /**
     * Device accounts keyed by email address, built by getAccounts in initData; the same address
     * seen twice collapses into one entry.
     */
    private HashMap<String, AccountEntry> accountMap = new HashMap<>();
    /**
     * Created in getAccounts and refilled from accountMap each time the picker opens.
     */
    private ArrayList<AccountEntry> accountList = null;
    /**
     * Written by AccountThread on its worker thread and read on the main thread by
     * registerAccountInfo after the result is posted.
     */
    private AccountResult accountResult = null;

    /**
     * Event callbacks for the first SSP native ad. Load success stores the mediation network code
     * and shows the ad area, load failure moves the ad chain on, and a click logs and then closes
     * the popup.
     */
    private INativeAdEventCallbackListener sspAdListener = new INativeAdEventCallbackListener() {
        @Override
        public void onAdHidden() {
        }

        @Override
        public void onClicked() {
            DebugLog.logWithLevel("WHO_AD_LOG_ADPOPCONR", "AD_CLICK", 3);
            try {
                AnalyticsLogger.logEvent(NewPopupEndRegService.this, "CALLEND_AD_CLICK");
            } catch (Exception ignored) {
            }
            String logNm = "CLICK";
            try {
                // Codes 0, 10, 22 and 25 get their own log suffix and event; any other code logs
                // "_UNKOWNAD". adNetwork still holds the value stored at load time, so clicks are
                // attributed to the network that served the ad.
                if (adNetwork == 0) {
                    logNm = "CLICK" + "_ADPOPCORN";
                    AnalyticsLogger.logEvent(NewPopupEndRegService.this, "AD_CALL_SSP_CLICK_ADPOPCORN");
                } else if (adNetwork == 10) {
                    logNm = "CLICK" + "_Adfit";
                    AnalyticsLogger.logEvent(NewPopupEndRegService.this, "AD_CALL_SSP_CLICK_ADFIT");
                } else if (adNetwork == 22) {
                    logNm = "CLICK" + "_NAM";
                    AnalyticsLogger.logEvent(NewPopupEndRegService.this, "AD_CALL_SSP_CLICK_NAM");
                } else if (adNetwork == 25) {
                    logNm = "CLICK" + "_Coup";
                    AnalyticsLogger.logEvent(NewPopupEndRegService.this, "AD_CALL_SSP_CLICK_COUP");
                } else {
                    logNm = "_UNKOWNAD";
                }
            } catch (Exception ignored) {
            }
            DebugLog.logWithLevel("WHO_AD_LOG_SSP", logNm, 3);
            AnalyticsLogger.logEvent(NewPopupEndRegService.this, "AD_CALL_SSP_CLICK");
            NewPopupEndRegService.this.finish();
        }

        @Override
        public void onImpression() {
            DebugLog.logWithLevel("WHO_AD_LOG_ADPOPCONR", "IMPRESS_SUCC", 3);
            try {
                AnalyticsLogger.logEvent(NewPopupEndRegService.this, "CALLEND_AD_VIEW");
            } catch (Exception ignored) {
            }
            String logNm = "VIEW";
            try {
                if (adNetwork == 0) {
                    logNm = "VIEW" + "_ADPOPCORN";
                    AnalyticsLogger.logEvent(NewPopupEndRegService.this, "AD_CALL_SSP_VIEW_ADPOPCORN");
                } else if (adNetwork == 10) {
                    logNm = "VIEW" + "_Adfit";
                    AnalyticsLogger.logEvent(NewPopupEndRegService.this, "AD_CALL_SSP_VIEW_ADFIT");
                } else if (adNetwork == 22) {
                    logNm = "VIEW" + "_NAM";
                    AnalyticsLogger.logEvent(NewPopupEndRegService.this, "AD_CALL_SSP_VIEW_NAM");
                } else if (adNetwork == 25) {
                    logNm = "VIEW" + "_Coup";
                    AnalyticsLogger.logEvent(NewPopupEndRegService.this, "AD_CALL_SSP_VIEW_COUP");
                } else {
                    logNm = "_UNKOWNAD";
                }
            } catch (Exception ignored) {
            }
            DebugLog.logWithLevel("WHO_AD_LOG_SSP", logNm, 3);
            AnalyticsLogger.logEvent(NewPopupEndRegService.this, "AD_CALL_SSP_VIEW");
        }

        @Override
        public void onNativeAdLoadFailed(SSPErrorCode sspErrorCode) {
            // Advances before logging, so the next source is requested even if reading the error
            // message throws.
            loadNextAd();
            DebugLog.logWithLevel("WHO_AD_LOG_SSP_LOAD_FAILE", sspErrorCode.getErrorMessage(), 3);
            AnalyticsLogger.logEvent(NewPopupEndRegService.this, "AD_CALL_SSP_FAILE");
        }

        @Override
        public void onNativeAdLoadSuccess() {
            String logNm = "LOAD_SUCC";
            try {
                // 99 stands for a missing ad object and falls into the unknown branch below; for a
                // known code such as 22 the name becomes "LOAD_SUCC_22_NAM".
                adNetwork = sspNativeAd != null ? sspNativeAd.getCurrentNetwork() : 99;
                logNm = "LOAD_SUCC_" + adNetwork;
                if (adNetwork == 0) {
                    logNm = logNm + "_ADPOPCORN";
                    AnalyticsLogger.logEvent(NewPopupEndRegService.this, "AD_CALL_SSP_LOAD_ADPOPCORN");
                } else if (adNetwork == 10) {
                    logNm = logNm + "_Adfit";
                    AnalyticsLogger.logEvent(NewPopupEndRegService.this, "AD_CALL_SSP_LOAD_ADFIT");
                } else if (adNetwork == 22) {
                    logNm = logNm + "_NAM";
                    AnalyticsLogger.logEvent(NewPopupEndRegService.this, "AD_CALL_SSP_LOAD_NAM");
                } else if (adNetwork == 25) {
                    logNm = logNm + "_Coup";
                    AnalyticsLogger.logEvent(NewPopupEndRegService.this, "AD_CALL_SSP_LOAD_COUP");
                } else {
                    // An unknown code replaces the whole name, dropping the "LOAD_SUCC_" prefix.
                    logNm = "_UNKOWNAD";
                }
            } catch (Exception ignored) {
            }
            DebugLog.logWithLevel("WHO_AD_LOG_SSP", logNm, 3);
            // Null checks cover a callback arriving when these views were never found.
            if (adContainer != null) {
                adContainer.setVisibility(View.VISIBLE);
            }
            if (sspLayout != null) {
                sspLayout.setVisibility(View.VISIBLE);
            }
            AnalyticsLogger.logEvent(NewPopupEndRegService.this, "AD_CALL_SSP_LOAD");
        }
    };

    /**
     * Callbacks for the second SSP native ad, chain type "8"; same flow as the first listener, but
     * logs carry no per-network suffix because the network code is never read here.
     */
    private INativeAdEventCallbackListener sspSecondAdListener = new INativeAdEventCallbackListener() {
        @Override
        public void onAdHidden() {
        }

        @Override
        public void onClicked() {
            DebugLog.logWithLevel("WHO_AD_LOG_ADPOPCONR", "AD_CLICK", 3);
            try {
                AnalyticsLogger.logEvent(NewPopupEndRegService.this, "CALLEND_AD_CLICK");
            } catch (Exception ignored) {
            }
            try {
                AnalyticsLogger.logEvent(NewPopupEndRegService.this, "AD_CALL_SSP2_CLICK");
            } catch (Exception ignored) {
            }
            NewPopupEndRegService.this.finish();
        }

        @Override
        public void onImpression() {
            DebugLog.logWithLevel("WHO_AD_LOG_ADPOPCONR", "IMPRESS_SUCC", 3);
            try {
                AnalyticsLogger.logEvent(NewPopupEndRegService.this, "CALLEND_AD_VIEW");
            } catch (Exception ignored) {
            }
            try {
                AnalyticsLogger.logEvent(NewPopupEndRegService.this, "AD_CALL_SSP2_VIEW");
            } catch (Exception ignored) {
            }
        }

        @Override
        public void onNativeAdLoadFailed(SSPErrorCode sspErrorCode) {
            loadNextAd();
            DebugLog.logWithLevel("WHO_AD_LOG_SSP_LOAD_FAILE", sspErrorCode.getErrorMessage(), 3);
            AnalyticsLogger.logEvent(NewPopupEndRegService.this, "AD_CALL_SSP2_FAILE");
        }

        @Override
        public void onNativeAdLoadSuccess() {
            DebugLog.logWithLevel("WHO_AD_LOG_SSP", "LOAD_SUCC", 3);
            if (adContainer != null) {
                adContainer.setVisibility(View.VISIBLE);
            }
            if (sspSecondLayout != null) {
                sspSecondLayout.setVisibility(View.VISIBLE);
            }
            AnalyticsLogger.logEvent(NewPopupEndRegService.this, "AD_CALL_SSP2_LOAD");
        }
    };

    /**
     * Handles the answer to either edit request. Only "SEI_001" counts as success: the input area
     * is swapped for the done area showing the trimmed input, a toast confirms and the keyboard is
     * hidden. A null result, an empty code or any other code shows the generic failure toast and
     * leaves the form as it was.
     */
    private void onEditResult(SpamRequest result) {
        try {
            if (result == null) {
                this.showErrorToast();
                return;
            }
            String rtCode = AppUtils.trimToEmpty(result.resCode);
            if (AppUtils.isEmpty(rtCode)) {
                this.showErrorToast();
                return;
            }
            if (!rtCode.equals("SEI_001")) {
                this.showErrorToast();
                return;
            }
            this.doneText.setText(AppUtils.trimToEmpty(this.nameInput.getText().toString()));
            this.inputLayout.setVisibility(View.GONE);
            this.doneLayout.setVisibility(View.VISIBLE);
            AppUtils.showToast(this, this.resources.getString(ResourceIds2.msgRegisterDone));
            this.inputMethodManager.hideSoftInputFromWindow(this.nameInput.getWindowToken(), 0);
        } catch (Exception ignored) {
        }
    }

    /**
     * Shows the evaluation the server accepted. Success needs the code "000"; an empty code shows
     * the review failure toast while a null result or any other code shows the generic one.
     */
    private void applyEvalState(SpamRequest result) {
        try {
            if (result == null) {
                this.showErrorToast();
                return;
            }
            String rtCode = AppUtils.trimToEmpty(result.resCode);
            if (AppUtils.isEmpty(rtCode)) {
                this.showReviewFailed();
                return;
            }
            if (!rtCode.equals("000")) {
                this.showErrorToast();
                return;
            }
            // evalInfo is the state that was sent, copied into the result by EvaluationThread
            // before this call.
            String state = result.evalInfo;
            this.evalState = state;
            // Both buttons are reset first so at most one looks selected; "O" and "C" leave both
            // in the default look, and the none button is not restyled here.
            this.spamYesButton.setBackgroundResource(DrawableIds.evalDefaultBg);
            this.spamNoButton.setBackgroundResource(DrawableIds.evalDefaultBg);
            this.spamYesText.setTextColor(this.resources.getColor(StringIds.colorEvalDefault, null));
            this.spamNoText.setTextColor(this.resources.getColor(StringIds.colorEvalNormal, null));
            if (state.equals("Y")) {
                this.spamYesButton.setBackgroundResource(DrawableIds.evalYesBg);
                this.spamYesText.setTextColor(this.resources.getColor(StringIds.colorEvalSelected, null));
                return;
            }
            if (state.equals("N")) {
                this.spamNoButton.setBackgroundResource(DrawableIds.evalNoBg);
                this.spamNoText.setTextColor(this.resources.getColor(StringIds.colorEvalSelected, null));
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Shows the public info block from the memo lookup. It appears only when adUse is "Y"; adType
     * "1" then shows a banner with icon, title and description, adType "2" shows one image from
     * adBanner, and any other type leaves the block visible but empty. A failed image load hides
     * that image view, and returning false lets Glide go on with its own failure handling.
     */
    private void showAdImages(PublicData info) {
        if (info != null) {
            try {
                String publicYn = info.adUse;
                String publicAdType = info.adType;
                String imageUrl = info.adIcon;
                String title = info.adTitle;
                String desc = info.adContent;
                String secondImageUrl = info.adBanner;
                try {
                    if (!AppUtils.isNotEmpty(publicYn) || !publicYn.equals("Y")) {
                        return;
                    }
                    this.publicInfoLayout.setVisibility(View.VISIBLE);
                    if (!AppUtils.isNotEmpty(publicAdType)) {
                        return;
                    }
                    if (publicAdType.equals("1")) {
                        this.publicBannerLayout.setVisibility(View.VISIBLE);
                        try {
                            if (AppUtils.isNotEmpty(imageUrl)) {
                                Glide.with(this).load(imageUrl).listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        NewPopupEndRegService.this.publicBannerImage.setVisibility(View.GONE);
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        return false;
                                    }
                                }).into(this.publicBannerImage);
                            }
                        } catch (Exception ignored) {
                        }
                        this.publicBannerTitle.setText(title);
                        this.publicBannerDesc.setText(desc);
                        return;
                    }
                    if (!publicAdType.equals("2")) {
                        return;
                    }
                    this.adSecondImage.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    // A failure in the checks above returns before the second image is requested.
                    e.getMessage();
                    return;
                }
                // Reached only for type "2"; an empty banner URL leaves adSecondImage visible with
                // no image.
                if (AppUtils.isNotEmpty(secondImageUrl)) {
                    Glide.with(this).load(secondImageUrl).listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            NewPopupEndRegService.this.adSecondImage.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    }).into(this.adSecondImage);
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Handles the registration answer, which has two success codes. "SRRI_001" only switches the
     * form to the done state; "SRI_001" also shows the saved toast and writes the new name into
     * the local call and SMS popup logs for regNumber. Null, empty or other codes show the failure
     * toast.
     */
    private void onRegisterResult(SpamRequest result) {
        try {
            if (result == null) {
                this.showErrorToast();
                return;
            }
            String rtCode = AppUtils.trimToEmpty(result.resCode);
            if (AppUtils.isEmpty(rtCode)) {
                this.showErrorToast();
                return;
            }
            if (rtCode.equals("SRRI_001")) {
                this.doneText.setText(AppUtils.trimToEmpty(this.nameInput.getText().toString()));
                this.inputLayout.setVisibility(View.GONE);
                this.doneLayout.setVisibility(View.VISIBLE);
                AppUtils.showToast(this, this.resources.getString(ResourceIds2.msgRegisterDone));
                this.inputMethodManager.hideSoftInputFromWindow(this.nameInput.getWindowToken(), 0);
                return;
            }
            if (rtCode.equals("SRI_001")) {
                this.doneText.setText(AppUtils.trimToEmpty(this.nameInput.getText().toString()));
                this.inputLayout.setVisibility(View.GONE);
                this.doneLayout.setVisibility(View.VISIBLE);
                AppUtils.showToast(this, this.resources.getString(ResourceIds2.msgRegisterSaved));
                this.inputMethodManager.hideSoftInputFromWindow(this.nameInput.getWindowToken(), 0);
                CallRecord record = new CallRecord();
                // regNumber and regName were captured when the request was built, so text typed
                // after sending does not change what is stored.
                record.target = this.regNumber;
                record.info = this.regName;
                record.typeFlg = AppDataStore2.CODE_1_ALT2;
                // Reuses the activity's database when it is open; otherwise a temporary helper is
                // opened and the finally block closes it, and only it, so the shared connection
                // stays open for the rest of the popup.
                SQLiteDatabase db = this.database;
                WhoDatabaseHelper helper = null;
                if (db == null || !db.isOpen()) {
                    helper = new WhoDatabaseHelper(this, 0);
                    db = helper.getDatabase();
                }
                try {
                    PopupLogDao recordDao = new PopupLogDao(db);
                    recordDao.updateCallPopupLogByTarget(record);
                    recordDao.updateSmsPopupLogByTarget(record);
                } finally {
                    if (helper != null) {
                        db.close();
                        helper.close();
                    }
                }
                return;
            }
            this.showErrorToast();
        } catch (Exception ignored) {
        }
    }

    /**
     * Handles the block request answer; success is the code "1" and shows the same done state as a
     * registration.
     */
    private void onBlockResult(PublicData result) {
        try {
            if (result == null) {
                this.showErrorToast();
                return;
            }
            String rtCode = AppUtils.trimToEmpty(result.resCode);
            if (AppUtils.isEmpty(rtCode)) {
                this.showErrorToast();
                return;
            }
            if (!rtCode.equals("1")) {
                this.showErrorToast();
                return;
            }
            this.doneText.setText(AppUtils.trimToEmpty(this.nameInput.getText().toString()));
            this.inputLayout.setVisibility(View.GONE);
            this.doneLayout.setVisibility(View.VISIBLE);
            AppUtils.showToast(this, this.resources.getString(ResourceIds2.msgRegisterDone));
            this.inputMethodManager.hideSoftInputFromWindow(this.nameInput.getWindowToken(), 0);
        } catch (Exception ignored) {
        }
    }

    /**
     * Stores the account returned by the server. When the insert reports at least one row, the
     * values are copied into accountInfo and checkAndSubmit runs, so the submit the user started
     * before choosing an account carries on without another tap. A zero or negative result shows
     * the failure toast and leaves accountInfo unchanged.
     */
    private void saveAccountInfo(AccountInfo info) {
        if (this.userAccountDao.insert(info) > 0) {
            AppUtils.showToast(this, this.resources.getString(ResourceIds2.msgAccountSaved));
            AccountInfo current = this.accountInfo;
            // Chained assignment: accFlag is copied and the same value becomes accountState.
            String state = current.accFlag = info.accFlag;
            current.deviceNo = info.deviceNo;
            current.email = info.email;
            current.emailKey = info.emailKey;
            current.telNo = info.telNo;
            current.point = info.point;
            current.regDate = info.regDate;
            this.accountState = state;
            this.checkAndSubmit();
            return;
        }
        AppUtils.showToast(this, this.resources.getString(ResourceIds2.msgAccountFailed));
    }

    /**
     * Adds or removes the number in the local favorite list kept in the block list table. Removal
     * turns flag "7" into "6" and deletes a row flagged "5"; adding turns "6" into "7" and
     * otherwise inserts a new row flagged "5". On removal, other flags are left as they are while
     * the icon still switches off. When removeExcept is true the number's AI block exception is
     * deleted first.
     */
    private void toggleFavorite(boolean removeExcept) {
        try {
            if (removeExcept) {
                this.exceptDao.deleteByTelNo(this.targetNumber);
            }
            if (this.favoriteOn) {
                String blockType = AppDataStore2.getBlockFlag(this, this.targetNumber);
                if ("7".equals(blockType)) {
                    this.blockListDao.updateBlockFlag(this.targetNumber, "6");
                } else if ("5".equals(blockType)) {
                    this.blockListDao.deleteByTelNo(this.targetNumber);
                }
                this.favoriteOn = false;
                this.favoriteIcon.setImageResource(DrawableIds.favoriteOffIcon);
                return;
            }
            // Example: a number already flagged "6" becomes "7", and the next tap returns it to
            // "6"; a number with no row gets a new "5" row that the next tap deletes.
            String blockType = AppDataStore2.getBlockFlag(this, this.targetNumber);
            if (AppUtils.isNotEmpty(blockType) && "6".equals(blockType)) {
                this.blockListDao.updateBlockFlag(this.targetNumber, "7");
            } else {
                // The row holds the current time in milliseconds as text, the number, an empty
                // value and the flag.
                QuadRecord entry = new QuadRecord();
                entry.first = CommonUtil.getCurrentMillisString();
                entry.second = this.targetNumber;
                entry.third = "";
                entry.fourth = "5";
                this.blockListDao.insert(entry);
            }
            this.favoriteOn = true;
            this.favoriteIcon.setImageResource(DrawableIds.favoriteOnIcon);
        } catch (Exception ignored) {
        }
    }

    /**
     * Entry point of the favorite button. Hidden numbers only get a toast. If the number has an AI
     * block exception, a checkbox dialog is built and its listener later calls toggleFavorite with
     * the box state; otherwise the toggle happens at once and no exception is removed.
     */
    private void onFavoriteClick() {
        try {
            if (!this.numberSet) {
                AppUtils.showToast(this, this.resources.getString(ResourceIds2.msgFavoriteUnavailable));
                return;
            }
            if (AppDataStore2.hasAiBlockExcept(this, this.targetNumber)) {
                if (this.dialog != null && this.dialog.isShowing()) {
                    this.dialog.dismiss();
                }
                this.checkboxBuilder = new CheckboxDialog.Builder(this, this.createFavoriteListener());
                this.dialog = this.checkboxBuilder.create();
                return;
            }
            this.toggleFavorite(false);
        } catch (Exception ignored) {
        }
    }

    /**
     * Nothing is sent while offline, and the user gets no message.
     */
    private void sendEvaluation(String state) {
        try {
            if (PhoneUtils.isNetworkConnected(this)) {
                // Selecting the current state again cancels it
                this.requestEvaluation(AppUtils.isNotEmpty(this.evalState) && this.evalState.equals(state) ? "C" : state);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Handles the vote answer; only "SVI_001" marks the vote as done, so every failure leaves
     * voting open.
     */
    private void onVoteResult(SpamRequest result) {
        try {
            if (result == null) {
                this.showVoteFailed();
                return;
            }
            String rtCode = AppUtils.trimToEmpty(result.resCode);
            if (AppUtils.isEmpty(rtCode)) {
                this.showVoteFailed();
                return;
            }
            if (!rtCode.equals("SVI_001")) {
                this.showVoteFailed();
                return;
            }
            this.alreadyVoted = true;
            AppUtils.showToast(this, this.resources.getString(ResourceIds2.msgVoteDone));
        } catch (Exception ignored) {
        }
    }

    /**
     * Shows or hides the shared loading dialog; a failure to show is only logged, so the request
     * still goes ahead without a spinner.
     */
    private void setProgressVisible(boolean visible) {
        if (visible) {
            try {
                this.loadingDialog = LoadingDialog.show(this, true, NetConfig.dialogStyle);
            } catch (Exception e) {
                try {
                    DebugLog.logWithLevel("WHO_LOG", "httpSpamCountRegist ScreenLoadProgressDialog error", 3);
                } catch (Exception ignored) {
                }
            }
        } else {
            try {
                if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
                    this.loadingDialog.dismiss();
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Long toast for debug builds only; in other builds nothing appears.
     */
    private void showDebugToast(String message) {
        try {
            if (AppFlags.isDebug) {
                AppUtils.showLongToast(this, message);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Applies a fresh server lookup in three guarded stages: read the values and hide the register
     * area for "SET_P", then set the hint, title and local log row from the registration kind,
     * then fetch the public memo and build detailInfo. A null result or an empty display name
     * stops at once, a failure in the first stage stops the rest, and the later stages fail on
     * their own.
     */
    private void applyDetailInfo(PublicData info) {
        String displayName;
        String name;
        String region;
        String memo;
        String category;
        String kind;
        try {
            if (info == null) {
                this.ignoreResult();
                return;
            }
            displayName = AppUtils.trimToEmpty(info.mainInfo);
            if (AppUtils.isEmpty(displayName)) {
                this.ignoreResult();
                return;
            }
            name = AppUtils.nullToEmpty(info.src);
            region = AppUtils.nullToEmpty(info.subInfo);
            memo = AppUtils.trimToEmpty(info.sawMent);
            this.spamType = AppUtils.trimToEmpty(info.sawFlg);
            category = AppUtils.trimToEmpty(info.sawMentDetail);
            kind = AppUtils.trimToEmpty(info.starFlg);
            this.oriMainInfo = displayName;
            this.oriSubInfo = info.srcIcon;
            this.adNo = info.adNo;
            this.setKind = info.mainInfoRegFlg;
            if (AppUtils.isNotEmpty(this.setKind) && this.setKind.equals("SET_P")) {
                this.registerLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            return;
        }
        try {
            String kindValue = AppUtils.trimToEmpty(info.mainInfoRegFlg);
            this.isUserSetSpam = false;
            this.isNameSpam = false;
            String regState;
            // regState records the kind as "0" for no name, "1" for a user-set name and "2" for a
            // name-type entry; "SET_P" and unknown kinds store "", and of those only "SET_P" sets
            // a hint.
            if ("NONE".equals(kindValue)) {
                this.originalInfo = "";
                regState = "0";
                this.nameInput.setHint(this.resources.getString(ResourceIds2.hintNameInput));
            } else if ("SET_U".equals(kindValue)) {
                this.originalInfo = displayName;
                this.isUserSetSpam = true;
                this.nameInput.setHint(displayName);
                regState = "1";
            } else if ("SET_N".equals(kindValue)) {
                this.originalInfo = displayName;
                this.isNameSpam = true;
                regState = "2";
                this.nameInput.setHint(displayName);
            } else {
                if ("SET_P".equals(kindValue)) {
                    this.nameInput.setHint(displayName);
                }
                regState = "";
            }
            // Both edit kinds retitle the form and its button so the user sees an edit rather than
            // a new registration.
            if (this.isUserSetSpam || this.isNameSpam) {
                this.titleText.setText(this.resources.getString(ResourceIds2.titleEditName));
                this.submitText.setText(this.resources.getString(ResourceIds2.labelEditButton));
            }
            // Updates the popup log row keyed by the ended call. newschFlg "1" marks the row as
            // filled, which is what initData checks before restoring it instead of asking the
            // server.
            CallRecord record = new CallRecord();
            record.logDate = NewCallReceiver.endedCallKey;
            record.info = displayName;
            record.respVal = name;
            record.subInfo = region;
            record.typeFlg = regState;
            record.newschFlg = "1";
            record.mainInfo = displayName;
            record.mainInfoRegFlg = kindValue;
            record.sawMent = memo;
            record.sawFlg = this.spamType;
            record.sawMentDetail = category;
            record.starFlg = kind;
            record.adNo = info.adNo;
            record.srcIcon = info.srcIcon;
            // sawCode is stored in the blockPosFlg column; restoreSavedState reads it back from
            // there.
            record.blockPosFlg = info.sawCode;
            this.callRecordDao.updateCallPopupLogByDate(record);
        } catch (Exception ignored) {
        }
        try {
            // The memo lookup only runs when the result carried an ad number.
            this.requestMemo();
            PublicData detail = new PublicData();
            this.detailInfo = detail;
            detail.target = info.target;
            detail.mainInfo = info.mainInfo;
            detail.mainInfoRegFlg = info.mainInfoRegFlg;
            detail.src = info.src;
            detail.subInfo = info.subInfo;
            detail.sawMent = info.sawMent;
            detail.sawFlg = info.sawFlg;
            detail.sawMentDetail = info.sawMentDetail;
            detail.oriSubInfo = "";
            detail.spPredIndx = info.spPredIndx;
            detail.recerateVal = info.recerateVal;
            detail.like = info.like;
            detail.dislike = info.dislike;
            detail.aveactVal = info.aveactVal;
            detail.reqInfo = "CALL";
            detail.blockPosFlg = info.blockPosFlg;
            detail.callerTel = info.callerTel;
            detail.doubtType = "";
            detail.srcIcon = info.srcIcon;
            detail.sawCode = info.sawCode;
        } catch (Exception ignored) {
        }
    }

    // Entries are separated by ':' and each one holds "type&enabled"
    private void parseAdConfig(String config) {
        try {
            if (!AppUtils.isEmpty(config)) {
                DebugLog.logWithLevel("WHO_AD_LOGGET_AD_VIEW_SET", config, 3);
                // Example: "2&1:90&0:6&1" yields three items, type "2" enabled, "90" disabled and
                // "6" enabled; entries without a second part, or with an empty type or flag, are
                // skipped. Items are appended to adList, and the chain starts only when at least
                // one was added.
                String[] entries = config.split(":");
                if (entries != null && entries.length != 0) {
                    for (int i = 0; i < entries.length; i++) {
                        String entry = AppUtils.trimToEmpty(entries[i]);
                        if (!AppUtils.isEmpty(entry)) {
                            String[] parts = entry.split("&");
                            if (parts != null && parts.length >= 2) {
                                String type = AppUtils.trimToEmpty(parts[0]);
                                if (!AppUtils.isEmpty(type)) {
                                    String enabled = AppUtils.trimToEmpty(parts[1]);
                                    if (!AppUtils.isEmpty(enabled)) {
                                        AdItem adItem = new AdItem();
                                        adItem.adType = type;
                                        adItem.useFlag = enabled;
                                        this.adList.add(adItem);
                                    }
                                }
                            }
                        }
                    }
                    // The first loadNextAd call starts the chain at index 0.
                    if (this.adList != null && this.adList.size() > 0) {
                        this.adListSize = this.adList.size();
                        this.loadNextAd();
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Sends a like or dislike vote for the number. Hidden numbers get a toast and no request;
     * otherwise the spinner is shown and VoteThread reports back to onVoteResult.
     */
    private void sendVote(String type) {
        try {
            if (!this.numberSet) {
                AppUtils.showToast(this, this.resources.getString(ResourceIds2.msgVoteUnavailable));
                return;
            }
            this.voteType = type;
            SpamRequest request = new SpamRequest();
            request.targetU = CommonUtil.getUserKeySuffix(this);
            request.target = this.targetNumber;
            request.infoType = type;
            this.setProgressVisible(true);
            this.voteThread = new VoteThread(request);
            this.voteThread.start();
        } catch (Exception ignored) {
        }
    }

    /**
     * Moves to the next chain entry and requests it. A disabled entry recurses straight to the
     * next one, while an enabled entry starts its source and returns, and that source calls back
     * here on failure. The chain ends when adIndex reaches adListSize, when an entry's type is
     * empty or when an enabled type matches no branch.
     */
    private void loadNextAd() {
        try {
            int next = this.adIndex + 1;
            this.adIndex = next;
            // Example: entries ["2" disabled, "6" enabled]. The first call moves to index 0 and
            // recurses, index 1 requests the SSP native ad, and that ad's failure callback moves
            // to index 2, which equals the size, so nothing more is loaded.
            if (this.adListSize != next) {
                String enabled = null;
                this.currentAd = null;
                this.currentAd = this.adList.get(next);
                this.adType = AppUtils.trimToEmpty(this.currentAd.adType);
                if (!AppUtils.isEmpty(this.adType)) {
                    if (this.currentAd != null) {
                        enabled = AppUtils.trimToEmpty(this.currentAd.useFlag);
                    }
                    if (AppUtils.isNotEmpty(enabled) && "1".equals(enabled)) {
                        // Types "1", "3", "4", "6" and "7" all load the same SSP native ad, "8"
                        // the second SSP slot, "2" the ExelBidNative ad, "5" the built-in banner
                        // and "90" the caller ad from the config response.
                        if ("2".equals(this.adType)) {
                            this.requestOnnuriAd();
                            return;
                        }
                        if ("5".equals(this.adType)) {
                            this.showEndPopupBanner();
                            return;
                        }
                        if ("6".equals(this.adType)) {
                            this.loadSspNativeAd("NATIVE");
                            return;
                        }
                        if ("7".equals(this.adType)) {
                            this.loadSspNativeAd("NATIVE");
                            return;
                        }
                        if ("90".equals(this.adType)) {
                            this.showCallerAd(this.callerAdImageUrl, this.callerAdLinkUrl);
                            return;
                        }
                        if ("8".equals(this.adType)) {
                            this.loadSspSecondAd();
                            return;
                        }
                        if ("1".equals(this.adType) || "3".equals(this.adType) || "4".equals(this.adType)) {
                            this.loadSspNativeAd("NATIVE");
                            return;
                        }
                    } else {
                        this.loadNextAd();
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Hides every chain ad layout before a newly loaded ad is shown, so only the latest successful
     * source is visible; coupangAdLayout and the public info block are not touched.
     */
    private void hideAdViews() {
        try {
            if (this.endPopupLayout != null) {
                this.endPopupLayout.setVisibility(View.GONE);
            }
            if (this.callerAdLayout != null) {
                this.callerAdLayout.setVisibility(View.GONE);
            }
            if (this.onnuriLayout != null) {
                this.onnuriLayout.setVisibility(View.GONE);
            }
            if (this.sspLayout != null) {
                this.sspLayout.setVisibility(View.GONE);
            }
            if (this.sspSecondLayout != null) {
                this.sspSecondLayout.setVisibility(View.GONE);
            }
        } catch (Exception ignored) {
        }
    }

    private void showAlreadyVoted() {
        AppUtils.showToast(this, this.resources.getString(ResourceIds2.msgAlreadyVoted));
    }

    // Runs every countdownPeriod ms and closes the popup when the countdown reaches zero
    private void onCountdownTick() {
        try {
            // Example with setting "1": countdown starts at 5, the ticks at 1.5 s, 2.5 s, 3.5 s
            // and 4.5 s show 4 down to 1, and the tick at 5.5 s reaches 0, cancels the timer and
            // closes the popup.
            int remaining = this.countdown - 1;
            this.countdown = remaining;
            if (remaining <= 0) {
                // Cancelling first stops any further tick from calling finish again.
                if (this.countdownTimer != null) {
                    this.countdownTimer.cancel();
                    this.countdownTimer = null;
                }
                this.finish();
                return;
            }
            this.countdownText.setText(Integer.toString(remaining));
        } catch (Exception ignored) {
        }
    }

    /**
     * Starts the ad config request with type "2"; nothing is requested when the ad container view
     * is missing.
     */
    private void requestAdConfig() {
        try {
            if (this.adContainer != null) {
                this.adConfigThread = new AdConfigThread("2");
                this.adConfigThread.start();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Requests the ExelBidNative ad. When ads are switched off globally the ad area is hidden and
     * the chain stops here without trying later entries. Otherwise the loader is bound to the
     * banner's views with five required assets; a failed load hides the ad area and moves the
     * chain on, a successful one shows this banner as the only visible ad.
     */
    private void requestOnnuriAd() {
        try {
            if (!AdConstants.adEnabled) {
                if (this.adContainer != null) {
                    this.adContainer.setVisibility(View.GONE);
                    return;
                }
                return;
            }
        } catch (Exception ignored) {
        }
        try {
            DebugLog.logWithLevel("WHO_AD_LOG_ONNURI", "REQ_AD", 3);
            String unitId = AdConstants.ONNURI_AD_UNIT;
            this.onnuriBannerView = (NativeBannerView) this.findViewById(ResourceIds.onnuriBannerView);
            this.onnuriAdLoader = new ExelBidNative(this, unitId, new OnAdNativeListener() {
                @Override
                public void onFailed(ExelBidError error, int code) {
                    DebugLog.logWithLevel("WHO_AD_LOG_ONNURI", "REQ_FAILE" + error.getErrorMessage(), 3);
                    if (NewPopupEndRegService.this.adContainer != null) {
                        NewPopupEndRegService.this.adContainer.setVisibility(View.GONE);
                    }
                    NewPopupEndRegService.this.loadNextAd();
                    try {
                        AnalyticsLogger.logEvent(NewPopupEndRegService.this, "AD_CALL_ONURI_FAILE");
                    } catch (Exception ignored) {
                    }
                }

                @Override
                public void onLoaded() {
                    DebugLog.logWithLevel("WHO_AD_LOG_ONNURI", "REQ_SUC", 3);
                    NewPopupEndRegService.this.onnuriAdLoader.show();
                    NewPopupEndRegService.this.onnuriBannerView.start();
                    NewPopupEndRegService.this.onnuriBannerView.setVisibility(View.VISIBLE);
                    // hideAdViews also hides onnuriLayout, so it has to run before that layout is
                    // made visible again.
                    NewPopupEndRegService.this.hideAdViews();
                    if (NewPopupEndRegService.this.onnuriLayout != null) {
                        NewPopupEndRegService.this.onnuriLayout.setVisibility(View.VISIBLE);
                    }
                    if (NewPopupEndRegService.this.adContainer != null) {
                        NewPopupEndRegService.this.adContainer.setVisibility(View.VISIBLE);
                    }
                    NewPopupEndRegService.this.onnuriLoaded = true;
                    try {
                        AnalyticsLogger.logEvent(NewPopupEndRegService.this, "AD_CALL_ONURI_LOAD");
                    } catch (Exception ignored) {
                    }
                }
            });
            this.onnuriAdLoader.setNativeViewBinder(new NativeViewBinder.Builder(this.onnuriBannerView)
                    .ratingBarId(ResourceIds.onnuriAdView)
                    .titleTextViewId(ResourceIds.onnuriTitle)
                    .textTextViewId(ResourceIds.onnuriDesc)
                    .iconImageId(ResourceIds.onnuriIcon)
                    .mainImageId(ResourceIds.onnuriMainImage)
                    .callToActionButtonId(ResourceIds.onnuriCta)
                    .adInfoImageId(ResourceIds.onnuriAdChoices)
                    .build());
            this.onnuriAdLoader.setRequiredAsset(new NativeAsset[]{NativeAsset.TITLE, NativeAsset.CTATEXT, NativeAsset.ICON, NativeAsset.MAINIMAGE, NativeAsset.DESC});
            this.onnuriAdLoader.setTestMode(false);
            this.onnuriAdLoader.loadAd();
        } catch (Exception e) {
            // A failure while setting up the loader moves the chain on and returns before the
            // request event is logged.
            DebugLog.logWithLevel("WHO_AD_LOG_ONNURI", "Exception_" + e.getMessage(), 3);
            this.showDebugToast("\uc628\ub204\ub9acDMC \uad11\uace0 \ud638\ucd9c \uc2e4\ud328");
            this.loadNextAd();
            return;
        }
        try {
            AnalyticsLogger.logEvent(this, "AD_CALL_ONURI_REQ");
        } catch (Exception ignored) {
        }
    }

    /**
     * Configures and requests the first SSP native ad. One view binder is set for each mediated
     * network the SDK may pick, each with its own layout, so whichever network serves has views to
     * render into; that network is reported later through sspAdListener. A setup failure moves the
     * chain on and skips the request log.
     */
    private void loadSspNativeAd(String nativeType) {
        try {
            this.sspNativeAd.setPlacementId(AdConstants.SSP_PLACEMENT_ID);
            AdPopcornSSPViewBinder binder = new AdPopcornSSPViewBinder.Builder(ResourceIds.sspNativeRoot, LayoutIds.layoutAdPopcorn)
                    .iconImageViewId(ResourceIds.sspIcon)
                    .descViewId(ResourceIds.sspDesc)
                    .mainImageViewId(ResourceIds.sspMainImage)
                    .titleViewId(ResourceIds.sspTitle)
                    .callToActionId(ResourceIds.sspCta)
                    .build();
            this.sspNativeAd.setAdPopcornSSPViewBinder(binder);

            NAMViewBinder binderNam = new NAMViewBinder.Builder(ResourceIds.namAdView, ResourceIds.namContainer, LayoutIds.layoutNam, true)
                    .assetContainerViewId(ResourceIds.namAssetContainer)
                    .adChoicesViewId(ResourceIds.namAdChoices)
                    .advertiserViewId(ResourceIds.namAdvertiser)
                    .bodyViewId(ResourceIds.namBody)
                    .iconViewId(ResourceIds.namIcon)
                    .mediaViewId(ResourceIds.namMedia)
                    .titleViewId(ResourceIds.namTitle)
                    .callToActionButtonViewId(ResourceIds.namCta)
                    .socialContextViewId(ResourceIds.namSocialContext)
                    .activateObservingOnBackground(true)
                    .build();
            this.sspNativeAd.setNamViewBinder(binderNam);

            AdFitViewBinder binderFit = new AdFitViewBinder.Builder(ResourceIds.adFitRoot, LayoutIds.layoutAdFit)
                    .titleViewId(ResourceIds.adFitTitle)
                    .bodyViewId(ResourceIds.adFitBody)
                    .profileIconViewId(ResourceIds.adFitProfileIcon)
                    .profileNameViewId(ResourceIds.adFitProfileName)
                    .callToActionButtonId(ResourceIds.adFitCta)
                    .mediaViewId(ResourceIds.adFitMedia)
                    .testMode(false)
                    .build();
            this.sspNativeAd.setAdFitViewBinder(binderFit);

            CoupangViewBinder binderCoup = new CoupangViewBinder.Builder(ResourceIds.coupangRoot, LayoutIds.layoutCoupang)
                    .optOutViewId(ResourceIds.coupangOptOut)
                    .deliverViewId(ResourceIds.coupangDeliver)
                    .logoViewId(ResourceIds.coupangLogo)
                    .callToActionViewId(ResourceIds.coupangCta)
                    .mainImageViewId(ResourceIds.coupangMainImage)
                    .priceViewId(ResourceIds.coupangPrice)
                    .ratingViewId(ResourceIds.coupangRating)
                    .titleViewId(ResourceIds.coupangTitle)
                    .build();
            this.sspNativeAd.setCoupangViewBinder(binderCoup);

            this.sspNativeAd.setNativeAdEventCallbackListener(this.sspAdListener);
            this.sspNativeAd.loadAd();
            DebugLog.logWithLevel("WHO_AD_LOG_SSP", "REQ_AD", 3);
        } catch (Exception e) {
            this.loadNextAd();
            DebugLog.logWithLevel("WHO_LOG_SSP", e.getMessage(), 3);
            return;
        }
        try {
            AnalyticsLogger.logEvent(this, "AD_CALL_SSP_REQ");
        } catch (Exception ignored) {
        }
    }

    /**
     * Requests the second SSP native ad with its own placement and only the SSP binder; a setup
     * failure moves the chain on and skips the request log.
     */
    private void loadSspSecondAd() {
        try {
            this.sspSecondAd.setPlacementId(AdConstants.SSP2_PLACEMENT_ID);
            AdPopcornSSPViewBinder binder = new AdPopcornSSPViewBinder.Builder(ResourceIds.sspNativeRoot, LayoutIds.layoutAdPopcorn)
                    .iconImageViewId(ResourceIds.sspIcon)
                    .descViewId(ResourceIds.sspDesc)
                    .mainImageViewId(ResourceIds.sspMainImage)
                    .titleViewId(ResourceIds.sspTitle)
                    .callToActionId(ResourceIds.sspCta)
                    .build();
            this.sspSecondAd.setAdPopcornSSPViewBinder(binder);
            this.sspSecondAd.setNativeAdEventCallbackListener(this.sspSecondAdListener);
            this.sspSecondAd.loadAd();
            DebugLog.logWithLevel("WHO_AD_LOG_ADPOPCORN", "REQ_AD", 3);
        } catch (Exception e) {
            this.loadNextAd();
            DebugLog.logWithLevel("WHO_LOGadpopcorn", e.getMessage(), 3);
            return;
        }
        try {
            AnalyticsLogger.logEvent(this, "AD_CALL_SSP2_REQ");
        } catch (Exception ignored) {
        }
    }

    // Auto-close countdown: setting "1" is 5 seconds, "2" is 10 seconds
    private void startCountdown() {
        // countdownStarted records that the timer was requested; it is set before the countdown
        // value is chosen.
        try {
            if (!AppUtils.isNotEmpty(this.countdownSetting) || "0".equals(this.countdownSetting)) {
                return;
            }
            this.countdownStarted = true;
            if ("1".equals(this.countdownSetting)) {
                this.countdown = 5;
            } else if ("2".equals(this.countdownSetting)) {
                this.countdown = 10;
            }
            // The countdown views must already have been found by initViews; a null here lands in
            // the catch and the timer is never started.
            this.countdownLayout.setVisibility(View.VISIBLE);
            this.countdownText.setText(Integer.toString(this.countdown));
        } catch (Exception e) {
            e.getMessage();
            return;
        }
        try {
            this.countdownTimer = new Timer();
            // Timer ticks arrive on the timer's own thread, so each tick is posted to mainHandler
            // because onCountdownTick changes a view and finishes the activity.
            this.countdownTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    NewPopupEndRegService.this.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                NewPopupEndRegService.this.onCountdownTick();
                            } catch (Exception ignored) {
                            }
                        }
                    });
                }
            }, this.countdownDelay, this.countdownPeriod);
        } catch (Exception ignored) {
        }
    }

    /**
     * Shows the caller ad from the config response. Both URLs must be present, otherwise the chain
     * moves on. The click handler is set before the image is downloaded; CallerAdTask then fetches
     * the bitmap and either shows it or moves the chain on.
     */
    private void showCallerAd(String imageUrl, String linkUrl) {
        try {
            if (AppUtils.isNotEmpty(imageUrl) && AppUtils.isNotEmpty(linkUrl)) {
                this.callerAdLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A click logs to AdLogger and analytics, opens the link with ACTION_VIEW
                        // and closes the popup.
                        AdLogger.logAdEvent(NewPopupEndRegService.this, NewPopupEndRegService.this.callerAdCode, AdLogger.TYPE_CLICK);
                        try {
                            AnalyticsLogger.logEvents(NewPopupEndRegService.this, "CALLER_AD_CLICK_IN_END", "CALLER_AD_CLICK_IN_END");
                        } catch (Exception ignored) {
                        }
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(linkUrl));
                        NewPopupEndRegService.this.startActivity(intent);
                        NewPopupEndRegService.this.finish();
                    }
                });
                this.callerAdTask = new CallerAdTask();
                this.callerAdTask.execute(imageUrl);
                return;
            }
            this.loadNextAd();
        } catch (Exception e) {
            this.loadNextAd();
        }
    }

    /**
     * Sends an evaluation state ("Y", "N", "O" or "C") together with the call's log time; the
     * spinner is shown after the thread starts, and EvaluationThread hides it when the answer is
     * posted back.
     */
    private void requestEvaluation(String state) {
        try {
            SpamRequest request = new SpamRequest();
            request.target = this.targetNumber;
            request.targetU = CommonUtil.getUserKeySuffix(this);
            request.logTime = this.logTime;
            request.evalInfo = state;
            this.evaluationThread = new EvaluationThread(request);
            this.evaluationThread.start();
            this.setProgressVisible(true);
        } catch (Exception ignored) {
        }
    }

    /**
     * Asks for the public memo and ad data tied to adNo; with no ad number nothing is requested
     * and the public info block stays hidden.
     */
    private void requestMemo() {
        try {
            if (AppUtils.isNotEmpty(this.adNo)) {
                PublicData request = new PublicData();
                request.adNo = this.adNo;
                request.adView = "2";
                this.memoThread = new MemoThread(request);
                this.memoThread.start();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Shows the built-in banner as the chain's ad. It never calls back, so on success the chain
     * ends here, and only a thrown exception moves it on. A click stops the auto-close countdown
     * and logs the click; the banner name from AdConstants goes into the view log.
     */
    private void showEndPopupBanner() {
        try {
            if (this.adContainer != null) {
                this.adContainer.setVisibility(View.VISIBLE);
            }
            if (this.endPopupLayout != null) {
                BannerInfo slot = AdConstants.getBannerInfo(AdConstants.CASH_BANNER_ID);
                if (slot != null) {
                    this.bannerId = slot.name;
                    int imageRes = slot.imageRes;
                    this.endPopupImage.setImageResource(imageRes);
                    this.endPopupLayout.setVisibility(View.VISIBLE);
                    try {
                        AnalyticsLogger.logPopupEvent(this, "ENDPOPUP_VIEW", this.bannerId);
                    } catch (Exception ignored) {
                    }
                    this.endPopupLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NewPopupEndRegService.this.stopCountdown();
                            try {
                                AnalyticsLogger.logEvent(NewPopupEndRegService.this, "CASHBTN_CLICK_POP_CALL_BANNDER_REG");
                            } catch (Exception ignored) {
                            }
                            try {
                                AnalyticsLogger.logEvent(NewPopupEndRegService.this, "CASHBTN_USER");
                            } catch (Exception ignored) {
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            this.loadNextAd();
        }
    }

    /**
     * Sends the typed text as replacement public data for "SET_P" numbers. The text must pass
     * isValidNumber with a minimum length of 2, and the original name and icon are sent alongside.
     * BlockThread passes the answer to onBlockResult, and a failed request gives no message.
     */
    private void submitBlockRequest() {
        try {
            PublicData request = new PublicData();
            String input = this.nameInput.getText().toString();
            if (this.isValidNumber(input, 2)) {
                request.callerTel = this.targetNumber;
                request.oriMainInfo = this.oriMainInfo;
                request.oriSubInfo = this.oriSubInfo;
                request.reqInfo = input;
                request.adView = "2";
                this.blockThread = new BlockThread(request);
                this.blockThread.start();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Stops the auto-close timer and hides the countdown; once the timer is gone it does nothing,
     * so the repeated calls from typing and focus changes have no further effect.
     */
    private void stopCountdown() {
        try {
            if (this.countdownTimer != null) {
                this.countdownTimer.cancel();
                this.countdownTimer = null;
                this.countdownLayout.setVisibility(View.GONE);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Applies the ad config response: the chain string is taken only when service name and code
     * match, the caller ad code and URLs are always copied, then parseAdConfig builds and starts
     * the chain. Without a matching response the chain string stays "" and no chain ad is loaded.
     */
    private void handleAdConfig(AdItem adItem) {
        try {
            if ("ResADService".equals(adItem.serviceName) && "SG10001".equals(adItem.resultCode)) {
                this.adConfigValue = adItem.result;
            }
            this.callerAdCode = AppUtils.trimToEmpty(adItem.resultCode);
            this.callerAdImageUrl = AppUtils.trimToEmpty(adItem.imageUrl);
            this.callerAdLinkUrl = AppUtils.trimToEmpty(adItem.linkUrl);
            this.parseAdConfig(this.adConfigValue);
        } catch (Exception ignored) {
        }
    }

    /**
     * Checks the text typed into nameInput and explains each rejection with a toast, in this
     * order: empty or blank text, text shorter than minimumSize, an empty normalized form, a
     * forbidden pattern, and a value the validator does not allow. Example with minimumSize 2: "a"
     * gets the length message built as prefix + "2" + suffix, while "ab" goes on to the normalized
     * checks.
     */
    private boolean isValidNumber(String input, int minimumSize) {
        String normalized = NumberValidator.normalize(input);
        if (!AppUtils.isEmpty(input) && input.trim().length() != 0) {
            // The length check uses the untrimmed text, so surrounding spaces count toward
            // minimumSize.
            if (!AppUtils.isEmpty(input) && input.length() >= minimumSize) {
                if (AppUtils.isEmpty(normalized)) {
                    AppUtils.showToast(this, this.resources.getString(ResourceIds2.msgInvalidInput));
                    return false;
                }
                if (NumberValidator.hasBadPattern(normalized)) {
                    AppUtils.showToast(this, this.resources.getString(ResourceIds2.msgForbiddenWord));
                    return false;
                }
                if (!NumberValidator.isAllowed(this, normalized)) {
                    AppUtils.showToast(this, this.resources.getString(ResourceIds2.msgNotAllowed));
                    return false;
                }
                return true;
            }
            AppUtils.showToast(this, this.resources.getString(ResourceIds2.msgMinLengthPrefix) + minimumSize + this.resources.getString(ResourceIds2.msgMinLengthSuffix));
            return false;
        }
        AppUtils.showToast(this, this.resources.getString(ResourceIds2.msgEmptyInput));
        return false;
    }

    /**
     * Closes the open dialogs as the activity is destroyed so no dialog window outlives it.
     */
    private void dismissDialogs() {
        try {
            if (this.dialog != null && this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
            if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
                this.loadingDialog.dismiss();
            }
            if (this.accountDialog != null && this.accountDialog.isShowing()) {
                this.accountDialog.dismiss();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Builds the local account record from the server's answer: email and account code come from
     * accountResult, the phone key from CommonUtil, and the flag "1" goes into accFlag. Without a
     * result, a toast says no account is set, but only while accountState is "0".
     */
    private void registerAccountInfo() {
        try {
            if (this.accountResult != null) {
                AccountInfo info = new AccountInfo();
                info.accFlag = "1";
                info.deviceNo = "DEVICE_ID_NULL_EVAWhoSettingFragmentIN";
                AccountResult result = this.accountResult;
                info.email = result.email;
                info.emailKey = result.accountCode;
                info.telNo = CommonUtil.getUserKeySuffix(this);
                info.point = "0";
                info.regDate = String.valueOf(System.currentTimeMillis());
                this.saveAccountInfo(info);
                return;
            }
            if (this.accountState.equals("0")) {
                AppUtils.showToast(this, this.resources.getString(ResourceIds2.msgAccountNotSet));
            }
        } catch (Exception ignored) {
        }
    }

    private void showEditFailed() {
        try {
            AppUtils.showToast(this, this.resources.getString(ResourceIds2.msgEditFailed));
        } catch (Exception ignored) {
        }
    }

    private void showReviewFailed() {
        try {
            AppUtils.showToast(this,
                    "\ub9ac\ubdf0\uc5d0 \uc2e4\ud328\ud558\uc600\uc2b5\ub2c8\ub2e4.\n\ub2e4\uc2dc \uc2dc\ub3c4\ud574 \uc8fc\uc138\uc694.");
        } catch (Exception ignored) {
        }
    }

    private void showErrorToast() {
        try {
            AppUtils.showToast(this, this.resources.getString(ResourceIds2.msgRegisterFailed));
        } catch (Exception ignored) {
        }
    }

    private void showVoteFailed() {
        try {
            AppUtils.showToast(this, this.resources.getString(ResourceIds2.msgVoteFailed));
        } catch (Exception ignored) {
        }
    }

    /**
     * No-op used wherever a lookup result is dropped; the form then keeps its defaults.
     */
    private void ignoreResult() {
    }

    /**
     * Nulls the helper after closing it so a second call does nothing.
     */
    private void closeDatabase() {
        try {
            if (this.dbHelper != null) {
                if (this.database != null) {
                    this.database.close();
                }
                this.dbHelper.close();
                this.dbHelper = null;
            }
        } catch (Exception e) {
            DebugLog.logError("WHO_LOG", e);
        }
    }

    /**
     * Lists device accounts whose names are email addresses, keyed by address. Two account types
     * get a fixed mail domain appended to the name before matching. Names longer than 100
     * characters are skipped. The count restarts for each account, so an account whose name holds
     * one address gets index "1". accountList is reset here too; on failure the accountMap field
     * is cleared and the map built so far is returned.
     */
    private HashMap<String, AccountEntry> getAccounts() {
        HashMap<String, AccountEntry> map = new HashMap<>();
        this.accountList = new ArrayList<>();
        try {
            for (Account account : AccountManager.get(this).getAccounts()) {
                String name;
                if (account.type.equals("net.daum.android.account")) {
                    name = account.name + "@daum.net";
                } else if (account.type.equals("com.nhn.android.naveraccount")) {
                    name = account.name + "@naver.com";
                } else {
                    name = account.name;
                }
                Matcher matcher = Patterns.EMAIL_ADDRESS.matcher(name);
                int count = 0;
                while (matcher.find()) {
                    // continue moves on to the next match, so an over-long name never adds an
                    // entry.
                    if (name.length() > 100) {
                        continue;
                    }
                    count++;
                    AccountEntry entry = new AccountEntry();
                    entry.index = Integer.toString(count);
                    entry.email = name;
                    map.put(name, entry);
                }
            }
            return map;
        } catch (Exception e) {
            DebugLog.logWithLevel("WHO_LOG", e.getMessage(), 3);
            e.printStackTrace();
            this.accountMap.clear();
            return map;
        }
    }

    /**
     * Fills accountList from accountMap and opens the account picker; accountList must already
     * exist from getAccounts in initData. Entries follow HashMap iteration order. With no accounts
     * only a toast appears.
     */
    private void showAccountPicker() {
        try {
            AnalyticsLogger.logEvent(this, "REG_ACCOUNT");
        } catch (Exception ignored) {
        }
        this.accountList.clear();
        if (this.accountMap.size() > 0) {
            for (String key : this.accountMap.keySet()) {
                AccountEntry entry = this.accountMap.get(key);
                this.accountList.add(entry);
            }
            try {
                AccountAdapter adapter = new AccountAdapter(this, LayoutIds.layoutAccountItem, this.accountList);
                this.accountDialog = new SelectNumberDialog.Builder(this, this.resources.getString(ResourceIds2.titleSelectAccount), adapter, this.accountList, "0", this, this, "").show();
            } catch (Exception e) {
                DebugLog.logWithLevel("WHO_LOG", "Error:" + e.getMessage(), 3);
            }
        } else {
            AppUtils.showToast(this, this.resources.getString(ResourceIds2.msgNoAccount));
        }
    }

    /**
     * Reports a doubtful number or cancels the report. Example: the first tap sends "1"; the
     * server answers doubtType "1" and, since the state is still "1", the button shows as
     * reported. The next tap sends "3"; the same answer now counts as a cancel and resets the
     * state to "".
     */
    private void requestDoubtInfo() {
        try {
            PublicData request = new PublicData();
            request.target = this.targetNumber;
            request.targetU = CommonUtil.getUserKeySuffix(this);
            // "1"/"2" are registered states, "3"/"4" cancel them
            if (AppUtils.isNotEmpty(this.doubtState)) {
                if (this.doubtState.equals("1")) {
                    this.doubtState = "3";
                } else if (this.doubtState.equals("2")) {
                    this.doubtState = "4";
                }
            } else {
                this.doubtState = "1";
            }
            request.doubtType = this.doubtState;
            this.doubtThread = new DoubtRequestThread(request);
            this.doubtThread.start();
            this.setProgressVisible(true);
        } catch (Exception ignored) {
        }
    }

    /**
     * Prepares what initViews relies on: mainHandler, resources, the country code, the database
     * and its DAOs, the countdown setting, the stored account and the device accounts. It runs
     * after the intent extras are read, because the saved row check compares targetNumber with the
     * receiver's last number.
     */
    private void initData() {
        try {
            activeInstance = this;
            this.mainHandler = new Handler();
            this.resources = getResources();
            this.countryCode = CommonUtil.getCountryCode(this);
            try {
                this.dbHelper = new WhoDatabaseHelper(this, 0);
                this.database = this.dbHelper.getDatabase();
                this.settingDao = new SettingDao(this.database);
                this.callRecordDao = new PopupLogDao(this.database);
                this.blockListDao = new TelBlockListDao(this.database);
                this.exceptDao = new AiBlockExceptDao(this.database);
                this.countdownSetting = this.settingDao.selectSettingValue();
                this.userAccountDao = new UserAccountDao(this.database);
                this.accountInfo = new AccountInfo();
                ArrayList accounts = this.userAccountDao.selectAll();
                // Exactly one stored account is kept; zero or several rows clear the table, and
                // the fresh empty AccountInfo stays in place.
                if (accounts.size() == 1) {
                    this.accountInfo = (AccountInfo) accounts.get(0);
                } else {
                    this.userAccountDao.deleteAll();
                }
                this.accountState = this.accountInfo.accFlag;
                // Replaces the initial empty map with the device accounts found now.
                this.accountMap = this.getAccounts();
            } catch (Exception e) {
                DebugLog.logWithLevel("WHO_LOG", "END POPUP ERROR " + e.getMessage(), 1);
            }
        } catch (Exception ignored) {
        }
        try {
            // Initialized here and destroyed in onDestroy, which brackets every SSP ad load this
            // popup makes.
            AdPopcornSSP.init(this);
        } catch (Exception ignored) {
        }
        try {
            this.callKey = NewCallReceiver.endedCallKey;
            String callNumber = NewCallReceiver.endedCallNumber;
            // The saved row is used only when this popup belongs to the call the receiver last
            // recorded. If no row exists for the incoming number, reading cached throws and the
            // catch swallows it. hasSavedInfo then stays false and initViews asks the server
            // instead.
            if (AppUtils.isNotEmpty(this.targetNumber) && AppUtils.isNotEmpty(this.callKey) && this.targetNumber.equals(callNumber)) {
                this.savedInfo = new PopupLogDao(this.database).selectCallPopupLogByDate(this.callKey);
                String cached = this.savedInfo.newschFlg;
                if (AppUtils.isNotEmpty(cached) && "1".equals(cached)) {
                    this.hasSavedInfo = true;
                }
            }
        } catch (Exception ignored) {
        }
        this.inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    private void initViews() {
        try {
            // popupLayout gets this activity as its touch listener so drags move the card; on
            // screens wider than 1440 px the card is capped at 360 dp.
            this.rootLayout = (RelativeLayout) findViewById(ResourceIds.rootLayout);
            this.popupLayout = (LinearLayout) findViewById(ResourceIds.popupLayout);
            this.popupLayout.setOnTouchListener(this);
            try {
                DisplayMetrics metrics = new DisplayMetrics();
                ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
                int widthPixels = metrics.widthPixels;
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.popupLayout.getLayoutParams();
                if (widthPixels > 1440) {
                    params.width = AppUtils.dpToPx(this, 360);
                    this.popupLayout.setLayoutParams(params);
                }
            } catch (Exception e) {
                e.getMessage();
            }
            // The ad views are found before the ad config request below, because requestAdConfig
            // skips the request when adContainer is null and loaded ads show these layouts.
            this.adContainer = (LinearLayout) findViewById(ResourceIds.adContainer);
            this.onnuriLayout = (LinearLayout) findViewById(ResourceIds.onnuriLayout);
            this.endPopupLayout = (LinearLayout) findViewById(ResourceIds.endPopupLayout);
            this.endPopupImage = (ImageView) findViewById(ResourceIds.endPopupImage);
            this.callerAdLayout = (LinearLayout) findViewById(ResourceIds.callerAdLayout);
            this.callerAdImage = (ImageView) findViewById(ResourceIds.callerAdImage);
            this.sspLayout = (LinearLayout) findViewById(ResourceIds.sspLayout);
            this.sspNativeAd = (AdPopcornSSPNativeAd) findViewById(ResourceIds.sspNativeAd);
            this.sspSecondLayout = (LinearLayout) findViewById(ResourceIds.sspSecondLayout);
            this.sspSecondAd = (AdPopcornSSPNativeAd) findViewById(ResourceIds.sspSecondAd);
            this.coupangBannerView = (AdsBannerView) findViewById(ResourceIds.coupangBanner);
            this.coupangAdLayout = (LinearLayout) findViewById(ResourceIds.coupangAdLayout);
            DebugLog.logWithLevel("WHO_AD_LOG",
                    "\uad11\uace0 \uad6c\ub3c5\ub2e8 \uccb4\ud06c : " + (AppDataStore2.isPaid(this) ? "YES" : "NO"), 3);
            // Paid users skip the whole ad chain; otherwise ads start now, or after one second on
            // multi-SIM devices that are offline.
            if (!AppDataStore2.isPaid(this)) {
                // With dual SIM the data network may still be switching, so check again after a second
                if (PhoneUtils.hasEsimAndMultiSim(this) && !PhoneUtils.isNetworkConnected(this)) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            DebugLog.logWithLevel("WHO_AD_LOG",
                                    "\ub4c0\uc5bc\uc2ec \ub124\ud2b8\uc6cc\ud06c \uc804\ud658 \ub300\ube44 1\ucd08 \uc774\ud6c4 \ub124\ud2b8\uc6cc\ud06c \uccb4\ud06c : "
                                            + (PhoneUtils.isNetworkConnected(NewPopupEndRegService.this) ? "YES" : "NO"), 3);
                            if (PhoneUtils.isNetworkConnected(NewPopupEndRegService.this)) {
                                DebugLog.logWithLevel("WHO_AD_LOG", "\uad11\uace0 \ud638\ucd9c", 3);
                                NewPopupEndRegService.this.requestAdConfig();
                                return;
                            }
                            // Still offline after the delay: the built-in banner needs no network,
                            // so it is shown instead of the chain.
                            NewPopupEndRegService.this.showEndPopupBanner();
                        }
                    }, 1000L);
                } else {
                    this.requestAdConfig();
                }
            }
            this.countdownLayout = (FrameLayout) findViewById(ResourceIds.countdownLayout);
            this.countdownLayout.setVisibility(View.GONE);
            this.countdownText = (TextView) findViewById(ResourceIds.countdownText);
            // Runs after the countdown views are found, because startCountdown uses them right
            // away.
            this.startCountdown();
            this.closeButton = (LinearLayout) findViewById(ResourceIds.closeButton);
            this.titleText = (TextView) findViewById(ResourceIds.titleText);
            this.nameText = (TextView) findViewById(ResourceIds.nameText);
            this.countryText = (TextView) findViewById(ResourceIds.countryText);
            this.nameInput = (EditText) findViewById(ResourceIds.nameInput);
            this.submitButton = (LinearLayout) findViewById(ResourceIds.submitButton);
            this.submitText = (TextView) findViewById(ResourceIds.submitText);
            this.inputLayout = (LinearLayout) findViewById(ResourceIds.inputLayout);
            this.doneLayout = (LinearLayout) findViewById(ResourceIds.doneLayout);
            this.doneText = (TextView) findViewById(ResourceIds.doneText);
            this.registerLayout = (LinearLayout) findViewById(ResourceIds.registerLayout);
            this.publicInfoLayout = (LinearLayout) findViewById(ResourceIds.publicInfoLayout);
            this.publicBannerLayout = (LinearLayout) findViewById(ResourceIds.publicBannerLayout);
            this.publicBannerImage = (ImageView) findViewById(ResourceIds.publicBannerImage);
            this.publicBannerTitle = (TextView) findViewById(ResourceIds.publicBannerTitle);
            this.publicBannerDesc = (TextView) findViewById(ResourceIds.publicBannerDesc);
            this.adSecondImage = (ImageView) findViewById(ResourceIds.publicSecondImage);
            this.detailButton = (LinearLayout) findViewById(ResourceIds.detailButton);
            // Any text change stops the auto-close countdown so the popup cannot close while the
            // user types.
            this.nameInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String input = s.toString();
                    if (AppUtils.isNotEmpty(input) && input.length() > 2) {
                        NewPopupEndRegService.this.inputEdited = true;
                    } else {
                        NewPopupEndRegService.this.inputEdited = true;
                    }
                    NewPopupEndRegService.this.stopCountdown();
                }
            });
            this.nameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        NewPopupEndRegService.this.stopCountdown();
                    }
                }
            });
            // Submit path: offline does nothing; "SET_P" numbers send a block request; without a
            // stored encrypted email the user is asked to choose an account first, and once it is
            // saved saveAccountInfo calls checkAndSubmit; otherwise the text is checked and sent.
            this.submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!PhoneUtils.isNetworkConnected(NewPopupEndRegService.this)) {
                        return;
                    }
                    if (AppUtils.isNotEmpty(NewPopupEndRegService.this.setKind) && NewPopupEndRegService.this.setKind.equals("SET_P")) {
                        NewPopupEndRegService.this.submitBlockRequest();
                        return;
                    }
                    // An empty encrypted email means no account is stored; the dialog's confirm
                    // listener opens the account picker.
                    if (AppUtils.isEmpty(CommonUtil.getEncryptedEmail(NewPopupEndRegService.this))) {
                        if (NewPopupEndRegService.this.dialog != null && NewPopupEndRegService.this.dialog.isShowing()) {
                            NewPopupEndRegService.this.dialog.dismiss();
                        }
                        MessageDialog.MessageBuilder builder = new MessageDialog.MessageBuilder(NewPopupEndRegService.this, "",
                                NewPopupEndRegService.this.resources.getString(ResourceIds2.msgAccountRequired),
                                NewPopupEndRegService.this.resources.getString(ResourceIds2.labelAccountCancel),
                                NewPopupEndRegService.this.resources.getString(ResourceIds2.labelAccountConfirm),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface di, int which) {
                                        di.dismiss();
                                        NewPopupEndRegService.this.showAccountPicker();
                                    }
                                });
                        NewPopupEndRegService.this.dialog = builder.buildMessage();
                        return;
                    }
                    NewPopupEndRegService.this.checkAndSubmit();
                }
            });
            this.likeButton = (LinearLayout) findViewById(ResourceIds.likeButton);
            this.dislikeButton = (LinearLayout) findViewById(ResourceIds.dislikeButton);
            this.likeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isDoubleClick filters rapid repeat taps; offline taps are logged but send
                    // nothing.
                    if (!AppUtils.isDoubleClick()) {
                        try {
                            AnalyticsLogger.logEvent(NewPopupEndRegService.this, "FN_L_CLICK_ENDRPOPUP");
                        } catch (Exception ignored) {
                        }
                        if (PhoneUtils.isNetworkConnected(NewPopupEndRegService.this)) {
                            if (NewPopupEndRegService.this.alreadyVoted) {
                                NewPopupEndRegService.this.showAlreadyVoted();
                                return;
                            }
                            NewPopupEndRegService.this.sendVote("LIKE");
                        }
                    }
                }
            });
            this.dislikeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!AppUtils.isDoubleClick()) {
                        try {
                            AnalyticsLogger.logEvent(NewPopupEndRegService.this, "FN_DL_CLICK_ENDRPOPUP");
                        } catch (Exception ignored) {
                        }
                        if (PhoneUtils.isNetworkConnected(NewPopupEndRegService.this)) {
                            if (NewPopupEndRegService.this.alreadyVoted) {
                                NewPopupEndRegService.this.showAlreadyVoted();
                                return;
                            }
                            NewPopupEndRegService.this.sendVote("DISLIKE");
                        }
                    }
                }
            });
            this.callButton = (LinearLayout) findViewById(ResourceIds.callButton);
            this.smsButton = (LinearLayout) findViewById(ResourceIds.smsButton);
            this.favoriteButton = (LinearLayout) findViewById(ResourceIds.favoriteButton);
            this.favoriteIcon = (ImageView) findViewById(ResourceIds.favoriteIcon);
            String countryName = CommonUtil.getLocaleCountry(this);
            this.countryText.setText(countryName);
            this.closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewPopupEndRegService.this.finish();
                }
            });
            this.callButton = (LinearLayout) findViewById(ResourceIds.callButton);
            this.callButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both dialing and texting close the popup afterwards.
                    if (AppUtils.isDoubleClick()) {
                        return;
                    }
                    try {
                        AnalyticsLogger.logEvent(NewPopupEndRegService.this, "CLICK_ENDPOP_CALL");
                    } catch (Exception ignored) {
                    }
                    if (AppUtils.isEmpty(NewPopupEndRegService.this.targetNumber)) {
                        AppUtils.showToast(NewPopupEndRegService.this, NewPopupEndRegService.this.resources.getString(ResourceIds2.msgNoNumber));
                        return;
                    }
                    PhoneUtils.dialFromContext(NewPopupEndRegService.this, NewPopupEndRegService.this.targetNumber);
                    NewPopupEndRegService.this.finish();
                }
            });
            this.smsButton = (LinearLayout) findViewById(ResourceIds.smsButton);
            this.smsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppUtils.isDoubleClick()) {
                        return;
                    }
                    try {
                        AnalyticsLogger.logEvent(NewPopupEndRegService.this, "CLICK_ENDPOP_SMS");
                    } catch (Exception ignored) {
                    }
                    if (AppUtils.isEmpty(NewPopupEndRegService.this.targetNumber)) {
                        AppUtils.showToast(NewPopupEndRegService.this, NewPopupEndRegService.this.resources.getString(ResourceIds2.msgNoNumber));
                        return;
                    }
                    PhoneUtils.sendSms(NewPopupEndRegService.this, NewPopupEndRegService.this.targetNumber);
                    NewPopupEndRegService.this.finish();
                }
            });
            this.favoriteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewPopupEndRegService.this.onFavoriteClick();
                }
            });
            // The number is formatted for display, then replaced by the hidden label when
            // numberSet is false.
            String displayNumber = CommonUtil.formatPhoneNumber(this, this.targetNumber);
            this.nameText.setText(displayNumber);
            ImageView starImage = (ImageView) findViewById(ResourceIds.starImage);
            // Paid users see a different star icon.
            if (AppDataStore2.isPaid(this)) {
                starImage.setImageResource(DrawableIds.adFreeIcon);
            }
            // The else branch binds the evaluation, doubt and point home views and sets their
            // listeners, so for hidden numbers those fields stay null and those buttons do
            // nothing.
            if (!this.numberSet) {
                this.nameText.setText(this.resources.getString(ResourceIds2.labelHiddenNumber));
            } else {
                // hasSavedInfo comes from initData. True means a row saved for this call exists, so
                // the form is filled from it and no request is made.
                if (!this.hasSavedInfo) {
                    PublicData request = new PublicData();
                    request.target = this.targetNumber;
                    request.targetU = CommonUtil.getUserKeySuffix(this);
                    this.detailThread = new NumberInfoThread(request);
                    this.detailThread.start();
                } else {
                    this.restoreSavedState();
                }
                this.pointHomeButton = (LinearLayout) findViewById(ResourceIds.pointHomeButton);
                this.pointHomeLabel = (TextView) findViewById(ResourceIds.pointHomeLabel);
                this.pointHomeCard = (LinearLayout) findViewById(ResourceIds.pointHomeCard);
                this.pointHomeContainer = (LinearLayout) findViewById(ResourceIds.pointHomeContainer);
                this.pointHomeIcon = (ImageView) findViewById(ResourceIds.pointHomeIcon);
                this.pointHomeTitle = (TextView) findViewById(ResourceIds.pointHomeTitle);
                this.pointHomeDesc = (TextView) findViewById(ResourceIds.pointHomeDesc);
                this.evalLayout = (LinearLayout) findViewById(ResourceIds.evalLayout);
                this.spamYesButton = (LinearLayout) findViewById(ResourceIds.spamYesButton);
                this.spamNoneButton = (LinearLayout) findViewById(ResourceIds.spamNoneButton);
                this.spamNoButton = (LinearLayout) findViewById(ResourceIds.spamNoButton);
                this.evalCancelButton = (LinearLayout) findViewById(ResourceIds.evalCancelButton);
                this.spamYesText = (TextView) findViewById(ResourceIds.spamYesText);
                this.spamNoText = (TextView) findViewById(ResourceIds.spamNoText);
                this.evalCancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The cancel button sends "C" directly; the other three go through
                        // sendEvaluation, where tapping the current state also becomes "C".
                        NewPopupEndRegService.this.sendEvaluation("C");
                        try {
                            AnalyticsLogger.logEvent(NewPopupEndRegService.this, "EVALINFO_CANCEL");
                        } catch (Exception ignored) {
                        }
                    }
                });
                this.spamYesButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NewPopupEndRegService.this.sendEvaluation("Y");
                        try {
                            AnalyticsLogger.logEvent(NewPopupEndRegService.this, "EVALINFO_SPAMYES");
                        } catch (Exception ignored) {
                        }
                    }
                });
                this.spamNoneButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NewPopupEndRegService.this.sendEvaluation("O");
                        try {
                            AnalyticsLogger.logEvent(NewPopupEndRegService.this, "EVALINFO_NONE");
                        } catch (Exception ignored) {
                        }
                    }
                });
                this.spamNoButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NewPopupEndRegService.this.sendEvaluation("N");
                        try {
                            AnalyticsLogger.logEvent(NewPopupEndRegService.this, "EVALINFO_SPAMNO");
                        } catch (Exception ignored) {
                        }
                    }
                });
                this.doubtButton = (LinearLayout) findViewById(ResourceIds.doubtButton);
                this.doubtText = (TextView) findViewById(ResourceIds.doubtText);
                this.doubtButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppUtils.isDoubleClick() || !PhoneUtils.isNetworkConnected(NewPopupEndRegService.this)) {
                            return;
                        }
                        NewPopupEndRegService.this.requestDoubtInfo();
                    }
                });
                // Opens the detail screen: detailInfo is copied field by field into a DetailInfo
                // extra under "INFOVO", the screen starts in a new cleared task, and the popup
                // closes.
                this.detailButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PublicData detail = NewPopupEndRegService.this.detailInfo;
                        if (detail == null) {
                            AppUtils.showToast(NewPopupEndRegService.this,
                                    "\uc0c1\uc138\uc815\ubcf4\ub97c \ubd88\ub7ec\uc624\uae30\uc5d0 \uc2e4\ud328\ud558\uc600\uc2b5\ub2c8\ub2e4.");
                            return;
                        }
                        DetailInfo info = new DetailInfo();
                        info.setTargetNumber(detail.target);
                        info.setMainInfo(detail.mainInfo);
                        info.setActionMode(detail.mainInfoRegFlg);
                        info.setSourceInfo(detail.src);
                        info.setExtraInfo3(detail.subInfo);
                        info.setDescriptionValue(detail.sawMent);
                        info.setRiskLevel(detail.sawFlg);
                        info.setScoreLabel(detail.sawMentDetail);
                        info.setExtraInfo2(detail.starFlg);
                        info.setExtraInfo4(detail.oriSubInfo);
                        info.setSpIdx(detail.spPredIndx);
                        info.setRankValue(detail.recerateVal);
                        info.setLikeCount(detail.like);
                        info.setDislikeCount(detail.dislike);
                        info.setRisk2Value(detail.aveactVal);
                        info.setCallType(detail.reqInfo);
                        info.setLastCallInfo(detail.blockPosFlg);
                        info.setCallTimestamp(detail.callerTel);
                        info.setServiceType(detail.doubtType);
                        info.setExtraKey(detail.oriMainInfo);
                        info.setPhotoUrl(detail.srcIcon);
                        info.setServiceName(detail.sawCode);
                        Intent intent = new Intent(NewPopupEndRegService.this, WhoNewNumDetail.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.putExtra("INFOVO", info);
                        NewPopupEndRegService.this.startActivity(intent);
                        NewPopupEndRegService.this.finish();
                    }
                });
            }
        } catch (Exception e) {
            DebugLog.logWithLevel("WHO_LOG", "END POPUP ERROR " + e.getMessage(), 1);
        }
    }

    /**
     * Runs once the point home slider is built. The card fades in over 500 ms, the user profile is
     * fetched now and again each time the dashboard closes, and opening the dashboard shows its
     * container and logs the click. Nothing happens if the slider is null.
     */
    private void initPointHome() {
        try {
            if (this.pointHomeSlider != null) {
                Animation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
                alphaAnimation.setDuration(500L);
                this.pointHomeCard.setVisibility(View.VISIBLE);
                this.pointHomeCard.setAnimation(alphaAnimation);
                PointHomeService.getUserProfile(null, ActivityRegistry.pointHomeResources, this.profileCallback);
                this.pointHomeSlider.setDashboardStateListener(new DashboardStateListener() {
                    @Override
                    public void dashboardClose(PointHomeSDK.CallResource callResource) {
                        NewPopupEndRegService.this.dashboardOpen = false;
                        PointHomeService.getUserProfile(null, ActivityRegistry.pointHomeResources, NewPopupEndRegService.this.profileCallback);
                    }

                    @Override
                    public void dashboardOpen(PointHomeSDK.CallResource callResource) {
                        NewPopupEndRegService.this.dashboardOpen = true;
                        NewPopupEndRegService.this.pointHomeContainer.setVisibility(View.VISIBLE);
                        AnalyticsLogger.logEvent(NewPopupEndRegService.this, "POINTHOME_CLICK");
                        AnalyticsLogger.logEvent(NewPopupEndRegService.this, "POINTHOME_CLICK_ENDPR");
                    }

                    @Override
                    public void openFail(PointHomeError error) {
                        DebugLog.logWithLevel("POINTHOME", "Error Log Example" + error.getMessage() + "\\n"
                                + error.getErrorType() + "\\n" + error.getErrorCode(), 3);
                    }
                });
                this.pointHomeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NewPopupEndRegService.this.pointHomeSlider.dashboardOpen();
                    }
                });
                AnalyticsLogger.logEvent(this, "POINTHOME_VIEW");
                AnalyticsLogger.logEvent(this, "POINTHOME_VIEW_ENDPR");
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Confirm listener of the favorite checkbox dialog; the checkbox decides whether the AI block
     * exception is removed before toggling.
     */
    private DialogInterface.OnClickListener createFavoriteListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int which) {
                try {
                    di.cancel();
                    boolean checked = NewPopupEndRegService.this.checkboxBuilder.isChecked();
                    NewPopupEndRegService.this.toggleFavorite(checked);
                } catch (Exception ignored) {
                }
            }
        };
    }

    /**
     * Listener that only closes a warning, leaving the text for the user to correct.
     */
    private DialogInterface.OnClickListener createCancelListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int which) {
                di.cancel();
            }
        };
    }

    /**
     * Listener that sends the text as typed despite the warning.
     */
    private DialogInterface.OnClickListener createRestartListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int which) {
                di.cancel();
                NewPopupEndRegService.this.submitRegistration();
            }
        };
    }

    /**
     * Listener for the mobile number warning that forces edit mode on the user-set path, so
     * submitRegistration sends an EditInfoThread request rather than a new registration.
     */
    private DialogInterface.OnClickListener createEditListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int which) {
                di.cancel();
                NewPopupEndRegService.this.regMode = "EDIT";
                NewPopupEndRegService.this.isUserSetSpam = true;
                NewPopupEndRegService.this.forceEdit = true;
                NewPopupEndRegService.this.submitRegistration();
            }
        };
    }

    /**
     * Fills the form from the row saved for this call instead of asking the server. It mirrors
     * applyDetailInfo: hide the register area for "SET_P", set the hint and titles from the
     * registration kind, fetch the public memo and rebuild detailInfo. Column names differ from
     * lookup fields, for example likee holds the like count and respVal the source.
     */
    private void restoreSavedState() {
        try {
            CallRecord info = this.savedInfo;
            if (info == null) {
                this.ignoreResult();
                return;
            }
            String displayName = AppUtils.trimToEmpty(info.mainInfo);
            if (AppUtils.isEmpty(displayName)) {
                this.ignoreResult();
                return;
            }
            AppUtils.nullToEmpty(this.savedInfo.respVal);
            AppUtils.nullToEmpty(this.savedInfo.subInfo);
            AppUtils.trimToEmpty(this.savedInfo.sawMent);
            this.spamType = AppUtils.trimToEmpty(this.savedInfo.sawFlg);
            AppUtils.trimToEmpty(this.savedInfo.sawMentDetail);
            AppUtils.trimToEmpty(this.savedInfo.starFlg);
            CallRecord saved = this.savedInfo;
            this.adNo = saved.adNo;
            this.oriMainInfo = displayName;
            this.oriSubInfo = saved.srcIcon;
            this.setKind = saved.mainInfoRegFlg;
            if (AppUtils.isNotEmpty(this.setKind) && this.setKind.equals("SET_P")) {
                this.registerLayout.setVisibility(View.GONE);
            }
            try {
                String kindValue = AppUtils.trimToEmpty(this.savedInfo.mainInfoRegFlg);
                this.isUserSetSpam = false;
                this.isNameSpam = false;
                if ("NONE".equals(kindValue)) {
                    this.originalInfo = "";
                    this.nameInput.setHint(this.resources.getString(ResourceIds2.hintNameInput));
                } else if ("SET_U".equals(kindValue)) {
                    this.originalInfo = displayName;
                    this.isUserSetSpam = true;
                    this.nameInput.setHint(displayName);
                } else if ("SET_N".equals(kindValue)) {
                    this.originalInfo = displayName;
                    this.isNameSpam = true;
                    this.nameInput.setHint(displayName);
                } else if ("SET_P".equals(kindValue)) {
                    this.nameInput.setHint(displayName);
                }
                if (this.isUserSetSpam || this.isNameSpam) {
                    this.titleText.setText(this.resources.getString(ResourceIds2.titleEditName));
                    this.submitText.setText(this.resources.getString(ResourceIds2.labelEditButton));
                }
            } catch (Exception ignored) {
            }
            this.requestMemo();
            PublicData detail = new PublicData();
            this.detailInfo = detail;
            CallRecord record = this.savedInfo;
            detail.target = record.target;
            detail.mainInfo = record.mainInfo;
            detail.mainInfoRegFlg = record.mainInfoRegFlg;
            detail.src = record.respVal;
            detail.subInfo = record.subInfo;
            detail.sawMent = record.sawMent;
            detail.sawFlg = record.sawFlg;
            detail.sawMentDetail = record.sawMentDetail;
            detail.oriSubInfo = "";
            detail.spPredIndx = record.spPredIndx;
            detail.recerateVal = record.recerateVal;
            detail.like = record.likee;
            detail.dislike = record.dislike;
            detail.aveactVal = record.aveactVal;
            detail.reqInfo = "CALL";
            // These columns hold what applyDetailInfo stored: the registration state in typeFlg,
            // the call key in logDate and sawCode in blockPosFlg.
            detail.blockPosFlg = record.typeFlg;
            detail.callerTel = record.logDate;
            detail.doubtType = "";
            detail.srcIcon = record.srcIcon;
            detail.sawCode = record.blockPosFlg;
        } catch (Exception ignored) {
        }
    }

    /**
     * Builds and sends the name request. The user is identified by the encrypted email, the typed
     * text goes as both info and reqInfo, the previous name as oriInfo and a fixed tag as
     * reqReason. "REG" starts a registration; "EDIT" starts a user-name or name-entry edit by the
     * flags, and sends nothing if neither is set, though the edit event is still logged.
     */
    private void submitRegistration() {
        try {
            SpamRequest request = new SpamRequest();
            // regNumber and regName are kept for onRegisterResult, which writes them into the
            // local logs on success.
            this.regNumber = request.target = this.targetNumber;
            request.targetU = CommonUtil.getEncryptedEmail(this);
            this.regName = request.info = AppUtils.trimToEmpty(this.nameInput.getText().toString());
            String oriInfo = this.originalInfo;
            String memo = AppUtils.trimToEmpty(this.nameInput.getText().toString());
            String source = AppUtils.trimToEmpty("#\uc885\ub8cc\ud31d\uc5c5\ubc14\ub85c\uc694\uccad");
            request.oriInfo = oriInfo;
            request.reqInfo = memo;
            request.reqReason = source;
            request.actType = "4";
            if (this.regMode.equals("REG")) {
                this.registerThread = new RegisterThread(request);
                this.registerThread.start();
                AnalyticsLogger.logEvent(this, "FN_ENDPOPUP_RE_REG");
            } else if (this.regMode.equals("EDIT")) {
                if (this.isUserSetSpam) {
                    this.editInfoThread = new EditInfoThread(request);
                    this.editInfoThread.start();
                } else if (this.isNameSpam) {
                    this.editNoteThread = new EditNoteThread(request);
                    this.editNoteThread.start();
                }
                AnalyticsLogger.logEvent(this, "FN_ENDPOPUP_RE_EDIT");
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Picks the mode from the registration kind, validates the text and then warns in order about
     * a forbidden code inside the text, a name equal to a listed invalid name once spaces are
     * removed, and a mobile target number. Each warning returns and leaves the next step to its
     * dialog's listener; with no warning the request is sent at once.
     */
    private void checkAndSubmit() {
        try {
            if (this.isUserSetSpam) {
                this.regMode = "EDIT";
            } else if (this.isNameSpam) {
                this.regMode = "EDIT";
            } else {
                this.regMode = "REG";
            }
            String input = this.nameInput.getText().toString();
            if (this.isValidNumber(input, 2)) {
                // Codes match anywhere in the text, while invalid names must equal the whole
                // space-free text; for example "A B" is compared as "AB".
                String[] codes = this.resources.getString(ResourceIds2.forbiddenCodes).split(",");
                boolean containsCode = false;
                for (String code : codes) {
                    if (input.contains(code)) {
                        containsCode = true;
                        break;
                    }
                }
                String[] invalidNames = this.resources.getString(ResourceIds2.invalidNames).split(",");
                String compact = input.replaceAll(" ", "");
                boolean invalidName = false;
                for (String invalid : invalidNames) {
                    if (compact.equals(invalid)) {
                        invalidName = true;
                        break;
                    }
                }
                boolean isMobile = CommonUtil.isMobileNumber(this, this.targetNumber);
                if (containsCode) {
                    this.dialog = new MessageDialog.MessageBuilder(this, "", this.resources.getString(ResourceIds2.msgContainsCode),
                            this.resources.getString(ResourceIds2.labelReenter), this.resources.getString(ResourceIds2.labelContinue),
                            this.createCancelListener(), this.createRestartListener()).buildMessage();
                    return;
                }
                if (invalidName) {
                    this.dialog = new MessageDialog.MessageBuilder(this, "", this.resources.getString(ResourceIds2.msgInvalidName),
                            this.resources.getString(ResourceIds2.labelReenter), this.resources.getString(ResourceIds2.labelContinue),
                            this.createCancelListener(), this.createRestartListener()).buildMessage();
                    return;
                }
                // For a mobile number the warning's second listener forces the user-set edit path
                // instead of plain resending.
                if (isMobile) {
                    this.dialog = new MessageDialog.MessageBuilder(this, "", this.resources.getString(ResourceIds2.msgMobileNumber),
                            this.resources.getString(ResourceIds2.labelEditExisting), this.resources.getString(ResourceIds2.labelContinue),
                            this.createCancelListener(), this.createEditListener()).buildMessage();
                    return;
                }
                this.submitRegistration();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Shows the doubt report answer. A null result or empty doubtType shows a failure toast. For
     * doubtType "1", a state of "1" or "2" means the report was registered and the button is
     * highlighted, while a cancel state means it was withdrawn, so the button resets and the state
     * returns to "". Other answers change nothing.
     */
    private void updateSpamStatusText(PublicData result) {
        try {
            if (result == null) {
                AppUtils.showToast(this,
                        "\uc758\uc2ec \uc811\uc218\ub97c \uc2e4\ud328\ud558\uc600\uc2b5\ub2c8\ub2e4. \uc7a0\uc2dc \ud6c4 \ub2e4\uc2dc \uc2dc\ub3c4\ud574\uc8fc\uc138\uc694.");
                return;
            }
            String doubtResult = result.doubtType;
            if (AppUtils.isEmpty(doubtResult)) {
                AppUtils.showToast(this,
                        "\uc758\uc2ec \uc811\uc218\ub97c \uc2e4\ud328\ud558\uc600\uc2b5\ub2c8\ub2e4. \uc7a0\uc2dc \ud6c4 \ub2e4\uc2dc \uc2dc\ub3c4\ud574\uc8fc\uc138\uc694.");
                return;
            }
            if (doubtResult.equals("1")) {
                if (!this.doubtState.equals("1") && !this.doubtState.equals("2")) {
                    AppUtils.showToast(this, "\uc758\uc2ec \uc811\uc218\uac00 \ucde8\uc18c \ub418\uc5c8\uc2b5\ub2c8\ub2e4.");
                    this.doubtButton.setBackgroundResource(DrawableIds.evalDefaultBg);
                    this.doubtText.setTextColor(this.resources.getColor(StringIds.colorDoubtNormal, null));
                    this.doubtState = "";
                    AnalyticsLogger.logEvent(this, "DOUBT_CLICK_CALL_CANCLE");
                    return;
                }
                AppUtils.showToast(this,
                        "\uac10\uc0ac\ud569\ub2c8\ub2e4. \uc758\uc2ec\ubc88\ud638\ub85c \uc811\uc218 \ub418\uc5c8\uc2b5\ub2c8\ub2e4.\n\ucde8\uc18c\ub97c \uc6d0\ud558\uc2dc\uba74 \ub2e4\uc2dc \ud55c\ubc88 \ud074\ub9ad\ud574\uc8fc\uc138\uc694.");
                this.doubtButton.setBackgroundResource(DrawableIds.doubtSelectedBg);
                this.doubtText.setTextColor(this.resources.getColor(StringIds.colorDoubtSelected, null));
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * The close button, ad clicks, call, SMS, the detail button and the countdown all end here, so
     * each of them gets the fade-out transition and a log flush.
     */
    @Override
    public void finish() {
        super.finish();
        ActivityTransitions.fadeOutTransition(this);
        // A new LogFlushThread starts on every finish, after the transition is set.
        new LogFlushThread(this).start();
    }

    @Override
    public void onBackPressed() {
        // Back only closes an open point home dashboard; the popup itself stays
        PointHomeSlider slider = this.pointHomeSlider;
        if (slider != null && this.dashboardOpen) {
            slider.dashboardClose();
        }
    }

    /**
     * Sets up the popup window, then runs setup in order: intent extras, initData, the security
     * provider update, initViews and the point home slider. Extras come first because initData and
     * initViews read targetNumber and numberSet.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.endPopupLayoutId);
        try {
            this.firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        } catch (Exception ignored) {
        }
        try {
            Window window = getWindow();
            // Not touch-modal with outside-touch watching lets touches outside the window reach
            // what lies behind, and the window fills the screen without dimming it.
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            window.addFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        } catch (Exception ignored) {
        }
        try {
            // A missing extras bundle throws here and leaves targetNumber "", numberSet false and
            // logTime null.
            this.targetNumber = (String) getIntent().getExtras().get("TARGET");
            this.numberSet = getIntent().getBooleanExtra("FLG_NUMBER_SET", false);
            this.logTime = (String) getIntent().getExtras().get("LOG_TIME");
        } catch (Exception ignored) {
        }
        this.initData();
        try {
            // Updates the security provider through Google Play services; either failure is only
            // printed and setup continues.
            ProviderInstaller.installIfNeeded(getApplicationContext());
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        }
        this.initViews();
        try {
            // When AppDataStore2.isEnabledK is true the point home card is hidden and no slider is
            // built; otherwise initPointHome runs when the builder reports completion.
            if (AppDataStore2.isEnabledK(this)) {
                this.pointHomeCard.setVisibility(View.GONE);
            } else {
                try {
                    PointHomeService.pointHomeBuilder(this, null, PointHomeSlider.SlideHeight.DEFAULT, new IBuilderCallback() {
                        @Override
                        public void onBuildCompleted(PointHomeSlider slider) {
                            NewPopupEndRegService.this.pointHomeSlider = slider;
                            NewPopupEndRegService.this.initPointHome();
                        }

                        @Override
                        public void onBuildFailed(PointHomeError error) {
                        }
                    });
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        } catch (Exception ignored) {
        }
        try {
            AnalyticsLogger.logEvent(this, "CALLEND_VIEW");
        } catch (Exception ignored) {
        }
        try {
            AnalyticsLogger.logEvent(this, "FN_SHOWP_E");
            AnalyticsLogger.logEvent(this, "CALL_POPUP_E_R");
        } catch (Exception ignored) {
        }
    }

    /**
     * Cancels the timer so no tick can finish a destroyed activity, clears the static instance,
     * closes the database, dismisses dialogs, shuts the SSP SDK down and detaches the ad observer.
     * The dialog, SDK and observer steps each have their own guard so one failure does not skip
     * the others.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (this.countdownTimer != null) {
                this.countdownTimer.cancel();
                this.countdownTimer = null;
            }
            this.sspLoaded = false;
            this.callerAdLoaded = false;
            this.onnuriLoaded = false;
            activeInstance = null;
            this.closeDatabase();
        } catch (Exception ignored) {
        }
        this.dismissDialogs();
        try {
            AdPopcornSSP.destroy();
        } catch (Exception ignored) {
        }
        try {
            if (this.adsViewModel != null) {
                this.adsViewModel.getDataResultJava().removeObserver(this.dataObserver);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Applies the fade-in enter animation and the popup exit animation on each resume.
            overridePendingTransition(this.enterAnim, AttrIds.popupExit);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    // Lets the popup be dragged vertically
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Example: touch-down at raw Y 800 with top margin 200 gives an offset of 600; moving to
        // raw Y 950 sets the top margin to 350. Returning true consumes every event that reaches
        // the card.
        int y = (int) event.getRawY();
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                RelativeLayout.LayoutParams downParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
                this.touchOffsetY = y - downParams.topMargin;
                break;
            case MotionEvent.ACTION_MOVE:
                RelativeLayout.LayoutParams moveParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
                moveParams.topMargin = y - this.touchOffsetY;
                v.setLayoutParams(moveParams);
                break;
        }
        this.rootLayout.invalidate();
        return true;
    }

    /**
     * Starts the account check for the given email: shows the loading dialog, then AccountThread
     * asks the server and, on success, saves the account and resumes the submit.
     */
    public void setAccountInfo(String email) {
        try {
            this.accountEmail = email;
            try {
                this.accountLoadingDialog = LoadingDialog.show(this, false, NetConfig.dialogStyle);
            } catch (Exception e) {
                DebugLog.logWithLevel("WHO_LOG", "SetAccountInfoClass ScreenLoadProgressDialog error", 3);
            }
            this.accountThread = new AccountThread();
            this.accountThread.start();
        } catch (Exception ignored) {
        }
    }

    /**
     * Downloads the caller ad image on a background thread and shows it on the main thread. The
     * bitmap lives in callerAdBitmap, so onPostExecute reads that field rather than its argument.
     */
    private class CallerAdTask extends AsyncTask<String, Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(String... args) {
            InputStream stream = null;
            HttpURLConnection conn = null;
            try {
                // \p{Z} matches every Unicode separator, so each space in the URL is sent as %20.
                String url = args[0].replaceAll("\\p{Z}", "%20");
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setDoInput(true);
                conn.connect();
                stream = conn.getInputStream();
                NewPopupEndRegService.this.callerAdBitmap = BitmapFactory.decodeStream(stream);
                // A null decode is turned into an IOException so it takes the same failure path as
                // a network error.
                if (NewPopupEndRegService.this.callerAdBitmap == null) {
                    throw new IOException("decode failed");
                }
            } catch (IOException e) {
                e.printStackTrace();
                // The chain advance is posted to mainHandler because this runs off the main thread
                // and loadNextAd touches views.
                NewPopupEndRegService.this.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        NewPopupEndRegService.this.loadNextAd();
                    }
                });
                AdLogger.logAdEvent(NewPopupEndRegService.this, NewPopupEndRegService.this.callerAdCode, AdLogger.TYPE_FAIL);
            } finally {
                try {
                    if (stream != null) {
                        stream.close();
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                } catch (Exception ignored) {
                }
            }
            return NewPopupEndRegService.this.callerAdBitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            boolean failed = false;
            try {
                // The ad is shown only when all its views were found and a bitmap was decoded;
                // other chain layouts are hidden first.
                if (NewPopupEndRegService.this.adContainer != null && NewPopupEndRegService.this.callerAdLayout != null
                        && NewPopupEndRegService.this.callerAdImage != null && NewPopupEndRegService.this.callerAdBitmap != null) {
                    NewPopupEndRegService.this.hideAdViews();
                    NewPopupEndRegService.this.adContainer.setVisibility(View.VISIBLE);
                    NewPopupEndRegService.this.callerAdLayout.setVisibility(View.VISIBLE);
                    try {
                        // The software layer is set in its own guard so a failure there still lets
                        // the bitmap be set.
                        NewPopupEndRegService.this.callerAdImage.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    } catch (Exception ignored) {
                    }
                    NewPopupEndRegService.this.callerAdImage.setImageBitmap(NewPopupEndRegService.this.callerAdBitmap);
                }
            } catch (Exception e) {
                failed = true;
                NewPopupEndRegService.this.loadNextAd();
                AdLogger.logAdEvent(NewPopupEndRegService.this, NewPopupEndRegService.this.callerAdCode, AdLogger.TYPE_FAIL);
            } finally {
                // The view is logged only when a bitmap exists and showing it did not throw.
                if (NewPopupEndRegService.this.callerAdBitmap != null && !failed) {
                    AdLogger.logAdEvent(NewPopupEndRegService.this, NewPopupEndRegService.this.callerAdCode, AdLogger.TYPE_VIEW);
                    try {
                        AnalyticsLogger.logEvents(NewPopupEndRegService.this, "CALLER_AD_VIEW_IN_END", "CALLER_AD_VIEW_IN_END");
                    } catch (Exception ignored) {
                    }
                }
            }
        }
    }

    /**
     * Looks up the number on the server. Like the other request threads, an exception sets failed,
     * and the finally block posts the outcome to mainHandler so it is handled on the main thread
     * whether the call worked or not. A failed lookup is dropped and the form keeps its defaults.
     */
    class NumberInfoThread extends Thread {
        private PublicData result = null;
        private boolean failed = false;
        private PublicData request;

        public NumberInfoThread(PublicData request) {
            this.request = request;
        }

        @Override
        public void run() {
            ServerApi api = new ServerApi();
            try {
                // The region config comes from the country code read in initData.
                RegionInfo config = ServerConfig.buildRegionInfo(NewPopupEndRegService.this.countryCode);
                this.result = api.searchInfo(this.request, config);
            } catch (Exception e) {
                this.failed = true;
                DebugLog.logError("WHO_LOG", e);
            } finally {
                NewPopupEndRegService.this.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (NumberInfoThread.this.failed) {
                                NewPopupEndRegService.this.ignoreResult();
                                return;
                            }
                            NewPopupEndRegService.this.applyDetailInfo(NumberInfoThread.this.result);
                        } catch (Exception e) {
                            DebugLog.logError("WHO_LOG", e);
                        }
                    }
                });
            }
        }
    }

    /**
     * Sends the doubt report or cancel; the spinner is hidden after either outcome, and a failure
     * shows its own toast.
     */
    class DoubtRequestThread extends Thread {
        private PublicData result = null;
        private boolean failed = false;
        private PublicData request;

        public DoubtRequestThread(PublicData request) {
            this.request = request;
        }

        @Override
        public void run() {
            ServerApi api = new ServerApi();
            try {
                RegionInfo config = ServerConfig.buildRegionInfo(NewPopupEndRegService.this.countryCode);
                this.result = api.reportDoubt(this.request, config);
            } catch (Exception e) {
                this.failed = true;
                DebugLog.logError("WHO_LOG", e);
            } finally {
                NewPopupEndRegService.this.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (DoubtRequestThread.this.failed) {
                                AppUtils.showToast(NewPopupEndRegService.this,
                                        "\uc758\uc2ec \uc811\uc218\ub97c \uc2e4\ud328\ud558\uc600\uc2b5\ub2c8\ub2e4. \uc7a0\uc2dc \ud6c4 \ub2e4\uc2dc \uc2dc\ub3c4\ud574\uc8fc\uc138\uc694.");
                            } else {
                                NewPopupEndRegService.this.updateSpamStatusText(DoubtRequestThread.this.result);
                            }
                            NewPopupEndRegService.this.setProgressVisible(false);
                        } catch (Exception e) {
                            DebugLog.logError("WHO_LOG", e);
                        }
                    }
                });
            }
        }
    }

    /**
     * Sends a new name registration; the spinner is hidden before the answer is handled, and an
     * exception shows the failure toast.
     */
    class RegisterThread extends Thread {
        private SpamRequest result = null;
        private boolean failed = false;
        private SpamRequest request;

        public RegisterThread(SpamRequest request) {
            this.request = request;
        }

        @Override
        public void run() {
            ServerApi api = new ServerApi();
            try {
                RegionInfo config = ServerConfig.buildRegionInfo(NewPopupEndRegService.this.countryCode);
                this.result = api.regInfo(this.request, config);
            } catch (Exception e) {
                this.failed = true;
                DebugLog.logError("WHO_LOG", e);
            } finally {
                NewPopupEndRegService.this.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        NewPopupEndRegService.this.setProgressVisible(false);
                        try {
                            if (RegisterThread.this.failed) {
                                NewPopupEndRegService.this.showErrorToast();
                                return;
                            }
                            NewPopupEndRegService.this.onRegisterResult(RegisterThread.this.result);
                        } catch (Exception e) {
                            DebugLog.logError("WHO_LOG", e);
                        }
                    }
                });
            }
        }
    }

    /**
     * Sends the edit for a user-set name; failures show the edit failure toast and answers go to
     * onEditResult.
     */
    class EditInfoThread extends Thread {
        private SpamRequest result = null;
        private boolean failed = false;
        private SpamRequest request;

        public EditInfoThread(SpamRequest request) {
            this.request = request;
        }

        @Override
        public void run() {
            ServerApi api = new ServerApi();
            try {
                RegionInfo config = ServerConfig.buildRegionInfo(NewPopupEndRegService.this.countryCode);
                this.result = api.editUserInfo(this.request, config);
            } catch (Exception e) {
                this.failed = true;
                DebugLog.logError("WHO_LOG", e);
            } finally {
                NewPopupEndRegService.this.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        NewPopupEndRegService.this.setProgressVisible(false);
                        try {
                            if (EditInfoThread.this.failed) {
                                NewPopupEndRegService.this.showEditFailed();
                                return;
                            }
                            NewPopupEndRegService.this.onEditResult(EditInfoThread.this.result);
                        } catch (Exception e) {
                            DebugLog.logError("WHO_LOG", e);
                        }
                    }
                });
            }
        }
    }

    /**
     * Same flow as EditInfoThread, but for a name-type entry through a different server call.
     */
    class EditNoteThread extends Thread {
        private SpamRequest result = null;
        private boolean failed = false;
        private SpamRequest request;

        public EditNoteThread(SpamRequest request) {
            this.request = request;
        }

        @Override
        public void run() {
            ServerApi api = new ServerApi();
            try {
                RegionInfo config = ServerConfig.buildRegionInfo(NewPopupEndRegService.this.countryCode);
                this.result = api.editComInfo(this.request, config);
            } catch (Exception e) {
                this.failed = true;
                DebugLog.logError("WHO_LOG", e);
            } finally {
                NewPopupEndRegService.this.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        NewPopupEndRegService.this.setProgressVisible(false);
                        try {
                            if (EditNoteThread.this.failed) {
                                NewPopupEndRegService.this.showEditFailed();
                                return;
                            }
                            NewPopupEndRegService.this.onEditResult(EditNoteThread.this.result);
                        } catch (Exception e) {
                            DebugLog.logError("WHO_LOG", e);
                        }
                    }
                });
            }
        }
    }

    /**
     * Sends the like or dislike vote and reports to onVoteResult; failures show the vote failure
     * toast.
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
                RegionInfo config = ServerConfig.buildRegionInfo(NewPopupEndRegService.this.countryCode);
                this.result = api.voteInfo(this.request, config);
            } catch (Exception e) {
                this.failed = true;
                DebugLog.logError("WHO_LOG", e);
            } finally {
                NewPopupEndRegService.this.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        NewPopupEndRegService.this.setProgressVisible(false);
                        try {
                            if (VoteThread.this.failed) {
                                NewPopupEndRegService.this.showVoteFailed();
                                return;
                            }
                            NewPopupEndRegService.this.onVoteResult(VoteThread.this.result);
                        } catch (Exception e) {
                            DebugLog.logError("WHO_LOG", e);
                        }
                    }
                });
            }
        }
    }

    /**
     * Fetches the ad configuration for the given type. Whenever the call returns, result goes to
     * handleAdConfig even if its code did not match; an exception leaves it null, so no chain
     * starts.
     */
    class AdConfigThread extends Thread {
        private AdItem result;
        private String value;
        private String type;

        public AdConfigThread(String type) {
            this.type = type;
        }

        @Override
        public void run() {
            AdApiClient api = new AdApiClient();
            try {
                this.result = api.fetchAdInfo(ServerConfig.buildRegionInfo(CommonUtil.getCountryCode(NewPopupEndRegService.this)), this.type, "00000000001");
                if ("ResADService".equals(this.result.serviceName) && "SG10001".equals(this.result.resultCode)) {
                    this.value = this.result.result;
                }
            } catch (Exception e) {
                DebugLog.logWithLevel("WHO_LOG", e.toString(), 3);
            } finally {
                NewPopupEndRegService.this.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (AdConfigThread.this.result != null) {
                                NewPopupEndRegService.this.handleAdConfig(AdConfigThread.this.result);
                            }
                        } catch (Exception e) {
                            DebugLog.logWithLevel("WHO_LOG", e.toString(), 3);
                        }
                    }
                });
            }
        }
    }

    /**
     * Checks the given email with the server. Success needs both resType and resCode to match; the
     * answer is stored in accountResult, which registerAccountInfo reads. The loading dialog and
     * the picker are both dismissed before the outcome is shown.
     */
    class AccountThread extends Thread {
        boolean failed = false;

        @Override
        public void run() {
            AccountCheckService api = new AccountCheckService();
            try {
                RegionInfo config = ServerConfig.buildRegionInfo(NewPopupEndRegService.this.countryCode);
                String deviceId = CommonUtil.getUserKeySuffix(NewPopupEndRegService.this);
                NewPopupEndRegService.this.accountResult = api.checkAccount(NewPopupEndRegService.this.accountEmail, deviceId, "DEVICE_ID_NULL_EVAWhoSettingFragmentIN", config);
                if ("ResJoinEmailAccount".equals(NewPopupEndRegService.this.accountResult.resType)
                        && "S2001".equals(NewPopupEndRegService.this.accountResult.resCode)) {
                    this.failed = false;
                } else {
                    this.failed = true;
                }
            } catch (Exception e) {
                DebugLog.logWithLevel("WHO_LOG", e.toString(), 3);
                this.failed = true;
            } finally {
                NewPopupEndRegService.this.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (NewPopupEndRegService.this.accountLoadingDialog != null && NewPopupEndRegService.this.accountLoadingDialog.isShowing()) {
                                NewPopupEndRegService.this.accountLoadingDialog.dismiss();
                            }
                            if (NewPopupEndRegService.this.accountDialog != null && NewPopupEndRegService.this.accountDialog.isShowing()) {
                                NewPopupEndRegService.this.accountDialog.dismiss();
                            }
                            if (AccountThread.this.failed) {
                                AppUtils.showToast(NewPopupEndRegService.this, NewPopupEndRegService.this.resources.getString(ResourceIds2.msgAccountFailed));
                                return;
                            }
                            NewPopupEndRegService.this.registerAccountInfo();
                        } catch (Exception ignored) {
                        }
                    }
                });
            }
        }
    }

    /**
     * Sends the evaluation state; unlike the other requests it passes no region config.
     */
    class EvaluationThread extends Thread {
        private SpamRequest result = null;
        private boolean failed = false;
        private SpamRequest request;

        public EvaluationThread(SpamRequest request) {
            this.request = request;
        }

        @Override
        public void run() {
            ServerApi api = new ServerApi();
            try {
                this.result = api.sendEvalInfo(this.request);
            } catch (Exception e) {
                this.failed = true;
                DebugLog.logError("WHO_LOG", e);
            } finally {
                NewPopupEndRegService.this.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        NewPopupEndRegService.this.setProgressVisible(false);
                        try {
                            if (EvaluationThread.this.failed) {
                                NewPopupEndRegService.this.showReviewFailed();
                                return;
                            }
                            if (EvaluationThread.this.result != null) {
                                // The sent state is copied into the answer because applyEvalState
                                // reads evalInfo from the result it is given.
                                EvaluationThread.this.result.evalInfo = EvaluationThread.this.request.evalInfo;
                            }
                            NewPopupEndRegService.this.applyEvalState(EvaluationThread.this.result);
                        } catch (Exception e) {
                            DebugLog.logError("WHO_LOG", e);
                        }
                    }
                });
            }
        }
    }

    /**
     * Sends the public data replacement for "SET_P" numbers; an exception only hides the spinner,
     * with no message.
     */
    class BlockThread extends Thread {
        private PublicData result = null;
        private boolean failed = false;
        private PublicData request;

        public BlockThread(PublicData request) {
            this.request = request;
        }

        @Override
        public void run() {
            PublicAdClient api = new PublicAdClient();
            try {
                RegionInfo config = ServerConfig.buildRegionInfo(NewPopupEndRegService.this.countryCode);
                this.result = api.reqEditPublicData(this.request, config);
            } catch (Exception e) {
                this.failed = true;
                DebugLog.logError("WHO_LOG", e);
            } finally {
                NewPopupEndRegService.this.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        NewPopupEndRegService.this.setProgressVisible(false);
                        try {
                            if (BlockThread.this.failed) {
                                return;
                            }
                            NewPopupEndRegService.this.onBlockResult(BlockThread.this.result);
                        } catch (Exception e) {
                            DebugLog.logError("WHO_LOG", e);
                        }
                    }
                });
            }
        }
    }

    /**
     * Fetches the public memo and ad data tied to adNo and passes it to showAdImages; failures
     * show nothing.
     */
    class MemoThread extends Thread {
        private PublicData result = null;
        private boolean failed = false;
        private PublicData request;

        public MemoThread(PublicData request) {
            this.request = request;
        }

        @Override
        public void run() {
            PublicAdClient api = new PublicAdClient();
            try {
                RegionInfo config = ServerConfig.buildRegionInfo(NewPopupEndRegService.this.countryCode);
                this.result = api.searchInfoPublic(this.request, config);
            } catch (Exception e) {
                this.failed = true;
                DebugLog.logError("WHO_LOG", e);
            } finally {
                NewPopupEndRegService.this.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        NewPopupEndRegService.this.setProgressVisible(false);
                        try {
                            if (MemoThread.this.failed) {
                                return;
                            }
                            NewPopupEndRegService.this.showAdImages(MemoThread.this.result);
                        } catch (Exception e) {
                            DebugLog.logError("WHO_LOG", e);
                        }
                    }
                });
            }
        }
    }
}
