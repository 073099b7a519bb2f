package ads.core;

import android.content.Context;

import app.ads3.AdSize2;

/**
 * The banner view of a unified ad load. The mediator reports its events to the UnifiedAdApi's
 * listener, so this view only holds the adapter's ad and its size.
 */
public final class BannerAdLoader2 extends BannerAdContainer implements BannerAd {
    public final AdParam adParam;
    public final UnifiedAdMediator mediator;

    public BannerAdLoader2(Context context, AdParam adParam, UnifiedAdMediator mediator) {
        super(context);
        this.adParam = adParam;
        this.mediator = mediator;
    }

    @Override
    public AdSize2 getBannerAdSize() {
        return adSize;
    }
}
