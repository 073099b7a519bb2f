/*
 * Displays a server-supplied notice popup whose image is loaded before any dialog is built, so
 * callers receive a dialog only when the image loaded. createDialog starts a Glide load with a
 * listener: on success it builds a PopupDialog and passes it to the callback, and on failure it
 * passes null. On show, onPreDialogShow picks which footer button group is visible from
 * displayType, wires every click target and puts the image into the content view. Each click may
 * record a suppression choice for popupID in PrefRepository.PopupNotice, then reports DISMISS or
 * LANDING, then dismisses. The dialog is not cancelable, so only these clicks close it.
 */
package com.zenrovel.sdk.cashbutton.core.widget.dialog

import android.app.Activity
import android.os.Build
import android.view.View
import com.zenrovel.sdk.cashbutton.ZenrovelSDK
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.entity.base.PopupNoticeType
import com.zenrovel.sdk.cashbutton.core.entity.network.response.support.item.PopupItemEntity
import com.zenrovel.sdk.cashbutton.core.extension.toVisible
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.widget.base.BaseCustomDialog
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyComponentPopupDialogBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import android.graphics.drawable.Drawable
import android.view.WindowManager

internal class PopupDialog private constructor(
    private val activity: Activity,
    private val popupItemEntity: PopupItemEntity,
    private val popupAction: IPopupAction,
) : BaseCustomDialog<AvtcbLyComponentPopupDialogBinding>(activity = activity, themeResID = R.style.Zenrovel_Widget_Dialog_Popup), View.OnClickListener {

    /**
     * Bound to the application context, so image requests follow the application's lifecycle
     * rather than the host activity's.
     */
    private val glider = Glide.with(ZenrovelSDK.appContext)

    init {
        window?.run {
            val windowLayoutParams: WindowManager.LayoutParams = this.let { window ->
                WindowManager.LayoutParams().also { layoutParams ->
                    layoutParams.copyFrom(window.attributes)
                    layoutParams.dimAmount = 0.8f
                    layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
                    layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
                    layoutParams.windowAnimations = R.style.Zenrovel_Animation_Dialog
                }
            }
            this.attributes = windowLayoutParams
        }
        // Back and outside touches are ignored, so every close goes through onClick and always
        // reports to popupAction.
        setCancelable(false)
    }

    enum class PopupActionType {
        DISMISS,
        LANDING,
    }

    interface IPopupAction {
        fun onAction(actionType: PopupActionType)
    }

    private fun onPreDialogShow() {
        // Exactly one footer group is made visible: ONETIME shows the close group, NEVER shows the
        // never group and TODAY shows the today group.
        when (popupItemEntity.displayType) {
            PopupNoticeType.ONETIME -> {
                binding.avtCpCpdlLyPopupNoticeButtonClose.toVisible(true)
                binding.avtCpCpdlLyPopupNoticeButtonNever.toVisible(false)
                binding.avtCpCpdlLyPopupNoticeButtonToday.toVisible(false)
            }
            PopupNoticeType.NEVER -> {
                binding.avtCpCpdlLyPopupNoticeButtonClose.toVisible(false)
                binding.avtCpCpdlLyPopupNoticeButtonNever.toVisible(true)
                binding.avtCpCpdlLyPopupNoticeButtonToday.toVisible(false)
            }
            PopupNoticeType.TODAY -> {
                binding.avtCpCpdlLyPopupNoticeButtonClose.toVisible(false)
                binding.avtCpCpdlLyPopupNoticeButtonNever.toVisible(false)
                binding.avtCpCpdlLyPopupNoticeButtonToday.toVisible(true)
            }
        }
        // Button Event
        binding.avtCpCpdlIvPopupNoticeContent.setOnClickListener(this)
        binding.avtCpCpdlTvPopupNoticeClose.setOnClickListener(this)
        binding.avtCpCpdlTvPopupNoticeToday.setOnClickListener(this)
        binding.avtCpCpdlTvPopupNoticeNever.setOnClickListener(this)
        binding.avtCpCpdlTvPopupNoticeTodayClose.setOnClickListener(this)
        binding.avtCpCpdlTvPopupNoticeNeverClose.setOnClickListener(this)
        // Clips the image to the view's outline; the property exists only from API 21, hence the
        // version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            binding.avtCpCpdlIvPopupNoticeContent.clipToOutline = true
        }
        // The same URL was already fetched in createDialog, so this call only has to place it into
        // the content view.
        glider.load(popupItemEntity.imageUrl).into(binding.avtCpCpdlIvPopupNoticeContent)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            // In each of the three recording branches the preference is written first, then the
            // caller is told DISMISS, then the dialog closes; only the method called (addAllDays,
            // addOneDays, addOneTime) differs.
            R.id.avt_cp_cpdl_tv_popup_notice_never -> {
                PrefRepository.PopupNotice.addAllDays(popupItemEntity.popupID)
                popupAction.onAction(PopupActionType.DISMISS)
                super.dismiss()
            }
            R.id.avt_cp_cpdl_tv_popup_notice_today -> {
                PrefRepository.PopupNotice.addOneDays(popupItemEntity.popupID)
                popupAction.onAction(PopupActionType.DISMISS)
                super.dismiss()
            }
            R.id.avt_cp_cpdl_tv_popup_notice_close -> {
                PrefRepository.PopupNotice.addOneTime(popupItemEntity.popupID)
                popupAction.onAction(PopupActionType.DISMISS)
                super.dismiss()
            }
            // These two close views dismiss without writing any preference, so no suppression
            // choice is stored for popupID.
            R.id.avt_cp_cpdl_tv_popup_notice_never_close,
            R.id.avt_cp_cpdl_tv_popup_notice_today_close,
            -> {
                popupAction.onAction(PopupActionType.DISMISS)
                super.dismiss()
            }
            // Tapping the image reports LANDING; what happens next is left to the IPopupAction
            // implementation.
            R.id.avt_cp_cpdl_iv_popup_notice_content -> {
                popupAction.onAction(PopupActionType.LANDING)
                super.dismiss()
            }
        }
    }

    override fun show() {
        onPreDialogShow()
        super.show()
    }

    companion object {
        const val NAME: String = "PopupDialog"

        /**
         * The constructor is private, so this is the only way to obtain a PopupDialog, and
         * callback is invoked exactly once with either a dialog or null.
         */
        fun createDialog(activity: Activity, popupItemEntity: PopupItemEntity, popupAction: IPopupAction, callback: (PopupDialog?) -> Unit) {
            Glide.with(ZenrovelSDK.appContext).load(popupItemEntity.imageUrl)
                .listener(object : RequestListener<Drawable> {
                    // Returning false lets Glide go on with its normal failure handling after the
                    // callback.
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                        callback(null)
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean,
                    ): Boolean {
                        // The dialog is constructed only after the image resource is ready.
                        callback(PopupDialog(activity, popupItemEntity, popupAction))
                        return false
                    }
                }).submit()
        }
    }
}
