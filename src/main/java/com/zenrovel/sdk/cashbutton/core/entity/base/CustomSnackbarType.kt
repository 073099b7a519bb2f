package com.zenrovel.sdk.cashbutton.core.entity.base

/** How long the SDK's snackbar stays (milliseconds). */
enum class CustomSnackbarType(val duration: Long) {
    LENGTH_SHORT(2000L),
    LENGTH_LONG(3500L)
}
