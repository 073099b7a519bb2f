/* Stand-in for the igaworks AdPopcorn SSP SDK (not served by the registry): answers no fill. Only the members the tree calls. */
package com.igaworks.ssp.part.nativead.binder;

import java.util.HashMap;
import java.util.Map;

/** View ids of one network's native layout; this stand-in never fills them. */
public class IgawViewBinder {
    public final Map<String, Integer> ids;

    private IgawViewBinder(Builder builder) { this.ids = new HashMap<>(builder.ids); }

    public static class Builder {
        final Map<String, Integer> ids = new HashMap<>();

        public Builder(int nativeAdViewId) { ids.put("nativeAdViewId", nativeAdViewId); }
        public Builder(int nativeAdViewId, int layoutId) { ids.put("nativeAdViewId", nativeAdViewId); ids.put("layoutId", layoutId); }

        public Builder callToActionId(int id) { ids.put("callToActionId", id); return this; }
        public Builder descViewId(int id) { ids.put("descViewId", id); return this; }
        public Builder iconImageViewId(int id) { ids.put("iconImageViewId", id); return this; }
        public Builder mainImageViewId(int id) { ids.put("mainImageViewId", id); return this; }
        public Builder titleViewId(int id) { ids.put("titleViewId", id); return this; }

        public IgawViewBinder build() { return new IgawViewBinder(this); }
    }
}
