/*
 * Exposes one string key for whichever types implement it.
 */
package com.naver.gfpsdk.internal.mediation.nda

interface Keyed {
    val key: String
}
