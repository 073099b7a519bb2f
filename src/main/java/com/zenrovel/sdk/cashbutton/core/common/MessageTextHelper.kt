/*
 * Builds the subject and body of a recovery-code email by filling string-resource templates with a
 * fixed literal and the stored provider user ID.
 */
package com.zenrovel.sdk.cashbutton.core.common

import android.content.Context
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.extension.inAppPointName
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository

internal object MessageTextHelper {

    internal fun makeRecoveryCodeEmailSubject(context: Context): String {
        var appName: CharSequence = ""
        // If loading the app label fails, appName stays empty and the subject is returned without
        // the bracketed label prefix.
        try {
            appName = context.applicationInfo.loadLabel(context.packageManager)
        } catch (e: Exception) {
            // ignore failure...
        }
        val subject = String.format(
            context.getString(R.string.zenrovel_string_message_recovery_code_email_subject_text),
            "캐시버튼"
        )
        return if (appName.isNotEmpty()) {
            "[$appName] $subject"
        } else {
            subject
        }
    }

    internal fun makeRecoveryCodeEmailBody(context: Context): String {
        // Any failure, such as the template not accepting the four arguments, falls back to a
        // single line holding only the provider user ID.
        return try {
            val body = context.getString(R.string.zenrovel_string_message_recovery_code_email_body_text)
            String.format(
                body.inAppPointName,
                "캐시버튼",
                PrefRepository.Account.providerUserID,
                "캐시버튼"
            )
        } catch (e: Exception) {
            "회원코드 : ${PrefRepository.Account.providerUserID}"
        }
    }
}
