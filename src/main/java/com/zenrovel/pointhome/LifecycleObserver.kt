package com.zenrovel.pointhome

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/** Hands the host lifecycle's resume, pause and destroy to the given functions. */
class LifecycleObserver(
    private val onResume: () -> Unit,
    private val onPause: () -> Unit,
    private val onDestroy: () -> Unit,
) : DefaultLifecycleObserver {
    override fun onResume(owner: LifecycleOwner) = onResume()

    override fun onPause(owner: LifecycleOwner) = onPause()

    override fun onDestroy(owner: LifecycleOwner) = onDestroy()
}
