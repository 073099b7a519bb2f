package com.zenvitec.permission.internal.data.model

import android.Manifest
import android.content.Context
import android.os.Build

/**
 * POST_NOTIFICATIONS is a runtime permission only from Android 13 (API 33); before that
 * notifications are allowed without asking.
 */
internal class PostNotificationPermission : Permission(Manifest.permission.POST_NOTIFICATIONS) {
    override fun isNeedToRequestPermission(context: Context): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && super.isNeedToRequestPermission(context)
}
