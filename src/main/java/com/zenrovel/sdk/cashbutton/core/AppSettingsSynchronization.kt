/*
 * Turns a settings response into stored configuration: onSuccess reads each optional JSON section
 * of ResSettings and pushes the values into AppConstants.Setting groups and AppDataStore. When a
 * section is null in the response, its group is not updated here. The exception is the seven
 * sections collected for AppConstants.Setting.App.updateSettings, which receives null for each
 * absent one. Success and failure both end by running the callback once, so the caller continues
 * whether or not settings arrived. A failure only logs its raw value.
 */
package com.zenrovel.sdk.cashbutton.core

import com.zenrovel.sdk.cashbutton.core.entity.network.response.app.ResSettings
import com.zenrovel.sdk.cashbutton.core.entity.settings.ButtonRefreshSetting
import com.zenrovel.sdk.cashbutton.core.entity.settings.CashTicketSetting
import com.zenrovel.sdk.cashbutton.core.entity.settings.CashWithdrawSetting
import com.zenrovel.sdk.cashbutton.core.entity.settings.GuideSetting
import com.zenrovel.sdk.cashbutton.core.entity.settings.InviteSetting
import com.zenrovel.sdk.cashbutton.core.entity.settings.PopADSetting
import com.zenrovel.sdk.cashbutton.core.entity.settings.RvTicketSetting
import com.zenrovel.sdk.cashbutton.core.entity.settings.SlideADSetting
import com.zenrovel.sdk.cashbutton.core.extension.until
import com.zenrovel.sdk.cashbutton.core.extension.toBooleanValue
import com.zenrovel.sdk.cashbutton.core.extension.toFloatValue
import com.zenrovel.sdk.cashbutton.core.extension.toIntValue
import com.zenrovel.sdk.cashbutton.core.extension.toJSONArrayValue
import com.zenrovel.sdk.cashbutton.core.extension.toJSONObjectValue
import com.zenrovel.sdk.cashbutton.core.extension.toLongValue
import com.zenrovel.sdk.cashbutton.core.extension.toStringValue
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback

/**
 * Handler for the settings request; its lambda carries no result and only signals that handling
 * has finished.
 */
internal class AppSettingsSynchronization(
    private val callback: () -> Unit
) : IEnvelopeCallback<ResSettings> {
    /**
     * Values for the App group are built first and committed together further down, while other
     * groups are written as soon as their section is parsed; the ticket flag is therefore set
     * before the App group is updated.
     */
    override fun onSuccess(success: ResSettings) {
        // term and animationInterval get explicit defaults of 0 and 250, while cash and
        // maximumCash rely on toIntValue's own default.
        val buttonRefreshSetting = success.buttonRefresh?.let {
            ButtonRefreshSetting(
                term = it.toIntValue(key = "term", defaultValue = 0),
                cash = it.toIntValue(key = "cash"),
                maximumCash = it.toIntValue(key = "maximumCash"),
                animationInterval = it.toLongValue(key = "animationInterval", defaultValue = 250L)
            )
        }
        val slideADSetting = success.slideAD?.let {
            SlideADSetting(
                overCount = it.toIntValue(key = "overCount"),
                benefitOverCount = it.toIntValue(key = "benefitOverCount")
            )
        }
        // The interval-policy list is filled first, so the PopADSetting gets an empty list when
        // intervalPolicy is missing or yields no items.
        val popADSetting = success.popAD?.let {
            val intervalPolicyItems: MutableList<PopADSetting.IntervalPolicy> = mutableListOf()
            // Each item handed to the lambda adds one IntervalPolicy built from its max and
            // interval, appended in the order the items arrive.
            it.toJSONArrayValue(key = "intervalPolicy")?.until { intervalPolicy ->
                intervalPolicyItems.add(
                    PopADSetting.IntervalPolicy(max = intervalPolicy.toIntValue("max"), interval = intervalPolicy.toIntValue("interval"))
                )
            }
            // bannerCenter and closeButtonSize are given explicit defaults of false and 1f; the
            // other fields use the extension defaults.
            PopADSetting(
                closeDelay = it.toIntValue("closeDelay"),
                position = it.toFloatValue("position"),
                interval = it.toIntValue("interval"),
                bannerCenter = it.toBooleanValue("bannerCenter", false),
                closeButtonSize = it.toFloatValue("closeButtonSize", 1f),
                intervalPolicy = intervalPolicyItems
            )
        }
        val inviteSetting = success.invite?.let {
            InviteSetting(it.toIntValue("dailyLimit"), it.toBooleanValue("useInvite"))
        }
        val cashWithdrawSetting = success.cashWithdraw?.let {
            CashWithdrawSetting(
                exchangeRate = it.toFloatValue("exchangeRate"),
                commission = it.toIntValue("commission"),
                onetimeLimit = it.toIntValue("onetimeLimit")
            )
        }
        // Ticket has no local setting object: its use flag goes straight into
        // AppConstants.Setting.Ticket.
        success.ticket?.let { AppConstants.Setting.Ticket.setUse(use = it.toBooleanValue("use")) }
        val cashTicketSetting = success.cashTicket?.let {
            CashTicketSetting(
                period = it.toIntValue("period"),
                limitCount = it.toIntValue("limitCount"),
                position = it.toFloatValue("position"),
                interval = it.toIntValue("interval")
            )
        }
        val rvTicketSetting = success.cashRvTicket?.let {
            RvTicketSetting(
                period = it.toIntValue("period"),
                limitCount = it.toIntValue("limitCount")
            )
        }

        /** app info */
        success.appInfo?.let {
            // useCashUse reads the key useCashButtonCashUse with a default of true, and
            // positionExcludeADNetwork defaults to 1.2. The nested store and exchange objects are
            // passed through as read, not as flags.
            AppConstants.Setting.AppInfo.updateSettings(
                name = it.toStringValue("name"),
                sdkType = it.toStringValue("sdkType"),
                initial = it.toStringValue("initial"),
                useCashUse = it.toBooleanValue("useCashButtonCashUse", true),
                useUserConsent = it.toBooleanValue("useUserConsent"),
                usePick = it.toBooleanValue("usePick"),
                usePurchase = it.toBooleanValue("usePurchase"),
                useTransfer = it.toBooleanValue("useTransfer"),
                useNaverPay = it.toBooleanValue("useNaverPay"),
                useExcludeADNetwork = it.toBooleanValue("useExcludeADNetwork"),
                useExcludeBoxADNetwork = it.toBooleanValue("useExcludeBoxADNetwork"),
                useExcludeTicketADNetwork = it.toBooleanValue("useExcludeTicketADNetwork"),
                positionExcludeADNetwork = it.toFloatValue("positionExcludeADNetwork", 1.2f),
                useStore = it.toJSONObjectValue(key = "store"),
                useExchange = it.toJSONObjectValue(key = "exchange"),
                useEmulatorDetectorVersion = it.toStringValue("emulatorDetectorVersion")
            )
        }

        /** mission */
        success.mission?.let {
            val guideSetting: GuideSetting = it.run {
                // Starts from an attendance guide with show = false. It is replaced only when
                // mission has a guide object that itself has an attendance object, so for example
                // {"guide":{}} keeps show = false.
                var setting = GuideSetting(attendance = GuideSetting.Attendance(show = false))
                if (has("guide")) {
                    toJSONObjectValue("guide")?.let { guideObject ->
                        if (guideObject.has("attendance")) {
                            guideObject.toJSONObjectValue("attendance")?.run {
                                setting = GuideSetting(
                                    attendance = GuideSetting.Attendance(
                                        show = toBooleanValue("show"),
                                        dayInterval = toIntValue("dayInterval")
                                    )
                                )
                            }
                        }
                    }
                }
                // The labelled return exits only the run block, which hands the chosen setting to
                // guideSetting.
                return@run setting
            }

            // The attendance string and the guide setting are committed in a single call.
            AppConstants.Setting.Mission.updateSettings(
                attendance = it.toStringValue("attendance"),
                setting = guideSetting
            )
        }

        /** cash box */
        success.cashBox?.let {
            // With a popAD object, closeDelay and position come from it and interval is fixed at
            // 1. Without one, the fallback is closeDelay 1500, position 0.5 and interval 1.
            val cashBoxPopAD = it.toJSONObjectValue("popAD")?.let { popAD ->
                PopADSetting(
                    closeDelay = popAD.toIntValue("closeDelay"),
                    position = popAD.toFloatValue("position"),
                    interval = 1
                )
            } ?: PopADSetting(closeDelay = 1500, position = 0.5f, interval = 1)
            AppConstants.Setting.CashBox.updateSettings(
                use = it.toBooleanValue("useCashBox"),
                passNoAD = it.toBooleanValue("passNoAD"),
                popADSetting = cashBoxPopAD
            )
        }

        /** poppop box */
        success.poppopBox?.let {
            // Same popAD handling and fallback as the cash box; the poppop box also passes the
            // cashPopLogo string as logoType.
            val poppopBoxPopAD = it.toJSONObjectValue("popAD")?.let { popAD ->
                PopADSetting(
                    closeDelay = popAD.toIntValue("closeDelay"),
                    position = popAD.toFloatValue("position"),
                    interval = 1
                )
            } ?: PopADSetting(closeDelay = 1500, position = 0.5f, interval = 1)
            AppConstants.Setting.PopPopBox.updateSettings(
                logoType = it.toStringValue("cashPopLogo"),
                use = it.toBooleanValue("usePoppopBox"),
                passNoAD = it.toBooleanValue("passNoAD"),
                popADSetting = poppopBoxPopAD
            )
        }

        /** attendance cashbox */
        success.attendanceBox?.let {
            // Same popAD handling and fallback values as the cash and poppop boxes.
            val attendanceBoxPopAD = it.toJSONObjectValue("popAD")?.let { popAD ->
                PopADSetting(
                    closeDelay = popAD.toIntValue("closeDelay"),
                    position = popAD.toFloatValue("position"),
                    interval = 1
                )
            } ?: PopADSetting(closeDelay = 1500, position = 0.5f, interval = 1)
            AppConstants.Setting.AttendanceBox.updateSettings(
                use = it.toBooleanValue("useAttendanceBox"),
                passNoAD = it.toBooleanValue("passNoAD"),
                popADSetting = attendanceBoxPopAD
            )
        }

        /** notification bar */
        success.notificationBar?.let {
            // useGuide reads a boolean keyed guide inside the nested guide object, and is true
            // when that object is absent. With the true default on use, an empty notificationBar
            // object gives use true and useGuide true.
            AppConstants.Setting.NotificationBar.updateSettings(
                use = it.toBooleanValue(key = "use", defaultValue = true),
                useGuide = it.toJSONObjectValue(key = "guide")?.toBooleanValue(key = "guide", defaultValue = true)
                    ?: true
            )
        }

        /** channel talk */
        success.channelTalk?.let {
            AppConstants.Setting.ChannelTalk.updateSettings(
                use = it.toBooleanValue("use", true)
            )
        }

        /** Bubble Tip */
        success.bubbleTip?.let {
            // dayInterval is stored as interval (an Int) and closeInterval as showTime (a Long).
            AppConstants.Setting.BubbleTip.updateSettings(
                interval = it.toIntValue("dayInterval"),
                showTime = it.toLongValue("closeInterval")
            )
        }
        // Only the nested pick object is read; a news section without pick leaves NewsPicks
        // untouched here.
        success.news?.let {
            it.toJSONObjectValue(key = "pick")?.let { pickSetting ->
                AppConstants.Setting.NewsPicks.updateSettings(use = pickSetting.toBooleanValue("use"))
            }
        }
        success.tutorial?.let {
            AppConstants.Setting.Tutorial.updateSettings(use = (it.toBooleanValue("use")))
        }
        success.snooze?.let {
            // period is read with a default of 0.
            AppConstants.Setting.Snooze.updateSettings(period = it.toLongValue("period", 0L))
        }
        success.rewardBanner?.let {
            // The whole rewardBanner section is handed to AppDataStore without being parsed here.
            AppDataStore.RewardBanner.updateRewardBannerSetting(success = it)
        }
        // Runs on every success, even when all seven sections are absent, in which case every
        // argument is null.
        AppConstants.Setting.App.updateSettings(
            buttonRefresh = buttonRefreshSetting,
            slideAD = slideADSetting,
            popAD = popADSetting,
            invite = inviteSetting,
            cashWithdraw = cashWithdrawSetting,
            cashTicket = cashTicketSetting,
            rvTicket = rvTicketSetting
        )
        // adNetwork and adPlacement are stored as received, without parsing here.
        success.adNetwork?.let {
            AppDataStore.AppSettings.setADNetwork(network = it)
        }
        success.adPlacement?.let {
            AppDataStore.AppSettings.setADPlacement(placement = it)
        }
        // Inside run, this is the adLoadTimeout object; interstitial and popup are read with
        // defaults of 10000 and 2000.
        success.adLoadTimeout?.run {
            AppConstants.Setting.Advertise.updateSettings(
                interstitial = this.toLongValue("interstitial", 10000L),
                popup = this.toLongValue("popup", 2000L)
            )
        }
        // Logs the full raw response after every store has been updated, just before the callback.
        LogTracer.i { "AppDataStore#AppSettings -> synchronization::onSuccess -> ${success.rawValue}" }
        callback()
    }

    /**
     * Nothing is stored on failure, and no settings group is touched. The raw failure is logged
     * and the callback still runs, so the caller is released just as on success.
     */
    override fun onFailure(failure: EnvelopeFailure) {
        LogTracer.i { "AppDataStore#AppSettings -> synchronization::onFailure -> ${failure.rawValue}" }
        callback()
    }
}
