/*
 * Builds tinted, scaled point icons for the current point theme and replaces the default point
 * word in texts with the theme's name. Resource IDs and the name are read from PrefRepository
 * once, when the object is first used. getNewDrawable fetches or builds a three-layer
 * LayerDrawable, cached per icon type and size, and recolors its layers in place. It then returns
 * a fresh mutated drawable built from that layer's constant state.
 */
package com.zenrovel.sdk.cashbutton.core.common

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import androidx.core.content.ContextCompat
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import kotlin.math.roundToInt

internal object PointThemeHelper {

	private val fillIconResId = PrefRepository.PointTheme.fillIconResId
	private val strokeIconResId = PrefRepository.PointTheme.strokeIconResId
	private val markIconResId = PrefRepository.PointTheme.markIconResId
	private var name = PrefRepository.PointTheme.name

	/**
	 * One cache per icon type, keyed by scale; entries are never removed, and the cached layers
	 * are recolored in place on each call.
	 */
	private val fillIconDrawableSizeMap = hashMapOf<Float, LayerDrawable>()
	private val strokeIconDrawableSizeMap = hashMapOf<Float, LayerDrawable>()

	private fun getOrNewDrawable(cache: HashMap<Float, LayerDrawable>, context: Context, size: Float): LayerDrawable? {
		if (cache[size] == null) {
			// Layer order is fill, stroke, mark; setColorFilter relies on indexes 0, 1 and 2
			// following it.
			cache[size] = LayerDrawable(
				arrayOf(fillIconResId, strokeIconResId, markIconResId).map {
					makeScaleDrawable(context, it, size)
				}.toTypedArray()
			)
		}
		return cache[size]
	}

	private fun getScaleLayerDrawable(context: Context, iconType: IconType, size: Float): LayerDrawable? = when (iconType) {
		IconType.FILL -> getOrNewDrawable(fillIconDrawableSizeMap, context, size)
		IconType.STROKE -> getOrNewDrawable(strokeIconDrawableSizeMap, context, size)
	}

	private fun setColorFilter(layerDrawable: LayerDrawable, iconType: IconType, pricColor: Int, bgColor: Int): LayerDrawable? {
		when (iconType) {
			IconType.FILL -> {
				// FILL tints the fill layer with pricColor, the stroke layer with the fixed
				// #00000000 value and the mark with bgColor.
				layerDrawable.getDrawable(0).setColorFilter(pricColor)
				layerDrawable.getDrawable(1).setColorFilter(Color.parseColor("#00000000"))
				layerDrawable.getDrawable(2).setColorFilter(bgColor)
			}

			IconType.STROKE -> {
				// STROKE reverses the roles: bgColor goes on the body while the outline and the
				// mark take pricColor.
				layerDrawable.getDrawable(0).setColorFilter(bgColor)
				layerDrawable.getDrawable(1).setColorFilter(pricColor)
				layerDrawable.getDrawable(2).setColorFilter(pricColor)
			}
		}
		return layerDrawable
	}

	fun getNewDrawable(context: Context, iconType: IconType, pricColor: Int, bgColor: Int, size: Float = 1f): Drawable? {
		val layerDrawable = getScaleLayerDrawable(context, iconType, size)
		val setColorFilter = layerDrawable?.let { setColorFilter(it, iconType, pricColor, bgColor) }
		// The cached layer drawable is shared between calls, so a new mutated drawable from its
		// constant state is returned instead; a null layer yields null.
		return setColorFilter?.constantState?.newDrawable()?.mutate()
	}

	fun replaceName(text: String): String {
		// Replaces every occurrence of the literal, even inside compound words, unlike
		// replaceServerText; with the default name the text is returned unchanged.
		return if (name != "캐시") text.replace("캐시", name) else text
	}

	fun replaceServerText(text: String): String {
		return if (name != "캐시") {
			// replaces "캐시" unless it is part of "캐시버튼", "캐시박스" or "캐시모아"
			val regex = Regex(pattern = "캐시(?!버튼|박스|모아)")
			text.replace(regex, name)
		} else text
	}

	enum class IconType {
		STROKE, FILL
	}

	private fun makeScaleDrawable(context: Context, drawableResId: Int, scale: Float): Drawable? {
		return ContextCompat.getDrawable(context, drawableResId)?.let { drawable ->
			makeScaleDrawable(context, drawable, scale)
		}
	}

	private fun makeScaleDrawable(context: Context, drawable: Drawable, scale: Float): Drawable {
		// A non-bitmap drawable is first drawn at its intrinsic size into an ARGB_8888 bitmap so
		// it can be scaled the same way as a bitmap.
		val bitmap = if (drawable is BitmapDrawable) {
			drawable.bitmap
		} else {
			Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888).also {
				val canvas = Canvas(it)
				drawable.setBounds(0, 0, canvas.width, canvas.height)
				drawable.draw(canvas)
			}
		}

		// Sizes round to the nearest pixel: a 24 by 24 icon at scale 1.5 becomes 36 by 36, and at
		// 0.3 becomes 7 by 7, since 7.2 rounds down.
		val iconWidth = (drawable.intrinsicWidth * scale).roundToInt()
		val iconHeight = (drawable.intrinsicHeight * scale).roundToInt()
		val scaleBitmap = Bitmap.createScaledBitmap(bitmap, iconWidth, iconHeight, true)

		return BitmapDrawable(context.resources, scaleBitmap)
	}

	private fun Drawable.setColorFilter(color: Int): Drawable {
		// SRC_IN keeps the drawable's alpha shape and fills it with the given color; API 29 and
		// later use BlendModeColorFilter, older versions the PorterDuff overload.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			this.colorFilter = BlendModeColorFilter(color, BlendMode.SRC_IN)
		} else {
			this.setColorFilter(color, PorterDuff.Mode.SRC_IN)
		}
		return this
	}
}
