/* Stand-in for the igaworks AdPopcorn SSP SDK (not served by the registry): answers no fill. Only the members the tree calls. */
package com.igaworks.ssp.part.nativead.binder;

import java.util.HashMap;
import java.util.Map;

/** View ids of one network's native layout; this stand-in never fills them. */
public class AdFitViewBinder {
    public final Map<String, Integer> ids;

    private AdFitViewBinder(Builder builder) { this.ids = new HashMap<>(builder.ids); }

    public static class Builder {
        final Map<String, Integer> ids = new HashMap<>();

        public Builder(int nativeAdViewId, int layoutId) { ids.put("nativeAdViewId", nativeAdViewId); ids.put("layoutId", layoutId); }

        public Builder bodyViewId(int id) { ids.put("bodyViewId", id); return this; }
        public Builder callToActionButtonId(int id) { ids.put("callToActionButtonId", id); return this; }
        public Builder mediaViewId(int id) { ids.put("mediaViewId", id); return this; }
        public Builder profileIconViewId(int id) { ids.put("profileIconViewId", id); return this; }
        public Builder profileNameViewId(int id) { ids.put("profileNameViewId", id); return this; }
        public Builder titleViewId(int id) { ids.put("titleViewId", id); return this; }
        public Builder testMode(boolean testMode) { return this; }

        public AdFitViewBinder build() { return new AdFitViewBinder(this); }
    }
}
