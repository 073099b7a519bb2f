/*
 * Builds a log message for a profile update, embedding the response's rawValue each time it is
 * invoked.
 */
package com.zenrovel.sdk.cashbutton.core

import com.zenrovel.sdk.cashbutton.core.entity.network.response.account.ResUserMe

internal class UpdateProfilePrefLog(private val success: ResUserMe) : () -> String {
    override fun invoke(): String {
        return "AppDataStore -> Account -> updateProfilePrefRepository  -> ${success.rawValue}"
    }
}
