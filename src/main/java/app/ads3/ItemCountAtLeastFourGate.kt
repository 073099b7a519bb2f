/*
 * Checks whether a list has at least four items; three or fewer give false.
 */
package app.ads3

object ItemCountAtLeastFourGate {
    fun <T> isAtLeastFourGate(list: List<T>) = list.size >= 4
}
