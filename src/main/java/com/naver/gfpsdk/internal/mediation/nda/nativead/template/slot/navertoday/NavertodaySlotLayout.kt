package com.naver.gfpsdk.internal.mediation.nda.nativead.template.slot.navertoday

import android.content.Context
import android.view.ViewGroup
import app.util.DensityUtils
import com.naver.gfpsdk.internal.mediation.nda.InnerViewContainer
import com.naver.gfpsdk.internal.mediation.nda.nativead.template.slot.SlotNativeTemplateView

/**
 * 최대 크기(px)로부터 네이버투데이 슬롯의 크기와 비율을 계산하는 [SlotNativeTemplateView.AspectRatioCase] 구현.
 */
class NavertodaySlotLayout(
    private val context: Context,
    maxWidthInPixels: Float,
    maxHeightInPixels: Float
) : SlotNativeTemplateView.AspectRatioCase {
    /**
     * The width in dp is taken from the incoming max width as it is. The height-driven ratio does
     * not narrow it.
     */
    override val widthDp: Float = DensityUtils.pxToDp(context, maxWidthInPixels)
    private val contentHeightPx: Float

    /**
     * 네이버투데이 슬롯의 width / height 비율
     */
    override val aspectRatio: Float

    /**
     * 네이버투데이 슬롯의 height (Dp)
     */
    override val heightDp: Float

    /**
     * ImageView 크기 (Px)
     */
    val iconSizePx: Int
        get() = DensityUtils.dpToPxInt(context, HEADER_HEIGHT_DP)

    /**
     * Spacing (Px)
     */
    val spacingDp: Float
        get() = DensityUtils.toPx(context, SPACING_DP)

    /**
     * 내부 컨텐츠 Padding (Px)
     */
    val paddingPx: Int
        get() = DensityUtils.dpToPxInt(context, PADDING_DP)

    /**
     * 외부 Margin (Px)
     */
    val marginPx: Int
        get() = DensityUtils.dpToPxInt(context, MARGIN_DP)

    /**
     * Title 텍스트 크기 (Px)
     */
    val titleTextSizeDp: Float
        get() = DensityUtils.toPx(context, TITLE_TEXT_SIZE_DP)

    /**
     * Footer 높이 (Px)
     */
    val footerHeightPx: Int
        get() = DensityUtils.dpToPxInt(context, FOOTER_HEIGHT_DP)

    /**
     * Title과 Message 간 padding (Px)
     */
    val textPaddingPx: Int
        get() = DensityUtils.dpToPxInt(context, TEXT_PADDING_DP)

    /**
     * Icon과 Title 간 padding (Px)
     */
    val iconPaddingPx: Int
        get() = DensityUtils.dpToPxInt(context, ICON_PADDING_DP)

    /**
     * Message 텍스트 크기 (Px)
     */
    val bodyTextSizeDp: Float
        get() = DensityUtils.toPx(context, BODY_TEXT_SIZE_DP)

    /**
     * This is the content height only, truncated. It excludes the header, spacing and footer that
     * heightDp includes.
     */
    val maxHeightPx: Int
        get() = contentHeightPx.toInt()

    companion object {
        /**
         * 기본 너비 (Dp)
         */
        const val BASE_WIDTH_DP = 393f

        /**
         * 헤더 영역의 높이 (Dp)
         */
        const val HEADER_HEIGHT_DP = 40f

        /**
         * 컴포넌트 간 기본 여백 (Dp)
         */
        const val SPACING_DP = 12f

        /**
         * 본문 텍스트 크기 (Dp)
         */
        const val BODY_TEXT_SIZE_DP = 16f

        /**
         * 푸터 영역의 높이 (Dp)
         */
        const val FOOTER_HEIGHT_DP = 46f

        /**
         * 기본 여백 (Dp)
         */
        const val MARGIN_DP = 16f

        /**
         * 기본 패딩 (Dp)
         */
        const val PADDING_DP = 16f

        /**
         * 텍스트 패딩 (Dp)
         */
        const val TEXT_PADDING_DP = 16f

        /**
         * 아이콘 패딩 (Dp)
         */
        const val ICON_PADDING_DP = 16f

        /**
         * 타이틀 텍스트 크기 (Dp)
         */
        const val TITLE_TEXT_SIZE_DP = 14f

        /**
         * [NavertodaySlotLayout] 인스턴스를 생성한다.
         *
         * measuredWidth가 0 이하이면 화면 너비를, 그것도 없으면 기본 너비를 사용한다.
         *
         * @param viewGroup 크기 계산을 위한 부모 ViewGroup
         * @return NavertodaySlotLayout 인스턴스
         */
        @Suppress("UNUSED")
        @JvmStatic
        fun fromViewGroup(viewGroup: ViewGroup): NavertodaySlotLayout {
            val context = viewGroup.context
            // ViewGroup의 measured width 사용, 0 또는 음수인 경우 화면 너비 사용
            var widthPx = viewGroup.measuredWidth
            // measuredWidth is 0 before the first measure pass. The fallback order is display
            // width, then 393 dp.
            if (widthPx <= 0) {
                // 화면 너비가 없으면 기본 너비를 DIP에서 픽셀로 변환 (dpToPxInt 사용)
                val displayMetrics: Int? = DensityUtils.getDisplayWidth(context)
                widthPx = displayMetrics ?: DensityUtils.dpToPxInt(context, BASE_WIDTH_DP)
            }
            var heightPx = viewGroup.measuredHeight
            // Padding is subtracted only from positive sizes, so a zero height keeps meaning "no
            // height limit" in init.
            if (viewGroup is InnerViewContainer) {
                val view = viewGroup.recyclerView
                val horizontalPadding = view.paddingLeft + view.paddingRight
                val verticalPadding = view.paddingTop + view.paddingBottom
                widthPx = if (widthPx > 0) widthPx - horizontalPadding else widthPx
                heightPx = if (heightPx > 0) heightPx - verticalPadding else heightPx
            }
            return NavertodaySlotLayout(context, widthPx.toFloat(), heightPx.toFloat())
        }
    }

    /**
     * With density 1, chrome is 40 + 12 + 46 = 98. With no height limit and width 393, content is
     * 393, total is 491 and aspectRatio is about 0.80. With max height 400, content becomes 302,
     * total is 400 and aspectRatio is about 0.98.
     */
    init {
        val chromeHeightPx = iconSizePx + spacingDp + footerHeightPx

        // 최대 높이를 넘으면 콘텐츠 높이를 남은 높이로 줄이고, 아니면 너비와 같게 둔다
        if (maxHeightInPixels > 0 && maxWidthInPixels + chromeHeightPx > maxHeightInPixels) {
            contentHeightPx = maxHeightInPixels - chromeHeightPx
        } else {
            contentHeightPx = maxWidthInPixels
        }
        val totalHeightPx = contentHeightPx + chromeHeightPx

        // 계산된 실제 레이아웃 크기의 가로 세로 비율 반영
        aspectRatio = maxWidthInPixels / totalHeightPx

        // PX를 DP로 변환
        heightDp = DensityUtils.pxToDp(context, totalHeightPx)
    }
}
