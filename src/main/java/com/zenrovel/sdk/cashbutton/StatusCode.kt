package com.zenrovel.sdk.cashbutton

/** Which step of the SDK's start failed (ICashButtonCallback.onFailure). */
enum class StatusCode {
    INITIALIZE,
}

/** The server's answer to the failed step, when there was one. */
enum class RspCode {
    RSP_UNKNOWN,
}
