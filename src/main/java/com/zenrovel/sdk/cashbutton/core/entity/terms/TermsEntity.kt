package com.zenrovel.sdk.cashbutton.core.entity.terms

import android.content.Context
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.network.Envelope

/** One of the SDK's terms: its id, title and the page that shows it (on the SDK's server). */
data class TermsEntity(val id: String, val title: String, val linkUrl: String) {
    companion object {
        /** The terms the menu lists; the join flow also asks for the age term. */
        fun createTermsList(context: Context, isJoin: Boolean = false): List<TermsEntity> {
            val ids = mutableListOf(
                "service" to R.string.zenrovel_string_terms_service,
                "privacy" to R.string.zenrovel_string_terms_privacy,
            )
            if (isJoin) ids.add("age" to R.string.zenrovel_string_terms_age)
            return ids.map { (id, title) -> TermsEntity(id, context.getString(title), "${Envelope.serverUrl()}/terms/$id") }
        }
    }
}
