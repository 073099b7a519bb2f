package com.zenvitec.permission.internal.data.model

internal class RuntimePermission(manifestPermission: String) : Permission(manifestPermission)
