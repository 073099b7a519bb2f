package app.ads3

import ads.core.AdError2

/**
 * The mediation log: one event per step of an ad call (requested, answered, adapter picked, error)
 * and per adapter state change. Mediators collect them for the current load and AdLoadMetrics
 * reads them back by name.
 */
object EventFactory {
    open class BaseEvent(val name: String?) {
        val timestamp: Long = System.currentTimeMillis()
    }

    class AdCallEvent(
        val requestHeaders: Map<String, String>,
        val adapterClasses: Set<Class<*>>
    ) : BaseEvent("REQUESTED_AD_CALL")

    class AdCallResponseEvent(val response: AdCallResponse?) : BaseEvent("RECEIVED_AD_CALL_RESPONSE")

    class PickAdapterEvent(val ad: Ad) : BaseEvent("TRIED_TO_PICK_ADAPTER")

    open class AdapterEvent(name: String, val adapterName: String) : BaseEvent(name)

    class AdapterErrorEvent(name: String, adapterName: String, val error: AdError2) :
        AdapterEvent(name, adapterName)

    class MediationErrorEvent(name: String, val error: AdError2) : BaseEvent(name)

    @JvmStatic
    fun requestedAdCall(requestHeaders: Map<String, String>, adapterClasses: Set<Class<*>>): BaseEvent =
        AdCallEvent(requestHeaders, adapterClasses)

    @JvmStatic
    fun receivedAdCallResponse(response: AdCallResponse?): BaseEvent = AdCallResponseEvent(response)

    @JvmStatic
    fun tryPickAdapter(ad: Ad): BaseEvent = PickAdapterEvent(ad)

    @JvmStatic
    fun mediationErrorEvent(state: String, error: AdError2): BaseEvent = MediationErrorEvent(state, error)

    @JvmStatic
    fun adapterEvent(state: String, adapterName: String): BaseEvent = AdapterEvent(state, adapterName)

    @JvmStatic
    fun adapterErrorEvent(state: String, adapterName: String, error: AdError2): BaseEvent =
        AdapterErrorEvent(state, adapterName, error)
}
