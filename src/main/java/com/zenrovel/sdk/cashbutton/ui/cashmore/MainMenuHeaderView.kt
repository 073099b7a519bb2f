/*
 * Builds the cash-more main menu header: app icon, nickname, optional app name, cash balance and a
 * row of tab items. On construction it fills the profile and cash from stored preferences, then
 * re-reads the cash about 100 ms later. setData rebuilds the tab row on a posted callback, fades
 * it in, runs the caller's callback and wires the cash area to the history screen. onScrollOffset
 * maps an offset from 0 to 1 onto header size, position and title/tab fading, so it needs the
 * header laid out before its height can be cached.
 */
package com.zenrovel.sdk.cashbutton.ui.cashmore

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.zenrovel.sdk.cashbutton.ZenrovelSDK
import com.zenrovel.sdk.cashbutton.CashButtonConfig
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.entity.base.WindowStyleType
import com.zenrovel.sdk.cashbutton.core.entity.network.response.app.ResMain
import com.zenrovel.sdk.cashbutton.core.entity.parcel.WindowStyleParcel
import com.zenrovel.sdk.cashbutton.core.extension.AnimationExtension
import com.zenrovel.sdk.cashbutton.core.extension.setFillPointIcon
import com.zenrovel.sdk.cashbutton.core.extension.toLocale
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.widget.base.BaseFrameLayout
import com.zenrovel.sdk.cashbutton.databinding.AvtCmMainMenuHeaderBinding
import com.zenrovel.sdk.cashbutton.ui.cashmore.menu.MainMenuTabItem
import com.zenrovel.sdk.cashbutton.ui.common.history.CashHistoryListActivity
import com.zenrovel.sdk.cashbutton.ui.common.profile.ProfileActivity

internal class MainMenuHeaderView constructor(
    context: Context, attrs: AttributeSet? = null,
) : BaseFrameLayout<AvtCmMainMenuHeaderBinding>(context, attrs) {

    /**
     * Header layout params and height are cached on the first useful scroll call; a height of 0
     * means it is not measured yet, so it is retried on each later call.
     */
    private var headerParams: ViewGroup.LayoutParams? = null
    private var headerHeight = 0
    private var prevOffset = 0f

    private var appNameValue: String = ""
    /**
     * Returns the TextView's current text, not appNameValue, so it reflects whatever is displayed
     * even when setAppName skipped an empty value.
     */
    val appName: String
        get() = binding.avtCmMfTvAppName.text.toString()

    private var nickNameValue: String = ""
    val nickName: String
        get() = binding.avtCmMfTvName.text.toString()

    init {
        binding.avtCmMfIvTitle.setImageResource(CashButtonConfig.appBarIconResID)
        // The arrow and the app name are only visible when profile editing is enabled.
        binding.avtCmMfIvNameArrow.visibility = if (ZenrovelSDK.useModifyProfile) View.VISIBLE else View.GONE
        binding.avtCmMfTvAppName.visibility = if (ZenrovelSDK.useModifyProfile) View.VISIBLE else View.GONE
        binding.avtCmMfTvName.setOnClickListener {
            // A profile popup can only be started from an Activity context; otherwise the tap does
            // nothing.
            if (context is Activity) {
                ProfileActivity.start(context, WindowStyleParcel(WindowStyleType.POPUP))
            }
        }
        LogTracer.i { "MainMenuHeaderView -> init" }
        updateProfile()
        // 캐시 정보 가져오기
        onCashUpdate(PrefRepository.Account.cash)
        // 잠시 후 캐시 표시 다시 갱신
        binding.avtCmMfTvCash.postDelayed({
            // Reads the preference again, so a cash value stored just after construction replaces
            // the one shown by onCashUpdate.
            binding.avtCmMfTvCash.text = PrefRepository.Account.cash.toLocale
        }, 100)
    }

    private fun setAppName(value: String) {
        // An empty name hides the view and keeps the previous appNameValue and text.
        if (value.isEmpty()) {
            binding.avtCmMfTvAppName.visibility = View.GONE
            return
        }
        appNameValue = value
        binding.avtCmMfTvAppName.text = appNameValue
    }

    private fun setNickName(value: String) {
        nickNameValue = value
        binding.avtCmMfTvName.text = nickNameValue
    }

    fun onCashUpdate(cash: Int) {
        LogTracer.i { "MainMenuHeaderView -> updateCashBalance $cash" }
        binding.avtCmMfTvCash.text = cash.toLocale
    }

    fun onScrollOffset(offset: Float, width: Float, height: Float) {
        // prevOffset starts at 0f, so an initial call with offset 0 is skipped entirely.
        if (prevOffset == offset) {
            return
        }

        if (headerParams == null) headerParams = binding.avtCmMmHeaderLayout.layoutParams
        if (headerHeight == 0) headerHeight = binding.avtCmMmHeaderLayout.height

        // Integer division comes first: with headerHeight 200 and offset 0.5, 200 / 4 = 50 and
        // yPixel = 25, giving a height of 175 and a width of 75% of width; at offset 1 the height
        // is 150 and the width is halved.
        val yPixel = (headerHeight / 4 * offset).toInt()
        val titleY = headerHeight / 4

        headerParams?.let {
            it.width = (width - width / 2f * offset).toInt()
            it.height = headerHeight - yPixel
        }
        // Uses the view's current measured height, which can lag one layout pass behind the params
        // set below.
        binding.avtCmMmHeaderLayout.translationY = (height - binding.avtCmMmHeaderLayout.height) * offset - yPixel / 2
        // Reassigning the params is what triggers the relayout with the new size.
        binding.avtCmMmHeaderLayout.layoutParams = headerParams

        // title relative offset
        binding.avtCmMfIvTitle.alpha = offset
        binding.avtCmMfIvTitle.translationY = ((height - binding.avtCmMmHeaderLayout.height) * offset - yPixel)

        // Tabs slide down by 55% of height and fade out while the title fades in.
        binding.avtCmMfLyTabItems.translationY = height * 0.55f * offset
        binding.avtCmMfLyTabItems.alpha = 1f - offset

        prevOffset = offset
    }

    @SuppressLint("ResourceType")
    fun setData(tabItems: ArrayList<ResMain.MainMenuItemEntity>, callback: () -> Unit = {}) {
        // Old tabs are removed and the row hidden at once, so stale items never show while the
        // rebuild waits for the post.
        binding.avtCmMfLyTabItems.removeAllViews()
        binding.avtCmMfLyTabItems.visibility = View.GONE
        binding.avtCmMfLyTabItems.post {
            tabItems.forEachIndexed { iIndex, tabItem ->
                val tabType = MainMenuTabItem.TabType.from(tabItem.itemType)
                // Items with use false or an unknown type are skipped, and the index still counts
                // them.
                if (tabItem.use && tabType != MainMenuTabItem.TabType.NONE) {
                    LogTracer.i { "MainMenuHeaderView -> addView -> $iIndex, ${tabType.value} ${tabItem.use}" }
                    MainMenuTabItem(context = context, tabItemEntity = tabItem).apply {
                        // Only the first added view keeps its default params; every later index
                        // gets the left margin.
                        if (iIndex > 0) {
                            layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT).apply {
                                leftMargin = context.resources.getDimension(R.dimen.avt_cm_dimen_main_tab_left_margin).toInt()
                            }
                        }
                    }.also {
                        binding.avtCmMfLyTabItems.addView(it)
                    }
                }
            }

            with(AnimationExtension) {
                binding.avtCmMfLyTabItems.fadeIn()
            }
            // The callback runs after the tabs are added and the fade starts, not after the
            // animation ends.
            callback.invoke()
            binding.avtCmMfLyCash.setOnClickListener {
                CashHistoryListActivity.start(context as Activity)
            }

            binding.avtCpChblIvHeaderBalanceIcon.setFillPointIcon(R.color.avt_theme_0091EA, R.color.avt_theme_FFFFFF)
        }
    }

    fun updateProfile() {
        val showNickname = AppConstants.Setting.AppInfo.isShowNickName
        val currentNickname = PrefRepository.Account.nickname
        val currentAppName = AppConstants.Setting.AppInfo.name
        LogTracer.i {
            "MainMenuHeaderView -> updateProfile -> isShowNickName: $showNickname, ZenrovelSDK.getLoginType(): ${ZenrovelSDK.getLoginType()}, currentNickName: $currentNickname, currentAppName: $currentAppName"
        }
        if (showNickname) {
            // An empty stored nickname is replaced by a fixed placeholder label; with the setting
            // off, the nickname text is left untouched.
            this.setNickName(if (currentNickname.isEmpty()) "가입하기" else currentNickname)
        }
        // The app name is only set for LOGIN_TYPE1. An empty stored name is filled from
        // ZenrovelSDK.appData and written back into AppConstants, so later calls use the stored
        // value.
        if (ZenrovelSDK.getLoginType() == ZenrovelSDK.LoginType.LOGIN_TYPE1) {
            LogTracer.i { "MainMenuHeaderView -> updateProfile -> newAppName: ${ZenrovelSDK.appData.appName}" }
            val newAppName: String = if (currentAppName.isEmpty()) {
                AppConstants.Setting.AppInfo.name = ZenrovelSDK.appData.appName
                ZenrovelSDK.appData.appName
            } else {
                currentAppName
            }
            this.setAppName(newAppName)
        }
    }

}
