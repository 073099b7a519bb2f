/*
 * Builds the GET request for an ad call. On first access, the advertising-id lookup is chained
 * with a continuation on the queue executor that waits for the signals bundle, assembles the
 * ad-server URI from ad parameters, app, device, user, SDK and consent state, and sets User-Agent
 * and Cookie headers. AdParamWrapper is the factory that makes one such request per cancellation
 * token. buildUri flattens free-form extras with buildCustomParams and per-bidder values with
 * buildAdditionalParams, each into one query value. Equality and hashing cover the ad parameters,
 * the signals deferred and the token.
 */
package app.ads3

import android.net.Uri
import android.os.Bundle
import ads.startup.AdsSdk
import consent.ConsentStrings
import device.DeviceEnvironment
import info.AdIdInfo
import app.http.Headers
import app.http.HttpMethod
import app.http.HttpRequest
import app.http.HttpUrlBuilder
import app.request.BaseCallRequest
import app.request.Request
import app.util.Preconditions
import ads.core.AdParam
import ads.core.ApiUrls
import tasks.CancellationToken
import tasks.Deferred
import tasks.TaskExecutors
import tasks.Tasks
import com.naver.gfpsdk.mediation.ProviderType

class AdCallRequest(
    val adParam: AdParam,
    val signalsBundleDeferred: Deferred<*>,
    override val cancellationToken: CancellationToken?
) : BaseCallRequest(cancellationToken) {


    /**
     * Held in a lazy so the ad-id fetch and URI assembly start only when request is first read,
     * and run once per instance; later reads return the same deferred.
     */
    private val lazyRequest = lazy {
        AdsSdk.fetchAdIdInfo().continueWith({ task ->
            val adIdInfo = task as? Deferred<AdIdInfo>
            // A failed ad-id task falls back to AdIdInfo.DEFAULT instead of failing the request;
            // buildUri then blocks this executor thread until the signals deferred completes.
            val uri = buildUri(adParam, adIdInfo?.takeIf { task.isSuccessful() }?.result ?: AdIdInfo.DEFAULT, signalsBundleDeferred)
            val headers = Headers().apply {
                set("User-Agent", DeviceEnvironment.userAgent())

                // The Cookie header is set only when userProperties.adUnitId is non-null;
                // otherwise it is left unset.
                InternalSdk.userProperties.adUnitId?.let {
                    set("Cookie", it)
                }
            }

            return@continueWith HttpRequest.Builder().uri(uri).method(HttpMethod.GET).headers(headers).build()
        }, TaskExecutors.queueExecutor)
    }

    override val request: Deferred<*>
        get() = lazyRequest.value

    class AdParamWrapper(val adParam: AdParam, val signalsBundle: Deferred<*>) : Request.Factory {

        /**
         * Each call makes a fresh AdCallRequest, so each has its own lazy request and repeats the
         * ad-id fetch and URI build.
         */
        override fun create(cancellationToken: CancellationToken?): Request {
            return AdCallRequest(adParam, signalsBundle, cancellationToken)
        }
    }

    /**
     * Requests are equal only when parameters, signals deferred and token all match; a different
     * token, or one null and one not, makes them unequal.
     */
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is AdCallRequest) return false
        if (adParam != o.adParam) return false
        if (signalsBundleDeferred != o.signalsBundleDeferred) return false
        if (cancellationToken != o.cancellationToken) return false
        return true
    }

    override fun hashCode(): Int {
        // A null token adds 0, e.g. hashes 1 and 2 with no token give (1*31+2)*31 = 1023.
        var result = (adParam.hashCode() * 31 + signalsBundleDeferred.hashCode()) * 31 + (cancellationToken?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "AdCallRequest(adParam=$adParam, signalsBundleDeferred=$signalsBundleDeferred, cancellationToken=$cancellationToken)"
    }

    companion object {
        /**
         * This order fixes the order of entries in the aap value; the first two keys take their
         * value from adParam, the other four from the signals bundle.
         */
        private val bidderNames = listOf("amznhb", "prebid", "fb", "vungle", "cb", "bm")

        fun buildUri(
            adParam: AdParam, advertisingProperties: AdIdInfo, signalsBundleDeferred: Deferred<*>
        ): Uri {
            // If awaiting the signals fails or yields something other than a Bundle, an empty
            // Bundle is used, so only the adParam-based bidder entries can appear.
            val signalsBundle = runCatching {
                @Suppress("UNCHECKED_CAST")
                Tasks.await(signalsBundleDeferred as Deferred<Any>) as? Bundle ?: Bundle()
            }.getOrDefault(Bundle())

            val deviceInfo = AdsSdk.getAppProperties()
            val deviceProperties = AdsSdk.getDeviceProperties()
            val sdkProperties = InternalSdk.sdkProperties
            val requestParams = InternalSdk.userProperties
            val initStateCache = InternalSdk.initStateCache
            val nacPreferences = InternalSdk.nacPrefs
            val urlBuilder = HttpUrlBuilder.parseUrl(ApiUrls.getGfpServerUrl()).addPathSegments("gfp/v1").addQueryParameter("u", adParam.adUnitId).addQueryParameter("cti", adParam.extraConfigValue).addQueryParameter("r", adParam.encodedQuery).addQueryParameter("c", adParam.url)

            // Request-wide extras go in first and adParam extras second, so a key present in both
            // takes the adParam value.
            val customParam = mutableMapOf<String, String?>()
            customParam.putAll(requestParams.extras)
            customParam.putAll(adParam.extras)
            urlBuilder.addQueryParameter("p", buildCustomParams(customParam))

            urlBuilder.addQueryParameter(
                "aap", buildAdditionalParams(signalsBundle, adParam)
            ).addQueryParameter("vsi", adParam.placement).addQueryParameter("vri", adParam.format).addQueryParameter("vcl", adParam.timeoutMs).addQueryParameter("vsd", adParam.expiresMs).addQueryParameter("vrr", adParam.count).addQueryParameter("ba", adParam.blockedTagsJoined).addQueryParameter("bx", adParam.blockedIdsJoined).addQueryParameter("ai", advertisingProperties.adId).addQueryParameter("oo", if (advertisingProperties.isLimitAdTrackingEnabled) 1 else 0).addQueryParameter("sv", sdkProperties.sdkVersion).addQueryParameter("sn", "Android").addQueryParameter("av", deviceInfo.getVersion()).addQueryParameter("an", deviceInfo.getName()).addQueryParameter("dip", initStateCache.deviceIp()).addQueryParameter("uid", requestParams.id).addQueryParameter("yob", requestParams.age).addQueryParameter("uct", requestParams.appId).addQueryParameter("ul", requestParams.language).addQueryParameter("g", requestParams.consent?.code).addQueryParameter("abt", requestParams.country).addQueryParameter("dl", deviceProperties.locale?.language).addQueryParameter(
                "dlt", deviceProperties.location?.latitude
            ).addQueryParameter(
                "dln", deviceProperties.location?.longitude
            ).apply {
                // iv and ivt are added only together, and only for a non-blank app set id.
                advertisingProperties.appSetId?.takeIf { it.isNotBlank() }?.let {
                    addQueryParameter("iv", it)
                    addQueryParameter("ivt", 2)
                }
            }.addQueryParameter("ddt", deviceProperties.deviceType).addQueryParameter("dh", deviceProperties.screenHeight).addQueryParameter("dw", deviceProperties.screenWidth).addQueryParameter("dmk", deviceProperties.manufacturer).addQueryParameter("dmd", deviceProperties.deviceModel).addQueryParameter("dcrr", deviceProperties.carrier).addQueryParameter("t", initStateCache.timestamp()).addQueryParameter("omp", sdkProperties.adUnitId).addQueryParameter("omv", sdkProperties.sdkVersion).addQueryParameter("nt", deviceProperties.networkType.label())

            // Consent strings are omitted when null or blank rather than sent empty; tfcd and tfua
            // below are likewise omitted when their flags are null, and sent as 1 or 0 otherwise.
            ConsentStrings.tcString()?.takeIf {
                it.isNotBlank()
            }?.let {
                urlBuilder.addQueryParameter("iabtcstring", it)
            }

            ConsentStrings.usPrivacyString()?.takeIf {
                it.isNotBlank()
            }?.let {
                urlBuilder.addQueryParameter("iabuspstring", it)
            }

            requestParams.coppa?.let {
                urlBuilder.addQueryParameter("tfcd", if (it) 1 else 0)
            }

            requestParams.debug?.let {
                urlBuilder.addQueryParameter("tfua", if (it) 1 else 0)
            }

            return Preconditions.checkNotNull(
                urlBuilder.addQueryParameter("ua", DeviceEnvironment.userAgent()).addQueryParameter("nid", requestParams.keywords)
                    .addQueryParameter("nc", nacPreferences.getString("nac", "")).toUri()
            )
        }

        // Joins the non-blank bidder values as "gfp_ap:<bidder>,<encoded value>" entries.
        fun buildAdditionalParams(signalsBundle: Bundle, param: AdParam): String {
            val adPropertiesList = ArrayList<String>()

            bidderNames.forEach { bidder ->
                val value = when (bidder) {
                    "amznhb" -> param.placeholder
                    "prebid" -> param.encodedHeaders
                    "fb" -> signalsBundle.getString(ProviderType.FAN.name)
                    "vungle" -> signalsBundle.getString(ProviderType.VUNGLE.name)
                    "cb" -> signalsBundle.getString(ProviderType.CHARTBOOST.name)
                    "bm" -> signalsBundle.getString(ProviderType.BIDMACHINE.name)
                    else -> null
                }

                // Blank or missing values are skipped; e.g. if only the first key holds "a b", the
                // result is "gfp_ap:<key>,a%20b", and with no usable values it is an empty string.
                value?.takeIf { it.isNotBlank() }?.let {
                    adPropertiesList.add("gfp_ap:$bidder,${Uri.encode(it)}")
                }
            }

            return adPropertiesList.joinToString(";")
        }

        /**
         * Drops entries whose key is blank or whose value is null or blank, URL-encodes each
         * remaining key and value as key:value, and joins them with commas in map order. For
         * example, {"a b"="1", "x"="", ""="2", "c"="3"} gives "a%20b:1,c:3".
         */
        fun buildCustomParams(customParam: Map<String, String?>): String {
            val tempMap = mutableMapOf<String, String>()

            customParam.forEach { (key, value) ->
                if (key.isBlank()) {
                    return@forEach
                }
                value?.takeIf {
                    it.isNotBlank()
                }?.let {
                    tempMap[key] = it
                }
            }

            val paramList = mutableListOf<String>()

            tempMap.forEach { (key, value) ->
                paramList.add(Uri.encode(key) + ":" + Uri.encode(value))
            }

            val sb = StringBuffer()

            paramList.forEach {
                sb.append(it)
                sb.append(",")
            }

            // Removes the comma appended after the last entry; an empty buffer is returned as an
            // empty string.
            val result = sb.takeIf {
                sb.length > 1
            }?.deleteCharAt(sb.length - 1)?.toString() ?: sb.toString()

            return result
        }
    }
}
