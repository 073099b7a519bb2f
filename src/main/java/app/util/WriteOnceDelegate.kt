package app.util

import kotlin.reflect.KProperty

class WriteOnceDelegate {
    private var _value: Any? = null

    /**
     * Stays null until a non-null value is first set.
     */
    operator fun getValue(thisRef: Any?, property: KProperty<*>): Any? = this._value

    // Only the first non-null value is kept.
    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {
        _value = this._value ?: value
    }
}
