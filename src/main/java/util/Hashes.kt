package util

/** A stable hash of a resource's value, so an unchanged value can be recognised. */
fun computeHash(value: String): Int = value.hashCode()
