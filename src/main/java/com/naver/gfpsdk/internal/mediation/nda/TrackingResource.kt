/*
 * Pairs a key with the non-progress event trackers filed under it.
 */
package com.naver.gfpsdk.internal.mediation.nda

import app.ads3.NonProgressEventTracker

internal data class TrackingResource(
    override val key: String,
    val trackers: List<NonProgressEventTracker>,
) : Keyed
