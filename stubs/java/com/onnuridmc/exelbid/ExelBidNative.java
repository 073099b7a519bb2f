/* Stand-in for the onnuridmc ExelBid SDK (not served by the registry): every load answers no fill. Only the members the tree calls. */
package com.onnuridmc.exelbid;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.onnuridmc.exelbid.common.ExelBidError;
import com.onnuridmc.exelbid.common.NativeAsset;
import com.onnuridmc.exelbid.common.NativeViewBinder;
import com.onnuridmc.exelbid.common.OnAdNativeListener;

public class ExelBidNative {
    public static final int NO_FILL = 204;

    private final OnAdNativeListener listener;

    public ExelBidNative(Context context, String unitId, OnAdNativeListener listener) { this.listener = listener; }

    public void setNativeViewBinder(NativeViewBinder binder) {}

    public void setRequiredAsset(NativeAsset[] assets) {}

    public void setTestMode(boolean testMode) {}

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> { if (listener != null) listener.onFailed(new ExelBidError(NO_FILL, "No ad"), NO_FILL); });
    }

    /** Nothing was loaded, so there is nothing to show. */
    public void show() {}
}
