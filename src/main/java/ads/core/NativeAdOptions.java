package ads.core;

import android.graphics.Rect;
import app.ads3.GfpNativeVideoOptions;

/**
 * Options of a native ad request: the theme, whether video media and a blurred media background
 * are used, the video options, and how the ad view is laid out (media view, own ad choices view,
 * overlay dim). Built with {@link Builder}; a default Builder gives video on, no blur, a media view
 * and the SDK's ad choices view.
 */
public final class NativeAdOptions {
    private final AdProviderSource theme;
    private final boolean simpleMode;
    private final boolean videoEnabled;
    private final boolean blurBackgroundEnabled;
    private final boolean hasMediaView;
    private final boolean customAdChoices;
    private final boolean mediaOverlayDimEnabled;
    private final GfpNativeVideoOptions videoOptions;
    private final Rect contentPadding;

    private NativeAdOptions(Builder builder) {
        theme = builder.theme;
        simpleMode = builder.simpleMode;
        videoEnabled = builder.videoEnabled;
        blurBackgroundEnabled = builder.blurBackgroundEnabled;
        hasMediaView = builder.hasMediaView;
        customAdChoices = builder.customAdChoices;
        mediaOverlayDimEnabled = builder.mediaOverlayDimEnabled;
        videoOptions = builder.videoOptions;
        contentPadding = builder.contentPadding;
    }

    /** The theme (ad provider source) set on the builder, or null for the SDK default. */
    public AdProviderSource getTheme() {
        return theme;
    }

    public boolean isSimpleMode() {
        return simpleMode;
    }

    public boolean isVideoEnabled() {
        return videoEnabled;
    }

    public boolean isBlurBackgroundEnabled() {
        return blurBackgroundEnabled;
    }

    public boolean hasMediaView() {
        return hasMediaView;
    }

    public boolean isCustomAdChoices() {
        return customAdChoices;
    }

    public boolean isMediaOverlayDimEnabled() {
        return mediaOverlayDimEnabled;
    }

    public GfpNativeVideoOptions getVideoOptions() {
        return videoOptions;
    }

    /** Padding in dp around a slots ad's slots (left, top, right, bottom); none by default. */
    public Rect getContentPadding() {
        return contentPadding;
    }

    public static final class Builder {
        private AdProviderSource theme;
        private boolean simpleMode;
        private boolean videoEnabled = true;
        private boolean blurBackgroundEnabled;
        private boolean hasMediaView = true;
        private boolean customAdChoices;
        private boolean mediaOverlayDimEnabled;
        private GfpNativeVideoOptions videoOptions = new GfpNativeVideoOptions();
        private Rect contentPadding = new Rect();

        public Builder setAdProviderSource(AdProviderSource theme) {
            this.theme = theme;
            return this;
        }

        public Builder setSimpleMode(boolean simpleMode) {
            this.simpleMode = simpleMode;
            return this;
        }

        public Builder setVideoEnabled(boolean videoEnabled) {
            this.videoEnabled = videoEnabled;
            return this;
        }

        public Builder setBlurBackgroundEnabled(boolean blurBackgroundEnabled) {
            this.blurBackgroundEnabled = blurBackgroundEnabled;
            return this;
        }

        public Builder setHasMediaView(boolean hasMediaView) {
            this.hasMediaView = hasMediaView;
            return this;
        }

        public Builder setCustomAdChoices(boolean customAdChoices) {
            this.customAdChoices = customAdChoices;
            return this;
        }

        public Builder setMediaOverlayDimEnabled(boolean mediaOverlayDimEnabled) {
            this.mediaOverlayDimEnabled = mediaOverlayDimEnabled;
            return this;
        }

        public Builder setVideoOptions(GfpNativeVideoOptions videoOptions) {
            this.videoOptions = videoOptions;
            return this;
        }

        public Builder setContentPadding(Rect contentPadding) {
            this.contentPadding = contentPadding;
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions(this);
        }
    }
}
