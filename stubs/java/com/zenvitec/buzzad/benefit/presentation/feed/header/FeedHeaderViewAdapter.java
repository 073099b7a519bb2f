// Stand-in for BuzzAdBenefit (Buzzvil's benefit ad SDK, not served by Maven Central): the view a host puts on top of the feed (with the feed's total reward).
package com.zenvitec.buzzad.benefit.presentation.feed.header;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface FeedHeaderViewAdapter {
    View onCreateView(Context context, ViewGroup parent);
    void onBindView(View view, int reward);
    void onDestroyView();
}
