/*
 * Declares keyed lookups for an ad's markup, label, image, video and tracking resources, each
 * possibly null, plus destroy.
 */
package com.naver.gfpsdk.internal.mediation.nda

internal interface AdAssetProvider {
    fun getMarkupResource(key: String): MarkupResource?
    fun getLabelResource(key: String): LabelResource?
    fun getImageResource(key: String): ImageResource?
    fun getVideoResource(key: String): VideoResource?
    fun getTrackingResource(key: String): TrackingResource?
    fun destroy()
}
