/*
 * Keyed string property; valueHash is recomputed from value on every read.
 */
package com.naver.gfpsdk.internal.mediation.nda

import util.computeHash

internal data class PropertyResource(
    override val key: String, val value: String
) : Keyed {
    val valueHash: Int
        get() = computeHash(value)
}
