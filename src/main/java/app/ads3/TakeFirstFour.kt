/*
 * Returns a new list with at most the first four items; shorter lists are copied whole.
 */
package app.ads3

object TakeFirstFour {
    fun <T> takeFirstFour(list: List<T>) = list.take(4)
}
