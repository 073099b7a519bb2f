// Stand-in for BuzzAdBenefit (Buzzvil's benefit ad SDK, not served by Maven Central): one content article of the feed.
package com.zenvitec.buzzad.benefit.presentation.article;

import com.zenvitec.buzzad.benefit.core.models.Creative;

public class NativeArticle {
    public static class Article {
        private final String title;
        private final String description;
        private final String iconUrl;
        private final Creative creative;

        public Article(String title, String description, String iconUrl, Creative creative) {
            this.title = title;
            this.description = description;
            this.iconUrl = iconUrl;
            this.creative = creative;
        }

        public String getTitle() { return title; }
        public String getDescription() { return description; }
        public String getIconUrl() { return iconUrl; }
        public Creative getCreative() { return creative; }
    }

    private final Article article;

    public NativeArticle(Article article) {
        this.article = article;
    }

    public Article getArticle() { return article; }
}
