/*
 * Age-check callback from CashPopToggle that ignores granted and always runs the fragment's
 * overlay permission check.
 */
package com.zenrovel.sdk.cashbutton.ui.common.more

internal class CashPopOverlayCallback(private val fragment: MoreMainFragment) : (Boolean) -> Unit {
    override fun invoke(granted: Boolean) {
        fragment.checkOverLayPermissionForPop()
    }
}
