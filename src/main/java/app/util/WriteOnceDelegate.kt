package app.util

import kotlin.reflect.KProperty

class WriteOnceDelegate<T> {
    private var _value: T? = null

    /**
     * Stays null until a non-null value is first set.
     */
    operator fun getValue(thisRef: Any?, property: KProperty<*>): T? = this._value

    // Only the first non-null value is kept.
    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T?) {
        _value = this._value ?: value
    }
}
