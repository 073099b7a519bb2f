package com.zenrovel.sdk.cashbutton.ui.common.offerwall

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenrovel.sdk.cashbutton.core.entity.network.response.advertising.item.OfferWallItemEntity
import com.zenrovel.sdk.cashbutton.core.entity.parcel.OfferWallParcel
import com.zenrovel.sdk.cashbutton.core.extension.inAppPointName
import com.zenrovel.sdk.cashbutton.core.extension.toLocale
import com.zenrovel.sdk.cashbutton.core.widget.ComplexListView
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyListRowOfferwallBinding
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyOfferwallListFragmentBinding
import com.zenrovel.sdk.cashbutton.ui.common.base.AppBaseFragment

/**
 * One tab page of the offerwall (OfferWallMainFragment's pager): the tab's ads, each opening
 * OfferWallViewActivity. The main fragment fills offerWallAdapter from its last server answer.
 */
internal class OfferWallListFragment : AppBaseFragment<AvtcbLyOfferwallListFragmentBinding>() {
    companion object {
        private const val POSITION = "position"

        fun createInstance(position: Int): OfferWallListFragment = OfferWallListFragment().apply {
            arguments = Bundle().apply { putInt(POSITION, position) }
        }
    }

    val offerWallAdapter = OfferWallListAdapter()

    override fun onCompleteViewBinding() {
        binding.avtCpOlfWrapList.setListLayoutManager(LinearLayoutManager(requireContext()))
        binding.avtCpOlfWrapList.setListAdapter(offerWallAdapter)
        binding.avtCpOlfWrapList.setStatus(
            if (offerWallAdapter.itemCount == 0) ComplexListView.ComplexStatus.LOADING else ComplexListView.ComplexStatus.COMPLETE
        )
    }

    inner class OfferWallListAdapter : RecyclerView.Adapter<OfferWallListAdapter.Holder>() {
        private var offerWalls: List<OfferWallItemEntity> = emptyList()

        fun setOfferWalls(offerWalls: List<OfferWallItemEntity>) {
            this.offerWalls = offerWalls
        }

        /** Redraws the list; with isPositionScroll it scrolls to position. */
        fun refresh(position: Int, isPositionScroll: Boolean) {
            notifyDataSetChanged()
            if (isPositionScroll && position in offerWalls.indices) {
                binding.avtCpOlfWrapList.setListSmoothScrollToPosition(position)
            }
        }

        /**
         * A landing named an ad (OfferWallMainFragment.advertiseID): once it is in the list it
         * opens, and the landing is used up. Without it in the list nothing opens.
         */
        fun checkAdvertiseID(isRetry: Boolean) {
            val main = parentFragment as? OfferWallMainFragment ?: return
            val advertiseID = main.advertiseID ?: return
            val position = offerWalls.indexOfFirst { it.advertiseID == advertiseID }
            if (position >= 0) {
                main.advertiseID = null
                open(offerWalls[position], position)
            } else if (isRetry) {
                main.advertiseID = null
            }
        }

        private fun open(entity: OfferWallItemEntity, position: Int) {
            activity?.let {
                OfferWallViewActivity.start(it, OfferWallParcel(entity.advertiseID, entity.title, entity.reward, position), null)
            }
        }

        override fun getItemCount(): Int = offerWalls.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(AvtcbLyListRowOfferwallBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val entity = offerWalls[position]
            holder.itemBinding.avtCpLroTvTitle.text = entity.displayTitle.ifEmpty { entity.title }
            holder.itemBinding.avtCpLroTvReward.text = "+${entity.reward.toLocale} 캐시".inAppPointName
            if (entity.iconUrl.isNotEmpty()) glider.load(entity.iconUrl).into(holder.itemBinding.avtCpLroIvIcon)
            holder.itemBinding.root.setOnClickListener { open(entity, holder.bindingAdapterPosition) }
        }

        inner class Holder(val itemBinding: AvtcbLyListRowOfferwallBinding) : RecyclerView.ViewHolder(itemBinding.root)
    }
}
