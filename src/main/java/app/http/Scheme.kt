/*
 * Lists the URL schemes the builder accepts, matched case-insensitively by name.
 */
package app.http

enum class Scheme {
    HTTP, HTTPS;

    companion object {
        fun isSupported(s: String?): Boolean = values().find {
            it.name.equals(s, true)
        } != null
    }
}
