/*
 * Shows a draggable overlay card above other apps for one incoming text message, with the sender
 * number, the message body, the result of a server lookup and one ad slot. onStartCommand reads
 * the intent extras, inserts a popup log row keyed by logDate, builds the views in showPopupView
 * and starts SmsInfoThread. The lookup, vote, report and ad-config threads each post their result
 * back through mainHandler, so views are only changed on the main thread. The ad list is parsed
 * into adItems and walked by showNextAd, and every ad loader calls showNextAd again when it fails.
 * closePopup removes the overlay and stops the service, and onDestroy then saves the popup
 * position and closes the database.
 */
package com.cyvelix.evine.who.service;

import scoreIcon3.PublicData;
import scoreIcon3.SpamRequest;

import app.adresult.AdLoadResult;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.Observer;

import com.cyvelix.evine.who.activity.whointroactivity.WhoIntroActivity;
import com.cyvelix.evine.who.activity.whoonnuriad.NativeBannerView;
import com.cyvelix.evine.who.activity.whoonnuriad.NativeBannerViewSms;
import com.cyvelix.evine.who.newactivity.whonewinfodetailactivity.WhoNewInfoDetailActivity;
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
import com.igaworks.ssp.part.nativead.binder.AdPopcornSSPViewBinder;
import com.igaworks.ssp.part.nativead.binder.CoupangViewBinder;
import com.igaworks.ssp.part.nativead.binder.NAMViewBinder;
import com.igaworks.ssp.part.nativead.listener.INativeAdEventCallbackListener;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import ad.publicdata.PublicAdClient;
import ad.publicdata.ServerApi;

import app.adinfo.AdItem;
import app.ad.AdApiClient;
import app.adlog.AdLogger;
import app.init.PublicAdTrackingThread;
import app.init.LogFlushThread;
import app.config.ServerConfig;
import app.core.AdConstants;
import app.core.AnalyticsLogger;
import app.core.AppDataStore2;
import app.core.AppFlags;
import app.core.CommonUtil;
import app.dao.PopupLogDao;
import app.db.WhoDatabaseHelper;
import app.model.CallRecord;
import app.banner.BannerInfo;
import spamPerCountView.LabelTable;
import spamPerCountView.PointBlockDao;
import spamPerTextB.LabelRow;
import spamPerTextB.PointItem;
import app.res.ColorIds;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;
import PhoneCodeData.RegionInfo;
import app.util2.AppUtils;
import app.util2.DebugLog;
import app.util2.PhoneUtils;
import ads.nativead.AdError2;
import ads.nativead.AdLoadListener;
import ads.nativead.NativeAsset;
import ads.nativead.ViewBinder;
import ads.bridge.NativeAdView;

/**
 * Implements LifecycleOwner so that LiveData observers such as adLoadObserver can be bound to the
 * service's lifetime. onCreate drives lifecycleRegistry up to RESUMED and onDestroy drives it back
 * down to DESTROYED, so an observer attached with this owner only receives values while the
 * service is running.
 */
public class NewPopupSmsService extends Service implements LifecycleOwner {

    /**
     * Created in onCreate on the main thread. Every result posted by SmsInfoThread, VoteThread,
     * ReportThread, PushAdThread and AdImageLoadTask goes through this handler, which keeps all
     * overlay view changes on the UI thread.
     */
    private Handler mainHandler = null;

    private WhoDatabaseHelper dbHelper = null;
    /**
     * One connection opened in initDatabase and closed in releaseResources. popupLogDao,
     * labelTable and each PointBlockDao created by the block-point methods share it, so none of
     * them works after onDestroy.
     */
    private SQLiteDatabase database = null;
    private LabelTable labelTable = null;
    /**
     * The single stored row whose label field holds the popup's last vertical offset as text.
     * setMovePosition changes it only in memory, and releaseResources writes it back through
     * labelTable when the service is destroyed.
     */
    private LabelRow labelRow = null;

    private LinearLayout closeLayout = null;
    private LinearLayout likeButtonLayout = null;
    private LinearLayout dislikeButtonLayout = null;
    private LinearLayout reportLayout = null;

    private TextView phoneText = null;
    private TextView messageText = null;
    private TextView dateText = null;

    private WindowManager windowManager = null;
    private WindowManager.LayoutParams windowParams = null;

    private View popupView = null;

    private ImageView blockIconView = null;
    private ImageView cashBannerIcon = null;

    /**
     * Drag state for the overlay. firstY is the raw screen Y at ACTION_DOWN, lastY is the latest
     * raw Y during ACTION_MOVE, and prevY is the window's y offset that the current drag is
     * measured from.
     */
    private int firstY;
    private int baseY = 0;
    private int prevY = 0;
    private int moveOffset = 0;

    private int lastY = 0;
    /**
     * Measured once in initDatabase from the display metrics. The drag handler uses it as the
     * upper bound for the window's y offset.
     */
    private int screenHeight = 0;

    private Resources resources = null;

    /**
     * Read once in onCreate. Every request thread passes it to ServerConfig.buildRegionInfo.
     */
    private String countryCode = "";

    private FirebaseAnalytics analytics = null;

    private TextView ellipsisText = null;

    private boolean pendingFlag = false;  // 미사용 플래그
    private boolean registeredFlag = false;

    private boolean adLoaded = false;

    private NativeAdView nativeAdView;
    private NativeBannerView nativeBannerView;
    private NativeBannerViewSms nativeBannerSmsView;

    private LinearLayout bottomAdLayout = null;
    private LinearLayout smsLayout = null;
    private LinearLayout adRootLayout = null;
    private LinearLayout adInfoLayout = null;
    private LinearLayout urlHideLayout = null;
    private LinearLayout urlShowLayout = null;
    private LinearLayout plusPrefixLayout = null;

    private LinearLayout ssp1Layout = null;
    private LinearLayout nativeLayout1;
    private AdPopcornSSPNativeAd ssp1Ad = null;

    private LinearLayout ssp2Layout = null;
    private AdPopcornSSPNativeAd  ssp2Ad = null;

    private LinearLayout nativeLayout3;
    private AdPopcornSSPNativeAd ssp3Ad = null;

    private LinearLayout nativeLayout4;
    private AdPopcornSSPNativeAd  ssp4Ad = null;

    private LinearLayout infoDetailLayout = null;

    private ImageView reportIcon1;

    // 애니메이션
    private Animation fadeInAnim = null;
    private Animation fadeOutAnim = null;
    private Animation slideInAnim = null;
    private Animation slideOutAnim = null;
    private Animation pulseAnim = null;

    private ImageView adImageView;
    private AdImageLoadTask imageLoadTask = null;
    private Bitmap adBitmap;
    private LinearLayout adClickLayout = null;
    private LinearLayout adViewLayout = null;
    private LinearLayout cashBannerLayout = null;
    private LinearLayout introLayout = null;
    private View topDividerView = null;

    private LinearLayout blockLayoutA;
    private LinearLayout blockLayoutB;
    private TextView blockText;
    private LinearLayout blockLayoutC;
    private TextView blockDescText;
    private LinearLayout mainImageLayout;
    private ImageView mainImageView;
    private TextView adTitleText;
    private TextView adDescText;
    private ImageView secondImageView;

    /**
     * Ad list string taken from the ad-config response, but only when the response's service name
     * and result code match the expected literals. Otherwise it stays empty, and parseAdList then
     * returns without loading anything.
     */
    private String adSetValue = "";

    /**
     * Id of the in-house image ad. AdLogger records the fail, view and click events of that ad
     * under this id.
     */
    private String adId = "";
    /**
     * Millisecond timestamp string set in onStartCommand. It is the key that links the popup log
     * row inserted there to the update in onSmsInfoResult. It also goes into block-point items and
     * into the detail activity's intent.
     */
    private String logDate = "";
    private String targetNumber = "";
    private String targetMsg = "";

    /**
     * From the TARGET_URL extra, false when the extra is absent. When true, showPopupView swaps
     * urlHideLayout for urlShowLayout.
     */
    private boolean targetUrlFlag = false;
    // 인증번호/승인번호 문자 여부
    private boolean authCodeMessage = false;

    /**
     * Set by sendVote just before VoteThread starts and cleared on the main thread when the thread
     * posts back. While it is set, another vote is refused with a toast.
     */
    private boolean voteInProgress = false;
    /**
     * Set only after the server accepts a vote. From then on the like and dislike buttons show
     * showAlreadyVotedToast and send nothing.
     */
    private boolean alreadyVoted = false;

    /**
     * Kind of the vote in flight, "LIKE" or "DISLIKE". onVoteResult reads it to decide which
     * counter to bump.
     */
    private String likeType = "";
    /**
     * Kept as strings because they are shown as text. onSmsInfoResult and onVoteResult parse them
     * with Integer.parseInt, and zeroIfEmpty keeps an empty server value at "0".
     */
    private String likeCount = "0";
    private String dislikeCount = "0";

    private SmsInfoThread smsInfoThread = null;
    private VoteThread voteThread = null;

    private TextView likeCountText = null;
    private TextView likeLabelText = null;
    private TextView dislikeCountText = null;
    private TextView dislikeLabelText = null;
    private ImageView likeIconView = null;
    private ImageView dislikeIconView = null;
    /**
     * Toggles the report layout's click between saveBlockPoint and removeBlockPoint. Each of those
     * two methods flips this flag after its database call succeeds.
     */
    private boolean pointSaved = false;

    /**
     * Holds AdItem entries in waterfall order. It is refilled on each parse.
     */
    private ArrayList adItems = new ArrayList();
    /**
     * Size of adItems after the last parse that found at least one item. showNextAd stops once
     * adIndex reaches this value.
     */
    private int adItemCount = 0;

    /**
     * -1 means no item has been tried yet. parseAdList resets it to -1, and showNextAd increments
     * it before reading, so the first call reads index 0.
     */
    private int adIndex = -1;

    /**
     * Name of the cash banner shown by showCashBanner. It is sent with the popup view analytics
     * event.
     */
    private String popupTypeCode = "";

    private TextView titleText = null;
    private TextView subTitleText = null;
    private LinearLayout searchLayout = null;
    private TextView searchText = null;

    /**
     * Ad fields copied out of the lookup result. It is handed to PublicAdTrackingThread when the
     * server-supplied ad image finishes loading through Glide.
     */
    private PublicData publicData = null;

    /**
     * Network id reported by the SSP when an ad loads. The SSP callbacks log 0, 22 and 25 under
     * separate event names and treat any other value as unknown.
     */
    private int adNetwork = 0;

    private boolean trackFlag = false;

    private Context appContext;

    private AdsBannerView adsBannerView;

    /**
     * Handles a banner load result that reaches adLoadObserver. On success it reveals adViewLayout
     * and logs view events. On failure it first advances the waterfall with showNextAd and then
     * logs failure events. The outer catch swallows every exception, so a logging error after
     * showNextAd does not undo the advance.
     */
    public static void onAdLoadResult(NewPopupSmsService newPopupSmsService, AdLoadResult result) {
        try {
            if (result.isSuccess()) {
                newPopupSmsService.adViewLayout.setVisibility(View.VISIBLE);
                try { AnalyticsLogger.logEvent(newPopupSmsService.appContext, "SMS_AD_VIEW"); } catch (Exception ignored) {}
                try { AnalyticsLogger.logEvent(newPopupSmsService.appContext, "AD_VIEW_SMS_COUPANG"); } catch (Exception ignored) {}
                AnalyticsLogger.logEvent(newPopupSmsService.appContext, "AD_VIEW_COUPANG");
            } else {
                newPopupSmsService.showNextAd();
                try {
                    AnalyticsLogger.logEvent(newPopupSmsService.appContext, "AD_REQ_FAILE_SMS_COUPANG");
                } catch (Exception ignored) {
                }
                AnalyticsLogger.logEvent(newPopupSmsService.appContext, "AD_REQ_FAILE_COUPANG");
            }
        } catch (Exception e) { }
    }

    /**
     * Casts the LiveData value to AdLoadResult and passes it on. closePopup and onDestroy detach
     * it from adsViewModel when that model is non-null.
     */
    private Observer adLoadObserver = (Observer) it -> {
        onAdLoadResult(this, (AdLoadResult) it);
    };

    private final LifecycleRegistry lifecycleRegistry;

    {
      // Created in an instance initializer because the registry needs this service as its owner,
      // and a field initializer written before the constructor could not pass it in a final field
      // any other way.
      lifecycleRegistry = new LifecycleRegistry(this);
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, never bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        try {
            // If getInstance throws, analytics stays null. The logEvent call in the next block
            // then throws, and its catch swallows the error.
            analytics = FirebaseAnalytics.getInstance(this);
        } catch (Exception ignored) {
        }

        try {
            Bundle params = new Bundle();
            params.putString("SERVICE_MYSMSMMS", "SERVICE_MYSMSMMS");
            analytics.logEvent("SERVICE_MYSMSMMS", params);
        } catch (Exception ignored) {
        }

        // Must be set before initDatabase, because WhoDatabaseHelper and AdPopcornSSP.init both
        // receive appContext.
        appContext = this.getApplicationContext();

        mainHandler = new Handler();

        countryCode = CommonUtil.getCountryCode(appContext);

        // SQLite DB 매니저 생성 및 초기값 호출
        initDatabase();

        try {
            // Asks Google Play services to update the security provider. Both checked failures are
            // only printed, and the service carries on with the existing provider.
            ProviderInstaller.installIfNeeded(getApplicationContext());
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        }

        try {
            // Moves the registry through CREATED and STARTED to RESUMED in one go. Observers
            // registered with this owner are only active in a started state.
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        } catch (Exception ignored) {}
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        DebugLog.logDebug("NewPopupSmsService : onDestroy()");

        try {
            // Runs first so that labelTable.save still has an open database when it stores the
            // popup position.
            releaseResources();
        } catch (Exception ignored) {
        }

        // 윈도우 매니저에서 View 제거
        try {
            // popupView is already null when closePopup ran first, because closePopup nulls it
            // before calling stopService. That prevents a second removeView on the same view.
            if (popupView != null) {
                WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
                wm.removeView(popupView);
                popupView = null;
            }
        } catch (Exception ignored) {
        }

        try {
            AdPopcornSSP.destroy();
        } catch (Exception ignore) {
        }

        // Starts a separate thread with the application context, so the log flush can outlive this
        // service.
        LogFlushThread lt = new LogFlushThread(appContext);
        lt.start();

        try {
            // Walks the registry down in reverse order, which moves any LiveData observers tied to
            // this owner to their destroyed state.
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        } catch (Exception ignored) {}

        try {
            // Redundant with closePopup's own removal, but this covers a service stopped without
            // closePopup. removeObserver on an observer that is not attached does nothing.
            if (adsViewModel != null) {
                adsViewModel.getDataResultJava().removeObserver(adLoadObserver);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        DebugLog.logDebug("NewPopupSmsService : onStartCommand()");

        super.onStartCommand(intent, flags, startId);

        CommonUtil.noOp("POPUP_TEST", intent.getAction());

        try {
            // Cleared first so that when getExtras() is null and the lines below throw, targetMsg
            // is empty instead of the previous message's text. targetNumber keeps its old value in
            // that case. A bundle without TARGET_MSG still sets targetMsg to null.
            targetMsg = "";
            targetNumber = (String) intent.getExtras().get("TARGET");
            targetMsg = (String) intent.getExtras().get("TARGET_MSG");

            targetUrlFlag = intent.getBooleanExtra("TARGET_URL", false);

            CommonUtil.noOp("WHO_CHK", "NewPopupSmsService onStartCommand / TARGET : " + targetNumber + " / msg : " + targetMsg);

        } catch (Exception ignored) {
        }

        try {
            // This must be set before showPopupView, because the ad waterfall started from there
            // reads authCodeMessage to choose between the SMS and standard ad layouts.
            authCodeMessage = isAuthCodeMessage(targetMsg);
        } catch (Exception ignored) {
        }

        try {
            // Set before both the insert and showPopupView. The inserted row, the later update,
            // the detail intent and block points all rely on this one value.
            logDate = CommonUtil.getCurrentMillisString();

            CallRecord smsLog = new CallRecord();
            smsLog.logDate = logDate;
            smsLog.target = targetNumber;
            smsLog.targetMsg = targetMsg;

            // Inserts the bare row now. onSmsInfoResult later fills the lookup fields into it
            // through updateSmsPopupLogByDate, which matches on the same logDate.
            popupLogDao.insertSmsPopupLog(smsLog);

            CommonUtil.noOp("WHO_CHK", "INSERT SMS POPUPLOG : " + logDate + " / " + targetNumber + " / " + targetMsg);

        } catch (Exception ignored) {
        }

        try {
            // The overlay must exist before the lookup thread starts, because onSmsInfoResult
            // writes into the views bound here. If showPopupView fails, those fields stay null and
            // onSmsInfoResult's writes end in its catch.
            showPopupView();

            PublicData smsInfoRequest = new PublicData();
            smsInfoRequest.target = targetNumber;
            // The request carries only the number and the user key suffix. SmsInfoThread adds
            // adView before sending it.
            smsInfoRequest.targetU = CommonUtil.getUserKeySuffix(this);

            smsInfoThread = new SmsInfoThread(smsInfoRequest);
            smsInfoThread.start();
        } catch (Exception e) {
            e.getMessage();
        }

        // START_NOT_STICKY means the system does not recreate the service after killing it, so a
        // lost popup is not redrawn without a new start intent.
        return START_NOT_STICKY;
    }

    /**
     * Prepares the resources, screen height, database, label row, popup log DAO and SSP SDK.
     * onCreate calls it before any onStartCommand, and onStartCommand needs popupLogDao and
     * labelRow to already exist.
     */
    public void initDatabase() {
        int dbVersion = 0;

        resources = getResources();

        try {
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            // Full display height in pixels. The drag handler clamps the window offset against it.
            screenHeight = metrics.heightPixels;

            DebugLog.logWithLevel("WHO_LOG", "DisplayMetrics.heightPixels : " + screenHeight, 1);
        } catch (Exception ignored) {
        }

        // The helper is given version 0. database is the connection that every DAO in this service
        // shares.
        dbHelper = new WhoDatabaseHelper(appContext, dbVersion);
        database = dbHelper.getDatabase();

        labelTable = new LabelTable(database);

        ArrayList results = labelTable.selectAll();
        // Keeps exactly one label row. When there is exactly one stored row it is reused. When
        // there are zero rows, or more than one, a fresh row is inserted and used, so two old rows
        // become three.
        if (results.size() == 1) {
            labelRow = (LabelRow) results.get(0);
        } else {
            labelRow = new LabelRow();
            labelTable.insert(labelRow);
        }

        popupLogDao = new PopupLogDao(database);
        try {
            // Initialised here, once per service instance. onDestroy pairs it with
            // AdPopcornSSP.destroy.
            AdPopcornSSP.init(appContext);
        } catch (Exception ignored) {}
    }

    private void releaseResources() {
        try {
            // Saves the drag position before closing the connections. If the save throws, the
            // catch also skips both closes.
            labelTable.save(labelRow);

            if (dbHelper != null) {
                dbHelper.close();
                dbHelper = null;
            }

            if (database != null) {
                database.close();
                database = null;
            }
        } catch (Exception ignored) {
        }
    }

    private PopupLogDao popupLogDao = null;
    private String adImageUrl = "";
    private String adLinkUrl = "";

    private String reportChoice = "";

    // 전화번호 정보 조회
    class SmsInfoThread extends Thread {
        private PublicData result = null;
        private boolean failed = false;
        private PublicData request;

        public SmsInfoThread(PublicData request) {
            this.request = request;
        }

        /**
         * Runs the number lookup off the main thread. The finally block always posts exactly one
         * runnable to mainHandler. On an exception that runnable calls showNoAction; otherwise it
         * calls onSmsInfoResult with whatever came back, possibly null.
         */
        @Override
        public void run() {
            PublicAdClient client = new PublicAdClient();

            try {
                RegionInfo info = ServerConfig.buildRegionInfo(countryCode);
                // Marks the request with adView "3" before it is sent, which is the same value
                // onSmsInfoResult writes into publicData for ad tracking.
                request.adView = "3";
                result = client.searchInfoPublic(NewPopupSmsService.this, request, info);
            } catch (Exception e) {
                failed = true;
                DebugLog.logError("WHO_LOG", e);
            } finally {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (failed == true) {
                                showNoAction();
                            } else {
                                onSmsInfoResult(result);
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
     * Fills the popup from the lookup result and then writes the same values into the popup log
     * row keyed by logDate. A null result or an empty mainInfo stops early. Any exception, for
     * example from a count that is not a number, lands in the outer catch and skips every later
     * step, including the log update.
     */
    private void onSmsInfoResult(PublicData result) {
        try {
            // Default name type for the log row. It is overwritten below for SET_U ("1"), SET_P
            // ("7") and unrecognised flags ("0"), and SET_N keeps "2".
            String nameType = "2";

            if (result == null) {
                showNoAction();
                return;
            }

            String mainInfo = AppUtils.nullToEmpty(result.mainInfo);
            if (AppUtils.isEmpty(mainInfo) == true) {
                showNoAction();
                return;
            }

            // An empty or null count becomes "0", so the parseInt calls below only fail on text
            // that is not numeric.
            likeCount = AppUtils.zeroIfEmpty(result.like);
            dislikeCount = AppUtils.zeroIfEmpty(result.dislike);

            // 분류텍스트
            String typeText = AppUtils.nullToEmpty(result.sawFlg);
            // 유형텍스트
            String typeName = AppUtils.nullToEmpty(result.sawCode);
            String subInfo = AppUtils.nullToEmpty(result.subInfo);
            String src = AppUtils.nullToEmpty(result.src);

            // zeroIfEmpty turns the numeric-looking fields into "0" when they are empty. The memo,
            // block and ad fields below are copied raw and may be null.
            String spPredIndx = AppUtils.zeroIfEmpty(result.spPredIndx);
            String respVal = AppUtils.zeroIfEmpty(result.respVal);
            String aveactVal = AppUtils.zeroIfEmpty(result.aveactVal);
            String recerateVal = AppUtils.zeroIfEmpty(result.recerateVal);
            String starFlag = AppUtils.zeroIfEmpty(result.starFlg);

            String sawBlockFlag = AppUtils.zeroIfEmpty(result.sawBlockFlg);

            String memoMsg = result.sawMent;
            String blockMsg = result.sawMentDetail;

            String blockPosFlag = result.blockPosFlg;

            String showFlag = result.adUse;

            String adNo = result.adNo;
            String imageType = result.adType;
            String imageUrlA = result.adIcon;
            String titleA = result.adTitle;
            String descA = result.adContent;
            String imageUrlB = result.adBanner;
            String adClickUrl = result.adClUrl;

            String regChk = AppUtils.nullToEmpty(result.mainInfoRegFlg);

            // A fresh PublicData is built on every result. It is only used later by the Glide
            // listeners, to start PublicAdTrackingThread once an ad image is ready.
            publicData = new PublicData();
            publicData.adNo = adNo;
            publicData.adView = "3";
            publicData.adType = imageType;

            publicData.adIcon = imageUrlA;
            publicData.adTitle = titleA;
            publicData.adContent = descA;

            publicData.adBanner = imageUrlB;
            publicData.adClUrl = adClickUrl;

            // Resets both vote columns to the neutral colour first, so only the winning side is
            // recoloured below.
            likeCountText.setTextColor(resources.getColor(ColorIds.D));
            likeLabelText.setTextColor(resources.getColor(ColorIds.D));

            dislikeCountText.setTextColor(resources.getColor(ColorIds.D));
            dislikeLabelText.setTextColor(resources.getColor(ColorIds.D));

            likeCountText.setText(likeCount);
            dislikeCountText.setText(dislikeCount);

            // Picks the winning side's colour. For like "5" and dislike "3" only the like column
            // turns F. For "2" and "7" only the dislike column turns C. For equal counts both keep
            // D.
            int likeCountNum = Integer.parseInt(likeCount);
            int dislikeCountNum = Integer.parseInt(dislikeCount);

            if (likeCountNum > dislikeCountNum) {
                likeCountText.setTextColor(resources.getColor(ColorIds.F));
                likeLabelText.setTextColor(resources.getColor(ColorIds.F));
            }

            if (dislikeCountNum > likeCountNum) {
                dislikeCountText.setTextColor(resources.getColor(ColorIds.C));
                dislikeLabelText.setTextColor(resources.getColor(ColorIds.C));
            }

            try {
                // The server ad block shows only when adUse is exactly "Y". imageType "1" shows an
                // icon with a title and description, "2" shows a banner image, and any other value
                // leaves only adInfoLayout visible.
                if (AppUtils.isNotEmpty(showFlag) && showFlag.equals("Y")) {
                    adInfoLayout.setVisibility(View.VISIBLE);

                    if (AppUtils.isNotEmpty(imageType)) {
                        if (imageType.equals("1") == true) {
                            mainImageLayout.setVisibility(View.VISIBLE);
                            try {
                                if (AppUtils.isNotEmpty(imageUrlA)) {
                                    // Returning false from both callbacks lets Glide go on to put
                                    // the image into the target or handle the failure itself. The
                                    // tracking thread starts only once the image is ready, so ad
                                    // tracking is recorded only for ads that actually rendered.
                                    Glide.with(this).load(imageUrlA).listener(new RequestListener<Drawable>() {
                                        @Override
                                        public boolean onLoadFailed(GlideException glideException, Object o, Target<Drawable> target, boolean b) {
                                            // A failed load hides only the image view. The title
                                            // and description set below stay visible.
                                            mainImageView.setVisibility(View.GONE);
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                                            if (publicData != null) {
                                                PublicAdTrackingThread pt = new PublicAdTrackingThread(appContext, publicData);
                                                pt.start();
                                            }
                                            return false;
                                        }
                                    }).into(mainImageView);
                                }
                            } catch (Exception ignored) {
                            }

                            adTitleText.setText(titleA);
                            adDescText.setText(descA);
                        } else if (imageType.equals("2") == true) {
                            secondImageView.setVisibility(View.VISIBLE);

                            try {
                                if (AppUtils.isNotEmpty(imageUrlB)) {
                                    // Same pattern as the icon branch, applied to the banner image
                                    // and secondImageView.
                                    Glide.with(this).load(imageUrlB).listener(new RequestListener<Drawable>() {
                                        @Override
                                        public boolean onLoadFailed(GlideException glideException, Object o, Target<Drawable> target, boolean b) {
                                            secondImageView.setVisibility(View.GONE);
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                                            if (publicData != null) {
                                                PublicAdTrackingThread pt = new PublicAdTrackingThread(appContext, publicData);
                                                pt.start();
                                            }
                                            return false;
                                        }
                                    }).into(secondImageView);
                                }
                            } catch (Exception ignored) {
                            }
                        }
                    }
                }

            } catch (Exception e) {
                e.getMessage();
            }

            //-[상호출력] -----------------------------------------------------------------
            String dbValue = "";
            // Holds the same value as regChk above. It decides both whether the name line shows
            // and which name type and info value go into the log row.
            String regFlagOrg = AppUtils.nullToEmpty(result.mainInfoRegFlg);
            CommonUtil.noOp("WHO_SMSP", "MAIN_INFO_REG_FLG : " + regFlagOrg);
            boolean showName = true;

            // SET_U, SET_N and SET_P all store mainInfo as the log's info value. Any other flag,
            // including an empty one, hides the name line and stores an empty info value with type
            // "0".
            if ("SET_U".equals(regFlagOrg)) {
                nameType = "1";
                dbValue = mainInfo;
            } else if ("SET_N".equals(regFlagOrg)) {
                dbValue = mainInfo;
            } else if ("SET_P".equals(regFlagOrg)) {
                nameType = "7";
                dbValue = mainInfo;
            } else {
                showName = false;
                nameType = "0";
            }
            if (showName) {
                ellipsisText.setText(mainInfo);
                ellipsisText.setVisibility(View.VISIBLE);
                try {
                    // The listener is added only when TextView.onPreDraw returns true. It measures
                    // the name once, on the next pre-draw when the layout exists.
                    if (ellipsisText.onPreDraw()) {
                        ellipsisText.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                            @Override
                            public boolean onPreDraw() {

                                // Counts the characters cut off on the last laid-out line. Any
                                // value above 0 means the name did not fit, and only then is the
                                // view marked selected.
                                int y = ellipsisText.getLayout().getEllipsisCount(ellipsisText.getLayout().getLineCount() - 1);
                                CommonUtil.noOp("WHO_SMSP", "CHK_Ellipsis : " + y);

                                if (y > 0) {
                                    ellipsisText.setSelected(true);
                                }

                                // Removes itself on the first call, so the check runs only once
                                // per popup.
                                ellipsisText.getViewTreeObserver().removeOnPreDrawListener(this);
                                return true;
                            }
                        });
                    }
                } catch (Exception ignored) {
                }
            }
            if (AppUtils.isNotEmpty(blockMsg)) {
                // Shows the detail block only when the server sent detail text. Otherwise
                // blockLayoutB keeps its layout-defined visibility.
                blockLayoutB.setVisibility(View.VISIBLE);
                blockText.setText(blockMsg);
            }
            // '#' 문자만 파란색으로 표시
            if (AppUtils.isNotEmpty(memoMsg) && AppUtils.isNotEmpty(regChk) && regChk.equals("SET_P") == true) {
                // Runs only for a memo whose registration flag is SET_P. It swaps blockLayoutA out
                // for blockLayoutC.
                blockLayoutA.setVisibility(View.GONE);
                blockLayoutC.setVisibility(View.VISIBLE);
                blockDescText.setText(memoMsg);

                SpannableString spannableString = new SpannableString(memoMsg);
                try {
                    // Colours every '#' one character wide. For the memo "A#B#" the spans cover
                    // index 1 to 2 and index 3 to 4, and the letters keep the default colour.
                    for (int i = 0; i < memoMsg.length(); i++) {
                        if (memoMsg.charAt(i) == '#') {
                            spannableString.setSpan(new ForegroundColorSpan(Color.BLUE), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                } catch (Exception ignored) {}
                // Replaces the plain text set just above with the spanned version. If the span
                // loop threw part way, the spans added up to that point still show.
                blockDescText.setText(spannableString);
            }
            // Collects the lookup values for the log row. updateSmsPopupLogByDate matches the row
            // inserted in onStartCommand through logDate, so this update only lands when that
            // insert succeeded.
            CallRecord callRecord = new CallRecord();
            callRecord.logDate = logDate;
            callRecord.info = dbValue;
            callRecord.likee = likeCount;
            callRecord.dislike = dislikeCount;
            callRecord.typeFlg = nameType;
            callRecord.newschFlg = "1";
            callRecord.mainInfo = mainInfo;
            callRecord.mainInfoRegFlg = regFlagOrg;
            callRecord.sawFlg = typeText;
            callRecord.sawMentDetail = typeName;
            callRecord.subInfo = subInfo;
            callRecord.srcIcon = src;
            callRecord.spPredIndx = spPredIndx;
            callRecord.recerateVal = recerateVal;
            callRecord.respVal = respVal;
            callRecord.aveactVal = aveactVal;
            callRecord.sawBlockFlg = sawBlockFlag;
            callRecord.starFlg = starFlag;
            callRecord.adNo = adNo;
            callRecord.sawMent = memoMsg;
            callRecord.blockPosFlg = blockPosFlag;
            popupLogDao.updateSmsPopupLogByDate(callRecord);

            CommonUtil.noOp("WHO_CHK", "UPDATE SMS POPUPLOG : " + logDate + " / " + targetNumber + " / " + targetMsg);

        } catch (Exception ignored) {
        }
    }

    private void showNoAction() {
    }

    // 좋아요/싫어요 기능
    class VoteThread extends Thread {
        private SpamRequest result = null;
        private boolean failed = false;
        private SpamRequest request;

        public VoteThread(SpamRequest request) {
            this.request = request;
        }

        /**
         * Sends the vote off the main thread. The posted runnable clears voteInProgress before it
         * handles the result, so a failed or rejected vote can be retried right away.
         */
        @Override
        public void run() {
            ServerApi api = new ServerApi();

            try {
                RegionInfo info = ServerConfig.buildRegionInfo(countryCode);
                result = api.voteInfo(request, info);
            } catch (Exception e) {
                failed = true;
                DebugLog.logError("WHO_LOG", e);
            } finally {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        voteInProgress = false;
                        try {
                            if (failed == true) {
                                showVoteError();
                            } else {
                                onVoteResult(result);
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
     * Only the literal result code "SVI_001" counts as success. A null result, an empty code or
     * any other code shows the generic vote error.
     */
    private void onVoteResult(SpamRequest result) {
        try {
            if (result == null) {
                showVoteError();
                return;
            }

            String resultCode = AppUtils.nullToEmpty(result.resCode);

            if (AppUtils.isEmpty(resultCode) == true) {
                showVoteError();
                return;
            }

            if (resultCode.equals("SVI_001") == true) {
                if (likeType.equals("LIKE") == true) {
                    // Shows the stored count plus one without storing it back. With likeCount "4"
                    // the label shows "5", and likeCount itself stays "4".
                    String newCount = Integer.toString(Integer.parseInt(likeCount) + 1);
                    likeCountText.setText(newCount);
                    likeIconView.setImageResource(DrawableIds.S0);
                } else if (likeType.equals("DISLIKE") == true) {
                    String newCount = Integer.toString(Integer.parseInt(dislikeCount) + 1);
                    dislikeCountText.setText(newCount);
                    dislikeIconView.setImageResource(DrawableIds.N0);
                }

                // Set only on success, so after an error both buttons can still be pressed again.
                alreadyVoted = true;

                AppUtils.showLongToast(this, resources.getString(ResourceIds2.R7));
            } else {
                showVoteError();
            }
        } catch (Exception ignored) {
        }
    }

    private void showVoteError() {
        try {
            AppUtils.showLongToast(this, resources.getString(ResourceIds2.Q7));
        } catch (Exception ignored) {
        }
    }

    /**
     * Refuses a second vote while one is running. The vote kind is stored in likeType before the
     * thread starts, so onVoteResult knows which counter to bump.
     */
    private void sendVote(String voteType) {
        try {
            if (voteInProgress == true) {
                AppUtils.showLongToast(this, resources.getString(ResourceIds2.e7));
                return;
            }

            likeType = voteType;

            SpamRequest spamRequest = new SpamRequest();
            spamRequest.targetU = CommonUtil.getUserKeySuffix(this);
            spamRequest.target = targetNumber;

            spamRequest.infoType = voteType;

            // Raised only after the request has been built. An exception while building it leaves
            // the flag clear, so the next click tries again.
            voteInProgress = true;

            voteThread = new VoteThread(spamRequest);
            voteThread.start();
        } catch (Exception ignored) {
        }
    }

    // 의심번호 신고/신고취소 기능
    class ReportThread extends Thread {
        private PublicData result = null;
        private boolean failed = false;
        private PublicData request;

        public ReportThread(PublicData request) {
            this.request = request;
        }

        /**
         * Sends the report off the main thread. Its posted runnable shows a failure toast on
         * exception and otherwise calls onReportResult.
         */
        @Override
        public void run() {
            ServerApi api = new ServerApi();

            try {
                RegionInfo info = ServerConfig.buildRegionInfo(countryCode);
                result = api.reportDoubt(request, info);
            } catch (Exception e) {
                failed = true;
                DebugLog.logError("WHO_LOG", e);
            } finally {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (failed == true) {
                                AppUtils.showLongToast(appContext, "의심 접수를 실패하였습니다. 잠시 후 다시 시도해주세요.");
                            } else {
                                onReportResult(result);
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
     * Only the result code "1" changes anything. If reportChoice was "1" or "2", the report counts
     * as registered and the icon becomes Q0. Any other value counts as a cancellation:
     * reportChoice is reset to "" and the icon becomes P0. Other codes leave the UI and
     * reportChoice unchanged.
     */
    private void onReportResult(PublicData result) {
        try {
            if (result == null) {
                AppUtils.showLongToast(appContext, "의심 접수를 실패하였습니다. 잠시 후 다시 시도해주세요.");
                return;
            }

            String resultCode = result.resCode;

            if (AppUtils.isEmpty(resultCode) == true) {
                AppUtils.showLongToast(appContext, "의심 접수를 실패하였습니다. 잠시 후 다시 시도해주세요.");
                return;
            }

            if (resultCode.equals("1") == true) {
                if (reportChoice.equals("1") == true || reportChoice.equals("2") == true) {
                    AppUtils.showLongToast(appContext, "감사합니다. 의심번호로 접수 되었습니다.\n취소를 원하시면 다시 한번 클릭해주세요.");
                    reportIcon1.setImageResource(DrawableIds.Q0);
                } else {
                    AppUtils.showLongToast(appContext, "의심 접수가 취소 되었습니다.");
                    reportChoice = "";
                    reportIcon1.setImageResource(DrawableIds.P0);
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Steps reportChoice before sending it. From "" it becomes "2", and a registered "2" becomes
     * "4". Tracing three clicks: the first sends "2" and onReportResult shows registered, the
     * second sends "4" and onReportResult resets to "", the third sends "2" again.
     */
    private void submitOpinion() {
        try {
            PublicData reportRequest = new PublicData();
            reportRequest.target = targetNumber;
            reportRequest.targetU = CommonUtil.getUserKeySuffix(appContext);

            // "1" becomes "3" and "2" becomes "4". Any other non-empty value, such as "4" left
            // over after a failed cancel, is sent again unchanged.
            if (AppUtils.isNotEmpty(reportChoice) == true) {
                if (reportChoice.equals("1") == true) {
                    reportChoice = "3";
                } else if (reportChoice.equals("2") == true) {
                    reportChoice = "4";
                }
            } else {
                reportChoice = "2";
            }

            reportRequest.doubtType = reportChoice;

            reportThread = new ReportThread(reportRequest);
            reportThread.start();
        } catch (Exception ignored) {
        }
    }

    private ReportThread reportThread = null;

    /**
     * Copies the id, image URL and link URL of the in-house ad before parsing. The "90" branch of
     * showNextAd reads those fields. adSetValue changes only when the service name and result code
     * match; otherwise the old value, empty at first, is parsed.
     */
    private void onPushAdInfo(AdItem adInfo) {
        CommonUtil.noOp("WHO_SMS_POPUP", "chkADGetInfo");
        try {
            if ("ResADService".equals(adInfo.serviceName) && "SG10001".equals(adInfo.resultCode)) {
                adSetValue = adInfo.result;
            }

            this.adId = AppUtils.nullToEmpty(adInfo.adId);
            this.adImageUrl = AppUtils.nullToEmpty(adInfo.imageUrl);
            this.adLinkUrl = AppUtils.nullToEmpty(adInfo.linkUrl);

            parseAdList(adSetValue);

        } catch (Exception ignored) {
        }
    }

    // "광고코드&사용여부" 항목을 ':'로 이어 붙인 문자열을 해석
    private void parseAdList(String adListStr) {
        // Rebuilds the waterfall from a string such as "2&1:6&0:90&1" and starts it with
        // showNextAd.
        try {
            // An empty list returns before anything is cleared, so adItems and adIndex keep their
            // previous state.
            if (AppUtils.isEmpty(adListStr) == true) {
                return;
            }

            // String.split drops trailing empty pieces, so "2&1:" gives one entry. Empty pieces in
            // the middle are skipped in the loop below.
            String[] types = adListStr.split(":");

            adItems.clear();
            adIndex = -1;

            if (types == null || types.length == 0) {
                return;
            }

            // For "2&1:x:6&0" the entry "x" has no '&' and is skipped, leaving two items. Anything
            // after the second '&' piece is ignored, so "2&1&9" becomes type "2" with flag "1".
            for (int i = 0; i < types.length; i++) {
                String adInfo = AppUtils.nullToEmpty(types[i]);
                if (AppUtils.isEmpty(adInfo) == true) {
                    continue;
                }

                String[] adInfos = adInfo.split("&");
                if (adInfos == null || adInfos.length < 2) {
                    continue;
                }

                String adCode = AppUtils.nullToEmpty(adInfos[0]);
                if (AppUtils.isEmpty(adCode) == true) {
                    continue;
                }

                String useFlag = AppUtils.nullToEmpty(adInfos[1]);
                if (AppUtils.isEmpty(useFlag) == true) {
                    continue;
                }

                AdItem adItem = new AdItem();
                adItem.adType = adCode;
                adItem.useFlag = useFlag;

                // Items are appended to adItems, which is cleared above for each parse, and
                // adItemCount below follows the new size.
                adItems.add(adItem);
            }

            // When no entry survives, the method returns here, leaving adItemCount at its old
            // value and not starting the waterfall.
            if (this.adItems == null || this.adItems.size() <= 0) {
                return;
            }

            adItemCount = this.adItems.size();

            showNextAd();
        } catch (Exception ignored) {
        }
    }

    private  AdsViewModel adsViewModel;

    /**
     * Tries the next ad item. With items 2&1, 6&0 and 90&1, the first call loads the native banner
     * (index 0). If that fails, the next call skips index 1 because its flag is "0" and moves on
     * to index 2, which calls showAdLink. The call after that finds adIndex equal to adItemCount
     * and stops. Any further call pushes adIndex past the end, so get throws and the catch ends
     * it.
     */
    private void showNextAd() {
        try {
            adIndex = adIndex + 1;
            if (adItemCount == adIndex) {
                return;
            }
            String stopFlag = null;
            currentAdItem = null;
            currentAdItem = (AdItem) adItems.get(adIndex);
            String adType = AppUtils.nullToEmpty(currentAdItem.adType);

            // An empty type returns without advancing, which ends the waterfall at this item.
            if (AppUtils.isEmpty(adType) == true) {
                return;
            }
            logAd("adViewHandler getAD_CODE : " + adType);

            if (currentAdItem != null) {
                stopFlag = AppUtils.nullToEmpty(currentAdItem.useFlag);
            }

            // Anything other than the flag "1" skips the item by recursing. A list of only
            // disabled items recurses once per item until the end is reached.
            if (AppUtils.isNotEmpty(stopFlag) == false || "1".equals(stopFlag) == false) {
                showNextAd();
                return;
            }

            // Type "2" loads the native banner, "5" the cash banner, "6" or "7" the first SSP
            // slot, "90" the in-house image ad, "8" the second SSP slot, and "1", "3" or "4" the
            // first SSP slot with the standard layout. Any other type loads nothing and does not
            // advance.
            if ("2".equals(adType) == true) {
                // authCodeMessage picks the SMS-specific banner view for messages that isAuthCodeMessage marked as
                // containing a code phrase.
                if (authCodeMessage == true) {
                    loadNativeBanner(true);
                } else {
                    loadNativeBanner(false);
                }
            } else if ("5".equals(adType) == true) {
                showCashBanner();
            } else if ("6".equals(adType) == true || "7".equals(adType) == true) {
                if (authCodeMessage == true) {
                    loadSspAd("NATIVE2");
                } else {
                    loadSspAd("NATIVE");
                }
            } else if ("90".equals(adType) == true) {
                showAdLink(adImageUrl, adLinkUrl);
            } else if ("8".equals(adType) == true) {
                if (authCodeMessage == true) {
                    loadSspAd2("NATIVE2");
                } else {
                    loadSspAd2("NATIVE");
                }
            } else if ("1".equals(adType) || "3".equals(adType) || "4".equals(adType)) {
                loadSspAd("NATIVE");
            }
        } catch (Exception ignored) {
        }
    }

    private AdItem currentAdItem;

    /**
     * Hides every ad container except adRootLayout, cashBannerLayout and the native banner views.
     * Each successful loader calls it first and then shows its own container, so only one ad slot
     * is visible at a time.
     */
    private void hideAllAdViews() {
        try {
            if (adClickLayout != null) adClickLayout.setVisibility(View.GONE);
            if (ssp2Layout != null) ssp2Layout.setVisibility(View.GONE);
            if (ssp1Layout != null) ssp1Layout.setVisibility(View.GONE);
            if (nativeLayout1 != null) nativeLayout1.setVisibility(View.GONE);
            if (nativeLayout3 != null) nativeLayout3.setVisibility(View.GONE);
            if (nativeLayout4 != null) nativeLayout4.setVisibility(View.GONE);
            if (bottomAdLayout != null) bottomAdLayout.setVisibility(View.GONE);
        } catch (Exception e) {
        }
    }

    /**
     * Requests a native banner, using the SMS view and binder when smsType is true and the
     * standard ones otherwise. Without a network connection it hides the ad root and returns
     * without calling showNextAd, so the waterfall stops there.
     */
    private void loadNativeBanner(boolean smsType) {
        try {
            if (PhoneUtils.isNetworkConnected(appContext) == false) {
                if (adRootLayout != null) {
                    adRootLayout.setVisibility(View.GONE);
                }
                return;
            }
        } catch (Exception ignored) {
        }
        try {
            DebugLog.logWithLevel("WHO_AD_LOG_ONNURI", "REQ_AD", 3);
            String adUnitId = AdConstants.UNIT_ID_SMS;

            if (smsType) {
                // Looks the view up in the overlay, so this must run after showPopupView has
                // inflated popupView.
                nativeBannerSmsView = popupView.findViewById(ResourceIds.resIdZd);

                // On failure the listener hides the ad root and advances the waterfall. On success
                // it shows the ad, calls hideAllAdViews and only then shows ssp1Layout. If the
                // order were reversed, hideAllAdViews would hide ssp1Layout again.
                nativeAdView = new NativeAdView(this, adUnitId, new AdLoadListener() {
                    @Override
                    public void onFailed(AdError2 adError, int duration) {
                        DebugLog.logWithLevel("WHO_AD_LOG_ONNURI", "REQ_FAILE" + adError.getMessage(), 3);
                        if (adRootLayout != null) {
                            adRootLayout.setVisibility(View.GONE);
                        }
                        showNextAd();
                        try { AnalyticsLogger.logEvent(appContext, "AD_SMS_ONURI_FAILE"); } catch (Exception ignored) {}
                    }

                    @Override
                    public void onLoaded() {
                        DebugLog.logWithLevel("WHO_AD_LOG_ONNURI", "REQ_SUC", 3);
                        nativeAdView.showAd();
                        if (nativeBannerSmsView != null) {
                            nativeBannerSmsView.setVisibility(View.VISIBLE);
                        }
                        hideAllAdViews();
                        if (ssp1Layout != null) {
                            ssp1Layout.setVisibility(View.VISIBLE);
                        }
                        if (adRootLayout != null) {
                            adRootLayout.setVisibility(View.VISIBLE);
                        }
                        adLoaded = true;
                        try { AnalyticsLogger.logEvent(appContext, "AD_SMS_ONURI_LOAD"); } catch (Exception ignored) {}
                    }
                });

                // Maps each native asset to a view id inside nativeBannerSmsView. The binder must
                // be set before loadAd below.
                nativeAdView.setNativeViewBinder(new ViewBinder.Builder(nativeBannerSmsView)
                        .setMainImageId(ResourceIds.resIdLowerJ)
                        .setTitleId(ResourceIds.firstText)
                        .setTextId(ResourceIds.secondText)
                        .setRatingId(ResourceIds.resIdLowerSl)
                        .setIconId(ResourceIds.logoImage)
                        .ctaViewId(ResourceIds.actionButton)
                        .setMediaViewId(ResourceIds.resIdFl)
                        .build());
            } else {
                nativeBannerView = popupView.findViewById(ResourceIds.resIdYd);

                // Same listener pattern as the SMS branch, except that success reveals ssp2Layout.
                nativeAdView = new NativeAdView(this, adUnitId, new AdLoadListener() {
                    @Override
                    public void onFailed(AdError2 adError, int duration) {
                        DebugLog.logWithLevel("WHO_AD_LOG_ONNURI", "REQ_FAILE" + adError.getMessage(), 3);
                        if (adRootLayout != null) {
                            adRootLayout.setVisibility(View.GONE);
                        }
                        showNextAd();
                        try { AnalyticsLogger.logEvent(appContext, "AD_SMS_ONURI_FAILE"); } catch (Exception ignored) {}
                    }

                    @Override
                    public void onLoaded() {
                        DebugLog.logWithLevel("WHO_AD_LOG_ONNURI", "REQ_SUC", 3);
                        nativeAdView.showAd();
                        if (nativeBannerView != null) {
                            nativeBannerView.setVisibility(View.VISIBLE);
                        }
                        hideAllAdViews();
                        if (ssp2Layout != null) {
                            ssp2Layout.setVisibility(View.VISIBLE);
                        }
                        if (adRootLayout != null) {
                            adRootLayout.setVisibility(View.VISIBLE);
                        }
                        adLoaded = true;
                        try { AnalyticsLogger.logEvent(appContext, "AD_SMS_ONURI_LOAD"); } catch (Exception ignored) {}
                    }
                });

                // Same asset mapping, but onto ids inside nativeBannerView.
                nativeAdView.setNativeViewBinder(new ViewBinder.Builder(nativeBannerView)
                        .setMainImageId(ResourceIds.resIdLowerRl)
                        .setTitleId(ResourceIds.resIdOl)
                        .setTextId(ResourceIds.resIdPl)
                        .setRatingId(ResourceIds.onnuriRating)
                        .setIconId(ResourceIds.resIdLowerSl)
                        .ctaViewId(ResourceIds.resIdLowerFe)
                        .setMediaViewId(ResourceIds.resIdFl)
                        .build());

            }

            // Lists the assets a creative must supply. The request is sent only after the view,
            // listener and binder have all been set up.
            nativeAdView.setRequiredAsset(new NativeAsset[]{NativeAsset.TITLE, NativeAsset.CTATEXT, NativeAsset.ICON, NativeAsset.MAINIMAGE, NativeAsset.DESC});
            nativeAdView.setTestMode(false);
            nativeAdView.loadAd();

        } catch (Exception e) {
            // A setup exception counts as a failed slot and advances the waterfall. The request
            // event below is skipped in that case.
            logAd("온누리DMC 광고 호출 실패");
            showNextAd();
            return;
        }
        try { AnalyticsLogger.logEvent(appContext, "AD_SMS_ONURI_REQ"); } catch (Exception ignored) {}
    }

    /**
     * Configures the first SSP slot with view binders for three ad networks and requests an ad.
     * Load failure advances the waterfall, and a click logs events and closes the whole popup. A
     * setup exception returns without advancing, so the waterfall stops at this slot. The adType
     * argument does not change what is requested.
     */
    private void loadSspAd(String adType) {

        try {
            // ssp1Ad comes from showPopupView. If it is null here, the NullPointerException goes
            // to the catch below, which returns without advancing.
            ssp1Ad.setPlacementId(AdConstants.SMS_SSP_PLACEMENT_ID);

            AdPopcornSSPViewBinder adPopcornSSPViewBinder = new AdPopcornSSPViewBinder.Builder(ResourceIds.resIdLowerOl, LayoutIds.k).iconImageViewId(ResourceIds.resIdLowerJl).descViewId(ResourceIds.resIdLowerIl).mainImageViewId(ResourceIds.resIdLowerKl).titleViewId(ResourceIds.resIdLowerNl).callToActionId(ResourceIds.resIdLowerHl).build();
            ssp1Ad.setAdPopcornSSPViewBinder(adPopcornSSPViewBinder);
            // Binder for the NAM creative layout. It is only used when the SSP serves an ad from
            // that network.
            NAMViewBinder namViewBinder = new NAMViewBinder.Builder(ResourceIds.resIdLowerP, ResourceIds.resIdLowerO, LayoutIds.m, true).assetContainerViewId(ResourceIds.resIdEl).adChoicesViewId(ResourceIds.resIdAl).advertiserViewId(ResourceIds.resIdLowerWl).bodyViewId(ResourceIds.resIdLowerYl).iconViewId(ResourceIds.resIdLowerXl).mediaViewId(ResourceIds.resIdCl).titleViewId(ResourceIds.resIdBl).callToActionButtonViewId(ResourceIds.resIdLowerZl).socialContextViewId(ResourceIds.resIdDl).activateObservingOnBackground(true).build();
            ssp1Ad.setNamViewBinder(namViewBinder);

            // Binder for the Coupang creative layout, built the same way as the NAM binder.
            CoupangViewBinder coupangViewBinder = new CoupangViewBinder.Builder(ResourceIds.resIdLowerL, LayoutIds.h).optOutViewId(ResourceIds.resIdHl).deliverViewId(ResourceIds.resIdLowerM).logoViewId(ResourceIds.resIdLowerUl).callToActionViewId(ResourceIds.resIdLowerK).mainImageViewId(ResourceIds.resIdLowerVl).priceViewId(ResourceIds.resIdIl).ratingViewId(ResourceIds.resIdJl).titleViewId(ResourceIds.resIdQl).build();
            ssp1Ad.setCoupangViewBinder(coupangViewBinder);

            ssp1Ad.setNativeAdEventCallbackListener(new INativeAdEventCallbackListener() {
                @Override
                public void onNativeAdLoadSuccess() {
                    String adName = "LOAD_SUCC";
                    try {
                        // Records which network filled the slot, using 99 when the ad object is
                        // gone. onImpression and onClicked reuse this value for their event names.
                        adNetwork = ssp1Ad != null ? ssp1Ad.getCurrentNetwork() : 99;
                        adName = "LOAD_SUCC_" + adNetwork;
                        if (adNetwork == 0) {
                            adName += "_ADPOPCORN";
                            AnalyticsLogger.logEvent(NewPopupSmsService.this, "AD_SMS_SSP_LOAD_ADPOPCORN");
                        } else if (adNetwork == 22) {
                            adName += "_NAM";
                            AnalyticsLogger.logEvent(NewPopupSmsService.this, "AD_SMS_SSP_LOAD_NAM");
                        } else if (adNetwork == 25) {
                            adName += "_Coup";
                            AnalyticsLogger.logEvent(NewPopupSmsService.this, "AD_SMS_SSP_LOAD_COUP");
                        } else {
                            adName = "_UNKOWNAD";
                        }
                    } catch (Exception ignored) {
                    }

                    DebugLog.logWithLevel("WHO_AD_LOG_SSP", adName, 3);

                    if (adRootLayout != null) {
                        adRootLayout.setVisibility(View.VISIBLE);
                    }
                    // Hides all other ad containers first, then shows nativeLayout1 where the
                    // first SSP ad is drawn.
                    hideAllAdViews();
                    if (nativeLayout1 != null) {
                        nativeLayout1.setVisibility(View.VISIBLE);
                    }

                    AnalyticsLogger.logEvent(NewPopupSmsService.this, "AD_SMS_SSP_LOAD");
                }

                @Override
                public void onNativeAdLoadFailed(SSPErrorCode sspErrorCode) {
                    DebugLog.logWithLevel("WHO_LOG_ADPOPCONR", " onNativeAdLoadFailed // " + sspErrorCode.getErrorMessage(), 3);
                    logAd("애드팝콘 광고 호출 실패 - 일반 \n" + sspErrorCode.getErrorMessage());
                    // Advances to the next ad item before logging the failure.
                    showNextAd();

                    AnalyticsLogger.logEvent(NewPopupSmsService.this, "AD_SMS_SSP_FAILE");
                }

                @Override
                public void onImpression() {
                    String adName = "VIEW";
                    try {
                        if (adNetwork == 0) {
                            adName += "_ADPOPCORN";
                            AnalyticsLogger.logEvent(NewPopupSmsService.this, "AD_SMS_SSP_VIEW_ADPOPCORN");
                        } else if (adNetwork == 22) {
                            adName += "_NAM";
                            AnalyticsLogger.logEvent(NewPopupSmsService.this, "AD_SMS_SSP_VIEW_NAM");
                        } else if (adNetwork == 25) {
                            adName += "_Coup";
                            AnalyticsLogger.logEvent(NewPopupSmsService.this, "AD_SMS_SSP_VIEW_COUP");
                        } else {
                            adName = "_UNKOWNAD";
                        }
                    } catch (Exception ignored) {
                    }

                    DebugLog.logWithLevel("WHO_AD_LOG_SSP", adName, 3);
                    try { AnalyticsLogger.logEvent(appContext, "SMS_AD_VIEW"); } catch (Exception ignored) {}
                    try { AnalyticsLogger.logEvent(appContext, "AD_SMS_SSP_VIEW"); } catch (Exception ignored) {}
                }

                @Override
                public void onClicked() {
                    String adName = "VIEW";
                    try {
                        if (adNetwork == 0) {
                            adName += "_ADPOPCORN";
                            AnalyticsLogger.logEvent(NewPopupSmsService.this, "AD_SMS_SSP_CLICK_ADPOPCORN");
                        } else if (adNetwork == 22) {
                            adName += "_NAM";
                            AnalyticsLogger.logEvent(NewPopupSmsService.this, "AD_SMS_SSP_CLICK_NAM");
                        } else if (adNetwork == 25) {
                            adName += "_Coup";
                            AnalyticsLogger.logEvent(NewPopupSmsService.this, "AD_SMS_SSP_CLICK_COUP");
                        } else {
                            adName = "_UNKOWNAD";
                        }
                    } catch (Exception ignored) {
                    }

                    DebugLog.logWithLevel("WHO_AD_LOG_SSP", adName, 3);
                    try { AnalyticsLogger.logEvent(appContext, "SMS_AD_CLICK"); } catch (Exception ignored) {}
                    try { AnalyticsLogger.logEvent(appContext, "AD_SMS_SSP_CLICK"); } catch (Exception ignored) {}
                    // Closing on click removes the overlay and stops the service after the click
                    // has been logged.
                    closePopup();
                }

                @Override
                public void onAdHidden() {
                }
            });

            ssp1Ad.loadAd();
            logAd("애드팝콘 광고 호출 - 일반");
        } catch (Exception e) {
            DebugLog.logWithLevel("WHO_LOGadpopcorn", e.getMessage(), 3);
            return;
        }
        try { AnalyticsLogger.logEvent(appContext, "AD_SMS_SSP_REQ"); } catch (Exception ignored) {}
    }

    // 애드팝콘 후순위 광고
    private void loadSspAd2(String adType) {

        // Configures the second SSP slot with only the AdPopcornSSP binder and shows it in
        // nativeLayout4. Failure advances the waterfall, and a click closes the popup.
        try {
            ssp2Ad.setPlacementId(AdConstants.SMS_SSP2_PLACEMENT_ID);

            AdPopcornSSPViewBinder adPopcornSSPViewBinder = new AdPopcornSSPViewBinder.Builder(ResourceIds.resIdLowerOl, LayoutIds.k).iconImageViewId(ResourceIds.resIdLowerJl).descViewId(ResourceIds.resIdLowerIl).mainImageViewId(ResourceIds.resIdLowerKl).titleViewId(ResourceIds.resIdLowerNl).callToActionId(ResourceIds.resIdLowerHl).build();
            ssp2Ad.setAdPopcornSSPViewBinder(adPopcornSSPViewBinder);

            ssp2Ad.setNativeAdEventCallbackListener(new INativeAdEventCallbackListener() {
                @Override
                public void onNativeAdLoadSuccess() {
                    AnalyticsLogger.logEvent(NewPopupSmsService.this, "AD_SMS_SSP2_LOAD");
                    DebugLog.logWithLevel("WHO_AD_LOG_ADPOPCONR","LOAD_SUCC", 3);
                    if (adRootLayout != null) {
                        adRootLayout.setVisibility(View.VISIBLE);
                    }
                    hideAllAdViews();
                    // Shown only after hideAllAdViews, so this slot replaces whatever other ad was
                    // visible.
                    if (nativeLayout4 != null) {
                        nativeLayout4.setVisibility(View.VISIBLE);
                    }

                    logAd("애드팝콘 후순위 광고 표시 - 일반");
                }

                @Override
                public void onNativeAdLoadFailed(SSPErrorCode sspErrorCode) {
                    DebugLog.logWithLevel("WHO_LOG_ADPOPCONR", " onNativeAdLoadFailed // " + sspErrorCode.getErrorMessage(), 3);
                    logAd("애드팝콘 후순위 광고 호출 실패 - 일반 \n" + sspErrorCode.getErrorMessage());
                    // Advances to the next ad item, as the first SSP slot does.
                    showNextAd();

                    AnalyticsLogger.logEvent(NewPopupSmsService.this, "AD_SMS_SSP2_FAILE");
                }

                @Override
                public void onImpression() {
                    DebugLog.logWithLevel("WHO_LOG_ADPOPCONR","Impress", 3);
                    try { AnalyticsLogger.logEvent(appContext, "SMS_AD_VIEW"); } catch (Exception ignored) {}
                    try { AnalyticsLogger.logEvent(appContext, "AD_SMS_SSP2_VIEW"); } catch (Exception ignored) {}
                }

                @Override
                public void onClicked() {
                    DebugLog.logWithLevel("WHO_LOG_ADPOPCONR","Click", 3);
                    try { AnalyticsLogger.logEvent(appContext, "SMS_AD_CLICK"); } catch (Exception ignored) {}
                    try { AnalyticsLogger.logEvent(appContext, "AD_SMS_SSP2_CLICK"); } catch (Exception ignored) {}
                    closePopup();
                }

                @Override
                public void onAdHidden() {
                }
            });

            ssp2Ad.loadAd();
            logAd("애드팝콘 후순위 광고 호출 - 일반");
        } catch (Exception e) {
            DebugLog.logWithLevel("WHO_LOGadpopcorn", e.getMessage(), 3);
            return;
        }
        try { AnalyticsLogger.logEvent(appContext, "AD_SMS_SSP2_REQ"); } catch (Exception ignored) {}
    }

    // 자사 이미지 광고 로드
    private class AdImageLoadTask extends AsyncTask<String, Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(String... imageUrls) {
            HttpURLConnection connection = null;
            InputStream is = null;
            try {
                String imageUrl = imageUrls[0];
                // Replaces every Unicode space separator with %20 so that URL accepts it. For
                // example "img/a b.png" becomes "img/a%20b.png".
                imageUrl = imageUrl.replaceAll("\\p{Z}","%20");
                URL url = new URL(imageUrl);
                connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                is = connection.getInputStream();
                // decodeStream returns null for data it cannot decode, which fails like a failed
                // download.
                adBitmap = BitmapFactory.decodeStream(is);
                if (adBitmap == null) {
                    throw new IOException("decode failed");
                }
            } catch (IOException e) {
                e.printStackTrace();
                // doInBackground is not on the main thread, so the waterfall step is posted to
                // mainHandler instead of being called here.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showNextAd();
                    }
                });
                AdLogger.logAdEvent(appContext, adId, AdLogger.TYPE_FAIL);
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (Exception ignored) {
                    }
                }
                if (connection != null) {
                    try {
                        connection.disconnect();
                    } catch (Exception ignored) {
                    }
                }
            }
            // Returns the field, which onPostExecute reads again directly. After a failure it is
            // null unless an earlier load had set it.
            return adBitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            boolean failed = false;
            try {
                if ((adRootLayout != null) && (adClickLayout != null) && (adImageView != null) && (adBitmap != null)) {
                    hideAllAdViews();
                    adRootLayout.setVisibility(View.VISIBLE);
                    adClickLayout.setVisibility(View.VISIBLE);

                    try {
                        // Switches the image view to a software layer before the bitmap is set.
                        // Failure to switch is ignored and the bitmap is still shown.
                        adImageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    } catch (Exception ignored) {
                    }

                    adImageView.setImageBitmap(adBitmap);
                }
            } catch (Exception ignored) {
                failed = true;
                showNextAd();
                AdLogger.logAdEvent(appContext, adId, AdLogger.TYPE_FAIL);
            } finally {
                if ((adBitmap != null) && (failed == false)) {
                    AdLogger.logAdEvent(appContext, adId, AdLogger.TYPE_VIEW);
                    // SMS 광고
                    try { AnalyticsLogger.logEvents(appContext, "AD_VIEW_SMS_INNER", "AD_VIEW_SMS_INNER"); } catch (Exception ignored) {}
                }
            }
        }
    }

    /**
     * The image is loaded from imageUrl, and a tap opens linkUrl as a URI. If either is empty,
     * the next ad is tried.
     */
    private void showAdLink(final String imageUrl, final String linkUrl) {
        try {
            if ((AppUtils.isNotEmpty(imageUrl) == false) || (AppUtils.isNotEmpty(linkUrl) == false)) {
                showNextAd();
                return;
            }
            // The click listener is attached before the download starts, so the slot is clickable
            // as soon as onPostExecute makes it visible.
            adClickLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AdLogger.logAdEvent(appContext, adId, AdLogger.TYPE_CLICK);
                    // SMS 광고
                    try { AnalyticsLogger.logEvents(appContext, "AD_CLICK_SMS_INNER", "AD_CLICK_SMS_INNER"); } catch (Exception ignored) {}
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(linkUrl));
                    // The activity is started from a service context, which is why
                    // FLAG_ACTIVITY_NEW_TASK is added. The popup is then closed.
                    startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    closePopup();
                }
            });
            // Each call starts a new task. The result is written to adBitmap and shown on the main
            // thread in onPostExecute.
            imageLoadTask = new AdImageLoadTask();
            imageLoadTask.execute(imageUrl);
        } catch (Exception e) {
            showNextAd();
            return;
        }

    }

    /**
     * Shows the cash banner. The ad root is made visible first. The icon and layout appear only
     * when a banner entry exists for CASH_BANNER_ID. The click listener is attached whenever the
     * layout exists. An exception advances the waterfall.
     */
    private void showCashBanner()
    {

        try
        {
            if (adRootLayout != null)
            {
                adRootLayout.setVisibility(View.VISIBLE);
            }

            if (cashBannerLayout != null){

                BannerInfo resAdInfo = AdConstants.getBannerInfo(AdConstants.CASH_BANNER_ID);

                if (resAdInfo != null)
                {
                    // The banner name is kept in popupTypeCode and sent with the view event logged
                    // below.
                    popupTypeCode = resAdInfo.name;
                    cashBannerIcon.setImageResource(resAdInfo.imageRes);
                    cashBannerLayout.setVisibility(View.VISIBLE);
                    try { AnalyticsLogger.logPopupEvent(appContext, "SMSPOPUP_VIEW", popupTypeCode); } catch (Exception ignored) {}
                }
                cashBannerLayout.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {

                        Intent intent = new Intent(NewPopupSmsService.this, WhoIntroActivity.class);
                        // Opens the intro activity in a new, cleared task, then closes the popup
                        // before logging the click events.
                        intent.addFlags((Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                        startActivity(intent);
                        closePopup();
                        try { AnalyticsLogger.logEvent(NewPopupSmsService.this, "CASHBTN_CLICK_POP_SMS_BANNDER"); } catch (Exception ignored) {}
                        try { AnalyticsLogger.logEvent(NewPopupSmsService.this, "CASHBTN_USER"); } catch (Exception ignored) {}
                    }
                });
            }

        }
        catch (Exception ignored)
        {
            showNextAd();
        }

    }

    /**
     * Writes to the log only when AppFlags.logEnabled is true.
     */
    private void logAd(String message) {
        try {
            if (AppFlags.logEnabled == true) {
                Log.i("WHO_AD_LOG", message);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Inflates the overlay, binds every view and click handler, adds the window and restores the
     * saved vertical offset. On any exception, failed is set, and the finally block skips the
     * success event. That finally block also runs after the early return in the catch.
     */
    private void showPopupView() {
        boolean failed = false;

        try {
            // A second start while the service is alive replaces the old overlay, so its view is
            // removed from the window before a new one is inflated.
            if (popupView != null) {
                try {
                    ((WindowManager) getSystemService(WINDOW_SERVICE)).removeView(popupView);
                } catch (Exception ignored) {
                }
                popupView = null;
            }
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent because the window manager becomes the parent when addView
            // runs below.
            popupView = layoutInflater.inflate(LayoutIds.E0, null);
            LinearLayout reFixlayout01 = popupView.findViewById(ResourceIds.resIdLowerT6);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            WindowManager display = (WindowManager)appContext.getSystemService(Context.WINDOW_SERVICE);
            display.getDefaultDisplay().getMetrics(displayMetrics);
            int width = displayMetrics.widthPixels;
            LinearLayout.LayoutParams params01 = (LinearLayout.LayoutParams) reFixlayout01.getLayoutParams();
            // Only screens wider than 1440 pixels are narrowed to 360 dp. A width of exactly 1440
            // keeps the layout's own width.
            if (width > 1440) {
                params01.width = AppUtils.dpToPx(appContext, 360);
                reFixlayout01.setLayoutParams(params01);
            }
            adRootLayout = popupView.findViewById(ResourceIds.resIdX2);
            ssp2Layout = popupView.findViewById(ResourceIds.resIdY6);
            ssp1Layout = popupView.findViewById(ResourceIds.resIdX6);
            nativeLayout1 = popupView.findViewById(ResourceIds.resIdLowerI6);
            ssp1Ad = popupView.findViewById (ResourceIds.resIdLowerFl);

            nativeLayout3 = popupView.findViewById(ResourceIds.resIdLowerJ6);
            ssp3Ad = popupView.findViewById(ResourceIds.resIdLowerLl);

            nativeLayout4 = popupView.findViewById(ResourceIds.resIdLowerK6);
            ssp2Ad = popupView.findViewById(ResourceIds.resIdLowerGl);

            bottomAdLayout = popupView.findViewById(ResourceIds.resIdLowerL6);
            ssp4Ad = popupView.findViewById(ResourceIds.resIdLowerMl);

            cashBannerLayout = popupView.findViewById(ResourceIds.resIdLowerN6);
            cashBannerIcon = popupView.findViewById(ResourceIds.resIdLowerX1);

            adClickLayout = popupView.findViewById(ResourceIds.resIdF4);
            adImageView = popupView.findViewById(ResourceIds.resIdLowerI1);

            topDividerView = popupView.findViewById(ResourceIds.resIdD9);
            adsBannerView = popupView.findViewById(ResourceIds.resIdLowerB);
            adViewLayout = popupView.findViewById(ResourceIds.resIdM4);
            // Starts the ad-config request only for users who have not paid. This comes after
            // adRootLayout is bound because requestPushAd does nothing when adRootLayout is null,
            // and the waterfall started from its result uses the ad layouts bound just above.
            if (AppDataStore2.isPaid(this) == false) {
                requestPushAd();
            }
            urlHideLayout = popupView.findViewById(ResourceIds.resIdWc);
            urlShowLayout = popupView.findViewById(ResourceIds.resIdYc);
            plusPrefixLayout = popupView.findViewById(ResourceIds.resIdXc);

            closeLayout = popupView.findViewById(ResourceIds.resIdLowerMa);

            likeCountText = popupView.findViewById(ResourceIds.resIdCd);
            dislikeCountText = popupView.findViewById(ResourceIds.resIdLowerZd);

            likeLabelText = popupView.findViewById(ResourceIds.resIdBd);
            dislikeLabelText = popupView.findViewById(ResourceIds.resIdLowerYd);

            ellipsisText = popupView.findViewById(ResourceIds.resIdDd);
            phoneText = popupView.findViewById(ResourceIds.resIdFd);
            messageText = popupView.findViewById(ResourceIds.resIdGd);
            dateText = popupView.findViewById(ResourceIds.resIdLowerXd);

            reportLayout = popupView.findViewById(ResourceIds.resIdMc);
            blockIconView = popupView.findViewById(ResourceIds.resIdLowerWb);

            smsLayout = popupView.findViewById(ResourceIds.resIdNc);

            titleText = popupView.findViewById(ResourceIds.resIdJa);
            subTitleText = popupView.findViewById(ResourceIds.resIdLowerWa);
            reportIcon1 = popupView.findViewById(ResourceIds.resIdN);
            likeIconView = popupView.findViewById(ResourceIds.resIdIa);
            dislikeIconView = popupView.findViewById(ResourceIds.resIdLowerVa);
            blockLayoutA =  popupView.findViewById(ResourceIds.resIdU2);
            blockLayoutB =  popupView.findViewById(ResourceIds.resIdLowerM8);
            blockText = popupView.findViewById(ResourceIds.resIdLowerFk);

            blockLayoutC =  popupView.findViewById(ResourceIds.resIdLowerO8);
            blockDescText = popupView.findViewById(ResourceIds.resIdLowerHk);

            adInfoLayout =  popupView.findViewById(ResourceIds.resIdW2);
            mainImageLayout =  popupView.findViewById(ResourceIds.resIdY2);
            mainImageView = popupView.findViewById(ResourceIds.resIdL0);

            adTitleText = popupView.findViewById(ResourceIds.resIdLowerZe);
            adDescText = popupView.findViewById(ResourceIds.resIdLowerYe);

            secondImageView = popupView.findViewById(ResourceIds.resIdK0);
            closeLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    closePopup();
                }
            });

            // The number is formatted for display. The raw targetNumber is still used for
            // requests, votes and block points.
            String phone = CommonUtil.formatPhoneDisplay(this,targetNumber);
            phoneText.setText(phone);
            messageText.setText(targetMsg);

            String dateString = CommonUtil.getCurrentDateTimeKorean(this);
            dateText.setText(dateString);

            reportLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // A second tap undoes the first. Saved points are deleted, otherwise a point
                    // is saved, and each method flips pointSaved when it succeeds.
                    if ( pointSaved)
                    {
                        removeBlockPoint();
                    }
                    else
                    {
                        saveBlockPoint();
                    }
                }
            });

            smsLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // isDoubleClick rejects a tap that arrives too soon after the previous one, so
                    // a double tap does not open two SMS screens.
                    if ( AppUtils.isDoubleClick() == true)
                    {
                        return;
                    }
                    PhoneUtils.sendSms(NewPopupSmsService.this,targetNumber);
                    try { AnalyticsLogger.logEvent(NewPopupSmsService.this, "DETAIL_SMS_CLICK"); } catch (Exception ignored) {}
                    closePopup();
                }
            });

            // SMS 좋아요
            likeButtonLayout = popupView.findViewById(ResourceIds.resIdHa);
            // SMS 싫어요
            dislikeButtonLayout = popupView.findViewById(ResourceIds.resIdLowerUa);

            likeButtonLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    if ( AppUtils.isDoubleClick() == true)
                    {
                        return;
                    }
                    try { AnalyticsLogger.logEvent(NewPopupSmsService.this, "FN_L_CLICK_SMSPOPUP"); } catch (Exception ignored) {}
                    // Checks the connection before voting. Returning here means no thread is
                    // started and voteInProgress stays clear.
                    if ( CommonUtil.checkConnectionAndNotify(NewPopupSmsService.this) == false)
                    {
                        return;
                    }

                    if ( alreadyVoted == true)
                    {
                        showAlreadyVotedToast();
                        return;
                    }

                    sendVote("LIKE");
                }

            });

            dislikeButtonLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    if ( AppUtils.isDoubleClick() == true)
                    {
                        return;
                    }

                    try { AnalyticsLogger.logEvent(NewPopupSmsService.this, "FN_DL_CLICK_SMSPOPUP"); } catch (Exception ignored) {}
                    if ( CommonUtil.checkConnectionAndNotify(NewPopupSmsService.this) == false)
                    {
                        return;
                    }

                    if ( alreadyVoted == true)
                    {
                        showAlreadyVotedToast();
                        return;
                    }

                    sendVote("DISLIKE");
                }

            });

            infoDetailLayout = popupView.findViewById(ResourceIds.resIdLowerPa);
            infoDetailLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {

                    // Passes logDate so the detail activity can load the popup log row written by
                    // this service. The popup then closes.
                    Intent intent = new Intent(NewPopupSmsService.this, WhoNewInfoDetailActivity.class);
                    intent.addFlags((Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    intent.putExtra("TARGET_LOG_DATE", logDate);
                    intent.putExtra("TARGET_TYPE", "SMSPOPUP");
                    startActivity(intent);

                    closePopup();
                }
            });
            if (targetUrlFlag == true)
            {
                urlHideLayout.setVisibility(View.GONE);
                urlShowLayout.setVisibility(View.VISIBLE);
            }
            // A number beginning with "+" or "00" shows the international-prefix notice.
            if ((targetNumber.startsWith("+") == true) || (targetNumber.startsWith("00") == true))
            {
                plusPrefixLayout.setVisibility(View.VISIBLE);
            }
            // 팝업 버튼 변경

            ImageView freeImage =  popupView.findViewById(ResourceIds.resIdVc);

            // Paid users see a different button image. The intro click handler below is the same
            // for both.
            if (AppDataStore2.isPaid(this)) {
                freeImage.setImageResource(DrawableIds.Q2);
            }
            introLayout = popupView.findViewById(ResourceIds.resIdA);
            introLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    Intent intent = new Intent(NewPopupSmsService.this, WhoIntroActivity.class);
                    intent.addFlags((Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    startActivity(intent);
                    closePopup();

                    try { AnalyticsLogger.logEvent(NewPopupSmsService.this, "CASHBTN_CLICK_POP_BTN_SMS"); } catch (Exception ignored) {}
                    try { AnalyticsLogger.logEvent(NewPopupSmsService.this, "CASHBTN_USER"); } catch (Exception ignored) {}
                }
            });
            searchLayout = popupView.findViewById(ResourceIds.resIdLowerJa);
            searchText = popupView.findViewById(ResourceIds.resIdLowerUi);
            searchLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Guards against double taps and no connection before the report is toggled
                    // through submitOpinion.
                    if ( AppUtils.isDoubleClick() == true)
                    {
                        return;
                    }
                    if ( CommonUtil.checkConnectionAndNotify(appContext) == false)
                    {
                        return;
                    }
                    submitOpinion();
                }
            });
            // 팝업 드래그 이동
            popupView.setOnTouchListener(new View.OnTouchListener()
            {
                @Override
                public boolean onTouch( View v, MotionEvent event)
                {
                    int action = event.getAction();
                    event.getRawX();
                    // Raw Y is in screen coordinates, so it stays consistent while the window
                    // itself moves under the finger.
                    int yValue = (int)event.getRawY();

                    if (action == MotionEvent.ACTION_DOWN)
                    {
                        firstY = yValue;
                        CommonUtil.noOp("NEW_WHOPOPUP", "NewPopupCallService firstY : " + firstY);
                    }
                    else if (action == MotionEvent.ACTION_UP)
                    {
                        // The window's current offset becomes the base for the next drag.
                        prevY = windowParams.y;

                        CommonUtil.noOp("NEW_WHOPOPUP", "NewPopupCallService ACTION_UP params.y : " + windowParams.y);

                        // A release within 10 pixels of the press counts as a tap and only goes
                        // through the double-click check. The method returns true either way.
                        if (Math.abs(lastY - firstY) <= 10)
                        {
                            if ( AppUtils.isDoubleClick() == true)
                            {
                                return true;
                            }
                        }
                    }
                    else if (action == MotionEvent.ACTION_MOVE)
                    {
                        lastY = yValue;

                        // New offset = finger travel + base offset. With prevY 300, firstY 500 and
                        // lastY 560 the window moves to 360. A negative result is clamped to 0. A
                        // value above screenHeight, such as 2500 with screenHeight 2340, is set to
                        // 2290.
                        int moveY = (lastY - firstY) + prevY;
                        if (moveY < 0)
                        {
                            moveY = 0;
                        }
                        else if (moveY > screenHeight)
                        {
                            moveY = screenHeight - 50;
                        }

                        // While prevY is still 0, the first move only seeds the base offset, from
                        // the computed value or from the window's existing y. The window starts
                        // moving on the following event.
                        if (prevY != 0)
                        {
                            setMovePosition(moveY);
                        }
                        else
                        {
                            if (windowParams.y == 0)
                            {
                                prevY = moveY;
                            }
                            else{
                                prevY = windowParams.y;
                            }

                            CommonUtil.noOp("NEW_WHOPOPUP", "NewPopupCallService ACTION_MOVE params.y : " + windowParams.y);
                        }

                        CommonUtil.noOp("NEW_WHOPOPUP", "NewPopupCallService ACTION_MOVE lastY : " + lastY + ", prevY : " + prevY);
                        CommonUtil.noOp("NEW_WHOPOPUP", "NewPopupCallService ACTION_MOVE MOVE = xValue : 0, yValue : " + moveY);
                    }
                    // Returning true consumes every touch on the overlay, so the views below it do
                    // not receive these events.
                    return true;
                }

            });

            try
            {
                int layoutFlag;

                // From Android O, overlay windows must use TYPE_APPLICATION_OVERLAY. Older
                // versions use TYPE_SYSTEM_ERROR.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    layoutFlag = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                else
                    layoutFlag = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;

                // FLAG_NOT_FOCUSABLE and FLAG_NOT_TOUCH_MODAL let the keyboard and touches outside
                // the card reach the app underneath. The full-size width and height passed here
                // are overridden just below.
                windowParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, layoutFlag, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, PixelFormat.TRANSLUCENT);
                // Top gravity with WRAP_CONTENT height makes windowParams.y a distance from the
                // top of the screen, which is what setMovePosition sets.
                windowParams.gravity = Gravity.TOP;
                windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

                windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
                windowManager.addView(popupView, windowParams);

                // Restores the saved offset, with an empty value read as "0". A negative value
                // falls back to 550. If the text is not a number, parseInt throws and the window
                // stays at offset 0.
                String oldLabel = AppUtils.zeroIfEmpty(AppDataStore2.getStoredLabel(this));
                CommonUtil.noOp("NEW_WHOPOPUP", "NewPopupCallService POS_Y" + oldLabel);

                int oldY = Integer.parseInt(oldLabel);
                if (oldY < 0)
                {
                    setMovePosition(550);
                }
                else
                {
                    setMovePosition(oldY);
                }
            }
            catch (Exception e)
            {
            }
            // 문자 내용이 잘리면 상세보기 버튼 표시
            if (messageText.onPreDraw()) {
                // After the first layout, checks whether the message's last line was cut off. Only
                // then does the detail button appear. The listener removes itself so the check
                // runs once.
                messageText.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        int y = messageText.getLayout().getEllipsisCount(messageText.getLayout().getLineCount() - 1);
                        CommonUtil.noOp("WHO_SMSP", "CHK_Ellipsis : " + y);
                        if (y > 0) {
                            infoDetailLayout.setVisibility(View.VISIBLE);
                        }
                        messageText.getViewTreeObserver().removeOnPreDrawListener(this);
                        return true;
                    }
                });
            }

        }
        catch (Exception e)
        {
            // Marks the failure so the finally block skips the success event. The overlay may
            // already have been added before the exception.
            failed = true;
            CommonUtil.noOp("WHO_CALLP", "NewPopupCallService View Failure");
            return;
        }
        finally
        {
            // Runs both after a normal finish and after the catch's return. FN_SHOWP_S is logged
            // only when nothing threw.
            if (failed == false)
            {
                CommonUtil.noOp("WHO_CALLP", "NewPopupCallService View OK");

                try { AnalyticsLogger.logEvent(this, "FN_SHOWP_S"); } catch (Exception ignored) {}
            }
        }
    }

    // 드래그 이동
    private void setMovePosition(int yValue)
    {
        // Moves the window and records the new offset in labelRow. If windowParams or
        // windowManager is null because the window was never added, the first line throws, and
        // neither the window nor the label changes.
        try
        {
            windowParams.y = yValue;
            windowManager.updateViewLayout(popupView, windowParams);
            labelRow.label = Integer.toString(yValue);
            DebugLog.logWithLevel("WHO_LOG", "setMovePosition params.y : " + yValue, 1);
        }
        catch (Exception ignored)
        {
        }
    }

    private void removeBlockPoint()
    {
        try
        {
            // Uses the shared connection, so this fails once releaseResources has closed it.
            PointBlockDao pointBlockDao = new PointBlockDao(database);

            PointItem item = new PointItem();

            item.number = targetNumber;
            item.text = targetMsg;
            item.date = logDate;

            // Deletes the point that matches the number, message text and logDate set below. The
            // flag, icon and toast change only if the delete does not throw.
            pointBlockDao.delete(item);

            pointSaved = false;

            blockIconView.setImageResource(DrawableIds.c3);

            AppUtils.showLongToast(this, resources.getString(ResourceIds2.d7));
        }
        catch (Exception ignored)
        {
        }
    }

    private void saveBlockPoint()
    {
        try
        {
            PointBlockDao pointBlockDao = new PointBlockDao(database);

            PointItem item = new PointItem();

            item.number = targetNumber;
            item.text = targetMsg;
            item.date = logDate;
            // Looks up a contact name for the number so the stored point carries it. Deletion does
            // not set a name.
            item.name =  CommonUtil.getContactNameByPhone(this,item.number);

            // Inserts the point. The flag, icon and toast that follow run only if the insert does
            // not throw.
            pointBlockDao.insert(item);

            pointSaved = true;

            blockIconView.setImageResource(DrawableIds.d3);

            AppUtils.showLongToast(this, resources.getString(ResourceIds2.c7));
        }
        catch (Exception ignored)
        {
        }
    }

    private void showAlreadyVotedToast()
    {
        AppUtils.showLongToast(this, resources.getString(ResourceIds2.S7));
    }

    /**
     * Removes the overlay, then stops the service, which leads to onDestroy. popupView is nulled
     * first so onDestroy does not try to remove the same view again.
     */
    private void closePopup()
    {
        try
        {
            if (popupView != null)
            {
                WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
                wm.removeView(popupView);
                popupView = null;
            }
        }
        catch (Exception ignored)
        {
        }

        try
        { stopService(new Intent(appContext, NewPopupSmsService.class)); }
        catch (Exception ignored) { }

        // Detaches the ad observer here as well. onDestroy repeats this, and both places check
        // adsViewModel for null.
        try {
            if (adsViewModel != null) {
                adsViewModel.getDataResultJava().removeObserver(adLoadObserver);
            }
        } catch (Exception ignored) {}
    }

    private PushAdThread pushAdThread = null;

    /**
     * Starts the ad-config thread with type "4", but only when adRootLayout is bound. Without that
     * view there is nowhere to show an ad, and no waterfall starts.
     */
    private void requestPushAd()
    {
        CommonUtil.noOp("WHO_SMS_POPUP", "callAd");

        try
        {
            if (adRootLayout != null)
            {
                CommonUtil.noOp("WHO_SMS_POPUP", "PushADServiceClass call");
                pushAdThread = new PushAdThread("4");
                pushAdThread.start();
            }
        }
        catch (Exception ignored)
        {
        }

    }

    class PushAdThread extends Thread {

        private AdItem item;
        private String viewSet;
        private boolean failed = false;
        private String adType;

        public PushAdThread(String adType) {

            this.adType = adType;
        }

        /**
         * Fetches the ad configuration off the main thread. A null reply throws on
         * item.serviceName and is treated like any other exception. The finally block always posts
         * one runnable that either parses the default ad list or hands the reply to onPushAdInfo.
         */
        @Override
        public void run() {

            AdApiClient api = new AdApiClient();

            try {
                item = api.fetchAdInfo(ServerConfig.buildRegionInfo(CommonUtil.getCountryCode(appContext)), adType, "00000000002");

                CommonUtil.noOp("WHO_SMS_POPUP", "PushADServiceClass RES_ID " + item.serviceName);

                // Only a reply whose service name and result code both match is logged as a usable
                // ad set. onPushAdInfo repeats the same check before taking the list.
                if ("ResADService".equals(item.serviceName) && "SG10001".equals(item.resultCode)) {

                    CommonUtil.noOp("WHO_SMS_POPUP", "PushADServiceClass AD_VIEW_SET " + item.result);

                    viewSet = item.result;
                }

            } catch (Exception e) {
                DebugLog.logWithLevel("WHO_LOG", e.toString(), 3);

                failed = true;

            } finally {

                mainHandler.post(new Runnable() {

                    @Override
                    public void run() {

                        try {

                            // On any exception the built-in DEFAULT_AD_SET is parsed instead, so
                            // the waterfall still starts when the config request fails.
                            if (failed == true) {
                                // 광고 설정 조회 실패 시 기본 광고 목록 사용
                                viewSet = AdConstants.DEFAULT_AD_SET;
                                parseAdList(viewSet);
                            } else {
                                // A reply that arrived without an exception is passed on even when
                                // its codes do not match. onPushAdInfo then copies its ad fields
                                // and parses the unchanged adSetValue.
                                if (item != null) {
                                    onPushAdInfo(item);
                                }
                            }

                        } catch (Exception e) {
                            DebugLog.logWithLevel("WHO_LOG", e.toString(), 3);
                        }
                    }
                });
            }
        }
    }

    // 인증번호/승인번호가 포함된 문자인지 확인
    private boolean isAuthCodeMessage(String msg) {
        // A null or empty message returns false. Otherwise this is a plain substring test, so
        // either phrase anywhere in the body marks the message, and showNextAd then picks the
        // SMS-specific layouts.
        try {
            if (AppUtils.isNotEmpty(msg) == true ) {

                if (msg.contains("인증번호")) {
                    return true;
                } else if (msg.contains("승인번호")) {
                    return true;
                } else {
                    return false;
                }
            }
        } catch(Exception ignored) {
        }
        return false;
    }

}
