package com.zenrovel.sdk.cashbutton.core.repository.remote

import com.zenrovel.sdk.cashbutton.core.entity.network.request.advertising.ReqOfferWallClick
import com.zenrovel.sdk.cashbutton.core.entity.network.request.advertising.ReqOfferWallConversion
import com.zenrovel.sdk.cashbutton.core.entity.network.response.ResVoid
import com.zenrovel.sdk.cashbutton.core.entity.network.response.advertising.ResExternal
import com.zenrovel.sdk.cashbutton.core.entity.network.response.advertising.ResOfferWallClick
import com.zenrovel.sdk.cashbutton.core.entity.network.response.advertising.ResOfferWallImpression
import com.zenrovel.sdk.cashbutton.core.entity.network.response.advertising.ResOfferWallList
import com.zenrovel.sdk.cashbutton.core.entity.network.response.advertising.ResCheckDirectBanner
import com.zenrovel.sdk.cashbutton.core.entity.network.response.advertising.ResNoRewardCpc
import com.zenrovel.sdk.cashbutton.core.entity.network.response.advertising.ResOfferWallAvailableReward
import com.zenrovel.sdk.cashbutton.core.entity.network.response.advertising.ResRandomReward
import com.zenrovel.sdk.cashbutton.core.entity.network.response.advertising.ResRandomRewardParticipate
import com.zenrovel.sdk.cashbutton.core.entity.network.response.advertising.ResRewardCpcClick
import com.zenrovel.sdk.cashbutton.core.entity.network.response.advertising.ResRewardExternalCpc
import com.zenrovel.sdk.cashbutton.core.entity.network.response.advertising.ResRewardInternalCpc
import com.zenrovel.sdk.cashbutton.core.OfferwallTabSynchronizationCallback
import com.zenrovel.sdk.cashbutton.core.network.Envelope
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback

/** The reward ads: reward banners (cpc), the direct banner, random rewards and the offerwall. */
internal object ApiAdvertising {
    fun getOfferwalls(callback: IEnvelopeCallback<ResOfferWallList>) {
        Envelope(Envelope.MethodType.GET, "/advertising/offerwalls").enqueue(ResOfferWallList::class.java, callback)
    }

    /** Whether the host's own offerwall is offered. */
    fun getExternal(callback: IEnvelopeCallback<ResExternal>) {
        Envelope(Envelope.MethodType.GET, "/advertising/offerwalls/external").enqueue(ResExternal::class.java, callback)
    }

    fun postOfferwallImpression(advertiseID: String, callback: IEnvelopeCallback<ResOfferWallImpression>) {
        Envelope(Envelope.MethodType.POST, "/advertising/offerwalls/impression", body = mapOf("advertiseID" to advertiseID))
            .enqueue(ResOfferWallImpression::class.java, callback)
    }

    fun postOfferwallClick(request: ReqOfferWallClick, callback: IEnvelopeCallback<ResOfferWallClick>) {
        Envelope(Envelope.MethodType.POST, "/advertising/offerwalls/click", body = request.toMap()).enqueue(ResOfferWallClick::class.java, callback)
    }

    fun postOfferwallConversion(request: ReqOfferWallConversion, callback: IEnvelopeCallback<ResVoid>) {
        Envelope(Envelope.MethodType.POST, "/advertising/offerwalls/conversion", body = request.toMap()).enqueue(ResVoid::class.java, callback)
    }

    /** Takes the ad off the user's list. */
    fun postOfferwallClose(advertiseID: String, callback: IEnvelopeCallback<ResVoid>) {
        Envelope(Envelope.MethodType.POST, "/advertising/offerwalls/close", body = mapOf("advertiseID" to advertiseID)).enqueue(ResVoid::class.java, callback)
    }

    /** The offerwall's tabs; the answer is stored (PrefRepository.OfferWall) before onResponse runs. */
    fun getOfferwallTabs(onResponse: (success: Boolean, rawValue: String) -> Unit) {
        Envelope(Envelope.MethodType.GET, "/advertising/offerwalls/tabs")
            .enqueue(ResVoid::class.java, OfferwallTabSynchronizationCallback {
                onResponse(PrefRepository.OfferWall.tabJson.isNotEmpty(), PrefRepository.OfferWall.tabJson)
            })
    }

    /** The house banner, which pays no reward. */
    fun getNoRewardCpc(adid: String, callback: IEnvelopeCallback<ResNoRewardCpc>) {
        Envelope(Envelope.MethodType.GET, "/advertising/cpc/house", params = mapOf("adid" to adid))
            .enqueue(ResNoRewardCpc::class.java, callback)
    }

    fun getExternalRewardCpc(adid: String, callback: IEnvelopeCallback<ResRewardExternalCpc>) {
        Envelope(Envelope.MethodType.GET, "/advertising/cpc/external", params = mapOf("adid" to adid))
            .enqueue(ResRewardExternalCpc::class.java, callback)
    }

    /** Pays the reward of an external banner's click. */
    fun postExternalRewardCpc(bannerID: String, callback: IEnvelopeCallback<ResVoid>) {
        Envelope(Envelope.MethodType.POST, "/advertising/cpc/external", body = mapOf("bannerID" to bannerID))
            .enqueue(ResVoid::class.java, callback)
    }

    /** A banner of one of the SDK's own suppliers (key: "quantumbit_cpc", "aceenter2_cpc" ...). */
    fun getInternalRewardCpc(adid: String, key: String, callback: IEnvelopeCallback<ResRewardInternalCpc>) {
        Envelope(Envelope.MethodType.GET, "/advertising/cpc/internal", params = mapOf("adid" to adid, "key" to key))
            .enqueue(ResRewardInternalCpc::class.java, callback)
    }

    /** Records a click on the banner; the answer's clickID confirms it later (put). */
    fun postInternalRewardCpc(keyID: String, ifa: String, callback: IEnvelopeCallback<ResRewardCpcClick>) {
        Envelope(Envelope.MethodType.POST, "/advertising/cpc/internal", body = mapOf("cpcID" to keyID, "ifa" to ifa))
            .enqueue(ResRewardCpcClick::class.java, callback)
    }

    /** Confirms the click once the user stayed long enough: the reward is paid. */
    fun putInternalRewardCpc(clickID: String, callback: IEnvelopeCallback<ResVoid>) {
        Envelope(Envelope.MethodType.PUT, "/advertising/cpc/internal", body = mapOf("clickID" to clickID))
            .enqueue(ResVoid::class.java, callback)
    }

    fun getBannerDirectReward(bannerID: String, callback: IEnvelopeCallback<ResCheckDirectBanner>) {
        Envelope(Envelope.MethodType.GET, "/advertising/banner/direct", params = mapOf("bannerID" to bannerID))
            .enqueue(ResCheckDirectBanner::class.java, callback)
    }

    fun postBannerDirectReward(response: IEnvelopeCallback<ResVoid>) {
        Envelope(Envelope.MethodType.POST, "/advertising/banner/direct").enqueue(ResVoid::class.java, response)
    }

    fun getRandomReward(adid: String, callback: IEnvelopeCallback<ResRandomReward>) {
        Envelope(Envelope.MethodType.GET, "/advertising/random-reward", params = mapOf("adid" to adid))
            .enqueue(ResRandomReward::class.java, callback)
    }

    fun postRandomRewardParticipate(adid: String, advertiseID: String, callback: IEnvelopeCallback<ResRandomRewardParticipate>) {
        Envelope(Envelope.MethodType.POST, "/advertising/random-reward/participate", body = mapOf("adid" to adid, "advertiseID" to advertiseID))
            .enqueue(ResRandomRewardParticipate::class.java, callback)
    }

    fun putRandomReward(clickID: String, callback: IEnvelopeCallback<ResVoid>) {
        Envelope(Envelope.MethodType.PUT, "/advertising/random-reward", body = mapOf("clickID" to clickID))
            .enqueue(ResVoid::class.java, callback)
    }

    fun getOfferwallsAvailableReward(callback: IEnvelopeCallback<ResOfferWallAvailableReward>) {
        Envelope(Envelope.MethodType.GET, "/advertising/offerwalls/available-reward").enqueue(ResOfferWallAvailableReward::class.java, callback)
    }
}
