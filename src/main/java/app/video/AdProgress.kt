package app.video

/**
 * Where a playing ad is, in milliseconds: position, how far it is buffered and its length
 * (-1 when unknown).
 */
data class AdProgress(
    val currentPosition: Long,
    val bufferedPosition: Long,
    val duration: Long,
) {
    /**
     * Time left to the end of the ad; 0 while the duration is unknown.
     */
    fun remainingTimeMillis(): Long =
        if (duration > 0) (duration - currentPosition.coerceAtLeast(0L)).coerceAtLeast(0L) else 0L

    companion object {
        /** No progress known. */
        @JvmField
        val NONE = AdProgress(-1, -1, -1)

        /** At the start, length unknown. */
        @JvmField
        val ZERO = AdProgress(0, 0, -1)
    }
}
