package app.video

/**
 * Receives the errors of an ads loader or manager.
 */
fun interface AdErrorListener {
    fun onAdError(error: ErrorException)
}
