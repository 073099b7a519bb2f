package com.zenrovel.sdk.cashbutton.core.widget.adboard.rewardcpc.common

import com.zenrovel.sdk.cashbutton.core.widget.adboard.rewardcpc.BannerView

/** What a reward CPC supplier's banner reports to RewardCpcBannerView. */
interface RewardCpcListener {
    fun isShow(): Boolean
    fun setShow(isShow: Boolean)
    /** The supplier has nothing to show: try the next one. */
    fun requestNextCpc()
    fun onSuccess(bannerView: BannerView)
    fun setSize(width: Int, height: Int)
    fun showBannerPointText(visible: Boolean)
    fun setRewardText(reward: Int)
}
