/*
 * Shows an offer wall: a row of tab buttons built from the stored tab list, a ViewPager of list
 * pages, and two floating buttons, one for an external offer wall and one for an attendance box.
 * onCompleteViewBinding creates the inner pager adapter and waits for the tab list to sync. It
 * then builds the buttons and the pager and requests the offer wall list. The adapter keeps that
 * response and builds items only for the page at currentPagePosition. Tab clicks, page changes,
 * activity results and broadcast actions all lead back to the adapter, which rebuilds or refreshes
 * that one page's list.
 */
package com.zenrovel.sdk.cashbutton.ui.common.offerwall

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.animation.AccelerateInterpolator
import android.widget.Button
import android.widget.LinearLayout

import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.common.MessageDialogHelper
import com.zenrovel.sdk.cashbutton.core.entity.base.OfferWallJourneyType
import com.zenrovel.sdk.cashbutton.core.entity.network.response.advertising.ResExternal
import com.zenrovel.sdk.cashbutton.core.entity.network.response.advertising.ResOfferWallList
import com.zenrovel.sdk.cashbutton.core.entity.network.response.advertising.item.OfferWallItemEntity
import com.zenrovel.sdk.cashbutton.core.entity.network.response.advertising.item.OfferWallTabEntity
import com.zenrovel.sdk.cashbutton.core.entity.parcel.OfferWallActionParcel
import com.zenrovel.sdk.cashbutton.core.extension.getFillPointIconDrawable
import com.zenrovel.sdk.cashbutton.core.extension.getToPX
import com.zenrovel.sdk.cashbutton.core.extension.showSnackBar
import com.zenrovel.sdk.cashbutton.core.extension.toVisible
import com.zenrovel.sdk.cashbutton.core.flow.FlowerAction
import com.zenrovel.sdk.cashbutton.core.flow.FlowerBroadcast
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiAdvertising
import com.zenrovel.sdk.cashbutton.core.widget.ComplexListView
import com.zenrovel.sdk.cashbutton.core.widget.dialog.AttendanceBoxPopupDialog
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyOfferwallMainFragmentBinding
import com.zenrovel.sdk.cashbutton.ui.common.main.MainBaseFragment

import androidx.core.content.ContextCompat

/**
 * Uses binding, parentActivity, loadingDialog and isAvailable(), none of which are declared in
 * this class. Network callbacks check isAvailable() before they touch views.
 */
class OfferWallMainFragment : MainBaseFragment<AvtcbLyOfferwallMainFragmentBinding>() {
    /**
     * Assigned in onCompleteViewBinding. Any path that reads it before then, such as
     * onHiddenChanged, onActivityResult or a broadcast, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var offerWallListPagerAdapter: OfferWallListPagerAdapter
    /**
     * Only onPageSelected changes this value. The adapter reads it both to pick the page fragment
     * and to index tabList, so both must agree on the position.
     */
    private var currentPagePosition: Int = 0
    /**
     * Stays empty until the sync callback reads it from PrefRepository. Its size sets the adapter
     * count and the offscreen page limit.
     */
    var tabList: List<OfferWallTabEntity> = emptyList()
    /**
     * One button per tab in tab order, so a button's index equals its pager position. Nothing here
     * clears the list, so each initOfferWallList call appends more buttons.
     */
    private val sectionButtonList = arrayListOf<Button>()
    /**
     * Set in onCreate; stays null when the landing ID is null or empty.
     */
    var advertiseID: String? = null

    /**
     * A width of 0 with weight 1 makes all tabs share the row equally; each tab is 36 dp high. A
     * click moves the pager with a smooth scroll and then asks the adapter to rebuild the list for
     * the page that currentPagePosition names.
     */
    private fun addTapButton(context: Context, position: Int, title: String) {
        val sectionButton = Button(ContextThemeWrapper(context, R.style.Zenrovel_Widget_Button)).apply {
            layoutParams = LinearLayout.LayoutParams(
                0, 36.getToPX().toInt(), 1f
            )
            setPadding(5.getToPX().toInt(), 0, 5.getToPX().toInt(), 0)
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            text = title
            setTextColor(ContextCompat.getColorStateList(context, R.color.avtcb_color_button_0091ea_99a6b6))
            // stateListAnimator exists only from Lollipop on; setting it to null drops the themed
            // button's press elevation animation.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                stateListAnimator = null
            }
        }
        sectionButton.setOnClickListener {
            binding.avtCpOmfVpContent.setCurrentItem(position, true)
            offerWallListPagerAdapter.setListNotifyData()
        }
        // Added to the list before the row, so that the list index and the child order both match
        // the position.
        sectionButtonList.add(sectionButton)
        binding.avtCpOmfLyTab.addView(sectionButton)
    }

    /**
     * Fetches the external offer wall settings when either stored flag is true. When both are
     * false nothing is requested and the button is left as it is.
     */
    private fun checkExternalOfferwall() {
        if (PrefRepository.OfferWall.useExternal) {
            LogTracer.i { "${NAME} -> checkExternalOfferwall PrefRepository.Offerwall.useExternal -> ${PrefRepository.OfferWall.useExternal}" }
            requestExternal()
        } else if (PrefRepository.Account.userLevelUp) {
            LogTracer.i { "${NAME} -> checkExternalOfferwall -> PrefRepository.Account.userLevelUp -> ${PrefRepository.Account.userLevelUp}" }
            requestExternal()
        }
    }

    /**
     * Runs from the tab sync callback. Either condition failing counts as an error, with no
     * partial screen: a common error dialog is shown and the activity closes once it is confirmed.
     */
    private fun initOfferWallList() {
        LogTracer.i { "${NAME} ->onCompleteViewBinding() ${isAvailable()}" }
        if (tabList.isNotEmpty() && isAvailable()) {
            tabList.forEachIndexed { index, offerwallTab ->
                context?.run {
                    addTapButton(this, index, offerwallTab.tabName)
                }
            }
            // Must follow the button loop, because setTabBackground indexes sectionButtonList[0]
            // directly.
            setTabBackground(0)
            // The adapter is attached before the request, so page fragments exist to receive the
            // data when onSuccess calls setData.
            initViewPager()
            requestOfferWalls()
        } else {
            MessageDialogHelper.confirm(
                parentActivity,
                R.string.zenrovel_string_message_error_common,
            ) {
                parentActivity.finish()
            }.show()
        }
    }

    /**
     * offscreenPageLimit of size - 1 keeps every page alive: with 3 tabs the limit is 2, so from
     * any page the other two are retained. With a single tab the limit is 0, which ViewPager
     * raises to its minimum of 1. Swipe paging is off unless the caller passes true, so the tab
     * buttons are the usual way to change page.
     */
    private fun initViewPager(isSwipe: Boolean = false) {
        binding.avtCpOmfVpContent.apply {
            adapter = offerWallListPagerAdapter
            offscreenPageLimit = tabList.size - 1
            swipePagingEnabled = isSwipe
            addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {}
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int,
                ) {
                }

                // setTabBackground does not read currentPagePosition, so the order of these two
                // lines does not matter; the adapter reads the new position afterwards.
                override fun onPageSelected(position: Int) {
                    setTabBackground(position)
                    currentPagePosition = position
                }
            })
        }
    }

    /**
     * A failure is ignored, leaving the button unchanged. On success the flag is saved, outList is
     * overwritten only when dataString is non-null, and the button visibility follows the flag.
     * Its click broadcasts a landing to the external page.
     */
    private fun requestExternal() {
        ApiAdvertising.getExternal(callback = object : IEnvelopeCallback<ResExternal> {
            override fun onFailure(failure: EnvelopeFailure) {}

            override fun onSuccess(success: ResExternal) {
                if (isAvailable()) {
                    success.useExternal.let { useExternal ->
                        PrefRepository.OfferWall.useExternal = useExternal
                        LogTracer.i { "${NAME} -> checkExternalOfferwall -> requestExternal() -> useExternal : $useExternal" }
                        success.dataString?.run {
                            PrefRepository.OfferWall.outList = this
                        }
                        binding.avtCpOmfButtonOpenExternalOfferwall.toVisible(useExternal)
                        binding.avtCpOmfButtonOpenExternalOfferwall.setOnClickListener {
                            FlowerBroadcast.landingExternalPage("page_external_offerwall")
                        }
                    }
                }
            }
        })
    }

    /**
     * Shows the loading dialog, then fetches the full offer wall list. On success callback runs
     * before setData, so the caller's work comes before the list rebuild. On failure only the
     * current page is set to ERROR. When the fragment is no longer available neither branch does
     * anything.
     */
    fun requestOfferWalls(
        isRetry: Boolean = false,
        showDefaultSection: Boolean = true,
        callback: () -> Unit = {},
    ) {
        loadingDialog.show()
        LogTracer.i { "${NAME} -> reqeustOfferWalls()" }
        ApiAdvertising.getOfferwalls(callback = object : IEnvelopeCallback<ResOfferWallList> {
            override fun onFailure(failure: EnvelopeFailure) {
                if (isAvailable()) {
                    // setListStatus reaches only the fragment at currentPagePosition; other pages
                    // keep their previous status.
                    offerWallListPagerAdapter.setListStatus(ComplexListView.ComplexStatus.ERROR)
                    loadingDialog.dismiss()
                }
            }

            override fun onSuccess(success: ResOfferWallList) {
                if (isAvailable()) {
                    callback()
                    offerWallListPagerAdapter.setData(isRetry, success)
                    loadingDialog.dismiss()
                }
            }
        })
    }

    /**
     * Index 0 and the last index touch their one neighbour (a single button has none); buttons
     * must already be added before the first call.
     */
    private fun setTabBackground(current: Int) {
        // Worked case with 5 buttons. Current 2 takes the else branch: button 1 is
        // centre-unselected, 2 centre-selected, 3 centre-unselected. The left loop (0 until 1)
        // sets button 0 and the right loop (4..4) sets button 4. Current 4 matches size - 1:
        // button 3 is centre-unselected, 4 right-selected, and buttons 0-2 left-unselected. A
        // single button matches 0 first, and both loops are empty. When context is null, drawing
        // is skipped but the enabled flags below still update.
        context?.run {
            when (current) {
                0 -> {
                    sectionButtonList[current].background =
                        ContextCompat.getDrawable(this, R.drawable.avtcb_shp_left_select_tab_background)
                    sectionButtonList.getOrNull(current + 1)?.background =
                        ContextCompat.getDrawable(this, R.drawable.avtcb_shp_center_unselect_tab_background)
                }
                (sectionButtonList.size - 1) -> {
                    sectionButtonList[current - 1].background =
                        ContextCompat.getDrawable(this, R.drawable.avtcb_shp_center_unselect_tab_background)
                    sectionButtonList[current].background =
                        ContextCompat.getDrawable(this, R.drawable.avtcb_shp_right_select_tab_background)
                }
                else -> {
                    sectionButtonList[current - 1].background =
                        ContextCompat.getDrawable(this, R.drawable.avtcb_shp_center_unselect_tab_background)
                    sectionButtonList[current].background =
                        ContextCompat.getDrawable(this, R.drawable.avtcb_shp_center_select_tab_background)
                    sectionButtonList[current + 1].background =
                        ContextCompat.getDrawable(this, R.drawable.avtcb_shp_center_unselect_tab_background)
                }
            }
            (0 until current - 1).forEach { i ->
                sectionButtonList[i].background =
                    ContextCompat.getDrawable(this, R.drawable.avtcb_shp_left_unselect_tab_background)
            }
            (current + 2..(sectionButtonList.size - 1)).forEach { i ->
                sectionButtonList[i].background =
                    ContextCompat.getDrawable(this, R.drawable.avtcb_shp_right_unselect_tab_background)
            }
        }
        // The selected tab is disabled and so takes no clicks; every other tab is enabled again.
        sectionButtonList.forEachIndexed { index, button ->
            button.isEnabled = (current != index)
        }
        binding.avtCpOmfLyTab.requestLayout()
    }

    /**
     * Uses the parent activity's fragment manager. Clears the companion flag so that later
     * bindings do not open the dialog on their own.
     */
    private fun showAttendanceBoxDialog() {
        AttendanceBoxPopupDialog().apply {
            show(
                this@OfferWallMainFragment.parentActivity.supportFragmentManager, this.tag
            )
        }
        isClickMainAttendanceBox = false
    }

    /**
     * Cancelled results are dropped; any other result code goes on. For OfferWallViewActivity a
     * missing extras bundle or parcel does nothing. Journey type NONE reloads the list from the
     * network only when forceRefresh is set. Any other type moves the item at the parcel's
     * position into the matching section without a network call.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_CANCELED) {
            return
        }

        when (requestCode) {
            OfferWallViewActivity.REQUEST_CODE -> {
                data?.extras?.let { bundle ->
                    bundle.getParcelable<OfferWallActionParcel>("parcel:offerwall-action-result")
                        ?.let { parcel ->
                            if (parcel.journeyType == OfferWallJourneyType.NONE) {
                                if (parcel.forceRefresh) {
                                    requestOfferWalls(showDefaultSection = false)
                                }
                            } else {
                                offerWallListPagerAdapter.changeSection(
                                    parcel.currentPosition, parcel.journeyType
                                )
                            }
                        }
                }
            }
        }
    }

    /**
     * The adapter must exist before the sync callback, because initOfferWallList and
     * requestOfferWalls both use it. It is built on childFragmentManager, so the page fragments
     * are children of this fragment.
     */
    override fun onCompleteViewBinding() {
        LogTracer.i { "${NAME} -> onCompleteViewBinding()" }
        offerWallListPagerAdapter = OfferWallListPagerAdapter(childFragmentManager)

        binding.avtCpOmfHeader.actionClose { parentActivity.actionClose() }

        // tabList is read inside the callback so that it sees the synced preference value.
        AppDataStore.OfferwallTab.synchronization {
            tabList = PrefRepository.OfferWall.tabList
            initOfferWallList()
        }

        // Does not wait for the tab sync; the external check and the list load run independently.
        checkExternalOfferwall()
        // The flag comes from createInstance, so a fragment opened that way shows the attendance
        // dialog right after binding.
        if (isClickMainAttendanceBox) {
            showAttendanceBoxDialog()
        }
        binding.avtCpOmfBaseAttendanceBoxButton.action {
            if (AppDataStore.AttendanceBox.isAvailable) {
                showAttendanceBoxDialog()
            } else {
                parentActivity.showSnackBar(R.string.zenrovel_string_attendance_box_toast_is_not_available_info_message)
            }
        }

        // Puts the point icon at the start and an arrow at the end of the external button; skipped
        // when context is null.
        context?.run {
            binding.avtCpOmfButtonOpenExternalOfferwall.setCompoundDrawablesWithIntrinsicBounds(
                getFillPointIconDrawable(
                    this, R.color.avt_theme_F8F8F8, R.color.avt_theme_0091EA, 1.2f
                ), null, ContextCompat.getDrawable(
                    this, R.drawable.avtcb_vd_arrow_right_white_3x6
                ), null
            )
        }
        binding.avtCpOmfBaseAttendanceBoxButton.updateAttendanceBoxAvailable(true)
    }

    /**
     * An empty landing ID is turned into null, so later checks need to test only for null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        advertiseID = when (parentActivity.landingAdvertiseID.isNullOrEmpty()) {
            true -> null
            else -> parentActivity.landingAdvertiseID
        }
    }

    /**
     * When the fragment is shown again and the activity asked for a refresh, the current page is
     * rebuilt from the data already held, with no network call. The flag is then cleared so this
     * happens once.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            if (parentActivity.isRefreshOfferwallList) {
                offerWallListPagerAdapter.listRefresh()
                parentActivity.isRefreshOfferwallList = false
            }
        }
    }

    /**
     * Slides both floating buttons back to rest, so they are not left offscreen when the screen
     * comes back.
     */
    override fun onPause() {
        super.onPause()
        showBottomButton()
    }

    /**
     * Each action reuses an existing path: cash updates refresh the header balance, a menu mark
     * reloads the list, and attendance availability updates the button.
     */
    override fun receiveFlowerObserver(action: FlowerAction, extras: Bundle) {
        when (action) {
            FlowerAction.ACTION_NAME_CASH_UPDATE -> {
                LogTracer.i { "${NAME} -> receiveFlowerObserver -> ACTION_NAME_CASH_UPDATE" }
                binding.avtCpOmfHeader.refreshBalance()
            }

            FlowerAction.ACTION_NAME_MENU_ON_MARK -> {
                // The try covers only the synchronous part of requestOfferWalls, such as showing
                // the dialog or an uninitialised adapter. Errors in the later callbacks are not
                // caught here.
                @Suppress("TooGenericExceptionCaught")
                try {
                    LogTracer.i { "${NAME} -> receiveFlowerObserver -> ACTION_NAME_MENU_ON_MARK" }
                    requestOfferWalls()
                } catch (e: Exception) {
                    LogTracer.e { "${NAME} -> receiveOnMark -> Exception { ${e.message}" }
                }
            }

            FlowerAction.ACTION_NAME_ATTENDANCE_BOX_AVAILABLE -> {
                LogTracer.i { "${NAME} -> receiveFlowerObserver -> ACTION_NAME_ATTENDANCE_BOX_AVAILABLE" }
                binding.avtCpOmfBaseAttendanceBoxButton.updateAttendanceBoxAvailable(true)
            }

            else -> {}
        }
    }

    /**
     * Undoes hideBottomButton. Each animation runs from the button's present translation to 0, so
     * a hide stopped halfway returns from where it stopped.
     */
    fun showBottomButton() {
        // Skipped when the button is hidden or its translation is already 0; the slide takes 500
        // ms.
        if (binding.avtCpOmfButtonOpenExternalOfferwall.isVisible &&
            binding.avtCpOmfButtonOpenExternalOfferwall.translationY != 0F
        ) {
            AnimatorSet().apply {
                duration = 500
                interpolator = AccelerateInterpolator()
                playTogether(
                    ObjectAnimator.ofFloat(
                        binding.avtCpOmfButtonOpenExternalOfferwall,
                        "translationY",
                        binding.avtCpOmfButtonOpenExternalOfferwall.translationY,
                        0f
                    )
                )
                start()
            }
        }
        // The attendance button moves on X, so its check uses translationX, not translationY.
        if (binding.avtCpOmfBaseAttendanceBoxButton.isVisible &&
            binding.avtCpOmfBaseAttendanceBoxButton.translationX != 0f
        ) {
            AnimatorSet().apply {
                duration = 500
                interpolator = AccelerateInterpolator()
                playTogether(
                    ObjectAnimator.ofFloat(
                        binding.avtCpOmfBaseAttendanceBoxButton,
                        "translationX",
                        binding.avtCpOmfBaseAttendanceBoxButton.translationX,
                        0f
                    )
                )
                start()
            }
        }
    }

    /**
     * The external button slides down by the bottom layout's height; for example a 120 px layout
     * ends at translationY 120. The attendance button slides right by its own width. There is no
     * check that a button is already hidden, so a repeat call just animates again to the same
     * target.
     */
    fun hideBottomButton() {
        if (binding.avtCpOmfButtonOpenExternalOfferwall.isVisible) {
            AnimatorSet().apply {
                duration = 500
                interpolator = AccelerateInterpolator()
                playTogether(
                    ObjectAnimator.ofFloat(
                        binding.avtCpOmfButtonOpenExternalOfferwall,
                        "translationY",
                        binding.avtCpOmfButtonOpenExternalOfferwall.translationY,
                        binding.avtCpOmfLyBottom.height.toFloat()
                    )
                )
                start()
            }
        }
        if (binding.avtCpOmfBaseAttendanceBoxButton.isVisible) {
            AnimatorSet().apply {
                duration = 500
                interpolator = AccelerateInterpolator()
                playTogether(
                    ObjectAnimator.ofFloat(
                        binding.avtCpOmfBaseAttendanceBoxButton,
                        "translationX",
                        binding.avtCpOmfBaseAttendanceBoxButton.translationX,
                        binding.avtCpOmfBaseAttendanceBoxButton.width.toFloat()
                    )
                )
                start()
            }
        }
    }

    // behavior 1: only the current fragment is resumed
    inner class OfferWallListPagerAdapter(fm: FragmentManager) :
        FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        /**
         * Filled only by getItem; putting the same position again replaces the entry. When
         * currentPagePosition has no entry, getCurrentFragment returns null and every caller
         * quietly does nothing.
         */
        private val fragmentList = HashMap<Int, OfferWallListFragment>()
        /**
         * The list last built for the current tab. changeSection indexes into it with positions
         * sent back by OfferWallViewActivity.
         */
        private var offerWalls: List<OfferWallItemEntity> = emptyList()
        /**
         * Empty until the first successful response reaches setData.
         */
        private var offerWallData: ResOfferWallList = ResOfferWallList()

        private fun getCurrentFragment(): OfferWallListFragment? {
            return fragmentList[currentPagePosition]
        }

        /**
         * A position past the end triggers a full reload: with 3 items lastIndex is 2, so position
         * 3 reloads. Otherwise the held response is changed in place and the current list is
         * rebuilt from it.
         */
        fun changeSection(changePosition: Int, journeyType: OfferWallJourneyType) {
            if (offerWalls.lastIndex < changePosition) {
                requestOfferWalls()
            } else {
                offerWallData.changeSection(offerWalls[changePosition], journeyType)
                listRefresh()
            }
        }

        /**
         * Zero until the tab sync fills tabList.
         */
        override fun getCount(): Int {
            return tabList.size
        }

        override fun getItem(position: Int): Fragment {
            val fragment = OfferWallListFragment.createInstance(position)
            fragmentList.put(position, fragment)
            return fragment
        }

        /**
         * Rebuilds the current tab's items from the held response. position and isPositionScroll
         * go to the page adapter's refresh, whereas setListNotifyData calls notifyDataSetChanged
         * instead.
         */
        fun listRefresh(position: Int = 0, isPositionScroll: Boolean = false) {
            getCurrentFragment()?.run {
                offerWalls =
                    offerWallData.makeOfferwallList(tabList[this@OfferWallMainFragment.currentPagePosition])
                offerWallAdapter.setOfferWalls(offerWalls)
                offerWallAdapter.refresh(position, isPositionScroll)
            }
        }

        /**
         * The held response is replaced first, because setListNotifyData builds from it. The
         * advertise ID check then runs on the current page only, with isRetry passed through.
         */
        fun setData(
            isRetry: Boolean = false,
            data: ResOfferWallList,
        ) {
            offerWallData = data
            setListNotifyData()
            getCurrentFragment()?.offerWallAdapter?.checkAdvertiseID(isRetry = isRetry)
        }

        fun setListNotifyData() {
            getCurrentFragment()?.run {
                offerWalls =
                    offerWallData.makeOfferwallList(tabList[this@OfferWallMainFragment.currentPagePosition])
                offerWallAdapter.setOfferWalls(offerWalls)
                offerWallAdapter.notifyDataSetChanged()
            }
        }

        /**
         * Safe-call chain: the status is not set when there is no current fragment or its binding
         * is null.
         */
        fun setListStatus(status: ComplexListView.ComplexStatus) {
            getCurrentFragment()?.binding?.avtCpOlfWrapList?.setStatus(
                status
            )
        }
    }

    companion object {
        const val NAME = "OfferwallMainFragment"
        const val CODE = "00000"

        /**
         * Held in the companion, so it is shared by all instances. createInstance sets it and
         * showAttendanceBoxDialog clears it; an instance created any other way reads whatever
         * value is left.
         */
        private var isClickMainAttendanceBox = false
        fun createInstance(isClickMainAttendanceBox: Boolean): OfferWallMainFragment {
            this.isClickMainAttendanceBox = isClickMainAttendanceBox
            return OfferWallMainFragment()
        }
    }
}
