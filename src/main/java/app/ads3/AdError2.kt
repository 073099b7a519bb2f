/*
 * Exception that also builds a core error object from its message, ErrorCode, sub-code and status
 * when it is constructed.
 */
package app.ads3

import ads.core.AdStatus
import ads.core.ErrorCode

open class AdError2(message: String, val errorType: ErrorCode, val errorSubCode: String,
               val level: AdStatus? = AdStatus.ERROR) : Exception(message) {

    val error = ads.core.AdError2.create(errorType, errorSubCode, message, level)
}
