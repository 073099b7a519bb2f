package model

/**
 * The event attribute of a VAST Tracking element. One-time events fire once per creative;
 * the others may fire again (pause, mute, ...).
 */
enum class TrackingEvent(val eventName: String, private val oneTime: Boolean) {
    CREATIVE_VIEW("creativeView", true),
    LOADED("loaded", true),
    START("start", true),
    FIRST_QUARTILE("firstQuartile", true),
    MID_POINT("midpoint", true),
    THIRD_QUARTILE("thirdQuartile", true),
    COMPLETE("complete", true),
    PROGRESS("progress", true),
    MUTE("mute", false),
    UNMUTE("unmute", false),
    PAUSE("pause", false),
    RESUME("resume", false),
    REWIND("rewind", false),
    SKIP("skip", true),
    PLAYER_EXPAND("playerExpand", false),
    PLAYER_COLLAPSE("playerCollapse", false),
    EXPAND("expand", false),
    COLLAPSE("collapse", false),
    FULLSCREEN("fullscreen", false),
    EXIT_FULLSCREEN("exitFullscreen", false),
    ACCEPT_INVITATION("acceptInvitation", true),
    AD_EXPAND("adExpand", false),
    AD_COLLAPSE("adCollapse", false),
    MINIMIZE("minimize", false),
    CLOSE("close", true),
    CLOSE_LINEAR("closeLinear", true),
    OVERLAY_VIEW_DURATION("overlayViewDuration", false),
    OTHER_AD_INTERACTION("otherAdInteraction", false),
    NOT_USED("notUsed", true);

    fun isOneTime(): Boolean = oneTime

    companion object {
        /** The event whose VAST name matches (any case), or null. */
        fun parse(name: String?): TrackingEvent? = values().firstOrNull { it.eventName.equals(name, ignoreCase = true) }
    }
}
