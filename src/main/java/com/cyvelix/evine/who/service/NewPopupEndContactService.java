/*
 * Shows a popup after a call ends. It displays the contact name, the formatted number, a saved
 * memo and the call type, with call, SMS, memo and close buttons, plus one ad slot that rotates
 * through providers. onCreate reads the intent extras, then initData opens the database helpers
 * and reads the call log, and initViews wires the views, starts the ad-config thread and arms an
 * optional auto-close countdown. The server's slot string becomes an ordered list of AdItem
 * entries. showNextAd moves one index forward, and every loader calls it again on failure, so the
 * first slot that loads stays on screen. Background timers and threads post back through
 * uiHandler, and onDestroy cancels the timer, closes the database and releases the SSP SDK and the
 * ads observer.
 */
package com.cyvelix.evine.who.service;

import ads.bridge.NativeAdView;
import ads.nativead.AdError2;
import ads.nativead.AdLoadListener;
import ads.nativead.NativeAsset;
import ads.nativead.ViewBinder;
import app.adresult.AdLoadResult;

import app.adinfo.AdItem;
import app.adlog.AdLogger;
import app.ad.AdApiClient;
import app.config.ServerConfig;
import app.core.AdConstants;
import app.core.AnalyticsLogger;
import app.core.AppDataStore2;
import app.core.AppFlags;
import app.core.CommonUtil;
import app.core.PermissionUtil;
import app.dao.MemoDao;
import app.dao.PopupLogDao;
import app.dao.SettingDao;
import app.db.WhoDatabaseHelper;
import memo.MemoDialog;
import app.init.LogFlushThread;
import app.model.QuadBlock;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;
import app.res.StringIds;
import app.banner.BannerInfo;
import PhoneCodeData.RegionInfo;
import app.util2.ActivityTransitions;
import app.util2.AppUtils;
import app.util2.DebugLog;
import app.util2.PhoneUtils;
import app.util2.ActivityRegistry;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CallLog;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.Observer;

import com.cyvelix.evine.who.activity.whoonnuriad.NativeBannerView;
import com.zenrovel.pointhome.PointHomeSDK;
import com.zenrovel.pointhome.builder.DashboardStateListener;
import com.zenrovel.pointhome.builder.IBuilderCallback;
import com.zenrovel.pointhome.builder.PointHomeService;
import com.zenrovel.pointhome.builder.PointHomeSlider;
import com.zenrovel.pointhome.builder.UserProfileCallback;
import com.zenrovel.pointhome.core.utils.error.PointHomeError;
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
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements View.OnTouchListener so that onTouch can drag popupLayout up and down; initViews
 * registers this activity as that view's listener.
 */
public class NewPopupEndContactService extends ComponentActivity implements
		View.OnTouchListener {

	/**
	 * All four buttons are looked up in initViews. Each call, SMS and close click ends the
	 * activity through finish().
	 */
	private LinearLayout closeButtonLayout, callButton,
			smsButton, memoRegisterButton;
	private FirebaseAnalytics mFirebaseAnalytics;
	private TextView callTypeTextView, nameText, numberText, callTimeText, memoText;
	/**
	 * Created fresh on each loadNativeBannerAd call; its onLoaded callback calls showAd on this
	 * same instance.
	 */
	private NativeAdView nativeAdLoader;

	private LinearLayout nativeAdLayout, nativeAdContainer, cashBannerLayout, callerAdLayout;
	private ImageView cashBannerImage, callerAdImage;
	private NativeBannerView nativeBannerView;

	private LinearLayout sspAdLayout, sspAdLayout2; // SSP 광고 레이아웃
	private AdPopcornSSPNativeAd sspNativeAd, sspNativeAd2;

	private AdsBannerView coupangBannerView;
	private LinearLayout coupangBannerLayout, coupangContainer;
	private AdsViewModel mCoupangAdsViewModel;

	/**
	 * Set to this activity in initData and cleared in onDestroy, so it refers to the popup
	 * currently showing, or null once it is destroyed.
	 */
	public static Activity activeInstance;

	/**
	 * Assigned only from the PointHomeService builder callback in onCreate. It stays null when
	 * isEnabledK is true or the build fails, and setupPointHome and onBackPressed both check for
	 * that null.
	 */
	public PointHomeSlider pointHomeSlider;
	/**
	 * Tracked by the dashboard listener in setupPointHome; onBackPressed reads it to decide
	 * whether back closes the dashboard.
	 */
	public boolean dashboardOpened;

	// 애니메이션
	private int animResId = android.R.anim.fade_in;
	/**
	 * Created in initData on the main thread. The countdown TimerTask, AdDataLoadThread and
	 * ProfileCallbackImpl all post to it so that view updates run on the UI thread. It is null
	 * until initData runs, so startCountdown and the ad thread depend on onCreate calling initData
	 * first.
	 */
	Handler uiHandler = null;
	private Dialog memoDialog;

	private Resources resources = null;
	private String countryCode = "";
	private WhoDatabaseHelper dbHelper = null;
	private SQLiteDatabase database = null;
	/**
	 * These three DAOs share the single database opened in initData. If opening fails they stay
	 * null, and later calls such as saveMemo throw into their own catch blocks.
	 */
	private SettingDao settingsRepo = null;
	private PopupLogDao callLogRepo = null;
	private MemoDao memoRepo = null;

	/**
	 * Read from settings in initData. "1" gives a 5-second countdown and "2" gives 10 seconds.
	 * Null, empty or "0" disables the countdown. Any other value shows the layout with
	 * countdownSeconds still 0, and the first tick then closes the popup.
	 */
	private String timerMode = null;
	private int countdownSeconds = 0;
	/**
	 * The first tick fires 1500 ms after scheduling and then every 1000 ms. With timerMode "1" the
	 * display shows 5, then 4 at 1.5 s, 3 at 2.5 s, 2 at 3.5 s and 1 at 4.5 s, and the popup
	 * finishes at 5.5 s.
	 */
	private int countdownDelayMs = 1500;
	private int countdownPeriodMs = 1000;
	private Timer countdownTimer = null;

	private boolean countdownEnabled = false;

	private LinearLayout pointHomeButton, pointHomeContainer, adContainer;
	LinearLayout pointHomeLayout;

	/**
	 * Holds the image download started by showCallerAd; it writes its result into callerAdBitmap.
	 */
	private CallerAdTask callerAdTask = null;
	private Bitmap callerAdBitmap; // 이미지 광고 비트맵
	/**
	 * The server ad id from applyAdConfig. AdLogger tags every caller-ad VIEW, CLICK and FAIL
	 * event with this key.
	 */
	private String adDataKey = "";

	/**
	 * The raw slot list, for example "2&1:6&0", copied from the server response only when the
	 * service name and result code match; parseAdSlots reads it.
	 */
	private String adSlotConfig = "";
	private AdDataLoadThread adLoadThread;

	private RelativeLayout rootLayout = null;
	private LinearLayout popupLayout = null;

	/**
	 * targetNumber comes from the TARGET extra and stays "" if the extras are missing. callType is
	 * filled by loadCallType from the call log "type" column.
	 */
	private String targetNumber = "", callType = "";
	private boolean numberSet = false, receiveFlag = false;
	private FrameLayout countdownLayout = null;
	private TextView countdownText = null;
	private String contactName = "";
	/**
	 * The gap between the raw Y at touch-down and the popup's top margin; ACTION_MOVE subtracts it
	 * so the popup keeps the same grab point under the finger.
	 */
	private int touchOffsetY;

	/**
	 * Shared by setupPointHome and the dashboard-close listener; it updates cashText and
	 * pointHomeLayout through uiHandler.
	 */
	private UserProfileCallback profileCallback = new ProfileCallbackImpl(this);

	TextView cashText;
	/**
	 * Set when an SSP ad loads successfully from getCurrentNetwork(), or to 99 if the view is
	 * null. The impression and click callbacks read it to choose their event names.
	 */
	private int networkId = 0;

	// 광고 로드 상태
	private boolean sspLoaded = false, ssp2Loaded = false, nativeLoaded = false;
	/**
	 * Ordered AdItem slots appended by parseAdSlots; showNextAd walks them by adSlotIndex.
	 */
	private ArrayList adSlots = new ArrayList();
	private int adSlotCount = 0;
	/**
	 * Starts at -1 so that the first showNextAd call pre-increments to slot 0.
	 */
	private int adSlotIndex = -1;
	// 롤링 광고 구분
	private String currentAdType = "";

	private String cashBannerKey = "";

	private String callerAdImageUrl = "";
	private String callerAdClickUrl = "";

	/**
	 * Casts each emitted value to AdLoadResult and forwards it to handleCoupangResult; onDestroy
	 * removes it from the Coupang view model's LiveData.
	 */
	private Observer dataObserver = value -> handleCoupangResult(this, (AdLoadResult) value);

	/**
	 * Shows the message as a short toast only when AppFlags.isDebug is set; release builds do
	 * nothing, and any toast error is swallowed.
	 */
	private void reportFailure(String message) {
		try {
			if (AppFlags.isDebug) {
				AppUtils.showShortToast(NewPopupEndContactService.this, message);
			}
		} catch (Exception e2) {
		}
	}

	/**
	 * Parses "type&flag" entries separated by ':' into AdItem slots, then starts the rotation. For
	 * "2&1:6&0:90&1" it adds (2,1), (6,0) and (90,1). An entry with fewer than two '&' parts, or
	 * with an empty type or flag, is skipped, and parts after the second are ignored. Null or
	 * empty input returns before anything is added.
	 */
	private void parseAdSlots(String adStr) {

		try {

			if (AppUtils.isEmpty(adStr)) {
				return;
			}

			DebugLog.logWithLevel("WHO_AD_LOGGET_AD_VIEW_SET", adStr, 3);

			// String.split drops trailing empty strings, so "2&1:" yields one entry; empty entries
			// in the middle are skipped by the check below.
			String[] adArray = adStr.split(":");

			if (adArray == null || adArray.length == 0) {
				return;
			}

			for (int i = 0; i < adArray.length; i++) {

				String entry = AppUtils.nullToEmpty(adArray[i]);

				if (AppUtils.isEmpty(entry)) {
					continue;
				}

				String[] sub_array = entry.split("&");

				if (sub_array == null || sub_array.length < 2) {
					continue;
				}

				String adType = AppUtils.nullToEmpty(sub_array[0]);

				if (AppUtils.isEmpty(adType)) {
					continue;
				}

				String flag = AppUtils.nullToEmpty(sub_array[1]);

				if (AppUtils.isEmpty(flag)) {
					continue;
				}

				AdItem itemAd = new AdItem();
				itemAd.adType = adType;
				itemAd.useFlag = flag;

				adSlots.add(itemAd);

			}

			// The rotation starts only if at least one valid slot was added; otherwise no ad view
			// is ever made visible by this path.
			if (adSlots != null && adSlots.size() > 0) {

				adSlotCount = adSlots.size();

				showNextAd();
			}

		} catch (Exception e) {

		}
	}

	/**
	 * Moves to the next slot and starts its loader. Loaders call back here on failure, so the
	 * first slot that succeeds stays shown. Once the index reaches adSlotCount it returns. Later
	 * calls push the index past the count, where get() throws and the catch turns them into
	 * no-ops.
	 */
	private void showNextAd() {

		try {

			adSlotIndex = adSlotIndex + 1;

			if (adSlotCount == adSlotIndex) {
				return;
			}

			AdItem adSlot = null;

			adSlot = (AdItem) adSlots.get(adSlotIndex);
			currentAdType = AppUtils.nullToEmpty(adSlot.adType);

			// An empty type stops the rotation here without moving on to later slots.
			if (AppUtils.isEmpty(currentAdType)) {
				return;
			}

			String useFlag = "";

			if (adSlot != null) {
				useFlag = AppUtils.nullToEmpty(adSlot.useFlag);
			}

			// Only a flag of exactly "1" enables a slot; any other flag recurses straight to the
			// next slot. For slots [(6,0),(2,1)], index 0 is skipped and index 1 loads the native
			// banner.
			if (AppUtils.isEmpty(useFlag) || !"1".equals(useFlag)) {
				showNextAd();
				return;
			}

			// Type dispatch: "2" loads the native banner, "5" the cash banner, "90" the caller
			// image ad, "8" the second SSP placement, and "1", "3", "4", "6", "7" the first SSP
			// placement. Any other type loads nothing and does not advance.
			if ("2".equals(currentAdType)) {
				loadNativeBannerAd();
			}

			// 캐시 배너
			if ("5".equals(currentAdType)) {
				showCashBannerAd();
			}

			// SSP 광고
			if ("6".equals(currentAdType)) {
				loadSspNativeAd("NATIVE");
			}

			// SSP 광고
			if ("7".equals(currentAdType)) {
				loadSspNativeAd("NATIVE");
			}
			
			if ("90".equals(currentAdType)) {
				showCallerAd(callerAdImageUrl, callerAdClickUrl);
			}

			// SSP 광고 - 애드팝콘
			if ("8".equals(currentAdType)) {
				loadSspNativeAd2();
			}

			if ("1".equals(currentAdType) || "3".equals(currentAdType) || "4".equals(currentAdType)) {

				loadSspNativeAd("NATIVE");

			}

		} catch (Exception e) {

		}

	}

	/**
	 * Hides every individual ad container before a newly loaded ad is made visible, so only one
	 * shows at a time. It leaves the outer nativeAdLayout and the Coupang views unchanged.
	 */
	private void hideAdViews() {

		try {

			if (cashBannerLayout != null) {
				cashBannerLayout.setVisibility(View.GONE);
			}

			if (callerAdLayout != null) {
				callerAdLayout.setVisibility(View.GONE);
			}

			if (nativeAdContainer != null) {
				nativeAdContainer.setVisibility(View.GONE);
			}

			if (sspAdLayout != null) {
				sspAdLayout.setVisibility(View.GONE);
			}

			if (sspAdLayout2 != null) {
				sspAdLayout2.setVisibility(View.GONE);
			}

		} catch (Exception e) {

		}
	}

	/**
	 * Requires nativeAdLayout to exist, since every ad is shown inside it. It starts the config
	 * fetch with request type "1".
	 */
	private void startAdThread() {
		try {
			if (nativeAdLayout != null) {
				adLoadThread = new AdDataLoadThread("1");
				adLoadThread.start();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Loads the native banner through NativeAdView. Without a network it hides the ad area and
	 * returns without calling showNextAd, so the rotation stops there. A load failure or a setup
	 * exception moves on to the next slot.
	 */
	private void loadNativeBannerAd() {

		try {

			if (!PhoneUtils.isNetworkConnected(NewPopupEndContactService.this)) {

				if (nativeAdLayout != null) {
					nativeAdLayout.setVisibility(View.GONE);
				}

				return;
			}

		} catch (Exception e) {

		}

		try {

			DebugLog.logWithLevel("WHO_AD_LOG_ONNURI", "REQ_AD", 3);

			String CLIENT_ID = AdConstants.ONNURI_AD_UNIT;
			nativeBannerView = (NativeBannerView) this
					.findViewById(ResourceIds.nativeBannerView);

			// The listener callbacks run after loadAd returns. The REQ event at the end of this
			// method is logged before either callback fires.
			nativeAdLoader = new NativeAdView(this, CLIENT_ID, new AdLoadListener() {
				@Override
				public void onFailed(AdError2 error, int page) {

					DebugLog.logWithLevel("WHO_AD_LOG_ONNURI",
							"REQ_FAILE" + error.getMessage(), 3);

					if (nativeAdLayout != null) {
						nativeAdLayout.setVisibility(View.GONE);
					}

					// Falls through to the next configured slot after a failed load.
					showNextAd();

					try {
						AnalyticsLogger.logEvent(NewPopupEndContactService.this, "AD_CALL_ONURI_FAILE");
					} catch (Exception e) {

					}
				}

				@Override
				public void onLoaded() {

					DebugLog.logWithLevel("WHO_AD_LOG_ONNURI", "REQ_SUC", 3);

					// showAd binds the loaded content into the views set by the ViewBinder below.
					// nativeBannerView is then started and shown before the other ad containers
					// are hidden.
					nativeAdLoader.showAd();
					nativeBannerView.start();
					nativeBannerView.setVisibility(View.VISIBLE);

					hideAdViews();

					if (nativeAdContainer != null) {
						nativeAdContainer.setVisibility(View.VISIBLE);
					}

					if (nativeAdLayout != null) {
						nativeAdLayout.setVisibility(View.VISIBLE);
					}

					nativeLoaded = true;

					try {
						AnalyticsLogger.logEvent(NewPopupEndContactService.this, "AD_CALL_ONURI_LOAD");
					} catch (Exception e) {

					}
				}
			});

			// Maps each native asset to a view id inside nativeBannerView; the builder must be
			// complete before loadAd is called.
			ViewBinder.Builder builder = new ViewBinder.Builder(nativeBannerView)
					.setTitleId(ResourceIds.nativeBannerTitle).setMainImageId(ResourceIds.nativeBannerMainImage)
							.setTextId(ResourceIds.nativeBannerText).setRatingId(ResourceIds.nativeBannerRating)
							.setIconId(ResourceIds.nativeBannerIcon).ctaViewId(ResourceIds.resIdLowerFe)
							.setMediaViewId(ResourceIds.nativeBannerMedia);

			nativeAdLoader.setNativeViewBinder(builder.build());
			// Asks for the title, CTA text, icon, main image and description assets.
			nativeAdLoader.setRequiredAsset(new NativeAsset[] {
					NativeAsset.TITLE, NativeAsset.CTATEXT, NativeAsset.ICON,
					NativeAsset.MAINIMAGE, NativeAsset.DESC

			});

			nativeAdLoader.setTestMode(false);
			nativeAdLoader.loadAd();

		} catch (Exception e) {

			DebugLog.logWithLevel("WHO_AD_LOG_ONNURI",
					"Exception_" + e.getMessage(), 3);
			reportFailure("온누리DMC 광고 호출 실패");

			showNextAd();

			return;
		}

		try {
			AnalyticsLogger.logEvent(NewPopupEndContactService.this, "AD_CALL_ONURI_REQ");
		} catch (Exception e) {

		}
	}

	/**
	 * Sets up the first SSP placement with four view binders, one for each mediated network, and a
	 * shared event listener, then loads it. The argument is not read. If sspNativeAd was not found
	 * in initViews, the first call throws, and the catch moves on to the next slot.
	 */
	private void loadSspNativeAd(String adslotId) {

		try {

			sspNativeAd.setPlacementId(AdConstants.SSP_PLACEMENT_ID);

			AdPopcornSSPViewBinder adPopcornSSPViewBinder = new AdPopcornSSPViewBinder.Builder(ResourceIds.sspNativeAdView,
					LayoutIds.adpopcornNativeAd)
					.iconImageViewId(ResourceIds.sspIcon).descViewId(ResourceIds.sspDesc)
							.mainImageViewId(ResourceIds.sspMainImage).titleViewId(ResourceIds.sspTitle)
							.callToActionId(ResourceIds.sspCallToAction).build();
			sspNativeAd.setAdPopcornSSPViewBinder(adPopcornSSPViewBinder);

			NAMViewBinder namViewBinder = new NAMViewBinder.Builder(ResourceIds.namRoot, ResourceIds.namNativeAdView,
					LayoutIds.namNativeAd, true)
					.assetContainerViewId(ResourceIds.namAssetContainer)
							.adChoicesViewId(ResourceIds.namAdChoices).advertiserViewId(ResourceIds.namAdvertiser)
							.bodyViewId(ResourceIds.namBody).iconViewId(ResourceIds.namIcon)
							.mediaViewId(ResourceIds.namMedia).titleViewId(ResourceIds.namTitle)
							.callToActionButtonViewId(ResourceIds.namCallToAction).socialContextViewId(ResourceIds.namSocialContext)
							.activateObservingOnBackground(true).build();
			sspNativeAd.setNamViewBinder(namViewBinder);

			AdFitViewBinder adFitViewBinder = new AdFitViewBinder.Builder(ResourceIds.adfitNativeAdView,
					LayoutIds.adfitNativeAd)
					.titleViewId(ResourceIds.adfitTitle).bodyViewId(ResourceIds.adfitBody)
							.profileIconViewId(ResourceIds.adfitProfileIcon).profileNameViewId(ResourceIds.adfitProfileName)
							.callToActionButtonId(ResourceIds.adfitCallToAction).mediaViewId(ResourceIds.adfitMedia)
							.testMode(false).build();
			sspNativeAd.setAdFitViewBinder(adFitViewBinder);

			CoupangViewBinder coupangViewBinder = new CoupangViewBinder.Builder(ResourceIds.coupangNativeAdView, LayoutIds.coupangNativeAd)
					.optOutViewId(ResourceIds.coupangOptOut).deliverViewId(ResourceIds.coupangDeliver)
							.logoViewId(ResourceIds.coupangLogo).callToActionViewId(ResourceIds.coupangCallToAction)
							.mainImageViewId(ResourceIds.coupangMainImage).priceViewId(ResourceIds.coupangPrice)
							.ratingViewId(ResourceIds.coupangRating).titleViewId(ResourceIds.coupangTitle).build();
			sspNativeAd.setCoupangViewBinder(coupangViewBinder);

			// The impression, click and load callbacks each log a general event and a
			// network-specific event chosen by networkId.
			sspNativeAd.setNativeAdEventCallbackListener(new INativeAdEventCallbackListener() {

				@Override
				public void onImpression() {
					DebugLog.logWithLevel("WHO_AD_LOG_ADPOPCONR", "IMPRESS_SUCC", 3);
					// <광고 호출> 광고 view 노티 호출.
					// 팝업 종료 화면 & 버튼
					try {
						AnalyticsLogger.logEvent(NewPopupEndContactService.this, "CALLEND_AD_VIEW");
					} catch (Exception e) {
					}
					String adName = "VIEW";
					// SSP 전체
					try {
						// networkId 0, 10, 22 and 25 add a network label and log a matching event.
						// Any other value replaces adName entirely with "_UNKOWNAD" and logs no
						// network event.
						if (networkId == 0) {
							adName = adName + "_ADPOPCORN";
							AnalyticsLogger.logEvent(NewPopupEndContactService.this, "AD_CALL_SSP_VIEW_ADPOPCORN");
						} else if (networkId == 10) {
							adName = adName + "_Adfit";
							AnalyticsLogger.logEvent(NewPopupEndContactService.this, "AD_CALL_SSP_VIEW_ADFIT");
						} else if (networkId == 22) {
							adName = adName + "_NAM";
							AnalyticsLogger.logEvent(NewPopupEndContactService.this, "AD_CALL_SSP_VIEW_NAM");
						} else if (networkId == 25) {
							adName = adName + "_Coup";
							AnalyticsLogger.logEvent(NewPopupEndContactService.this, "AD_CALL_SSP_VIEW_COUP");
						} else {
							adName = "_UNKOWNAD";
						}
					} catch (Exception e) {
					}

					DebugLog.logWithLevel("WHO_AD_LOG_SSP", adName, 3);
					AnalyticsLogger.logEvent(NewPopupEndContactService.this, "AD_CALL_SSP_VIEW");

				}

				@Override
				public void onClicked() {
					DebugLog.logWithLevel("WHO_AD_LOG_ADPOPCONR", "AD_CLICK", 3);
					// <광고 호출> 광고 click 노티 호출.
					// 팝업 종료 화면 & 버튼
					try {
						AnalyticsLogger.logEvent(NewPopupEndContactService.this, "CALLEND_AD_CLICK");
					} catch (Exception e) {
					}
					String adName = "CLICK";

					// SSP 전체
					try {
						if (networkId == 0) {
							adName = adName + "_ADPOPCORN";
							AnalyticsLogger.logEvent(NewPopupEndContactService.this, "AD_CALL_SSP_CLICK_ADPOPCORN");
						} else if (networkId == 10) {
							adName = adName + "_Adfit";
							AnalyticsLogger.logEvent(NewPopupEndContactService.this, "AD_CALL_SSP_CLICK_ADFIT");
						} else if (networkId == 22) {
							adName = adName + "_NAM";
							AnalyticsLogger.logEvent(NewPopupEndContactService.this, "AD_CALL_SSP_CLICK_NAM");
						} else if (networkId == 25) {
							adName = adName + "_Coup";
							AnalyticsLogger.logEvent(NewPopupEndContactService.this, "AD_CALL_SSP_CLICK_COUP");
						} else {
							adName = "_UNKOWNAD";
						}
					} catch (Exception e) {
					}
					DebugLog.logWithLevel("WHO_AD_LOG_SSP", adName, 3);
					AnalyticsLogger.logEvent(NewPopupEndContactService.this, "AD_CALL_SSP_CLICK");

					// A click on the SSP ad closes the popup, and finish() starts the log flush.
					finish();
				}

				@Override
				public void onAdHidden() {

				}

				@Override
				public void onNativeAdLoadSuccess() {
					String adName = "LOAD_SUCC";
					try {
						// networkId is captured here and reused by onImpression and onClicked for
						// this load.
						networkId = sspNativeAd != null ? sspNativeAd.getCurrentNetwork() : 99;

						adName = adName + "_" + networkId;

						// SSP 전체
						if (networkId == 0) {
							adName = adName + "_ADPOPCORN";
							AnalyticsLogger.logEvent(NewPopupEndContactService.this, "AD_CALL_SSP_LOAD_ADPOPCORN");
						} else if (networkId == 10) {
							adName = adName + "_Adfit";
							AnalyticsLogger.logEvent(NewPopupEndContactService.this, "AD_CALL_SSP_LOAD_ADFIT");
						} else if (networkId == 22) {
							adName = adName + "_NAM";
							AnalyticsLogger.logEvent(NewPopupEndContactService.this, "AD_CALL_SSP_LOAD_NAM");
						} else if (networkId == 25) {
							adName = adName + "_Coup";
							AnalyticsLogger.logEvent(NewPopupEndContactService.this, "AD_CALL_SSP_LOAD_COUP");
						} else {
							adName = "_UNKOWNAD";
						}
					} catch (Exception e) {
					}

					DebugLog.logWithLevel("WHO_AD_LOG_SSP", adName, 3);

					// Makes the outer ad area and the SSP layout visible without calling
					// hideAdViews.
					if (nativeAdLayout != null) {
						nativeAdLayout.setVisibility(View.VISIBLE);
					}

					if (sspAdLayout != null) {
						sspAdLayout.setVisibility(View.VISIBLE);
					}

					AnalyticsLogger.logEvent(NewPopupEndContactService.this, "AD_CALL_SSP_LOAD");

				}

				@Override
				public void onNativeAdLoadFailed(SSPErrorCode errorCode) {
					// Advances the rotation on load failure; the error message from errorCode is
					// only logged.
					showNextAd();

					DebugLog.logWithLevel("WHO_AD_LOG_SSP_LOAD_FAILE", errorCode.getErrorMessage(), 3);

					AnalyticsLogger.logEvent(NewPopupEndContactService.this, "AD_CALL_SSP_FAILE");
				}

			});

			sspNativeAd.loadAd();

			DebugLog.logWithLevel("WHO_AD_LOG_SSP", "REQ_AD", 3);

		} catch (Exception e) {
			// A setup exception, such as a null view, also advances the rotation, and the REQ
			// event below is skipped by the return.
			showNextAd();

			DebugLog.logWithLevel("WHO_LOG_SSP", e.getMessage(), 3);

			return;
		}

		try {
			AnalyticsLogger.logEvent(NewPopupEndContactService.this, "AD_CALL_SSP_REQ");
		} catch (Exception e) {
		}

	}

	/**
	 * Same flow as loadSspNativeAd for the second placement, but with only the AdPopcorn binder.
	 * It does not read or update networkId, so its events carry no network label.
	 */
	private void loadSspNativeAd2() {

		try {

			sspNativeAd2.setPlacementId(AdConstants.SSP2_PLACEMENT_ID);

			AdPopcornSSPViewBinder adPopcornSSPViewBinder = new AdPopcornSSPViewBinder.Builder(ResourceIds.sspNativeAdView,
					LayoutIds.adpopcornNativeAd)
					.iconImageViewId(ResourceIds.sspIcon).descViewId(ResourceIds.sspDesc)
							.mainImageViewId(ResourceIds.sspMainImage).titleViewId(ResourceIds.sspTitle)
							.callToActionId(ResourceIds.sspCallToAction).build();
			sspNativeAd2.setAdPopcornSSPViewBinder(adPopcornSSPViewBinder);

			sspNativeAd2.setNativeAdEventCallbackListener(new INativeAdEventCallbackListener() {

				@Override
				public void onImpression() {
					DebugLog.logWithLevel("WHO_AD_LOG_ADPOPCONR", "IMPRESS_SUCC", 3);
					// <광고 호출> 광고 view 노티 호출.
					// 팝업 종료 화면 & 버튼
					try {
						AnalyticsLogger.logEvent(NewPopupEndContactService.this, "CALLEND_AD_VIEW");
					} catch (Exception e) {
					}

					try {
						AnalyticsLogger.logEvent(NewPopupEndContactService.this, "AD_CALL_SSP2_VIEW");
					} catch (Exception e) {
					}
				}

				@Override
				public void onClicked() {
					DebugLog.logWithLevel("WHO_AD_LOG_ADPOPCONR", "AD_CLICK", 3);
					// <광고 호출> 광고 click 노티 호출.
					// 팝업 종료 화면 & 버튼
					try {
						AnalyticsLogger.logEvent(NewPopupEndContactService.this, "CALLEND_AD_CLICK");
					} catch (Exception e) {
					}

					try {
						AnalyticsLogger.logEvent(NewPopupEndContactService.this, "AD_CALL_SSP2_CLICK");
					} catch (Exception e) {
					}

					finish();
				}

				@Override
				public void onAdHidden() {

				}

				@Override
				public void onNativeAdLoadSuccess() {
					DebugLog.logWithLevel("WHO_AD_LOG_SSP", "LOAD_SUCC", 3);

					if (nativeAdLayout != null) {
						nativeAdLayout.setVisibility(View.VISIBLE);
					}

					if (sspAdLayout2 != null) {
						sspAdLayout2.setVisibility(View.VISIBLE);
					}

					AnalyticsLogger.logEvent(NewPopupEndContactService.this, "AD_CALL_SSP2_LOAD");

				}

				@Override
				public void onNativeAdLoadFailed(SSPErrorCode errorCode) {
					showNextAd();

					DebugLog.logWithLevel("WHO_AD_LOG_SSP_LOAD_FAILE", errorCode.getErrorMessage(), 3);
					AnalyticsLogger.logEvent(NewPopupEndContactService.this, "AD_CALL_SSP2_FAILE");
				}

			});

			sspNativeAd2.loadAd();

			DebugLog.logWithLevel("WHO_AD_LOG_ADPOPCORN", "REQ_AD", 3);

		} catch (Exception e) {
			showNextAd();

			DebugLog.logWithLevel("WHO_LOGadpopcorn", e.getMessage(), 3);

			return;
		}

		try {
			AnalyticsLogger.logEvent(NewPopupEndContactService.this, "AD_CALL_SSP2_REQ");
		} catch (Exception e) {
		}
	}

	/**
	 * Shows the countdown and schedules the ticks. It depends on countdownLayout, countdownText
	 * and uiHandler already being set; a null view throws, and the catch returns before any timer
	 * is created.
	 */
	private void startCountdown() {
		try {
			if (!AppUtils.isNotEmpty(timerMode) || "0".equals(timerMode)) {
				return;
			}
			countdownEnabled = true;
			if ("1".equals(timerMode)) {
				countdownSeconds = 5;
			} else if ("2".equals(timerMode)) {
				countdownSeconds = 10;
			}
			countdownLayout.setVisibility(View.VISIBLE);
			countdownText.setText(Integer.toString(countdownSeconds));
		} catch (Exception e) {
			// This call has no effect; the return then skips timer creation.
			e.getMessage();
			return;
		}
		try {
			countdownTimer = new Timer();
			// The TimerTask runs on the Timer's own thread, so each tick is posted to uiHandler to
			// update countdownText and call finish() on the main thread.
			countdownTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					uiHandler.post(new Runnable() {
						@Override
						public void run() {
							try {
								tickCountdown();
							} catch (Exception e) {
							}
						}
					});
				}
			}, countdownDelayMs, countdownPeriodMs);
		} catch (Exception e) {
		}
	}

	/**
	 * Downloads the caller-ad image off the main thread. The bitmap is stored in callerAdBitmap,
	 * and onPostExecute reads that field rather than its result parameter.
	 */
	private class CallerAdTask extends AsyncTask<String, Integer, Bitmap> {

		@Override
		protected Bitmap doInBackground(String... value) {

			HttpURLConnection httpConn = null;
			InputStream input = null;

			try {

				String fileUrl = value[0];
				// \p{Z} matches any Unicode separator, including the plain space, so "a b.png"
				// becomes "a%20b.png" before the URL is parsed.
				fileUrl = fileUrl.replaceAll("\\p{Z}", "%20");

				URL url_h = new URL(fileUrl);

				// Opens the connection with input enabled; a non-image response is handled by the
				// decode-null branch.
				httpConn = (HttpURLConnection) url_h.openConnection();
				httpConn.setDoInput(true);
				httpConn.connect();

				input = httpConn.getInputStream();
				// decodeStream returns null for undecodable data without throwing. In that case
				// a FAIL is logged and onPostExecute advances the rotation.
				callerAdBitmap = BitmapFactory.decodeStream(input);
				if (callerAdBitmap == null) {
					AdLogger.logAdEvent(NewPopupEndContactService.this, adDataKey, AdLogger.TYPE_FAIL);
				}

			} catch (IOException e) {
				e.printStackTrace();
				// On IOException a FAIL is logged for adDataKey, and onPostExecute advances the
				// rotation on the UI thread.
				AdLogger.logAdEvent(NewPopupEndContactService.this, adDataKey, AdLogger.TYPE_FAIL);
			} finally {

				// The stream is closed before the connection is disconnected; failures here are
				// ignored.
				try {
					if (input != null) {
						input.close();
					}
					if (httpConn != null) {
						httpConn.disconnect();
					}
				} catch (Exception e) {

				}
			}

			return callerAdBitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {

			boolean isFailed = false;

			try {

				// A failed download or decode advances the rotation instead of showing an empty
				// image.
				if (callerAdBitmap == null) {
					showNextAd();
					return;
				}

				// The image is shown only if all three ad views were found. Otherwise nothing
				// appears, but the finally block still logs a VIEW.
				if (nativeAdLayout != null && callerAdLayout != null && callerAdImage != null
						&& callerAdBitmap != null) {

					// Other ad containers are hidden first so the caller image is the only ad
					// visible.
					hideAdViews();

					nativeAdLayout.setVisibility(View.VISIBLE);
					callerAdLayout.setVisibility(View.VISIBLE);

					try {
						// Forces a software layer on the image view before the bitmap is set; a
						// failure is ignored.
						callerAdImage.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
					} catch (Exception e1) {

					}

					callerAdImage.setImageBitmap(callerAdBitmap);
				}

			} catch (Exception e) {
				isFailed = true;

				showNextAd();

				AdLogger.logAdEvent(NewPopupEndContactService.this, adDataKey, AdLogger.TYPE_FAIL);
			} finally {

				// VIEW is logged only when a bitmap exists and no exception marked the attempt as
				// failed, so a failed attempt is never counted as both FAIL and VIEW.
				if (callerAdBitmap != null && !isFailed) {
					AdLogger.logAdEvent(NewPopupEndContactService.this, adDataKey, AdLogger.TYPE_VIEW);

					try {
						AnalyticsLogger.logEvents(NewPopupEndContactService.this, "CALLER_AD_VIEW_IN_END",
								"CALLER_AD_VIEW_IN_END");
					} catch (Exception e1) {

					}

				}
			}
		}

	}

	/**
	 * 이미지 광고 (클릭 시 링크로 이동)
	 */
	private void showCallerAd(String adImgUrl, final String adClickUrl) {

		// Needs both the image URL and the click URL; if either is empty, the slot is skipped via
		// showNextAd. The click listener is attached before the download so the layout is
		// clickable as soon as it appears.
		try {

			if (AppUtils.isNotEmpty(adImgUrl) && AppUtils.isNotEmpty(adClickUrl)) {

				callerAdLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A click logs CLICK under adDataKey, opens adClickUrl with ACTION_VIEW
						// and then closes the popup.
						AdLogger.logAdEvent(NewPopupEndContactService.this, adDataKey, AdLogger.TYPE_CLICK);

						try {
							AnalyticsLogger.logEvents(NewPopupEndContactService.this, "CALLER_AD_CLICK_IN_END",
									"CALLER_AD_CLICK_IN_END");
						} catch (Exception e) {

						}

						// 기본 브라우저 실행
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(adClickUrl));
						startActivity(intent);

						finish();

					}
				});

				// 호출
				callerAdTask = new CallerAdTask();
				callerAdTask.execute(adImgUrl);

			} else {

				showNextAd();

			}

		} catch (Exception e) {
			showNextAd();
		}
	}

	/**
	 * 캐시 버튼
	 */
	private void showCashBannerAd() {

		// Shows the cash banner image taken from AdConstants banner info. If the layout or the
		// banner info is null, nothing is shown and the rotation does not advance. Only an
		// exception moves on to the next slot.
		try {

			if (nativeAdLayout != null) {
				nativeAdLayout.setVisibility(View.VISIBLE);
			}

			if (cashBannerLayout != null) {

				BannerInfo slot = AdConstants.getBannerInfo(AdConstants.CASH_BANNER_ID);

				if (slot != null) {

					// The banner name is kept in cashBannerKey and used as the label for the view
					// event.
					cashBannerKey = slot.name;
					int drawableId = slot.imageRes;
					cashBannerImage.setImageResource(drawableId);

					cashBannerLayout.setVisibility(View.VISIBLE);

					try {
						AnalyticsLogger.logPopupEvent(NewPopupEndContactService.this, "ENDPOPUP_VIEW", cashBannerKey);
					} catch (Exception e) {

					}

					cashBannerLayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {

							// A click stops the auto-close countdown and hides it so the popup
							// stays open; the click only logs events and does not finish the
							// activity.
							if (countdownTimer != null) {
								countdownTimer.cancel();
								countdownTimer = null;
								countdownLayout.setVisibility(View.GONE);
							}

							try {
								AnalyticsLogger.logEvent(NewPopupEndContactService.this,
										"CASHBTN_CLICK_POP_CALL_BANNDER_ADDR");
							} catch (Exception e) {

							}

							try {
								AnalyticsLogger.logEvent(NewPopupEndContactService.this,
										"CASHBTN_USER");
							} catch (Exception e) {

							}

						}
					});

				}
			}
		} catch (Exception e) {
			showNextAd();

		}
	}

	/**
	 * Fetches the ad configuration off the main thread, then posts the result to uiHandler so that
	 * applyAdConfig and every ad loader run on the UI thread.
	 */
	class AdDataLoadThread extends Thread {

		private String requestType;
		private AdItem adItem = null;
		private String slotConfig = "";

		public AdDataLoadThread(String requestType) {
			this.requestType = requestType;
		}

		@Override
		public void run() {

			AdApiClient client = new AdApiClient();

			try {

				String region = CommonUtil.getCountryCode(NewPopupEndContactService.this);

				RegionInfo jsonUrl = ServerConfig.buildRegionInfo(region);
				// "00000000001" is passed as-is with the region and request type. If this call
				// throws, adItem stays null and the posted runnable applies nothing.
				adItem = client.fetchAdInfo(jsonUrl, requestType, "00000000001");

				if ("ResADService".equals(adItem.serviceName)) {
					if ("SG10001".equals(adItem.resultCode)) {
						slotConfig = adItem.result;
					}
				}

			} catch (Exception e) {
				DebugLog.logWithLevel("WHO_LOG", e.toString(), 3);
			} finally {
				// The post sits in finally so it happens even after an exception thrown after
				// adItem was assigned, such as a null serviceName check.
				uiHandler.post(new Runnable() {
					public void run() {
						try {
							if (adItem != null) {
								applyAdConfig(adItem);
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
	 * Copies the slot config only when the service name is "ResADService" and the result code is
	 * "SG10001". Otherwise adSlotConfig stays "" and parseAdSlots returns at once, so no ad loads.
	 * The caller-ad id and URLs are stored either way so that slot "90" can use them.
	 */
	private void applyAdConfig(AdItem adItem) {
		try {

			if ("ResADService".equals(adItem.serviceName)) {
				if ("SG10001".equals(adItem.resultCode)) {
					adSlotConfig = adItem.result;
				}
			}
			
			adDataKey = AppUtils.nullToEmpty(adItem.adId);
			
			callerAdImageUrl = AppUtils.nullToEmpty(adItem.imageUrl);
			callerAdClickUrl = AppUtils.nullToEmpty(adItem.linkUrl);
			parseAdSlots(adSlotConfig);

		} catch (Exception e) {
		}
	}

	/**
	 * Runs on the main thread once per second. Decrementing to 0 or below cancels and clears the
	 * timer and closes the popup; otherwise it shows the new value.
	 */
	private void tickCountdown() {
		try {
			countdownSeconds = countdownSeconds - 1;
			if (countdownSeconds <= 0) {
				if (countdownTimer != null) {
					countdownTimer.cancel();
					countdownTimer = null;
				}
				finish();
				return;
			}
			countdownText.setText(Integer.toString(countdownSeconds));
		} catch (Exception e) {
		}
	}

	private void dismissMemoDialog() {
		try {
			if (memoDialog != null && memoDialog.isShowing()) {
				memoDialog.dismiss();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Closes the database and then its helper, and nulls the helper so a second call does nothing.
	 */
	private void closeDatabase() {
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
	 * Cancels the countdown before anything else so no tick can call finish() on a destroyed
	 * activity. It then clears activeInstance, closes the database and dismisses the memo dialog.
	 * Each group has its own try so one failure does not skip the rest.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			if (countdownTimer != null) {
				countdownTimer.cancel();
				countdownTimer = null;
			}
			sspLoaded = false;
			ssp2Loaded = false;
			nativeLoaded = false;
			activeInstance = null;
			closeDatabase();
			dismissMemoDialog();
		} catch (Exception e) {
		}
		try {
			// Pairs with AdPopcornSSP.init in initData.
			AdPopcornSSP.destroy();
		} catch (Exception e2) {
		}
		try {
			if (mCoupangAdsViewModel != null) {
				mCoupangAdsViewModel.getDataResultJava().removeObserver(dataObserver);
			}
		} catch (Exception e3) {
		}
	}

	/**
	 * Reads the call log newest first with a "limit=5" query parameter and takes the type of the
	 * first row whose number equals targetNumber exactly. "01012345678" does not match a stored
	 * "010-1234-5678", and in that case callType stays "".
	 */
	private void loadCallType() {
		Cursor cursor = null;
		try {
			ContentResolver resolver = this.getContentResolver();
			Uri callLogUri = CallLog.Calls.CONTENT_URI.buildUpon()
					.appendQueryParameter("limit", "5").build();

			try {
				// On API 23 and later the query runs only if READ_CALL_LOG has been granted;
				// otherwise cursor stays null and callType stays "". A SecurityException is
				// swallowed the same way.
				if (PhoneUtils.getSdkVersion() >= 23) {
					if (PermissionUtil.hasPermission(this,
							"android.permission.READ_CALL_LOG")) {
						cursor = resolver.query(callLogUri, null, "", null,
								"date DESC");
					}
				} else {
					cursor = resolver.query(callLogUri, null, "", null,
							"date DESC");
				}
			} catch (SecurityException e) {
			}

			if (cursor != null) {
				int totalCount = cursor.getCount();
				// moveToFirst returns false on an empty cursor, so the count check adds nothing
				// beyond it.
				if (cursor.moveToFirst() && totalCount > 0) {
					do {
						String number = cursor.getString(cursor.getColumnIndex("number"));
						if (AppUtils.isNotEmpty(number) && AppUtils.isNotEmpty(number)
								&& number.equals(targetNumber)) {
							callType = cursor.getString(cursor.getColumnIndex("type"));
							break;
						}
					} while (cursor.moveToNext());
				}
			}
		} catch (Exception e) {
			e.getMessage();
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}
	}

	/**
	 * Must run after targetNumber is read in onCreate and before initViews. It sets
	 * activeInstance, creates uiHandler on the main thread, opens the database and DAOs, loads the
	 * timer mode and contact name, initialises the SSP SDK and reads the call type. A database
	 * failure is logged, and the remaining steps still run.
	 */
	private void initData() {
		try {
			activeInstance = this;

			uiHandler = new Handler();
			resources = getResources();
			countryCode = CommonUtil.getCountryCode(this);

			try {

				dbHelper = new WhoDatabaseHelper(this, 0);
				database = dbHelper.getDatabase();

				settingsRepo = new SettingDao(database);
				callLogRepo = new PopupLogDao(database);
				memoRepo = new MemoDao(database);

				timerMode = settingsRepo
						.selectSettingValue();

			} catch (Exception e) {
				DebugLog.logWithLevel("WHO_LOG",
						"END POPUP ERROR " + e.getMessage(), 1);
			}

			contactName = CommonUtil.lookupContactName(this,
					targetNumber);

		} catch (Exception e) {

		}

		try {
			AdPopcornSSP.init(this);
		} catch (Exception e) {

		}

		loadCallType();
	}

	/**
	 * Static so the dataObserver lambda can pass the activity explicitly. On success it shows the
	 * Coupang banner layout; on failure it advances the slot rotation. Any exception, such as a
	 * null layout, is swallowed.
	 */
	public static void handleCoupangResult(NewPopupEndContactService activity, AdLoadResult adLoadResult) {
		try {

			if (adLoadResult.isSuccess()) {
				activity.coupangBannerLayout.setVisibility(View.VISIBLE);

				try {
					AnalyticsLogger.logEvent(activity, "CALLEND_AD_VIEW");
				} catch (Exception e) {
				}
				try {
					AnalyticsLogger.logEvent(activity, "AD_VIEW_CALL_COUPANG");
				} catch (Exception e) {
				}
				AnalyticsLogger.logEvent(activity, "AD_VIEW_COUPANG");

			} else {

				activity.showNextAd();

				try {
					AnalyticsLogger.logEvent(activity, "AD_REQ_FAILE_CALL_COUPANG");
				} catch (Exception e) {

				}
				AnalyticsLogger.logEvent(activity, "AD_REQ_FAILE_COUPANG");

			}

		} catch (Exception e) {
		}
	}

	/**
	 * Called from the builder's onBuildCompleted once pointHomeSlider exists. It fades the
	 * point-home container in over 500 ms and requests the user profile, which ProfileCallbackImpl
	 * writes into cashText. It then wires the dashboard listener and the button.
	 */
	private void setupPointHome() {
		try {

			if (pointHomeSlider != null) {
				AlphaAnimation fadeAnim = new AlphaAnimation(0.0f, 1.0f);
				fadeAnim.setDuration(500);
				pointHomeContainer.setVisibility(View.VISIBLE);
				pointHomeContainer.setAnimation(fadeAnim);

				PointHomeService
						.getUserProfile(null, ActivityRegistry.pointHomeResources, profileCallback);

				pointHomeSlider
						.setDashboardStateListener(new DashboardStateListener() {
							@Override
							public void dashboardOpen(
									PointHomeSDK.CallResource callResource) {
								// Opening the dashboard shows pointHomeLayout; the profile
								// callback hides it again on the next success or failure.
								dashboardOpened = true;
								pointHomeLayout.setVisibility(View.VISIBLE);

								AnalyticsLogger.logEvent(NewPopupEndContactService.this,
										"POINTHOME_CLICK");
								AnalyticsLogger.logEvent(NewPopupEndContactService.this,
										"POINTHOME_CLICK_ENDPC");

							}

							@Override
							public void dashboardClose(
									PointHomeSDK.CallResource callResource) {
								// Closing the dashboard refreshes the profile so the cash figure
								// reflects anything earned while it was open.
								dashboardOpened = false;
								PointHomeService.getUserProfile(null,
										ActivityRegistry.pointHomeResources,
										profileCallback);
							}

							@Override
							public void openFail(PointHomeError err) {
								DebugLog.logWithLevel(
										"POINTHOME",
										"Error Log Example"
												+ err.getMessage()
												+ "\\n"
												+ err.getErrorType()
												+ "\\n"
												+ err.getErrorCode(), 3);
							}
						});

				pointHomeButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The button only opens the dashboard; pointHomeSlider is non-null here
						// because this listener is set inside the null check.
						pointHomeSlider.dashboardOpen();
					}
				});

				AnalyticsLogger.logEvent(NewPopupEndContactService.this,
						"POINTHOME_CLICK");
				AnalyticsLogger.logEvent(NewPopupEndContactService.this,
						"POINTHOME_VIEW_ENDPC");

			}
		} catch (Exception ignored) {
		}
	}

	/**
	 * Order matters: the layout is set first, then window flags, intent extras, initData
	 * (database, handler, call type), initViews (ad fetch, countdown, buttons) and finally the
	 * point-home build, which uses views found by initViews.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.popupEndContact);

		try {
			mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		} catch (Exception e) {

		}

		try {

			Window window = getWindow();
			// FLAG_NOT_TOUCH_MODAL together with FLAG_WATCH_OUTSIDE_TOUCH lets touches outside the
			// popup reach the windows behind it. Clearing FLAG_DIM_BEHIND leaves what is behind
			// undimmed.
			window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
					WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);

			window.addFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);

			window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.MATCH_PARENT);
		} catch (Exception e) {

		}

		try {

			// If the intent has no extras, getExtras() returns null and the catch leaves
			// targetNumber as "" and both flags false.
			targetNumber = (String) this.getIntent().getExtras().get("TARGET");

			numberSet = this.getIntent().getBooleanExtra("FLG_NUMBER_SET", false);
			receiveFlag = this.getIntent().getBooleanExtra("FLG_RECEIVE", false);

		} catch (Exception e) {

		}

		initData();

		try {

			// Updates the security provider through Google Play services. This runs synchronously
			// on the main thread, and both failure types are only printed.
			ProviderInstaller.installIfNeeded(getApplicationContext());

		} catch (GooglePlayServicesRepairableException e) {

			e.printStackTrace();

		} catch (GooglePlayServicesNotAvailableException e) {
			// Indicates a non-recoverable error; the ProviderInstaller is not
			// able to install an up-to-date Provider.

			e.printStackTrace();
		}

		initViews();

		try {

			// When isEnabledK is true the point-home area is hidden and the slider is never built,
			// so pointHomeSlider stays null.
			if (AppDataStore2.isEnabledK(this)) {

				pointHomeContainer.setVisibility(View.GONE);

			} else {

				try {

					PointHomeService.pointHomeBuilder(NewPopupEndContactService.this, null,
							PointHomeSlider.SlideHeight.DEFAULT,
							new IBuilderCallback() {
								@Override
								public void onBuildCompleted(PointHomeSlider pointHomeSlider) {
									NewPopupEndContactService.this.pointHomeSlider = pointHomeSlider;
									setupPointHome();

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
			AnalyticsLogger.logEvent(NewPopupEndContactService.this, "CALLEND_VIEW");
		} catch (Exception e) {

		}

		try {
			AnalyticsLogger.logEvent(NewPopupEndContactService.this,
					"FN_SHOWP_E");
			AnalyticsLogger.logEvent(NewPopupEndContactService.this,
					"CALL_POPUP_E_C");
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
	 * Does not call super, so back never closes the popup. It only closes an open dashboard; the
	 * popup closes through its buttons, ad clicks or the countdown.
	 */
	@Override
	public void onBackPressed() {
		if (pointHomeSlider != null && dashboardOpened) {
			pointHomeSlider.dashboardClose();
			return;
		}
	}

	// 팝업을 세로로 드래그해서 옮긴다
	@Override
	public boolean onTouch(View v, MotionEvent ev) {

		// Drags the popup vertically using raw screen Y. For example, a touch-down at rawY 800
		// with topMargin 200 stores an offset of 600, and a move to rawY 900 sets topMargin to
		// 300. It returns true to consume every event, so child clicks inside the dragged view
		// depend on that view's own handling.
		final int touchY = (int) ev.getRawY();

		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:

			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v
					.getLayoutParams();
			touchOffsetY = touchY - layoutParams.topMargin;
			break;

		case MotionEvent.ACTION_MOVE:

			RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) v
					.getLayoutParams();
			layoutParams2.topMargin = touchY - touchOffsetY;
			v.setLayoutParams(layoutParams2);

			break;
		}

		rootLayout.invalidate();

		return true;
	}

	/**
	 * UI 설정
	 */
	private void initViews() {

		try {
			rootLayout = (RelativeLayout) this.findViewById(ResourceIds.popupRoot);
			popupLayout = (LinearLayout) this.findViewById(ResourceIds.popupBody);
			popupLayout.setOnTouchListener(this);

			try {
				DisplayMetrics displaymetrics = new DisplayMetrics();
				WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
				wm.getDefaultDisplay().getMetrics(displaymetrics);

				int screenWidth = displaymetrics.widthPixels;

				final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) popupLayout
						.getLayoutParams();

				// On screens wider than 1440 px the popup width is fixed at 360 dp.
				if (screenWidth > 1440) {

					params.width = AppUtils.dpToPx(
							NewPopupEndContactService.this, 360);
					popupLayout.setLayoutParams(params);

				}

			} catch (Exception e) {
				e.getMessage();
			}

			// 광고 레이아웃
			nativeAdLayout = (LinearLayout) this.findViewById(ResourceIds.adLayout); // 기본 광고 레이아웃
			nativeAdContainer = (LinearLayout) this.findViewById(ResourceIds.nativeBannerContainer); // 온누리 광고 컨테이너

			cashBannerLayout = (LinearLayout) this.findViewById(ResourceIds.cashBannerLayout); // 캐시 배너 레이아웃
			cashBannerImage = (ImageView) this.findViewById(ResourceIds.cashBannerImage); // 캐시 배너 이미지

			callerAdLayout = (LinearLayout) this.findViewById(ResourceIds.callerAdLayout); // 이미지 광고 레이아웃
			callerAdImage = (ImageView) this.findViewById(ResourceIds.callerAdImage); // 이미지 광고 이미지

			sspAdLayout = (LinearLayout) this.findViewById(ResourceIds.sspAdLayout); // SSP 광고 레이아웃
			sspNativeAd = (AdPopcornSSPNativeAd) this.findViewById(ResourceIds.sspNativeAd);

			sspAdLayout2 = (LinearLayout) this.findViewById(ResourceIds.sspAdLayout2); // SSP2 광고 레이아웃
			sspNativeAd2 = (AdPopcornSSPNativeAd) this.findViewById(ResourceIds.sspNativeAd2);

			coupangBannerView = (AdsBannerView) this.findViewById(ResourceIds.coupangBannerView);
			coupangBannerLayout = (LinearLayout) this.findViewById(ResourceIds.coupangBannerLayout);

			adContainer = (LinearLayout) this.findViewById(ResourceIds.adContainer);
			coupangContainer = (LinearLayout) this.findViewById(ResourceIds.coupangContainer);

			// 유료버전 여부 (유료버전일 경우 광고 호출 안 함)
			if (!AppDataStore2.isPaid(this)) {

				// 듀얼 심이면서 네트워크 사용 불가일 경우 광고 호출 지연
				if (PhoneUtils.hasEsimAndMultiSim(this) && !PhoneUtils
						.hasInternetTransport(NewPopupEndContactService.this)) {

					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {

							DebugLog.logWithLevel("WHO_AD_LOG",
									"듀얼심 네트워크 전환 대비 1초 이후 네트워크 체크 : "
											+ (PhoneUtils.hasInternetTransport(NewPopupEndContactService.this)
													? "YES"
													: "NO"),
									3);

							if (PhoneUtils.hasInternetTransport(NewPopupEndContactService.this)) {
								DebugLog.logWithLevel("WHO_AD_LOG", "광고 호출", 3);
								startAdThread();
								return;
							}

							// receiveFlag is checked only after the first 1-second check: if no
							// internet is available, the cash banner is shown at once instead of
							// waiting for the remaining retries.
							if (receiveFlag) {
								showCashBannerAd();
								return;
							}

							Handler handler = new Handler();
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {

									DebugLog.logWithLevel("WHO_AD_LOG",
											"듀얼심 네트워크 전환 대비 1초 이후 네트워크 체크 : "
													+ (PhoneUtils.hasInternetTransport(NewPopupEndContactService.this)
															? "YES"
															: "NO"),
											3);

									if (PhoneUtils.hasInternetTransport(NewPopupEndContactService.this)) {
										DebugLog.logWithLevel("WHO_AD_LOG", "광고 호출", 3);
										startAdThread();
										return;
									}

									Handler handler = new Handler();
									handler.postDelayed(new Runnable() {
										@Override
										public void run() {

											DebugLog.logWithLevel("WHO_AD_LOG",
													"듀얼심 네트워크 전환 대비 1초 이후 네트워크 체크 : "
															+ (PhoneUtils.hasInternetTransport(
																	NewPopupEndContactService.this) ? "YES" : "NO"),
													3);

											if (PhoneUtils.hasInternetTransport(NewPopupEndContactService.this)) {
												DebugLog.logWithLevel("WHO_AD_LOG", "광고 호출", 3);
												startAdThread();
												return;
											}

											Handler handler = new Handler();
											handler.postDelayed(new Runnable() {
												@Override
												public void run() {

													DebugLog.logWithLevel("WHO_AD_LOG",
															"듀얼심 네트워크 전환 대비 0.1초 이후 네트워크 체크 : "
																	+ (PhoneUtils.hasInternetTransport(
																			NewPopupEndContactService.this) ? "YES"
																					: "NO"),
															3);

													if (PhoneUtils.hasInternetTransport(
															NewPopupEndContactService.this)) {
														DebugLog.logWithLevel("WHO_AD_LOG", "광고 호출", 3);
														startAdThread();
														return;
													}

													Handler handler = new Handler();
													handler.postDelayed(new Runnable() {
														@Override
														public void run() {

															DebugLog.logWithLevel("WHO_AD_LOG",
																	"듀얼심 네트워크 전환 대비 0.1초 이후 네트워크 체크 : "
																			+ (PhoneUtils.hasInternetTransport(
																					NewPopupEndContactService.this)
																							? "YES"
																							: "NO"),
																	3);

															if (PhoneUtils.hasInternetTransport(
																	NewPopupEndContactService.this)) {
																DebugLog.logWithLevel("WHO_AD_LOG", "광고 호출", 3);
																startAdThread();
																return;
															}

															Handler handler = new Handler();
															handler.postDelayed(new Runnable() {
																@Override
																public void run() {

																	DebugLog.logWithLevel("WHO_AD_LOG",
																			"듀얼심 네트워크 전환 대비 0.1초 이후 네트워크 체크 : "
																					+ (PhoneUtils.hasInternetTransport(
																							NewPopupEndContactService.this)
																									? "YES"
																									: "NO"),
																			3);

																	if (PhoneUtils.hasInternetTransport(
																			NewPopupEndContactService.this)) {
																		DebugLog.logWithLevel("WHO_AD_LOG",
																				"광고 호출", 3);
																		startAdThread();
																		return;
																	}

																	Handler handler = new Handler();
																	handler.postDelayed(new Runnable() {
																		@Override
																		public void run() {

																			DebugLog.logWithLevel("WHO_AD_LOG",
																					"듀얼심 네트워크 전환 대비 0.1초 이후 네트워크 체크 : "
																							+ (PhoneUtils.hasInternetTransport(
																									NewPopupEndContactService.this)
																											? "YES"
																											: "NO"),
																					3);

																			if (PhoneUtils.hasInternetTransport(
																					NewPopupEndContactService.this)) {
																				DebugLog.logWithLevel("WHO_AD_LOG",
																						"광고 호출", 3);
																				startAdThread();
																				return;
																			}

																			Handler handler = new Handler();
																			handler.postDelayed(new Runnable() {
																				@Override
																				public void run() {

																					DebugLog.logWithLevel(
																							"WHO_AD_LOG",
																							"듀얼심 네트워크 전환 대비 0.1초 이후 네트워크 체크 : "
																									+ (PhoneUtils.hasInternetTransport(
																											NewPopupEndContactService.this)
																													? "YES"
																													: "NO"),
																							3);

																					if (PhoneUtils.hasInternetTransport(
																							NewPopupEndContactService.this)) {
																						DebugLog.logWithLevel(
																								"WHO_AD_LOG",
																								"광고 호출", 3);
																						startAdThread();
																						return;
																					}

																					// Reached about 3.5 s after start with still no
																					// internet transport; the cash banner needs no
																					// network.
																					showCashBannerAd();
																				}
																			}, 100);
																		}
																	}, 100);
																}
															}, 100);
														}
													}, 100);
												}
											}, 100);
										}
									}, 1000);
								}
							}, 1000);
						}
					}, 1000);

				} else {

					startAdThread();

				}

			}

			// The countdown views must be found before startCountdown, which makes them visible
			// and sets the starting number.
			countdownLayout = (FrameLayout) findViewById(ResourceIds.countdownLayout);
			countdownLayout.setVisibility(View.GONE);
			countdownText = (TextView) findViewById(ResourceIds.countdownText);

			startCountdown();

			closeButtonLayout = (LinearLayout) findViewById(ResourceIds.closeButton);
			callTypeTextView = (TextView) findViewById(ResourceIds.callTypeText);
			nameText = (TextView) findViewById(ResourceIds.nameText);
			numberText = (TextView) findViewById(ResourceIds.subText);
			callTimeText = (TextView) findViewById(ResourceIds.infoText);
			memoText = (TextView) findViewById(ResourceIds.phoneText);
			callButton = (LinearLayout) findViewById(ResourceIds.callButton);
			smsButton = (LinearLayout) findViewById(ResourceIds.callButton);

			nameText.setText(contactName);

			// 번호 표시
			String displayNumber = CommonUtil
					.formatPhoneDisplay(this, targetNumber);
			numberText.setText(displayNumber);

			String phoneMemo = AppDataStore2.getMemoText(
					this, targetNumber);

			// Falls back to a fixed Korean label when no memo is stored for this number.
			if (!AppUtils.isNotEmpty(phoneMemo)) {
				phoneMemo = "연락처에 저장된 번호예요";
			}

			memoText.setText(phoneMemo);

			closeButtonLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});

			callButton = (LinearLayout) findViewById(ResourceIds.callButton);
			callButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Ignores a rapid second tap, judged by AppUtils.isDoubleClick, so dialing is
					// not triggered twice.
					if (AppUtils.isDoubleClick()) {
						return;
					}

					try {
						AnalyticsLogger.logEvent(NewPopupEndContactService.this, "CLICK_ENDPOP_CALL");
					} catch (Exception e) {

					}

					// With no number from the intent, it shows a toast and keeps the popup open
					// instead of dialing.
					if (AppUtils.isEmpty(targetNumber)) {
						AppUtils.showLongToast(
								NewPopupEndContactService.this,
								resources.getString(ResourceIds2.noTargetNumber));
						return;
					}

					// Starts the dial for targetNumber and closes the popup.
					PhoneUtils.dialFromActivity(
							NewPopupEndContactService.this, targetNumber);

					finish();
				}
			});

			smsButton = (LinearLayout) findViewById(ResourceIds.smsButton);
			smsButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					if (AppUtils.isDoubleClick()) {
						return;
					}

					try {
						AnalyticsLogger
								.logEvent(NewPopupEndContactService.this,
										"CLICK_ENDPOP_SMS");
					} catch (Exception e) {

					}

					if (AppUtils.isEmpty(targetNumber)) {
						AppUtils.showLongToast(
								NewPopupEndContactService.this,
								resources.getString(ResourceIds2.noTargetNumber));
						return;
					}

					// Opens SMS composition for targetNumber and closes the popup; the same
					// double-click and empty-number guards as the call button apply.
					PhoneUtils.sendSms(NewPopupEndContactService.this,
							targetNumber);

					finish();
				}
			});

			memoRegisterButton = (LinearLayout) findViewById(ResourceIds.memoButton);
			memoRegisterButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Opens the memo dialog in "REG" mode with an empty number and memo; saveMemo
					// later fills in targetNumber.
					showMemoDialog("", "", "REG");
				}
			});

			ImageView imagePaid = (ImageView) findViewById(ResourceIds.paidImage);

			if (AppDataStore2
					.isPaid(NewPopupEndContactService.this)) {
				imagePaid.setImageResource(DrawableIds.paidIcon);
			}

			String callTime = CommonUtil
					.getCurrentDateTimeKorean(NewPopupEndContactService.this);
			callTimeText.setText(callTime);

			adContainer.setVisibility(View.VISIBLE);

			// callType holds the call log "type" column as text. "3" shows the missed-call label
			// and "5" the rejected-call label, both in the alert colour. Any other non-empty value
			// keeps the existing text in the normal colour, and an empty value leaves the view
			// untouched.
			if (AppUtils.isNotEmpty(callType)) {

				if ("3".equals(callType)) {

					callTypeTextView
							.setText(resources.getString(ResourceIds2.missedCall));
					callTypeTextView
							.setTextColor(resources
									.getColor(StringIds.callTypeAlert));


				} else if ("5".equals(callType)) {

					callTypeTextView
							.setText(resources.getString(ResourceIds2.rejectedCall));
					callTypeTextView
							.setTextColor(resources
									.getColor(StringIds.callTypeAlert));


				} else {
					callTypeTextView
							.setTextColor(resources
									.getColor(StringIds.callTypeNormal));


				}
			}

			// The point-home views are found here, after initViews and before onCreate requests
			// the slider build, so setupPointHome and ProfileCallbackImpl can use them.
			pointHomeButton = (LinearLayout) findViewById(ResourceIds.pointHomeButton);
			cashText = (TextView) findViewById(ResourceIds.cashText);
			pointHomeContainer = (LinearLayout) findViewById(ResourceIds.pointHomeContainer);
			pointHomeLayout = (LinearLayout) findViewById(ResourceIds.pointHomeLayout);

		} catch (Exception e) {
			DebugLog.logWithLevel("WHO_LOG", "END POPUP ERROR " + e.getMessage(), 1);
		}
	}

	/**
	 * Stores the memo with the given number, targetNumber and the fixed value "1". The toast,
	 * label update and dialog dismissal happen only when the insert reports success; the analytics
	 * event is logged either way.
	 */
	public void saveMemo(String memo, String number) {
		try {
			// QuadBlock fields hold the number, targetNumber, the memo and "1". If memoRepo is
			// null because the database failed to open, insertMemo throws, nothing is saved, and
			// only the analytics event below is logged.
			QuadBlock pm = new QuadBlock();
			pm.third = memo;
			pm.fourth = "1";
			pm.second = targetNumber;
			pm.first = number;

			if (memoRepo.insertMemo(pm)) {

				AppUtils.showLongToast(NewPopupEndContactService.this, resources.getString(ResourceIds2.memoSaved));

				memoText.setText(memo);

				if (memoDialog != null && memoDialog.isShowing()) {
					memoDialog.dismiss();
				}
			}

		} catch (Exception e) {
		}

		try {
			AnalyticsLogger.logEvent(NewPopupEndContactService.this, "FN_MEMOREG_DONE_EP");
		} catch (Exception e) {
		}

	}
	/**
	 * 메모장 창
	 */
	private void showMemoDialog(String number, String memo, String type) {

		try {
			if (memoDialog != null && memoDialog.isShowing()) {
				memoDialog.dismiss();
			}

			try {

				MemoDialog.MemoDialogBuilder memoDialog2 = new MemoDialog.MemoDialogBuilder(
						NewPopupEndContactService.this, NewPopupEndContactService.this, number, memo, type);
				memoDialog = memoDialog2.build();

			} catch (Exception e) {

			}
		} catch (Exception e) {
		}

		try {
			AnalyticsLogger.logEvent(NewPopupEndContactService.this, "FN_MEMOREG_C_EP");
		} catch (Exception e) {

		}

	}

	/**
	 * Each exit path (buttons, ad clicks, countdown) runs through here. After the activity
	 * finishes it plays the slide transition and starts a new LogFlushThread on every call.
	 */
	@Override
	public void finish() {
		super.finish();
		ActivityTransitions.slideInTransition(this);
		LogFlushThread lft = new LogFlushThread(this);
		lft.start();
	}
}
