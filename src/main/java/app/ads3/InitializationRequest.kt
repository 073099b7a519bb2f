/*
 * Builds the HTTP POST that initializes the ad SDK with the server. The whole request is assembled
 * once, when the object is constructed, and is held as an already-resolved Deferred. Its JSON body
 * combines the registered provider types, timeout values from AdConfig, and app and device
 * properties read from AdsSdk and InternalSdk at that moment. A nested factory creates instances
 * from InternalSdk.sdkProperties and an optional cancellation token.
 */
package app.ads3

import ad.config.AdConfig
import ads.core.ApiUrls
import ads.startup.AdsSdk
import app.http.Headers
import app.http.HttpMethod
import app.http.HttpRequest
import app.http.HttpUrlBuilder
import app.request.BaseCallRequest
import app.request.Request
import app.util.Preconditions
import org.json.JSONArray
import org.json.JSONObject
import tasks.CancellationToken
import tasks.Deferred
import tasks.Tasks

internal class InitializationRequest(
    private val sdkProperties: AdConfig,
    override val cancellationToken: CancellationToken?
) : BaseCallRequest(cancellationToken) {

    /**
     * Built during construction, so the body reflects the SDK and device state when the request
     * object is created, not when it is sent.
     */
    override val request: Deferred<*> = Tasks.resolved(
        HttpRequest.Builder()
            .url(
                Preconditions.checkNotNull(
                    HttpUrlBuilder.parseUrl(ApiUrls.getGfpServerUrl()).addPathSegments("is/v2").toUri()
                )
            )
            .method(HttpMethod.POST)
            .headers(Headers().add("Content-Type", "application/json;charset=UTF-8"))
            .body(buildRequestBody())
            .build()
    )

    // Writes the value as a string, or "UNKNOWN" when it is null.
    private fun JSONObject.putOrUnknown(name: String, value: Any?) {
        // Non-string values go through toString. For example, a screen width of 1080 is sent as
        // "1080".
        value?.let { if (it is String) put(name, it) else put(name, it.toString()) } ?: put(name, "UNKNOWN")
    }

    private fun buildRequestBody(): JSONObject {
        val appInfo = AdsSdk.getAppProperties()
        val deviceProperties = AdsSdk.getDeviceProperties()
        val nacPreferences = InternalSdk.nacPrefs

        return JSONObject().apply {
            val providers = JSONArray().apply {
                // Each provider configuration contributes one entry only when its c2sRenderType is
                // non-null. Duplicate labels are not removed. For example, three configurations,
                // one of which has no render type, give a two-element array.
                ProviderRegistry.configurations
                    .map { it.providerType.c2sRenderType?.label() }
                    .filterNotNull()
                    .forEach { putProvider -> put(JSONObject().apply { putOrUnknown("type", putProvider) }) }
            }
            put("providers", providers)

            put(
                "configs",
                JSONObject().apply {
                    // Each config value goes through putOrUnknown, so a null getter result sends
                    // "UNKNOWN" instead of dropping the key.
                    putOrUnknown("bannerAdRequestTimeout", sdkProperties.getFallbackTimeoutMs())
                    putOrUnknown("videoAdRequestTimeout", sdkProperties.getTimeoutMs())
                    putOrUnknown("unifiedAdRequestTimeout", sdkProperties.getRefreshIntervalMs())
                    putOrUnknown("rewardedAdRequestTimeout", sdkProperties.getBannerTimeoutMs())
                    putOrUnknown("interstitialAdRequestTimeout", sdkProperties.getExpireMs())
                }
            )
            put(
                "context",
                JSONObject().apply {
                    putOrUnknown("publisherCd", GfpConfigKeys.PUBLISHER_CD.getValue())
                    // An empty serviceCd becomes null, and putOpt then leaves the key out entirely
                    // rather than sending "" or "UNKNOWN".
                    putOpt("serviceCd", (GfpConfigKeys.SERVICE_CD.getValue() as String).ifEmpty { null })
                    putOrUnknown("nac", nacPreferences.getString("nac", ""))
                    putOrUnknown("os", "Android")
                    putOrUnknown("osVersion", deviceProperties.osVersion)
                    putOrUnknown("appName", appInfo.getName())
                    putOrUnknown("appVersion", appInfo.getVersion())
                    putOrUnknown("sdkVersion", sdkProperties.getSdkVersion())
                    putOrUnknown("bundle", appInfo.getPackageName())
                    putOrUnknown("manufacturer", deviceProperties.manufacturer)
                    putOrUnknown("deviceModel", deviceProperties.deviceModel)
                    putOrUnknown("networkType", deviceProperties.networkType.label())
                    putOrUnknown("carrier", deviceProperties.carrier)
                    putOrUnknown("locale", deviceProperties.locale)
                    putOrUnknown("country", deviceProperties.countryCode)
                    putOrUnknown("screenWidth", deviceProperties.screenWidth)
                    putOrUnknown("screenHeight", deviceProperties.screenHeight)
                    putOrUnknown("density", deviceProperties.density)
                }
            )
        }
    }

    /**
     * Equality and hashing use only sdkProperties and the cancellation token. The built request is
     * ignored, so two instances created at different times compare equal even if their bodies
     * differ.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InitializationRequest) return false
        if (sdkProperties != other.sdkProperties) return false
        if (cancellationToken != other.cancellationToken) return false
        return true
    }

    override fun hashCode(): Int {
        // Combines the two fields with the usual 31 multiplier. A null token contributes 0.
        return sdkProperties.hashCode() * 31 + (cancellationToken?.hashCode() ?: 0)
    }

    override fun toString(): String {
        return "InitializationRequest(sdkProperties=$sdkProperties, cancellationToken=$cancellationToken)"
    }

    companion object

    /**
     * Every request this factory creates shares the single InternalSdk.sdkProperties instance, and
     * only the caller's token differs between them.
     */
    internal class InitializationRequestFactory : Request.Factory {
        override fun create(cancellationToken: CancellationToken?): Request {
            return InitializationRequest(InternalSdk.sdkProperties, cancellationToken)
        }
    }
}
