/*
 * Shows a paged list of SMS log entries for the phone number passed in the intent, and lets the
 * user submit a new entry for that number. Pages are fetched by SmsListThread and submissions by
 * SmsRegistThread, both on background threads, and each posts its result back through the shared
 * handler so that list, layout and dialog changes happen on the main thread. Paging state is kept
 * in fields: loadedCount, totalCount and loading are shared by onScroll, loadList, updateListView
 * and the list thread. onCreate must run initResources before initViews, because loading the list
 * and constructing either thread read resources and handler.
 */
package com.cyvelix.evine.who.activity.whosmslogusermodifylogactivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import app.adapter.SmsLogAdapter;
import app.config.ServerConfig;
import app.core.CommonUtil;
import app.core.NetConfig;
import app.data.ApiResponse;
import app.data.InfoRequest;
import app.data.ReplyItem;
import app.dialog.DualInputDialog;
import app.dialog.MessageDialog;
import app.login.LoginResult;
import app.model.AccountInfo;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;
import app.util2.ActivityTransitions;
import app.util2.AppUtils;
import app.util2.DebugLog;
import app.util2.PhoneUtils;
import com.cyvelix.evine.who.evainlib.customdialog.ScreenLoadProgressDialog;
import app.xml.HttpInfoClient;
import app.xml.XmlResponseParser;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

/**
 * Acts as its own scroll listener to fetch further pages near the list end, and as its own item
 * listener to expand or collapse an entry's reason and reply.
 */
public class WhoSMSLogUserModifyLogActivity extends Activity implements AbsListView.OnScrollListener,
AdapterView.OnItemClickListener
{
	private ListView listView;
	private LinearLayout backButton, resultLayout, emptyLayout, retryLayout;
	private ScreenLoadProgressDialog progressDialog = null;
	private DualInputDialog modifyDialog = null;
	
	private Dialog alertDialog = null;
	private Handler handler = null;
	
	/**
	 * Backing list for the adapter and holds ReplyItem objects. Pages are appended at the end and
	 * a newly submitted entry is inserted at index 0.
	 */
	private ArrayList smsList = new ArrayList();
	private SmsLogAdapter adapter = null;
	private SmsListThread listThread = null;
	private SmsRegistThread registerThread = null;
	
	private String telNo = "";
	private String formattedTelNo = "";
	/**
	 * Taken from the intent. When it is "1", the modify dialog opens as soon as a page arrives
	 * while firstLoad is still set.
	 */
	private String regpopFlag = "0";
	private String spamText = "";
	
	/**
	 * Total row count reported by the server, written by the list thread and compared with
	 * smsList.size() in onScroll to decide whether more pages exist.
	 */
	private int totalCount = 0;
	private int pageSize = 10;
	private int pageNo = 0;
	
	/**
	 * Page requests use the form "start:size". This value asks for ten rows starting at row 1.
	 */
	private String pageSpec = "1:10";
	
	/**
	 * Set by loadList and cleared only by updateListView. It keeps onScroll from starting a second
	 * fetch while one is in flight.
	 */
	private boolean loading = false;
	/**
	 * Stays true until a non-empty page arrives, so an empty result keeps the next load on the
	 * first-load path.
	 */
	private boolean firstLoad = true;
	/**
	 * List size when the adapter was last notified. Later pages only refresh the adapter if the
	 * list has grown past it.
	 */
	private int lastListSize = 0;
	/**
	 * Number of server rows taken so far across all pages. It is capped at maxCount and is not
	 * raised by addSmsEntry.
	 */
	private int loadedCount = 0;
	private int maxCount = 200;
	
	private FirebaseAnalytics firebaseAnalytics;
	private Resources resources = null;
	private String countryCode = "";


    private void updateListView()
    {
        // Only the first non-empty result swaps the empty layout for the result layout and
        // invalidates the adapter. Later pages just report a data change.
        if(this.firstLoad)
        {
            if(this.smsList != null && this.smsList.size() > 0)
            {
                this.lastListSize = this.smsList.size();
                this.emptyLayout.setVisibility(View.GONE);
                this.resultLayout.setVisibility(View.VISIBLE);
                this.retryLayout.setVisibility(View.GONE);
                this.adapter.notifyDataSetInvalidated();
                this.firstLoad = false;
            }
            else
            {
                this.emptyLayout.setVisibility(View.VISIBLE);
                this.resultLayout.setVisibility(View.GONE);
                this.retryLayout.setVisibility(View.GONE);
            }

            // This sits inside the first-load branch, so with the flag set the dialog reappears
            // after every load that still comes back empty.
            if(AppUtils.isNotEmpty(this.regpopFlag) && this.regpopFlag.equals("1"))
            {
                this.showModifyDialog();
            }
        }
        else
        {
            // A retried later page brings the list back from behind the retry layout.
            if(this.smsList != null && this.smsList.size() > 0)
            {
                this.resultLayout.setVisibility(View.VISIBLE);
            }
            // Example: if lastListSize is 10 and a page of 10 arrives, the size 20 is greater than
            // 10, so lastListSize becomes 20 and the adapter is notified.
            if(this.smsList != null && this.smsList.size() > 0 && this.smsList.size() > this.lastListSize)
            {
                this.lastListSize = this.smsList.size();
                this.adapter.notifyDataSetChanged();
            }
        }

        // Cleared after either branch so that the next scroll to the end can request another page.
        this.loading = false;
    }

    /**
     * Used for the missing-number alert. Pressing its button closes the dialog and leaves the
     * activity, since there is nothing to load.
     */
    private DialogInterface.OnClickListener createCancelListener()
    {
        return new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialogInterface, int i)
            {
                dialogInterface.cancel();
                finish();
            }
        };
    }

    /**
     * Handles the modify dialog's confirm button. It reads both input fields, checks the number
     * and the login state, and starts SmsRegistThread when all checks pass.
     */
    private DialogInterface.OnClickListener createModifyClickListener()
    {
        return new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialogInterface, int i)
            {
                if(AppUtils.isDoubleClick()) return;
                if(!CommonUtil.checkConnectionAndNotify(WhoSMSLogUserModifyLogActivity.this)) return;

                String phoneNumber = ((EditText) WhoSMSLogUserModifyLogActivity.this.modifyDialog.findViewById(ResourceIds.inputText)).getText().toString();
                String displayText = ((EditText) WhoSMSLogUserModifyLogActivity.this.modifyDialog.findViewById(ResourceIds.secondInputText)).getText().toString();
                LoginResult loginResult;
                AccountInfo accountInfo;
                String resultCode;
                String userCode = null;
                String userKey = null;

                // The number is validated before the login check runs, and a status of "0" stops
                // the flow without a message.
                if (CommonUtil.validatePhoneNumber(WhoSMSLogUserModifyLogActivity.this, phoneNumber, 2)
                    && (loginResult = CommonUtil.checkLoginInfo(WhoSMSLogUserModifyLogActivity.this)) != null
                    && !loginResult.status.equals("0"))
                {
                    resultCode = loginResult.status;
                    accountInfo = loginResult.accountInfo;

                    // Status "1" goes ahead with null user code and key. Any other non-zero status
                    // needs both an email and an email key, which are sent as the user code and
                    // key.
                    if(AppUtils.isNotEmpty(resultCode) && !"0".equals(resultCode) && !"1".equals(resultCode))
                    {
                        if(AppUtils.isNotEmpty(accountInfo.email) && AppUtils.isNotEmpty(accountInfo.emailKey))
                        {
                            userCode = accountInfo.email;
                            userKey = accountInfo.emailKey;
                        }
                        else
                        {
                            AppUtils.showLongToast(WhoSMSLogUserModifyLogActivity.this, WhoSMSLogUserModifyLogActivity.this.resources.getString(ResourceIds2.userInfoMissing));
                            return;
                        }
                    }

                    String spamSafe = AppUtils.trimToEmpty(phoneNumber);
                    String spamTextSafe = AppUtils.trimToEmpty(WhoSMSLogUserModifyLogActivity.this.spamText);

                    // Both values are trimmed before they are compared, so an entry that matches
                    // the spam text apart from surrounding spaces is still refused with a toast.
                    if(spamSafe.equals(spamTextSafe))
                    {
                        AppUtils.showLongToast(WhoSMSLogUserModifyLogActivity.this, WhoSMSLogUserModifyLogActivity.this.resources.getString(ResourceIds2.sameAsSpamText));
                    }
                    else
                    {
                        // The search number is the activity's telNo, and the typed number and the
                        // text are sent as the entry's number and body.
                        WhoSMSLogUserModifyLogActivity.this.registerThread = new SmsRegistThread(WhoSMSLogUserModifyLogActivity.this.telNo, phoneNumber, displayText, userCode, userKey);
                        WhoSMSLogUserModifyLogActivity.this.registerThread.start();
                    }
                }
            }
        };
    }

    /**
     * The retry dialog is dismissed after 500 ms, and the list then reloads from the next row not
     * yet loaded, which is "1:10" when nothing has loaded.
     */
    private void reloadWithDelay()
    {
        // The retry layout is hidden at once so it cannot be tapped again while the delayed reload
        // is pending.
        this.retryLayout.setVisibility(View.GONE);

        try
        {
            this.progressDialog = ScreenLoadProgressDialog.show(this, false, NetConfig.timeout);
        }
        catch(Exception e)
        {
            DebugLog.logError("WHO_LOG", e);
        }

        // Created on the main thread, this Handler runs the runnable there. loadList then opens
        // its own progress dialog after this one is dismissed.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    if(WhoSMSLogUserModifyLogActivity.this.progressDialog != null && WhoSMSLogUserModifyLogActivity.this.progressDialog.isShowing())
                    {
                        WhoSMSLogUserModifyLogActivity.this.progressDialog.dismiss();
                    }
                }
                catch(Exception ignored)
                {
                }

                // Example: after 20 rows have loaded, this requests "21:10". Rows added locally by
                // addSmsEntry are not counted.
                WhoSMSLogUserModifyLogActivity.this.loadList(Integer.toString(WhoSMSLogUserModifyLogActivity.this.loadedCount + 1) + ":" + Integer.toString(WhoSMSLogUserModifyLogActivity.this.pageSize));
            }
        }, 500L);
    }

    /**
     * Shown when there is no connection or a page fails. Tapping it leads to reloadWithDelay.
     */
    private void showRetryLayout()
    {
        this.resultLayout.setVisibility(View.GONE);
        this.emptyLayout.setVisibility(View.GONE);
        this.retryLayout.setVisibility(View.VISIBLE);
    }

    private void showModifyDialog()
    {
        // The dialog is stored in a field so that the confirm listener can read its inputs and
        // addSmsEntry and onDestroy can dismiss it.
        this.modifyDialog = new DualInputDialog.Builder(this, this.resources.getString(ResourceIds2.modifyDialogTitle), true, this.resources.getString(ResourceIds2.modifyDialogConfirm), createModifyClickListener()).create();
    }

    /**
     * Binds the views and their click handlers, starts the first page load, and only then attaches
     * the adapter.
     */
    private void initViews()
    {
        this.backButton = (LinearLayout)findViewById(ResourceIds.backButton);
        this.backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                WhoSMSLogUserModifyLogActivity.this.finish();
            }
        });

        this.resultLayout = (LinearLayout)findViewById(ResourceIds.resultLayout);
        this.emptyLayout = (LinearLayout)findViewById(ResourceIds.emptyLayout);
        this.retryLayout = (LinearLayout)findViewById(ResourceIds.retryLayout);
        this.retryLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if(AppUtils.isDoubleClick()) return;

                WhoSMSLogUserModifyLogActivity.this.reloadWithDelay();
            }
        });

        this.listView = (ListView)findViewById(ResourceIds.smsListView);

        // This button checks the same login rules as the confirm listener before it opens the
        // modify dialog, so a user without the needed account data gets a toast instead.
        LinearLayout registerButton = (LinearLayout)findViewById(ResourceIds.registerButton);
        registerButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if(AppUtils.isDoubleClick()) return;

                LoginResult loginResult = CommonUtil.checkLoginInfo(WhoSMSLogUserModifyLogActivity.this);

                if(loginResult != null && !loginResult.status.equals("0"))
                {
                    String resultCode = loginResult.status;
                    AccountInfo accountInfo = loginResult.accountInfo;

                    if(AppUtils.isNotEmpty(resultCode) && !"0".equals(resultCode))
                    {
                        if("1".equals(resultCode) || (AppUtils.isNotEmpty(accountInfo.email) && AppUtils.isNotEmpty(accountInfo.emailKey)))
                        {
                            WhoSMSLogUserModifyLogActivity.this.showModifyDialog();
                        }
                        else
                        {
                            AppUtils.showLongToast(WhoSMSLogUserModifyLogActivity.this, WhoSMSLogUserModifyLogActivity.this.resources.getString(ResourceIds2.userInfoMissing));
                        }
                    }
                }
            }
        });

        // The list thread delivers its result by posting to the main thread, and onCreate is
        // already running on that thread. The post therefore cannot run before the adapter is
        // attached below.
        this.loadList(this.pageSpec);

        this.adapter = new SmsLogAdapter(this, LayoutIds.smsLogListItem, this.smsList);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnScrollListener(this);
        this.listView.setOnItemClickListener(this);
    }

    /**
     * Takes a page spec of the form "start:size". With no connection it shows the retry layout,
     * with no search number it shows an alert that closes the activity, and otherwise it starts a
     * fetch.
     */
    private void loadList(String pageSpec)
    {
        if(!CommonUtil.checkConnectionAndNotify(this))
        {
            this.showRetryLayout();
        }
        else if(AppUtils.isNotEmpty(this.telNo))
        {
            // Set before the thread starts so that scroll events arriving during the request do
            // not begin another fetch.
            this.loading = true;
            this.listThread = new SmsListThread(this.telNo, pageSpec);
            // The thread's result is posted back to the main thread, so the progress dialog
            // assigned below already exists when the result handler tries to dismiss it.
            this.listThread.start();

            try
            {
                this.progressDialog = ScreenLoadProgressDialog.show(this, false, NetConfig.timeout);
                AppUtils.showLongToast(this, this.resources.getString(ResourceIds2.loadingMessage));
            }
            catch(Exception e)
            {
                DebugLog.logError("WHO_LOG", e);
            }
        }
        else
        {
            this.alertDialog = (new MessageDialog.MessageBuilder(this, this.resources.getString(ResourceIds2.noTelNoTitle), this.resources.getString(ResourceIds2.noTelNoMessage), this.resources.getString(ResourceIds2.noTelNoConfirm), createCancelListener())).buildTitled();
        }
    }

    /**
     * Must run before initViews: loadList, both thread field initialisers and every posted result
     * read resources or handler.
     */
    private void initResources()
    {
        this.resources = getResources();
        this.handler = new Handler();
        this.countryCode = CommonUtil.getCountryCode(this);
    }
    	
    
    /**
     * Called on the main thread after a successful submission. It closes the modify dialog and
     * puts a local copy of the new entry at the top of the list without reloading from the server.
     */
    public void addSmsEntry(String imsi, String phoneNumber, String message, String userCode)
    {
        // Dismiss existing modify dialog
        try {
            if (this.modifyDialog != null && this.modifyDialog.isShowing()) {
                this.modifyDialog.dismiss();
            }
        } catch (Exception e) {
            // Ignore
        }

        // Build new SMS item
        ReplyItem newEntry = new ReplyItem();
        newEntry.seq = "0";
        newEntry.modifyText = phoneNumber;
        newEntry.reason = message;

        // Use the user code when the IMSI is only the placeholder
        String maskedValue;
        // SmsRegistThread always passes this same constant as its imsi, so a submitted entry is
        // labelled with the masked user code. For status "1" users that code is null.
        if (AppUtils.isNotEmpty(imsi) && "000000000000000".equals(imsi)) {
            maskedValue = userCode;
        } else {
            maskedValue = imsi;
        }
        newEntry.regUser = CommonUtil.maskPhoneOrEmail(this, maskedValue);

        // Set relative time
        String currentTime = CommonUtil.getCurrentDateTimeString();
        // The current time is turned into relative text the same way server dates are in the list
        // thread.
        newEntry.regDate = AppUtils.isNotEmpty(currentTime) ? CommonUtil.getRelativeTimeText(this, currentTime) : "";

        newEntry.replyText = "0'";
        newEntry.replyFlag = "0";
        newEntry.regFlag = "NONE";

        // Add to top of list
        this.smsList.add(0, newEntry);

        // Show result layout
        try {
            this.resultLayout.setVisibility(View.VISIBLE);
            this.emptyLayout.setVisibility(View.GONE);
            this.retryLayout.setVisibility(View.GONE);
        } catch (Exception e) {
            // If the layouts cannot be switched, an error dialog is shown, but the entry stays in
            // the list.
            this.alertDialog = CommonUtil.showSimpleDialog(this,
                this.resources.getString(ResourceIds2.addEntryErrorTitle),
                this.resources.getString(ResourceIds2.addEntryErrorMessage));
        }

        // Update adapter on main thread
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    WhoSMSLogUserModifyLogActivity.this.adapter.notifyDataSetInvalidated();
                } catch (Exception e) {
                    // Ignore
                }
            }
        });
    }

	/**
	 * Plays the slide transition after finishing, for both the back button and the cancel of the
	 * missing-number alert.
	 */
	@Override
	public void finish()
	{
		super.finish();
		ActivityTransitions.slideInTransition(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(app.res.LayoutIds.activitySmsLogUserModifyLog);
		try
		{
			firebaseAnalytics= FirebaseAnalytics.getInstance(this);
		}
		catch(Exception ex)
		{}
		
		try
		{
			// A missing or failing extra leaves telNo empty, and loadList then shows the
			// missing-number alert instead of fetching.
			telNo = getIntent().getStringExtra("SEARCH_TELNO");
			if(AppUtils.isNotEmpty(telNo))
			{
				String phoneRegionName = CommonUtil.getPhoneRegionName(this, telNo);
				formattedTelNo = CommonUtil.removeParentheses(phoneRegionName);
			}
			else
			{
				formattedTelNo = "";
			}
			spamText = getIntent().getStringExtra("SPAM_TXT");
			regpopFlag = getIntent().getStringExtra("LOAD_REGPOP_FLG");
			
		}
		catch(Exception ex)
		{
			telNo = "";
		}
		
		// Resources and handler must exist before initViews starts the first load.
		initResources();
		initViews();
	}
	

	@Override
	protected void onDestroy()
	{		
		super.onDestroy();
		
		// All dismissals share one try block, so an exception while dismissing one dialog skips
		// the ones after it.
		try
		{
			if(progressDialog != null && progressDialog.isShowing())
			{
				progressDialog.dismiss();
			}
			
			if(alertDialog != null && alertDialog.isShowing())
			{
				alertDialog.dismiss();
			}
			
			if(modifyDialog != null && modifyDialog.isShowing())
			{
				modifyDialog.dismiss();
			}			
		}
		catch(Exception ex)
		{}
	}
	
	/**
	 * Toggles whether the tapped entry's reason and reply are expanded, using "0" for collapsed
	 * and "1" for expanded, and redraws the list.
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id)
	{
		String bodyText = ((ReplyItem)smsList.get(position)).reason;
		String selectedVal = ((ReplyItem)smsList.get(position)).reasonViewFlag;
		
		// The reason toggles only when there is real text. Empty text or "NONE" always forces it
		// collapsed. A null flag is not "0", so the first tap on such an item sets "0".
		if(AppUtils.isNotEmpty(bodyText) && !"NONE".equals(bodyText))
		{
			if("0".equals(selectedVal))
			{
				((ReplyItem)smsList.get(position)).reasonViewFlag = "1";
				adapter.notifyDataSetInvalidated();
			}
			else
			{
				((ReplyItem)smsList.get(position)).reasonViewFlag = "0";
				adapter.notifyDataSetInvalidated();
			}
		}
		else
		{
			((ReplyItem)smsList.get(position)).reasonViewFlag = "0";
			adapter.notifyDataSetInvalidated();
		}
		
		// Only entries with replyFlag "1" can expand a reply. A null or "0" view flag becomes "1",
		// and any other value becomes "0".
		if(((ReplyItem)smsList.get(position)).replyFlag != null && "1".equals(((ReplyItem)smsList.get(position)).replyFlag))
		{
			if(((ReplyItem)smsList.get(position)).replyViewFlag != null && !"0".equals(((ReplyItem)smsList.get(position)).replyViewFlag))
			{
				((ReplyItem)smsList.get(position)).replyViewFlag = "0";
				adapter.notifyDataSetInvalidated();				
			}
			else
			{
				((ReplyItem)smsList.get(position)).replyViewFlag = "1";
				adapter.notifyDataSetInvalidated();
			}
		}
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
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		try
		{
			int max = totalCount;
			int curr = smsList.size();
			// The condition holds once the last row is in view. Example: with 10 rows and 6
			// visible, a first visible position of 4 meets 4 >= 10 - 6.
			if (firstVisibleItem >= (totalItemCount - visibleItemCount) && totalItemCount != 0)
			{
				if (!loading)
				{
					if (totalCount > smsList.size()&& listView != null)
					{
						// The next start row is taken from the list size. Example: with 10 rows
						// shown and totalCount 35, this requests "11:10".
						int currentPage = smsList.size() + 1;
						// A page is requested only while loadedCount is below maxCount, so
						// fetching stops once 200 rows have come from the server.
						if (listView != null && max > curr && loadedCount < maxCount)
						{
							loadList(Integer.toString(currentPage) + ":" + Integer.toString(pageSize));
							try
							{
								Thread.sleep(500);
							}
							catch (InterruptedException e)
							{}
						}
					}
				}
			}
		}
		catch(Exception ex)
		{}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{}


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
	 * Fetches one page of entries and posts either the new items or an error to the main thread.
	 */
	class SmsListThread extends Thread
	{
		private String deviceId = null;
		private String imsi = null;
		private String telNo = null;
		private String searchTelNo = null;
		
		private ApiResponse response = null;
		private String tableName = "";
		private String xmlData = "";
		/**
		 * Default error text, used when the server returns a code the checks below do not map.
		 */
		private String errorDesc = WhoSMSLogUserModifyLogActivity.this.resources.getString(ResourceIds2.listErrorDefault);
		
		/**
		 * The activity passes its search number first and the page spec second, so the field telNo
		 * holds the page spec and sends it as the request's telNo.
		 */
		public SmsListThread(String searchTelNo, String telNo)
		{
			this.searchTelNo = searchTelNo;
			this.telNo = telNo;
		}
		
		@Override
		public void run()
		{
			boolean shouldHandleError = false;

            this.deviceId = PhoneUtils.getDeviceIdMd5(WhoSMSLogUserModifyLogActivity.this);
            // The same constant is used as imsi by both threads, and addSmsEntry checks for it.
            this.imsi = "000000000000000";

            HttpInfoClient httpClient = new HttpInfoClient();
            XmlResponseParser xmlParser = new XmlResponseParser();
            this.tableName = "sms_get_smsinfo_list";
            // Items are collected in a local list and added to smsList only in the posted
            // runnable, so the adapter's list is changed on the main thread.
            final ArrayList newItems = new ArrayList();

            // The outer try/finally makes every return and every exception end in one of the two
            // posted handlers, based on shouldHandleError.
            try {
                try {
                    if (AppUtils.isEmpty(this.deviceId) || AppUtils.isEmpty(this.imsi)
                        || AppUtils.isEmpty(this.searchTelNo) || AppUtils.isEmpty(this.telNo)) {
                        this.errorDesc = WhoSMSLogUserModifyLogActivity.this.resources.getString(ResourceIds2.listErrorInvalid);
                        shouldHandleError = true;
                        // This return still runs the finally block, which shows the
                        // invalid-request message and the retry layout.
                        return;
                    }

                    InfoRequest infoRequest = new InfoRequest();
                    infoRequest.tableName = this.tableName;
                    infoRequest.deviceId = this.deviceId;
                    infoRequest.imsi = this.imsi;
                    infoRequest.searchTelNo = this.searchTelNo;
                    infoRequest.telNo = this.telNo;

                    this.xmlData = httpClient.queryInfo(infoRequest,
                        ServerConfig.buildRegionInfoForNumber(WhoSMSLogUserModifyLogActivity.this.countryCode, this.searchTelNo));

                    this.response = xmlParser.parseResponse(this.xmlData);

                    // Only "SS0021" means success. "ES0021" and "ES9001" get their own messages,
                    // and any other code keeps the default.
                    if (!this.response.resultCode.equals("SS0021")) {
                        shouldHandleError = true;
                        if (this.response.resultCode.equals("ES0021")) {
                            this.errorDesc = WhoSMSLogUserModifyLogActivity.this.resources.getString(ResourceIds2.listErrorFailed);
                        } else if (this.response.resultCode.equals("ES9001")) {
                            this.errorDesc = WhoSMSLogUserModifyLogActivity.this.resources.getString(ResourceIds2.listErrorServer);
                        }
                        return;
                    }

                    // A total count that cannot be parsed throws, and the catch below turns that
                    // into the error path.
                    WhoSMSLogUserModifyLogActivity.this.totalCount = Integer.parseInt(this.response.totalCount);

                    ArrayList items = this.response.items;
                    if (items.size() <= 0) {
                        // An empty page returns with shouldHandleError still false, so the success
                        // handler runs with no items. On a first load that shows the empty layout.
                        return;
                    }

                    for (int i = 0; i < items.size(); i++) {
                        // The loop stops once the activity-wide row count reaches maxCount, which
                        // can leave part of a page unused.
                        if (WhoSMSLogUserModifyLogActivity.this.loadedCount == WhoSMSLogUserModifyLogActivity.this.maxCount) {
                            break;
                        }

                        ReplyItem item = new ReplyItem();
                        // A failing item is skipped, the rest are still added
                        try {
                            // The sequence restarts at 1 on every page, because it comes from the
                            // index within this response.
                            item.seq = Integer.toString(i + 1);
                            item.modifyText = ((ReplyItem) items.get(i)).modifyText;
                            item.reason = ((ReplyItem) items.get(i)).reason;

                            String phoneValue = ((ReplyItem) items.get(i)).regUser;
                            String formattedPhone = "";
                            if (AppUtils.isNotEmpty(phoneValue)) {
                                formattedPhone = CommonUtil.formatPhoneOrEmail(WhoSMSLogUserModifyLogActivity.this, phoneValue);
                            }
                            item.regUser = formattedPhone;

                            String rawRelativeTime = ((ReplyItem) items.get(i)).regDate;
                            String dateText = "";
                            if (AppUtils.isNotEmpty(rawRelativeTime)) {
                                dateText = CommonUtil.getRelativeTimeText(WhoSMSLogUserModifyLogActivity.this, rawRelativeTime);
                            }
                            item.regDate = dateText;
                            item.replyText = ((ReplyItem) items.get(i)).replyText;
                            item.replyFlag = ((ReplyItem) items.get(i)).replyFlag;
                            item.regFlag = ((ReplyItem) items.get(i)).regFlag;

                            newItems.add(item);
                            // The count is raised only after the item is added, so a skipped item
                            // does not count toward maxCount.
                            WhoSMSLogUserModifyLogActivity.this.loadedCount++;
                        } catch (Exception ignored) {
                        }
                    }

                    shouldHandleError = false;
                } catch (Exception ex) {
                    shouldHandleError = true;
                    DebugLog.logError("WHO_LOG", ex);
                }
            } finally {
                if (!shouldHandleError) {
                    WhoSMSLogUserModifyLogActivity.this.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (WhoSMSLogUserModifyLogActivity.this.progressDialog != null
                                    && WhoSMSLogUserModifyLogActivity.this.progressDialog.isShowing()) {
                                    WhoSMSLogUserModifyLogActivity.this.progressDialog.dismiss();
                                }
                                if (WhoSMSLogUserModifyLogActivity.this.totalCount > WhoSMSLogUserModifyLogActivity.this.maxCount) {
                                    int cappedCount = WhoSMSLogUserModifyLogActivity.this.maxCount;
                                    Integer.toString(cappedCount);
                                } else {
                                    int actualCount = WhoSMSLogUserModifyLogActivity.this.totalCount;
                                    Integer.toString(actualCount);
                                }
                                // New items are appended before updateListView runs, which
                                // compares the new size with lastListSize.
                                WhoSMSLogUserModifyLogActivity.this.smsList.addAll(newItems);
                                WhoSMSLogUserModifyLogActivity.this.updateListView();
                            } catch (Exception ignored) {
                            }
                        }
                    });
                } else {
                    // In the error path updateListView is not called, so loading stays set.
                    DebugLog.logWithLevel("WHO_LOG", "Android:Http Connection Error...", Log.DEBUG);
                    WhoSMSLogUserModifyLogActivity.this.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (WhoSMSLogUserModifyLogActivity.this.progressDialog != null
                                    && WhoSMSLogUserModifyLogActivity.this.progressDialog.isShowing()) {
                                    WhoSMSLogUserModifyLogActivity.this.progressDialog.dismiss();
                                }
                            } catch (Exception ignored) {
                            }
                            // The list error dialog puts a fixed prefix before the specific
                            // description and then shows the retry layout.
                            WhoSMSLogUserModifyLogActivity.this.alertDialog = CommonUtil.showSimpleDialog(
                                WhoSMSLogUserModifyLogActivity.this,
                                WhoSMSLogUserModifyLogActivity.this.resources.getString(ResourceIds2.listErrorTitle),
                                WhoSMSLogUserModifyLogActivity.this.resources.getString(ResourceIds2.listErrorPrefix) + SmsListThread.this.errorDesc
                            );
                            WhoSMSLogUserModifyLogActivity.this.showRetryLayout();
                        }
                    });
                }
            }
		}
	}

	/**
	 * Sends one new entry for the searched number and, on success, adds it to the top of the list
	 * through addSmsEntry.
	 */
	class SmsRegistThread extends Thread
	{
		private String deviceId = null;
		private String imsi = null;
		private String searchTelNo = null;
		private String smsTelNo = "";
		private String smsBody = "";
		/**
		 * Always sent as "0". No code in this class changes it.
		 */
		private String resultFlag = "0";
		private String userCode;
		private String userKey;
		private String responseCode = null;
		private String xmlData = "";
		private String tableName = "";
		/**
		 * Default error text, kept when the response code is neither of the two mapped failure
		 * codes.
		 */
		private String errorDesc = WhoSMSLogUserModifyLogActivity.this.resources.getString(ResourceIds2.registErrorDefault);
		
		public SmsRegistThread(String searchTelNo, String smsTelNo, String smsBody, String userCode, String userKey)
		{
			this.searchTelNo = searchTelNo;
			this.smsTelNo = smsTelNo;
			this.smsBody = smsBody;			
			this.userCode = userCode;
			this.userKey = userKey;
		}
		
		@Override
		public void run()
		{
			boolean shouldHandleError = false;

            this.deviceId = PhoneUtils.getDeviceIdMd5(WhoSMSLogUserModifyLogActivity.this);
            this.imsi = "000000000000000";

            HttpInfoClient httpClient = new HttpInfoClient();
            XmlResponseParser xmlParser = new XmlResponseParser();
            this.tableName = "sms_regist_smsinfo";

            try {
                try {
                    // Only the device ID and the search number are required here. The entry
                    // number, body, user code and key may be empty or null.
                    if (AppUtils.isEmpty(this.deviceId) || AppUtils.isEmpty(this.imsi)
                        || AppUtils.isEmpty(this.searchTelNo)) {
                        this.errorDesc = WhoSMSLogUserModifyLogActivity.this.resources.getString(ResourceIds2.registErrorInvalid);
                        shouldHandleError = true;
                        return;
                    }

                    InfoRequest infoRequest = new InfoRequest();
                    infoRequest.tableName = this.tableName;
                    infoRequest.deviceId = this.deviceId;
                    infoRequest.imsi = this.imsi;
                    infoRequest.searchTelNo = this.searchTelNo;
                    infoRequest.smsTelNo = this.smsTelNo;
                    infoRequest.smsBody = this.smsBody;
                    infoRequest.resultFlag = this.resultFlag;
                    infoRequest.userCode = this.userCode;
                    infoRequest.userKey = this.userKey;

                    this.xmlData = httpClient.modifyInfo(infoRequest,
                        ServerConfig.buildRegionInfoForNumber(WhoSMSLogUserModifyLogActivity.this.countryCode, this.searchTelNo));

                    // Only the result code is parsed from this response, unlike the list request,
                    // which parses a whole response object.
                    this.responseCode = xmlParser.parseCode(this.xmlData);

                    // "SS0031" is the only success code. The return still runs the finally block,
                    // which posts the success handler.
                    if (this.responseCode.equals("SS0031")) {
                        shouldHandleError = false;
                        return;
                    }

                    shouldHandleError = true;
                    // "ES0031" and "ES9002" get their own messages, and other codes keep the
                    // default.
                    if (this.responseCode.equals("ES0031")) {
                        this.errorDesc = WhoSMSLogUserModifyLogActivity.this.resources.getString(ResourceIds2.registErrorFailed);
                    } else if (this.responseCode.equals("ES9002")) {
                        this.errorDesc = WhoSMSLogUserModifyLogActivity.this.resources.getString(ResourceIds2.registErrorServer);
                    }
                    return;
                } catch (Exception ex) {
                    shouldHandleError = true;
                    DebugLog.logError("WHO_LOG", ex);
                }
            } finally {
                if (shouldHandleError) {
                    DebugLog.logWithLevel("WHO_LOG", "Android:Http Connection Error...", Log.DEBUG);
                    WhoSMSLogUserModifyLogActivity.this.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (WhoSMSLogUserModifyLogActivity.this.progressDialog != null
                                    && WhoSMSLogUserModifyLogActivity.this.progressDialog.isShowing()) {
                                    WhoSMSLogUserModifyLogActivity.this.progressDialog.dismiss();
                                }
                            } catch (Exception ignored) {
                            }
                            // Unlike the list error, this dialog shows the description with no
                            // prefix and does not touch the layouts, so the list stays as it was.
                            WhoSMSLogUserModifyLogActivity.this.alertDialog = CommonUtil.showSimpleDialog(
                                WhoSMSLogUserModifyLogActivity.this,
                                WhoSMSLogUserModifyLogActivity.this.resources.getString(ResourceIds2.registErrorTitle),
                                SmsRegistThread.this.errorDesc
                            );
                        }
                    });
                } else {
                    WhoSMSLogUserModifyLogActivity.this.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (WhoSMSLogUserModifyLogActivity.this.progressDialog != null
                                    && WhoSMSLogUserModifyLogActivity.this.progressDialog.isShowing()) {
                                    WhoSMSLogUserModifyLogActivity.this.progressDialog.dismiss();
                                }
                                AppUtils.showLongToast(WhoSMSLogUserModifyLogActivity.this,
                                    WhoSMSLogUserModifyLogActivity.this.resources.getString(ResourceIds2.registSuccess));
                                // The thread's constant imsi is passed on, so addSmsEntry labels
                                // the entry with the masked user code instead.
                                WhoSMSLogUserModifyLogActivity.this.addSmsEntry(SmsRegistThread.this.imsi,
                                    SmsRegistThread.this.smsTelNo, SmsRegistThread.this.smsBody, SmsRegistThread.this.userCode);
                            } catch (Exception ignored) {
                            }
                        }
                    });
                }
            }
		}
	}	
}
