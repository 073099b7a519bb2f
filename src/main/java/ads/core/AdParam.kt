/*
 * Collects ad request settings in a mutable Builder, and build() passes that Builder to AdParam,
 * which reads every value once at construction. The getters turn those values into request
 * strings. The url and query are Uri-encoded, headers become comma-joined key:value pairs, and the
 * blocked sets become pipe-joined lists. A missing value gives an empty string.
 */
package ads.core

import android.net.Uri
import java.io.Serializable

class AdParam private constructor(private val builder: Builder) : Serializable {
    val adUnitId: String? = builder.getAdUnitId()
    private val adSpec: SerializableBase? = builder.adSpec
    val extras: Map<String, String> = builder.extras
    private val encodedUrl: String? = builder.url
    private val query: String? = builder.query
    private val tags: Set<String> = builder.tags
    private val headers: Map<String, String> = builder.headers
    /**
     * LinkedHashSet keeps insertion order, so the joined strings below list entries in the order
     * they were added.
     */
    private val blockedIds: MutableSet<String> = LinkedHashSet()
    private val blockedTags: MutableSet<String> = LinkedHashSet()
    private val extraConfig: MediaInfo? = builder.extraConfig
    val placement: String? = builder.placement
    val format: String? = builder.format
    val timeoutMs: Long? = builder.timeoutMs
    val expiresMs: Long? = builder.expiresMs
    val count: Int? = builder.count

    /**
     * null-safe encoded url
     */
    val url: String
        get() = encodedUrl?.let { Uri.encode(it) } ?: ""

    /**
     * Uri.encode escapes reserved characters, for example a space becomes %20, and a null query
     * gives "".
     */
    val encodedQuery: String
        get() = query?.let { Uri.encode(it) } ?: ""
    /**
     * Drops an entry whose key or value is blank and encodes both parts of each remaining entry.
     * For example {a→1, b→"", c→2} gives "a:1,c:2", in the map's own iteration order.
     */
    val encodedHeaders: String
        get() = headers.entries.map { (k, v) ->
            k.takeIf { it.isNotBlank() && v.isNotBlank() }
                ?.run { Uri.encode(this) + ":" + Uri.encode(v) }
        }.fold("") { acc, s ->
            when {
                s != null && acc.isBlank() -> s
                s != null -> "$acc,$s"
                else -> acc
            }
        }

    val extraConfigValue: String
        get() = extraConfig?.value ?: ""
    val placeholder: String
        get() = ""

    /**
     * reduce takes the first element unchanged, so a blank first tag stays as an empty prefix,
     * while later blank tags are skipped. For example ["x", " ", "y"] gives "x|y" and ["", "y"]
     * gives "|y".
     */
    val blockedTagsJoined: String
        get() = if (blockedTags.isNotEmpty()) blockedTags.reduce { acc, s ->
            "$acc${if (s.isNotBlank()) "|$s" else ""}"
        } else ""

    /**
     * Uses the same joining rule as blockedTagsJoined.
     */
    val blockedIdsJoined: String
        get() = if (blockedIds.isNotEmpty()) blockedIds.reduce { acc, s ->
            "$acc${if (s.isNotBlank()) "|$s" else ""}"
        } else ""

    class Builder : Serializable {
        private var adUnitId: String? = null
        val adSpec: SerializableBase?
            get() = null
        val extras: MutableMap<String, String> = mutableMapOf()
        var url: String? = null
        var query: String? = null
        val tags: MutableSet<String> = mutableSetOf()
        val headers: MutableMap<String, String> = mutableMapOf()
        var extraConfig: MediaInfo? = null
        var placement: String? = null
        var format: String? = null
        var timeoutMs: Long? = null
        var expiresMs: Long? = null
        var count: Int? = null

        fun getAdUnitId(): String? = adUnitId

        /**
         * Returns the Builder, so setter calls can be chained before build().
         */
        fun setAdUnitId(adUnitId: String) = apply { this.adUnitId = adUnitId }

        fun build() = AdParam(this)
    }

    companion object {
        val TAG: String = AdParam::class.java.simpleName
    }
}
