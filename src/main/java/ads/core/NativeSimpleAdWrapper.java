/*
 * Simple native ad that forwards getImage to a NativeSimpleApi supplied after loading; until
 * setSimpleApi runs, getSimpleApi and getImage both return null.
 */
package ads.core;

import com.naver.gfpsdk.mediation.NativeSimpleApi;

class NativeSimpleAdWrapper extends NativeSimpleAdBase {
    public final AdParam adParam;
    public final UnifiedAdMediator mediator;

    public NativeSimpleApi nativeApi;

    public NativeSimpleAdWrapper(AdParam adParam, UnifiedAdMediator mediator) {
        this.adParam = adParam;
        this.mediator = mediator;
    }

    @Override
    public NativeSimpleApi getSimpleApi() {
        return nativeApi;
    }

    public void setSimpleApi(NativeSimpleApi simpleApi) {
        this.nativeApi = simpleApi;
    }

    @Override
    public DrawableAsset getImage() {
        if (nativeApi != null) {
            return nativeApi.getImage();
        }

        return null;
    }

}
