/*
 * Shows a list of frequently asked questions read from the bundled faq.json asset, where each row
 * expands to reveal its answer. onCreate sets up the ComplexListView wrapper with a fixed size, a
 * linear layout, a loading status and a retry action, then calls requestFaqList. requestFaqList
 * parses the asset into FaqEntity objects and hands them to FaqListAdapter. A row's expanded or
 * collapsed state lives only in its views, not in the entities.
 */
package com.zenrovel.sdk.cashbutton.ui.common.faq

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.entity.base.ActivityTransitionType
import com.zenrovel.sdk.cashbutton.core.entity.faq.FaqEntity
import com.zenrovel.sdk.cashbutton.core.extension.assetText
import com.zenrovel.sdk.cashbutton.core.extension.start
import com.zenrovel.sdk.cashbutton.core.extension.toStringValue
import com.zenrovel.sdk.cashbutton.core.extension.until
import com.zenrovel.sdk.cashbutton.core.widget.ComplexListView
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyFaqActivityBinding
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyListRowFaqContentBinding
import com.zenrovel.sdk.cashbutton.ui.common.base.AppBaseActivity
import org.json.JSONArray

internal class FaqActivity : AppBaseActivity<AvtcbLyFaqActivityBinding>() {
    companion object {
        const val NAME = "FaqActivity"
        const val CODE = "00100"
        fun start(activity: Activity) {
            val intent = Intent(activity, FaqActivity::class.java)
            // With FLAG_ACTIVITY_CLEAR_TOP, if a FaqActivity already sits in the task, the
            // activities above it are finished instead of a second copy being stacked.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            activity.start(intent, ActivityTransitionType.NONE.value, false)
        }
    }

    override val activityTransitionType = ActivityTransitionType.NONE


    inner class FaqListAdapter(private val faqs: List<FaqEntity>) : RecyclerView.Adapter<FaqListAdapter.ItemViewHolder>() {
        override fun getItemCount(): Int = faqs.count()
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            val itemBinding = AvtcbLyListRowFaqContentBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ItemViewHolder(itemBinding)
        }

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            holder.bindView(faqs[position])
        }

        inner class ItemViewHolder(private val itemBinding: AvtcbLyListRowFaqContentBinding) : RecyclerView.ViewHolder(itemBinding.root) {
            fun bindView(entity: FaqEntity) {
                itemBinding.avtCpLrfclTvContent.text = entity.answer
                itemBinding.avtCpLrfclTvTitle.text = entity.question
                // Toggles by reading the answer view's current visibility. A visible answer
                // becomes GONE and the arrow switches to the drop image; otherwise the answer is
                // shown and the arrow switches to the fold image.
                itemBinding.avtCpLrfclLyAction.setOnClickListener {
                    if (itemBinding.avtCpLrfclTvContent.visibility == View.VISIBLE) {
                        itemBinding.avtCpLrfclTvContent.visibility = View.GONE
                        itemBinding.avtCpLrfclIvArrow.setImageResource(R.drawable.avtcb_vd_drop_black_12x6)
                    } else {
                        itemBinding.avtCpLrfclTvContent.visibility = View.VISIBLE
                        itemBinding.avtCpLrfclIvArrow.setImageResource(R.drawable.avtcb_vd_fold_black_12x6)
                    }
                }
            }
        }
    }

    private fun loadFaqAsset(): List<FaqEntity> {
        val faqs = arrayListOf<FaqEntity>()
        // The asset is read and parsed synchronously on the calling thread, and JSONArray throws a
        // JSONException if the text is not a JSON array.
        val jsonArray = JSONArray(this@FaqActivity.assetText(fileName = "faq.json"))
        jsonArray.until {
            // Each item handed to the until block becomes one FaqEntity built from its section,
            // question and answer values, so the list keeps the asset's order.
            faqs.add(FaqEntity(it.toStringValue("section"), it.toStringValue("question"), it.toStringValue("answer")))
        }
        return faqs
    }

    private fun requestFaqList() {
        // A new adapter is built on every call, so a retry re-reads and re-parses the asset.
        binding.avtCpFaWrapFaqList.setListAdapter(FaqListAdapter(loadFaqAsset()))
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding.avtCpFaHeader.actionBack {
            finish()
        }

        val layoutManager = LinearLayoutManager(this)
        binding.avtCpFaWrapFaqList.apply {
            setListHasFixedSize(true)
            setListLayoutManager(layoutManager)
            // The wrapper is put in the loading state before the first requestFaqList call, and
            // the retry action runs that same load again.
            setStatus(ComplexListView.ComplexStatus.LOADING)
            actionRetry {
                requestFaqList()
            }
        }
        requestFaqList()
    }
}
