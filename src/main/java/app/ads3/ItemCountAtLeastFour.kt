/*
 * Checks whether a list holds four or more items; an empty list gives false.
 */
package app.ads3

object ItemCountAtLeastFour {
    fun <T> isAtLeastFour(list: List<T>) = list.size >= 4
}
