/*
 * Returns up to the first four items as a new list; an empty input gives an empty list.
 */
package app.ads3

object TakeFirstFourAlt {
    fun <T> takeFirstFourAlt(list: List<T>) = list.take(4)
}
