/*
 * Base view for ad control overlays, created by a context-only factory.
 */
package ads.companion

import android.content.Context

abstract class AdControlsView(context: Context) :
    BaseAdView<AdProvider>(context) {

    interface AdControlsFactory {
        fun create(context: Context): AdControlsView
    }
}
