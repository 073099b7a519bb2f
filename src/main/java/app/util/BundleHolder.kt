/*
 * Guards a Bundle of strings with a lock; snapshot returns a copy unaffected by later puts.
 */
package app.util

import android.os.Bundle

class BundleHolder {

    private val bundle = Bundle()

    @Synchronized
    fun put(key: String, value: String?) {
        bundle.putString(key, value)
    }

    @Synchronized
    fun snapshot(): Bundle = Bundle(bundle)
}
