package com.zenrovel.sdk.cashbutton.core.network

/** Shows the failure's message in a confirm dialog; onConfirm runs when it is closed. */
fun EnvelopeFailure.showDialog(activity: android.app.Activity, onConfirm: () -> Unit = {}) {
    com.zenrovel.sdk.cashbutton.core.common.MessageDialogHelper.confirm(activity, toMessage) { onConfirm() }.show()
}

/** Shows the failure's message as a toast. */
fun EnvelopeFailure.showToast(activity: android.content.Context) {
    android.widget.Toast.makeText(activity, toMessage, android.widget.Toast.LENGTH_SHORT).show()
}

@JvmName("showFailureDialog")
fun showDialog(failure: EnvelopeFailure, context: android.app.Activity, onConfirm: () -> Unit = {}) =
    failure.showDialog(context, onConfirm)
