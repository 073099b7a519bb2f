package com.naver.gfpsdk.internal.mediation.nda

/**
 * Supplies the string key an entry is looked up by.
 */
internal interface Keyed {
    val key: String
}
