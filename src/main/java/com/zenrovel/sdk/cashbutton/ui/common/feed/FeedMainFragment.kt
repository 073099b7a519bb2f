/*
 * Shows a host screen whose non-swipeable ViewPager holds a BuzzAd feed page, a NewsPick page, or
 * both, switched by two header buttons. The init block makes sure ZenviTecHelper is initialized.
 * Once the view is bound, onCompleteViewBinding waits until the helper is initialized and has a
 * config, then calls initFragment. initFragment builds the page list, starts the feed load, wires
 * the listeners and selects the landing page. The feed load callbacks reveal the pager and fill in
 * the reward total, and onResume may start the cash pop after a 500 ms delay.
 */
package com.zenrovel.sdk.cashbutton.ui.common.feed

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.zenrovel.sdk.cashbutton.ZenrovelSDK
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.common.ZenviTecHelper
import com.zenrovel.sdk.cashbutton.core.common.MessageDialogHelper
import com.zenrovel.sdk.cashbutton.core.entity.base.BottomTabMenuType
import com.zenrovel.sdk.cashbutton.core.extension.AnimationExtension
import com.zenrovel.sdk.cashbutton.core.extension.inAppPointName
import com.zenrovel.sdk.cashbutton.core.extension.isAlwaysFinishActivitiesEnabled
import com.zenrovel.sdk.cashbutton.core.extension.setFillPointIcon
import com.zenrovel.sdk.cashbutton.core.extension.toVisible
import com.zenrovel.sdk.cashbutton.core.flow.FlowerAction
import com.zenrovel.sdk.cashbutton.core.flow.FlowerBroadcast
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyFeedMainFragmentBinding
import com.zenrovel.sdk.cashbutton.ui.common.main.MainBaseFragment
import com.zenrovel.sdk.cashbutton.ui.common.newspick.NewsPickMainFragment
import com.zenvitec.buzzad.benefit.core.ad.AdError
import com.zenvitec.buzzad.benefit.presentation.feed.BuzzAdFeed

class FeedMainFragment : MainBaseFragment<AvtcbLyFeedMainFragmentBinding>(), View.OnClickListener {

    /**
     * Runs at construction, before any lifecycle callback, so the helper gets the SDK application
     * context early; the isInitialized check stops later instances from initializing it again.
     */
    init {
        LogTracer.i { "$NAME -> init" }

        if (ZenviTecHelper.isInitialized().not()) {
            LogTracer.i { "$NAME -> init -> ZenviTecHelper.init" }
            ZenviTecHelper.init(ZenrovelSDK.appContext)
        }
    }

    /**
     * Pages are added in a fixed order: the feed page, if one was obtained, then NewsPick. With
     * both enabled the feed is index 0, news is index 1 and currentNewsPosition is 1; with only
     * NewsPicks, news is index 0 and currentNewsPosition is 0.
     */
    private fun initFragment() {
        LogTracer.i { "$NAME -> initFragment" }

        // Stays 0 when NewsPicks is off; the page listener below captures this variable and reads
        // it on every page change.
        var currentNewsPosition = 0
        val fragments = arrayListOf<Fragment>()

        // Both early returns leave the pager without an adapter, so no page is shown.
        if (isAvailable().not()) return

        if (PrefRepository.Account.ageVerified.not()) {
            LogTracer.i { "$NAME -> init !PrefRepository.Account.ageVerified" }
            return
        }

        // This only shows a warning dialog; setup carries on.
        if (parentActivity.isAlwaysFinishActivitiesEnabled()) {
            MessageDialogHelper.confirm(parentActivity, R.string.zenrovel_string_message_is_always_activity_finished_on_warn_text_2).show()
        }

        // feed setting
        LogTracer.i { "$NAME -> feedFragment : ${ZenviTecHelper.isUse}" }
        if (ZenviTecHelper.isUse) {
            val zenviTecFeed = BuzzAdFeed.Builder().feedConfig(ZenviTecHelper.getFeedConfig().build()).build()

            // The pager stays hidden until the feed load reports back, and both callbacks make it
            // visible again.
            binding.avtCpCfhlVpContent.toVisible(false)
            // If the helper is not initialized or getting the fragment throws, no feed page is
            // added and the NewsPick page moves to index 0.
            try {
                if (ZenviTecHelper.isInitialized()) {
                    val feedFragment = zenviTecFeed.fragment
                    LogTracer.i { "$NAME -> feedFragment : $feedFragment" }
                    fragments.add(feedFragment)
                }
            } catch (e: Exception) {
                LogTracer.i { "$NAME -> feedFragment : ${e.message}" }
            }
            zenviTecFeed.load(object : BuzzAdFeed.FeedLoadListener {
                override fun onError(error: AdError?) {
                    LogTracer.i { "$NAME -> onError -> ${error?.message} " }
                    // The load can finish after the fragment has gone, so each callback checks
                    // isAvailable before touching binding.
                    if (isAvailable()) {
                        binding.avtCpCfhlVpContent.toVisible(true)
                        if (AppConstants.Setting.NewsPicks.use) {
                            // Jumps to index 1 without animation.
                            binding.avtCpCfhlVpContent.setCurrentItem(1, false)
                        }
                    }
                }

                override fun onSuccess() {
                    LogTracer.i { "$NAME -> onSuccess -> ${isAvailable()}" }
                    if (isAvailable()) {
                        binding.avtCpCfhlVpContent.toVisible(true)
                        // The available rewards are converted to a cash string and shown in the
                        // header.
                        feedTotalReward(ZenviTecHelper.getRewardExchangeCashToString(zenviTecFeed.availableRewards))

                        // Stays true until the bubble close button in onClick clears it, so the
                        // tip fades in over 400 ms on each successful load until then.
                        if (PrefRepository.Tips.showFeedTips) {
                            AnimationExtension.run { binding.avtCpCfhlLyBubbleTips.fadeIn(400L) }
                        }
                    }
                }
            })
        }

        // newspicks setting
        if (AppConstants.Setting.NewsPicks.use) {
            // The news index equals the number of pages added before it.
            currentNewsPosition = fragments.size
            fragments.add(NewsPickMainFragment())
            // Made visible here because the NewsPick page does not wait for the feed load.
            binding.avtCpCfhlVpContent.toVisible(true)
        }
        binding.avtCpCfhlButtonNews.visibility = if (AppConstants.Setting.NewsPicks.use) View.VISIBLE else View.GONE
        binding.avtCpCfhlButtonFeed.visibility = if (ZenviTecHelper.isUse) View.VISIBLE else View.GONE

        val adapter = ScreenSlidePagerAdapter(childFragmentManager, fragments)
        binding.avtCpCfhlVpContent.adapter = adapter
        // Pages change only through the buttons or code, never by swiping.
        binding.avtCpCfhlVpContent.swipePagingEnabled = false
        val viewPagerListener = object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

            // The button for the page being shown is disabled and the other one enabled. Example
            // with both pages: selecting 1 disables the news button, enables the feed button and
            // hides the feed header and tip bubble.
            override fun onPageSelected(position: Int) {
                adapter.refresh(position)
                binding.avtCpCfhlButtonFeed.isEnabled = position == currentNewsPosition
                binding.avtCpCfhlButtonNews.isEnabled = position != currentNewsPosition
                binding.avtCpCfhlFeedHeader.toVisible(position != currentNewsPosition)
                binding.avtCpCfhlLyBubbleTips.toVisible(position != currentNewsPosition)
            }
        }
        binding.avtCpCfhlVpContent.addOnPageChangeListener(viewPagerListener)
        binding.avtCpCfhlFeedInquiry.toVisible(true)

        binding.avtCpCfhlButtonFeed.setOnClickListener(this)
        binding.avtCpCfhlButtonNews.setOnClickListener(this)
        binding.avtCpCfhlFeedInquiry.setOnClickListener(this)
        binding.avtCpCfhlIvBubbleNotifyClose.setOnClickListener(this)

        // The listener is also called directly, so the button, header and bubble state is applied
        // to the first page shown.
        if (parentActivity.landingType == BottomTabMenuType.NEWS) {
            binding.avtCpCfhlVpContent.setCurrentItem(currentNewsPosition, false)
            viewPagerListener.onPageSelected(currentNewsPosition)
        } else {
            binding.avtCpCfhlVpContent.setCurrentItem(0, false)
            viewPagerListener.onPageSelected(0)
        }
    }

    /**
     * Serves the prebuilt fragment instances in list order. BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
     * lets only the current page reach the resumed state.
     */
    private inner class ScreenSlidePagerAdapter(fm: FragmentManager, val fragments: ArrayList<Fragment>) :
        FragmentStatePagerAdapter(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getCount(): Int = fragments.size
        override fun getItem(position: Int): Fragment = fragments[position]
        var initialized = false

        /**
         * Only NewsPick pages are refreshed when selected; any other page type is ignored.
         */
        fun refresh(position: Int) {
            if (isAvailable()) {
                val item = getItem(position)
                if (item is NewsPickMainFragment) {
                    item.refresh()
                }
            }
        }
    }

    /**
     * Does nothing while the activity is finishing. The total is written only if its view is
     * visible, and "-" is written if setting the text throws.
     */
    fun feedTotalReward(reward: String) {
        if (parentActivity.isFinishing.not()) {
            try {
                if (binding.avtCpCfhlTvTotalReward.visibility == View.VISIBLE) binding.avtCpCfhlTvTotalReward.text = reward
            } catch (e: Exception) {
                if (binding.avtCpCfhlTvTotalReward.visibility == View.VISIBLE) binding.avtCpCfhlTvTotalReward.text = "-"
            }
            binding.avtCpCpfhlTvRewardAside.setFillPointIcon(R.color.avt_theme_0091EA, R.color.avt_theme_FFFFFF)
            binding.avtCpCpfhlTvRewardAside.text = getString(R.string.zenrovel_string_can_be_set_aside_cash)
        }
    }

    /**
     * The inquiry view opens the helper's inquiry page. The bubble close view saves the dismissal
     * and hides the bubble. Any other view selects a page with animation: the news button selects
     * 1, and the feed button or any other id selects 0.
     */
    override fun onClick(v: View?) {
        v?.let {
            when {
                it.id == R.id.avt_cp_cfhl_feed_inquiry -> ZenviTecHelper.showInquiryPage(it.context)
                it.id == R.id.avt_cp_cfhl_iv_bubble_notify_close -> {
                    PrefRepository.Tips.showFeedTips = false
                    binding.avtCpCfhlLyBubbleTips.toVisible(false)
                }
                else -> {
                    val page = when (it.id) {
                        R.id.avt_cp_cfhl_button_news -> 1
                        R.id.avt_cp_cfhl_button_feed -> 0
                        else -> 0 // 기본
                    }
                    binding.avtCpCfhlVpContent.setCurrentItem(page, true)
                }
            }
        }
    }

    override fun onCompleteViewBinding() {
        LogTracer.i { "$NAME -> onCompleteViewBinding" }
        with(binding) {
            // The header's close action is passed to the parent activity, and the aside label text
            // is passed through inAppPointName.
            avtCpFmfHeader.actionClose { parentActivity.actionClose() }
            avtCpCfhlFeedAside.text = this.avtCpCfhlFeedAside.text.toString().inAppPointName
        }

        // If the helper is not ready, it is initialized with the application, and initFragment
        // runs in its completion callback instead of right away.
        if (ZenviTecHelper.isInitialized() && ZenviTecHelper.hasConfig) {
            initFragment()
        } else {
            ZenviTecHelper.init(parentActivity.application) {
                initFragment()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        LogTracer.i { "$NAME -> onCreate" }

        super.onCreate(savedInstanceState)
        // Consent is granted after super.onCreate, before the view is bound.
        ZenviTecHelper.grantConsent()
    }


    override fun onResume() {
        LogTracer.i { "$NAME -> onResume" }
        if (ZenviTecHelper.isUse) {
            // The check runs 500 ms later on the main looper. The cash pop starts only when
            // overlay permission, pop enabled and the activity's landing flag are all true. The
            // flag is then cleared whatever the outcome, so the check runs at most once per
            // landing.
            Handler(Looper.getMainLooper()).postDelayed({
                if (ZenviTecHelper.hasOverlayPermissionForCashPop(parentActivity)
                    && ZenviTecHelper.isPopEnable(parentActivity)
                    && parentActivity.isLandingCheckPermission
                ) {
                    ZenviTecHelper.startCashPop(parentActivity.application)
                    // In that app, cash is also switched on for the notification bar and an
                    // updated-balance broadcast is sent.
                    if (ZenrovelSDK.isHaruWeatherApp) {
                        PrefRepository.NotificationBar.useCash = true
                        FlowerBroadcast.updatedReceivableBalance()
                    }
                }
                parentActivity.isLandingCheckPermission = false
            }, 500)
        }
        super.onResume()
    }

    /**
     * Only cash updates are handled, by refreshing the header balance; every other action is
     * ignored.
     */
    override fun receiveFlowerObserver(action: FlowerAction, extras: Bundle) {
        when (action) {
            FlowerAction.ACTION_NAME_CASH_UPDATE -> {
                LogTracer.i { "$NAME -> receiveFlowerObserver -> ACTION_NAME_CASH_UPDATE" }
                binding.avtCpFmfHeader.refreshBalance()
            }
            else -> {
            }
        }
    }

    companion object {
        /**
         * Used as the prefix of every log line in this class.
         */
        const val NAME = "ZenviTec#FeedMainFragment"
        const val CODE = "00000"

        fun createInstance(): FeedMainFragment {
            return FeedMainFragment()
        }
    }
}
