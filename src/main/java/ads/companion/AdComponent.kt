package ads.companion

import app.video.AdProgress
import app.video.AdState

/**
 * A view part that follows the ad's playback: the ads manager (or the view it sits in) hands it
 * every state, progress and mute change.
 */
interface AdComponent {
    fun update(state: AdState, adProgress: AdProgress, muted: Boolean)
}
