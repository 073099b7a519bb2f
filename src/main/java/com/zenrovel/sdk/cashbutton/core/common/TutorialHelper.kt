/*
 * Decides whether the first-run tutorial should appear and shows it. hasTutorial checks a setting
 * flag, then the coin balance, then a stored first-run preference, stopping at the first that
 * fails. check then reports false at once, or shows TutorialDialog and reports true when it is
 * dismissed.
 */
package com.zenrovel.sdk.cashbutton.core.common

import android.app.Activity
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.widget.dialog.TutorialDialog

internal object TutorialHelper {
    const val NAME = "TutorialHelper"

    val hasTutorial: Boolean
        get() {
            return when {
                AppConstants.Setting.Tutorial.use.not() -> {
                    LogTracer.i { "$NAME -> !hasTutorial -> !AppConstants.Setting.Tutorial.use" }
                    false
                }

                // Reading hasTutorial has a side effect here. A balance of zero or less clears
                // PrefRepository.Tutorial.isFirst, so later checks stay false even after coins
                // arrive.
                AppDataStore.Coin.balance <= 0 -> {
                    LogTracer.i { "$NAME -> !hasTutorial -> AppDataStore.Coin.balance(${AppDataStore.Coin.balance})<= 0" }
                    PrefRepository.Tutorial.isFirst = false
                    false
                }

                PrefRepository.Tutorial.isFirst.not() -> {
                    LogTracer.i { "$NAME -> !hasTutorial -> !PrefRepository.Tutorial.isFirst" }
                    false
                }

                else -> true
            }
        }

    fun check(activity: Activity, callback: (Boolean) -> Unit) {
        if (hasTutorial.not()) {
            callback(false)
        } else {
            val tutorialDialog = TutorialDialog(activity)
            // The callback fires only on dismissal, so the caller does not continue until the user
            // closes the tutorial.
            tutorialDialog.dismissCallBack = object : TutorialDialog.DismissCallback {
                override fun onDismiss() {
                    callback(true)
                }
            }
            tutorialDialog.show()
        }
    }
}
