package com.zenrovel.sdk.cashbutton.ui.cashmore.menu.item

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.entity.network.response.app.ResMain
import com.zenrovel.sdk.cashbutton.core.extension.getVerifyHexColor
import com.zenrovel.sdk.cashbutton.core.extension.inAppPointName
import com.zenrovel.sdk.cashbutton.core.extension.toLocale
import com.zenrovel.sdk.cashbutton.ui.cashmore.MainMenuHelper
import com.zenrovel.sdk.cashbutton.ui.cashmore.menu.MainMenuItem

/**
 * One row of a CashMore menu (MainMenuItem), drawn with the menu's row layout resId: the item's
 * image, name with the cash it can give, and its action. A tap lands on the item.
 */
internal class MainMenuListItem(
    context: Context,
    val rollId: Int,
    val entity: ResMain.MainMenuListItemEntity,
    resId: Int,
) : FrameLayout(context) {

    private val imageView: ImageView
    private val nameView: TextView
    private val actionView: TextView

    init {
        LayoutInflater.from(context).inflate(resId, this, true)
        imageView = findViewById(R.id.avt_cm_mmilr_iv_image)
        nameView = findViewById(R.id.avt_cm_mmilr_tv_name)
        actionView = findViewById(R.id.avt_cm_mmilr_tv_action)
        if (entity.imageURL.isNotEmpty()) {
            Glide.with(this).load(entity.imageURL).into(imageView)
        }
        nameView.text = if (entity.itemMaxValue > 0) "${entity.itemName} +${entity.itemMaxValue.toLocale}".inAppPointName else entity.itemName
        actionView.text = entity.actionName
        if (entity.actionBGColor.isNotEmpty()) {
            actionView.setBackgroundColor(Color.parseColor(getVerifyHexColor(entity.actionBGColor)))
        }
        if (context is Activity) {
            setOnClickListener { MainMenuHelper.landingTab(context, entity.itemType, entity.itemID) }
        }
    }

    /** The menu scrolled (offset 0..1): the image drifts a little against the scroll. */
    fun onScrollOffset(menuType: MainMenuItem.MenuType, offset: Float) {
        imageView.translationY = -offset * imageView.height * 0.1f
    }
}
