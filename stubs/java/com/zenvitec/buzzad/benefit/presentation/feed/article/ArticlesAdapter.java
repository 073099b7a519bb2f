// Stand-in for BuzzAdBenefit (Buzzvil's benefit ad SDK, not served by Maven Central): the feed's article list adapter a host subclasses for its own rows.
package com.zenvitec.buzzad.benefit.presentation.feed.article;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvitec.buzzad.benefit.presentation.article.NativeArticle;

public abstract class ArticlesAdapter<T extends ArticlesAdapter.ArticleViewHolder> {
    public static class ArticleViewHolder extends RecyclerView.ViewHolder {
        public ArticleViewHolder(View itemView) {
            super(itemView);
        }
    }

    public abstract T onCreateViewHolder(ViewGroup parent, int viewType);

    public void onBindViewHolder(ArticleViewHolder holder, NativeArticle nativeArticle) {
    }
}
