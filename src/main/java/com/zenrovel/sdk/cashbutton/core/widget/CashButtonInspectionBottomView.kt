/*
 * Shows a bottom notice for one of two states: a pending or failed login check, or an inspection
 * (maintenance) notice, chosen from ZenrovelSDK flags. The single entry point, hasErrorCaseCheck,
 * hands the caller a yes/no error result first, then prepares the matching layout. When login is
 * not verified it runs FlowLogin asynchronously: on success it clears the layout and reports
 * onSynchronization(true), and on failure it fills in and shows an error layout. Both paths share
 * one child layout in mRootView, whose kind is told apart by looking up a view id that only that
 * layout has. setEventCallback should be called before any check so that dismiss and sync events
 * reach a listener.
 */
package com.zenrovel.sdk.cashbutton.core.widget

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.zenrovel.sdk.cashbutton.ZenrovelSDK
import com.zenrovel.sdk.cashbutton.CashButtonConfig
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.extension.toVisible
import com.zenrovel.sdk.cashbutton.core.flow.FlowLogin
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer

/**
 * Starts hidden and holds at most one inflated layout in mRootView, either the login-verify layout
 * or the inspection layout, which is reused until it is removed or the other one is needed.
 */
internal class CashButtonInspectionBottomView(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /**
     * The one layout currently added as a child, or null when none is attached; code that replaces
     * it calls removeView before clearing it.
     */
    private var mRootView: View? = null

    /**
     * Reached only through safe calls, so while it is unset, dismiss and synchronization events
     * are dropped.
     */
    private var eventCallback: CashButtonInspectionViewCallback? = null

    /**
     * Both methods have empty default bodies, so an implementer overrides only what it needs.
     */
    interface CashButtonInspectionViewCallback {
        fun onDismiss() {}
        fun onSynchronization(needButtonAction: Boolean) {}
    }

    /**
     * Cleared on every check and set back to true by a delayed post 30 seconds later.
     */
    private var isLoginVerifyCheckable = true

    init {
        visibility = GONE
    }

    /**
     * Inspection is tested first, so when inspection is on and login is also unverified, only the
     * first log line is written. Either condition alone gives true.
     */
    private val hasError: Boolean get() {
        return if (ZenrovelSDK.inspecting) {
            LogTracer.i { "CashButtonInspectionView -> !CashButtonConfig.inspecting" }
            true
        } else if (!ZenrovelSDK.isLoginVerify) {
            LogTracer.i { "CashButtonInspectionView -> !CashButtonConfig.isLoginVerify" }
            true
        }else{
            false
        }
    }


    /**
     * Hides the view but keeps mRootView attached, so a later check can reuse the same layout.
     */
    fun dismiss() {
        visibility = GONE
        eventCallback?.onDismiss()
    }

    fun hasErrorCaseCheck(callback: (Boolean) -> Unit) {
        // The result is delivered before any view work, so the caller gets it synchronously even
        // though the login flow finishes later.
        callback(hasError)
        LogTracer.i { "CashButtonInspectionView -> hasErrorCashCheck -> $hasError , CashButtonConfig.isLoginVerify : ${ZenrovelSDK.isLoginVerify}" }
        isLoginVerifyCheckable = false
        // Every call posts its own reset. With calls at 0s and 20s, the flag becomes true at 30s,
        // because the first post fires then.
        postDelayed({
            isLoginVerifyCheckable = true
        }, 1000 * 10 * 3L)//30초

        if (!ZenrovelSDK.isLoginVerify) {

            // A layout without avt_ci_iv_icon is the inspection layout, so it is swapped out. An
            // existing login-verify layout is kept and reused.
            mRootView?.takeIf { it.findViewById<View>(R.id.avt_ci_iv_icon) == null }?.let {
                removeView(it)
                mRootView = null
            }

            if (mRootView == null) {
                // Inflated without a parent and attached later with addView, so the FrameLayout
                // supplies default layout params.
                mRootView = LayoutInflater.from(context).inflate(R.layout.avtcb_ly_cashbutton_login_verify_false, null)

                mRootView.let { rootView ->
                    val title: TextView? = rootView?.findViewById(R.id.avt_ci_tv_message)
                    // A loading message shown until the login flow reports back.
                    title?.setText("로그인 정보를 불러오는 중입니다.")
                }

                mRootView?.let { rootView ->
                    val end = rootView.findViewById<View>(R.id.avt_ci_iv_close)
                    end?.setOnClickListener {
                        this.dismiss()
                    }
                }
                addView(mRootView)

                mRootView?.let { rootView ->
                    val logoImageView = rootView.findViewById<ImageView>(R.id.avt_ci_iv_logo)

                    // The logo depends on isCashButton: the SDK's own drawable or the configured
                    // app bar icon.
                    if (ZenrovelSDK.isCashButton) {
                        logoImageView?.setImageResource(R.drawable.avtcb_vd_cashbutton_logo)
                    } else {
                        logoImageView?.setImageResource(CashButtonConfig.appBarIconResID)
                    }
                }


            }

            // A login flow is requested on every call in this branch, even when the layout is
            // reused. The view is not made visible here and appears only in onFailure.
            FlowLogin(object : FlowLogin.IFlowCallback {
                override fun onSuccess() {

                    // Dropping the layout means the next unverified check inflates a fresh one
                    // with the loading text again.
                    mRootView?.let {
                        removeView(mRootView)
                        mRootView = null
                    }

                    visibility = GONE
                    eventCallback?.onSynchronization(true)
                }

                // FORBIDDEN selects the unavailable icon, a title formatted with the product name
                // and a forbidden message that uses the name twice. Any other failure type gets
                // the no-signal icon and the network and common error strings.
                override fun onFailure(failureType: FlowLogin.FlowLoginStatusType) {
                    // If the layout was removed before the flow returned, for example by
                    // updateStatus, nothing is shown.
                    mRootView?.let { rootView ->
                        val imageIcon = rootView.findViewById<ImageView>(R.id.avt_ci_iv_icon)
                        imageIcon.setImageResource(
                            if (failureType == FlowLogin.FlowLoginStatusType.FORBIDDEN) {
                                R.drawable.avtcb_vd_button_ic_unavailable
                            } else {
                                R.drawable.avtcb_vd_wifi_no_signal
                            }
                        )
                        val message = if (failureType == FlowLogin.FlowLoginStatusType.FORBIDDEN) {
                            String.format(
                                context.getString(R.string.zenrovel_string_dash_board_error_unavailable),
                                "캐시버튼"
                            )
                        } else {
                            context.getString(R.string.zenrovel_string_dash_board_error_network)
                        }
                        rootView.findViewById<TextView>(R.id.avt_ci_tv_title)?.text = message
                        val description = if (failureType == FlowLogin.FlowLoginStatusType.FORBIDDEN) {
                            context.getString(
                                R.string.zenrovel_string_account_forbidden_message,
                                "캐시버튼",
                                "캐시버튼"
                            )
                        } else {
                            context.getString(R.string.zenrovel_string_message_error_common)
                        }
                        rootView.findViewById<TextView>(R.id.avt_ci_tv_message)?.text = description

                        rootView.findViewById<TextView>(R.id.avt_ci_tv_close).apply {
                            visibility = GONE
                        }

                        // Tapping close both dismisses the view and calls
                        // setCashButtonSnoozeOn(1).
                        rootView.findViewById<TextView>(R.id.avt_ci_tv_close).apply {
                            setOnClickListener {
                                dismiss()
                                ZenrovelSDK.setCashButtonSnoozeOn(1)
                            }
                        }
                        this@CashButtonInspectionBottomView.visibility = VISIBLE
                    }
                }
            }).requestFlow()
        } else {

            // When login is verified but no inspection is running, this method changes nothing in
            // the view.
            if (ZenrovelSDK.inspecting) {

                // Made visible before the layout is checked or inflated.
                visibility = VISIBLE

                // avt_ci_tv_period exists only in the inspection layout, so its absence means the
                // login-verify layout must be replaced.
                mRootView?.takeIf { it.findViewById<View>(R.id.avt_ci_tv_period) == null }?.let {
                    removeView(it)
                    mRootView = null
                }

                if (mRootView == null) {
                    mRootView = LayoutInflater.from(context).inflate(R.layout.avtcb_ly_cashbutton_inspection, null)
                    addView(mRootView)

                    mRootView?.let { rootView ->
                        val end = rootView.findViewById<ImageView>(R.id.avt_ci_iv_close)
                        end?.setOnClickListener {
                            this.dismiss()
                        }
                    }

                    mRootView?.let { rootView ->
                        val logoImageView = rootView.findViewById<ImageView>(R.id.avt_ci_iv_logo)
                        // A fixed text logo, whatever isCashButton is.
                        logoImageView?.setImageResource(R.drawable.avtcb_ir_cashbutton_logo_text)
                    }
                }

                ZenrovelSDK.inspectionSetting?.let { inspectionSetting ->

                    try {
                        // A start of 3 May 14:00 gives "05.03 14:00". A null time gives an empty
                        // string, which leaves the period line unchanged, and a formatting
                        // exception hides it.
                        val startText = inspectionSetting.startDateTime?.toString("MM.dd HH:mm") ?: ""
                        val endText = inspectionSetting.endDateTime?.toString("MM.dd HH:mm") ?: ""
                        if (startText.isNotEmpty() && endText.isNotEmpty()) {
                            mRootView?.apply {
                                findViewById<TextView>(R.id.avt_ci_tv_period)?.text = String.format(
                                    context.getString(R.string.zenrovel_string_inspection_period),
                                    startText, endText
                                )
                            }
                            mRootView?.apply {
                                findViewById<TextView>(R.id.avt_ci_tv_period)?.toVisible(true)
                            }
                        }
                    } catch (e: Exception) {
                        mRootView?.apply {
                            findViewById<TextView>(R.id.avt_ci_tv_period)?.toVisible(false)
                        }
                    }

                    // An empty message falls back to the default inspection description resource.
                    if (inspectionSetting.message.isNotEmpty()) {
                        mRootView?.findViewById<TextView>(R.id.avt_ci_tv_message)?.text = inspectionSetting.message
                    } else {
                        mRootView?.findViewById<TextView>(R.id.avt_ci_tv_message)?.setText(R.string.zenrovel_string_inspection_description)
                    }

                    // A non-empty link shows the button, and tapping it opens the link with
                    // ACTION_VIEW. An empty link hides the button.
                    if (inspectionSetting.link.isNotEmpty()) {
                        mRootView?.findViewById<TextView>(R.id.avt_ci_button_link)?.toVisible(true)
                        mRootView?.findViewById<TextView>(R.id.avt_ci_button_link)?.setOnClickListener {
                            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(inspectionSetting.link)))
                        }
                    } else {
                        mRootView?.findViewById<TextView>(R.id.avt_ci_button_link)?.toVisible(false)
                    }

                } ?: run {
                    // Without inspection settings, the layout is removed entirely while the view's
                    // visibility is left as set above.
                    mRootView?.findViewById<TextView>(R.id.avt_ci_button_link)?.toVisible(false)
                    mRootView?.let {
                        removeView(mRootView)
                        mRootView = null
                    }
                }
            }
        }
    }

    /**
     * Replaces any earlier callback, so only one listener is held at a time.
     */
    fun setEventCallback(eventCallback: CashButtonInspectionViewCallback) {
        this.eventCallback = eventCallback
    }

    fun updateStatus(message: String = "", hideCallback: () -> Unit = {}) {
        // Always hides the view. The layout is discarded only when no inspection is running and
        // login is verified, so the next check inflates a new one.
        visibility = GONE
        if (!ZenrovelSDK.inspecting && ZenrovelSDK.isLoginVerify) {
            mRootView?.let {
                removeView(mRootView)
                mRootView = null
            }
        }
    }

    companion object {
        const val NAME = "CashButtonInspectionView"
    }
}
