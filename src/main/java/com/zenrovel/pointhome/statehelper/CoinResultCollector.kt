/*
 * Turns each validation result from a flow into the coin state of a FloatingButtonState. A failed
 * result becomes an Error state at once. A successful one triggers a coin request, and its outcome
 * becomes a Success or Error state. It writes straight into the state's _coinState, so anyone
 * collecting coinState sees each result.
 */
package com.zenrovel.pointhome.statehelper

import com.zenrovel.pointhome.core.utils.LogTracer
import com.zenrovel.pointhome.core.utils.error.PointHomeError
import com.zenrovel.pointhome.core.utils.error.PointHomeErrorUnit
import com.zenrovel.pointhome.core.utils.toBooleanValue
import com.zenrovel.pointhome.network.entity.ButtonFunctions
import com.zenrovel.pointhome.repository.settings.PointHomeServiceData
import com.zenrovel.pointhome.statehelper.FloatingButtonState.CoinState
import com.zenrovel.pointhome.statehelper.PointHomeDataValidate.RequestResult
import kotlinx.coroutines.flow.FlowCollector
import org.json.JSONObject

internal class CoinResultCollector(
    private val serviceData: PointHomeServiceData,
    private val state: FloatingButtonState
) : FlowCollector<RequestResult> {
    override suspend fun emit(value: RequestResult) = handleCoinResult(value)

    private suspend fun handleCoinResult(result: RequestResult) {
        if (!result.isSuccess) {
            // If the failed result carries no error, a generic EXCEPTION error is used so that
            // Error always holds a non-null value.
            val errorState = CoinState.Error(result.error ?: PointHomeError.of(PointHomeErrorUnit.EXCEPTION))
            state._coinState.value = errorState
            LogTracer.e { "[FloatingButtonState] CoinState set to Error due to failure result: ${result.error}" }
            return
        }

        try {
            // The channeling request is used only when app settings mark channeling and the raw
            // login JSON has needAgreement set to true; missing settings or a missing key fall
            // through to plain getCoin.
            val availableCoin = if (
                serviceData.appSettingData?.isChanneling == true &&
                JSONObject(serviceData.loginRaw).toBooleanValue("needAgreement", false)
            ) {
                LogTracer.d { "[FloatingButtonState] Requesting coin with channeling" }
                ButtonFunctions.getCoinWithChanneling(serviceData)
            } else {
                LogTracer.d { "[FloatingButtonState] Requesting coin" }
                ButtonFunctions.getCoin(serviceData)
            }
            state._coinState.value = CoinState.Success(
                coinValue = availableCoin.cash,
                colorRes = availableCoin.colorRes,
                iconRes = availableCoin.iconRes,
            )
            LogTracer.d { "[FloatingButtonState] CoinState set to Success with value ${availableCoin.cash}" }
        } catch (e: PointHomeError) {
            val errorState = CoinState.Error(e)
            state._coinState.value = errorState
            LogTracer.e { "[FloatingButtonState] PointHomeError in Success block: ${e.message}" }
        }
    }
}
