/*
 * Carries the playback settings for native video ads, defaulting to always autoplaying, a zero
 * back buffer, a bitrate cap of 800 and no overlay factory or QoE tracking info.
 */
package app.ads3

import ads.companion.AdControlsView
import com.naver.gfpsdk.mediation.QoeTrackingInfo

data class GfpNativeVideoOptions(
    val autoPlayBehaviorProvider: AutoPlayBehaviorProvider = AutoPlayBehavior.Always(),
    val backBufferDurationMillis: Int = 0,
    val adOverlayViewFactory: AdControlsView.AdControlsFactory? = null,
    val maxBitrateKbps: Int = 800,
    val qoeTrackingInfo: QoeTrackingInfo? = null,
) {
    enum class ApplicationLeaveBehavior {
        USE_PAUSE_RESUME,
        USE_SUSPEND_RESTORE,
    }

    sealed interface AutoPlayBehavior : AutoPlayBehaviorProvider {
        /**
         * Every AutoPlayBehavior serves as its own provider, so Never or Always() can be passed
         * directly wherever a provider is expected.
         */
        override val autoPlayBehavior: AutoPlayBehavior get() = this

        interface LeftApplicationBehaviorProvider : AutoPlayBehavior {
            val leftApplicationBehavior: ApplicationLeaveBehavior
        }

        object Never : AutoPlayBehavior
        /**
         * Only Always carries a leave-application setting, defaulting to USE_SUSPEND_RESTORE;
         * Never has none.
         */
        data class Always(
            override val leftApplicationBehavior: ApplicationLeaveBehavior = ApplicationLeaveBehavior.USE_SUSPEND_RESTORE,
        ) : LeftApplicationBehaviorProvider
    }

    /**
     * Because the interface is sealed, only types in this package and module can implement it
     * directly; the abstract base class below is what other code can extend instead.
     */
    sealed interface AutoPlayBehaviorProvider {
        val autoPlayBehavior: AutoPlayBehavior
    }

    /** @see AutoPlayBehaviorProvider */
    abstract class BaseAutoPlayBehaviorProvider : AutoPlayBehaviorProvider
}
