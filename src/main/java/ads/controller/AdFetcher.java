package ads.controller;

import ads.model.AdFormat;
import ads.nativead.NativeAsset;

import android.content.Context;

/**
 * Fetches native ads: the answer's content is the asset JSON that app.ads.view.AdLoader parses.
 */
public class AdFetcher extends AdControllerBase {

    public AdFetcher(Context context, AdViewCallback callback) {
        super(context, callback);
    }

    @Override
    protected AdFormat getFormat() {
        return AdFormat.NATIVE;
    }

    public void setRequiredAssets(NativeAsset[] assets) {
        StringBuilder sb = new StringBuilder();
        if (assets != null) {
            for (NativeAsset asset : assets) {
                if (asset == null) continue;
                if (sb.length() > 0) sb.append(',');
                sb.append(asset);
            }
        }
        requiredAssets = sb.toString();
    }

    public void loadAd() {
        requestAd(false);
    }
}
