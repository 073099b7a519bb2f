/*
 * Shows the screen that appears after a call from a blocked number, and lets the user toggle the
 * block, open AI details or watch ads. onCreate reads the number and block type from the intent,
 * then initServices opens the database and DAOs, and initViews wires the views and starts two
 * background jobs. PopupInfoThread fetches number info unless a matching stored call-log entry
 * supplies it. AdInfoThread fetches an ad-slot list, and showNextAd tries the slots in order, with
 * every failure callback moving on to the next slot. Both threads post their results to the
 * main-thread handler. Optionally a countdown Timer finishes the popup after 5 or 10 seconds.
 */
package com.cyvelix.evine.who.service;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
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

import app.config.ServerConfig;

import app.core.AdConfig;
import app.core.AdConstants;
import app.core.AnalyticsLogger;
import app.core.AppDataStore2;
import app.core.CommonUtil;

import app.dao.AiBlockExceptDao;
import app.dao.BlockSetDao;
import app.dao.PopupLogDao;
import app.dao.SettingDao;
import app.dao.TelBlockListDao;

import app.db.WhoDatabaseHelper;

import app.dialog.MessageDialog;

import app.init.DeviceInfoThread;
import app.init.LogFlushThread;

import app.model.BlockSet;
import app.model.CallRecord;
import app.model.QuadRecord;

import app.res.AttrIds;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;
import app.res.StringIds;

import app.util2.ActivityRegistry;
import app.util2.ActivityTransitions;
import app.util2.AppUtils;
import app.util2.DebugLog;
import app.util2.PhoneUtils;

import ads.bridge.NativeAdView;

import ads.nativead.AdError2;
import ads.nativead.AdLoadListener;
import ads.nativead.NativeAsset;
import ads.nativead.ViewBinder;

import ad.publicdata.ServerApi;
import app.ad.AdApiClient;
import app.adinfo.AdItem;
import scoreIcon3.PublicData;
import app.adresult.AdLoadResult;
import app.banner.BannerInfo;
import app.model.LearnLogRequest;
import app.adlog.AdLogger;
import dialog.EndPopupDialog;
import PhoneCodeData.RegionInfo;

/**
 * Acts as its own touch listener so dragLayout can be dragged up and down. onCreate configures the
 * window so touches outside this popup still reach the windows behind it.
 */
public class NewPopupEndBlockService extends ComponentActivity implements View.OnTouchListener {
	private AdsViewModel adsViewModel;

	/**
	 * Enter animation passed to overridePendingTransition in onResume.
	 */
	private int fadeInAnim = android.R.anim.fade_in;
	public Context context = null;
	Handler handler = null;
	private Resources resources = null;
	/**
	 * Filled in initServices and used by PopupInfoThread to build the server region config.
	 */
	private String countryCode = "";
	/**
	 * initServices opens this helper and its single database handle, and every DAO below shares
	 * that handle. closeDatabase releases both from onDestroy.
	 */
	private WhoDatabaseHelper dbHelper = null;
	private SQLiteDatabase database = null;
	private SettingDao settingDao = null;
	private PopupLogDao popupLogDao = null;
	private AiBlockExceptDao autoBlockRepo = null;
	private BlockSetDao simpleBlockRepo = null;
	/**
	 * Holds the single row of simple block settings. blockNumber and unblockNumber flip one of its
	 * flag1 to flag4 fields, depending on blockType, and write it back.
	 */
	private BlockSet simpleBlockInfo = null;
	private TelBlockListDao telBlockListDao = null;
	/**
	 * Setting value read in initServices. "0" or empty disables the countdown, "1" gives 5 seconds
	 * and "2" gives 10. Any other value starts the timer with 0 seconds, so the first tick closes
	 * the popup.
	 */
	private String countdownMode = null;
	/**
	 * Seconds left before auto-close. tickCountdown decrements it and shows it in countdownText.
	 */
	private int countdownSeconds = 0;
	/**
	 * The first tick fires 1.5 s after scheduling and each later tick 1 s apart. The first second
	 * therefore lasts half a second longer than the others.
	 */
	private int initialDelayMs = 1500;
	private int periodMs = 1000;
	private boolean timerStarted = false;
	private Timer countdownTimer = null;
	private AdInfoThread adInfoThread;
	private boolean popcornLoaded = false;
	private boolean adfitLoaded = false;
	private boolean nuriLoaded = false;
	private boolean namLoaded = false;
	private boolean coupangLoaded = false;
	private boolean sspLoaded = false;
	private boolean adPending = false;
	private boolean adShown = false;

	private BitmapDownloadTask bitmapTask = null;

	private RelativeLayout rootLayout = null;

	/**
	 * Distance between the finger's raw Y and the drag layout's top margin, stored on ACTION_DOWN
	 * and reused on each ACTION_MOVE.
	 */
	private int touchOffsetY = 0;
	private LinearLayout dragLayout = null;

	/**
	 * Phone number from the TARGET extra. It is used for the block tables, for the server lookup
	 * and for the AI detail screen.
	 */
	private String targetNumber = "";
	/**
	 * Headline shown for the number, copied by either bind method and passed on as MAIN_INFO to
	 * the detail screen.
	 */
	private String mainInfo = "";
	/**
	 * Prediction index from the lookup, "0" when empty, passed on as SP_IDX.
	 */
	private String spIndex = "";
	/**
	 * FLG_NUMBER_SET extra. When false, initViews shows placeholder texts and skips both the info
	 * lookup and the PointHome and AI detail wiring.
	 */
	private boolean numberSetFlag = false;
	/**
	 * FLG_ACT_BLOCK_INFO extra. It selects the title text and which store blockNumber and
	 * unblockNumber write to. An unrecognised value makes the toggle do nothing.
	 */
	private String blockType = "";

	private FrameLayout countdownLayout = null;

	private TextView countdownText = null;
	private TextView titleText = null;
	private TextView mainInfoText = null;
	private TextView firstCountText = null;
	private TextView secondCountText = null;
	private TextView firstCountLabel = null;
	private TextView secondCountLabel = null;
	private LinearLayout statusLayout = null;
	private TextView memoText = null;
	private TextView numberText = null;
	private TextView dateTimeText = null;
	private TextView aveactText = null;
	private ImageView reasonIcon = null;

	private LinearLayout blockToggleLayout = null;
	private TextView actionText = null;

	private LinearLayout closeLayout = null;

	private LinearLayout adContainer = null;
	private String pendingText = "";

	/**
	 * Stored call-log entry that initServices loads when the call key matches. bindEndPopupInfo
	 * reads it instead of calling the server.
	 */
	private CallRecord endPopupInfo = null;
	private boolean hasBlockInfo = false;
	private String callKey = "";

	/**
	 * Passed to PointHomeService.getUserProfile on setup and each time the dashboard closes.
	 */
	private UserProfileCallback userProfileCallback = new BlockProfileCallback(this);

	/**
	 * Starts as true because this popup follows a blocked call, so the first tap on the toggle
	 * unblocks. It changes only after a store write succeeds, except in the DIRECT case, which
	 * always sets it.
	 */
	private boolean blocked = true;
	private String typeFlag = "1";

	private PopupInfoThread popupInfoThread;
	private LinearLayout adBannerContainer = null;
	private LinearLayout nuriAdLayout = null;
	private LinearLayout popupAdLayout = null;
	private ImageView popupImage = null;
	private LinearLayout callerAdLayout = null;
	private ImageView callerAdImage = null;
	private Bitmap callerBitmap = null;
	private LinearLayout aiDetailButton = null;
	private LinearLayout pointHomeButton;
	private LinearLayout pointHomeLayout;
	private LinearLayout coupangAdLayout;
	LinearLayout pointHomeBanner;
	private LinearLayout sspAdLayout;
	/**
	 * Static reference set in initServices to the most recently created instance of this popup.
	 */
	public static Activity currentActivity;
	/**
	 * True while the PointHome dashboard is open. onBackPressed uses it to close the dashboard.
	 */
	public boolean pointHomeOpen;
	TextView pointHomeText;
	private AdsBannerView adsBannerView;
	public PointHomeSlider pointHomeSlider;
	private Dialog dialog;
	/**
	 * State for the ad waterfall. parseAdSlots fills the list, and each showNextAd call first
	 * raises adSlotIndex by one. The index therefore starts at -1 so that the first call lands on
	 * slot 0.
	 */
	private ArrayList adSlots = new ArrayList();
	private int adSlotCount = 0;
	private int adSlotIndex = -1;
	private AdItem currentAdSlot = null;
	private String currentAdType = "";

	/**
	 * Forwards a Coupang load result to handleCoupangAdResult. onDestroy removes it from
	 * adsViewModel when that model is set.
	 */
	private Observer dataObserver = result -> handleCoupangAdResult(this, (AdLoadResult) result);

	private NativeAdView nuriAd;
	private NativeBannerView nuriBanner;
	/**
	 * Name of the local cash banner, taken in showEndBanner and attached to the ENDPOPUP_VIEW
	 * event.
	 */
	private String popupCode = "";
	private AdPopcornSSPNativeAd secondPopcornNativeAd;
	private int adNetworkId = 0;     //광고 네트워크 ID (0 ADPOPCORN, 10 ADFIT, 22 NAM, 25 COUPANG)
	private AdPopcornSSPNativeAd popcornNativeAd;
	/**
	 * Raw slot string set by applyAdInfo. It stays empty unless the response carries the expected
	 * service name and result code.
	 */
	private String adResultCode = "";
	/**
	 * Caller-ad id, image URL and link URL from the ad response. They are used when a slot of type
	 * "90" is reached.
	 */
	private String callerAdId = "";
	private String callerAdImageUrl = "";
	private String callerAdLinkUrl = "";

	private FirebaseAnalytics analytics;

	//onTouch 액션
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Drags the popup vertically by changing its top margin. On ACTION_DOWN the finger's
		// offset from the margin is stored so the view does not jump. For example, a touch at raw
		// touchY 800 with topMargin 300 stores 500, and a move to 900 sets topMargin to 400. Returning
		// true consumes the DOWN event, which is what lets the MOVE events arrive.
		final int touchY = (int) event.getRawY();

		// Masking removes the pointer-index bits, so the secondary-pointer actions compare equal
		// to their plain constants. Only DOWN and MOVE change state.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) v
						.getLayoutParams();
				touchOffsetY = touchY - lParams.topMargin;
				break;

			case MotionEvent.ACTION_UP:
				break;

			case MotionEvent.ACTION_POINTER_DOWN:
				break;

			case MotionEvent.ACTION_POINTER_UP:
				break;

			case MotionEvent.ACTION_MOVE:
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
				layoutParams.topMargin = touchY - touchOffsetY;
				v.setLayoutParams(layoutParams);

				break;
		}

		// Redraws the root layout after every event so the moved child is repainted at its new
		// margin.
		rootLayout.invalidate();
		return true;
	}

	/**
	 * Closes the database handle before its helper. Nulling dbHelper turns a repeated call into a
	 * no-op, and errors are logged, not thrown.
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
	 * Must run before initViews. It sets handler, resources, the DAOs, countdownMode and
	 * hasBlockInfo, and initViews and the background threads rely on all of them.
	 */
	private void initServices() {
		try {
			currentActivity = this;
			context = this;
			// Created on the main thread, so the Runnables that the worker threads and the Timer
			// post to it run on the UI thread.
			handler = new Handler();
			resources = getResources();
			countryCode = CommonUtil.getCountryCode(this);
			try {
				// When this block throws, the DAOs created after the failing step stay null. Their
				// later uses sit inside try blocks, so the failure shows up only as missing
				// behaviour.
				dbHelper = new WhoDatabaseHelper(this, 0);
				database = dbHelper.getDatabase();
				settingDao = new SettingDao(database);
				popupLogDao = new PopupLogDao(database);
				autoBlockRepo = new AiBlockExceptDao(database);
				simpleBlockRepo = new BlockSetDao(database);
				simpleBlockInfo = new BlockSet();
				// Settings are used only when exactly one row exists. With 0 or 2 rows, for
				// example, a blank BlockSet is used instead, and the first block or unblock writes
				// it out.
				ArrayList blockList = simpleBlockRepo.getBlockSet();
				if (blockList.size() == 1) {
					simpleBlockInfo = (BlockSet) blockList.get(0);
				} else {
					simpleBlockInfo = new BlockSet();
				}
				telBlockListDao = new TelBlockListDao(database);
				countdownMode = settingDao.selectSettingValue();
			} catch (Exception e) {
				DebugLog.logWithLevel("WHO_LOG", "END POPUP ERROR " + e.getMessage(), 1);
			}
		} catch (Exception ignore) {}
		try {
			// The SDK is initialised before any native SSP load that showNextAd may start.
			// onDestroy destroys it again.
			AdPopcornSSP.init(this);
		} catch (Exception ignore) {}
		// The stored call-log entry is used only when a target number exists and matches
		// NewCallReceiver.pendingCallNumber. hasBlockInfo becomes true only when that entry's flag is
		// "1", and it then replaces the server lookup in initViews. If no entry is found the
		// access throws, and the catch leaves hasBlockInfo false.
		try {
			callKey = NewCallReceiver.pendingCallKey;
			String callNumber = NewCallReceiver.pendingCallNumber;
			if (AppUtils.isNotEmpty(targetNumber) && AppUtils.isNotEmpty(callKey) && targetNumber.equals(callNumber)) {
				endPopupInfo = new PopupLogDao(database).selectCallPopupLogByDate(callKey);
				String flag = endPopupInfo.newschFlg;
				if (AppUtils.isNotEmpty(flag) && "1".equals(flag)) {
					hasBlockInfo = true;
				}
			}
		} catch (Exception ignore) {}
	}

	/**
	 * Runs from onBuildCompleted once the slider exists, so pointHomeSlider is non-null here. It
	 * needs the PointHome views that initViews looks up only when a number was set.
	 */
	private void setupPointHome() {
		try {
			try {
				if (pointHomeSlider != null) {
					// Fades the PointHome entry in from fully transparent to opaque over 500 ms.
					AlphaAnimation animation1 = new AlphaAnimation(0, 1);
					animation1.setDuration(500);
					pointHomeLayout.setVisibility(View.VISIBLE);
					pointHomeLayout.setAnimation(animation1);
					PointHomeService.getUserProfile(null, ActivityRegistry.pointHomeResources, userProfileCallback);
					// Opening the dashboard marks it open, reveals the banner and logs two click
					// events. Closing it clears the flag and reloads the user profile so the shown
					// balance is fresh.
					pointHomeSlider.setDashboardStateListener(new DashboardStateListener() {
						@Override
						public void dashboardOpen(PointHomeSDK.CallResource call) {
							pointHomeOpen = true;
							pointHomeBanner.setVisibility(View.VISIBLE);
							AnalyticsLogger.logEvent(NewPopupEndBlockService.this, "POINTHOME_CLICK");
							AnalyticsLogger.logEvent(NewPopupEndBlockService.this, "POINTHOME_CLICK_ENDPB");
						}

						@Override
						public void dashboardClose(PointHomeSDK.CallResource call) {
							pointHomeOpen = false;
							PointHomeService.getUserProfile(null, ActivityRegistry.pointHomeResources, userProfileCallback);
						}

						@Override
						public void openFail(PointHomeError error) {
							DebugLog.logWithLevel("POINTHOME", "Error Log Example" + error.getMessage()
									+ "\\n" + error.getErrorType() + "\\n" + error.getErrorCode(), 3);
						}
					});

					pointHomeButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							pointHomeSlider.dashboardOpen();
						}
					});
					// These view events are logged once per popup, only after the slider was
					// built.
					AnalyticsLogger.logEvent(this, "POINTHOME_VIEW");
					AnalyticsLogger.logEvent(this, "POINTHOME_VIEW_ENDPB");
				}
			} catch (Exception ignore) {}
		} catch (Exception ignore) {}
	}

	/**
	 * Binds the stored call-log entry, used when hasBlockInfo is true. A null entry or an empty
	 * headline shows the error texts through showBindError and binds nothing else.
	 */
	private void bindEndPopupInfo() {
		try {
			if (endPopupInfo == null) {
				showBindError();
				return;
			}

			String headline = AppUtils.nullToEmpty(endPopupInfo.mainInfo);
			if (AppUtils.isEmpty(headline)) {
				showBindError();
				return;
			}

			mainInfo = headline;
			spIndex = AppUtils.zeroIfEmpty(endPopupInfo.spPredIndx);
			mainInfoText.setText(headline);

			try {
				// Adds a one-shot pre-draw listener. On the first draw it checks whether the last
				// line is ellipsised and then selects the view. TextView marquee scrolling runs
				// only on a selected view, so a long headline scrolls. The listener removes
				// itself, so the check runs once.
				if (mainInfoText.onPreDraw()) {
					mainInfoText.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
						@Override
						public boolean onPreDraw() {
							int noOfLines = mainInfoText.getLayout().getEllipsisCount(mainInfoText.getLayout().getLineCount() - 1);
							CommonUtil.noOp("WHO_SMSP", "CHK_Ellipsis : " + noOfLines);
							if (noOfLines > 0) {
								mainInfoText.setSelected(true);
							}
							mainInfoText.getViewTreeObserver().removeOnPreDrawListener(this);

							return true;
						}
					});
				}
			} catch (Exception ignore) {}
			String likeCount = AppUtils.zeroIfEmpty(endPopupInfo.likee);
			String dislikeCount = AppUtils.zeroIfEmpty(endPopupInfo.dislike);
			String summary = AppUtils.nullToEmpty(endPopupInfo.sawMent);
			typeFlag = AppUtils.nullToEmpty(endPopupInfo.mainInfoRegFlg);
			String detail = AppUtils.nullToEmpty(endPopupInfo.sawMentDetail);
			String extraNote = AppUtils.nullToEmpty(endPopupInfo.starFlg);
			String iconCode = AppUtils.nullToEmpty(endPopupInfo.srcIcon);
			String aveactValue = AppUtils.nullToEmpty(endPopupInfo.aveactVal);
			// formatNumber reshapes the raw value before display, and the parent row is then made
			// visible.
			aveactValue = AppUtils.formatNumber(aveactValue);
			aveactText.setText(aveactValue);
			((View) aveactText.getParent()).setVisibility(View.VISIBLE);
			// Receives the empty string when srcIcon is missing. Empty does not parse, so the icon
			// keeps its layout default. bindPopupInfo instead passes "0", which selects the
			// default reason icon.
			setReasonIcon(iconCode);
			// The detail text is HTML, so markup is rendered, not shown as raw tags. An empty
			// detail hides the memo row.
			memoText.setText(Html.fromHtml(detail));
			memoText.setVisibility(detail.isEmpty() ? View.GONE : View.VISIBLE);
		} catch (Exception ignore) {}
	}

	/**
	 * Applies a block for the current blockType. Simple types set one BlockSet flag to "1" and
	 * persist it. blocked and the button text change only when replaceBlockSet reports success. A
	 * failed write falls through without a toast.
	 */
	private void blockNumber() {
		try {
			if ("SIMPLE_NONE".equals(blockType)) {
				simpleBlockInfo.flag3 = "1";
				if (simpleBlockRepo.replaceBlockSet(simpleBlockInfo)) {
					blocked = true;
					AppUtils.showLongToast(this, resources.getString(ResourceIds2.toastBlocked));
					actionText.setText(resources.getString(ResourceIds2.btnBlocked));
					return;
				}
			} else if ("SIMPLE_GLOBAL".equals(blockType)) {
				simpleBlockInfo.flag2 = "1";
				if (simpleBlockRepo.replaceBlockSet(simpleBlockInfo)) {
					blocked = true;
					AppUtils.showLongToast(this, resources.getString(ResourceIds2.toastBlocked));
					actionText.setText(resources.getString(ResourceIds2.btnBlocked));
					return;
				}
			} else if ("SIMPLE_UNKNOWN".equals(blockType)) {
				simpleBlockInfo.flag4 = "1";
				if (simpleBlockRepo.replaceBlockSet(simpleBlockInfo)) {
					blocked = true;
					AppUtils.showLongToast(this, resources.getString(ResourceIds2.toastBlocked));
					actionText.setText(resources.getString(ResourceIds2.btnBlocked));
					return;
				}
			} else if ("SIMPLE_STARTNUM".equals(blockType)) {
				simpleBlockInfo.flag1 = "1";
				if (simpleBlockRepo.replaceBlockSet(simpleBlockInfo)) {
					blocked = true;
					AppUtils.showLongToast(this, resources.getString(ResourceIds2.toastBlocked));
					actionText.setText(resources.getString(ResourceIds2.btnBlocked));
					return;
				}
			} else if ("DIRECT".equals(blockType)) {
				// DIRECT reads the number's current flag. A stored "6" becomes "7", and anything
				// else inserts a new row with flag "5". unblockNumber maps these back: "7" to "6",
				// and "5" to row deletion.
				String code = AppDataStore2.getBlockFlag(this, targetNumber);
				if (AppUtils.isNotEmpty(code) && "6".equals(code)) {
					telBlockListDao.updateBlockFlag(targetNumber, "7");
				} else {
					QuadRecord item = new QuadRecord();
					// The new row's first column is the current time in milliseconds as text, its
					// second is the number, its third is empty and its fourth is flag "5".
					item.first = CommonUtil.getCurrentMillisString();
					item.second = targetNumber;
					item.third = "";
					item.fourth = "5";
					telBlockListDao.insert(item);
				}
				blocked = true;
				AppUtils.showLongToast(this, resources.getString(ResourceIds2.toastBlocked));
				actionText.setText(resources.getString(ResourceIds2.btnBlocked));
				return;
			} else if ("AUTO".equals(blockType)) {
				// For AUTO, blocking means removing the number from the AI-block exception list.
				// The button therefore switches back to the auto label, not the blocked label.
				if (autoBlockRepo.deleteByTelNo(targetNumber)) {
					blocked = true;
					AppUtils.showLongToast(this, resources.getString(ResourceIds2.toastBlocked));
					actionText.setText(resources.getString(ResourceIds2.btnAuto));
				}
				return;
			}
		} catch (Exception ignore) {}
	}

	/**
	 * Reverses blockNumber. Simple types set their flag back to "0", DIRECT restores or deletes
	 * the list row, and AUTO adds the number to the exception list. Any exception is swallowed,
	 * leaving the UI unchanged.
	 */
	private void unblockNumber() {
		try {
			if ("SIMPLE_NONE".equals(blockType)) {
				simpleBlockInfo.flag3 = "0";
				if (simpleBlockRepo.replaceBlockSet(simpleBlockInfo)) {
					blocked = false;
					AppUtils.showLongToast(this, resources.getString(ResourceIds2.toastUnblocked));
					actionText.setText(resources.getString(ResourceIds2.btnUnblocked));
					return;
				}
			} else if ("SIMPLE_GLOBAL".equals(blockType)) {
				simpleBlockInfo.flag2 = "0";
				if (simpleBlockRepo.replaceBlockSet(simpleBlockInfo)) {
					blocked = false;
					AppUtils.showLongToast(this, resources.getString(ResourceIds2.toastUnblocked));
					actionText.setText(resources.getString(ResourceIds2.btnUnblocked));
					return;
				}
			} else if ("SIMPLE_UNKNOWN".equals(blockType)) {
				simpleBlockInfo.flag4 = "0";
				if (simpleBlockRepo.replaceBlockSet(simpleBlockInfo)) {
					blocked = false;
					AppUtils.showLongToast(this, resources.getString(ResourceIds2.toastUnblocked));
					actionText.setText(resources.getString(ResourceIds2.btnUnblocked));
					return;
				}
			} else if ("SIMPLE_STARTNUM".equals(blockType)) {
				simpleBlockInfo.flag1 = "0";
				if (simpleBlockRepo.replaceBlockSet(simpleBlockInfo)) {
					blocked = false;
					AppUtils.showLongToast(this, resources.getString(ResourceIds2.toastUnblocked));
					actionText.setText(resources.getString(ResourceIds2.btnUnblocked));
					return;
				}
			} else if ("DIRECT".equals(blockType)) {
				// A flag other than "7" or "5" causes no database write, but the popup still
				// reports the number as unblocked.
				String code = AppDataStore2.getBlockFlag(this, targetNumber);
				if ("7".equals(code)) {
					telBlockListDao.updateBlockFlag(targetNumber, "6");
				} else if ("5".equals(code)) {
					telBlockListDao.deleteByTelNo(targetNumber);
				}
				blocked = false;
				AppUtils.showLongToast(this, resources.getString(ResourceIds2.toastUnblocked));
				actionText.setText(resources.getString(ResourceIds2.btnUnblocked));
			} else if ("AUTO".equals(blockType)) {
				// The learning log is sent only when the exception row was inserted.
				// DeviceInfoThread carries the number and the stored learn-log code on its own
				// thread, so the click handler is not blocked.
				if (autoBlockRepo.insertTelNo(targetNumber)) {
					blocked = false;
					AppUtils.showLongToast(this, resources.getString(ResourceIds2.toastAutoUnblocked));
					actionText.setText(resources.getString(ResourceIds2.btnUnblocked));
					try {
						LearnLogRequest data = new LearnLogRequest();
						data.receiveFlag = AppDataStore2.learnLogCode;
						data.callerTel = targetNumber;
						new DeviceInfoThread(this, data).start();
					} catch (Exception ignore) {}
					AnalyticsLogger.logEvent(this, "FN_AUTOB_EXT_NO");
				}
			}
		} catch (Exception ignore) {}
	}

	/**
	 * Maps a numeric reason code to its icon: 1 to 10 each have their own drawable, and any other
	 * integer such as 0 or 11 gets the default. A non-numeric code throws in parseInt, and the
	 * icon is left unchanged.
	 */
	private void setReasonIcon(String code) {
		try {
			int resId;
			int type = Integer.parseInt(code);
			switch (type) {
				case 1:
					resId = DrawableIds.reasonIcon1;
					break;
				case 2:
					resId = DrawableIds.reasonIcon2;
					break;
				case 3:
					resId = DrawableIds.reasonIcon3;
					break;
				case 4:
					resId = DrawableIds.reasonIcon4;
					break;
				case 5:
					resId = DrawableIds.reasonIcon5;
					break;
				case 6:
					resId = DrawableIds.reasonIcon6;
					break;
				case 7:
					resId = DrawableIds.reasonIcon7;
					break;
				case 8:
					resId = DrawableIds.reasonIcon8;
					break;
				case 9:
					resId = DrawableIds.reasonIcon9;
					break;
				case 10:
					resId = DrawableIds.reasonIcon10;
					break;
				default:
					resId = DrawableIds.reasonIconDefault;
					break;
			}
			reasonIcon.setImageResource(resId);
		} catch (Exception ignore) {}
	}

	/**
	 * The shown dialog is stored in dialog so the AI button handler and onDestroy can dismiss it
	 * before a new one appears.
	 */
	private void showBlockDialog(String message) {
		dialog = new EndPopupDialog(context, this, message).show();
	}

	/**
	 * Binds a server lookup result. A null result or an empty headline shows the error texts.
	 * Otherwise it fills the headline, both counts and their colours, the level background, the
	 * memo, the reason icon and the AVEACT value.
	 */
	private void bindPopupInfo(PublicData data) {
		try {
			if (data == null) {
				showBindError();
				return;
			}

			String headline = AppUtils.nullToEmpty(data.mainInfo);
			if (AppUtils.isEmpty(headline)) {
				showBindError();
				return;
			}

			mainInfo = headline;
			spIndex = AppUtils.zeroIfEmpty(data.spPredIndx);
			mainInfoText.setText(headline);

			try {
				if (mainInfoText.onPreDraw()) {
					mainInfoText.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
						@Override
						public boolean onPreDraw() {
							int noOfLines = mainInfoText.getLayout().getEllipsisCount(mainInfoText.getLayout().getLineCount() - 1);
							CommonUtil.noOp("WHO_SMSP", "CHK_Ellipsis : " + noOfLines);
							if (noOfLines > 0) {
								mainInfoText.setSelected(true);
							}
							mainInfoText.getViewTreeObserver().removeOnPreDrawListener(this);

							return true;
						}
					});
				}
			} catch (Exception ignore) {}
			String likeCount = AppUtils.zeroIfEmpty(data.like);
			String dislikeCount = AppUtils.zeroIfEmpty(data.dislike);
			String levelCode = AppUtils.nullToEmpty(data.sawFlg);
			typeFlag = AppUtils.nullToEmpty(data.mainInfoRegFlg);
			String detailHtml = AppUtils.nullToEmpty(data.sawMentDetail);
			String extraA = AppUtils.nullToEmpty(data.sawMent);
			String extraB = AppUtils.nullToEmpty(data.sawCode);
			// Missing values become "0" here, which makes setReasonIcon choose the default icon
			// and keeps the count parsing below from failing on empty input.
			String iconCode = AppUtils.zeroIfEmpty(data.srcIcon);
			String extraC = AppUtils.zeroIfEmpty(data.respVal);
			String extraD = AppUtils.zeroIfEmpty(data.recerateVal);
			String aveactValue = AppUtils.zeroIfEmpty(data.aveactVal);
			String extraE = AppUtils.zeroIfEmpty(data.starFlg);
			AppUtils.zeroIfEmpty(data.spPredIndx);
			// All four count views are reset to the default colour first, so only the comparison
			// below decides which side is highlighted.
			firstCountText.setTextColor(resources.getColor(StringIds.colorDefault));
			firstCountLabel.setTextColor(resources.getColor(StringIds.colorDefault));
			secondCountText.setTextColor(resources.getColor(StringIds.colorDefault));
			secondCountLabel.setTextColor(resources.getColor(StringIds.colorDefault));
			firstCountText.setText(likeCount);
			secondCountText.setText(dislikeCount);
			((View) firstCountText.getParent()).setVisibility(View.VISIBLE);
			// Both counts must parse as integers. A non-numeric value throws here, and the rest of
			// this method is skipped: background, memo, icon and AVEACT value. When the counts are equal,
			// both keep the default colour. For example, 3 against 1 colours only the first count.
			int cntA = Integer.parseInt(likeCount);
			int cntB = Integer.parseInt(dislikeCount);
			if (cntA > cntB) {
				firstCountText.setTextColor(resources.getColor(StringIds.colorWarn));
				firstCountLabel.setTextColor(resources.getColor(StringIds.colorWarn));
			}
			if (cntB > cntA) {
				secondCountText.setTextColor(resources.getColor(StringIds.colorSafe));
				secondCountLabel.setTextColor(resources.getColor(StringIds.colorSafe));
			}
			// The default background is set before the level check, so an empty or unrecognised
			// level code keeps it.
			statusLayout.setBackgroundResource(DrawableIds.levelBgDefault);
			if (AppUtils.isNotEmpty(levelCode)) {
				if ("SAFE".equals(levelCode)) {
					statusLayout.setBackgroundResource(DrawableIds.levelBgSafe);
				} else if ("NORMAL".equals(levelCode)) {
					statusLayout.setBackgroundResource(DrawableIds.levelBgNormal);
				} else if ("WARN".equals(levelCode)) {
					statusLayout.setBackgroundResource(DrawableIds.levelBgWarn);
				} else if ("ATTN".equals(levelCode)) {
					statusLayout.setBackgroundResource(DrawableIds.levelBgAttn);
				} else if ("ELSE".equals(levelCode)) {
					statusLayout.setBackgroundResource(DrawableIds.levelBgElse);
				} else if ("NONE".equals(levelCode)) {
					statusLayout.setBackgroundResource(DrawableIds.levelBgDefault);
				}
			}
			memoText.setText(Html.fromHtml(detailHtml));
			memoText.setVisibility(detailHtml.isEmpty() ? View.GONE : View.VISIBLE);
			setReasonIcon(iconCode);
			aveactValue = AppUtils.formatNumber(aveactValue);
			aveactText.setText(aveactValue);
			((View) aveactText.getParent()).setVisibility(View.VISIBLE);
		} catch (Exception ignore) {}
	}

	/**
	 * Toasts the message only when the AdConfig.debugToast switch is on. It is used to surface ad
	 * failures during testing.
	 */
	private void showDebugToast(String message) {
		try {
			if (AdConfig.debugToast) {
				AppUtils.showShortToast(this, message);
			}
		} catch (Exception ignore) {}
	}

	/**
	 * Parses the slot string "type&flag:type&flag". For example, "2&1:8&0:5&1" yields three slots.
	 * Entries with fewer than two parts, or with an empty type or flag, are dropped, and parts
	 * beyond the second are ignored. If at least one slot is left, it records the count and starts
	 * the waterfall.
	 */
	private void parseAdSlots(String data) {
		try {
			if (!AppUtils.isEmpty(data)) {
				DebugLog.logWithLevel("WHO_AD_LOGGET_AD_VIEW_SET", data, 3);
				String[] sets = data.split(":");
				if (sets == null || sets.length == 0) {
					return;
				}

				// New slots are appended to the existing list, so the count always equals the list
				// size at the moment parsing finishes.
				for (int i = 0; i < sets.length; i++) {
					String value1 = AppUtils.nullToEmpty(sets[i]);
					if (!AppUtils.isEmpty(value1)) {
						String[] settings = value1.split("&");
						if (settings == null || settings.length < 2) {
							continue;
						}

						String adType = AppUtils.nullToEmpty(settings[0]);
						if (AppUtils.isEmpty(adType)) {
							continue;
						}

						String mode = AppUtils.nullToEmpty(settings[1]);
						if (AppUtils.isEmpty(mode)) {
							continue;
						}

						AdItem item = new AdItem();
						item.adType = adType;
						item.useFlag = mode;
						adSlots.add(item);
					}
				}

				if (adSlots != null && adSlots.size() > 0) {
					adSlotCount = adSlots.size();
					showNextAd();
				}
			}
		} catch (Exception ignore) {}
	}

	/**
	 * Advances to the next slot and starts the loader for its type. A slot whose flag is not "1"
	 * is skipped by recursing. For example, with [2&0, 8&1], slot 0 is skipped and slot 1 loads
	 * the second AdPopcorn placement. If that fails, the index reaches 2, which equals the count,
	 * and the waterfall ends.
	 */
	private void showNextAd() {
		try {
			adSlotIndex = adSlotIndex + 1;
			// Slots are consumed one by one. A call made after the end increments the index past
			// the count, and get throws inside the try, so nothing more loads.
			if (adSlotCount == adSlotIndex) {
				return;
			}

			currentAdSlot = null;
			currentAdSlot = (AdItem) adSlots.get(adSlotIndex);
			currentAdType = AppUtils.nullToEmpty(currentAdSlot.adType);
			// A slot with an empty type ends the waterfall here without trying later slots.
			if (AppUtils.isEmpty(currentAdType)) {
				return;
			}

			String state = currentAdSlot != null ? AppUtils.nullToEmpty(currentAdSlot.useFlag) : null;
			// Types "1", "3", "4", "6" and "7" all use the same SSP native placement. An enabled
			// slot with any other type starts nothing, and since no callback follows, the
			// waterfall stops on it.
			if (AppUtils.isNotEmpty(state) && "1".equals(state)) {
				if ("2".equals(currentAdType)) {
					loadNuriAd();
				} else if ("5".equals(currentAdType)) {
					showEndBanner();
				} else if ("6".equals(currentAdType)) {
					loadSspAd("NATIVE");
				} else if ("7".equals(currentAdType)) {
					loadSspAd("NATIVE");
				} else if ("90".equals(currentAdType)) {
					openCallerAd(callerAdImageUrl, callerAdLinkUrl);
				} else if ("8".equals(currentAdType)) {
					loadPopcornAd();
				} else if ("1".equals(currentAdType) || "3".equals(currentAdType) || "4".equals(currentAdType)) {
					loadSspAd("NATIVE");
				}
			} else {
				showNextAd();
			}
		} catch (Exception ignore) {}
	}

	/**
	 * Hides every individual ad layout but leaves adContainer alone. Loaders call it before
	 * revealing their own layout so only one ad is visible.
	 */
	private void hideAdViews() {
		try {
			if (popupAdLayout != null) {
				popupAdLayout.setVisibility(View.GONE);
			}
			if (callerAdLayout != null) {
				callerAdLayout.setVisibility(View.GONE);
			}
			if (nuriAdLayout != null) {
				nuriAdLayout.setVisibility(View.GONE);
			}
			if (sspAdLayout != null) {
				sspAdLayout.setVisibility(View.GONE);
			}
			if (adBannerContainer != null) {
				adBannerContainer.setVisibility(View.GONE);
			}
		} catch (Exception ignore) {}
	}

	/**
	 * Runs on the main thread through handler. With mode "1" the popup shows 5, then ticks show 4
	 * at 1.5 s, 3 at 2.5 s, 2 at 3.5 s and 1 at 4.5 s. At 5.5 s the count reaches 0, the timer is
	 * cancelled and the popup finishes.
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
		} catch (Exception ignore) {}
	}


	/**
	 * Static callback for Coupang banner results, reached through dataObserver. Success reveals
	 * the Coupang layout and logs view events. Failure moves the waterfall to the next slot before
	 * logging.
	 */
	public static void handleCoupangAdResult(NewPopupEndBlockService context, AdLoadResult result) {
		try {
			if (result.isSuccess()) {
				context.coupangAdLayout.setVisibility(View.VISIBLE);
				try {
					AnalyticsLogger.logEvent(context, "CALLEND_AD_VIEW");
				} catch (Exception e) {
				}
				try {
					AnalyticsLogger.logEvent(context, "AD_VIEW_CALL_COUPANG");
				} catch (Exception e) {
				}
				AnalyticsLogger.logEvent(context, "AD_VIEW_COUPANG");
			} else {
				context.showNextAd();
				try {
					AnalyticsLogger.logEvent(context, "AD_REQ_FAILE_CALL_COUPANG");
				} catch (Exception e) {
				}
				AnalyticsLogger.logEvent(context, "AD_REQ_FAILE_COUPANG");
			}
		} catch (Exception ignore) {}
	}

	//기본 광고 준비
	private void startAdInfoThread() {
		// Starts the ad-info request only when the layout contains the ad container. Without it,
		// paid and unpaid users alike see no ads.
		try {
			if (adContainer != null) {
				adInfoThread = new AdInfoThread("2");
				adInfoThread.start();
			}
		} catch (Exception ignore) {}
	}

	/**
	 * Looks up every view, limits the width on wide screens and starts the ad and number-info
	 * requests. It also starts the countdown and wires the toggle, close and AI detail buttons.
	 * Any exception ends the rest of the setup and is only logged.
	 */
	private void initViews() {
		try {
			rootLayout = (RelativeLayout) findViewById(ResourceIds.resIdLowerGe);

			dragLayout = (LinearLayout) findViewById(ResourceIds.resIdLowerK7);
			// Only the inner card is draggable. onTouch moves it by changing its top margin inside
			// rootLayout.
			dragLayout.setOnTouchListener(this);

			// 넓은 화면에서는 팝업 폭을 360dp로 제한
			try {
				DisplayMetrics metrics = new DisplayMetrics();
				WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
				windowManager.getDefaultDisplay().getMetrics(metrics);
				int screenWidthPixels = metrics.widthPixels;

				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) dragLayout.getLayoutParams();

				// The popup width is capped only above 1440 px. For example, a 1600 px-wide screen
				// gets a 360 dp card, while a 1080 px one keeps the layout width.
				if (screenWidthPixels > 1440) {
					params.width = AppUtils.dpToPx(this, 360);
					dragLayout.setLayoutParams(params);
				}
			} catch (Exception e) {
				e.getMessage();
			}

			adContainer = (LinearLayout) findViewById(ResourceIds.resIdX2);

			nuriAdLayout = (LinearLayout) findViewById(ResourceIds.resIdY6);

			popupAdLayout = (LinearLayout) findViewById(ResourceIds.resIdLowerN6);
			popupImage = (ImageView) findViewById(ResourceIds.resIdLowerX1);

			callerAdLayout = (LinearLayout) findViewById(ResourceIds.resIdF4);
			callerAdImage = (ImageView) findViewById(ResourceIds.resIdLowerI1);

			sspAdLayout = (LinearLayout) findViewById(ResourceIds.resIdLowerI6);
			popcornNativeAd = (AdPopcornSSPNativeAd) findViewById(ResourceIds.resIdLowerFl);
			adBannerContainer = (LinearLayout) findViewById(ResourceIds.resIdLowerK6);

			secondPopcornNativeAd = (AdPopcornSSPNativeAd) findViewById(ResourceIds.resIdLowerGl);
			adsBannerView = (AdsBannerView) findViewById(ResourceIds.resIdLowerB);
			coupangAdLayout = (LinearLayout) findViewById(ResourceIds.resIdM4);
			// 유료 사용자가 아니면 광고 정보를 요청한다.
			if (!AppDataStore2.isPaid(this)) {
				// 듀얼심에서 네트워크가 아직 없으면 잠시 기다리며 다시 확인한다.
				if (PhoneUtils.hasEsimAndMultiSim(this)
						&& !PhoneUtils.hasInternetTransport(this)) {
					// Network is checked 8 times, at 1, 2 and 3 s and then at 3.1, 3.2, 3.3, 3.4
					// and 3.5 s, each check chained from the previous Handler post. The first
					// check that finds internet starts the ad request. If every check fails, the
					// local cash banner is shown instead.
					new Handler().postDelayed(new Runnable() {
						public void run() {
							DebugLog.logWithLevel("WHO_AD_LOG",
									"듀얼심 네트워크 전환 대비 1초 이후 네트워크 체크 : " +
											(PhoneUtils.hasInternetTransport(NewPopupEndBlockService.this) ?
													"YES" : "NO"), 3);
							if (PhoneUtils.hasInternetTransport(NewPopupEndBlockService.this)) {
								DebugLog.logWithLevel("WHO_AD_LOG", "광고 호출", 3);
								startAdInfoThread();
							} else {
								new Handler().postDelayed(new Runnable() {
									public void run() {
										DebugLog.logWithLevel("WHO_AD_LOG",
												"듀얼심 네트워크 전환 대비 1초 이후 네트워크 체크 : " +
														(PhoneUtils.hasInternetTransport(NewPopupEndBlockService.this) ?
																"YES" : "NO"), 3);
										if (PhoneUtils.hasInternetTransport(NewPopupEndBlockService.this)) {
											DebugLog.logWithLevel("WHO_AD_LOG", "광고 호출", 3);
											startAdInfoThread();
										} else {
											new Handler().postDelayed(new Runnable() {
												public void run() {
													DebugLog.logWithLevel("WHO_AD_LOG",
															"듀얼심 네트워크 전환 대비 1초 이후 네트워크 체크 : " +
																	(PhoneUtils.hasInternetTransport(NewPopupEndBlockService.this) ?
																			"YES" : "NO"), 3);
													if (PhoneUtils.hasInternetTransport(NewPopupEndBlockService.this)) {
														DebugLog.logWithLevel("WHO_AD_LOG", "광고 호출", 3);
														startAdInfoThread();
													} else {
														new Handler().postDelayed(new Runnable() {
															public void run() {
																DebugLog.logWithLevel("WHO_AD_LOG",
																		"듀얼심 네트워크 전환 대비 0.1초 이후 네트워크 체크 : " +
																				(PhoneUtils.hasInternetTransport(NewPopupEndBlockService.this) ?
																						"YES" : "NO"), 3);
																if (PhoneUtils.hasInternetTransport(NewPopupEndBlockService.this)) {
																	DebugLog.logWithLevel("WHO_AD_LOG", "광고 호출", 3);
																	startAdInfoThread();
																} else {
																	new Handler().postDelayed(new Runnable() {
																		public void run() {
																			DebugLog.logWithLevel("WHO_AD_LOG",
																					"듀얼심 네트워크 전환 대비 0.1초 이후 네트워크 체크 : " +
																							(PhoneUtils.hasInternetTransport(NewPopupEndBlockService.this) ?
																									"YES" : "NO"), 3);
																			if (PhoneUtils.hasInternetTransport(NewPopupEndBlockService.this)) {
																				DebugLog.logWithLevel("WHO_AD_LOG", "광고 호출", 3);
																				startAdInfoThread();
																			} else {
																				new Handler().postDelayed(new Runnable() {
																					public void run() {
																						DebugLog.logWithLevel("WHO_AD_LOG",
																								"듀얼심 네트워크 전환 대비 0.1초 이후 네트워크 체크 : " +
																										(PhoneUtils.hasInternetTransport(NewPopupEndBlockService.this) ?
																												"YES" : "NO"), 3);
																						if (PhoneUtils.hasInternetTransport(NewPopupEndBlockService.this)) {
																							DebugLog.logWithLevel("WHO_AD_LOG", "광고 호출", 3);
																							startAdInfoThread();
																						} else {
																							new Handler().postDelayed(new Runnable() {
																								public void run() {
																									DebugLog.logWithLevel("WHO_AD_LOG",
																											"듀얼심 네트워크 전환 대비 0.1초 이후 네트워크 체크 : " +
																													(PhoneUtils.hasInternetTransport(NewPopupEndBlockService.this) ?
																															"YES" : "NO"), 3);
																									if (PhoneUtils.hasInternetTransport(NewPopupEndBlockService.this)) {
																										DebugLog.logWithLevel("WHO_AD_LOG", "광고 호출", 3);
																										startAdInfoThread();
																									} else {
																										new Handler().postDelayed(new Runnable() {
																											public void run() {
																												DebugLog.logWithLevel("WHO_AD_LOG",
																														"듀얼심 네트워크 전환 대비 0.1초 이후 네트워크 체크 : " +
																																(PhoneUtils.hasInternetTransport(NewPopupEndBlockService.this) ?
																																		"YES" : "NO"), 3);
																												if (PhoneUtils.hasInternetTransport(NewPopupEndBlockService.this)) {
																													DebugLog.logWithLevel("WHO_AD_LOG", "광고 호출", 3);
																													startAdInfoThread();
																												} else {
																													showEndBanner();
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
					startAdInfoThread();
				}
			}
			// The countdown view stays hidden until startCountdown finds it enabled. Both
			// countdown views must be found before startCountdown runs, because it writes to them.
			countdownLayout = (FrameLayout) findViewById(ResourceIds.resIdLowerF0);
			countdownLayout.setVisibility(View.GONE);

			countdownText = (TextView) findViewById(ResourceIds.resIdLowerUg);
			startCountdown();

			closeLayout = (LinearLayout) findViewById(ResourceIds.resIdLowerMa);
			titleText = (TextView) findViewById(ResourceIds.resIdZc);
			mainInfoText = (TextView) findViewById(ResourceIds.resIdDd2);

			firstCountText = (TextView) findViewById(ResourceIds.resIdCd);
			secondCountText = (TextView) findViewById(ResourceIds.resIdLowerZd);

			firstCountLabel = (TextView) findViewById(ResourceIds.resIdBd);
			secondCountLabel = (TextView) findViewById(ResourceIds.resIdLowerYd);
			statusLayout = (LinearLayout) findViewById(ResourceIds.resIdI9);

			memoText = (TextView) findViewById(ResourceIds.resIdLowerWd);
			numberText = (TextView) findViewById(ResourceIds.resIdFd);
			dateTimeText = (TextView) findViewById(ResourceIds.resIdLowerXd);

			aveactText = (TextView) findViewById(ResourceIds.resIdLowerZj);
			reasonIcon = (ImageView) findViewById(ResourceIds.resIdLowerP1);

			blockToggleLayout = (LinearLayout) findViewById(ResourceIds.resIdJc);

			actionText = (TextView) findViewById(ResourceIds.resIdDc);

			String dateTime = CommonUtil.getCurrentDateTimeKorean(this);
			dateTimeText.setText(dateTime);
			// The title follows blockType. AUTO also relabels the toggle, since blocking there
			// means removing the AI exception, not adding a block.
			if (AppUtils.isNotEmpty(blockType)) {
				if ("SIMPLE_NONE".equals(blockType)) {
					titleText.setText(resources.getString(ResourceIds2.labelSimpleNone));
				} else if ("SIMPLE_GLOBAL".equals(blockType)) {
					titleText.setText(resources.getString(ResourceIds2.labelSimpleGlobal));
				} else if ("SIMPLE_UNKNOWN".equals(blockType)) {
					titleText.setText(resources.getString(ResourceIds2.labelSimpleUnknown));
				} else if ("SIMPLE_STARTNUM".equals(blockType)) {
					titleText.setText(resources.getString(ResourceIds2.labelSimpleStartNum));
				} else if ("DIRECT".equals(blockType)) {
					titleText.setText(resources.getString(ResourceIds2.labelDirect));
				} else if ("AUTO".equals(blockType)) {
					titleText.setText(resources.getString(ResourceIds2.labelAuto));
				}
				if ("AUTO".equals(blockType)) {
					actionText.setText(resources.getString(ResourceIds2.btnAuto));
				}
			}

			// The toggle dispatches on the current blocked state, so repeated taps alternate
			// between unblocking and blocking.
			blockToggleLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (blocked) {
						unblockNumber();
					} else {
						blockNumber();
					}
				}
			});
			// Every way of closing this popup goes through the overridden finish, which plays the
			// transition and flushes the logs.
			closeLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					finish();
				}
			});

			String formattedNumber = CommonUtil.formatPhoneDisplay(this, targetNumber);
			numberText.setText(formattedNumber);
			ImageView image = (ImageView) findViewById(ResourceIds.resIdVc);
			if (AppDataStore2.isPaid(this)) {
				image.setImageResource(DrawableIds.paidIcon);
			}
			// Without a number, placeholder texts replace the headline, number and memo. The
			// PointHome views and the AI button are not looked up and stay null.
			if (!numberSetFlag) {
				mainInfoText.setText(resources.getString(ResourceIds2.noNumberText));
				numberText.setText(resources.getString(ResourceIds2.noCarrierText));
				memoText.setText(resources.getString(ResourceIds2.noMemoText));
				memoText.setVisibility(View.VISIBLE);
			} else {
				// Uses the stored call-log entry when initServices matched one. Otherwise it
				// fetches from the server, with the same 8-step network wait as the ad request. If
				// no check ever finds internet, no lookup starts and the layout texts remain.
				if (!hasBlockInfo) {
					if (PhoneUtils.hasEsimAndMultiSim(this)
							&& !PhoneUtils.hasInternetTransport(this)) {
						new Handler().postDelayed(new Runnable() {
							public void run() {
								DebugLog.logWithLevel("WHO_AD_LOG",
										"듀얼심 네트워크 전환 대비 1초 이후 네트워크 체크 : " +
												(PhoneUtils.hasInternetTransport(NewPopupEndBlockService.this) ?
														"YES" : "NO"), 3);
								if (PhoneUtils.hasInternetTransport(NewPopupEndBlockService.this)) {
									DebugLog.logWithLevel("WHO_AD_LOG", "광고 호출", 3);
									startPopupInfoThread();
								} else {
									new Handler().postDelayed(new Runnable() {
										public void run() {
											DebugLog.logWithLevel("WHO_AD_LOG",
													"듀얼심 네트워크 전환 대비 1초 이후 네트워크 체크 : " +
															(PhoneUtils.hasInternetTransport(NewPopupEndBlockService.this) ?
																	"YES" : "NO"), 3);
											if (PhoneUtils.hasInternetTransport(NewPopupEndBlockService.this)) {
												DebugLog.logWithLevel("WHO_AD_LOG", "광고 호출", 3);
												startPopupInfoThread();
											} else {
												new Handler().postDelayed(new Runnable() {
													public void run() {
														DebugLog.logWithLevel("WHO_AD_LOG",
																"듀얼심 네트워크 전환 대비 1초 이후 네트워크 체크 : " +
																		(PhoneUtils.hasInternetTransport(NewPopupEndBlockService.this) ?
																				"YES" : "NO"), 3);
														if (PhoneUtils.hasInternetTransport(NewPopupEndBlockService.this)) {
															DebugLog.logWithLevel("WHO_AD_LOG", "광고 호출", 3);
															startPopupInfoThread();
														} else {
															new Handler().postDelayed(new Runnable() {
																public void run() {
																	DebugLog.logWithLevel("WHO_AD_LOG",
																			"듀얼심 네트워크 전환 대비 0.1초 이후 네트워크 체크 : " +
																					(PhoneUtils.hasInternetTransport(NewPopupEndBlockService.this) ?
																							"YES" : "NO"), 3);
																	if (PhoneUtils.hasInternetTransport(NewPopupEndBlockService.this)) {
																		DebugLog.logWithLevel("WHO_AD_LOG", "광고 호출", 3);
																		startPopupInfoThread();
																	} else {
																		new Handler().postDelayed(new Runnable() {
																			public void run() {
																				DebugLog.logWithLevel("WHO_AD_LOG",
																						"듀얼심 네트워크 전환 대비 0.1초 이후 네트워크 체크 : " +
																								(PhoneUtils.hasInternetTransport(NewPopupEndBlockService.this) ?
																										"YES" : "NO"), 3);
																				if (PhoneUtils.hasInternetTransport(NewPopupEndBlockService.this)) {
																					DebugLog.logWithLevel("WHO_AD_LOG", "광고 호출", 3);
																					startPopupInfoThread();
																				} else {
																					new Handler().postDelayed(new Runnable() {
																						public void run() {
																							DebugLog.logWithLevel("WHO_AD_LOG",
																									"듀얼심 네트워크 전환 대비 0.1초 이후 네트워크 체크 : " +
																											(PhoneUtils.hasInternetTransport(NewPopupEndBlockService.this) ?
																													"YES" : "NO"), 3);
																							if (PhoneUtils.hasInternetTransport(NewPopupEndBlockService.this)) {
																								DebugLog.logWithLevel("WHO_AD_LOG", "광고 호출", 3);
																								startPopupInfoThread();
																							} else {
																								new Handler().postDelayed(new Runnable() {
																									public void run() {
																										DebugLog.logWithLevel("WHO_AD_LOG",
																												"듀얼심 네트워크 전환 대비 0.1초 이후 네트워크 체크 : " +
																														(PhoneUtils.hasInternetTransport(NewPopupEndBlockService.this) ?
																																"YES" : "NO"), 3);
																										if (PhoneUtils.hasInternetTransport(NewPopupEndBlockService.this)) {
																											DebugLog.logWithLevel("WHO_AD_LOG", "광고 호출", 3);
																											startPopupInfoThread();
																										} else {
																											new Handler().postDelayed(new Runnable() {
																												public void run() {
																													DebugLog.logWithLevel("WHO_AD_LOG",
																															"듀얼심 네트워크 전환 대비 0.1초 이후 네트워크 체크 : " +
																																	(PhoneUtils.hasInternetTransport(NewPopupEndBlockService.this) ?
																																			"YES" : "NO"), 3);
																													if (PhoneUtils.hasInternetTransport(NewPopupEndBlockService.this)) {
																														DebugLog.logWithLevel("WHO_AD_LOG", "광고 호출", 3);
																														startPopupInfoThread();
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
						startPopupInfoThread();
					}
				} else {
					bindEndPopupInfo();
				}
				pointHomeButton = (LinearLayout) findViewById(ResourceIds.resIdLowerK4);
				pointHomeText = (TextView) findViewById(ResourceIds.resIdLg);

				pointHomeLayout = (LinearLayout) findViewById(ResourceIds.resIdH4);
				pointHomeBanner = (LinearLayout) findViewById(ResourceIds.resIdLowerI7);
				aiDetailButton = (LinearLayout) findViewById(ResourceIds.resIdP3);
				aiDetailButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Paid users, and users for whom isNotVersionTwo is true, open the AI
						// detail screen. Unpaid users of the second kind see a toast first.
						// Everyone else gets a dialog, either EndPopupDialog or MessageDialog per
						// AdConfig.useBlockDialog. Any open dialog is dismissed first, so dialog
						// only ever holds one.
						if (AppDataStore2.isPaid(context) || AppDataStore2.isNotVersionTwo(context)) {
							if (!AppDataStore2.isPaid(context) && AppDataStore2.isNotVersionTwo(context)) {
								AppUtils.showLongToast(context, resources.getString(ResourceIds2.aiMoreBlockedToast));
								try {
									AnalyticsLogger.logEvent(context, "NEWSUBS_CLICK_SUBSEXP_AIMORE");
								} catch (Exception ignore) {
								}
							}
							Intent intent = new Intent(NewPopupEndBlockService.this, WhoNewNumAiDetail.class);
							intent.addFlags(268468224);
							intent.putExtra("TARGET_TYPE", "MAIN");
							intent.putExtra("MAIN_INFO", mainInfo);
							intent.putExtra("TARGET", targetNumber);
							intent.putExtra("SP_IDX", spIndex);
							startActivity(intent);
							// The popup closes once the detail screen starts, so the two do not
							// stay stacked.
							finish();
						} else if (AdConfig.useBlockDialog) {
							if (dialog != null && dialog.isShowing()) {
								dialog.dismiss();
							}
							showBlockDialog("");
						} else {
							if (dialog != null && dialog.isShowing()) {
								dialog.dismiss();
							}
							MessageDialog.MessageBuilder builder = new MessageDialog.MessageBuilder(context,
									"",
									resources.getString(ResourceIds2.blockDialogTitle),
									resources.getString(ResourceIds2.dialogCancel));
							dialog = builder.buildMessage();
						}
					}
				});
			}
		} catch (Exception e) {
			DebugLog.logWithLevel("WHO_LOG", "END POPUP ERROR " + e.getMessage(), 1);
		}
	}

	//온누리
	private void loadNuriAd() {
		// Loads the Onnuri native ad. Without a network connection it hides the ad container and
		// returns without calling showNextAd, so the waterfall stops at this slot.
		try {
			if (!PhoneUtils.isNetworkConnected(this)) {
				if (adContainer != null) {
					adContainer.setVisibility(View.GONE);
					return;
				}
				return;
			}
		} catch (Exception ignore) {
		}
		try {
			DebugLog.logWithLevel("WHO_AD_LOG_ONNURI", "REQ_AD", 3);
			String nuriKey = AdConstants.ONNURI_AD_UNIT;
			nuriBanner = (NativeBannerView) findViewById(ResourceIds.resIdYd);
			// Load failure hides the container and advances the waterfall. Load success shows the
			// ad, starts the banner view and reveals only the Onnuri layout.
			nuriAd = new NativeAdView(this, nuriKey, new AdLoadListener() {
				//광고 로딩에 실패했을때 실행됨
				@Override
				public void onFailed(AdError2 errorCode, int errorCodeInt) {
					DebugLog.logWithLevel("WHO_AD_LOG_ONNURI", "REQ_FAILE" + errorCode.getMessage(), 3);

					if (adContainer != null) {
						adContainer.setVisibility(View.GONE);
					}
					showNextAd();

					try {
						AnalyticsLogger.logEvent(NewPopupEndBlockService.this, "AD_CALL_ONURI_FAILE");
					} catch (Exception ignore) {
					}
				}

				//광고 로딩에 성공했을때 실행됨
				@Override
				public void onLoaded() {
					DebugLog.logWithLevel("WHO_AD_LOG_ONNURI", "REQ_SUC", 3);
					nuriAd.showAd();
					nuriBanner.start();
					nuriBanner.setVisibility(View.VISIBLE);
					// hideAdViews also hides nuriAdLayout, so it must run before the layout is
					// made visible again just below.
					hideAdViews();

					if (nuriAdLayout != null) {
						nuriAdLayout.setVisibility(View.VISIBLE);
					}
					if (adContainer != null) {
						adContainer.setVisibility(View.VISIBLE);
					}

					nuriLoaded = true;
					try {
						AnalyticsLogger.logEvent(NewPopupEndBlockService.this, "AD_CALL_ONURI_LOAD");
					} catch (Exception ignore) {
					}
				}
			});
			// 네이티브 광고 뷰 레이아웃 정의
			nuriAd.setNativeViewBinder(new ViewBinder.Builder(nuriBanner)
					.adViewId(ResourceIds.resIdLowerJ)
					.titleViewId(ResourceIds.resIdOl)
					.descViewId(ResourceIds.resIdPl)
					.iconViewId(ResourceIds.resIdLowerSl)
					.mainImageViewId(ResourceIds.resIdLowerRl)
					.ctaViewId(ResourceIds.resIdLowerFe)
					.adMarkViewId(ResourceIds.resIdFl)
					.build());

			//네이티브 광고 에셋 설정
			NativeAsset[] assetArray = {NativeAsset.TITLE, NativeAsset.CTATEXT, NativeAsset.ICON, NativeAsset.MAINIMAGE, NativeAsset.DESC};
			nuriAd.setRequiredAsset(assetArray);

			nuriAd.setTestMode(false);
			//광고 데이터 로드
			nuriAd.loadAd();

		} catch (Exception e) {
			DebugLog.logWithLevel("WHO_AD_LOG_ONNURI", "Exception_" + e.getMessage(), 3);
			showDebugToast("온누리DMC 광고 호출 실패");
			// A setup exception counts as a failed slot, so the next one is tried.
			showNextAd();
			return;
		}
		try {
			AnalyticsLogger.logEvent(this, "AD_CALL_ONURI_REQ");
		} catch (Exception ignore) {
		}
	}


	//팝콘
	private void loadSspAd(String fromProvider) {
		// Loads the shared SSP native placement. A view binder is registered for each mediated
		// network (AdPopcorn, NAM, AdFit and Coupang), so whichever one fills the request can
		// render into popcornNativeAd. The fromProvider argument is not read here.
		try {
			//네이티브 광고 플레이스먼트 값 설정
			popcornNativeAd.setPlacementId(AdConstants.SSP_PLACEMENT_ID);

			//광고 타입에 따른 Native 뷰 구성 요소들의 매핑 세팅

			//ADPOPCORN Native View Mapping 세팅
			AdPopcornSSPViewBinder.Builder adPopcornBuilder = new AdPopcornSSPViewBinder.Builder(ResourceIds.resIdLowerOl, LayoutIds.adNativeLayout)
					.iconImageViewId(ResourceIds.resIdLowerJl)
					.descViewId(ResourceIds.resIdLowerIl)
					.mainImageViewId(ResourceIds.resIdLowerKl)
					.titleViewId(ResourceIds.resIdLowerNl)
					.callToActionId(ResourceIds.resIdLowerHl);
			AdPopcornSSPViewBinder adPopcornViewBinder = adPopcornBuilder.build();
			popcornNativeAd.setAdPopcornSSPViewBinder(adPopcornViewBinder);

			//NAM Native View Mapping 세팅
			NAMViewBinder.Builder namBuilder = new NAMViewBinder.Builder(ResourceIds.resIdLowerP, ResourceIds.resIdLowerO, LayoutIds.nameLayout, true)
					.assetContainerViewId(ResourceIds.resIdEl)
					.adChoicesViewId(ResourceIds.resIdAl)
					.advertiserViewId(ResourceIds.resIdLowerWl)
					.bodyViewId(ResourceIds.resIdLowerYl)
					.iconViewId(ResourceIds.resIdLowerXl)
					.mediaViewId(ResourceIds.resIdCl)
					.titleViewId(ResourceIds.resIdBl)
					.callToActionButtonViewId(ResourceIds.resIdLowerZl)
					.socialContextViewId(ResourceIds.resIdDl)
					.activateObservingOnBackground(true);
			NAMViewBinder namViewBinder = namBuilder.build();
			popcornNativeAd.setNamViewBinder(namViewBinder);

			//AdFit Native View Mapping 세팅
			AdFitViewBinder.Builder adFitBuilder = new AdFitViewBinder.Builder(ResourceIds.resIdLowerA, LayoutIds.adFitLayout)
					.titleViewId(ResourceIds.resIdLowerH)
					.bodyViewId(ResourceIds.resIdLowerC)
					.profileIconViewId(ResourceIds.resIdLowerF)
					.profileNameViewId(ResourceIds.resIdLowerG)
					.callToActionButtonId(ResourceIds.resIdLowerD)
					.mediaViewId(ResourceIds.resIdLowerE)
					.testMode(false);
			AdFitViewBinder adFitViewBinder = adFitBuilder.build();
			popcornNativeAd.setAdFitViewBinder(adFitViewBinder);

			//쿠팡 DPA Native View Mapping 세팅
			CoupangViewBinder.Builder coupangBuilder = new CoupangViewBinder.Builder(ResourceIds.resIdLowerL, LayoutIds.coupangLayout)
					.optOutViewId(ResourceIds.resIdHl)
					.deliverViewId(ResourceIds.resIdLowerM)
					.logoViewId(ResourceIds.resIdLowerUl)
					.callToActionViewId(ResourceIds.resIdLowerK)
					.mainImageViewId(ResourceIds.resIdLowerVl)
					.priceViewId(ResourceIds.resIdIl)
					.ratingViewId(ResourceIds.resIdJl)
					.titleViewId(ResourceIds.resIdQl);
			CoupangViewBinder coupangViewBinder = coupangBuilder.build();
			popcornNativeAd.setCoupangViewBinder(coupangViewBinder);

			//네이티브 광고 요청시 이벤트 콜백 리스너 세팅
			popcornNativeAd.setNativeAdEventCallbackListener(new INativeAdEventCallbackListener() {
				@Override
				public void onNativeAdLoadSuccess() {
					String logString = "LOAD_SUCC";
					try {
						// The network id of the winning ad is kept in adNetworkId so the
						// impression and click callbacks log under the same network. It is 99 when
						// the view is missing.
						adNetworkId = popcornNativeAd != null ?
								popcornNativeAd.getCurrentNetwork() : 99;
						logString = logString + "_" + adNetworkId;
						if (adNetworkId == 0) {
							logString = logString + "_ADPOPCORN";
							AnalyticsLogger.logEvent(NewPopupEndBlockService.this, "AD_CALL_SSP_LOAD_ADPOPCORN");
						} else if (adNetworkId == 10) {
							logString = logString + "_Adfit";
							AnalyticsLogger.logEvent(NewPopupEndBlockService.this, "AD_CALL_SSP_LOAD_ADFIT");
						} else if (adNetworkId == 22) {
							logString = logString + "_NAM";
							AnalyticsLogger.logEvent(NewPopupEndBlockService.this, "AD_CALL_SSP_LOAD_NAM");
						} else if (adNetworkId == 25) {
							logString = logString + "_Coup";
							AnalyticsLogger.logEvent(NewPopupEndBlockService.this, "AD_CALL_SSP_LOAD_COUP");
						} else {
							logString = "_UNKOWNAD";
						}
					} catch (Exception ignore) {
					}
					DebugLog.logWithLevel("WHO_AD_LOG_SSP", logString, 3);
					if (adContainer != null) {
						adContainer.setVisibility(View.VISIBLE);
					}
					if (sspAdLayout != null) {
						sspAdLayout.setVisibility(View.VISIBLE);
					}
					AnalyticsLogger.logEvent(NewPopupEndBlockService.this, "AD_CALL_SSP_LOAD");
				}

				@Override
				public void onNativeAdLoadFailed(SSPErrorCode sspErrorCode) {
					// A failed fill advances to the next slot before logging.
					showNextAd();
					DebugLog.logWithLevel("WHO_AD_LOG_SSP_LOAD_FAILE", sspErrorCode.getErrorMessage(), 3);
					AnalyticsLogger.logEvent(NewPopupEndBlockService.this, "AD_CALL_SSP_FAILE");
				}

				@Override
				public void onImpression() {
					String viewString = "VIEW";
					DebugLog.logWithLevel("WHO_AD_LOG_ADPOPCONR", "IMPRESS_SUCC", 3);
					try {
						AnalyticsLogger.logEvent(NewPopupEndBlockService.this, "CALLEND_AD_VIEW");
					} catch (Exception ignore) {
					}
					try {
						if (adNetworkId == 0) {
							viewString = viewString + "_ADPOPCORN";
							AnalyticsLogger.logEvent(NewPopupEndBlockService.this, "AD_CALL_SSP_VIEW_ADPOPCORN");
						} else if (adNetworkId == 10) {
							viewString = viewString + "_Adfit";
							AnalyticsLogger.logEvent(NewPopupEndBlockService.this, "AD_CALL_SSP_VIEW_ADFIT");
						} else if (adNetworkId == 22) {
							viewString = viewString + "_NAM";
							AnalyticsLogger.logEvent(NewPopupEndBlockService.this, "AD_CALL_SSP_VIEW_NAM");
						} else if (adNetworkId == 25) {
							viewString = viewString + "_Coup";
							AnalyticsLogger.logEvent(NewPopupEndBlockService.this, "AD_CALL_SSP_VIEW_COUP");
						} else {
							viewString = "_UNKOWNAD";
						}
					} catch (Exception ignore) {
					}
					DebugLog.logWithLevel("WHO_AD_LOG_SSP", viewString, 3);
					AnalyticsLogger.logEvent(NewPopupEndBlockService.this, "AD_CALL_SSP_VIEW");
				}

				@Override
				public void onClicked() {
					DebugLog.logWithLevel("WHO_AD_LOG_ADPOPCONR", "AD_CLICK", 3);
					try {
						AnalyticsLogger.logEvent(NewPopupEndBlockService.this, "CALLEND_AD_CLICK");
					} catch (Exception ignore) {
					}
					String viewString = "CLICK";
					try {
						if (adNetworkId == 0) {
							viewString = viewString + "_ADPOPCORN";
							AnalyticsLogger.logEvent(NewPopupEndBlockService.this, "AD_CALL_SSP_CLICK_ADPOPCORN");
						} else if (adNetworkId == 10) {
							viewString = viewString + "_Adfit";
							AnalyticsLogger.logEvent(NewPopupEndBlockService.this, "AD_CALL_SSP_CLICK_ADFIT");
						} else if (adNetworkId == 22) {
							viewString = viewString + "_NAM";
							AnalyticsLogger.logEvent(NewPopupEndBlockService.this, "AD_CALL_SSP_CLICK_NAM");
						} else if (adNetworkId == 25) {
							viewString = viewString + "_Coup";
							AnalyticsLogger.logEvent(NewPopupEndBlockService.this, "AD_CALL_SSP_CLICK_COUP");
						} else {
							viewString = "_UNKOWNAD";
						}
					} catch (Exception ignore) {
					}
					DebugLog.logWithLevel("WHO_AD_LOG_SSP", viewString, 3);
					AnalyticsLogger.logEvent(NewPopupEndBlockService.this, "AD_CALL_SSP_CLICK");
					// A click on the ad closes the popup.
					finish();
				}

				@Override
				public void onAdHidden() {

				}
			});
			//네이티브 광고 요청
			popcornNativeAd.loadAd();
			DebugLog.logWithLevel("WHO_AD_LOG_SSP", "REQ_AD", 3);
		} catch (Exception e) {
			// An exception while configuring or requesting the ad is treated as a failed slot.
			showNextAd();
			DebugLog.logWithLevel("WHO_LOG_SSP", e.getMessage(), 3);
			return;
		}
		try {
			AnalyticsLogger.logEvent(this, "AD_CALL_SSP_REQ");
		} catch (Exception ignore) {
		}
	}

	//팝콘
	private void loadPopcornAd() {
		// Loads the second AdPopcorn placement. Only the AdPopcorn binder is set, and a successful
		// load reveals adBannerContainer instead of the SSP layout.
		try {
			//네이티브 광고 플레이스먼트 값 설정
			secondPopcornNativeAd.setPlacementId(AdConstants.SSP2_PLACEMENT_ID);
			//ADPOPCORN Native View Mapping 세팅
			AdPopcornSSPViewBinder.Builder adPopcornBuilder = new AdPopcornSSPViewBinder.Builder(ResourceIds.resIdLowerOl, LayoutIds.adNativeLayout)
					.iconImageViewId(ResourceIds.resIdLowerJl)
					.descViewId(ResourceIds.resIdLowerIl)
					.mainImageViewId(ResourceIds.resIdLowerKl)
					.titleViewId(ResourceIds.resIdLowerNl)
					.callToActionId(ResourceIds.resIdLowerHl);
			AdPopcornSSPViewBinder adPopcornBuilder1 = adPopcornBuilder.build();
			secondPopcornNativeAd.setAdPopcornSSPViewBinder(adPopcornBuilder1);
			//네이티브 광고 요청시 이벤트 콜백 리스너 세팅

			secondPopcornNativeAd.setNativeAdEventCallbackListener(new INativeAdEventCallbackListener() {
				@Override
				public void onNativeAdLoadSuccess() {
					DebugLog.logWithLevel("WHO_AD_LOG_SSP", "LOAD_SUCC", 3);
					if (adContainer != null) {
						adContainer.setVisibility(View.VISIBLE);
					}
					if (adBannerContainer != null) {
						adBannerContainer.setVisibility(View.VISIBLE);
					}
					AnalyticsLogger.logEvent(NewPopupEndBlockService.this, "AD_CALL_SSP2_LOAD");
				}

				@Override
				public void onNativeAdLoadFailed(SSPErrorCode sspErrorCode) {
					showNextAd();
					DebugLog.logWithLevel("WHO_AD_LOG_SSP_LOAD_FAILE", sspErrorCode.getErrorMessage(), 3);
					AnalyticsLogger.logEvent(NewPopupEndBlockService.this, "AD_CALL_SSP2_FAILE");
				}

				@Override
				public void onImpression() {
					DebugLog.logWithLevel("WHO_AD_LOG_ADPOPCONR", "IMPRESS_SUCC", 3);
					try {
						AnalyticsLogger.logEvent(NewPopupEndBlockService.this, "CALLEND_AD_VIEW");
					} catch (Exception ignore) {
					}
					try {
						AnalyticsLogger.logEvent(NewPopupEndBlockService.this, "AD_CALL_SSP2_VIEW");
					} catch (Exception ignore) {
					}
				}

				@Override
				public void onClicked() {
					DebugLog.logWithLevel("WHO_AD_LOG_ADPOPCONR", "AD_CLICK", 3);
					try {
						AnalyticsLogger.logEvent(NewPopupEndBlockService.this, "CALLEND_AD_CLICK");
					} catch (Exception ignore) {
					}
					try {
						AnalyticsLogger.logEvent(NewPopupEndBlockService.this, "AD_CALL_SSP2_CLICK");
					} catch (Exception ignore) {
					}
					// As with the first placement, clicking the ad closes the popup.
					finish();
				}

				@Override
				public void onAdHidden() {

				}
			});
			//네이티브 광고 요청
			secondPopcornNativeAd.loadAd();
			DebugLog.logWithLevel("WHO_AD_LOG_ADPOPCORN", "REQ_AD", 3);
		} catch (Exception e) {
			showNextAd();
			DebugLog.logWithLevel("WHO_LOGadpopcorn", e.getMessage(), 3);
			return;
		}
		try {
			AnalyticsLogger.logEvent(this, "AD_CALL_SSP2_REQ");
		} catch (Exception ignore) {
		}
	}

	/**
	 * Sets the start value and makes the countdown visible, then schedules ticks. The timer runs
	 * on its own thread, and each tick is posted to handler because tickCountdown touches views.
	 * Modes "0" and empty never schedule a timer.
	 */
	private void startCountdown() {
		try {
			if (!AppUtils.isNotEmpty(countdownMode)) {
				return;
			}
			if ("0".equals(countdownMode)) {
				return;
			}
			// Set whenever the countdown is enabled.
			timerStarted = true;

			if ("1".equals(countdownMode)) {
				countdownSeconds = 5;
			} else if ("2".equals(countdownMode)) {
				countdownSeconds = 10;
			}
			countdownLayout.setVisibility(View.VISIBLE);
			countdownText.setText(Integer.toString(countdownSeconds));
		} catch (Exception ignore) {
			ignore.getMessage();
			return;
		}
		try {
			countdownTimer = new Timer();
			countdownTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					handler.post(new Runnable() {
						@Override
						public void run() {
							try {
								tickCountdown();
							} catch (Exception ignore) {
							}
						}
					});
				}
			}, initialDelayMs, periodMs);
		} catch (Exception e) {
		}
	}

	/**
	 * Sets up the in-house caller ad. Both URLs must be non-empty, or the slot is skipped. A click
	 * logs the event, opens the link with ACTION_VIEW and closes the popup. The image is fetched
	 * by BitmapDownloadTask, which reveals the ad only after decoding succeeds.
	 */
	private void openCallerAd(String bitmapUrl, String targetUrl) {
		try {
			if (AppUtils.isNotEmpty(bitmapUrl) && AppUtils.isNotEmpty(targetUrl)) {
				callerAdLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						AdLogger.logAdEvent(NewPopupEndBlockService.this, callerAdId, AdLogger.TYPE_CLICK);
						try {
							AnalyticsLogger.logEvents(NewPopupEndBlockService.this, "CALLER_AD_CLICK_IN_END", "CALLER_AD_CLICK_IN_END");
						} catch (Exception ignore) {
						}
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(targetUrl));
						startActivity(intent);
						finish();
					}
				});
				bitmapTask = new BitmapDownloadTask();
				bitmapTask.execute(new String[]{bitmapUrl});
			} else {
				showNextAd();
			}
		} catch (Exception e) {
			showNextAd();
		}
	}

	/**
	 * Shows a banner from local resources, so it needs no network. initViews uses it as the
	 * fallback when no connection appears. A missing banner entry leaves the container visible but
	 * empty.
	 */
	private void showEndBanner() {
		try {
			if (adContainer != null) {
				adContainer.setVisibility(View.VISIBLE);
			}
			if (popupAdLayout != null) {
				BannerInfo slot = AdConstants.getBannerInfo(AdConstants.CASH_BANNER_ID);
				if (slot != null) {
					popupCode = slot.name;
					int resId = slot.imageRes;
					popupImage.setImageResource(resId);
					popupAdLayout.setVisibility(View.VISIBLE);
					try {
						AnalyticsLogger.logPopupEvent(this, "ENDPOPUP_VIEW", popupCode);
					} catch (Exception ignore) {
					}

					popupAdLayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
									// Tapping the banner stops and hides the countdown, so the
									// popup stays open. The tap only logs events.
									if (countdownTimer != null) {
										countdownTimer.cancel();
										countdownTimer = null;
										countdownLayout.setVisibility(View.GONE);
									}
									try {
										AnalyticsLogger.logEvent(NewPopupEndBlockService.this, "CASHBTN_CLICK_POP_CALL_BANNDER_BLOCK");
									} catch (Exception ignore) {
									}
									try {
										AnalyticsLogger.logEvent(NewPopupEndBlockService.this, "CASHBTN_USER");
									} catch (Exception ignore) {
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
	 * Sends the number plus the user-key suffix. The reply comes back through PopupInfoThread.
	 */
	private void startPopupInfoThread() {
		try {
			PublicData req = new PublicData();
			req.target = targetNumber;
			req.targetU = CommonUtil.getUserKeySuffix(this);
			popupInfoThread = new PopupInfoThread(req);
			popupInfoThread.start();
		} catch (Exception ignore) {}
	}


	/**
	 * Runs on the main thread after AdInfoThread. The caller-ad fields are stored before parsing
	 * on purpose: parseAdSlots starts showNextAd at once, and a first slot of type "90" reads
	 * these fields immediately. With an unexpected response adResultCode stays empty, and no ads
	 * load.
	 */
	private void applyAdInfo(AdItem info) {
		try {
			if ("ResADService".equals(info.serviceName) && "SG10001".equals(info.resultCode)) {
				adResultCode = info.result;
			}
			callerAdId = AppUtils.nullToEmpty(info.adId);
			callerAdImageUrl = AppUtils.nullToEmpty(info.imageUrl);
			callerAdLinkUrl = AppUtils.nullToEmpty(info.linkUrl);
			parseAdSlots(adResultCode);
		} catch (Exception ignore) {}
	}

	/**
	 * Every close path ends here. It plays the slide transition and starts LogFlushThread to flush
	 * the pending logs.
	 */
	@Override
	public void finish() {
		super.finish();
		ActivityTransitions.slideInTransition(this);
		new LogFlushThread(this).start();
	}

	/**
	 * Back only closes an open PointHome dashboard. super is not called, so the back key does not
	 * finish this popup.
	 */
	@Override
	public void onBackPressed() {
		if (pointHomeSlider != null) {
			if (pointHomeOpen) {
				pointHomeSlider.dashboardClose();

			}
		}
	}

	/**
	 * Builds the popup in order: layout, window flags, intent extras, initServices, the security
	 * provider, initViews, then PointHome. initViews depends on the state that initServices sets.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.popupLayout);
		try {
			analytics = FirebaseAnalytics.getInstance(this);
		} catch (Exception ignore) {
		}
		try {
			Window window = getWindow();
			// FLAG_NOT_TOUCH_MODAL lets touches outside this window reach the windows behind it.
			// WATCH_OUTSIDE_TOUCH still reports them here. The background is not dimmed, and the
			// window fills the screen (-1 means MATCH_PARENT).
			window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
			window.addFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
			window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			window.setLayout(-1, -1);
		} catch (Exception ignore) {
		}
		try {
			// A missing extras bundle throws, and the catch leaves the defaults: an empty number,
			// numberSetFlag false and an empty blockType.
			targetNumber = (String) getIntent().getExtras().get("TARGET");
			numberSetFlag = getIntent().getBooleanExtra("FLG_NUMBER_SET", false);
			blockType = (String) getIntent().getExtras().get("FLG_ACT_BLOCK_INFO");
		} catch (Exception ignore) {
		}
		initServices();
		// TLS 적용
		try {
			ProviderInstaller.installIfNeeded(getApplicationContext());
		} catch (GooglePlayServicesRepairableException e) {
			e.printStackTrace();
		} catch (GooglePlayServicesNotAvailableException e) {
			e.printStackTrace();
		}
		initViews();
		try {
			// PointHome is skipped when isEnabledK is true. Otherwise the slider is built
			// asynchronously, and setupPointHome runs only once the build completes. A failed
			// build leaves the entry at its layout state.
			if (AppDataStore2.isEnabledK(this)) {
				pointHomeLayout.setVisibility(View.GONE);
			} else {
				try {
					PointHomeService.pointHomeBuilder(this, null, PointHomeSlider.SlideHeight.DEFAULT, new IBuilderCallback() {
						@Override
						public void onBuildCompleted(PointHomeSlider slider) {
							pointHomeSlider = slider;
							setupPointHome();
						}

						@Override
						public void onBuildFailed(PointHomeError error) {
						}
					});
				} catch (Exception e) {
					e.getMessage();
				}
			}
		} catch (Exception ignore) {
		}
		try {
			AnalyticsLogger.logEvent(this, "CALLEND_VIEW");
		} catch (Exception ignore) {
		}
		try {
			AnalyticsLogger.logEvent(this, "FN_SHOWP_E");
			AnalyticsLogger.logEvent(this, "CALL_POPUP_E_B");
		} catch (Exception ignore) {
		}
	}

	/**
	 * Cancels the timer so no queued tick calls finish on a destroyed activity. It then closes the
	 * database, dismisses any dialog, destroys the SSP SDK and detaches the Coupang observer when
	 * a model exists.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			if (countdownTimer != null) {
				countdownTimer.cancel();
				countdownTimer = null;
			}
			popcornLoaded = false;
			adfitLoaded = false;
			nuriLoaded = false;
			closeDatabase();
		} catch (Exception ignore) {
		}
		dismissDialog();
		try {
			AdPopcornSSP.destroy();
		} catch (Exception ignore) {
		}
		try {
			if (adsViewModel != null) {
				adsViewModel.getDataResultJava().removeObserver(dataObserver);
			}
		} catch (Exception ignore) {
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Applies the fade-in enter animation each time the popup resumes.
			NewPopupEndBlockService.this.overridePendingTransition(fadeInAnim, AttrIds.attrDelta);
		} catch (Exception ignore) {
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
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
	 * Fetches the ad-slot configuration for the given placement off the main thread. Whatever
	 * happens, finally posts to handler. There applyAdInfo runs only when a response object was
	 * received, so a network failure means no ads.
	 */
	class AdInfoThread extends Thread {
		private AdItem adInfo;
		private String adCode;
		private String adPlacement;

		public AdInfoThread(String placement) {
			adPlacement = placement;
		}

		@Override
		public void run() {
			AdApiClient client = new AdApiClient();
			try {
				RegionInfo config = ServerConfig.buildRegionInfo(CommonUtil.getCountryCode(NewPopupEndBlockService.this));
				adInfo = client.fetchAdInfo(config, adPlacement, "00000000001");
				if ("ResADService".equals(adInfo.serviceName) && "SG10001".equals(adInfo.resultCode)) {
					adCode = adInfo.result;
				}
			} catch (Exception e) {
				DebugLog.logWithLevel("WHO_LOG", e.toString(), 3);
			} finally {
				handler.post(new Runnable() {
					@Override
					public void run() {
						try {
							if (adInfo != null) {
								applyAdInfo(adInfo);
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
	 * onPostExecute runs on the main thread. It passes the downloaded image to showCallerBitmap,
	 * and doInBackground performs the download through downloadBitmap.
	 */
	private class BitmapDownloadTask extends AsyncTask {
		protected Bitmap downloadBitmap(String... urls) {
			InputStream in = null;
			HttpURLConnection connection = null;
			try {
				// Every Unicode space character is replaced with %20 so the URL parses. For
				// example, "a b.png" becomes "a%20b.png".
				String urlString = urls[0].replaceAll("\\p{Z}", "%20");
				URL url = new URL(urlString);
				connection = (HttpURLConnection) url.openConnection();
				connection.setDoInput(true);
				connection.connect();
				in = connection.getInputStream();
				// The result is kept in the callerBitmap field, and the return value comes from
				// that field too. A failed download therefore returns whatever the field held
				// before, which is null on the first attempt. Undecodable data fails like a
				// failed download.
				callerBitmap = BitmapFactory.decodeStream(in);
				if (callerBitmap == null) {
					throw new IOException("decode failed");
				}
			} catch (IOException e) {
				e.printStackTrace();
				// This code runs on the worker thread, so advancing the waterfall is posted to the
				// main thread. A failure log entry is also sent for the caller ad.
				handler.post(new Runnable() {
					@Override
					public void run() {
						showNextAd();
					}
				});
				AdLogger.logAdEvent(NewPopupEndBlockService.this, callerAdId, AdLogger.TYPE_FAIL);
			} finally {
				try {
					if (in != null) {
						in.close();
					}
					if (connection != null) {
						connection.disconnect();
					}
				} catch (Exception ignore) {
				}
			}
			return callerBitmap;
		}

		/**
		 * Reads the callerBitmap field, not its argument. When the download failed, the field is
		 * null, so nothing is shown and no view event is logged, since that path already advanced
		 * the waterfall.
		 */
		protected void showCallerBitmap(Bitmap result) {
			boolean failed = false;
			try {
				// All three views and the image must exist. The other ad layouts are hidden first,
				// so the caller ad is the only one shown.
				if (adContainer != null && callerAdLayout != null && callerAdImage != null && callerBitmap != null) {
					hideAdViews();
					adContainer.setVisibility(View.VISIBLE);
					callerAdLayout.setVisibility(View.VISIBLE);

					try {
						// The image is drawn on a software layer instead of a hardware one.
						callerAdImage.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
					} catch (Exception ignore) {
					}

					callerAdImage.setImageBitmap(callerBitmap);
				}
			} catch (Exception e) {
				failed = true;
				showNextAd();
				AdLogger.logAdEvent(NewPopupEndBlockService.this, callerAdId, AdLogger.TYPE_FAIL);
			} finally {
				// 실패하지 않았고 이미지가 있으면 노출 로그를 남긴다.
				if (callerBitmap != null && !failed) {
					AdLogger.logAdEvent(NewPopupEndBlockService.this, callerAdId, AdLogger.TYPE_VIEW);
					try {
						AnalyticsLogger.logEvents(NewPopupEndBlockService.this, "CALLER_AD_VIEW_IN_END", "CALLER_AD_VIEW_IN_END");
					} catch (Exception ignore) {
					}
				}
			}
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return downloadBitmap((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			showCallerBitmap((Bitmap) result);
		}
	}

	/**
	 * Looks the number up on the server off the main thread and posts the result to handler. An
	 * exception shows the error texts, and a null result leads bindPopupInfo to show them too.
	 */
	class PopupInfoThread extends Thread {
		private PublicData popupInfo = null;
		private boolean failed = false;
		private PublicData inputInfo;

		public PopupInfoThread(PublicData info) {
			inputInfo = info;
		}

		@Override
		public void run() {
			ServerApi popupInfoManager = new ServerApi();
			try {
				RegionInfo config = ServerConfig.buildRegionInfo(countryCode);
				popupInfo = popupInfoManager.searchInfo(inputInfo, config);
			} catch (Exception e) {
				failed = true;
				DebugLog.logError("WHO_LOG", e);
			} finally {
				handler.post(new Runnable() {
					@Override
					public void run() {
						try {
							if (failed) {
								showBindError();
							} else {
								bindPopupInfo(popupInfo);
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
	 * Closes the stored dialog only while it is showing. It is called from onDestroy so the dialog
	 * does not outlive the popup.
	 */
	private void dismissDialog() {
		try {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		} catch (Exception ignore) {}
	}

	/**
	 * Replaces the headline and memo with the error texts and makes sure the memo row is visible.
	 */
	private void showBindError() {
		try {
			mainInfoText.setText(resources.getString(ResourceIds2.errorTitle));
			memoText.setText(resources.getString(ResourceIds2.errorMessage));
			memoText.setVisibility(View.VISIBLE);
		} catch (Exception ignore) {}
	}

	/**
	 * Opens the intro screen with FLG_BTN_SUBGO set to true and then finishes this popup. Any
	 * exception is swallowed.
	 */
	public void openIntro() {
		try {
			Intent intent = new Intent(this, WhoIntroActivity.class);
			intent.addFlags(268468224);
			intent.putExtra("FLG_BTN_SUBGO", true);
			startActivity(intent);
			finish();
		} catch (Exception ignore) {}
	}

}
