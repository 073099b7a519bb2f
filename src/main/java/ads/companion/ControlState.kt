package ads.companion

/**
 * The play button's state in [VideoControlsView]: hidden, shown since [Visible.visibleUntil]
 * (an uptime; Long.MAX_VALUE keeps it shown), or fading out.
 */
internal sealed class ControlState {
    object Hidden : ControlState()

    class Visible(val visibleUntil: Long) : ControlState()

    object FadeOut : ControlState()
}
