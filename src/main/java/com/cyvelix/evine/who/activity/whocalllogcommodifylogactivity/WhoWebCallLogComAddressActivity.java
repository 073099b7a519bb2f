package com.cyvelix.evine.who.activity.whocalllogcommodifylogactivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.evainlib.CommonActivityAniUtil;
import com.cyvelix.evine.who.evainlib.CommonAndrUtil;
import com.cyvelix.evine.who.evainlib.CommonUtil;
import com.cyvelix.evine.who.evainlib.customdialog.ScreenLoadProgressDialog;
import com.google.firebase.analytics.FirebaseAnalytics;

public class WhoWebCallLogComAddressActivity extends Activity {


	private FirebaseAnalytics mFirebaseAnalytics;
	private String url = "";//표시할 URL.
	private String strToast = "";//실행시 Toast메시지
	private String strTitle = "";// 타이틀바에 표시할 메시지.
	private WebView mWebView;

	private LinearLayout llDisConnect;


	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.whowebvieweractivity_activity_layout);

		try{

			mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

		}catch(Exception e) {


		}

		init();

		CreateUI();

	}

	private void init(){

		//Intent로 넘어온 값 받기
		strViewerType = getIntent().getStringExtra("WEB_VIEWER_TYPE");

		try{


			url = getIntent().getStringExtra("URL");
			strToast = getIntent().getStringExtra("TOAST_STR");//실행시 표시할 Toast 메시지

			strTitle = getIntent().getStringExtra("TITLE");//타이틀바 표시 메시지

		}catch(Exception  e){

		}

	}


	private TextView tvTitleBar;
	private LinearLayout llTitleBarTitle;
	private ImageView ivTitleBarBackBtn;
	private LinearLayout llBtnClose;
	private ImageButton ibClose;

	private void CreateUI(){


		CommonUtil.showToast(WhoWebCallLogComAddressActivity.this, strToast, 1500);


		//타이틀바 처리
		tvTitleBar = (TextView)findViewById(R.id.id_tv_titlebar);
		tvTitleBar.setText(strTitle);//타이틀바에 Intent로 받은 값을 표시한다.


		llTitleBarTitle  = (LinearLayout)findViewById(R.id.id_ll_titlebar_title);

		ivTitleBarBackBtn = (ImageView)findViewById(R.id.id_iv_titlebar_backbtn);


		llBtnClose  = (LinearLayout)findViewById(R.id.id_ll_btn_close);
		ibClose  =  (ImageButton)findViewById(R.id.id_btn_close);


		if("TYPE2".equals(strViewerType)){//상태에 따라 표시 대상이 바뀌어야 한다.

			llTitleBarTitle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();//뒤로가기 처리

				}
			});


			ivTitleBarBackBtn.setVisibility(View.VISIBLE);
			llBtnClose.setVisibility(View.GONE);

		}else{//기본값 처리

			llBtnClose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();//닫기 처리

				}
			});

			ibClose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();//닫기 처리

				}
			});

			ivTitleBarBackBtn.setVisibility(View.GONE);
			llBtnClose.setVisibility(View.VISIBLE);

		}


		mWebView = (WebView) findViewById(R.id.id_wv_webview);

		llDisConnect = (LinearLayout)findViewById(R.id.id_ll_disconnect);

		if(CommonAndrUtil.isNetworkConnected(WhoWebCallLogComAddressActivity.this)){
			llDisConnect.setVisibility(View.GONE);
			mWebView.setVisibility(View.VISIBLE);
			mWebView.getSettings().setJavaScriptEnabled(true);
			mWebView.loadUrl(url);
			mWebView.setWebViewClient(new WebViewClientClass());
			mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

			mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
			mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
			//javascript name space (javascript 호출용 java interface 추가)
			mWebView.addJavascriptInterface(new AndroidBridge(), "Android");

			loadWebViewPage();

		}else{
			llDisConnect.setVisibility(View.VISIBLE);
			mWebView.setVisibility(View.GONE);
		}

	}


	//최초 페이지 Loding
	private void loadWebViewPage(){

		mWebView.clearCache(true);
		mWebView.reload();

	}


	private String strViewerType = "";//TYPE2이면 타이틀바 뒤로가기, 그 외에는 닫기 버튼 사용

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Check if the key event was the Back button and if there's history
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {

			mWebView.goBack();//WebView를 이동시킴
			return true;
		}
		// If it wasn't the Back key or there's no web page history, bubble up to
		// the default
		// system behavior (probably exit the activity)
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void finish() {
		super.finish();
		CommonActivityAniUtil.moveActFade(WhoWebCallLogComAddressActivity.this);

	}

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public void onStop() {
		super.onStop();

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onDestroy(){
		if(progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog = null;
		super.onDestroy();

	}

	private Handler handler = new Handler();

	// Javascript 인터페이스 핸들러.
	private class AndroidBridge {

		// Javascript에서 Android.selAddress() 로 호출한다.

		@JavascriptInterface //WebView의 Javascript에서 호출하려면 필요하다.
		public void selAddress(final String addr ) {

			handler.post(new Runnable() {
				public void run() {
					Intent it = new Intent();
					it.putExtra("addr", addr);
					setResult(RESULT_OK, it);
					finish();
				}
			});

		}


	}


	private ScreenLoadProgressDialog progressDialog = null;


	private class WebViewClientClass extends WebViewClient {//새로운 URL이 로드 될때마다 여기서 처리됨.(redirect)
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			view.loadUrl(url);//리다이렉트에 사용함.

			return true;//웹뷰가 직접 처리하지 않도록 한다.

		}

		//시작시 호출됨(프로그래스바(ScreenLoadProgressDialog)를 시작함)
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);

			try{
				//이전 로딩바가 있으면 닫고 새로 표시한다
				if(progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				progressDialog = ScreenLoadProgressDialog.show(WhoWebCallLogComAddressActivity.this, true,
						R.drawable.com_who_screen_progressbar_custom_style);
			}catch (Exception e) {

			}

		}
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);

			//프로그래스바(ScreenLoadProgressDialog)를 종료한다
			try {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {

			}

		}

		@Override
		public void  onReceivedError (WebView view,  int errorCode, String description, String failingUrl){
			super.onReceivedError(view, errorCode, description, failingUrl);

		}

	}

}
