/*
 * Holds the coin state shown by the floating button as a StateFlow that starts at Loading.
 * buttonProfileRequest resets it to Loading and, on an IO coroutine, collects validation results
 * through CoinResultCollector, which writes Success or Error back into _coinState.
 */
package com.zenrovel.pointhome.statehelper

import com.zenrovel.pointhome.core.utils.LogTracer
import com.zenrovel.pointhome.core.utils.error.PointHomeError
import com.zenrovel.pointhome.repository.settings.PointHomeServiceData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

internal class FloatingButtonState {
    /**
     * Kept internal so that CoinResultCollector can assign to it; readers use coinState.
     */
    internal val _coinState = MutableStateFlow<CoinState>(CoinState.Loading)
    internal val coinState: StateFlow<CoinState> = _coinState

    internal fun buttonProfileRequest(serviceData: PointHomeServiceData) {
        LogTracer.d { "$TAG buttonProfileRequest" }
        // Each call launches in a new scope that nothing keeps or cancels, so overlapping calls
        // both write the state and the later write wins.
        CoroutineScope(Dispatchers.IO).launch {
            // The following lines set the state to loading and log the current state
            _coinState.value = CoinState.Loading
            LogTracer.d { "$TAG CoinState set to Loading" }
            PointHomeDataValidate.handleResultRequests(serviceData)
                .collect(CoinResultCollector(serviceData, this@FloatingButtonState))
        }
    }

    internal sealed class CoinState {
        object Loading : CoinState()
        data class Success(
            val coinValue: String,
            val colorRes: String = "",
            val iconRes: String = ""
        ) :
            CoinState()

        data class Error(val error: PointHomeError) : CoinState()
    }

    companion object {
        private const val TAG = "[FloatingButtonState]"
    }
}
