package com.zenrovel.pointhome.builder

import com.zenrovel.pointhome.PointHomeSDK
import com.zenrovel.pointhome.core.utils.error.PointHomeError
import org.json.JSONObject

/** Answers PointHomeService.pointHomeBuilder and pointHomeFloatBuilder. */
interface IBuilderCallback {
    fun onBuildCompleted(pointHomeSlider: PointHomeSlider)
    fun onBuildFailed(error: PointHomeError)
}

/** Told when the dashboard opens or closes (with who opened it), or fails to open. */
interface DashboardStateListener {
    fun dashboardOpen(callResource: PointHomeSDK.CallResource)
    fun dashboardClose(callResource: PointHomeSDK.CallResource)
    fun openFail(pointHomeError: PointHomeError)
}

/** Answers PointHomeService.getUserProfile with one object per requested resource. */
interface UserProfileCallback {
    fun success(jsonObject: JSONObject)
    fun fail(pointHomeError: PointHomeError)
}

/** Asks the host for the user's agreement; the host answers through the given function. */
fun interface RequestAgreementListener {
    fun RequestAgreemenResult(result: (Boolean) -> Unit)
}

interface WidgetEventListener {
    fun onWidgetEvent(eventData: String)
    fun onClosed()
}
