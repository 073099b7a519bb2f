/*
 * Inflates a view binding for a custom FrameLayout from the subclass's type argument, so a
 * subclass only declares its binding type and gets binding filled during construction, attached to
 * this layout.
 */
package com.zenrovel.sdk.cashbutton.core.widget.base

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

abstract class BaseFrameLayout<B : ViewBinding>(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1
) : FrameLayout(context, attrs, defStyleAttr) {

    lateinit var binding: B
        protected set

    init {
        this.bindCustomView()
    }

    // Inflates the binding class given as the type argument through its static inflate method
    private fun bindCustomView() {
        try {
            // Requires the direct superclass of the runtime class to be parameterized with a
            // concrete binding class; otherwise the casts throw ClassCastException, which is not
            // among the caught exceptions.
            val type: Type = (this.javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]
            val clazz = type as Class<*>
            @Suppress("UNCHECKED_CAST")
            binding = clazz
                .getDeclaredMethod(
                    "inflate",
                    LayoutInflater::class.java,
                    ViewGroup::class.java,
                    Boolean::class.javaPrimitiveType
                )
                .invoke(
                    null,
                    LayoutInflater.from(context),
                    this,
                    true
                ) as B
        } catch (e: InvocationTargetException) {
            // After any caught reflection failure binding stays uninitialized, so reading it later
            // throws.
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
    }
}
