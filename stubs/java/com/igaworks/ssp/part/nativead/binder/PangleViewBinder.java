/* Stand-in for the igaworks AdPopcorn SSP SDK (not served by the registry): answers no fill. Only the members the tree calls. */
package com.igaworks.ssp.part.nativead.binder;

import java.util.HashMap;
import java.util.Map;

/** View ids of one network's native layout; this stand-in never fills them. */
public class PangleViewBinder {
    public final Map<String, Integer> ids;

    private PangleViewBinder(Builder builder) { this.ids = new HashMap<>(builder.ids); }

    public static class Builder {
        final Map<String, Integer> ids = new HashMap<>();

        public Builder(int nativeAdViewId, int layoutId) { ids.put("nativeAdViewId", nativeAdViewId); ids.put("layoutId", layoutId); }

        public Builder creativeButtonViewId(int id) { ids.put("creativeButtonViewId", id); return this; }
        public Builder descriptionViewId(int id) { ids.put("descriptionViewId", id); return this; }
        public Builder iconViewId(int id) { ids.put("iconViewId", id); return this; }
        public Builder mediaViewId(int id) { ids.put("mediaViewId", id); return this; }
        public Builder titleViewId(int id) { ids.put("titleViewId", id); return this; }

        public PangleViewBinder build() { return new PangleViewBinder(this); }
    }
}
