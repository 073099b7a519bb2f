package ads.companion

/**
 * What the user asked for on the playback controls.
 */
sealed class AdEvent2 : EventProvider {
    object Play : AdEvent2()
    object Pause : AdEvent2()
    object Mute : AdEvent2()
    object Unmute : AdEvent2()
    object Skip : AdEvent2()
    object Click : AdEvent2()
    object Close : AdEvent2()
    object Rewind : AdEvent2()
}
