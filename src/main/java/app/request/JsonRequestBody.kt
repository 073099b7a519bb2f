package app.request

/**
 * The JSON text of a call's body, kept as it came (no parsing, no check).
 */
class JsonRequestBody(val json: String)
