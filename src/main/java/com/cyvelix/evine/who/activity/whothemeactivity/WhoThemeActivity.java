/*
 * Shows a fixed list of eight themes, marks the one stored in settings as selected, and opens a
 * preview screen when a row is tapped. onCreate must run initData before initViews, because
 * initViews reads the stored theme through settingDao and resources. The selection is held in the
 * static selectedTheme and selectedThemeName fields. loadSelectedTheme sets these fields and
 * refreshThemeViews draws from them, and onResume runs both again, so the marks follow the
 * settings row each time the screen returns to the front. A row tap opens the preview only if the
 * app may draw over other apps; otherwise a dialog offers the system settings page. The database
 * opened in initData, and any open dialog, are closed in onDestroy.
 */
package com.cyvelix.evine.who.activity.whothemeactivity;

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
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.WindowCompat;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

import app.core.AnalyticsLogger;
import app.core.CommonUtil;
import app.core.WindowInsetsHelper;

import app.dialog.MessageDialog;

import app.db.WhoDatabaseHelper;

import app.dao.SettingDao;
import app.dao.ThemeDownListDao;
import app.dao.ThemeSetDao;

import app.model.MemberRow;

import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;

import app.util2.ActivityTransitions;
import app.util2.AppUtils;
import app.util2.DebugLog;
import app.util2.PhoneUtils;

import scoreIcon1.NoticeDialogs;
import scoreIcon1.OverlayDialogs;

import com.cyvelix.evine.who.evainlib.customdialog.ScreenLoadProgressDialog;

public class WhoThemeActivity extends Activity {
	
	/* 메시지 표시 팝업 */
	private MessageDialog loadingDialog = null;
	
	/**
	 * Holds the last notice or overlay-permission dialog shown; each is dismissed before a new one
	 * takes its place, so only one is open at a time.
	 */
	private Dialog overlayDialog = null;
	private ScreenLoadProgressDialog noticeDialog = null;
	
	// Firebase Analytics
	private FirebaseAnalytics mFirebaseAnalytics;
    
	/************ 여기서부터 테마 영역 **********************/
	private LinearLayout row16 = null;
	private LinearLayout row33 = null;
	private LinearLayout row30 = null;
	private LinearLayout row19 = null;
	private LinearLayout row17 = null;
	private LinearLayout row32 = null;
	private LinearLayout row31 = null;
	private LinearLayout row55 = null;
	
	private LinearLayout frame16 = null;
	private LinearLayout frame33 = null;
	private LinearLayout frame30 = null;
	private LinearLayout frame19 = null;
	private LinearLayout frame17 = null;
	private LinearLayout frame32 = null;
	private LinearLayout frame31 = null;
	private LinearLayout frame55 = null;

	private ImageView icon16 = null;
	private ImageView icon33 = null;
	private ImageView icon30 = null;
	private ImageView icon19 = null;
	private ImageView icon17 = null;
	private ImageView icon32 = null;
	private ImageView icon31 = null;
	private ImageView icon55 = null;
	
	private LinearLayout selectedMark16 = null;
	private LinearLayout selectedMark33 = null;
	private LinearLayout selectedMark30 = null;
	private LinearLayout selectedMark19 = null;
	private LinearLayout selectedMark17 = null;
	private LinearLayout selectedMark32 = null;
	private LinearLayout selectedMark31 = null;
	private LinearLayout selectedMark55 = null;

	private TextView  titleText = null;
	
	/**
	 * Theme key in the form DEFAULT plus a number, such as DEFAULT33. Because the field is static
	 * it keeps its value across instances, and openThemePreview compares it with a row's key.
	 */
	public static String selectedTheme;
	/**
	 * Reset on every loadSelectedTheme to the default theme name string, whichever theme is
	 * selected.
	 */
	public static String selectedThemeName;
	/** The theme screen on display, for moveUserPage. */
	private static WhoThemeActivity shownInstance;

	/**
	 * Closes the theme screen so the user is back on the page that opened it (the more menu).
	 */
	public static void moveUserPage() {
		// shownInstance is null before any theme screen is created and after it is destroyed, so
		// the call then does nothing.
		if (shownInstance != null) {
			shownInstance.finish();
		}
	}
	/************ 여기까지 테마 영역 **********************/
	
	
	private Resources resources = null;
	private Handler uiHandler = null;
	private Context context = null;

	/* 데이터베이스 관련 객체 */
	private SQLiteDatabase db = null;
	private WhoDatabaseHelper dbHelper = null;

	/* Dao */
	private SettingDao settingDao = null;
	private ThemeSetDao themeSetDao = null;
	private ThemeDownListDao themeDownListDao = null;

	private String countryCode = "";
	private String phoneNumber = "";
	private ArrayList themeRecords = new ArrayList();
	private ArrayList themeList = null;
	private ArrayList themeItems = new ArrayList();

	/**
	 * Static reference set in initData, and used as the context for the phone-number lookup and
	 * the database helper.
	 */
	private static Activity currentActivity = null;

	private String defaultEmail = "";
	private String defaultImei = "";

	@SuppressWarnings("unused")
	private String deviceIdMd5 = "";
	

	private void initViews() {

		LinearLayout back = (LinearLayout) findViewById(ResourceIds.btnBack);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				WhoThemeActivity.this.finish();
			}
		});
		
		titleText = (TextView)findViewById(ResourceIds.txtTitle);
		
		// 여기서부터 테마 처리
		selectedMark16 = (LinearLayout) findViewById(ResourceIds.themeCheck16);
		selectedMark33 = (LinearLayout) findViewById(ResourceIds.themeCheck33);
		selectedMark30 = (LinearLayout) findViewById(ResourceIds.themeCheck30);
		selectedMark19 = (LinearLayout) findViewById(ResourceIds.themeCheck19);
		selectedMark17 = (LinearLayout) findViewById(ResourceIds.themeCheck17);
		selectedMark32 = (LinearLayout) findViewById(ResourceIds.themeCheck32);
		selectedMark31 = (LinearLayout) findViewById(ResourceIds.themeCheck31);
		selectedMark55 = (LinearLayout) findViewById(ResourceIds.themeCheck55);
		
		row16 = (LinearLayout) findViewById(ResourceIds.themeRow16);
		row33 = (LinearLayout) findViewById(ResourceIds.themeRow33);
		row30 = (LinearLayout) findViewById(ResourceIds.themeRow30);
		row19 = (LinearLayout) findViewById(ResourceIds.themeRow19);
		row17 = (LinearLayout) findViewById(ResourceIds.themeRow17);
		row32 = (LinearLayout) findViewById(ResourceIds.themeRow32);
		row31 = (LinearLayout) findViewById(ResourceIds.themeRow31);
		row55 = (LinearLayout) findViewById(ResourceIds.themeRow55);
		
		frame16 = (LinearLayout) findViewById(ResourceIds.themeFrame16);
		frame33 = (LinearLayout) findViewById(ResourceIds.themeFrame33);
		frame30 = (LinearLayout) findViewById(ResourceIds.themeFrame30);
		frame19 = (LinearLayout) findViewById(ResourceIds.themeFrame19);
		frame17 = (LinearLayout) findViewById(ResourceIds.themeFrame17);
		frame32 = (LinearLayout) findViewById(ResourceIds.themeFrame32);
		frame31 = (LinearLayout) findViewById(ResourceIds.themeFrame31);
		frame55 = (LinearLayout) findViewById(ResourceIds.themeFrame55);
		
		icon16 = (ImageView) findViewById(ResourceIds.themeIcon16);
		icon33 = (ImageView) findViewById(ResourceIds.themeIcon33);
		icon30 = (ImageView) findViewById(ResourceIds.themeIcon30);
		icon19 = (ImageView) findViewById(ResourceIds.themeIcon19);
		icon17 = (ImageView) findViewById(ResourceIds.themeIcon17);
		icon32 = (ImageView) findViewById(ResourceIds.themeIcon32);
		icon31 = (ImageView) findViewById(ResourceIds.themeIcon31);
		icon55 = (ImageView) findViewById(ResourceIds.themeIcon55);
		
		// Each row passes its number, its DEFAULT key and "0"; refreshThemeViews sets the same
		// listeners again.
		row16.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openThemePreview("16", "DEFAULT16", "0");
			}
		});
		
		row33.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openThemePreview("33", "DEFAULT33", "0");
			}
		});
		
		row30.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openThemePreview("30", "DEFAULT30", "0");
			}
		});
		
		row19.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openThemePreview("19", "DEFAULT19", "0");
			}
		});
		
		row17.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openThemePreview("17", "DEFAULT17", "0");
			}
		});
		
		row32.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openThemePreview("32", "DEFAULT32", "0");
			}
		});
		
		row31.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openThemePreview("31", "DEFAULT31", "0");
			}
		});
		
		row55.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openThemePreview("55", "DEFAULT55", "0");
			}
		});
		
		// 선택한 테마 가져오기
		loadSelectedTheme();
		
		// Runs after loadSelectedTheme so the marks are drawn from the freshly read key.
		refreshThemeViews();
		
	}
	
	/**
	 * 데이터베이스 close
	 */
	private void closeDatabase() {
		try {
			// Closes db before its helper, then nulls the helper so a second call skips both; db
			// itself keeps its reference.
			if (dbHelper != null) {
				if (db != null) {
					db.close();
				}
				dbHelper.close();
				dbHelper = null;
			}
		} catch (Exception e) {
			DebugLog.logException("WHO_LOG", e);
		}
	}
	
	/**
	 * 현재 설정된 테마 가져오기
	 */
	private void loadSelectedTheme(){
		
		// 선택한 테마 가져오기
		selectedTheme = "DEFAULT16";
		// The name is set to the default name first and is not changed below, even when another
		// theme is chosen.
		selectedThemeName = resources.getString(ResourceIds2.defaultThemeName);
		String selectedThemeNo = "";
		// The default DEFAULT16 is replaced only when the settings query returns exactly one row
		// with a non-empty flag1, so zero or several rows keep the default. Example: flag1 "33"
		// gives DEFAULT33.
		ArrayList list = settingDao.selectSettingList();
		if(list.size() == 1){
			MemberRow memberRow = (MemberRow) list.get(0);
			selectedThemeNo = memberRow.flag1;
			if( !AppUtils.isEmpty(selectedThemeNo) ){
				// A stored "99" is treated as theme 16, so it gives DEFAULT16.
				if(selectedThemeNo.equals("99")){
					selectedThemeNo = "16";
				}
				selectedTheme = "DEFAULT"+selectedThemeNo;
			}
			
		}
		
	}

	/**
	 * 각종 데이터 초기화
	 */
	private void initData(){
		
		// resources and settingDao are set here and must exist before initViews calls
		// loadSelectedTheme.
		resources = getResources();
		// The handler is created on the thread that runs onCreate, the main thread.
		uiHandler = new Handler();
		context = this;
		currentActivity = this;
		
		countryCode = CommonUtil.getCountryCode(context);
		phoneNumber = CommonUtil.getMyPhoneNumber(currentActivity);

		defaultEmail = "DEFAULTEMAIL";
		deviceIdMd5 = PhoneUtils.getDeviceIdMd5(WhoThemeActivity.this);
		defaultImei = "000000000000000";
		
		/* 그외 정보 초기화 */
		dbHelper = new WhoDatabaseHelper(currentActivity, 0);
		// One database handle is shared by all three DAOs and stays open until closeDatabase runs
		// in onDestroy.
		db = dbHelper.getDatabase();
		
		settingDao = new SettingDao(db);
		themeSetDao = new ThemeSetDao(db);
		themeDownListDao = new ThemeDownListDao(db);
		
		// The download list is read once when the screen is created and is not read again on
		// resume.
		themeList = themeDownListDao.selectAll();
	}

	/**
	 * 오버레이 권한 설정 화면으로 이동하는 리스너
	 */
	private DialogInterface.OnClickListener overlayPermissionListener() {
		
		return new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				// Cancels the dialog, then opens the system overlay-permission page for this
				// package through a package: URI. A failure such as no activity to handle the
				// intent is swallowed, leaving the user on this screen.
				try {
					dialog.cancel();

					Intent intent = new Intent();
					String packageName = getPackageName();
					intent.setAction(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
					intent.setData(Uri.parse("package:" + packageName));
					startActivity(intent);

				} catch (Exception e) {

				}
				
			}
			
		};
		
	}
	
	/**
	 * 설정된 테마 활성화 표시
	 */
	private void refreshThemeViews(){
		
		try {
			
			// 테마 선택 표시 미노출
			selectedMark16.setVisibility(View.INVISIBLE);
			selectedMark33.setVisibility(View.INVISIBLE);
			selectedMark30.setVisibility(View.INVISIBLE);
			selectedMark19.setVisibility(View.INVISIBLE);
			selectedMark17.setVisibility(View.INVISIBLE);
			selectedMark32.setVisibility(View.INVISIBLE);
			selectedMark31.setVisibility(View.INVISIBLE);
			selectedMark55.setVisibility(View.INVISIBLE);
			
			// 아이콘 초기화
			icon16.setImageResource(DrawableIds.icTheme16);
			icon33.setImageResource(DrawableIds.icTheme33);
			icon30.setImageResource(DrawableIds.icTheme30);
			icon19.setImageResource(DrawableIds.icTheme19);
			icon17.setImageResource(DrawableIds.icTheme17);
			icon32.setImageResource(DrawableIds.icTheme32);
			icon31.setImageResource(DrawableIds.icTheme31);
			icon55.setImageResource(DrawableIds.icTheme55);
			
			// 클릭 처리 재설정
			
			row16.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openThemePreview("16", "DEFAULT16", "0");
				}
			});
			
			row33.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openThemePreview("33", "DEFAULT33", "0");
				}
			});
			
			row30.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openThemePreview("30", "DEFAULT30", "0");
				}
			});
			
			row19.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openThemePreview("19", "DEFAULT19", "0");
				}
			});
			
			row17.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openThemePreview("17", "DEFAULT17", "0");
				}
			});
			
			row32.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openThemePreview("32", "DEFAULT32", "0");
				}
			});
			
			row31.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openThemePreview("31", "DEFAULT31", "0");
				}
			});
			
			row55.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openThemePreview("55", "DEFAULT55", "0");
				}
			});
			
			
			// Each key is distinct, so at most one of these checks matches.
			if(selectedTheme.equals("DEFAULT16")){
				selectedMark16.setVisibility(View.VISIBLE);
			}
			if(selectedTheme.equals("DEFAULT33")){
				selectedMark33.setVisibility(View.VISIBLE);
			}
			if(selectedTheme.equals("DEFAULT30")){
				selectedMark30.setVisibility(View.VISIBLE);
			}
			if(selectedTheme.equals("DEFAULT19")){
				selectedMark19.setVisibility(View.VISIBLE);
			}
			if(selectedTheme.equals("DEFAULT17")){
				selectedMark17.setVisibility(View.VISIBLE);
			}
			if(selectedTheme.equals("DEFAULT32")){
				selectedMark32.setVisibility(View.VISIBLE);
			}
			if(selectedTheme.equals("DEFAULT31")){
				selectedMark31.setVisibility(View.VISIBLE);
			}
			if(selectedTheme.equals("DEFAULT55")){
				selectedMark55.setVisibility(View.VISIBLE);
			}
			
			// All frames get the plain background first, so only the selected row ends up with the
			// lit frame.
			frame16.setBackgroundResource(DrawableIds.bgThemeFrame);
			frame33.setBackgroundResource(DrawableIds.bgThemeFrame);
			frame30.setBackgroundResource(DrawableIds.bgThemeFrame);
			frame19.setBackgroundResource(DrawableIds.bgThemeFrame);
			frame17.setBackgroundResource(DrawableIds.bgThemeFrame);
			frame32.setBackgroundResource(DrawableIds.bgThemeFrame);
			frame31.setBackgroundResource(DrawableIds.bgThemeFrame);
			frame55.setBackgroundResource(DrawableIds.bgThemeFrame);
			
			if(selectedTheme.equals("DEFAULT16")){
				frame16.setBackgroundResource(DrawableIds.bgThemeFrameOn);
				// Rows 16 and 55 keep their plain icon when selected and change only the frame;
				// the other six switch to their lit icon.
				icon16.setImageResource(DrawableIds.icTheme16);
			}
			if(selectedTheme.equals("DEFAULT33")){
				frame33.setBackgroundResource(DrawableIds.bgThemeFrameOn);
				icon33.setImageResource(DrawableIds.icTheme33On);
			}
			if(selectedTheme.equals("DEFAULT30")){
				frame30.setBackgroundResource(DrawableIds.bgThemeFrameOn);
				icon30.setImageResource(DrawableIds.icTheme30On);
			}
			if(selectedTheme.equals("DEFAULT19")){
				frame19.setBackgroundResource(DrawableIds.bgThemeFrameOn);
				icon19.setImageResource(DrawableIds.icTheme19On);
			}
			if(selectedTheme.equals("DEFAULT17")){
				frame17.setBackgroundResource(DrawableIds.bgThemeFrameOn);
				icon17.setImageResource(DrawableIds.icTheme17On);
			}
			if(selectedTheme.equals("DEFAULT32")){
				frame32.setBackgroundResource(DrawableIds.bgThemeFrameOn);
				icon32.setImageResource(DrawableIds.icTheme32On);
			}
			if(selectedTheme.equals("DEFAULT31")){
				frame31.setBackgroundResource(DrawableIds.bgThemeFrameOn);
				icon31.setImageResource(DrawableIds.icTheme31On);
			}
			if(selectedTheme.equals("DEFAULT55")){
				frame55.setBackgroundResource(DrawableIds.bgThemeFrameOn);
				icon55.setImageResource(DrawableIds.icTheme55);
			}
			
			
			
		} catch (Exception e) {}
		
	}
	

	/**
	 * 오버레이 권한 설정 메시지 보여주기
	 */
	private void showOverlayPermissionDialog() {

		try {
			// True from API level 30 upward; the value is passed straight to the dialog builder
			// along with "THEME" and the settings listener.
			boolean https = false;
			if (Build.VERSION.SDK_INT >= 30) {
				https = true;
			}

			// Any dialog already open in overlayDialog is dismissed so the new one replaces it.
			if (overlayDialog != null && overlayDialog.isShowing()) {
				overlayDialog.dismiss();
			}
			overlayDialog = new OverlayDialogs.OverlayDialogBuilder(WhoThemeActivity.this, https, "THEME",
					overlayPermissionListener()).show();
		} catch (Exception e) {
		}

	}
	
	/**
	 * 테마 프리뷰 화면으로 이동
	 * @param themeNo
	 */
	private void openThemePreview(String themeNo, String defaultTheme, String autoUseFlag){
		
		// 공지사항 처리
		try {
			// The NOTI key logs a click event and shows the notice dialog instead of a preview,
			// then returns before the permission check.
			if ("NOTI".equals(themeNo)) {
				try {
					AnalyticsLogger.logEvent(WhoThemeActivity.this, "FN_THEME_NOTICLICK");
				} catch (Exception e) {}
				if (overlayDialog != null && overlayDialog.isShowing()) {
					overlayDialog.dismiss();
				}
				overlayDialog = new NoticeDialogs.NoticeDialogBuilder(WhoThemeActivity.this).show();
				return;
			}
		} catch (Exception e) {}
		
		try{
			// Without overlay permission the permission dialog is shown and no preview opens. If
			// this check throws, the code falls through and opens the preview anyway.
			if(!Settings.canDrawOverlays(WhoThemeActivity.this)){
				showOverlayPermissionDialog();
				return;
			}
		} catch (Exception e) {
			
		}
		
		try{
			
			String selectedFlag = "";
			// The flag is "1" only when the tapped row is the current theme and empty otherwise.
			// Example: with selectedTheme DEFAULT30, tapping row30 sends THEME_USE_FLG "1" and
			// tapping row17 sends "".
			if(selectedTheme.equals(defaultTheme)){
				selectedFlag = "1";
			}
			
			Intent intent = new Intent(WhoThemeActivity.this, WhoThemePrevActivity.class);
			intent.putExtra("THEME_NO", themeNo); // 테마 번호
			intent.putExtra("THEME_USE_FLG", selectedFlag); 
			// The transition call comes before startActivity here, unlike finish, which calls it
			// after super.finish.
			ActivityTransitions.slideInTransition(WhoThemeActivity.this);
			WhoThemeActivity.this.startActivity(intent);
		} catch (Exception e) {}
		
	}
	
	@Override
	public void finish() {
		super.finish();
		ActivityTransitions.slideInTransition(WhoThemeActivity.this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(LayoutIds.themeActivity);
		// Registered right after the layout is set, so moveUserPage can close this screen from
		// then on.
		shownInstance = this;
		
		try{
			mFirebaseAnalytics = FirebaseAnalytics.getInstance(WhoThemeActivity.this);
		} catch (Exception e){
			
		}
		
		if(Build.VERSION.SDK_INT >= 35){
			// From API level 35 the window no longer fits content inside the system bars, and the
			// root, body and header views are passed to the insets helper.
			WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
			WindowInsetsHelper.applyWindowInsets(
					findViewById(ResourceIds.themeRoot),
					findViewById(ResourceIds.themeBody),
					findViewById(ResourceIds.themeHeader)
			);
		}

		// Order matters: initViews reads resources and settingDao, which initData creates.
		initData();
		initViews();

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared only if it still points to this instance, so destroying an older screen does not
		// unregister a newer one.
		if (shownInstance == this) {
			shownInstance = null;
		}
		
		// Closes the database shared by the DAOs before the dialogs are dismissed; no DAO call
		// runs after this.
		closeDatabase();

		// 메시지 팝업 닫기
		if(loadingDialog != null){
			loadingDialog.dismiss();
		}
		
		if(overlayDialog != null){
			overlayDialog.dismiss();
		}

		if(noticeDialog != null){
			noticeDialog.dismiss();
		}
		
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rereads the stored theme and redraws on every resume; after onCreate this repeats the
		// work initViews has just done.
		try {
			// 선택한 테마 가져오기
			loadSelectedTheme();
			
			refreshThemeViews();
		} catch (Exception e) {
			DebugLog.logException("WHO_LOG", e);
		}
	}

	/**
	 * @see android.app.Activity#onStart()
	 */
	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * @see android.app.Activity#onStop()
	 */
	@Override
	public void onStop() {
		super.onStop();
	}
	
}
