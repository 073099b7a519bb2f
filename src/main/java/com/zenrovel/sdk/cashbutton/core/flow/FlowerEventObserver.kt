/*
 * Carries SDK events from posting code to registered listeners, turning each FlowerEventData into
 * a FlowerAction plus a Bundle that holds a parcel when the action has data. Every post goes
 * through the internal postValue: it sets one shared SingleLiveEvent, which feeds the forever
 * observers kept by tag in eventObserverMap. It then forwards the event to each per-activity
 * FlowerEventSeparate in flowerEventSeparateMap that is not DESTROYED. UNAUTHORIZED posts are
 * throttled by a volatile flag that resets 60 seconds later, while most other actions are posted
 * from a coroutine on the main dispatcher. An ACTIVITY_LIFECYCLE event whose parsed lifecycle
 * event is ON_DESTROY removes the forever observer registered under that event's tag.
 */
package com.zenrovel.sdk.cashbutton.core.flow

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.zenrovel.sdk.cashbutton.ZenrovelSDK
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.flow.define.LifeCycleData
import com.zenrovel.sdk.cashbutton.core.flow.define.SingleLiveEvent
import com.zenrovel.sdk.cashbutton.core.flow.parcel.FlowActivityLifecycleParcel
import com.zenrovel.sdk.cashbutton.core.flow.parcel.FlowExchangeEventCompletedParcel
import com.zenrovel.sdk.cashbutton.core.flow.parcel.FlowPostAppPausedParcel
import com.zenrovel.sdk.cashbutton.core.flow.parcel.FlowRvTicketConditionParcel
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object FlowerEventObserver {

    private const val NAME = "FlowerEventObserver"

    /**
     * Extras key for the string that LifeCycleData.parsing decodes into an activity tag and a
     * lifecycle event name.
     */
    const val FLOWER_EXTRA_NAME_LIFE_CYCLE_DATA = "Flower-landing:life-cycle:data"
    /**
     * Extras key for the POST_APP_PAUSED boolean; a missing key reads as false.
     */
    const val FLOWER_EXTRA_NAME_POST_APP_PAUSED_DATA = "Flower-landing:post_app_paused:data"

    /**
     * The single stream shared by all forever observers; only the internal postValue writes to it.
     */
    private val flowerEventData = SingleLiveEvent<FlowerEventData>()
    /**
     * Keyed by activity class name. clearObserveActivity stores null here instead of removing the
     * key, so the logged size still counts cleared activities.
     */
    internal val flowerEventSeparateMap = HashMap<String, FlowerEventSeparate?>()

    /**
     * Read-only view used for observeForever and removeObserver, so registration never goes
     * through the mutable event.
     */
    private val foreverObserveData: LiveData<FlowerEventData>
        get() = flowerEventData

    /**
     * Maps each tag to its forever observer, one per tag. Cleared tags keep their key with a null
     * value.
     */
    internal val eventObserverMap = HashMap<String, Observer<FlowerEventData>?>()
    /**
     * Set by the first UNAUTHORIZED post in a window and reset by that post's coroutine after 60
     * seconds.
     */
    @Volatile
    internal var isUnAuthorizedEventSend = false

    /**
     * observeTag only appears in the log; delivery itself depends on the listener alone.
     */
    private fun makeObserver(observeTag: String, eventListener: FlowerEventListener): Observer<FlowerEventData> {
        return Observer<FlowerEventData> { data ->
            dataObserver(data, observeTag, eventListener)
        }
    }

    /**
     * Each matched action gives one onAction call, with an empty Bundle when the action carries no
     * data. Actions that reach else are dropped without calling the listener.
     */
    private fun dataObserver(
        data: FlowerEventData, observeTag: String, eventListener: FlowerEventListener
    ) {
        LogTracer.i { "$NAME -> dataObserver -> action: ${data.action}, tag: ${data.tag}, observeTag: $observeTag" }
        when (data.action) {
            FlowerAction.ACTION_NAME_EXCHANGE_EVENT_COMPLETED -> {
                // Missing keys give false and an empty message, so a bare event reads as a failure
                // with no text.
                val isSuccess = data.extras.getBoolean(
                    "Flower:extra-exchange-completed",
                    false
                )
                val errorMessage = data.extras.getString(
                    "Flower:extra-exchange-completed:message",
                    ""
                )
                LogTracer.i { "$NAME -> dataObserver -> ACTION_NAME_EXCHANGE_EVENT_COMPLETED -> isSuccess: $isSuccess, errorMessage: $errorMessage" }
                eventListener.onAction(
                    action = data.action,
                    extra = Bundle().apply {
                        putParcelable(
                            "parcel:flow-exchange-event-completed-parcel",
                            FlowExchangeEventCompletedParcel(
                                isSuccess = isSuccess,
                                errorMessage = errorMessage
                            )
                        )
                    }
                )
            }
            FlowerAction.ACTION_NAME_ACTIVITY_LIFECYCLE -> {
                printExtraLog(data = data)

                val extraData = data.extras.getString(FLOWER_EXTRA_NAME_LIFE_CYCLE_DATA)
                // Without the lifecycle string the listener is not called at all.
                if (extraData != null) {
                    val parsedData = LifeCycleData()
                    parsedData.parsing(extraData)
                    val extraTag = parsedData.activityTag
                    val extraLifeCycleEvent = parsedData.lifeCycleEvent
                    eventListener.onAction(
                        action = data.action,
                        extra = Bundle().apply {
                            putParcelable(
                                "flow-parcel:activity-lifecycle-parcel",
                                FlowActivityLifecycleParcel(
                                    activityTag = extraTag,
                                    lifeCycleEvent = extraLifeCycleEvent
                                )
                            )
                        }
                    )
                    // Compared with the enum name, so the parsed value must be exactly
                    // "ON_DESTROY". The removal runs after onAction, so the listener still gets
                    // the destroy event before its observer is detached.
                    if (extraLifeCycleEvent == Lifecycle.Event.ON_DESTROY.name) {
                        clearForeverObserver(tag = data.tag)
                    }
                }
            }
            FlowerAction.ACTION_NAME_UNAUTHORIZED -> {
                eventListener.onAction(action = data.action, extra = Bundle())
            }
            FlowerAction.ACTION_NAME_COIN_UPDATE -> {
                eventListener.onAction(action = data.action, extra = Bundle())
            }
            FlowerAction.ACTION_NAME_CASH_UPDATE -> {
                eventListener.onAction(action = data.action, extra = Bundle())
            }
            FlowerAction.ACTION_NAME_CONFIG_UPDATE -> {
                eventListener.onAction(action = data.action, extra = Bundle())
            }
            // All three ticket actions deliver the same parcel, built from AppDataStore values
            // read at delivery time rather than from the event's extras.
            FlowerAction.ACTION_NAME_TICKET_QUANTITY,
            FlowerAction.ACTION_NAME_TICKET_CONDITION,
            FlowerAction.ACTION_NAME_RV_TICKET_CONDITION -> {
                eventListener.onAction(
                    action = data.action,
                    extra = Bundle().apply {
                        putParcelable(
                            "parcel:flow-rv-ticket-condition-parcel",
                            FlowRvTicketConditionParcel(
                                receivableCount = AppDataStore.TicketCondition.receivableCount,
                                receivableRvCount = AppDataStore.RvTicketCondition.receivableCount,
                                quantity = AppDataStore.Ticket.quantity
                            )
                        )
                    }
                )
            }
            FlowerAction.ACTION_NAME_PROFILE_UPDATE -> {
                eventListener.onAction(action = data.action, extra = Bundle())
            }
            FlowerAction.ACTION_NAME_OFFERWALL_LIST_UPDATE -> {
                eventListener.onAction(action = data.action, extra = Bundle())
            }
            FlowerAction.ACTION_NAME_MENU_ON_MARK -> {
                eventListener.onAction(action = data.action, extra = Bundle())
            }
            FlowerAction.ACTION_NAME_CASH_BUTTON_DISMISS -> {
                eventListener.onAction(action = data.action, extra = Bundle())
            }
            FlowerAction.ACTION_NAME_WITHDRAW -> {
                eventListener.onAction(action = data.action, extra = Bundle())
            }
            FlowerAction.ACTION_NAME_SIGN_UP -> {
                eventListener.onAction(action = data.action, extra = Bundle())
            }
            FlowerAction.ACTION_NAME_INSPECTION -> {
                eventListener.onAction(action = data.action, extra = Bundle())
            }
            FlowerAction.ACTION_NAME_NOTIFY_TIPS -> {
                eventListener.onAction(action = data.action, extra = Bundle())
            }
            FlowerAction.ACTION_NAME_NEED_PHONE_VERIFICATION -> {
                eventListener.onAction(action = data.action, extra = Bundle())
            }
            FlowerAction.ACTION_NAME_FORBIDDEN -> {
                eventListener.onAction(action = data.action, extra = Bundle())
            }
            FlowerAction.ACTION_NAME_CASH_BOX_AVAILABLE -> {
                eventListener.onAction(action = data.action, extra = Bundle())
            }
            FlowerAction.ACTION_NAME_CASH_BOX_SHOW_TIPS -> {
                eventListener.onAction(action = data.action, extra = Bundle())
            }
            FlowerAction.ACTION_NAME_POP_POP_BOX_AVAILABLE -> {
                eventListener.onAction(action = data.action, extra = Bundle())
            }
            FlowerAction.ACTION_NAME_POP_POP_BOX_SHOW_TIPS -> {
                eventListener.onAction(action = data.action, extra = Bundle())
            }
            FlowerAction.ACTION_NAME_ATTENDANCE_BOX_AVAILABLE -> {
                eventListener.onAction(action = data.action, extra = Bundle())
            }
            FlowerAction.ACTION_NAME_ATTENDANCE_BOX_SHOW_TIPS -> {
                eventListener.onAction(action = data.action, extra = Bundle())
            }
            FlowerAction.ACTION_NAME_ATTENDANCE_GUIDE_DISMISS -> {
                eventListener.onAction(action = data.action, extra = Bundle())
            }
            FlowerAction.ACTION_NAME_CASH_POP_TOTAL_REWARD -> {
                eventListener.onAction(action = data.action, extra = Bundle())
            }
            FlowerAction.ACTION_NAME_POST_APP_PAUSED -> {
                // Absent key means false, which is passed on as isAppPaused.
                val isAllow = data.extras.getBoolean(FLOWER_EXTRA_NAME_POST_APP_PAUSED_DATA, false)
                LogTracer.i { "$NAME -> dataObserver -> ACTION_NAME_POST_APP_PAUSED -> isAllow: $isAllow" }
                eventListener.onAction(
                    action = data.action,
                    extra = Bundle().apply {
                        putParcelable(
                            "parcel:flow-post-app-paused-parcel",
                            FlowPostAppPausedParcel(isAppPaused = isAllow)
                        )
                    }
                )
            }
            else -> {}
        }
    }

    /**
     * Each pair is prepended, so for keys a then b the log reads "b:..., a:..., ".
     * Bundle.getString returns null for non-string values, so those print as null.
     */
    private fun printExtraLog(data: FlowerEventData) {
        var extra = ""
        for (key in data.extras.keySet()) {
            extra = "$key:${data.extras.getString(key)}, ${extra}"
        }
        if (extra.isNotBlank()) {
            LogTracer.i { "$NAME -> dataObserver extra: $extra" }
        }
    }

    /**
     * The tag is the class name, so two instances of the same class share one slot and the second
     * registration replaces the first.
     */
    fun addForeverObserver(context: Context, eventListener: FlowerEventListener) {
        val tag = context::class.java.name
        addForeverObserver(tag = tag, eventListener = eventListener)
    }

    /**
     * The activity must implement LifecycleOwner or the cast fails. Registering the same class
     * again replaces the map entry, and postValue no longer reaches the earlier
     * FlowerEventSeparate.
     */
    fun addObserveActivity(activity: Activity, eventListener: FlowerEventListener) {
        val tag = activity::class.java.name
        val observer = makeObserver(observeTag = tag, eventListener = eventListener)
        flowerEventSeparateMap[activity::class.java.name] = FlowerEventSeparate().also { separate ->
            separate.observe(activity as LifecycleOwner, observer)
        }
        LogTracer.i { "$NAME -> addObserveActivity -> size : ${flowerEventSeparateMap.size}" }
    }

    fun clearAllForeverObserver() {
        // Null entries left by clearForeverObserver are skipped, and the map is emptied
        // afterwards.
        eventObserverMap.values.forEach { item ->
            item?.let { foreverObserveData.removeObserver(item) }
        }
        eventObserverMap.clear()
    }

    fun clearForeverObserver(context: Context) {
        val tag = context::class.java.name
        clearForeverObserver(tag = tag)
    }

    fun clearObserveActivity(activity: Activity) {
        // Only the map slot is nulled; postValue then skips it through its safe call.
        flowerEventSeparateMap[activity::class.java.name] = null
        LogTracer.i { "$NAME -> clearObserveActivity -> size : ${flowerEventSeparateMap.size}" }
    }

    /**
     * Public entry point. Only EXCHANGE_EVENT_COMPLETED and ACTIVITY_LIFECYCLE are delivered
     * synchronously on the caller's thread.
     */
    fun postValue(actionType: FlowerAction, tag: String = "", extra: Bundle = Bundle()) {
        when (actionType) {
            FlowerAction.ACTION_NAME_EXCHANGE_EVENT_COMPLETED,
            FlowerAction.ACTION_NAME_ACTIVITY_LIFECYCLE -> {
                postValue(FlowerEventData(action = actionType, tag = tag, extras = extra))
            }
            FlowerAction.ACTION_NAME_UNAUTHORIZED -> {
                // the unauthorized event is sent at most once per minute
                val isFirstSend = synchronized(this) {
                    if (isUnAuthorizedEventSend) false else {
                        isUnAuthorizedEventSend = true
                        true
                    }
                }
                if (isFirstSend) {
                    // Runs only for the first send in a window, before the event is delivered.
                    ZenrovelSDK.isLoginVerify = false
                    // For example, a post at 0 s is delivered, a post at 30 s is dropped, and a
                    // post at 61 s is delivered again. The caller's extras are not forwarded for
                    // this action.
                    CoroutineScope(Dispatchers.Main).launch {
                        postValue(FlowerEventData(action = actionType, tag = tag))
                        delay(60000)
                        isUnAuthorizedEventSend = false
                    }
                }
            }
            else -> {
                // Delivery is queued on the main dispatcher, so this call returns before listeners
                // run. The delay only holds this coroutine open and does not delay later calls,
                // since each call launches its own coroutine.
                CoroutineScope(Dispatchers.Main).launch {
                    postValue(FlowerEventData(action = actionType, tag = tag, extras = extra))
                    delay(250)
                }
            }
        }
    }

    fun addForeverObserver(tag: String, eventListener: FlowerEventListener) {
        val observer = makeObserver(observeTag = tag, eventListener = eventListener)
        // Detaches any observer already under this tag, so one tag never receives the same event
        // twice.
        clearForeverObserver(tag = tag)
        eventObserverMap[tag] = observer
        foreverObserveData.observeForever(observer)
        LogTracer.i { "$NAME -> addForeverObserver -> size : ${eventObserverMap.size}" }
    }

    fun clearForeverObserver(tag: String) {
        // An unknown tag removes nothing, but the next line still adds a null entry for it.
        eventObserverMap[tag]?.let { foreverObserveData.removeObserver(it) }
        eventObserverMap[tag] = null
        LogTracer.i { "$NAME -> clearForeverObserver -> size : ${eventObserverMap.size}" }
    }

    internal fun postValue(data: FlowerEventData) {
        // Forever observers get the event first, then the per-activity ones.
        flowerEventData.value = data
        // Iterates over a copy, so a listener that changes the map during delivery does not
        // disturb the loop.
        val flowerEventMapList = flowerEventSeparateMap.values.toList()
        LogTracer.i { "$NAME -> postValue -> flowerEventMapSize : ${flowerEventMapList.size}" }
        // Null entries have a null state, which passes the filter, and the safe call then skips
        // them.
        flowerEventMapList.filter { it?.state != Lifecycle.State.DESTROYED }.forEach {
            it?.postValue(data)
        }
    }
}
