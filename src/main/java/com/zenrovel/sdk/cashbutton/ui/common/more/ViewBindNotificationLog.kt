/*
 * Returns one fixed log text naming the notification bind step.
 */
package com.zenrovel.sdk.cashbutton.ui.common.more

internal object ViewBindNotificationLog : () -> String {
    override fun invoke(): String = "MoreMainFragment -> viewBindNotification()"
}
