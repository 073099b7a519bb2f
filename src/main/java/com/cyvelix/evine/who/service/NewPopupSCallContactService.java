/*
 * Shows a draggable overlay window with caller details for the number passed in the start intent,
 * and logs each non-empty number as a popup record. onCreate sets up analytics and calls
 * initialize, which opens the database, builds the log DAO, reads the screen height and picks
 * theme drawables. onStartCommand then reads the number, looks up a name, inserts the log row,
 * hands the log key to NewCallReceiver and builds the overlay in showPopupView. The window's
 * vertical offset lives in layoutParams.y. The drag listener and movePopup change it, and
 * onDestroy saves it so the next popup opens at the same height.
 */
package com.cyvelix.evine.who.service;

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
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvelix.evine.who.receiver.NewCallReceiver;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.core.AppDataStore2;
import app.core.AnalyticsLogger;
import app.core.CommonUtil;

import app.db.WhoDatabaseHelper;

import app.dao.PopupLogDao;

import app.model.CallRecord;

import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;

import app.util2.AppUtils;

public class NewPopupSCallContactService extends Service {
	/**
	 * Set in onCreate before initialize runs; initialize, showPopupView and dismissPopup all read
	 * it, so none of them may run before onCreate.
	 */
	private static Context appContext;
	/**
	 * These are static, so the drawables chosen by initialize carry over to later service
	 * instances in the same process; theme B simply keeps whatever values are already there.
	 */
	private static int themeBackgroundRes = DrawableIds.popupBackground;
	private static int themeIconRes = DrawableIds.popupIcon;
	private static int themeTextRes = DrawableIds.popupText;
	private static int themeAccentRes = DrawableIds.popupAccent;
	private static int themeButtonRes = DrawableIds.popupButton;
	private static int themeDividerRes = DrawableIds.popupDivider;

	private FirebaseAnalytics analytics;

	private LinearLayout popupContainer;
	private ImageView iconView;
	private TextView nameView, numberView, labelView;
	private View popupView;

	private Resources resources = null;
	private Handler handler = null;

	private WhoDatabaseHelper dbHelper = null;
	private SQLiteDatabase database = null;

	private String countryCode = "";
	/**
	 * Compared with the stored theme code in initialize; any other code leaves the drawables
	 * unchanged.
	 */
	private String themeKeyA = "17";
	private String themeKeyB = "18";
	private String themeKeyC = "19";
	private String currentTheme = "";

	private PopupLogDao callDao = null;
	private String callId = "";

	private WindowManager windowManager = null;
	private WindowManager.LayoutParams layoutParams = null;
	/**
	 * Drag state: firstTouchY is the raw screen Y at ACTION_DOWN, lastY is the latest raw Y seen
	 * in ACTION_MOVE, and prevY is the window offset the current drag starts from.
	 */
	private int firstTouchY, extraOffsetA = 0;
	private int prevY = 0;
	private int extraOffsetB = 0;
	private int lastY = 0;

	/**
	 * Display height in pixels, used as the lower-edge limit while dragging.
	 */
	private int screenHeight = 0;
	private String targetNumber = "";
	private boolean numberSet = false;
	private String contactName = "";

	private int popupLayoutRes = 0;

	public NewPopupSCallContactService() {
		super();

		// Fixed at construction and passed to showPopupView on every start command.
		popupLayoutRes = LayoutIds.popupCallContact;
	}

	//-------------------------------------------
// Service onBind
//-------------------------------------------
	public IBinder onBind(Intent intent) {
		// Returning null means the service can only be started, never bound.
		return null;
	}

	//-------------------------------------------
// Service onCreate
//-------------------------------------------
	public void onCreate() {
		super.onCreate();
		CommonUtil.noOp("NEW_WHOPOPUP", "NewPopupCallService onCreate");

		// If getInstance throws, analytics stays null and the logEvent below fails inside its own
		// catch, so creation still continues.
		try {
			analytics = FirebaseAnalytics.getInstance(this);
		} catch (Exception e) {

		}
		try {
			Bundle b = new Bundle();
			b.putString("SERVICE_CALLPOPUPANIMAL", "SERVICE_CALLPOPUPANIMAL");
			analytics.logEvent("SERVICE_CALLPOPUPANIMAL", b);
		} catch (Exception e) {

		}

		// Must be assigned before initialize, which passes it to getCountryCode and
		// AnalyticsLogger.
		appContext = getApplicationContext();

		initialize();

		try {
			// Asks Google Play services to update the security provider; a failure is only printed
			// and the service runs on.
			ProviderInstaller.installIfNeeded(getApplicationContext());
		} catch (GooglePlayServicesRepairableException e) {
			e.printStackTrace();
		} catch (GooglePlayServicesNotAvailableException e) {
			e.printStackTrace();
		}
	}

	//-------------------------------------------
// Service onDestroy
//-------------------------------------------
	public void onDestroy() {
		super.onDestroy();

		releaseResources();

		// Persisting the offset lets showPopupView restore it through movePopup on the next call.
		if (layoutParams != null) {
			AppDataStore2.savePopupPositionY(this, layoutParams.y);
		}

		try {
			if (popupView != null) {
				WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
				wm.removeView(popupView);
				popupView = null;
			}
		} catch (Exception e) {

		}
	}

	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		CommonUtil.noOp("NEW_WHOPOPUP", "NewPopupCallService onStartCommand");

		// Without an intent there is no number to show. START_NOT_STICKY also keeps the system
		// from recreating the service until someone starts it again.
		if (intent == null) {
			CommonUtil.noOp("NEW_WHOPOPUP", "onStartCommand : intent is null");
			return START_NOT_STICKY;
		}

		Bundle bundle = intent.getExtras();
		// The TARGET extra carries the phone number; contactName is derived from it here and shown
		// in the name view.
		targetNumber = (String) bundle.get("TARGET");
		numberSet = intent.getBooleanExtra("FLG_NUMBER_SET", false);
		contactName = CommonUtil.lookupContactName(this, targetNumber);

		try {
			// A log row is written only for a non-empty number, keyed by the current time in
			// milliseconds; insert errors are swallowed so the popup still appears.
			if (AppUtils.isNotEmpty(targetNumber)) {
				callId = CommonUtil.getCurrentMillisString();
				CallRecord model = new CallRecord();
				model.logDate = callId;
				model.target = targetNumber;
				model.info = contactName;
				model.typeFlg = AppDataStore2.CODE_3_ALT;
				callDao.insertCallPopupLog(model);
			}
		} catch (Exception e) {}

		try {
			// When the number was empty, callId keeps the value from an earlier start (empty on
			// the first), so the receiver may see a stale key.
			NewCallReceiver.pendingCallKey = callId;
		} catch (Exception e) {}

		showPopupView(popupLayoutRes);

		return START_NOT_STICKY;
	}

	public void initialize() {
		CommonUtil.noOp("NEW_WHOPOPUP", "NewPopupCallService init");

		resources = getResources();
		countryCode = CommonUtil.getCountryCode(appContext);

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		screenHeight = metrics.heightPixels;

		CommonUtil.noOp("NEW_WHOPOPUP", "DisplayMetrics.heightPixels : " + screenHeight );

		handler = new Handler();

		// The DAO wraps this database, so releaseResources closing it in onDestroy ends all
		// logging for this instance.
		dbHelper = new WhoDatabaseHelper(this, 0);
		database = dbHelper.getDatabase();

		callDao = new PopupLogDao(database);

		currentTheme = AppDataStore2.getThemeCode(this);

		try {
			AnalyticsLogger.logEvent(appContext, "VIEW_THEME_" +currentTheme);
		} catch (Exception e) {

		}

		// Theme A restores the default drawables, theme C switches to the Alt set, and theme B
		// changes nothing.
		if (currentTheme.equals(themeKeyA)) {
			themeBackgroundRes = DrawableIds.popupBackground;
			themeIconRes = DrawableIds.popupIcon;
			themeTextRes = DrawableIds.popupText;
			themeAccentRes = DrawableIds.popupAccent;
			themeButtonRes = DrawableIds.popupButton;
			themeDividerRes = DrawableIds.popupDivider;
		} else if (currentTheme.equals(themeKeyB)) {
			// theme B keeps the current drawables
		} else if (currentTheme.equals(themeKeyC)) {
			themeBackgroundRes = DrawableIds.popupBackgroundAlt;
			themeIconRes = DrawableIds.popupIconAlt;
			themeTextRes = DrawableIds.popupTextAlt;
			themeAccentRes = DrawableIds.popupAccentAlt;
			themeButtonRes = DrawableIds.popupButtonAlt;
			themeDividerRes = DrawableIds.popupDividerAlt;
		}
	}

	/**
	 * Closes the helper, then the database, nulling each; any error is ignored.
	 */
	private void releaseResources() {
		try {
			if (dbHelper != null) {
				dbHelper.close();
				dbHelper = null;
			}

			if (database != null) {
				database.close();
				database = null;
			}
		} catch (Exception err) {

		}
	}

	private void dismissPopup() {
		try {
			if (popupView != null) {
				WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
				wm.removeView(popupView);
				popupView = null;
			}
		} catch (Exception e) {

		}

		// Stopping the service triggers onDestroy, which saves the position; its own removeView is
		// skipped because popupView is already null here.
		stopService(new Intent(NewPopupSCallContactService.appContext, NewPopupSCallContactService.class));
	}

	private void showPopupView(int layout) {
		boolean bFailed = false;

		try {
			CommonUtil.noOp("NEW_WHOPOPUP", "NewPopupCallService onStartCommand");

			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			// A repeated start removes the previous overlay before inflating a new one, so windows
			// do not stack.
			if (popupView != null) {
				try {
					((WindowManager) getSystemService(WINDOW_SERVICE)).removeView(popupView);
				} catch (Exception ignored) {
				}
			}
			popupView = inflater.inflate(layout, null);
			popupContainer = (LinearLayout) popupView.findViewById(ResourceIds.popupRoot);

			DisplayMetrics metrics = new DisplayMetrics();
			WindowManager wm = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			display.getMetrics(metrics);

			int metricsWidth = metrics.widthPixels;
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) popupContainer.getLayoutParams();
			// On displays wider than 1440 px the root container is capped at 360 dp; for example,
			// a 1600 px wide screen gets a 360 dp panel instead of the layout's width.
			if (metricsWidth > 1440) {
				params.width = AppUtils.dpToPx(appContext, 360);
				popupContainer.setLayoutParams(params);
			}

			// The field is reused for the body view, so the tap-to-dismiss listener below goes on
			// the body and not on the root.
			popupContainer = (LinearLayout) popupView.findViewById(ResourceIds.popupBody);

			iconView = (ImageView) popupView.findViewById(ResourceIds.popupIcon);

			nameView = (TextView) popupView.findViewById(ResourceIds.popupName);
			numberView = (TextView) popupView.findViewById(ResourceIds.popupNumber);
			labelView = (TextView) popupView.findViewById(ResourceIds.popupLabel);

			nameView.setText(contactName);

			String formattedNumber = CommonUtil.formatPhoneDisplay(appContext, targetNumber);
			numberView.setText(formattedNumber);
			iconView.setImageResource(themeIconRes);

			String entry = AppDataStore2.getMemoText(this, targetNumber);
			// A memo saved for this number is shown as the label; with no memo, the default label
			// string is used.
			if (AppUtils.isNotEmpty(entry) == false) {
				entry = resources.getString(ResourceIds2.defaultLabel);
			}

			labelView.setText(entry);

			popupContainer.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					dismissPopup();
				}
			});

			ImageView crownView = (ImageView) popupView.findViewById(ResourceIds.popupCrown);

			// The crown drawable is replaced only for paid users; otherwise the layout's own image
			// stays.
			if (AppDataStore2.isPaid(this)) {
				crownView.setImageResource(DrawableIds.crownPaid);
			}

			// Touch Event
			popupView.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					int action = event.getAction();
					int xPos = (int) event.getRawX();
					int yPos = (int) event.getRawY();

					switch (action) {
						case MotionEvent.ACTION_DOWN:
							firstTouchY = yPos;

							CommonUtil.noOp("NEW_WHOPOPUP", "NewPopupCallService firstY : " + firstTouchY);
							break;
						case MotionEvent.ACTION_UP:
							// Storing the window offset on release makes the next drag continue
							// from where this one stopped.
							prevY = layoutParams.y;

							CommonUtil.noOp("NEW_WHOPOPUP", "NewPopupCallService ACTION_UP params.y : " + layoutParams.y);

							// Click
							int diff = Math.abs(lastY - firstTouchY);
							if (diff <= 10) {
								if (AppUtils.isDoubleClick() == false) {

								}
							}

							break;
						case MotionEvent.ACTION_MOVE:
							lastY = yPos;
							// The new offset is the drag distance added to the start offset: prevY
							// 300, touch down at 800 and now at 900 gives 400. Below 0 clamps to
							// 0; past screenHeight it snaps to screenHeight minus 50, so 2100 on a
							// 2000 px screen becomes 1950.
							yPos = (lastY - firstTouchY) + prevY;

							if (yPos < 0) {
								yPos = 0;
							} else if (yPos > screenHeight) {
								yPos = (screenHeight - 50);
							}

							// While prevY is 0 the move event only seeds prevY from the current
							// window offset (or from the computed value when that offset is 0), so
							// the first move event does not move the window.
							if (prevY != 0) {
								movePopup(yPos);
							} else {
								if (layoutParams.y == 0) {
									prevY = yPos;
								} else {
									prevY = layoutParams.y;
								}

								CommonUtil.noOp("NEW_WHOPOPUP", "NewPopupCallService ACTION_MOVE params.y : " + layoutParams.y);
							}

							CommonUtil.noOp("NEW_WHOPOPUP", "NewPopupCallService ACTION_MOVE lastY : " + lastY + ", prevY : " + prevY);
							CommonUtil.noOp("NEW_WHOPOPUP", "NewPopupCallService ACTION_MOVE MOVE = xValue : " + 0 + ", yValue : " + yPos);
							break;
					}

					return true;
				}
			});

			// Android O and later require TYPE_APPLICATION_OVERLAY for app-drawn overlays; older
			// releases use TYPE_SYSTEM_ERROR.
			int flagValue = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;

			layoutParams = new WindowManager.LayoutParams(
					WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.MATCH_PARENT,
					flagValue,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
					PixelFormat.TRANSLUCENT	//투명한 화면 추가
			);

			// With top gravity, layoutParams.y is the distance from the top edge, which is what
			// the drag code and movePopup set.
			layoutParams.gravity = Gravity.TOP;

			layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
			// Overrides the MATCH_PARENT height given to the constructor, so the window is only as
			// tall as the popup.
			layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

			// This replaces the constructor's flags: the window stays unfocusable, so input focus
			// remains with the app below, and it is also shown over the lock screen.
			layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;

			windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
			windowManager.addView(popupView, layoutParams);

			// An empty saved value is treated as "0". A negative saved offset falls back to 550
			// px. A non-numeric value makes parseInt throw, which lands in the catch below.
			String posValue = AppUtils.zeroIfEmpty(AppDataStore2.getPopupPositionY(this));
			CommonUtil.noOp("NEW_WHOPOPUP", "NewPopupCallService POS_Y" + posValue);
			int posInt = Integer.parseInt(posValue);
			if (posInt < 0) {
				movePopup(550);
			} else {
				movePopup(posInt);
			}
		} catch (Exception e) {
			// Any exception while building or adding the window marks failure, so the finally
			// block skips the FN_SHOWP_C event.
			bFailed = true;
			CommonUtil.noOp("WHO_CALLP", "NewPopupCallService View Failure");
		} finally {
			if (bFailed == false) {
				CommonUtil.noOp("WHO_CALLP", "NewPopupCallService View OK");

				try {
					AnalyticsLogger.logEvent(this, "FN_SHOWP_C");
				} catch (Exception e) {

				}
			}
		}
	}

	private void movePopup(int yValue) {
		try {
			// Errors are swallowed, so a call made before the view is attached simply leaves the
			// window where it is.
			layoutParams.y = yValue;

			windowManager.updateViewLayout(popupView, layoutParams);

			CommonUtil.noOp("NEW_WHOPOPUP", "NewPopupCallService setMovePosition params.y : " + yValue );
		} catch (Exception e) {

		}
	}
}
