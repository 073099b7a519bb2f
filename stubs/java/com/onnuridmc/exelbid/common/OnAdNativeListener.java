/* Stand-in for the onnuridmc ExelBid SDK (not served by the registry): every load answers no fill. Only the members the tree calls. */
package com.onnuridmc.exelbid.common;

public interface OnAdNativeListener {
    void onLoaded();
    default void onFailed(ExelBidError error) {}
    /** The newer form, with the HTTP status; by default the same as onFailed(error). */
    default void onFailed(ExelBidError error, int statusCode) { onFailed(error); }
    default void onShow() {}
    default void onClick() {}
}
