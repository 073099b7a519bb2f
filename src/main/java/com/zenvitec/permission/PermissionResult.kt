/*
 * Pairs a manifest permission name with the grant status reported for it.
 */
package com.zenvitec.permission

public data class PermissionResult(
    val permission: String,
    val grantStatus: GrantStatus
)
