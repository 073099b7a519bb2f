package com.zenvitec.permission.internal

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.appcompat.app.AppCompatActivity
import com.zenvitec.lib.rxbus.RxBus
import com.zenvitec.permission.GrantStatus
import com.zenvitec.permission.PermissionResult
import com.zenvitec.permission.internal.data.model.RuntimePermission
import com.zenvitec.permission.internal.eventbus.PermissionCompleteEvent

/**
 * Sends the user to the system settings page for one permission and, back from there, publishes
 * whether the app now holds it.
 */
internal class PermissionForwardSettingsActivity : AppCompatActivity() {

    private var permission: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(0, 0)
        permission = intent.getStringExtra(PERMISSION_KEY)
        if (permission == null) {
            finish()
            return
        }
        if (savedInstanceState == null) {
            @Suppress("DEPRECATION")
            startActivityForResult(settingsIntent(permission!!), REQUEST_SETTINGS)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val manifestPermission = permission ?: return finish()
        val granted = !RuntimePermission(manifestPermission).isNeedToRequestPermission(this)
        RxBus.publish(
            PermissionCompleteEvent(
                listOf(PermissionResult(manifestPermission, if (granted) GrantStatus.GRANTED else GrantStatus.DENIED))
            )
        )
        finish()
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }

    private fun settingsIntent(manifestPermission: String): Intent =
        if (manifestPermission == Manifest.permission.POST_NOTIFICATIONS) {
            Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
        } else {
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null))
        }

    companion object {
        private const val PERMISSION_KEY = "permission"
        private const val REQUEST_SETTINGS = 0

        fun getIntent(context: Context, manifestPermission: String): Intent =
            Intent(context, PermissionForwardSettingsActivity::class.java).apply {
                putExtra(PERMISSION_KEY, manifestPermission)
                // The caller may pass a Context that is not an Activity.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
    }
}
