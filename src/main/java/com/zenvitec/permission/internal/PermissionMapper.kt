/*
 * Turns manifest permission names into Permission models, giving POST_NOTIFICATIONS its own type
 * and wrapping every other name in RuntimePermission.
 */
package com.zenvitec.permission.internal

import android.Manifest
import com.zenvitec.permission.internal.data.model.Permission
import com.zenvitec.permission.internal.data.model.PostNotificationPermission
import com.zenvitec.permission.internal.data.model.RuntimePermission

internal class PermissionMapper {

    /**
     * Keeps input order, one model per name; an empty list maps to an empty list.
     */
    fun map(permissionList: List<String>): List<Permission> {
        return permissionList.map(::map)
    }

    fun map(permission: String): Permission {
        return if (permission == Manifest.permission.POST_NOTIFICATIONS) {
            PostNotificationPermission()
        } else {
            RuntimePermission(permission)
        }
    }

}
