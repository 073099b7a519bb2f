/*
 * Shows a preview of one downloaded theme and lets the user apply it. onCreate runs loadThemeData
 * first. That method opens the database, reads the THEME_NO and THEME_USE_FLG extras, and loads
 * the setting row, the theme-set row and the theme row. bindViews then wires the buttons and
 * starts NewPopupCallPrevService for the theme. A successful apply writes through the DAOs, stores
 * the choice in WhoThemeActivity.selectedTheme and closes the screen. The database handle opened
 * in loadThemeData is shared by every DAO and is closed only in onDestroy.
 */
package com.cyvelix.evine.who.activity.whothemeactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.WindowCompat;

import com.cyvelix.evine.who.service.NewPopupCallPrevService;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

import calllog.CallLogInitializer;

import app.core.AnalyticsLogger;
import app.core.CommonUtil;
import app.core.WindowInsetsHelper;

import app.db.WhoDatabaseHelper;

import app.dao.SettingDao;
import app.dao.ThemeDownListDao;
import app.dao.ThemeSetDao;

import app.dialog.MessageDialog;

import app.model.MemberRow;
import app.model.SizeDefaults;
import app.model.ThemeStyle;

import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringIds;

import app.util2.ActivityTransitions;
import app.util2.AppUtils;
import app.util2.DebugLog;

public class WhoThemePrevActivity extends Activity {
	private LinearLayout backButton;
	private LinearLayout closeButton;
	private LinearLayout applyButton;
	private TextView statusText;
	private Resources resources = null;
	private Handler handler = null;
	private SQLiteDatabase database = null;
	private WhoDatabaseHelper dbHelper = null;
	private ThemeSetDao themeSetDao = null;
	private SizeDefaults themeSetRecord = null;
	private SettingDao mainDao = null;
	private MemberRow mainRecord = null;
	private ThemeDownListDao themeDao = null;
	private ThemeStyle themeRecord = null;
	private String deviceId = "";
	private String cancelText = "";
	private String themeNo = "";
	private String themeUseFlag = "";
	/**
	 * loadThemeData always sets this to "0", so the apply click takes the applyDefaultTheme
	 * branch.
	 */
	private String themeUseType = "";
	/**
	 * True when THEME_USE_FLG is "1"; then the apply button gets no click listener and the notice
	 * text is shown instead.
	 */
	private boolean previewOnly = false;
	private MessageDialog dialog;
	/**
	 * Static reference set in loadThemeData and reset to null in onDestroy.
	 */
	public static Activity currentActivity;
	private FirebaseAnalytics analytics;

	/**
	 * Reruns CallLogInitializer.initialize; it is called from initPreview, finish and onStop, so
	 * it runs again when the preview opens, closes or stops.
	 */
	private void notifyThemeChanged(Context context) {
		CallLogInitializer.initialize(context);
	}

	/**
	 * Must run after loadThemeData because it reads previewOnly, resources and themeNo set there.
	 * Any exception here is swallowed, for example a null button when a view id is absent from the
	 * layout, and that also skips initPreview.
	 */
	private void bindViews() {
		try {
			closeButton = findViewById(ResourceIds.IMAGE_CANCEL);
			backButton = findViewById(ResourceIds.IMAGE_BACK);
			applyButton = findViewById(ResourceIds.IMAGE_CONFIRM);
			statusText = (TextView) findViewById(ResourceIds.TXT_NOTICE);
			closeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Each button handler first drops taps flagged by AppUtils.isDoubleClick;
					// close and back both just call finish.
					if (AppUtils.isDoubleClick()) { return; }
					finish();
				}
			});
			backButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (AppUtils.isDoubleClick()) { return; }
					finish();
				}
			});
			// Theme already in use: show the notice instead of enabling the apply button
			if (previewOnly) {
				statusText.setText(resources.getString(StringIds.PREV_TXT_MESSAGE));
			} else {
				applyButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (AppUtils.isDoubleClick()) { return; }
						try {
							// The event name carries the theme number, e.g. theme "12" logs
							// THME_USE_SET_12; a logging failure does not block applying.
							AnalyticsLogger.logEvent(WhoThemePrevActivity.this, "THME_USE_SET_" + themeNo);
						} catch (Exception e) {
						}
						// Type "0" applies as a default theme and "1" as a selected theme; any
						// other value does nothing.
						if (themeUseType.equals("0")) {
							applyDefaultTheme();
						} else if (themeUseType.equals("1")) {
							applySelectedTheme();
						}
					}
				});
			}
			// The preview starts whether or not the apply button was wired.
			initPreview();
		} catch (Exception e) {
		}
	}

	/**
	 * Nulling dbHelper after closing makes a second call skip both closes.
	 */
	private void closeDatabase() {
		try {
			if (dbHelper != null) {
				if (database != null) { database.close(); }
				dbHelper.close();
				dbHelper = null;
			}
		} catch (Exception e) {
			DebugLog.logException("WHO_LOG", e);
		}
	}

	/**
	 * Each table load has its own catch that shows a table-specific toast and calls finish, but
	 * execution still continues to the next block. The outer catch covers earlier failures, such
	 * as a null extras Bundle.
	 */
	private void loadThemeData() {
		try {
			resources = getResources();
			handler = new Handler();
			currentActivity = this;
			deviceId = CommonUtil.getCountryCode(this);
			dbHelper = new WhoDatabaseHelper(this, 0);
			database = dbHelper.getDatabase();
			cancelText = resources.getString(StringIds.PREV_TXT_CANCEL);
			Bundle bundle = getIntent().getExtras();
			themeNo = (String) bundle.get("THEME_NO");
			themeUseFlag = (String) bundle.get("THEME_USE_FLG");
			// Only the exact string "1" turns on preview-only mode; null, empty or other values
			// leave it off.
			if (AppUtils.isNotEmpty(themeUseFlag) && "1".equals(themeUseFlag)) { previewOnly = true; }
			themeUseType = "0";
			try {
				mainDao = new SettingDao(database);
				mainRecord = null;
				ArrayList<MemberRow> mainList = mainDao.selectSettingList();
				// The setting table is expected to hold exactly one row. With zero or several
				// rows, all rows are deleted and a blank MemberRow is used instead.
				if (mainList.size() == 1) {
					mainRecord = mainList.get(0);
				} else {
					mainDao.deleteAll();
					mainRecord = new MemberRow();
				}
			} catch (Exception e) {
				AppUtils.showLongToast(this, resources.getString(StringIds.ERR_CHECK_MAIN_DB));
				finish();
			}
			try {
				themeSetDao = new ThemeSetDao(database);
				themeSetRecord = null;
				ArrayList<SizeDefaults> themeSetList = themeSetDao.selectAll();
				// The theme-set table uses the same single-row rule, but other row counts are left
				// in place. The fallback record starts with posX and posY at "0".
				if (themeSetList.size() == 1) {
					themeSetRecord = themeSetList.get(0);
				} else {
					themeSetRecord = new SizeDefaults();
					themeSetRecord.posX = "0";
					themeSetRecord.posY = "0";
				}
			} catch (Exception e) {
				AppUtils.showLongToast(this, resources.getString(StringIds.ERR_CHECK_SETTING_DB));
				finish();
			}
			try {
				themeDao = new ThemeDownListDao(database);
				themeRecord = null;
				ArrayList<ThemeStyle> themeList = themeDao.selectByThemeNo(themeNo);
				// If the theme number matches zero rows or several rows, themeRecord stays null.
				if (themeList.size() == 1) { themeRecord = themeList.get(0); }
			} catch (Exception e) {
				AppUtils.showLongToast(this, resources.getString(StringIds.ERR_CHECK_THEME_DB));
				finish();
			}
		} catch (Exception e) {
			AppUtils.showLongToast(this, resources.getString(StringIds.ERR_SYSTEM));
			finish();
		}
	}

	/**
	 * Starts NewPopupCallPrevService with the theme number under THEME_SET_NUMBER and PREV set to
	 * true; a start failure is ignored.
	 */
	private void startPreviewService() {
		try {
			Intent intent = new Intent(this, NewPopupCallPrevService.class);
			intent.putExtra("THEME_SET_NUMBER", themeNo);
			intent.putExtra("PREV", true);
			startService(intent);
		} catch (Exception e) {
		}
	}

	/**
	 * Called at the end of bindViews: it reruns the call-log initializer, then starts the preview
	 * service.
	 */
	private void initPreview() {
		CommonUtil.noOp("WHO_THEME", themeNo);
		notifyThemeChanged(this);
		try {
			startPreviewService();
		} catch (Exception e) {
		}
	}

	/**
	 * Writes the theme number into flag1 of the setting row. Success is only a positive count from
	 * insertSettingCounted; then selectedTheme gets the prefix DEFAULT (theme "3" becomes
	 * "DEFAULT3") and the screen closes. An empty theme number returns silently. A null row or an
	 * exception calls showErrorDialog and keeps the screen open.
	 */
	private void applyDefaultTheme() {
		try {
			if (AppUtils.isEmpty(themeNo)) { return; }
			boolean changed = false;
			int result = 0;
			try {
				if (mainRecord != null) {
					mainRecord.flag1 = themeNo;
					result = mainDao.insertSettingCounted(mainRecord);
				} else {
					showErrorDialog();
				}
			} catch (Exception e) {
				showErrorDialog();
			}
			if (result > 0) { changed = true; }
			if (changed) {
				WhoThemeActivity.selectedTheme = "DEFAULT" + themeNo;
				finish();
			}
		} catch (Exception e) {
		}
	}

	// Stores the theme number in the theme-set table, then points the main setting at it with "99"
	private void applySelectedTheme() {
		try {
			if (AppUtils.isEmpty(themeNo)) {
				showErrorDialog();
				return;
			}
			boolean changed = false;
			int result = 0;
			int insertResult;
			try {
				if (themeSetRecord != null) {
					themeSetRecord.themeNo = themeNo;
					insertResult = themeSetDao.tryInsert(themeSetRecord);
				} else {
					showErrorDialog();
					insertResult = 0;
				}
			} catch (Exception e) {
				showErrorDialog();
				insertResult = 0;
			}
			// The setting row is changed only after the theme-set write reports a positive count,
			// so a failed first step leaves flag1 as it was.
			if (insertResult > 0) {
				try {
					if (mainRecord != null) {
						mainRecord.flag1 = "99";
						result = mainDao.insertSettingCounted(mainRecord);
					} else {
						showErrorDialog();
					}
				} catch (Exception e) {
					showErrorDialog();
				}
			} else {
				showErrorDialog();
			}
			if (result > 0) { changed = true; }
			if (changed) {
				// Success stores the bare theme number, without the DEFAULT prefix that
				// applyDefaultTheme adds.
				WhoThemeActivity.selectedTheme = themeNo;
				finish();
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void finish() {
		super.finish();
		notifyThemeChanged(this);
		ActivityTransitions.slideInTransition(this);
	}

	/**
	 * Builds the titled error dialog from the ERR_ strings and keeps it in the dialog field; build
	 * failures are ignored.
	 */
	public void showErrorDialog() {
		try {
			dialog = new MessageDialog.MessageBuilder(this, resources.getString(StringIds.ERR_TITLE), resources.getString(StringIds.ERR_CONTENT), resources.getString(StringIds.ERR_CLOSE)).buildTitled();
		} catch (Exception e) {
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.MY_FULL_HEIGHT_LINEAR_MATCH);
		try {
			this.analytics = FirebaseAnalytics.getInstance(this);
		} catch (Exception e) {
		}
		// On VANILLA_ICE_CREAM and above the window stops fitting the system windows, and three
		// layout views are passed to WindowInsetsHelper.applyWindowInsets.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
			WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
			WindowInsetsHelper.applyWindowInsets(
				findViewById(ResourceIds.IMAGE_LINEER_SYTEM_DARK),
				findViewById(ResourceIds.RELA_LOWER_BAR),
				findViewById(ResourceIds.LINEC_TRANSPARENT)
			);
		}
		// loadThemeData must come before bindViews, which depends on the fields it fills.
		loadThemeData();
		bindViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the shared database only after the base call, then clears the static reference.
		closeDatabase();
		currentActivity = null;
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
		// Reruns the call-log initializer whenever the screen stops, not only when it finishes.
		notifyThemeChanged(this);
	}
}
