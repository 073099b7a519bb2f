package app.ads.view;

import ads.util.ViewUtils;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * WebView mở rộng với các cấu hình bảo mật.
 * Chặn truy cập file và nội dung từ file URL.
 */
public class SecureWebView extends WebView {
    protected boolean destroyed;

    /**
     * The WebView holds the application context, so getContext() here and in subclasses returns
     * it, not the caller's context.
     */
    public SecureWebView(Context context) {
        // Sử dụng application context
        super(context.getApplicationContext());

        // The base implementation is empty; HtmlViewBase later calls it again with true.
        setEnabledFlag(false);

        configureFileAccess();

        ViewUtils.WebViewHelper.apply(this);

        // Cho phép mixed content (ví dụ: HTTP và HTTPS cùng lúc) - Cần cẩn thận bảo mật
        getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        // Chỉ chạy một lần cho toàn bộ tiến trình
        if (!settingsApplied) {
            // settingsApplied is static, so configureEngine runs only for the first instance in
            // the process.
            configureEngine(getContext());
            settingsApplied = true;
        }
    }

    private void configureFileAccess() {
        // Tắt quyền truy cập file hệ thống để bảo mật
        getSettings().setAllowFileAccess(false);
        getSettings().setAllowContentAccess(false);

        getSettings().setAllowFileAccessFromFileURLs(false);
        getSettings().setAllowUniversalAccessFromFileURLs(false);
    }

    private void configureEngine(Context context) {}

    protected void setEnabledFlag(boolean flag) {}

    private static boolean settingsApplied;

    /**
     * Load dữ liệu HTML vào WebView sử dụng `loadDataWithBaseURL`.
     */
    public void loadHtml(String html) {
        // Null HTML is ignored and nothing is loaded.
        if (html == null)
            return;

        // Truyền null làm baseUrl
        loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    @Override
    public void destroy() {
        // Set before teardown so code checking destroyed already sees the view as gone.
        destroyed = true;

        ViewUtils.release(this);
        removeAllViews();

        // The platform destroy runs last, after child views are removed.
        super.destroy();
    }
}
