/*
 * Callback contract through which an ad error object gets reported to a listener.
 */
package com.naver.gfpsdk.internal.mediation.nda

import ads.core.AdError2

interface AdErrorListener {
    fun onAdError(error: AdError2)
}
