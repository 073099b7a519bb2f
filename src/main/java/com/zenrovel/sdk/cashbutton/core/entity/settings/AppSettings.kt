package com.zenrovel.sdk.cashbutton.core.entity.settings

// The sections of the app's settings (GET /app/settings), as AppSettingsSynchronization reads them.

/** How the cash button gathers coins: every term seconds it adds cash coins, up to maximumCash. */
data class ButtonRefreshSetting(
    val term: Int = 0,
    val cash: Int = 0,
    val maximumCash: Int = 0,
    val animationInterval: Long = 250L,
)

data class SlideADSetting(val overCount: Int = 0, val benefitOverCount: Int = 0)

/** The popup ad: when its close button shows, where it stands, how often it comes. */
data class PopADSetting(
    val closeDelay: Int = 0,
    val position: Float = 0f,
    val interval: Int = 0,
    val bannerCenter: Boolean = false,
    val closeButtonSize: Float = 1f,
    val intervalPolicy: List<IntervalPolicy> = emptyList(),
) {
    /** Up to max views, one popup every interval. */
    data class IntervalPolicy(val max: Int, val interval: Int)
}

data class InviteSetting(val dailyLimit: Int = 0, val useInvite: Boolean = false)

data class CashWithdrawSetting(val exchangeRate: Float = 0f, val commission: Int = 0, val onetimeLimit: Int = 0)

data class CashTicketSetting(val period: Int = 0, val limitCount: Int = 0, val position: Float = 0f, val interval: Int = 0)

data class RvTicketSetting(val period: Int = 0, val limitCount: Int = 0)

/** The guides the mission section asks for. */
data class GuideSetting(val attendance: Attendance = Attendance()) {
    data class Attendance(val show: Boolean = false, val dayInterval: Int = 0)
}

/** A reward banner supplier (house, apiExternal, apiQuantumbit, apiDoYouAd, sdkAce) in its order. */
data class RewardCPCSetting(val key: String, val rewardAble: Boolean, val messageDelay: Long = -1L)
