// Stand-in for BuzzAdBenefit (Buzzvil's benefit ad SDK, not served by Maven Central): the bar a host puts under the pop's feed.
package com.zenvitec.buzzad.benefit.pop.feedutility;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class PopUtilityLayoutHandler {
    private final Context context;

    public PopUtilityLayoutHandler(Context context) { this.context = context; }

    public Context getContext() { return context; }

    public abstract View onCreateView(ViewGroup parent);
}
