package com.naver.gfpsdk.mediation;

import ads.core.DrawableAsset;

/**
 * Assets of a native simple ad: only its image. NativeAssetProvider adds the full set.
 */
public interface NativeSimpleAssetProvider {

    /**
     * Returns the main image of the ad, or null when it has none.
     */
    DrawableAsset getImage();
}
