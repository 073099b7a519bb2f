/*
 * Builds a full-screen attendance-mission popup that lists per-day reward rows and lets the user
 * claim them. show() first runs onPreDialogShow(), which fills the texts, image and listeners from
 * the ResMission passed in, then hands its missionStates to the inner adapter. Each row's button
 * calls back into the outer dialog's requestGiveReward(), which shows a loading overlay and, on
 * success, replaces the adapter's list with the states the server returned. Dismissal, by the
 * close icon or by cancel, always reports DISMISS through IPopupAction after the window is gone.
 */
package com.zenrovel.sdk.cashbutton.core.widget.dialog

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenrovel.sdk.cashbutton.ZenrovelSDK
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.common.AttendanceMissionHelper
import com.zenrovel.sdk.cashbutton.core.common.MessageDialogHelper
import com.zenrovel.sdk.cashbutton.core.entity.base.SDKType
import com.zenrovel.sdk.cashbutton.core.entity.base.UserProviderType
import com.zenrovel.sdk.cashbutton.core.entity.network.response.mission.ResMission
import com.zenrovel.sdk.cashbutton.core.entity.network.response.mission.item.ResUserMissionStateEntity
import com.zenrovel.sdk.cashbutton.core.entity.parcel.NoticeParcel
import com.zenrovel.sdk.cashbutton.core.extension.toHtml
import com.zenrovel.sdk.cashbutton.core.extension.setStrokePointIcon
import com.zenrovel.sdk.cashbutton.core.extension.toVisible
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.widget.base.BaseCustomDialog
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyComponentAttendancePopupDialogBinding
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyListRowAttendanceBinding
import com.zenrovel.sdk.cashbutton.ui.common.account.register.AccountRegisterActivity
import com.zenrovel.sdk.cashbutton.ui.common.notice.NoticeViewActivity
import com.bumptech.glide.Glide

/**
 * The activity is used for string lookups, image loading and launching the notice and registration
 * screens, so it must outlive the dialog.
 */
internal class AttendanceMissionPopupDialog(
    private val activity: Activity,
    private val resMission: ResMission,
    private val popupAction: IPopupAction,
) : BaseCustomDialog<AvtcbLyComponentAttendancePopupDialogBinding>(activity, R.style.Zenrovel_Widget_Dialog_Popup), View.OnClickListener {
    enum class PopupActionType {
        DISMISS,
        LANDING
    }

    interface IPopupAction {
        fun onAction(actionType: PopupActionType)
    }

    private val adapter = AttendanceMissionStateAdapter()

    /**
     * Copies the window's current attributes and then overrides the dim, size and animation, so
     * other attributes stay as they were.
     */
    init {
        this.window?.let {
            it.setAttributes(WindowManager.LayoutParams().also { layoutParams ->
                layoutParams.copyFrom(it.attributes)
                layoutParams.dimAmount = 0.8f
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
                layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
                layoutParams.windowAnimations = R.style.Zenrovel_Animation_Dialog
            })
        }
        // Cancelling goes through Android's Dialog.dismiss(), so the overridden dismiss() below
        // also reports DISMISS for a back press or outside touch.
        this.setCancelable(true)
    }

    /**
     * Runs on every show() call, so showing the dialog again rebinds the views and resets the list
     * to the original resMission states.
     */
    private fun onPreDialogShow() {
        // Outside cash-button mode the content shrinks to its own height and the event section is
        // hidden.
        if (!ZenrovelSDK.isCashButton) {
            binding.avtCpCapdlLyContent.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            binding.avtCpCapdlLyEvent.toVisible(false)
        }

        // The title string is formatted with a fixed literal as its argument instead of a value
        // from resMission.
        binding.avtCpCapdlTvTitle.text = context.getString(R.string.zenrovel_string_attendance_popup_title, "캐시버튼")
        binding.avtCpCapdlTvEventDescription.text = activity.getString(R.string.zenrovel_string_attendance_popup_detail_description).toHtml
        // Cash-button mode uses the first caution text; every other mode formats the second one
        // with an extra line, which is left empty only for CHANNELING_DIRECT2.
        binding.avtCpCapdlTvCautionMessage.text = if (ZenrovelSDK.isCashButton) {
            context.getString(R.string.zenrovel_string_attendance_popup_caution_message)
        } else {
            // 채널링 안내문에 아래 문구 안나와야함
             val additionMessage = when (ZenrovelSDK.sdkType) {
                 SDKType.CHANNELING_DIRECT2 -> ""
                 else -> "• 전화번호당 1번만 참여 가능합니다 \n"
            }
            context.getString(R.string.zenrovel_string_attendance_popup_caution_message2, additionMessage)
        }

        Glide.with(activity).load(resMission.popupImgUrl).into(binding.avtCpCapdlIvEventItem)
        binding.avtCpCapdlIvClose.setOnClickListener(this)
        binding.avtCpCapdlButtonEventDetail.setOnClickListener(this)
        // The loading overlay starts hidden and is shown only while requestGiveReward() waits for
        // a reply.
        binding.avtCpCapdlLyEventLoading.toVisible(false)
        binding.avtCpCapdlRcvEventList.layoutManager = LinearLayoutManager(activity)
        binding.avtCpCapdlRcvEventList.adapter = adapter
        adapter.setData(resMission.missionStates)
    }

    /**
     * The callback runs after the window is gone, so the owner sees DISMISS only once the popup
     * has closed.
     */
    override fun dismiss() {
        super.dismiss()
        this.popupAction.onAction(PopupActionType.DISMISS)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.avt_cp_capdl_iv_close -> {
                dismiss()
            }
            // Rewrites the same dim and full-screen size but replaces the animation style set in
            // init with -1, then opens the notice page for resMission.noticeID. The dialog itself
            // stays open.
            R.id.avt_cp_capdl_button_event_detail -> {
                this.window?.let {
                    it.setAttributes(WindowManager.LayoutParams().also { layoutParams ->
                        layoutParams.copyFrom(it.attributes)
                        layoutParams.dimAmount = 0.8f
                        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
                        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
                        layoutParams.windowAnimations = -1
                    })
                }
                NoticeViewActivity.start(activity, NoticeParcel(resMission.noticeID))
            }
        }
    }

    /**
     * Called only from row buttons. On success the list is rebuilt from the returned states. On
     * failure the overlay is hidden and the old rows stay unchanged, so the row can be tapped
     * again.
     */
    fun requestGiveReward(giveID: String) {
        LogTracer.i {
            "AttendanceMissionPopupDialog -> requestGiveReward -> $giveID"
        }
        binding.avtCpCapdlLyEventLoading.toVisible(true)
        AttendanceMissionHelper.requestGiveReward(activity, giveID, object : IEnvelopeCallback<ResMission> {
            override fun onSuccess(success: ResMission) {
                LogTracer.i {
                    "AttendanceMissionPopupDialog -> requestGiveReward ->onSuccess"
                }
                binding.avtCpCapdlLyEventLoading.toVisible(false)
                adapter.setData(success.missionStates)
            }

            override fun onFailure(failure: EnvelopeFailure) {
                LogTracer.i {
                    "AttendanceMissionPopupDialog -> requestGiveReward -> onFailure -> ${failure.serverMessage}"
                }
                binding.avtCpCapdlLyEventLoading.toVisible(false)
            }
        })
    }

    /**
     * Binding must happen before super.show() so the first frame already has content.
     */
    override fun show() {
        this.onPreDialogShow()
        super.show()
    }

    /**
     * Inner so that rows can reach the outer activity and requestGiveReward().
     */
    inner class AttendanceMissionStateAdapter : RecyclerView.Adapter<AttendanceMissionStateAdapter.AttendanceMissionViewHolder>() {

        /**
         * Starts empty, so getItemCount() is 0 until setData() runs.
         */
        private var missionStates: List<ResUserMissionStateEntity> = mutableListOf()
        override fun getItemCount(): Int {
            return this.missionStates.size
        }

        /**
         * Swaps the whole list reference and redraws every row, with no per-item diffing.
         */
        fun setData(missionStates: List<ResUserMissionStateEntity>) {
            this.missionStates = missionStates
            notifyDataSetChanged()
        }

        override fun onBindViewHolder(holder: AttendanceMissionViewHolder, position: Int) {
            holder.bind(this.missionStates[position])
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AttendanceMissionViewHolder {
            val binding = AvtcbLyListRowAttendanceBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return AttendanceMissionViewHolder(binding)
        }

        inner class AttendanceMissionViewHolder(private val itemBinding: AvtcbLyListRowAttendanceBinding) : RecyclerView.ViewHolder(itemBinding.root) {
            /**
             * Example: a row with missionActionValue 3, isDone true and isRewardGived false shows
             * the amount and unit, uses the first action text, gets the day-3 background, has its
             * button enabled and is drawn at full opacity.
             */
            fun bind(resUserMissionStateEntity: ResUserMissionStateEntity) {
                val actionTextId = if (!resUserMissionStateEntity.isRewardGived) {
                    itemBinding.avtCpLraTvAmount.toVisible(true)
                    itemBinding.avtCpLraIvUnit.toVisible(true)
                    R.string.zenrovel_string_attendance_popup_mission_states_action_test
                } else {
                    itemBinding.avtCpLraTvAmount.toVisible(false)
                    itemBinding.avtCpLraIvUnit.toVisible(false)
                    R.string.zenrovel_string_attendance_popup_mission_states_action_completed_test
                }
                itemBinding.avtCpLraIvUnit.setStrokePointIcon(R.color.white)
                // Removes a fixed word from the item name so only the amount remains next to the
                // unit icon.
                itemBinding.avtCpLraTvAmount.text = resUserMissionStateEntity.itemName.replace("캐시", "")
                itemBinding.avtCpLraTvAside.text = activity.getString(actionTextId)
                // A row whose itemName is empty hides its whole frame.
                itemBinding.avtCpLraClFrame.toVisible(resUserMissionStateEntity.itemName.isNotEmpty())
                // Once the reward is given the button is disabled, so its click listener only
                // fires for unrewarded rows.
                itemBinding.avtCpLraButtonAction.isEnabled = !resUserMissionStateEntity.isRewardGived
                // Only the values 1, 3 and 5 get their own background; any other value, for
                // example 7, falls back to the day-1 style.
                itemBinding.avtCpLraButtonAction.setBackgroundResource(
                    when (resUserMissionStateEntity.missionActionValue) {
                        1 -> R.drawable.avtcb_slt_button_0091ea_ced4db
                        3 -> R.drawable.avtcb_slt_button_ff9100_ced4db
                        5 -> R.drawable.avtcb_slt_button_f06292_ced4db
                        else -> R.drawable.avtcb_slt_button_0091ea_ced4db
                    }
                )
                itemBinding.avtCpLraTvDay.text = activity.getString(R.string.zenrovel_string_attendance_popup_mission_states_day, resUserMissionStateEntity.missionActionValue)
                itemBinding.avtCpLraButtonAction.setOnClickListener {
                    // A tap on a row that is not done does nothing; such rows are also drawn at
                    // 0.3 alpha below.
                    if (resUserMissionStateEntity.isDone) {
                        when (PrefRepository.Account.providerType) {
                            // These provider types claim the reward straight away.
                            UserProviderType.KAKAO, UserProviderType.DIRECT, UserProviderType.RECOVERY -> {
                                requestGiveReward(resUserMissionStateEntity.giveID)
                            }
                            UserProviderType.GUEST -> {
                                // guests must register an account before claiming the day-5 reward
                                if(resUserMissionStateEntity.missionActionValue == 5) {
                                    // Shows a two-button message, and only its confirm action
                                    // opens account registration without the claim being sent.
                                    MessageDialogHelper.determine(activity, activity.getString(R.string.zenrovel_string_verify_account_action_attendance_mission), R.string.zenrovel_string_button_account_code_issue, R.string.zenrovel_string_button_cancel, {
                                        AccountRegisterActivity.start(activity, false)
                                    }).show()
                                } else {
                                    requestGiveReward(resUserMissionStateEntity.giveID)
                                }
                            }
                            else -> {
                            }
                        }
                    }
                }
                // Set on every bind, because recycled holders keep the alpha from the row they
                // showed before.
                itemBinding.root.alpha = if (resUserMissionStateEntity.isDone) 1f else 0.3f
            }
        }
    }

    companion object {
        /**
         * A constant string identifier for this dialog.
         */
        const val NAME = "AttendanceMissionPopupDialog"
    }
}
