package com.zenrovel.sdk.cashbutton.core.widget.dialog

import android.app.Activity
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.extension.inAppPointName
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.widget.base.BaseCustomDialog
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyComponentTutorialDialogBinding

/**
 * The first-time guide TutorialHelper shows over the dashboard. Once closed it is not shown again
 * (PrefRepository.Tutorial.isFirst), and dismissCallBack is told.
 */
class TutorialDialog(activity: Activity) :
    BaseCustomDialog<AvtcbLyComponentTutorialDialogBinding>(activity, R.style.Zenrovel_Widget_Dialog_Popup) {

    interface DismissCallback {
        fun onDismiss()
    }

    var dismissCallBack: DismissCallback? = null

    init {
        setCancelable(false)
        binding.avtCpTdTvMessage.text = context.getString(R.string.zenrovel_string_tutorial_message).inAppPointName
        binding.avtCpTdButtonClose.setOnClickListener { dismiss() }
        setOnDismissListener {
            PrefRepository.Tutorial.isFirst = false
            dismissCallBack?.onDismiss()
        }
    }
}
