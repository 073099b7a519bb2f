// Stand-in for BuzzAdBenefit (Buzzvil's benefit ad SDK, not served by Maven Central): the feed's ad list adapter a host subclasses for its own rows.
package com.zenvitec.buzzad.benefit.presentation.feed.ad;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd;

public abstract class AdsAdapter<T extends AdsAdapter.NativeAdViewHolder> {
    public static class NativeAdViewHolder extends RecyclerView.ViewHolder {
        public NativeAdViewHolder(View itemView) {
            super(itemView);
        }
    }

    public abstract T onCreateViewHolder(ViewGroup parent, int viewType);

    public void onBindViewHolder(T holder, NativeAd nativeAd) {
    }
}
