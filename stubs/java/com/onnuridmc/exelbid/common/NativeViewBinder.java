/* Stand-in for the onnuridmc ExelBid SDK (not served by the registry): every load answers no fill. Only the members the tree calls. */
package com.onnuridmc.exelbid.common;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class NativeViewBinder {
    public final View view;
    public final Map<String, Integer> ids;

    private NativeViewBinder(Builder builder) {
        this.view = builder.view;
        this.ids = new HashMap<>(builder.ids);
    }

    public static class Builder {
        final View view;
        final Map<String, Integer> ids = new HashMap<>();

        public Builder(View view) { this.view = view; }

        public Builder callToActionButtonId(int id) { ids.put("callToActionButtonId", id); return this; }
        public Builder titleTextViewId(int id) { ids.put("titleTextViewId", id); return this; }
        public Builder textTextViewId(int id) { ids.put("textTextViewId", id); return this; }
        public Builder iconImageId(int id) { ids.put("iconImageId", id); return this; }
        public Builder mainImageId(int id) { ids.put("mainImageId", id); return this; }
        public Builder ratingBarId(int id) { ids.put("ratingBarId", id); return this; }
        public Builder adInfoImageId(int id) { ids.put("adInfoImageId", id); return this; }

        public NativeViewBinder build() { return new NativeViewBinder(this); }
    }
}
