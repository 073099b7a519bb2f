package com.zenrovel.sdk.cashbutton.ui.common.notice

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.entity.base.ActivityTransitionType
import com.zenrovel.sdk.cashbutton.core.entity.network.response.support.ResNoticeList
import com.zenrovel.sdk.cashbutton.core.entity.parcel.NoticeParcel
import com.zenrovel.sdk.cashbutton.core.extension.start
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiSupport
import com.zenrovel.sdk.cashbutton.core.widget.ComplexListView
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyListRowSimpleBinding
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLySimpleListActivityBinding
import com.zenrovel.sdk.cashbutton.ui.common.base.AppBaseActivity

/** The list of notices (menu "notice", landing "notice"); a row opens NoticeViewActivity. */
internal class NoticeListActivity : AppBaseActivity<AvtcbLySimpleListActivityBinding>() {
    companion object {
        const val NAME = "NoticeListActivity"
        fun start(activity: Activity) {
            activity.start(Intent(activity, NoticeListActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }, ActivityTransitionType.NONE.value, false)
        }
    }

    override val activityTransitionType: ActivityTransitionType = ActivityTransitionType.NONE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.avtCpSlaHeader.updateTitleResource(R.string.zenrovel_string_notice_list_title)
        binding.avtCpSlaHeader.actionBack { finish() }
        binding.avtCpSlaWrapList.setListLayoutManager(LinearLayoutManager(this))
        binding.avtCpSlaWrapList.actionRetry { requestNotices() }
        requestNotices()
    }

    private fun requestNotices() {
        binding.avtCpSlaWrapList.setStatus(ComplexListView.ComplexStatus.LOADING)
        ApiSupport.getNotices(object : IEnvelopeCallback<ResNoticeList> {
            override fun onSuccess(success: ResNoticeList) {
                binding.avtCpSlaWrapList.setListAdapter(NoticeAdapter(success.notices))
            }

            override fun onFailure(failure: EnvelopeFailure) {
                binding.avtCpSlaWrapList.setStatus(ComplexListView.ComplexStatus.ERROR)
            }
        })
    }

    private inner class NoticeAdapter(private val notices: List<ResNoticeList.NoticeItem>) : RecyclerView.Adapter<NoticeAdapter.Holder>() {
        override fun getItemCount(): Int = notices.size
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(AvtcbLyListRowSimpleBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val notice = notices[position]
            holder.itemBinding.avtCpLrsTvTitle.text = notice.subject
            holder.itemBinding.avtCpLrsTvSub.text = notice.noticeDate
            holder.itemBinding.root.setOnClickListener {
                NoticeViewActivity.start(this@NoticeListActivity, NoticeParcel(notice.noticeID))
            }
        }

        inner class Holder(val itemBinding: AvtcbLyListRowSimpleBinding) : RecyclerView.ViewHolder(itemBinding.root)
    }
}
