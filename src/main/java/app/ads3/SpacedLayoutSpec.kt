package app.ads3

/**
 * Only the start (left) padding flag is set; other sides keep the Padding defaults.
 */
class SpacedLayoutSpec(orientation: Orientation) : OrientedSize(orientation, 8f, 0f, 1) {
    private val options = AdOptions.RemovePadding(
        left = true
    )

    override val padding: AdOptions.RemovePadding
        get() = options
}
