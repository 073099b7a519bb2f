package com.naver.gfpsdk.internal.mediation.nda

/**
 * Each lookup may return null for an absent key.
 */
internal interface AdAssetProvider {
    fun getIdentifiers(key: String): MarkupResource?
    fun getLabel(key: String): LabelResource?
    fun getImage(key: String): ImageResource?
    fun getVideo(key: String): VideoResource?
    fun getTracking(key: String): TrackingResource?
    fun destroy()
}
