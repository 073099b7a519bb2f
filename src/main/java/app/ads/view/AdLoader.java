package app.ads.view;

import ads.cache.VideoCacheFactory;
import ads.config.SdkConfigurer;
import ads.controller.AdControllerBase;
import ads.controller.AdFetcher;
import ads.core.AdError;
import ads.core.SdkInitializer;
import ads.model.AdData;
import ads.nativead.AdError2;
import ads.nativead.AdLoadListener;
import ads.nativead.NativeAd;
import ads.network.NetworkUtils;
import ads.util.Logger;
import ads.video.VideoCacheManager;
import ads.video.VideoFile;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lớp hỗ trợ tải quảng cáo (đặc biệt là Native Ads) từ server về thiết bị.
 * Xử lý việc tải metadata JSON và video (nếu có).
 */
public class AdLoader {
    protected AdData adData;             // Dữ liệu quảng cáo gốc
    protected NativeAd adResponse;       // Đối tượng quảng cáo Native đã parse
    protected String adUnitId;           // ID đơn vị quảng cáo
    protected long loadTimestamp;        // Thời gian tải
    protected AdFetcher adFetcher;       // Bộ fetch dữ liệu quảng cáo
    /**
     * Xử lý sự kiện click quảng cáo
     */
    private ClickHandler clickTracker;
    /**
     * Listener thông báo cho app biết kết quả tải
     */
    private AdLoadListener listener;
    /**
     * Trạng thái tải
     */
    private int loadState;
    /**
     * Context ứng dụng
     */
    protected Context context;

    /**
     * SDK init and configuration run before the fetcher is created.
     */
    public AdLoader(Context context, String adUnitId, AdLoadListener listener) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.listener = listener;
        this.loadState = 0;

        // Khởi tạo SDK
        SdkInitializer.init(context);
        SdkConfigurer.configure(context);

        // Khởi tạo AdFetcher để tải quảng cáo
        adFetcher = new AdFetcher(this.context, new AdControllerBase.AdViewCallback() {
            @Override
            public void onAdLoaded(final AdData adData) {
                try {
                    String content = adData.content;
                    // Empty content ends the load silently: the listener gets neither onLoaded nor
                    // onFailed.
                    if (TextUtils.isEmpty(content)) return;

                    JSONObject data = new JSONObject(content);
                    // adData is stored only after the content parses as JSON; a JSONException is
                    // only printed and the listener is not told.
                    AdLoader.this.adData = adData;

                    // Tạo đối tượng NativeAd từ JSON và thông tin tracking
                    AdLoader.this.adResponse =
                            new NativeAd(data,
                                    adData.clickTrackers,
                                    adData.clickUrl,
                                    adData.pageId,
                                    adData.requestId);

                    // Records when the ad was parsed, before any video download.
                    loadTimestamp = System.currentTimeMillis();

                    // Setup Click Handler
                    clickTracker = new ClickHandler(
                            AdLoader.this.adData.clickUrl,
                            AdLoader.this.adResponse.getClickTrackers(),
                            AdLoader.this.adData.resolveRedirects,
                            AdLoader.this.adData.openExternally);

                    // Video ads are reported loaded only after the file is cached; other ads are
                    // reported at once.
                    if (AdLoader.this.adResponse.hasVideo()) {
                        // Xử lý nếu quảng cáo có video
                        if (!NetworkUtils.isNetworkAvailable(context)) {
                            // Without a network the load fails before any download is attempted.
                            AdError2 error = AdError2.VIDEO_CACHE_ERROR;
                            Logger.error(error.getMessage());
                            notifyFailed(error, 200);
                            return;
                        }

                        // Tải video về cache
                        VideoCacheManager cacheManager = VideoCacheFactory.get(context);
                        String videoUrl = AdLoader.this.adResponse.getVideoUrl();

                        VideoCacheManager.VideoCacheCallback vcCallback =
                                new VideoCacheManager.VideoCacheCallback() {
                                    @Override
                                    public void onVideoCached(VideoFile videoFile) {
                                        // A null file, or adData cleared meanwhile, is reported as
                                        // a download error.
                                        if (videoFile != null && AdLoader.this.adData != null) {
                                            AdLoader.this.adResponse.setListener(videoFile);
                                            notifyLoaded();
                                        } else {
                                            notifyFailed(AdError2.VIDEO_DOWNLOAD_ERROR, 200);
                                        }
                                    }
                                };

                        cacheManager.download(videoUrl, vcCallback, AdLoader.this.adData, context);
                    } else {
                        // Không có video -> Báo tải xong ngay
                        notifyLoaded();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Refreshed ads are neither parsed nor reported.
            @Override
            public void onAdRefreshed(final AdData adData) {
                // Không xử lý refresh
            }

            @Override
            public void onAdFailed(AdError error, AdData adData) {
                // Fetcher errors reach the listener as error type and code.
                notifyFailed(error.errorType, error.getCode());
            }
        });
    }

    /**
     * Thông báo tải thất bại.
     */
    protected void notifyFailed(AdError2 error, int state) {
        if (listener != null) {
            listener.onFailed(error, state);
        }
    }

    /**
     * Thông báo tải thành công.
     */
    protected void notifyLoaded() {
        if (listener != null) {
            listener.onLoaded();
        }
    }
}
