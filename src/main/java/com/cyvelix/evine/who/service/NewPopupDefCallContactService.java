/*
 * Shows a caller-information overlay for one phone number, received in the start Intent, on top of
 * other apps and the lock screen, and logs the popup to a local database. onCreate calls
 * initialize, which opens the database and its DAO and picks the theme drawables. Each
 * onStartCommand then reads the extras, chooses a layout, records a CallRecord, publishes its
 * session id to NewCallReceiver.pendingCallKey and calls showPopup. showPopup inflates the view,
 * adds it to the WindowManager and restores the saved vertical offset. Dragging moves the window
 * through setMovePosition; tapping the inner layout calls dismissPopup, which stops the service so
 * that onDestroy saves the offset and closes the database.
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

import app.core.AnalyticsLogger;
import app.core.AppDataStore2;
import app.core.CommonUtil;

import app.dao.PopupLogDao;

import app.db.WhoDatabaseHelper;

import app.model.CallRecord;

import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;

import app.util2.AppUtils;

public class NewPopupDefCallContactService extends Service {

	private static Context appContext;
	private Resources resources = null;
	private Handler handler = null;

	private WhoDatabaseHelper whoDbHelper = null;

	private SQLiteDatabase database = null;

	private FirebaseAnalytics mFirebaseAnalytics;

	/**
	 * These drawable ids are static, so the set chosen by the most recent initialize stays in
	 * effect for any later instance; showPopup reads iconRes from them.
	 */
	private static int viewBg = DrawableIds.drawableD;
	private static int iconRes = DrawableIds.drawableI;
	private static int viewE = DrawableIds.drawableE;
	private static int logsOn = DrawableIds.drawableH;
	private static int viewG = DrawableIds.drawableG;
	private static int viewF = DrawableIds.drawableF;

	private String countryCode = "";
	/**
	 * Compared in initialize against the theme code stored by AppDataStore2, not against the
	 * THEME_TARGET extra.
	 */
	private String themeCodeA = "17";
	private String themeCodeB = "18";
	private String themeCodeC = "19";

	WindowManager windowManager = null;

	/**
	 * Shared by showPopup, the touch listener, setMovePosition and onDestroy; it stays null until
	 * showPopup builds it, which is why onDestroy checks it before saving.
	 */
	private WindowManager.LayoutParams windowParams = null;

	private View popupView;// 전체 레이아웃

	private LinearLayout viewLayout;

	private ImageView iconView;
	
	private TextView numberText;

	private TextView nameText;
	private TextView memoText;

	/**
	 * Raw screen Y values of the current drag; prevY holds the window offset that the drag started
	 * from, with 0 meaning it is not yet known.
	 */
	private int firstY;
	private int prevY = 0;
	private int lastY = 0;
	private int firstX = 0;
	private int lastX = 0;

	/**
	 * Upper bound for the drag clamp, read once in initialize.
	 */
	private int screenHeight = 0; // 단말기 높이
	private String targetNumber = "";

	private boolean numberSet = false;
	private String contactName = "";

	/**
	 * Kept between start commands, so a THEME_TARGET value other than 14, 15 or 16 reuses the
	 * previous layout.
	 */
	private int popupLayoutId = LayoutIds.layoutX0;

	private String themeTarget = "16";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Remove View from WindowManager and stop this service
	 *
	 */
	private void dismissPopup() {

		try {
			if (NewPopupDefCallContactService.this.popupView != null) {

				WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
				
				windowManager.removeView(this.popupView);

				// Clearing popupView keeps onDestroy from removing the same view a second time.
				this.popupView = null;

			}

		} catch (Exception e) {
		}

		// stopService ends up in onDestroy, which saves the last offset and closes the database;
		// because popupView is already null, onDestroy does not try to remove the view again.
		Intent intent = new Intent(appContext,
				NewPopupDefCallContactService.class);
		stopService(intent);
	}

	/**
	 * Builds and attaches the overlay for targetNumber and contactName, so onStartCommand must set
	 * them first; is_init records whether every step succeeded.
	 */
	private void showPopup(int layoutId) {

		boolean is_init = true;
		
		try{
			
			CommonUtil.noOp("NEW_WHOPOPUP", "NewPopupCallService onStartCommand");

			WindowManager.LayoutParams params;
	
			// 팝업창이 보이는 위치 (전화가 올때 보이는 곳)의 Layout을 만들어주기 위해서
			// layoutinflater를 생성
	
			LayoutInflater inflate = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// popupView: 팝업장 전체의 Layout
			//
			if (popupView != null) {
				// A repeated start command replaces the earlier overlay instead of stacking a
				// second window.
				try { windowManager.removeView(popupView); } catch (Exception re) {}
			}
			popupView = inflate.inflate(layoutId, null);
	
			LinearLayout llLowerT6 = (LinearLayout) popupView.findViewById(ResourceIds.resIdLowerT6);

			DisplayMetrics dm = new DisplayMetrics();  
	        WindowManager w = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);  
	        w.getDefaultDisplay().getMetrics(dm);  
	          
	        int width = dm.widthPixels;  // 화면의 폭을 가져옵니다.  
	        
	        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llLowerT6.getLayoutParams();            
	        // On displays wider than 1440 px, for example 1600 px, the inner panel is fixed at 360
	        // dp instead of using its layout width.
	        if(width>1440){
	        	layoutParams.width = AppUtils.dpToPx(appContext, 360);
	        	llLowerT6.setLayoutParams(layoutParams);
	        }
	
			viewLayout = (LinearLayout) popupView.findViewById(ResourceIds.resIdLowerMa);
			iconView = (ImageView) popupView.findViewById(ResourceIds.resIdOc);
	
			nameText = (TextView) popupView.findViewById(ResourceIds.resIdDd2);
	
			numberText = (TextView) popupView.findViewById(ResourceIds.resIdFd); // 전화번호
																		// 가져오기
	
			memoText = (TextView) popupView.findViewById(ResourceIds.resIdEd);

	
			nameText.setText(contactName);
			String formattedNumber = CommonUtil.formatPhoneNumber(appContext, targetNumber);
			numberText.setText(formattedNumber);
			iconView.setImageResource(iconRes);

			// fall back to a default text when nothing is stored for this number
			String numberNote = AppDataStore2.getMemoText(this, targetNumber);
			String noteText = !AppUtils.isNotEmpty(numberNote) ? resources.getString(ResourceIds2.stringA7) : numberNote;
			memoText.setText(noteText);

			viewLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissPopup();
				}
			});
			
			ImageView logoView = (ImageView) popupView.findViewById(ResourceIds.resIdVc);
			
			// Paid users get a different logo; otherwise the layout's own image stays.
			if(AppDataStore2.isPaid(this)){
				logoView.setImageResource(DrawableIds.drawableQ2);
			}
	
			// Returning true consumes every touch on the root view, so the drag is handled here
			// and only the inner layout's click listener dismisses the popup.
			popupView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
	
					int action = event.getAction();
					event.getRawX();
					int yPos = (int) event.getRawY();
	
					switch (action) {
					case MotionEvent.ACTION_DOWN:
						firstY = yPos;
						CommonUtil.noOp("NEW_WHOPOPUP", "NewPopupCallService firstY : "+firstY);
						break;
	
					case MotionEvent.ACTION_MOVE:
						lastY = yPos;
						// Example: window at y=550, finger down at rawY 800, then moves to 850 and
						// 860; the 850 move only sets prevY=550, and the 860 move gives
						// 860-800+550=610.
						int yValue = lastY - firstY + prevY;
	
						// Clamp, for example with screenHeight 2000: -30 becomes 0 and 2100
						// becomes 1950.
						if (yValue < 0) {
							yValue = 0;
						} else if (yValue > screenHeight) {
							yValue = screenHeight - 50;
						}
	
						// The first MOVE of a drag only records the starting offset without
						// moving, preferring the window's current y unless it is 0.
						if (prevY != 0) {
							setMovePosition(yValue);
						} else {
	
							if (windowParams.y == 0) {
								prevY = yValue;
							} else {
								prevY = windowParams.y;
							}
							
							CommonUtil.noOp("NEW_WHOPOPUP", "NewPopupCallService ACTION_MOVE params.y : "+windowParams.y);
							
						}
						CommonUtil.noOp("NEW_WHOPOPUP", "NewPopupCallService ACTION_MOVE lastY : "+lastY+", prevY : "+prevY);
						
						CommonUtil.noOp("NEW_WHOPOPUP", "NewPopupCallService ACTION_MOVE MOVE = xValue : 0, yValue : "+yValue);
						
						break;
	
					case MotionEvent.ACTION_UP:
	
						// The final offset becomes the base for the next drag; a movement of 10 px
						// or less counts as a tap.
						prevY = windowParams.y;
						
						CommonUtil.noOp("NEW_WHOPOPUP", "NewPopupCallService ACTION_UP params.y : "+windowParams.y);
	
						// 클릭 인식.
						if (Math.abs(lastY - firstY) <= 10) {
							AppUtils.isDoubleClick();
						}
						
						break;
					}
					return true;
				}
			});
	
			// From API 26, apps must use TYPE_APPLICATION_OVERLAY for windows over other apps;
			// older versions use TYPE_SYSTEM_ERROR.
			if (android.os.Build.VERSION.SDK_INT >= 26) {
				params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
						WindowManager.LayoutParams.MATCH_PARENT,
						WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
						WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
								| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
								| WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
						PixelFormat.TRANSLUCENT);
			} else {
				params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
						WindowManager.LayoutParams.MATCH_PARENT,
						WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
						WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
								| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
								| WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
						PixelFormat.TRANSLUCENT);
			}
			windowParams = params;
			params.gravity = Gravity.TOP;
			params.width = WindowManager.LayoutParams.MATCH_PARENT;
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;
			// This replaces the flags passed to the constructor, so only show-when-locked and
			// not-focusable remain; the window is full width, as tall as its content and offset
			// from the top.
			params.flags = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
					| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
	
			windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
			windowManager.addView(popupView, windowParams);
	
			String POS_Y = AppDataStore2.getPopupPositionY(NewPopupDefCallContactService.this);
			POS_Y = AppUtils.zeroIfEmpty(POS_Y);
			
			CommonUtil.noOp("NEW_WHOPOPUP", "NewPopupCallService POS_Y"+POS_Y);
			
			// A non-numeric stored value throws here; the catch below then marks the show as
			// failed and skips the analytics events, although the view has already been added.
			int y = Integer.parseInt(POS_Y);
			
			// A negative saved offset falls back to 550 px from the top.
			if(y<0){
				setMovePosition(550);
			}else{
				setMovePosition(y);
			}
		} catch (Exception e) {
			is_init = false;
			CommonUtil.noOp("WHO_CALLP", "NewPopupCallService View Failure");
		} finally {
			// The two events are logged only when the whole setup above completed.
			if(is_init){
				CommonUtil.noOp("WHO_CALLP", "NewPopupCallService View OK");
				try{
					AnalyticsLogger.logEvent(this, "FN_SHOWP_C");
					AnalyticsLogger.logEvent(this, "CALL_POPUP_D_C");
					
				}catch(Exception fe){
					
				}
			}
		}
	}
	
	private String sessionId="";
	
	/**
	 * Each close is followed by clearing the field, so calling this twice is harmless; any failure
	 * is ignored.
	 */
	private void closeDatabase() {
		try{
			if (null != whoDbHelper) {
				whoDbHelper.close();
				whoDbHelper = null;
			}
			if (null != database) {
				database.close();
				database = null;
			}
		}catch(Exception e){}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		CommonUtil.noOp("NEW_WHOPOPUP", "NewPopupCallService onCreate");
					
		try{
			mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		}catch(Exception e){}
		try{
			Bundle params = new Bundle();
			String SERVICE_NAME = "SERVICE_CALLPOPUPANIMAL";
			params.putString(SERVICE_NAME, SERVICE_NAME);
			// If getInstance threw, the field is null and this call fails inside its own try, so
			// onCreate continues.
			mFirebaseAnalytics.logEvent(SERVICE_NAME, params);
		}catch(Exception e){}
		
		
		// appContext must be set before initialize, which passes it to getCountryCode.
		appContext = getApplicationContext();
		
		initialize();
		
		// 생성될 때 한번 실행
		try {

			// 보안 프로바이더 설치
			ProviderInstaller.installIfNeeded(getApplicationContext());

		} catch (GooglePlayServicesRepairableException e) {
			e.printStackTrace();
		} catch (GooglePlayServicesNotAvailableException e) {
			e.printStackTrace();
		}
	}

	private PopupLogDao popupLogDao = null;
	
	
	/**
	 * Runs once per service instance from onCreate; the database and DAO it opens are used by
	 * onStartCommand and closed in onDestroy.
	 */
	public void initialize() {
		
		CommonUtil.noOp("NEW_WHOPOPUP", "NewPopupCallService init");

		resources = this.getResources();

		countryCode = CommonUtil.getCountryCode(appContext);
		
		screenHeight = this.getResources().getDisplayMetrics().heightPixels;

		CommonUtil.noOp("NEW_WHOPOPUP", "DisplayMetrics.heightPixels : "+screenHeight);
		
		handler = new Handler();

		whoDbHelper = new WhoDatabaseHelper(this, 0);
		database = whoDbHelper.getDatabase();
		
		popupLogDao = new PopupLogDao(database);
		
		currentTheme = AppDataStore2.getThemeCode(NewPopupDefCallContactService.this);

		try{
			AnalyticsLogger.logEvent(appContext, "VIEW_THEME_"+currentTheme);
		}catch(Exception et){}
		
		// Theme 17 restores the default drawable set, which matters because the fields are static
		// and may still hold another theme's values.
		if(currentTheme.equals(this.themeCodeA)){
			viewBg = DrawableIds.drawableD;
			iconRes = DrawableIds.drawableI;
			viewE = DrawableIds.drawableE;
			logsOn = DrawableIds.drawableH;
			viewG = DrawableIds.drawableG;
			viewF = DrawableIds.drawableF;
			
		}else if(!currentTheme.equals(this.themeCodeB) && currentTheme.equals(this.themeCodeC)){
			// Only theme 19 reaches this set; any other code leaves the static values as they
			// were.
			viewBg = DrawableIds.drawableLowerE;
			iconRes = DrawableIds.drawableLowerJ;
			viewE = DrawableIds.drawableLowerF;
			logsOn = DrawableIds.drawableLowerI;
			viewG = DrawableIds.drawableLowerH;
			viewF = DrawableIds.drawableLowerG;
			
		}

	}
	
	/**
	 * Any failure is swallowed, for example when called before showPopup has set windowParams or
	 * attached the view.
	 */
	private void setMovePosition(int y) {
		try{
			windowParams.y = y;
			
			windowManager.updateViewLayout(popupView, windowParams);
			
			CommonUtil.noOp("NEW_WHOPOPUP", "NewPopupCallService setMovePosition params.y : "+y);
		}catch(Exception e){
			
		}
	}

	private String currentTheme = "";

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// The database is closed first; the offset is then saved and the view removed, each
		// independently guarded.
		this.closeDatabase();
		
		// The window's last y offset is written out when the service stops; windowParams is assigned
		// only in showPopup.
		if (this.windowParams != null) {
			AppDataStore2.savePopupPositionY(NewPopupDefCallContactService.this, this.windowParams.y);
		}

		try {
			if (popupView != null) {
				WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
				windowManager.removeView(popupView);
				popupView = null;
			}
		} catch (Exception e) {
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		super.onStartCommand(intent, flags, startId);
		
		CommonUtil.noOp("NEW_WHOPOPUP", "NewPopupCallService onStartCommand");

		if (intent == null) {
			
			CommonUtil.noOp("NEW_WHOPOPUP", "onStartCommand : intent is null");
			
			return Service.START_NOT_STICKY;
		}

		// TARGET and THEME_TARGET are read from the extras bundle; FLG_NUMBER_SET defaults to
		// false when absent.
		targetNumber = (String) intent.getExtras().get("TARGET");
		numberSet = intent.getBooleanExtra("FLG_NUMBER_SET", false);
		contactName = CommonUtil.lookupContactName(this, targetNumber);
		themeTarget = (String) intent.getExtras().get("THEME_TARGET");
		
		try{
			// Each known theme target picks its popup layout; a null target matches none of them
			// and keeps the current one.
			if("16".equals(themeTarget)){
				popupLayoutId = LayoutIds.layoutX0;
			}else if("14".equals(themeTarget)){
				popupLayoutId = LayoutIds.layoutT0;
			}else if("15".equals(themeTarget)){
				popupLayoutId = LayoutIds.layoutV0;
			}
		}catch(Exception ee){}
		
		try{
			
			// An empty number writes no log row and keeps the previous sessionId, which starts as
			// an empty string.
			if(AppUtils.isNotEmpty(this.targetNumber)){
				// The millisecond timestamp serves both as the row's logDate and as the key shared
				// with NewCallReceiver.
				this.sessionId = CommonUtil.getCurrentMillisString();
				
				CallRecord call = new CallRecord();
				
				call.logDate = sessionId;
				call.target = targetNumber;
				call.info = contactName;
				call.typeFlg = AppDataStore2.CODE_3_ALT;
				
				
				popupLogDao.insertCallPopupLog(call);
			}
		}catch(Exception ee){}
		
		
		try{
			// Lets NewCallReceiver find the log row written for this popup.
			NewCallReceiver.pendingCallKey = this.sessionId;
		}catch(Exception e){}
		

		// Shown even when no log row was written; START_NOT_STICKY means the system does not
		// recreate the service after killing it.
		showPopup(popupLayoutId);

		return START_NOT_STICKY;
	}
}
