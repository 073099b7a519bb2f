/*
 * Native ad facade whose content comes from a NativeNormalApi supplied once the adapter has
 * loaded; until then every getter returns null. Each asset getter forwards to the method of the
 * same name on that API, so the wrapper can be handed out before loading finishes and starts
 * answering once setNativeApi runs.
 */
package ads.core;

import com.naver.gfpsdk.mediation.NativeNormalApi;

class NativeNormalAdWrapper extends NativeAd {
    public final AdParam adParam;
    public final UnifiedAdMediator mediator;

    /**
     * Null until the adapter listener calls setNativeApi; replacing it changes what every getter
     * returns.
     */
    public NativeNormalApi nativeApi;

    public NativeNormalAdWrapper(AdParam adParam, UnifiedAdMediator mediator) {
        this.adParam = adParam;
        this.mediator = mediator;
    }

    @Override
    public NativeNormalApi getNativeApi() {
        return nativeApi;
    }

    public void setNativeApi(NativeNormalApi nativeApi) {
        this.nativeApi = nativeApi;
    }

    /**
     * Null before loading, so callers must handle a missing style option.
     */
    @Override
    public AdStyleOption getAdStyleOption() {
        if (nativeApi != null) {
            return nativeApi.getAdStyleOption();
        }

        return null;
    }

    @Override
    public String getAdvertiserName() {
        if (nativeApi != null) {
            return nativeApi.getAdvertiserName();
        }

        return null;
    }

    /**
     * The WithOption getters return the text together with the formatting described by TextOption,
     * while the plain getters return only the string.
     */
    @Override
    public TextOption getAdvertiserNameWithOption() {
        if (nativeApi != null) {
            return nativeApi.getAdvertiserNameWithOption();
        }

        return null;
    }

    @Override
    public String getBody() {
        if (nativeApi != null) {
            return nativeApi.getBody();
        }

        return null;
    }

    @Override
    public TextOption getBodyWithOption() {
        if (nativeApi != null) {
            return nativeApi.getBodyWithOption();
        }

        return null;
    }

    @Override
    public String getCallToAction() {
        if (nativeApi != null) {
            return nativeApi.getCallToAction();
        }

        return null;
    }

    @Override
    public TextOption getCallToActionWithOption() {
        if (nativeApi != null) {
            return nativeApi.getCallToActionWithOption();
        }

        return null;
    }

    /**
     * The key is passed through unchanged, and the API decides what an unknown key returns.
     */
    @Override
    public DrawableAsset getExtraImage(String key) {
        if (nativeApi != null) {
            return nativeApi.getExtraImage(key);
        }

        return null;
    }

    /**
     * Same key handling as getExtraImage, but for text.
     */
    @Override
    public String getExtraText(String key) {
        if (nativeApi != null) {
            return nativeApi.getExtraText(key);
        }

        return null;
    }

    @Override
    public TextOption getExtraTextWithOption(String key) {
        if (nativeApi != null) {
            return nativeApi.getExtraTextWithOption(key);
        }

        return null;
    }

    /**
     * Icon and image come back as DrawableAssets, from which a Drawable can be taken.
     */
    @Override
    public DrawableAsset getIcon() {
        if (nativeApi != null) {
            return nativeApi.getIcon();
        }

        return null;
    }

    @Override
    public DrawableAsset getImage() {
        if (nativeApi != null) {
            return nativeApi.getImage();
        }

        return null;
    }

    /**
     * Null before loading, like every other asset getter.
     */
    @Override
    public String getNotice() {
        if (nativeApi != null) {
            return nativeApi.getNotice();
        }

        return null;
    }

    @Override
    public TextOption getNoticeWithOption() {
        if (nativeApi != null) {
            return nativeApi.getNoticeWithOption();
        }

        return null;
    }

    @Override
    public String getSocialContext() {
        if (nativeApi != null) {
            return nativeApi.getSocialContext();
        }

        return null;
    }

    @Override
    public TextOption getSocialContextWithOption() {
        if (nativeApi != null) {
            return nativeApi.getSocialContextWithOption();
        }

        return null;
    }

    /**
     * The title is read from the API on every call rather than cached, so it follows any later
     * setNativeApi.
     */
    @Override
    public String getTitle() {
        if (nativeApi != null) {
            return nativeApi.getTitle();
        }

        return null;
    }

    @Override
    public TextOption getTitleWithOption() {
        if (nativeApi != null) {
            return nativeApi.getTitleWithOption();
        }

        return null;
    }
}
