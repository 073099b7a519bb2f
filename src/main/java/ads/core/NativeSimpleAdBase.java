/*
 * Base for simple native ads: an Ad and a NativeSimpleAssetProvider that exposes the
 * NativeSimpleApi behind it, plus a callback for delivering a loaded ad.
 */
package ads.core;

import com.naver.gfpsdk.mediation.NativeSimpleApi;
import com.naver.gfpsdk.mediation.NativeSimpleAssetProvider;

public abstract class NativeSimpleAdBase implements Ad, NativeSimpleAssetProvider {
    public abstract NativeSimpleApi getSimpleApi();

    public interface OnNativeSimpleAdLoadedListener {
        void onNativeSimpleAdLoaded(NativeSimpleAdBase ad);
    }
}
