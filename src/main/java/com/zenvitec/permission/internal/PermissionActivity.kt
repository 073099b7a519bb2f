/*
 * Short-lived activity that shows the system permission dialog for the names in its intent extra.
 * It publishes the outcome as a PermissionCompleteEvent on RxBus and then finishes. Transition
 * animations are turned off on both entry and exit.
 */
package com.zenvitec.permission.internal

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import com.zenvitec.lib.rxbus.RxBus
import com.zenvitec.permission.GrantStatus
import com.zenvitec.permission.PermissionResult
import com.zenvitec.permission.internal.eventbus.PermissionCompleteEvent

internal class PermissionActivity : AppCompatActivity() {

    private val permissionList = mutableListOf<String>()

    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(0,0)

        val extraPermissionList =
            intent.getStringArrayExtra(PERMISSION_LIST_KEY)
        // A missing or empty extra means there is nothing to ask for, so the activity closes
        // without requesting or publishing anything.
        if (extraPermissionList.isNullOrEmpty()) {
            finish()
        } else {
            permissionList.addAll(extraPermissionList.toList())
            ActivityCompat.requestPermissions(
                this,
                extraPermissionList,
                0
            )
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Pairs results only up to the shorter array, so mismatched arrays cannot index out of
        // range; empty arrays give an empty result list.
        val minSize = Math.min(grantResults.size, permissions.size)
        val permissionResultList =
            List(minSize) { index ->
                val grantStatus = grantResults[index]
                val permission = permissions[index]
                PermissionResult(
                    permission = permission,
                    grantStatus = if (grantStatus == PackageManager.PERMISSION_GRANTED) GrantStatus.GRANTED
                    else GrantStatus.DENIED
                )
            }
        // Published before finishing; BuzzPermission's waiting Single completes on this event.
        RxBus.publish(
            PermissionCompleteEvent(permissionResultList)
        )
        finish()
    }

    companion object {
        private const val PERMISSION_LIST_KEY = "permission_list"

        /**
         * NEW_TASK is needed because callers pass an arbitrary Context, which may not be an
         * activity.
         */
        fun getIntent(context: Context, permissionList: Array<String>): Intent {
            return Intent(context, PermissionActivity::class.java).apply {
                putExtra(PERMISSION_LIST_KEY, permissionList)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }
    }
}
