/*
 * Hosts the dashboard's bottom-tab screens in one container, keeping one fragment per tab name and
 * switching between them with show and hide. A MainParcel stored under "parcel:bottom-tab-type"
 * chooses the landing tab. It is read from saved state, else from the launching intent, and again
 * in onNewIntent, and each landing clears existing fragments first. onSelected maps a tab type to
 * a fragment name, and transactionFragment creates or reuses that fragment, caches it in
 * fragmentList and marks it current. Events, activity results and reward updates are all forwarded
 * through that cache.
 */
package com.zenrovel.sdk.cashbutton.ui.common.main

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.zenrovel.sdk.cashbutton.CashButtonConfig
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.entity.base.ActivityTransitionType
import com.zenrovel.sdk.cashbutton.core.entity.base.BottomTabMenuType
import com.zenrovel.sdk.cashbutton.core.entity.parcel.MainParcel
import com.zenrovel.sdk.cashbutton.core.extension.extraParcel
import com.zenrovel.sdk.cashbutton.core.extension.start
import com.zenrovel.sdk.cashbutton.core.flow.FlowerAction
import com.zenrovel.sdk.cashbutton.core.flow.FlowerEventListener
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.widget.bottomtab.IBottomTabCallback
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyMainContainerActivityBinding
import com.zenrovel.sdk.cashbutton.ui.common.base.AppBaseActivity
import com.zenrovel.sdk.cashbutton.ui.common.feed.FeedMainFragment
import com.zenrovel.sdk.cashbutton.ui.common.inventory.InventoryMainFragment
import com.zenrovel.sdk.cashbutton.ui.common.more.MoreMainFragment
import com.zenrovel.sdk.cashbutton.ui.common.offerwall.OfferWallMainFragment
import com.zenrovel.sdk.cashbutton.ui.common.use.UseCashMainFragment

class AvtDashBoardMainActivity : AppBaseActivity<AvtcbLyMainContainerActivityBinding>(),
    IBottomTabCallback {

    //region [ Member Variables ]
    var landingAdvertiseID: String? = null
    var isClickMainAttendanceBox: Boolean = false
    /**
     * Key into fragmentList of the fragment last shown by transactionFragment; it stays empty
     * until a tab is shown, so onActivityResult forwards nothing before then.
     */
    private var currentFragmentName: String = ""
    /**
     * Cache keyed by the same name strings that makeFragmentByName accepts; clearFragment empties
     * it on each landing and transactionFragment refills it.
     */
    private val fragmentList: HashMap<String, Fragment> = hashMapOf()
    var landingType: BottomTabMenuType = BottomTabMenuType.NONE
    override val activityTransitionType: ActivityTransitionType = ActivityTransitionType.NONE
    var isLandingCheckPermission = false
    var isRefreshOfferwallList = false
    //endregion

    //region [ Life-Cycle methods ]
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // All tab setup waits for the Zenvitec initialization callback, and the bottom-tab callback
        // is registered before any landing.
        CashButtonConfig.checkZenvitecInitialize {
            binding.avtCpMcaBottomTabMenuView.let {
                it.setCallback(this, this)
                // The elvis branch runs only when no parcel was saved, so after recreation the
                // last shown tab is restored instead of the one in the original launch intent.
                savedInstanceState?.getParcelable<MainParcel?>("parcel:bottom-tab-type")?.also { parcel ->
                    clearFragment()
                    moveToLanding(parcel)
                } ?: extraParcel<MainParcel>("parcel:bottom-tab-type")?.also { parcel ->
                    clearFragment()
                    moveToLanding(parcel)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        binding.avtCpMcaLinearBanner.release()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        try {
            // A null landingAdvertiseID is saved as an empty string via orEmpty, so after a
            // restore moveToLanding sets it to that empty string rather than null.
            MainParcel(
                binding.avtCpMcaBottomTabMenuView.currentTab,
                this.landingAdvertiseID.orEmpty(),
                isClickMainAttendanceBox = isClickMainAttendanceBox
            ).also {
                outState.putParcelable("parcel:bottom-tab-type", it)
            }
        } catch (e: Exception) {
            LogTracer.e { "AvtDashBoardMainActivity -> onSaveInstanceState -> Exception -> ${e.message}" }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        clearFragment()
        // clearFragment has already run by this point, so every new intent drops the cached
        // fragments. A parcel in the intent takes priority and returns early.
        intent?.extras?.getParcelable<MainParcel>("parcel:bottom-tab-type")?.also {
            moveToLanding(it)
            return
        }
        // request code used by the Zenvitec settings monitor when returning to this screen
        if (intent?.extras?.getInt("com.zenvitec.lib.buzzsettingsmonitor.SettingsMonitor.KEY_SETTINGS_REQUEST_CODE", 0) == 3900){
            // This calls onSelected directly rather than moveToLanding, so landingType,
            // landingAdvertiseID and the tab view's currentTab are left unchanged.
            onSelected(BottomTabMenuType.MORE)
            return
        }
        LogTracer.e { "MainActivity --> onNewIntent --> { parcel= null }" }
    }
    //endregion

    //region [ override for events ]
    override val eventObserver: FlowerEventListener = object : FlowerEventListener {
        override fun onAction(action: FlowerAction, extras: Bundle) {
            // The tab view is updated first for this action; every action, this one included, is
            // then passed to all cached fragments.
            if (action == FlowerAction.ACTION_NAME_MENU_ON_MARK) {
                binding.avtCpMcaBottomTabMenuView.bindTabOnMark()
            }
            // The cast assumes each cached fragment is a MainBaseFragment; any other type would
            // throw ClassCastException here.
            fragmentList.forEach {
                (it.value as MainBaseFragment<*>).receiveFlowerObserver(action, extras)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the currently shown fragment receives the result; hidden tabs do not.
        fragmentList[currentFragmentName]?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onPause() {
        super.onPause()
        binding.avtCpMcaLinearBanner.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding.avtCpMcaLinearBanner.onResume()
    }
    //endregion

    // @@ Activity Common
    private fun clearFragment() {
        try {
            this.supportFragmentManager.beginTransaction().also {
                // Removes every fragment the manager holds, not only those tracked in
                // fragmentList.
                this.supportFragmentManager.fragments.forEach { fragment ->
                    LogTracer.i { "AvtDashBoardMainActivity -> clearFragment -> removed($fragment)" }
                    it.remove(fragment)
                }
                // Run at once, so a tag lookup right after this no longer finds a removed fragment.
                it.commitNow()
            }
        } catch (e: Exception) {
            LogTracer.i { "AvtDashBoardMainActivity -> clearFragment -> Exception -> { ${e.message}" }
        }
        // The cache is cleared even if the transaction threw, so the next transactionFragment call
        // creates fresh instances for its name.
        fragmentList.clear()
    }

    fun actionClose(){
        this@AvtDashBoardMainActivity.finish()
    }

    override fun onSelected(selectTab: BottomTabMenuType) {
        LogTracer.e { "AvtDashBoardMainActivity -> onSelected ${binding.avtCpMcaLinearBanner.isLoaded()}" }
        // load() is called only when isLoaded() already returns true, so a banner that has not
        // loaded yet is not requested again on a tab change.
        if (binding.avtCpMcaLinearBanner.isLoaded()) {
            binding.avtCpMcaLinearBanner.load()
        }

        // NEWS and FEED map to the same name, so both tabs share one FeedMainFragment instance.
        // NONE and any other value change nothing.
        when (selectTab) {
            BottomTabMenuType.OFFERWALL -> transactionFragment("OfferwallMainFragment")
            BottomTabMenuType.NEWS,
            BottomTabMenuType.FEED -> transactionFragment("ZenviTec#FeedMainFragment")
            BottomTabMenuType.USE -> transactionFragment("UseCashMainFragment")
            BottomTabMenuType.INVENTORY -> transactionFragment("InventoryMainFragment")
            BottomTabMenuType.MORE -> transactionFragment("MoreMainFragment")
            else -> {
                //do nothing
            }
        }
    }
    /**
     * Names must match the strings used in onSelected exactly; an unknown name returns null and
     * transactionFragment then adds nothing.
     */
    private fun makeFragmentByName(fragmentName: String): Fragment? {
        return when (fragmentName) {
            "OfferwallMainFragment" -> OfferWallMainFragment.createInstance(isClickMainAttendanceBox)
            "MoreMainFragment" -> MoreMainFragment.createInstance()
            "ZenviTec#FeedMainFragment" -> FeedMainFragment.createInstance()
            "InventoryMainFragment" -> InventoryMainFragment.createInstance()
            "UseCashMainFragment" -> UseCashMainFragment.createInstance()
            else -> null
        }
    }

    private fun moveToLanding(mainParcel: MainParcel) {
        this.landingAdvertiseID = mainParcel.advertiseID
        // This is set before onSelected because makeFragmentByName reads it when creating the
        // offerwall fragment.
        this.isClickMainAttendanceBox = mainParcel.isClickMainAttendanceBox
        binding.avtCpMcaBottomTabMenuView.currentTab = mainParcel.bottomTabMenuType
        landingType = mainParcel.bottomTabMenuType
        onSelected(mainParcel.bottomTabMenuType)
    }

    private fun transactionFragment(fragmentName: String) {
        this.supportFragmentManager.beginTransaction().also { fragmentTransaction ->
            if (!fragmentList.containsKey(fragmentName)) {
                makeFragmentByName(fragmentName)?.also {
                    // A fragment still held by the manager under this tag is reused and the newly
                    // built instance is discarded. After clearFragment's commitNow the lookup
                    // finds nothing, so the fresh instance is added.
                    val existing = this.supportFragmentManager.findFragmentByTag(fragmentName)
                    fragmentList[fragmentName] = existing ?: it
                    if (existing == null) {
                        fragmentTransaction.add(R.id.avt_cp_mca_ly_content_view, it, fragmentName)
                    }
                }
            }
            // The matching entry is shown and every other entry is hidden. For example, with
            // OFFERWALL and MORE cached, selecting MORE hides the offerwall fragment. If the name
            // was never cached, all fragments are hidden and currentFragmentName keeps its old
            // value.
            fragmentList.forEach { (key, fragment) ->
                if (key == fragmentName) {
                    fragmentTransaction.show(fragment)
                    currentFragmentName = key
                } else {
                    fragmentTransaction.hide(fragment)
                }
            }
            // commit is asynchronous, but the cache entry is written immediately, so a second call
            // with the same name before it runs does not add the fragment twice.
            fragmentTransaction.commit()
        }
    }

    fun feedTotalReward(reward: String) {
        // The reward reaches only a FeedMainFragment; if the feed tab has not been opened since
        // the last landing, nothing receives it.
        fragmentList.forEach { (_, fragment) ->
            when (fragment) {
                is FeedMainFragment -> fragment.feedTotalReward(reward)
                else -> Unit
            }
        }
    }

    companion object {

        const val ViewCode = "00100"
        const val ViewName = "AvtDashBoardMainActivity"

        fun start(activity: Activity, parcel: MainParcel, close: Boolean = false) {
            LogTracer.e("dev-user") { "AvtDashBoardMainActivity -> start" }
            CashButtonConfig.checkZenvitecInitialize {
                val intent = Intent(activity, AvtDashBoardMainActivity::class.java)
                // This uses the same key that onCreate and onNewIntent read, so the parcel decides
                // the landing tab.
                intent.putExtra("parcel:bottom-tab-type", parcel)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

                activity.start(intent, ActivityTransitionType.NONE.value, close)
            }
        }
    }
}
