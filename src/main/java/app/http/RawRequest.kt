package app.http

import tasks.CancellationToken

/**
 * A request as it goes to the network, with the token that may cancel it.
 */
class RawRequest @JvmOverloads constructor(
    val request: HttpRequest,
    val cancellationToken: CancellationToken? = null,
)
