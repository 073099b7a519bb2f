/*
 * Requests runtime permissions, notification posting in particular, and reports each grant status
 * through an RxJava Single. Permissions that the mapper says need no request count as granted at
 * once. The rest go to PermissionActivity, or to PermissionForwardSettingsActivity on the settings
 * path. Those activities reply by publishing a PermissionCompleteEvent on RxBus, and the Single
 * here completes with the first such event.
 */
package com.zenvitec.permission

import android.Manifest
import android.content.Context
import com.zenvitec.lib.rxbus.RxBus
import com.zenvitec.permission.internal.PermissionActivity
import com.zenvitec.permission.internal.PermissionForwardSettingsActivity
import com.zenvitec.permission.internal.PermissionMapper
import com.zenvitec.permission.internal.data.model.Permission
import com.zenvitec.permission.internal.eventbus.PermissionCompleteEvent
import io.reactivex.Single

public class BuzzPermission {
    private val permissionMapper = PermissionMapper()

    /**
     * Unwraps the single-permission result to its status; a notification permission that needs no
     * request yields GRANTED without showing any screen.
     */
    public fun requestNotificationPermissionIfNeeded(context: Context): Single<GrantStatus> {
        return requestPermission(context, Manifest.permission.POST_NOTIFICATIONS)
            .flatMap {
                Single.just(it.grantStatus)
            }
    }

    /**
     * Sends the user to settings for notifications unless the permission needs no request, in
     * which case GRANTED comes back directly.
     */
    public fun startSettingsActivityForNotification(context: Context): Single<GrantStatus>  {
        return startSettingsActivityForPermission(context, Manifest.permission.POST_NOTIFICATIONS)
            .flatMap {
                Single.just(it.grantStatus)
            }
    }

    private fun requestPermission(
        context: Context,
        manifestPermission: String
    ): Single<PermissionResult> {
        return requestPermissions(context, listOf(manifestPermission))
            .flatMap {
                // Falls back to DENIED when the result list is empty, i.e. when no result came
                // back for the permission.
                Single.just(
                    it.firstOrNull() ?: PermissionResult(
                        permission = manifestPermission,
                        grantStatus = GrantStatus.DENIED
                    )
                )
            }
    }

    private fun requestPermissions(
        context: Context,
        manifestPermissionList: List<String>
    ): Single<List<PermissionResult>> {
        val needToRequestPermissionList = mutableListOf<Permission>()
        val resultList = mutableListOf<PermissionResult>()

        // Splits the input: for [A, B] where only B still needs a request, A is recorded as
        // GRANTED now and only B goes to the activity.
        permissionMapper.map(manifestPermissionList).forEach { permission ->
            if (permission.isNeedToRequestPermission(context)) {
                needToRequestPermissionList.add(permission)
            } else {
                resultList.add(
                    PermissionResult(
                        permission = permission.manifestPermission,
                        grantStatus = GrantStatus.GRANTED
                    )
                )
            }
        }

        return awaitPermissionResults(
            context = context,
            permissionList = needToRequestPermissionList,
            permissionResultList = resultList
        )
    }

    private fun awaitPermissionResults(
        context: Context,
        permissionList: List<Permission>,
        permissionResultList: List<PermissionResult>
    ): Single<List<PermissionResult>> {
        if (permissionList.isEmpty()) { // 권한 요청할게 없는 경우
            return Single.just(permissionResultList)
        }

        val manifestPermissionArray = permissionList
            .map { permission ->
                permission.manifestPermission
            }.toTypedArray()
        // The intent carries FLAG_ACTIVITY_NEW_TASK, so the given context may be a non-activity
        // context.
        context.startActivity(
            PermissionActivity.getIntent(
                context,
                permissionList = manifestPermissionArray
            )
        )

        // Listens for any PermissionCompleteEvent without matching it to this request, and takes
        // only the first one.
        return RxBus.register(PermissionCompleteEvent::class.java)
            .map {
                // Appends the already-granted results after the activity's results, so for the
                // example above the list is [B's result, A GRANTED].
                it.permissionResultList + permissionResultList
            }
            .firstOrError()
    }

    private fun startSettingsActivityForPermission(
        context: Context,
        manifestPermission: String
    ): Single<PermissionResult> {
        val permission = permissionMapper.map(manifestPermission)
        if (!permission.isNeedToRequestPermission(context)) { // 권한 요청할게 없는 경우
            return Single.just(
                PermissionResult(
                    permission = manifestPermission,
                    grantStatus = GrantStatus.GRANTED
                )
            )
        }

        return awaitSettingsResult(context, manifestPermission)
    }

    private fun awaitSettingsResult(
        context: Context,
        manifestPermission: String
    ): Single<PermissionResult> {
        context.startActivity(
            PermissionForwardSettingsActivity.getIntent(context, manifestPermission)
        )

        return RxBus.register(PermissionCompleteEvent::class.java)
            .map {
                // Only the first entry is used; an empty list makes first() throw, which fails the
                // Single with NoSuchElementException.
                it.permissionResultList.first()
            }
            .firstOrError()
    }
}
