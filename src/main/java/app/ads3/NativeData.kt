/*
 * NativeData holds one native ad's assets, built from JSON by the companion's parse or
 * fromJsonWithLink and passed between Android components as a Parcelable. Parsing reads the link
 * first and hands it to every asset parser, so all assets share the same Link. Extra text and
 * extra image entries are gathered into ordered maps keyed by their JSON key. writeToParcel writes
 * each nullable field as a 0/1 flag followed by its payload, and NativeDataCreator must read flags
 * and payloads in exactly that order. The nested Link and Extension types follow the same
 * JSON-parse and parcel pattern.
 */
package app.ads3

import android.os.Parcel
import android.os.Parcelable
import app.ads3.NativeAsset.ImageAsset
import app.ads3.NativeAsset.MediaAsset
import app.ads3.NativeAsset.TextAsset
import app.json.JsonParser
import org.json.JSONObject

/**
 * Native data class and utility functions for parsing native ads data.
 */
data class NativeData(
    val link: Link?,
    val title: TextAsset?,
    val media: MediaAsset?,
    val desc: TextAsset?,
    val icon: ImageAsset?,
    val sponsor: TextAsset?,
    val cta: TextAsset?,
    val notice: TextAsset?,
    val extraText: Map<String, TextAsset?>,       // desc2, desc3 and entries of "extraText"
    val extraImage: Map<String, ImageAsset?>,     // entries of "extraImage"
    val ext: Extension?
) : Parcelable {  // 인터페이스 구현

    /**
     * Acts as the JsonParser for NativeData and also carries the Parcelable CREATOR that Android
     * looks up on the class.
     */
    companion object : JsonParser<NativeData> {
        @JvmField
        val CREATOR: Parcelable.Creator<NativeData> = NativeDataCreator()

        /**
         * These top-level keys go into extraText before the "extraText" object's own entries, so
         * an "extraText" entry named "desc2" overwrites the top-level desc2 asset.
         */
        val DESC_KEYS = arrayOf("desc2", "desc3")

        /**
         * Parse NativeData from JSONObject.
         */
        override fun parse(json: JSONObject?): NativeData? {
            // A null object yields null rather than a NativeData with every field empty.
            if (json == null) return null

            // Any exception thrown by a sub-parser turns the whole result into null, so callers
            // never get a partly built object from this path.
            return runCatching {
                // The link is parsed before the assets because each asset receives it; with no
                // "link" object, Link.parse returns null and every asset gets a null link.
                val link = Link.parse(json.optJSONObject("link"))
                NativeData(
                    link = link,
                    title = TextAsset.fromJson(json.optJSONObject("title"), link),
                    media = MediaAsset.fromJson(json.optJSONObject("media"), link),
                    desc = TextAsset.fromJson(json.optJSONObject("desc"), link),
                    icon = ImageAsset.fromJson(json.optJSONObject("icon"), link),
                    sponsor = TextAsset.fromJson(json.optJSONObject("sponsor"), link),
                    cta = TextAsset.fromJson(json.optJSONObject("cta"), link),
                    notice = TextAsset.fromJson(json.optJSONObject("notice"), link),
                    extraText = parseExtraText(json, link),
                    extraImage = parseExtraImage(json, link),
                    ext = Extension.parse(json.optJSONObject("ext"))
                )
            }.getOrNull()
        }

        /**
         * Parse with given link, used when the JSON has no link of its own.
         */
        fun fromJsonWithLink(json: JSONObject?, link: Link?): NativeData? {
            // Same fields and nesting as parse. Only the link fallback differs.
            if (json == null) return null

            return runCatching {
                // The JSON's own link wins; the caller's link is used only when "link" is absent
                // or fails to parse. For example, JSON without "link" plus a caller link L gives
                // every asset L.
                val actualLink = Link.parse(json.optJSONObject("link")) ?: link
                NativeData(
                    link = actualLink,
                    title = TextAsset.fromJson(json.optJSONObject("title"), actualLink),
                    media = MediaAsset.fromJson(json.optJSONObject("media"), actualLink),
                    desc = TextAsset.fromJson(json.optJSONObject("desc"), actualLink),
                    icon = ImageAsset.fromJson(json.optJSONObject("icon"), actualLink),
                    sponsor = TextAsset.fromJson(json.optJSONObject("sponsor"), actualLink),
                    cta = TextAsset.fromJson(json.optJSONObject("cta"), actualLink),
                    notice = TextAsset.fromJson(json.optJSONObject("notice"), actualLink),
                    extraText = parseExtraText(json, actualLink),
                    extraImage = parseExtraImage(json, actualLink),
                    ext = Extension.parse(json.optJSONObject("ext"))
                )
            }.getOrNull()
        }

        /**
         * Builds the map from the optional top-level desc2/desc3 objects plus every entry of the
         * optional "extraText" object, all tied to the given link.
         */
        fun parseExtraText(json: JSONObject?, link: Link?): Map<String, TextAsset> {
            // json이 null인 경우에만 빈 맵 반환
            if (json == null) return mapOf()

            val map = mutableMapOf<String, TextAsset>()

            // getOrNull is not used, so a failure midway keeps what was already added: if parsing
            // desc3 throws, desc2 stays and "extraText" is skipped.
            runCatching {
                // Parse optional desc2, desc3
                for (key in DESC_KEYS) {
                    val asset = TextAsset.fromJson(json.optJSONObject(key), link)
                    // Assets that parse to null are left out, so the returned map never holds null
                    // values even though the field type allows them.
                    if (asset != null) map[key] = asset
                }

                // extraText 객체가 있는 경우에만 처리
                val extraTextObj = json.optJSONObject("extraText")
                if (extraTextObj != null) {
                    // Keys are inserted in the order keys() yields them, and the map returned by
                    // mutableMapOf keeps that insertion order.
                    for (key in extraTextObj.keys()) {
                        val asset = TextAsset.fromJson(extraTextObj.optJSONObject(key), link)
                        if (asset != null) map[key] = asset
                    }
                }
            }

            // toMap returns a read-only copy, so the mutable builder does not escape.
            return map.toMap()
        }

        /**
         * Unlike parseExtraText, this reads only the "extraImage" object; it has no top-level
         * keys.
         */
        fun parseExtraImage(json: JSONObject?, link: Link?): Map<String, ImageAsset> {
            // json이 null인 경우에만 빈 맵 반환
            if (json == null) return mapOf()

            val map = mutableMapOf<String, ImageAsset>()

            // extraImage 객체가 있는 경우에만 처리
            val extraImageObj = json.optJSONObject("extraImage")
            if (extraImageObj != null) {
                // Entries added before an exception are kept; the rest of the object is skipped.
                runCatching {
                    for (key in extraImageObj.keys()) {
                        val asset = ImageAsset.fromJson(extraImageObj.optJSONObject(key), link)
                        if (asset != null) map[key] = asset
                    }
                }
            }

            return map.toMap()
        }
    }

    // Parcelable 구현
    override fun describeContents(): Int = 0

    /**
     * Each nullable field becomes a flag int (0 absent, 1 present) followed by its payload. Field
     * order here must match NativeDataCreator's read order exactly, or every later read is
     * misaligned.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        // link
        if (link == null) {
            // A null link writes a single 0, so the next int the reader sees is title's flag.
            out.writeInt(0)
        } else {
            out.writeInt(1)
            link.writeToParcel(out, flags)
        }

        // title
        if (title == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            title.writeToParcel(out, flags)
        }

        // media
        if (media == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            media.writeToParcel(out, flags)
        }

        // desc
        if (desc == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            desc.writeToParcel(out, flags)
        }

        // icon
        if (icon == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            icon.writeToParcel(out, flags)
        }

        // sponsor
        if (sponsor == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            sponsor.writeToParcel(out, flags)
        }

        // cta
        if (cta == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            cta.writeToParcel(out, flags)
        }

        // notice
        if (notice == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            notice.writeToParcel(out, flags)
        }

        // extraText map
        out.writeInt(extraText.size)
        // Each map is written as its size, then per entry the key, a flag and the asset. For
        // example, {"desc2": X} writes 1, "desc2", 1, then X's fields.
        extraText.forEach { (key, value) ->
            out.writeString(key)
            if (value == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                value.writeToParcel(out, flags)
            }
        }

        // extraImage map
        out.writeInt(extraImage.size)
        extraImage.forEach { (key, value) ->
            out.writeString(key)
            if (value == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                value.writeToParcel(out, flags)
            }
        }

        // ext
        if (ext == null) {
            // ext is written last to match the final read in NativeDataCreator.
            out.writeInt(0)
        } else {
            out.writeInt(1)
            ext.writeToParcel(out, flags)
        }
    }

    /**
     * Link information for clickable assets and event tracking.
     */
    data class Link(
        val curl: String,
        val furl: String,
        val trackers: List<NonProgressEventTracker>
    ) : Parcelable {
        /**
         * Zero means the parcel carries no file descriptors.
         */
        override fun describeContents(): Int = 0

        companion object : JsonParser<Link> {
            @JvmField
            val CREATOR: Parcelable.Creator<Link> = LinkCreator()

            override fun parse(json: JSONObject?): Link? {
                if (json == null) return null

                return runCatching {
                    // optString never returns null, so missing "curl" or "furl" still fills the
                    // non-null String fields.
                    Link(
                        curl = json.optString("curl"),
                        furl = json.optString("furl"),
                        trackers = json.optJSONArray("trackers")
                            .parseStringList()
                            .map { url -> NonProgressEventTracker(url, false) }
                            .toList()
                    )
                }.getOrNull()
            }
        }
        
        // Parcelable 구현
        override fun writeToParcel(out: Parcel, flags: Int) {
            // Order is curl, furl, tracker count, then each tracker; LinkCreator reads the same
            // sequence.
            out.writeString(curl)
            out.writeString(furl)
            out.writeInt(trackers.size)
            trackers.forEach { it.writeToParcel(out, flags) }
        }
        
        protected class LinkCreator : Parcelable.Creator<Link> {
            override fun createFromParcel(parcel: Parcel): Link {
                return Link(
                    curl = parcel.readString()!!,
                    furl = parcel.readString()!!,
                    trackers = List(parcel.readInt()) { NonProgressEventTracker.CREATOR.createFromParcel(parcel) }
                )
            }
            
            override fun newArray(size: Int): Array<Link?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Extension data containing native ad style.
     */
    data class Extension(
        val style: NativeAdStyle?
    ) : Parcelable {
        override fun describeContents(): Int = 0

        companion object : JsonParser<Extension> {
            @JvmField
            val CREATOR: Parcelable.Creator<Extension> = ExtensionCreator()

            override fun parse(json: JSONObject?): Extension? {
                if (json == null) return null

                return runCatching {
                    // A missing "style" object still produces an Extension; its style is whatever
                    // NativeAdStyle.parse returns for null.
                    val styleJson = json.optJSONObject("style")
                    Extension(style = NativeAdStyle.parse(styleJson))
                }.getOrNull()
            }
        }
        
        // Parcelable 구현
        override fun writeToParcel(out: Parcel, flags: Int) {
            // Same flag-then-payload layout as NativeData, so ExtensionCreator reads one int
            // before deciding whether to read a style.
            if (style == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                style.writeToParcel(out, flags)
            }
        }
        
        protected class ExtensionCreator : Parcelable.Creator<Extension> {
            override fun createFromParcel(parcel: Parcel): Extension {
                // The flag is read first; 0 means no style payload follows.
                return Extension(
                    style = if (parcel.readInt() == 0) null else NativeAdStyle.CREATOR.createFromParcel(parcel)
                )
            }
            
            override fun newArray(size: Int): Array<Extension?> {
                return arrayOfNulls(size)
            }
        }
    }

    // Parcelable Creator interface
    class NativeDataCreator : Parcelable.Creator<NativeData> {
        /**
         * Suppresses warnings for the casts from maps with nullable keys to maps with non-null
         * keys below.
         */
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): NativeData {
            // Kotlin evaluates named arguments in the order they are written, so this argument
            // order is the parcel read order; moving one argument breaks deserialization.
            return NativeData(
                link = if (parcel.readInt() == 0) null else Link.CREATOR.createFromParcel(parcel),
                title = if (parcel.readInt() == 0) null else TextAsset.CREATOR.createFromParcel(parcel),
                media = if (parcel.readInt() == 0) null else MediaAsset.CREATOR.createFromParcel(parcel),
                desc = if (parcel.readInt() == 0) null else TextAsset.CREATOR.createFromParcel(parcel),
                icon = if (parcel.readInt() == 0) null else ImageAsset.CREATOR.createFromParcel(parcel),
                sponsor = if (parcel.readInt() == 0) null else TextAsset.CREATOR.createFromParcel(parcel),
                cta = if (parcel.readInt() == 0) null else TextAsset.CREATOR.createFromParcel(parcel),
                notice = if (parcel.readInt() == 0) null else TextAsset.CREATOR.createFromParcel(parcel),
                extraText = run {
                    val size = parcel.readInt()
                    // LinkedHashMap keeps the entries in the order they were written, with the
                    // initial capacity set to the written count.
                    val map = LinkedHashMap<String?, TextAsset?>(size)
                    repeat(size) {
                        // readString is typed as nullable, hence the String? key type that the
                        // unchecked cast below narrows.
                        val key = parcel.readString()
                        val value = if (parcel.readInt() == 0) null else TextAsset.CREATOR.createFromParcel(parcel)
                        map[key] = value
                    }
                    // The cast is unchecked; keys are not verified as non-null at runtime.
                    map as Map<String, TextAsset?>
                },
                extraImage = run {
                    val size = parcel.readInt()
                    val map = LinkedHashMap<String?, ImageAsset?>(size)
                    repeat(size) {
                        val key = parcel.readString()
                        val value = if (parcel.readInt() == 0) null else ImageAsset.CREATOR.createFromParcel(parcel)
                        map[key] = value
                    }
                    // Same unchecked narrowing as extraText; keys come straight from readString.
                    map as Map<String, ImageAsset?>
                },
                ext = if (parcel.readInt() == 0) null else Extension.CREATOR.createFromParcel(parcel)
            )
        }

        /**
         * Required by Parcelable.Creator; it returns an array of the requested size filled with
         * nulls.
         */
        override fun newArray(size: Int): Array<NativeData?> {
            return arrayOfNulls(size)
        }
    }
}
