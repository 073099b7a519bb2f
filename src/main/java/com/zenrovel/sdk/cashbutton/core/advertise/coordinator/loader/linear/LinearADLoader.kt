/*
 * Wraps one SSP banner ad, configured once at construction, and reports its load outcome to an
 * ILinearADCallback. The loader registers itself as the banner's event listener, so the SDK's
 * receive callbacks become onLoadSuccess or onLoadFailed calls. Failures and successes also write
 * the shared AppConstants usePrivateDns flag. Call requestAD to load and release to tear down;
 * after release the banner is null, so later requests and late success callbacks are reported as
 * failures.
 */
package com.zenrovel.sdk.cashbutton.core.advertise.coordinator.loader.linear

import android.content.Context
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.advertise.coordinator.LinearADCoordinator
import com.zenrovel.sdk.cashbutton.core.advertise.coordinator.loader.AdvertiseLoader
import com.zenrovel.sdk.cashbutton.core.common.SSPNetworkHelper
import com.zenrovel.sdk.cashbutton.core.entity.base.ADNetworkType
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.igaworks.ssp.AdSize
import com.igaworks.ssp.BannerAnimType
import com.igaworks.ssp.SSPErrorCode
import com.igaworks.ssp.part.banner.AdPopcornSSPBannerAd
import com.igaworks.ssp.part.banner.listener.IBannerEventCallbackListener
import java.lang.ref.WeakReference

internal class LinearADLoader(
    private val context: Context,
    private val appKey: String,
    private val placementID: String,
    private val placementType: LinearADCoordinator.PlacementType,
    private val callback: ILinearADCallback,
    private val adSize: AdSize = AdSize.BANNER_320x100,
) : IBannerEventCallbackListener, AdvertiseLoader {

    private val weakContext: WeakReference<Context> = WeakReference(context)
    /**
     * Built eagerly from the weak context and never recreated, so once release sets it to null
     * this loader can no longer load.
     */
    private var linearAD: AdPopcornSSPBannerAd? = AdPopcornSSPBannerAd(this.weakContext.get()).apply {
        this.setAutoBgColor(false)
        this.setPlacementId(placementID)
        this.setAdSize(adSize)
        this.setPlacementAppKey(appKey)
        this.setBannerAnimType(BannerAnimType.NONE)
        this.setRefreshTime(-1)
        this.setNetworkScheduleTimeout(8)
        // Routes the banner's SDK events to the overrides below; release clears this listener.
        this.setBannerEventCallbackListener(this@LinearADLoader)
        if (placementType == LinearADCoordinator.PlacementType.INAPP) {
            // in-app placements pass age level and disable the background check for the mediated network
            val mediationExtras = HashMap<String, Any>()
            mediationExtras["MEZZO_IS_USED_BACKGROUND_CHECK"] = false
            mediationExtras["MEZZO_AGE_LEVEL"] = if (PrefRepository.Account.ageVerified) 1 else 0
            this.setMediationExtras(mediationExtras)
        }
    }

    private fun getNetworkName(): String {
        // With no banner, network id 0 is passed to ADNetworkType.from for the log name.
        return ADNetworkType.from(linearAD?.getCurrentNetwork() ?: 0).name
    }

    override fun OnBannerAdClicked() {
        LogTracer.i {
            "${this.TAG} -> $NAME -> OnBannerAdClicked -> { networkName: ${getNetworkName()} }"
        }
    }

    override fun OnBannerAdReceiveFailed(sspErrorCode: SSPErrorCode?) {
        // The blocked result goes to the callback even when the code is null.
        val blocked = SSPNetworkHelper.isBlocked(sspErrorCode)
        this.callback.onLoadFailed(blocked)
        // A null error code leaves usePrivateDns at its previous value; any non-null code
        // overwrites it with the blocked result.
        if (sspErrorCode != null) {
            AppConstants.Setting.Advertise.usePrivateDns = SSPNetworkHelper.isBlocked(sspErrorCode)
        }
        LogTracer.i {
            "${this.TAG} -> $NAME -> OnBannerAdReceiveFailed -> { code:${sspErrorCode?.getErrorCode()}, message:${sspErrorCode?.getErrorMessage()}, networkName:${getNetworkName()} }"
        }
    }

    override fun OnBannerAdReceiveSuccess() {
        // A success arriving after release finds the banner null and is reported as a non-blocked
        // failure.
        if (this.linearAD != null) {
            this.callback.onLoadSuccess(this.linearAD!!)
            AppConstants.Setting.Advertise.usePrivateDns = false
            LogTracer.i {
                "${this.TAG} -> $NAME -> OnBannerAdReceiveSuccess -> success { networkName: ${getNetworkName()} }"
            }
        } else {
            this.callback.onLoadFailed(false)
            LogTracer.i {
                "${this.TAG} -> $NAME -> OnBannerAdReceiveSuccess -> fail { loader: null, networkName: ${getNetworkName()} } "
            }
        }
    }

    /**
     * Reflects isDisplayed rather than a received ad, and is false once released.
     */
    val isLoaded: Boolean get() = linearAD?.isDisplayed() ?: false

    /**
     * No pause or resume handling; the banner keeps its own state.
     */
    override fun onPause() = Unit

    override fun onResume() = Unit

    override fun release() {
        try {
            // The listener is detached first so no callbacks reach this loader while the views are
            // removed and the ad is stopped.
            this.linearAD?.setBannerEventCallbackListener(null)
            this.linearAD?.removeAllViews()
            this.linearAD?.stopAd()
            this.linearAD = null
            this.weakContext.clear()
        } catch (e: Exception) {
            LogTracer.e {
                "${this.TAG} -> $NAME -> release -> Exception(${e.message})"
            }
        }
    }

    override fun requestAD() {
        // When the device API level is not allowed, the callback gets a non-blocked failure and
        // the banner is never touched.
        if (AppConstants.Device.allowAdsApiLevel) {
            // A local copy keeps the null check and loadAd on the same reference even if release
            // runs in between.
            val localLinearBanner = this.linearAD
            if (localLinearBanner != null) {
                LogTracer.i {
                    "${this.TAG} -> $NAME -> requestLoad -> success { appKey : $appKey placementID:$placementID networkName: ${getNetworkName()} adSize: ${adSize.toString()}}"
                }
                localLinearBanner.loadAd()
            } else {
                LogTracer.i {
                    "${this.TAG} -> $NAME -> requestLoad -> fail { loader: null, networkName: ${getNetworkName()} }"
                }
                this.callback.onLoadFailed(false)
            }
        } else {
            LogTracer.e { "$NAME -> OnBannerAdReceiveFailed -> apiLevelLimited" }
            this.callback.onLoadFailed(false)
        }
    }

    companion object {
        const val NAME = "LinearBanner#Loader"
    }
}
