package com.zenrovel.sdk.cashbutton.core.entity.settings

import org.joda.time.DateTime

/** A service inspection (maintenance): its message and period, when known. */
data class InspectionSetting(
    val message: String = "",
    val startDateTime: DateTime? = null,
    val endDateTime: DateTime? = null,
    /** A page about the inspection, opened from its notice ("" when none). */
    val link: String = "",
)
