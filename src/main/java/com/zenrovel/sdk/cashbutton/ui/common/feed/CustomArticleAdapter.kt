/*
 * Binds article rows for the feed library's ArticlesAdapter using a custom row layout, filling in
 * title, description, icon and media. onBindViewHolder runs bindArticle first and then always
 * calls super, so a failure in the custom binding is printed but does not skip the base adapter's
 * binding. Whether the title and description show depends on whether the article's creative is an
 * image.
 */
package com.zenrovel.sdk.cashbutton.ui.common.feed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zenrovel.sdk.cashbutton.core.extension.toVisible
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyListRowArticleLayoutBinding
import com.bumptech.glide.Glide
import com.zenvitec.buzzad.benefit.core.models.Creative
import com.zenvitec.buzzad.benefit.presentation.article.NativeArticle
import com.zenvitec.buzzad.benefit.presentation.feed.article.ArticlesAdapter
import com.zenvitec.buzzad.benefit.presentation.video.VideoErrorStatus
import com.zenvitec.buzzad.benefit.presentation.video.VideoEventListener

class CustomArticleAdapter : ArticlesAdapter<CustomArticleAdapter.CustomArticleViewHolder>() {

    override fun onBindViewHolder(holder: ArticleViewHolder, nativeArticle: NativeArticle) {
        // The cast fails if the holder did not come from this class's onCreateViewHolder; that
        // failure, like any from bindArticle, is caught and printed.
        try {
            (holder as CustomArticleViewHolder).bindArticle(nativeArticle)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        super.onBindViewHolder(holder, nativeArticle)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomArticleViewHolder {
        val itemBinding = AvtcbLyListRowArticleLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CustomArticleViewHolder(itemBinding)
    }

    inner class CustomArticleViewHolder(private val itemBinding: AvtcbLyListRowArticleLayoutBinding) : ArticleViewHolder(itemBinding.root) {
        fun bindArticle(nativeArticle: NativeArticle) {
            val article = nativeArticle.article

            // The reward label in the row layout is hidden for every article.
            itemBinding.avtcbLyComponentFeedRow.avtCpCbnlTvReward.visibility = View.GONE

            // Any exception thrown while attaching the listener is swallowed, so the text, icon
            // and click setup below still run.
            try {
                itemBinding.avtcbLyComponentFeedRow.avtCpCbnlMedia
                    .setVideoEventListener(object : VideoEventListener {
                        override fun onError(videoErrorStatus: VideoErrorStatus, s: String?) {

                        }

                        override fun onLanding() {

                        }

                        override fun onPause() {

                        }

                        override fun onReplay() {

                        }

                        override fun onResume() {

                        }

                        override fun onVideoEnded() {

                        }

                        override fun onVideoStarted() {

                        }
                    })
            } catch (ignored: Exception) {
            }

            val description = article.description

            itemBinding.avtcbLyComponentFeedRow.avtCpCbnlTvTitle.text = article.title
            itemBinding.avtcbLyComponentFeedRow.avtCpCbnlTvDescription.text = article.description

            Glide.with(itemBinding.root).load(article.iconUrl).into(itemBinding.avtcbLyComponentFeedRow.avtCpCbnlIvIcon)

            val creative = article.creative
            // This is false only when a creative exists and its type is IMAGE. A null creative or
            // a non-image type keeps the title layout visible.
            val showTitleLayout = !(creative != null && creative.type == Creative.Type.IMAGE)

            itemBinding.avtcbLyComponentFeedRow.avtCpCbnlLyTitle.toVisible(showTitleLayout)
            itemBinding.avtcbLyComponentFeedRow.avtCpCbnlTvTitle.toVisible(showTitleLayout)

            // An image creative hides the description outright. Otherwise the description shows
            // only when it is neither null nor empty.
            if (creative?.type == Creative.Type.IMAGE) {
                itemBinding.avtcbLyComponentFeedRow.avtCpCbnlTvDescription.toVisible(false)
            } else {
                itemBinding.avtcbLyComponentFeedRow.avtCpCbnlTvDescription.toVisible(!description.isNullOrEmpty())
            }

            val clickableViews = ArrayList<View>()

            // The media, title and description views are given to the row root along with the
            // article; the icon is left out of this list.
            clickableViews.add(itemBinding.avtcbLyComponentFeedRow.avtCpCbnlMedia)
            clickableViews.add(itemBinding.avtcbLyComponentFeedRow.avtCpCbnlTvTitle)
            clickableViews.add(itemBinding.avtcbLyComponentFeedRow.avtCpCbnlTvDescription)
            itemBinding.root.nativeArticle = nativeArticle
            itemBinding.root.clickableViews = clickableViews
        }
    }

}
