/*
 * Parses an absolute http or https URL into scheme, host, port, decoded path and query map, lets
 * callers append path segments and query parameters, and renders the result back to a string or
 * Uri. Instances come only from parseUrl or createInvalid; any unparseable input yields the shared
 * INVALID instance, whose builder methods return it unchanged and whose toString is empty. Builder
 * methods mutate the receiver and return it, so a parsed instance is edited in place.
 */
package app.http

import android.net.Uri
import ads.util.Logger
import app.util.Preconditions
import app.util.UrlCodec
import java.net.IDN
import java.util.StringTokenizer
import java.util.regex.Pattern

class HttpUrlBuilder private constructor(private val scheme: String?,
                                         private val host: String?,
                                         private val port: Int?,
                                         private var path: String?,
                                         private val queryParams: MutableMap<String, String?>?) {
    companion object {
        val LOG_TAG = HttpUrlBuilder::class.java.simpleName

        // RFC 3986 appendix B: group 2 scheme, 4 authority, 5 path, 7 query.
        private val urlPattern = Pattern.compile("^(([^:/?#]+):)?(//([^/?#]*))?([^?#]*)(\\?([^#]*))?(#(.*))?")
        /**
         * Splits an authority into host (group 1) and an optional decimal port (group 3), so
         * "example.com:8080" gives "example.com" and 8080.
         */
        private val hostPortPattern = Pattern.compile("^([^:]+)(:(\\d+))?$")
        /**
         * Sentinel with every field null; instances are compared to it with ==, which is identity
         * here because equals is not overridden.
         */
        val INVALID = HttpUrlBuilder(null, null, null, null, null)

        // Decodes each path segment; a null or blank path yields null.
        private fun normalizePath(path: String?): String? = if (path.isNullOrBlank()) {
            null
        } else {
            val sb = StringBuilder()
            // Delimiters come back as tokens, so repeated slashes survive while blank pieces are
            // dropped: "/a//b/" becomes "/a//b", and "/" becomes an empty string rather than null.
            StringTokenizer(path, "/", true)
                .apply {
                    while (hasMoreElements()) {
                        val element = nextToken()
                        when {
                            "/" == element -> sb.append(element)
                            else -> if (!element.isBlank()) {
                                sb.append(UrlCodec.decodeComponent(element))
                            }
                        }
                    }
                }

            // Remove trailing separator.
            if (sb.isNotEmpty() && sb.last() == '/')
                sb.deleteCharAt(sb.length - 1)

            sb.toString()
        }

        // Return an empty map rather than null for more convenience.
        private fun parseQuery(rawQuery: String?): Map<String, String?> = if (rawQuery.isNullOrBlank()) {
            emptyMap()
        } else {
            mutableMapOf<String, String?>().apply {
                rawQuery.split('&').forEach {
                    // limit = 2 keeps later '=' in the value: "a=1&b&=x&c=d=e" yields a→"1",
                    // b→null and c→"d=e", and it drops "=x" for its empty key; a repeated key
                    // keeps its last value.
                    it.split('=', limit = 2).apply {
                        val key = UrlCodec.decodeComponent(this[0])
                        if (key.isNotEmpty()) {
                            // If the size is 2, means the value exists; null while missing the value in the query.
                            put(key, if (this.size == 2) UrlCodec.decodeComponent(this[1]) else null)
                        }
                    }
                }
            }
        }

        fun parseUrl(inputUrl: String): HttpUrlBuilder = if (inputUrl.isBlank()) createInvalid() else {
            val queryParams = mutableMapOf<String, String?>()
            var scheme: String? = null
            var host: String? = null
            var port: Int? = null
            var path: String? = null
            try {
                urlPattern.matcher(inputUrl).apply {
                    // Every group in urlPattern is optional, so this find() always matches and
                    // absent parts come back as null groups.
                    find()
                    scheme = Preconditions.checkNotNull(group(2))// Notice: scheme might be null
                    hostPortPattern.matcher(Preconditions.checkNotNull(group(4))).apply {
                        // Fails for an empty authority or a non-numeric port such as "h:x";
                        // group(1) then throws IllegalStateException, which the catch below turns
                        // into an invalid result.
                        find()
                        host = IDN.toASCII(Preconditions.checkNotEmpty(group(1)))// Convert an internationalized host name to ASCII.
                        group(3)?.let {
                            port = it.toInt()
                        }
                    }
                    // Group 9, the fragment, is never read, so fragments are dropped.
                    path = normalizePath(group(5))
                    queryParams += parseQuery(group(7))
                }
            } catch (e: Exception) {
                Logger.i(LOG_TAG, e.message)
                // A URL that fails part way (e.g. an oversized port) is invalid, not cut short.
                host = null
            }

            // Returns INVALID when the scheme is unsupported or the host is missing, even if every
            // group parsed.
            if (isValid(scheme, host)) HttpUrlBuilder(scheme, host, port, path, queryParams) else createInvalid()
        }

        fun createInvalid(): HttpUrlBuilder = INVALID

        fun isValid(scheme: String?, host: String?): Boolean = if (!Scheme.isSupported(scheme)) {
            Logger.i(LOG_TAG, "$scheme is not supported scheme.")
            false
        } else if (host.isNullOrBlank()) {
            Logger.i(LOG_TAG, "Host name is null or blank.")
            false
        } else {
            true
        }
    }

    /**
     * Re-encodes each non-blank segment of the decoded path and keeps every '/' as it is, so the
     * slash layout from normalizePath is preserved.
     */
    private val encodedPath: String get() = if (path.isNullOrBlank()) {
        ""
    } else {
        val sb = StringBuilder()
        path?.let {
            val delimiter = "/"
            val tokenizer = StringTokenizer(it, delimiter, true)
            while (tokenizer.hasMoreElements()) {
                tokenizer.nextToken().apply {
                    when {
                        delimiter == this -> sb.append(this)
                        isNotBlank() -> sb.append(UrlCodec.encodeComponent(this))
                    }
                }
            }
        }
        sb.toString()
    }
    /**
     * Entries follow the map's insertion order, and a null or blank value renders as a bare key:
     * {a="1", b=null} becomes "a=1&b".
     */
    private val encodedQuery: String get() = StringBuilder().apply {
        queryParams?.entries?.forEach {
            it.apply {
                val key: String = key
                val value: String? = if (value.isNullOrBlank()) null else value
                append(UrlCodec.encodeComponent(key))
                if (value != null) {
                    append('=').append(UrlCodec.encodeComponent(value))
                }
                append('&')
            }
        }

        if (isNotEmpty()) {
            deleteCharAt(length - 1)// Remove trailing character.
        }
    }.toString()

    fun addQueryParameters(queryParams: Map<String, Any?>): HttpUrlBuilder = apply {
        if (this == INVALID) {
            Logger.i(LOG_TAG, "Invalid HttpUrlBuilder.")
            // apply is inline, so this return exits addQueryParameters itself with INVALID and
            // leaves all state untouched.
            return INVALID
        }

        Preconditions.checkNotNull(this.queryParams)
        queryParams.forEach { addQueryParameter(it.key, it.value) }
    }

    fun addPathSegments(vararg pathSegments: String): HttpUrlBuilder = apply {
        if (this == INVALID) {
            Logger.i(LOG_TAG, "Invalid HttpUrlBuilder.")
            return INVALID
        }

        // Starting from "/" keeps the builder non-empty, so reading its last character is valid,
        // and skipping blank segments makes it[0] valid. Joining "/api" with "v1/" and "/users"
        // gives "/api/v1/", then "/api/v1/users".
        val sb = StringBuilder(if (path.isNullOrBlank()) "/" else path).apply {
            for (it in pathSegments) {
                if (it.isBlank()) {
                    continue
                }

                // Join segments with exactly one '/' between them.
                when {
                    '/' == this[this.length - 1] && '/' == it[0] -> append(it.substring(1))// Avoid duplicating '/'.
                    '/' != this[this.length - 1] && '/' != it[0] -> append('/').append(it)
                    else -> append(it)
                }
            }
        }

        // Remove trailing separator.
        if (sb.isNotEmpty() && sb[sb.length - 1] == '/') {
            sb.deleteCharAt(sb.length - 1)
        }

        // Stored as given, so a segment containing '/' becomes several segments when encodedPath
        // renders it.
        path = sb.toString()
    }

    fun addQueryParameter(key: String, value: Any?): HttpUrlBuilder = apply {
        if (this == INVALID) {
            Logger.i(LOG_TAG, "Invalid HttpUrlBuilder.")
            return INVALID
        }

        Preconditions.checkNotNull(this.queryParams)
        // A null or blank string form is not stored, so it neither adds the key nor removes an
        // existing one; a non-blank value overwrites the key, so addQueryParameter("n", 5) stores
        // n→"5".
        val candidate = value?.toString()?.let {
            if (it.isBlank()) null else it
        }
        queryParams?.apply {
            candidate?.let {
                put(key, it)
            }
        }
    }

    fun toUri(): Uri = Uri.parse(toString())

    override fun toString(): String = if (this == INVALID) {
        Logger.i(LOG_TAG, "Invalid HttpUrlBuilder.")
        ""
    } else {
        StringBuilder(String.format("%s://%s", scheme, IDN.toASCII(host))).apply {
            port?.let {
                append(":$it")
            }
            append(encodedPath)
            encodedQuery.let {
                if (it.isNotEmpty()) {
                    append("?$it")
                }
            }
        }.toString()
    }
}
