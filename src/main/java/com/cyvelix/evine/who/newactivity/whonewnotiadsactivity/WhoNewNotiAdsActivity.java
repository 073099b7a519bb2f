package com.cyvelix.evine.who.newactivity.whonewnotiadsactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvelix.evine.who.newactivity.whonewsearchactivity.WhoNewSearchActivity;

import app.config.NoticeUrls;
import app.core.CommonUtil;
import app.util2.ActivityTransitions;

/**
 * The notice page opened from the search screen's banner and from the SMS popup's notice ads:
 * the service notice web page. Back returns to the search screen, which closed itself on opening
 * this one.
 */
public class WhoNewNotiAdsActivity extends Activity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(NoticeUrls.getNoticeUrl(CommonUtil.getCountryCode(this), "NOTICE"));
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        startActivity(new Intent(this, WhoNewSearchActivity.class));
        ActivityTransitions.slideOutTransition(this);
        finish();
    }
}
