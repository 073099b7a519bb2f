/*
 * Runs one cash exchange round trip between the exchange API, the host app and Flower. request
 * posts the item ID; on success it marks a request as pending and passes the transaction ID to the
 * listener stored by init. The host then reports the outcome through onCompleted, which clears the
 * pending flag and forwards the result to Flower. If no request is pending, onCompleted only logs
 * setup diagnostics. init must come before request, and the exchange setting must be enabled, or
 * request reports failure at once.
 */
package com.zenrovel.sdk.cashbutton

import android.util.Log
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.entity.network.response.exchange.ResExchangeTransferEntity
import com.zenrovel.sdk.cashbutton.core.flow.Flower
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiExchange

object CashButtonExchangeConfig {
    private const val NAME = "Zenrovel#ExChange#Config"
    private var exchangeListener: IExchangeListener? = null
    /**
     * Set only by a successful API post and cleared by the first onCompleted after it, so a second
     * onCompleted for the same transaction logs diagnostics instead of reaching Flower.
     */
    internal var isReqeusted: Boolean = false

    fun interface IExchangeListener {
        fun onRequestExchange(transactionID: String)
    }

    @JvmStatic
    fun init(exchangeListener: IExchangeListener) {
        this.exchangeListener = exchangeListener
    }

    @JvmStatic
    fun onCompleted(isSuccess: Boolean, errorMessage : String = "") {
        LogTracer.i { "${NAME} -> onCompleted -> ACTION_NAME_EXCHANGE_EVENT_COMPLETED -> isReqeusted : $isReqeusted -> isSuccess : $isSuccess ${if(errorMessage.isNotEmpty()) "/ errorMessage -> $errorMessage" else "" }" }
        if (isReqeusted) {
            isReqeusted = false
            onExchangeCompleted(isSuccess, errorMessage)
        } else {
            traceExchangeErrorLog()
        }
    }

    // Logs setup problems unless exchange is enabled, a listener is set and a request is pending
    private fun traceExchangeErrorLog() {
        with(AppConstants.Setting.AppInfo) {
            if (this.useExchange) {
                exchangeListener?.let {
                    if (isReqeusted) {
                        return
                    }
                }
            }
            Log.e(NAME, "****************************$NAME*************************************")
            if (!this.useExchange) {
                Log.e(NAME, "캐시전환 기능이 활성화 되어있지 않습니다. 문의 후 연동해주세요!!! ")
                Log.e("ZenrovelSDK", "* 연동문의: https://www.vendor.example/support")
            }
            exchangeListener ?: let {
                Log.e(NAME, "ZenrovelExchangeConfig is not initialized !!!!!!!!!!")
                Log.e("ZenrovelSDK", "* Please reference to https://docs.vendor.example/cash.button/android/android-sdk/5.SDK-reference/5.6/client")
            }
            // This block is also reached with a request pending when exchange is disabled or no
            // listener is set, so the notice appears only when the flag is false.
            if (!isReqeusted) {
                Log.e(NAME, "Exchange request not found !!!!!!!!!!")
                Log.e("ZenrovelSDK", "* Please reference to https://docs.vendor.example/cash.button/android/android-sdk/5.SDK-reference/5.6/process")
            }
            Log.e(NAME, "****************************$NAME*************************************")
        }
    }

    internal fun onExchangeCompleted(isSuccess: Boolean, errorMessage : String = "") {
        Flower.onExchangeCompleted(isSuccess, errorMessage)
    }

    internal const val FLOWER_EXTRA_NAME_EXCHANGE_COMPLETED = "Flower:extra-exchange-completed"
    internal const val FLOWER_EXTRA_NAME_EXCHANGE_COMPLETED_MESSAGE = "Flower:extra-exchange-completed:message"

    internal fun request(exchangeItemID: String) {
        val isEnabledExchange = AppConstants.Setting.AppInfo.useExchange
        val isSetExchangeConfig = (exchangeListener != null)
        if (!isEnabledExchange || !isSetExchangeConfig) {
            // Flower is told of the failure before the diagnostics are logged, so the exchange
            // flow is closed even when setup is missing.
            onExchangeCompleted(false)
            traceExchangeErrorLog()
            return
        }
        ApiExchange.postExchange(exchangeItemID, object: IEnvelopeCallback<ResExchangeTransferEntity> {
            override fun onSuccess(success: ResExchangeTransferEntity) {
                LogTracer.i { "${NAME} -> request ->  : ${success.transactionID}" }
                // The flag is set before the listener runs, so an onCompleted call made
                // synchronously inside onRequestExchange is still accepted.
                isReqeusted = true
                exchangeListener?.onRequestExchange(success.transactionID)
            }

            override fun onFailure(failure: EnvelopeFailure) {
                // The pending flag stays unset, so the host's listener is not called and Flower
                // gets the server's message as the error.
                onExchangeCompleted(false, failure.serverMessage)
            }
        })
    }
}
