package ad.config

/**
 * The location part of a request's parameters, read from the request it belongs to
 * (RequestParams.getLocation).
 */
class RequestLocation(val request: RequestParams)
