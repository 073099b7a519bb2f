package ads.companion

import android.view.ViewGroup
import com.naver.ads.internal.video.CompanionAdSlotImpl

/**
 * A place the app gives for a video ad's companion: its size, the container the companion view is
 * added to, which companions it takes, and listeners told when the companion is clicked.
 */
interface CompanionAdSlot {
    val width: Int
    val height: Int
    val container: ViewGroup
    val renderingType: RenderingType
    val isFilled: Boolean

    fun addClickListener(listener: ClickListener)

    fun interface ClickListener {
        fun onClick()
    }

    /** ALLOW_ONLY_END_CARD takes only end-card companions, ALLOW_ONLY_CONCURRENT only the others. */
    enum class RenderingType {
        ALLOW_ONLY_END_CARD, ALLOW_ONLY_CONCURRENT
    }

    companion object {
        @JvmStatic
        fun create(width: Int, height: Int, container: ViewGroup, renderingType: RenderingType): CompanionAdSlot =
            CompanionAdSlotImpl(width, height, container, renderingType, Any())
    }
}
