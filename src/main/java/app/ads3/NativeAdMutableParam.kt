/*
 * Bundles native ad options with an optional click handler and an optional state listener.
 */
package app.ads3

import ads.core.NativeAdOptions
import ads.core.StateListener
import app.util.ClickHandler

data class NativeAdMutableParam(
    val nativeAdOptions: NativeAdOptions,
    val clickHandler: ClickHandler?,
    val userShowInterestListener: StateListener?
)
