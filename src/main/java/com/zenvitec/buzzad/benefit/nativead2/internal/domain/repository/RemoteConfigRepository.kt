/*
 * Supplies, asynchronously, whether ads should refresh automatically.
 */
package com.zenvitec.buzzad.benefit.nativead2.internal.domain.repository

import io.reactivex.Single

internal interface RemoteConfigRepository {
    fun isAutoRefreshEnabled(): Single<Boolean>
}
