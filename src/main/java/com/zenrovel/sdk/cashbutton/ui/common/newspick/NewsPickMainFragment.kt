/*
 * Shows a paged news list, fetches each page through ApiNews and appends it to
 * NewsPickListAdapter, dimming rows whose news IDs are stored as rewarded. onCompleteViewBinding
 * wires the list and requests page 1; each success advances currentPage and hasMore, and scrolling
 * near the end requests the next page. When parentActivity.landingAdvertiseID is set, each loaded
 * page is searched for that ID. The list either smooth-scrolls to the row or clicks it, and the
 * idle-scroll listener finishes the job. Clicking clears the ID, so the detail screen opens once.
 */
package com.zenrovel.sdk.cashbutton.ui.common.newspick

import android.os.Build
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.entity.network.response.news.ResNewsList
import com.zenrovel.sdk.cashbutton.core.entity.network.response.news.item.NewsItemEntity
import com.zenrovel.sdk.cashbutton.core.entity.parcel.NewsPickViewParcel
import com.zenrovel.sdk.cashbutton.core.entity.miscellaneous.RecyclerViewScroller
import com.zenrovel.sdk.cashbutton.core.extension.toPX
import com.zenrovel.sdk.cashbutton.core.extension.getStrokePointIconDrawable
import com.zenrovel.sdk.cashbutton.core.extension.toVisible
import com.zenrovel.sdk.cashbutton.core.itemdecoration.VerticalDividerItemDecoration
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiNews
import com.zenrovel.sdk.cashbutton.core.widget.ComplexListView
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyListRowNewsPickBinding
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyNewsPickMainFragmentBinding
import com.zenrovel.sdk.cashbutton.ui.common.main.MainBaseFragment

internal class NewsPickMainFragment : MainBaseFragment<AvtcbLyNewsPickMainFragmentBinding>() {
    // companion
    companion object {
        const val CODE = "00000"
        const val NAME = "NewsPickMainFragment"
        fun createInstance() = NewsPickMainFragment()
    }

    // override
    override fun onCompleteViewBinding() {
        val linearLayoutManager = LinearLayoutManager(parentActivity)
        // Infinite-scroll hook: onLoadMore fires as the list nears its end, but a page is queued
        // only while the last response reported more.
        val recyclerViewScroller = object : RecyclerViewScroller(linearLayoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                if (hasMore) {
                    // The one-second delay runs after the fragment may be gone, so isAvailable is
                    // checked again inside before requesting.
                    binding.avtCpNpmfWrapList.postDelayed({
                        if (isAvailable()) {
                            requestNewsPicks()
                        }
                    }, 1000)
                }
            }
        }

        binding.avtCpNpmfWrapList.apply {
            setListLayoutManager(linearLayoutManager)
            setListAddOnScrollListener(recyclerViewScroller)
            setListHasFixedSize(false)
            setListAdapter(mAdapter)

            setListAddItemDecoration(
                VerticalDividerItemDecoration(
                    context = parentActivity,
                    dividerDrawable = R.drawable.avtcb_d_v_l_dfe4e9_s24_t5_b5,
                    dividerSize = 11.toPX.toInt(),
                    isBegin = false
                )
            )

            // When a scroll stops, including the smooth scroll started in onSuccess, this retries
            // opening the pending landing item now that its row may be laid out.
            setListAddOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        landingDetailForScrollPosition()
                    }
                }
            })

            status = ComplexListView.ComplexStatus.LOADING
            // Retry reuses requestNewsPicks, which asks for the same currentPage because failures
            // never advance it.
            actionRetry {
                if (isAvailable()) {
                    requestNewsPicks()
                }
            }
        }

        requestNewsPicks()
    }

    override fun onResume() {
        super.onResume()
        // Rewarded IDs are reread here, and the adapter rebinds everything, so an item rewarded on
        // the detail screen shows dimmed on return.
        rewarded = PrefRepository.NewsPick.getRewarded()
        mAdapter.notifyDataSetChanged()
    }

    // refresh
    fun refresh() {
        LogTracer.i(msg = { "$NAME -> requestNewsPicks -> refresh()" })
    }

    // member variable
    private var rewarded: List<String> = PrefRepository.NewsPick.getRewarded()
    /**
     * Next page to fetch, starting at 1; a successful response sets it to that response's page
     * plus one.
     */
    private var currentPage: Int = 1
    /**
     * Cleared once the server reports no further pages; it then stops requests and hides the row
     * loading indicator.
     */
    var hasMore: Boolean = true

    // method
    private fun landingDetailForScrollPosition() {
        // Only acts while a landing ID is pending, and runs after pending list work through a
        // zero-delay post.
        parentActivity.landingAdvertiseID?.let { landingID ->
            binding.avtCpNpmfWrapList.requestListPostDelayed({
                // The position is -1 while the item is not among the loaded pages, and nothing
                // happens then.
                val scrollPosition = mAdapter.getPositionForNewsID(landingID)
                if (scrollPosition > -1) {
                    try {
                        val linearLayoutManager = binding.avtCpNpmfWrapList.getListLayoutManager() as LinearLayoutManager
                        // This treats the row as on screen when it falls within the first fully
                        // visible position plus the child count. For example, with first 4 and 6
                        // children, positions up to 10 qualify, so findViewByPosition can return
                        // its view.
                        if (scrollPosition <= (linearLayoutManager.findFirstCompletelyVisibleItemPosition() + linearLayoutManager.childCount)) {
                            if (landingID == mAdapter.getNewsItemEntity(scrollPosition).newsID) {
                                linearLayoutManager.findViewByPosition(scrollPosition)?.apply {
                                    // The ID is cleared before the click, so later idle scrolls or
                                    // page loads don't open the detail screen again.
                                    parentActivity.landingAdvertiseID = null
                                    // This clicks the row's content wrapper, which runs the
                                    // listener set in bindView and starts NewsPickViewActivity.
                                    findViewById<RelativeLayout>(R.id.avt_cp_lrbpl_wrap_content)?.callOnClick()
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // Catches a failed layout-manager cast or a stale index if the list
                        // changed between posting and running.
                        LogTracer.e(msg = { "$NAME -> landingDetailForScrollPosition -> Landing -> Exception { ${e.message} }" })
                    }
                }
            }, 0L)
        }
    }

    fun requestNewsPicks() {
        if (!hasMore) {
            LogTracer.i(msg = { "$NAME -> requestNewsPicks hasMore $hasMore" })
            return
        }
        LogTracer.i(msg = { "$NAME -> requestNewsPicks currentPage : $currentPage, hasMore : $hasMore" })

        // The dialog is dismissed in either callback only while the fragment is still available.
        loadingDialog.show()
        ApiNews.getNewsList(
            currentPage,
            object : IEnvelopeCallback<ResNewsList> {
                override fun onFailure(failure: EnvelopeFailure) {
                    if (isAvailable()) {
                        loadingDialog.dismiss()
                        LogTracer.e(msg = { "$NAME -> requestNewsPicks -> failure $failure" })
                        // A failed first page shows the list's error state, whose touch retries.
                        if (currentPage == 1) binding.avtCpNpmfWrapList.status = ComplexListView.ComplexStatus.ERROR
                    }
                }

                override fun onSuccess(success: ResNewsList) {
                    if (isAvailable()) {
                        loadingDialog.dismiss()
                        // A response for page 2 sets currentPage to 3.
                        currentPage = success.page + 1
                        hasMore = success.hasMore
                        // A page-1 response replaces the rows, and any other page appends.
                        mAdapter.setList(success.page == 1, success)

                        parentActivity.landingAdvertiseID?.let { landingAdvertiseID ->
                            binding.avtCpNpmfWrapList.requestListPost {
                                try {
                                    val positionForNewsID = mAdapter.getPositionForNewsID(landingAdvertiseID)
                                    val linearLayoutManager = (binding.avtCpNpmfWrapList.getListLayoutManager() as? LinearLayoutManager)

                                    // If the target index is at least the child count, the list
                                    // smooth-scrolls and the idle listener finishes the landing.
                                    // For example, index 15 with 8 children scrolls. Otherwise
                                    // landingDetailForScrollPosition clicks it directly, and index
                                    // -1 falls here and is ignored.
                                    when {
                                        (positionForNewsID >= (linearLayoutManager?.childCount ?: 0)) -> binding.avtCpNpmfWrapList.setListSmoothScrollToPosition(positionForNewsID)
                                        else -> landingDetailForScrollPosition()
                                    }
                                } catch (e: Exception) {
                                    LogTracer.e(msg = { "$NAME -> requestPickItems -> Landing -> Exception { ${e.message} }" })
                                }
                            }
                        }
                    }
                }
            }
        )
    }

    // member variable
    val mAdapter = NewsPickListAdapter()

    // adapter
    inner class NewsPickListAdapter : RecyclerView.Adapter<NewsPickListAdapter.ItemViewHolder>() {

        // Latest page response; its cash and scroll values are passed to the detail screen for
        // every row.
        var resNewsList: ResNewsList? = null
        var newsItems: MutableList<NewsItemEntity> = mutableListOf()

        // Throws for an index outside the loaded items; callers pass positions found through
        // getPositionForNewsID.
        fun getNewsItemEntity(scrollPosition: Int): NewsItemEntity = newsItems[scrollPosition]
        fun getPositionForNewsID(newsID: String): Int = newsItems.indexOfFirst { it.newsID == newsID }

        // The list is cleared only for the first page, so repeated page-1 loads don't duplicate
        // rows.
        fun setList(isFirst: Boolean = false, resNewsList: ResNewsList) {
            this.resNewsList = resNewsList
            if (isFirst) {
                newsItems.clear()
            }
            newsItems.addAll(resNewsList.newsItems)
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = newsItems.size

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            // Binding is skipped once the fragment is unavailable, because the holder uses
            // parentActivity and glider.
            if (isAvailable()) {
                holder.bindView(newsItems[position], position)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ItemViewHolder(
            AvtcbLyListRowNewsPickBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )

        private fun isRewarded(position: Int): Boolean = rewarded.contains(newsItems[position].newsID)

        inner class ItemViewHolder(private val itemBinding: AvtcbLyListRowNewsPickBinding) : RecyclerView.ViewHolder(itemBinding.root) {
            fun bindView(item: NewsItemEntity, position: Int) {
                // Rewarded rows are drawn at 30% opacity, and the value is reset to full for other
                // rows, because holders are recycled.
                itemBinding.root.alpha = if (isRewarded(position)) 0.3F else 1.0F

                itemBinding.avtCpLrnplTvTitle.setText(item.title)
                itemBinding.avtCpLrnplTvGroup.setText(item.author)
                // The date is cleared first, so a recycled row doesn't keep the previous item's
                // date when pubDate is null.
                itemBinding.avtCpLrnplTvDate.text = ""
                item.pubDate?.apply {
                    itemBinding.avtCpLrnplTvDate.setText(item.pubDate?.toString("yyyy.MM.dd HH:mm"))
                }

                // If the image fails to load, a stroked point icon drawable in the two theme
                // colors is shown instead.
                glider.load(item.image).centerCrop().error(
                    itemBinding.avtCpLrnplIvThumbnail.getStrokePointIconDrawable(
                        R.color.avt_theme_212121,
                        R.color.avt_theme_FFFFFF
                    )
                ).into(itemBinding.avtCpLrnplIvThumbnail)
                // clipToOutline exists only from API 21, so older devices show the thumbnail
                // unclipped.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    itemBinding.avtCpLrnplIvThumbnail.clipToOutline = true
                }

                // The loading indicator shows only on the last loaded row and only while more
                // pages remain.
                itemBinding.avtCpLrnplLyLoading.toVisible(position == itemCount - 1 && hasMore)
                itemBinding.avtCpLrbplWrapContent.setOnClickListener {
                    // Nothing opens until a page response has been stored; the values sent come
                    // from the latest response, not from this row's page.
                    resNewsList?.let {
                        NewsPickViewActivity.start(
                            parentActivity,
                            NewsPickViewParcel(
                                newsID = item.newsID,
                                cashAmount = it.cash,
                                scrollYPosition = it.scroll
                            )
                        )
                    }
                }
            }
        }
    }
}
