package com.zenrovel.sdk.cashbutton.ui.common.contact

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.entity.base.ActivityTransitionType
import com.zenrovel.sdk.cashbutton.core.entity.network.response.support.ResContactRewardList
import com.zenrovel.sdk.cashbutton.core.entity.parcel.RewardInquiryParcel
import com.zenrovel.sdk.cashbutton.core.extension.start
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiSupport
import com.zenrovel.sdk.cashbutton.core.widget.ComplexListView
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyListRowSimpleBinding
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLySimpleListActivityBinding
import com.zenrovel.sdk.cashbutton.ui.common.base.AppBaseActivity

/**
 * The user's reward inquiries (menu "contact reward"): one row per ad asked about, with its state;
 * a row opens ContactInquiryActivity for it.
 */
internal class ContactListActivity : AppBaseActivity<AvtcbLySimpleListActivityBinding>() {
    companion object {
        const val NAME = "ContactListActivity"
        fun start(activity: Activity) {
            activity.start(Intent(activity, ContactListActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }, ActivityTransitionType.NONE.value, false)
        }
    }

    override val activityTransitionType: ActivityTransitionType = ActivityTransitionType.NONE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.avtCpSlaHeader.updateTitleResource(R.string.zenrovel_string_contact_list_title)
        binding.avtCpSlaHeader.actionBack { finish() }
        binding.avtCpSlaWrapList.setListLayoutManager(LinearLayoutManager(this))
        binding.avtCpSlaWrapList.actionRetry { requestContacts() }
    }

    override fun onResume() {
        super.onResume()
        requestContacts()
    }

    private fun requestContacts() {
        binding.avtCpSlaWrapList.setStatus(ComplexListView.ComplexStatus.LOADING)
        ApiSupport.getContactRewards(object : IEnvelopeCallback<ResContactRewardList> {
            override fun onSuccess(success: ResContactRewardList) {
                binding.avtCpSlaWrapList.setListAdapter(ContactAdapter(success.contacts))
            }

            override fun onFailure(failure: EnvelopeFailure) {
                binding.avtCpSlaWrapList.setStatus(ComplexListView.ComplexStatus.ERROR)
            }
        })
    }

    private inner class ContactAdapter(private val contacts: List<ResContactRewardList.ContactItem>) : RecyclerView.Adapter<ContactAdapter.Holder>() {
        override fun getItemCount(): Int = contacts.size
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(AvtcbLyListRowSimpleBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val contact = contacts[position]
            holder.itemBinding.avtCpLrsTvTitle.text = contact.title
            holder.itemBinding.avtCpLrsTvSub.setText(
                if (contact.state == 0) R.string.zenrovel_string_contact_state_waiting else R.string.zenrovel_string_contact_state_answered
            )
            holder.itemBinding.root.setOnClickListener {
                ContactInquiryActivity.start(
                    this@ContactListActivity,
                    RewardInquiryParcel(contact.advertiseID, contact.contactID, contact.title, contact.state)
                )
            }
        }

        inner class Holder(val itemBinding: AvtcbLyListRowSimpleBinding) : RecyclerView.ViewHolder(itemBinding.root)
    }
}
