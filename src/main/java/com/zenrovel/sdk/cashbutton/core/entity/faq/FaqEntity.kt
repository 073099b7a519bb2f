package com.zenrovel.sdk.cashbutton.core.entity.faq

/** One question of the FAQ (assets/faq.json). */
data class FaqEntity(val section: String, val question: String, val answer: String)
