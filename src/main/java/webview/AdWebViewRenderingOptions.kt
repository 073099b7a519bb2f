package webview

import ad.format.AdType
import app.util.ClickHandler

/** How an ad web view shows its markup: the base url, its size, the MRAID placement and who opens clicks. */
data class AdWebViewRenderingOptions(
    val baseUrl: String,
    val adWebViewSize: ResponseSize,
    val mraidPlacementType: AdType,
    val clickHandler: ClickHandler,
)
