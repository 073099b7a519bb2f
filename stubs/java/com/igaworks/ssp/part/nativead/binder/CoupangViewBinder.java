/* Stand-in for the igaworks AdPopcorn SSP SDK (not served by the registry): answers no fill. Only the members the tree calls. */
package com.igaworks.ssp.part.nativead.binder;

import java.util.HashMap;
import java.util.Map;

/** View ids of one network's native layout; this stand-in never fills them. */
public class CoupangViewBinder {
    public final Map<String, Integer> ids;

    private CoupangViewBinder(Builder builder) { this.ids = new HashMap<>(builder.ids); }

    public static class Builder {
        final Map<String, Integer> ids = new HashMap<>();

        public Builder(int nativeAdViewId, int layoutId) { ids.put("nativeAdViewId", nativeAdViewId); ids.put("layoutId", layoutId); }

        public Builder callToActionViewId(int id) { ids.put("callToActionViewId", id); return this; }
        public Builder deliverViewId(int id) { ids.put("deliverViewId", id); return this; }
        public Builder logoViewId(int id) { ids.put("logoViewId", id); return this; }
        public Builder mainImageViewId(int id) { ids.put("mainImageViewId", id); return this; }
        public Builder optOutViewId(int id) { ids.put("optOutViewId", id); return this; }
        public Builder priceViewId(int id) { ids.put("priceViewId", id); return this; }
        public Builder ratingViewId(int id) { ids.put("ratingViewId", id); return this; }
        public Builder titleViewId(int id) { ids.put("titleViewId", id); return this; }

        public CoupangViewBinder build() { return new CoupangViewBinder(this); }
    }
}
