package ads.companion

import android.content.Context

internal abstract class AdControlsView(context: Context) :
    BaseAdView(context) {

    /**
     * Creates the controls view for the given context.
     */
    interface AdControlsFactory {
        fun create(context: Context): AdControlsView
    }
}
