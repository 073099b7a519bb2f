package ads.core

/**
 * An ad mute option that offers feedback reasons to choose from.
 */
interface AdMuteSource {
    val adMuteFeedbacks: List<MuteFeedback>
}
