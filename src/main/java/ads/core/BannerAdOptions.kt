package ads.core

/**
 * Options of a banner request: how the banner view sizes itself, the host's extra parameters
 * (its theme among them) and whether viewability is observed while the app is in the background.
 */
class BannerAdOptions private constructor(
    val layoutType: AdSizeType,
    val extraParams: ExtraParams?,
    val isActivateObservingOnBackground: Boolean,
) {
    class Builder {
        private var layoutType = AdSizeType.FIXED
        private var extraParams: ExtraParams? = null
        private var activateObservingOnBackground = false

        fun setLayoutType(layoutType: AdSizeType) = apply { this.layoutType = layoutType }

        fun setExtraParams(extraParams: ExtraParams?) = apply { this.extraParams = extraParams }

        fun setActivateObservingOnBackground(activate: Boolean) = apply { activateObservingOnBackground = activate }

        fun build() = BannerAdOptions(layoutType, extraParams, activateObservingOnBackground)
    }

    override fun toString(): String =
        "BannerAdOptions(layoutType=$layoutType, extraParams=$extraParams, activateObservingOnBackground=$isActivateObservingOnBackground)"
}
