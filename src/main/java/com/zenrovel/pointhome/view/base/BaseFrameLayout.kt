package com.zenrovel.pointhome.view.base

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

/**
 * A FrameLayout that inflates its binding VB into itself on construction. VB is read from the
 * subclass's declared supertype, and its static inflate(LayoutInflater, ViewGroup, boolean) is
 * called with attachToParent true.
 */
abstract class BaseFrameLayout<VB : ViewBinding>(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    protected val binding: VB = inflateBinding()

    @Suppress("UNCHECKED_CAST")
    private fun inflateBinding(): VB {
        var type: Class<*>? = javaClass
        while (type != null && type != BaseFrameLayout::class.java) {
            val superType = type.genericSuperclass
            if (superType is ParameterizedType) {
                val argument = superType.actualTypeArguments.firstOrNull()
                if (argument is Class<*> && ViewBinding::class.java.isAssignableFrom(argument)) {
                    val inflate = argument.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType)
                    return inflate.invoke(null, LayoutInflater.from(context), this, true) as VB
                }
            }
            type = type.superclass
        }
        throw IllegalStateException("${javaClass.name} names no ViewBinding type")
    }
}
