/*
 * Full-screen, non-cancelable dialog that lists the given apps through AccountListAdapter. Picking
 * a row hands that app's authCode to the callback and then dismisses the dialog.
 */
package com.zenrovel.sdk.cashbutton.ui.cashmore.account

import android.app.Activity
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.entity.network.response.app.item.UserAppItemEntity
import com.zenrovel.sdk.cashbutton.core.widget.base.BaseCustomDialog
import com.zenrovel.sdk.cashbutton.databinding.AvtCmSelectAppsDialogBinding
import com.zenrovel.sdk.cashbutton.ui.cashmore.account.adapter.AccountListAdapter

class CashMoreSelectAppsDialog(
    activity: Activity,
    private val apps: List<UserAppItemEntity>,
    callback: (String) -> Unit
) : BaseCustomDialog<AvtCmSelectAppsDialogBinding>(activity, R.style.Zenrovel_Widget_Dialog_Popup) {

    companion object {
        const val NAME = "CashMoreSelectAppsDialog"
    }

    /**
     * The adapter may show its own confirmation first, so the callback and dismiss run only once
     * the adapter reports a selection.
     */
    private val accountListAdapter = AccountListAdapter(activity) {
        callback(it.authCode)
        this@CashMoreSelectAppsDialog.dismiss()
    }

    init {
        window?.apply {
            val layoutParam = WindowManager.LayoutParams()
            layoutParam.copyFrom(this.attributes)
            layoutParam.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParam.height = WindowManager.LayoutParams.MATCH_PARENT
            this.attributes = layoutParam
        }
        this.setCancelable(false)
    }

    private fun onPreDialogShow() {
        // The list goes in before the adapter is attached, since setList does not notify the view
        // of changes.
        accountListAdapter.setList(this.apps)
        binding.avtCmSadWrapList.setListLayoutManager(LinearLayoutManager(this.context))
        binding.avtCmSadWrapList.setListHasFixedSize(true)
        binding.avtCmSadWrapList.setListAdapter(accountListAdapter)
    }

    /**
     * Each show() reloads the list and re-attaches the adapter before the dialog appears.
     */
    override fun show() {
        this.onPreDialogShow()
        super.show()
    }
}
