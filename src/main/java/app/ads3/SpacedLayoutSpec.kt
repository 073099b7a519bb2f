package app.ads3

/**
 * Only the start padding flag is set; other sides keep the Padding defaults.
 */
class SpacedLayoutSpec(ad: Ad2) : OrientedSize(ad, 8f, 0f, 1) {
    private val options = AdOptions.Padding(
        start = true
    )

    override fun getPadding() = options
}
