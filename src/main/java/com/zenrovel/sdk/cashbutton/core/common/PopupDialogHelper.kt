/*
 * Shows queued app popups one at a time. requestPopups takes the head of
 * AppDataStore.AppPopups.popupQueues and passes a rebuilt entity to PopupDialog. Dismissing that
 * dialog calls requestPopups again, so the queue drains in order.
 */
package com.zenrovel.sdk.cashbutton.core.common

import android.app.Activity
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.entity.network.response.support.item.PopupItemEntity
import com.zenrovel.sdk.cashbutton.core.widget.dialog.PopupDialog

internal object PopupDialogHelper {
    private fun makeShowPopup(
        activity: Activity,
        entity: PopupItemEntity,
        callback: () -> Unit
    ) {
        // The dialog and the landing request both use this new instance, built from six fields of
        // the queued entity.
        val copiedEntity = PopupItemEntity(
            popupID = entity.popupID,
            title = entity.title,
            imageUrl = entity.imageUrl,
            landing = entity.landing,
            landingDetail = entity.landingDetail,
            displayType = entity.displayType
        )
        PopupDialog.createDialog(
            activity = activity,
            popupItemEntity = copiedEntity,
            popupAction = object : PopupDialog.IPopupAction {
                override fun onAction(actionType: PopupDialog.PopupActionType) {
                    when (actionType) {
                        PopupDialog.PopupActionType.LANDING -> LandingHelper.requestLanding(copiedEntity.landing, copiedEntity.landingDetail)
                        // Chains to the next queued popup with the default empty callback, so
                        // later popups never reach this caller's callback.
                        PopupDialog.PopupActionType.DISMISS -> requestPopups(activity)
                        else -> Unit
                    }
                    // Runs for every action type, after the landing request or after the next
                    // popup has been requested.
                    callback()
                }
            },
            callback = { optionalDialog ->
                optionalDialog?.let {
                    it.show()
                }
            }
        )
    }

    val hasAppPopups: Boolean
        get() = AppDataStore.AppPopups.popupQueues.size > 0

    fun requestPopups(activity: Activity, callback: () -> Unit = {}) {
        when (hasAppPopups) {
            true -> {
                // poll removes the head, so an entry leaves the queue before its dialog is
                // created.
                AppDataStore.AppPopups.popupQueues.poll()?.let { entity ->
                    makeShowPopup(activity = activity, entity = entity, callback = callback)
                }
            }

            false -> callback()
        }
    }
}
