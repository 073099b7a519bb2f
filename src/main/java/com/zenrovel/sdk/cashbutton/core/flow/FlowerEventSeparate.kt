package com.zenrovel.sdk.cashbutton.core.flow

import androidx.lifecycle.j_2
import androidx.lifecycle.p_2
import androidx.lifecycle.w

import com.zenrovel.sdk.cashbutton.core.flow.define.SingleLiveEvent

import java.util.HashMap

class FlowerEventSeparate {

    private val dataMap = HashMap<FlowerAction, SingleLiveEvent<FlowerEventData>>()
    private var currentLifecycleOwner: p_2? = null

    val state: j_2.c_2
        get() = currentLifecycleOwner?.lifecycle?.b() ?: j_2.c_2.INITIALIZED

    fun observe(lifecycleOwner: p_2, observe: w<FlowerEventData>) {
        // Replaced on every call, so state follows the latest owner, even for events created under
        // an earlier one.
        currentLifecycleOwner = lifecycleOwner
        FlowerAction.values().forEach { action ->
            if (dataMap[action] == null) {
                dataMap[action] = SingleLiveEvent<FlowerEventData>().also {
                    it.observe(lifecycleOwner, observe)
                }
            }
        }
    }

    fun postValue(flowerEventData: FlowerEventData) {
        dataMap[flowerEventData.action]?.also { it.setValue(flowerEventData) }
    }
}
