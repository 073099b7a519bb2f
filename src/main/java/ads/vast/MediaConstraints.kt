package ads.vast

/**
 * The representation of the VAST media file requirements.
 */
interface MediaConstraints : vast.Creative, VastResources, ads.companion.AdProvider {
    /**
     * Represents the width of a media file.
     */
    val width: Int

    /**
     * Represents the height of a media file.
     */
    val height: Int

    /**
     * Defines how multiple [MediaFile] should work together.
     *
     * Following modes are supported:
     * - [RequirementMode.ALL] All MediaFiles must be used.
     * - [RequirementMode.ANY] At least one MediaFile should be used.
     * - [RequirementMode.NONE] MediaFiles are not required.
     * - null: the VAST does not say.
     */
    val required: RequirementMode?

    /**
     * Defines whether multiple [MediaFile] should be shown in parallel.
     */
    val renderingMode: RenderingMode

    /**
     * Defines how multiple [MediaFile] should work together.
     *
     * @property ALL All MediaFiles must be used.
     * @property ANY At least one MediaFile should be used.
     * @property NONE MediaFiles are not required.
     */
    enum class RequirementMode {
        ALL, ANY, NONE;

        internal companion object {
            /**
             * Matches the constant name ignoring case, so "any" gives ANY; a null or unknown name
             * gives null.
             */
            fun fromName(name: String?) =
                values().firstOrNull { it.name.equals(name, ignoreCase = true) }
        }
    }

    /**
     * Defines whether multiple [MediaFile] should be shown in parallel.
     *
     * @property DEFAULT Multiple MediaFiles shown sequentially. No Parallel.
     * @property CONCURRENT Multiple MediaFiles can be rendered concurrently (in parallel).
     */
    enum class RenderingMode {
        DEFAULT, END_CARD, CONCURRENT;

        internal companion object {
            /**
             * Same lookup as RequirementMode.fromName: "concurrent" gives CONCURRENT, and a null
             * or unrecognised name gives null rather than DEFAULT.
             */
            fun fromName(name: String?) =
                values().firstOrNull { it.name.equals(name, ignoreCase = true) }
        }
    }
}
