/*
 * A header bar whose layout attributes are read once, when the view is built, to set the title,
 * the close icon and whether a cash balance row is shown. The balance text comes from
 * AppDataStore.Cash, and a dot beside it follows PrefRepository.IsNew.cashBalance. Nothing
 * observes these values, so callers must call refreshBalance after the balance or flag changes.
 * Callers attach the close handler through actionClose and can replace the title with
 * updateTitleResource or updateTitleText.
 */
package com.zenrovel.sdk.cashbutton.core.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.annotation.StringRes
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.extension.toLocale
import com.zenrovel.sdk.cashbutton.core.extension.inAppPointName
import com.zenrovel.sdk.cashbutton.core.extension.setStrokePointIcon
import com.zenrovel.sdk.cashbutton.core.extension.toVisible
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.widget.base.BaseFrameLayout
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyComponentHeaderBaseBinding
import com.zenrovel.sdk.cashbutton.ui.common.history.CashHistoryListActivity

class HeaderBaseView constructor(
    context: Context,
    attrs: AttributeSet? = null
) : BaseFrameLayout<AvtcbLyComponentHeaderBaseBinding>(context, attrs) {
    /**
     * Set only from the attribute and never changed later; it decides both the balance views and
     * whether the dot may appear, in init and in refreshBalance. It stays false if reading the
     * attributes throws before this assignment.
     */
    private var visibleBalance: Boolean = false
    /**
     * Has effect only when visibleBalance is also true; otherwise no click handler is attached to
     * the balance row.
     */
    private var actionBalance: Boolean = false
    init {
        context.obtainStyledAttributes(attrs, R.styleable.HeaderBaseView)?.apply {
            // Any exception while reading attributes is logged, and construction goes on with the
            // values set so far; finally makes sure the TypedArray is recycled in both cases.
            try {
                // When the title attribute is missing, getString returns null and the title keeps
                // the text from the layout.
                getString(R.styleable.HeaderBaseView_title)?.run {
                    binding.avtCpChblTvHeaderTitle.text = this.inAppPointName
                }
                binding.avtCpChblIvHeaderClose.toVisible(getBoolean(R.styleable.HeaderBaseView_hbv_visible_close, false))
                visibleBalance = getBoolean(R.styleable.HeaderBaseView_hbv_visible_balance, false)
                actionBalance = getBoolean(R.styleable.HeaderBaseView_hbv_action_balance, false)
                binding.avtCpChblIvHeaderBalanceIcon.setStrokePointIcon(R.color.avt_theme_212121)
                binding.avtCpChblIvHeaderBalanceIcon.toVisible(visibleBalance)
                binding.avtCpChblTvHeaderBalance.toVisible(visibleBalance)
                if (visibleBalance && actionBalance) {
                    // A click hides the dot at once and clears the stored flag, so later
                    // refreshBalance calls and other headers keep the dot hidden too, and then it
                    // opens the history screen.
                    binding.avtCpChblLyBalance.setOnClickListener {
                        binding.avtCpChblVwHeaderBalanceDot.toVisible(false)
                        PrefRepository.IsNew.cashBalance = false
                        // When the context is not an Activity, for example a ContextThemeWrapper,
                        // the lambda returns early; the dot has already been hidden and the flag
                        // cleared.
                        CashHistoryListActivity.start(context as? Activity ?: return@setOnClickListener)
                    }
                }
            } catch (error: Exception) {
                LogTracer.e { "HeaderBaseView -> obtainStyledAttributes -> ${error.message}" }
            } finally {
                recycle()
            }
        }
        // This runs outside the attribute block, so it also runs after a failure. The dot needs
        // both conditions: with visibleBalance false and cashBalance true, the dot stays hidden.
        binding.avtCpChblTvHeaderBalance.text = AppDataStore.Cash.balance.toLocale
        binding.avtCpChblVwHeaderBalanceDot.toVisible(visibleBalance && PrefRepository.IsNew.cashBalance)
    }

    /**
     * Replaces any earlier listener on the close icon. It does not change the icon's visibility,
     * which comes only from the attribute.
     */
    fun actionClose(action: (View) -> Unit) {
        binding.avtCpChblIvHeaderClose.setOnClickListener {
            action(it)
        }
    }

    fun refreshBalance() {
        binding.avtCpChblTvHeaderBalance.text = AppDataStore.Cash.balance.toLocale
        binding.avtCpChblVwHeaderBalanceDot.toVisible(visibleBalance && PrefRepository.IsNew.cashBalance)
    }

    /**
     * A resource ID of 0, which is also the default, clears the title instead of calling
     * setText(0), which would throw Resources.NotFoundException.
     */
    fun updateTitleResource(@StringRes resourceId: Int = 0) {
        if (resourceId == 0) {
            binding.avtCpChblTvHeaderTitle.text = ""
            return
        }
        binding.avtCpChblTvHeaderTitle.setText(resourceId)
    }

    /**
     * The text is used as given, with no inAppPointName step like the one used for the attribute
     * title.
     */
    fun updateTitleText(title: String) {
        binding.avtCpChblTvHeaderTitle.text = title
    }
}
