// Stand-in for BuzzAdBenefit (Buzzvil's benefit ad SDK, not served by Maven Central): an ad's call-to-action button.
package com.zenvitec.buzzad.benefit.presentation.media;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class DefaultCtaView extends FrameLayout {
    public DefaultCtaView(Context context) { super(context); }

    public DefaultCtaView(Context context, AttributeSet attrs) { super(context, attrs); }
}
