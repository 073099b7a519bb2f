/*
 * Three themes with lowercase labels; fromLabel matches case-insensitively and returns null for
 * unknown or null labels.
 */
package ads.core

enum class Theme(val str: String) : AdProviderSource {
    SYSTEM("system"),
    LIGHT("light"),
    DARK("dark");

    override fun getProvider() = this

    companion object {
        fun fromLabel(label: String?) = values().firstOrNull {
            it.str.equals(label, true)
        }
    }
}
