package com.zenrovel.sdk.cashbutton.core.widget.dashboard

import android.content.Context
import android.util.AttributeSet

/** The dashboard item as the cash-more menu shows it (DashboardView.loadCashMoreDashboard). */
class CashMoreDashboardItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : DashboardItemView(context, attrs)
