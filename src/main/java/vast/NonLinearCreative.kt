package vast

/**
 * A VAST NonLinear creative shown over the content.
 */
interface NonLinearCreative : Creative {
    val width: Int?
    val height: Int?
    val staticResources: List<StaticResource>
    val iFrameResources: List<String>
    val htmlResources: List<String>
}
