package ads.core

/** The main media of a loaded native ad: its kind, its width/height ratio and its video controller, if any. */
interface MediaData {
    val mediaType: AdType
    val aspectRatio: Float
    val videoController: Any?
}
