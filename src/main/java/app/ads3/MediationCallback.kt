package app.ads3

import ads.core.AdError2
import com.naver.gfpsdk.mediation.GfpAdAdapter

/**
 * What MediationProcessor reports to its mediator: the answer of the ad call, each adapter built
 * for an ad of it, and the end of mediation (failed, a picked ad failed, or cancelled early).
 */
interface MediationCallback {
    /** The ad call's answer, before its ads are tried; a mediator that keeps it overrides this. */
    fun onResponse(response: AdCallResponse) {
    }

    fun onAdapterReady(adapter: GfpAdAdapter)

    fun onRequestFailed(error: AdError2)

    fun onRenderFailed(error: AdError2)

    /** Mediation was cancelled before the ad call finished. */
    fun onDismissed() {
    }
}
