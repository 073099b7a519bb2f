package app.util

object ExceptionUnwrapper {

    // Returns the cause instead of e when e's exact class is one of unwrapClasses and the cause is an Exception.
    @JvmStatic
    fun unwrap(e: Exception, vararg unwrapClasses: Class<*>): Exception {
        // Matches the exact class only, so subclasses of a listed class are never unwrapped.
        val clazz = unwrapClasses.find { e.javaClass == it }
        return if (clazz != null) (e.cause as? Exception) ?: e else e
    }
}
