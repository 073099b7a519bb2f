package app.network

/** An answer body the SDK could not read. */
class ParseException2 @JvmOverloads constructor(message: String, cause: Throwable? = null) : Exception(message, cause)
