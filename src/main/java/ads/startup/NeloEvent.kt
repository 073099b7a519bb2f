/*
 * Represents one queued error report as a file name, a target URL and a JSON request body, and
 * builds such reports for crashes and handled errors. reportCrash and reportError pass a block of
 * log-specific fields to buildNeloEvent, which waits for the advertising-id lookup and then calls
 * buildEvent. buildEvent assembles device, app, network and id fields, adds the options' extra
 * fields and then the block's fields, and writes the event to FileCache before returning it.
 * groupByUrl later reads those files back through fromJson, which expects the same three keys that
 * toJson writes.
 */
package ads.startup

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import app.util.Preconditions
import ads.util.Logger
import initializer.ReportOptions
import info.AdIdInfo
import event.ErrorCategory
import network.NetworkUtils
import java.io.File
import java.util.UUID
import org.json.JSONObject
import tasks.Deferred
import tasks.Tasks
import tasks.continueWith

internal class NeloEvent(val fileName: String, val neloUrl: String, val requestBody: String) :
    Parcelable {
    override fun describeContents() = 0

    /**
     * Equality and hashCode both use all three fields, so equal events hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NeloEvent) return false

        if (fileName != other.fileName) return false
        if (neloUrl != other.neloUrl) return false
        if (requestBody != other.requestBody) return false

        return true
    }

    override fun hashCode(): Int {
        var result = fileName.hashCode()
        result = 31 * result + neloUrl.hashCode()
        result = 31 * result + requestBody.hashCode()
        return result
    }

    /**
     * Produces toJson output pretty-printed with a two-space indent. buildEvent stores exactly
     * this text, so it is also the cached file format. If JSON building throws, a fixed message is
     * returned instead.
     */
    override fun toString(): String = runCatching {
        toJson().toString(2)
    }.getOrElse {
        "Error forming toString output."
    }

    /**
     * The field order here must match the reads in createFromParcel.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(fileName)
        out.writeString(neloUrl)
        out.writeString(requestBody)
    }

    fun toJson(): JSONObject {
        return JSONObject().apply {
            put(PROPERTY_FILE_NAME, fileName)
            put(PROPERTY_NELO_URL, neloUrl)
            put(PROPERTY_REQUEST_BODY, requestBody)
        }
    }

    class NeloEventCreator : Parcelable.Creator<NeloEvent> {
        /**
         * Reads the three strings in the order they were written; a null string throws through !!.
         */
        override fun createFromParcel(parcel: Parcel): NeloEvent = NeloEvent(
            parcel.readString()!!, parcel.readString()!!, parcel.readString()!!
        )

        override fun newArray(size: Int): Array<NeloEvent?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        private val LOG_TAG: String = NeloEvent::class.java.simpleName
        private const val PROPERTY_FILE_NAME = "FILE_NAME"
        private const val PROPERTY_NELO_URL = "NELO_URL"
        private const val PROPERTY_REQUEST_BODY = "REQUEST_BODY"

        @JvmField
        val CREATOR: Parcelable.Creator<NeloEvent> = NeloEventCreator()

        fun reportCrash(
            context: Context, neloReportOptions: ReportOptions, throwable: Throwable
        ): Deferred<NeloEvent> = buildNeloEvent(neloReportOptions, "nelo_crash_log_") { data ->
            data.put("logLevel", "FATAL")
            data.put("logSource", "CrashDump")
            // Crash fields are added after the common body and the options' extras, so same-named
            // keys such as body replace them.
            data.put("DmpData", SdkContext.getDmpData(context, throwable))
            data.put("body", throwable.message)
            data.put("Cause", throwable.getCauseMessage())
            data.put("breadcrumbs", NeloErrorReporter.getSender().getBreadcrumbs().toString())
        }

        fun reportError(
            neloReportOptions: ReportOptions,
            errorCategory: ErrorCategory,
            throwable: Throwable,
            data: Map<String, Any?>,
        ): Deferred<NeloEvent> = buildNeloEvent(neloReportOptions, "nelo_error_log_") {
            it.put("logLevel", "ERROR")
            it.put("errorCategory", errorCategory.name)
            it.put("Exception", throwable.stackTraceToString())
            it.put("body", throwable.message)
            it.put("Cause", throwable.getCauseMessage())
            it.put("breadcrumbs", NeloErrorReporter.getSender().getBreadcrumbs().toString())
            // Caller data is applied last, so a key such as body or logLevel in data replaces the
            // value set above.
            for (extra in data) {
                it.put(extra.key, extra.value)
            }
        }

        fun buildNeloEvent(
            neloReportOptions: ReportOptions,
            fileNamePrefix: String,
            block: (JSONObject) -> Unit,
        ): Deferred<NeloEvent> = AdsSdk.fetchAdIdInfo().continueWith {
            // continueWith runs once the ad-id fetch completes, and buildEvent falls back to
            // AdIdInfo.DEFAULT when the fetch did not succeed.
            buildEvent(fileNamePrefix, neloReportOptions, block, it)
        }

        fun groupByUrl(files: List<File>): Map<String, List<NeloEvent>> {
            // Loads cached files one by one and must run off the main thread. Files that can't be
            // read or parsed are dropped, and the rest are grouped by neloUrl; for example, three
            // files with two distinct URLs give a two-entry map.
            Preconditions.checkNotMainThread()
            return files
                .mapNotNull { file ->
                    FileCache.getJsonFile(file.name)?.run(::fromJson)
                }
                .groupBy(NeloEvent::neloUrl)
        }

        fun fromJson(jsonObject: JSONObject): NeloEvent? {
            // getString throws when a key is missing or null; any such failure is logged and
            // returns null instead of propagating.
            return try {
                NeloEvent(
                    fileName = jsonObject.getString(PROPERTY_FILE_NAME),
                    neloUrl = jsonObject.getString(PROPERTY_NELO_URL),
                    requestBody = jsonObject.getString(PROPERTY_REQUEST_BODY),
                )
            } catch (e: Throwable) {
                Logger.warn(LOG_TAG, "Failed to unmarshall NeloEvent. ${e.message}")
                null
            }
        }

        private fun buildEvent(
            fileNamePrefix: String,
            neloReportOptions: ReportOptions,
            block: (JSONObject) -> Unit,
            deferred: Deferred<AdIdInfo>,
        ): NeloEvent {
            val adId = deferred.takeIf(Deferred<AdIdInfo>::isSuccessful)
                ?.run(Deferred<AdIdInfo>::getResult)
                ?: AdIdInfo.DEFAULT

            val appEnvironment = AdsSdk.getAppProperties()
            val deviceProperties = AdsSdk.getDeviceProperties()

            // Throws IllegalStateException unless NasFlags.initialize has completed.
            val userId = NasFlags.userIdFlag.value
            // An all-zero advertising id counts as missing.
            val deviceId = adId.adId
                ?.takeIf { it != "00000000-0000-0000-0000-000000000000" }
                ?: userId

            // The collector may be absent, in which case private DNS is reported as inactive and
            // its server name as Unknown.
            val neloNetworkState = NeloErrorReporter.getNetworkCollector()?.properties

            val privateDnsActive = neloNetworkState?.privateDnsActive ?: false
            val privateDnsServerName = neloNetworkState?.privateDnsServerName

            // Captured once so that the body's logTime and the seconds value in the file name
            // agree.
            val logTime = System.currentTimeMillis()
            val neloEventBody = JSONObject().apply {
                put("txtToken", neloReportOptions.txtToken)
                put("projectVersion", neloReportOptions.projectVersion)

                put("platform", SdkContext.platform())
                put("logTime", logTime)
                put("NeloSDK", "http-sdk_0.0.1")
                put("logType", "nelo2-log")

                // Appending a fresh UUID makes each event's id differ, even for the same device.
                put("@ulogId", "$deviceId-${UUID.randomUUID()}")
                put("DeviceId", deviceId)
                put("UserId", userId)
                put("NetworkType", NetworkUtils.getNetworkType())

                put("Locale", deviceProperties.locale?.language ?: "Unknown")
                put("Carrier", deviceProperties.carrier?.takeIf(String::isNotBlank) ?: "Unknown")
                put("Rooted", if (deviceProperties.isRooted) "Rooted" else "Not Rooted")
                put("CountryCode", deviceProperties.countryCode ?: "Unknown")
                put("DeviceModel", deviceProperties.deviceModel)
                put("manufacturer", deviceProperties.manufacturer)

                // Application
                put("nasVersion", "1.13.8")
                put("appName", appEnvironment.getName())
                put("appVersion", appEnvironment.getVersion())
                put("appPackageName", appEnvironment.getPackageName())
                put("appInstallerPackageName", appEnvironment.installerPackageName)
                put("isEmulator", deviceProperties.isEmulator)

                put("adId", adId.adId ?: "Unknown")
                put("isLimitAdTrackingEnabled", adId.isLimitAdTrackingEnabled)
                put("appSetId", adId.appSetId ?: "Unknown")

                put("privateDnsActive", privateDnsActive)
                put("privateDnsServerName", privateDnsServerName ?: "Unknown")

                put("vpnInUse", VpnMonitor.isVpnInUse())

                // A null dimension becomes the text Unknown, and present dimensions are also
                // stored as strings, not numbers.
                put("screenWidth", "${deviceProperties.screenWidth ?: "Unknown"}")
                put("screenHeight", "${deviceProperties.screenHeight ?: "Unknown"}")
            }

            // The order matters: base fields come first, then the options' extra fields, then the
            // caller's block, each overwriting earlier keys of the same name.
            neloReportOptions.extraFields.forEach { (key, value) -> neloEventBody.put(key, value) }
            block(neloEventBody)

            val neloEvent = NeloEvent(
                fileName = "$fileNamePrefix${logTime / 1000}_${UUID.randomUUID()}.json",
                neloUrl = neloReportOptions.neloUrl,
                requestBody = neloEventBody.toString(2)
            )

            // writeFile runs synchronously as the argument, and the resolved task is awaited only
            // to unwrap its result.
            val saved = Tasks
                .await(Tasks.resolved(FileCache.writeFile(neloEvent.fileName, neloEvent.toString())))
            // Any result other than true, including null, throws, so buildEvent never returns an
            // event whose file was not written.
            check(saved == true) {
                "Failed to write the crash event file. fileName: ${neloEvent.fileName}"
            }

            return neloEvent
        }
    }
}
