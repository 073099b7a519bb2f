package ads.core;

import com.naver.gfpsdk.mediation.NativeAssetProvider;
import com.naver.gfpsdk.mediation.NativeNormalApi;

/**
 * A loaded native ad: its assets come from the adapter's API.
 */
public abstract class NativeAd implements Ad, NativeAssetProvider {
    public abstract NativeNormalApi getNativeApi();

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }
}
