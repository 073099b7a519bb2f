package com.naver.ads.internal.video

import java.util.Locale

/**
 * VAST time values ("HH:MM:SS.mmm") and tracking offsets.
 */
object TimeUtils {
    @JvmStatic
    fun formatTime(millis: Long): String {
        val totalSeconds = millis / 1000
        return String.format(
            Locale.US, "%02d:%02d:%02d.%03d",
            totalSeconds / 3600, totalSeconds / 60 % 60, totalSeconds % 60, millis % 1000,
        )
    }

    /**
     * A Tracking offset in milliseconds: "HH:MM:SS(.mmm)" as it is, "n%" as that share of
     * [durationMillis]; -1 when absent or unreadable.
     */
    @JvmStatic
    fun resolveOffsetMillis(offset: String?, durationMillis: Long): Long {
        val value = offset?.trim() ?: return -1
        return if (value.endsWith("%")) {
            value.dropLast(1).toFloatOrNull()?.let { (durationMillis * it / 100f).toLong() } ?: -1
        } else {
            Creative.parseTimeMillis(value) ?: -1
        }
    }
}
