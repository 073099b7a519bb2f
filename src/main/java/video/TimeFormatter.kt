package video

import java.util.Locale

/**
 * Formats a playback time for the video controls: "m:ss", or "h:mm:ss" from one hour on. A started
 * second counts as a whole one, so a countdown shows 0:00 only when no time is left.
 */
object TimeFormatter {
    @JvmStatic
    fun format(millis: Long): String {
        val totalSeconds = (millis.coerceAtLeast(0L) + 999L) / 1000L
        val hours = totalSeconds / 3600
        val minutes = totalSeconds / 60 % 60
        val seconds = totalSeconds % 60
        return if (hours > 0) {
            String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
        } else {
            String.format(Locale.US, "%d:%02d", minutes, seconds)
        }
    }
}
