package app.ads.view;

import ads.config.SdkConfigurer;
import ads.controller.AdControllerBase;
import ads.controller.AdManager;
import ads.core.AdError;
import ads.core.SdkInitializer;
import ads.model.AdData;
import ads.model.AdFormat;
import ads.nativead.AdEventListener;
import ads.nativead.PageRedirectListener;
import ads.util.Logger;
import ads.util.ViewUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebViewDatabase;
import android.widget.FrameLayout;

/**
 * Lớp hiển thị quảng cáo chính (AdView).
 * Kế thừa từ FrameLayout để chứa view quảng cáo.
 * Triển khai interface HtmlViewListener (lắng nghe sự kiện WebView).
 */
public class AdView2 extends FrameLayout implements HtmlViewListener {
    /**
     * Adapter quản lý việc hiển thị quảng cáo HTML (WebView)
     */
    private HtmlAdView htmlAdapter;
    /**
     * Object dữ liệu quảng cáo
     */
    protected AdData adData;
    /**
     * Quản lý tải và hiển thị quảng cáo
     */
    protected AdManager adManager;
    /**
     * Receiver bắt sự kiện màn hình (đóng/mở màn hình)
     */
    private BroadcastReceiver screenReceiver;
    /**
     * Callback nhận kết quả tải quảng cáo từ AdManager
     */
    private AdControllerBase.AdViewCallback loadCallback;
    /**
     * Listener để thông báo sự kiện quảng cáo cho người dùng (nhà xuất bản)
     */
    private AdEventListener listener;
    /**
     * Trạng thái chờ hiển thị (quảng cáo đã sẵn sàng nhưng chưa được hiển thị)
     */
    private boolean adPending;
    /**
     * Trạng thái hiển thị hiện tại của view
     */
    private int visibility;

    /**
     * Constructor được gọi khi inflate view từ XML.
     * @param context Context hiện tại
     * @param attrs Bộ thuộc tính từ XML
     */
    public AdView2(Context context, AttributeSet attrs) {
        super(context, attrs);

        // In layout preview the constructor stops here, so adManager stays null and the
        // null-checked setters do nothing.
        if (isInEditMode())
            return;

        // Khởi tạo SDK và cấu hình
        SdkInitializer.init(context);
        SdkConfigurer.configure(context);

        // Tắt các thanh cuộn mặc định
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);

        // Kiểm tra WebView hoạt động
        if (WebViewDatabase.getInstance(context) == null) {
            String errorMessage = "fail if we try to create a WebView. Details of this" +
                    " Android bug found at:" +
                    "https://code.google.com/p/android/issues/detail?id=10789";
            Logger.error(errorMessage);
            // Returning here leaves adManager and loadCallback null, so no ad is requested and the
            // null-checked setters do nothing.
            return;
        }

        // Thiết lập callback xử lý kết quả tải quảng cáo
        loadCallback = new AdControllerBase.AdViewCallback() {
            @Override
            public void onAdLoaded(final AdData adData) {
                AdView2.this.adData = adData;
                // adPending marks data that has not yet been turned into an HTML view;
                // loadCustomEvent or resetAd clears it.
                adPending = true;

                // Only a visible view builds the adapter now; a hidden view keeps the data pending
                // until setVisibility(VISIBLE).
                if (getVisibility() == View.VISIBLE) {
                    loadCustomEvent(adData);
                }

                // The listener hears about the load even when nothing is shown yet.
                notifyAdLoaded();
            }

            @Override
            public void onAdRefreshed(final AdData adData) {
                AdView2.this.adData = adData;
                adPending = true;

                // resetAd clears adPending again right after it is set, because adManager exists
                // at this point; the listener still gets onAdLoaded.
                resetAd();
                notifyAdLoaded();
            }

            @Override
            public void onAdFailed(AdError error, AdData adData) {
                notifyAdFailed(error);
            }
        };

        // Khởi tạo AdManager với callback
        adManager = new AdManager(context, this, loadCallback);

        // Đăng ký receiver màn hình
        registerScreenReceiver();
    }

    /**
     * Đăng ký BroadcastReceiver để bắt sự kiện màn hình mở/đóng.
     * Giúp pause/resume tiến trình quảng cáo theo màn hình.
     */
    private void registerScreenReceiver() {
        screenReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Screen events are ignored while the window is not visible, so they cannot resume
                // an ad that the window has hidden.
                if (!ViewUtils.isVisible(visibility))
                    return;

                if (intent == null)
                    return;

                String action = intent.getAction();

                // Resumes on unlock rather than on screen on, so the ad stays paused behind the
                // lock screen.
                if (Intent.ACTION_USER_PRESENT.equals(action)) {
                    setAdVisibility(View.VISIBLE);
                } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                    setAdVisibility(View.GONE);
                }
            }
        };

        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);

        getContext().registerReceiver(screenReceiver, filter);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (adManager != null && screenReceiver == null) {
            registerScreenReceiver();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (screenReceiver != null) {
            getContext().unregisterReceiver(screenReceiver);
            screenReceiver = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * Điều khiển pause/resume hoạt động của AdManager dựa trên visibility.
     * @param visibility Trạng thái hiển thị mới
     */
    private void setAdVisibility(int visibility) {
        if (adManager == null)
            return;

        if (ViewUtils.isVisible(visibility)) {
            adManager.resume();
        } else {
            adManager.pause();
        }
    }

    // --- Các phương thức từ HtmlViewListener ---

    @Override
    public void onAdClicked(View v, String clickUrl) {
        if (listener != null) {
            listener.onAdClicked();
        }
    }

    @Override
    public boolean shouldOverrideUrl(View v, String url) {
        // Returning false makes HtmlWebViewClient skip its own tracking branch and open the click
        // through ClickHandler.
        return false;
    }

    @Override
    public void onPageFinished(View v) {}

    /**
     * Reset trạng thái quảng cáo hiện tại.
     */
    protected void resetAd() {
        if (adManager != null) {
            adManager.reset();
            // adPending is cleared only when there is a manager to reset.
            adPending = false;
        }
    }

    // --- Getters ---

    public String getAdCampaignId() {
        return adManager != null ? adManager.getCampaignId() : null;
    }

    public String getAdCreativeId() {
        return adManager != null ? adManager.getCreativeId() : null;
    }

    public AdData getAdData() {
        return adData;
    }

    public AdFormat getAdFormat() {
        // Fixed to BANNER, so the factory builds HtmlAdView rather than InterstitialHtmlView for
        // HTML ads.
        return AdFormat.BANNER;
    }

    /**
     * Tạo và hiển thị custom event view (HTML) dựa trên AdData.
     * @param adData Dữ liệu quảng cáo từ server
     */
    protected void loadCustomEvent(AdData adData) {
        if (adManager == null)
            return;

        Logger.info("Loading custom event adapter.");
        // One adapter is reused for later ads; only the first one comes from the factory and is
        // attached to the manager.
        HtmlAdView adapter = htmlAdapter;

        if (adapter == null) {
            // Tạo mới adapter nếu chưa có
            adapter = (HtmlAdView) AdViewFactory.createAdView(getContext(), adData, getAdFormat());

            // The factory returns null for non-HTML types; adPending then stays true, so every
            // setVisibility(VISIBLE) retries.
            if (adapter == null) {
                return;
            }

            // Routes clicks from the page back to this view and on to the publisher listener.
            adapter.setClientListener(this);
        } else {
            adapter.setAdData(adData);
        }

        // Load nội dung HTML vào WebView
        adapter.loadHtml(adData.content);

        // Lưu adapter và gắn vào AdManager
        if (htmlAdapter == null) {
            htmlAdapter = adapter;

            if (adManager != null) {
                adManager.attachAdapter(adapter);
            }
        }

        // Cleared only after the HTML was handed to the adapter, so an early return above leaves
        // the data pending.
        adPending = false;
    }

    protected void notifyAdFailed(AdError error) {
        if (listener != null) {
            listener.onAdFailed(error.errorType, error.getCode());
        }
    }

    protected void notifyAdLoaded() {
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int newVisibility) {
        // Only changes reported by ViewUtils are forwarded, so repeated callbacks with the same
        // value do not pause or resume again.
        if (ViewUtils.isVisibilityChanged(visibility, newVisibility)) {
            visibility = newVisibility;
            setAdVisibility(visibility);
        }
    }

    /**
     * Called by name from ads.bridge.BaseAdView.requestAd.
     */
    public void loadAd(boolean showNow) {
        if (adManager != null) {
            adManager.loadAd();
        }
    }

    // --- Setters ---

    public void setAdListener(AdEventListener listener) {
        this.listener = listener;
    }

    public void setAdUnitId(String id) {
        if (adManager != null) {
            adManager.setAdUnitId(id);
        }
    }

    public void setCoppa(boolean coppa) {
        if (adManager != null) {
            adManager.setCoppa(coppa);
        }
    }

    public void setFullWebView(boolean fullWebView) {
        if (adManager != null) {
            adManager.setFullWebView(fullWebView);
        }
    }

    public void setGender(boolean gender) {
        if (adManager != null) {
            adManager.setGender(gender);
        }
    }

    public void setLocation(Location location) {
        if (adManager != null) {
            adManager.setLocation(location);
        }
    }

    public void setOnInterceptPageRedirect(PageRedirectListener listener) {
    }

    public void setRewarded(boolean rewarded) {
        if (adManager != null) {
            adManager.setRewarded(rewarded);
        }
    }

    public void setTestMode(boolean testMode) {
        if (adManager != null) {
            adManager.setTestMode(testMode);
        }
    }

    public void setTimer(int time) {
        if (adManager != null) {
            adManager.setTimer(time);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        // Shows data that arrived while the view was hidden.
        if (visibility == View.VISIBLE && adPending) {
            loadCustomEvent(adData);
        }
    }

    public void setYob(String yob) {
        if (adManager != null) {
            adManager.setYob(yob);
        }
    }
}
