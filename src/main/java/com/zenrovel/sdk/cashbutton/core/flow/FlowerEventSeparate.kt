/*
 * Routes events to a lifecycle-aware observer by action: observe() attaches one observer to a
 * SingleLiveEvent for each FlowerAction, creating any missing one, and postValue() delivers each
 * event through its action's channel.
 */
package com.zenrovel.sdk.cashbutton.core.flow

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.zenrovel.sdk.cashbutton.core.flow.define.SingleLiveEvent

import java.util.HashMap

class FlowerEventSeparate {

    private val dataMap = HashMap<FlowerAction, SingleLiveEvent<FlowerEventData>>()
    private var currentLifecycleOwner: LifecycleOwner? = null

    /**
     * Lifecycle state of the last owner passed to observe(), or INITIALIZED before any call.
     */
    val state: Lifecycle.State
        get() = currentLifecycleOwner?.lifecycle?.currentState ?: Lifecycle.State.INITIALIZED

    fun observe(lifecycleOwner: LifecycleOwner, observe: Observer<FlowerEventData>) {
        currentLifecycleOwner = lifecycleOwner
        FlowerAction.values().forEach { action ->
            val event = dataMap[action] ?: SingleLiveEvent<FlowerEventData>().also {
                dataMap[action] = it
            }
            event.observe(lifecycleOwner, observe)
        }
    }

    fun postValue(flowerEventData: FlowerEventData) {
        // Before observe() has run, no channel exists yet, so the event is silently dropped.
        dataMap[flowerEventData.action]?.also { it.setValue(flowerEventData) }
    }
}
