package com.zenvitec.permission.internal.eventbus

import com.zenvitec.permission.PermissionResult

/**
 * Published on RxBus when a permission screen finishes, with one result per permission it asked.
 */
internal data class PermissionCompleteEvent(
    val permissionResultList: List<PermissionResult>
)
