package util

/**
 * Argument checks of the video ad SDK.
 */
object Checks {
    @JvmStatic
    fun <T> checkNotNull(value: T?, message: String): T = value ?: throw NullPointerException(message)
}

/** The value, or an IllegalArgumentException with [message] when it is null. */
fun <T> T?.requireValue(message: String): T = this ?: throw IllegalArgumentException(message)

/** The list, or an IllegalArgumentException naming [name] when it is empty. */
fun <T> List<T>.requireNotEmpty(name: String): List<T> = apply {
    if (isEmpty()) throw IllegalArgumentException("$name is required value.")
}
