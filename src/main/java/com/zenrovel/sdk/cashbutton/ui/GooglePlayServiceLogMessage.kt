/*
 * Builds the log text for the Google Play services availability check, reporting the raw status
 * code and whether it equals ConnectionResult.SUCCESS.
 */
package com.zenrovel.sdk.cashbutton.ui

import com.google.android.gms.common.ConnectionResult

class GooglePlayServiceLogMessage(private val googlePlayServiceStatus: Int) : () -> String {
    override fun invoke(): String = """
                    CashButtonLayout -> init -> isGooglePlayServicesAvailable {
                        success: ${googlePlayServiceStatus == ConnectionResult.SUCCESS}, 
                        value: $googlePlayServiceStatus
                    }
                    """.trimIndent()
}
