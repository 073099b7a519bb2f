/* Stand-in for the igaworks AdPopcorn SSP SDK (not served by the registry): answers no fill. Only the members the tree calls. */
package com.igaworks.ssp.part.nativead.binder;

import java.util.HashMap;
import java.util.Map;

/** View ids of one network's native layout; this stand-in never fills them. */
public class NAMViewBinder {
    public final Map<String, Integer> ids;

    private NAMViewBinder(Builder builder) { this.ids = new HashMap<>(builder.ids); }

    public static class Builder {
        final Map<String, Integer> ids = new HashMap<>();

        public Builder(int nativeAdViewId, int containerViewId, int layoutId, boolean useTemplate) { ids.put("nativeAdViewId", nativeAdViewId); ids.put("containerViewId", containerViewId); ids.put("layoutId", layoutId); }

        public Builder adChoicesViewId(int id) { ids.put("adChoicesViewId", id); return this; }
        public Builder advertiserViewId(int id) { ids.put("advertiserViewId", id); return this; }
        public Builder assetContainerViewId(int id) { ids.put("assetContainerViewId", id); return this; }
        public Builder bodyViewId(int id) { ids.put("bodyViewId", id); return this; }
        public Builder callToActionButtonViewId(int id) { ids.put("callToActionButtonViewId", id); return this; }
        public Builder iconViewId(int id) { ids.put("iconViewId", id); return this; }
        public Builder mediaViewId(int id) { ids.put("mediaViewId", id); return this; }
        public Builder socialContextViewId(int id) { ids.put("socialContextViewId", id); return this; }
        public Builder titleViewId(int id) { ids.put("titleViewId", id); return this; }
        public Builder activateObservingOnBackground(boolean activate) { return this; }

        public NAMViewBinder build() { return new NAMViewBinder(this); }
    }
}
