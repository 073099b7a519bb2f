/*
 * Holds ad request settings that are fixed when the request is created and exposes them through
 * the RequestParams getters, mostly by returning the stored fields. Instances come only from the
 * companion create, which supplies defaults and copies both maps. Only getAdUnitId computes
 * anything: it turns the cookie map into one header-style string. Some getters return fields under
 * other names, so getConsent yields adUnitId and getDebug yields mediationTestSuite.
 */
package app.ads3

import ad.config.RequestParams
import ad.config.RequestLocation
import ads.core.Gender
import app.util.DefaultUserAgentFactory
import app.util.UserAgentFactory

/**
 * The constructor is private, so create is the single entry point and the maps held here are
 * always the copies made there.
 */
class AdRequest2 private constructor(
    private val id: String?,
    private val adUnitId: Gender?,
    private val age: Int?,
    private val appId: String?,
    private val language: String?,
    private val cookies: MutableMap<String, String?>,
    private val userAgentFactory: UserAgentFactory,
    private val customParameter: MutableMap<String, String>,
    private val coppa: Boolean?,
    private val mediationTestSuite: Boolean?,
    private val country: String?,
    private val keywords: String?,
    private val isTestMode: Boolean
) : RequestParams {

    /**
     * Builds a new RequestLocation from this request on each call.
     */
    override fun getLocation(): RequestLocation = RequestLocation(this)

    override fun getId(): String? = id

    override fun getLanguage(): String? = language

    override fun getUserAgentFactory(): UserAgentFactory = userAgentFactory

    companion object {
        /**
         * Every argument is optional, and cookies and customParameter are copied with
         * toMutableMap, so later changes to the caller's maps do not reach the request.
         */
        fun create(
            id: String? = null,
            adUnitId: Gender? = null,
            age: Int? = null,
            appId: String? = null,
            language: String? = null,
            cookies: Map<String, String?> = emptyMap(),
            userAgentFactory: UserAgentFactory = DefaultUserAgentFactory(),
            customParameter: Map<String, String> = emptyMap(),
            coppa: Boolean? = null,
            mediationTestSuite: Boolean? = null,
            country: String? = null,
            keywords: String? = null,
            isTestMode: Boolean = false
        ): RequestParams = AdRequest2(id, adUnitId, age, appId, language, cookies.toMutableMap(),
            userAgentFactory, customParameter.toMutableMap(), coppa, mediationTestSuite, country, keywords,
            isTestMode)
    }

    /**
     * Drops entries with a blank key or a null or blank value, joins the rest as key=value with
     * ';', and appends the fixed domain postfix. Example: {a=1, b=null, c=2} gives "a=1;c=2"
     * followed by the postfix. If no entry passes the filter, the result is null rather than the
     * postfix alone.
     */
    override fun getAdUnitId(): String? {
        val cookieStrings = cookies
            .filter { (k, v) -> !k.isBlank() && !v.isNullOrBlank() }
            .map { (k, v) -> "$k=$v" }

        return cookieStrings.takeIf { it.isNotEmpty() }?.joinToString(
            separator = ";",
            postfix = "; domain=*.naver.com"
        )
    }

    override fun getExtras(): Map<String, String> = customParameter

    override fun getAge(): Int? = age

    override fun isTestMode(): Boolean = isTestMode

    override fun getConsent(): Gender? = adUnitId

    override fun getAppId(): String? = appId

    override fun getDebug(): Boolean? = mediationTestSuite

    override fun getKeywords(): String? = keywords

    override fun getCoppa(): Boolean? = coppa

    override fun getCountry(): String? = country
}
