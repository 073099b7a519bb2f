package com.zenrovel.sdk.cashbutton.core.flow.define

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import java.util.concurrent.atomic.AtomicBoolean

/**
 * A LiveData that delivers each value set through setValue() or call() only once.
 *
 * The pending flag is shared, so only one observer receives each value.
 */
internal class SingleLiveEvent<T> : MutableLiveData<T>() {

    private val pending = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner) { t ->
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(t)
            }
        }
    }

    override fun setValue(value: T?) {
        // Set before dispatch so observers notified during super.setValue see it.
        pending.set(true)
        super.setValue(value)
    }

    /**
     * Emits a null value.
     */
    fun call() {
        value = null
    }
}
