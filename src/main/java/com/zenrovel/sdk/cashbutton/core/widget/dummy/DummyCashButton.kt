/*
 * Inflates a bound layout into this frame and, during construction, sets its text to the
 * configured maximum cash amount and tints its coin icon; the view keeps no other state.
 */
package com.zenrovel.sdk.cashbutton.core.widget.dummy

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.extension.setFillPointIcon
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyDummyCashbuttonBinding

internal class DummyCashButton(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    companion object {
        const val NAME = "CashButtonView"
    }

    /**
     * The binding is lazy but is first read in init, so the layout is inflated and attached while
     * the view is constructed.
     */
    private val vb by lazy { AvtcbLyDummyCashbuttonBinding.inflate(LayoutInflater.from(context), this, true) }

    init {
        vb.dummyButtonText.text = AppConstants.Setting.App.buttonRefresh.maximumCash.toString()
        vb.dummyButtonCoin.setFillPointIcon(R.color.avt_theme_FFFFFF, R.color.avt_theme_0091EA, 1.2f)
    }
}
