package app.video

import vast.MediaFile

/**
 * Comparators for ordering media files by bitrate.
 *
 *
 * These comparators are stateless, so they're safe to reuse for multiple requests.
 */
internal object BitrateComparators {
    private val NATURAL_ORDER = naturalOrder<Int>()
    private val REVERSE_ORDER = reverseOrder<Int>()

    fun createBitrateOrderComparator(optimizationOptions: ParserOptions): Comparator<MediaFile> {
        val comparator = createThresholdComparator(optimizationOptions.maxBitrateKbps)
        return BitrateComparator(comparator)
    }

    /**
     * Create comparator composition for given `maxBitrate` value
     *
     * @param maxBitrate bitrate threshold
     * @return comparator
     */
    fun createThresholdComparator(maxBitrate: Int): Comparator<Int> {
        // Bitrates at or below the threshold tie and sort first, and ties are broken by higher
        // bitrate first. With threshold 1000, [500, 800, 1500, 2000] sorts as 800, 500, 1500,
        // 2000.
        return ThresholdComparator(maxBitrate)
            .then(REVERSE_ORDER)
    }

    private class ThresholdComparator(private val threshold: Int) : Comparator<Int> {
        override fun compare(o1: Int, o2: Int): Int {
            // Every bitrate within the cap maps to -1 so they compare as equal. With the default
            // threshold of -1, every nonnegative bitrate is above it, giving plain ascending
            // order.
            val v1 = if (o1 <= threshold) -1 else o1
            val v2 = if (o2 <= threshold) -1 else o2
            return v1.compareTo(v2)
        }
    }

    private class BitrateComparator(private val comparator: Comparator<Int>) : Comparator<MediaFile> {
        override fun compare(mediaFile1: MediaFile, mediaFile2: MediaFile): Int {
            return comparator.compare(mediaFile1.bitrate, mediaFile2.bitrate)
        }
    }
}
