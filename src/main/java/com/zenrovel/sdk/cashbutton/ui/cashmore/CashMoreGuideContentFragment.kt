package com.zenrovel.sdk.cashbutton.ui.cashmore

import android.os.Bundle
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.extension.inAppPointName
import com.zenrovel.sdk.cashbutton.databinding.AvtCmGuideContentFragmentBinding
import com.zenrovel.sdk.cashbutton.ui.common.base.AppBaseFragment

/** One page of the CashMore guide (CashMoreGuideDialog): what one part of CashMore offers. */
internal class CashMoreGuideContentFragment : AppBaseFragment<AvtCmGuideContentFragmentBinding>() {
    companion object {
        private const val PAGE_TYPE = "pageType"
        private const val CUSTOM_MESSAGE = "customMessage"

        fun createInstance(pageType: CashMoreGuideDialog.CashMoreGuidePageType): CashMoreGuideContentFragment =
            CashMoreGuideContentFragment().apply {
                arguments = Bundle().apply {
                    putString(PAGE_TYPE, pageType.name)
                    putString(CUSTOM_MESSAGE, pageType.customMessage)
                }
            }
    }

    override fun onCompleteViewBinding() {
        val pageType = CashMoreGuideDialog.CashMoreGuidePageType.valueOf(
            arguments?.getString(PAGE_TYPE) ?: CashMoreGuideDialog.CashMoreGuidePageType.ACCUMULATE.name
        )
        val (title, message) = when (pageType) {
            CashMoreGuideDialog.CashMoreGuidePageType.ACCUMULATE -> R.string.avt_cm_guide_accumulate_title to R.string.avt_cm_guide_accumulate_message
            CashMoreGuideDialog.CashMoreGuidePageType.BOX -> R.string.avt_cm_guide_box_title to R.string.avt_cm_guide_box_message
            CashMoreGuideDialog.CashMoreGuidePageType.ROULETTE -> R.string.avt_cm_guide_roulette_title to R.string.avt_cm_guide_roulette_message
            CashMoreGuideDialog.CashMoreGuidePageType.CASH_USE -> R.string.avt_cm_guide_cash_use_title to R.string.avt_cm_guide_cash_use_message
        }
        binding.avtCmGcfTvTitle.text = getString(title).inAppPointName
        binding.avtCmGcfTvMessage.text = (arguments?.getString(CUSTOM_MESSAGE).orEmpty().ifEmpty { getString(message) }).inAppPointName
    }
}
