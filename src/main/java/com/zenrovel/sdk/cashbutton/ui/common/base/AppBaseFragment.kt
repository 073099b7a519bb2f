/*
 * Builds each fragment's view binding by reflection from the binding class the subclass gives as
 * its type argument. onCreateView inflates it, hands control to onCompleteViewBinding and returns
 * its root. onDestroyView drops it, so binding works only between those two callbacks. isAvailable
 * combines a flag set in onDestroy with the host's attachment state.
 */
package com.zenrovel.sdk.cashbutton.ui.common.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

import com.zenrovel.sdk.cashbutton.ZenrovelSDK
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

import java.lang.reflect.ParameterizedType

abstract class AppBaseFragment<B : ViewBinding> : Fragment() {

    private var _binding: B? = null
    /**
     * Throws NullPointerException before onCreateView or after onDestroyView, since _binding is
     * null then.
     */
    val binding get() = _binding!!

    private var isDestroyed = false

    /**
     * Built at construction from the SDK application context, so image loads are not tied to this
     * fragment's lifecycle.
     */
    protected val glider: RequestManager = Glide.with(ZenrovelSDK.appContext)

    /**
     * Stays empty until onCreate assigns the subclass's simple name.
     */
    private var TAG = ""

    // Inflates the binding class given as the type argument through its static inflate(LayoutInflater, ViewGroup, Boolean)
    @Suppress("UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
    private fun bindViewFragment(inflater: LayoutInflater, container: ViewGroup?) {
        // The concrete subclass must extend this class directly with a concrete binding class;
        // otherwise these casts throw outside the try block.
        val type = javaClass.genericSuperclass as ParameterizedType
        val bindingClass = type.actualTypeArguments[0] as Class<*>
        try {
            val bindMethod = bindingClass
                .getDeclaredMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.java)
            // The null receiver calls the static method, and false leaves attaching the view to
            // the fragment manager.
            _binding = bindMethod.invoke(null, inflater, container, false) as B
            LogTracer.i { "$TAG -> bindViewFragment -> $type  $bindMethod" }
            onCompleteViewBinding()
        } catch (e: Exception) {
            LogTracer.e { "$TAG -> bindViewFragment -> ${e.cause}, ${e.message}" }
            // Rethrown so a failed inflation still aborts view creation.
            throw e
        }
    }

    abstract fun onCompleteViewBinding()

    fun isAvailable(): Boolean {
        if (isDestroyed) return false
        return try {
            activity != null && isAdded
        } catch (e: Exception) {
            LogTracer.e { "$TAG -> isAvailable -> Exception:{ ${e.message} }" }
            false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        TAG = javaClass.simpleName
        LogTracer.i { "$TAG -> LifeCycle -> onCreate(isDestroyed:${isDestroyed})" }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        bindViewFragment(inflater, container)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        isDestroyed = true
        LogTracer.i { "$TAG -> LifeCycle -> onDestroy(isDestroyed:${isDestroyed})" }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        LogTracer.i { "$TAG -> LifeCycle -> onDestroyView(isDestroyed:${isDestroyed})" }
    }
}
