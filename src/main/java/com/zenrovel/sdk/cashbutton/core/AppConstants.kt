package com.zenrovel.sdk.cashbutton.core

import android.os.Build
import android.provider.Settings
import org.joda.time.DateTime

import com.zenrovel.sdk.cashbutton.core.entity.settings.ADNetworkSetting
import com.zenrovel.sdk.cashbutton.core.entity.settings.ADPlacementSetting
import com.zenrovel.sdk.cashbutton.core.entity.settings.ButtonRefreshSetting
import com.zenrovel.sdk.cashbutton.core.entity.settings.CashTicketSetting
import com.zenrovel.sdk.cashbutton.core.entity.settings.CashWithdrawSetting
import com.zenrovel.sdk.cashbutton.core.entity.settings.GuideSetting
import com.zenrovel.sdk.cashbutton.core.entity.settings.InviteSetting
import com.zenrovel.sdk.cashbutton.core.entity.settings.PopADSetting
import com.zenrovel.sdk.cashbutton.core.entity.settings.RewardCPCSetting
import com.zenrovel.sdk.cashbutton.core.entity.settings.RvTicketSetting
import com.zenrovel.sdk.cashbutton.core.entity.settings.SlideADSetting
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository

import org.json.JSONObject

/**
 * What the SDK knows at run time: the signed-in account, and the app's settings as the last
 * settings answer gave them (AppSettingsSynchronization). Until then each setting has its default.
 */
internal object AppConstants {

    object Account {
        /** Signed in: an access token is stored. */
        val isLogin: Boolean get() = PrefRepository.Account.accessToken.isNotEmpty()

        val userID: String get() = PrefRepository.Account.userID

        /** The user's age (years) from the birth year given; 0 when none was given. */
        val age: Int get() = PrefRepository.Account.birthYear.toIntOrNull()?.let { DateTime().year - it } ?: 0

        /** The ages (years) a member may give when joining. */
        val ageRange: Pair<Int, Int> = Pair(14, 100)

        var needAgeVerification: Boolean = false
            private set

        fun setNeedAgeVerification(value: Boolean) {
            needAgeVerification = value
        }
    }

    object Device {
        /** The ad networks' SDKs run from Android 5 (API 21) on. */
        val allowAdsApiLevel: Boolean get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP

        /** The device's Android ID (Settings.Secure), "" before the SDK's preferences are made. */
        val androidID: String
            get() = runCatching {
                Settings.Secure.getString(PrefRepository.getInstance().appContext.contentResolver, Settings.Secure.ANDROID_ID)
            }.getOrNull() ?: ""
    }

    object Setting {

        object App {
            var buttonRefresh: ButtonRefreshSetting = ButtonRefreshSetting(term = 60, cash = 1, maximumCash = 100)
                private set
            var slideAD: SlideADSetting = SlideADSetting()
                private set
            var popAD: PopADSetting = PopADSetting()
                private set
            var invite: InviteSetting = InviteSetting()
                private set
            var cashWithdraw: CashWithdrawSetting = CashWithdrawSetting()
                private set
            var cashTicket: CashTicketSetting = CashTicketSetting()
                private set
            var rvTicket: RvTicketSetting = RvTicketSetting()
                private set

            /** The store-comment popup is due (shown once by the next screen). */
            var hasCommentPopup: Boolean = false

            /** A section the answer lacks (null) keeps its current setting. */
            fun updateSettings(
                buttonRefresh: ButtonRefreshSetting?,
                slideAD: SlideADSetting?,
                popAD: PopADSetting?,
                invite: InviteSetting?,
                cashWithdraw: CashWithdrawSetting?,
                cashTicket: CashTicketSetting?,
                rvTicket: RvTicketSetting?,
            ) {
                buttonRefresh?.let { this.buttonRefresh = it }
                slideAD?.let { this.slideAD = it }
                popAD?.let { this.popAD = it }
                invite?.let { this.invite = it }
                cashWithdraw?.let { this.cashWithdraw = it }
                cashTicket?.let { this.cashTicket = it }
                rvTicket?.let { this.rvTicket = it }
            }
        }

        object AppInfo {
            var name: String = ""
                internal set

            /** Kept in preferences, so the SDK type is known at the next start before any answer. */
            val sdkType: String get() = PrefRepository.AppInfo.sdkType
            var initial: String = ""
                private set
            var useCashButtonCashUse: Boolean = true
                private set
            var useUserConsent: Boolean = false
                private set
            var usePick: Boolean = false
                private set
            var usePurchase: Boolean = false
                private set
            var useTransfer: Boolean = false
                private set
            var useNaverPay: Boolean = false
                private set
            var useExcludeADNetwork: Boolean = false
                private set
            var useExcludeBoxADNetwork: Boolean = false
                private set
            var useExcludeTicketADNetwork: Boolean = false
                private set
            var positionExcludeADNetwork: Float = 1.2f
                private set
            var storeSetting: StoreSetting? = null
                private set
            var useExchange: Boolean = false
                private set

            /** The name of the app's currency in the exchange (the exchange section's "name"). */
            var currencyName: String = ""
                private set
            var isShowNickName: Boolean = false
                private set
            var emulatorDetectorVersion: String = ""
                private set

            /** The app's store page, for the store-comment popup. */
            data class StoreSetting(val url: String)

            fun updateSettings(
                name: String,
                sdkType: String,
                initial: String,
                useCashUse: Boolean,
                useUserConsent: Boolean,
                usePick: Boolean,
                usePurchase: Boolean,
                useTransfer: Boolean,
                useNaverPay: Boolean,
                useExcludeADNetwork: Boolean,
                useExcludeBoxADNetwork: Boolean,
                useExcludeTicketADNetwork: Boolean,
                positionExcludeADNetwork: Float,
                useStore: JSONObject?,
                useExchange: JSONObject?,
                useEmulatorDetectorVersion: String,
            ) {
                this.name = name
                PrefRepository.AppInfo.name = name
                PrefRepository.AppInfo.sdkType = sdkType
                this.initial = initial
                this.useCashButtonCashUse = useCashUse
                this.useUserConsent = useUserConsent
                this.usePick = usePick
                this.usePurchase = usePurchase
                this.useTransfer = useTransfer
                this.useNaverPay = useNaverPay
                this.useExcludeADNetwork = useExcludeADNetwork
                this.useExcludeBoxADNetwork = useExcludeBoxADNetwork
                this.useExcludeTicketADNetwork = useExcludeTicketADNetwork
                this.positionExcludeADNetwork = positionExcludeADNetwork
                this.storeSetting = useStore?.let { StoreSetting(it.optString("url", "")) }
                this.useExchange = useExchange?.optBoolean("use", false) ?: false
                this.currencyName = useExchange?.optString("name", "") ?: ""
                this.isShowNickName = initial.isNotEmpty()
                this.emulatorDetectorVersion = useEmulatorDetectorVersion
            }
        }

        object Mission {
            /** The attendance mission's ID; empty when the app has none. */
            var attendance: String = ""
                private set
            var guideSetting: GuideSetting = GuideSetting()
                private set

            fun updateSettings(attendance: String, setting: GuideSetting) {
                this.attendance = attendance
                this.guideSetting = setting
            }
        }

        /** The position and look of the floating cash button. */
        object FloatingButton {
            var startPositionX: Float = -999f
            var startPositionY: Float = -999f
            var useOverlayButton: Boolean = true
            var alpha: Float = 1f
        }

        /** The cash button's own name for the floating button's options. */
        val CashButton: FloatingButton get() = FloatingButton

        abstract class Box {
            var use: Boolean = false
                private set
            var passNoAD: Boolean = false
                private set
            var popAD: PopADSetting = PopADSetting(closeDelay = 1500, position = 0.5f, interval = 1)
                private set

            protected fun update(use: Boolean, passNoAD: Boolean, popADSetting: PopADSetting) {
                this.use = use
                this.passNoAD = passNoAD
                this.popAD = popADSetting
            }
        }

        object CashBox : Box() {
            val useCashBox: Boolean get() = use

            fun updateSettings(use: Boolean, passNoAD: Boolean, popADSetting: PopADSetting) = update(use, passNoAD, popADSetting)
        }

        object PopPopBox : Box() {
            val usePopPopBox: Boolean get() = use
            var cashPopLogo: String = ""
                private set

            fun updateSettings(logoType: String, use: Boolean, passNoAD: Boolean, popADSetting: PopADSetting) {
                cashPopLogo = logoType
                update(use, passNoAD, popADSetting)
            }
        }

        object AttendanceBox : Box() {
            val useAttendanceBox: Boolean get() = use

            fun updateSettings(use: Boolean, passNoAD: Boolean, popADSetting: PopADSetting) = update(use, passNoAD, popADSetting)
        }

        object Ticket {
            fun setUse(use: Boolean) {
                PrefRepository.Ticket.use = use
            }
        }

        object NotificationBar {
            var use: Boolean = true
                private set

            /** The guide popup for the notification bar is to be shown. */
            var showGuidePopUp: Boolean = true
                private set

            fun updateSettings(use: Boolean, useGuide: Boolean) {
                this.use = use
                this.showGuidePopUp = useGuide
            }

            /** The host app (Haru) lets the SDK use its notification (ExternalConfigure.useNotification). */
            var useHaruNotification: Boolean
                get() = PrefRepository.NotificationBar.useHaruNotification
                set(value) {
                    PrefRepository.NotificationBar.useHaruNotification = value
                }
        }

        object ChannelTalk {
            var use: Boolean = true
                private set
            const val pluginKey: String = ""

            fun updateSettings(use: Boolean) {
                this.use = use
            }
        }

        object BubbleTip {
            var dayInterval: Int = 0
                private set
            var closeInterval: Long = 0L
                private set

            fun updateSettings(interval: Int, showTime: Long) {
                dayInterval = interval
                closeInterval = showTime
            }
        }

        object NewsPicks {
            var use: Boolean = false
                private set

            fun updateSettings(use: Boolean) {
                this.use = use
            }
        }

        object Tutorial {
            var use: Boolean = false
                private set

            fun updateSettings(use: Boolean) {
                this.use = use
            }
        }

        object Snooze {
            /** Kept in preferences: the snooze popup reads it from there. */
            fun updateSettings(period: Long) {
                PrefRepository.Snooze.period = period
            }
        }

        object Advertise {
            var network: ADNetworkSetting = ADNetworkSetting()
                private set
            var placement: ADPlacementSetting = ADPlacementSetting()
                private set
            var interstitialADTimeout: Long = 10000L
                private set
            var popupADTimeout: Long = 2000L
                private set

            /** The last ad request failed on a blocked (private DNS) network. */
            var usePrivateDns: Boolean = false

            fun updateSettings(network: ADNetworkSetting) {
                this.network = network
            }

            fun updateSettings(placement: ADPlacementSetting) {
                this.placement = placement
            }

            fun updateSettings(interstitial: Long, popup: Long) {
                interstitialADTimeout = interstitial
                popupADTimeout = popup
            }
        }

        /** The reward banner's suppliers, in the order the settings give. */
        object CPC {
            var quantumbitOutBrowser: Boolean = false
            var weightRewardCpcSettingList: List<RewardCPCSetting> = emptyList()
                private set

            fun isQuantumbitOutBrowser(): Boolean = quantumbitOutBrowser

            /** The house banner is the one supplier that pays no reward. */
            fun updateSetting(orderIDs: List<String>) {
                weightRewardCpcSettingList = orderIDs.filter { it.isNotEmpty() }.map { RewardCPCSetting(key = it, rewardAble = it != "house") }
            }
        }
    }
}
