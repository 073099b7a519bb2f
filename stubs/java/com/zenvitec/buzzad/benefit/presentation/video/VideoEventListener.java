// Stand-in for BuzzAdBenefit (Buzzvil's benefit ad SDK, not served by Maven Central): a media view's video events.
package com.zenvitec.buzzad.benefit.presentation.video;

public interface VideoEventListener {
    void onError(VideoErrorStatus videoErrorStatus, String message);
    void onLanding();
    void onPause();
    void onReplay();
    void onResume();
    void onVideoEnded();
    void onVideoStarted();
}
