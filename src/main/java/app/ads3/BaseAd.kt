package app.ads3

abstract class BaseAd {

    interface BaseAdCallback

    var url: String? = null
    abstract val uri: String?

    /** A one-time tracker fires once; [fired] tells whether it has. */
    abstract val oneTime: Boolean
    abstract var fired: Boolean

    /** Path added to [uri] when the tracker is sent. */
    abstract var postfixPath: String

    open fun isPlayable(): Boolean = !(fired && oneTime)
    open fun isFinished(): Boolean = fired
    open fun setPlaying(playing: Boolean) {
        fired = playing
    }
    open fun getFormat(): String? = null
    fun play() {
        setPlaying(true)
    }
}
