// Stand-in for BuzzAdBenefit (Buzzvil's benefit ad SDK, not served by Maven Central): the preview message the pop shows over its icon; a host subclasses it.
package com.zenvitec.buzzad.benefit.pop.message;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class PopAdMessageView extends FrameLayout {
    public PopAdMessageView(Context context) { super(context); }

    public abstract String getMessage();

    public abstract int getDurationInSeconds();

    public abstract void updateView(int reward, int remainSeconds);
}
