/*
 * Shows a full-width overlay window for an incoming call's number, fills it from an offline cache
 * or a background server lookup, and offers manual and automatic blocking. onStartCommand reads
 * the number and theme from the intent, inserts a popup log row keyed by a millisecond string, and
 * shows the view. It then either applies a cached entry or starts SearchThread, whose result is
 * posted back through mainHandler to applySearchResult or showErrorState. onCreate must run
 * initialize first, so the resources, database, callLogStore and mainHandler exist before any of
 * that. Blocking sets static fields on NewCallReceiver and ends the call; onDestroy saves the
 * popup's y position, which the next popup reopens at.
 */
package com.cyvelix.evine.who.service;

import scoreIcon3.PublicData;

import ad.publicdata.ServerApi;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvelix.evine.who.receiver.NewCallReceiver;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

import app.core.AnalyticsLogger;
import app.core.AppDataStore2;
import app.core.CallEnder;
import app.core.CommonUtil;
import app.dao.PopupLogDao;
import app.dao.SettingDao;
import app.db.WhoDatabaseHelper;
import app.db2.OfflineCacheDao;
import PhoneCodeData.RegionInfo;
import app.res.ColorIds;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;
import app.util2.AppUtils;
import app.util2.DebugLog;
import crypto.AesCipher;
import crypto.Sha512Hash;
import app.config.ServerConfig;
import model.CallRecordItem;
import app.model.CallRecord;

/**
 * 전화 수신 팝업 표시 서비스
 *
 * 전화번호 검색 결과를 표시하고, 자동/수동 차단 기능을 제공한다.
 */
public class NewPopupDefCallService extends Service {
	// ==================== SECTION 1: Constants & Fields ====================
	private Resources resources = null;
	private Handler mainHandler = null;
	private WhoDatabaseHelper dbHelper = null;
	private SQLiteDatabase database = null;
	private String countryCode = "";

	/**
	 * Theme codes compared in initialize with the stored app theme. Code A resets the static icon
	 * IDs to the A set, code C switches them to the C set, and any other code, B included, leaves
	 * them as they already were.
	 */
	private String themeCodeA = "17";
	private String themeCodeB = "18";
	private String themeCodeC = "19";
	private String currentTheme = "";

	/**
	 * Static, so these are shared by every instance; icon IDs chosen by one run of initialize
	 * carry over to later popups unless a later theme overwrites them.
	 */
	private static Context appContext;
	private static int primaryIconRes = DrawableIds.iconPrimaryA;
	private static int safeIconRes = DrawableIds.iconSafeA;
	private static int elseIconRes = DrawableIds.iconElseA;
	private static int attnIconRes = DrawableIds.iconAttnA;
	private static int warnIconRes = DrawableIds.iconWarnA;
	private static int failIconRes = DrawableIds.iconFailA;

	private PopupLogDao callLogStore = null;
	/**
	 * Millisecond string set in onStartCommand; it keys the log row inserted there, and
	 * applySearchResult uses it to update that same row.
	 */
	private String requestId = "";
	private FirebaseAnalytics analytics;

	private View popupView;
	private LinearLayout dismissArea;

	private WindowManager windowManager = null;
	private WindowManager.LayoutParams layoutParams = null;
	/**
	 * Drag state for the touch listener: prevPosY is the window y the current drag starts from,
	 * and 0 means it has not been seeded yet; firstTouchY and lastTouchY are raw screen y values.
	 */
	private int initialPosY = 0;
	private int prevPosY = 0;
	private int moveStepCount = 0;
	private int lastTouchY = 0;
	private int firstTouchY;
	/**
	 * Display height in pixels, read in initialize; it is the upper bound when clamping a dragged
	 * position.
	 */
	private int screenHeight = 0;

	private ImageView statusIcon;
	private TextView normalCountView;
	private TextView spamCountView;
	private TextView normalLabelView;
	private TextView spamLabelView;
	private TextView titleView;
	private TextView descView;
	private TextView phoneView;
	private LinearLayout statusBox;
	private LinearLayout blockButtonBox;

	private String targetNumber = "";
	private SearchThread searchThread;
	/**
	 * From the FLG_NUMBER_SET extra. When false, no server search runs, and the block button ends
	 * the call without adding the number to the block list.
	 */
	private boolean numberSetFlag = false;
	/**
	 * Layout chosen from themeTarget "14", "15" or "16"; any other value keeps the current layout.
	 * themeTarget also picks the count highlight colours.
	 */
	private int themeStyle = LayoutIds.popupTheme16;
	private String themeTarget = "16";

	/**
	 * Starts as "1" and is overwritten by the sawBlockFlg of each applied result; autoBlockCall
	 * blocks only when it is exactly "1".
	 */
	private String autoBlockFlag = "1";

	// ==================== SECTION 2: Lifecycle Methods ====================
	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; the popup is driven only by start intents.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		CommonUtil.noOp("NEW_WHOPOPUP", "NewPopupCallService onCreate");

		try {
			// If getInstance throws, analytics stays null, the logEvent below throws, and its own
			// catch swallows that.
			analytics = FirebaseAnalytics.getInstance(this);
		} catch (Exception e) {
		}
		try {
			Bundle eventData = new Bundle();
			eventData.putString("SERVICE_CALLPOPUPANIMAL", "SERVICE_CALLPOPUPANIMAL");
			analytics.logEvent("SERVICE_CALLPOPUPANIMAL", eventData);
		} catch (Exception e) {
		}
		// Must be set before initialize, which passes it to getCountryCode.
		appContext = getApplicationContext();
		initialize();

		try {
			// Asks Google Play services to update the security provider; failures are only
			// printed, so the popup still works.
			ProviderInstaller.installIfNeeded(getApplicationContext());
		} catch (GooglePlayServicesRepairableException e) {
			// Indicates that Google Play Services is out of date,
			// disabled, etc.
			e.printStackTrace();
		} catch (GooglePlayServicesNotAvailableException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The database is closed before the view goes. The y position is saved so that
		// showPopupView can restore it on the next call.
		closeResources();
		if (layoutParams != null) {
			AppDataStore2.savePopupPositionY(this, layoutParams.y);
		}

		try {
			// Skipped when dismissPopup already removed the view, since that path nulls popupView.
			if (popupView != null) {
				WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
				wm.removeView(popupView);
				popupView = null;
			}
		} catch (Exception e) {
		}
	}

	// ==================== SECTION 3: Service Control ====================
	/**
	 * 자동 차단 실행
	 */
	private void autoBlockCall() {
		try {
			// Runs only from the end of applySearchResult, and only when the auto-block setting is
			// on.
			CommonUtil.noOp("BLOCKCHK", "autoblockCall");

			// Only a server block flag of exactly "1" blocks, and a number already stored under
			// hasAiBlockExcept is skipped.
			if (AppUtils.isNotEmpty(autoBlockFlag) && "1".equals(autoBlockFlag)) {
				if (AppDataStore2.hasAiBlockExcept(this, targetNumber)) {
					return;
				}
				// The receiver's static flags are set and the block log is written with STATUS_OFF
				// before the call is ended and the popup dismissed.
				NewCallReceiver.blockedFlag = true;
				NewCallReceiver.blockType = "AUTO";
				AppDataStore2.saveBlockLog(this, targetNumber, AppDataStore2.TYPE_PRIMARY, AppDataStore2.STATUS_OFF);
				CallEnder.endCall(appContext);
				dismissPopup();
			}
		} catch (Exception exception) {
			CommonUtil.noOp("BLOCKCHK", "autoblockCall Exception : " + exception.getMessage());
		}

		try {
			// This sits outside the flag check, so the event is logged even when nothing was
			// blocked.
			AnalyticsLogger.logEvent(appContext, "FN_AUTOBLOCK_RUN");
		} catch (Exception e) {
		}
	}

	/**
	 * 즉시 차단 실행
	 */
	private void blockDirect() {
		try {
			// Handler of the block button. A number without a set name takes blockSimpleNone, and
			// the return skips the analytics event below. Otherwise the number is added to the
			// block list, logged with CODE_5, the call is ended, and the popup is dismissed.
			if (numberSetFlag == false) {
				blockSimpleNone();
				return;
			} else {
				AppDataStore2.addToBlockList(this, targetNumber, AppDataStore2.CODE_5_ALT);
				AppDataStore2.saveBlockLog(this, targetNumber, AppDataStore2.TYPE_PRIMARY, AppDataStore2.CODE_5);

				CallEnder.endCall(appContext);
				NewCallReceiver.blockedFlag = true;
				NewCallReceiver.blockType = "DIRECT";
				dismissPopup();
			}
		} catch (Exception exception) {
			// Ignore
		}
		try {
			AnalyticsLogger.logEvent(appContext, "CLICK_CALLPOPUP_BLOCK");
		} catch (Exception e) {
		}
	}

	/**
	 * Ends the call without touching the block list, marking the receiver with type "SIMPLE_NONE".
	 * The popup stays on screen.
	 */
	private void blockSimpleNone() {
		try {
			AppDataStore2.setFlag(this, true);
			NewCallReceiver.blockedFlag = true;
			NewCallReceiver.blockType = "SIMPLE_NONE";

			CallEnder.endCall(appContext);
		} catch (Exception exception) {
			// Ignore
		}
	}

	/**
	 * Removes the overlay, then stops this service, which runs onDestroy. Because popupView is
	 * already null there, onDestroy only saves the position.
	 */
	private void dismissPopup() {
		try {
			if (popupView != null) {
				WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
				wm.removeView(popupView);
				popupView = null;
			}
		} catch (Exception e) {
		}

		stopService(new Intent(appContext, NewPopupDefCallService.class));
	}

	private void showPopupView(int layoutResId) {
		// Set when any setup step throws, so the show analytics events are logged only after a
		// complete setup.
		boolean failed = false;
		try {
			CommonUtil.noOp("NEW_WHOPOPUP", "NewPopupCallService onStartCommand");

			LayoutInflater inflater = (LayoutInflater) getSystemService(Service.LAYOUT_INFLATER_SERVICE);
			// A second start of the service replaces any popup that is still shown instead of
			// stacking another window.
			try {
				if (popupView != null) {
					((WindowManager) getSystemService(WINDOW_SERVICE)).removeView(popupView);
				}
			} catch (Exception e) {
			}
			popupView = null;
			popupView = inflater.inflate(layoutResId, null);
			LinearLayout popupCard = (LinearLayout) popupView.findViewById(ResourceIds.popupCard);
			DisplayMetrics metrics = new DisplayMetrics();
			// 화면 사이즈 확인
			WindowManager wm = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			display.getMetrics(metrics);
			int screenWidth = metrics.widthPixels;
			LinearLayout.LayoutParams lpView = (LinearLayout.LayoutParams) popupCard.getLayoutParams();

			// On displays wider than 1440 px, the card is capped at 360 dp; narrower screens keep
			// the layout's own width.
			if (screenWidth > 1440) {
				lpView.width = AppUtils.dpToPx(appContext, 360);
				popupCard.setLayoutParams(lpView);
			}

			dismissArea = (LinearLayout) popupView.findViewById(ResourceIds.dismissArea);
			statusIcon = (ImageView) popupView.findViewById(ResourceIds.statusIcon);
			normalCountView = (TextView) popupView.findViewById(ResourceIds.normalCount);
			spamCountView = (TextView) popupView.findViewById(ResourceIds.spamCount);
			normalLabelView = (TextView) popupView.findViewById(ResourceIds.normalLabel);
			spamLabelView = (TextView) popupView.findViewById(ResourceIds.spamLabel);
			titleView = (TextView) popupView.findViewById(ResourceIds.title);
			statusBox = (LinearLayout) popupView.findViewById(ResourceIds.statusBox);
			descView = (TextView) popupView.findViewById(ResourceIds.desc);
			phoneView = (TextView) popupView.findViewById(ResourceIds.phone);
			blockButtonBox = (LinearLayout) popupView.findViewById(ResourceIds.blockButton);

			dismissArea.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissPopup();
				}
			});

			String displayNumber = CommonUtil.formatPhoneDisplay(appContext, targetNumber);
			phoneView.setText(displayNumber);

			// The placeholder icon stays until a result or error replaces it.
			statusIcon.setImageResource(primaryIconRes);

			blockButtonBox.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					blockDirect();
				}
			});

			ImageView callIcon = (ImageView) popupView.findViewById(ResourceIds.callIcon);
			if (AppDataStore2.isPaid(this)) {
				callIcon.setImageResource(DrawableIds.callIconPaid);
			}

			// Drags the popup vertically. The listener consumes every touch by returning true.
			popupView.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent e) {
					int action = e.getAction();
					int moveX = (int) e.getRawX();
					int moveY = (int) e.getRawY();
					int yPos = 0;

					switch (action) {
					case MotionEvent.ACTION_DOWN:
						firstTouchY = moveY;
						CommonUtil.noOp("NEW_WHOPOPUP", "NewPopupCallService firstY : " + firstTouchY);
						break;

					case MotionEvent.ACTION_MOVE:
						lastTouchY = moveY;

						// New y is the drag distance plus the starting position. For example,
						// first 400, current 460 and prevPosY 550 give 610.
						yPos = lastTouchY - firstTouchY + prevPosY;

						// Negative results become 0. Results above screenHeight become
						// screenHeight minus 50, for example 2100 on a 2000 px screen becomes
						// 1950.
						if (yPos < 0) {
							yPos = 0;
						} else if (yPos > screenHeight) {
							yPos = screenHeight - 50;
						}

						// The first move of a drag with prevPosY still 0 only seeds prevPosY, from
						// the window's y or, if that is 0, from yPos. The popup moves from the
						// next event on.
						if (prevPosY != 0) {
							setMovePosition(yPos);
						} else {
							if (layoutParams.y == 0) {
								prevPosY = yPos;
							} else {
								prevPosY = layoutParams.y;
							}

							CommonUtil.noOp("NEW_WHOPOPUP", "NewPopupCallService ACTION_MOVE params.y : " + layoutParams.y);
						}

						CommonUtil.noOp("NEW_WHOPOPUP", "NewPopupCallService ACTION_MOVE lastY : " + lastTouchY + ", prevY : " + prevPosY);
						CommonUtil.noOp("NEW_WHOPOPUP", "NewPopupCallService ACTION_MOVE MOVE = xValue : 0, yValue : " + yPos);

						break;
					case MotionEvent.ACTION_UP:
						// Later drags start from where this one left the window.
						prevPosY = layoutParams.y;

						CommonUtil.noOp("NEW_WHOPOPUP", "NewPopupCallService ACTION_UP params.y : " + layoutParams.y);

						// a short drag counts as a tap
						if (Math.abs(lastTouchY - firstTouchY) <= 10) {
							AppUtils.isDoubleClick();
						}

						break;
					}

					return true;
				}
			});

			int overlayType;
			// From API 26, overlays must use TYPE_APPLICATION_OVERLAY; older releases use
			// TYPE_SYSTEM_ERROR.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				overlayType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
			} else {
				overlayType = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
			}

			layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, overlayType, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
					| WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
			layoutParams.gravity = Gravity.TOP;
			// These assignments replace the constructor's values. The window ends up wrap-content
			// high, and only SHOW_WHEN_LOCKED and NOT_FOCUSABLE remain as flags.
			layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
			layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
			layoutParams.flags = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

			windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
			windowManager.addView(popupView, layoutParams);

			// An empty saved value becomes "0" and a negative one opens at 550, for example "-1"
			// gives 550. A non-numeric value makes parseInt throw, which marks the setup as
			// failed.
			String savedYPos = AppDataStore2.getPopupPositionY(this);
			savedYPos = AppUtils.zeroIfEmpty(savedYPos);
			CommonUtil.noOp("NEW_WHOPOPUP", "NewPopupCallService POS_Y" + savedYPos);

			int yValue = Integer.parseInt(savedYPos);
			if (yValue < 0) {
				setMovePosition(550);
			} else {
				setMovePosition(yValue);
			}
		} catch (Exception exception) {
			failed = true;
			CommonUtil.noOp("WHO_CALLP", "NewPopupCallService View Failure");
		} finally {
			if (!failed) {
				CommonUtil.noOp("WHO_CALLP", "NewPopupCallService View OK");
				try {
					AnalyticsLogger.logEvent(this, "FN_SHOWP_C");
					AnalyticsLogger.logEvent(this, "CALL_POPUP_D");
				} catch (Exception e) {
				}
			}
		}
	}

	private void showErrorState() {
		// Uses views bound in showPopupView; if the view was never inflated, the resulting
		// exception is swallowed.
		try {
			titleView.setText(resources.getString(ResourceIds2.textErrorTitle));
			descView.setText(resources.getString(ResourceIds2.textErrorDesc));
			statusIcon.setImageResource(failIconRes);
		} catch (Exception e) {
		}
	}

	private void closeResources() {
		try {
			// Both references are nulled after closing, so a repeated call does nothing.
			if (dbHelper != null) {
				dbHelper.close();
				dbHelper = null;
			}
			if (database != null) {
				database.close();
				database = null;
			}

		} catch (Exception e) {
		}
	}

	/**
	 * 컨텐츠 위치 변경
	 *
	 * @param yValue -
	 */
	private void setMovePosition(int yValue) {
		try {
			// Needs layoutParams and windowManager from showPopupView; called earlier, the
			// exception is swallowed and nothing moves.
			layoutParams.y = yValue;
			windowManager.updateViewLayout(popupView, layoutParams);

			CommonUtil.noOp("NEW_WHOPOPUP", "NewPopupCallService setMovePosition params.y : " + yValue);
		} catch (Exception e) {
		}
	}

	private void applySearchResult(PublicData stSearchInfo) {
		// Fills the popup from a server or cached result, updates the popup logs, and finally may
		// auto-block. A null result, or one with an empty mainInfo, shows the error state instead.
		try {
			// 예외 처리
			if (stSearchInfo == null) {
				showErrorState();
				return;
			}

			String set_name = AppUtils.nullToEmpty(stSearchInfo.mainInfo);
			if (AppUtils.isEmpty(set_name)) {
				showErrorState();
				return;
			}

			// Empty counts become "0" so the parseInt calls below succeed. A non-numeric count
			// throws, and the outer catch then skips everything after it, auto block included.
			String nomal_cnt = AppUtils.zeroIfEmpty(stSearchInfo.like);
			String spam_cnt = AppUtils.zeroIfEmpty(stSearchInfo.dislike);
			String view_type = AppUtils.nullToEmpty(stSearchInfo.sawFlg);
			// 자동 차단 사용 여부
			autoBlockFlag = AppUtils.nullToEmpty(stSearchInfo.sawBlockFlg);
			CommonUtil.noOp("BLOCKCHK", "stSearchInfo SAW_BLOCK_FLG : " + autoBlockFlag);

			String sumInfo = AppUtils.nullToEmpty(stSearchInfo.sawMent);
			String zidInfo = AppUtils.nullToEmpty(stSearchInfo.sawMentDetail);
			String sawCode = AppUtils.nullToEmpty(stSearchInfo.sawCode);
			String setYN2 = AppUtils.nullToEmpty(stSearchInfo.mainInfoRegFlg);

			try {
				NewCallReceiver.sawCode = sawCode;
			} catch (Exception e) {
			}

			// Colours are reset first, so a highlight from an earlier result cannot remain.
			normalCountView.setTextColor(resources.getColor(ColorIds.countDefault));
			normalLabelView.setTextColor(resources.getColor(ColorIds.countDefault));

			spamCountView.setTextColor(resources.getColor(ColorIds.countDefault));
			spamLabelView.setTextColor(resources.getColor(ColorIds.countDefault));

			titleView.setText(set_name);

			try {
				// Once per layout pass, the listener checks whether the title's last line is
				// ellipsized and, if so, selects the view, which lets a marquee-ellipsized
				// TextView scroll. It then removes itself.
				if (titleView.onPreDraw()) {
					titleView.getViewTreeObserver().addOnPreDrawListener(new OnPreDrawListener() {
						@Override
						public boolean onPreDraw() {
							int chkEllipsis = titleView.getLayout().getEllipsisCount(titleView.getLayout().getLineCount() - 1);
							CommonUtil.noOp("WHO_SMSP", "CHK_Ellipsis : " + chkEllipsis);
							if (chkEllipsis > 0) {
								titleView.setSelected(true);
							}

							titleView.getViewTreeObserver().removeOnPreDrawListener(this);
							return true;
						}
					});
				}
			} catch (Exception e) {
			}
			normalCountView.setText(nomal_cnt);
			spamCountView.setText(spam_cnt);
			((View) normalCountView.getParent()).setVisibility(View.VISIBLE);

			int nomal_cnt_int = Integer.parseInt(nomal_cnt);
			int spam_cnt_int = Integer.parseInt(spam_cnt);

			// Only the strictly larger count is highlighted; with 3 and 3, both keep the default
			// colour.
			if (nomal_cnt_int > spam_cnt_int) {
				if (themeTarget.equals("16")) {
					normalCountView.setTextColor(resources.getColor(ColorIds.normalCountTheme16));
					normalLabelView.setTextColor(resources.getColor(ColorIds.normalCountTheme16));
				} else {
					normalCountView.setTextColor(resources.getColor(ColorIds.countHighlight));
					normalLabelView.setTextColor(resources.getColor(ColorIds.countHighlight));
				}
			}

			if (spam_cnt_int > nomal_cnt_int) {
				if (themeTarget.equals("16")) {
					spamCountView.setTextColor(resources.getColor(ColorIds.spamCountTheme16));
					spamLabelView.setTextColor(resources.getColor(ColorIds.spamCountTheme16));
				} else {
					spamCountView.setTextColor(resources.getColor(ColorIds.countHighlight));
					spamLabelView.setTextColor(resources.getColor(ColorIds.countHighlight));
				}
			}

			// This background is the default; an unknown sawFlg keeps it together with the icon
			// already shown.
			statusBox.setBackgroundResource(DrawableIds.bgStatusNone);

			if (AppUtils.isNotEmpty(view_type)) {
				if ("SAFE".equals(view_type)) {
					statusBox.setBackgroundResource(DrawableIds.bgStatusSafe);
					statusIcon.setImageResource(safeIconRes);
				} else if ("NORMAL".equals(view_type)) {
					statusBox.setBackgroundResource(DrawableIds.bgStatusNormal);
					statusIcon.setImageResource(safeIconRes);
				} else if ("WARN".equals(view_type)) {
					statusBox.setBackgroundResource(DrawableIds.bgStatusWarn);
					statusIcon.setImageResource(warnIconRes);
				} else if ("ATTN".equals(view_type)) {
					statusBox.setBackgroundResource(DrawableIds.bgStatusAttn);
					statusIcon.setImageResource(attnIconRes);
				} else if ("ELSE".equals(view_type)) {
					statusBox.setBackgroundResource(DrawableIds.bgStatusElse);
					statusIcon.setImageResource(elseIconRes);
				} else if ("NONE".equals(view_type)) {
					statusBox.setBackgroundResource(DrawableIds.bgStatusNone);
					statusIcon.setImageResource(elseIconRes);
				}
			}

			// The summary text is rendered as HTML.
			descView.setText(Html.fromHtml(sumInfo));

			try {
				String setYN2_str = AppUtils.nullToEmpty(stSearchInfo.mainInfoRegFlg);
				String set_name_non = "";
				String set_name_int = "";
				// Maps the registration flag to a type code. "NONE" gives "0" with empty info,
				// "SET_U" gives "1", "SET_N" gives "2", and anything else gives "". All flags
				// other than NONE keep the name as info.
				if ("NONE".equals(setYN2_str)) {
					set_name_int = "0";
					set_name_non = "";
				} else {
					if ("SET_U".equals(setYN2_str)) {
						set_name_int = "1";
					} else {
						if ("SET_N".equals(setYN2_str)) {
							set_name_int = "2";
						} else {
							set_name_int = "";
						}
					}
					set_name_non = set_name;
				}
				// Updates the row inserted in onStartCommand, matched through requestId.
				CallRecord stData = new CallRecord();
				stData.logDate = requestId;
				stData.info = set_name_non;
				stData.likee = nomal_cnt;
				stData.dislike = spam_cnt;
				stData.typeFlg = set_name_int;
				stData.newschFlg = "1";
				stData.mainInfo = set_name;
				stData.mainInfoRegFlg = setYN2_str;
				stData.sawFlg = view_type;
				stData.sawBlockFlg = autoBlockFlag;
				stData.sawMent = sumInfo;
				stData.sawMentDetail = zidInfo;
				callLogStore.updateCallPopupLogByDate(stData);

				// Only numbers without a contact name get target-wide updates in both the call and
				// SMS popup logs. NONE clears the info with CODE_0_ALT, SET_U or SET_N store
				// mainInfo with CODE_1_ALT2, and other flags write nothing.
				String contactName = CommonUtil.lookupContactName(this, targetNumber);
				if (AppUtils.isEmpty(contactName)) {
					if ("NONE".equals(setYN2)) {
						CallRecord stData2 = new CallRecord();
						stData2.target = targetNumber;
						stData2.info = "";
						stData2.likee = AppUtils.zeroIfEmpty(stSearchInfo.like);
						stData2.dislike = AppUtils.zeroIfEmpty(stSearchInfo.dislike);
						stData2.typeFlg = AppDataStore2.CODE_0_ALT;

						callLogStore.updateCallPopupLogDetailsByTarget(stData2);
						callLogStore.updateSmsPopupLogDetailsByTarget(stData2);
					} else if ("SET_U".equals(setYN2) || "SET_N".equals(setYN2)) {
						CallRecord stData2 = new CallRecord();
						stData2.target = targetNumber;
						stData2.info = stSearchInfo.mainInfo;
						stData2.likee = AppUtils.zeroIfEmpty(stSearchInfo.like);
						stData2.dislike = AppUtils.zeroIfEmpty(stSearchInfo.dislike);
						stData2.typeFlg = AppDataStore2.CODE_1_ALT2;

						callLogStore.updateCallPopupLogDetailsByTarget(stData2);
						callLogStore.updateSmsPopupLogDetailsByTarget(stData2);
					}
				}
			} catch (Exception e) {
			}

			// 자동 차단 사용 중
			if (AppDataStore2.isAutoBlockOn(this)) {
				CommonUtil.noOp("BLOCKCHK", "stSearchInfo go autoblockCall");
				autoBlockCall();
			}

		} catch (Exception e) {
		}
	}

	/**
	 * 초기화
	 *
	 */
	@SuppressWarnings("deprecation")
	public void initialize() {
		CommonUtil.noOp("NEW_WHOPOPUP", "NewPopupCallService init");

		resources = getResources();
		// appContext must already be set, which is why onCreate assigns it before calling this
		// method.
		countryCode = CommonUtil.getCountryCode(appContext);

		// 스크린 height 구하기
		screenHeight = getResources().getDisplayMetrics().heightPixels;
		CommonUtil.noOp("NEW_WHOPOPUP", "DisplayMetrics.heightPixels : " + screenHeight);

		mainHandler = new Handler();
		dbHelper = new WhoDatabaseHelper(this, 0);
		// callLogStore and the later SettingDao and OfflineCacheDao all share this one database
		// handle until closeResources closes it.
		database = dbHelper.getDatabase();
		callLogStore = new PopupLogDao(database);

		// APP의 현재 설정된 Theme를 가져옴
		currentTheme = AppDataStore2.getThemeCode(this);

		try {
			// THEME 분석
			AnalyticsLogger.logEvent(appContext, "VIEW_THEME_" + currentTheme);
		} catch (Exception e) {
		}

		// Only the A and C branches assign icons.
		if (currentTheme.equals(themeCodeA)) {
			primaryIconRes = DrawableIds.iconPrimaryA;
			safeIconRes = DrawableIds.iconSafeA;
			elseIconRes = DrawableIds.iconElseA;
			attnIconRes = DrawableIds.iconAttnA;
			warnIconRes = DrawableIds.iconWarnA;
			failIconRes = DrawableIds.iconFailA;
		} else if (!currentTheme.equals(themeCodeB) && currentTheme.equals(themeCodeC)) {
			primaryIconRes = DrawableIds.iconPrimaryC;
			safeIconRes = DrawableIds.iconSafeC;
			elseIconRes = DrawableIds.iconElseC;
			attnIconRes = DrawableIds.iconAttnC;
			warnIconRes = DrawableIds.iconWarnC;
			failIconRes = DrawableIds.iconFailC;
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		CommonUtil.noOp("NEW_WHOPOPUP", "NewPopupCallService onStartCommand");

		// A null intent, for example a restart after the process was killed, shows nothing.
		if (intent == null) {
			CommonUtil.noOp("NEW_WHOPOPUP", "onStartCommand : intent is null");
			return START_NOT_STICKY;
		} else {
			// 전화번호
			targetNumber = (String) intent.getExtras().get("TARGET");
			// 전화번호 이름 있는지 유무
			numberSetFlag = intent.getBooleanExtra("FLG_NUMBER_SET", false);
			// 테마 정보
			themeTarget = (String) intent.getExtras().get("THEME_TARGET");

			try {
				// A null or unknown themeTarget falls through and keeps the current layout.
				if ("16".equals(themeTarget)) {
					themeStyle = LayoutIds.popupTheme16;
				} else if ("14".equals(themeTarget)) {
					themeStyle = LayoutIds.popupTheme14;
				} else if ("15".equals(themeTarget)) {
					themeStyle = LayoutIds.popupTheme15;
				}
			} catch (Exception e) {
			}

			try {
				// A log row is inserted only for a non-empty number. Otherwise requestId keeps its
				// earlier value.
				if (AppUtils.isNotEmpty(targetNumber)) {
					requestId = CommonUtil.getCurrentMillisString();
					CallRecord log = new CallRecord();
					log.logDate = requestId;
					log.target = targetNumber;
					callLogStore.insertCallPopupLog(log);
				}
			} catch (Exception e) {
			}

			try {
				// Publishes the current log key and number through the receiver's static fields.
				NewCallReceiver.pendingCallKey = requestId;
				NewCallReceiver.pendingCallNumber = targetNumber;
			} catch (Exception e) {
			}
			// The popup is shown before the offline check, which fills it from a cached entry.
			showPopupView(themeStyle);

			try {
				SettingDao prefs = new SettingDao(database);

				// The offline cache is consulted only when this setting is enabled. Entries are
				// looked up by the SHA-512 hash of the number, and the first one is used.
				if (prefs.isEnabled()) {
					OfflineCacheDao offlineStore = new OfflineCacheDao(database);

					Sha512Hash hash = new Sha512Hash();
					String hashed = Sha512Hash.sha512(targetNumber);
					ArrayList<CallRecordItem> offlineList = offlineStore.selectByTelNo(hashed);

					if (offlineList != null && offlineList.size() > 0 && offlineList.get(0) != null) {
						// The entry is shown as a lookup result: its name, else its user text (kept
						// encrypted), and its counts.
						CallRecordItem cached = offlineList.get(0);
						PublicData offlineInfo = new PublicData();
						offlineInfo.mainInfo = AppUtils.isNotEmpty(cached.comNm) ? cached.comNm : new AesCipher("AES256_KEY_PLACEHOLDER_32BYTES__").decrypt(cached.userTxtEnc);
						offlineInfo.like = cached.likeCnt;
						offlineInfo.dislike = cached.dislikeCnt;
						// A cache hit returns early, so no server search starts for this call.
						applySearchResult(offlineInfo);
						return START_NOT_STICKY;
					}
				}
			} catch (Exception e) {
			}

			// With no set name, the popup shows the fixed search texts and no lookup is started.
			if (numberSetFlag == false) {
				// 값 없음
				titleView.setText(resources.getString(ResourceIds2.textSearchTitle));
				phoneView.setText(resources.getString(ResourceIds2.textSearchPhone));
				descView.setText(resources.getString(ResourceIds2.textSearchDesc));
			} else {
				// 값 있음
				PublicData mstSearchInfo = new PublicData();
				mstSearchInfo.target = targetNumber;
				// The request's sawBlockFlg field carries the plan type to the server, and the
				// same value is published on the receiver.
				mstSearchInfo.targetU = CommonUtil.getUserKeySuffix(this);
				String planType = AppDataStore2.getPlanType(this);
				mstSearchInfo.sawBlockFlg = planType;

				try {
					NewCallReceiver.planType = planType;
				} catch (Exception e) {
				}

				searchThread = new SearchThread(mstSearchInfo);
				searchThread.start();
			}

		}

		// START_NOT_STICKY means the system does not restart the service after a kill.
		return START_NOT_STICKY;
	}

	// ==================== SECTION 5: Nested Class - SearchThread
	// ====================
	/** 전화번호 검색 스레드 */
	class SearchThread extends Thread {
		/**
		 * These fields are written on the worker thread and read on the main thread inside the
		 * posted Runnable. netError marks a thrown exception; a null result instead reaches
		 * applySearchResult, which also shows the error state.
		 */
		private PublicData searchResult = null;
		private boolean netError = false;
		private PublicData mstSearchInfo = null;

		public SearchThread(PublicData searchInfo) {
			mstSearchInfo = searchInfo;
		}

		@Override
		public void run() {
			ServerApi spamApi = new ServerApi();

			try {
				// Built from the country code that initialize read.
				RegionInfo stNRInfo = ServerConfig.buildRegionInfo(countryCode);
				searchResult = spamApi.searchInfo(mstSearchInfo, stNRInfo);
			} catch (Exception e) {
				netError = true;
				DebugLog.logError("WHO_LOG", e);
			} finally {
				// Posting from finally means the popup is updated on the main thread after both
				// success and failure.
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						try {
							// 결과 처리
							if (netError) {
								showErrorState();
							} else {
								applySearchResult(searchResult);
							}
						} catch (Exception e) {
							DebugLog.logError("WHO_LOG", e);
						}
					}
				});
			}
		}
	}

}
