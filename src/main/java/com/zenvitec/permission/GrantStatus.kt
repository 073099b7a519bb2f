package com.zenvitec.permission

/**
 * Whether the user granted a permission after it was asked for.
 */
public enum class GrantStatus {
    GRANTED,
    DENIED
}
