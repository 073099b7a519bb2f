/*
 * Immutable record bundling one ad image with its key and optional link, text and style as an
 * ImageAssetSource.
 */
package com.naver.gfpsdk.internal.mediation.nda

import ads.core.AdImage
import app.ads3.NativeAdStyle
import app.ads3.NativeData

data class ImageResource(
    override val key: String,
    override val link: NativeData.Link? = null,
    val imageValue: AdImage,
    val altTextValue: String? = null,
    val styleValue: NativeAdStyle? = null
) : ImageAssetSource
