/*
 * Runs a once-per-version emulator check and reports its result to the server. startEmulatorDetect
 * compares the given version with the stored one, then either stops, resumes from a stored raw
 * value, or clears state and fetches it again through getDeviceInfo. The fetched raw value goes
 * through detect, and postDeviceInfo sends parts of the result. State is shared through
 * PrefRepository.EmulatorDetect, which persists the version, raw value, detect result and
 * completed flag, and through isExecuted, which only lasts while the process does.
 */
package com.zenrovel.sdk.cashbutton.core.common

import android.content.Context
import com.zenrovel.sdk.cashbutton.core.entity.network.response.ResVoid
import com.zenrovel.sdk.cashbutton.core.entity.network.response.device.ResDeviceInfo
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiDevice
import g.d.a.a
import org.json.JSONObject

class EmulatorDetectHelper {
    companion object {
        private val NAME = EmulatorDetectHelper::class.simpleName

        /**
         * Lives in the companion object, so every instance shares it. It becomes true after a
         * successful post, or when the stored completed flag is found set, and false again on a
         * reset.
         */
        private var isExecuted = false
    }

    /**
     * Uses the cached result when there is one; otherwise it passes rawValue to a.b. The callback
     * caches the returned detectInfo before handing it to block, so later calls skip a.b. Both
     * callers ignore the version argument.
     */
    internal fun detect(context: Context, rawValue: String, block: (version: String, detectInfo: String) -> Unit) {
        val prefRepository = PrefRepository.EmulatorDetect
        val detectDeviceInfo = prefRepository.detectDeviceInfo

        if (detectDeviceInfo.isEmpty()) {
            LogTracer.i { "${NAME} -> detect -> device info empty" }

            // An exception thrown by the call is only logged, so block is not run and nothing is
            // posted.
            runCatching {
                a.b(context, rawValue, { version: String, detectInfo: String ->
                    LogTracer.i { "${NAME} -> detect -> success" }
                    prefRepository.detectDeviceInfo = detectInfo

                    block.invoke(version, detectInfo)
                })
            }.onFailure {
                LogTracer.e { "${NAME} -> detect -> error: ${it.message}" }
            }

        } else {
            LogTracer.i { "${NAME} -> detect -> device info not empty" }

            // On the cached path the version comes from the stored setting version, not from
            // rawValue.
            block.invoke(prefRepository.deviceAppSettingResponseVersion, detectDeviceInfo)
        }
    }


    /**
     * On failure the flow just stops until the next startEmulatorDetect. On success the version
     * and raw value are stored before detect runs, so a later start with the same version can
     * resume from the stored raw value.
     */
    private fun getDeviceInfo(context: Context, version: String) {
        ApiDevice.getDeviceInfo(callback = object : IEnvelopeCallback<ResDeviceInfo> {
            override fun onFailure(failure: EnvelopeFailure) {
                LogTracer.i { "${NAME} -> getDeviceInfo -> failure" }
            }

            override fun onSuccess(success: ResDeviceInfo) {
                LogTracer.i { "${NAME} -> getDeviceInfo -> success -> ${success.rawValue} " }
                val prefRepository = PrefRepository.EmulatorDetect
                prefRepository.deviceAppSettingResponseVersion = version
                prefRepository.deviceApiResponseRawValue = success.rawValue

                detect(context = context, rawValue = success.rawValue, block = { _, detectInfo ->
                    postDeviceInfo(version = version, detectInfo = detectInfo)
                })
            }
        })
    }

    /**
     * JSONObject throws JSONException if detectInfo is not valid JSON. getJSONObject throws it if
     * any of the four keys is missing or is not an object. Neither is caught here.
     */
    internal fun postDeviceInfo(version: String, detectInfo: String) {
        val body = HashMap<String, Any>()
        body["version"] = version

        val jsonObj = JSONObject(detectInfo)
        val reqObj = JSONObject()
        reqObj.put("detectFiles", jsonObj.getJSONObject("detectFiles"))
        reqObj.put("detectQemuDrivers", jsonObj.getJSONObject("detectQemuDrivers"))
        reqObj.put("detectPackageNames", jsonObj.getJSONObject("detectPackageNames"))
        reqObj.put("detectSystemProperties", jsonObj.getJSONObject("detectSystemProperties"))

        body["info"] = reqObj

        // A failure only logs and leaves isDetectCompleted false, so the next start with the same
        // version detects and posts again.
        ApiDevice.postDeviceInfo(body = body, callback = object : IEnvelopeCallback<ResVoid> {
            override fun onFailure(failure: EnvelopeFailure) {
                LogTracer.i { "${NAME} -> postDeviceInfo -> onFailure: ${failure.rawValue}" }
            }

            override fun onSuccess(success: ResVoid) {
                LogTracer.i { "${NAME} -> postDeviceInfo -> onSuccess : ${success.rawValue}" }

                setCompleteDetect()
            }
        })
    }

    private fun setCompleteDetect() {
        val prefRepository = PrefRepository.EmulatorDetect
        prefRepository.isDetectCompleted = true

        isExecuted = true
    }

    /**
     * For example, with "3" stored and "3" given, it returns if isExecuted or the completed flag
     * is set. It resumes if a raw value is stored, and otherwise resets. With "4" given, it always
     * resets and fetches again.
     */
    fun startEmulatorDetect(context: Context, version: String) {
        LogTracer.i { "${NAME} -> startEmulatorDetect -> version: $version" }

        // An empty version returns before any stored state is read or changed.
        if (version.isEmpty()) {
            LogTracer.i { "${NAME} -> startEmulatorDetect -> device setting version empty return" }
            return
        }

        val prefRepository = PrefRepository.EmulatorDetect
        if (version == prefRepository.deviceAppSettingResponseVersion) {
            LogTracer.i { "${NAME} -> startEmulatorDetect -> device setting response version" }

            if (isExecuted) {
                LogTracer.i { "${NAME} -> startEmulatorDetect -> execute once return" }
                return
            }

            if (prefRepository.isDetectCompleted) {
                LogTracer.i { "${NAME} -> startEmulatorDetect -> detect completed return" }
                isExecuted = true
                return
            }

            val rawValue = prefRepository.deviceApiResponseRawValue
            if (rawValue.isNotEmpty()) {
                LogTracer.i { "${NAME} -> startEmulatorDetect -> api raw value not empty return" }

                detect(context = context, rawValue = rawValue, block = { _, detectInfo ->
                    postDeviceInfo(version = version, detectInfo = detectInfo)
                })

                return
            }

        }

        // reset the stored state and fetch the detection settings again
        isExecuted = false
        prefRepository.isDetectCompleted = false
        prefRepository.deviceApiResponseRawValue = ""
        prefRepository.detectDeviceInfo = ""

        // The new version is stored only if this fetch succeeds.
        getDeviceInfo(context, version)
    }

}
