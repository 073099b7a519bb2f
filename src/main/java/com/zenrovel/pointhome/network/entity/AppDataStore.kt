/*
 * Fetches app settings through ApiAdmin and turns the returned JSON into an AppSettingData kept on
 * the service data. requestAppSettings suspends until AppSettingsCallback resumes it, and that
 * callback calls parseSetting first. So once the suspension returns normally, the settings are
 * already on serviceData.
 */
package com.zenrovel.pointhome.network.entity

import com.zenrovel.pointhome.core.utils.LogTracer
import com.zenrovel.pointhome.core.utils.toBooleanValue
import com.zenrovel.pointhome.core.utils.toJSONObjectValue
import com.zenrovel.pointhome.core.utils.toStringValue
import com.zenrovel.pointhome.network.reomte.ApiAdmin
import com.zenrovel.pointhome.repository.settings.AppData
import com.zenrovel.pointhome.repository.settings.AppSettingData
import com.zenrovel.pointhome.repository.settings.OpenPage
import com.zenrovel.pointhome.repository.settings.PointHomeServiceData
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject

internal object AppDataStore {
    private const val NAME = "AppDataStore#AppSettings"
    /**
     * The result is Unit; callers read the parsed settings from serviceData.appSettingData
     * afterwards. A failed request throws out of this call instead.
     */
    suspend fun requestAppSettings(serviceData: PointHomeServiceData) = suspendCancellableCoroutine<Unit> { cont ->
        ApiAdmin.getSettings(
            serviceData = serviceData,
            response = AppSettingsCallback(cont, serviceData)
        )
    }

    fun parseSetting(serviceData: PointHomeServiceData, success: JSONObject) {
        LogTracer.i { "settingData:$success" }
        val appItem = success.toJSONObjectValue("app")
        val openPageItem = success.toJSONObjectValue("openPage")

        // If there is no "app" object, the default AppData() is used; each field passes "" as its
        // fallback.
        val app = appItem?.run {
            AppData(
                name = this.toStringValue("name", ""),
                vendor = this.toStringValue("vendor", ""),
                storeUrl = this.toStringValue("storeUrl", "")
            )
        } ?: AppData()
        val openPage = openPageItem?.run {
            OpenPage(
                raw = openPageItem.toString(),
                pointhome = openPageItem.toStringValue("pointhome", "")
            )
        } ?: OpenPage()
        // If isChanneling is absent, false is passed as the fallback.
        val isChanneling = success.toBooleanValue("isChanneling", false)

        // Replaces any earlier settings as a whole rather than merging field by field.
        serviceData.appSettingData = AppSettingData(
            app = app,
            isChanneling = isChanneling,
            openPage = openPage
        )
    }
}
