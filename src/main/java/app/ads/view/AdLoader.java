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
import ads.nativead.NativeAsset;
import ads.nativead.NativeImageController;
import ads.nativead.ViewBinder;
import ads.tracking.EventSender;
import ads.network.NetworkUtils;
import ads.util.Logger;
import ads.video.VideoCacheManager;
import ads.video.VideoFile;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;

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
     * Where show() puts the assets, and who loads the images (Glide when none is set).
     */
    private ViewBinder viewBinder;
    private NativeImageController imageController;
    /**
     * Impression trackers fire once per loaded ad.
     */
    private boolean impressionSent;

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
                    // Empty content ends the load and is reported to the listener as a failure.
                    if (TextUtils.isEmpty(content)) {
                        notifyFailed(AdError2.NO_FILL, 200);
                        return;
                    }

                    JSONObject data = new JSONObject(content);
                    // adData is stored only after the content parses as JSON; a JSONException is
                    // printed and reported to the listener as a failure.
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
                    notifyFailed(AdError2.BAD_BODY, 200);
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
        // The fetcher asks for the unit this loader was made for.
        adFetcher.setAdUnitId(adUnitId);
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

    // The members below are what ads.bridge.NativeAdView and BaseAdView call by name.

    public void loadAd(boolean showNow) {
        impressionSent = false;
        adFetcher.loadAd();
    }

    public void setNativeViewBinder(ViewBinder binder) {
        this.viewBinder = binder;
    }

    public void setRequiredAsset(NativeAsset[] assets) {
        adFetcher.setRequiredAssets(assets);
    }

    public void setNativeImageController(NativeImageController controller) {
        this.imageController = controller;
    }

    public NativeAd getNativeAdData() {
        return adResponse;
    }

    public String getAdCampaignId() {
        return adFetcher.getCampaignId();
    }

    public String getAdCreativeId() {
        return adFetcher.getCreativeId();
    }

    public void setAdUnitId(String unitId) {
        this.adUnitId = unitId;
        adFetcher.setAdUnitId(unitId);
    }

    public void setTestMode(boolean testMode) {
        adFetcher.setTestMode(testMode);
    }

    public void setCoppa(boolean coppa) {
        adFetcher.setCoppa(coppa);
    }

    public void setGender(boolean female) {
        adFetcher.setGender(female);
    }

    public void setYob(String yob) {
        adFetcher.setYob(yob);
    }

    public void setLocation(Location location) {
        adFetcher.setLocation(location);
    }

    public void setRewarded(boolean rewarded) {
        adFetcher.setRewarded(rewarded);
    }

    public void setTimer(int sec) {
        adFetcher.setTimer(sec);
    }

    /**
     * Puts the loaded ad's assets into the binder's views, makes the ad view clickable and counts
     * the impression. Without a loaded ad or a binder nothing happens.
     */
    public void show() {
        if (adResponse == null || viewBinder == null || viewBinder.getView() == null) return;
        View root = viewBinder.getView();
        setText(root, viewBinder.getTitleId(), adResponse.getTitle());
        setText(root, viewBinder.getTextId(), adResponse.getDescription());
        setText(root, viewBinder.getCallToActionId(), adResponse.getCtaText());
        setImage(root, viewBinder.getIconId(), adResponse.getIconUrl());
        setImage(root, viewBinder.getMainImageId(), adResponse.getMainImageUrl());
        View rating = find(root, viewBinder.getRatingId());
        if (rating instanceof RatingBar) ((RatingBar) rating).setRating(adResponse.getRating());
        View adView = find(root, viewBinder.getAdViewId());
        View clickView = adView != null ? adView : root;
        registerViewForClick(clickView);
        View cta = find(root, viewBinder.getCallToActionId());
        if (cta != null && cta != clickView) registerViewForClick(cta);
        registerViewForImpression(clickView);
    }

    public void registerViewForClick(View view) {
        if (view == null) return;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickTracker != null) clickTracker.handleClick(v.getContext());
            }
        });
    }

    public void registerViewForImpression(View view) {
        if (view == null || adResponse == null || impressionSent) return;
        impressionSent = true;
        for (Object url : adResponse.getImpressionTrackers()) {
            EventSender.send(context, String.valueOf(url));
        }
    }

    private static View find(View root, int id) {
        if (id == -1 || id == 0) return null;
        return root.findViewById(id);
    }

    private static void setText(View root, int id, String text) {
        View view = find(root, id);
        if (view instanceof TextView) ((TextView) view).setText(text);
    }

    private void setImage(View root, int id, String url) {
        View view = find(root, id);
        if (!(view instanceof ImageView) || TextUtils.isEmpty(url)) return;
        if (imageController != null) {
            imageController.loadImage((ImageView) view, url);
        } else {
            Glide.with(context.getApplicationContext()).load(url).into((ImageView) view);
        }
    }
}
