// Stand-in for BuzzAdBenefit (Buzzvil's benefit ad SDK, not served by Maven Central): the row view
// an article is shown in, with the views that open it.
package com.zenvitec.buzzad.benefit.presentation.article;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class NativeArticleView extends FrameLayout {
    private NativeArticle nativeArticle;
    private List<View> clickableViews = new ArrayList<>();

    public NativeArticleView(Context context) { super(context); }

    public NativeArticleView(Context context, AttributeSet attrs) { super(context, attrs); }

    public NativeArticle getNativeArticle() { return nativeArticle; }

    public void setNativeArticle(NativeArticle article) { nativeArticle = article; }

    public List<View> getClickableViews() { return clickableViews; }

    public void setClickableViews(List<View> views) { clickableViews = views; }
}
