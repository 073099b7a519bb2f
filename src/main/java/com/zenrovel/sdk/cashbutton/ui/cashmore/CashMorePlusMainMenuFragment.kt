/*
 * Builds the CashMore main menu screen. After view binding it ties the collapsing header to the
 * app bar offset, then requests menu data. It shows a guide dialog, fills the header tabs and adds
 * one view per enabled menu item, in order, to the scroll view. Views of four item types are kept
 * in fields so pause, resume and destroy can be passed on to them. On resume, for one login type,
 * a header that no longer shows the stored app name or nickname restarts the app.
 */
package com.zenrovel.sdk.cashbutton.ui.cashmore

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.zenrovel.sdk.cashbutton.ZenrovelSDK
import com.zenrovel.sdk.cashbutton.CashButtonConfig
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.entity.network.response.app.ResMain
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.databinding.AvtCmMainMenuFragmentBinding
import com.zenrovel.sdk.cashbutton.ui.cashmore.menu.MainMenuItem
import com.zenrovel.sdk.cashbutton.ui.common.base.AppBaseFragment
import com.google.android.material.appbar.AppBarLayout

internal class CashMorePlusMainMenuFragment : AppBaseFragment<AvtCmMainMenuFragmentBinding>() {

    /**
     * These four fields are assigned in setMainMenu by item type and stay null until an item of
     * that type is built, so lifecycle calls on them are skipped when absent.
     */
    var offerWallView: MainMenuItem? = null
    var nativeBannerView: MainMenuItem? = null
    var rewardCpcBannerView: MainMenuItem? = null
    var winnerRollingView: MainMenuItem? = null

    /**
     * Replaced with AppDataStore.CashMore.menuItems once header data is set; setMainMenu walks it
     * by index.
     */
    var menuItems: ArrayList<ResMain.MainMenuItemEntity> = arrayListOf()
    private var cashMoreGuideDialog: CashMoreGuideDialog? = null
    override fun onCompleteViewBinding() {
        LogTracer.i { "$NAME -> onCompleteViewBinding()" }
        try {
            val appBarHeight = context?.resources?.getDimension(R.dimen.avt_cm_dimen_appbar_height)
                ?: 0f
            val toolBarHeight = context?.resources?.getDimension(R.dimen.avt_cm_dimen_toolbar_height)
                ?: 0f

            // verticalOffset runs from 0 down to minus the collapsible range, so the first
            // argument grows from 0 toward 1; with 200 and 56, an offset of -72 gives 72 / 144 =
            // 0.5.
            binding.avtCmMfAppBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
                binding.avtCmMfHeader.onScrollOffset(
                    -(verticalOffset / (appBarHeight.minus(toolBarHeight))),
                    binding.avtCmMfHeader.width.toFloat(),
                    appBarHeight.minus(toolBarHeight)
                )
            })
            // Tapping the header expands the app bar and tapping the title collapses it.
            binding.avtCmMfHeader.setOnClickListener { binding.avtCmMfAppBarLayout.setExpanded(true) }
            binding.avtCmMfIvTitle.setOnClickListener { binding.avtCmMfAppBarLayout.setExpanded(false) }
            binding.avtCmMfIvTitle.setImageResource(CashButtonConfig.appBarIconResID)
            binding.avtCmMfIvClose.visibility = when (ZenrovelSDK.useCashButtonChannelingCloseButton) {
                true -> View.VISIBLE
                else -> View.GONE
            }
            binding.avtCmMfIvClose.setOnClickListener { activity?.finish() }
        } catch (e: Exception) {
            LogTracer.i { "$NAME -> $e" }
        }
        // Called outside the try, so the menu is still requested if header setup threw.
        requestMainMenu()
    }

    override fun onDestroy() {
        try {
            // runCatching keeps a dismiss failure from skipping the destroy calls on the rolling
            // and CPC views.
            runCatching { cashMoreGuideDialog?.dismiss() }
            winnerRollingView?.onDestroy()
            rewardCpcBannerView?.onDestroy()
        } catch (_: Exception) {
        }
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        offerWallView?.onPause()
        nativeBannerView?.onPause()
        rewardCpcBannerView?.onPause()
    }

    override fun onResume() {
        LogTracer.i { "$NAME -> onResume" }
        super.onResume()

        offerWallView?.onResume()
        nativeBannerView?.onResume()
        rewardCpcBannerView?.onResume()

        val currentAppName = AppConstants.Setting.AppInfo.name
        val newAppName = ZenrovelSDK.appData.appName
        // Refresh when the header no longer shows the current app name or nickname
        val checkAppName: Boolean = !(
                binding.avtCmMfHeader.appName == when (currentAppName.isEmpty()) {
                    true -> ZenrovelSDK.appData.appName
                    else -> currentAppName
                } && (PrefRepository.Account.nickname.isNullOrEmpty() || binding.avtCmMfHeader.nickName == PrefRepository.Account.nickname)
                )

        LogTracer.i { "$NAME -> onResume -> currentAppName: $currentAppName, newAppName: $newAppName, check: $checkAppName" }

        val isReload = when {
            ZenrovelSDK.getLoginType() == ZenrovelSDK.LoginType.LOGIN_TYPE1 && checkAppName -> true
            else -> false
        }
        // The profile is refreshed before any restart is started.
        binding.avtCmMfHeader.updateProfile()
        if (isReload) {
            restartApp()
        }
    }

    private fun restartApp() {
        LogTracer.i { "$NAME -> restartApp" }
        context?.let { context: Context ->
            val pm = context.packageManager
            val intent = pm.getLaunchIntentForPackage(context.packageName)
            // If no launch intent exists the component is null.
            val mIntent = Intent.makeRestartActivityTask(intent?.component)
            mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(mIntent)
        }
    }

    fun onCashUpdate(cash: Int) {
        binding.avtCmMfHeader.onCashUpdate(cash)
    }

    fun updateProfile() {
        this.binding.avtCmMfHeader.updateProfile()
    }

    private fun onCompletedMainMenu() {
        nativeBannerView?.onResume()
        // CashPoint 초기화 보류, 메뉴 최신화가 모두 완료되었을 때 초기화 시도
        binding.avtCmmFScrollView.postDelayed({
            when (val parent = activity) {
                is CashMoreMainActivity -> parent.initCashButton()
                else -> {
                }
            }
        }, 400L)
    }

    internal fun requestMainMenu() {
        try {
            // On success the guide dialog is shown, header tabs are set, and in the header's
            // callback the items are copied, the scroll view is cleared and the dashboard is
            // synced before building starts at 0. On failure the error view shows a retry that
            // calls this method again.
            AppDataStore.CashMore.synchronization(
                requireActivity(),
                {
                    activity?.let { activity ->
                        cashMoreGuideDialog = CashMoreGuideDialog(activity as AppCompatActivity).apply { show() }
                        binding.avtCmMfHeader.setData(AppDataStore.CashMore.tabItems) {
                            menuItems = AppDataStore.CashMore.menuItems
                            binding.avtCmmFScrollView.removeAllViews()
                            AppDataStore.DashBoard.synchronization { _ -> setMainMenu() }
                        }
                    }
                },
                { failure: EnvelopeFailure ->
                    activity?.let { activity ->
                        binding.avtCmNetWorkError.show(activity = activity, failureType = failure.failureType) { requestMainMenu() }
                    }
                }
            )
        } catch (ignore: NullPointerException) {
            // A NullPointerException thrown by binding access is logged instead of propagated.
            LogTracer.e { "$NAME -> requestMainMenu -> binding is null" }
        }
    }

    /**
     * Builds items as an asynchronous chain: each view is added in MainMenuItem's callback before
     * moving to pos + 1, so views keep list order. Example with three items where the second is
     * unused: build 0, skip 1, build 2, then 3 >= 3 calls onCompletedMainMenu. With no activity
     * the chain stops without completing.
     */
    private fun setMainMenu(pos: Int = 0) {
        activity?.let { activity ->
            if (pos >= menuItems.size) {
                onCompletedMainMenu()
                return
            }
            menuItems[pos].let {
                LogTracer.i { "$NAME -> setMainMenuItem -> $pos ${menuItems.size} isUse : ${it.use}" }
                if (it.use.not()) {
                    setMainMenu(pos = pos + 1)
                    return
                }
                MainMenuItem(activity, pos, it) { mainMenuItem ->
                    binding.avtCmmFScrollView.addView(mainMenuItem)
                    // Item types not listed are added to the scroll view but not kept.
                    when (it.itemType) {
                        MainMenuItem.MenuType.BuzzADNative.value -> nativeBannerView = mainMenuItem
                        MainMenuItem.MenuType.Offerwalls.value -> offerWallView = mainMenuItem
                        MainMenuItem.MenuType.Winner.value -> winnerRollingView = mainMenuItem
                        MainMenuItem.MenuType.RewardCpc.value -> rewardCpcBannerView = mainMenuItem
                    }
                    setMainMenu(pos = pos + 1)
                }
            }
        }
    }

    companion object {
        private const val NAME = "CashMorePlusMainMenuFragment"
        fun createInstance() = CashMorePlusMainMenuFragment()
    }
}
