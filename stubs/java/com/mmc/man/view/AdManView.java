/* Stand-in for the AdMan (com.mmc.man) banner SDK (not served by the registry): every request answers no fill. Only the members the tree calls. */
package com.mmc.man.view;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mmc.man.AdListener;
import com.mmc.man.data.AdData;

public class AdManView extends RelativeLayout {
    public static final String NO_AD = "NO_AD";

    private AdData data;
    private AdListener listener;

    public AdManView(Context context) { super(context); }

    public static void init(Context context, Handler handler) {}

    public void addBannerView(ViewGroup container) {
        if (getParent() == null) container.addView(this);
    }

    public void setData(AdData data, AdListener listener) {
        this.data = data;
        this.listener = listener;
    }

    public void request(Handler handler) {
        handler.post(() -> {
            if (listener != null) listener.onAdFailCode(this, data == null ? null : data.getId(), "banner", NO_AD, null);
        });
    }

    public void onPause() {}

    public void onResume() {}

    public void onDestroy() { listener = null; }
}
