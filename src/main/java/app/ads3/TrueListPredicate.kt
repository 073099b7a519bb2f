/*
 * Predicate that ignores its list and returns true for any input, empty included.
 */
package app.ads3

object TrueListPredicate {
    fun <T> alwaysTrue(list: List<T>) = true
}
