package com.zenrovel.sdk.cashbutton.core.advertise.queue

import com.zenrovel.sdk.cashbutton.core.advertise.queue.loader.ADLoaderBase

/** What the ad queue tells its screen: an ad is loaded (to show), opened, done, or none came. */
interface IADQueueCallback {
    fun onLoaded(loader: ADLoaderBase)
    fun onOpened()
    fun onComplete(success: Boolean)
    fun onFailed(errorCode: Int = 0)
}
