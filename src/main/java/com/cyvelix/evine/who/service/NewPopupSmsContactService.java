/*
 * Runs as a started service that, for one incoming text message, draws a draggable overlay card
 * with the sender, message and time, plus buttons to reply, call, keep the message as a point item
 * and open the intro screen. onStartCommand reads the number and text from the intent, writes a
 * popup log record, checks whether the message is already kept, and then builds the window in
 * showPopupView. For unpaid users a worker thread fetches an ad set and posts it back through the
 * main-thread handler. There parseAdList turns it into a queue, and loadNextAd walks that queue as
 * a waterfall: each loader either shows its own layout or calls loadNextAd on failure. The
 * window's Y position goes into the settings row during placement and dragging, and that row is
 * saved when the service is destroyed; closing buttons and ad clicks go through closePopup, which
 * removes the window and stops the service.
 */
package com.cyvelix.evine.who.service;

import ads.nativead.AdError2;
import ads.nativead.AdLoadListener;
import ads.nativead.NativeAsset;
import ads.nativead.ViewBinder;

import app.adresult.AdLoadResult;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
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
import java.net.URL;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

import ads.bridge.NativeAdView;

import app.core.AdConstants;
import app.core.AnalyticsLogger;
import app.core.AppDataStore2;
import app.core.AppFlags;
import app.core.CommonUtil;

import app.dao.PopupLogDao;

import app.db.WhoDatabaseHelper;

import app.config.ServerConfig;

import app.model.CallRecord;

import app.init.LogFlushThread;

import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;

import app.util2.AppUtils;
import app.util2.DebugLog;
import app.util2.PhoneUtils;

import app.ad.AdApiClient;
import app.adinfo.AdItem;
import app.banner.BannerInfo;
import spamPerCountView.LabelTable;
import spamPerCountView.PointBlockDao;
import spamPerTextB.LabelRow;
import spamPerTextB.PointItem;
import app.adlog.AdLogger;

/**
 * 팝업 서비스 클래스
 * */
public class NewPopupSmsContactService extends Service implements LifecycleOwner {


    // 광고 정보 받기 쓰레드
    class PushAdThread extends Thread {

        /**
         * Request id sent with the ad query; requestAd passes "3", which is the only value this
         * code passes.
         */
        private String pushRequestId = "";
        /**
         * Set from a successful reply, but the posted runnable parses it only on the failure path,
         * where it is first replaced by the default ad set.
         */
        private String adViewSet = "";
        private AdItem currentAdInfo = null;
        /**
         * Set when the fetch or the reply checks throw, so the posted runnable parses the built-in
         * default set instead of applying the reply.
         */
        private boolean requestFailed = false;

        public PushAdThread(String resId) {

            pushRequestId = resId;

        }

        public void run() {

            // Runs on its own thread because the fetch is network I/O; nothing is applied here,
            // and the result goes to the handler in finally so views are touched only on the
            // thread that created the handler in onCreate.
            AdApiClient requestClient = new AdApiClient();

            try {

                // Region info comes from the device's country code. If this returns null, the log
                // call on the next line throws, and the catch sends it down the default-set path
                // like a network error.
                currentAdInfo = requestClient.fetchAdInfo(ServerConfig.buildRegionInfo(CommonUtil.getCountryCode(appContext)), pushRequestId, "00000000002");

                CommonUtil.noOp("WHO_SMS_POPUP", "PushADServiceClass RES_ID " + currentAdInfo.serviceName);

                // Only this service name paired with this result code counts as a usable reply.
                // Any other reply leaves adViewSet empty but currentAdInfo set, so applyAdInfo
                // still runs and makes its own check.
                if ("ResADService".equals(currentAdInfo.serviceName) && "SG10001".equals(currentAdInfo.resultCode)) {

                    CommonUtil.noOp("WHO_SMS_POPUP", "PushADServiceClass AD_VIEW_SET " + currentAdInfo.result);
                    adViewSet = currentAdInfo.result;

                }

            } catch (Exception io) {

                DebugLog.logWithLevel("WHO_LOG", io.toString(), 3);
                requestFailed = true;

            } finally {

                // Posted from finally, so one follow-up runs on the handler's thread whether the
                // fetch succeeded or threw.
                handler.post(new Runnable() {
                    public void run() {

                        try {

                            // Failure path parses the default set so the popup still tries ads.
                            // Success path hands the reply to applyAdInfo, which stores the
                            // tracking id and URLs before parsing.
                            if(requestFailed) {

                                adViewSet = AdConstants.DEFAULT_AD_SET;
                                parseAdList(adViewSet);

                            } else {

                                if(currentAdInfo != null) {

                                    applyAdInfo(currentAdInfo);

                                }

                            }
                        }
                        catch (Exception io) {

                            DebugLog.logWithLevel("WHO_LOG", io.toString(), 3);

                        }
                    }
                });

            }
        }
    }

    // 광고를 불러오는 Task
    private class PopupImageLoadTask extends AsyncTask<String, Void, Bitmap> {

        /**
         * 백그라운드 작업 핸들링 (광고 이미지 다운로드)
         * @param urls
         * @return
         * */
        @Override
        protected Bitmap doInBackground(String... urls) {


            // Only the first argument is read; openTargetUrl starts the task with the single ad
            // image URL.
            String urlImg = urls[0];

            HttpsURLConnection connection = null;
            InputStream inputStream = null;

            try {

                // Every Unicode separator character, such as a plain space, becomes %20 so the URL
                // can be built and opened; for example "a b.png" turns into "a%20b.png".
                urlImg = urlImg.replaceAll("\\p{Z}", "%20");

                URL url = new URL(urlImg);

                // The cast needs an https address. An http URL yields another connection class, so
                // the ClassCastException is caught below and the waterfall moves on to the next
                // entry.
                connection = (HttpsURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();

                inputStream = connection.getInputStream();

                // 비트맵으로 치환
                adBitmap = BitmapFactory.decodeStream(inputStream);
                // decodeStream returns null for a body that is not an image; throwing here sends
                // that case into the same handling as a failed download.
                if (adBitmap == null) {
                    throw new IOException("decode failed");
                }

            } catch (IOException | ClassCastException e) {

                // This method runs on a worker thread, so the next ad is requested by posting to
                // the handler rather than calling loadNextAd directly. The failure is logged
                // against the current tracking id.
                e.printStackTrace();

                /*
                * 광고 로드가 실패할 경우, 다음 광고 요청
                * */
                handler.post(() -> loadNextAd());
                AdLogger.logAdEvent(appContext, adTrackId, AdLogger.TYPE_FAIL);

            }
            finally {

                // Stream and connection are closed on every path; close errors are ignored because
                // decoding has already finished or failed.
                try {

                    if (inputStream != null) {

                        inputStream.close();

                    }

                    if (connection != null) {

                        connection.disconnect();

                    }

                } catch (Exception ig) {}

            }

            // Returns the shared field, which is null after a failed decode; onPostExecute then
            // shows nothing and logs no view, because the next ad was already requested.
            return adBitmap;

        }

        /**
         * 백그라운드 작업 결과를 처리하는 부분 (광고 출력)
         * @param image
         * */
        protected void onPostExecute(final Bitmap image) {

            // Marks an error while showing the image so the finally block does not count a view
            // for it.
            boolean hasException = false;

            try {

                // Shows the image only when all three views and a bitmap exist. An undecodable
                // body fails in doInBackground like a failed download.
                if (adContainerLayout != null && smsImageContainer != null && smsAdImageView != null && adBitmap != null) {

                    // The other ad layouts are hidden first so that only the image slot is visible
                    // inside the shared container.
                    hideAllAdViews();
                    adContainerLayout.setVisibility(View.VISIBLE);
                    smsImageContainer.setVisibility(View.VISIBLE);

                    // Software rendering is requested for this view. An error here is ignored so
                    // the bitmap is still set on the next line.
                    try { smsAdImageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null); } catch (Exception ig) {}
                    smsAdImageView.setImageBitmap(adBitmap);

                }

            } catch (Exception io) {

                // A display error is handled like a failed load: the next queued ad is requested
                // and a failure event is logged.
                hasException = true;
                loadNextAd();
                AdLogger.logAdEvent(appContext, adTrackId, AdLogger.TYPE_FAIL); // 광고 로드 실패 로그 남기기

            }
            finally {

                // A view event is logged only when a bitmap exists and showing it raised no
                // exception.
                if(adBitmap != null && !hasException) {

                    AdLogger.logAdEvent(appContext, adTrackId, AdLogger.TYPE_VIEW); // 광고 로드 성공 로그 남기기
                    try {

                        AnalyticsLogger.logEventWithLabel(appContext, "AD_VIEW_SMS_INNER", "AD_VIEW_SMS_INNER");

                    } catch (Exception ig) {}

                }

            }
        }
    }

    /**
     * Makes the service a LifecycleOwner. onCreate moves it up to RESUMED and onDestroy moves it
     * down to DESTROYED, so lifecycle-aware components tied to this owner treat the service as
     * active between those two calls.
     */
    private LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);

    /**
     * Created in onCreate on the main thread; the worker thread and the image task post view work
     * through it.
     */
    private Handler handler = null;

    /* 데이터베이스 */
    private WhoDatabaseHelper dbHelper = null;
    /**
     * Database from the helper, shared by the settings table, the popup log and the point items;
     * releaseResources closes it.
     */
    private SQLiteDatabase database = null;
    private LabelTable settingsDao = null; // 환경설정 테이블 Dao
    /**
     * Its label holds the popup's Y position as text. setPopupY updates it and releaseResources
     * saves it.
     */
    private LabelRow popupSettings = null;  // 환경설정 테이블 정보

    private FirebaseAnalytics analytics = null;

    /* 팝업 레이아웃 정보 */
    private View popupView = null;
    /**
     * Assigned in showPopupView just before addView. setPopupY needs both this and popupParams, so
     * a call made before then throws inside its own catch and does nothing.
     */
    private WindowManager windowManager = null;
    private WindowManager.LayoutParams popupParams = null;

    /* 광고 구분 */
    private LinearLayout nativeAdLayout;      // 온누리DMC
    private LinearLayout nativeAdLayoutSms;   // 온누리DMC SMS
    private LinearLayout popcornAdLayout;     // 애드팝콘
    private LinearLayout popcornAdLayoutSecond;   // 애드팝콘 두번째
    private LinearLayout popcornAdLayoutThird;    // 애드팝콘 세번째
    private LinearLayout adBoxExtra;
    /**
     * Container and image view for the direct image ad, type 90, which PopupImageLoadTask fills.
     */
    private LinearLayout smsImageContainer;
    private ImageView smsAdImageView;

    /**
     * Outer ad area. requestAd starts a fetch only when this was found, and loaders switch it
     * visible or gone around their own layout.
     */
    private LinearLayout adContainerLayout;
    private AdsBannerView adsBannerView;
    private LinearLayout introBannerLayout;
    private ImageView introBannerImage;
    private LinearLayout coupangAdLayout;

    /**
     * popcornSspAd serves the primary placement. popcornSspAdSecond serves the lower-priority one,
     * and its result is shown in popcornAdLayoutThird.
     */
    private AdPopcornSSPNativeAd popcornSspAd;
    private AdPopcornSSPNativeAd popcornSspAdSecond;
    private AdPopcornSSPNativeAd popcornSspAdThird;
    private AdPopcornSSPNativeAd popcornSspAdFourth;

    private NativeBannerView nativeBannerView;      // 온누리 DMC 네이티브
    private NativeBannerViewSms nativeBannerViewSms;   // 온누리 DMC 네이티브 SMS
    /**
     * Reassigned on each loadNativeBanner call; its callbacks call show on whichever loader the
     * field holds at that time.
     */
    private NativeAdView nativeAdLoader;

    // 쿠팡 광고
    private AdsViewModel adsViewModel;
    /**
     * On a successful result the banner layout is revealed and views are logged; any other result
     * advances the waterfall. closePopup detaches this observer when a view model was assigned.
     */
    private Observer adsObserver = result -> {

        try {

            // The emitted value is cast to AdLoadResult; a value of another type throws, and the
            // outer catch swallows it without advancing the waterfall.
            if(((AdLoadResult) result).isSuccess()) {

                coupangAdLayout.setVisibility(View.VISIBLE);

                try {

                    AnalyticsLogger.logEvent(this.appContext, "SMS_AD_VIEW");

                } catch (Exception ie) {}

                try {

                    AnalyticsLogger.logEvent(this.appContext, "AD_VIEW_SMS_COUPANG");

                } catch (Exception ie) {}

                AnalyticsLogger.logEvent(this.appContext, "AD_VIEW_COUPANG");

            } else {

                loadNextAd();

                try {

                    AnalyticsLogger.logEvent(this.appContext, "AD_REQ_FAILE_SMS_COUPANG");

                } catch (Exception ie) {}

                AnalyticsLogger.logEvent(this.appContext, "AD_REQ_FAILE_COUPANG");

            }

        } catch (Exception ig) {}

    };

    /**
     * Last decoded image ad; doInBackground writes it on the worker thread, and onPostExecute
     * reads it on the main thread.
     */
    private Bitmap adBitmap;

    /* 작업 핸들링 */
    private Context appContext = null;
    private LinearLayout closeButtonLayout = null;                  // 팝업 닫기
    private TextView titleText = null;                              // 제목
    private TextView descriptionText = null;                        // 전화번호
    private TextView messageText = null;                            // 메시지
    private TextView dateText = null;                               // 시간
    private LinearLayout saveButtonLayout = null;                   // 저장 버튼
    private ImageView saveIconImage = null;                         // 저장아이콘
    private LinearLayout detailButtonLayout = null;                 // 상세 버튼
    private LinearLayout callButtonLayout = null;                   // 전화 버튼

    private LinearLayout normalActionLayout;
    private LinearLayout compactActionLayout;

    private View popupDividerView;


    private Resources resources = null;
    private Animation slideInAnimation = null;
    private Animation slideOutAnimation = null;

    /* 광고 정보 */
    private String adSetId = ""; // 광고 뷰 세트
    /**
     * Ad id from the server reply; it tags the view, click and failure logs of the image ad.
     */
    private String adTrackId = ""; // 광고 트랙 아이디
    /**
     * Image and click-through addresses from the reply; a type 90 entry needs both to be
     * non-empty.
     */
    private String adImageUrl = "";
    private String adLinkUrl = "";
    /**
     * Waterfall queue of AdItem entries in the order given by the ad set string. adIndex is -1
     * before the first loadNextAd call, and adCount is the queue size once the queue is filled.
     */
    private ArrayList adQueue = new ArrayList();
    private int adCount = 0;
    private int adIndex = -1;
    private AdItem currentAd = null;
    // 광고 설정 정보
    private String adInfoText = "";
    /**
     * True when the message contains a verification or approval keyword. It selects the
     * SMS-specific banner view and the NATIVE2 key.
     */
    private boolean isVerificationSms = false;

    /**
     * Network code reported by the primary native ad when it loads; the impression and click
     * callbacks reuse it to choose event names.
     */
    private int adNetwork = 0;

    // 팝업 이동 관련
    private int touchStartY;
    /**
     * Popup Y at the end of the last drag, or the value seeded by the first move; each move adds
     * the finger's travel to it.
     */
    private int prevPopupY = 0;

    /**
     * Raw Y of the latest move event. On release it is compared with touchStartY to tell a tap
     * from a drag.
     */
    private int lastTouchY = 0;
    /**
     * Display height in pixels from initStorage; it is the upper bound when a drag is clamped.
     */
    private int screenHeight = 0;
    private int popupOffsetY = 0;

    private String contactName = "";

    private String countryCode = "";
    /**
     * Tells whether a point item exists for this number and logId. onStartCommand sets it, and
     * saveItem and unsaveItem flip it, which decides what the save button does.
     */
    private boolean isSaved = false; // 포인트 메시지 저장 여부 (디폴트는 false)

    private boolean settingsSaved = false;
    private boolean hadLoadedAd = false;
    private boolean adLoaded = false; // 광고 Load여부
    private boolean deviceOptionHandled = false;
    private boolean popupMoving = false;
    private boolean popupClosing = false;

    private Animation fadeInAnimation;
    private Animation fadeOutAnimation;
    private Animation pulseAnimation;

    private LinearLayout cashButtonLayout;
    private int popupMoveOffset = 0;

    /* 광고 */
    private PushAdThread pushAdThread = null;
    /**
     * Download task for type 90 image ads.
     */
    private PopupImageLoadTask imageLoadTask = null;
    /**
     * Stores the popup record that onStartCommand creates.
     */
    private PopupLogDao logRepository = null;

    /**
     * Timestamp string taken when the message arrives. It keys both the popup log record and the
     * point item, so save, unsave and the saved check all match on it together with the number.
     */
    private String logId = "";
    private String targetPhone = "";  // 수신전화
    private String targetMessage = "";
    /**
     * Read from the TARGET_URL extra; when true, the compact action row replaces the normal one.
     */
    private boolean hasTargetUrl = false;


    /**
     * 로그를 출력합니다
     * @param msg
     * */
    private void logDebug(String msg) {

        // Writes to logcat only while the debug flag is on, and ignores any exception so logging
        // never interrupts ad handling.
        try {

            if(AppFlags.debugLog) {
                Log.i("WHO_AD_LOG", msg);

            }

        } catch (Exception ex) {}

    }

    /**
     * 광고뷰 목록을 파싱합니다
     * @param result
     * */
    private void parseAdList(String result) {

        // Expected format is "type&flag" pairs separated by ':', for example "2&1:5&1". A pair
        // with fewer than two '&' parts, or an empty type or flag, is skipped; parts after the
        // second are ignored. The queue, adCount and adIndex are reset first. adCount takes the
        // queue size only when something was queued, and the waterfall starts only then.
        try {

            // Resetting here means a later call starts a fresh waterfall at the first entry
            // instead of continuing from the old index.
            adQueue.clear();
            adIndex = -1;
            adCount = 0;

            // 광고 기본뷰가 있으면
            if(AppUtils.isEmpty(result) == false) {

                String[] list = null;

                list = result.split(":");

                if(list != null && list.length != 0) {

                    for (int i = 0; i < list.length; i++) {

                        String entry = AppUtils.nullToEmpty(list[i]);
                        if(AppUtils.isEmpty(entry) == false) {

                            String[] items = entry.split("&");
                            if(items != null && items.length >= 2) {

                                String adType = AppUtils.nullToEmpty(items[0]);
                                if(AppUtils.isEmpty(adType) == false) {

                                    String useFlag = AppUtils.nullToEmpty(items[1]);
                                    if(AppUtils.isEmpty(useFlag) == false) {

                                        AdItem adInfo = new AdItem();
                                        adInfo.adType = adType;
                                        adInfo.useFlag = useFlag;
                                        adQueue.add(adInfo);

                                    }

                                }

                            }

                        }

                    } // end of for

                    // With "2&1:5&0:6&1" three entries are queued, adCount becomes 3, and
                    // loadNextAd requests entry 0. Inputs such as "2" or "&1" queue nothing, so no
                    // ad is requested.
                    if(adQueue != null && adQueue.size() > 0) {

                        adCount = adQueue.size();
                        loadNextAd();

                    }

                }

            }

        } catch (Exception ie) {}

    }

    /**
     * 다음 광고를 불러옵니다
     * */
    private void loadNextAd() {

        try {

            // Each call advances by one entry. When adIndex reaches adCount the queue is exhausted
            // and the method does nothing.
            adIndex += 1; // 인덱스 올리고

            if(adCount != adIndex) {

                currentAd = null;
                currentAd = (AdItem) adQueue.get(adIndex);
                String type = AppUtils.nullToEmpty(currentAd.adType);
                if(AppUtils.isEmpty(type) == false) {

                    String useFlag = AppUtils.nullToEmpty(currentAd.useFlag);

                    // Only entries flagged "1" are tried; any other flag recurses straight to the
                    // next index. Trace for 2&1, 5&0, 6&1: index 0 loads the banner, its failure
                    // calls back here for index 1, which is skipped, and index 2 loads the primary
                    // native ad.
                    if (AppUtils.isNotEmpty(useFlag) && "1".equals(useFlag)) {

                        // Types map to loaders: 2 is the native banner, 5 the intro banner, 6, 7,
                        // 1, 3 and 4 the primary native placement, 8 the lower-priority placement
                        // and 90 the direct image ad. A flagged entry of any other type starts
                        // nothing, so no later entry is tried.
                        if("2".equals(type)) {

                            if(isVerificationSms) {

                                loadNativeBanner(true);

                            } else {

                                loadNativeBanner(false);

                            }

                        }
                        else if("5".equals(type)) {

                            showIntroBanner();

                        }
                        else if("6".equals(type)) {

                            if(isVerificationSms) {

                                loadPopcornSspAd("NATIVE2");

                            } else {

                                loadPopcornSspAd("NATIVE");

                            }

                        }
                        else if("7".equals(type)) {

                            /*
                            * 애드팝콘 SSP 배너 요청
                            * */
                            if(isVerificationSms) {

                                loadPopcornSspAd("NATIVE2");

                            } else {

                                loadPopcornSspAd("NATIVE");

                            }

                        }
                        else if("90".equals(type)) {

                            // Uses the image and link addresses that applyAdInfo stored from the
                            // same reply.
                            openTargetUrl(adImageUrl, adLinkUrl);

                        }
                        else if("8".equals(type)) { // 애드팝콘 SSP

                            if(isVerificationSms) {

                                loadPopcornSspAdSecond("NATIVE2");

                            } else {

                                loadPopcornSspAdSecond("NATIVE");

                            }

                        }
                        else if("1".equals(type) || "3".equals(type) || "4".equals(type)) {

                            /*
                            * 애드팝콘 SSP 배너 요청
                            * */
                            loadPopcornSspAd("NATIVE");

                        }

                    } else {

                        loadNextAd();

                    }

                }

            }

        } catch (Exception io) {}
    }

    /**
     * 모든 광고 타입을 숨깁니다
     * */
    private void hideAllAdViews() {

        // Hides the seven individual ad layouts, but not the outer container, the intro banner or
        // the banner-view layout. Each loader calls this just before showing its own layout so
        // that only one ad is visible.
        try {

            if(null != smsImageContainer) {
                smsImageContainer.setVisibility(View.GONE);
            }
            if(null != nativeAdLayout) {
                nativeAdLayout.setVisibility(View.GONE);
            }

            if(null != nativeAdLayoutSms) {
                nativeAdLayoutSms.setVisibility(View.GONE);
            }

            if(null != popcornAdLayout) {
                popcornAdLayout.setVisibility(View.GONE);
            }

            if(null != popcornAdLayoutSecond) {
                popcornAdLayoutSecond.setVisibility(View.GONE);
            }

            if(null != popcornAdLayoutThird) {
                popcornAdLayoutThird.setVisibility(View.GONE);
            }

            if(null != adBoxExtra) {
                adBoxExtra.setVisibility(View.GONE);
            }

        } catch (Exception e) {}

    }

    /**
     * 서버에 광고 정보를 요청합니다
     * */
    private void requestAd() {

        CommonUtil.noOp("WHO_SMS_POPUP", "callAd");

        // A fetch starts only when the ad container exists in the inflated layout; the result
        // comes back through the handler to applyAdInfo or parseAdList.
        try {

            if(adContainerLayout != null) {

                CommonUtil.noOp("WHO_SMS_POPUP", "PushADServiceClass call");
                pushAdThread = new PushAdThread("3");
                pushAdThread.start();

            }

        } catch (Exception e) {}

    }

    /**
     * 서버로부터 획득한 광고정보를 처리합니다
     * @param result
     * */
    private void applyAdInfo(AdItem result) { // 시작점

        // Runs on the main thread with the reply. If the service name and result code do not
        // match, adSetId keeps its previous value, which is empty on first use, so parseAdList
        // queues nothing and no ad is shown.
        CommonUtil.noOp("WHO_SMS_POPUP", "chkADGetInfo");

        try {

            if("ResADService".equals(result.serviceName) && "SG10001".equals(result.resultCode)) {

                adSetId = result.result;

            }

            // Tracking id and URLs are stored before parsing because parseAdList can reach a type
            // 90 entry in the same call, and openTargetUrl reads them.
            adTrackId = AppUtils.nullToEmpty(result.adId);
            adImageUrl = AppUtils.nullToEmpty(result.imageUrl);
            adLinkUrl = AppUtils.nullToEmpty(result.linkUrl);

            parseAdList(adSetId);

        } catch (Exception ie) {}

    }

    /**
     * 객체 소멸 처리
     * */
    private void releaseResources() {

        /* 데이터 베이스 종료 */
        try {

            // 1. 환경설정
            settingsDao.save(popupSettings);

            // The settings row, including the last popup Y, is saved before the helper and
            // database are closed. If the save throws, the catch skips the closing steps too.
            if (dbHelper != null) {

                dbHelper.close();
                dbHelper = null;

            }

            if (database != null) {

                database.close();
                database = null;

            }

        } catch (Exception e) {}

    }

    /**
     * 팝업 위치저장
     * @param y
     * */
    private void setPopupY(int y) {

        // Moves the overlay by updating its layout params; with gravity TOP, y is the distance in
        // pixels from the top. The value is also copied into the settings row as text so
        // releaseResources keeps it.
        try {

            popupParams.y = y;
            windowManager.updateViewLayout(popupView, popupParams);

            /* 팝업 Y좌표값 저장처리 */
            popupSettings.label = Integer.toString(popupParams.y);
            DebugLog.logWithLevel("WHO_LOG", "setMovePosition" + " params.y : " + popupParams.y, 1);

        } catch (Exception e) {}

    }

    private void closePopup() {

        try {

            // Removes the overlay first and then stops the service, which leads to onDestroy.
            // popupView is nulled so onDestroy does not remove it a second time. Each step has its
            // own try, so a failure in one does not skip the others.
            if (popupView != null) {

                WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                windowManager.removeView(popupView);
                popupView = null;

            }

        } catch (Exception ig) {}

        try {

            Intent intent = new Intent(appContext, NewPopupSmsContactService.class);
            stopService(intent);

        } catch (Exception ie) {}

        try {

            if(null != adsViewModel) {

                adsViewModel.getDataResultJava().removeObserver(adsObserver);

            }

        } catch (Exception ie) {}

    }

    /**
     * 타겟 URL을 오픈합니다
     * @param imageUrl
     * @param linkUrl
     * */
    private void openTargetUrl(String imageUrl, String linkUrl) {

        try {

            boolean hasError = false;

            // Both the image URL and the click-through URL must be non-empty;
            // otherwise this entry is skipped for the next one.
            if(AppUtils.isNotEmpty(imageUrl) && AppUtils.isNotEmpty(linkUrl)) {

                // A click logs the event, opens the link through ACTION_VIEW and closes the popup.
                // FLAG_ACTIVITY_NEW_TASK is added because the activity is started from a service
                // context rather than from an activity.
                smsImageContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        AdLogger.logAdEvent(appContext, adTrackId, AdLogger.TYPE_CLICK);
                        try {

                            AnalyticsLogger.logEventWithLabel(appContext, "AD_CLICK_SMS_INNER", "AD_CLICK_SMS_INNER");

                        } catch (Exception ie) {}

                        /*
                        * Intent에 FLAG_ACTIVITY_NEW_TASK를 추가하여야 문제가 해결 된다
                        * */
                        Intent i = new Intent(Intent.ACTION_VIEW);

                        i.setData(Uri.parse(linkUrl));

                        startActivity(i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

                        closePopup();

                    }
                });

            } else {

                hasError = true;

            }

            // With both URLs present the download starts. PopupImageLoadTask shows the image and
            // logs the view, and on failure it requests the next ad itself.
            if(hasError) {

                loadNextAd();

            } else {

                imageLoadTask = new PopupImageLoadTask();
                imageLoadTask.execute(imageUrl);

            }

        } catch (Exception e) {
            loadNextAd();
        }

    } // End of method

    /**
     * 애드팝콘을 불러옵니다
     * @param key
     */
    private void loadPopcornSspAd(String key) {

        // Sets the primary placement, registers view binders for the ad formats the mediation may
        // return, attaches the callbacks and starts the load. Success shows popcornAdLayout and
        // failure calls loadNextAd. If setup throws, the method returns with no request event and
        // does not move to the next ad.
        try {

            popcornSspAd.setPlacementId(AdConstants.SMS_SSP_PLACEMENT_ID);

            /*
            * 애드팝콘 1차 노티브 광고 VIEW_BINDING
            * */
            AdPopcornSSPViewBinder binder =
                    new AdPopcornSSPViewBinder.Builder(ResourceIds.popcornNativeAd, LayoutIds.popcornNativeAd).
                        iconImageViewId(ResourceIds.popcornIcon).
                        descViewId(ResourceIds.popcornDesc).
                        mainImageViewId(ResourceIds.popcornMainImage).
                        titleViewId(ResourceIds.popcornTitle).
                        callToActionId(ResourceIds.popcornCallToAction).
                        build();

            // 광고 VIEW적용
            popcornSspAd.setAdPopcornSSPViewBinder(binder);

            /*
            * 애드팝콘 NAM 광고 VIEW_BINDING
            * */
            NAMViewBinder viewBinderNAM = new NAMViewBinder.Builder(ResourceIds.namNativeAd, ResourceIds.namAdView, LayoutIds.namNativeAd, true)
                    .assetContainerViewId(ResourceIds.namAssetContainer)
                    .adChoicesViewId(ResourceIds.namAdChoices)
                        .advertiserViewId(ResourceIds.namAdvertiser)
                        .bodyViewId(ResourceIds.namBody)
                        .iconViewId(ResourceIds.namIcon)
                        .mediaViewId(ResourceIds.namMedia)
                        .titleViewId(ResourceIds.namTitle)
                        .callToActionButtonViewId(ResourceIds.namCallToAction)
                        .socialContextViewId(ResourceIds.namSocialContext)
                    .activateObservingOnBackground(true)
                    .build();

            // The NAM and Coupang binders let this same view render ads from those networks when
            // mediation picks one of them.
            popcornSspAd.setNamViewBinder(viewBinderNAM);


            /*
            * 애드팝콘 쿠팡 광고 VIEW_BINDING
            * */
            CoupangViewBinder viewBinderCoupang = new CoupangViewBinder.Builder(ResourceIds.coupangNativeAd, LayoutIds.coupangNativeAd)
                    .optOutViewId(ResourceIds.coupangOptOut)
                    .deliverViewId(ResourceIds.coupangDeliver)
                    .logoViewId(ResourceIds.coupangLogo)
                    .callToActionViewId(ResourceIds.coupangCallToAction)
                    .mainImageViewId(ResourceIds.coupangMainImage)
                    .priceViewId(ResourceIds.coupangPrice)
                    .ratingViewId(ResourceIds.coupangRating)
                    .titleViewId(ResourceIds.coupangTitle)
                    .build();

            popcornSspAd.setCoupangViewBinder(viewBinderCoupang);

            /* 광고 콜백 */
            popcornSspAd.setNativeAdEventCallbackListener(new INativeAdEventCallbackListener() {

                @Override
                public void onNativeAdLoadSuccess() {

                    String action = "LOAD_SUCC";

                    try {

                        if(popcornSspAd != null) {

                            // The network code is stored for the impression and click callbacks,
                            // and 99 is used when the view is gone. Codes 0, 22 and 25 get their
                            // own event suffixes.
                            adNetwork = popcornSspAd.getCurrentNetwork();

                        } else {

                            adNetwork = 99;

                        }

                        action = action + "_" + adNetwork;

                        if(adNetwork == 0) {

                            action = action + "_ADPOPCORN";
                            AnalyticsLogger.logEvent(NewPopupSmsContactService.this, "AD_SMS_SSP_LOAD" + "_" + "ADPOPCORN");

                        } else if(adNetwork == 22) {

                            action = action + "_NAM";
                            AnalyticsLogger.logEvent(NewPopupSmsContactService.this, "AD_SMS_SSP_LOAD" + "_" + "NAM");

                        } else if(adNetwork == 25) {

                            action = action + "_Coup";
                            AnalyticsLogger.logEvent(NewPopupSmsContactService.this, "AD_SMS_SSP_LOAD" + "_" + "COUP");

                        } else {

                            action = "_UNKOWNAD";

                        }

                    } catch (Exception ig) {}

                    DebugLog.logWithLevel("WHO_AD_LOG_SSP", action, 3);

                    // The container is shown, the other layouts are hidden, and then this layout
                    // is shown, so an earlier ad in the same container does not stay visible.
                    if(adContainerLayout != null) {

                        adContainerLayout.setVisibility(View.VISIBLE);

                    }

                    hideAllAdViews();
                    if(popcornAdLayout != null) {

                        popcornAdLayout.setVisibility(View.VISIBLE);

                    }

                    AnalyticsLogger.logEvent(NewPopupSmsContactService.this, "AD_SMS_SSP_LOAD");
                }

                @Override
                public void onImpression() {

                    String action = "VIEW";

                    try {

                        if(adNetwork == 0) {

                            action = action + "_ADPOPCORN";
                            AnalyticsLogger.logEvent(NewPopupSmsContactService.this, "AD_SMS_SSP_VIEW" + "_" + "ADPOPCORN");

                        } else if(adNetwork == 22) {

                            action = action + "_NAM";
                            AnalyticsLogger.logEvent(NewPopupSmsContactService.this, "AD_SMS_SSP_VIEW" + "_" + "NAM");

                        } else if(adNetwork == 25) {

                            action = action + "_Coup";
                            AnalyticsLogger.logEvent(NewPopupSmsContactService.this, "AD_SMS_SSP_VIEW" + "_" + "COUP");

                        } else {

                            action = "_UNKOWNAD";

                        }

                    } catch (Exception ig) {}

                    DebugLog.logWithLevel("WHO_AD_LOG_SSP", action, 3);

                    try {

                        AnalyticsLogger.logEvent(NewPopupSmsContactService.this.appContext, "SMS_AD_VIEW");

                    } catch (Exception ie) {}

                    try {

                        AnalyticsLogger.logEvent(NewPopupSmsContactService.this.appContext, "AD_SMS_SSP_VIEW");

                    } catch (Exception ie) {}
                }

                @Override
                public void onClicked() {

                    String action = "VIEW";

                    try {

                        if(adNetwork == 0) {

                            action = action + "_ADPOPCORN";
                            AnalyticsLogger.logEvent(NewPopupSmsContactService.this, "AD_SMS_SSP_CLICK" + "_" + "ADPOPCORN");

                        } else if(adNetwork == 22) {

                            action = action + "_NAM";
                            AnalyticsLogger.logEvent(NewPopupSmsContactService.this, "AD_SMS_SSP_CLICK" + "_" + "NAM");

                        } else if(adNetwork == 25) {

                            action = action + "_Coup";
                            AnalyticsLogger.logEvent(NewPopupSmsContactService.this, "AD_SMS_SSP_CLICK" + "_" + "COUP");

                        } else {

                            action = "_UNKOWNAD";

                        }

                    } catch (Exception ig) {}

                    DebugLog.logWithLevel("WHO_AD_LOG_SSP", action, 3);

                    try {

                        AnalyticsLogger.logEvent(NewPopupSmsContactService.this.appContext, "SMS_AD_CLICK");

                    } catch (Exception ie) {}

                    try {

                        AnalyticsLogger.logEvent(NewPopupSmsContactService.this.appContext, "AD_SMS_SSP_CLICK");

                    } catch (Exception ie) {}

                    // An ad click closes the popup after the click events are logged.
                    closePopup();

                }

                @Override
                public void onNativeAdLoadFailed(SSPErrorCode errorCode) {

                    DebugLog.logWithLevel("WHO_LOG_ADPOPCONR", " onNativeAdLoadFailed // " + errorCode.getErrorMessage(), 3);
                    logDebug("애드팝콘 광고 호출 실패 - 일반 \n" + errorCode.getErrorMessage());
                    // A load failure advances the waterfall to the next queued entry.
                    loadNextAd();
                    AnalyticsLogger.logEvent(NewPopupSmsContactService.this, "AD_SMS_SSP_FAILE");
                }

                @Override
                public void onAdHidden() {}
            });

            // The request event below is logged only if setup and loadAd returned without
            // throwing.
            popcornSspAd.loadAd();
            logDebug("애드팝콘 광고 호출 - 일반");

        } catch (Exception e) {
            DebugLog.logWithLevel("WHO_LOGadpopcorn", e.getMessage(), 3);
            return;
        }

        try {

            AnalyticsLogger.logEvent(appContext, "AD_SMS_SSP_REQ");

        } catch (Exception ie) {}
    }

    /**
     * 애드팝콘 후순위 광고를 불러옵니다
     * @param key
     */
    private void loadPopcornSspAdSecond(String key) {

        try {

            // Lower-priority placement with its own id, bound only with the SDK's own view binder.
            // On success it shows popcornAdLayoutThird, the layout that holds popcornSspAdSecond
            // in showPopupView.
            popcornSspAdSecond.setPlacementId(AdConstants.SMS_SSP2_PLACEMENT_ID);

            AdPopcornSSPViewBinder binder =
                    new AdPopcornSSPViewBinder.Builder(ResourceIds.popcornNativeAd, LayoutIds.popcornNativeAd).
                            iconImageViewId(ResourceIds.popcornIcon).
                            descViewId(ResourceIds.popcornDesc).
                            mainImageViewId(ResourceIds.popcornMainImage).
                            titleViewId(ResourceIds.popcornTitle).
                            callToActionId(ResourceIds.popcornCallToAction).
                            build();

            // 광고 VIEW적용
            popcornSspAdSecond.setAdPopcornSSPViewBinder(binder);

            /*
            * 광고 콜백
            * */
            popcornSspAdSecond.setNativeAdEventCallbackListener(new INativeAdEventCallbackListener() {

                @Override
                public void onNativeAdLoadSuccess() {

                    AnalyticsLogger.logEvent(NewPopupSmsContactService.this, "AD_SMS_SSP2_LOAD");

                    DebugLog.logWithLevel("WHO_AD_LOG_ADPOPCONR", "LOAD_SUCC", 3);

                    if(adContainerLayout != null) {

                        adContainerLayout.setVisibility(View.VISIBLE);

                    }

                    hideAllAdViews();
                    if(popcornAdLayoutThird != null) {

                        popcornAdLayoutThird.setVisibility(View.VISIBLE);

                    }

                    logDebug("애드팝콘 후순위 광고 표시 - 일반");

                }
                @Override
                public void onNativeAdLoadFailed(SSPErrorCode errorCode) {

                    DebugLog.logWithLevel("WHO_LOG_ADPOPCONR", " onNativeAdLoadFailed // " + errorCode.getErrorMessage(), 3);
                    logDebug("애드팝콘 후순위 광고 호출 실패 - 일반 \n" + errorCode.getErrorMessage());
                    // A failure here also moves on to the next entry in the queue.
                    loadNextAd();
                    AnalyticsLogger.logEvent(NewPopupSmsContactService.this, "AD_SMS_SSP2_FAILE");

                }
                @Override
                public void onImpression() {

                    DebugLog.logWithLevel("WHO_LOG_ADPOPCONR", "Impress", 3);

                    try {

                        AnalyticsLogger.logEvent(NewPopupSmsContactService.this.appContext, "SMS_AD_VIEW");

                    } catch (Exception ie) {}

                    try {

                        AnalyticsLogger.logEvent(NewPopupSmsContactService.this.appContext, "AD_SMS_SSP2_VIEW");

                    } catch (Exception ie) {}

                }
                @Override
                public void onClicked() {

                    DebugLog.logWithLevel("WHO_LOG_ADPOPCONR", "Click", 3);

                    try {

                        AnalyticsLogger.logEvent(NewPopupSmsContactService.this.appContext, "SMS_AD_CLICK");

                    } catch (Exception ie) {}

                    try {

                        AnalyticsLogger.logEvent(NewPopupSmsContactService.this.appContext, "AD_SMS_SSP2_CLICK");

                    } catch (Exception ie) {}

                    closePopup();

                }
                @Override
                public void onAdHidden() {}

            });

            popcornSspAdSecond.loadAd();
            logDebug("애드팝콘 후순위 광고 호출 - 일반");

        } catch (Exception e) {
            DebugLog.logWithLevel("WHO_LOGadpopcorn", e.getMessage(), 3);
            return;
        }

        try {

            AnalyticsLogger.logEvent(appContext, "AD_SMS_SSP2_REQ");

        } catch (Exception ie) {}

    }

    /**
     * 네이티브 배너를 받아옵니다.
     * @param type 인증번호 문자 여부
     *             */
    private void loadNativeBanner(boolean type) {

        try {

            try {

                // With no internet transport the ad area is hidden and the method returns without
                // calling loadNextAd, so the waterfall stops here. If the check itself throws, the
                // request goes ahead.
                if(PhoneUtils.hasInternetTransport(appContext) == false) {

                    if(adContainerLayout != null) {

                        adContainerLayout.setVisibility(View.GONE);

                    }

                    return;

                }

            } catch (Exception ie) {}

            DebugLog.logWithLevel("WHO_AD_LOG_ONNURI", "REQ_AD", 3);

            // Both branches use the same ad unit id; they differ only in the banner view and the
            // view ids bound to it.
            String adUnitId = AdConstants.UNIT_ID_SMS;
            if(type) {

                // Verification messages use the SMS-specific banner view and its layout.
                nativeBannerViewSms = this.popupView.findViewById(ResourceIds.nativeBannerSms);

                nativeAdLoader = new NativeAdView(NewPopupSmsContactService.this, adUnitId, new AdLoadListener() {

                    @Override
                    public void onFailed(AdError2 error, int index) {

                        DebugLog.logWithLevel("WHO_AD_LOG_ONNURI", "REQ_FAILE" + error.getMessage(), 3 );

                        // A failure hides the container before the next ad is requested; the next
                        // loader shows it again if that ad succeeds.
                        if(adContainerLayout != null) {

                            adContainerLayout.setVisibility(View.GONE);

                        }

                        loadNextAd();

                        try {

                            AnalyticsLogger.logEvent(appContext, "AD_SMS_ONURI_FAILE");
                        } catch (Exception igix) {}

                    }

                    @Override
                    public void onLoaded() {

                        DebugLog.logWithLevel("WHO_AD_LOG_ONNURI", "REQ_SUC", 3);
                        // nativeAdLoader is read from the field, so this shows the loader from the
                        // latest call.
                        nativeAdLoader.show();

                        if(nativeBannerViewSms != null) nativeBannerViewSms.setVisibility(View.VISIBLE);

                        hideAllAdViews();
                        if(nativeAdLayoutSms != null) {

                            nativeAdLayoutSms.setVisibility(View.VISIBLE);

                        }

                        if(adContainerLayout != null) {

                            adContainerLayout.setVisibility(View.VISIBLE);

                        }

                        // Records that a banner was shown in this popup.
                        adLoaded = true;

                        try {

                            AnalyticsLogger.logEvent(appContext, "AD_SMS_ONURI_LOAD");


                        } catch (Exception ie) {}

                    }
                });

                nativeAdLoader.setNativeViewBinder(new ViewBinder.Builder(nativeBannerViewSms)
                        .setMainImageId(ResourceIds.onnuriMainImage)
                        .setTitleId(ResourceIds.firstText)
                        .setTextId(ResourceIds.secondText)
                        .setRatingId(ResourceIds.onnuriRating)
                        .setIconId(ResourceIds.logoImage)
                        .ctaViewId(ResourceIds.actionButton)
                        .setMediaViewId(ResourceIds.onnuriMedia)
                        .build());

            } else {

                nativeBannerView = this.popupView.findViewById(ResourceIds.nativeBanner);

                nativeAdLoader = new NativeAdView(NewPopupSmsContactService.this, adUnitId, new AdLoadListener() {

                    @Override
                    public void onFailed(AdError2 error, int index) {

                        DebugLog.logWithLevel("WHO_AD_LOG_ONNURI", "REQ_FAILE" + error.getMessage(), 3 );

                        if(adContainerLayout != null) {

                            adContainerLayout.setVisibility(View.GONE);

                        }

                        loadNextAd();

                        try {

                            AnalyticsLogger.logEvent(appContext, "AD_SMS_ONURI_FAILE");

                        } catch (Exception igix) {}

                    }

                    @Override
                    public void onLoaded() {

                        DebugLog.logWithLevel("WHO_AD_LOG_ONNURI", "REQ_SUC", 3);
                        nativeAdLoader.show();

                        if (nativeBannerView != null) nativeBannerView.setVisibility(View.VISIBLE);

                        hideAllAdViews();
                        if (nativeAdLayout != null) {

                            nativeAdLayout.setVisibility(View.VISIBLE);

                        }

                        if(adContainerLayout != null) {

                            adContainerLayout.setVisibility(View.VISIBLE);

                        }

                        adLoaded = true;

                        try {

                            AnalyticsLogger.logEvent(appContext, "SMS_AD_VIEW");

                        } catch (Exception ie) {}

                        try {

                            AnalyticsLogger.logEvent(appContext, "AD_SMS_ONURI_LOAD");


                        } catch (Exception ie) {}

                    }
                });

                nativeAdLoader.setNativeViewBinder(new ViewBinder.Builder(nativeBannerView)
                        .setMainImageId(ResourceIds.resIdLowerRl)
                        .setTitleId(ResourceIds.resIdOl)
                        .setTextId(ResourceIds.resIdPl)
                        .setRatingId(ResourceIds.onnuriRating)
                        .setIconId(ResourceIds.resIdLowerSl)
                        .ctaViewId(ResourceIds.resIdLowerFe)
                        .setMediaViewId(ResourceIds.onnuriMedia)
                        .build());

            }
            // Required assets, test mode and the load call apply to both branches after the binder
            // is set; the result arrives through the listener above.
            nativeAdLoader.setRequiredAsset(new NativeAsset[]{NativeAsset.TITLE, NativeAsset.CTATEXT, NativeAsset.ICON, NativeAsset.MAINIMAGE, NativeAsset.DESC});
            nativeAdLoader.setTestMode(false);
            nativeAdLoader.loadAd();

        } catch (Exception ie) {

            // Any setup error advances the waterfall and skips the request event below.
            logDebug("온누리DMC 광고 호출 실패");
            loadNextAd();
            return;

        }

        try {

            AnalyticsLogger.logEvent(appContext, "AD_SMS_ONURI_REQ");


        } catch (Exception ie) {}

    }

    /**
     * 인트로배너를 표시합니다
     * */
    private void showIntroBanner() {

        try {

            // Shows the app's own banner from a fixed entry instead of a network ad. It does not
            // call loadNextAd on success, so the waterfall ends here. If the entry is missing, the
            // layout stays hidden but still gets the click listener.
            if(adContainerLayout != null) {

                adContainerLayout.setVisibility(View.VISIBLE);

            }

            if(introBannerLayout != null) {

                BannerInfo popupBanner = AdConstants.getBannerInfo(AdConstants.CASH_BANNER_ID); // 팝업타입 파악
                if(null != popupBanner) {

                    adInfoText = popupBanner.name;
                    int resCashSelect = popupBanner.imageRes;

                    introBannerImage.setImageResource(resCashSelect);
                    introBannerLayout.setVisibility(View.VISIBLE);

                    try {

                        AnalyticsLogger.logPopupEvent(appContext, "SMSPOPUP_VIEW", adInfoText);

                    } catch (Exception e) {}

                }

                introBannerLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Opens the intro screen in a fresh task that clears any existing one, as
                        // a service has no task of its own, then closes the popup.
                        Intent i = new Intent(NewPopupSmsContactService.this, WhoIntroActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);

                        closePopup();

                        try {

                            AnalyticsLogger.logEvent(NewPopupSmsContactService.this, "CASHBTN_CLICK_POP_SMS_BANNDER_ADDR");

                        } catch (Exception ie) {}

                        try {

                            AnalyticsLogger.logEvent(NewPopupSmsContactService.this, "CASHBTN_USER");

                        } catch (Exception ie) {}

                    }
                });

            }

        } catch (Exception io) {

            loadNextAd();

        }


    }

    /**
     * 포인트 메세지에 추가된 상태를 되돌립니다
     * */
    private void unsaveItem() {

        try {

            // Deletes the point item that matches this number, text and logId, the same fields
            // saveItem writes, then shows the off icon and a toast. If any step throws, the later
            // steps are skipped.
            PointBlockDao pointRepository = new PointBlockDao(database);

            PointItem pointModel = new PointItem();

            pointModel.number = (targetPhone);
            pointModel.text = targetMessage;
            pointModel.date = logId;

            pointRepository.delete(pointModel);
            isSaved = (false);
            saveIconImage.setImageResource(DrawableIds.saveOff);
            AppUtils.showLongToast(this, resources.getString(ResourceIds2.unsavedMessage));

        } catch (Exception e) {}

    }


    /**
     * 팝업 레이아웃 세팅 (뷰, 데이터 등등)
     * */
    private void showPopupView() {

        // Tracks whether inflation and binding failed, so the success event in finally is logged
        // only when they completed. Errors inside the window-adding block are swallowed there and
        // do not set this.
        boolean viewFailed = false;

        try {

            LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A repeat onStartCommand calls this method again, so an overlay that is already shown
            // is removed before a new one is inflated.
            if (popupView != null) {
                try { windowManager.removeView(popupView); } catch (Exception ig) {}
            }
            popupView = mLayoutInflater.inflate(LayoutIds.smsContactPopup, null);
            LinearLayout viewGroup = (LinearLayout) popupView.findViewById(ResourceIds.popupContent);

            DisplayMetrics displayMetrics = new DisplayMetrics();
            WindowManager wm = (WindowManager) appContext.getSystemService(WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(displayMetrics);
            int maxWidth = displayMetrics.widthPixels;

            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) viewGroup.getLayoutParams();

            // On displays wider than 1440 pixels the card is narrowed to 360 dp; narrower screens
            // keep the layout's own width.
            if (maxWidth > 1440) {

                lp.width = AppUtils.dpToPx(appContext, 360);
                viewGroup.setLayoutParams(lp);

            }

            /* 광고 레이아웃 설정 */
            adContainerLayout = popupView.findViewById(ResourceIds.adContainer);

            nativeAdLayout = popupView.findViewById(ResourceIds.onnuriAdLayout);       // 온누리
            nativeAdLayoutSms = popupView.findViewById(ResourceIds.onnuriSmsAdLayout);    // 온누리(문자용)

            popcornAdLayout = popupView.findViewById(ResourceIds.popcornAdLayout);           // 팝콘SSP
            popcornSspAd = popupView.findViewById(ResourceIds.popcornSspAd);    // 팝콘SSP

            popcornAdLayoutSecond = popupView.findViewById(ResourceIds.popcornAdLayoutSecond);    // 팝콘SSP 2순위
            popcornSspAdFourth = popupView.findViewById(ResourceIds.popcornSspAdFourth);       // 팝콘SSP 2순위

            popcornAdLayoutThird = popupView.findViewById(ResourceIds.popcornAdLayoutThird);     // 팝콘SSP 3순위
            popcornSspAdSecond = popupView.findViewById(ResourceIds.popcornSspAdSecond);       // 팝콘SSP 3순위

            adBoxExtra = popupView.findViewById(ResourceIds.adBoxExtra);           // 확장박스
            popcornSspAdThird = popupView.findViewById(ResourceIds.popcornSspAdThird);    // 팝콘SSP 후순위

            introBannerLayout = popupView.findViewById(ResourceIds.introBannerLayout);
            introBannerImage = popupView.findViewById(ResourceIds.introBannerImage);

            smsImageContainer = popupView.findViewById(ResourceIds.smsImageContainer);
            smsAdImageView = popupView.findViewById(ResourceIds.smsAdImage);

            popupDividerView = popupView.findViewById(ResourceIds.popupDivider);
            adsBannerView = popupView.findViewById(ResourceIds.adsBanner);
            coupangAdLayout = popupView.findViewById(ResourceIds.coupangAdLayout);


            // Ads are requested only for unpaid users. The request starts before the remaining
            // views are bound, but its result is posted to the handler and runs after this method
            // returns.
            if(AppDataStore2.isPaid(this) == false) {

                requestAd();

            }


            normalActionLayout = (LinearLayout) popupView.findViewById(ResourceIds.normalActionLayout);
            compactActionLayout = (LinearLayout) popupView.findViewById(ResourceIds.compactActionLayout);

            // 1st PHASE
            closeButtonLayout = popupView.findViewById(ResourceIds.closeButton);                  // 팝업 닫기

            titleText = popupView.findViewById(ResourceIds.titleText);
            descriptionText = popupView.findViewById(ResourceIds.phoneText);
            messageText = popupView.findViewById(ResourceIds.messageText);
            dateText = popupView.findViewById(ResourceIds.dateText);

            // 2nd PHASE
            saveButtonLayout = popupView.findViewById(ResourceIds.saveButton);                   // 저장하기
            saveIconImage = popupView.findViewById(ResourceIds.saveIcon);

            detailButtonLayout = popupView.findViewById(ResourceIds.detailButton);                 // 문자 보내기
            callButtonLayout = popupView.findViewById(ResourceIds.callButton);                   // 전화 걸기

            closeButtonLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    closePopup();

                }
            });

            // Name, formatted number, message text and the current time fill the card; the name
            // was looked up from contacts in onStartCommand.
            titleText.setText(contactName);

            String formattedPhone = CommonUtil.formatPhoneDisplay(appContext, targetPhone );
            descriptionText.setText(formattedPhone);
            messageText.setText(targetMessage);
            String dateStr = CommonUtil.getCurrentDateTimeKorean(this);
            dateText.setText(dateStr);

            // 저장 UI 처리
            saveButtonLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // One button toggles the state: it deletes when the item is kept and inserts
                    // otherwise, and isSaved tracks which case applies.
                    if(isSaved) {
                        unsaveItem();
                        return;
                    }
                    saveItem();
                }
            });

            // 보내기
            detailButtonLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // isDoubleClick stops a quick second tap from sending twice.
                    if (AppUtils.isDoubleClick()) return;

                    PhoneUtils.sendSms(NewPopupSmsContactService.this, targetPhone);

                    try {

                        AnalyticsLogger.logEvent(NewPopupSmsContactService.this, "DETAIL_SMS_CLICK");

                    } catch (Exception e) {}

                    closePopup();
                }

            });

            // 전화걸기
            callButtonLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (AppUtils.isDoubleClick()) return;

                    try {

                        AnalyticsLogger.logEvent(NewPopupSmsContactService.this, "CLICK_ENDPOP_CALL");

                    } catch (Exception e) {}

                    // Without a number the call button only shows a toast and leaves the popup
                    // open.
                    if(AppUtils.isEmpty(targetPhone)) {

                        AppUtils.showLongToast(NewPopupSmsContactService.this, resources.getString(ResourceIds2.emptyNumberMessage));

                    } else {

                        PhoneUtils.dialFromContext(NewPopupSmsContactService.this, targetPhone);

                        closePopup();

                    }

                }
            });

            // Messages flagged with a target URL get the compact action row.
            if(hasTargetUrl) {

                normalActionLayout.setVisibility(View.GONE);
                compactActionLayout.setVisibility(View.VISIBLE);

            }

            ImageView cashImageView2 = popupView.findViewById(ResourceIds.cashImage);
            // Paid users see a different image on the cash button.
            if (AppDataStore2.isPaid(this)) {
                cashImageView2.setImageResource(DrawableIds.cashPaid);
            }

            cashButtonLayout = this.popupView.findViewById(ResourceIds.cashButton);
            cashButtonLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent i = new Intent(NewPopupSmsContactService.this, WhoIntroActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                    closePopup();

                    try {

                        AnalyticsLogger.logEvent(NewPopupSmsContactService.this, "CASHBTN_CLICK_POP_BTN_SMS");

                    } catch (Exception ie) {}

                    try {

                        AnalyticsLogger.logEvent(NewPopupSmsContactService.this, "CASHBTN_USER");

                    } catch (Exception ie) {}

                }
            });

            // Dragging moves the whole overlay vertically using raw screen coordinates, so the
            // result does not depend on where inside the card the finger is.
            popupView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    int eventAction = event.getAction();

                    int xValue = (int) event.getRawX();
                    int yValue = (int) event.getRawY();

                    switch (eventAction ) {

                        case MotionEvent.ACTION_DOWN:

                            // The finger's raw Y at touch-down is the start point for this drag.
                            touchStartY = yValue;
                            CommonUtil.noOp("NEW_WHOPOPUP", "NewPopupCallService firstY : " + touchStartY);

                            break;

                        case MotionEvent.ACTION_UP:

                            // On release, the window's current Y becomes the base for the next
                            // drag.
                            prevPopupY = popupParams.y;
                            CommonUtil.noOp("NEW_WHOPOPUP", "NewPopupCallService ACTION_UP params.y : " + popupParams.y);

                            // Finger travel of 10 pixels or less counts as a tap. Either branch
                            // returns true, so the event is consumed.
                            int distance = Math.abs(lastTouchY - touchStartY);
                            if(distance <= 10) {
                                if (AppUtils.isDoubleClick()) return true;
                            }

                            break;

                        case MotionEvent.ACTION_MOVE:

                            int popupY; // 최종 팝업 Y좌표값
                            lastTouchY = yValue;

                            // The new Y is the finger's travel added to the base. Example: down at
                            // 800, move to 900, base 550 gives 650. A negative result becomes 0,
                            // and a result above screenHeight becomes screenHeight minus 50.
                            popupY = (lastTouchY - touchStartY + prevPopupY);

                            if(popupY < 0) {

                                popupY = 0;

                            } else if(popupY > screenHeight) {

                                popupY = (screenHeight - 50);

                            }

                            // While the base is 0, a move only seeds the base, from the window's Y
                            // when that is non-zero and otherwise from the computed Y, without
                            // moving the window; later moves apply the new Y.
                            if(prevPopupY != 0) {

                                setPopupY(popupY);

                            } else {

                                if(0 == popupParams.y) {
                                    prevPopupY = popupY;
                                } else {
                                    prevPopupY = popupParams.y;
                                }
                                CommonUtil.noOp("NEW_WHOPOPUP", "NewPopupCallService ACTION_MOVE params.y : " + popupParams.y);
                            }

                            CommonUtil.noOp("NEW_WHOPOPUP", "NewPopupCallService ACTION_MOVE lastY : " + lastTouchY + ", prevY : " + prevPopupY);
                            CommonUtil.noOp("NEW_WHOPOPUP", "NewPopupCallService ACTION_MOVE MOVE = xValue : " + 0 + ", yValue : " + popupY);

                            break;

                    }
                    return true;

                }
            });

            try {

                // 2. 화면 뷰처리 - System Alert Window 레이아웃 세팅 및 최초 위치설정
                int type;

                // From API 26 onward an overlay must use TYPE_APPLICATION_OVERLAY; older versions
                // use the system error window type.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                } else {
                    type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
                }

                // The window takes no focus, lets touches outside it reach the app below, and is
                // told about outside touches. Gravity TOP with a WRAP_CONTENT height makes y the
                // card's top offset.
                popupParams = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.MATCH_PARENT,
                        type,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                        PixelFormat.TRANSLUCENT);

                popupParams.gravity = Gravity.TOP;
                popupParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                popupParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

                // 3. 팝업뷰 등록
                windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
                windowManager.addView(popupView, popupParams);

                // The saved Y is applied after addView because setPopupY updates an attached view.
                // An empty value becomes 0, and a negative value places the card at 550 pixels
                // instead.
                String posY = AppDataStore2.getStoredLabel(this);

                posY = AppUtils.zeroIfEmpty(posY);

                CommonUtil.noOp("NEW_WHOPOPUP", "NewPopupCallService POS_Y" + posY);

                if(Integer.parseInt(posY) < 0) {

                    setPopupY(550);

                } else {

                    setPopupY(Integer.parseInt(posY));

                }

            } catch (Exception ic) {}

        } catch (Exception e) {

            viewFailed = true;
            CommonUtil.noOp("WHO_POPUP", "NewPopupSmsContactService View Failure");

        } finally {

            if(!viewFailed) {

                CommonUtil.noOp("WHO_POPUP", "NewPopupSmsContactService View OK");

                try {

                    AnalyticsLogger.logEvent(this, "FN_SHOWP_S");

                } catch (Exception ie) {}

            }

        }

    }

    /**
     * 포인트 메세지에 추가합니다
     * */
    private void saveItem() {

        try {

            // Inserts a point item keyed by number and logId, carrying the message text and the
            // contact name, then shows the on icon, a toast and an analytics event. If the insert
            // throws, isSaved stays false and nothing else changes.
            PointBlockDao pointRepo = new PointBlockDao(database);

            PointItem pointModel = new PointItem();

            pointModel.number = (targetPhone);
            pointModel.text = targetMessage;
            pointModel.date = logId;

            String name = CommonUtil.getContactNameByPhone(this, targetPhone);
            pointModel.name = (name);

            pointRepo.insert(pointModel);
            isSaved = (true);

            saveIconImage.setImageResource(DrawableIds.saveOn);
            AppUtils.showLongToast(this, resources.getString(ResourceIds2.savedMessage));

            AnalyticsLogger.logEvent(this, "FN_POINTMSG_SET_POPUP");

        } catch (Exception e) {}

    }

    /**
     * 팝업을 위한 참조변수를 초기화합니다
     * */

    public void initStorage() {

        // Called from onCreate after appContext is set, because the database helper and the ad SDK
        // both use it; the screen height feeds the drag clamp.
        resources = getResources();

        try {

            /* 디스플레이 사이즈 구하기 */
            screenHeight = this.getResources().getDisplayMetrics().heightPixels;
            DebugLog.logWithLevel("WHO_LOG", "DisplayMetrics.heightPixels : " + screenHeight, 1);

        } catch (Exception e) {

        }

        // The helper opens the database that the settings table, popup log and point items share.
        dbHelper = new WhoDatabaseHelper(appContext, 0);
        database = dbHelper.getDatabase();

        settingsDao = new LabelTable(database);
        ArrayList<LabelRow> labelRows = settingsDao.selectAll();
        // Exactly one settings row is expected. With none, or with several, a new default row is
        // inserted and used, and that row receives the popup Y.
        if(labelRows.size() == 1) {
            popupSettings = labelRows.get(0);
        } else {
            popupSettings = new LabelRow();
            settingsDao.insert(popupSettings);
        }

        logRepository = new PopupLogDao(database);

        try {

            // The native ad SDK is initialized here, once per service instance; onDestroy releases
            // it.
            AdPopcornSSP.init(appContext);

        } catch (Exception e) {}

    }


    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

    /**
     * 팝업 매니저 Service Class
     */
    @Override
    public void onCreate() {

        // Order matters here: appContext and the handler are set before initStorage and before any
        // worker can post, and the lifecycle is moved to RESUMED last.
        super.onCreate();

        try {

            analytics = FirebaseAnalytics.getInstance(this);

        } catch (Exception ie) {}

        try {

            Bundle bundle = new Bundle();
            bundle.putString("SERVICE_MYSMSMMS", "SERVICE_MYSMSMMS");
            // Logs that the service was created; if analytics could not be obtained, this throws
            // and is ignored.
            analytics.logEvent("SERVICE_MYSMSMMS", bundle);

        } catch (Exception ie) {}

        appContext = getApplicationContext();
        handler = new Handler();
        countryCode = CommonUtil.getCountryCode(appContext);
        initStorage();

        try {

            // ProviderInstaller updates the security provider from Google Play services before any
            // HTTPS traffic, such as the ad fetch and the image download; failures are only
            // printed.
            ProviderInstaller.installIfNeeded(getApplicationContext());

        } catch (GooglePlayServicesRepairableException e) {

            e.printStackTrace();

        } catch (GooglePlayServicesNotAvailableException e) {

            e.printStackTrace();

        }

        try {

            // Moves the lifecycle through CREATED and STARTED to RESUMED in one step, because a
            // service gets no such events on its own.
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);

        } catch (Exception ic) {}

    }


    @Override
    public void onDestroy() {

        // Saves settings and closes the database, removes the overlay if closePopup did not,
        // releases the native ad SDK, flushes logs on a new thread, and moves the lifecycle down
        // to DESTROYED.
        super.onDestroy();

        try {

            releaseResources();

        } catch (Exception e) {}

        try {

            /* 팝업뷰 파기 */
            if (popupView != null) {

                WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                windowManager.removeView(popupView);
                popupView = null;

            }

        } catch (Exception e) {}

        try {

            AdPopcornSSP.destroy();

        } catch (Exception e) {}

        // Log flushing runs on its own thread, so onDestroy does not wait for it.
        new LogFlushThread(appContext).start();

        try {

            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);

        } catch (Exception ic) {}

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        super.onStartCommand(intent, flags, startId);

        // A null intent is ignored. START_NOT_STICKY is returned on every path, so the system does
        // not recreate the service after killing it.
        if (intent == null) { DebugLog.logDebug("onStartCommand : intent is null"); return START_NOT_STICKY; };

        /* 전달 받는 데이터 */
        try {

            // If the extras bundle is missing this throws, and the catch leaves number, message
            // and name at their earlier values.
            targetPhone = (String) intent.getExtras().get("TARGET");
            targetMessage = (String) intent.getExtras().get("TARGET_MSG");
            hasTargetUrl = intent.getBooleanExtra("TARGET_URL", false);

            contactName = CommonUtil.getContactNameByPhone(this, targetPhone);
            CommonUtil.noOp("WHO_CHK", "NewPopupSmsContactService onStartCommand / TARGET : " +
                    targetPhone + " / msg : " + targetMessage);

        } catch (Exception e) {}

        try {

            // Decided before the popup is built, because loadNextAd reads it to pick the banner
            // view and key.
            this.isVerificationSms = isVerificationKeyword(targetMessage);

        } catch (Exception ie) {}

        try {

            // logId is taken once per start and used for the popup log record and the point item
            // lookup, so the saved state belongs to this arrival of the message.
            this.logId = CommonUtil.getCurrentMillisString();

            CallRecord callModel = new CallRecord();
            callModel.logDate = (logId);
            callModel.target = (targetPhone);
            callModel.targetMsg = (targetMessage);
            callModel.info = (contactName);

            callModel.typeFlg = (AppDataStore2.CODE_3_ALT);

            logRepository.insertSmsPopupLog(callModel);

        } catch (Exception ie) {}

        try {

            PointBlockDao pointRepository = new PointBlockDao(database);
            PointItem pointModel = new PointItem();

            pointModel.number = (this.targetPhone);
            pointModel.date = this.logId;

            // Restores the saved state for this number and logId before the save button can be
            // pressed.
            isSaved = pointRepository.hasPoint(pointModel);

        } catch (Exception ig) {}


        /* 4. 팝업뷰 생성 */
        try {

            // The popup is built last, after the name, keyword flag, logId and saved state are all
            // set.
            showPopupView();

        } catch (Exception e) {

            e.getMessage();

            return START_NOT_STICKY;

        }

        return START_NOT_STICKY;

    }

    /**
     * 인증번호/승인번호 문자 여부 판단
     * @param msg 메시지 내용
     *
     * @return
     */
    private boolean isVerificationKeyword(String msg) {

        // Returns true when the text contains the Korean word for verification number or for
        // approval number; null or empty text returns false.
        boolean isVerification = false;
        try {

            if(AppUtils.isNotEmpty(msg)) {

                if(msg.contains("인증번호")) {

                    isVerification = true;

                } else if(msg.contains("승인번호")) {

                    isVerification = true;

                }
            }

        } catch (Exception e) {}

        return isVerification;

    }

}
