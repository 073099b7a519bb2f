package app.http

/**
 * Request or response headers, names kept in the order first set; a name set again replaces its value.
 */
class Headers {
    private val values = LinkedHashMap<String, String>()

    fun add(name: String, value: String): Headers = apply { values[keyFor(name)] = value }

    private fun keyFor(name: String): String =
        values.keys.firstOrNull { it.equals(name, ignoreCase = true) } ?: name

    fun put(name: String, value: String): Headers = add(name, value)

    operator fun set(name: String, value: String) {
        values[keyFor(name)] = value
    }

    operator fun get(name: String): String? =
        values.entries.firstOrNull { it.key.equals(name, ignoreCase = true) }?.value

    fun toMap(): Map<String, String> = LinkedHashMap(values)

    override fun toString(): String = values.toString()
}
