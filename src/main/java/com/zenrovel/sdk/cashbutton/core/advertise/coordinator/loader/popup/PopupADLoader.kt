/*
 * Wraps one 300x250 banner from the AdPopcorn SSP SDK as a popup ad and reports the outcome to an
 * IPopupADCallback. The banner is built when the loader is constructed. requestAD starts a load,
 * and the SDK then answers through this object's OnBannerAd* listener methods, which forward
 * success or failure and update the shared private-DNS flag in AppConstants. release detaches and
 * drops the banner; a later requestAD builds a fresh one, so the loader can be reused after
 * release.
 */
package com.zenrovel.sdk.cashbutton.core.advertise.coordinator.loader.popup

import android.content.Context
import android.widget.LinearLayout
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.advertise.coordinator.loader.AdvertiseLoader
import com.zenrovel.sdk.cashbutton.core.common.SSPNetworkHelper
import com.zenrovel.sdk.cashbutton.core.entity.base.ADNetworkType
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.igaworks.ssp.AdSize
import com.igaworks.ssp.BannerAnimType
import com.igaworks.ssp.SSPErrorCode
import com.igaworks.ssp.part.banner.AdPopcornSSPBannerAd
import com.igaworks.ssp.part.banner.listener.IBannerEventCallbackListener
import java.lang.ref.WeakReference

internal class PopupADLoader(
    private val context: Context,
    private val placementID: String,
    private val callback: IPopupADCallback
) : IBannerEventCallbackListener, AdvertiseLoader {

    /**
     * Declared before popupAD because popupAD's initializer reads it, and property initializers
     * run in declaration order.
     */
    private val weakContext: WeakReference<Context> = WeakReference(context)

    private fun getAdPopcornSSPBannerAd(): AdPopcornSSPBannerAd {
        // If the weak reference was cleared, for example by release, the strong context is used
        // instead.
        return AdPopcornSSPBannerAd(weakContext.get() ?: context).apply {
            this.setAutoBgColor(false)
            this.setPlacementId(placementID)
            this.setPlacementAppKey(AppConstants.Setting.Advertise.network.igaWorks.appKey)
            this.setAdSize(AdSize.BANNER_300x250)
            this.setBannerAnimType(BannerAnimType.NONE)
            this.setRefreshTime(-1)
            this.setNetworkScheduleTimeout(8)
            // Registers this loader as the listener, so the SDK's load and click events arrive in
            // the OnBannerAd* methods below.
            this.setBannerEventCallbackListener(this@PopupADLoader)
            this.setMediationExtras(hashMapOf<String, Any>().apply {
                put("CAULY_ENABLE_LOCK", true)
            })
        }
    }

    /**
     * Built eagerly during construction; it becomes null only after release.
     */
    private var popupAD: AdPopcornSSPBannerAd? = getAdPopcornSSPBannerAd()

    /**
     * Uses 0 when no banner exists, so logging still works after release.
     */
    private fun getNetworkName() = ADNetworkType.from((this.popupAD?.currentNetwork ?: 0)).name

    override fun onResume() {}

    override fun onPause() {}

    /**
     * The listener is removed before stopping the ad, so stopAd cannot trigger callbacks into this
     * loader. Any exception is logged and not rethrown.
     */
    override fun release() = try {
        this.popupAD?.setBannerEventCallbackListener(null)
        (this.popupAD as? LinearLayout)?.removeAllViews()
        this.popupAD?.stopAd()
        this.popupAD = null
        this.weakContext.clear()
    } catch (e: Exception) {
        LogTracer.e(message = {
            "${this@PopupADLoader.TAG} -> $NAME -> release -> Exception(${e.message})"
        })
    }

    override fun requestAD() {
        if (AppConstants.Device.allowAdsApiLevel) {
            // Rebuilds the banner when requestAD follows release.
            if (this.popupAD == null) {
                this.popupAD = this.getAdPopcornSSPBannerAd()
            }
            this.popupAD?.let {
                LogTracer.i(message = {
                    "${this@PopupADLoader.TAG} -> $NAME -> requestAD -> success { " +
                        "networkName: ${this@PopupADLoader.getNetworkName()} }"
                })
                it.loadAd()
            } ?: let {
                LogTracer.i(message = {
                    "${this@PopupADLoader.TAG} -> $NAME -> requestAD -> fail { " +
                        "loader: null, networkName: ${this@PopupADLoader.getNetworkName()} }"
                })
                // Reports false as the blocked flag, the same value used when the device API level
                // does not allow ads.
                this@PopupADLoader.callback.onLoadFailed(false)
            }
        } else {
            LogTracer.e(message = { "${this@PopupADLoader.TAG} -> $NAME -> requestAD -> apiLevelLimited" })
            // Ads are not allowed at this API level, so failure is reported at once with no SDK
            // call.
            this.callback.onLoadFailed(false)
        }
    }

    override fun OnBannerAdClicked() {
        this.popupAD?.let {
            LogTracer.i(message = {
                "${this@PopupADLoader.TAG} -> $NAME -> OnBannerAdClicked { " +
                    "networkName: ${this@PopupADLoader.getNetworkName()} }"
            })
        } ?: let {
            LogTracer.e(message = { "${this@PopupADLoader.TAG} -> $NAME -> OnBannerAdClicked { popupAD is null }" })
        }
    }

    override fun OnBannerAdReceiveFailed(sspErrorCode: SSPErrorCode?) {
        // Events that arrive after release find popupAD null and are only logged.
        this.popupAD?.let {
            // The callback receives whether the error code counts as blocked.
            this.callback.onLoadFailed(SSPNetworkHelper.isBlocked(sspErrorCode))
            // The private-DNS flag is updated only when an error code is present; with a null code
            // it keeps its previous value.
            sspErrorCode?.let {
                AppConstants.Setting.Advertise.usePrivateDns = SSPNetworkHelper.isBlocked(it)
            }
            LogTracer.e(message = {
                "${this@PopupADLoader.TAG} -> $NAME -> " +
                    "OnBannerAdReceiveFailed -> { " +
                    "code:${sspErrorCode?.errorCode}, " +
                    "message:${sspErrorCode?.errorMessage}, " +
                    "networkName:${this@PopupADLoader.getNetworkName()} }"
            })
        } ?: let {
            LogTracer.e(message = { "${this@PopupADLoader.TAG} -> $NAME -> OnBannerAdReceiveFailed { popupAD is null }" })
        }
    }

    override fun OnBannerAdReceiveSuccess() {
        this.popupAD?.let {
            // Passes the banner view itself and its network id, or 0 when no id is available.
            this.callback.onLoadSuccess(it, this.popupAD?.currentNetwork ?: 0)
            // A successful load clears any private-DNS setting left by an earlier blocked failure.
            AppConstants.Setting.Advertise.usePrivateDns = false
            LogTracer.i(message = {
                "${this@PopupADLoader.TAG} -> $NAME " +
                    "-> OnBannerAdReceiveSuccess " +
                    "-> success { networkName: ${this@PopupADLoader.getNetworkName()} }"
            })
        } ?: let {
            LogTracer.e(message = { "${this@PopupADLoader.TAG} -> $NAME -> OnBannerAdReceiveSuccess { popupAD is null }" })
        }
    }

    companion object {
        const val NAME = "PopupADLoader"
    }
}
