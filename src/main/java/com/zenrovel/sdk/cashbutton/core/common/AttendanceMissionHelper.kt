/*
 * Runs the daily attendance mission: it decides whether the mission popup and the user guide
 * overlay may appear, calls ApiMission, stores the results in
 * PrefRepository.PopupAttendanceMission and shows the popup dialog on the UI thread. show fetches
 * the user's mission state and shows the popup. action posts a mission action only when hasPopup
 * allows it, and otherwise calls the caller's callback at once. requestGiveReward posts a reward
 * claim and passes the result on to the caller. The calls share state through the preferences:
 * showDay hides the popup for the day, isCompleted and participatedDay record completion, and
 * showGuideDateTime schedules the guide.
 */
package com.zenrovel.sdk.cashbutton.core.common

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.zenrovel.sdk.cashbutton.ZenrovelSDK
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.entity.network.response.mission.ResMission
import com.zenrovel.sdk.cashbutton.core.extension.inAppPointName
import com.zenrovel.sdk.cashbutton.core.extension.showSnackBar
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.network.showDialog
import com.zenrovel.sdk.cashbutton.core.network.showToast
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiMission
import com.zenrovel.sdk.cashbutton.core.widget.dialog.AttendanceMissionPopupDialog
import com.zenrovel.sdk.cashbutton.core.widget.popup.AttendanceUserGuidePopupLayout
import com.zenrovel.sdk.cashbutton.ui.CashButtonLayout
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import org.joda.time.DateTime

internal object AttendanceMissionHelper {
    const val NAME = "AttendanceMissionHelper"

    /**
     * The when checks its branches in order and stops at the first match, so true comes only when
     * the SDK is not inspecting, the mission is not completed, attendance settings exist, the
     * popup has not been shown today, and the login type is neither LOGIN_TYPE1 nor LOGIN_TYPE2.
     */
    internal val hasPopup: Boolean
        get() {
            return when {
                ZenrovelSDK.inspecting -> {
                    LogTracer.i { "AttendanceMissionHelper -> guide-> !hasPopup ->CashButtonConfig.inspecting (from server)" }
                    false
                }
                PrefRepository.PopupAttendanceMission.isCompleted -> {
                    LogTracer.i { "AttendanceMissionHelper -> !hasPopup -> Mission Completed" }
                    false
                }
                AppConstants.Setting.Mission.attendance.isEmpty() -> {
                    LogTracer.i { "AttendanceMissionHelper -> !hasPopup -> AppConstants.Setting.App.missionSetting.attendance.isEmpty()" }
                    false
                }
                PrefRepository.PopupAttendanceMission.isShowToday -> {
                    LogTracer.i { "AttendanceMissionHelper -> !hasPopup ->  isShowToday ${PrefRepository.PopupAttendanceMission.showDay}" }
                    false
                }
                (ZenrovelSDK.getLoginType() == ZenrovelSDK.LoginType.LOGIN_TYPE1) || (ZenrovelSDK.getLoginType() == ZenrovelSDK.LoginType.LOGIN_TYPE2) -> {
                    LogTracer.i { "AttendanceMissionHelper -> !hasPopup ->  ${ZenrovelSDK.getLoginType()}" }
                    false
                }
                else -> {
                    true
                }
            }
        }

    /**
     * Each server and config gate is checked in order and any one of them returns false; once all
     * pass, the guide's show flag decides, and the stored guide date is checked only when that
     * flag is set.
     */
    internal val hasGuidePopup: Boolean
        get() {
            return when {
                !ZenrovelSDK.isLoginVerify -> {
                    LogTracer.i { "AttendanceMissionHelper -> guide-> !hasGuidePopup -> !isLoginVerify (from server)" }
                    false
                }
                !ZenrovelSDK.cashButtonStatus -> {
                    LogTracer.i { "AttendanceMissionHelper -> guide-> !hasPopup -> !PrefRepository.Config.useCashButton (from server)" }
                    false
                }
                ZenrovelSDK.inspecting -> {
                    LogTracer.i { "AttendanceMissionHelper -> guide-> !hasPopup ->CashButtonConfig.inspecting (from server)" }
                    false
                }
                AppConstants.Setting.Mission.attendance.isEmpty() -> {
                    LogTracer.i { "AttendanceMissionHelper -> guide-> !hasPopup ->  AppConstants.Setting.Mission.attendance.isEmpty() (from server)" }
                    false
                }
                !ZenrovelSDK.isCashButton -> {
                    LogTracer.i { "AttendanceMissionHelper -> guide-> !hasPopup ->  ZenrovelSDK.SDKType.CHANNELING" }
                    return false
                }
                AppConstants.Setting.Mission.guideSetting.attendance.show -> {
                    LogTracer.i { "AttendanceMissionHelper -> guide-> !hasPopup ->  AppConstants.Setting.Mission.guideSetting.attendance.show ${PrefRepository.PopupAttendanceMission.showGuideDateTime}" }
                    // True while showGuideDateTime is still 0L or the date stored by
                    // setGuideShowDate has been reached. With no day interval the stored date is
                    // reached at once, so the guide is then shown only once (initializeCashButton
                    // repeats until this is false).
                    val showGuideDateTime = PrefRepository.PopupAttendanceMission.showGuideDateTime
                    // Example: with dayInterval 3, setGuideShowDate stores now plus three days, so
                    // this returns false for three days and then true again until the next call
                    // pushes the date forward.
                    return showGuideDateTime == 0L ||
                        (AppConstants.Setting.Mission.guideSetting.attendance.dayInterval > 0 && showGuideDateTime <= DateTime().millis)
                }
                else -> false
            }
        }

    /**
     * Stores the next allowed guide time in epoch milliseconds; with dayInterval 0 the stored
     * value is the current time, which is non-zero, so hasGuidePopup no longer passes its 0L
     * check.
     */
    internal fun setGuideShowDate() {
        LogTracer.i { "AttendanceMissionHelper -> setGuideShowDate() -> ${AppConstants.Setting.Mission.guideSetting.attendance.dayInterval}" }
        val guideDate = DateTime().plusDays(AppConstants.Setting.Mission.guideSetting.attendance.dayInterval)
        PrefRepository.PopupAttendanceMission.showGuideDateTime = guideDate.millis
    }

    /**
     * Setting isCompleted makes hasPopup return false from then on, so neither show nor action
     * will show the popup again for this user.
     */
    private fun attendanceMissionForceComplete() {
        val cal = Calendar.getInstance()
        cal.time = Date()
        // Z formats the zone as an RFC 822 offset such as +0900, and the date uses the device's
        // default time zone and locale.
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
        // 이중참여 문제로 체크
        // 참여날짜를 현재날짜의 2개월 전으로 저장
        cal.add(Calendar.MONTH, -2)
        PrefRepository.PopupAttendanceMission.let {
            it.isCompleted = true
            it.participatedDay = sdf.format(cal.time).toString()
        }
    }

    /**
     * When missionStates is empty nothing is saved or shown. On failure a toast appears for every
     * error code, and the another-phone code also forces the mission to complete.
     */
    private fun requestMission(activity: Activity) {
        ApiMission.getUser(object : IEnvelopeCallback<ResMission> {
            override fun onSuccess(data: ResMission) {
                LogTracer.i { "AttendanceMissionHelper -> requestMission -> onSuccess ${data.missionStates.size}" }
                if (data.missionStates.size > 0) {
                    savePriticipateDateTime(data)
                    showMissionPopup(activity, data)
                }
            }

            override fun onFailure(error: EnvelopeFailure) {
                LogTracer.i { "AttendanceMissionHelper ->  requestMission -> onFailure ${error.serverMessage}" }
                if (error.serverCode.equals("err_already_give_reward_another_phone", true)) {
                    attendanceMissionForceComplete()
                }
                error.showToast(activity)
            }
        })
    }

    private fun requestMissionAction(activity: Activity, callback: () -> Unit) {
        // On success with mission states, the callback is held until the popup reports an action;
        // with no states, it runs at once.
        ApiMission.postAction(object : IEnvelopeCallback<ResMission> {
            override fun onSuccess(data: ResMission) {
                LogTracer.i { "AttendanceMissionHelper -> requestMissionAction -> onSuccess ${data.missionStates.size}" }
                if (data.missionStates.size > 0) {
                    savePriticipateDateTime(data)
                    showMissionPopup(activity, data) {
                        callback()
                    }
                } else {
                    callback()
                }
            }

            override fun onFailure(error: EnvelopeFailure) {
                // 이중참여 비정상 처리,
                if (error.serverCode.equals("err_already_give_reward_another_phone", true)) {
                    attendanceMissionForceComplete()
                } else if (error.serverCode.equals("err_not_participate_mission", true)) {
                    attendanceMissionForceComplete()
                } else if (error.serverCode.equals("err_already_action_mission", true)) {
                    // 오늘은 팝업을 다시 표시하지 않음
                    PrefRepository.PopupAttendanceMission.showDay = DateTime().toString()
                }

                LogTracer.i { "AttendanceMissionHelper ->  requestMissionAction -> onFailure ${error.serverMessage}" }
                // The callback runs for every failure code, so the caller's flow goes on even when
                // the action is rejected.
                callback()
            }
        })
    }

    /**
     * isCompleted is overwritten from every response, so it can go back to false, while
     * participatedDay changes only when the response carries a non-null value and otherwise keeps
     * its stored value.
     */
    private fun savePriticipateDateTime(resMission: ResMission) {
        PrefRepository.PopupAttendanceMission.let {
            it.isCompleted = resMission.isComplete
            resMission.participateDateTime?.let { dateTime ->
                it.participatedDay = dateTime
            }
        }
    }

    private fun showMissionPopup(activity: Activity, mission: ResMission, callback: () -> Unit = {}) {
        // When the activity is finishing, no dialog is created and the callback passed in is never
        // called.
        if (activity.isFinishing == false) {
            // runOnUiThread builds the dialog on the UI thread whichever thread delivers the API
            // callback.
            activity.runOnUiThread {
                AttendanceMissionPopupDialog(activity, mission, object : AttendanceMissionPopupDialog.IPopupAction {
                    override fun onAction(actionType: AttendanceMissionPopupDialog.PopupActionType) {
                        // Only DISMISS records showDay, so other action types leave the popup
                        // eligible again today; the callback runs for every action type.
                        if (actionType == AttendanceMissionPopupDialog.PopupActionType.DISMISS) {
                            PrefRepository.PopupAttendanceMission.showDay = DateTime().toString()
                        }
                        callback()
                    }
                }).show()
            }
        }
    }

    internal fun show(activity: Activity) {
        requestMission(activity)
    }

    internal fun action(activity: Activity, callback: () -> Unit) {
        // The hasPopup gate is checked here and not in requestMissionAction, so callers that skip
        // action never post to the server.
        if (hasPopup) requestMissionAction(activity, callback) else callback()
    }

    /**
     * The caller's onSuccess runs before the response is saved to preferences, and the snackbar
     * appears only for a non-empty rewardMessage, which is first passed through inAppPointName.
     */
    internal fun requestGiveReward(activity: Activity, giveID: String, callback: IEnvelopeCallback<in ResMission>) {
        ApiMission.postGive(giveID, object : IEnvelopeCallback<ResMission> {
            override fun onSuccess(data: ResMission) {
                callback.onSuccess(data)
                savePriticipateDateTime(data)
                if (data.rewardMessage.length > 0) {
                    activity.showSnackBar(data.rewardMessage.inAppPointName)
                }
            }

            @SuppressLint("SimpleDateFormat")
            override fun onFailure(error: EnvelopeFailure) {
                // The another-phone error is shown as a dialog and forces completion; every other
                // error shows a toast. In both cases the caller's onFailure then runs.
                if (error.serverCode.equals("err_already_give_reward_another_phone", true)) {
                    error.showDialog(activity)
                    attendanceMissionForceComplete()
                } else {
                    error.showToast(activity)
                }
                callback.onFailure(error)
            }
        })
    }

    internal fun showGuidePopup(
        parentView: CashButtonLayout,
        activity: Activity,
        customTargetView: View? = null,
        callback: (hide: Boolean) -> Unit = {}
    ) {
        // When the gate fails the callback gets false at once; otherwise the callback is handed to
        // the guide layout, and the layout decides when to call it.
        if (!hasGuidePopup) {
            callback(false)
        } else {
            AttendanceUserGuidePopupLayout(activity, parentView, customTargetView, callback).show(500)
        }
    }

    /**
     * Only direct children of viewGroup are searched, and the first AttendanceUserGuidePopupLayout
     * found ends the search.
     */
    internal fun dismissGuidePopup(viewGroup: ViewGroup): Boolean {
        (0 until viewGroup.childCount).forEach { index ->
            val child = viewGroup.getChildAt(index)
            if (child is AttendanceUserGuidePopupLayout) {
                child.hide()
                child.removeView(child)
                LogTracer.i { "AttendanceMissionHelper -> dismissGuidePopup has GuideLayout -> ${child.visibility == View.VISIBLE}" }
                // The value is read after hide(), so it is true only if the layout is still
                // visible afterwards.
                return child.visibility == View.VISIBLE
            }
        }
        LogTracer.i { "AttendanceMissionHelper -> dismissGuidePopup -> false" }
        // Reached when no guide layout is a direct child, including when viewGroup has no
        // children.
        return false
    }
}
