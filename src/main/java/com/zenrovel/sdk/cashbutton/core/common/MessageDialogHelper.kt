/*
 * Builds and returns message dialogs and opens a prefilled support email. The confirm overloads
 * give a dialog with one positive button, and the determine overloads add a negative button.
 * Message text can be a string resource id, a String or a CharSequence. The short overloads supply
 * empty callbacks and delegate to the callback overloads. Every button handler dismisses the
 * dialog before running the caller's action. requestSuggestion is separate from the dialogs: it
 * composes a mailto URI and falls back to a snackbar when no app can handle it.
 */
package com.zenrovel.sdk.cashbutton.core.common

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.annotation.StringRes
import com.zenrovel.sdk.cashbutton.ZenrovelSDK
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.extension.partnerAppName
import com.zenrovel.sdk.cashbutton.core.extension.showSnackBar
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.widget.dialog.MessageDialog
import java.util.Locale

object MessageDialogHelper {

    /**
     * Resolves the resource id with getString first, so this goes through the String overload
     * rather than the one that passes the id to MessageDialog.
     */
    fun confirm(activity: Activity, @StringRes message: Int) =
        confirm(activity, activity.getString(message)) {}

    /**
     * The empty lambdas make both buttons only dismiss, because the call lands on the String
     * overload with no custom button labels.
     */
    fun determine(activity: Activity, @StringRes message: Int) =
        determine(activity, activity.getString(message), {}, {})

    fun confirm(activity: Activity, message: String) =
        confirm(activity, message) {}

    fun determine(activity: Activity, message: String) =
        determine(activity, message, {}, {})

    fun confirm(activity: Activity, messageSequence: CharSequence) =
        confirm(activity, messageSequence) {}

    fun determine(activity: Activity, messageSequence: CharSequence) =
        determine(activity, messageSequence, {}, {})

    /**
     * The dialog is built and returned but not shown here, so the caller decides when to display
     * it. It is made non-cancelable, leaving the buttons as the intended way to close it.
     */
    fun confirm(activity: Activity, @StringRes message: Int, onConfirm: () -> Unit): MessageDialog {
        return MessageDialog.create(activity).apply {
            cancelable(false)
            message(message)
            positive(object : MessageDialog.IDialogEvent {
                override fun onCallback(dialog: DialogInterface) {
                    // Dismissal is requested before onConfirm runs, so an action that opens
                    // another dialog or finishes the activity starts after this dialog is on its
                    // way out.
                    dialog.dismiss()
                    onConfirm.invoke()
                }
            })
        }
    }

    /**
     * The defaults let callers supply only the handler they care about, and an omitted side simply
     * dismisses.
     */
    fun determine(activity: Activity, message: String, onPositive: (() -> Unit) = {}, onNegative: (() -> Unit) = {}): MessageDialog {
        return MessageDialog.create(activity).apply {
            cancelable(false)
            message(message)
            positive(object : MessageDialog.IDialogEvent {
                override fun onCallback(dialog: DialogInterface) {
                    dialog.dismiss()
                    onPositive.invoke()
                }
            })
            // This handler has the same dismiss-then-invoke order as the positive handler, keeping
            // both buttons symmetric.
            negative(object : MessageDialog.IDialogEvent {
                override fun onCallback(dialog: DialogInterface) {
                    dialog.dismiss()
                    onNegative.invoke()
                }
            })
        }
    }

    fun confirm(activity: Activity, message: String, onConfirm: () -> Unit): MessageDialog {
        return MessageDialog.create(activity).apply {
            cancelable(false)
            message(message)
            positive(object : MessageDialog.IDialogEvent {
                override fun onCallback(dialog: DialogInterface) {
                    dialog.dismiss()
                    onConfirm.invoke()
                }
            })
        }
    }

    /**
     * This works like the String determine but passes the raw resource id to MessageDialog.message
     * instead of resolving it here.
     */
    fun determine(activity: Activity, @StringRes message: Int, onPositive: (() -> Unit) = {}, onNegative: (() -> Unit) = {}): MessageDialog {
        return MessageDialog.create(activity).apply {
            cancelable(false)
            message(message)
            positive(object : MessageDialog.IDialogEvent {
                override fun onCallback(dialog: DialogInterface) {
                    dialog.dismiss()
                    onPositive.invoke()
                }
            })
            negative(object : MessageDialog.IDialogEvent {
                override fun onCallback(dialog: DialogInterface) {
                    dialog.dismiss()
                    onNegative.invoke()
                }
            })
        }
    }

    /**
     * CharSequence input lets styled or spanned text reach MessageDialog without being flattened
     * to a String.
     */
    fun confirm(activity: Activity, messageSequence: CharSequence, onConfirm: () -> Unit): MessageDialog {
        return MessageDialog.create(activity).apply {
            cancelable(false)
            message(messageSequence)
            positive(object : MessageDialog.IDialogEvent {
                override fun onCallback(dialog: DialogInterface) {
                    dialog.dismiss()
                    onConfirm.invoke()
                }
            })
        }
    }

    fun determine(activity: Activity, messageSequence: CharSequence, onPositive: (() -> Unit) = {}, onNegative: (() -> Unit) = {}): MessageDialog {
        return MessageDialog.create(activity).apply {
            cancelable(false)
            message(messageSequence)
            positive(object : MessageDialog.IDialogEvent {
                override fun onCallback(dialog: DialogInterface) {
                    dialog.dismiss()
                    onPositive.invoke()
                }
            })
            negative(object : MessageDialog.IDialogEvent {
                override fun onCallback(dialog: DialogInterface) {
                    dialog.dismiss()
                    onNegative.invoke()
                }
            })
        }
    }

    /**
     * The optional label ids let callers override button captions. A null id is forwarded
     * unchanged to positive or negative, so what null means is decided by MessageDialog.
     */
    fun determine(
        activity: Activity,
        @StringRes message: Int,
        @StringRes positiveNameID: Int? = null,
        @StringRes negativeNameID: Int? = null,
        onPositive: (() -> Unit) = {},
        onNegative: (() -> Unit) = {}
    ): MessageDialog {
        return MessageDialog.create(activity).apply {
            cancelable(false)
            message(message)
            // The leading false is passed as given on both buttons of this overload and the String
            // variant below.
            positive(false, positiveNameID, object : MessageDialog.IDialogEvent {
                override fun onCallback(dialog: DialogInterface) {
                    dialog.dismiss()
                    onPositive.invoke()
                }
            })
            negative(false, negativeNameID, object : MessageDialog.IDialogEvent {
                override fun onCallback(dialog: DialogInterface) {
                    dialog.dismiss()
                    onNegative.invoke()
                }
            })
        }
    }

    fun determine(
        activity: Activity,
        message: String,
        @StringRes positiveNameID: Int? = null,
        @StringRes negativeNameID: Int? = null,
        onPositive: (() -> Unit) = {},
        onNegative: (() -> Unit) = {}
    ): MessageDialog {
        return MessageDialog.create(activity).apply {
            cancelable(false)
            message(message)
            positive(false, positiveNameID, object : MessageDialog.IDialogEvent {
                override fun onCallback(dialog: DialogInterface) {
                    dialog.dismiss()
                    onPositive.invoke()
                }
            })
            negative(false, negativeNameID, object : MessageDialog.IDialogEvent {
                override fun onCallback(dialog: DialogInterface) {
                    dialog.dismiss()
                    onNegative.invoke()
                }
            })
        }
    }

    /**
     * Any failure while building the URI or starting the email app is caught, logged and reported
     * by snackbar, so this never throws to the caller.
     */
    fun requestSuggestion(activity: Activity) {
        try {
            val stringBuilder = StringBuilder().apply {
                append("mailto:help@support.example?")
                // The subject combines the partner app name with a fixed label and is
                // percent-encoded so spaces and brackets are valid in the URI.
                val subject = Uri.encode("[${activity.partnerAppName()}] 캐시버튼 문의")
                append("subject=$subject")
                // Each body fragment is encoded separately and appended. Newlines become %0A, so
                // the mail app restores the line breaks.
                append("&body=")
                // The blank lines come first so the user has room to type above the diagnostic
                // block that follows.
                append(Uri.encode("\n\n\n\n\n\n\n\n\n"))
                append(Uri.encode("\n--------------------"))
                append(Uri.encode("\nSystem: Android"))
                // Whitespace in the model name becomes hyphens before uppercasing, so "Pixel 7"
                // becomes "PIXEL-7". The default locale controls case mapping.
                append(Uri.encode("\nDevice: ${Build.MODEL.replace("\\s".toRegex(), "-").uppercase(Locale.getDefault())}"))
                append(Uri.encode("\nOSVersion: ${Build.VERSION.SDK_INT}"))
                // The app id and user id are read from shared state at call time, so the values
                // reflect whatever is set when the user asks for help.
                append(Uri.encode("\nAppID: ${ZenrovelSDK.appID}"))
                append(Uri.encode("\nUserID: ${PrefRepository.Account.userID}"))
            }
            // ACTION_SENDTO with mailto data limits matching apps to email clients. If none is
            // installed, startActivity throws ActivityNotFoundException and the catch below
            // handles it.
            val intent = Intent(Intent.ACTION_SENDTO).apply {
                data = Uri.parse(stringBuilder.toString())
            }
            activity.startActivity(intent)
        } catch (e: Exception) {
            // The log tag names the calling screen rather than this helper, which is worth knowing
            // when searching logs.
            LogTracer.e { "MoreMainFragment -> Suggestion -> e:${e.message}" }
            activity.showSnackBar(R.string.zenrovel_string_message_error_common)
        }
    }
}
