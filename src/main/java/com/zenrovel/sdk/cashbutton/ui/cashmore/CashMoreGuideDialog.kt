/*
 * Shows a full-screen, non-cancelable paging guide once, built only from the features the app's
 * settings turn on. show() checks the activity and a stored flag, builds the page list, and then
 * wires the pager, its page callback and the indicator before the base dialog appears. guidePages
 * is the shared state: the adapter reads its size and entries, and the indicator gets one child
 * per page. The last page's button saves the shown flag and dismisses, so later show() calls
 * return early.
 */
package com.zenrovel.sdk.cashbutton.ui.cashmore

import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.common.ZenviTecHelper
import com.zenrovel.sdk.cashbutton.core.extension.toPX
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.widget.base.BaseCustomDialog
import com.zenrovel.sdk.cashbutton.databinding.AvtCmGuideDialogBinding

class CashMoreGuideDialog(private val activity: AppCompatActivity) : BaseCustomDialog<AvtCmGuideDialogBinding>(
    activity,
    R.style.Zenrovel_Widget_Dialog_Popup
) {

    /**
     * Set only in show(). The adapter and the indicator both read it, so initView must run after
     * it is assigned.
     */
    internal var guidePages: List<CashMoreGuidePageType> = listOf()

    /**
     * customMessage belongs to the enum constant itself, so a value set on BOX stays on that one
     * shared instance for every later read.
     */
    enum class CashMoreGuidePageType(var customMessage: String = "") {
        ACCUMULATE,
        BOX,
        ROULETTE,
        CASH_USE,
    }

    /**
     * Width and height are forced to match the parent by copying the window's current attributes
     * and assigning them back. setCancelable(false) stops the back key from cancelling the dialog.
     */
    init {
        window?.let {
            val layoutParams = WindowManager.LayoutParams()
            layoutParams.copyFrom(it.attributes)
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
            it.attributes = layoutParams
        }
        setCancelable(false)
    }

    /**
     * Adds one fixed-width view per guide page to the indicator container. The list that map
     * returns is unused; each element only adds a view.
     */
    private fun initIndicatorView() {
        guidePages.map {
            View(context).apply {
                val lp = ViewGroup.LayoutParams(
                    30f.toPX.toInt(),
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                layoutParams = lp
                binding.avtCmGdIndicator.addView(this)
            }
        }
    }

    private fun initView() {
        val adapter: GuidePagerAdapter = GuidePagerAdapter(this@CashMoreGuideDialog.activity)
        this.binding.avtCmGdVpContent.adapter = adapter
        // Each selection rebinds the button's text and listener. With 3 pages, positions 0 and 1
        // show "next" and move to position + 1, while position 2 shows "start", saves the flag and
        // dismisses.
        this.binding.avtCmGdVpContent.registerOnPageChangeCallback(
            object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    if (position == adapter.itemCount - 1) {
                        binding.avtCmGdBtNext.setText(R.string.zenrovel_string_button_start)
                        binding.avtCmGdBtNext.setOnClickListener {
                            PrefRepository.CashMore.isShowedGuidePopup = true
                            dismiss()
                        }
                    } else {
                        binding.avtCmGdBtNext.setText(R.string.zenrovel_string_button_next)
                        binding.avtCmGdBtNext.setOnClickListener {
                            binding.avtCmGdVpContent.setCurrentItem(position + 1)
                        }
                    }
                    updateIndicator(position)
                }
            }
        )
        // Creates the indicator children after the adapter is set. updateIndicator colors only the
        // children that exist.
        this.initIndicatorView()
    }

    /**
     * Declared inner so it reads the dialog's guidePages. Position indexes that list directly, so
     * the count and the entries come from the same list.
     */
    inner class GuidePagerAdapter(fa: FragmentActivity) : FragmentStateAdapter(fa) {
        override fun createFragment(position: Int): Fragment {
            return CashMoreGuideContentFragment.createInstance(guidePages[position])
        }

        override fun getItemCount(): Int = guidePages.size
    }

    /**
     * Reads the feature switches and adds pages in the fixed order ACCUMULATE, BOX, ROULETTE,
     * CASH_USE, skipping any that are off.
     */
    private fun makeGuidePages(): ArrayList<CashMoreGuidePageType> {
        val useAccumulate = AppDataStore.CashMore.useAccumulate
        val useRoulette = AppDataStore.CashMore.useRoulette
        val useCashUse = AppDataStore.CashMore.useCashUse

        // Box labels are joined with ", " only between non-empty parts, and " 등" is appended once
        // at the end. For example, cash box and attendance box on with pop-pop off gives "캐시박스,
        // 출첵박스 등". If none are on, the name stays empty and no BOX page is added.
        var boxName = ""
        if (AppConstants.Setting.CashBox.useCashBox) {
            boxName = boxName.plus("캐시박스")
        }
        if (ZenviTecHelper.usePopPopBox) {
            if (boxName.isNotEmpty()) {
                boxName = boxName.plus(", ")
            }
            boxName = boxName.plus("팝팝박스")
        }
        if (AppConstants.Setting.AttendanceBox.useAttendanceBox) {
            if (boxName.isNotEmpty()) {
                boxName = boxName.plus(", ")
            }
            boxName = boxName.plus("출첵박스")
        }
        val useBox = if (boxName.isNotEmpty()) {
            boxName = boxName.plus(" 등")
            true
        } else false

        return arrayListOf<CashMoreGuidePageType>().apply {
            if (useAccumulate) {
                add(CashMoreGuidePageType.ACCUMULATE)
            }
            if (useBox) {
                add(CashMoreGuidePageType.BOX.apply {
                    customMessage = boxName
                })
            }
            if (useRoulette) {
                add(CashMoreGuidePageType.ROULETTE)
            }
            if (useCashUse) {
                add(CashMoreGuidePageType.CASH_USE)
            }
        }
    }

    /**
     * Marks indicators up to and including the position with the first drawable and the rest with
     * the second. For example, 4 indicators at position 1 gives 0 and 1 marked, 2 and 3 unmarked.
     */
    fun updateIndicator(position: Int) {
        this.binding.avtCmGdIndicator.run {
            this.childCount.also { count ->
                for (i in 0 until count) {
                    getChildAt(i).run {
                        if (i < (position + 1)) {
                            setBackgroundResource(R.drawable.avt_cm_shp_circle_637181)
                        } else {
                            setBackgroundResource(R.drawable.avt_cm_shp_circle_dfe4e9)
                        }
                    }
                }
            }
        }
    }

    override fun show() {
        if (this.activity.isFinishing) {
            LogTracer.i { "CashMoreGuideDialog -> activity.isFinishing" }
            return
        }
        // The flag is set only by the last page's button, so once it is true this dialog never
        // shows again.
        if (PrefRepository.CashMore.isShowedGuidePopup) {
            LogTracer.i { "CashMoreGuideDialog -> PrefRepository.CashMore.isShowedGuidePopup" }
            return
        }
        this.guidePages = makeGuidePages()
        // With none of the guide's features in the app's menu and settings there is no page, and no
        // button to leave by: the dialog is not shown.
        if (this.guidePages.isEmpty()) return
        this.initView()
        super.show()
    }

    companion object {
        const val NAME = "CashMoreGuideDialog"
    }
}
