/*
 * A button view that shows the user's coin balance, either as a wave fill level or as an on/off
 * frame. applyCoin is the single path that changes the balance: it stores the value, derives
 * allowAcquisition from whether the balance is positive, formats the label and redraws through
 * setButtonStateBind. cashAction asks AppDataStore to save coins and blocks further requests until
 * its callback returns. requestRefresh reloads the balance from PrefRepository, and
 * updateButtonState redraws without changing it.
 */
package com.zenrovel.sdk.cashbutton.core.widget

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import com.zenrovel.sdk.cashbutton.ZenrovelSDK
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.extension.setFillPointIcon
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.widget.base.BaseButtonView
import com.zenrovel.sdk.cashbutton.core.widget.waveprogress.WaveDrawable
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyCashbuttonWidgetBinding

internal class CashButtonView constructor(
    context: Context,
    attrs: AttributeSet? = null
) : BaseButtonView<AvtcbLyCashbuttonWidgetBinding>(context, attrs) {

    companion object {
        const val NAME = "CashButtonView"
    }

    /**
     * 사용자 지정 alpha 값을 사용할지 결정 합니다.
     */
    var isUseCustomAlpha = false

    /**
     * Starts from AppDataStore.Coin.balance and is changed only through applyCoin.
     */
    var coin = AppDataStore.Coin.balance
        private set

    /**
     * 사용자가 View 클릭 동작을 했을 때 요청을 허락할지 결정 합니다.
     *
     */
    private var allowRequest = true

    /**
     * 이미 획득 해야할 Point 가 없어서 획득 할수 없을때 버튼의 동작을 컨트롤 하기 위한 변수
     */
    private var allowAcquisition = true

    /**
     * Its level uses the Drawable scale of 0 to 10000, so a level of 10000 means full.
     */
    var mWaveDrawable: WaveDrawable

    /**
     * The wave drawable must exist before applyCoin runs, because setButtonStateBind reads
     * mWaveDrawable.
     */
    init {
        allowRequest = true
        allowAcquisition = true
        this.mWaveDrawable = getWaveDrawable(R.drawable.avtcb_vd_cashbutton_frame_on, 0)
        applyCoin(AppDataStore.Coin.balance)
    }

    /**
     * Builds the wave drawable and installs it in the background image right away. It also sets
     * the azure cover color and the wave shape, and starts at the given level.
     */
    private fun getWaveDrawable(imgResID: Int, level: Int): WaveDrawable {
        return WaveDrawable(context, imgResID, true).apply {
            isIndeterminate = false
            binding.avtCpCwlCashbuttonBg.setImageDrawable(this)
            binding.avtCpCwlCashbuttonBgCoverFrame.setBackgroundResource(R.color.avtcb_clr_azure_two)
            waveAmplitude = 5
            waveLength = 200
            waveSpeed = 1
            setLevel(level)
        }
    }

    private fun setAllowAcquisition(allowAcquisition: Boolean) {
        this.allowAcquisition = allowAcquisition
    }

    /**
     * Hides every coin part first, then picks one state. Inspection is checked before login, so it
     * wins over a missing login. Both of these cases return early. Otherwise the balance and fill
     * are shown.
     */
    private fun setButtonStateBind() {
        LogTracer.i { "$NAME-> setButtonStateBind()  -> isLoginVerify :  ${ZenrovelSDK.isLoginVerify} useCashButtonWaveDrawable : $useCashButtonWaveDrawable" }
        alpha = if (!isUseCustomAlpha) {
            1F
        } else {
            AppConstants.Setting.CashButton.alpha
        }
        // The level is reset to 0 first, so an early return leaves an empty wave.
        if (this.useCashButtonWaveDrawable) {
            mWaveDrawable.setLevel(0)
        } else {
            // wave 모드가 아닌경우 off 배경으로 적용
            binding.avtCpCwlCashbuttonBg.setBackgroundResource(R.drawable.avtcb_vd_cashbutton_frame_off)
            binding.avtCpCwlCashbuttonBgCoverFrame.setBackgroundResource(R.color.avtcb_clr_pale_blue)
        }
        binding.avtCpCwlTvCoin.visibility = View.GONE
        binding.avtCpCwlLyCashbuttonHole.visibility = View.GONE
        binding.avtCpCwlLyCashbuttonCoin.visibility = View.GONE
        binding.avtCpCwlTvCoinInspection.visibility = View.GONE

        binding.avtCpCwlCashbuttonVerifyLogin.visibility = View.GONE
        binding.avtCpCwlCashbuttonHole.alpha = 0f
        binding.avtCpCwlCashbuttonCoin.alpha = 0f

        binding.avtCpCwlCashbuttonCoin.setFillPointIcon(R.color.avt_theme_F8F8F8, R.color.avt_theme_0091EA, 1.3F)
        binding.avtCpCwlCashbuttonCoinOff.setFillPointIcon(R.color.avt_theme_F8F8F8, R.color.avt_theme_99A6B6, 1.3F)
        when {
            ZenrovelSDK.inspecting -> {
                binding.avtCpCwlCashbuttonBg.setImageResource(R.drawable.avtcb_vd_cashbutton_frame_off)
                binding.avtCpCwlCashbuttonBgCoverFrame.setBackgroundResource(R.color.avtcb_clr_pale_blue)
                binding.avtCpCwlLyCashbuttonHole.visibility = View.VISIBLE
                binding.avtCpCwlLyCashbuttonCoin.visibility = View.VISIBLE
                binding.avtCpCwlTvCoinInspection.visibility = View.VISIBLE
                return
            }
            !ZenrovelSDK.isLoginVerify -> {
                binding.avtCpCwlCashbuttonBg.setImageResource(R.drawable.avtcb_vd_cashbutton_frame_xx)
                binding.avtCpCwlCashbuttonBgCoverFrame.setBackgroundResource(R.color.avtcb_clr_fill_two)
                binding.avtCpCwlCashbuttonVerifyLogin.visibility = View.VISIBLE
                return
            }
        }

        // The fill ratio is coin divided by maximumCash in Float, for example 30 / 100 = 0.3.
        val maximumPoint = AppConstants.Setting.App.buttonRefresh.maximumCash
        val changePoint = coin.toFloat() / maximumPoint.toFloat()
        LogTracer.i {
            "CashButtonView#$id -> cashAction() -> coin : $coin maxCash: $maximumPoint = ${coin.toFloat() / maximumPoint} :useCashButtonWaveDrawable = $useCashButtonWaveDrawable"
        }
        binding.avtCpCwlTvCoin.visibility = View.VISIBLE
        binding.avtCpCwlLyCashbuttonHole.visibility = View.VISIBLE
        binding.avtCpCwlLyCashbuttonCoin.visibility = View.VISIBLE

        if (useCashButtonWaveDrawable) {
            binding.avtCpCwlCashbuttonHole.alpha = (coin.toFloat() / maximumPoint.toFloat())
            binding.avtCpCwlCashbuttonCoin.alpha = (coin.toFloat() / maximumPoint.toFloat())
            // A zero ratio stays 0, and any other ratio below 0.1 is raised to 0.1 so a small
            // balance is still visible. For example, 5 / 100 = 0.05 becomes 0.1, which is level
            // 1000, while 0.3 gives level 3000.
            val level = if (changePoint < 0.1F && changePoint == 0F) 0F else if (changePoint < 0.1F) 0.1F else changePoint
            mWaveDrawable.setLevel((level * 10000).toInt())
        }

        // The wave drawable is put back here because the inspection or login states replace the
        // image with a plain resource.
        if (useCashButtonWaveDrawable) {
            binding.avtCpCwlCashbuttonBg.setImageDrawable(mWaveDrawable)
        } else {
            binding.avtCpCwlCashbuttonBg.setImageResource(
                if (this.allowAcquisition) R.drawable.avtcb_vd_cashbutton_frame_on else R.drawable.avtcb_vd_cashbutton_frame_off
            )
        }
        // The cover color and the hole and coin alpha follow allowAcquisition. A positive balance
        // gives azure with both icons fully visible. Zero or less gives pale blue with both icons
        // hidden.
        binding.avtCpCwlCashbuttonBgCoverFrame.setBackgroundResource(
            if (this.allowAcquisition) R.color.avtcb_clr_azure_two else R.color.avtcb_clr_pale_blue
        )
        binding.avtCpCwlCashbuttonHole.alpha = if (this.allowAcquisition) 1.0F else 0.0F
        binding.avtCpCwlCashbuttonCoin.alpha = if (this.allowAcquisition) 1.0F else 0.0F
    }

    /* private set */
    private fun applyCoin(coin: Int) {
        this.coin = coin
        // A balance of zero or less blocks acquisition, so cashAction does nothing and the button
        // draws its off state.
        if (this.coin > 0) {
            setAllowAcquisition(true)
        } else {
            setAllowAcquisition(false)
        }
        // "%,d" groups digits with the default locale's separator, for example 12345 becomes
        // "12,345" in an English locale.
        binding.avtCpCwlTvCoin.text = String.format("%,d", this.coin)
        setButtonStateBind()
    }

    /**
     * Does nothing while inspecting, while a request is in flight, or when the balance is not
     * positive. allowRequest is cleared before the call and restored inside the callback, so a
     * repeated click cannot send a second request.
     */
    fun cashAction(activity: Activity, callback: (coin: Int) -> Unit) {
        if (ZenrovelSDK.inspecting) {
            return
        }
        if (allowRequest && allowAcquisition) {
            allowRequest = false
            AppDataStore.Coin.requestSaveCoin(activity) { coin ->
                LogTracer.i { "CashButtonView#$id -> cashAction() -> coin : ${this.coin}" }
                // A negative result leaves the shown balance unchanged, but it is still passed to
                // the callback.
                if (coin >= 0) {
                    applyCoin(coin)
                }
                allowRequest = true
                callback(coin)
            }
        }
    }

    /**
     * True only when the balance is positive and no save request is pending.
     */
    val allowAction: Boolean
        get() = allowAcquisition && allowRequest

    val cashButtonCoin: FrameLayout
        get() = binding.avtCpCwlLyCashbuttonCoin

    /**
     * Wave mode needs API 21 or higher as well as the SDK flag, and below that the static frames
     * are used.
     */
    val useCashButtonWaveDrawable: Boolean
        get() {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ZenrovelSDK.useCashButtonWaveDrawable
            } else {
                false
            }
        }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return super.onInterceptTouchEvent(ev)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return super.onTouchEvent(event)
    }

    /**
     * Takes the balance stored for the account and sends it through applyCoin, which also redraws
     * the button.
     */
    fun requestRefresh() {
        applyCoin(PrefRepository.Account.coin)
        LogTracer.i { "CashButtonView#$id -> requestRefresh() -> coin : $coin" }
    }

    /**
     * Redraws with the current coin, for example after the inspection or login state changes.
     */
    fun updateButtonState() {
        setButtonStateBind()
    }
}
