/*
 * Converts an activity tag and a lifecycle event name to and from JSON under the keys activityTag
 * and lifecycleEvent.
 */
package com.zenrovel.sdk.cashbutton.core.flow.define

import org.json.JSONObject

@Suppress("unused")
data class LifeCycleData(
    var activityTag: String = "",
    var lifeCycleEvent: String = ""
) {

    fun getJsonObj(): JSONObject {
        return JSONObject().also { obj ->
            obj.put("activityTag", activityTag)
            obj.put("lifecycleEvent", lifeCycleEvent)
        }
    }

    fun parsing(jsonObj: String) {
        // Bad JSON or a missing key is swallowed; a field set before the failure keeps its new
        // value.
        try {
            JSONObject(jsonObj).run {
                activityTag = getString("activityTag")
                lifeCycleEvent = getString("lifecycleEvent")
            }
        } catch (ignore: Exception) {
        }
    }
}
