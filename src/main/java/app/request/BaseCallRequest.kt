package app.request

import tasks.CancellationToken

/** The base of the SDK's requests: holds the token that may cancel the call. */
abstract class BaseCallRequest(override val cancellationToken: CancellationToken?) : Request
