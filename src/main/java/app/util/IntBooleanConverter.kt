package app.util

/**
 * Reads an integer flag as a Boolean: 0 is false, any other value true.
 */
object IntBooleanConverter {
    @JvmStatic
    fun convert(value: Int): Boolean = value != 0
}
