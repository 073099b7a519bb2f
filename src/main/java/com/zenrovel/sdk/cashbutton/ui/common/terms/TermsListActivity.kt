/*
 * Lists the terms documents in a ComplexListView and opens the one the user picks. onCreate wires
 * the back action, layout manager, divider and retry action, marks the list as loading, and then
 * builds the adapter from TermsEntity.createTermsList. Each row shows a term title, and a tap
 * starts TermsViewActivity with a TermsParcel holding that term's id.
 */
package com.zenrovel.sdk.cashbutton.ui.common.terms

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.entity.base.ActivityTransitionType
import com.zenrovel.sdk.cashbutton.core.entity.parcel.TermsParcel
import com.zenrovel.sdk.cashbutton.core.entity.terms.TermsEntity
import com.zenrovel.sdk.cashbutton.core.extension.toPX
import com.zenrovel.sdk.cashbutton.core.extension.start
import com.zenrovel.sdk.cashbutton.core.itemdecoration.VerticalDividerItemDecoration
import com.zenrovel.sdk.cashbutton.core.widget.ComplexListView
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyListRowTermsContentBinding
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyTermsListActivityBinding
import com.zenrovel.sdk.cashbutton.ui.common.base.AppBaseActivity

/**
 * 설명: 약관 목록 화면
 */

internal class TermsListActivity : AppBaseActivity<AvtcbLyTermsListActivityBinding>() {
    companion object {
        const val NAME = "TermsListActivity"
        const val CODE = "00100"
        fun start(activity: Activity) {
            val intent = Intent(activity, TermsListActivity::class.java).apply {
                // CLEAR_TOP removes activities above an existing instance of this list instead of
                // stacking a second one.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
            activity.start(intent, ActivityTransitionType.NONE.value, false)
        }
    }

    /**
     * Kept as NONE, the same value start() passes to activity.start.
     */
    override val activityTransitionType: ActivityTransitionType
        get() = ActivityTransitionType.NONE

    private fun requestTermsList() {
        // Each call, retries included, replaces the adapter with a new one over a freshly built
        // list.
        val termsList = TermsEntity.createTermsList(this)
        binding.avtCpTlaWrapList.setListAdapter(TermsListAdapter(termsList))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        /**
         * Header Layout
         */
        binding.avtCpTlaHeader.actionBack {
            finish()
        }
        /**
         * List Layout
         */
        binding.avtCpTlaWrapList.setListHasFixedSize(true)
        binding.avtCpTlaWrapList.setListLayoutManager(LinearLayoutManager(this))
        binding.avtCpTlaWrapList.setListAddItemDecoration(
            VerticalDividerItemDecoration(this, R.drawable.avtcb_d_v_l_dfe4e9_s24, 1.toPX.toInt(), true)
        )
        // LOADING is set before the adapter is installed by the first request below.
        binding.avtCpTlaWrapList.setStatus(ComplexListView.ComplexStatus.LOADING)
        // Retry runs the same builder as the first load, which installs a new adapter.
        binding.avtCpTlaWrapList.actionRetry {
            requestTermsList()
        }
        requestTermsList()
    }

    /**
     * Reads a fixed list given at construction; its rows never change, so showing a different list
     * needs a new adapter.
     */
    internal inner class TermsListAdapter(
        private val terms: List<TermsEntity>,
    ) : RecyclerView.Adapter<TermsListAdapter.ItemViewHolder>() {
        override fun getItemCount(): Int {
            return terms.size
        }

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            // position indexes terms directly, so it must stay below terms.size, which
            // getItemCount reports.
            val term = terms[position]
            holder.bindView(term)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            // attachToParent is false because RecyclerView attaches the row view itself.
            val binding = AvtcbLyListRowTermsContentBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ItemViewHolder(binding)
        }

        inner class ItemViewHolder(private val itemBinding: AvtcbLyListRowTermsContentBinding) : RecyclerView.ViewHolder(itemBinding.root) {
            fun bindView(entity: TermsEntity) {
                itemBinding.avtCpLrtclTvTitle.text = entity.title
                // The click listener is replaced on every bind, so a recycled row always opens the
                // term it currently shows.
                itemBinding.root.setOnClickListener {
                    // Only the term's id is put in the parcel.
                    TermsViewActivity.start(currentActivity, TermsParcel(entity.id))
                }
            }
        }
    }
}
