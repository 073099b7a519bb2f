/*
 * Maps a code string, ignoring case, to an image fit mode, with NONE as the default.
 */
package app.ads3

enum class ImageFit(val value: String) {
    NONE(value = ""),
    NATIVE_NORMAL("NN"),
    NATIVE_SIMPLE("NS"),
    ;

    companion object {
        fun fromValue(value: String?): ImageFit {
            return entries.find { it.value.equals(value, ignoreCase = true) } ?: NONE
        }
    }
}
