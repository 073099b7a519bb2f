package app.ads.view;

import ads.nativead.UrlResolver;
import ads.tracking.EventSender;
import ads.util.Logger;
import ads.util.UrlHandler;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

/**
 * Xử lý sự kiện click vào quảng cáo.
 * Chịu trách nhiệm theo dõi click (gửi tracking pixel) và mở URL đích (Landing Page).
 */
public class ClickHandler {
    /**
     * Có thực hiện resolve chuyển hướng hay không
     */
    public boolean resolveRedirects;  // Có thực hiện resolve chuyển hướng hay không
    /**
     * true = Opens the URL in an external web browser
     */
    public boolean openExternally; // true = Opens the URL in an external web browser
    public boolean inProgress;        // Đang xử lý click (tránh double click)
    public List<String> trackingUrls; // Danh sách URL theo dõi (thường được dùng để gửi báo cáo)
    /**
     * URL đích của quảng cáo
     */
    public String url;

    public ClickHandler() {
    }

    public ClickHandler(String url) {
        this();  // Gọi constructor mặc định
        this.url = url;
    }

    public ClickHandler(String url, List<String> trackingUrls) {
        this(url);  // Gọi constructor với url
        this.trackingUrls = trackingUrls;
    }

    public ClickHandler(String url, List<String> trackingUrls, boolean resolveRedirects, boolean openExternally) {
        this(url, trackingUrls);  // Gọi constructor với url và trackingUrls
        this.resolveRedirects = resolveRedirects;
        this.openExternally = openExternally;
    }

    /**
     * Thực hiện xử lý click.
     * 1. Kiểm tra trạng thái.
     * 2. Resolve URL (nếu cần).
     * 3. Mở trình duyệt (UrlHandler).
     * 4. Gửi tracking (fireTrackingUrls).
     * @param context Context để gửi event hoặc mở intent
     */
    public void handleClick(Context context) {
        // A click is dropped while another is in flight, when url is null or empty, or without a
        // context.
        if (inProgress || TextUtils.isEmpty(url) || context == null) return;

        inProgress = true;  // Đánh dấu là đang xử lý click

        // The global UrlHandler.resolveEnabled forces resolving even when this handler's own flag
        // is false.
        if (resolveRedirects || UrlHandler.resolveEnabled) {
            // Nếu cần resolve chuyển hướng (ví dụ: từ link rút gọn)
            Context appContext = context;
            // Gọi UrlResolver để theo dõi chuỗi chuyển hướng đến URL cuối cùng
            UrlResolver.resolve(context, url, new UrlResolver.ResolveListener() {

                @Override
                public void onError(String error, Throwable throwable) {
                    // Clearing the flag lets the user click again; nothing is opened or tracked
                    // after a resolve error.
                    inProgress = false;  // Khi có lỗi, cập nhật trạng thái
                    Logger.debug("AdClick",  "Click resolvedUrl : " + error);
                }

                @Override
                public void onSuccess(String resolvedUrl) {
                    Logger.debug("AdClick",  "Click resolvedUrl : " + resolvedUrl);
                    // Mở URL đã resolve
                    if (UrlHandler.handleUrl(appContext, resolvedUrl, openExternally)) {
                        // Tracking fires only when the URL was actually handled, and after it was
                        // opened.
                        fireTrackingUrls(appContext);  // Gửi tracking URLs
                    }

                    inProgress = false;  // Cập nhật trạng thái khi hoàn tất
                }
            });

        } else {
            // Nếu không cần resolve chuyển hướng, mở URL trực tiếp
            if (UrlHandler.handleUrl(context, url, openExternally)) {
                fireTrackingUrls(context);  // Gửi tracking URLs
            }

            // On this path the flag is cleared before returning, so it blocks repeat clicks only
            // during an asynchronous resolve.
            inProgress = false;  // Cập nhật trạng thái khi hoàn tất
        }
    }

    /**
     * Gửi các tracking URL tới server theo dõi.
     */
    public void fireTrackingUrls(Context context) {
        // A null or empty list sends nothing; every entry, duplicates included, is sent once per
        // call.
        if (trackingUrls != null && trackingUrls.size() > 0) {
            // Duyệt qua danh sách tracking URL và gửi
            for (String trackedUrl : trackingUrls) {
                EventSender.send(context, trackedUrl);
            }
        }
    }
}
