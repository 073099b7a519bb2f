package observer

/** Listeners of the app going to (true) or coming back from (false) the background. */
object AppStateObserver {
    fun interface BackgroundStateListener {
        fun onBackgroundStateChanged(inBackground: Boolean)
    }
}
