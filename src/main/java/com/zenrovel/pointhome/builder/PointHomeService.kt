package com.zenrovel.pointhome.builder

import android.app.Activity
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import com.zenrovel.pointhome.PointHomeSDK
import com.zenrovel.pointhome.button.FloatingButtonLayout
import com.zenrovel.pointhome.core.utils.GetAdvertisingIdTask
import com.zenrovel.pointhome.core.utils.LogTracer
import com.zenrovel.pointhome.core.utils.error.PointHomeError
import com.zenrovel.pointhome.core.utils.error.PointHomeErrorUnit
import com.zenrovel.pointhome.core.utils.toPX
import com.zenrovel.pointhome.network.entity.ProfileFunctions
import com.zenrovel.pointhome.repository.PrefRepository
import com.zenrovel.pointhome.repository.settings.PointHomeServiceData
import com.zenrovel.pointhome.statehelper.PointHomeDataValidate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.UUID

/**
 * The host's entry points: build the dashboard slider over an activity (with or without the
 * floating cash button) and read the user's profile. userKey names the host's user; null keeps
 * the key used before, or on first use the device's advertising ID (else its Android ID).
 */
object PointHomeService {
    private const val TAG = "[PointHomeService]"
    private const val ZERO_ID = "00000000-0000-0000-0000-000000000000"

    enum class Resource(val value: String) {
        PROFILE("profile"),
        BUTTON("button"),
    }

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** Builds the dashboard slider alone; the host opens it with PointHomeSlider.dashboardOpen(). */
    @JvmStatic
    fun pointHomeBuilder(activity: Activity, userKey: String?, slideHeight: PointHomeSlider.SlideHeight, callback: IBuilderCallback) {
        build(activity, userKey, null, false, slideHeight, callback)
    }

    /**
     * Builds the slider with the floating cash button, which opens it. The button goes into
     * buttonParent, or over the activity's content when that is null.
     */
    @JvmStatic
    fun pointHomeFloatBuilder(activity: Activity, userKey: String?, buttonParent: ViewGroup?, slideHeight: PointHomeSlider.SlideHeight, callback: IBuilderCallback) {
        build(activity, userKey, buttonParent, true, slideHeight, callback)
    }

    /**
     * Signs in when needed and asks the server for the given resources; callback answers on a
     * background thread with one object per resource (for BUTTON: {"button":{"gettableCash":n}}).
     */
    @JvmStatic
    fun getUserProfile(userKey: String?, resources: Array<Resource>, callback: UserProfileCallback) {
        val serviceData = PointHomeSDK.serviceData
        if (serviceData == null) {
            callback.fail(PointHomeError.of(PointHomeErrorUnit.INITIAL_EXCEPTION))
            return
        }
        scope.launch {
            try {
                ensureUserKey(serviceData, userKey)
                PointHomeDataValidate.handleResultRequests(serviceData).collect { result ->
                    if (result.isSuccess) {
                        ProfileFunctions.hostRequestProfile(resources, serviceData,
                            success = { callback.success(it) },
                            fail = { callback.fail(PointHomeError.of(it)) })
                    } else {
                        callback.fail(result.error ?: PointHomeError.of(PointHomeErrorUnit.EXCEPTION))
                    }
                }
            } catch (e: Exception) {
                LogTracer.e { "$TAG getUserProfile failed: ${e.message}" }
                callback.fail(PointHomeError.of(PointHomeErrorUnit.EXCEPTION))
            }
        }
    }

    private fun build(
        activity: Activity,
        userKey: String?,
        buttonParent: ViewGroup?,
        withButton: Boolean,
        slideHeight: PointHomeSlider.SlideHeight,
        callback: IBuilderCallback,
    ) {
        val serviceData = PointHomeSDK.initialize(activity)
        if (serviceData == null) {
            callback.onBuildFailed(PointHomeError.of(PointHomeErrorUnit.INITIAL_EXCEPTION))
            return
        }
        scope.launch {
            try {
                ensureUserKey(serviceData, userKey)
                withContext(Dispatchers.Main) {
                    if (activity.isFinishing || activity.isDestroyed) return@withContext
                    val content = activity.findViewById<ViewGroup>(android.R.id.content)
                    val buttonLayout = if (withButton) FloatingButtonLayout(activity, serviceData) else null
                    val slider = PointHomeSlider(activity, null, buttonLayout, slideHeight, serviceData)
                    content.addView(slider, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
                    if (buttonLayout != null) {
                        val margin = 16.toPX.toInt()
                        (buttonParent ?: content).addView(buttonLayout, FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.END
                        ).apply { setMargins(margin, margin, margin, margin) })
                        buttonLayout.buttonProfileRequest()
                    }
                    LogTracer.d { "$TAG slider built for ${activity.localClassName}" }
                    callback.onBuildCompleted(slider)
                }
            } catch (e: Exception) {
                LogTracer.e { "$TAG build failed: $e" }
                withContext(Dispatchers.Main) {
                    callback.onBuildFailed(PointHomeError.of(PointHomeErrorUnit.EXCEPTION))
                }
            }
        }
    }

    /** A new key signs the old user out, so the next request signs the new one in. */
    private suspend fun ensureUserKey(serviceData: PointHomeServiceData, userKey: String?) {
        val account = PrefRepository.Account(serviceData.appID)
        val key = userKey?.takeIf { it.isNotEmpty() }
            ?: account.userKey.takeIf { it.isNotEmpty() }
            ?: GetAdvertisingIdTask.getAdvertisingId(PointHomeSDK.appContext).takeIf { it != ZERO_ID }
            ?: PointHomeSDK.androidID.takeIf { it.isNotEmpty() }
            ?: UUID.randomUUID().toString()
        if (account.userKey != key) {
            account.clear()
            account.userKey = key
            serviceData.loginRaw = ""
        }
        serviceData.isUserKeyInit = true
    }
}
