package com.zenrovel.sdk.cashbutton.core.advertise.queue.loader

/** What a full-screen ad loader tells its queue. */
interface IADLoaderCallback {
    fun onLoaded()
    fun onOpened()

    /** completed: the ad ran to its end (a video played through, or the ad was shown). */
    fun onClosed(completed: Boolean)

    fun onFailed(errorCode: Int = 0)
}
