/*
 * Lists a creative's HTML, iframe and static resources, and models one resource as a weighted
 * sealed type. The weights rank HTML at 1.2 above iframe at 1.0 and image at 0.8.
 */
package ads.vast

interface VastResources {

    val htmlResources: List<String>
    val iFrameResources: List<String>
    val staticResources: List<vast.StaticResource>

    /**
     * resourceValue is only kept privately, and callers read value, which each subclass overrides.
     */
    sealed class VastResource(private val resourceValue: String, val weight: Double) {

        abstract val value: String

        data class HtmlResource(override val value: String) : VastResource(value, 1.2) {
            override fun toString(): String = "Html(value=$value)"
        }

        data class IFrameResource(override val value: String) : VastResource(value, 1.0) {
            override fun toString(): String = "IFrame(value=$value)"
        }

        data class ImageResource(override val value: String) : VastResource(value, 0.8) {
            override fun toString(): String = "Image(value=$value)"
        }
    }
}
