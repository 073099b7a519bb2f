/*
 * Screen that lets the user switch an offline cache setting on or off and, while it is on,
 * download a cache list from a server into the local SQLite database. onCreate runs loadState,
 * which opens the database, reads the single settings row and the stored cache version, then
 * bindViews, which wires the switch and the download row to that state. Tapping the row asks for
 * confirmation; startCacheDownload then sends the request on a worker thread, whose result is
 * posted back through handler to handleCacheResponse on the main thread. A valid response is
 * written by CacheWriteTask, whose onPostExecute updates the shown date and marks the cache as
 * current. The database opened in loadState stays open until onDestroy closes it.
 */
package com.cyvelix.evine.who.activity.global.whoofflinecachedbactivity;

import topDivider.CacheRequest;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.view.WindowCompat;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

import app.db2.OfflineCacheDao;
import app.cache.WhoCacheClient;
import app.config.ServerConfig;
import app.core.CommonUtil;
import app.core.NetConfig;
import app.core.WindowInsetsHelper;
import app.dao.SettingDao;
import app.db.WhoDatabaseHelper;
import app.dialog.MessageDialog;
import app.model.AccountInfo;
import app.model.MemberRow;
import com.cyvelix.evine.who.evainlib.customdialog.ScreenLoadProgressDialog;
import model.CallRecordItem;
import PhoneCodeData.RegionInfo;
import app.res.ColorIds;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;
import app.util2.ActivityTransitions;
import app.util2.AppUtils;
import app.util2.DebugLog;

public class WhoOfflineCacheDBActivity extends Activity
{
	// Objects
	private LinearLayout backLayout          = null;
	private LinearLayout panelLayout    	 = null;
	private LinearLayout cacheToggleLayout   = null;
	private SwitchCompat cacheSwitch   	     = null;

	private Resources resources     		 = null;
	private Handler   handler               = null;

	// ON/OFF 
	private final String offState         = "0";
	private final String onState    	    = "1";
	private final String initialOffState  = "0";
	private final String initialOnState   = "1";
	private final int offMode             = 0;
	private final int onMode             = 1;

	// UI
	private TextView statusText    	    = null;
	private ImageView statusIcon   		= null;
	private TextView cacheDateText   	= null;

	// Original values
	private String cacheStatus          = offState;
	private String linkedStatus         = offState;
	private String formattedDate        = null;

	/**
	 * Compact date string of the stored cache version, read from the first stored row; it is
	 * compared with today's date and sent as the request version.
	 */
	private String cacheDate            = null;

	// Cache download
	private CacheFetchThread thread     = null;
	private CacheRequest cacheResponse  = null;

	// Database objects
	private FirebaseAnalytics analytics     = null;
	private WhoDatabaseHelper dbHelper      = null;
	private SQLiteDatabase db               = null;
	private OfflineCacheDao cacheDao   = null;

	private ArrayList cacheEntries     = null;
	private ArrayList cacheItems         = null;

	// Settings
	private SettingDao settingsDao   = null;
	private MemberRow    settings            = null;

	// Dialogs
	private Dialog alertDialog   = null;
	private Dialog confirmDialog  = null;
	private Dialog retryDialog      = null;
	private ScreenLoadProgressDialog progressDialog          = null;

	// Processing state
	private boolean cacheNotDownloaded   = true;
	private String countryCode            = "";
	/**
	 * Result kept from insertAll and the count the server declared; onPostExecute treats the write
	 * as complete only when the two are equal.
	 */
	private int savedCount                 = 0;
	private int expectedCount          = 0;
	/**
	 * Version from the latest response, held until the write succeeds and then copied into
	 * cacheDate.
	 */
	private String pendingDate             = null;

	// User
	private String phoneNumber = "";

	/**
	 * Initialize local storage/state.
	 */
	private void loadState()
	{
		// If opening the database fails, the method returns at once, so settings and the cache
		// version stay unset and cacheStatus keeps its off default.
		try
		{
			resources = super.getResources();
			handler = new Handler();

			// Open database connection
			dbHelper = new WhoDatabaseHelper(this, 0);
			db 			= dbHelper.getDatabase();

			phoneNumber = CommonUtil.getMyPhoneNumber(this);
		}
		catch (Exception ignore)
		{
			return;
		}

		// Load settings
		try
		{
			settingsDao = new SettingDao(db);
			ArrayList settingsList = settingsDao.selectSettingList();

			// Exactly one settings row is expected; with zero or several rows the table is cleared
			// and an empty MemberRow takes its place.
			if (settingsList.size() == 1)
				settings = (MemberRow) settingsList.get(0);
			else
			{
				settingsDao.deleteAll();
				settings = new MemberRow();
			}
		}
		catch (Exception ignore) {}

		try
		{
			if (settings != null)
			{
				// flag7 holds the cache on/off value and flag8 the linked value; an empty field
				// falls back to off.
				cacheStatus = AppUtils.isNotEmpty(settings.flag7) ? AppUtils.emptyIfNull(settings.flag7) : initialOffState;
				linkedStatus = AppUtils.isNotEmpty(settings.flag8) ? AppUtils.emptyIfNull(settings.flag8) : initialOffState;
			}
		}
		catch (Exception ignore) {}

		try
		{
			try
			{
				cacheDao = new OfflineCacheDao(db);
				cacheEntries = cacheDao.selectAll();

				if (cacheEntries != null && cacheEntries.size() > 0)
				{
					// The version of the whole cache is read from the first stored row only.
					cacheDate = AppUtils.emptyIfNull(((CallRecordItem) cacheEntries.get(0)).cacheVersion);
					formattedDate = formatDate(cacheDate);
				}
			}
			catch (Exception ignore) {}

			try
			{
				String currentDate = CommonUtil.getTodayCompact();

				// A stored version equal to today's compact date string counts as downloaded,
				// which makes the download row show the already-updated toast instead of asking to
				// download.
				if (AppUtils.isNotEmpty(cacheDate)
						&& AppUtils.isNotEmpty(currentDate)
						&& cacheDate.equals(currentDate))
					cacheNotDownloaded = false;
			}
			catch (Exception ignore) {}

			countryCode = CommonUtil.getCountryCode(this);
		}
		catch (Exception ignore) {}
	}

	/**
	 * Bind UI components and listeners.
	 */
	private void bindViews()
	{
		try
		{
			// Back button
			backLayout = (LinearLayout) findViewById(ResourceIds.backButton);
			backLayout.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View view)
				{
					finish();
				}
			});

			// Cache toggle row
			panelLayout = (LinearLayout) findViewById(ResourceIds.panelLayout);

			cacheToggleLayout = (LinearLayout) findViewById(ResourceIds.cacheToggleLayout);
			cacheToggleLayout.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View view)
				{
					// The row does nothing while the cache is off, and updateCacheViews also makes
					// it unclickable then. When on, a cache already current shows a toast instead;
					// taps rejected by isDoubleClick open no dialog.
					if (!cacheStatus.equals(offState))
					{
						if (!cacheNotDownloaded)
						{
							AppUtils.showToast(WhoOfflineCacheDBActivity.this,
									resources.getString(ResourceIds2.alreadyUpdatedMessage));
							return;
						}

						if (!AppUtils.isDoubleClick())
							showConfirmDialog();
					}
				}
			});

			cacheDateText = (TextView) findViewById(ResourceIds.cacheDateText);
			if (AppUtils.isNotEmpty(formattedDate))
				cacheDateText.setText(formattedDate);

			statusText = (TextView) findViewById(ResourceIds.statusText);
			cacheSwitch = (SwitchCompat) findViewById(ResourceIds.cacheSwitch);

			cacheSwitch.setOnCheckedChangeListener(new SwitchCompat.OnCheckedChangeListener()
			{
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
				{
					// Returns when the new checked state already matches cacheStatus, which is
					// what happens when setChecked below moves the switch to the loaded value, so
					// that initial sync neither writes the setting nor shows a toast.
					if (onState.equals(cacheStatus) == isChecked)
						return;

					if (isChecked)
					{
						// State, stored flag7 and views change together, and the whole settings
						// row is saved through insertSetting on each toggle.
						cacheStatus = onState;
						settings.flag7 = onState;
						updateCacheViews(cacheStatus);
						settingsDao.insertSetting(settings);

						AppUtils.showShortToast(WhoOfflineCacheDBActivity.this,
								resources.getString(ResourceIds2.cacheOnMessage));
					}
					else
					{
						cacheStatus = offState;
						settings.flag7 = offState;
						updateCacheViews(cacheStatus);
						settingsDao.insertSetting(settings);

						AppUtils.showShortToast(WhoOfflineCacheDBActivity.this,
								resources.getString(ResourceIds2.cacheOffMessage));
					}
				}
			});

			try
			{
				if (onState.equals(cacheStatus))
					cacheSwitch.setChecked(true);
				else
					cacheSwitch.setChecked(false);
			}
			catch (Exception ignore) {}

			statusIcon = (ImageView) findViewById(ResourceIds.statusIcon);
			// The icon background reflects whether a download is still needed, while
			// updateCacheViews sets its image from the on/off state.
			if (cacheNotDownloaded)
				statusIcon.setBackgroundResource(DrawableIds.cacheIconOn);
			else
				statusIcon.setBackgroundResource(DrawableIds.cacheIconOff);

			updateCacheViews(cacheStatus);
		}
		catch (Exception ignore) {}
	}

	/**
	 * Start server request to download cache.
	 */
	private void startCacheDownload()
	{
		try
		{
			CacheRequest request = new CacheRequest();
			request.msgId = "GetOfflineCacheDB";
			request.countryCode = countryCode;
			request.userTelNo = "000000000000000";
			request.cacheKey = "OFFLINE_CACHE_KEY_PLACEHOLDER";
			request.cacheVer = AppUtils.zeroIfEmpty(cacheDate);

			// Each email field is copied in its own try, so a null account leaves it unset without
			// stopping the request.
			AccountInfo myInfo = CommonUtil.getUserInfo(this);

			try { request.email = myInfo.email; } catch (Exception ignore) {}
			try { request.emailKey = myInfo.emailKey; } catch (Exception ignore) {}

			// The progress dialog is shown before the thread starts; handleCacheResponse and
			// CacheWriteTask dismiss it on their outcomes.
			showProgress();

			thread = new CacheFetchThread(request);
			thread.start();
		}
		catch (Exception ignore)
		{
			hideProgress();
		}
	}
	/**
	 * Runs the network request off the main thread. cacheResponse is written here and read on the
	 * main thread after the posted Runnable runs; the finally block posts even when the request
	 * throws, and if cacheResponse is null there, handleCacheResponse's catch shows the download
	 * error and hides progress.
	 */
	class CacheFetchThread extends Thread
	{
		private CacheRequest request = null;

		private CacheFetchThread(CacheRequest request)
		{
			this.request = request;
		}

		public void run()
		{
			WhoCacheClient client = new WhoCacheClient();

			try
			{
				RegionInfo config = ServerConfig.buildRegionInfo(countryCode);
				cacheResponse = client.requestCacheList(this.request, config);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				handler.post(new Runnable()
				{
					public void run()
					{
						try{ handleCacheResponse(); } catch (Exception ignore) {}
					}
				});
			}
		}
	}

	/**
	 * Handle server response for cache download.
	 */
	private void handleCacheResponse()
	{
		try
		{
			String errorMsg = "";
			Boolean isError;

			// Only resId ResOfflineCacheDB with resCode SG3001 continues to the write; EG3002 and
			// EG3003 show their own messages, and any other result shows the generic download
			// error.
			if ("ResOfflineCacheDB".equals(cacheResponse.resId)
					&& "SG3001".equals(cacheResponse.resCode))
			{
				isError = false;
			}
			else if ("ResOfflineCacheDB".equals(cacheResponse.resId)
					&& "EG3002".equals(cacheResponse.resCode))
			{
				isError = true;
				errorMsg = resources.getString(ResourceIds2.alreadyUpdatedMessage);
			}
			else if ("ResOfflineCacheDB".equals(cacheResponse.resId)
					&& "EG3003".equals(cacheResponse.resCode))
			{
				isError = true;
				errorMsg = resources.getString(ResourceIds2.cacheRequestErrorMessage);
			}
			else
			{
				isError = true;
				errorMsg = resources.getString(ResourceIds2.downloadErrorMessage);
			}

			if (isError)
			{
				AppUtils.showToast(this, errorMsg);
				hideProgress();
				return;
			}

			// Success: reflect icon
			statusIcon.setBackgroundResource(DrawableIds.cacheIconOff);

			cacheItems   = cacheResponse.cacheList;
			pendingDate   = AppUtils.emptyIfNull(cacheResponse.cacheVer);
			// cacheCount is parsed as an int, empty meaning 0, and a non-numeric value throws into
			// the catch below. The list is written only if it is non-empty, its size equals this
			// count and a version is present; for example cacheCount "120" with 119 items is
			// rejected.
			expectedCount = Integer.parseInt(AppUtils.zeroIfEmpty(cacheResponse.cacheCount));

			int actualCount = (cacheItems != null) ? cacheItems.size() : 0;

			if (cacheItems != null
					&& cacheItems.size() > 0
					&& expectedCount == actualCount
					&& AppUtils.isNotEmpty(pendingDate))
			{
				// Write in background
				new CacheWriteTask().execute();
			}
			else
			{
				AppUtils.showToast(this, resources.getString(ResourceIds2.downloadErrorMessage));
				hideProgress();
			}
		}
		catch (Exception ignore)
		{
			AppUtils.showToast(this, resources.getString(ResourceIds2.downloadErrorMessage));
			hideProgress();
		}
	}

	/**
	 * Background write of cache entries to local DB.
	 */
	class CacheWriteTask extends AsyncTask<Void, Integer, Void>
	{
		protected void onPreExecute()
		{
			super.onPreExecute();
		}

		protected Void doInBackground(Void... unused)
		{
			try
			{
				// Rechecks the list and version guards, then keeps insertAll's result in
				// savedCount for onPostExecute to compare with expectedCount.
				if ((cacheItems != null) && (cacheItems.size() > 0) && AppUtils.isNotEmpty(pendingDate))
					savedCount = cacheDao.insertAll(cacheItems, pendingDate);
			}
			catch (Exception e)
			{
				AppUtils.showToast(WhoOfflineCacheDBActivity.this, resources.getString(ResourceIds2.downloadErrorMessage));
				hideProgress();
			}

			return null;
		}

		protected void onPostExecute(Void unused)
		{
			super.onPostExecute(unused);

			// On a match the new version becomes cacheDate, the date label is refreshed and
			// cacheNotDownloaded is cleared, so further taps on this screen show the
			// already-updated toast.
			if (expectedCount == savedCount)
			{
				AppUtils.showToast(WhoOfflineCacheDBActivity.this, resources.getString(ResourceIds2.downloadCompleteMessage));

				cacheDate   = pendingDate;
				formattedDate = formatDate(cacheDate);

				if (AppUtils.isNotEmpty(formattedDate))
					cacheDateText.setText(formattedDate);

				cacheNotDownloaded = false;
				hideProgress();
			}
			else
			{
				AppUtils.showToast(WhoOfflineCacheDBActivity.this, resources.getString(ResourceIds2.downloadErrorMessage));
				hideProgress();
			}
		}
	}

	/**
	 * Show progress dialog while downloading/writing cache.
	 */
	private void showProgress()
	{
		try
		{
			progressDialog = ScreenLoadProgressDialog.show(this, false, NetConfig.progressStyle, resources.getString(ResourceIds2.loadingMessage));
		}
		catch (Exception ignore) {}
	}

	/**
	 * Does nothing when no dialog exists or it is already hidden, so repeated calls on error paths
	 * are harmless.
	 */
	private void hideProgress()
	{
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
	}

	/**
	 * YYYYMMDD => prefix + YYYY/MM/DD; empty for any other input.
	 */
	private String formatDate(String data)
	{
		try
		{
			// Anything not exactly eight characters yields an empty string, which callers skip
			// when setting the label. For "12345678" the result is the datePrefix string followed
			// by 1234/56/78.
			if (data == null || data == "" || data.length() != 8)
				return "";

			String year  = data.substring(0, 4);
			String month = data.substring(4, 6);
			String day   = data.substring(6, 8);

			data = resources.getString(ResourceIds2.datePrefix) + year + "/" + month + "/" + day;
		}
		catch (Exception ignore) {}

		return data;
	}

	/**
	 * The built dialog is kept in alertDialog so onDestroy can dismiss it; createRetryListener
	 * supplies the click handler, which starts the download and closes the dialog.
	 */
	private void showConfirmDialog()
	{
		alertDialog =
				new MessageDialog.MessageBuilder(
						this,
						"",
						resources.getString(ResourceIds2.downloadConfirmMessage),
						resources.getString(ResourceIds2.confirmButtonText),
						resources.getString(ResourceIds2.cancelButtonText),
						createRetryListener()).buildMessage();
	}

	/**
	 * Any click delivered to this listener starts the download, whatever the which value is.
	 */
	private DialogInterface.OnClickListener createRetryListener()
	{
		return new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				startCacheDownload();
				dialog.cancel();
			}
		};
	}

	/**
	 * Update cache icon & text colors according to state.
	 */
	private void updateCacheViews(String state)
	{
		try
		{
			// Only the exact off and on values change the views; any other stored value leaves
			// them as laid out. Off also makes the download row unclickable.
			if (state.equals(offState))
			{
				statusText.setTextColor(resources.getColor(ColorIds.colorOff));
				statusIcon.setImageResource(DrawableIds.cacheIconOff);
				cacheToggleLayout.setClickable(false);
			}
			else if (state.equals(onState))
			{
				statusText.setTextColor(resources.getColor(ColorIds.colorOn));
				statusIcon.setImageResource(DrawableIds.cacheIconOn);
				cacheToggleLayout.setClickable(true);
			}
		}
		catch (Exception ignore) {}
	}

	/**
	 * Close DB helper safely.
	 */
	private void closeDatabase()
	{
		try
		{
			// db is closed before its helper and dbHelper is then nulled, so a second call does
			// nothing.
			if (dbHelper != null)
			{
				if (db != null) db.close();
				dbHelper.close();
				dbHelper = null;
			}
		}
		catch (Exception e)
		{
			DebugLog.logError("WHO_LOG", e);
		}
	}

	/**
	 * Animate exit.
	 */
	public void finish()
	{
		// The exit transition is applied right after finishing, covering the back button and every
		// other finish call.
		super.finish();
		ActivityTransitions.slideInTransition(this);
	}

	/**
	 * Activity lifecycle.
	 */
	protected void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		setContentView(LayoutIds.offlineCacheActivity);

		// Analytics init
		try
		{
			analytics = FirebaseAnalytics.getInstance(this);
		}
		catch (Exception ignore) {}

		// From the VANILLA_ICE_CREAM API level on, the window draws edge to edge and the helper
		// applies window insets to the root, top and bottom views.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.VANILLA_ICE_CREAM)
		{
			WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
			WindowInsetsHelper.applyWindowInsets(findViewById(ResourceIds.insetRoot), findViewById(ResourceIds.insetTop), findViewById(ResourceIds.insetBottom));
		}

		// loadState must run before bindViews, which reads cacheStatus, formattedDate,
		// cacheNotDownloaded and settings while wiring the views.
		loadState();
		bindViews();
	}

	public void onStart()
	{
		super.onStart();
	}

	protected void onResume()
	{
		super.onResume();
	}

	protected void onPause()
	{
		super.onPause();
	}

	protected void onDestroy()
	{
		// Closes the database opened in loadState, then dismisses any dialogs still open.
		closeDatabase();

		try
		{
			if (retryDialog != null && retryDialog.isShowing()) retryDialog.dismiss();
			if (confirmDialog != null && confirmDialog.isShowing()) confirmDialog.dismiss();
			if (alertDialog != null) alertDialog.dismiss();
			if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
		}
		catch (Exception ignore) {}

		super.onDestroy();
	}

	public void onStop()
	{
		super.onStop();
	}
}
