package com.zenvitec.permission.internal.data.model

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/**
 * One manifest permission; it needs asking while the app does not hold it.
 */
internal abstract class Permission(val manifestPermission: String) {
    open fun isNeedToRequestPermission(context: Context): Boolean =
        ContextCompat.checkSelfPermission(context, manifestPermission) != PackageManager.PERMISSION_GRANTED
}
