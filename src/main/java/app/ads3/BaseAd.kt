package app.ads3

abstract class BaseAd {

    interface BaseAdCallback

    var url: String? = null
    abstract val uri: String?
    abstract fun isPlayable(): Boolean
    abstract fun isFinished(): Boolean
    abstract fun setPlaying(playing: Boolean)
    abstract fun getFormat(): String?
    fun play() {
        setPlaying(true)
    }
}
