/* Stand-in for the igaworks AdPopcorn SSP SDK (not served by the registry): answers no fill. Only the members the tree calls. */
package com.igaworks.ssp.part.nativead.binder;

import java.util.HashMap;
import java.util.Map;

/** View ids of one network's native layout; this stand-in never fills them. */
public class FacebookViewBinder {
    public final Map<String, Integer> ids;

    private FacebookViewBinder(Builder builder) { this.ids = new HashMap<>(builder.ids); }

    public static class Builder {
        final Map<String, Integer> ids = new HashMap<>();

        public Builder(int nativeAdViewId, int layoutId) { ids.put("nativeAdViewId", nativeAdViewId); ids.put("layoutId", layoutId); }

        public Builder adBodyViewId(int id) { ids.put("adBodyViewId", id); return this; }
        public Builder adChoicesLayoutId(int id) { ids.put("adChoicesLayoutId", id); return this; }
        public Builder adIconViewId(int id) { ids.put("adIconViewId", id); return this; }
        public Builder callToActionId(int id) { ids.put("callToActionId", id); return this; }
        public Builder mediaViewId(int id) { ids.put("mediaViewId", id); return this; }
        public Builder socialContextId(int id) { ids.put("socialContextId", id); return this; }
        public Builder sponsoredViewId(int id) { ids.put("sponsoredViewId", id); return this; }
        public Builder titleViewId(int id) { ids.put("titleViewId", id); return this; }

        public FacebookViewBinder build() { return new FacebookViewBinder(this); }
    }
}
