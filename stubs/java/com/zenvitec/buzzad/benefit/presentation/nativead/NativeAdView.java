// Stand-in for BuzzAdBenefit (Buzzvil's benefit ad SDK, not served by Maven Central): the view a native ad is bound into.
package com.zenvitec.buzzad.benefit.presentation.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
    public NativeAdView(Context context) { super(context); }

    public NativeAdView(Context context, AttributeSet attrs) { super(context, attrs); }
}
