/*
 * Holds a key, an optional link and a resolved VAST as an ImageAssetSource.
 */
package com.naver.gfpsdk.internal.mediation.nda

import app.ads3.NativeData
import ads.vast.ResolvedVast

internal data class VideoResource(
    override val key: String,
    override val link: NativeData.Link?,
    val resolvedVast: ResolvedVast
) : ImageAssetSource
