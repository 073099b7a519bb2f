/*
 * Fills the shared BehaviorProperty with the host app's version code, version name, package name
 * and environment, then has the ADCashSDK builder companion load its own properties.
 * retrieveProperties is the entry point; the reflective call runs only after property is updated,
 * and any failure there is logged instead of thrown, so property stays filled either way.
 */
package com.zenrovel.pointhome.core.network

import android.app.Application
import android.content.Context
import com.zenrovel.adcash.ADCashSDK
import com.zenrovel.pointhome.core.utils.LogTracer
import com.zenrovel.pointhome.core.utils.metaDataValue
import com.zenrovel.pointhome.core.utils.partnerAppPackageName
import com.zenrovel.pointhome.core.utils.partnerAppVersionCode
import com.zenrovel.pointhome.core.utils.partnerAppVersionName
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.declaredFunctions
import kotlin.reflect.jvm.isAccessible

object Settings {
    val property = BehaviorProperty()

    // Calls the non-public companion function of ADCashSDK.Builder through reflection
    private fun callExternalRetrieveProperties(context: Context) {
        // A missing companion or method throws here, and retrieveProperties turns that into a log
        // line.
        val companion = ADCashSDK.Builder::class.companionObjectInstance
            ?: throw Exception("Companion object not found")
        val method = companion::class.declaredFunctions
            .find { it.name == "externalRetrieveProperties" }
            ?: throw NoSuchMethodException("Method 'externalRetrieveProperties' not found")

        method.isAccessible = true
        method.call(companion, context)
    }

    fun retrieveProperties(application: Application) {
        // When the manifest meta-data entry is absent, the environment falls back to LIVE.
        property.updateProperty(
            versionCode = partnerAppVersionCode(application),
            versionName = partnerAppVersionName(application),
            packageName = partnerAppPackageName(application),
            environment = metaDataValue(application, BuildType.CONFIG_ENVIRONMENT.value)
                ?.let { BehaviorEnvironmentType.from(it) }
                ?: BehaviorEnvironmentType.LIVE
        )

        try {
            callExternalRetrieveProperties(application)
        } catch (e: Exception) {
            LogTracer.e { "Failed to retrieve external properties: ${e.message}" }
        }
    }
}
