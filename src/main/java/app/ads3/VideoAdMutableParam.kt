package app.ads3

import ads.core.StateListener
import app.util.ClickHandler

/**
 * Bundles a video request's click handler and listener, either of which may be null.
 */
data class VideoAdMutableParam(
    val clickHandler: ClickHandler?,
    val userShowInterestListener: StateListener?
)
