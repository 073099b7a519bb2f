package app.video

/**
 * Tells the ads manager how far the host's content has played, so content-driven ads (mid-rolls,
 * post-rolls) start at their time offsets.
 */
fun interface ContentProgressProvider {
    fun getContentProgress(): AdProgress
}
