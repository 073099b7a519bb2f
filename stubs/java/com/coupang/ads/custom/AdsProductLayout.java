/* Stand-in for the Coupang Ads SDK (not served by the registry): every load answers no fill. Only the members the tree calls. */
package com.coupang.ads.custom;

import android.view.View;
import android.widget.TextView;

public class AdsProductLayout {
    public static class Builder {
        public Builder setTitleView(TextView view) { return this; }
        public Builder setPriceView(TextView view) { return this; }
        public Builder setCallToActionView(View view) { return this; }
        public AdsProductLayout build() { return new AdsProductLayout(); }
    }
}
