package com.zenrovel.sdk.cashbutton.ui.common.profile

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.zenrovel.sdk.cashbutton.CashButtonConfig
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.ZenrovelSDK
import com.zenrovel.sdk.cashbutton.core.entity.base.ActivityTransitionType
import com.zenrovel.sdk.cashbutton.core.entity.cashmore.ZenrovelAppData
import com.zenrovel.sdk.cashbutton.core.entity.network.response.app.ResUserApps
import com.zenrovel.sdk.cashbutton.core.extension.start
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiAccount
import com.zenrovel.sdk.cashbutton.core.widget.ComplexListView
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLySimpleListActivityBinding
import com.zenrovel.sdk.cashbutton.ui.cashmore.account.adapter.AccountListAdapter
import com.zenrovel.sdk.cashbutton.ui.common.base.AppBaseActivity

/**
 * Profile: the apps linked to this account. The current app is marked connected; choosing another
 * (after LoginAnotherAccountPopupDialog) logs in to it with its auth code.
 */
class ProfileAppLinkActivity : AppBaseActivity<AvtcbLySimpleListActivityBinding>() {
    companion object {
        const val NAME = "ProfileAppLinkActivity"
        fun start(activity: Activity) {
            activity.start(Intent(activity, ProfileAppLinkActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }, ActivityTransitionType.NONE.value, false)
        }
    }

    override val activityTransitionType: ActivityTransitionType = ActivityTransitionType.NONE

    private val accountListAdapter by lazy {
        AccountListAdapter(this) { entity ->
            CashButtonConfig.appData = ZenrovelAppData(authCode = entity.authCode)
            CashButtonConfig.start(this)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.avtCpSlaHeader.updateTitleResource(R.string.zenrovel_string_profile_app_link_title)
        binding.avtCpSlaHeader.actionBack { finish() }
        binding.avtCpSlaWrapList.setListLayoutManager(LinearLayoutManager(this))
        binding.avtCpSlaWrapList.actionRetry { requestApps() }
        requestApps()
    }

    private fun requestApps() {
        binding.avtCpSlaWrapList.setStatus(ComplexListView.ComplexStatus.LOADING)
        ApiAccount.getAppList(ZenrovelSDK.appData.oAuthType, ZenrovelSDK.appData.oAuth, object : IEnvelopeCallback<ResUserApps> {
            override fun onSuccess(success: ResUserApps) {
                accountListAdapter.setList(success.linkAppItems)
                binding.avtCpSlaWrapList.setListAdapter(accountListAdapter)
            }

            override fun onFailure(failure: EnvelopeFailure) {
                binding.avtCpSlaWrapList.setStatus(ComplexListView.ComplexStatus.ERROR)
            }
        })
    }
}
