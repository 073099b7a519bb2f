/*
 * A compact header bar with an optional back arrow. Its title, arrow visibility and balance
 * display come from layout attributes read once in init. The balance text and its dot are filled
 * from AppDataStore.Cash and PrefRepository.IsNew.cashBalance when the view is built, and again
 * only when refreshBalance is called. actionBack connects one handler to both the arrow and the
 * title.
 */
package com.zenrovel.sdk.cashbutton.core.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.annotation.StringRes
import androidx.core.view.isVisible
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.extension.toLocale
import com.zenrovel.sdk.cashbutton.core.extension.inAppPointName
import com.zenrovel.sdk.cashbutton.core.extension.setStrokePointIcon
import com.zenrovel.sdk.cashbutton.core.extension.toVisible
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.widget.base.BaseFrameLayout
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyComponentHeaderSmallBinding
import com.zenrovel.sdk.cashbutton.ui.common.history.CashHistoryListActivity

class HeaderSmallView constructor(
    context: Context,
    attrs: AttributeSet? = null
) : BaseFrameLayout<AvtcbLyComponentHeaderSmallBinding>(context, attrs) {
    /**
     * Read once from the attribute; it gates the balance text, the icon and the dot, and stays
     * false if attribute reading fails first.
     */
    private var visibleBalance: Boolean = false
    /**
     * Matters only together with visibleBalance, since both must be true before the balance text
     * gets a click listener.
     */
    private var actionBalance: Boolean = false

    init {
        context.obtainStyledAttributes(attrs, R.styleable.HeaderSmallView)?.apply {
            // Failures are logged and construction continues with default values; recycle in
            // finally runs whether or not reading succeeded.
            try {
                // A missing title attribute gives null, so the title keeps its text from the
                // layout.
                getString(R.styleable.HeaderSmallView_title)?.run {
                    binding.avtCpChslTvHeaderTitle.text = this.inAppPointName
                }
                binding.avtCpChslIvArrowBack.toVisible(getBoolean(R.styleable.HeaderSmallView_hsv_visible_back, false))
                visibleBalance = getBoolean(R.styleable.HeaderSmallView_hsv_visible_balance, false)
                actionBalance = getBoolean(R.styleable.HeaderSmallView_hsv_action_balance, false)
                binding.avtCpChslIvHeaderBalanceIcon.setStrokePointIcon(R.color.avt_theme_212121)
                binding.avtCpChslTvHeaderBalance.toVisible(visibleBalance)
                binding.avtCpChslIvHeaderBalanceIcon.toVisible(visibleBalance)
                if (visibleBalance && actionBalance) {
                    // Only the balance text is clickable here, not the icon. A click hides the
                    // dot, clears the stored new-balance flag, and then opens the history screen.
                    binding.avtCpChslTvHeaderBalance.setOnClickListener {
                        binding.avtCpChslVwHeaderBalanceDot.toVisible(false)
                        PrefRepository.IsNew.cashBalance = false
                        // With a non-Activity context the click still clears the dot and the flag,
                        // but no screen opens.
                        CashHistoryListActivity.start(context as? Activity ?: return@setOnClickListener)
                    }
                }
            } catch (error: Exception) {
                LogTracer.e { "HeaderSmallView -> obtainStyledAttributes -> ${error.message}" }
            } finally {
                recycle()
            }
        }
        // This runs even if attribute reading threw. The dot shows only when the balance is
        // visible and the flag is true, so visibleBalance false always hides it.
        binding.avtCpChslTvHeaderBalance.text = AppDataStore.Cash.balance.toLocale
        binding.avtCpChslVwHeaderBalanceDot.toVisible(visibleBalance && PrefRepository.IsNew.cashBalance)
    }

    /**
     * Each call replaces the earlier listeners on both the arrow and the title. The arrow's
     * visibility is set only by the attribute.
     */
    fun actionBack(action: (View) -> Unit) {
        binding.avtCpChslIvArrowBack.setOnClickListener {
            action(it)
        }
        // The title acts as a back button only while the back arrow is shown
        binding.avtCpChslTvHeaderTitle.setOnClickListener {
            // Visibility is checked on each click, so hiding the arrow later also turns off back
            // handling on the title.
            if (binding.avtCpChslIvArrowBack.isVisible) {
                action(it)
            }
        }
    }

    /**
     * Reads the store again and updates the dot; call it after the balance or the new-balance flag
     * changes.
     */
    fun refreshBalance() {
        binding.avtCpChslTvHeaderBalance.text = AppDataStore.Cash.balance.toLocale
        binding.avtCpChslVwHeaderBalanceDot.toVisible(visibleBalance && PrefRepository.IsNew.cashBalance)
    }

    fun updateTitleResource(@StringRes resourceId: Int = 0) {
        // A resource ID of 0, the default, clears the title, because setText(0) would throw when
        // the resource is looked up.
        if (resourceId == 0) binding.avtCpChslTvHeaderTitle.text = "" else binding.avtCpChslTvHeaderTitle.setText(resourceId)
    }

    /**
     * Sets the title exactly as given, with no inAppPointName step.
     */
    fun updateTitleText(title: String) {
        binding.avtCpChslTvHeaderTitle.text = title
    }
}
