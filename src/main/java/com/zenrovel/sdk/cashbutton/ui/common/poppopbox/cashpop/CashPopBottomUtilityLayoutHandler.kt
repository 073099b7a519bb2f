/*
 * Builds the bottom utility bar of the pop. It inflates one layout and calls action() once on each
 * of three custom buttons: the pop box, ticket and cash buttons. The host gets back the inflated
 * view.
 */
package com.zenrovel.sdk.cashbutton.ui.common.poppopbox.cashpop

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.widget.CashButtonInCashPop
import com.zenrovel.sdk.cashbutton.core.widget.PopPopBoxButtonInCashPop
import com.zenrovel.sdk.cashbutton.core.widget.TicketButtonInCashPop
import com.zenvitec.buzzad.benefit.pop.feedutility.PopUtilityLayoutHandler

internal class CashPopBottomUtilityLayoutHandler(context: Context) : PopUtilityLayoutHandler(context) {
    override fun onCreateView(parent: ViewGroup?): View {
        // attachToRoot is false, so the view is only returned here and the caller adds it to the
        // parent.
        return LayoutInflater.from(parent?.context).inflate(R.layout.avtcb_ly_component_cashpop_bottom_utility, parent, false).apply {
            findViewById<PopPopBoxButtonInCashPop>(R.id.avt_ccbul_cashpop_bottom_utility_poppop_box_view).action()
            findViewById<TicketButtonInCashPop>(R.id.avt_ccbul_cashpop_bottom_utility_ticket_view).action()
            findViewById<CashButtonInCashPop>(R.id.avt_ccbul_cashpop_bottom_utility_cashbutton_view).action()
        }
    }
}
