/*
 * Hosts the cash-more screen. It inflates its layout, loads a banner, requests the device ADID and
 * installs a fresh main-menu fragment, keeping a reference to that fragment. Cash and profile
 * events from FlowerEventObserver are routed to the fragment while the activity lives. Once
 * initCashButton has stored a cash button layout, back presses go through that layout and then
 * show the finish popup, or finish if there is no popup. onDestroy undoes the observer, banner and
 * popup setup and notifies the release callback.
 */
package com.zenrovel.sdk.cashbutton.ui.cashmore

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import com.zenrovel.sdk.cashbutton.CashButtonConfig
import com.zenrovel.sdk.cashbutton.ICashButtonBackPressedListener
import com.zenrovel.sdk.cashbutton.ICashButtonCallback
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.entity.base.ActivityTransitionType
import com.zenrovel.sdk.cashbutton.core.extension.start
import com.zenrovel.sdk.cashbutton.core.flow.FlowerAction
import com.zenrovel.sdk.cashbutton.core.flow.FlowerEventListener
import com.zenrovel.sdk.cashbutton.core.flow.FlowerEventObserver
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.platform.PlatformDeviceManager
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.widget.dialog.FinishPopupDialog
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyCashMoreMainActivityBinding
import com.zenrovel.sdk.cashbutton.ui.CashButtonLayout

internal class CashMoreMainActivity : AppCompatActivity() {
    private var finishPopupDialog: FinishPopupDialog? = null

    companion object {
        const val NAME = "CashMoreMainActivity"
        /**
         * The CLEAR_TOP flag reuses an instance already in the task and clears activities above
         * it. The close argument is passed as the extension's finish argument, and no transition
         * animation is used.
         */
        fun start(activity: Activity, close: Boolean = false) {
            val intent = Intent(activity, CashMoreMainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            activity.start(
                intent = intent,
                animation = ActivityTransitionType.NONE.value,
                finish = close,
            )
        }
    }

    lateinit var binding: AvtcbLyCashMoreMainActivityBinding
    var cashButtonLayout: CashButtonLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogTracer.i { "$NAME -> onCreate " }
        binding = AvtcbLyCashMoreMainActivityBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        binding.avtCmmmLinearBanner.load()
        PlatformDeviceManager.requestDeviceADID(this@CashMoreMainActivity) {
            LogTracer.i { "$NAME -> onCreate -> requestDeviceADID : $it" }
        }

        // The listener below captures this instance, so the fragment must be created before the
        // observer is registered.
        val cashMoreFragment = createNewFragment()
        initEndingPopup()
        FlowerEventObserver.addObserveActivity(activity = this, object : FlowerEventListener {
            override fun onAction(action: FlowerAction, extras: Bundle) {
                when (action) {
                    FlowerAction.ACTION_NAME_CASH_UPDATE -> {
                        LogTracer.i { "$NAME -> FlowerAction.ACTION_NAME_CASH_UPDATE" }
                        // The cash value is read from PrefRepository when the event arrives, not
                        // from the event extras.
                        cashMoreFragment.onCashUpdate(PrefRepository.Account.cash)
                    }

                    FlowerAction.ACTION_NAME_PROFILE_UPDATE -> {
                        LogTracer.i { "$NAME -> FlowerAction.ACTION_NAME_PROFILE_UPDATE" }
                        cashMoreFragment.updateProfile()
                    }

                    else -> Unit
                }
            }
        })
    }

    /**
     * Removes every fragment the manager currently holds, including any restored after recreation,
     * in one transaction. Exceptions are only logged, so a failed removal does not stop the new
     * fragment from being added.
     */
    private fun clearFragment() {
        try {
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            val fragmentList = supportFragmentManager.fragments
            for (fragment in fragmentList) {
                fragmentTransaction.remove(fragment)
            }
            fragmentTransaction.commit()
        } catch (ex: Exception) {
            LogTracer.i { "$NAME -> clearFragment -> Exception -> { " + ex.message }
        }
    }

    /**
     * The removal is committed before the replace into the container. Both commits are
     * asynchronous, so the returned fragment may not be attached yet when it is returned.
     */
    private fun createNewFragment(): CashMorePlusMainMenuFragment {
        clearFragment()
        val newFragment = CashMorePlusMainMenuFragment.createInstance()
        supportFragmentManager.beginTransaction()
            .replace(R.id.avtCmMaLyFragmentContainer, newFragment)
            .commit()
        return newFragment
    }

    /**
     * The popup is created only when an ending SSP placement is configured. Otherwise
     * finishPopupDialog stays null, and a successful back press finishes the activity directly.
     */
    private fun initEndingPopup() {
        if (AppConstants.Setting.Advertise.placement.inApp.endingSSP.isNotEmpty()) {
            finishPopupDialog = FinishPopupDialog(this, true)
        }
    }

    /**
     * The early return applies only after onSuccess has stored a layout. A second call made before
     * that callback fires calls init again.
     */
    fun initCashButton() {
        if (cashButtonLayout != null) return
        LogTracer.i { "$NAME -> CashButtonLayout.init" }
        CashButtonLayout.init(this, object : ICashButtonCallback {
            override fun onSuccess(view: CashButtonLayout?) {
                LogTracer.i { "$NAME -> CashButtonLayout.init-> onSuccess $view" }
                this@CashMoreMainActivity.cashButtonLayout = view
            }
        })
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // A local copy lets the mutable property be smart-cast to non-null.
        val cashButtonLayout = cashButtonLayout
        if (cashButtonLayout != null) {
            cashButtonLayout.onBackPressed(object : ICashButtonBackPressedListener {
                override fun onBackPressed(isSuccess: Boolean) {
                    // When isSuccess is false nothing happens, and the activity stays open.
                    if (isSuccess) {
                        // finish runs only when no popup was created.
                        finishPopupDialog?.show() ?: run {
                            finish()
                        }
                    }
                }
            })
        } else {
            // Without a cash button layout, the default back handling applies.
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        // Unregistering here stops the listener, which holds the fragment, from receiving events
        // after destruction.
        FlowerEventObserver.clearObserveActivity(activity = this)
        binding.avtCmmmLinearBanner.release()
        // The popup is released first, then dismissed if it is still showing.
        finishPopupDialog?.apply {
            release()
            if (isShow()) {
                dismiss()
            }
        }
        CashButtonConfig.cashButtonReleaseCallback?.onCashMoreReleased()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Lifecycle pauses are forwarded to the popup when it exists.
        finishPopupDialog?.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Resumes are forwarded the same way.
        finishPopupDialog?.onResume()
    }
}
