/*
 * Shows the after-call popup for the TARGET number, filling caller details from a popup-log row
 * cached for the same call or from a server lookup, with a chain of ad slots below them. onCreate
 * reads the extras, then initData opens the database, loads the cached row and call type and
 * creates mainHandler, and initViews binds views and starts the ad-config fetch, the caller lookup
 * and the auto-close countdown. Worker threads hand their results back through mainHandler.
 * loadNextAd walks the parsed ad list by adItemIndex, and each failing ad loader calls it again so
 * the next enabled entry is tried.
 */
package com.cyvelix.evine.who.service;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CallLog;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.Observer;

import com.cyvelix.evine.who.activity.whointroactivity.WhoIntroActivity;
import com.cyvelix.evine.who.activity.whoonnuriad.NativeBannerView;
import com.cyvelix.evine.who.newactivity.whonewmainacitivty.activity.WhoNewNumAiDetail;
import com.cyvelix.evine.who.receiver.NewCallReceiver;
import com.zenrovel.pointhome.PointHomeSDK;
import com.zenrovel.pointhome.builder.DashboardStateListener;
import com.zenrovel.pointhome.builder.IBuilderCallback;
import com.zenrovel.pointhome.builder.PointHomeService;
import com.zenrovel.pointhome.builder.PointHomeSlider;
import com.zenrovel.pointhome.builder.UserProfileCallback;
import com.zenrovel.pointhome.core.utils.error.PointHomeError;
import com.bumptech.glide.Glide;
import app.adresult.AdLoadResult;
import com.onnuridmc.exelbid.ExelBidNative;
import com.onnuridmc.exelbid.common.ExelBidError;
import com.onnuridmc.exelbid.common.NativeAsset;
import com.onnuridmc.exelbid.common.NativeViewBinder;
import com.onnuridmc.exelbid.common.OnAdNativeListener;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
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
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import app.core.AdConfig;
import app.core.AdConstants;
import app.core.AnalyticsLogger;
import app.core.AppDataStore2;
import app.core.CommonUtil;
import app.core.NetConfig;
import app.core.PermissionUtil;

import app.dao.AiBlockExceptDao;
import app.dao.PopupLogDao;
import app.dao.SettingDao;
import app.dao.TelBlockListDao;

import app.db.WhoDatabaseHelper;
import app.model.CallRecord;
import app.model.QuadRecord;
import app.res.AttrIds;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;
import app.config.ServerConfig;
import PhoneCodeData.RegionInfo;
import app.init.LogFlushThread;
import app.init.PublicAdTrackingThread;
import app.util2.ActivityRegistry;
import app.util2.ActivityTransitions;
import app.util2.AppUtils;
import app.util2.DebugLog;
import app.util2.PhoneUtils;
import app.ad.AdApiClient;
import app.adlog.AdLogger;
import app.adinfo.AdItem;
import app.banner.BannerInfo;
import scoreIcon3.PublicData;
import scoreIcon3.SpamRequest;
import ui.dialog.LoadingDialog;
import ad.publicdata.PublicAdClient;
import ad.publicdata.ServerApi;
import dialog.EndPopupDialog;
import app.dialog.CheckboxDialog;
import app.dialog.MessageDialog;

/**
 * Runs as an activity whose window lets outside touches through. The class is also the touch
 * listener of its own root layout, which onTouch moves up and down.
 */
public class NewPopupEndService extends ComponentActivity implements View.OnTouchListener {

    /**
     * Static handle to the latest popup instance, readable from other classes. initData sets it
     * and onDestroy sets it back to null.
     */
    public static Activity currentActivity;

    /**
     * Enter animation that onResume passes to overridePendingTransition.
     */
    private int fadeInAnim = android.R.anim.fade_in;

    /**
     * This activity itself, assigned in initData. Dialogs, toasts and PublicAdTrackingThread
     * receive it as their context.
     */
    public Context appContext = null;
    /**
     * Created in initData while onCreate runs on the main thread, so the no-argument Handler binds
     * to the main looper. The countdown timer and every worker thread post their view work through
     * it. It is null until initData runs.
     */
    Handler mainHandler = null;

    private Resources resources = null;
    /**
     * Country code read in initData. SmsInfoThread, CallerInfoThread and StatusLoadThread turn it
     * into a RegionInfo before their server calls.
     */
    private String countryCode = "";

    /**
     * The helper and its database are opened once in initData, and all four DAOs share that one
     * database. closeDatabase closes both in onDestroy. If opening fails the DAOs stay null, and
     * each later DAO call throws into its caller's catch.
     */
    private WhoDatabaseHelper dbHelper = null;
    private SQLiteDatabase database = null;
    private SettingDao settingDao = null;
    private PopupLogDao popupLogDao = null;
    private TelBlockListDao telBlockListDao = null;
    private AiBlockExceptDao aiBlockExceptDao = null;
    /**
     * Raw auto-close value read from SettingDao in initData. startCountdown turns it into a tick
     * count.
     */
    private String autoCloseSetting = null;
    /**
     * Each field holds the most recently started worker of its kind. Every worker posts its result
     * to mainHandler when its network call ends.
     */
    private StatusLoadThread statusThread;
    private CallerInfoThread callerInfoThread;
    private SmsInfoThread smsInfoThread;
    private AdInfoThread adInfoThread;
    private FirebaseAnalytics firebaseAnalytics;
    /**
     * Ticks left before auto-close. startCountdown sets the count and onCountdownTick lowers it.
     * The first tick fires countdownDelay ms after scheduling, and later ticks follow every
     * countdownPeriod ms.
     */
    private int countdown = 0;
    private int countdownDelay = 1500;
    private int countdownPeriod = 1000;
    private boolean countdownEnabled = false;
    /**
     * Null whenever no countdown runs. It is cleared on the last tick, when the cash button is
     * tapped and in onDestroy.
     */
    private Timer countdownTimer = null;

    /**
     * These three load flags are reset in onDestroy. bannerLoaded is set when the ExelBidNative ad
     * loads.
     */
    private boolean coupangLoaded = false;
    private boolean adPopcornShown = false;
    private boolean bannerLoaded = false;
    private boolean pendingAdRequest = false;
    private boolean smsPreviewShown = false;
    private boolean adFitShown = false;
    private boolean isBlocked = false;
    private boolean isRecorded = false;

    /**
     * Ad slot views bound in initViews. A loader that shows an ad makes adContainer visible along
     * with its own slot. hideAdViews hides the five slot views before the ExelBid and link slots
     * show theirs.
     */
    private LinearLayout adContainer;
    private LinearLayout onnuriLayout;
    private LinearLayout cashButton;
    private ImageView cashIcon;
    private LinearLayout linkLayout;
    private ImageView bannerImage;
    /**
     * Image download for the "90" link ad. It writes its result into the bitmap field below.
     */
    private DetailTask detailTask = null;
    private Bitmap bitmap;
    private LinearLayout adPopcornLayout;
    private AdPopcornSSPNativeAd adPopcornAd;
    private LinearLayout adPopcornSecondLayout;
    private AdPopcornSSPNativeAd adPopcornSecondAd;
    private AdsBannerView adsBannerView;
    private LinearLayout coupangAdLayout;
    private RelativeLayout pointRelative = null;
    private LinearLayout rootLayout = null;
    /**
     * Number from the TARGET extra, or "" when the intent has no extras. It is compared with
     * NewCallReceiver.lastCallNumber to reuse a cached row, and by exact string equality with
     * call-log numbers.
     */
    private String targetNumber = "";
    /**
     * Comes from FLG_NUMBER_SET. When false, the popup shows placeholder texts and starts no
     * caller lookup. Votes are refused with a toast, and the block button only toggles the
     * favourite.
     */
    private boolean isNumberSet = false;
    private boolean isReceived = false;
    /**
     * Countdown views. The layout stays hidden unless startCountdown runs with an enabled setting.
     */
    private FrameLayout countdownLayout = null;
    private TextView countdownView = null;
    /**
     * CallLog.Calls.TYPE of the newest call-log row whose number equals targetNumber. It is ""
     * when no row matches or the log cannot be read.
     */
    private String callType = "";

    private LinearLayout closeButtonLayout;
    private TextView callTypeView;
    private TextView mainInfoView;
    private LinearLayout riskLevelLayout;
    private TextView descriptionView;
    private TextView numberView;
    private TextView dateView;
    private LinearLayout likeLayout;
    private LinearLayout dislikeLayout;
    private LinearLayout callButtonLayout;
    private LinearLayout smsButtonLayout;
    private LinearLayout spamButtonLayout;
    private ImageView favoriteIcon;
    /**
     * One slot shared by every dialog this popup opens. Each opener dismisses a showing dialog
     * before replacing it, and dismissDialogs closes the last one in onDestroy.
     */
    private Dialog dialog;
    private LoadingDialog progressDialog = null;
    /**
     * Popup-log row stored for the current call key. hasCachedInfo becomes true when the row's
     * newschFlg is "1", which applyCallerData writes after a lookup.
     */
    private CallRecord callInfo = null;
    private boolean hasCachedInfo = false;
    /**
     * Key of the last call taken from NewCallReceiver and used to read the cached row.
     * applyCallerData reads NewCallReceiver.lastCallKey again at save time instead of using this
     * copy.
     */
    private String callKey = "";
    private Animation fadeInAnimation = null;
    private Animation fadeOutAnimation = null;

    private LinearLayout pointHomeButton;
    TextView pointHomeText;
    private LinearLayout pointHomeBanner;
    private LinearLayout vipLayout;
    private LinearLayout introLayout;
    private TextView vipText;
    private ImageView riskIcon;
    private TextView regionView;
    private LinearLayout setupLayout;
    private LinearLayout riskTextLayout;
    private TextView riskTextView;
    private LinearLayout spamLayout;
    private LinearLayout mediaLayout;
    private ImageView mediaImage;
    private TextView mediaTitleView;
    private TextView mediaDescView;
    private ImageView bannerImageView;
    private boolean setPending;
    public PointHomeSlider pointHomeSlider;
    /**
     * True between the dashboard's open and close callbacks. onBackPressed closes the dashboard
     * only while it is true.
     */
    public boolean dashboardOpen;
    LinearLayout pointHomeLayoutView;
    private LinearLayout pointHomeClickLayout;
    /**
     * Taken from the caller data's mainInfo and spPredIndx. They are passed as MAIN_INFO and
     * SP_IDX when the detail screen opens. Both stay null until a cached row or a lookup supplies
     * a non-empty mainInfo.
     */
    private String callerName;
    private String spIndex;

    /**
     * Fills the reward layout from the PointHome profile, or hides it when the fetch fails.
     */
    private UserProfileCallback userProfileCallback = new EndProfileCallback(this);

    /**
     * Set only by onVoteResult after an accepted vote, and never cleared while the popup lives.
     */
    private boolean voted = false;
    private String lastMessage = "";
    /**
     * Favourite state flipped by toggleFavorite and saved through AppDataStore2.setFlag. The field
     * always starts false, whatever value was saved earlier.
     */
    private boolean favoriteOn = false;
    /**
     * Kept so the dialog's click listener can read the checkbox state after the dialog has been
     * built.
     */
    private CheckboxDialog.Builder blockDialogHolder = null;
    /**
     * True after this popup has added a block. It starts false and is not loaded from storage.
     */
    private boolean blockOn = false;
    /**
     * Set by showNoInfo when no caller details could be shown.
     */
    private boolean infoMissing = false;
    /**
     * Public-ad number (adNo) taken from the caller data. When it is non-empty, requestPublicAd
     * sends it to the server.
     */
    private String linkUrl = "";
    /**
     * Defaults to "1". It is replaced from blockPosFlg for a cached row or from sawCode after a
     * lookup. The lookup value is saved as blockPosFlg, so both paths read the same code for the
     * same call.
     */
    private String typeCode = "1";
    /**
     * Distance between the finger's raw Y and the root layout's top margin, recorded on
     * ACTION_DOWN and used on each move.
     */
    private int touchOffsetY;
    /**
     * Ad chain state. parseAdSetting fills adItemList and sets adItemCount. adItemIndex starts at
     * -1 so the first loadNextAd reads index 0. adItem and currentAdType hold the entry being
     * tried.
     */
    private ArrayList adItemList = new ArrayList<>();
    private int adItemCount = 0;
    private int adItemIndex = -1;
    private AdItem adItem;
    private String currentAdType = "";
    private AdsViewModel adsViewModel;

    /**
     * Handles AdLoadResult values. On success it shows coupangAdLayout and logs three view events.
     * On failure it moves the chain on with loadNextAd before logging. Any exception, including a
     * failed cast, is swallowed. onDestroy removes it from adsViewModel's result data when
     * adsViewModel is set.
     */
    private Observer adsObserver = result -> {
        try {
            AdLoadResult loadResult = (AdLoadResult) result;

            if (loadResult.isSuccess()) {
                coupangAdLayout.setVisibility(View.VISIBLE);
                try {
                    AnalyticsLogger.logEvent(NewPopupEndService.this, "CALLEND_AD_VIEW");
                } catch (Exception e) {
                }

                try {
                    AnalyticsLogger.logEvent(NewPopupEndService.this, "AD_VIEW_CALL_COUPANG");
                } catch (Exception e) {
                }

                AnalyticsLogger.logEvent(NewPopupEndService.this, "AD_VIEW_COUPANG");
            } else {
                loadNextAd();

                try {
                    AnalyticsLogger.logEvent(NewPopupEndService.this, "AD_REQ_FAILE_CALL_COUPANG");
                } catch (Exception e) {
                }

                AnalyticsLogger.logEvent(NewPopupEndService.this, "AD_REQ_FAILE_COUPANG");
            }

        } catch (Exception e) {
        }
    };

    private NativeBannerView nativeBannerView;
    private ExelBidNative nativeAdLoader;
    private String bannerName = "";
    /**
     * Mediation network id that the primary AdPopcornSSPNativeAd reports on load success, or 99
     * when that view is null. The impression and click handlers map 0, 10, 22 and 25 to the
     * suffixes they log. Any other value logs "_UNKOWNAD".
     */
    private int adNetwork = 0;
    /**
     * Ad config string from the last accepted ad-info response, in the "type&flag:..." form that
     * parseAdSetting reads.
     */
    private String adSetting = "";
    /**
     * adId tags every AdLogger event for the link ad. adImageUrl and adLinkUrl are the inputs
     * loadNextAd passes to loadLinkAd.
     */
    private String adId = "";
    private String adImageUrl = "";
    private String adLinkUrl = "";
    /**
     * Copy of the public ad rendered in showPublicAd, with adView set to "2". Each successful
     * Glide image load hands it to PublicAdTrackingThread.
     */
    private PublicData popupInfo;

    /**
     * Runs on the main thread through mainHandler. The count drops before it is shown, so with
     * countdown 5 the ticks show 4, 3, 2 and 1. The fifth tick reaches 0, cancels the timer and
     * finishes.
     */
    private void onCountdownTick() {
        try {
            countdown--;
            if (countdown <= 0) {
                // The timer is cancelled before finish so no further scheduled tick posts to a
                // finished popup.
                if (countdownTimer != null) {
                    countdownTimer.cancel();
                    countdownTimer = null;
                }
                finish();
                return;
            }
            countdownView.setText(Integer.toString(countdown));
        } catch (Exception e) {
        }
    }

    /**
     * Groups thousands with the pattern "###,###" and the default locale's symbols, so 1234567
     * becomes "1,234,567". If formatting throws, the plain decimal string built first is returned.
     */
    private String getPointFormat(int point) {
        String pointStr = "" + point;
        try {
            DecimalFormat formatter = new DecimalFormat("###,###");
            pointStr = formatter.format(point);
        } catch (Exception e) {
        }
        return pointStr;
    }

    @Override
    public void finish() {
        // Every close that goes through finish fades out and starts LogFlushThread. This includes
        // the close button, dial, SMS, ad clicks, the countdown and navigation.
        super.finish();
        ActivityTransitions.fadeOutTransition(this);
        new LogFlushThread(this).start();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back never closes the popup. It only closes the PointHome
        // dashboard while dashboardOpen is true.
        if (pointHomeSlider != null && dashboardOpen) {
            pointHomeSlider.dashboardClose();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every findViewById in initViews and loadOnnuriAd looks inside this layout.
        setContentView(LayoutIds.y0);

        try {
            firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        } catch (Exception e) {
        }

        try {
            Window window = this.getWindow();
            // FLAG_NOT_TOUCH_MODAL passes touches outside the window to whatever lies behind it.
            // WATCH_OUTSIDE_TOUCH still reports them as ACTION_OUTSIDE. Clearing DIM_BEHIND leaves
            // the screen behind undimmed.
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            window.addFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        } catch (Exception e) {
        }

        try {
            // If the intent has no extras, getExtras returns null and this first read throws.
            // targetNumber then stays "" and both flags stay false. With extras present but no
            // TARGET, targetNumber becomes null and the flags are still read.
            targetNumber = (String) getIntent().getExtras().get("TARGET");
            isNumberSet = getIntent().getBooleanExtra("FLG_NUMBER_SET", false);
            isReceived = getIntent().getBooleanExtra("FLG_RECEIVE", false);
        } catch (Exception e) {
        }

        // initData must run before initViews. It sets autoCloseSetting, hasCachedInfo and callType,
        // which initViews reads, and mainHandler, which every worker thread posts to.
        initData();

        try {
            // ProviderInstaller updates the security provider through Google Play services. Both
            // failure types are printed and startup continues. It runs synchronously, before
            // initViews starts any network thread.
            ProviderInstaller.installIfNeeded(getApplicationContext());
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        }

        initViews();

        try {
            // When AppDataStore2.isEnabledK is true the PointHome banner is hidden. Otherwise the
            // slider is built asynchronously, and onBuildCompleted stores it and calls
            // showPointHome. pointHomeBanner is bound only in the isNumberSet branch of initViews.
            // When it is null, either path throws into its catch.
            if (AppDataStore2.isEnabledK(this)) {
                pointHomeBanner.setVisibility(View.GONE);
            } else {
                try {
                    PointHomeService.pointHomeBuilder(this,
                            null,
                            PointHomeSlider.SlideHeight.DEFAULT,
                            new IBuilderCallback() {
                                @Override
                                public void onBuildCompleted(PointHomeSlider pointHomeSlider) {
                                    NewPopupEndService.this.pointHomeSlider = pointHomeSlider;

                                    showPointHome();
                                }

                                @Override
                                public void onBuildFailed(PointHomeError pointHomeError) {
                                }
                            });
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        } catch (Exception e) {
        }

        try {
            // Three screen-view analytics events are logged once per popup, after the views are
            // set up.
            AnalyticsLogger.logEvent(this, "CALLEND_VIEW");
        } catch (Exception e) {
        }

        try {
            AnalyticsLogger.logEvent(this, "FN_SHOWP_E");
            AnalyticsLogger.logEvent(this, "CALL_POPUP_E");
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The countdown is cancelled first so no tick posts to the destroyed activity. Then the
        // static handle is cleared and the database closed.
        try {
            if (countdownTimer != null) {
                countdownTimer.cancel();
                countdownTimer = null;
            }
            coupangLoaded = false;
            adPopcornShown = false;
            bannerLoaded = false;
            currentActivity = null;
            closeDatabase();
        } catch (Exception e) {
        }

        // Runs outside the try above, so a failure there cannot skip closing the dialogs.
        dismissDialogs();

        try {
            // Pairs with AdPopcornSSP.init in initData.
            AdPopcornSSP.destroy();
        } catch (Exception e) {
        }

        try {
            // Detaches adsObserver when a view model was set.
            if (adsViewModel != null) {
                adsViewModel.getDataResultJava().removeObserver(adsObserver);
            }
        } catch (Exception e) {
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
            // Applies fadeInAnim as the enter animation each time the popup resumes, with
            // AttrIds.attrDelta as the exit animation.
            overridePendingTransition(fadeInAnim, AttrIds.attrDelta);
        } catch (Exception e) {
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

    /**
     * Listener for the checkbox dialog built in onBlockClick. It cancels the dialog and then calls
     * toggleBlock with the checkbox state, so a checked box also removes the number from the
     * AI-block exception list. blockDialogHolder is assigned before the dialog is created, so it
     * is set whenever this runs.
     */
    private DialogInterface.OnClickListener createDialogClickListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    dialog.cancel();

                    boolean blockCall = blockDialogHolder.isChecked();
                    toggleBlock(blockCall);
                } catch (Exception e) {
                }
            }
        };
    }

    /**
     * Downloads the "90" link ad image off the main thread and shows it in bannerImage. A failure
     * moves the ad chain on once. doInBackground posts loadNextAd on an IOException and sets
     * downloadFailed, which stops onPostExecute from advancing again.
     */
    private class DetailTask extends AsyncTask<String, Integer, Bitmap> {

        private boolean downloadFailed = false;

        @Override
        protected Bitmap doInBackground(String... args) {

            HttpURLConnection con = null;
            InputStream is = null;

            try {
                // \p{Z} matches every Unicode separator, so a file name "a b.png" is requested as
                // "a%20b.png". All other characters are sent as given.
                final String url = args[0].replaceAll("\\p{Z}", "%20");

                con = (HttpURLConnection) new URL(url).openConnection();
                con.setDoInput(true);
                con.connect();
                is = con.getInputStream();
                // BitmapFactory.decodeStream returns null for data it cannot decode. That case
                // reaches onPostExecute with downloadFailed still false.
                bitmap = BitmapFactory.decodeStream(is);

            } catch (IOException e) {
                e.printStackTrace();
                downloadFailed = true;
                // Posted to mainHandler because loadNextAd starts view work and this method runs
                // on a background thread.
                mainHandler.post(() -> loadNextAd());
                AdLogger.logAdEvent(NewPopupEndService.this, adId, AdLogger.TYPE_FAIL);
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }

                    if (con != null) {
                        con.disconnect();
                    }
                } catch (Exception e) {
                }
            }

            // Returns the shared bitmap field. onPostExecute reads that field directly instead of
            // its result parameter.
            return bitmap;
        }

        @Override
        protected void onPostExecute(final Bitmap result) {

            boolean failed = false;
            try {
                // Needs all three views and a decoded bitmap. hideAdViews runs first so earlier
                // slots disappear before the link slot shows.
                if (adContainer != null && linkLayout != null && bannerImage != null && bitmap != null) {
                    hideAdViews();

                    adContainer.setVisibility(View.VISIBLE);
                    linkLayout.setVisibility(View.VISIBLE);

                    try {
                        // A failure to set the software layer is ignored, and the image is still
                        // set.
                        bannerImage.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    } catch (Exception e22) {
                    }

                    bannerImage.setImageBitmap(bitmap);
                } else if (bitmap == null && !downloadFailed) {
                    // Undecodable image: advance once and log a failure. When downloadFailed is
                    // true, doInBackground has already advanced.
                    loadNextAd();
                    AdLogger.logAdEvent(NewPopupEndService.this, adId, AdLogger.TYPE_FAIL);
                }
            } catch (Exception e) {
                failed = true;
                loadNextAd();
                AdLogger.logAdEvent(NewPopupEndService.this, adId, AdLogger.TYPE_FAIL);
            } finally {
                // The view event needs only a non-null bitmap and no exception in the try block
                // above.
                if (bitmap != null && !failed) {
                    AdLogger.logAdEvent(NewPopupEndService.this, adId, AdLogger.TYPE_VIEW);
                    try {
                        AnalyticsLogger.logEvents(NewPopupEndService.this, "CALLER_AD_VIEW_IN_END", "CALLER_AD_VIEW_IN_END");
                    } catch (Exception e2) {
                    }
                }
            }
        }
    }

    private void initData() {
        // Called once from onCreate before initViews. Each block has its own catch so later blocks
        // still run.
        try {
            currentActivity = this;
            appContext = this;
            mainHandler = new Handler();
            resources = getResources();
            countryCode = CommonUtil.getCountryCode(this);

            try {
                // A failure is logged and leaves the helper, database and DAOs null from the
                // failing step on. autoCloseSetting then stays null, which disables the countdown.
                dbHelper = new WhoDatabaseHelper(this, 0);
                database = dbHelper.getDatabase();
                settingDao = new SettingDao(database);
                popupLogDao = new PopupLogDao(database);
                telBlockListDao = new TelBlockListDao(database);
                aiBlockExceptDao = new AiBlockExceptDao(database);
                autoCloseSetting = settingDao.selectSettingValue();
            } catch (Exception e) {
                DebugLog.d("WHO_LOG", "END POPUP ERROR " + e.getMessage(), 1);
            }

        } catch (Exception e) {
        }

        try {
            // Pairs with AdPopcornSSP.destroy in onDestroy.
            AdPopcornSSP.init(this);
        } catch (Exception e) {
        }

        try {
            callKey = NewCallReceiver.lastCallKey;
            String callNumber = NewCallReceiver.lastCallNumber;

            // The cached row is read only when a call key exists and the receiver's last number
            // equals TARGET, so a popup for another number never shows the last call's row. If the
            // DAO returns no row object, reading newschFlg throws and both flags stay false.
            if (AppUtils.isNotEmpty(targetNumber) && AppUtils.isNotEmpty(callKey) && targetNumber.equals(callNumber)) {
                callInfo = new PopupLogDao(database).selectCallPopupLogByDate(callKey);

                String type = callInfo.newschFlg;
                // "1" marks a row that applyCallerData saved after a lookup. Only then does
                // initViews show the row instead of asking the server.
                if (AppUtils.isNotEmpty(type) && "1".equals(type)) {
                    hasCachedInfo = true;
                }

                String show = callInfo.mainInfoRegFlg;
                if (AppUtils.isNotEmpty(show) && show.equals("SET_P")) {
                    setPending = true;
                }
            }
        } catch (Exception e) {
        }

        // Needs targetNumber, which onCreate read before calling initData.
        loadCallType();
    }

    /**
     * Fades the PointHome banner in over 500 ms, requests the user profile for userProfileCallback
     * and wires up the dashboard. The profile is requested again on every dashboard close, so the
     * reward layout is refreshed after each visit. Nothing happens while pointHomeSlider is null.
     */
    private void showPointHome() {
        try {
            if (pointHomeSlider != null) {
                Animation fade = new AlphaAnimation(0, 1);
                fade.setDuration(500);
                pointHomeBanner.setVisibility(View.VISIBLE);
                pointHomeBanner.setAnimation(fade);

                PointHomeService.getUserProfile(null,
                        ActivityRegistry.pointHomeResources,
                        userProfileCallback);
                pointHomeSlider.setDashboardStateListener(new DashboardStateListener() {
                    @Override
                    public void dashboardOpen(final PointHomeSDK.CallResource callResource) {
                        dashboardOpen = true;

                        pointHomeLayoutView.setVisibility(View.VISIBLE);
                        AnalyticsLogger.logEvent(NewPopupEndService.this, "POINTHOME_CLICK");
                        AnalyticsLogger.logEvent(NewPopupEndService.this, "POINTHOME_CLICK_ENDP");
                    }

                    @Override
                    public void dashboardClose(final PointHomeSDK.CallResource callResource) {
                        dashboardOpen = false;
                        PointHomeService.getUserProfile(null,
                                ActivityRegistry.pointHomeResources,
                                userProfileCallback);
                    }

                    @Override
                    public void openFail(PointHomeError pointHomeError) {
                        // The message, type and code are joined by the two characters backslash
                        // and n, because the literal escapes the backslash.
                        DebugLog.d("POINTHOME", "Error Log Example" + pointHomeError.getMessage() + "\\n" + pointHomeError.getErrorType() + "\\n" + pointHomeError.getErrorCode(), 3);
                    }
                });

                pointHomeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The button opens the dashboard. Its listener above then sets
                        // dashboardOpen and shows pointHomeLayoutView.
                        pointHomeSlider.dashboardOpen();
                    }
                });

                AnalyticsLogger.logEvent(this, "POINTHOME_VIEW");
                AnalyticsLogger.logEvent(this, "POINTHOME_VIEW_ENDP");
            }
        } catch (Exception e) {
        }
    }

    /**
     * Shows the popup-log row loaded in initData without a network call. A missing row or a blank
     * mainInfo falls back to showNoInfo. The steps mirror applyCallerData, except that typeCode
     * comes from blockPosFlg and nothing is written back.
     */
    private void showCachedInfo() {
        try {
            CallRecord info = callInfo;

            if (info == null) {
                showNoInfo();
                return;
            }

            String mainInfo = AppUtils.trimToEmpty(info.mainInfo);
            if (AppUtils.isEmpty(mainInfo)) {
                showNoInfo();
                return;
            }

            callerName = mainInfo;
            spIndex = AppUtils.nullToEmpty(callInfo.spPredIndx);
            mainInfoView.setText(mainInfo);
            try {
                // TextView.onPreDraw normally returns true, so the listener is added. On the next
                // pre-draw pass, when the text has been laid out, it checks the ellipsis count of
                // the last line. If text was cut, it selects the view, which starts scrolling for
                // a marquee-ellipsized TextView. It removes itself so it runs only once.
                if (mainInfoView.onPreDraw()) {
                    mainInfoView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                        @Override
                        public boolean onPreDraw() {

                            int ellipsisCount = mainInfoView.getLayout().getEllipsisCount(mainInfoView.getLayout().getLineCount() - 1);
                            CommonUtil.noOp("WHO_SMSP", "CHK_Ellipsis : " + ellipsisCount);

                            if (ellipsisCount > 0) {
                                mainInfoView.setSelected(true);
                            }

                            mainInfoView.getViewTreeObserver().removeOnPreDrawListener(this);
                            return true;
                        }

                    });
                }
            } catch (Exception e7) {
            }

            AppUtils.nullToEmpty(callInfo.likee);
            AppUtils.nullToEmpty(callInfo.dislike);
            // riskValue picks the risk background below. A blank or unknown value keeps
            // DrawableIds.A3, which is set first.
            String riskValue = AppUtils.trimToEmpty(callInfo.sawFlg);
            typeCode = AppUtils.trimToEmpty(callInfo.blockPosFlg);
            String message = AppUtils.trimToEmpty(callInfo.sawMentDetail);
            AppUtils.trimToEmpty(callInfo.starFlg);
            // setCallerIcon parses srcIcon as an integer. A blank or non-numeric value leaves
            // riskIcon unchanged.
            String valIcon = AppUtils.trimToEmpty(callInfo.srcIcon);
            String region = AppUtils.trimToEmpty(callInfo.subInfo);
            regionView.setText(region);
            setCallerIcon(valIcon);

            riskLevelLayout.setBackgroundResource(DrawableIds.A3);

            if (AppUtils.isNotEmpty(riskValue)) {
                if ("SAFE".equals(riskValue)) {
                    riskLevelLayout.setBackgroundResource(DrawableIds.C3);
                } else if ("NORMAL".equals(riskValue)) {
                    riskLevelLayout.setBackgroundResource(DrawableIds.B3);
                } else if ("WARN".equals(riskValue)) {
                    riskLevelLayout.setBackgroundResource(DrawableIds.D3);
                } else if ("ATTN".equals(riskValue)) {
                    riskLevelLayout.setBackgroundResource(DrawableIds.y3);
                } else if ("ELSE".equals(riskValue)) {
                    riskLevelLayout.setBackgroundResource(DrawableIds.z3);
                } else if ("NONE".equals(riskValue)) {
                    riskLevelLayout.setBackgroundResource(DrawableIds.A3);
                }
            }

            // Html.fromHtml turns the stored description's markup into styled text.
            descriptionView.setText(Html.fromHtml(message));

            String vipFlag = AppUtils.trimToEmpty(callInfo.recerateVal);
            // Any non-empty value other than "0" shows vipLayout. "2" also replaces its text with
            // the fixed string, while other values keep the layout's own text.
            if (AppUtils.isNotEmpty(vipFlag) && !vipFlag.equals("0")) {
                vipLayout.setVisibility(View.VISIBLE);
                if (vipFlag.equals("2")) {
                    vipText.setText("VIP AI차단 모델을 사용해 보세요.");
                }
            }

            // Each '#' in the memo is coloured blue on its own. For "#spam #ad" the spans cover
            // indexes 0 and 6. The plain text is set first, so the memo still shows if building
            // the spans throws.
            String memoValue = callInfo.sawMent;
            if (AppUtils.isNotEmpty(memoValue)) {
                setupLayout.setVisibility(View.GONE);
                riskTextLayout.setVisibility(View.VISIBLE);

                riskTextView.setText(memoValue);
                SpannableString memoString = new SpannableString(memoValue);

                try {
                    for (int i = 0; i < memoValue.length(); i++) {
                        char tmpChar = memoValue.charAt(i);

                        if (tmpChar == '#') {
                            memoString.setSpan(new ForegroundColorSpan(Color.BLUE), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }

                } catch (Exception e) {
                }

                riskTextView.setText(memoString);
            }

            // linkUrl must be set before requestPublicAd, which reads the field rather than taking
            // a parameter.
            linkUrl = callInfo.adNo;
            requestPublicAd();

            String popupType = callInfo.mainInfoRegFlg;
            // SET_P hides setupLayout even when there is no memo.
            if (AppUtils.isNotEmpty(popupType) && popupType.equals("SET_P")) {
                setupLayout.setVisibility(View.GONE);
            }

        } catch (Exception e) {
        }
    }

    /**
     * Renders the public ad returned by SmsInfoThread. Nothing is shown unless adUse is "Y". Then
     * spamLayout appears and vipLayout is hidden. adType "1" fills the media layout with icon,
     * title and text, and "2" shows a banner image. popupInfo is built before the adUse check, so
     * the Glide listeners always find it.
     */
    private void showPublicAd(PublicData data) {
        try {
            if (data != null) {

                String adUse = data.adUse;
                String link = data.adNo;
                String mType = data.adType;
                String mUrl = data.adIcon;
                String mTitle = data.adTitle;
                String mDesc = data.adContent;
                String bUrl = data.adBanner;
                String bLink = data.adClUrl;

                popupInfo = new PublicData();
                popupInfo.adNo = link;
                popupInfo.adView = "2";
                popupInfo.adType = mType;
                popupInfo.adIcon = mUrl;
                popupInfo.adTitle = mTitle;
                popupInfo.adContent = mDesc;
                popupInfo.adBanner = bUrl;
                popupInfo.adClUrl = bLink;

                try {
                    if (AppUtils.isNotEmpty(adUse) && adUse.equals("Y")) {
                        spamLayout.setVisibility(View.VISIBLE);
                        vipLayout.setVisibility(View.GONE);

                        if (AppUtils.isNotEmpty(mType)) {

                            if (mType.equals("1")) {
                                mediaLayout.setVisibility(View.VISIBLE);

                                try {
                                    if (AppUtils.isNotEmpty(mUrl)) {
                                        // Both Glide callbacks return false, so Glide still puts
                                        // the image into mediaImage itself. A loaded image starts
                                        // PublicAdTrackingThread with popupInfo. A failed load
                                        // hides only mediaImage, and the title and text stay.
                                        Glide.with(this).load(mUrl).listener(new RequestListener() {
                                            @Override
                                            public boolean onResourceReady(Object obj, Object o, Target target,
                                                                           DataSource dataSource, boolean isFirstResource) {
                                                return onLoaded((Drawable) obj, o, target, dataSource, isFirstResource);
                                            }

                                            public boolean onLoaded(Drawable resource, Object model, Target target, DataSource dataSource, boolean b) {
                                                if (popupInfo != null) {
                                                    new PublicAdTrackingThread(appContext, popupInfo).start();
                                                }
                                                return false;
                                            }

                                            @Override
                                            public boolean onLoadFailed(GlideException exception, Object obj, Target target, boolean isFirstResource) {
                                                mediaImage.setVisibility(View.GONE);
                                                return false;
                                            }
                                        }).into(mediaImage);
                                    }
                                } catch (Exception e) {
                                }

                                mediaTitleView.setText(mTitle);
                                mediaDescView.setText(mDesc);

                            } else if (mType.equals("2")) {
                                bannerImageView.setVisibility(View.VISIBLE);

                                if (AppUtils.isNotEmpty(bUrl)) {
                                    // Same listener pattern for the banner. Success starts the
                                    // tracking thread, and failure hides bannerImageView.
                                    Glide.with(this).load(bUrl).listener(new RequestListener() {
                                        @Override
                                        public boolean onResourceReady(Object obj, Object o, Target target,
                                                                       DataSource dataSource, boolean isFirstResource) {
                                            return onLoaded((Drawable) obj, o, target, dataSource, isFirstResource);
                                        }

                                        public boolean onLoaded(Drawable resource, Object o, Target target, DataSource dataSource, boolean b) {
                                            if (popupInfo != null) {
                                                new PublicAdTrackingThread(appContext, popupInfo).start();
                                            }

                                            return false;
                                        }

                                        @Override
                                        public boolean onLoadFailed(GlideException exception, Object obj, Target target, boolean isFirstResource) {
                                            bannerImageView.setVisibility(View.GONE);
                                            return false;
                                        }
                                    }).into(bannerImageView);
                                }

                            }
                        }

                    }
                } catch (Exception e) {
                    e.getMessage();
                }

            }
        } catch (Exception e) {
        }
    }

    /**
     * Block button handler. Without FLG_NUMBER_SET it only toggles the favourite. When the number
     * is on the AI-block exception list, a checkbox dialog is built whose listener later calls
     * toggleBlock. Otherwise toggleBlock(false) runs at once and leaves the exception list
     * untouched.
     */
    private void onBlockClick() {
        try {
            if (!isNumberSet) {
                toggleFavorite();
                return;
            }

            if (AppDataStore2.hasAiBlockExcept(this, targetNumber)) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                blockDialogHolder = new CheckboxDialog.Builder(this, createDialogClickListener());
                dialog = blockDialogHolder.create();
                return;
            }

            toggleBlock(false);
        } catch (Exception e) {
        }
    }

    /**
     * Only "SVI_001" counts as accepted. Null data, an empty code or any other code shows the
     * failure toast and leaves voted false.
     */
    private void onVoteResult(SpamRequest data) {
        try {
            if (data == null) {
                showVoteFailed();
                return;
            }

            String value = AppUtils.trimToEmpty(data.resCode);

            if (AppUtils.isEmpty(value)) {
                showVoteFailed();
                return;
            }

            if (!value.equals("SVI_001")) {
                showVoteFailed();
                return;
            }

            voted = true;
            // The success toast is shown only after voted is set, so the vote buttons refuse any
            // further vote.
            AppUtils.showToast(this, resources.getString(ResourceIds2.R7));

        } catch (Exception e) {
        }
    }

    /**
     * true shows a LoadingDialog with NetConfig.defaultMessage. false dismisses it only if one is
     * showing, so SmsInfoThread's call with false changes nothing when no vote is pending.
     */
    private void showProgress(boolean visible) {
        if (visible) {
            try {
                progressDialog = LoadingDialog.show(this, true, NetConfig.defaultMessage);
            } catch (Exception e) {
                try {
                    DebugLog.d("WHO_LOG", "httpSpamCountRegist ScreenLoadProgressDialog error", 3);
                } catch (Exception ee) {
                }
            }
        } else {
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * NEW_TASK with CLEAR_TASK starts WhoIntroActivity in a fresh task and clears the task's
     * existing activities. FLG_BTN_SUBGO is passed as true and the popup finishes. introLayout's
     * click listener does the same inline.
     */
    public void openIntro() {
        try {
            Intent intent = new Intent(this, WhoIntroActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("FLG_BTN_SUBGO", true);
            startActivity(intent);
            finish();
        } catch (Exception e) {
        }
    }

    /**
     * Asks the server for the public ad tied to linkUrl, with adView "2", and SmsInfoThread shows
     * the result. An empty linkUrl means no request and no public ad.
     */
    private void requestPublicAd() {
        try {
            if (AppUtils.isNotEmpty(linkUrl)) {
                PublicData data = new PublicData();
                data.adNo = linkUrl;
                data.adView = "2";

                smsInfoThread = new SmsInfoThread(data);
                smsInfoThread.start();
            }
        } catch (Exception e) {
        }
    }

    /**
     * ExelBid native slot. When AdConstants.adEnabled is false, the container is hidden and the
     * method returns without calling loadNextAd, so the chain stops here.
     */
    private void loadOnnuriAd() {
        try {
            if (!AdConstants.adEnabled) {
                if (adContainer != null) {
                    adContainer.setVisibility(View.GONE);
                }
                return;
            }
        } catch (Exception e) {
        }

        try {
            DebugLog.d("WHO_AD_LOG_ONNURI", "REQ_AD", 3);

            String onAdUnit = AdConstants.ONNURI_AD_UNIT;
            nativeBannerView = (NativeBannerView) findViewById(ResourceIds.Yd);
            nativeAdLoader = new ExelBidNative(this, onAdUnit, new OnAdNativeListener() {
                @Override
                public void onFailed(ExelBidError errorCode, int netCode) {
                    // On failure the container is hidden and loadNextAd tries the next entry,
                    // which may show the container again.
                    DebugLog.d("WHO_AD_LOG_ONNURI", "REQ_FAILE" + errorCode.getErrorMessage(), 3);

                    if (adContainer != null) {
                        adContainer.setVisibility(View.GONE);
                    }

                    loadNextAd();
                    try {
                        AnalyticsLogger.logEvent(NewPopupEndService.this, "AD_CALL_ONURI_FAILE");
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onLoaded() {
                    DebugLog.d("WHO_AD_LOG_ONNURI", "REQ_SUC", 3);
                    // On load the ad is shown into nativeBannerView. hideAdViews then hides every
                    // slot, onnuriLayout included, so onnuriLayout must be shown again after it.
                    nativeAdLoader.show();
                    nativeBannerView.start();
                    nativeBannerView.setVisibility(View.VISIBLE);

                    hideAdViews();

                    if (onnuriLayout != null) {
                        onnuriLayout.setVisibility(View.VISIBLE);
                    }

                    if (adContainer != null) {
                        adContainer.setVisibility(View.VISIBLE);
                    }

                    bannerLoaded = true;

                    try {
                        AnalyticsLogger.logEvent(NewPopupEndService.this, "AD_CALL_ONURI_LOAD");
                    } catch (Exception e) {
                    }
                }
            });

            // The binder maps the ad's CTA, title, text, icon, main image, rating and info image
            // to views inside nativeBannerView. setRequiredAsset lists the five assets the ad must
            // carry.
            nativeAdLoader.setNativeViewBinder(new NativeViewBinder.Builder(nativeBannerView)
                    .callToActionButtonId(ResourceIds.j)
                    .titleTextViewId(ResourceIds.Ol)
                    .textTextViewId(ResourceIds.Pl)
                    .iconImageId(ResourceIds.sl)
                    .mainImageId(ResourceIds.rl)
                    .ratingBarId(ResourceIds.fe)
                    .adInfoImageId(ResourceIds.Fl)
                    .build());
            nativeAdLoader.setRequiredAsset(new NativeAsset[]{NativeAsset.TITLE, NativeAsset.CTATEXT, NativeAsset.ICON, NativeAsset.MAINIMAGE, NativeAsset.DESC});
            nativeAdLoader.setTestMode(false);
            nativeAdLoader.loadAd();
        } catch (Exception e) {
            // A setup error shows a toast when AdConfig.debugToast is on, and then advances the
            // chain. The request event below is logged only when setup succeeded.
            DebugLog.d("WHO_AD_LOG_ONNURI", "Exception_" + e.getMessage(), 3);
            showDebugToast("온누리DMC 광고 호출 실패");
            loadNextAd();
            return;
        }

        try {
            AnalyticsLogger.logEvent(this, "AD_CALL_ONURI_REQ");
        } catch (Exception e) {
        }
    }

    private void loadAdPopcornAd(String type) {
        // Primary SSP native slot. It registers view binders for four mediated networks so
        // whichever network serves can render, then loads. A load failure or a setup exception
        // moves the chain on, and a click logs and finishes the popup.
        try {
            DebugLog.d("WHO_AD_LOG_SSP", "END_POPUP_callAdPopcorn", 3);

            adPopcornAd.setPlacementId(AdConstants.SSP_PLACEMENT_ID);
            AdPopcornSSPViewBinder viewBinder = new AdPopcornSSPViewBinder.Builder(ResourceIds.ol, LayoutIds.k)
                    .iconImageViewId(ResourceIds.jl)
                    .descViewId(ResourceIds.il)
                    .mainImageViewId(ResourceIds.kl)
                    .titleViewId(ResourceIds.nl)
                    .callToActionId(ResourceIds.hl)
                    .build();

            adPopcornAd.setAdPopcornSSPViewBinder(viewBinder);

            NAMViewBinder namViewBinder = new NAMViewBinder.Builder(
                    ResourceIds.p,
                    ResourceIds.o,
                    LayoutIds.m,
                    true)
                    .assetContainerViewId(ResourceIds.El)
                    .adChoicesViewId(ResourceIds.Al)
                    .advertiserViewId(ResourceIds.wl)
                    .bodyViewId(ResourceIds.yl)
                    .iconViewId(ResourceIds.xl)
                    .mediaViewId(ResourceIds.Cl)
                    .titleViewId(ResourceIds.Bl)
                    .callToActionButtonViewId(ResourceIds.zl)
                    .socialContextViewId(ResourceIds.Dl)
                    .activateObservingOnBackground(true)
                    .build();

            adPopcornAd.setNamViewBinder(namViewBinder);

            AdFitViewBinder adFitViewBinder = new AdFitViewBinder.Builder(
                    ResourceIds.a,
                    LayoutIds.b)
                    .titleViewId(ResourceIds.h)
                    .bodyViewId(ResourceIds.c)
                    .profileIconViewId(ResourceIds.f)
                    .profileNameViewId(ResourceIds.g)
                    .callToActionButtonId(ResourceIds.d)
                    .mediaViewId(ResourceIds.e)
                    .testMode(false)
                    .build();

            adPopcornAd.setAdFitViewBinder(adFitViewBinder);

            CoupangViewBinder coupangViewBinder = new CoupangViewBinder.Builder(
                    ResourceIds.l,
                    LayoutIds.h
            )
                    .optOutViewId(ResourceIds.Hl)
                    .deliverViewId(ResourceIds.m)
                    .logoViewId(ResourceIds.ul)
                    .callToActionViewId(ResourceIds.k)
                    .mainImageViewId(ResourceIds.vl)
                    .priceViewId(ResourceIds.Il)
                    .ratingViewId(ResourceIds.Jl)
                    .titleViewId(ResourceIds.Ql)
                    .build();

            adPopcornAd.setCoupangViewBinder(coupangViewBinder);

            adPopcornAd.setNativeAdEventCallbackListener(new INativeAdEventCallbackListener() {

                @Override
                public void onAdHidden() {
                }

                @Override
                public void onImpression() {
                    DebugLog.d("WHO_AD_LOG_ADPOPCONR", "IMPRESS_SUCC", 3);

                    try {
                        AnalyticsLogger.logEvent(NewPopupEndService.this, "CALLEND_AD_VIEW");
                    } catch (Exception e) {
                    }

                    String logAction = "VIEW";
                    try {
                        // adNetwork comes from the most recent load success, so the impression is
                        // logged under that network's suffix.
                        if (adNetwork == 0) {
                            logAction = "VIEW" + "_ADPOPCORN";
                            AnalyticsLogger.logEvent(NewPopupEndService.this, "AD_CALL_SSP_VIEW_ADPOPCORN");
                        } else if (adNetwork == 10) {
                            logAction = "VIEW" + "_Adfit";
                            AnalyticsLogger.logEvent(NewPopupEndService.this, "AD_CALL_SSP_VIEW_ADFIT");
                        } else if (adNetwork == 22) {
                            logAction = "VIEW" + "_NAM";
                            AnalyticsLogger.logEvent(NewPopupEndService.this, "AD_CALL_SSP_VIEW_NAM");
                        } else if (adNetwork == 25) {
                            logAction = "VIEW" + "_Coup";
                            AnalyticsLogger.logEvent(NewPopupEndService.this, "AD_CALL_SSP_VIEW_COUP");
                        } else {
                            logAction = "_UNKOWNAD";
                        }
                    } catch (Exception ex) {
                    }
                    DebugLog.d("WHO_AD_LOG_SSP", logAction, 3);
                    AnalyticsLogger.logEvent(NewPopupEndService.this, "AD_CALL_SSP_VIEW");
                }

                @Override
                public void onClicked() {
                    DebugLog.d("WHO_AD_LOG_ADPOPCONR", "AD_CLICK", 3);

                    try {
                        AnalyticsLogger.logEvent(NewPopupEndService.this, "CALLEND_AD_CLICK");
                    } catch (Exception e) {
                    }

                    String logAction = "CLICK";
                    try {
                        if (adNetwork == 0) {
                            logAction = "CLICK" + "_ADPOPCORN";
                            AnalyticsLogger.logEvent(NewPopupEndService.this, "AD_CALL_SSP_CLICK_ADPOPCORN");
                        } else if (adNetwork == 10) {
                            logAction = "CLICK" + "_Adfit";
                            AnalyticsLogger.logEvent(NewPopupEndService.this, "AD_CALL_SSP_CLICK_ADFIT");
                        } else if (adNetwork == 22) {
                            logAction = "CLICK" + "_NAM";
                            AnalyticsLogger.logEvent(NewPopupEndService.this, "AD_CALL_SSP_CLICK_NAM");
                        } else if (adNetwork == 25) {
                            logAction = "CLICK" + "_Coup";
                            AnalyticsLogger.logEvent(NewPopupEndService.this, "AD_CALL_SSP_CLICK_COUP");
                        } else {
                            logAction = "_UNKOWNAD";
                        }
                    } catch (Exception ex) {
                    }
                    DebugLog.d("WHO_AD_LOG_SSP", logAction, 3);
                    AnalyticsLogger.logEvent(NewPopupEndService.this, "AD_CALL_SSP_CLICK");

                    // Ad clicks close the popup, and the countdown is then cancelled in onDestroy.
                    finish();
                }

                @Override
                public void onNativeAdLoadFailed(SSPErrorCode sspErrorCode) {
                    loadNextAd();

                    DebugLog.d("WHO_AD_LOG_SSP_LOAD_FAILE", sspErrorCode.getErrorMessage(), 3);

                    CommonUtil.noOp("WHO_LOG", "callAdPopcorn onNativeAdLoadFailed " + sspErrorCode);

                    AnalyticsLogger.logEvent(NewPopupEndService.this, "AD_CALL_SSP_FAILE");
                }

                @Override
                public void onNativeAdLoadSuccess() {
                    String logAction = "LOAD_SUCC";

                    try {
                        // adNetwork is set here and read by the impression and click handlers. For
                        // example, a load from network 22 logs "LOAD_SUCC_22_NAM". An unknown
                        // network replaces the whole string with "_UNKOWNAD".
                        adNetwork = (adPopcornAd != null) ? adPopcornAd.getCurrentNetwork() : 99;

                        logAction = "LOAD_SUCC_" + adNetwork;

                        if (adNetwork == 0) {
                            logAction = logAction + "_ADPOPCORN";

                            try {
                                AnalyticsLogger.logEvent(NewPopupEndService.this, "AD_CALL_SSP_LOAD_ADPOPCORN");
                            } catch (Exception ex) {
                            }
                        } else if (adNetwork == 10) {
                            logAction = logAction + "_Adfit";

                            try {
                                AnalyticsLogger.logEvent(NewPopupEndService.this, "AD_CALL_SSP_LOAD_ADFIT");
                            } catch (Exception ex) {
                            }
                        } else if (adNetwork == 22) {
                            logAction = logAction + "_NAM";

                            try {
                                AnalyticsLogger.logEvent(NewPopupEndService.this, "AD_CALL_SSP_LOAD_NAM");
                            } catch (Exception ex) {
                            }
                        } else if (adNetwork == 25) {
                            logAction = logAction + "_Coup";

                            try {
                                AnalyticsLogger.logEvent(NewPopupEndService.this, "AD_CALL_SSP_LOAD_COUP");
                            } catch (Exception ex) {
                            }
                        } else {
                            logAction = "_UNKOWNAD";
                        }

                        CommonUtil.noOp("WHO_LOG", "callAdPopcorn onNativeAdLoadSuccess " + logAction);
                    } catch (Exception e) {
                    }

                    DebugLog.d("WHO_AD_LOG_SSP", logAction, 3);

                    // Unlike the ExelBid and link slots, success here does not call hideAdViews.
                    // It only shows adContainer and adPopcornLayout.
                    if (adContainer != null) {
                        adContainer.setVisibility(View.VISIBLE);
                    }

                    if (adPopcornLayout != null) {
                        adPopcornLayout.setVisibility(View.VISIBLE);
                    }

                    AnalyticsLogger.logEvent(NewPopupEndService.this, "AD_CALL_SSP_LOAD");
                }
            });

            adPopcornAd.loadAd();
            DebugLog.d("WHO_AD_LOG_SSP", "REQ_AD", 3);
        } catch (Exception e) {
            loadNextAd();
            DebugLog.d("WHO_LOG_SSP", e.getMessage(), 3);
            return;
        }

        try {
            AnalyticsLogger.logEvent(this, "AD_CALL_SSP_REQ");
        } catch (Exception e) {
        }
    }

    private void loadAdPopcornSecondAd() {
        // Second SSP slot for type "8". It uses SSP2_PLACEMENT_ID and only the AdPopcornSSP
        // binder, logs SSP2 events, advances the chain on failure and finishes the popup on click.
        try {
            adPopcornSecondAd.setPlacementId(AdConstants.SSP2_PLACEMENT_ID);
            AdPopcornSSPViewBinder viewBinder = new AdPopcornSSPViewBinder.Builder(ResourceIds.ol, LayoutIds.k)
                    .iconImageViewId(ResourceIds.jl)
                    .descViewId(ResourceIds.il)
                    .mainImageViewId(ResourceIds.kl)
                    .titleViewId(ResourceIds.nl)
                    .callToActionId(ResourceIds.hl)
                    .build();
            adPopcornSecondAd.setAdPopcornSSPViewBinder(viewBinder);

            adPopcornSecondAd.setNativeAdEventCallbackListener(new INativeAdEventCallbackListener() {

                @Override
                public void onAdHidden() {
                }

                @Override
                public void onImpression() {
                    DebugLog.d("WHO_AD_LOG_ADPOPCONR", "IMPRESS_SUCC", 3);
                    try {
                        AnalyticsLogger.logEvent(NewPopupEndService.this, "CALLEND_AD_VIEW");
                    } catch (Exception e) {
                    }

                    try {
                        AnalyticsLogger.logEvent(NewPopupEndService.this, "AD_CALL_SSP2_VIEW");
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onClicked() {
                    DebugLog.d("WHO_AD_LOG_ADPOPCONR", "AD_CLICK", 3);
                    try {
                        AnalyticsLogger.logEvent(NewPopupEndService.this, "CALLEND_AD_CLICK");
                    } catch (Exception e) {
                    }

                    try {
                        AnalyticsLogger.logEvent(NewPopupEndService.this, "AD_CALL_SSP2_CLICK");
                    } catch (Exception e) {
                    }

                    finish();
                }

                @Override
                public void onNativeAdLoadFailed(SSPErrorCode sspErrorCode) {
                    loadNextAd();

                    DebugLog.d("WHO_AD_LOG_SSP_LOAD_FAILE", sspErrorCode.getErrorMessage(), 3);

                    AnalyticsLogger.logEvent(NewPopupEndService.this, "AD_CALL_SSP2_FAILE");
                }

                @Override
                public void onNativeAdLoadSuccess() {
                    DebugLog.d("WHO_AD_LOG_SSP", "LOAD_SUCC", 3);

                    if (adContainer != null) {
                        adContainer.setVisibility(View.VISIBLE);
                    }

                    if (adPopcornSecondLayout != null) {
                        adPopcornSecondLayout.setVisibility(View.VISIBLE);
                    }

                    AnalyticsLogger.logEvent(NewPopupEndService.this, "AD_CALL_SSP2_LOAD");
                }
            });

            adPopcornSecondAd.loadAd();
            DebugLog.d("WHO_AD_LOG_ADPOPCORN", "REQ_AD", 3);

        } catch (Exception e) {
            loadNextAd();
            DebugLog.d("WHO_LOGadpopcorn", e.getMessage(), 3);
            return;
        }

        try {
            AnalyticsLogger.logEvent(this, "AD_CALL_SSP2_REQ");
        } catch (Exception e) {
        }
    }

    /**
     * autoCloseSetting holds the auto-close setting that initData loaded. An empty value or "0" disables
     * it, "1" counts 5 ticks and "2" counts 10. The first tick comes 1.5 s after start and then
     * one each second, so "1" closes the popup about 5.5 s after start and "2" about 10.5 s. Any
     * other non-empty value leaves countdown at 0, so the first tick, 1.5 s in, closes the popup.
     */
    private void startCountdown() {
        try {
            if (!AppUtils.isNotEmpty(autoCloseSetting) || "0".equals(autoCloseSetting)) {
                return;
            }

            countdownEnabled = true;

            // An enabled value other than "1" or "2" leaves countdown at 0 but still shows the
            // layout with "0".
            if ("1".equals(autoCloseSetting)) {
                countdown = 5;
            } else if ("2".equals(autoCloseSetting)) {
                countdown = 10;
            }

            countdownLayout.setVisibility(View.VISIBLE);
            countdownView.setText(Integer.toString(countdown));
        } catch (Exception e) {
            e.getMessage();
            return;
        }

        try {
            // A TimerTask runs on the Timer's own thread, so each tick is posted to mainHandler
            // before any view is touched.
            countdownTimer = new Timer();
            countdownTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                onCountdownTick();
                            } catch (Exception e) {
                            }
                        }
                    });
                }
            }, countdownDelay, countdownPeriod);
        } catch (Exception e) {
        }
    }

    /**
     * Both URLs are needed; otherwise the next item is tried. The linkUrl parameter hides the
     * field of the same name, so a click opens adLinkUrl and not the caller link. The view event is
     * logged from DetailTask only after the image is shown.
     */
    private void loadLinkAd(String imageUrl, final String linkUrl) {
        try {
            if (!AppUtils.isNotEmpty(imageUrl) || !AppUtils.isNotEmpty(linkUrl)) {
                loadNextAd();
                return;
            }

            // A click logs the click for adId, opens the link with ACTION_VIEW and finishes the
            // popup.
            linkLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdLogger.logAdEvent(NewPopupEndService.this, adId, AdLogger.TYPE_CLICK);
                    try {
                        AnalyticsLogger.logEvents(NewPopupEndService.this, "CALLER_AD_CLICK_IN_END", "CALLER_AD_CLICK_IN_END");
                    } catch (Exception e2) {
                    }

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(linkUrl));
                    startActivity(intent);
                    finish();
                }
            });

            // DetailTask loads and shows the image. Each of its failure paths calls loadNextAd.
            detailTask = new DetailTask();
            detailTask.execute(imageUrl);

        } catch (Exception e) {
            loadNextAd();
        }
    }

    private void showCashButton() {
        // Cash button slot. It handles type "5", and also the last fallback of the dual-SIM wait
        // when the network never comes up. If AdConstants.getBannerInfo returns null, nothing
        // shows and the chain does not move on. A tap stops and hides the auto-close countdown so
        // the popup stays open, and logs two events.
        try {
            if (adContainer != null) {
                adContainer.setVisibility(View.VISIBLE);
            }

            if (cashButton != null) {
                BannerInfo bannerInfo = AdConstants.getBannerInfo(AdConstants.CASH_BANNER_ID);
                if (bannerInfo != null) {
                    bannerName = bannerInfo.name;
                    int adImage = bannerInfo.imageRes;

                    cashIcon.setImageResource(adImage);
                    cashButton.setVisibility(View.VISIBLE);

                    try {
                        AnalyticsLogger.logEventValue(this, "ENDPOPUP_VIEW", bannerName);
                    } catch (Exception e) {
                    }

                    cashButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (countdownTimer != null) {
                                countdownTimer.cancel();
                                countdownTimer = null;
                                countdownLayout.setVisibility(View.GONE);
                            }

                            try {
                                AnalyticsLogger.logEvent(NewPopupEndService.this, "CASHBTN_CLICK_POP_CALL_BANNDER_MJ");
                            } catch (Exception e) {
                            }

                            try {
                                AnalyticsLogger.logEvent(NewPopupEndService.this, "CASHBTN_USER");
                            } catch (Exception e) {
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            // Only a thrown exception moves the chain on from this slot.
            loadNextAd();
        }
    }

    private void requestCallerInfo() {
        // Starts CallerInfoThread with the number and the user key suffix. A result goes to
        // applyCallerData and a thrown error to showNoInfo.
        try {
            PublicData info = new PublicData();
            info.target = targetNumber;
            info.targetU = CommonUtil.getUserKeySuffix(this);

            callerInfoThread = new CallerInfoThread(info);
            callerInfoThread.start();
        } catch (Exception e) {
        }
    }

    private void toggleFavorite() {
        // Flips favoriteOn, swaps favoriteIcon between DrawableIds.w0 and DrawableIds.x0, and
        // saves the new state. toggleBlock draws its state with the same two images.
        try {
            if (favoriteOn) {
                favoriteOn = false;
                favoriteIcon.setImageResource(DrawableIds.w0);
            } else {
                favoriteOn = true;
                favoriteIcon.setImageResource(DrawableIds.x0);
            }

            AppDataStore2.setFlag(this, favoriteOn);
        } catch (Exception e) {
        }
    }

    /**
     * adSetting is replaced only when serviceName is "ResADService" and resultCode is "SG10001".
     * Any other response keeps the previous value, which starts as "". parseAdSetting then returns
     * at once and no ad loads. adId is kept for AdLogger events. imageUrl and linkUrl
     * become adImageUrl and adLinkUrl, the inputs of the "90" link ad.
     */
    private void applyAdInfo(AdItem data) {
        try {
            if ("ResADService".equals(data.serviceName) && "SG10001".equals(data.resultCode)) {
                adSetting = data.result;
            }

            adId = AppUtils.trimToEmpty(data.adId);
            adImageUrl = AppUtils.trimToEmpty(data.imageUrl);
            adLinkUrl = AppUtils.trimToEmpty(data.linkUrl);

            parseAdSetting(adSetting);

        } catch (Exception e) {
        }
    }

    private void dismissDialogs() {
        // Closes the shared dialog slot and the vote progress dialog. Each is closed only while it
        // is showing.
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

    private void showVoteFailed() {
        try {
            AppUtils.showToast(this, resources.getString(ResourceIds2.Q7));
        } catch (Exception e) {
        }
    }

    private void showNoInfo() {
        // Marks the info as missing and puts fixed placeholder strings in the name and description
        // views. The other views keep their layout state.
        try {
            infoMissing = true;
            mainInfoView.setText(resources.getString(ResourceIds2.Y6));
            descriptionView.setText(resources.getString(ResourceIds2.Z6));
        } catch (Exception e) {
        }
    }

    private void closeDatabase() {
        // Closes the database before its helper and nulls dbHelper, so a second call does nothing.
        try {
            if (dbHelper != null) {
                if (database != null) {
                    database.close();
                }

                dbHelper.close();
                dbHelper = null;
            }
        } catch (Exception e) {
            DebugLog.e("WHO_LOG", e);
        }
    }

    private void loadCallType() {
        // Finds how the call with targetNumber was logged. On API 23 and later the query runs only
        // when READ_CALL_LOG is granted. Otherwise the cursor stays null and callType stays "".
        try {
            ContentResolver resolver = getContentResolver();
            Uri baseUri = CallLog.Calls.CONTENT_URI;
            // Adds a limit=5 query parameter to the call-log URI. Rows are requested newest first.
            Uri queryUri = baseUri.buildUpon().appendQueryParameter("limit", "5").build();
            Cursor cursor = null;

            try {
                int osVersion = PhoneUtils.getSdkVersion();

                if (osVersion >= 23) {
                    if (PermissionUtil.hasPermission(this, Manifest.permission.READ_CALL_LOG)) {
                        // The empty selection string applies no filter. Matching happens in the
                        // loop below.
                        cursor = resolver.query(queryUri, null, "", null, "date DESC");
                    }
                } else {
                    cursor = resolver.query(queryUri, null, "", null, "date DESC");
                }
            } catch (SecurityException e9) {
            }

            try {
                if (cursor != null) {
                    int count = cursor.getCount();

                    if (cursor.moveToFirst() && count > 0) {
                        do {
                            String numStr = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER));

                            // The first exact match wins, so a number stored as "010-1234-5678"
                            // does not match a log entry "01012345678".
                            if (AppUtils.isNotEmpty(numStr) && AppUtils.isNotEmpty(numStr) && numStr.equals(targetNumber)) {
                                callType = cursor.getString(cursor.getColumnIndex(CallLog.Calls.TYPE));
                                break;
                            }
                        } while (cursor.moveToNext());
                    }
                }

            } catch (SQLiteException e) {
            } finally {
                // The cursor is closed in finally, also when reading it throws SQLiteException.
                if (cursor != null) {
                    cursor.close();
                }
            }

        } catch (Exception e) {
        }
    }

    /**
     * Fetches the public ad for requestPublicAd off the main thread. The post sits in finally, so
     * the progress dialog is dismissed in every case. Only a call that did not throw reaches
     * showPublicAd, which ignores a null result.
     */
    class SmsInfoThread extends Thread {
        private PublicData loadedInfo = null;
        private boolean smsFailed = false;
        private PublicData smsRequest;

        public SmsInfoThread(PublicData data) {
            smsRequest = data;
        }

        @Override
        public void run() {
            PublicAdClient api = new PublicAdClient();

            try {
                RegionInfo serverRegion = ServerConfig.buildRegionInfo(countryCode);
                loadedInfo = api.getPublicAd(smsRequest, serverRegion);
            } catch (Exception e) {
                smsFailed = true;
                DebugLog.e("WHO_LOG", e);
            } finally {

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showProgress(false);

                        try {
                            if (smsFailed) {
                                return;
                            }

                            showPublicAd(loadedInfo);
                        } catch (Exception e) {
                            DebugLog.e("WHO_LOG", e);
                        }
                    }
                });
            }
        }
    }

    /**
     * Runs the caller lookup off the main thread. A thrown exception shows the no-info texts.
     * Otherwise applyCallerData handles the result, including a null one.
     */
    class CallerInfoThread extends Thread {
        private PublicData loadedInfo = null;
        private boolean infoFailed = false;
        private PublicData infoRequest;

        public CallerInfoThread(PublicData data) {
            infoRequest = data;
        }

        @Override
        public void run() {
            ServerApi api = new ServerApi();

            try {
                RegionInfo serverRegion = ServerConfig.buildRegionInfo(countryCode);
                loadedInfo = api.searchInfo(infoRequest, serverRegion);
            } catch (Exception e) {
                infoFailed = true;
                DebugLog.e("WHO_LOG", e);
            } finally {

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (infoFailed) {
                                showNoInfo();
                                return;
                            }

                            applyCallerData(loadedInfo);

                        } catch (Exception e) {
                            DebugLog.e("WHO_LOG", e);
                        }
                    }
                });
            }
        }
    }

    /**
     * Shows a server lookup result and saves it into the popup log under the current call key. A
     * later popup for the same key and number then reads the row through showCachedInfo. The
     * display steps match showCachedInfo, except that the caller icon and region are not set here.
     */
    private void applyCallerData(PublicData info) {
        try {
            if (info == null) {
                showNoInfo();
                return;
            }

            String mainInfo = AppUtils.trimToEmpty(info.mainInfo);

            if (AppUtils.isEmpty(mainInfo)) {
                showNoInfo();
                return;
            }

            callerName = mainInfo;
            spIndex = AppUtils.nullToEmpty(info.spPredIndx);
            mainInfoView.setText(mainInfo);
            try {
                if (mainInfoView.onPreDraw()) {
                    mainInfoView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                        @Override
                        public boolean onPreDraw() {

                            int ellipsisCount = mainInfoView.getLayout().getEllipsisCount(mainInfoView.getLayout().getLineCount() - 1);
                            CommonUtil.noOp("WHO_SMSP", "CHK_Ellipsis : " + ellipsisCount);

                            if (ellipsisCount > 0) {
                                mainInfoView.setSelected(true);
                            }

                            mainInfoView.getViewTreeObserver().removeOnPreDrawListener(this);
                            return true;
                        }

                    });
                }
            } catch (Exception e7) {
            }

            String like = AppUtils.nullToEmpty(info.like);
            String dislike = AppUtils.nullToEmpty(info.dislike);
            String riskValue = AppUtils.trimToEmpty(info.sawFlg);
            // typeCode is taken from sawCode here and saved as blockPosFlg below, which is the
            // field showCachedInfo reads back.
            typeCode = AppUtils.trimToEmpty(info.sawCode);
            String description = AppUtils.trimToEmpty(info.sawMentDetail);
            String starFlag = AppUtils.trimToEmpty(info.starFlg);

            riskLevelLayout.setBackgroundResource(DrawableIds.A3);

            if (AppUtils.isNotEmpty(riskValue)) {
                if ("SAFE".equals(riskValue)) {
                    riskLevelLayout.setBackgroundResource(DrawableIds.C3);
                } else if ("NORMAL".equals(riskValue)) {
                    riskLevelLayout.setBackgroundResource(DrawableIds.B3);
                } else if ("WARN".equals(riskValue)) {
                    riskLevelLayout.setBackgroundResource(DrawableIds.D3);
                } else if ("ATTN".equals(riskValue)) {
                    riskLevelLayout.setBackgroundResource(DrawableIds.y3);
                } else if ("ELSE".equals(riskValue)) {
                    riskLevelLayout.setBackgroundResource(DrawableIds.z3);
                } else if ("NONE".equals(riskValue)) {
                    riskLevelLayout.setBackgroundResource(DrawableIds.A3);
                }
            }
            descriptionView.setText(Html.fromHtml(description));

            String memoValue = info.sawMent;
            if (AppUtils.isNotEmpty(memoValue)) {
                setupLayout.setVisibility(View.GONE);
                riskTextLayout.setVisibility(View.VISIBLE);

                riskTextView.setText(memoValue);
                SpannableString memoString = new SpannableString(memoValue);

                try {
                    for (int i = 0; i < memoValue.length(); i++) {
                        char tmpChar = memoValue.charAt(i);

                        if (tmpChar == '#') {
                            memoString.setSpan(new ForegroundColorSpan(Color.BLUE), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }

                } catch (Exception e) {
                }

                riskTextView.setText(memoString);
            }

            // linkUrl is set here, but requestPublicAd runs only at the end, after the row has
            // been saved.
            linkUrl = info.adNo;
            String popupType = info.mainInfoRegFlg;
            if (AppUtils.isNotEmpty(popupType) && popupType.equals("SET_P")) {
                setupLayout.setVisibility(View.GONE);
            }

            // vipLayout shown here is hidden again if showPublicAd later receives an adUse of "Y".
            String vipFlag = AppUtils.trimToEmpty(info.recerateVal);
            if (AppUtils.isNotEmpty(vipFlag) && !vipFlag.equals("0")) {
                vipLayout.setVisibility(View.VISIBLE);
                if (vipFlag.equals("2")) {
                    vipText.setText("VIP AI차단 모델을 사용해 보세요.");
                }
            }

            try {
                String setType = "2";
                String staticsType = AppUtils.trimToEmpty(info.mainInfoRegFlg);
                String userName = "";

                // NONE stores an empty user name with set type "0"
                if ("NONE".equals(staticsType)) {
                    setType = "0";
                } else if ("SET_U".equals(staticsType)) {
                    userName = mainInfo;
                    setType = "1";
                } else {
                    if (!"SET_N".equals(staticsType)) {
                        setType = "";
                    }
                    userName = mainInfo;
                }

                CallRecord contact = new CallRecord();
                // The key is read from NewCallReceiver at save time. newschFlg "1" marks the row
                // for reuse by initData.
                contact.logDate = NewCallReceiver.lastCallKey;
                contact.info = userName;
                contact.likee = like;
                contact.dislike = dislike;
                contact.typeFlg = setType;
                contact.newschFlg = "1";
                contact.mainInfo = mainInfo;
                contact.mainInfoRegFlg = staticsType;
                contact.sawFlg = riskValue;
                contact.blockPosFlg = typeCode;
                contact.sawMentDetail = description;
                contact.starFlg = starFlag;
                contact.adNo = info.adNo;
                contact.sawMent = info.sawMent;
                contact.respVal = info.respVal;

                // A save failure is swallowed, and the public ad is still requested after it.
                popupLogDao.updateCallPopupLogByDate(contact);
            } catch (Exception e) {
            }

            requestPublicAd();
        } catch (Exception e) {
        }
    }

    /**
     * Sends a vote off the main thread. The posted runnable closes the progress dialog that
     * sendVote opened. A thrown exception shows the failure toast, and any other outcome goes to
     * onVoteResult.
     */
    class StatusLoadThread extends Thread {
        private SpamRequest loadedStatus = null;
        private boolean statusFailed = false;
        private SpamRequest statusRequest;

        public StatusLoadThread(SpamRequest data) {
            statusRequest = data;
        }

        @Override
        public void run() {
            ServerApi api = new ServerApi();

            try {
                RegionInfo serverRegion = ServerConfig.buildRegionInfo(countryCode);
                loadedStatus = api.voteInfo(statusRequest, serverRegion);
            } catch (Exception e) {
                statusFailed = true;
                DebugLog.e("WHO_LOG", e);
            } finally {

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showProgress(false);

                        try {
                            if (statusFailed) {
                                showVoteFailed();
                                return;
                            }

                            onVoteResult(loadedStatus);
                        } catch (Exception e) {
                            DebugLog.e("WHO_LOG", e);
                        }
                    }
                });
            }
        }
    }

    /**
     * Requires FLG_NUMBER_SET, or else shows a toast. The request carries the number, the user key
     * suffix and the message ("LIKE" or "DISLIKE") as infoType. The progress dialog stays up until
     * StatusLoadThread posts back.
     */
    private void sendVote(String message) {
        try {
            if (!isNumberSet) {
                AppUtils.showToast(this, resources.getString(ResourceIds2.h7));
                return;
            }

            lastMessage = message;

            SpamRequest data = new SpamRequest();
            data.targetU = CommonUtil.getUserKeySuffix(this);
            data.target = targetNumber;
            data.infoType = message;

            showProgress(true);
            statusThread = new StatusLoadThread(data);
            statusThread.start();

        } catch (Exception e) {
        }
    }

    /**
     * Binds the views and starts the async work in order: the ad config for unpaid users, the
     * countdown, the caller lookup or cached display, and the PointHome click handler. Everything
     * sits in one try, so an exception at any step skips the rest and is logged.
     */
    private void initViews() {
        try {
            pointRelative = (RelativeLayout) findViewById(ResourceIds.ge);
            rootLayout = (LinearLayout) findViewById(ResourceIds.k7);
            // The root layout is the drag handle. onTouch moves it by changing its top margin.
            rootLayout.setOnTouchListener(this);
            // on screens wider than 1440px the popup width is limited to 360dp
            try {
                DisplayMetrics displaymetrics = new DisplayMetrics();
                ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displaymetrics);

                int screenWidth = displaymetrics.widthPixels;
                RelativeLayout.LayoutParams rootParams = (RelativeLayout.LayoutParams) rootLayout
                        .getLayoutParams();

                // A 1600 px wide screen gets a root width of 360dp converted by AppUtils.dpToPx. A
                // screen of 1440 px or less keeps the layout's width.
                if (screenWidth > 1440) {
                    rootParams.width = AppUtils.dpToPx(this, 360);
                    rootLayout.setLayoutParams(rootParams);
                }

            } catch (Exception e) {
                e.getMessage();
            }

            adContainer = (LinearLayout) findViewById(ResourceIds.X2);
            onnuriLayout = (LinearLayout) findViewById(ResourceIds.Y6);
            cashButton = (LinearLayout) findViewById(ResourceIds.n6);
            cashIcon = (ImageView) findViewById(ResourceIds.x1);
            linkLayout = (LinearLayout) findViewById(ResourceIds.F4);
            bannerImage = (ImageView) findViewById(ResourceIds.i1);
            adPopcornLayout = (LinearLayout) findViewById(ResourceIds.i6);
            adPopcornAd = (AdPopcornSSPNativeAd) findViewById(ResourceIds.fl);
            adPopcornSecondLayout = (LinearLayout) findViewById(ResourceIds.k6);
            adPopcornSecondAd = (AdPopcornSSPNativeAd) findViewById(ResourceIds.gl);
            adsBannerView = (AdsBannerView) findViewById(ResourceIds.b);
            coupangAdLayout = (LinearLayout) findViewById(ResourceIds.M4);

            // Paid users get no ad request at all.
            if (!AppDataStore2.isPaid(this)) {
                // on dual SIM phones the data network may still be switching, so the network is checked again before the ad request
                if (PhoneUtils.hasEsimAndMultiSim(this) && !PhoneUtils.isNetworkConnected(this)) {
                    // Rechecks at 1.0, 2.0 and 3.0 s, then every 0.1 s up to 3.5 s, eight checks
                    // in all. The first connected check calls requestAdInfo and ends the chain. If
                    // the eighth check still finds no network, showCashButton runs without any ad
                    // config.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            DebugLog.d("WHO_AD_LOG", "듀얼심 네트워크 전환 대비 1초 이후 네트워크 체크 : "
                                    + (PhoneUtils.isNetworkConnected(NewPopupEndService.this) ? "YES" : "NO"), 3);
                            if (PhoneUtils.isNetworkConnected(NewPopupEndService.this)) {
                                DebugLog.d("WHO_AD_LOG", "광고 호출", 3);
                                requestAdInfo();
                            } else {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        DebugLog.d("WHO_AD_LOG", "듀얼심 네트워크 전환 대비 1초 이후 네트워크 체크 : "
                                                + (PhoneUtils.isNetworkConnected(NewPopupEndService.this) ? "YES" : "NO"), 3);
                                        if (PhoneUtils.isNetworkConnected(NewPopupEndService.this)) {
                                            DebugLog.d("WHO_AD_LOG", "광고 호출", 3);
                                            requestAdInfo();
                                        } else {
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    DebugLog.d("WHO_AD_LOG", "듀얼심 네트워크 전환 대비 1초 이후 네트워크 체크 : "
                                                            + (PhoneUtils.isNetworkConnected(NewPopupEndService.this) ? "YES" : "NO"), 3);
                                                    if (PhoneUtils.isNetworkConnected(NewPopupEndService.this)) {
                                                        DebugLog.d("WHO_AD_LOG", "광고 호출", 3);
                                                        requestAdInfo();
                                                    } else {
                                                        new Handler().postDelayed(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                DebugLog.d("WHO_AD_LOG", "듀얼심 네트워크 전환 대비 0.1초 이후 네트워크 체크 : "
                                                                        + (PhoneUtils.isNetworkConnected(NewPopupEndService.this) ? "YES" : "NO"), 3);
                                                                if (PhoneUtils.isNetworkConnected(NewPopupEndService.this)) {
                                                                    DebugLog.d("WHO_AD_LOG", "광고 호출", 3);
                                                                    requestAdInfo();
                                                                } else {
                                                                    new Handler().postDelayed(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            DebugLog.d("WHO_AD_LOG", "듀얼심 네트워크 전환 대비 0.1초 이후 네트워크 체크 : "
                                                                                    + (PhoneUtils.isNetworkConnected(NewPopupEndService.this) ? "YES" : "NO"), 3);
                                                                            if (PhoneUtils.isNetworkConnected(NewPopupEndService.this)) {
                                                                                DebugLog.d("WHO_AD_LOG", "광고 호출", 3);
                                                                                requestAdInfo();
                                                                            } else {
                                                                                new Handler().postDelayed(new Runnable() {
                                                                                    @Override
                                                                                    public void run() {
                                                                                        DebugLog.d("WHO_AD_LOG", "듀얼심 네트워크 전환 대비 0.1초 이후 네트워크 체크 : "
                                                                                                + (PhoneUtils.isNetworkConnected(NewPopupEndService.this) ? "YES" : "NO"), 3);
                                                                                        if (PhoneUtils.isNetworkConnected(NewPopupEndService.this)) {
                                                                                            DebugLog.d("WHO_AD_LOG", "광고 호출", 3);
                                                                                            requestAdInfo();
                                                                                        } else {
                                                                                            new Handler().postDelayed(new Runnable() {
                                                                                                @Override
                                                                                                public void run() {
                                                                                                    DebugLog.d("WHO_AD_LOG", "듀얼심 네트워크 전환 대비 0.1초 이후 네트워크 체크 : "
                                                                                                            + (PhoneUtils.isNetworkConnected(NewPopupEndService.this) ? "YES" : "NO"), 3);
                                                                                                    if (PhoneUtils.isNetworkConnected(NewPopupEndService.this)) {
                                                                                                        DebugLog.d("WHO_AD_LOG", "광고 호출", 3);
                                                                                                        requestAdInfo();
                                                                                                    } else {
                                                                                                        new Handler().postDelayed(new Runnable() {
                                                                                                            @Override
                                                                                                            public void run() {
                                                                                                                DebugLog.d("WHO_AD_LOG", "듀얼심 네트워크 전환 대비 0.1초 이후 네트워크 체크 : "
                                                                                                                        + (PhoneUtils.isNetworkConnected(NewPopupEndService.this) ? "YES" : "NO"), 3);
                                                                                                                if (PhoneUtils.isNetworkConnected(NewPopupEndService.this)) {
                                                                                                                    DebugLog.d("WHO_AD_LOG", "광고 호출", 3);
                                                                                                                    requestAdInfo();
                                                                                                                } else {
                                                                                                                    showCashButton();
                                                                                                                }
                                                                                                            }
                                                                                                        }, 100);
                                                                                                    }
                                                                                                }
                                                                                            }, 100);
                                                                                        }
                                                                                    }
                                                                                }, 100);
                                                                            }
                                                                        }
                                                                    }, 100);
                                                                }
                                                            }
                                                        }, 100);
                                                    }
                                                }
                                            }, 1000);
                                        }
                                    }
                                }, 1000);
                            }
                        }
                    }, 1000);

                } else {
                    // Without a dual-SIM wait the ad config is requested at once.
                    requestAdInfo();
                }
            }

            countdownLayout = (FrameLayout) findViewById(ResourceIds.F0);
            // Hidden until startCountdown finds an enabled setting.
            countdownLayout.setVisibility(View.GONE);
            countdownView = (TextView) findViewById(ResourceIds.ug);

            // startCountdown runs before the remaining views are bound. It needs only
            // countdownLayout, countdownView and autoCloseSetting.
            startCountdown();

            closeButtonLayout = (LinearLayout) findViewById(ResourceIds.ma);
            callTypeView = (TextView) findViewById(ResourceIds.Ad);
            mainInfoView = (TextView) findViewById(ResourceIds.Dd);
            riskLevelLayout = (LinearLayout) findViewById(ResourceIds.I9);
            descriptionView = (TextView) findViewById(ResourceIds.wd);
            numberView = (TextView) findViewById(ResourceIds.Fd);
            dateView = (TextView) findViewById(ResourceIds.xd);
            likeLayout = (LinearLayout) findViewById(ResourceIds.Ha);
            dislikeLayout = (LinearLayout) findViewById(ResourceIds.ua);
            vipLayout = (LinearLayout) findViewById(ResourceIds.o8);
            introLayout = (LinearLayout) findViewById(ResourceIds.o0);
            vipText = (TextView) findViewById(ResourceIds.ik);
            regionView = (TextView) findViewById(ResourceIds.zj);
            riskIcon = (ImageView) findViewById(ResourceIds.p1);
            setupLayout = (LinearLayout) findViewById(ResourceIds.a3);
            riskTextLayout = (LinearLayout) findViewById(ResourceIds.n8);
            riskTextView = (TextView) findViewById(ResourceIds.hk);
            spamLayout = (LinearLayout) findViewById(ResourceIds.W2);
            mediaLayout = (LinearLayout) findViewById(ResourceIds.Y2);
            mediaImage = (ImageView) findViewById(ResourceIds.L0);
            mediaTitleView = (TextView) findViewById(ResourceIds.ze);
            mediaDescView = (TextView) findViewById(ResourceIds.ye);
            bannerImageView = (ImageView) findViewById(ResourceIds.K0);

            introLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(NewPopupEndService.this, WhoIntroActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("FLG_BTN_SUBGO", true);
                    startActivity(intent);

                    finish();
                }
            });

            likeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // A tap that AppUtils.isDoubleClick flags as a repeat is dropped before
                    // anything is logged or sent.
                    if (AppUtils.isDoubleClick()) {
                        return;
                    }

                    try {
                        AnalyticsLogger.logEvent(NewPopupEndService.this, "FN_L_CLICK_ENDPOPUP");
                    } catch (Exception e) {
                    }

                    // Without a connection checkConnectionAndNotify returns false and no vote is
                    // sent. The analytics event above has already been logged.
                    if (!CommonUtil.checkConnectionAndNotify(NewPopupEndService.this)) {
                        return;
                    }

                    // voted is set only by an accepted vote. After one, both vote buttons show
                    // the already-voted toast, while a failed vote can be tried again.
                    if (voted) {
                        showAlreadyVoted();
                        return;
                    }

                    sendVote("LIKE");
                }
            });

            dislikeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (AppUtils.isDoubleClick()) {
                        return;
                    }

                    try {
                        AnalyticsLogger.logEvent(NewPopupEndService.this, "FN_DL_CLICK_ENDPOPUP");
                    } catch (Exception e) {
                    }

                    if (!CommonUtil.checkConnectionAndNotify(NewPopupEndService.this)) {
                        return;
                    }

                    if (voted) {
                        showAlreadyVoted();
                        return;
                    }

                    sendVote("DISLIKE");
                }
            });

            callButtonLayout = (LinearLayout) findViewById(ResourceIds.S3);
            smsButtonLayout = (LinearLayout) findViewById(ResourceIds.U3);
            spamButtonLayout = (LinearLayout) findViewById(ResourceIds.Q3);
            favoriteIcon = (ImageView) findViewById(ResourceIds.v1);

            // The date shown is the popup's current time, not the time from the call log.
            String date = CommonUtil.getCurrentDateTimeKorean(this);

            dateView.setText(date);
            if (AppUtils.isNotEmpty(callType)) {
                // CallLog.Calls.TYPE 3 is MISSED_TYPE and 5 is REJECTED_TYPE. Incoming, outgoing
                // and other types leave callTypeView as laid out.
                if ("3".equals(callType)) {
                    callTypeView.setText(resources.getString(ResourceIds2.f7));
                } else if ("5".equals(callType)) {
                    callTypeView.setText(resources.getString(ResourceIds2.g7));
                }
            }

            closeButtonLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            callButtonLayout = (LinearLayout) findViewById(ResourceIds.S3);
            callButtonLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppUtils.isDoubleClick()) {
                        return;
                    }

                    try {
                        AnalyticsLogger.logEvent(NewPopupEndService.this, "CLICK_ENDPOP_CALL");
                    } catch (Exception e) {
                    }

                    // An empty number shows a toast and keeps the popup open. Otherwise dialing
                    // closes the popup.
                    if (AppUtils.isEmpty(targetNumber)) {
                        AppUtils.showToast(NewPopupEndService.this, resources.getString(ResourceIds2.k7));
                        return;
                    }

                    PhoneUtils.dialFromContext(NewPopupEndService.this, targetNumber);
                    finish();
                }
            });

            smsButtonLayout = (LinearLayout) findViewById(ResourceIds.U3);
            smsButtonLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppUtils.isDoubleClick()) {
                        return;
                    }

                    try {
                        AnalyticsLogger.logEvent(NewPopupEndService.this, "CLICK_ENDPOP_SMS");
                    } catch (Exception e) {
                    }

                    // Same empty-number rule as the call button. Starting the SMS closes the
                    // popup.
                    if (AppUtils.isEmpty(targetNumber)) {
                        AppUtils.showToast(NewPopupEndService.this, resources.getString(ResourceIds2.k7));
                        return;
                    }

                    PhoneUtils.sendSms(NewPopupEndService.this, targetNumber);
                    finish();
                }
            });

            spamButtonLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBlockClick();
                }
            });

            // The formatted number is replaced by a placeholder below when FLG_NUMBER_SET is
            // false.
            String number = CommonUtil.formatPhoneNumber(this, targetNumber);
            numberView.setText(number);

            ImageView logoView = (ImageView) findViewById(ResourceIds.Vc);
            // Paid users see a different logo image.
            if (AppDataStore2.isPaid(this)) {
                logoView.setImageResource(DrawableIds.Q2);
            }

            // Placeholder texts only. The PointHome views below are not bound in this branch, and
            // no lookup starts.
            if (!isNumberSet) {
                mainInfoView.setText(resources.getString(ResourceIds2.V6));
                numberView.setText(resources.getString(ResourceIds2.W6));
                descriptionView.setText(resources.getString(ResourceIds2.X6));
            } else {
                if (!hasCachedInfo) {
                    // Same eight-check wait as for ads, but it calls requestCallerInfo and has no
                    // fallback. After the eighth failed check no lookup runs and the no-info texts
                    // are not shown.
                    if (PhoneUtils.hasEsimAndMultiSim(this) && !PhoneUtils.isNetworkConnected(this)) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                DebugLog.d("WHO_AD_LOG", "듀얼심 네트워크 전환 대비 1초 이후 네트워크 체크 : "
                                        + (PhoneUtils.isNetworkConnected(NewPopupEndService.this) ? "YES" : "NO"), 3);
                                if (PhoneUtils.isNetworkConnected(NewPopupEndService.this)) {
                                    DebugLog.d("WHO_AD_LOG", "광고 호출", 3);
                                    requestCallerInfo();
                                } else {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            DebugLog.d("WHO_AD_LOG", "듀얼심 네트워크 전환 대비 1초 이후 네트워크 체크 : "
                                                    + (PhoneUtils.isNetworkConnected(NewPopupEndService.this) ? "YES" : "NO"), 3);
                                            if (PhoneUtils.isNetworkConnected(NewPopupEndService.this)) {
                                                DebugLog.d("WHO_AD_LOG", "광고 호출", 3);
                                                requestCallerInfo();
                                            } else {
                                                new Handler().postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        DebugLog.d("WHO_AD_LOG", "듀얼심 네트워크 전환 대비 1초 이후 네트워크 체크 : "
                                                                + (PhoneUtils.isNetworkConnected(NewPopupEndService.this) ? "YES" : "NO"), 3);
                                                        if (PhoneUtils.isNetworkConnected(NewPopupEndService.this)) {
                                                            DebugLog.d("WHO_AD_LOG", "광고 호출", 3);
                                                            requestCallerInfo();
                                                        } else {
                                                            new Handler().postDelayed(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    DebugLog.d("WHO_AD_LOG", "듀얼심 네트워크 전환 대비 0.1초 이후 네트워크 체크 : "
                                                                            + (PhoneUtils.isNetworkConnected(NewPopupEndService.this) ? "YES" : "NO"), 3);
                                                                    if (PhoneUtils.isNetworkConnected(NewPopupEndService.this)) {
                                                                        DebugLog.d("WHO_AD_LOG", "광고 호출", 3);
                                                                        requestCallerInfo();
                                                                    } else {
                                                                        new Handler().postDelayed(new Runnable() {
                                                                            @Override
                                                                            public void run() {
                                                                                DebugLog.d("WHO_AD_LOG", "듀얼심 네트워크 전환 대비 0.1초 이후 네트워크 체크 : "
                                                                                        + (PhoneUtils.isNetworkConnected(NewPopupEndService.this) ? "YES" : "NO"), 3);
                                                                                if (PhoneUtils.isNetworkConnected(NewPopupEndService.this)) {
                                                                                    DebugLog.d("WHO_AD_LOG", "광고 호출", 3);
                                                                                    requestCallerInfo();
                                                                                } else {
                                                                                    new Handler().postDelayed(new Runnable() {
                                                                                        @Override
                                                                                        public void run() {
                                                                                            DebugLog.d("WHO_AD_LOG", "듀얼심 네트워크 전환 대비 0.1초 이후 네트워크 체크 : "
                                                                                                    + (PhoneUtils.isNetworkConnected(NewPopupEndService.this) ? "YES" : "NO"), 3);
                                                                                            if (PhoneUtils.isNetworkConnected(NewPopupEndService.this)) {
                                                                                                DebugLog.d("WHO_AD_LOG", "광고 호출", 3);
                                                                                                requestCallerInfo();
                                                                                            } else {
                                                                                                new Handler().postDelayed(new Runnable() {
                                                                                                    @Override
                                                                                                    public void run() {
                                                                                                        DebugLog.d("WHO_AD_LOG", "듀얼심 네트워크 전환 대비 0.1초 이후 네트워크 체크 : "
                                                                                                                + (PhoneUtils.isNetworkConnected(NewPopupEndService.this) ? "YES" : "NO"), 3);
                                                                                                        if (PhoneUtils.isNetworkConnected(NewPopupEndService.this)) {
                                                                                                            DebugLog.d("WHO_AD_LOG", "광고 호출", 3);
                                                                                                            requestCallerInfo();
                                                                                                        } else {
                                                                                                            new Handler().postDelayed(new Runnable() {
                                                                                                                @Override
                                                                                                                public void run() {
                                                                                                                    DebugLog.d("WHO_AD_LOG", "듀얼심 네트워크 전환 대비 0.1초 이후 네트워크 체크 : "
                                                                                                                            + (PhoneUtils.isNetworkConnected(NewPopupEndService.this) ? "YES" : "NO"), 3);
                                                                                                                    if (PhoneUtils.isNetworkConnected(NewPopupEndService.this)) {
                                                                                                                        DebugLog.d("WHO_AD_LOG", "광고 호출", 3);
                                                                                                                        requestCallerInfo();
                                                                                                                    }
                                                                                                                }
                                                                                                            }, 100);
                                                                                                        }
                                                                                                    }
                                                                                                }, 100);
                                                                                            }
                                                                                        }
                                                                                    }, 100);
                                                                                }
                                                                            }
                                                                        }, 100);
                                                                    }
                                                                }
                                                            }, 100);
                                                        }
                                                    }
                                                }, 1000);
                                            }
                                        }
                                    }, 1000);
                                }
                            }
                        }, 1000);

                    } else {
                        requestCallerInfo();
                    }
                } else {
                    // Uses the row loaded in initData, and no caller lookup is sent.
                    showCachedInfo();
                }

                pointHomeButton = (LinearLayout) findViewById(ResourceIds.k4);
                pointHomeText = (TextView) findViewById(ResourceIds.Lg);
                pointHomeBanner = (LinearLayout) findViewById(ResourceIds.H4);
                pointHomeLayoutView = (LinearLayout) findViewById(ResourceIds.i7);
                pointHomeClickLayout = (LinearLayout) findViewById(ResourceIds.P3);
                // Unpaid users whose legacy status has not expired get a dialog and stay on the
                // popup. With AdConfig.showPopupFlag set it is EndPopupDialog, otherwise a
                // MessageDialog. Unpaid expired users see a toast and an event, then continue to
                // the detail screen like paid users.
                pointHomeClickLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (!AppDataStore2.isPaid(appContext)
                                && !AppDataStore2.isLegacyExpired(appContext)) {

                            if (AdConfig.showPopupFlag) {
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                showBlockDialog("");
                                return;
                            }

                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            // The dialog is kept in the shared slot so dismissDialogs can close
                            // it.
                            MessageDialog.MessageBuilder builder = new MessageDialog.MessageBuilder(appContext, "", resources
                                    .getString(ResourceIds2.j5),
                                    resources
                                            .getString(ResourceIds2.V7));
                            dialog = builder.buildMessage();
                            return;
                        }

                        if (!AppDataStore2.isPaid(appContext)
                                && AppDataStore2.isLegacyExpired(appContext)) {
                            AppUtils.showToast(appContext, resources
                                    .getString(ResourceIds2.J4));

                            try {
                                AnalyticsLogger.logEvent(appContext,
                                        "NEWSUBS_CLICK_SUBSEXP_AIMORE");
                            } catch (Exception ex) {
                            }
                        }

                        // The detail screen replaces the task. callerName and spIndex are still
                        // null if no caller details were loaded.
                        Intent intent = new Intent(NewPopupEndService.this, WhoNewNumAiDetail.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.putExtra("TARGET_TYPE", "MAIN");
                        intent.putExtra("MAIN_INFO", callerName);
                        intent.putExtra("TARGET", targetNumber);
                        intent.putExtra("SP_IDX", spIndex);
                        startActivity(intent);
                        finish();
                    }
                });

            }
        } catch (Exception e) {
            DebugLog.d("WHO_LOG", "END POPUP ERROR " + e.getMessage(), 1);
        }
    }

    /**
     * Starts AdInfoThread with type code "2" only when adContainer was found. The result reaches
     * applyAdInfo on the main thread.
     */
    private void requestAdInfo() {
        try {
            if (adContainer != null) {
                adInfoThread = new AdInfoThread("2");
                adInfoThread.start();
            }
        } catch (Exception e) {
        }
    }

    private void showDebugToast(String message) {
        try {
            // Shows developer toasts only while AdConfig.debugToast is on.
            if (AdConfig.debugToast) {
                AppUtils.showLongToast(this, message);
            }
        } catch (Exception e) {
        }
    }

    /**
     * For "2&1:6&0:90&1" it adds three items. loadNextAd then tries type "2", skips "6" because
     * its flag is "0", and reaches "90" only if "2" fails. "5&" splits to one part, since Java
     * drops trailing empty strings, so that entry is skipped.
     */
    private void parseAdSetting(String itemStr) {
        try {
            if (AppUtils.isEmpty(itemStr)) {
                return;
            }

            DebugLog.d("WHO_AD_LOGGET_AD_VIEW_SET", itemStr, 3);

            // format: "type&flag:type&flag:..."
            String[] itemList = itemStr.split(":");

            if (itemList == null || itemList.length == 0) {
                return;
            }

            // Items are appended, and adItemCount is reset to the new list size before the chain
            // starts.
            for (int i = 0; i < itemList.length; i++) {
                String itemValue = AppUtils.trimToEmpty(itemList[i]);

                if (AppUtils.isEmpty(itemValue)) {
                    continue;
                }

                String[] valueList = itemValue.split("&");

                if (valueList == null || valueList.length < 2) {
                    continue;
                }

                String adCode = AppUtils.trimToEmpty(valueList[0]);

                if (AppUtils.isEmpty(adCode)) {
                    continue;
                }

                String adFlag = AppUtils.trimToEmpty(valueList[1]);

                if (AppUtils.isEmpty(adFlag)) {
                    continue;
                }

                AdItem info = new AdItem();
                info.adType = adCode;
                info.useFlag = adFlag;

                adItemList.add(info);
            }

            if (adItemList != null && adItemList.size() > 0) {
                adItemCount = adItemList.size();
                loadNextAd();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Fetches the ad config off the main thread with a region built from the country code, the
     * type code and a fixed id argument. applyAdInfo repeats the service and result-code check
     * itself. If the call throws, adInfo stays null, nothing is applied and no ad loads.
     */
    class AdInfoThread extends Thread {
        private AdItem adInfo;
        private String adCode;
        private String adTypeCode;

        public AdInfoThread(String adType) {
            adTypeCode = adType;
        }

        @Override
        public void run() {
            AdApiClient api = new AdApiClient();

            try {
                adInfo = api.fetchAdInfo(ServerConfig.buildRegionInfo(CommonUtil.getCountryCode(NewPopupEndService.this)), adTypeCode, "00000000001");

                if ("ResADService".equals(adInfo.serviceName) && "SG10001".equals(adInfo.resultCode)) {
                    adCode = adInfo.result;
                }
            } catch (Exception e) {
                DebugLog.d("WHO_LOG", e.toString(), 3);
            } finally {

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (adInfo != null) {
                                applyAdInfo(adInfo);
                            }
                        } catch (Exception e) {
                            DebugLog.d("WHO_LOG", e.toString(), 3);
                        }
                    }
                });
            }
        }
    }

    /**
     * Advances the ad chain by one entry and starts that entry's loader. Loaders call this again
     * on failure, so entries are tried in list order until one shows or the list ends.
     */
    private void loadNextAd() {
        try {
            adItemIndex++;

            // With three items the index takes 0, 1 and 2, and the call that makes it 3 returns.
            // With an empty list, the first call makes the index 0, which equals the count, so it
            // returns at once.
            if (adItemCount == adItemIndex) {
                return;
            }

            String adFlag = null;
            adItem = null;
            adItem = (AdItem) adItemList.get(adItemIndex);

            String adType = AppUtils.trimToEmpty(adItem.adType);
            currentAdType = adType;

            // An entry with an empty type stops the chain without trying later entries.
            if (AppUtils.isEmpty(adType)) {
                return;
            }

            if (adItem != null) {
                adFlag = AppUtils.trimToEmpty(adItem.useFlag);
            }

            // A flag other than "1" skips straight to the next entry by recursion.
            if (!AppUtils.isNotEmpty(adFlag) || !"1".equals(adFlag)) {
                loadNextAd();
                return;
            }

            // Types "1", "3", "4", "6" and "7" all use the primary SSP slot. "8" uses the second
            // SSP slot, "2" ExelBid, "5" the cash button and "90" the link ad. Any other type
            // starts nothing, and the chain stops.
            if ("2".equals(adType)) {
                loadOnnuriAd();
            } else if ("5".equals(adType)) {
                showCashButton();
            } else if ("6".equals(adType)) {
                loadAdPopcornAd("NATIVE");
            } else if ("7".equals(adType)) {
                loadAdPopcornAd("NATIVE");
            } else if ("90".equals(adType)) {
                loadLinkAd(adImageUrl, adLinkUrl);
            } else if ("8".equals(adType)) {
                loadAdPopcornSecondAd();
            } else if ("1".equals(adType) || "3".equals(adType) || "4".equals(adType)) {
                loadAdPopcornAd("NATIVE");
            }

        } catch (Exception e) {
        }
    }

    /**
     * Hides the five slot views. adContainer and coupangAdLayout are left as they are.
     */
    private void hideAdViews() {
        try {
            if (cashButton != null) cashButton.setVisibility(View.GONE);
            if (linkLayout != null) linkLayout.setVisibility(View.GONE);
            if (onnuriLayout != null) onnuriLayout.setVisibility(View.GONE);
            if (adPopcornLayout != null) adPopcornLayout.setVisibility(View.GONE);
            if (adPopcornSecondLayout != null) adPopcornSecondLayout.setVisibility(View.GONE);
        } catch (Exception e) {
        }
    }

    /**
     * Adds or undoes a block for TARGET through TelBlockListDao. blockOn records whether this
     * popup added one, and it starts false, so the first call always adds. Adding turns a stored
     * status "6" into "7", or else inserts a row with "5". Undoing turns "7" back into "6" and
     * deletes a "5" row. When blocked is true, the number is first removed from the AI-block
     * exception list.
     */
    private void toggleBlock(boolean blocked) {
        try {
            if (blocked) {
                // Only a checked box in the dialog passes true, so plain button taps never touch
                // the exception list.
                aiBlockExceptDao.deleteByTelNo(targetNumber);
            }

            if (blockOn) {
                String oldStatus = AppDataStore2.getBlockFlag(this, targetNumber);

                if ("7".equals(oldStatus)) {
                    telBlockListDao.updateBlockFlag(targetNumber, "6");
                } else if ("5".equals(oldStatus)) {
                    telBlockListDao.deleteByTelNo(targetNumber);
                }

                blockOn = false;
                favoriteIcon.setImageResource(DrawableIds.w0);
                return;
            }

            String oldStatus = AppDataStore2.getBlockFlag(this, targetNumber);

            if (AppUtils.isNotEmpty(oldStatus) && "6".equals(oldStatus)) {
                telBlockListDao.updateBlockFlag(targetNumber, "7");
            } else {
                QuadRecord info = new QuadRecord();
                info.first = CommonUtil.getCurrentMillisString();
                info.second = targetNumber;
                info.third = "";
                info.fourth = "5";

                telBlockListDao.insert(info);
            }

            blockOn = true;
            favoriteIcon.setImageResource(DrawableIds.x0);
        } catch (Exception e) {
        }
    }

    private void setCallerIcon(String value) {
        try {
            int resId;

            // "3" picks DrawableIds.d1 and "10" picks DrawableIds.b1. Values such as "0" or "11"
            // get DrawableIds.Z0. An empty or non-numeric string throws NumberFormatException,
            // which the catch swallows, leaving riskIcon unchanged.
            switch (Integer.parseInt(value)) {
                case 1:
                    resId = DrawableIds.a1;
                    break;

                case 2:
                    resId = DrawableIds.c1;
                    break;

                case 3:
                    resId = DrawableIds.d1;
                    break;

                case 4:
                    resId = DrawableIds.e1;
                    break;

                case 5:
                    resId = DrawableIds.f1;
                    break;

                case 6:
                    resId = DrawableIds.g1;
                    break;

                case 7:
                    resId = DrawableIds.h1;
                    break;

                case 8:
                    resId = DrawableIds.i1;
                    break;

                case 9:
                    resId = DrawableIds.j1;
                    break;

                case 10:
                    resId = DrawableIds.b1;
                    break;

                default:
                    resId = DrawableIds.Z0;
                    break;
            }

            riskIcon.setImageResource(resId);

        } catch (Exception e) {
        }
    }

    private void showBlockDialog(final String number) {
        // The shown EndPopupDialog is kept in the shared slot. The only caller passes an empty
        // number.
        dialog = new EndPopupDialog(appContext, this, number).show();
    }

    private void showAlreadyVoted() {
        AppUtils.showToast(this, resources.getString(ResourceIds2.S7));
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        // Raw Y is in screen coordinates, so the offset stays stable while the view itself moves.
        int touchY = (int) event.getRawY();

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) view
                        .getLayoutParams();
                // A touch at raw Y 800 with a top margin of 200 records an offset of 600. A move
                // to 900 then sets the margin to 300.
                touchOffsetY = touchY - lParams.topMargin;
                break;

            case MotionEvent.ACTION_MOVE:
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view
                        .getLayoutParams();

                layoutParams.topMargin = touchY - touchOffsetY;
                view.setLayoutParams(layoutParams);
                break;
        }

        // The parent is redrawn after each event. Returning true consumes ACTION_DOWN, which is
        // what lets the later MOVE events reach this listener.
        pointRelative.invalidate();
        return true;
    }
}
