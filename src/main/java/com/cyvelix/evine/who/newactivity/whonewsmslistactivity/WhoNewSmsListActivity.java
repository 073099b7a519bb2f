/*
 * Lists stored SMS popup log entries read through a DAO, grouped under day labels and filtered by
 * a stored setting. onCreate sets the layout and then calls initData, which opens one database
 * connection and builds the DAOs on it. It then calls initViews, which wires the controls and
 * fills the list. Both the first load and every refresh go through loadSmsList, which refills the
 * static smsLogList, and a new SmsListAdapter is built from that list. Row taps, the category tabs
 * other than SMS, the more-menu and the block and point buttons each start another screen and
 * finish this one. The delete dialogs remove popup log rows and reload the list, and the back key
 * is routed through a DoubleBackExitHandler.
 */
package com.cyvelix.evine.who.newactivity.whonewsmslistactivity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.activity.ComponentActivity;

import com.cyvelix.evine.who.activity.whomoremenuactivity.WhoMoreMenuActivity;
import com.cyvelix.evine.who.newactivity.whonewblocklistactivity.WhoNewBlockListSmsActivity;
import com.cyvelix.evine.who.newactivity.whonewblocklistactivity.WhoNewPointListSmsActivity;
import com.cyvelix.evine.who.newactivity.whonewinfodetailactivity.WhoNewInfoDetailActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

import app.ads2.AdDialog;

import app.core.AdConfig;
import app.core.AnalyticsLogger;
import app.core.AppDataStore2;
import app.core.CommonUtil;
import app.core.DoubleBackExitHandler;

import app.db.WhoDatabaseHelper;

import app.dao.PopupLogDao;
import app.dao.SettingDao;

import app.dialog.MessageDialog;

import app.model.CallRecord;
import app.model.MemberRow;

import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;

import app.util2.ActivityRegistry;
import app.util2.ActivityTransitions;
import app.util2.AppUtils;
import app.util2.DebugLog;

import sms.list.SmsListAdapter;

import ui.dialog.LoadingDialog;

public class WhoNewSmsListActivity extends ComponentActivity {

	private LinearLayout moreMenuLayout;
	private LinearLayout headerLayout;

	private LinearLayout callFilter;
	private LinearLayout smsFilter;
	private LinearLayout schFilter;
	private LinearLayout myFilter;
	private LinearLayout blockFilter;

	private LinearLayout blockButton;
	private LinearLayout pointButton;
	private LinearLayout refreshButton;
	private LinearLayout contentLayout;
	private LinearLayout emptyLayout;
	private LinearLayout permissionLayout;

	private LinearLayout deleteAllLayout;

	private ListView listView;
	private SmsListAdapter adapter;

	private Resources resources = null;
	private Handler handler = null;
	private String countryCode = "";

	private WhoDatabaseHelper dbHelper = null;
	private SQLiteDatabase database = null;

	/**
	 * Static and public, so every instance shares it. loadSmsList clears and replaces it on each
	 * load.
	 */
	public static ArrayList smsLogList;

	private SettingDao settingDao = null;
	private PopupLogDao popupLogDao = null;
	private LoadingDialog loadingDialog = null;

	/**
	 * Holds the row passed to showDeleteDialog until that dialog's confirm reads it. A later call
	 * overwrites it.
	 */
	private CallRecord selectedRecord = null;
	private DoubleBackExitHandler exitHandler;

	private ImageView premiumIcon;

	private Dialog exitDialog;
	private Dialog deleteDialog = null;
	private boolean pendingFlag = false;

	private FirebaseAnalytics firebaseAnalytics;

	/**
	 * Runs from onDestroy. Only dialogs that exist and are showing are dismissed, so dialogs that
	 * were never built are skipped.
	 */
	private void dismissDialogs() {
		try {
			if (deleteDialog != null && deleteDialog.isShowing())
				deleteDialog.dismiss();
			if (loadingDialog != null && loadingDialog.isShowing())
				loadingDialog.dismiss();
			if (exitDialog != null && exitDialog.isShowing())
				exitDialog.dismiss();
		} catch (Exception e) {
		}
	}

	/**
	 * Opens the detail screen keyed by the tapped row's logDate with type SMS. NEW_TASK with
	 * CLEAR_TASK drops the current task, so back from the detail screen does not return here. The
	 * analytics event is logged in its own try, so it is still sent when opening the screen fails.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView parent, View v, int position, long id) {
			try {
				CallRecord item = adapter.getItem(position);
				String logDate = item.logDate;
				Intent intent = new Intent(WhoNewSmsListActivity.this, WhoNewInfoDetailActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				intent.putExtra("TARGET_LOG_DATE", logDate);
				intent.putExtra("TARGET_TYPE", "SMS");
				startActivity(intent);
				ActivityTransitions.slideInTransition(WhoNewSmsListActivity.this);
				finish();
			} catch (Exception e) {
			}
			try {
				AnalyticsLogger.logEvent(WhoNewSmsListActivity.this, "FN_INFD_SMS_CLICK");
			} catch (Exception e) {
			}
		}
	};

	/**
	 * Must run after initData. loadSmsList reads through popupLogDao, and the delete dialogs need
	 * resources.
	 */
	private void initViews() {
		try {
			premiumIcon = findViewById(ResourceIds.smsPremiumIcon);
			// Paid users get a different badge image. Otherwise the image from the layout stays.
			boolean adFree = AppDataStore2.isPaid(this);
			if (adFree)
				premiumIcon.setImageResource(DrawableIds.paidBadge);

			headerLayout = findViewById(ResourceIds.smsHeaderLayout);
			moreMenuLayout = findViewById(ResourceIds.smsMoreMenuButton);
			moreMenuLayout.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(WhoNewSmsListActivity.this, WhoMoreMenuActivity.class);
					intent.putExtra("LOAD_VIEW_TYPE", "SMS");
					startActivity(intent);
					ActivityTransitions.slideInTransition(WhoNewSmsListActivity.this);
					finish();
				}
			});
			callFilter = findViewById(ResourceIds.callFilterTab);
			smsFilter = findViewById(ResourceIds.smsFilterTab);
			schFilter = findViewById(ResourceIds.searchFilterTab);
			myFilter = findViewById(ResourceIds.myFilterTab);
			blockFilter = findViewById(ResourceIds.blockFilterTab);

			callFilter.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					openCategory("CALL");
				}
			});
			smsFilter.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					openCategory("SMS");
				}
			});
			schFilter.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					openCategory("SCH");
				}
			});
			myFilter.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					openCategory("MY");
				}
			});
			blockFilter.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					openCategory("BLOCK");
				}
			});

			blockButton = findViewById(ResourceIds.smsBlockListButton);
			pointButton = findViewById(ResourceIds.smsPointListButton);
			refreshButton = findViewById(ResourceIds.smsRefreshButton);
			contentLayout = findViewById(ResourceIds.smsContentLayout);
			listView = findViewById(ResourceIds.smsListView);
			emptyLayout = findViewById(ResourceIds.smsEmptyLayout);
			deleteAllLayout = findViewById(ResourceIds.smsDeleteAllButton);
			deleteAllLayout.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					showDeleteAllDialog();
				}
			});
			// A non-empty list shows the content area and the delete-all control. An empty list
			// shows the empty layout and hides delete-all. refreshList applies the same rules
			// later.
			try {
				loadSmsList();
				if (smsLogList != null) {
					if (smsLogList.size() > 0) {
						contentLayout.setVisibility(View.VISIBLE);
						emptyLayout.setVisibility(View.GONE);
						adapter = new SmsListAdapter(this, smsLogList, this);
						listView.setAdapter(adapter);
						listView.setOnItemClickListener(itemClickListener);
						deleteAllLayout.setVisibility(View.VISIBLE);
					} else {
						contentLayout.setVisibility(View.GONE);
						emptyLayout.setVisibility(View.VISIBLE);
						deleteAllLayout.setVisibility(View.GONE);
					}
				}
			} catch (Exception e) {
			}
			refreshButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					refreshList();
				}
			});
			blockButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					openBlockList();
				}
			});
			pointButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					openPointList();
				}
			});
			permissionLayout = findViewById(ResourceIds.smsPermissionLayout);
			String packageName = getPackageName();
			// Both permissions are checked only when the views are built. The hint is made visible
			// here but is never hidden in this class.
			PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
			boolean ignoreBatteryOpt = powerManager.isIgnoringBatteryOptimizations(packageName);
			boolean hasOverlayPermission = Settings.canDrawOverlays(this);
			// Show the permission hint while either permission is missing
			if (!ignoreBatteryOpt || !hasOverlayPermission)
				permissionLayout.setVisibility(View.VISIBLE);
		} catch (Exception e) {
		}
	}

	/**
	 * Both references are nulled after closing, so a second call does nothing.
	 */
	private void closeDatabase() {
		if (dbHelper != null) {
			dbHelper.close();
			dbHelper = null;
		}
		if (database != null) {
			database.close();
			database = null;
		}
	}

	/**
	 * Expects exactly one settings row. With zero or two or more rows, the table is wiped and the
	 * flag4 of a fresh MemberRow is returned instead. If an exception is thrown, "0" is returned.
	 */
	private String getSettingValue() {
		String settingValue = "0";
		try {
			ArrayList settingList = settingDao.selectSettingList();
			MemberRow vo = null;
			if (settingList.size() == 1) {
				vo = (MemberRow) settingList.get(0);
			} else {
				settingDao.deleteAll();
				vo = new MemberRow();
			}
			settingValue = vo.flag4;
		} catch (Exception e) {
		}
		return settingValue;
	}

	/**
	 * Starts the block list in a cleared task and finishes this screen. A failure is logged under
	 * WHO_LOG at level 3 instead of being thrown.
	 */
	private void openBlockList() {
		try {
			Intent intent = new Intent(WhoNewSmsListActivity.this, WhoNewBlockListSmsActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			ActivityTransitions.slideInTransition(this);
			finish();
		} catch (Exception e) {
			try {
				DebugLog.logWithLevel("WHO_LOG", e.toString(), 3);
			} catch (Exception e1) {
			}
		}
	}

	/**
	 * Same pattern as openBlockList, targeting the point list screen.
	 */
	private void openPointList() {
		try {
			Intent intent = new Intent(WhoNewSmsListActivity.this, WhoNewPointListSmsActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			ActivityTransitions.slideInTransition(this);
			finish();
		} catch (Exception e) {
			try {
				DebugLog.logWithLevel("WHO_LOG", e.toString(), 3);
			} catch (Exception e1) {
			}
		}
	}

	/**
	 * Both DAOs share the single database connection from the helper, and closeDatabase releases
	 * it in onDestroy. If any step throws, the fields after it stay null.
	 */
	private void initData() {
		try {
			resources = getResources();
			handler = new Handler();
			countryCode = CommonUtil.getCountryCode(this);
			dbHelper = new WhoDatabaseHelper(this, 0);
			database = dbHelper.getDatabase();
			settingDao = new SettingDao(database);
			popupLogDao = new PopupLogDao(database);
			exitHandler = new DoubleBackExitHandler(this);
		} catch (Exception e) {
		}
	}

	private DialogInterface.OnClickListener createCancelListener() {
		return new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				try {
					dialog.cancel();
				} catch (Exception e) {
				}
			}
		};
	}

	/**
	 * Exit-dialog action that closes the dialog and finishes this screen.
	 */
	private DialogInterface.OnClickListener createExitListener() {
		return new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				try {
					dialog.cancel();
					finish();
				} catch (Exception e) {
				}
			}
		};
	}

	/**
	 * Exit-dialog action that deactivates the exit handler and then lets it handle the back press.
	 */
	private DialogInterface.OnClickListener createExitHandlerListener() {
		return new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				try {
					dialog.cancel();
					exitHandler.setActive(false);
					exitHandler.handleBack();
				} catch (Exception e) {
				}
			}
		};
	}

	/**
	 * Deletes every SMS popup log and then rebuilds the list, which then shows the empty layout.
	 */
	private DialogInterface.OnClickListener createDeleteAllListener() {
		return new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				try {
					dialog.cancel();
					popupLogDao.deleteAllSmsPopupLogs();
					refreshList();
				} catch (Exception e) {
				}
			}
		};
	}

	/**
	 * Rebuilds the adapter from scratch rather than updating the existing one, and reattaches the
	 * item click listener.
	 */
	private void refreshList() {
		try {
			loadSmsList();
			if (smsLogList != null) {
				if (smsLogList.size() > 0) {
					contentLayout.setVisibility(View.VISIBLE);
					emptyLayout.setVisibility(View.GONE);
					adapter = new SmsListAdapter(this, smsLogList, this);
					listView.setAdapter(adapter);
					listView.setOnItemClickListener(itemClickListener);
					deleteAllLayout.setVisibility(View.VISIBLE);
				} else {
					contentLayout.setVisibility(View.GONE);
					emptyLayout.setVisibility(View.VISIBLE);
					deleteAllLayout.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Calls that AppUtils.isDoubleClick flags are ignored. "SMS" maps to null because this is
	 * already the SMS screen, and unknown codes also map to null. In both cases nothing launches
	 * and this screen stays open. For example, "CALL" starts callListActivity and finishes this
	 * screen.
	 */
	private void openCategory(String category) {
		if (AppUtils.isDoubleClick()) {
		} else {
			try {
				Class targetClass = null;
				if ("CALL".equals(category))
					targetClass = ActivityRegistry.callListActivity;
				else if ("SMS".equals(category))
					targetClass = null;
				else if ("SCH".equals(category))
					targetClass = ActivityRegistry.searchActivity;
				else if ("MY".equals(category))
					targetClass = ActivityRegistry.mySubsActivity;
				else if ("BLOCK".equals(category))
					targetClass = ActivityRegistry.autoBlockActivity;
				if (targetClass != null) {
					Intent intent = new Intent(WhoNewSmsListActivity.this, targetClass);
					startActivity(intent);
					ActivityTransitions.slideInTransition(this);
					finish();
				}
			} catch (Exception e) {
			}
		}
	}

	private void showDeleteAllDialog() {
		try {
			// Any showing delete dialog is dismissed first, because showDeleteAllDialog and
			// showDeleteDialog share the one deleteDialog field.
			if (deleteDialog != null && deleteDialog.isShowing()) {
				deleteDialog.dismiss();
				deleteDialog = null;
			}
			MessageDialog.MessageBuilder builder = 
				new MessageDialog.MessageBuilder(this, "", resources.getString(ResourceIds2.deleteAllMessage), 
					resources.getString(ResourceIds2.deleteAllConfirm), 
					resources.getString(ResourceIds2.deleteAllCancel), 
					createDeleteAllListener());
			deleteDialog = builder.buildMessage();
		} catch (Exception e) {
		}
	}

	/**
	 * A row's delete: the record is kept until the dialog's confirm deletes its SMS popup log and
	 * reloads the list.
	 */
	public void showDeleteDialog(CallRecord data) {
		try {
			// Stored in a field so the confirm listener can read it after this method returns.
			selectedRecord = data;
			if (deleteDialog != null && deleteDialog.isShowing()) {
				deleteDialog.dismiss();
				deleteDialog = null;
			}
			deleteDialog = new MessageDialog.MessageBuilder(this, "", resources.getString(ResourceIds2.deleteConfirmMessage),
					resources.getString(ResourceIds2.positiveButtonText),
					resources.getString(ResourceIds2.negativeButtonText),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							try {
								dialog.cancel();
								if (selectedRecord != null)
									popupLogDao.deleteSmsPopupLogByDate(selectedRecord.logDate);
								refreshList();
							} catch (Exception e) {
							}
						}
					}).buildMessage();
		} catch (Exception e) {
		}
	}

	/**
	 * Clearing the old list first also empties it for the adapter still bound to it, until a new
	 * adapter is set.
	 */
	public void loadSmsList() {
		try {
			if (smsLogList != null)
				smsLogList.clear();
			smsLogList = new ArrayList();
			ArrayList filteredList = new ArrayList();
			ArrayList popupLogs = popupLogDao.selectSmsPopupLogs();
			for (int i = 0; i < popupLogs.size(); i++) {
				CallRecord vo = (CallRecord) popupLogs.get(i);
				String strLogDate = vo.logDate;
				// An empty logDate becomes 0. A non-numeric value throws, and the exception ends
				// the whole load before addAll, so smsLogList stays empty.
				long longLogDate = Long.parseLong(AppUtils.zeroIfEmpty(strLogDate));
				String weekDay = CommonUtil.getDayLabel(this, longLogDate);
				String yyyyMMdd = CommonUtil.formatDateCompact(longLogDate);
				// The day label is shown only on the first entry of each day
				if (filteredList.size() == 0) {
					vo.divDate = weekDay;
				} else {
					// The comparison uses the last entry kept so far, so entries that were
					// filtered out are skipped.
					String prevLogDate = ((CallRecord) filteredList.get(filteredList.size() - 1)).logDate;
					String prevYyyyyMMdd = CommonUtil.formatDateCompact(Long.parseLong(AppUtils.zeroIfEmpty(prevLogDate)));
					// For example, two entries on the same calendar day: only the first kept one
					// gets a divDate here.
					if (!yyyyMMdd.equals(prevYyyyyMMdd))
						vo.divDate = weekDay;
				}
				String category = vo.typeFlg;
				// The setting is re-read for every entry, and each read may wipe the settings
				// table. "0" keeps every entry. "1" drops entries whose typeFlg equals
				// AppDataStore2.CODE_3_ALT. Any other value keeps none, which leads to the empty
				// layout.
				String settingValue = getSettingValue();
				if (settingValue.equals("0")) {
					filteredList.add(vo);
				} else if (settingValue.equals("1")) {
					if (!category.equals(AppDataStore2.CODE_3_ALT))
						filteredList.add(vo);
				}
			}
			smsLogList.addAll(filteredList);
		} catch (Exception e) {
		}
	}

	public void onBackPressed() {
		boolean adEnabled = AdConfig.enabled;
		// With ads off and before any exit dialog has been built, a new active handler tagged
		// "SMS" replaces the old one. With ads off after the dialog exists, neither branch runs
		// and the existing handler is reused.
		if (!adEnabled && !exitDialogShown) {
			exitHandler = new DoubleBackExitHandler(this, true, "SMS");
			try {
				AnalyticsLogger.logEvent(this, "APPEND_AD_VIEW");
			} catch (Exception e) {
			}
		} else if (adEnabled) {
			// The end-of-session ad path applies only when it is enabled and the user has not
			// paid.
			boolean shouldShowEndAd = AppDataStore2.isEndAdEnabled(this) && !AppDataStore2.isPaid(this);
			if (shouldShowEndAd && !exitDialogShown) {
				exitHandler = new DoubleBackExitHandler(this, true, "SMS");
				try {
					AnalyticsLogger.logEvent(this, "APPEND_AD_VIEW");
				} catch (Exception e2) {
				}
			} else {
				// Otherwise the handler is reused in inactive mode, or an inactive one is created
				// if none exists.
				if (exitHandler != null) {
					exitHandler.setActive(false);
				} else {
					exitHandler = new DoubleBackExitHandler(this, false);
				}
			}
		}
		exitHandler.handleBack();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews looks up views, and initData must run before
		// initViews.
		setContentView(LayoutIds.smsListLayout);
		try {
			firebaseAnalytics = FirebaseAnalytics.getInstance(this);
		} catch (Exception e) {
		}
		initData();
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The database is closed before the dialogs are dismissed. A delete confirm that fires
		// after this point fails inside its own try.
		closeDatabase();
		dismissDialogs();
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
	 * Set true once the exit dialog has been built and never reset here. After that, onBackPressed
	 * stops recreating the active handler.
	 */
	private boolean exitDialogShown = false;

	public void showExitDialog() {
		try {
			if (exitDialog != null && exitDialog.isShowing())
				exitDialog.dismiss();
			// The three listeners give the dialog its exit-and-finish, cancel, and
			// hand-back-to-exit-handler actions.
			AdDialog.AdDialogBuilder builder = 
				new AdDialog.AdDialogBuilder(this, createExitListener(), 
					createCancelListener(), createExitHandlerListener(), 
					this, AppDataStore2.getLabel(this));
			exitDialog = builder.build2();
			exitDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				// Returning true consumes every key. Back finishes the activity and then dismisses
				// the dialog.
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						finish();
						dialog.dismiss();
					}
					return true;
				}
			});
			exitDialogShown = true;
		} catch (Exception e) {
		}
	}
}
