/*
 * Runs the service-agreement screen: four consent checkboxes with a select-all box, links to term
 * pages, a terms dialog, and a Next button that registers the device with the server. onCreate
 * loads the local device and user rows and reads any invitation code from an incoming dynamic
 * link. Next starts RegisterUserThread behind a loading dialog. On success the thread saves the
 * device and user rows, then posts back to the main thread to open the permission screen; on
 * failure it shows an error dialog. The activity and the thread share the database, and whichever
 * finishes later closes it, using registerThread and the activity's monitor.
 */
package com.cyvelix.evine.who.activity.whoagreeactivity;

import app.callelix.DynamicLinkData;
import app.callelix.DynamicLinks;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvelix.evine.who.activity.whopermagreeactivity.WhoPermAgreeNewAcitivty;
import com.cyvelix.evine.who.activity.whowebvieweractivity.WhoWebViewerActivity;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

import app.core.AnalyticsLogger;
import app.core.AppDataStore2;
import app.core.CommonUtil;
import app.core.DoubleBackExitHandler;
import app.core.NetConfig;

import app.db.WhoDatabaseHelper;

import app.config.NoticeUrls;
import app.config.ServerConfig;

import app.dao.DeviceDao;
import app.dao.LegacyTable;
import app.dao.UserAccountDao;

import app.dialog.PanelDialog;

import app.init.LogFlushThread;

import app.model.AccountInfo;
import app.model.CounterPair;
import app.model.ZeroDefault;

import app.net.HttpPoster;
import app.net.RegistResponseParser;

import PhoneCodeData.RegionInfo;

import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;

import app.util2.ActivityTransitions;
import app.util2.AppUtils;
import app.util2.DebugLog;
import app.util2.PhoneUtils;

import response.RegistResponse;
import com.cyvelix.evine.who.evainlib.customdialog.ScreenLoadProgressDialog;

/**
 * ================================================================================
 *  클래스명    : WhoAgreeActivity
 *  설명        : 휴! 서비스 약관 동의 및 디바이스 등록 처리 Activity
 *  주요 기능   :
 *    - 이용약관 / 개인정보 보호정책 체크박스 및 링크 제공
 *    - 동의 시 디바이스 등록 서버 API 호출 (httpUserRegist)
 *    - 등록 완료 후 로컬 DB(단말정보, 사용자정보) 저장
 *    - Firebase Dynamic Link로 초대코드(CODE) 처리
 * ================================================================================
 */
public class WhoAgreeActivity extends Activity {

	// 약관 동의 체크박스
	private CheckBox checkFirst;
	private CheckBox checkSecond;
	private CheckBox checkThird;
	private CheckBox checkFourth;
	private CheckBox checkAll;

	// 약관 보기 기능
	private LinearLayout layoutAgree1;
	private TextView textAgree1;

	private LinearLayout layoutAgree2;
	private LinearLayout layoutViewTerms;
	private TextView textViewTerms;

	private LinearLayout buttonNext;

	// ==========================================================================
	// Database
	// ==========================================================================
    
	private WhoDatabaseHelper dbHelper = null;
	/**
	 * Shared with RegisterUserThread, which inserts through the DAOs below after the UI thread
	 * created them.
	 */
	private SQLiteDatabase database = null;
	private DeviceDao statusDataDao = null;
	/**
	 * Holds the existing device row, or a fresh object when the table did not hold exactly one
	 * row; the thread fills and inserts it.
	 */
	private CounterPair deviceInfo = null;
	private LegacyTable userDao = null;
	private ZeroDefault userInfo = null;
	private UserAccountDao accountDao = null;
	private AccountInfo accountInfo = null;


	// ==========================================================================
	// WebView
	// ==========================================================================

	private Dialog termsDialog = null;
	private WebView webView;
	private LinearLayout layoutLoading;

	// ==========================================================================
	// 유저 등록
	// ==========================================================================
	private ScreenLoadProgressDialog loadingDialog = null;
	private Dialog errorDialog = null;
	private Dialog confirmDialog = null;
	private Handler handler = null;
	/**
	 * Set on the UI thread before the thread starts; cleared by the thread in its finally block
	 * and read by onDestroy, both under the activity's monitor.
	 */
	private RegisterUserThread registerThread = null;

	private Resources resources = null;

	// ==========================================================================
	// Etc
	// ==========================================================================

	private String nation = "";
	private DoubleBackExitHandler backPressHandler;

	private FirebaseAnalytics firebaseAnalystics;

	// Firebase Dynamic Link로 받은 초대코드
	private String INVITATION_CODE = "";

	private Dialog infoDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activityAgree);

		// Firebase Analystics 
		try{
			firebaseAnalystics = firebaseAnalystics.getInstance(this);
		}catch (Exception e){
			// 예외 처리
		}

		// Component 초기화
		this.initData();
		this.initViews();
	}

	private void initData(){
		
		// The database and DAOs opened here stay open until onDestroy, or a registration thread
		// still running then, calls releaseDatabase.
		this.resources = getResources();

		// Exit Handler
		this.backPressHandler = new DoubleBackExitHandler(this);

		this.handler = new Handler();
		this.dbHelper = new WhoDatabaseHelper(this, 0);
		this.database = dbHelper.getDatabase();
		this.statusDataDao = new DeviceDao(this.database);
		ArrayList<CounterPair> diList = this.statusDataDao.selectAll();
		// Only a single stored row is reused; with zero or several rows (for example two) the
		// table is emptied and a new object is used, so the later insert leaves at most that one
		// new row.
		if (diList.size() == 1) {
			this.deviceInfo = diList.get(0);
		} else {
			this.statusDataDao.deleteAll();
			this.deviceInfo = new CounterPair();
		}

		// Same one-row rule as the device table: a single row is kept, any other count clears the
		// table.
		this.userDao = new LegacyTable(this.database);
		ArrayList<ZeroDefault> uiList = this.userDao.selectAll();
		if (uiList.size() == 1) {
			this.userInfo = uiList.get(0);
		} else {
			this.userDao.deleteAll();
			this.userInfo = new ZeroDefault();
		}

		//국가정보 설정
		this.nation = CommonUtil.getCountryCode(this);


		// 설정 Dao 설정
		this.accountDao = new UserAccountDao(this.database);

		this.accountInfo = new AccountInfo();

		// A new LogFlushThread is started on every onCreate, independent of registration.
		LogFlushThread logFlushThread = new LogFlushThread(this);
		logFlushThread.start();
	}

	private void reloadWebView(){
		// Called straight after loadUrl, so the terms page is fetched again with its cache cleared
		// instead of served from cache.
		webView.clearCache(true);
		webView.reload();
	}

	private DialogInterface.OnClickListener createCancelListener()
	{
		// Passed to PanelBuilder as the terms dialog's cancel action.
		DialogInterface.OnClickListener	dialogListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		};
		return dialogListener;
	}

	/*
	 * Initialize Views.
	 */
	private void initViews(){

		// 약관 동의 체크박스를 초기화 한다.
		this.checkFirst = (CheckBox)findViewById(ResourceIds.checkAgreeFirst);
		this.checkSecond = (CheckBox)findViewById(ResourceIds.checkAgreeSecond);
		this.checkThird = (CheckBox)findViewById(ResourceIds.checkAgreeThird);
		this.checkFourth = (CheckBox)findViewById(ResourceIds.checkAgreeFourth);
		this.checkAll = (CheckBox)findViewById(ResourceIds.checkAgreeAll);

		// Each of the four item listeners recomputes select-all: it is checked only when all four
		// items are; for example unchecking the third item clears it.
		this.checkFirst.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(checkFirst.isChecked() && checkSecond.isChecked() && checkFourth.isChecked() && checkThird.isChecked())
					checkAll.setChecked(true);
				else 
					checkAll.setChecked(false);
				}
		});

		this.checkSecond.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(checkFirst.isChecked() && checkSecond.isChecked() && checkFourth.isChecked() && checkThird.isChecked())
					checkAll.setChecked(true);
				else 
					checkAll.setChecked(false);
				}
		});

		this.checkThird.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(checkFirst.isChecked() && checkSecond.isChecked() && checkFourth.isChecked() && checkThird.isChecked())
					checkAll.setChecked(true);
				else 
					checkAll.setChecked(false);
				}
		});

		this.checkFourth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(checkFirst.isChecked() && checkSecond.isChecked() && checkFourth.isChecked() && checkThird.isChecked())
					checkAll.setChecked(true);
				else
					checkAll.setChecked(false);
				}
		});

		// setChecked does not trigger a View OnClickListener, so setting the four items here does
		// not re-enter their listeners.
		this.checkAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(checkAll.isChecked()){
					checkFirst.setChecked(true);
					checkSecond.setChecked(true);
					checkThird.setChecked(true);
					checkFourth.setChecked(true);
				}else {
					checkFirst.setChecked(false);
					checkSecond.setChecked(false);
					checkThird.setChecked(false);
					checkFourth.setChecked(false);
				}
			}
		});


		// 이용약관
		this.layoutAgree1 = (LinearLayout)findViewById(ResourceIds.layoutAgree1);
		this.layoutAgree1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Returns early when AppUtils.isDoubleClick reports true, so a quick repeat tap
				// does not open a second viewer.
				if ( AppUtils.isDoubleClick())
					return;
				openWebViewer("AGREE1");
			}
		});
		this.textAgree1 = (TextView)findViewById(ResourceIds.textAgree1);

		// 개인정보 보호정책
		this.layoutAgree2 = (LinearLayout)findViewById(ResourceIds.layoutAgree2);

		// 약관보기 1
		this.layoutViewTerms = (LinearLayout)findViewById(ResourceIds.layoutViewTerms);
		this.layoutAgree2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 개인정보 보호정책 보기
				if ( AppUtils.isDoubleClick())
					return;
				openWebViewer("AGREE2");
			}
		});

		this.layoutViewTerms.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Builds a new dialog and WebView on every tap; the fields termsDialog and webView
				// are overwritten each time.
				showTermsWebView();	//수집 및 이용동의 dialog
			}
		});
		this.textViewTerms = (TextView)findViewById(ResourceIds.textViewTerms);

		// 다음
		this.buttonNext = (LinearLayout)findViewById(ResourceIds.buttonNext);
		this.buttonNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ( AppUtils.isDoubleClick())
					return;

				// 약관 체크박스 체크여부에 대한 처리
				if(checkFirst.isChecked() && checkSecond.isChecked() && checkFourth.isChecked() && checkThird.isChecked() ){
					
					startRegistration();

				}else if(!checkFirst.isChecked()){
					AppUtils.showLongToast(WhoAgreeActivity.this, resources.getString(ResourceIds2.agreeFirstRequired));
				}else if(!checkSecond.isChecked()){
					AppUtils.showLongToast(WhoAgreeActivity.this, resources.getString(ResourceIds2.agreeSecondRequired));
				}else if(!checkThird.isChecked()){
					AppUtils.showLongToast(WhoAgreeActivity.this, "개인정보 수집 및 이용 동의해주세요");
				}

				else if(!checkFourth.isChecked()){
					AppUtils.showLongToast(WhoAgreeActivity.this, resources.getString(ResourceIds2.agreeFourthRequired));
				}
			}
		});


		// DynamicLink 분석
		this.handleDynamicLink();
	}

	/**
	 * Handle Firebase Dynamic Link for invitation code
	 */
	private void handleDynamicLink(){

		/**
		 * Firbase Dynamic Link 분석 
		 */
		try {
			DynamicLinks.getInstance().getDynamicLink(getIntent()).addOnSuccessListener(this, new OnSuccessListener<DynamicLinkData>() {
				@Override
				public void onSuccess(DynamicLinkData pendingDynamicLinkData) {
					// A null result means the intent carried no dynamic link, so INVITATION_CODE
					// stays as it was.
					if (pendingDynamicLinkData == null) return;
					// Get deep link
					Uri deepLink = pendingDynamicLinkData.getLink();
					// Extract invite
					String param1 = deepLink.getQueryParameter("code");
					// Can become null when the link has no code parameter. The registration thread
					// reads this field when it posts, so only a code set before Next sends it.
					INVITATION_CODE = param1;
					try{
		
						// 링크타고 들어온 초대코드 기록 
						if(AppUtils.isNotEmpty(INVITATION_CODE)){
							// Only a non-empty code is stored; failures while saving are ignored.
							AppDataStore2.saveLinkCode(WhoAgreeActivity.this, INVITATION_CODE);
						}
		
					}catch(Exception e){
						// 예외 처리
					}
					String lastSegment = deepLink.getLastPathSegment();

					AppUtils.isNotEmpty(lastSegment);
				}
			}).addOnFailureListener(this, new OnFailureListener() {
				@Override
				public void onFailure(Exception e) {}
			});
		}catch(Exception e){
			// 예외 처리
		}
	}

	/**
	 * Load webview with terms
	 */
	private void showTermsWebView(){

		try{

			// The dialog gets the cancel listener from createCancelListener; its loading layout
			// and WebView are found inside the dialog, not in the activity layout.
			termsDialog = new PanelDialog.PanelBuilder(this, createCancelListener()).create();

			layoutLoading = ((LinearLayout)termsDialog.findViewById(ResourceIds.layoutLoading));
			webView = (WebView) termsDialog.findViewById(ResourceIds.webViewTerms);
			// The URL is chosen by the country code set in initData and the key AGREE2_SHORT.
			String webUrl = NoticeUrls.getNoticeUrl(nation, "AGREE2_SHORT");

			// The page loads only with a network connection and a non-empty URL; otherwise the
			// loading layout is shown and the WebView hidden.
			if(PhoneUtils.isNetworkConnected(this) && AppUtils.isNotEmpty(webUrl)){
				WebSettings settings = webView.getSettings();
				settings.setJavaScriptEnabled(true);
				settings.setJavaScriptCanOpenWindowsAutomatically(true);
				webView.loadUrl(webUrl);
				webView.setScrollBarStyle(LinearLayout.SCROLLBARS_INSIDE_OVERLAY);
				webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
				webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
				this.reloadWebView();
			}else{
				layoutLoading.setVisibility(LinearLayout.VISIBLE);
				webView.setVisibility(LinearLayout.GONE);

			}

		}catch(Exception e){
			// 예외 처리
		}

	}

	/**
	 * Start registration with loading
	 */
	private void startRegistration(){

		try{
			// Any exception here is swallowed, so a failed start leaves the screen as it was.
			startRegisterWithLoading();
		}catch(Exception e){
			// 예외 처리
		}
	}

	/**
	 * Release database
	 */
	private void releaseDatabase(){
		
		try {
			// dbHelper is set to null after closing, so a second call does nothing; the database
			// field keeps its old reference but is reached only through this null check.
			if (this.dbHelper != null) {
				if (this.database != null) {
					this.database.close();
				}
				this.dbHelper.close();
				this.dbHelper = null;
			}
		} catch (Exception e) {
			DebugLog.log("WHO_LOG", "finshDB\n" + e.getMessage(), 3);
		}

	}

	/**
	 * 유저등록 프로세스 실행
	 */
	class RegisterUserThread extends Thread{

		/**
		 * Request values for one run; deviceNo and telNo are filled at the start of run.
		 */
		private String deviceNo = "";
		private String telNo = "";
		private String requestType = "";
		private RegistResponse registResponse;
		private String responseBody = "";

		@Override
		public void run(){

			final HttpPoster httpPoster = new HttpPoster();
			final RegistResponseParser responseParser = new RegistResponseParser();

			//폰정보 설정
			this.deviceNo = PhoneUtils.getDeviceId(WhoAgreeActivity.this);
			this.telNo = PhoneUtils.getNullDeviceId(WhoAgreeActivity.this);


			DebugLog.log("WHO_LOG", "devNo : "+deviceNo+" telNo : "+telNo, 1);

			// useDate defaults to "" and stays empty when the resource is empty or reading it
			// throws.
			String useDate="";
			try{
				useDate = resources.getString(ResourceIds2.useDate);

				if(AppUtils.isEmpty(useDate)){
					useDate="";
				}
			}catch(Exception e){
				// 예외 처리
			}

			this.requestType = "regist_user";

			// Region data is built from the country code read in initData.
			RegionInfo region = ServerConfig.buildRegionInfo(nation);

			try{
				// The six fixed arguments are sent as given; INVITATION_CODE is the value at this
				// moment, possibly empty or null.
				this.responseBody = httpPoster.postForm(this.requestType, this.deviceNo, this.telNo, useDate, "0", region, "DEFAULT", "DEFAULT", "DEFAULT", "DEFAULT", "DEFAULT", INVITATION_CODE);
				registResponse = responseParser.parseRegistResponse(responseBody);

				// Success is only a parsed response whose regist equals S0001; a null parse or any
				// other code, such as E0001, takes the error branch.
				if(registResponse!=null&&"S0001".equals(registResponse.regist)){//성공
					/********************************************************************************
					 * 단말 정보 저장
					 ********************************************************************************/
					try{
						deviceInfo.agreeFlag = "1";
						deviceInfo.agreeOfferFlag = "0";
						deviceInfo.telNo = PhoneUtils.getNullDeviceId(WhoAgreeActivity.this);
						deviceInfo.deviceNo = PhoneUtils.getDeviceIdMd5(WhoAgreeActivity.this);
						statusDataDao.insert(deviceInfo);
					}catch(Exception e){
						DebugLog.error("WHO_LOG", e);
					}
					
					/********************************************************************************
					 * 사용자 키 저장
					 ********************************************************************************/
					try{
						userInfo.userKey=registResponse.userKey;
						userDao.insert(userInfo);
						DebugLog.log("WHO_LOG", "User Key : "+userInfo.userKey, 1);
					}catch(Exception e){
						DebugLog.error("WHO_LOG", e);
					}

					// UI work is posted through the Handler created in initData on the main
					// thread, because this code runs on the worker thread.
					handler.post(new Runnable() {
						@Override
						public void run() {
							try{
								// Posted runnables run after startRegisterWithLoading returns on
								// the main thread, so loadingDialog is already assigned when
								// checked here.
								if(loadingDialog!=null&&loadingDialog.isShowing()){
									loadingDialog.dismiss();
								}
								//다음 화면 보여주기
								goToMain();

								// The analytics event is logged after goToMain starts the next
								// screen.
								AnalyticsLogger.logEvent(WhoAgreeActivity.this, "INST_OneStore");
							}catch(Exception e){
								// 예외 처리
							}
						}
					});
				}else{//실패
					DebugLog.log("WHO_LOG", "Android:Http Connection Error...", 3);

					handler.post(new Runnable() {
						@Override
						public void run() {
							try{
								if(loadingDialog!=null&&loadingDialog.isShowing()){
									loadingDialog.dismiss();
								}

								// The dialog is kept in errorDialog so onDestroy can dismiss it.
								errorDialog = 
										CommonUtil.showDialogWithButtons(WhoAgreeActivity.this,
													   					 "", 
													   					 resources.getString(ResourceIds2.registFailed), 
													   					 resources.getString(ResourceIds2.confirm));


							}catch(Exception e){
								// 예외 처리
							}
						}
					});

				}

			}catch(Exception e){

				// An exception from posting or parsing ends with the same error dialog as a
				// non-success code.
				DebugLog.trace("WHO_LOG", e);
				DebugLog.log("WHO_LOG", "Android:Http Connection Error...", 3);

				handler.post(new Runnable() {
					@Override
					public void run() {
						try{
							if(loadingDialog!=null&&loadingDialog.isShowing()){
								loadingDialog.dismiss();
							}

							errorDialog = 
									CommonUtil.showDialogWithButtons(WhoAgreeActivity.this,
												   					 "", 
												   					 resources.getString(ResourceIds2.registFailed), 
												   					 resources.getString(ResourceIds2.confirm));



						}catch(Exception e){
							// 예외 처리
						}
					}
				});

			}finally{
				// onDestroy leaves the database open while this thread runs; once the activity is
				// gone, the thread releases it here after its inserts.
				synchronized (WhoAgreeActivity.this) {
					// The field is cleared only if it still refers to this thread, so a newer
					// thread's reference stays in place.
					if (registerThread == this) registerThread = null;
					// A destroyed activity means onDestroy already skipped releasing because this
					// thread was still set, so the thread closes the database here.
					if (isDestroyed()) releaseDatabase();
				}
			}
		}
	}


	/**
	 * Start register with loading
	 */
	private void startRegisterWithLoading() {
		//유저 등록
		try {
			// 유저등록 쓰레드 시작
			this.registerThread = new RegisterUserThread();
			// The field is assigned before start, so the thread's finally block and onDestroy both
			// see it.
			this.registerThread.start();
		} catch (Exception e) {
			// 예외 처리
		}
        
		try {
			// 로딩 다이얼로그 생성 및 보여주기
			loadingDialog = ScreenLoadProgressDialog.show(WhoAgreeActivity.this, false, NetConfig.progressType);
		} catch (Exception e) {
			DebugLog.log("WHO_LOG", "httpUserRegist ScreenLoadProgressDialog error", 3);
		}

	}

	/**
	 * Navigate to main activity
	 */
	private void goToMain(){
		
		// The permission screen comes next (it goes on to main); the activity finishes, so Back
		// does not return to the agreement screen.
		try {
			// Runs on the main thread from the success runnable.
			startActivity(new Intent(WhoAgreeActivity.this, WhoPermAgreeNewAcitivty.class));
			ActivityTransitions.slideInTransition(this);
			finish();
		} catch (Exception e) {
			// 예외 처리
		}
	}


	/**
	 * 웹뷰어 화면 열기
	 */
	private void openWebViewer(String flg){
		
		try {
			Intent intent = new Intent(WhoAgreeActivity.this, WhoWebViewerActivity.class);
			// The viewer gets the fixed type TYPE2 and the flag passed in, AGREE1 or AGREE2 from
			// the two link rows.
			intent.putExtra("WEB_VIEWER_TYPE", "TYPE2");
			intent.putExtra("WEB_VIEW_FLG", flg);
			startActivity(intent);
			ActivityTransitions.slideOutTransition(WhoAgreeActivity.this);
		} catch (Exception e) {
			// 예외 처리
		}
	}


	@Override
	public void onBackPressed() {
		// Back is passed to DoubleBackExitHandler instead of the default finish.
		backPressHandler.handleBack();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// 에러 팝업 닫기
			if (this.errorDialog != null && this.errorDialog.isShowing()) {
				// Each dialog is dismissed only if it exists and is showing, so dismissing a
				// closed dialog is avoided.
				this.errorDialog.dismiss();
				this.errorDialog = null;
			}
            
			// 컨펌 팝업 닫기
			if (this.confirmDialog != null && this.confirmDialog.isShowing()) {
				this.confirmDialog.dismiss();
				this.confirmDialog = null;
			}


			if(loadingDialog!=null&&loadingDialog.isShowing()){
				loadingDialog.dismiss();
			}

			//팝업 닫기
			if(termsDialog!=null && termsDialog.isShowing()){
				termsDialog.dismiss();
			}
		} catch (Exception e) {
			// 예외 처리
		}
		
		// The database is released last because the dialogs above do not use it. A registration
		// thread still running keeps it open and releases it when it ends.
		synchronized (this) {
			// Holding the same monitor as the thread's finally block means the database is closed
			// by whichever side finishes later: here if no thread is set, otherwise by the thread.
			if (this.registerThread == null) releaseDatabase();
		}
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
}
