/*
 * Shows and edits the simple call-blocking settings: four on/off flags kept in one BlockSet row,
 * plus a list of blocked numbers the user maintains. onCreate calls loadSettings first, which
 * opens the database, reads the flags and fills blockedNumberMap and its adapter. It then calls
 * initViews, which binds the views to that state and attaches the listeners. Switch changes write
 * the whole BlockSet back through saveSettings, and adding or deleting a number updates
 * blockedNumberMap, the list view and the block-list table together. Clearing all entries runs on
 * a background task behind a loading dialog. Tab and mode buttons start another screen and finish
 * this one, and the back key goes through a DoubleBackExitHandler that may show an ad-backed exit
 * dialog.
 */
package com.cyvelix.evine.who.newactivity.whonewblockactivity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.cyvelix.evine.who.activity.whomoremenuactivity.WhoMoreMenuActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.TreeMap;

import app.ads2.AdDialog;
import app.core.AdConfig;
import app.core.AnalyticsLogger;
import app.core.AppDataStore2;
import app.core.CommonUtil;
import app.core.DoubleBackExitHandler;
import app.core.NetConfig;
import app.dao.BlockListTable;
import app.dao.BlockSetDao;
import app.db.WhoDatabaseHelper;
import app.dialog.MessageDialog;
import ui.dialog.LoadingDialog;
import app.model.BlockSet;
import app.model.TextPair;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;
import app.ui.MapListAdapter;
import app.util2.ActivityRegistry;
import app.util2.ActivityTransitions;
import app.util2.AppUtils;
import app.util2.DebugLog;

public class WhoNewSimpleBlockActivity extends ComponentActivity
{
	private FirebaseAnalytics			firebaseAnalyticsObj		= null;
	private Handler						uiHandler					= null;
	private Resources					res							= null;
	private String						deviceCountry				= "";
	private DoubleBackExitHandler		backPressHandler;
	private WhoDatabaseHelper			whoDatabaseHelper			= null;
	private SQLiteDatabase				sqLiteDatabase				= null;
	private BlockSetDao					blockSettingDao				= null;
	/**
	 * The settings row loaded in loadSettings. The switch listeners set its flag1 to flag4 strings
	 * to "1" for on or "0" for off and persist the whole object, so every save writes all four
	 * flags.
	 */
	private BlockSet					blockSetting				= null;
	private BlockListTable				blockListTable				= null;
	/**
	 * Scratch slot overwritten by deleteEntry and by the duplicate scan in the add-number
	 * listener. It holds the last entry looked at, not a choice the user made.
	 */
	private TextPair					selectedEntry				= null;
	private boolean						isSimpleBlockEnabled		= false;
	private boolean						isGlobalSpamEnabled			= false;
	private boolean						isUnregisteredBlockEnabled	= false;
	private boolean						isAllUnknownBlockEnabled	= false;
	/**
	 * Raw map from a timestamp-string key to a TextPair of (number, timestamp), sorted in reverse
	 * key order. For keys of equal length, such as those from addNumber, the newest entry comes
	 * first. The adapter, deleteEntry's index lookup and the duplicate check all read this same
	 * instance.
	 */
	private TreeMap						blockedNumberMap			= new TreeMap(Collections.reverseOrder());
	private LoadingDialog				progressDialog;
	/**
	 * Inclusive bounds on the trimmed length of a typed number, checked in the add-number
	 * listener. The minimum is also shown as the input dialog's hint.
	 */
	private int							minNumberLength				= 2;
	private int							maxNumberLength				= 20;
	/**
	 * Largest number of stored entries. Adding is refused once the map holds this many.
	 */
	private int							maxBlockLimit				= 30;
	private EditText					inputNumberText;
	private ListView					numberListView;
	private MapListAdapter				numberListAdapter;
	private LinearLayout				addNumberButton;
	private LinearLayout				deleteAllButton;
	private LinearLayout				permissionWarningLayout;
	private ScrollView					mainScrollView;
	/**
	 * Row position set by showItemOptions and read later by the delete-confirm listener, once the
	 * user answers the dialog.
	 */
	private int							selectedListIndex;
	private ImageView					headerLogoImage;
	private LinearLayout				headerLayout;
	private LinearLayout				moreMenuButton;
	private LinearLayout				callTabButton;
	private LinearLayout				smsTabButton;
	private LinearLayout				searchTabButton;
	private LinearLayout				myTabButton;
	private LinearLayout				blockTabButton;
	private LinearLayout				autoModeButton;
	private LinearLayout				simpleModeButton;
	private LinearLayout				directModeButton;
	private TextView					autoModeLabel;
	private TextView					simpleModeLabel;
	private TextView					directModeLabel;
	private View						autoModeIcon;
	private View						simpleModeIcon;
	private View						directModeIcon;
	private LinearLayout				headerTitleLayout;
	private LinearLayout				headerRightLayout;
	private LinearLayout				headerLeftLayout;
	private LinearLayout				simpleBlockSection;
	private SwitchCompat				simpleBlockSwitch;
	private LinearLayout				manageBlockSection;
	private SwitchCompat				globalSpamSwitch;
	private SwitchCompat				unregisteredSwitch;
	private SwitchCompat				allUnknownSwitch;
	/**
	 * The single add, clear or delete dialog kept open at a time. Each path that builds one first
	 * dismisses the previous one, and the add-number listener reads its input field from here.
	 */
	private Dialog						currentDialog;
	private Dialog						exitDialog;
	private String						blockModeType				= "AUTO";
	private boolean						isAdViewShowing				= false;
	/**
	 * Set once an exit dialog has been built. onBackPressed then skips both ad-enabled branches.
	 */
	private boolean						isExitDialogShowing			= false;

	/**
	 * Builds the ad-backed exit dialog from the three listeners below, first dismissing any exit
	 * dialog that is still showing.
	 */
	public void showExitDialog()
	{
		try
		{
			if(exitDialog != null && exitDialog.isShowing())
			{
				exitDialog.dismiss();
			}
			AdDialog.AdDialogBuilder adDialogBuilder = new AdDialog.AdDialogBuilder(WhoNewSimpleBlockActivity.this, createExitListener(), createCancelListener(), createAdCloseListener(), WhoNewSimpleBlockActivity.this, AppDataStore2.getLabel(WhoNewSimpleBlockActivity.this));
			this.exitDialog = adDialogBuilder.build2();
			// Consumes every key while the dialog is up. Back finishes the activity as well as
			// closing the dialog, so the screen does not remain behind it.
			exitDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
			{
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
				{
					if(keyCode == KeyEvent.KEYCODE_BACK)
					{
						finish();
						dialog.dismiss();
					}
					return true;
				}
			});
			isExitDialogShowing = true;
		}
		catch(Exception e)
		{
		}
	}

	/**
	 * Confirm button: closes the dialog and finishes the activity.
	 */
	private DialogInterface.OnClickListener createExitListener()
	{
		return new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				try
				{
					dialog.cancel();
					finish();
				}
				catch(Exception e)
				{
				}
			}
		};
	}

	/**
	 * Cancel button: only closes the dialog, leaving the user on this screen.
	 */
	private DialogInterface.OnClickListener createCancelListener()
	{
		return new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				try
				{
					dialog.cancel();
				}
				catch(Exception e)
				{
				}
			}
		};
	}

	/**
	 * Ad-close button: closes the dialog, then hands the exit to the back-press handler.
	 */
	private DialogInterface.OnClickListener createAdCloseListener()
	{
		return new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				try
				{
					dialog.cancel();
					// The handler is deactivated before handleBack, so the screen closes at once.
					backPressHandler.setActive(false);
					backPressHandler.handleBack();
				}
				catch(Exception e)
				{
				}
			}
		};
	}

	@Override
	public void onBackPressed()
	{
		// There are three outcomes. The ad-config check can create an ad-enabled handler, the
		// end-ad check can do the same for unpaid users, or an existing handler is reused with
		// its ad off (the double press). If no handler exists in that last case, a handler
		// without ads is created.
		Boolean adConfigLoaded = AdConfig.isAdConfigLoaded;
		// If the exit dialog already exists and ad config is not loaded, neither branch below
		// runs, so the handler created earlier, for example in loadSettings, is reused unchanged.
		if(adConfigLoaded == false && isExitDialogShowing == false)
		{
			backPressHandler = new DoubleBackExitHandler(WhoNewSimpleBlockActivity.this, true, "BLOCK_SIMPLE");
			try
			{
				AnalyticsLogger.logEvent(WhoNewSimpleBlockActivity.this, "APPEND_AD_VIEW");
			}
			catch(Exception e)
			{
			}
		}
		else if(adConfigLoaded == true)
		{
			if(AppDataStore2.isEndAdEnabled(this) == true && AppDataStore2.isPaid(this) == false && isExitDialogShowing == false)
			{
				backPressHandler = new DoubleBackExitHandler(WhoNewSimpleBlockActivity.this, true, "BLOCK_SIMPLE");
				try
				{
					AnalyticsLogger.logEvent(WhoNewSimpleBlockActivity.this, "APPEND_AD_VIEW");
				}
				catch(Exception e)
				{
				}
			}
			else
			{
				if(backPressHandler != null)
				{
					backPressHandler.setShowAd(false);
				}
				else
				{
					backPressHandler = new DoubleBackExitHandler(WhoNewSimpleBlockActivity.this, false);
				}
			}
		}
		// The handler decides what this press actually does. This method only chooses which
		// handler is used and whether its ad is enabled.
		backPressHandler.handleBack();
	}

	/**
	 * Order matters: loadSettings creates the database objects, flags and adapter that initViews
	 * binds to, so the views come second.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(LayoutIds.simpleBlockActivity);
		try
		{
			// A failure to get the analytics instance is swallowed, so the screen still loads
			// without it.
			firebaseAnalyticsObj = FirebaseAnalytics.getInstance(this);
		}
		catch(Exception e)
		{
		}
		loadSettings();
		initViews();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}

	/**
	 * Reads all state into fields inside one try block. If a step throws, every field after it
	 * keeps its default value, for example null DAOs or flags left off.
	 */
	private void loadSettings()
	{
		try
		{
			res = getResources();
			uiHandler = new Handler();
			deviceCountry = CommonUtil.getCountryCode(this);
			backPressHandler = new DoubleBackExitHandler(this);
			whoDatabaseHelper = new WhoDatabaseHelper(this, 0);
			sqLiteDatabase = whoDatabaseHelper.getDatabase();
			blockSettingDao = new BlockSetDao(sqLiteDatabase);
			blockListTable = new BlockListTable(sqLiteDatabase);
			blockSetting = new BlockSet();
			ArrayList<BlockSet> blockSettingList = blockSettingDao.getBlockSet();
			// A stored row is used only when exactly one exists. Zero rows or several rows both
			// fall back to a fresh BlockSet.
			if(blockSettingList.size() == 1)
			{
				blockSetting = blockSettingList.get(0);
			}
			else
			{
				blockSetting = new BlockSet();
			}
			if(blockSetting != null)
			{
				String simpleBlockStatus = blockSetting.flag1;
				// A flag counts as on only when its string is exactly "1". Any other stored value
				// leaves the matching boolean false.
				if((AppUtils.isNotEmpty(simpleBlockStatus) == true) && (simpleBlockStatus.equals("1") == true))
				{
					isSimpleBlockEnabled = true;
				}
				String globalSpamStatus = blockSetting.flag2;
				if((AppUtils.isNotEmpty(globalSpamStatus) == true) && (globalSpamStatus.equals("1") == true))
				{
					isGlobalSpamEnabled = true;
				}
				String unregisteredBlockStatus = blockSetting.flag3;
				if((AppUtils.isNotEmpty(unregisteredBlockStatus) == true) && (unregisteredBlockStatus.equals("1") == true))
				{
					isUnregisteredBlockEnabled = true;
				}
				String allUnknownBlockStatus = blockSetting.flag4;
				if((AppUtils.isNotEmpty(allUnknownBlockStatus) == true) && (allUnknownBlockStatus.equals("1") == true))
				{
					isAllUnknownBlockEnabled = true;
				}
			}
			blockListTable.loadAll(blockedNumberMap);
			// The adapter wraps this same map instance, so later edits to blockedNumberMap appear
			// once notifyDataSetChanged is called.
			numberListAdapter = new MapListAdapter(this, this, blockedNumberMap);
		}
		catch(Exception e)
		{
		}
	}

	/**
	 * Each switch receives its stored state before its listener is attached. Restoring state here
	 * therefore neither saves anything nor shows a toast.
	 */
	private void initViews()
	{
		try
		{
			headerLogoImage = (ImageView) this.findViewById(ResourceIds.resIdHeaderLogo);
			// Paid users get a different header logo. Otherwise the layout's default logo stays.
			if(AppDataStore2.isPaid(this) == true)
			{
				headerLogoImage.setImageResource(DrawableIds.headerLogoPaid);
			}
			headerLayout = (LinearLayout) findViewById(ResourceIds.resIdHeaderLayout);
			moreMenuButton = (LinearLayout) findViewById(ResourceIds.resIdMoreMenuButton);
			moreMenuButton.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					// The extra tells the menu screen which screen opened it. This activity
					// finishes so it is not left behind the menu.
					Intent screenIntent = new Intent(WhoNewSimpleBlockActivity.this, WhoMoreMenuActivity.class);
					screenIntent.putExtra("LOAD_VIEW_TYPE", "BLOCK_SIMPLE");
					startActivity(screenIntent);
					ActivityTransitions.slideInTransition(WhoNewSimpleBlockActivity.this);
					finish();
				}
			});
			callTabButton = (LinearLayout) findViewById(ResourceIds.resIdCallTab);
			smsTabButton = (LinearLayout) findViewById(ResourceIds.resIdSmsTab);
			searchTabButton = (LinearLayout) findViewById(ResourceIds.resIdSearchTab);
			myTabButton = (LinearLayout) findViewById(ResourceIds.resIdMyTab);
			blockTabButton = (LinearLayout) findViewById(ResourceIds.resIdBlockTab);
			// Each bottom tab passes its label to openScreen, which maps it to an activity.
			callTabButton.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					openScreen("CALL");
				}
			});
			smsTabButton.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					openScreen("SMS");
				}
			});
			searchTabButton.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					openScreen("SCH");
				}
			});
			myTabButton.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					openScreen("MY");
				}
			});
			blockTabButton.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					openScreen("BLOCK");
				}
			});
			autoModeButton = (LinearLayout) findViewById(ResourceIds.resIdAutoModeButton);
			autoModeLabel = (TextView) findViewById(ResourceIds.resIdAutoModeLabel);
			autoModeIcon = (View) findViewById(ResourceIds.resIdAutoModeIcon);
			simpleModeButton = (LinearLayout) findViewById(ResourceIds.resIdSimpleModeButton);
			simpleModeLabel = (TextView) findViewById(ResourceIds.resIdSimpleModeLabel);
			simpleModeIcon = (View) findViewById(ResourceIds.resIdSimpleModeIcon);
			directModeButton = (LinearLayout) findViewById(ResourceIds.resIdDirectModeButton);
			directModeLabel = (TextView) findViewById(ResourceIds.resIdDirectModeLabel);
			directModeIcon = (View) findViewById(ResourceIds.resIdDirectModeIcon);
			headerTitleLayout = (LinearLayout) findViewById(ResourceIds.resIdHeaderTitleLayout);
			headerRightLayout = (LinearLayout) findViewById(ResourceIds.resIdHeaderRightLayout);
			headerLeftLayout = (LinearLayout) findViewById(ResourceIds.resIdHeaderLeftLayout);
			// Each mode button passes its mode name to openBlockMode. The simple button leads
			// nowhere because this is the simple screen.
			autoModeButton.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					openBlockMode("AUTO");
				}
			});
			simpleModeButton.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					openBlockMode("SIMPLE");
				}
			});
			directModeButton.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					openBlockMode("DIRECT");
				}
			});
			simpleBlockSection = (LinearLayout) findViewById(ResourceIds.resIdSimpleBlockSection);
			manageBlockSection = (LinearLayout) findViewById(ResourceIds.resIdManageBlockSection);
			simpleBlockSwitch = (SwitchCompat) findViewById(ResourceIds.resIdSimpleBlockSwitch);
			numberListView = (ListView) findViewById(ResourceIds.resIdNumberList);
			numberListView.setAdapter(numberListAdapter);
			try
			{
				// When simple blocking is on, the section is styled as on, the management area is
				// shown, and reloadNumberList sets the delete-all button's visibility. When it is
				// off, only the switch is set, and the section keeps the look the layout gives it.
				if(isSimpleBlockEnabled == true)
				{
					simpleBlockSwitch.setChecked(true);
					simpleBlockSection.setBackgroundResource(DrawableIds.sectionOnBackground);
					manageBlockSection.setVisibility(View.VISIBLE);
					reloadNumberList();
				}
				else
				{
					simpleBlockSwitch.setChecked(false);
				}
			}
			catch(Exception e)
			{
				DebugLog.logError("WHO_LOG", e);
			}
			// Turning the switch on saves flag1 as "1", shows the management area and refreshes
			// the list. Turning it off hides the area and saves "0".
			simpleBlockSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
			{
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
				{
					if(isChecked == true)
					{
						simpleBlockSection.setBackgroundResource(DrawableIds.sectionOnBackground);
						manageBlockSection.setVisibility(View.VISIBLE);
						blockSetting.flag1 = "1";
						saveSettings();
						AppUtils.showShortToast(WhoNewSimpleBlockActivity.this, res.getString(ResourceIds2.simpleBlockOnMessage));
						reloadNumberList();
						try
						{
							AnalyticsLogger.logEvent(WhoNewSimpleBlockActivity.this, "FN_SIPBLCK_USE_START");
						}
						catch(Exception e)
						{
						}
					}
					else
					{
						simpleBlockSection.setBackgroundResource(DrawableIds.sectionOffBackground);
						manageBlockSection.setVisibility(View.GONE);
						blockSetting.flag1 = "0";
						saveSettings();
					}
				}
			});
			addNumberButton = (LinearLayout) findViewById(ResourceIds.resIdAddNumberButton);
			deleteAllButton = (LinearLayout) findViewById(ResourceIds.resIdDeleteAllButton);
			addNumberButton.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					if(AppUtils.isDoubleClick())
					{
						return;
					}
					// The dialog hint is the minimum length followed by a suffix string, for
					// example "2" plus minLengthSuffix. The OK button runs
					// createAddNumberListener.
					MessageDialog.MessageBuilder inputDialog = new MessageDialog.MessageBuilder(WhoNewSimpleBlockActivity.this, res.getString(ResourceIds2.addNumberTitle), res.getString(ResourceIds2.addNumberMessage), createAddNumberListener());
					if(currentDialog != null && currentDialog.isShowing())
					{
						currentDialog.dismiss();
						currentDialog = null;
					}
					currentDialog = inputDialog.buildWithInput(String.valueOf(minNumberLength) + res.getString(ResourceIds2.minLengthSuffix));
				}
			});
			deleteAllButton.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					if(AppUtils.isDoubleClick())
					{
						return;
					}
					if(currentDialog != null && currentDialog.isShowing())
					{
						currentDialog.dismiss();
						currentDialog = null;
					}
					// Asks for confirmation before clearing. Confirming starts ClearBlockListTask
					// through createClearConfirmListener.
					MessageDialog.MessageBuilder confirmDialog = new MessageDialog.MessageBuilder(WhoNewSimpleBlockActivity.this, "", res.getString(ResourceIds2.clearAllConfirmMessage), createClearConfirmListener());
					currentDialog = confirmDialog.buildMessage();
				}
			});
			globalSpamSwitch = (SwitchCompat) findViewById(ResourceIds.resIdGlobalSpamSwitch);
			try
			{
				if(isGlobalSpamEnabled == true)
				{
					globalSpamSwitch.setChecked(true);
				}
				else
				{
					globalSpamSwitch.setChecked(false);
				}
			}
			catch(Exception e)
			{
				DebugLog.logError("WHO_LOG", e);
			}
			globalSpamSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
			{
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
				{
					// Keeps the in-memory flag in step with the switch, then writes flag2 together
					// with the rest of the BlockSet.
					isGlobalSpamEnabled = isChecked;
					if(isChecked == true)
					{
						blockSetting.flag2 = "1";
						saveSettings();
						AppUtils.showShortToast(WhoNewSimpleBlockActivity.this, res.getString(ResourceIds2.globalSpamOnMessage));
						try
						{
							AnalyticsLogger.logEvent(WhoNewSimpleBlockActivity.this, "FN_SIPBLCK_USE_GLOBAL");
						}
						catch(Exception e)
						{
						}
					}
					else
					{
						blockSetting.flag2 = "0";
						saveSettings();
					}
				}
			});
			allUnknownSwitch = (SwitchCompat) findViewById(ResourceIds.resIdAllUnknownSwitch);
			try
			{
				if(isAllUnknownBlockEnabled == true)
				{
					allUnknownSwitch.setChecked(true);
				}
				else
				{
					allUnknownSwitch.setChecked(false);
				}
			}
			catch(Exception e)
			{
				DebugLog.logError("WHO_LOG", e);
			}
			allUnknownSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
			{
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
				{
					// Same pattern as the global switch, using flag4.
					isAllUnknownBlockEnabled = isChecked;
					if(isChecked == true)
					{
						blockSetting.flag4 = "1";
						saveSettings();
						AppUtils.showShortToast(WhoNewSimpleBlockActivity.this, res.getString(ResourceIds2.allUnknownOnMessage));
						try
						{
							AnalyticsLogger.logEvent(WhoNewSimpleBlockActivity.this, "FN_SIPBLCK_USE_UNKNOWN");
						}
						catch(Exception e)
						{
						}
					}
					else
					{
						blockSetting.flag4 = "0";
						saveSettings();
					}
				}
			});
			unregisteredSwitch = (SwitchCompat) findViewById(ResourceIds.resIdUnregisteredSwitch);
			try
			{
				// Reads flag3 directly rather than the boolean set in loadSettings. Both tests
				// accept only the exact string "1", so they agree.
				if("1".equals(blockSetting.flag3))
				{
					unregisteredSwitch.setChecked(true);
				}
				else
				{
					unregisteredSwitch.setChecked(false);
				}
			}
			catch(Exception e)
			{
				DebugLog.logError("WHO_LOG", e);
			}
			unregisteredSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
			{
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
				{
					// Ignores a change that matches the remembered state, so a setChecked to the
					// current value writes nothing and shows no toast.
					if(isChecked == isUnregisteredBlockEnabled)
					{
						return;
					}
					isUnregisteredBlockEnabled = isChecked;
					if(isChecked == false)
					{
						blockSetting.flag3 = "0";
						saveSettings();
					}
					else
					{
						blockSetting.flag3 = "1";
						saveSettings();
						AppUtils.showShortToast(WhoNewSimpleBlockActivity.this, res.getString(ResourceIds2.unregisteredOnMessage));
						try
						{
							AnalyticsLogger.logEvent(WhoNewSimpleBlockActivity.this, "FN_SIPBLCK_USE_NONE");
						}
						catch(Exception e)
						{
						}
					}
				}
			});
			permissionWarningLayout = (LinearLayout) findViewById(ResourceIds.resIdPermissionWarning);
			String packageName = getPackageName();
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			boolean isIgnoringBatteryOptimizations = pm.isIgnoringBatteryOptimizations(packageName);
			boolean isOverlayEnabled = Settings.canDrawOverlays(this);
			// The warning appears when battery optimization still applies to this package or
			// overlay drawing is not allowed. This method only ever shows it and never hides it.
			if(isIgnoringBatteryOptimizations == false || isOverlayEnabled == false)
			{
				permissionWarningLayout.setVisibility(View.VISIBLE);
			}
			mainScrollView = (ScrollView) findViewById(ResourceIds.resIdMainScroll);
			numberListView.setOnTouchListener(new View.OnTouchListener()
			{
				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					CommonUtil.noOp("WHO_SCH", "TOUCH_LIST");
					// Stops the enclosing ScrollView from taking over the list's touch gestures,
					// so the nested list can scroll itself. Returning false lets the list still
					// handle the event, including item clicks.
					mainScrollView.requestDisallowInterceptTouchEvent(true);
					return false;
				}
			});
			numberListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, final View view, int position, long id)
				{
					// A tap opens the delete confirmation for that row.
					showItemOptions(position);
					CommonUtil.noOp("WHO_SCH", "CLICK_ON_ITEM : " + position);
				}
			});
			return;
		}
		catch(Exception e)
		{
		}
	}

	/**
	 * Maps a tab label to its activity in ActivityRegistry, starts it and finishes this one.
	 * "BLOCK" and unknown labels leave the target null, so nothing happens.
	 */
	private void openScreen(String screenLabel)
	{
		// Prevent rapid successive clicks
		if(AppUtils.isDoubleClick())
		{
			return;
		}
		try
		{
			Class<?> targetActivity = null;
			if("CALL".equals(screenLabel) == true)
			{
				targetActivity = ActivityRegistry.callListActivity;
			}
			else if("SMS".equals(screenLabel) == true)
			{
				targetActivity = ActivityRegistry.smsListActivity;
			}
			else if("SCH".equals(screenLabel) == true)
			{
				targetActivity = ActivityRegistry.searchActivity;
			}
			else if("MY".equals(screenLabel) == true)
			{
				targetActivity = ActivityRegistry.mySubsActivity;
			}
			else if("BLOCK".equals(screenLabel) == true)
			{
				// Already on block screen
			}
			if(targetActivity != null)
			{
				Intent mainIntent = new Intent(WhoNewSimpleBlockActivity.this, targetActivity);
				startActivity(mainIntent);
				ActivityTransitions.slideInTransition(this);
				finish();
			}
		}
		catch(Exception e)
		{
		}
	}

	/**
	 * Switches to another block-mode screen and finishes this one. "SIMPLE" and unknown modes
	 * leave the target null, which keeps the user here.
	 */
	private void openBlockMode(String modeType)
	{
		// Prevent rapid successive clicks
		if(AppUtils.isDoubleClick())
		{
			return;
		}
		try
		{
			Class<?> targetActivity = null;
			if("AUTO".equals(modeType) == true)
			{
				targetActivity = WhoNewAutoBlockActivity.class;
			}
			else if("SIMPLE".equals(modeType) == true)
			{
				// Already on simple mode
			}
			else if("DIRECT".equals(modeType) == true)
			{
				targetActivity = WhoNewDirectBlockActivity.class;
			}
			if(targetActivity != null)
			{
				Intent mainIntent = new Intent(WhoNewSimpleBlockActivity.this, targetActivity);
				startActivity(mainIntent);
				ActivityTransitions.slideInTransition(this);
				finish();
			}
		}
		catch(Exception e)
		{
		}
	}

	private void dismissProgressDialog()
	{
		if(progressDialog != null && progressDialog.isShowing())
		{
			progressDialog.dismiss();
		}
	}

	/**
	 * Creates a loading dialog only when none is showing, so repeated calls do not stack dialogs.
	 */
	private void showProgressDialog()
	{
		if(progressDialog != null && progressDialog.isShowing())
		{
			// Progress already showing, do nothing
		}
		else
		{
			progressDialog = LoadingDialog.show(WhoNewSimpleBlockActivity.this, true, NetConfig.loadingMode);
		}
	}

	/**
	 * Closes whichever dialogs are still open when the activity is destroyed.
	 */
	private void dismissDialogs()
	{
		try
		{
			if(currentDialog != null && currentDialog.isShowing())
			{
				currentDialog.dismiss();
			}
			if(progressDialog != null && progressDialog.isShowing())
			{
				progressDialog.dismiss();
			}
		}
		catch(Exception e)
		{
		}
	}

	/**
	 * Closes the helper, then the database handle, and sets both to null. The null helper makes
	 * saveSettings, saveBlockEntry and removeFromDatabase skip their writes from then on.
	 */
	private void closeResources()
	{
		if(whoDatabaseHelper != null)
		{
			whoDatabaseHelper.close();
			whoDatabaseHelper = null;
		}
		if(sqLiteDatabase != null)
		{
			sqLiteDatabase.close();
			sqLiteDatabase = null;
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		closeResources();
		dismissDialogs();
	}

	/**
	 * Deletes every block-list row on a worker thread. The loading dialog is shown in onPreExecute
	 * and dismissed in onPostExecute, both on the UI thread.
	 */
	class ClearBlockListTask extends AsyncTask<Void, Integer, Void>
	{
		/**
		 * Becomes true only when deleteAll returned without throwing.
		 */
		private boolean isCleared = false;

		@Override
		protected Void doInBackground(Void... params)
		{
			try
			{
				// Waits 300 ms on the worker thread before deleting. Because this is off the main
				// thread, the UI is not blocked.
				Thread.sleep(300);
				blockListTable.deleteAll();
				isCleared = true;
			}
			catch(Exception e)
			{
				DebugLog.logError("WHO_LOG", e);
			}
			return null;
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			try
			{
				showProgressDialog();
			}
			catch(Exception e)
			{
				DebugLog.logError("WHO_LOG", e);
			}
		}

		@Override
		protected void onPostExecute(final Void unused)
		{
			super.onPostExecute(unused);
			// The in-memory map is cleared only if the database delete succeeded. On failure the
			// list keeps showing the rows that are still stored, and the list is refreshed either
			// way.
			if(isCleared)
			{
				blockedNumberMap.clear();
			}
			reloadNumberList();
			AppUtils.showLongToast(WhoNewSimpleBlockActivity.this, res.getString(ResourceIds2.allClearedMessage));
			try
			{
				dismissProgressDialog();
			}
			catch(Exception e)
			{
			}
		}
	}

	/**
	 * Callers change the map first. This shows delete-all only when entries exist and makes the
	 * adapter redraw from the map.
	 */
	private void reloadNumberList()
	{
		if(blockedNumberMap.size() > 0)
		{
			deleteAllButton.setVisibility(View.VISIBLE);
		}
		else
		{
			deleteAllButton.setVisibility(View.GONE);
		}
		numberListAdapter.notifyDataSetChanged();
	}

	/**
	 * Turns a list position into a key by walking the map's keys in their reverse order. For
	 * example, with keys "300", "200" and "100", index 1 picks "200". The row is removed from the
	 * table by its number, then from the map, and the list is refreshed.
	 */
	public void deleteEntry(final int index)
	{
		String sortKey = (String) blockedNumberMap.keySet().toArray()[index];
		selectedEntry = (TextPair) blockedNumberMap.get(sortKey);
		removeFromDatabase(selectedEntry.first);
		blockedNumberMap.remove(sortKey);
		reloadNumberList();
		AppUtils.showLongToast(this, res.getString(ResourceIds2.numberDeletedMessage));
	}

	/**
	 * The key is the current time in milliseconds as a string, so in the reverse-ordered map the
	 * new entry sorts first. The adapter is rebuilt and reattached, the list is refreshed, and
	 * only then is the row inserted into the table.
	 */
	private void addNumber(String number)
	{
		TextPair newEntry = new TextPair(number, Long.toString(System.currentTimeMillis()));
		blockedNumberMap.put(newEntry.second, newEntry);
		numberListAdapter = new MapListAdapter(this, WhoNewSimpleBlockActivity.this, blockedNumberMap);
		numberListView.setAdapter(numberListAdapter);
		reloadNumberList();
		saveBlockEntry(newEntry);
		AppUtils.showLongToast(this, res.getString(ResourceIds2.numberAddedMessage));
	}

	/**
	 * Save settings to database
	 */
	private void saveSettings()
	{
		// Failures are logged here and not thrown, so the switch listeners carry on as if the save
		// succeeded.
		try
		{
			if(whoDatabaseHelper != null)
			{
				blockSettingDao.saveBlockSet(blockSetting);
			}
		}
		catch(Exception e)
		{
			DebugLog.logError("WHO_LOG", e);
		}
	}

	/**
	 * Save a single block list entry to database
	 * @param entry the entry to save
	 */
	private void saveBlockEntry(TextPair entry)
	{
		try
		{
			// addNumber has already put the entry in the map. If the insert fails, the entry stays
			// visible until the list is next loaded from the table.
			if(whoDatabaseHelper != null)
			{
				blockListTable.insert(entry);
			}
		}
		catch(Exception e)
		{
			DebugLog.logError("WHO_LOG", e);
		}
	}

	/**
	 * Remove a single block list entry from database
	 * @param contactNumber the number to remove
	 */
	private void removeFromDatabase(String contactNumber)
	{
		try
		{
			// Deletes by the stored number, not by the timestamp key that the map uses.
			if(whoDatabaseHelper != null)
			{
				blockListTable.delete(contactNumber);
			}
		}
		catch(Exception e)
		{
			DebugLog.logError("WHO_LOG", e);
		}
	}

	/**
	 * Validates the typed number in a fixed order and adds it only when every check passes. This
	 * listener cancels the dialog only on success.
	 */
	private DialogInterface.OnClickListener createAddNumberListener()
	{
		return new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				if(AppUtils.isDoubleClick())
				{
					return;
				}
				// currentDialog is the input dialog built by the add button, so its field holds
				// the typed text.
				inputNumberText = (EditText) currentDialog.findViewById(ResourceIds.inputField);
				String enteredNumber = AppUtils.trimToEmpty(inputNumberText.getText().toString());
				// The emptiness check and the length limits both use the trimmed text.
				int typedLength = enteredNumber.length();
				// With the limits 2 and 20: " 5 " trims to "5", whose length is 1, and gets the
				// minimum-length toast. A 21-digit entry gets the maximum-length toast. A valid
				// number is still refused once 30 entries exist.
				if(AppUtils.isEmpty(enteredNumber) || typedLength < minNumberLength)
				{
					AppUtils.showLongToast(WhoNewSimpleBlockActivity.this, String.valueOf(minNumberLength) + res.getString(ResourceIds2.minLengthSuffix));
				}
				else if(typedLength > maxNumberLength)
				{
					AppUtils.showLongToast(WhoNewSimpleBlockActivity.this, String.valueOf(maxNumberLength) + res.getString(ResourceIds2.maxLengthSuffix));
				}
				else if(blockedNumberMap.size() >= maxBlockLimit)
				{
					AppUtils.showLongToast(WhoNewSimpleBlockActivity.this, String.valueOf(maxBlockLimit) + res.getString(ResourceIds2.maxCountSuffix));
				}
				else
				{
					boolean numberExists = false;
					int idx = 0;
					// Linear scan comparing the trimmed text with each stored number. It is an
					// exact string match, so "010" and "10" count as different numbers.
					while(idx < blockedNumberMap.size())
					{
						String sortKey = (String) blockedNumberMap.keySet().toArray()[idx];
						selectedEntry = (TextPair) blockedNumberMap.get(sortKey);
						if(enteredNumber.equals(selectedEntry.first) == true)
						{
							numberExists = true;
							break;
						}
						idx++;
					}
					if(numberExists == true)
					{
						AppUtils.showLongToast(WhoNewSimpleBlockActivity.this, res.getString(ResourceIds2.duplicateNumberMessage));
					}
					else
					{
						addNumber(enteredNumber);
						dialog.cancel();
					}
				}
			}
		};
	}

	private DialogInterface.OnClickListener createClearConfirmListener()
	{
		return new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				if(AppUtils.isDoubleClick())
				{
					return;
				}
				// Starts the background clear, then closes the confirmation dialog. The task shows
				// its own loading dialog.
				new ClearBlockListTask().execute();
				dialog.cancel();
			}
		};
	}

	/**
	 * Deletes the row chosen in showItemOptions. The index was stored in selectedListIndex before
	 * the dialog opened.
	 */
	private DialogInterface.OnClickListener createDeleteConfirmListener()
	{
		return new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				try
				{
					dialog.dismiss();
					deleteEntry(selectedListIndex);
				}
				catch(Exception e)
				{
				}
			}
		};
	}

	/**
	 * Records the tapped position, replaces any open dialog, and asks for confirmation before
	 * deleting. Rapid repeat taps are dropped by the double-click check.
	 */
	private void showItemOptions(int index)
	{
		try
		{
			// Prevent rapid successive clicks
			if(AppUtils.isDoubleClick())
			{
				return;
			}
			selectedListIndex = index;
			if(currentDialog != null && currentDialog.isShowing())
			{
				currentDialog.dismiss();
			}
			MessageDialog.MessageBuilder deleteDialog = new MessageDialog.MessageBuilder(WhoNewSimpleBlockActivity.this, "", res.getString(ResourceIds2.deleteConfirmMessage), res.getString(ResourceIds2.confirmButtonText), res.getString(ResourceIds2.cancelButtonText), createDeleteConfirmListener());
			currentDialog = deleteDialog.buildMessage();
		}
		catch(Exception e)
		{
		}
	}
}
