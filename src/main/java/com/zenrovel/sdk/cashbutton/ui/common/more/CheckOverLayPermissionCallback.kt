/*
 * Adapts the fragment's overlay check to a Boolean callback; the Boolean argument is ignored.
 */
package com.zenrovel.sdk.cashbutton.ui.common.more

internal class CheckOverLayPermissionCallback(
    private val fragment: MoreMainFragment,
) : (Boolean) -> Unit {
    override fun invoke(isGranted: Boolean) {
        fragment.checkOverLayPermissionForPop()
    }
}
