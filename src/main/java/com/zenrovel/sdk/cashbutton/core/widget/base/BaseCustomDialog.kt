package com.zenrovel.sdk.cashbutton.core.widget.base

import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

/**
 * Dialog whose content is the binding named by the subclass's type argument (as in AppBaseActivity
 * and BaseFrameLayout). The binding exists before any subclass initializer runs.
 */
abstract class BaseCustomDialog<B : ViewBinding>(activity: Activity, themeResID: Int) : Dialog(activity, themeResID) {

    lateinit var binding: B
        protected set

    init {
        val type = (this.javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<*>
        @Suppress("UNCHECKED_CAST")
        binding = type.getDeclaredMethod("inflate", LayoutInflater::class.java).invoke(null, LayoutInflater.from(activity)) as B
        setContentView(binding.root)
        setOwnerActivity(activity)
    }
}
