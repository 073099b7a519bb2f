/* Stand-in for the Coupang Ads SDK (not served by the registry): every load answers no fill. Only the members the tree calls. */
package com.coupang.ads.custom;

import android.widget.ImageView;

public class AdsPlacementLayout {
    public static class Builder {
        public Builder setLogoView(ImageView view) { return this; }
        public Builder setAdsInfoView(ImageView view) { return this; }
        public Builder setProductLayout(AdsProductLayout layout) { return this; }
        public AdsPlacementLayout build() { return new AdsPlacementLayout(); }
    }
}
