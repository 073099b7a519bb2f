package com.cyvelix.evine.who;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvelix.evine.com.CommUtil;
import com.cyvelix.evine.com.CommonDefine;

/**
 * Web search for a number (SEARCH_TELNO): Daum unless SEARCH_FIRST names NAVER or GOOGLE. Started by
 * MyMenuActivity and SearchResultTopService, which reset and close it through its statics.
 */
public class SearchWebViewActivity extends Activity {

	private static SearchWebViewActivity publicAct = null;

	private WebView webView = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		publicAct = this;
		webView = new WebView(this);
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		String telNo = getIntent().getStringExtra("SEARCH_TELNO");
		String first = getIntent().getStringExtra("SEARCH_FIRST");
		String address = CommonDefine.DAUM_SEARCH_ADDRESS;
		if ("NAVER".equals(first)) {
			address = CommonDefine.NAVER_SEARCH_ADDRESS;
		} else if ("GOOGLE".equals(first)) {
			address = CommonDefine.GOOGLE_SEARCH_ADDRESS;
		}
		webView.loadUrl(address + (telNo == null ? "" : telNo));
		// Opened under the lookup popup: the page starts below it, as in TelCommentActivity.
		if ("SearchResultTopService".equals(getIntent().getStringExtra("OPEN_FLG"))) {
			webView.setPadding(0, CommUtil.dpToPx(this, 70), 0, 0);
		}
	}

	@Override
	protected void onDestroy() {
		if (publicAct == this) {
			publicAct = null;
		}
		super.onDestroy();
	}

	/** The lookup popup was closed: the page takes the room it left. */
	public static void resetHeaderLayout() {
		if (publicAct != null && publicAct.webView != null) {
			publicAct.webView.setPadding(0, 0, 0, 0);
		}
	}

	public static void finishPublicAct() {
		if (publicAct != null) {
			publicAct.finish();
		}
	}
}
