package app.util

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** A property value shared across threads: reads see the last value set. */
class PropertyDelegate<T>(initialValue: T) : ReadWriteProperty<Any?, T> {
    @Volatile
    private var value: T = initialValue

    override fun getValue(thisRef: Any?, property: KProperty<*>): T = value

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        this.value = value
    }
}
