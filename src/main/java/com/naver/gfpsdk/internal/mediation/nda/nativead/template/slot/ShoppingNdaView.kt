/*
 * Lays out a shopping product card: a square image, an optional row with discount and price text,
 * a product name of up to two lines, and an optional coupon or label badge. The companion's
 * createView runs first and builds a ShoppingNdaCase from the ad's assets. It counts the name's
 * lines with a text paint, so the card's dp width and height are known before any binding.
 * bindAndGetClickableViews then shows, fills and colors each child, and returns the clickable
 * views keyed by asset name. measureAllChildrenWithRatio scales every dp constant by the slot's
 * width ratio, and onLayout stacks the children from top to bottom using the same gaps.
 */
package com.naver.gfpsdk.internal.mediation.nda.nativead.template.slot

import android.content.Context
import android.text.TextPaint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.naver.ads.ui.NasFrameLayout
import com.naver.ads.ui.NasTextView
import com.naver.gfpsdk.GfpMediaView
import com.naver.gfpsdk.GfpNativeAdView
import com.naver.gfpsdk.internal.mediation.nda.NativeTemplateSlot
import com.naver.gfpsdk.mediation.nda.R
import app.util.DensityUtils
import app.util.TextLayoutUtils
import app.util.ViewMeasureHelper
import app.ads3.AdStyleSlotsType
import app.ads3.ViewLayoutHelper

internal class ShoppingNdaView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : SlotNativeTemplateView<ShoppingNdaView.ShoppingNdaCase>(context, attrs, defStyleAttr), ViewLayoutHelper {

    private val mediaContainer: NasFrameLayout
    private val media: GfpMediaView
    private val discountView: TextView
    private val priceView: TextView
    private val productView: TextView
    private val badgeView: NasTextView

    /**
     * Holds only the inputs that fix the card's size. As a data class, two cases with the same
     * slot type, price flag, line count and badge flag compare equal.
     */
    data class ShoppingNdaCase(
        val adStyleSlotsType: AdStyleSlotsType?,
        val hasPrice: Boolean,
        val productLineCount: Int,
        val hasBadge: Boolean,
    ) : SlotNativeTemplateView.AspectRatioCase {
        private val slotWidth = getSlotWidth(adStyleSlotsType)

        /**
         * Adds each optional part and its gap to the square image's height. Example:
         * SLIDE_HORIZONTAL_1 with a price, two name lines and a badge gives 156 + 22 + 46 + 18 + 8
         * + 4 + 8 = 262 dp. With no price, no name and no badge, 156 + 8 = 164 dp, because
         * MEDIA_GAP is always added. Line counts other than 1 or 2 add nothing.
         */
        private val totalHeight = slotWidth + (
            (if (hasPrice) PRICE_HEIGHT else 0f) +
                when (productLineCount) {
                    1 -> SINGLE_LINE_HEIGHT
                    2 -> DOUBLE_LINE_HEIGHT
                    else -> 0f
                } +
                (if (hasBadge) BADGE_HEIGHT else 0f) +
                MEDIA_GAP +
                (if (hasPrice && productLineCount != 0) SPACING_TINY else 0f) +
                (if ((hasPrice || productLineCount != 0) && hasBadge) BADGE_TOP_GAP else 0f)
            )

        /**
         * The width equals the image's side, since the image is measured square at the full slot
         * width.
         */
        override val widthDp = slotWidth

        override val heightDp = totalHeight
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.gfp__ad__shopping_nda_view, this)
        mediaContainer = findViewById(R.id.media_container)
        media = findViewById(R.id.media)
        discountView = findViewById(R.id.discount)
        priceView = findViewById(R.id.price)
        productView = findViewById(R.id.product)
        badgeView = findViewById(R.id.badge)
    }

    override fun measureAllChildrenWithRatio(width: Int, height: Int) {
        // baseWidthInPixels comes from the parent class. A slot drawn wider than that base grows
        // every scaled size below by the same ratio.
        val scaleFactor = width.toFloat() / baseWidthInPixels

        // 미디어 거리: media조절
        ViewMeasureHelper.measureExactly(mediaContainer, width, width)

        // 가격
        val smallSize = PRICE_TEXT_SIZE.toScaledPx(scaleFactor)
        val smallHeight = PRICE_HEIGHT.toScaledPx(scaleFactor).toInt()

        discountView.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallSize)
        ViewMeasureHelper.measureUnspecified(discountView, width, smallHeight)
        // The first pass finds the text's natural width. The second fixes the view to that width
        // and to the scaled row height, and onLayout later uses this width to offset the price.
        ViewMeasureHelper.measureExactly(discountView, discountView.measuredWidth, smallHeight)

        priceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallSize)
        ViewMeasureHelper.measureUnspecified(priceView, width, smallHeight)

        ViewMeasureHelper.measureExactly(priceView, priceView.measuredWidth, smallHeight)

        // 상품
        val productSize = DensityUtils.dpToPixelsAsFloat(context, 16.5f) * scaleFactor
        // These heights must match the ones ShoppingNdaCase adds, so the name fills exactly the
        // space the case reserved. A null case, or any other count, gives zero height.
        val lineHeight = when (getAspectRatioCase()?.productLineCount) {
            1 -> SINGLE_LINE_HEIGHT.toScaledPx(scaleFactor).toInt()
            2 -> DOUBLE_LINE_HEIGHT.toScaledPx(scaleFactor).toInt()
            else -> 0
        }

        // A missing case gives maxLines 0, matching the zero line height above.
        productView.maxLines = getAspectRatioCase()?.productLineCount ?: 0
        productView.setTextSize(TypedValue.COMPLEX_UNIT_PX, productSize)
        ViewMeasureHelper.measureUnspecified(productView, width, height)
        ViewMeasureHelper.measureExactly(productView, width, lineHeight)

        // 뱃지
        val badgeTextSize = BADGE_TEXT_SIZE.toScaledPx(scaleFactor)
        val badgeHeight = BADGE_HEIGHT.toScaledPx(scaleFactor).toInt()
        val badgeHorizontalPadding = BADGE_HORIZONTAL_PADDING.toScaledPx(scaleFactor).toInt()
        // Only the horizontal padding scales. The top and bottom padding keep whatever the view
        // already has.
        badgeView.setPadding(
            badgeHorizontalPadding,
            badgeView.paddingTop,
            badgeHorizontalPadding,
            badgeView.paddingBottom,
        )
        badgeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, badgeTextSize)
        ViewMeasureHelper.measureUnspecified(badgeView, width, height)
        // The width comes from the unspecified pass, so the badge's width is that of its text plus
        // the scaled padding.
        ViewMeasureHelper.measureExactly(badgeView, badgeView.measuredWidth, badgeHeight)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val scaleFactor = measuredWidthInDp / baseWidthInDp

        // 미디어 위치
        layoutAt(mediaContainer, 0, 0)

        // 가격 위치
        val nextPrice = mediaContainer.bottom + MEDIA_GAP.toScaledPx(scaleFactor)
        // The discount always starts at the left edge, and the price follows it on the same row.
        layoutAt(discountView, 0, nextPrice.toInt())

        val discountWidth = if (discountView.isVisible) discountView.measuredWidth else 0

        // A hidden or zero-width discount puts the price at the left edge. Otherwise the price
        // sits 4 scaled dp after the discount's measured width.
        val pricedLeft = if (discountWidth > 0) {
            val margin = SPACING_TINY.toScaledPx(scaleFactor)
            discountWidth + margin
        } else {
            0
        }

        layoutAt(priceView, pricedLeft.toInt(), nextPrice.toInt())

        // 상품명 위치
        val (previous, nextProduct) = if (priceView.isVisible) {
            // With the price row visible, the name sits 4 scaled dp below it. Otherwise it sits 8
            // scaled dp below the image, the same gaps ShoppingNdaCase counts.
            priceView.bottom to SPACING_TINY.toScaledPx(scaleFactor)
        } else {
            mediaContainer.bottom to MEDIA_GAP.toScaledPx(scaleFactor)
        }

        val productTop = previous + nextProduct
        layoutAt(productView, 0, productTop.toInt())

        // 뱃지 위치
        val badgePrevious = if (productView.isVisible) {
            productView.bottom
        } else {
            previous
        }
        // The badge sits 8 scaled dp below the name. When the name is hidden, it is placed below
        // the row held in previous: the price, or the image if the price is hidden too.
        val badgeTop = badgePrevious + BADGE_TOP_GAP.toScaledPx(scaleFactor)
        layoutAt(badgeView, 0, badgeTop.toInt())
    }

    override fun getAccessibilityText(): CharSequence {
        // Joins the image description and the four text values with single spaces, dropping null
        // and blank entries. A card with only an image therefore reads as its image description.
        val texts = listOf(
            media.contentDescription,
            discountView.getVisibleText(),
            priceView.getVisibleText(),
            productView.getVisibleText(),
            badgeView.getVisibleText(),
        )
            .filterNotNull()
            .filter { it.isNotBlank() }
        return texts.joinToString(separator = " ")
    }

    override fun bindAndGetClickableViews(
        nativeAdView: GfpNativeAdView,
        resolvedAdForTemplate: NativeTemplateSlot,
        isDarkMode: Boolean,
        isMediaOverlayDimEnabled: Boolean,
    ): Map<String, View> {
        nativeAdView.setMediaView(media)

        val clickableViews = mutableMapOf<String, View>().apply {
            put("main_image", media)
        }

        // The price and the name share this color, chosen by dark mode. The discount's color is
        // not set here.
        val textColor = if (isDarkMode) {
            ContextCompat.getColor(
                context,
                R.color.gfp__ad__shopping_nda_common_text_color_dark,
            )
        } else {
            ContextCompat.getColor(
                context,
                R.color.gfp__ad__shopping_nda_common_text_color_light,
            )
        }

        val mainImage = resolvedAdForTemplate.getImage("main_image")
        val priceAsset = resolvedAdForTemplate.getText("body")
        val discountAsset = resolvedAdForTemplate.getText(DISCOUNT_KEY)
        val productAsset = resolvedAdForTemplate.getText("title")
        val secondaryTextAsset = resolvedAdForTemplate.getText(LABEL_TEXT_KEY)
        val secondaryImageAsset = resolvedAdForTemplate.getText(COUPON_KEY)

        media.contentDescription = mainImage?.getDescriptionOrDefault()

        // Each child is hidden before its asset is checked, so rebinding without that asset does
        // not leave earlier content showing.
        discountView.isVisible = false
        // The discount shows only together with a price. A discount asset without a "body" asset
        // stays hidden.
        if (priceAsset != null && discountAsset != null) {
            discountView.isVisible = true
            discountView.text = discountAsset.textValue
            nativeAdView.setAssetView(DISCOUNT_KEY, discountView)
            clickableViews[DISCOUNT_KEY] = discountView
        }
        priceView.isVisible = false
        priceAsset?.let {
            priceView.isVisible = true
            priceView.text = it.textValue
            priceView.setTextColor(textColor)
            nativeAdView.setBodyView(priceView)
            clickableViews["body"] = priceView
        }

        productView.isVisible = false
        productAsset?.let {
            productView.isVisible = true
            productView.text = it.textValue
            productView.setTextColor(textColor)
            nativeAdView.setTitleView(productView)
            clickableViews["title"] = productView
        }

        badgeView.isVisible = false
        // The coupon takes precedence over the label text. Both use the same badge view, so only
        // one of them is shown and only its key is registered.
        if (secondaryImageAsset != null) {
            badgeView.isVisible = true

            badgeView.text = secondaryImageAsset.textValue
            val assetColor = secondaryImageAsset.toRenderable()

            // A color carried by the asset is used first. The resource below applies only when the
            // asset supplies none.
            val badgeTextColor = assetColor.getTextColor(context)
                ?: getColor(
                    if (isDarkMode) {
                        R.color.gfp__ad__shopping_nda_coupon_badge_text_color_dark
                    } else {
                        R.color.gfp__ad__shopping_nda_coupon_badge_text_color_light
                    },
                )

            val badgeBorderColor = assetColor.getBorderColor(context)
                ?: getColor(
                    if (isDarkMode) {
                        R.color.gfp__ad__shopping_nda_common_badge_border_color_dark
                    } else {
                        R.color.gfp__ad__shopping_nda_coupon_badge_border_color_light
                    },
                )

            badgeView.setTextColor(badgeTextColor)
            badgeView.setBorderColor(badgeBorderColor)
            nativeAdView.setAssetView(COUPON_KEY, badgeView)
            clickableViews[COUPON_KEY] = badgeView
        } else if (secondaryTextAsset != null) {
            badgeView.isVisible = true

            badgeView.text = secondaryTextAsset.textValue
            val assetColor = secondaryTextAsset.toRenderable()

            val badgeTextColor = assetColor.getTextColor(context)
                ?: getColor(
                    if (isDarkMode) {
                        R.color.gfp__ad__shopping_nda_label_badge_text_color_dark
                    } else {
                        R.color.gfp__ad__shopping_nda_label_badge_text_color_light
                    },
                )

            val badgeBorderColor = assetColor.getBorderColor(context)
                ?: getColor(
                    if (isDarkMode) {
                        R.color.gfp__ad__shopping_nda_common_badge_border_color_dark
                    } else {
                        R.color.gfp__ad__shopping_nda_label_badge_border_color_light
                    },
                )

            badgeView.setTextColor(badgeTextColor)
            badgeView.setBorderColor(badgeBorderColor)
            nativeAdView.setAssetView(LABEL_TEXT_KEY, badgeView)
            clickableViews[LABEL_TEXT_KEY] = badgeView
        }
        return clickableViews
    }

    /**
     * Converts a dp constant to pixels and then applies the slot's scale. For example, 8 dp at
     * scale 1.5 becomes the pixel size of 12 dp.
     */
    fun Float.toScaledPx(scaleFactor: Float): Float {
        return DensityUtils.dpToPixelsAsFloat(context, this) * scaleFactor
    }

    companion object Factory {
        const val DISCOUNT_KEY = "discount"
        const val LABEL_TEXT_KEY = "labeltext"
        const val COUPON_KEY = "coupon"

        /**
         * Slot widths in dp. Each is also the side length of the square image.
         */
        const val SLIDE_HORIZONTAL_WIDTH = 156f
        const val COLLECTION_WIDTH = 177f
        const val MEDIA_GAP = 8f

        const val PRICE_HEIGHT = 22f
        const val PRICE_TEXT_SIZE = 15f
        const val SPACING_TINY = 4f

        const val TITLE_LINE_HEIGHT = 16f
        const val SINGLE_LINE_HEIGHT = 23f
        /**
         * Reserved when the name wraps to two lines: twice the single-line height.
         */
        const val DOUBLE_LINE_HEIGHT = 46f
        const val LINE_SPACING_MULTIPLIER = 1.25f

        const val BADGE_HORIZONTAL_PADDING = 4f
        const val BADGE_HEIGHT = 18f
        const val BADGE_TEXT_SIZE = 12f
        const val BADGE_VERTICAL_PADDING = 4f
        const val BADGE_TOP_GAP = 8f

        /**
         * Throws IllegalArgumentException for any slot type other than these two, null included.
         * Both createView and the ShoppingNdaCase constructor therefore fail for unsupported
         * slots.
         */
        private fun getSlotWidth(adStyleSlotsType: AdStyleSlotsType?): Float {
            return when (adStyleSlotsType) {
                AdStyleSlotsType.SLIDE_HORIZONTAL_1 -> SLIDE_HORIZONTAL_WIDTH
                AdStyleSlotsType.COLLECTION_2 -> COLLECTION_WIDTH
                else -> throw IllegalArgumentException("Invalid ShoppingNdaCase adStyleSlotsType: $adStyleSlotsType")
            }
        }

        @JvmStatic
        fun createView(
            viewGroup: ViewGroup,
            resolvedAd: NativeTemplateSlot,
        ): ShoppingNdaCase {
            val context = viewGroup.context
            val adStyleSlotsType: AdStyleSlotsType? = resolvedAd.slotsType
            val slotWidth = getSlotWidth(adStyleSlotsType)
            // Adds half a dp to the slot width before converting it to pixels, so the measuring
            // width is slightly wider than the image.
            val productWidth = DensityUtils.dpToPixels(context, slotWidth + 0.5f)

            val productPaint = TextPaint().apply {
                textSize = DensityUtils.dpToPixelsAsFloat(context, 16.5f)
            }

            // Starts from a plain NasTextView's layout parameters, then swaps in the name's paint,
            // width and 1.25 line spacing, so the line count uses that width and spacing.
            val measureConfig = TextLayoutUtils.createParams(NasTextView(context)).copy(
                paint = productPaint,
                width = productWidth,
                lineSpacingMultiplier = LINE_SPACING_MULTIPLIER,
            )

            val discountText = resolvedAd.getText("body")
            val productText = resolvedAd.getText("title")?.textValue

            // A missing title gives 0 lines. Longer names are capped at 2, matching the two-line
            // maximum that the case and the measure pass allow.
            val productLines = if (productText != null) {
                TextLayoutUtils.getLineCount(measureConfig, productText)
                    .coerceAtMost(2)
            } else {
                0
            }

            val LabelText = resolvedAd.getText(LABEL_TEXT_KEY)
            val Coupon = resolvedAd.getText(COUPON_KEY)

            // hasPrice follows the "body" asset, which is the same asset bindAndGetClickableViews
            // shows as the price.
            val discountVisible = discountText != null
            val lableTextVisible = LabelText != null
            val couponVisible = Coupon != null

            // The badge flag is set when either badge asset exists, just as binding shows the
            // badge for either one.
            return ShoppingNdaCase(adStyleSlotsType, discountVisible, productLines, lableTextVisible || couponVisible)
        }
    }
}
