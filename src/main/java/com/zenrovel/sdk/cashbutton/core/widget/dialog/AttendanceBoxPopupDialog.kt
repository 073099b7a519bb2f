/*
 * A bottom sheet with a close icon and a button that opens the attendance box screen. onCreateView
 * inflates the layout, and onActivityCreated attaches the listeners once the view exists. The
 * button reads AppDataStore.AttendanceBox.isAvailable at click time. If it is true, the button
 * starts AttendanceBoxViewActivity and closes the sheet. Otherwise it shows a snackbar and leaves
 * the sheet open.
 */
package com.zenrovel.sdk.cashbutton.core.widget.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.extension.showSnackBar
import com.zenrovel.sdk.cashbutton.ui.common.attendancebox.AttendanceBoxViewActivity
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

internal class AttendanceBoxPopupDialog: BottomSheetDialogFragment() {

    // Lifecycle...
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Both the view and the looked-up widgets are null-checked. A missing id leaves that
        // control without a listener and raises no error.
        view?.let {
            val closeView = it.findViewById<ImageView>(R.id.avt_cp_cabpdl_iv_close)
            closeView?.setOnClickListener {
                dismiss()
            }
        }

        view?.let {
            val button = it.findViewById<Button>(R.id.avt_cp_cabpdl_attendance_box_exe_button)
            button?.setOnClickListener {
                if (AppDataStore.AttendanceBox.isAvailable) {
                    // requireActivity throws if the fragment is detached. The activity is started
                    // before the sheet is dismissed.
                    AttendanceBoxViewActivity.start(requireActivity(), false)
                    dismiss()
                } else {
                    // With activity?. the message is skipped when the fragment has no host.
                    activity?.showSnackBar(R.string.zenrovel_string_attendance_box_toast_is_not_available_info_message_in_popup)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment system adds the returned view itself.
        return inflater.inflate(R.layout.avtcb_ly_component_attendance_box_popup_dialog, container, false)
    }

    companion object {
        const val NAME = "AttendanceBoxPopupDialog"
    }
}
