/*
 * Extension helpers that theme point text and icons through PointThemeHelper. Public entry points
 * turn color resource ids into ARGB ints with ContextCompat.getColor, then ask
 * PointThemeHelper.getNewDrawable for a FILL or STROKE drawable. The drawable is returned, turned
 * into a Bitmap, or set on an ImageView or as a TextView compound drawable. Every path handles a
 * null drawable by returning null and leaving the view unchanged.
 */
package com.zenrovel.sdk.cashbutton.core.extension

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap

import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.common.PointThemeHelper

/**
 * Computed again on every read with no caching, so each access calls PointThemeHelper.replaceName
 * on the receiver string.
 */
val String.inAppPointName: String
    get() = PointThemeHelper.replaceName(text = this)

/**
 * Same pattern as inAppPointName, but goes through PointThemeHelper.replaceServerText on each
 * read.
 */
val String.inAppPointServerText: String
    get() = PointThemeHelper.replaceServerText(text = this)

/**
 * markColor becomes the drawable's pricColor and backupColor its bgColor. Both ids are resolved
 * before the drawable is built, so an unknown id throws from ContextCompat.getColor even if no
 * drawable would be made.
 */
fun Context.getFillPointIconBitmap(@ColorRes markColor: Int, @ColorRes backupColor: Int, size: Float = 1f): Bitmap? {
    val context = this
    val drawable = PointThemeHelper.getNewDrawable(
        context = context,
        iconType = PointThemeHelper.IconType.FILL,
        pricColor = ContextCompat.getColor(/* context = */ context, /* id = */ markColor),
        bgColor = ContextCompat.getColor(/* context = */ context, /* id = */ backupColor),
        size = size
    ) ?: return null
    // toBitmap with default arguments draws the drawable at its intrinsic width and height.
    return drawable.toBitmap()
}

/**
 * Variant for callers that have a Context but no view. Here iconColor maps to pricColor and
 * markColor to bgColor, unlike getFillPointIconBitmap, where markColor is the pricColor.
 */
fun getFillPointIconDrawable(context: Context, @ColorRes iconColor: Int, @ColorRes markColor: Int, size: Float = 1f): Drawable? {
    return PointThemeHelper.getNewDrawable(
        context = context,
        iconType = PointThemeHelper.IconType.FILL,
        pricColor = ContextCompat.getColor(/* context = */ context, /* id = */ iconColor),
        bgColor = ContextCompat.getColor(/* context = */ context, /* id = */ markColor),
        size = size
    )
}

/**
 * Same as the top-level getFillPointIconDrawable, using the ImageView's own context.
 */
fun ImageView.getFillPointIconDrawable(@ColorRes iconColor: Int, @ColorRes markColor: Int, size: Float = 1f): Drawable? {
    return PointThemeHelper.getNewDrawable(
        context = this.context,
        iconType = PointThemeHelper.IconType.FILL,
        pricColor = ContextCompat.getColor(/* context = */ this.context, /* id = */ iconColor),
        bgColor = ContextCompat.getColor(/* context = */ this.context, /* id = */ markColor),
        size = size
    )
}

/**
 * The Unit? result is null when no drawable was produced. In that case the current image is kept.
 */
fun ImageView.setFillPointIcon(@ColorRes markColor: Int, @ColorRes backgroundColor: Int, scale: Float = 1f): Unit? {
    return this.setPointIcon(
        iconType = PointThemeHelper.IconType.FILL,
        mainColor = ContextCompat.getColor(/* context = */ this.context, /* id = */ markColor),
        subColor = ContextCompat.getColor(/* context = */ this.context, /* id = */ backgroundColor),
        scale = scale
    )
}

/**
 * If innerColor is omitted, bgColor comes from the library resource R.color.avt_theme_00000000.
 */
fun ImageView.getStrokePointIconDrawable(@ColorRes markColor: Int, @ColorRes innerColor: Int = R.color.avt_theme_00000000, size: Float = 1f): Drawable? {
    return PointThemeHelper.getNewDrawable(
        context = this.context,
        iconType = PointThemeHelper.IconType.STROKE,
        pricColor = ContextCompat.getColor(/* context = */ this.context, /* id = */ markColor),
        bgColor = ContextCompat.getColor(/* context = */ this.context, /* id = */ innerColor),
        size = size
    )
}

/**
 * Same defaulting as getStrokePointIconDrawable. The drawable is applied to the ImageView instead
 * of being returned.
 */
fun ImageView.setStrokePointIcon(@ColorRes markColor: Int, @ColorRes backgroundColor: Int = R.color.avt_theme_00000000, scale: Float = 1f): Unit? {
    return this.setPointIcon(
        iconType = PointThemeHelper.IconType.STROKE,
        mainColor = ContextCompat.getColor(/* context = */ this.context, /* id = */ markColor),
        subColor = ContextCompat.getColor(/* context = */ this.context, /* id = */ backgroundColor),
        scale = scale
    )
}

// Returns null when no drawable could be created for the icon type.
private fun ImageView.setPointIcon(iconType: PointThemeHelper.IconType, @ColorInt mainColor: Int, @ColorInt subColor: Int, scale: Float): Unit? {
    // The scale argument is passed on as getNewDrawable's size.
    return PointThemeHelper.getNewDrawable(
        context = this.context,
        iconType = iconType,
        pricColor = mainColor,
        bgColor = subColor,
        size = scale
    )?.let {
        this.setImageDrawable(it)
    }
}

/**
 * The platform call fills the left, top, right and bottom slots. So "end" here means the right
 * side whatever the layout direction, and the other three slots are cleared.
 */
private fun TextView.compoundDrawablesWithIntrinsicBoundEnd(end: Drawable? = null) = this.compoundDrawablesWithIntrinsicBounds(start = null, top = null, end = end, bottom = null)

/**
 * "start" fills the left slot, and the other three slots are cleared.
 */
private fun TextView.compoundDrawablesWithIntrinsicBoundStart(start: Drawable? = null) = this.compoundDrawablesWithIntrinsicBounds(start = start, top = null, end = null, bottom = null)

/**
 * Takes Drawable objects, unlike the public Int overload in ViewExtension.kt. Calls that pass only
 * null or Drawable values resolve here.
 */
private fun TextView.compoundDrawablesWithIntrinsicBounds(start: Drawable? = null, top: Drawable? = null, end: Drawable? = null, bottom: Drawable? = null) = this.setCompoundDrawablesWithIntrinsicBounds(start, top, end, bottom)

/**
 * By default the icon goes after the text. Set atStart to put it before.
 */
fun TextView.setFillPointIcon(@ColorRes markColor: Int, @ColorRes backgroundColor: Int, scale: Float = 1f, atStart: Boolean = false): Unit? {
    return this.setPointIcon(
        iconType = PointThemeHelper.IconType.FILL,
        mainColor = ContextCompat.getColor(/* context = */ this.context, /* id = */ markColor),
        subColor = ContextCompat.getColor(/* context = */ this.context, /* id = */ backgroundColor),
        scale = scale,
        atStart = atStart
    )
}

fun TextView.setStrokePointIcon(@ColorRes markColor: Int, @ColorRes backgroundColor: Int = R.color.avt_theme_00000000, scale: Float = 1f, atStart: Boolean = false): Unit? {
    return this.setPointIcon(
        iconType = PointThemeHelper.IconType.STROKE,
        mainColor = ContextCompat.getColor(/* context = */ this.context, /* id = */ markColor),
        subColor = ContextCompat.getColor(/* context = */ this.context, /* id = */ backgroundColor),
        scale = scale,
        atStart = atStart
    )
}

// Places the icon before the text when atStart is set, otherwise after it.
private fun TextView.setPointIcon(iconType: PointThemeHelper.IconType, @ColorInt mainColor: Int, @ColorInt subColor: Int, scale: Float, atStart: Boolean = false): Unit? {
    // Both branches replace all four compound drawables. An icon shown earlier on the other side
    // of the text is removed.
    return PointThemeHelper.getNewDrawable(
        context = this.context,
        iconType = iconType,
        pricColor = mainColor,
        bgColor = subColor,
        size = scale
    )?.let {
        if (atStart) {
            this.compoundDrawablesWithIntrinsicBoundStart(it)
        } else {
            this.compoundDrawablesWithIntrinsicBoundEnd(it)
        }
    }
}
