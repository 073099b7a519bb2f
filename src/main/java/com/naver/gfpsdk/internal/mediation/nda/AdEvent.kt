/*
 * Models an ad event as a type from a fixed set plus string key-value data, and defines the
 * listener callback that receives each event.
 */
package com.naver.gfpsdk.internal.mediation.nda

interface AdEvent {
    val type: AdEventType
    /**
     * Details that travel with the event, keyed by string.
     */
    val data: Map<String, String>

    enum class AdEventType {
        AD_CLICKED,
        AD_MUTED,
        FULL_SCREEN_AD_CLOSED,
        FULL_SCREEN_AD_START,
        FULL_SCREEN_AD_IMPRESSION,
        FULL_SCREEN_AD_COMPLETE,
        MARKUP_AD_LOADED,
        MARKUP_AD_META_CHANGED,
        MARKUP_AD_RESIZED,
        MARKUP_AD_UNLOADED,
        LAZY_RENDER_MEDIA_FAILED
    }

    interface AdEventListener {
        fun onAdEvent(adEvent: AdEvent)
    }
}
