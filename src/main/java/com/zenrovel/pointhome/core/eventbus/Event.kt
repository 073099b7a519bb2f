/*
 * Defines the closed set of messages carried on the event bus. They cover page data, expiry,
 * interstitial, banner and native ad commands, widget data and in-app browser requests, and every
 * ad variant pairs its payload with a callback string.
 */
package com.zenrovel.pointhome.core.eventbus

import androidx.annotation.Keep
import com.zenrovel.pointhome.advertise.entity.ADLoadEntity
import com.zenrovel.pointhome.advertise.entity.BannerPositionEntity
import com.zenrovel.pointhome.advertise.entity.NativePositionEntity
import org.json.JSONObject

@Keep
sealed class Event {
    data class Main(val data: JSONObject) : Event()
    /**
     * A payload-free singleton, so every Expire event is the same instance and can be matched with
     * is or ==.
     */
    object Expire : Event()

    data class Interstitial(val adLoadEntity: ADLoadEntity, val callback: String) : Event()
    data class InterstitialReward(val adLoadEntity: ADLoadEntity, val callback: String) : Event()

    data class BannerLoad(val adLoadEntity: ADLoadEntity, val callback: String) : Event()
    data class BannerOpen(val adSetting: BannerPositionEntity, val callback: String) : Event()
    /**
     * Close and Hide carry only the callback string, unlike Open and Move, which also need a
     * position entity.
     */
    data class BannerClose(val callback: String) : Event()
    data class BannerHide(val callback: String) : Event()

    data class BannerMove(val adSetting: BannerPositionEntity, val callback: String) : Event()

    data class NativeLoad(val adLoadEntity: ADLoadEntity, val callback: String) : Event()
    data class NativeOpen(val adSetting: NativePositionEntity, val callback: String) : Event()
    data class NativeClose(val callback: String) : Event()
    data class NativeHide(val callback: String) : Event()

    data class NativeMove(val adSetting: NativePositionEntity, val callback: String) : Event()

    data class Widget(val eventData: String) : Event()
    data class InWebBrowser(
        val url: String,
        val isFullScreen: Boolean
    ) : Event()
}
