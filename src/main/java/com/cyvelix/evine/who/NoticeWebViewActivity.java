/*
 * Shows the notice web page in a WebView that keeps link navigation inside itself, plus a web
 * banner when online. onCreate binds the views through setLayout, loads
 * CommonDefine.NOTICE_WEB_ADRESS, then calls reloadPage to clear the cache and reload. onKeyDown
 * lets Back step through the page history before leaving the activity.
 */
package com.cyvelix.evine.who;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.cyvelix.evine.com.CommUtil;
import com.cyvelix.evine.com.CommonDefine;

public class NoticeWebViewActivity extends Activity{

	private WebView mWebView;
	private WebView bannerWebView;
	private ImageView ivBanner = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_webview);

		// 레이아웃 셋팅 
		setLayout();		
		
		CommUtil.showToast(NoticeWebViewActivity.this, "공지사항 로딩중...");
		
		mWebView.getSettings().setJavaScriptEnabled(true);		
		mWebView.loadUrl(CommonDefine.NOTICE_WEB_ADRESS);
		// Links clicked in the notice page load in this view rather than in an external browser.
		mWebView.setWebViewClient(new WebViewClientClass());		
		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);//webview 스크롤바를 내용 위에 겹쳐 표시
			
		// The banner is set up only when a network is available.
		if (CommUtil.isNetworkConnected(NoticeWebViewActivity.this)) {
			bannerWebView = (WebView) findViewById(R.id.banner_webview_notice);
			ivBanner = (ImageView) findViewById(R.id.banner_img_notice);
			ivBanner.setVisibility(View.GONE);
			bannerWebView.setVisibility(View.VISIBLE);
			bannerWebView.getSettings().setJavaScriptEnabled(true);
			bannerWebView.loadUrl(CommonDefine.BANNER_WEB_ADRESS06);
			bannerWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		}
		// 페이지 새로고침.
		reloadPage();
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		// Back first walks the WebView history; only when there is no history does the activity
		// handle it normally.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Must run before mWebView is used in onCreate; bannerWebView is looked up here and again in
	 * the online branch.
	 */
	private void setLayout() {
		mWebView = (WebView) findViewById(R.id.notice_webview);
		bannerWebView = (WebView) findViewById(R.id.banner_webview_notice);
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
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * 링크를 같은 WebView 안에서 연다.
	 * */
	private class WebViewClientClass extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loads every requested URL in the same view and returns true to mark it handled.
			view.loadUrl(url);
			
			return true;
		}	
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}	
	}
	
	private void reloadPage() {
		// Passing true also removes disk-cached files, so the reload fetches the page anew.
		mWebView.clearCache(true); // 캐쉬사용되지 않게.
		mWebView.reload(); //다시 로딩
	}
	

}
