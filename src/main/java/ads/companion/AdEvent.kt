package ads.companion

import ads.vast.MediaConstraints
import app.video.AdErrorType

/**
 * Events of a companion ad view, each naming the companion it concerns: ready to be rendered
 * (initialize it), shown (impression), clicked, closed, failed.
 */
sealed class AdEvent : EventProvider {
    class ReadyEvent(val creative: MediaConstraints) : AdEvent()

    class ImpressionEvent(val creative: MediaConstraints) : AdEvent()

    class ClickEvent(val creative: MediaConstraints) : AdEvent()

    class CloseEvent(val creative: MediaConstraints) : AdEvent()

    class ErrorEvent(val creative: MediaConstraints?, val errorType: AdErrorType) : AdEvent()
}
