/*
 * Three mute choices: Privacy carries only a url, while OptOut and AdMute also supply feedback
 * lists.
 */
package ads.core

sealed interface AdMuteOption {
    data class Privacy(val privacyUrl: String) : AdMuteOption
    data class OptOut(val privacyUrl: String, override val adMuteFeedbacks: List<MuteFeedback>) : AdMuteOption, AdMuteSource
    data class AdMute(override val adMuteFeedbacks: List<MuteFeedback>) : AdMuteOption, AdMuteSource
}
