/*
 * Runs a screen where the user checks their own phone number's line information and deletes
 * reported categories from it. Submitting a number first fetches a Firebase push token, then asks
 * the server to set up call authentication and shows a countdown dialog while waiting. A local
 * broadcast reporting a pass for the same number stores the auth data and number, then loads the
 * line info after a short delay. Each server call runs on its own thread and posts its result back
 * through the shared handler, so every view change happens on the main thread. The activity fields
 * hold all state: the verified data, the four category check flags and the displayed count.
 */
package com.cyvelix.evine.who.activity.whomoremenuactivity;

import ui.dialog2.CountdownDialog;

import model.LineCallData;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

import app.callline.LineCallClient;

import app.core.AnalyticsLogger;
import app.core.CommonUtil;
import app.core.WindowInsetsHelper;

import app.db.WhoDatabaseHelper;

import app.dialog.MessageDialog;

import res.R;

import PhoneCodeData.RegionInfo;

import app.util2.AppUtils;
import app.util2.DebugLog;

import app.config.ServerConfig;

import ui.dialog2.InfoDialog;

/**
 * Holds most views and the auth state in static fields, so they belong to the class rather than to
 * one screen instance; a newer instance overwrites them in initViews.
 */
public class WhoMyNumMentActivity extends Activity {

	//views
	private LinearLayout backButton;
	private CheckBox agreeCheckBox;

	private static LinearLayout errorLayout;
	private static LinearLayout inputLayout;
	private static LinearLayout resultLayout;
	private static LinearLayout doneLayout;
	private EditText phoneInput;
	private LinearLayout clearButton;
	private static TextView numberText;
	private static TextView countText;
	private static RelativeLayout loadingView;
	private static RelativeLayout notFoundView;
	private static TextView notFoundText;
	private static LinearLayout userLayout;
	private static TextView userText;
	private ImageView userIcon;
	private static LinearLayout comLayout;
	private static TextView comText;
	private ImageView comIcon;
	private static LinearLayout smsLayout;
	private static TextView smsText;
	private ImageView smsIcon;
	private static LinearLayout webLayout;
	private static TextView webText;
	private ImageView webIcon;
	private LinearLayout lineInfoButton;
	private LinearLayout refreshButton;
	private LinearLayout deleteButton;
	private LinearLayout telButton;

	private Handler handler = null;
	private Resources resources = null;
	
	/**
	 * Each fetch replaces this reference with a new thread; earlier threads keep running and still
	 * post their results.
	 */
	private static GetTelInfoThread telInfoThread;
	private DeleteTelInfoThread deleteThread;
	
	private Dialog dialog;
	private FirebaseAnalytics analytics;
	/**
	 * Shown by showConfirmDialog and cancelled in onAuthPassed; onAuthPassed calls cancel without
	 * a null check, so a null dialog throws into its empty catch.
	 */
	private static CountdownDialog authDialog;

	private SQLiteDatabase database = null;
	private WhoDatabaseHelper dbHelper = null;
	private String fcmToken = "";
	private String deviceId = "";
	
	/**
	 * Country passed to ServerConfig.buildRegionInfo by all four server threads; nothing in this
	 * class changes it.
	 */
	private static String countryCode = "KR";
	/**
	 * Set to the typed number as soon as it passes the length check, before authentication; the
	 * receiver only accepts a pass whose number equals this value.
	 */
	public static String lineCallNumber = "";
	/**
	 * False while an auth request is pending and true once a pass broadcast arrives; sendLineAuth
	 * sends nothing while it is true.
	 */
	public static boolean authPassed = false;
	
	private SetAuthInfoThread setAuthThread;
	private LineAuthRequestThread authRequestThread;
	
	// Continues once the call authentication for the entered number has passed
	private BroadcastReceiver authReceiver = new BroadcastReceiver() {
		@Override 
		public void onReceive(Context context, Intent intent) {
			String result = intent.getStringExtra("LINE_CALL_AUTH");
			String receivedNumber = intent.getStringExtra("LINE_CALL_AUTH_NUMBER");
			
			if(AppUtils.isNotEmpty(result) && result.equals("PASS")){
				if(!AppUtils.isEmpty(receivedNumber) && receivedNumber.equals(lineCallNumber)){
					onAuthPassed();
				}
			}
		}
	};
	
	/**
	 * Written by SetAuthInfoThread on its worker thread, then read on the main thread after the
	 * handler post; sendLineAuth also sets its deviceId.
	 */
	private LineCallData lineInfo = null;
	// The auth data and number whose results are on screen, taken when call authentication passes
	private LineCallData verifiedInfo = null;
	private String verifiedNumber = "";
	/**
	 * Category selections for deletion, flipped by toggleChecked and sent as flag "1" (checked) or
	 * "" (unchecked) in the delete request.
	 */
	private boolean userChecked = false;
	private boolean comChecked = false;
	private boolean smsChecked = false;
	private boolean webChecked = false;

	/**
	 * Resets authPassed before showing the dialog, so a pass from an earlier round cannot block
	 * sendLineAuth. A null response, or an empty telNum or targetNum, ends with an error toast and
	 * shows no dialog; otherwise both values are formatted for display.
	 */
	private void showConfirmDialog(LineCallData pRes) {
		try {

			if(pRes == null) {
				AppUtils.showLongToast(this, resources.getString(R.string.txt_etc_4));
				return;
			}

			authPassed = false;
			
			String phoneNumber = pRes.telNum;
			String name = pRes.targetNum;
			
			if(AppUtils.isEmpty(phoneNumber) || AppUtils.isEmpty(name)){
				AppUtils.showLongToast(this, resources.getString(R.string.txt_etc_4));
				return;
			}
			
			phoneNumber = CommonUtil.formatPhoneDisplay(this, phoneNumber);
			name = CommonUtil.formatPhoneDisplay(this, name);
			authDialog =  new CountdownDialog.Builder(this, phoneNumber, name, cancelListener()).show();
		} catch(Exception e) {
		}
	}
	
	/**
	 * Runs when the countdown dialog button is pressed and from the refresh button. It returns
	 * without sending if no auth data exists yet or the auth already passed; otherwise it stamps
	 * the user key suffix into lineInfo and starts LineAuthRequestThread.
	 */
	private void sendLineAuth() {
		try {
			if(lineInfo == null || authPassed) {
				return;
			}
			
			String suffix = CommonUtil.getUserKeySuffix(this);
			lineInfo.deviceId = suffix;
			authRequestThread = new LineAuthRequestThread(lineInfo);
			authRequestThread.start();
		} catch(Exception e) {
		}
	}
	

	/**
	 * The positive button (retry text) starts the server auth setup through retryListener; any
	 * exception while building the message ends silently with no dialog.
	 */
	private void showAuthRequestDialog(LineCallData pRes) {
		try {
			String phoneNumber = CommonUtil.formatPhoneDisplay(this, AppUtils.nullToEmpty(pRes.telNum));
			String message = resources.getString(R.string.auth_dialog_call_1) + phoneNumber + resources.getString(R.string.auth_dialog_call_2);
			dialog = new MessageDialog.MessageBuilder(this, "", message, resources.getString(R.string.btn_retry), resources.getString(R.string.btn_cancel), retryListener(pRes)).buildMessage();
		} catch (Exception e) {
			return;
		}
	}
	
	/**
	 * Reached only from the delete confirmation dialog. It uses the deviceId saved in
	 * onPhoneInputDone and the verified number, not whatever is now typed in the input field.
	 */
	private void startDeleteTelInfo() {
		try {
			if(AppUtils.isDoubleClick()) {
				return;
			}

			String token = this.deviceId;
			
			String number = verifiedNumber;
			
			String userFalg = "";
			String comFalg = "";
			String smsFalg = "";
			String webFalg = "";
			
			// For example, with only SMS and WEB checked the request carries userFlag "", comFlag
			// "", smsFlag "1" and webFlag "1".
			if(userChecked) { userFalg = "1";}
			if(comChecked) { comFalg = "1";}
			if(smsChecked) { smsFalg = "1";}
			if(webChecked) { webFalg = "1";}
			
			LineCallData param = new LineCallData();
			// Relies on verifiedInfo being set. If it is null, the exception lands in the catch and
			// shows the delete-error toast.
			param.authKey = verifiedInfo.authKey;
			param.deviceId = token;
			param.telNum = number;
			param.userFlag = userFalg;
			param.comFlag = comFalg;
			param.smsFlag = smsFalg;
			param.webFlag = webFalg;
			
			deleteThread = new DeleteTelInfoThread(param);
			deleteThread.start();
		} catch(Exception e) {
			AppUtils.showLongToast(this, resources.getString(R.string.txt_error_delete));
		}
	}
	
	/**
	 * Switches to the loading state and schedules the line info fetch. A click that
	 * AppUtils.isDoubleClick rejects returns before any view changes or fetch.
	 */
	private void showNumberView() {
		try {
			if(AppUtils.isDoubleClick()) {
				return;
			}
			errorLayout.setVisibility(View.GONE);
			resultLayout.setVisibility(View.GONE);
			notFoundView.setVisibility(View.GONE);
			userLayout.setVisibility(View.GONE);
			comLayout.setVisibility(View.GONE);
			smsLayout.setVisibility(View.GONE);
			webLayout.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);

			try {
				String number = "";
				if(AppUtils.isNotEmpty(lineCallNumber)) {
					number = CommonUtil.formatPhoneDisplay(this, lineCallNumber);
				}
				numberText.setText(number);
			} catch(Exception e) {
			}
			
			inputLayout.setVisibility(View.VISIBLE);
			doneLayout.setVisibility(View.VISIBLE);
			// The fetch reads verifiedNumber, which onAuthPassed sets to this same lineCallNumber
			// just before calling here.
			startDelayedFetch();
		} catch (Exception e) {
			e.getMessage();
		}
	}
	
	/**
	 * Called from the FCM token callback, so it runs only after a token fetch succeeds. It
	 * validates the typed number, then builds an auth setup request of requestType "2" carrying
	 * the push token and asks the user to confirm.
	 */
	private void onPhoneInputDone(){
		try {
			InputMethodManager immhide = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
			immhide.hideSoftInputFromWindow(phoneInput.getWindowToken(), 0);

			String suffix = CommonUtil.getUserKeySuffix(this);
			deviceId = suffix;
			String number = phoneInput.getText().toString();
			if (AppUtils.isEmpty(number)) {
				AppUtils.showLongToast(this, resources.getString(R.string.txt_empty_number));
				return;
			}
			
			// For example, "12" is rejected with the length toast and "123" is accepted; no other
			// format check is made.
			if (number.length() < 3) {
				AppUtils.showLongToast(this, resources.getString(R.string.txt_number_length));
				return;
			}
			
			// Stored before the token check, so a missing token still leaves lineCallNumber set to
			// this number.
			lineCallNumber = number;
			String token = this.fcmToken;
			if (AppUtils.isEmpty(token)) {
				showError();
				return;
			}

			LineCallData param = new LineCallData();
			param.deviceId = suffix;
			param.telNum = number;
			param.requestType = "2";
			param.pushToken = token;

			showAuthRequestDialog(param);
		} catch (Exception e) {
		}
	}
	
	/**
	 * Checks the preconditions for a delete in order: verified auth data with a non-empty authKey,
	 * a shown count above zero, and at least one checked category. Only then does it show the
	 * confirmation dialog whose positive button runs startDeleteTelInfo.
	 */
	private void onDeleteClicked(){
		try {
			if(AppUtils.isDoubleClick()) {
				return;
			}

			if(verifiedInfo == null) {
				AppUtils.showLongToast(this, resources.getString(R.string.txt_error_delete));
				return;
			}
			
			if(AppUtils.isEmpty(verifiedInfo.authKey)) {
				AppUtils.showLongToast(this, resources.getString(R.string.txt_error_delete));
				return;
			}
			
			// An empty count becomes "0" and is rejected as having no report; a non-numeric count
			// makes parseInt throw into the empty catch, so no dialog appears.
			String countStr = AppUtils.zeroIfEmpty(countText.getText().toString());
			int count = Integer.parseInt(countStr);
			if(count <= 0) {
				AppUtils.showLongToast(this, resources.getString(R.string.txt_no_report));
				return;
			}

			// Counts the checked categories; for example userChecked and webChecked give a total
			// of 2, while zero stops with the choose-category toast.
			int total = 0;
			if(userChecked) {total++;}
			if(comChecked) {total++;}
			if(smsChecked) {total++;}
			if(webChecked) {total++;}
			
			if(total == 0) {
				AppUtils.showLongToast(this, resources.getString(R.string.txt_please_category));
				return;
			}
			
			String category = Integer.toString(total);
			String message = resources.getString(R.string.txt_please_delete);
			dialog = new MessageDialog.MessageBuilder(this, "", message, resources.getString(R.string.btn_delete), resources.getString(R.string.btn_delete_cancel), deleteConfirmListener()).buildMessage();
		} catch(Exception e) {
		}
	}
	
	/**
	 * Used when the push token is missing or its fetch fails; it shows the same toast text as a
	 * failed delete.
	 */
	private void showError(){
		try {
			AppUtils.showLongToast(this, resources.getString(R.string.txt_error_delete));
		} catch(Exception e) {
		}
	}

	private void fetchFcmToken(){requestFcmToken();}

	/**
	 * The listener stores the token and then calls onPhoneInputDone, so the number check always
	 * runs after the asynchronous token fetch, once per button tap that passes the agreement
	 * check.
	 */
	public void requestFcmToken() {
		try {
			FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
				@Override
				public void onComplete(Task<String> task) {
					if(!task.isSuccessful()) {
						showError();
					} else {
						String token = task.getResult();
						fcmToken = token;
						onPhoneInputDone();
					}
				}
			});
		} catch(Exception e) {
		}
	}

	/**
	 * Flips one category's flag and swaps its icon between the red check and the unchecked image.
	 * A name other than USER, COM, SMS or WEB changes nothing, and a rejected double click returns
	 * early.
	 */
	private void toggleChecked(String category){
		try {
			if(AppUtils.isDoubleClick()) {
				return;
			}

			if(category.equals("USER")) {
				if (userChecked) {
					userIcon.setImageResource(R.drawable.btn_uncheck_red);
					userChecked = false;
				} else {
					userIcon.setImageResource(R.drawable.check_line_red);
					userChecked = true;
				}
			} else if(category.equals("COM")) {
				if (comChecked) {
					comIcon.setImageResource(R.drawable.btn_uncheck_red);
					comChecked = false;
				} else {
					comIcon.setImageResource(R.drawable.check_line_red);
					comChecked = true;
				}
			} else if(category.equals("SMS")) {
				if (smsChecked) {
					smsIcon.setImageResource(R.drawable.btn_uncheck_red);
					smsChecked = false;
				} else {
					smsIcon.setImageResource(R.drawable.check_line_red);
					smsChecked = true;
				}
			}  else if(category.equals("WEB")) {
				if (webChecked) {
					webIcon.setImageResource(R.drawable.btn_uncheck_red);
					webChecked = false;
				} else {
					webIcon.setImageResource(R.drawable.check_line_red);
					webChecked = true;
				}
			}
			

		} catch(Exception e) {
			AppUtils.showLongToast(this, resources.getString(R.string.txt_etc_4));
		}
	}

	/**
	 * Closes the helper before the database and nulls each reference, so a second call does
	 * nothing.
	 */
	private void closeResources(){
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
	 * Also creates the resources and the handler. The handler is built here on the main thread,
	 * and every worker thread posts its result through it, so this must run before any request
	 * starts.
	 */
	private void initDatabase(){
		try {
			resources = getResources();
			handler = new Handler();

			dbHelper = new WhoDatabaseHelper(this, 0);
			database = dbHelper.getDatabase();
		} catch(Exception e) {
		}
	}


	/**
	 * Sets authPassed before cancelling the dialog, so any sendLineAuth call that follows returns
	 * without sending. The data and number captured here are the ones the fetch and delete use
	 * later.
	 */
	private void onAuthPassed() {
		try {
			authPassed = true;
			verifiedInfo = lineInfo;
			verifiedNumber = lineCallNumber;
			authDialog.cancel();
			showNumberView();
		} catch(Exception e) {
		}
	}

	/**
	 * Fetches the line info for one number on a worker thread and always posts one result to the
	 * main thread from its finally block.
	 */
	class GetTelInfoThread extends Thread {

		String number;
		LineCallData result = null;
		boolean failed = false;

		public GetTelInfoThread(String number) {
			this.number = number;
		}

		public void run() {
			LineCallClient client = new LineCallClient();
			try {
				RegionInfo region = ServerConfig.buildRegionInfo(countryCode);
				result = client.getTelInfo(number, region);
				// Only the response type "ResGetLineCallTelInfo" together with code "SG1101"
				// counts as success; a null result throws here and is handled as a failure.
				if (!"ResGetLineCallTelInfo".equals(result.responseType) || !"SG1101".equals(result.responseCode)) {
					failed = true;
				}
			} catch (Exception ee) {
				DebugLog.log("WHO_LOG", ee.toString(), 3);
				failed = true;
			} finally {
				// The posted runnable reads failed and result after this thread has finished
				// writing them.
				handler.post(new Runnable() {
					public void run() {
						if (failed) {
							getActivity().showLineInfo(null, true);
						} else {
							getActivity().showLineInfo(result, false);
						}
					}
				});
			}
		}

		private WhoMyNumMentActivity getActivity() {
			return WhoMyNumMentActivity.this;
		}
	}

	/**
	 * Three cases show the error text with the error layout: a failed request, a null response, or
	 * an empty total count. Otherwise it shows the total and each category whose text is
	 * non-empty; if all four are empty it shows only the not-found view.
	 */
	private void showLineInfo(LineCallData pRes, boolean pFailed) {

		try {

			// 로딩 종료
			loadingView.setVisibility(View.GONE);
			if (pFailed) {
				notFoundView.setVisibility(View.VISIBLE);
				notFoundText.setText(resources.getString(R.string.txt_error));
				errorLayout.setVisibility(View.VISIBLE);
				return;
			}

			if(pRes == null) {
				notFoundView.setVisibility(View.VISIBLE);
				notFoundText.setText(resources.getString(R.string.txt_error));
				errorLayout.setVisibility(View.VISIBLE);
				return;
			}


			// An empty total count counts as a failed lookup even when the call itself succeeded.
			if(AppUtils.isEmpty(pRes.count)){
				notFoundView.setVisibility(View.VISIBLE);
				notFoundText.setText(resources.getString(R.string.txt_error));
				errorLayout.setVisibility(View.VISIBLE);
				return;
			}
			errorLayout.setVisibility(View.GONE);
			

			String userCount = AppUtils.nullToEmpty(pRes.userInfo);
			String comCount = AppUtils.nullToEmpty(pRes.comInfo);
			String smsCount = AppUtils.nullToEmpty(pRes.smsInfo);
			String webCount = AppUtils.nullToEmpty(pRes.webInfo);

			// The total count written here is what onDeleteClicked later parses and onDeleteResult
			// decrements.
			String count = AppUtils.zeroIfEmpty(pRes.count);
			countText.setText(count);
			
			// The not-found text is not set here, so it keeps whatever text it last had.
			if(AppUtils.isEmpty(userCount) && AppUtils.isEmpty(comCount) && AppUtils.isEmpty(smsCount) && AppUtils.isEmpty(webCount)) {
				notFoundView.setVisibility(View.VISIBLE);
				return;
			}
			

			if(AppUtils.isNotEmpty(userCount)){
				userText.setText(userCount);
				userLayout.setVisibility(View.VISIBLE);
			}

			if(AppUtils.isNotEmpty(comCount)){
				comText.setText(comCount);
				comLayout.setVisibility(View.VISIBLE);
			}

			if(AppUtils.isNotEmpty(smsCount)) {
				smsText.setText(smsCount);
				smsLayout.setVisibility(View.VISIBLE);
			}

			if(AppUtils.isNotEmpty(webCount)) {
				webText.setText(webCount);
				webLayout.setVisibility(View.VISIBLE);
			}

		} catch(Exception e) {
		}
	}


	/**
	 * Sends one delete request on a worker thread and posts the outcome to onDeleteResult on the
	 * main thread, whether it succeeded or threw.
	 */
	class DeleteTelInfoThread extends Thread {
		LineCallData result = null;
		LineCallData request = null;
		boolean failed = false;
		public DeleteTelInfoThread(LineCallData pParam) {
			request = pParam;
		}
		
		public void run() {
			LineCallClient client = new LineCallClient();
			
			try {
				RegionInfo region = ServerConfig.buildRegionInfo(countryCode);
				result = client.deleteTelInfo(request, region);
				// Success needs both response type "ResDelLineCallTelInfo" and code "SG1301"; any
				// other pair, or a null result, makes the delete count as failed.
				if(!"ResDelLineCallTelInfo".equals(result.responseType) || !"SG1301".equals(result.responseCode)){
					failed = true;
				}
			} catch (Exception ee) {
				DebugLog.log("WHO_LOG", ee.toString(), 3);
				failed = true;
			} finally {
				handler.post(new Runnable() {
					public void run() {
						try {
							getActivity().onDeleteResult(result, failed);
						} catch(Exception e1) {
						}
					}
				});
			}
		}

		private WhoMyNumMentActivity getActivity() {
			return WhoMyNumMentActivity.this;
		}
	}

	/**
	 * After a successful delete, it lowers the shown count by one and reloads the line info for
	 * the verified number. A failure shows only a toast and leaves the selections and views as
	 * they were.
	 */
	private void onDeleteResult(LineCallData pRes, boolean pFailed){

		try {
			if(pFailed) {
				AppUtils.showLongToast(this,resources.getString(R.string.txt_etc_4));
				return;
			}

			// The check flags and their icons are cleared only after a successful delete. A failed
			// delete keeps the user's selection.
			userChecked = false;
			comChecked = false;
			smsChecked = false;
			webChecked = false;
			userIcon.setImageResource(R.drawable.btn_uncheck_red);
			comIcon.setImageResource(R.drawable.btn_uncheck_red);
			smsIcon.setImageResource(R.drawable.btn_uncheck_red);
			webIcon.setImageResource(R.drawable.btn_uncheck_red);

			// A non-numeric count makes parseInt throw into the outer catch, after the flags and
			// icons have already been reset.
			String countStr = AppUtils.nullToEmpty(countText.getText().toString());
			int count = 0;
			if(AppUtils.isNotEmpty(countStr)) {
				count = Integer.parseInt(countStr);
			}
				
			
			// Worked values: "3" becomes "2", "0" becomes -1 and is shown as "0", and an empty
			// count gives 0, then -1, then "0".
			count = count - 1;
			
			String result = "";
			if(count < 0) {
				result = "0";
			} else {
				result = Integer.toString(count);
			}
			countText.setText(result);

			errorLayout.setVisibility(View.GONE);
			resultLayout.setVisibility(View.GONE);
			notFoundView.setVisibility(View.GONE);
			userLayout.setVisibility(View.GONE);
			comLayout.setVisibility(View.GONE);
			smsLayout.setVisibility(View.GONE);
			webLayout.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);

			try {
				String number = "";
				if(AppUtils.isNotEmpty(verifiedNumber)) {
					number = CommonUtil.formatPhoneDisplay(this, verifiedNumber);
				}
				numberText.setText(number);
			} catch(Exception e) {
			}
			// Reloads from the server, so the categories shown after the delay come from the new
			// response and not from this local decrement.
			startDelayedFetch();

		} catch(Exception e) {
		}
	}

	/**
	 * Each call starts a new task, and each task starts its own GetTelInfoThread when its delay
	 * ends.
	 */
	private void startDelayedFetch(){
		new DelayedFetchTask().execute();
	}

	/**
	 * Starts the delete before closing the dialog; startDeleteTelInfo reads the check flags at
	 * this moment.
	 */
	private DialogInterface.OnClickListener deleteConfirmListener() {
		return new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				startDeleteTelInfo();
				dialog.cancel();
			}
		};
	}
	

	/**
	 * Attached to the countdown dialog. It closes the dialog and then calls sendLineAuth, which
	 * sends only while the auth has not passed.
	 */
	private DialogInterface.OnClickListener cancelListener() {
		return new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				try {
					dialog.cancel();
					sendLineAuth();
				} catch(Exception e) {
				}
			}
		};
	}
	
	/**
	 * Captures the request built in onPhoneInputDone, so the auth setup uses the number and token
	 * that were current when the dialog opened.
	 */
	private DialogInterface.OnClickListener retryListener(final LineCallData info) {
		return new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				try {
					dialog.cancel();
					startSetAuthThread(info);
				} catch(Exception e) {
				}
			}
		};
	}
	
	/**
	 * The receiver is registered just before the server is asked to set up auth, so a pass
	 * broadcast that follows the request can be received.
	 */
	private void startSetAuthThread(LineCallData param) {
		try {
			// Unregistering first keeps one registration when retry runs more than once;
			// registering the same receiver twice would deliver each broadcast twice.
			androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).unregisterReceiver(authReceiver);
			androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).registerReceiver(authReceiver, new IntentFilter("line_call_auth"));
			setAuthThread = new SetAuthInfoThread(param);
			setAuthThread.start();
		} catch(Exception e) {
		}
	}

	/**
	 * Asks the server to set up call authentication. On success, the main thread shows the
	 * countdown dialog for the returned data; on failure it shows a toast.
	 */
	class SetAuthInfoThread extends Thread {
		LineCallData request = null;
		boolean failed = false;
		public SetAuthInfoThread(LineCallData pParam) {
			request = pParam;
		}
		
		public void run() {
			LineCallClient client = new LineCallClient();
			
			try {

				RegionInfo region = ServerConfig.buildRegionInfo(countryCode);
				// Overwrites lineInfo even when the response turns out to be a failure, so
				// sendLineAuth can later use that failed response.
				lineInfo = client.setAuthInfo(request, region);
				// Success needs type "ResSetLineCallAuthInfo" with code "SG8001"; a null response
				// throws here and is caught as a failure.
				if(!"ResSetLineCallAuthInfo".equals(lineInfo.responseType) || !"SG8001".equals(lineInfo.responseCode)){
					failed = true;
				}

			} catch (Exception ee) {
				DebugLog.log("WHO_LOG", ee.toString(), 3);
				failed = true;
			} finally {
				handler.post(new Runnable() {
					public void run() {
						if(failed) {
							AppUtils.showLongToast(getActivity(), getActivity().resources.getString(R.string.txt_etc_4));
						} else {
							
							getActivity().showConfirmDialog(lineInfo);
						}				
					}
				});
			}
		}

		private WhoMyNumMentActivity getActivity() {
			return WhoMyNumMentActivity.this;
		}
	}
	
	/**
	 * Sends lineInfo, which carries the user key suffix set in sendLineAuth, to deleteAuthInfo.
	 * The response is ignored and nothing is posted back, so the screen does not react to this
	 * call.
	 */
	class LineAuthRequestThread extends Thread {
		LineCallData request = null;
		boolean failed = false;
		public LineAuthRequestThread(LineCallData pParam) {
			request = pParam;
		}
		
		public void run() {
			LineCallClient client = new LineCallClient();
			try {
				RegionInfo region = ServerConfig.buildRegionInfo(countryCode);
				client.deleteAuthInfo(request, region);
			} catch (Exception ee) {
				DebugLog.log("WHO_LOG", ee.toString(), 3);
				failed = true;
			}
		}
	}

	/**
	 * Binds views and click handlers. The four category rows toggle their check state, and the
	 * info button needs the agreement box checked before it fetches a push token.
	 */
	private void initViews() {
		try {

			backButton = (LinearLayout) findViewById(R.id.whoMoreMenu_back_btn);
			backButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					finish();
				}
			});

			agreeCheckBox = (CheckBox) findViewById(R.id.line_dlg_cb);

			errorLayout = (LinearLayout) findViewById(R.id.error_layout);
			inputLayout = (LinearLayout) findViewById(R.id.input_layout);
			resultLayout = (LinearLayout) findViewById(R.id.output_layout);
			doneLayout = (LinearLayout) findViewById(R.id.btn_controll_layout);
			phoneInput = (EditText)findViewById(R.id.et_input);
			clearButton = (LinearLayout) findViewById(R.id.btn_Clear);
			clearButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					phoneInput.setText("");
				}
			});

			numberText = (TextView)findViewById(R.id.tv_number);
			countText = (TextView)findViewById(R.id.tv_count);
			loadingView = (RelativeLayout)findViewById(R.id.loadingView);
			notFoundView = (RelativeLayout)findViewById(R.id.notFoundView);
			notFoundText = (TextView)findViewById(R.id.txt_notFound);

			userLayout = (LinearLayout)findViewById(R.id.user_layout);
			userText = (TextView)findViewById(R.id.tv_user);
			userIcon = (ImageView) findViewById(R.id.btn_user);

			comLayout = (LinearLayout)findViewById(R.id.com_layout);
			comText = (TextView)findViewById(R.id.tv_com);
			comIcon = (ImageView) findViewById(R.id.btn_com);

			smsLayout = (LinearLayout)findViewById(R.id.sms_layout);
			smsText = (TextView)findViewById(R.id.tv_sms);
			smsIcon = (ImageView) findViewById(R.id.btn_sms);

			webLayout = (LinearLayout)findViewById(R.id.web_layout);
			webText = (TextView)findViewById(R.id.tv_web);
			webIcon = (ImageView) findViewById(R.id.btn_web);

			userLayout.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					toggleChecked("USER");
				}
			});

			comLayout.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					toggleChecked("COM");
				}
			});

			smsLayout.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					toggleChecked("SMS");
				}
			});

			webLayout.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					toggleChecked("WEB");
				}
			});


			lineInfoButton = (LinearLayout)findViewById(R.id.btn_lineInfo);
			lineInfoButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Without agreement it shows a toast and fetches no token; the analytics event
					// is logged only when the check passes.
					if(!agreeCheckBox.isChecked()) {
						AppUtils.showLongToast(WhoMyNumMentActivity.this, resources.getString(R.string.txt_itoc));
						return;
					}
					fetchFcmToken();

					try {
						AnalyticsLogger.logEvent(WhoMyNumMentActivity.this, "LINEINFO_REQ");
					} catch (Exception ex){}
				}
			});

			refreshButton = (LinearLayout)findViewById(R.id.btn_refresh);
			refreshButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Resets the input and the agreement box, then calls sendLineAuth, which sends
					// nothing once the auth has passed.
					errorLayout.setVisibility(View.VISIBLE);
					inputLayout.setVisibility(View.GONE);
					resultLayout.setVisibility(View.VISIBLE);
					doneLayout.setVisibility(View.GONE);
					phoneInput.setText("");
					agreeCheckBox.setChecked(false);
					// Analytics failures are swallowed so they cannot stop the reset.
					sendLineAuth();
					try {
						AnalyticsLogger.logEvent(WhoMyNumMentActivity.this, "LINEINFO_REFLESCH");
					} catch (Exception ex){}
				}
			});

			deleteButton = (LinearLayout)findViewById(R.id.btn_delete);
			deleteButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onDeleteClicked();
					try {
						AnalyticsLogger.logEvent(WhoMyNumMentActivity.this, "LINEINFO_DEL");
					} catch (Exception ex){}
				}
			});

			telButton = (LinearLayout)findViewById(R.id.btn_tel);
			telButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Dismisses any dialog still on screen before replacing the shared dialog
					// reference with the info dialog.
					if(dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
					dialog = new InfoDialog.Builder(WhoMyNumMentActivity.this, "LINETEL").create();
				}
			});
		} catch(Exception e) {
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.whomymengactivity);
		
		try {
			analytics = FirebaseAnalytics.getInstance(this);
		} catch(Exception e) {
		}

		// Edge-to-edge layout and the inset handling are applied only on Android 15 (API 35) and
		// later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
			androidx.core.view.WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
			WindowInsetsHelper.applyWindowInsets(
				findViewById(R.id.main_content_conver),
				findViewById(R.id.bottom_panel),
				findViewById(R.id.contents_toolbar));
		}
		// initDatabase runs first so resources and handler exist before any click handler that
		// uses them can fire.
		initDatabase();
		initViews();

		try {
			AnalyticsLogger.logEvent(this, "MOREMENU_VIEW");
		} catch (Exception ex){}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering here stops auth broadcasts from reaching this destroyed instance.
		androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).unregisterReceiver(authReceiver);
		closeResources();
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

	// Waits briefly, then loads the line info for the current number
	private class DelayedFetchTask extends AsyncTask<Void,Void,Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... voids) {
			try {
				// The 800 ms sleep runs off the main thread; if it is interrupted, the exception
				// is ignored and the fetch starts at once.
				Thread.sleep(800);
			} catch(Exception e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			try {
				// Reads verifiedNumber when the delay ends, not when the fetch was scheduled.
				WhoMyNumMentActivity.telInfoThread = new GetTelInfoThread(verifiedNumber);
				WhoMyNumMentActivity.telInfoThread.start();
			} catch(Exception e) {
			}
		}
	}
}
