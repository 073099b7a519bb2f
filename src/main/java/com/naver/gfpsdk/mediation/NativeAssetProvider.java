package com.naver.gfpsdk.mediation;

import ads.core.AdStyleOption;
import ads.core.DrawableAsset;
import ads.core.TextOption;

/**
 * Full native asset set on top of the simple provider. Most text assets come both as a plain
 * string and in TextOption form.
 */
public interface NativeAssetProvider extends NativeSimpleAssetProvider {

    AdStyleOption getAdStyleOption();

    /**
     * Plain string; getAdvertiserNameWithOption returns the styled form.
     */
    String getAdvertiserName();

    /**
     * Returns the {@link TextOption} for advertiser name.
     */
    TextOption getAdvertiserNameWithOption();

    /**
     * Plain string; getBodyWithOption returns the styled form.
     */
    String getBody();

    /**
     * Returns the {@link TextOption} for body text.
     */
    TextOption getBodyWithOption();

    String getCallToAction();

    /**
     * Returns the {@link TextOption} for call-to-action text.
     */
    TextOption getCallToActionWithOption();

    /**
     * Returns the icon of the ad.
     */
    DrawableAsset getIcon();

    /**
     * Plain string; getTitleWithOption returns the styled form.
     */
    String getTitle();

    /**
     * Returns the {@link TextOption} for product title.
     */
    TextOption getTitleWithOption();

    /**
     * Returns the string ad notice.
     */
    String getNotice();

    /**
     * Returns the {@link TextOption} for notice.
     */
    TextOption getNoticeWithOption();

    /**
     * Returns the extra image for the given key.
     */
    DrawableAsset getExtraImage(String key);

    /**
     * Returns the extra text for the given key.
     */
    String getExtraText(String key);

    /**
     * Returns the {@link TextOption} for the extra text of the given key.
     */
    TextOption getExtraTextWithOption(String key);

    String getSocialContext();

    /**
     * Returns the {@link TextOption} for social context text.
     */
    TextOption getSocialContextWithOption();
}
