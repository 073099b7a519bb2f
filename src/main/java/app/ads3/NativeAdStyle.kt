/*
 * Holds a default style, a dark style and an optional nested rich style. These are read from JSON
 * and passed through a Parcel. selectStyleForResolve picks the rich style for premium resolves and
 * then lets selectStyle choose the dark or default variant for the current theme.
 */
package app.ads3

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import ads.core.AdProviderSource
import ads.core.ThemeUtils
import com.naver.gfpsdk.mediation.NativeAdResolveResult
import org.json.JSONObject
import app.json.JsonParser

data class NativeAdStyle(
  val defaultStyle: StyleRecord?,
  val darkStyle: StyleRecord?,
  val richStyle: NativeAdStyle?
) : Parcelable {
  override fun describeContents() = 0

  override fun toString() = "Style(default=$defaultStyle, dark=$darkStyle, rich=$richStyle)"

  /**
   * Each field is preceded by a 1 or 0 presence flag. createFromParcel must read them in the same
   * order: default, dark, rich.
   */
  override fun writeToParcel(out: Parcel, flags: Int) {
    if (defaultStyle == null) out.writeInt(0) else {
      out.writeInt(1)
      defaultStyle.writeToParcel(out, flags)
    }
    if (darkStyle == null) out.writeInt(0) else {
      out.writeInt(1)
      darkStyle.writeToParcel(out, flags)
    }
    if (richStyle == null) out.writeInt(0) else {
      out.writeInt(1)
      // The nested style writes its own three flags and fields recursively.
      richStyle.writeToParcel(out, flags)
    }
  }

  class StyleCreator : Parcelable.Creator<NativeAdStyle> {

    override fun createFromParcel(source: Parcel): NativeAdStyle {
      val defaultStyle = if (source.readInt() != 0) StyleRecord.CREATOR.createFromParcel(source) else null
      val darkStyle = if (source.readInt() != 0) StyleRecord.CREATOR.createFromParcel(source) else null
      // A nested style is rebuilt through the same creator, so its own flags are read in the same
      // order.
      val richStyle = if (source.readInt() != 0) NativeAdStyle.CREATOR.createFromParcel(source) else null
      return NativeAdStyle(defaultStyle = defaultStyle, darkStyle = darkStyle, richStyle = richStyle)
    }

    override fun newArray(size: Int) = arrayOfNulls<NativeAdStyle?>(size)
  }

  companion object : JsonParser<NativeAdStyle> {

    @JvmField
    val CREATOR: Parcelable.Creator<NativeAdStyle> = StyleCreator()

    override fun parse(json: JSONObject?): NativeAdStyle? {
      // Returns null when there is no JSON at all.
      json ?: return null

      // "rich" is parsed by this same method, so a missing key gives a null rich style. Any
      // exception while parsing makes the whole result null.
      return runCatching {
        NativeAdStyle(
                defaultStyle = StyleRecord.parse(json.optJSONObject("default")),
                darkStyle = StyleRecord.parse(json.optJSONObject("dark")),
                richStyle = parse(json.optJSONObject("rich")))
      }.getOrNull()
    }

    fun selectStyle(style: NativeAdStyle, context: Context, theme: AdProviderSource): StyleRecord? {
      val provider = theme.provider
      // Falls back to the default style when the theme is dark but no dark style exists. The
      // result is null if the default is also missing.
      return if (ThemeUtils.isDarkTheme(provider, context) && style.darkStyle != null) {
        style.darkStyle
      } else {
        style.defaultStyle
      }
    }

    fun selectStyleForResolve(
      style: NativeAdStyle,
      context: Context,
      theme: AdProviderSource,
      resolveResult: NativeAdResolveResult
    ): StyleRecord? {
      // A premium resolve with no rich style uses the top-level default or dark style.
      return if (resolveResult == NativeAdResolveResult.PREMIUM && style.richStyle != null) {
        selectStyle(style.richStyle, context, theme)
      } else {
        selectStyle(style, context, theme)
      }
    }
  }
}
