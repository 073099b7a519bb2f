/*
 * Supplies the pop toolbar. getView inflates the custom toolbar and loads the logo through Glide.
 * The bundled drawable stands in until the remote image arrives. Below Android 12 it also sends a
 * broadcast that closes system dialogs. The inquiry button opens showInquiry for the pop unit ID
 * set in AppConstants.
 */
package com.zenrovel.sdk.cashbutton.ui.common.poppopbox.cashpop

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.bumptech.glide.Glide
import com.zenvitec.buzzad.benefit.pop.toolbar.DefaultPopToolbarHolder
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.FeedToolbarHolder

internal class CashPopToolBarHolder : DefaultPopToolbarHolder(), FeedToolbarHolder {

    companion object {
        const val NAME: String = "CashPopToolBarHolder"
    }

    /**
     * The logo URL comes from AppConstants.Setting.PopPopBox.cashPopLogo, and Glide ties the load
     * to the activity's lifecycle.
     */
    private fun loadingLogo(activity: Activity, layout: ViewGroup) {
        LogTracer.i { "CashPopToolBarHolder --> loadingLogo : ${AppConstants.Setting.PopPopBox.cashPopLogo}" }
        val logoImageView = layout.findViewById<View>(R.id.avt_cp_ccct_cashpop_iv_toolbar_header) as ImageView
        Glide.with(activity).load(AppConstants.Setting.PopPopBox.cashPopLogo).placeholder(R.drawable.avtcb_pop_cashbutton_logo).into(logoImageView)
        // closing system dialogs is only allowed below Android 12
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            activity.sendBroadcast(Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
        }
    }

    override fun getView(activity: Activity, unitId: String): View {
        // Because the root is null, layout attributes on the XML root are not applied until the
        // host adds the view.
        val layout = activity.layoutInflater.inflate(R.layout.avtcb_ly_component_cashpop_custom_toolbar, null) as ViewGroup
        this.loadingLogo(activity, layout)
        layout.findViewById<View>(R.id.avt_cp_ccct_cashpop_iv_toolbar_buttonInquiry).setOnClickListener {
            // The unit ID comes from settings, not from the unitId argument passed to getView.
            this.showInquiry(activity, AppConstants.Setting.Advertise.network.zenvitec.popUnitID)
        }
        return layout
    }
}
