package app.ads3

import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable
import org.json.JSONArray
import org.json.JSONObject

/**
 * The asset model of an ad's nativeData: text, image and media assets, and the media's own asset
 * set (an extension) whose entries are keyed and grouped by kind. Every asset falls back to the
 * link it is given when its JSON has no "link" of its own. Assets are parcelled as their source
 * JSON plus that link, and parsed again on read.
 */
object NativeAsset {

    enum class MediaType {
        IMAGE, VIDEO, UNKNOWN;

        companion object {
            @JvmStatic
            fun fromKey(key: String?): MediaType = values().firstOrNull { it.name.equals(key, ignoreCase = true) } ?: UNKNOWN
        }
    }

    enum class AssetKind(val key: String) {
        TEXTS("text"), IMAGES("image"), VASTS("vast"), PROPERTIES("property"), TRACKINGS("tracking");

        companion object {
            @JvmStatic
            fun fromKey(key: String?): AssetKind? = values().firstOrNull { it.key.equals(key, ignoreCase = true) }
        }
    }

    /** One colour/bold set of a label style; colours are "#RRGGBB" strings in the JSON. */
    class TextStyle(
        val isBold: Boolean?,
        val textColor: Int?,
        val highlightedBgColor: Int?,
        val bgColor: Int?,
        val borderColor: Int?,
        val labelSpans: List<LabelSpan>?,
    ) {
        companion object {
            @JvmStatic
            fun parse(json: JSONObject?): TextStyle? = json?.let {
                TextStyle(
                    if (it.has("bold")) it.optBoolean("bold") else null,
                    it.color("textColor"),
                    it.color("highlightedBgColor"),
                    it.color("bgColor"),
                    it.color("borderColor"),
                    it.optJSONArray("spans")?.objects()?.map { span ->
                        LabelSpan(span.optInt("start"), span.optInt("end"), span.color("textColor"))
                    },
                )
            }
        }
    }

    /** A coloured range of a label's text. */
    class LabelSpan(val start: Int, val end: Int, val textColor: Int?)

    /** A label's styles for the default and the dark theme. */
    class LabelStyle(private val default: TextStyle?, private val dark: TextStyle?) {
        fun defaultStyle(): TextStyle? = default
        fun darkThemeStyle(): TextStyle? = dark

        companion object {
            @JvmStatic
            fun parse(json: JSONObject?): LabelStyle? = json?.let {
                LabelStyle(TextStyle.parse(it.optJSONObject("default")), TextStyle.parse(it.optJSONObject("dark")))
            }
        }
    }

    class Attributes(val style: LabelStyle?)

    class AltSource(val altText: String?, val style: NativeAdStyle?)

    object Badge {
        enum class Key(val key: String) { ELECTION("election") }
    }

    class TextAsset(
        val text: String,
        val link: NativeData.Link?,
        val attributes: Attributes?,
        private val source: JSONObject,
    ) : Parcelable {
        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) = writeAsset(out, flags, source, link)

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<TextAsset> = AssetCreator(::fromJson) { arrayOfNulls(it) }

            @JvmStatic
            fun fromJson(json: JSONObject?, link: NativeData.Link?): TextAsset? = json?.let {
                TextAsset(
                    it.optString("text"),
                    ownLink(it, link),
                    it.optJSONObject("attributes")?.let { attrs -> Attributes(LabelStyle.parse(attrs.optJSONObject("style"))) },
                    it,
                )
            }
        }
    }

    class ImageAsset(
        val src: String,
        val width: Int,
        val height: Int,
        val link: NativeData.Link?,
        val altSource: AltSource?,
        private val source: JSONObject,
    ) : Parcelable {
        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) = writeAsset(out, flags, source, link)

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ImageAsset> = AssetCreator(::fromJson) { arrayOfNulls(it) }

            @JvmStatic
            fun fromJson(json: JSONObject?, link: NativeData.Link?): ImageAsset? = json?.let {
                ImageAsset(
                    it.optString(if (it.has("src")) "src" else "value"),
                    it.optInt("width"),
                    it.optInt("height"),
                    ownLink(it, link),
                    if (it.has("alt") || it.has("style")) {
                        AltSource(it.optString("alt").takeIf { alt -> alt.isNotEmpty() }, NativeAdStyle.parse(it.optJSONObject("style")))
                    } else {
                        null
                    },
                    it,
                )
            }
        }
    }

    /** One keyed entry of an extension: a text, image URL, VAST XML, property or tracker list. */
    class Asset(
        val key: String,
        val kind: AssetKind?,
        val value: String,
        val link: NativeData.Link?,
        val urls: List<NonProgressEventTracker>,
    ) {
        companion object {
            @JvmStatic
            fun getLink(asset: Asset): NativeData.Link? = asset.link
        }
    }

    /**
     * The asset set of a media (its images with alt texts) or of a rich-media extension, whose
     * type names the extension configuration to use.
     */
    class MediaExtension(
        val type: String,
        val defaultLink: NativeData.Link?,
        val altText: String?,
        val items: List<Asset>,
        val images: Map<String, ImageAsset>,
    ) {
        val assetsByKind: Map<AssetKind, List<Asset>>
            get() = items.filter { it.kind != null }.groupBy { it.kind!! }

        enum class AssetType(val key: String) { ELECTION(Badge.Key.ELECTION.key) }

        companion object {
            @JvmStatic
            fun fromJson(json: JSONObject?, link: NativeData.Link?): MediaExtension? = json?.let {
                val defaultLink = ownLink(it, link)
                val entries = it.optJSONArray("assets")?.objects().orEmpty()
                MediaExtension(
                    it.optString("type"),
                    defaultLink,
                    it.optString("alt").takeIf { alt -> alt.isNotEmpty() },
                    entries.map { entry ->
                        Asset(
                            entry.optString("key"),
                            AssetKind.fromKey(entry.optString("kind")),
                            entry.optString("value"),
                            ownLink(entry, defaultLink),
                            entry.optJSONArray("urls")?.let { urls ->
                                (0 until urls.length()).map { i -> NonProgressEventTracker(urls.optString(i), false) }
                            }.orEmpty(),
                        )
                    },
                    entries.filter { entry -> AssetKind.fromKey(entry.optString("kind")) == AssetKind.IMAGES }
                        .mapNotNull { entry -> ImageAsset.fromJson(entry, defaultLink)?.let { image -> entry.optString("key") to image } }
                        .toMap(),
                )
            }
        }
    }

    class MediaAsset(
        val type: MediaType,
        val src: String,
        val videoSrc: String,
        val thumbnailSrc: String,
        val width: Int,
        val height: Int,
        val link: NativeData.Link?,
        val isEnabled: Boolean,
        val nativeAssets: MediaExtension?,
        val extension: MediaExtension?,
        private val source: JSONObject,
    ) : Parcelable {
        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) = writeAsset(out, flags, source, link)

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<MediaAsset> = AssetCreator(::fromJson) { arrayOfNulls(it) }

            @JvmStatic
            fun fromJson(json: JSONObject?, link: NativeData.Link?): MediaAsset? = json?.let {
                val ownLink = ownLink(it, link)
                MediaAsset(
                    MediaType.fromKey(it.optString("type")),
                    it.optString("src"),
                    it.optString("vast"),
                    it.optString("thumbnail"),
                    it.optInt("width"),
                    it.optInt("height"),
                    ownLink,
                    it.optBoolean("enabled"),
                    MediaExtension.fromJson(it.optJSONObject("assets"), ownLink),
                    MediaExtension.fromJson(it.optJSONObject("extension"), ownLink),
                    it,
                )
            }
        }
    }

    private fun ownLink(json: JSONObject, link: NativeData.Link?): NativeData.Link? =
        NativeData.Link.parse(json.optJSONObject("link")) ?: link

    private fun JSONObject.color(name: String): Int? =
        optString(name).takeIf { it.isNotEmpty() }?.let { runCatching { Color.parseColor(it) }.getOrNull() }

    private fun JSONArray.objects(): List<JSONObject> = (0 until length()).mapNotNull { optJSONObject(it) }

    private fun writeAsset(out: Parcel, flags: Int, source: JSONObject, link: NativeData.Link?) {
        out.writeString(source.toString())
        if (link == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            link.writeToParcel(out, flags)
        }
    }

    private class AssetCreator<T>(
        private val parse: (JSONObject?, NativeData.Link?) -> T?,
        private val array: (Int) -> Array<T?>,
    ) : Parcelable.Creator<T> {
        override fun createFromParcel(parcel: Parcel): T {
            val json = JSONObject(parcel.readString()!!)
            val link = if (parcel.readInt() != 0) NativeData.Link.CREATOR.createFromParcel(parcel) else null
            return parse(json, link)!!
        }

        override fun newArray(size: Int): Array<T?> = array(size)
    }
}
