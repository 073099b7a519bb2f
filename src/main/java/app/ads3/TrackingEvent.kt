package app.ads3

/**
 * The events of a GFP ad whose tracker URLs the ad call answer lists under "eventTracking"
 * ([eventName] is the key). Events sent at once are not held back for batching.
 */
enum class TrackingEvent(val eventName: String, val isSendImmediately: Boolean) : BaseAd.BaseAdCallback {
    ACK_IMPRESSION("ackImp", true),
    RENDERED_IMPRESSION("renderedImp", true),
    VIEWABLE_IMPRESSION("viewableImp", true),
    V_IMP_1PX("vimp1px", false),
    V_IMP_100("vimp100", false),
    V_IMP_100P("vimp100p", false),
    ATTACHED("attached", false),
    CLICKED("click", true),
    COMPLETED("completed", false),
    MUTED("mute", false),
    CLOSED("close", false),
    BOUNCE("bounce", false),
    LOAD_ERROR("loadError", true),
    START_ERROR("startError", true),
    LAZY_RENDER_MEDIA_FAILED("lazyRenderMediaFailed", false),
}
