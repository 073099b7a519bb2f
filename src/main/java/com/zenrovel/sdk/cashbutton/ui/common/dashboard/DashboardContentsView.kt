/*
 * Shows the dashboard content area: a FrameLayout that inflates its layout into itself and
 * forwards the host's lifecycle calls to the child widgets (linear banner, dashboard container,
 * random reward view, bubble tips and bottom tab menu). init must run first with an Activity. It
 * stores the Activity, attaches two inner callback objects and sets up the animation that swaps
 * the dashboard content for the random reward view. Both callbacks act through activity?.let, so
 * tab or item selections do nothing until init has been called. The other public methods are thin
 * pass-throughs the host calls at matching lifecycle points.
 */
package com.zenrovel.sdk.cashbutton.ui.common.dashboard

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.isInvisible
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.entity.base.BottomTabMenuType
import com.zenrovel.sdk.cashbutton.core.entity.base.DashboardItemType
import com.zenrovel.sdk.cashbutton.core.entity.parcel.MainParcel
import com.zenrovel.sdk.cashbutton.core.widget.bottomtab.IBottomTabCallback
import com.zenrovel.sdk.cashbutton.core.widget.dashboard.IDashboardCallback
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyCashbuttonDashboardContentViewBinding
import com.zenrovel.sdk.cashbutton.ui.cashmore.MainMenuHelper
import com.zenrovel.sdk.cashbutton.ui.common.main.AvtDashBoardMainActivity

class DashboardContentsView(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    var activity: Activity? = null

    private val binding = AvtcbLyCashbuttonDashboardContentViewBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    /**
     * Vertical offset for the reward slide, in pixels. It stays 0 until the post block in init
     * runs, so any animation frame before then moves neither view.
     */
    var animationYPoint: Float = 0F
    /**
     * Code of the last dashboard item the user chose; it stays empty until the first selection.
     */
    var selectItemCode: String = ""

    private inner class CallbackBottomTab : IBottomTabCallback {
        override fun onSelected(selectTab: BottomTabMenuType) {
            selectedBottomMenu(selectTab)
        }

        private fun selectedBottomMenu(selectTab: BottomTabMenuType) {
            activity?.let {
                AvtDashBoardMainActivity.start(it, MainParcel.createWithTab(selectTab))
                // After launching the main screen, the bar is reset to NONE so no tab stays
                // highlighted when the user returns here.
                binding.avtCpBaseBottomTabMenuView.currentTab = BottomTabMenuType.NONE
            }
        }
    }

    private inner class CallbackDashboard : IDashboardCallback {
        override fun onSelected(itemType: DashboardItemType, itemCode: String) {
            activity?.let {
                // The code is stored before handing off to MainMenuHelper, so it is already set
                // when the landing screen opens.
                this@DashboardContentsView.selectItemCode = itemCode
                MainMenuHelper.landingTab(it, itemType.typeName, itemCode)
            }
        }

        override fun onLoaded() {}
    }

    fun bindTabOnMark() {
        binding.avtCpBaseBottomTabMenuView.bindTabOnMark()
    }

    fun closeTips() {
        binding.avtCpBaseDashboardBottomBubbletips.dismiss()
    }

    /**
     * Unlike onPause, this also pauses the banner, in addition to dismissing the reward view.
     */
    fun hid() {
        binding.avtCpBaseLinearBanner.onPause()
        binding.avtCpRandomRewardView.dismiss()
    }

    fun init(activity: Activity) {
        this@DashboardContentsView.activity = activity

        // bottom tab
        binding.avtCpBaseBottomTabMenuView.setCallback(activity, CallbackBottomTab())

        // dashboard
        binding.avtCpBaseLyDashboardContainer.callbackDashboard = CallbackDashboard()

        // 랜덤리워드 위치 초기화
        binding.avtCpRandomRewardView.post {
            // This runs in post, after layout, because setting y sets translation relative to the
            // view's laid-out top, and that top is not known before layout.
            animationYPoint = context.resources.getDimensionPixelSize(
                R.dimen.avt_cp_base_Button_margin_bottom
            ).toFloat()

            binding.avtCpRandomRewardView.alpha = 0F
            binding.avtCpRandomRewardView.y = animationYPoint
        }

        // 리워드 애니매이션
        binding.avtCpRandomRewardView.animationCallback = { rate ->
            // random
            binding.avtCpRandomRewardView.alpha = rate
            // only the shown one takes touches: the reward while it is open at all, the content while not fully replaced
            binding.avtCpRandomRewardView.isInvisible = rate == 0F
            binding.avtCpLyDashboardContentsView.isInvisible = rate == 1F
            binding.avtCpRandomRewardView.y = animationYPoint - (animationYPoint * rate)

            // content
            binding.avtCpLyDashboardContentsView.y = -(animationYPoint * rate)
            binding.avtCpLyDashboardContentsView.alpha = 1F - rate
        }
    }

    fun loadItems() {
        binding.avtCpBaseLyDashboardContainer.loadDashboard()
    }

    fun loadLinearView() {
        binding.avtCpBaseLinearBanner.load()
    }

    fun onDestroy() {
        binding.avtCpBaseLinearBanner.release()
    }

    fun onPause() {
        binding.avtCpRandomRewardView.dismiss()
    }

    fun onResume() {
        binding.avtCpBaseLinearBanner.onResume()
        binding.avtCpBaseLyDashboardContainer.onResume()
        // Refreshes the tab marks as well, since they may have changed while the screen was away.
        bindTabOnMark()
    }

    fun opened() {
        // Returns without doing anything if init has not supplied an Activity yet.
        val activity = activity ?: return
        binding.avtCpBaseLinearBanner.onResume()
        // The reward request is delayed by 500 ms on the main thread, while the banner resumes at
        // once.
        Handler(Looper.getMainLooper()).postDelayed(
            {
                binding.avtCpRandomRewardView.request(activity)
            },
            500L
        )
    }

    fun showTips() {
        binding.avtCpBaseDashboardBottomBubbletips.show()
    }

    fun updateBalance(cash: Int) {
        binding.avtCpBaseLyDashboardContainer.updateBalance()
    }

    companion object {
        const val NAME = "Dashboard#ContentsView"
    }
}
