package app.json

import org.json.JSONArray
import org.json.JSONObject

/**
 * Builds a [T] from a JSON object of an ad server answer; null for a null or unusable object.
 * Also reads the lists such answers hold.
 */
interface JsonParser<T> {
    fun parse(json: JSONObject?): T?

    /** The objects of [array] as built by [transform], leaving out what it gives null for. */
    fun <R> parseList(array: JSONArray?, transform: (JSONObject) -> R?): List<R> = array.mapObjects(transform)

    fun <R> JSONArray?.mapObjects(transform: (JSONObject) -> R?): MutableList<R> {
        val result = mutableListOf<R>()
        if (this == null) return result
        for (i in 0 until length()) {
            optJSONObject(i)?.let(transform)?.let(result::add)
        }
        return result
    }

    /** The entries of [json] as strings (each value's string form); empty for a null object. */
    fun parseMap(json: JSONObject?): Map<String, String> {
        if (json == null) return emptyMap()
        return json.keys().asSequence().associateWith { json.optString(it) }
    }

    /** The non-blank strings of [this]. */
    fun JSONArray?.parseStringList(): List<String> {
        if (this == null) return emptyList()
        return (0 until length()).mapNotNull { i -> optString(i).takeIf { it.isNotBlank() } }
    }
}
