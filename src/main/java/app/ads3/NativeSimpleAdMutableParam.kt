/*
 * Bundles an ad configuration, an optional click handler and an optional interest listener into
 * one value.
 */
package app.ads3

import ads.core.AdConfig
import ads.core.StateListener
import app.util.ClickHandler

data class NativeSimpleAdMutableParam(val nativeSimpleAdOptions: AdConfig,
                                      val clickHandler: ClickHandler?,
                                      val userShowInterestListener: StateListener?)
