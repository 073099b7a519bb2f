package app.ads3

import app.json.JsonParser
import com.naver.gfpsdk.mediation.ProviderType
import org.json.JSONArray
import org.json.JSONObject

/**
 * The SDK initialization answer (POST is/v2): each provider's init data, the providers the server
 * turns off, the nac value, crash-report switch and the answer's timestamp; or an error. Kept as
 * JSON in the cache with the SDK version that fetched it ([serialize] / [deserialize]).
 */
data class ProviderDataHolder(
    val sdkVersion: String?,
    val failure: Failure?,
    val providers: List<ProviderData>,
    val disabledProviders: List<ProviderType>,
    val nac: String,
    val lastTimestamp: Long,
    val crashReport: CrashReport?,
) {
    /** One provider's init data; [type] is its ProviderType name. */
    data class ProviderData(val type: String, val initPlaceId: String?) {
        val providerType: ProviderType?
            get() = ProviderType.entries.find { it.name.equals(type, ignoreCase = true) }
    }

    data class Failure(val code: Int, val message: String)

    data class CrashReport(val enabled: Boolean)

    fun serialize(): String = JSONObject().apply {
        put("sdkVersion", sdkVersion)
        failure?.let { put("error", JSONObject().put("code", it.code).put("message", it.message)) }
        put("providers", JSONArray().apply {
            providers.forEach { put(JSONObject().put("type", it.type).put("initPlaceId", it.initPlaceId)) }
        })
        put("disabledProviders", JSONArray().apply { disabledProviders.forEach { put(it.name) } })
        put("nac", nac)
        put("lastUpdateMillis", lastTimestamp)
        crashReport?.let { put("crashReport", JSONObject().put("enabled", it.enabled)) }
    }.toString()

    companion object {
        @JvmField
        val PARSER = object : JsonParser<ProviderDataHolder> {
            override fun parse(json: JSONObject?): ProviderDataHolder? = json?.runCatching {
                ProviderDataHolder(
                    sdkVersion = optString("sdkVersion").ifEmpty { null },
                    failure = optJSONObject("error")?.let { Failure(it.optInt("code"), it.optString("message")) },
                    providers = parseList(optJSONArray("providers")) {
                        ProviderData(it.optString("type"), it.optString("initPlaceId").ifEmpty { null })
                    },
                    disabledProviders = optJSONArray("disabledProviders").parseStringList()
                        .mapNotNull { name -> ProviderType.entries.find { it.name.equals(name, ignoreCase = true) } },
                    nac = optString("nac"),
                    lastTimestamp = optLong("lastUpdateMillis"),
                    crashReport = optJSONObject("crashReport")?.let { CrashReport(it.optBoolean("enabled", true)) },
                )
            }?.getOrNull()
        }

        /** The cached answer, or null when there is none or it can't be read. */
        @JvmStatic
        fun deserialize(text: String?): ProviderDataHolder? =
            text?.let { runCatching { PARSER.parse(JSONObject(it)) }.getOrNull() }
    }
}
