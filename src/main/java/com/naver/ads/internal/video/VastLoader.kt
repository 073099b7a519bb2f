/*
 * Loads a VAST document from a URL or an inline XML string, follows Wrapper ads into their nested
 * documents, and builds a ResolvedVast for a VastListener. parse runs resolveSource as a
 * background task and posts success or failure to the main thread, while parseAsync runs the same
 * path on the caller's thread. resolveSource stores the source and listener in fields, loads the
 * root document, and hands it to a ResolveSession. The session collects ads recursively and
 * fetches each wrapper's tag URI through loadVast, fetchVast and parseXml. Problems found along
 * the way go through reportError, which pings error URL templates, calls the listener and reports
 * to DeviceEnvironment using the stored source and listener, so those fields must be set before
 * resolution starts.
 */
package com.naver.ads.internal.video

import android.net.Uri
import android.os.SystemClock
import event.ErrorCategory
import ads.startup.RequestExecutor
import app.http.HttpMethod
import app.http.HttpRequest
import app.http.HttpResponse
import app.http.RawRequest
import java.io.ByteArrayInputStream
import vast.CreativeExtension
import com.naver.ads.internal.video.VastWrapper
import device.DeviceEnvironment
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory
import tasks.TaskExecutors
import tasks.Tasks
import app.util.Preconditions
import app.video.AdsRequest
import vast.Creative
import vast.LinearCreative
import ads.vast.ResolvedVast
import ads.vast.VastListener
import ads.vast.VastParser
import app.video.AdErrorType
import app.video.LoadException
import app.video.MediaSource
import app.video.ParserOptions

/**
 * VastLoader loads VAST data from various sources and provides the result(ResolvedVast) to the listener.
 */
class VastLoader(
    private val timeOffsetMillis: Long = 0,
    private val preOptimizationOptions: ParserOptions? = null,
) : VastParser {
    /**
     * Set by each resolveSource call and read only by reportError, which uses it to label the
     * request source in error reports.
     */
    private var source: MediaSource? = null
    /**
     * Null when called through parseAsync, in which case the notify helpers and reportError make
     * no listener calls.
     */
    private var listener: VastListener? = null
    /**
     * Cleared before the root document loads, so a load that throws leaves no session from an
     * earlier call behind.
     */
    private var session: ResolveSession? = null

    /**
     * Parse the VAST resource in the background and deliver the result on the main thread.
     *
     * @param source The Url or XML string of the VAST resource.
     * @param options The config for parsing the VAST.
     * @param listener The callback.
     */
    override fun parse(source: MediaSource, options: AdsRequest, listener: VastListener) {
        // Any exception thrown by resolveSource, including a LoadException from fetching or
        // parsing, fails the task and reaches the onFailure handler below.
        Tasks.submitToBackground {
            resolveSource(source, options, listener)
        }.onSuccess({ resolvedVast ->
            listener.onParsedResolvedVast(resolvedVast as ResolvedVast)
        }, TaskExecutors.mainThreadExecutor)
            .onFailure({ error ->
                val loadException = error as? LoadException
                // Failures that are not LoadException are wrapped as INTERNAL_ERROR, so the
                // listener always receives a LoadException; no creative extensions are passed on
                // this path.
                listener.onFailedToParse(
                    loadException ?: LoadException(AdErrorType.INTERNAL_ERROR, error), emptyList(),
                )
            }, TaskExecutors.mainThreadExecutor)
    }

    /**
     * Parse the VAST resource synchronously.
     *
     * @param source The Url or XML string of the VAST resource.
     * @param options The config for parsing VAST.
     */
    fun parseAsync(source: MediaSource, options: AdsRequest): ResolvedVast {
        // Runs on the calling thread, so the not-main-thread precondition applies here as well,
        // and a LoadException propagates directly to the caller.
        return resolveSource(source, options, null)
    }

    private fun resolveSource(source: MediaSource, options: AdsRequest, listener: VastListener?): ResolvedVast {
        // Both entry points reach this line, and resolution performs blocking network I/O, so it
        // must never run on the main thread.
        Preconditions.checkNotMainThread()
        this.source = source
        this.listener = listener
        session = null

        // A URI source is fetched over HTTP with the request's timeout at depth 0, while an XML
        // source is parsed directly with no fetch callbacks; either may throw a LoadException,
        // which aborts before any session exists.
        val rootVast = when (source) {
            is MediaSource.UriSource -> {
                loadVast(source.uri, options.vastLoadTimeout)
            }

            is MediaSource.XmlSource -> {
                parseXml(source.xml)
            }
        }
        val newSession = ResolveSession(rootVast, options)
        session = newSession

        return newSession.buildResult()
    }

    /**
     * Holds per-load state for one root document: the request's limits, the root document's
     * version and the error URL templates, which combine the root's own templates with those of
     * each nested document as it loads.
     */
    inner class ResolveSession(val rootVast: VastImpl, val options: AdsRequest) {
        val maxWrapperDepth = options.maxRedirectCount
        var allowMultipleAds = options.allowMultipleAds
        val timeoutMillis = options.vastLoadTimeout
        /**
         * Only the root document's version is kept, and resolveWrapper uses it to decide
         * multiple-ad handling at every nesting level.
         */
        val version = rootVast.version
        val rootErrors = rootVast.errors
        /**
         * Filled by collectWrapperAds for each non-root document, so allErrors grows as wrappers
         * are followed.
         */
        val nestedErrors = mutableListOf<String>()
        /**
         * Recomputed on every read, so a report made later includes the templates from documents
         * loaded since.
         */
        val allErrors: List<String>
            get() = rootErrors + nestedErrors

        fun buildResult(): ResolvedVast {
            // Starts at depth 0 with wrapper following always enabled for the root document's own
            // wrappers.
            val wrapperAds = collectWrapperAds(rootVast, 0, true, allowMultipleAds)
            val result = buildAdResult(wrapperAds)

            // first throws when no resolved ad has a non-blank adChoiceUrl; runCatching turns that
            // into a failure, which triggers an INVALID_ARGUMENTS report, and the result is
            // returned either way.
            if (options.adChoiceRequired) {
                val byAdChoices = runCatching {
                    result.resolvedAds.first { !it.adChoiceUrl.isNullOrBlank() }
                }
                if (byAdChoices.isFailure) {
                    reportError(
                        LoadException(AdErrorType.INVALID_ARGUMENTS, "AdChoice is needed but it was empty."),
                        allErrors,
                    )
                }
            }
            return result
        }

        private fun collectWrapperAds(
            vast: VastImpl,
            wrapperDepth: Int,
            followAdditionalWrappers: Boolean,
            allowMultipleAds: Boolean,
        ): List<Ad2Builder> {
            // Only the root document goes through AdSequence; a nested document contributes its
            // error templates and its ads are taken in document order.
            val adSequence = if (vast != rootVast) {
                nestedErrors.addAll(vast.errors)
                null
            } else {
                AdSequence.create(vast.ads)
            }

            val adsToResolve = mutableListOf<AdImpl>()

            // With multiple ads allowed, every ad is resolved; otherwise only the first ad is
            // taken, either from the first sequence polled from the root or from the nested
            // document, and an empty document yields an empty list.
            if (allowMultipleAds) {
                if (adSequence != null) {
                    adSequence.forEach { sequence -> adsToResolve.addAll(sequence.ads) }
                } else {
                    adsToResolve.addAll(vast.ads)
                }
            } else if (adSequence != null) {
                adSequence.poll()?.apply {
                    ads.getOrNull(0)?.let(adsToResolve::add)
                }
            } else {
                vast.ads.getOrNull(0)?.let(adsToResolve::add)
            }

            return resolveAdBuilders(adsToResolve, wrapperDepth, followAdditionalWrappers)
        }

        fun buildAdResult(
            resolvedOrRejectedAdBuilders: List<Ad2Builder>,
        ): ResolvedVast {
            // Each builder's result is either Ad2.Resolved or AdIdentifiers describing a
            // rejection; results of any other type pass neither filter.
            val results = resolvedOrRejectedAdBuilders.map { it.result }
            val resolvedAds = results.filterIsInstance<Ad2.Resolved>().toMutableList()
            val rejections = results.filterIsInstance<AdIdentifiers>()
            // An empty list means no ad survived at any level, which is reported once with every
            // collected error template.
            if (results.isEmpty()) {
                reportError(
                    LoadException(AdErrorType.VAST_EMPTY_RESPONSE, "No VAST response after one or more Wrappers."),
                    allErrors,
                )
            } else {
                // error cases
                rejections.forEach { rejection ->
                    reportError(rejection.error, rejection.errorUrlTemplates + allErrors, rejection.extensions)
                }

                // Resolved ads with no creatives are reported and removed in place through the
                // iterator, so they neither appear in the result nor count toward totalAds.
                val iterator = resolvedAds.iterator()
                while (iterator.hasNext()) {
                    val ad = iterator.next()
                    if (ad.creatives.isEmpty()) {
                        reportError(
                            LoadException(
                                AdErrorType.VAST_EMPTY_RESPONSE,
                                "Empty creatives after one or more Wrappers.",
                            ),
                            ad.errorUrlTemplates + allErrors,
                            ad.extensions,
                        )

                        iterator.remove()
                    }
                }
            }

            // Positions are 1-based: three ads get 1/3, 2/3, 3/3. Only Ad2.Resolved ads
            // receive pod info and an AdChoice URL.
            val finalAds = resolvedAds.mapIndexed { index, ad ->
                val targetAd = when (ad) {
                    is Ad2.Resolved -> {
                        // apply changes the resolved ad object itself rather than a copy made
                        // here.
                        ad.apply {
                            adPodInfo = ResolvedAdPodInfo(
                                adPosition = index + 1,
                                totalAds = resolvedAds.size,
                                timeOffsetMillis = timeOffsetMillis,
                            )
                            // Computed per ad from its own creatives, falling back to the
                            // request's default URL.
                            adChoiceUrl = findAdChoiceUrl(creatives)
                        }
                    }

                    else -> ad
                }

                // If createOptimized throws, the error is reported and the unoptimized ad is kept;
                // if it returns null, getOrNull gives null and the original ad is kept as well.
                if (preOptimizationOptions != null) {
                    runCatching {
                        AdapterValidationException.createOptimized(targetAd, preOptimizationOptions!!)
                    }.onFailure {
                        reportError(
                            LoadException(AdErrorType.INTERNAL_ERROR, it),
                            targetAd.errorUrlTemplates + allErrors,
                            targetAd.extensions,
                        )
                    }.getOrNull() ?: targetAd
                } else {
                    targetAd
                }
            }

            // errorUrlTemplates takes allErrors as it stands after every nested document has been
            // loaded.
            return ResolvedVast(
                resolvedAds = finalAds.toList(),
                errorUrlTemplates = allErrors,
                version = version,
            )
        }

        /**
         * Resolve the wrapped VAST document in the AdInfo.
         */
        fun resolveAdBuilders(
            ads: List<AdImpl>,
            wrapperDepth: Int,
            followAdditionalWrappers: Boolean,
        ): List<Ad2Builder> {
            val resolved = mutableListOf<Ad2Builder>()

            // Inline ads become resolved builders directly and wrapper ads expand into builders
            // from their nested document; an ad with neither is skipped without any report.
            for (info in ads) {
                if (info.inLine != null) {
                    resolved.add(Ad2Builder.ResolvedBuilder(info))
                } else if (info.wrapper != null) {
                    resolved.addAll(resolveWrapper(info, wrapperDepth, followAdditionalWrappers))
                }
            }

            return resolved
        }

        /**
         * Load the wrapped VAST document and resolve its ads, attaching the wrapper ad to each of them.
         */
        private fun resolveWrapper(
            ad: AdImpl,
            wrapperDepth: Int,
            followAdditionalWrappers: Boolean,
        ): List<Ad2Builder> {
            val wrapper = checkNotNull(ad.wrapper)
            // Depth counts wrappers already followed: with maxRedirectCount 2, wrappers at depths
            // 0 and 1 are fetched, but a wrapper found in the depth-2 document becomes a
            // TOO_MANY_REDIRECTS failure with no fetch.
            if (wrapperDepth >= maxWrapperDepth) {
                return listOf(
                    Ad2Builder.FailedBuilder(
                        wrapper,
                        LoadException(AdErrorType.VAST_TOO_MANY_REDIRECTS, "Wrapper too many redirect."),
                    ),
                )
            }
            // When the parent wrapper disallowed further wrappers, this wrapper becomes a failure
            // instead of being fetched.
            if (!followAdditionalWrappers) {
                return listOf(
                    Ad2Builder.FailedBuilder(
                        wrapper,
                        LoadException(
                            AdErrorType.VAST_EMPTY_RESPONSE,
                            "FollowAdditionalWrappers is false. any wrappers received is ignored.",
                        ),
                    ),
                )
            }

            var wrappedVast: VastImpl
            try {
                // A LoadException from fetching or parsing becomes a FailedBuilder for this
                // wrapper instead of aborting the whole load, so sibling ads still resolve.
                val wrapperUri = Uri.parse(wrapper.vastAdTagUri)
                val nextDepth = wrapperDepth + 1
                wrappedVast = loadVast(wrapperUri, timeoutMillis, nextDepth, wrapper)
            } catch (e: LoadException) {
                return listOf(
                    Ad2Builder.FailedBuilder(
                        wrapper = wrapper,
                        error = e,
                    ),
                )
            }

            // Take followAdditionalWrappers for the nested document from the wrapper.
            val nextFollowAdditionalWrappers = wrapper.followAdditionalWrappers

            // If the allowMultipleAds is true, the ads in the following wrapped documents
            // should be ignored if allowMultipleAds is false on the wrapper.
            // Documents with a version below 3.0 keep allowing multiple ads.
            val nextAllowMultipleAds = options.allowMultipleAds && (
                if (version.isNullOrEmpty()) {
                    // With no root version, the wrapper's own flag decides, still combined with
                    // the request option.
                    wrapper.allowMultipleAds
                } else {
                    // Traced: a root version of "2.0" parses to 2.0, which is below 3.0, so let
                    // returns non-null and the wrapper flag is ignored; "3.0" or a non-numeric
                    // string yields null, leaving wrapper.allowMultipleAds to decide.
                    version.toFloatOrNull()?.let { if (it < 3.0f) it else null } != null ||
                        wrapper.allowMultipleAds
                }
                )

            val wrappedBuilders = collectWrapperAds(
                vast = wrappedVast,
                wrapperDepth = wrapperDepth + 1,
                followAdditionalWrappers = nextFollowAdditionalWrappers,
                allowMultipleAds = nextAllowMultipleAds,
            )

            // A wrapper whose nested chain yields nothing becomes a single EMPTY_RESPONSE failure
            // carrying this wrapper.
            if (wrappedBuilders.isEmpty()) {
                return listOf(
                    Ad2Builder.FailedBuilder(
                        wrapper = wrapper,
                        error = LoadException(
                            AdErrorType.VAST_EMPTY_RESPONSE,
                            "No ads returned by the wrappedResponse.",
                        ),
                    ),
                )
            } else {
                // Attachment happens as the recursion unwinds, so a builder from two levels down
                // gets the inner wrapper ad attached first and the outer one next.
                wrappedBuilders.forEach { it.attachWrapper(ad) }
            }

            return wrappedBuilders
        }

        /**
         * Only LinearCreative entries are searched: if the first has no AdChoices icon and the
         * second has one, the second's click-through URL is used, and with none at all the request
         * default applies.
         */
        private fun findAdChoiceUrl(creatives: List<Creative>): String? {
            val linearCreatives = creatives.filterIsInstance<LinearCreative>()
            // Entries stay null when a creative has no AdChoices icon. firstOrNull then returns
            // the first non-null entry, and only when there is none is options.defaultAdChoiceUrl
            // used.
            val urls = linearCreatives.map { creative ->
                creative.icons.firstOrNull { icon -> icon.program == "AdChoices" }?.clickThroughUrlTemplate
            }.toMutableList()

            return urls.firstOrNull { it != null } ?: options.defaultAdChoiceUrl
        }
    }

    private fun loadVast(
        uri: Uri,
        vastLoadTimeout: Long,
        wrapperDepth: Int = 0,
        wrapper: VastWrapper? = null,
    ): VastImpl {
        // wrapperDepth and wrapper only feed the listener callbacks, while uri and wrapperDepth
        // are passed on to the parse callback.
        val response = fetchVast(uri, vastLoadTimeout, wrapperDepth, wrapper)
        return parseXml(response.getBodyAsString(), uri, wrapperDepth)
    }

    fun fetchVast(
        uri: Uri,
        vastLoadTimeout: Long,
        wrapperDepth: Int = 0,
        wrapper: VastWrapper? = null,
    ): HttpResponse {
        val request = Uri.parse(uri.toString())

        // uptimeMillis keeps the elapsed-time measurement unaffected by changes to the wall clock.
        val startTime = SystemClock.uptimeMillis()
        // onFetching fires before the request, and onFetched fires only after a response returns,
        // so a failed fetch produces only the first callback.
        notifyFetching(
            uri = request,
            wrapperDepth = wrapperDepth,
            wrapper = wrapper,
        )

        // Any failure while building or executing the request, whatever its cause, is rethrown as
        // a VAST_LOAD_TIMEOUT LoadException with the original kept as its cause.
        return runCatching {
            val httpRequest = HttpRequest.Builder()
                .method(HttpMethod.GET)
                .url(request)
                .build()
            val response = RequestExecutor.execute(
                RawRequest(httpRequest),
                vastLoadTimeout,
            )
            val elapsedTime = SystemClock.uptimeMillis() - startTime
            notifyFetched(
                uri = request,
                wrapperDepth = wrapperDepth,
                elapsedTimeMillis = elapsedTime,
            )

            response
        }.getOrElse { e ->
            throw LoadException(AdErrorType.VAST_LOAD_TIMEOUT, e.message, e)
        }
    }

    fun parseXml(
        xml: String,
        uri: Uri? = null,
        wrapperDepth: Int = 0,
    ): VastImpl {
        return runCatching {
            // Namespace processing is turned off so prefixed tag names stay as written, a null
            // encoding leaves encoding detection to the parser, and nextTag moves to the first
            // start tag so VastImpl.parse begins at the root element.
            val parser = ByteArrayInputStream(xml.toByteArray()).use { inputStream ->
                XmlPullParserFactory.newInstance().newPullParser().apply {
                    setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false)
                    setInput(inputStream, null)
                    nextTag()
                }
            }
            // The raw callback fires for every document that parses, root or nested, before any of
            // its wrappers are resolved.
            VastImpl.parse(parser).also { rawVast ->
                notifyParsedRaw(rawVast, uri, wrapperDepth)
            }
        }.getOrElse { throwable ->
            throw LoadException(AdErrorType.VAST_PARSING_ERROR, throwable.message, throwable)
        }
    }

    /**
     * Passes ERRORCODE mapped to the error's numeric code along with every template to UrlPinger.
     */
    private fun reportError(error: LoadException, errorUrlTemplates: List<String>, extensions: List<CreativeExtension> = emptyList()) {
        UrlPinger.UrlDispatcher.pingAll(errorUrlTemplates, mapOf("ERRORCODE" to error.errorCode.code.toString()))

        // Runs on whichever thread is resolving, and a single load can call onFailedToParse
        // several times, once for each rejection, empty ad or failed optimization.
        listener?.onFailedToParse(error, extensions)

        // The XML source is reported as the full XML string; any other source type is labelled
        // "Unknown".
        val requestSource = when (val localSource = source) {
            is MediaSource.UriSource -> localSource.uri.toString()
            is MediaSource.XmlSource -> localSource.xml
            else -> "Unknown"
        }
        DeviceEnvironment.report(
            ErrorCategory.VIDEO_ERROR,
            error,
            "requestSource" to requestSource,
        )
    }

    /**
     * The three notify helpers only forward to the listener when one is set, so parseAsync loads
     * make no callbacks.
     */
    private fun notifyFetching(
        uri: Uri,
        wrapperDepth: Int,
        wrapper: VastWrapper?,
    ) {
        listener?.onFetching(
            uri = uri,
            wrapperDepth = wrapperDepth,
            wrapper = wrapper,
        )
    }

    private fun notifyFetched(
        uri: Uri,
        wrapperDepth: Int,
        elapsedTimeMillis: Long,
    ) {
        listener?.onFetched(
            uri = uri,
            wrapperDepth = wrapperDepth,
            elapsedTimeMillis = elapsedTimeMillis,
        )
    }

    private fun notifyParsedRaw(
        vast: VastImpl,
        uri: Uri?,
        wrapperDepth: Int,
    ) {
        listener?.onParsedRawVast(
            vast = vast,
            uri = uri,
            wrapperDepth = wrapperDepth,
        )
    }
}
