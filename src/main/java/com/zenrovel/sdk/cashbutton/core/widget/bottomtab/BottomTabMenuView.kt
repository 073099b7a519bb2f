/*
 * Bottom tab bar with five tabs that highlights the selected tab, shows new marks stored in
 * PrefRepository.IsNew, and reports selections to a callback. A click clears that tab's new mark,
 * then sets currentTab, whose setter repaints the icons and text colours only when the value
 * changes, and then calls the callback. The news tab first runs age verification through the
 * activity, so setCallback must be called before that tab does anything or any click reaches the
 * callback. The whole bar is hidden at construction when ZenrovelSDK.allowCashUse is false.
 */
package com.zenrovel.sdk.cashbutton.core.widget.bottomtab

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.zenrovel.sdk.cashbutton.ZenrovelSDK
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.common.AgeVerifyHelper
import com.zenrovel.sdk.cashbutton.core.entity.base.BottomTabMenuType
import com.zenrovel.sdk.cashbutton.core.extension.inAppPointName
import com.zenrovel.sdk.cashbutton.core.extension.setFillPointIcon
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyComponentBottomMenuBinding

internal class BottomTabMenuView(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs), View.OnClickListener {

    private var activity: Activity? = null
    private var callback: IBottomTabCallback? = null

    /**
     * Setting the same value again does not repaint, but onClick still invokes the callback
     * regardless.
     */
    var currentTab: BottomTabMenuType = BottomTabMenuType.NONE
        set(value) {
            if (field != value) {
                field = value
                bindTabMenuStatus(value)
            }
        }
    /**
     * Unselected and selected label colours, applied to every tab label on each repaint.
     */
    private val tabTextColorOff = Color.parseColor("#757575")
    private val tabTextColorOn = Color.parseColor("#212121")

    private val binding: AvtcbLyComponentBottomMenuBinding =
        AvtcbLyComponentBottomMenuBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        binding.avtCpCbmlLyTabMenuOfferwall.setOnClickListener(this)
        binding.avtCpCbmlLyTabMenuNewsPick.setOnClickListener(this)
        binding.avtCpCbmlLyTabMenuPick.setOnClickListener(this)
        binding.avtCpCbmlLyTabMenuInventory.setOnClickListener(this)
        binding.avtCpCbmlLyTabMenuMore.setOnClickListener(this)
        this.visibility = if (ZenrovelSDK.allowCashUse) VISIBLE else GONE
        bindTabOnMark()
        // The initial value NONE falls to the empty else branch, so every tab starts in its off
        // style; the setter cannot be used here because NONE already equals the current value.
        bindTabMenuStatus(currentTab)
    }

    /**
     * Resets all five tabs to off, then switches on only the one matching selectTab; NEWS and FEED
     * share the news-pick tab, and any other value leaves all tabs off.
     */
    private fun bindTabMenuStatus(selectTab: BottomTabMenuType) {

        binding.avtCpCbmlIvTabMenuOfferwall.setFillPointIcon(
            R.color.avt_theme_99A6B6,
            R.color.avt_theme_FFFFFF,
            1.2f
        )
        binding.avtCpCbmlTvTabMenuOfferwall.setTextColor(tabTextColorOff)
        binding.avtCpCbmlIvTabMenuNewsPick.setImageResource(R.drawable.avtcb_vd_tab_menu_news_pick_off)
        binding.avtCpCbmlTvTabMenuNewsPick.setTextColor(tabTextColorOff)
        // The use icon and label belong to the tab whose layout is avt_cp_cbml_ly_tab_menu_pick
        // and whose new mark follows isNew.pick.
        binding.avtCpCbmlIvTabMenuUse.setImageResource(R.drawable.avtcb_vd_tab_menu_use_off)
        binding.avtCpCbmlTvTabMenuUse.setTextColor(tabTextColorOff)
        binding.avtCpCbmlIvTabMenuInventory.setImageResource(R.drawable.avtcb_vd_tab_menu_inventory_off)
        binding.avtCpCbmlTvTabMenuInventory.setTextColor(tabTextColorOff)
        binding.avtCpCbmlIvTabMenuMore.setImageResource(R.drawable.avtcb_vd_tab_menu_more_off)
        binding.avtCpCbmlTvTabMenuMore.setTextColor(tabTextColorOff)
        // Rewrites the labels through inAppPointName on every repaint, reading the current text
        // each time.
        binding.avtCpCbmlTvTabMenuOfferwall.text = binding.avtCpCbmlTvTabMenuOfferwall.text.toString().inAppPointName
        binding.avtCpCbmlTvTabMenuUse.text = binding.avtCpCbmlTvTabMenuUse.text.toString().inAppPointName

        @Suppress("ControlFlowWithEmptyBody")
        when (selectTab) {
            BottomTabMenuType.OFFERWALL -> {
                binding.avtCpCbmlIvTabMenuOfferwall.setFillPointIcon(
                    R.color.avt_theme_0091EA,
                    R.color.avt_theme_FFFFFF,
                    1.2f
                )
                binding.avtCpCbmlTvTabMenuOfferwall.setTextColor(tabTextColorOn)
            }
            BottomTabMenuType.NEWS, BottomTabMenuType.FEED -> {
                binding.avtCpCbmlIvTabMenuNewsPick.setImageResource(R.drawable.avtcb_vd_tab_menu_news_pick_on)
                binding.avtCpCbmlTvTabMenuNewsPick.setTextColor(tabTextColorOn)
            }
            BottomTabMenuType.USE -> {
                binding.avtCpCbmlIvTabMenuUse.setImageResource(R.drawable.avtcb_vd_tab_menu_use_on)
                binding.avtCpCbmlTvTabMenuUse.setTextColor(tabTextColorOn)
            }
            BottomTabMenuType.INVENTORY -> {
                binding.avtCpCbmlIvTabMenuInventory.setImageResource(R.drawable.avtcb_vd_tab_menu_inventory_on)
                binding.avtCpCbmlTvTabMenuInventory.setTextColor(tabTextColorOn)
            }
            BottomTabMenuType.MORE -> {
                binding.avtCpCbmlIvTabMenuMore.setImageResource(R.drawable.avtcb_vd_tab_menu_more_on)
                binding.avtCpCbmlTvTabMenuMore.setTextColor(tabTextColorOn)
            }
            else -> {
            }
        }
    }

    /**
     * Reads each tab's flag from PrefRepository.IsNew and shows its mark only when the flag is
     * true; called at construction and can be called again to refresh.
     */
    fun bindTabOnMark() {

        val isNew = PrefRepository.IsNew

        binding.avtCpCbmlVwTabMenuOfferwallNew.visibility = if (isNew.offerwall) View.VISIBLE else View.GONE
        binding.avtCpCbmlVwTabMenuNewsPickNew.visibility = if (isNew.newsPick) View.VISIBLE else View.GONE
        binding   .avtCpCbmlVwTabMenuUseNew.visibility = if (isNew.pick) View.VISIBLE else View.GONE
        binding.avtCpCbmlVwTabMenuInventoryNew.visibility = if (isNew.inventory) View.VISIBLE else View.GONE
        binding.avtCpCbmlVwTabMenuMoreNew.visibility = if (isNew.more) View.VISIBLE else View.GONE
    }

    /**
     * Each tab click clears its persisted new flag and hides the mark once, then selects the tab
     * and notifies the callback; an unknown view id does nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.avt_cp_cbml_ly_tab_menu_offerwall -> {
                val isNew = PrefRepository.IsNew
                if (isNew.offerwall) {
                    isNew.offerwall = false
                    binding.avtCpCbmlVwTabMenuOfferwallNew.visibility = View.GONE
                }
                // Set before the callback so the bar is already repainted and currentTab holds the
                // new value when onSelected runs.
                currentTab = BottomTabMenuType.OFFERWALL
                callback?.onSelected(currentTab)
            }
            R.id.avt_cp_cbml_ly_tab_menu_news_pick -> {
                // Without an activity from setCallback the news tab click is ignored; selection
                // happens only when AgeVerifyHelper invokes this lambda, whose argument is not
                // used.
                activity?.let {
                    AgeVerifyHelper.ageVerify(it) { _ ->
                        val isNew = PrefRepository.IsNew

                        if (isNew.newsPick) {
                            isNew.newsPick = false
                            binding.avtCpCbmlVwTabMenuNewsPickNew.visibility = View.GONE
                        }
                        // Selects FEED rather than NEWS; both light the same tab.
                        currentTab = BottomTabMenuType.FEED
                        callback?.onSelected(currentTab)
                    }
                }
            }
            R.id.avt_cp_cbml_ly_tab_menu_pick -> {
                val isNew = PrefRepository.IsNew
                if (isNew.pick) {
                    isNew.pick = false
                    binding.avtCpCbmlVwTabMenuUseNew.visibility = View.GONE
                }
                currentTab = BottomTabMenuType.USE
                callback?.onSelected(currentTab)
            }
            R.id.avt_cp_cbml_ly_tab_menu_inventory -> {
                val isNew = PrefRepository.IsNew
                if (isNew.inventory) {
                    isNew.inventory = false
                    binding.avtCpCbmlVwTabMenuInventoryNew.visibility = View.GONE
                }
                currentTab = BottomTabMenuType.INVENTORY
                callback?.onSelected(currentTab)
            }
            R.id.avt_cp_cbml_ly_tab_menu_more -> {
                val isNew = PrefRepository.IsNew
                if (isNew.more) {
                    isNew.more = false
                    binding.avtCpCbmlVwTabMenuMoreNew.visibility = View.GONE
                }
                currentTab = BottomTabMenuType.MORE
                callback?.onSelected(currentTab)
            }
        }
    }

    /**
     * Must be called for clicks to reach the callback and for the news tab to respond; the
     * activity is kept as a field for the view's lifetime.
     */
    fun setCallback(activity: Activity, callback: IBottomTabCallback) {
        this.activity = activity
        this.callback = callback
    }
}
