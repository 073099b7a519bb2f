/*
 * Shows a web page inside the app, chosen by the WEB_VIEW_FLG extra. onCreate first calls
 * loadContent, which maps the flag to a page key and passes it, with the CommonUtil.getCountryCode
 * value, to NoticeUrls.getNoticeUrl; it also picks a toast and title from string resources.
 * setupViews then shows the toast and title. It either loads the URL into a JavaScript-enabled
 * WebView or, with no network, shows the no-network layout. PageLoadClient keeps a loading dialog
 * up while a page loads and hands sms:, tel: and mailto: links to other apps.
 */
package com.cyvelix.evine.who.activity.whowebvieweractivity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.WindowCompat;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.core.CommonUtil;
import app.core.NetConfig;
import app.core.WindowInsetsHelper;

import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringIds;

import app.util2.ActivityTransitions;
import app.util2.AppUtils;
import app.util2.PhoneUtils;

import com.cyvelix.evine.who.evainlib.customdialog.ScreenLoadProgressDialog;

import app.config.NoticeUrls;

public class WhoWebViewerActivity extends Activity {
    private String url = "";
    private String toastText = "";
    private String viewFlag;
    private String title = "";
    private String viewerType;
    private TextView titleView;
    private WebView webView;
    private LinearLayout noNetworkLayout;
    /**
     * At most one loading dialog is kept: each page start dismisses the previous one before
     * showing a new one, and onPageFinished and onDestroy dismiss it.
     */
    private ScreenLoadProgressDialog loadingDialog = null;
    private Resources resources = null;
    private String deviceId = "";
    private LinearLayout backButton;
    private FirebaseAnalytics analytics;

    private class PageLoadClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String view_url, Bitmap favicon) {
            super.onPageStarted(view, view_url, favicon);
            try {
                // Dismissing first avoids stacking dialogs when a new page starts before the last
                // one finished.
                if (loadingDialog != null && loadingDialog.isShowing()) { loadingDialog.dismiss(); }
                loadingDialog = ScreenLoadProgressDialog.show(WhoWebViewerActivity.this, true, NetConfig.loadingDialogOption);
            } catch (Exception e) {
            }
        }

        @Override
        public void onPageFinished(WebView view, String view_url) {
            super.onPageFinished(view, view_url);
            try {
                if (loadingDialog != null && loadingDialog.isShowing()) { loadingDialog.dismiss(); }
            } catch (Exception e) {
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        /**
         * sms: and mailto: links send an ACTION_SENDTO intent, and tel: opens the dialer with
         * ACTION_DIAL without placing a call. If no app handles the intent or a SecurityException
         * is thrown, the link is dropped. Returning true in every branch tells the WebView the
         * host handled the navigation.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String destinationURL) {
            if (destinationURL.startsWith("sms:")) {
                try {
                    Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse(destinationURL));
                    startActivity(smsIntent);
                } catch (SecurityException | ActivityNotFoundException e) {
                }
                return true;
            }
            if (destinationURL.startsWith("tel:")) {
                try {
                    Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(destinationURL));
                    startActivity(dialIntent);
                } catch (SecurityException | ActivityNotFoundException e) {
                }
                return true;
            }
            if (destinationURL.startsWith("mailto:")) {
                try {
                    Intent mailToIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse(destinationURL));
                    startActivity(mailToIntent);
                } catch (SecurityException | ActivityNotFoundException e) {
                }
                return true;
            }
            // Any other scheme, such as an https link, loads in this same WebView rather than in a
            // browser.
            view.loadUrl(destinationURL);
            return true;
        }
    }

    /**
     * Needs loadContent to have run first, since it reads url, title and toastText. The toast goes
     * through AppUtils.showThrottledCustomToast with the value 1500.
     */
    private void setupViews() {
        AppUtils.showThrottledCustomToast(this, toastText, 1500);
        titleView = (TextView) findViewById(ResourceIds.IMAGE_TITLE);
        titleView.setText(title);
        backButton = (LinearLayout) findViewById(ResourceIds.IMAGE_WEB_BACK);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView = (WebView) findViewById(ResourceIds.IMAGE_INNER_WEB);
        noNetworkLayout = (LinearLayout) findViewById(ResourceIds.IMAGE_DIALOG_NETWORK);
        // The network is checked only once, here; if it comes back later, the page is not loaded
        // until the screen is opened again.
        if (PhoneUtils.isNetworkConnected(this)) {
            noNetworkLayout.setVisibility(LinearLayout.GONE);
            webView.setVisibility(WebView.VISIBLE);
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            webView.loadUrl(url);
            webView.setWebViewClient(new PageLoadClient());
            webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
            settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
            reloadWebView();
        } else {
            noNetworkLayout.setVisibility(LinearLayout.VISIBLE);
            webView.setVisibility(WebView.GONE);
        }
    }

    /**
     * WPPINFO maps to key APPINFO, MANUAL to FAQ and FAQ to FFAQ; other flags map to their own
     * keys. DEFAULT copies url, toast text and title from the URL, TOAST_STR and TITLE extras,
     * which are null when absent. AGREE3 sets only the url, so the toast and title stay empty. An
     * unknown or missing flag only shows the ERR_CHECK_WEB_VIEW toast, and url stays empty.
     */
    private void loadContent() {
        resources = getResources();
        deviceId = CommonUtil.getCountryCode(this);
        viewerType = getIntent().getStringExtra("WEB_VIEWER_TYPE");
        viewFlag = getIntent().getStringExtra("WEB_VIEW_FLG");
        if ("WPPINFO".equals(viewFlag)) {
            url = NoticeUrls.getNoticeUrl(deviceId, "APPINFO");
            toastText = resources.getString(StringIds.WEBVIEW_TOAST_WEB_APPINFO);
            title = resources.getString(StringIds.WEBVIEW_TITLE_WEB_APPINFO);
        } else if ("NOTICE".equals(viewFlag)) {
            url = NoticeUrls.getNoticeUrl(deviceId, "NOTICE");
            toastText = resources.getString(StringIds.WEBVIEW_TOAST_NOTICE);
            title = resources.getString(StringIds.WEBVIEW_TITLE_NOTICE);
        } else if ("MANUAL".equals(viewFlag)) {
            url = NoticeUrls.getNoticeUrl(deviceId, "FAQ");
            toastText = resources.getString(StringIds.WEBVIEW_TOAST_MANUAL);
            title = resources.getString(StringIds.WEBVIEW_TITLE_MANUAL);
        } else if ("AGREE1".equals(viewFlag)) {
            url = NoticeUrls.getNoticeUrl(deviceId, "AGREE1");
            toastText = resources.getString(StringIds.WEBVIEW_TOAST_AGREE1);
            title = resources.getString(StringIds.MY_PROT_LBL_EUSE);
        } else if ("AGREE2".equals(viewFlag)) {
            url = NoticeUrls.getNoticeUrl(deviceId, "AGREE2");
            toastText = resources.getString(StringIds.CHAT_SMS_FREE);
            title = resources.getString(StringIds.MY_PROT_LBL_PINFO);
        } else if ("AGREE3".equals(viewFlag)) {
            url = NoticeUrls.getNoticeUrl(deviceId, "AGREE3");
        } else if ("OPERPOLICY".equals(viewFlag)) {
            url = NoticeUrls.getNoticeUrl(deviceId, "OPERATION");
            toastText = resources.getString(StringIds.WEBVIEW_TOAST_OPER_POLICY);
            title = resources.getString(StringIds.SHARE_PROT_LBL_OPER);
        } else if ("CLAIMSUPPORT".equals(viewFlag)) {
            url = NoticeUrls.getNoticeUrl(deviceId, "CLAIM");
            toastText = resources.getString(StringIds.WEBVIEW_TOAST_CLAIM_SUPPORT);
            title = resources.getString(StringIds.TITLE_CLAIM_SUPPORT);
        } else if ("OPENSRC".equals(viewFlag)) {
            url = NoticeUrls.getNoticeUrl(deviceId, "OPENSOURCE");
            toastText = resources.getString(StringIds.WEBVIEW_TOAST_OPENSRC);
            title = resources.getString(StringIds.MY_OPE_LBL_OPENSOURCE);
        } else if ("MOYAWEB".equals(viewFlag)) {
            url = NoticeUrls.getNoticeUrl(deviceId, "APPMHOME");
            toastText = resources.getString(StringIds.WEBVIEW_TOAST_MOYA_WEB);
            title = resources.getString(StringIds.SHARE_LBL_MOYA_WEB);
        } else if ("MOYAFACEBOOK".equals(viewFlag)) {
            url = NoticeUrls.getNoticeUrl(deviceId, "FACEBOOK");
            toastText = resources.getString(StringIds.WEBVIEW_TOAST_MOYA_FACEBOOK);
            title = resources.getString(StringIds.SHARE_LBL_MOYA_FACEBOOK);
        } else if ("MOYABLOG".equals(viewFlag)) {
            url = NoticeUrls.getNoticeUrl(deviceId, "BLOG");
            toastText = resources.getString(StringIds.WEBVIEW_TOAST_MOYA_BLOG);
            title = resources.getString(StringIds.SHARE_LBL_MOYA_BLOG);
        } else if ("EVAINHOME".equals(viewFlag)) {
            url = NoticeUrls.getNoticeUrl(deviceId, "COMHOME");
            toastText = resources.getString(StringIds.WEBVIEW_TOAST_EVAIN_HOME);
            title = resources.getString(StringIds.SHARE_LBL_EVAIN_HOME);
        } else if ("FAQ".equals(viewFlag)) {
            url = NoticeUrls.getNoticeUrl(deviceId, "FFAQ");
            toastText = resources.getString(StringIds.MY_POP_LBL_FAQ);
            title = resources.getString(StringIds.MY_POP_LBL_FAQ_TITLE);
        } else if ("DEFAULT".equals(viewFlag)) {
            try {
                url = getIntent().getStringExtra("URL");
                toastText = getIntent().getStringExtra("TOAST_STR");
                title = getIntent().getStringExtra("TITLE");
            } catch (Exception e) {
            }
        } else {
            AppUtils.showLongToast(this, resources.getString(StringIds.ERR_CHECK_WEB_VIEW));
        }
    }

    /**
     * clearCache(true) also drops cached disk files, so the following reload fetches the page
     * again from the network.
     */
    private void reloadWebView() {
        webView.clearCache(true);
        webView.reload();
    }

    @Override
    public void finish() {
        super.finish();
        // Every close path, including the back button, applies the slide transition after the base
        // finish.
        ActivityTransitions.slideInTransition(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.MY_PROSS_SLID_WIDTH_RING);
        try {
            this.analytics = FirebaseAnalytics.getInstance(this);
        } catch (Exception e) {
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
            WindowInsetsHelper.applyWindowInsets(
                findViewById(ResourceIds.IMAGE_LINEER_SYTEM_DARK),
                findViewById(ResourceIds.RELA_LOWER_BAR),
                findViewById(ResourceIds.LINEC_TRANSPARENT)
            );
        }
        // loadContent must run before setupViews because it fills the url, toast and title fields
        // that setupViews uses.
        loadContent();
        setupViews();
    }

    @Override
    protected void onDestroy() {
        try {
            // Dismisses a loading dialog that is still showing before the base call, so the dialog
            // is not left on a destroyed window.
            if (loadingDialog != null && loadingDialog.isShowing()) { loadingDialog.dismiss(); }
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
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
