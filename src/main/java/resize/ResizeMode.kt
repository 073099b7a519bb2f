/*
 * Resize modes paired with integer codes; fromValue returns null for an unknown code.
 */
package resize

enum class ResizeMode(val value: Int) {
    FIT(0),
    FIXED_WIDTH(1),
    FIXED_HEIGHT(2),
    ZOOM(3),
    FILL(4);

    companion object {
        fun fromValue(value: Int) =  ResizeMode.values().firstOrNull { it.value == value }
    }
}
