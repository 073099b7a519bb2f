/*
 * Holds a viewable-ratio threshold and a duration in milliseconds, parsed from JSON and passed
 * through a Parcel.
 */
package app.ads3

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject
import app.json.JsonParser

data class ViewabilityConfig(val ratio: Double, val viewableMs: Long) : Parcelable {
  override fun describeContents() = 0

  override fun toString() = "ViewableImpConfig(ratio=$ratio, ms=$viewableMs)"

  /**
   * The order here, double then long, must match the order of reads in createFromParcel.
   */
  override fun writeToParcel(out: Parcel, flags: Int) {
    with(out) {
      writeDouble(ratio)
      writeLong(viewableMs)
    }
  }

  class ViewabilityConfigCreator : Parcelable.Creator<ViewabilityConfig> {

    override fun createFromParcel(source: Parcel) =
            ViewabilityConfig(ratio = source.readDouble(), viewableMs = source.readLong())

    override fun newArray(size: Int) = arrayOfNulls<ViewabilityConfig?>(size)
  }

  companion object : JsonParser<ViewabilityConfig> {

    @JvmField
    val CREATOR: Parcelable.Creator<ViewabilityConfig> = ViewabilityConfigCreator()

    override fun parse(json: JSONObject?): ViewabilityConfig? {
      // Missing keys default to 0, so {"ratio":0.5} gives ratio 0.5 and viewableMs 0.
      return if (json == null) null else runCatching {
        ViewabilityConfig(
                json.optDouble("ratio", 0.0), json.optLong("ms"))
      }.getOrNull()
    }
  }
}
