package app.ads3

import ads.core.ErrorCode

/** A mediation request that cannot start (say, no adapter registered); [error] is reported to the listener. */
class MediationRequestException(message: String, errorType: ErrorCode, errorSubCode: String) :
    AdError2(message, errorType, errorSubCode)
