/*
 * Style settings covering colors, alpha, corner radius, margins, shadow, max width and gravity
 * bits. A record is read from JSON by the companion parse and carried between components as a
 * Parcelable. combinedGravity turns the stored bit flags into Android Gravity constants.
 * writeToParcel and CREATOR must handle the sixteen fields in the same order and with the same
 * types.
 */
package app.ads3

import android.os.Parcel
import android.os.Parcelable
import android.view.Gravity
import org.json.JSONObject
import app.json.JsonParser

data class StyleRecord(
    val bgColor: String?,
    val textColor: String?,
    val alpha: Float,
    val radius: Int,
    val leftMargin: Int,
    val topMargin: Int,
    val rightMargin: Int,
    val bottomMargin: Int,
    val shadowColor: String?,
    val shadowAlpha: Float,
    val shadowX: Int,
    val shadowY: Int,
    val shadowBlur: Int,
    val shadowSpread: Int,
    val maxWidth: Int,
    val gravity: Int
): Parcelable {

    // Combines the Android gravity values of all flags set in gravity
    val combinedGravity: Int
        get() = GRAVITY_FLAGS.filter { it.key and gravity == it.key }.values.fold(Gravity.NO_GRAVITY) { acc, i -> acc or i }

    /**
     * This order is the wire format; adding or reordering a field without the same change in
     * createFromParcel shifts every later read onto the wrong value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(bgColor)
        parcel.writeString(textColor)
        parcel.writeFloat(alpha)
        parcel.writeInt(radius)
        parcel.writeInt(leftMargin)
        parcel.writeInt(topMargin)
        parcel.writeInt(rightMargin)
        parcel.writeInt(bottomMargin)
        parcel.writeString(shadowColor)
        parcel.writeFloat(shadowAlpha)
        parcel.writeInt(shadowX)
        parcel.writeInt(shadowY)
        parcel.writeInt(shadowBlur)
        parcel.writeInt(shadowSpread)
        parcel.writeInt(maxWidth)
        parcel.writeInt(gravity)
    }

    /**
     * Every field is a string, float or int, so there are no file descriptors to flag.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object : JsonParser<StyleRecord> {
        /**
         * A null object gives null, and anything thrown while building the record is also turned
         * into null by runCatching.
         */
        override fun parse(jsonObject: JSONObject?): StyleRecord? =
            jsonObject?.let { json ->
                runCatching {
                    // alpha and shadowAlpha are read through optString so text and numbers both
                    // parse: "0.5" or 0.5 gives 0.5f, while an absent or non-numeric value falls
                    // back to 1.0f. Absent colors become empty strings, and absent int keys become
                    // 0.
                    StyleRecord(
                        json.optString("bgColor"),
                        json.optString("textColor"),
                        json.optString("alpha").toFloatOrNull() ?: 1.0f,
                        json.optInt("radius"),
                        json.optInt("leftMargin"),
                        json.optInt("topMargin"),
                        json.optInt("rightMargin"),
                        json.optInt("bottomMargin"),
                        json.optString("shadowColor"),
                        json.optString("shadowAlpha").toFloatOrNull() ?: 1.0f,
                        json.optInt("shadowX"),
                        json.optInt("shadowY"),
                        json.optInt("shadowBlur"),
                        json.optInt("shadowSpread"),
                        json.optInt("maxWidth"),
                        json.optInt("gravity")
                    )
                }.getOrNull()
            }

        @JvmField
        val CREATOR = object : Parcelable.Creator<StyleRecord> {
            // Reads the fields back in exactly the writeToParcel order; readString may return
            // null, which fits the nullable color fields.
            override fun createFromParcel(parcel: Parcel): StyleRecord {
                return StyleRecord(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readFloat(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readFloat(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt()
                )
            }

            // Gives an all-null array of the requested size for unparceling typed arrays.
            override fun newArray(size: Int): Array<StyleRecord?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Each key is a bit in gravity. For example, 0x11 maps to LEFT or CENTER_HORIZONTAL. When
         * gravity matches no key, as with 0, combinedGravity is Gravity.NO_GRAVITY. 0x30 only
         * matches when 0x10 and 0x20 also match, and CENTER equals their union.
         */
        private val GRAVITY_FLAGS = mapOf(
            0x1 to Gravity.LEFT,
            0x2 to Gravity.RIGHT,
            0x4 to Gravity.TOP,
            0x8 to Gravity.BOTTOM,
            0x10 to Gravity.CENTER_HORIZONTAL,
            0x20 to Gravity.CENTER_VERTICAL,
            0x30 to Gravity.CENTER
        )
    }
}
