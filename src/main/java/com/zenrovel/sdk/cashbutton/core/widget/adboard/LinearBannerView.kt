/*
 * Hosts a linear ad and keeps a house banner behind it as a fallback. Init reads the placement and
 * the condition flag from XML, creates a LinearADCoordinator with this view as its callback, and
 * posts the first load. Each load starts the house banner's page and then either fails at once
 * under the condition check or asks the coordinator for an ad. The coordinator's oSuccess and
 * onFailure switch visibility between the ad frame and the house banner, and the host must forward
 * onPause, onResume and release.
 */
package com.zenrovel.sdk.cashbutton.core.widget.adboard

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.advertise.coordinator.ILinearADCoordinatorCallback
import com.zenrovel.sdk.cashbutton.core.advertise.coordinator.LinearADCoordinator
import com.zenrovel.sdk.cashbutton.core.extension.toVisible
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.widget.base.BaseFrameLayout
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyComponentBannerLinearBinding

class LinearBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : BaseFrameLayout<AvtcbLyComponentBannerLinearBinding>(context, attrs = attrs), ILinearADCoordinatorCallback {
    companion object {
        const val NAME = "LinearBanner#View"
    }

    /**
     * The coordinator reads this only once, in init. Changing it later affects the house banner in
     * load but not the coordinator's placement.
     */
    var placementType: LinearADCoordinator.PlacementType = LinearADCoordinator.PlacementType.INAPP
    private var checkCondition: Boolean = false
    private val linearADCoordinator: LinearADCoordinator

    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.LinearBannerView)
        this.checkCondition = ta.getBoolean(R.styleable.LinearBannerView_lbv_show_condition_check, false)
        // Maps the lbv_placement int, for example 3 to CASH_BOX. Zero and any unmapped value give
        // INAPP.
        this.placementType = when (ta.getInt(R.styleable.LinearBannerView_lbv_placement, 0)) {
            1 -> LinearADCoordinator.PlacementType.TICKET
            2 -> LinearADCoordinator.PlacementType.RV_TICKET
            3 -> LinearADCoordinator.PlacementType.CASH_BOX
            4 -> LinearADCoordinator.PlacementType.POP_POP_BOX
            5 -> LinearADCoordinator.PlacementType.ATTENDANCE_BOX
            6 -> LinearADCoordinator.PlacementType.INAPP_50
            else -> LinearADCoordinator.PlacementType.INAPP
        }
        linearADCoordinator = LinearADCoordinator(
            context = context,
            placementType = this.placementType,
            callback = this
        )
        ta.recycle()
        // Posting defers the first request until construction has finished and the view's queue
        // runs it.
        post {
            load()
        }
    }

    fun isLoaded(): Boolean = linearADCoordinator.isLoaded()
    fun load() {
        LogTracer.i {
            "$NAME -> ${context.javaClass.simpleName} -> load() -> check : $checkCondition condition : ${PrefRepository.Account.isConditionToSeeTheDashBoardBanner}"
        }
        // The house banner page loads on every call, even if the ad later succeeds, so it is ready
        // whenever onFailure shows it.
        binding.avtCpCbrlHouseBanner.load(placementType, false)
        // The account condition gates the request only when the XML flag is set. A failing check
        // reports onFailure(false) without calling the coordinator.
        if (checkCondition && !PrefRepository.Account.isConditionToSeeTheDashBoardBanner) {
            LogTracer.i { "$NAME -> onFailure -> userGroupName is iron_1" }
            onFailure(false)
            return
        }
        linearADCoordinator.requestAD()
    }

    override fun oSuccess(adView: View) {
        // Clearing first makes repeated successes replace the ad view instead of stacking them.
        binding.avtCpCbllLinearBannerFrame.removeAllViews()
        binding.avtCpCbllLinearBannerFrame.addView(adView)
        binding.avtCpCbllLinearBannerFrame.toVisible(true)
        binding.avtCpCbrlHouseBanner.dismiss()
    }

    /**
     * isBlocked is ignored, so every failure shows the house banner.
     */
    override fun onFailure(isBlocked: Boolean) {
        binding.avtCpCbllLinearBannerFrame.toVisible(false)
        binding.avtCpCbrlHouseBanner.show()
    }

    fun onPause() {
        linearADCoordinator.onPause()
    }

    fun onResume() {
        linearADCoordinator.onResume()
    }

    fun release() {
        linearADCoordinator.release()
    }
}
