// Stand-in for BuzzAdBenefit (Buzzvil's benefit ad SDK, not served by Maven Central): the view an ad's image or video plays in.
package com.zenvitec.buzzad.benefit.presentation.media;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.zenvitec.buzzad.benefit.presentation.video.VideoEventListener;

public class MediaView extends FrameLayout {
    private boolean autoPlayEnabled = true;
    private VideoEventListener videoEventListener;

    public MediaView(Context context) { super(context); }

    public MediaView(Context context, AttributeSet attrs) { super(context, attrs); }

    public boolean getAutoPlayEnabled() { return autoPlayEnabled; }

    public void setAutoPlayEnabled(boolean enabled) { autoPlayEnabled = enabled; }

    public void setVideoEventListener(VideoEventListener listener) { videoEventListener = listener; }
}
