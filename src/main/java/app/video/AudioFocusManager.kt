package app.video

import android.content.Context
import android.os.Handler
import com.naver.ads.internal.video.AudioFocusManagerImpl

/**
 * Callers get instances only through Factory.create.
 */
interface AudioFocusManager {
    /**
     * Listener which will be called when the audio focus changes.
     */
    interface AudioFocusCallbacks {
        /**
         * Implement this callback if want to listen for audio focus loss.
         */
        fun onAudioFocusLoss()

        /**
         * Implement this callback if want to listen for audio focus none.
         */
        fun onAudioFocusNone()
    }

    fun enable(callbacks: AudioFocusCallbacks)

    fun disable()

    val audioFocusChangeCallbacks: AudioFocusCallbacks

    /**
     * Request audio focus.
     */
    fun requestAudioFocus()

    /**
     * Abandon audio focus if it's currently held.
     */
    fun abandonAudioFocusIfHeld()

    companion object Factory {

        // Every call builds a new manager bound to the given context and handler. Instances are
        // not shared.
        fun create(context: Context, eventHandler: Handler): AudioFocusManager {
            return AudioFocusManagerImpl(context, eventHandler)
        }
    }

}
