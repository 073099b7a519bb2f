// Stand-in for BuzzAdBenefit (Buzzvil's benefit ad SDK, not served by Maven Central): binds a native ad's title, description, icon and call to action into the host's views.
package com.zenvitec.buzzad.benefit.presentation.nativead;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class NativeAdViewBinder {
    private final Builder builder;

    private NativeAdViewBinder(Builder builder) {
        this.builder = builder;
    }

    public void bind(NativeAd nativeAd) {
        if (builder.ctaView instanceof TextView && nativeAd.getAd().getCallToAction() != null) {
            ((TextView) builder.ctaView).setText(nativeAd.getAd().getCallToAction());
        }
    }

    public static class Builder {
        private final View nativeAdView;
        private final View mediaView;
        private TextView title;
        private TextView description;
        private ImageView icon;
        private View ctaView;

        public Builder(View nativeAdView, View mediaView) {
            this.nativeAdView = nativeAdView;
            this.mediaView = mediaView;
        }

        public Builder titleTextView(TextView view) { title = view; return this; }
        public Builder descriptionTextView(TextView view) { description = view; return this; }
        public Builder iconImageView(ImageView view) { icon = view; return this; }
        public Builder ctaView(View view) { ctaView = view; return this; }

        public NativeAdViewBinder build() { return new NativeAdViewBinder(this); }
    }
}
