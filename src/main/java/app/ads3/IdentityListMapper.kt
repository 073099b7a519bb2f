/*
 * Returns the given list itself, the same instance, without copying or changing it.
 */
package app.ads3

object IdentityListMapper {
    fun <T> mapIdentity(list: List<T>) = list
}
