package ads.core

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * A FrameLayout that keeps its ad choices container in front of all other children.
 */
abstract class AdChoicesLayout(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Centered container for the ad choices view; it can't be removed with [removeView]
     * and is added again after [removeAllViews].
     */
    val adChoicesContainer: FrameLayout

    /**
     * Whether the ad choices should be placed in the corner of the ad view.
     */
    var isPlaceInAdViewCorner = false

    /**
     * The container must be assigned before addView, because the overridden addView reads it.
     */
    init {
        adChoicesContainer = FrameLayout(context, attrs, defStyleAttr).apply {
            layoutParams = LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER
            )
        }
        // This reaches the overridden addView(child, index, params), so the container is brought
        // to the front from the start.
        addView(adChoicesContainer)
    }

    override fun addView(
        child: View?, index:
        Int, params: ViewGroup.LayoutParams?
    ) {
        super.addView(child, index, params)
        // Each add goes through this overload, so the container stays the last child and is drawn
        // above the others.
        super.bringChildToFront(adChoicesContainer)
    }

    override fun bringChildToFront(child: View?) {
        super.bringChildToFront(child)
        // Skips a second bring-to-front when the container itself was asked for.
        if (adChoicesContainer != child) {
            super.bringChildToFront(adChoicesContainer)
        }
    }

    override fun removeAllViews() {
        super.removeAllViews()
        // After clearing, the container is again the only child.
        super.addView(adChoicesContainer)
    }

    override fun removeView(child: View?) {
        if (adChoicesContainer != child) {
            super.removeView(child)
        }
    }

    interface Listener {
        /**
         * Called when the ad is muted with the given feedback.
         *
         * @param blockMsg the selected mute feedback
         */
        fun onAdMuted(blockMsg: MuteFeedback)

        /**
         * Ad choices privacy
         * @param privacyUrl privacy url to open
         */
        fun onPrivacyClicked(privacyUrl: String)
    }
}
