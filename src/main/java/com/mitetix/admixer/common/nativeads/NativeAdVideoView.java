/*
 * Plays one VAST video ad inside a black RelativeLayout and fires its tracking URLs. The first
 * attach to a window builds the video, click-through, mute and skip views in that order, then sets
 * the path of the first media file. onPrepared reads the duration, and each completed seek starts
 * playback and a repeating tracker command whose ticks send quartile and progress trackers and
 * drive the skip countdown. Completion, errors and skips all go through stopVideo, which cancels
 * both commands and releases the player references; each outcome is reported to the listener by
 * reflection, and once-only flags keep start, impression, click, skip and complete reports from
 * repeating.
 */
package com.mitetix.admixer.common.nativeads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.mitetix.admixer.common.AdMixerLog;
import com.mitetix.admixer.common.command.Command;
import com.mitetix.admixer.common.command.CommandTask;
import com.mitetix.admixer.common.command.DelayedCommand;
import com.mitetix.admixer.common.core.AppState;
import com.mitetix.admixer.common.core.ProductConstants;
import com.mitetix.admixer.common.util.Ad;
import com.mitetix.admixer.common.util.DensityUtils;
import com.mitetix.admixer.common.videoads.VideoAdAsset;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Objects;

/**
 * Owns one VAST video player: it builds its children on its first attach, reports progress to the
 * tracking URLs, and reports lifecycle events to the listener set through setListener.
 */
public class NativeAdVideoView extends RelativeLayout implements Command.OnCommandCompletedListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnVideoSizeChangedListener {

    /**
     * Top of the 0..100 scale that setVolume takes; 0 maps to silence and 100 to full player
     * volume.
     */
    private static final int MAX_VOLUME = 100;
    /**
     * Tags that onComplete uses to tell the repeating progress tick from the skip countdown tick.
     */
    private static final int CID_TRACKER = 1;
    private static final int CID_TIMER = 2;

    private Context context;
    private Object listener;
    private VideoView videoView;
    private MediaPlayer mediaPlayer;

    /**
     * Starts muted; setMute and setUnMute flip it, and a later seek completion reapplies it to the
     * player.
     */
    private boolean isMute = true;
    private VideoAdAsset videoAdAsset;

    /**
     * Playback position in whole seconds, saved by onPause and passed to seekTo once the player is
     * prepared.
     */
    private int position;
    /**
     * Duration and quartile marks in whole seconds, set in onPrepared; for a 30500 ms video they
     * are 30, 7, 15 and 22.
     */
    private int complete;
    private int firstQuartile;
    private int midpoint;
    private int thirdQuartile;

    /**
     * Seconds the viewer must wait before the skip button works; defaults to 3, and the countdown
     * runs only while it is above zero.
     */
    private int skippOffSet;
    private ImageView ivClickThrough;

    private ImageView ivClose;
    private ImageView btnSkip;
    private ImageView ivMute;

    /**
     * Set once createView has built the children, so onAttachedToWindow builds them at most once.
     */
    private boolean isDisplayed;

    /**
     * Once-only guards for each tracker or event, so repeated ticks or callbacks report it a
     * single time.
     */
    private boolean isSendFirst;
    private boolean isSendMidPoint;
    private boolean isSendThird;
    private boolean isSendSkip;
    private boolean isSendStarted;
    private boolean isSendImpressed;

    private boolean isClick;
    private boolean isClickTracking;

    /**
     * The repeating progress tick and the skip countdown tick; each is null when not scheduled,
     * and stopVideo cancels and clears both.
     */
    private DelayedCommand trackingCommand;
    private DelayedCommand timerCommand;

    /**
     * Native video size from the prepared player; stays 0 until onPrepared, and the getters fall
     * back to the background until then.
     */
    private int videoWidth;
    private int videoHeight;
    private boolean isComplete;

    public NativeAdVideoView(Context context) {
        super(context);
        this.context = context;
    }

    public NativeAdVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Builds the player and its overlay views, or reports failure with error code 1 when there is
     * nothing to play. The order matters: the click-through, mute and skip views anchor to the
     * video view's id, and the skip button sits to the start of the click-through button, so those
     * must exist first.
     */
    private void createView() {
        // An asset with no media file to play fails like a missing one.
        if(videoAdAsset == null || videoAdAsset.getMediaFileList().isEmpty()) {
            AdMixerLog.d("AdMixer NativeVideoAd Load Failed : errorCode - " + 1 + ", errorMsg : " + "VAST Error");
            responseEvent("onFailedToReceiveAd", 1, "VAST Error");
        }else {
            setContainer();
            setVideoView();
            setClickThroughButton();
            setMuteButton();
            setSkipOffSet();
            playVideo();
            // Built once: a later attach, even after playback ended, adds no second set of views.
            isDisplayed = true;
        }
    }

    /**
     * Saves the position in whole seconds before pausing, so the next prepare seeks back to it,
     * then sends the PAUSE tracker.
     */
    private void onPause() {
        if (videoView != null) {
            position = videoView.getCurrentPosition() / 1000;
            videoView.pause();
            sendTracker(VideoAdAsset.TrackingEvent.PAUSE.toString(), "");
        }
    }

    private void playVideo() {
        // Only the first media file is played; createView has reported an empty list as a failure.
        videoView.setVideoPath((String) videoAdAsset.getMediaFileList().get(0));
        videoView.requestFocus();
    }

    // The listener is called by reflection through its responseAXEvent method.
    private void responseEvent(String event, int errorCode, Object data) {
        if(listener == null) return;
        try {
            // getMethod finds only a public method with exactly these parameter types; any
            // failure, including a missing method or an exception thrown by the listener, is
            // caught and only printed.
            Method callback = listener.getClass().getMethod("responseAXEvent", Object.class, String.class, Integer.class, Object.class);
            callback.invoke(listener, this, event, errorCode, data);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Fires every non-empty URL in the tracker list for an event. "error", "impression" and
     * "clickTracking" use the asset's dedicated lists, "progress" looks up the list keyed by data
     * (the second as a string), and any other name looks up the tracking event map; a missing list
     * sends nothing. Each URL goes out as its own CommandTask.
     */
    private void sendTracker(String event, String data) {
        ArrayList<String> trackerList = null;
        switch (event) {
            case "error":
                trackerList = videoAdAsset.getError();
                break;
            case "impression":
                trackerList = videoAdAsset.getImpression();
                break;
            case "clickTracking":
                trackerList = videoAdAsset.getClickTracking();
                break;
            case "progress":
                trackerList = videoAdAsset.getTrackingEventProgressList().get(data);
                break;
            default:
                trackerList = videoAdAsset.getTrackingEventList().get(event);
                break;
        }

        if (trackerList != null) {
            AdMixerLog.d("sendTracker : " + event);
            for (int i = 0; i < trackerList.size(); i++) {
                if(!TextUtils.isEmpty(trackerList.get(i))){
                    CommandTask commandTask = new CommandTask(context, this);
                    commandTask.setUrl(trackerList.get(i));
                    commandTask.execute();
                }
            }
        }
    }

    /**
     * Builds the click-through button once, anchored to the video's bottom-right corner. Every tap
     * opens the first click-through URL, but onClickedAd and the click trackers go out only on the
     * first tap.
     */
    private void setClickThroughButton() {
        if(ivClickThrough == null) {
            ivClickThrough = new ImageView(context);
            ivClickThrough.setId(View.generateViewId());
            ivClickThrough.setOnClickListener(view -> {
                AppState.openUrl(context, Objects.requireNonNull(videoAdAsset.getClickThrough().get(0)));
                if(!isClick) {
                    isClick = true;
                    responseEvent("onClickedAd", 0, null);
                }
                if(!isClickTracking) {
                    isClickTracking = true;
                    sendTracker("clickTracking", "");
                }
            });
            ivClickThrough.setImageBitmap(ProductConstants.getClickThroughIcon());
            ivClickThrough.setAdjustViewBounds(true);
            ivClickThrough.setScaleType(ImageView.ScaleType.FIT_XY);
            RelativeLayout.LayoutParams ivClickThroughParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            ivClickThroughParam.addRule(RelativeLayout.ALIGN_RIGHT, videoView.getId());
            ivClickThroughParam.addRule(RelativeLayout.ALIGN_BOTTOM, videoView.getId());
            ivClickThrough.setLayoutParams(ivClickThroughParam);
            // Shown when the ad has a click-through URL for the tap to open.
            ivClickThrough.setVisibility(videoAdAsset.getClickThrough() == null || videoAdAsset.getClickThrough().isEmpty() ? View.GONE : View.VISIBLE);
            addView(ivClickThrough, ivClickThroughParam);
        }
    }

    private void setContainer(){
        setBackgroundColor(Color.parseColor("#000000"));
    }

    /**
     * Shows the mute icon, drops the player volume to 0 and sends the MUTE tracker; the volume
     * change only reaches a player once onPrepared has stored one.
     */
    private void setMute() {
        ivMute.setImageBitmap(ProductConstants.getMuteIcon());
        setVolume(0);
        isMute = true;
        sendTracker(VideoAdAsset.TrackingEvent.MUTE.toString(), "");
    }

    /**
     * Builds the toggle button once: a 34 dp square at the video's bottom-left with 10 dp padding
     * on its left and bottom.
     */
    private void setMuteButton() {
        if(ivMute == null) {
            ivMute = new ImageView(context);
            ivMute.setOnClickListener(view -> {
                if (isMute) {
                    setUnMute();
                } else {
                    setMute();
                }
            });

            ivMute.setImageBitmap(ProductConstants.getUnmuteIcon());
            RelativeLayout.LayoutParams ivMuteParam = new RelativeLayout.LayoutParams(
                    DensityUtils.toPixels(this.getContext(), 34.0F),
                    DensityUtils.toPixels(this.getContext(), 34.0F));
            ivMuteParam.addRule(RelativeLayout.ALIGN_LEFT, videoView.getId());
            ivMuteParam.addRule(RelativeLayout.ALIGN_BOTTOM, videoView.getId());
            int padding = DensityUtils.toPixels(context, 10.0F);
            ivMute.setPadding(padding, 0, 0, padding);
            ivMute.setAdjustViewBounds(true);
            ivMute.setLayoutParams(ivMuteParam);
            ivMute.setVisibility(View.VISIBLE);
            addView(ivMute, ivMuteParam);
        }
    }

    /**
     * Resolves the skip delay, using 3 when the asset gives none, and adds the skip button once at
     * the video's bottom, to the start of the click-through button; its image and click handler
     * are set later by the countdown in onComplete.
     */
    private void setSkipOffSet() {
        skippOffSet = 3;
        if(!TextUtils.isEmpty(videoAdAsset.getSkipOffset())) {
            skippOffSet = Ad.parseSkipOffset(videoAdAsset.getSkipOffset());
        }
        if(btnSkip == null) {
            btnSkip = new ImageView(context);
            btnSkip.setAdjustViewBounds(true);
            btnSkip.setScaleType(ImageView.ScaleType.FIT_XY);
            RelativeLayout.LayoutParams btnSkipParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            btnSkipParam.addRule(RelativeLayout.ALIGN_BOTTOM, videoView.getId());
            btnSkipParam.addRule(RelativeLayout.START_OF, ivClickThrough.getId());
            btnSkip.setLayoutParams(btnSkipParam);
            btnSkip.setVisibility(View.VISIBLE);
            addView(btnSkip, btnSkipParam);
        }
    }

    private void setUnMute() {
        ivMute.setImageBitmap(ProductConstants.getUnmuteIcon());
        setVolume(100);
        isMute = false;
        sendTracker(VideoAdAsset.TrackingEvent.UN_MUTE.toString(), "");
    }

    /**
     * Creates the centred, full-width VideoView once and routes its prepared, completion, error
     * and info callbacks to this view; the generated id lets the overlay buttons anchor to it.
     */
    private void setVideoView() {
        if(videoView == null) {
            videoView = new VideoView(context);
            videoView.setId(View.generateViewId());
            videoView.setZOrderMediaOverlay(true);
            videoView.setKeepScreenOn(true);
            videoView.setOnPreparedListener(this);
            videoView.setOnCompletionListener(this);
            videoView.setOnErrorListener(this);
            videoView.setOnInfoListener(this);
            RelativeLayout.LayoutParams videoViewParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            videoViewParam.addRule(CENTER_IN_PARENT);
            addView(videoView, videoViewParam);
        }
    }

    // Maps a 0..100 volume onto a logarithmic player volume.
    private void setVolume(int volume) {
        if (mediaPlayer != null) {
            final int max = MAX_VOLUME;
            // Worked example: volume 0 gives log(100)/log(100) = 1 and a level of 0; volume 50
            // gives 1 - log(50)/log(100), about 0.15; volume 100 skips the log of zero and gives
            // level 1.
            final double numerator = max - volume > 0 ? Math.log(max - volume) : 0;
            final double denominator = Math.log(max);
            final float volumeLevel = (float) (1 - (numerator / denominator));
            mediaPlayer.setVolume(volumeLevel, volumeLevel);
        }
    }

    /**
     * Stops playback and both scheduled ticks, hides the skip and mute buttons and drops the
     * player and view references; afterwards a tracker tick finds videoView null and does not
     * reschedule itself.
     */
    private void stopVideo() {
        if (trackingCommand != null) {
            trackingCommand.cancel();
            trackingCommand = null;
        }
        if (timerCommand != null) {
            timerCommand.cancel();
            timerCommand = null;
        }
        if(videoView != null) videoView.stopPlayback();
        if(btnSkip != null) btnSkip.setVisibility(GONE);
        if(ivMute != null) ivMute.setVisibility(GONE);
        videoView = null;
        mediaPlayer = null;
        ivClickThrough = null;
        ivMute = null;
    }

    /**
     * Before onPrepared sets a size, returns the background's intrinsic size; the black background
     * from setContainer is a ColorDrawable, which reports -1, so callers must check for a positive
     * value.
     */
    public int getVideoHeight() {
        if(videoHeight == 0) {
            Drawable bd = getBackground();
            if (null != bd) {
                return bd.getIntrinsicHeight();
            }
        }
        return videoHeight;
    }

    /**
     * Same fallback as getVideoHeight, for the width.
     */
    public int getVideoWidth() {
        if(videoWidth == 0) {
            Drawable bd = getBackground();
            if (null != bd) {
                return bd.getIntrinsicWidth();
            }
        }
        return videoWidth;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        AdMixerLog.d("NativeVideoAd onAttachedToWindow");
        // Builds and starts the player only on the first attach; later attaches keep what exists.
        if(!isDisplayed) {
            createView();
        }
    }

    @Override
    public void onComplete(Command command) {
        if(command.getTag() == CID_TRACKER){
            if (videoView == null || !videoView.isPlaying()) {
                AdMixerLog.d(" MediaPlayer : " + (videoView == null ? " null " : "isPlaying : "+ videoView.isPlaying()));
                return;
            }
            int currentTime = (videoView.getCurrentPosition() / 1000);
            // Marks match by exact second: with ticks every 500 and a mark of 7, second 7 is seen
            // on about two ticks, and the flag keeps FIRST_QUARTILE to one send. Second 0 is
            // excluded, so a video under 4 s, whose first quartile is 0, does not send it at
            // second 0.
            if(currentTime > 0) {
                if(currentTime == firstQuartile && !isSendFirst) {
                    isSendFirst = true;
                    sendTracker(VideoAdAsset.TrackingEvent.FIRST_QUARTILE.toString(), "");
                }else if(currentTime == midpoint && !isSendMidPoint) {
                    isSendMidPoint = true;
                    sendTracker(VideoAdAsset.TrackingEvent.MID_POINT.toString(), "");
                }else if(currentTime == thirdQuartile && !isSendThird) {
                    isSendThird = true;
                    sendTracker(VideoAdAsset.TrackingEvent.THIRD_QUARTILE.toString(), "");
                }
            }

            // Progress offsets are keyed by their second as a string; the entry is removed from
            // the asset's map after firing, so the same second on the next tick does not fire it
            // again.
            if(videoAdAsset.getTrackingEventProgressList() != null && videoAdAsset.getTrackingEventProgressList().get(String.valueOf(currentTime)) != null) {
                sendTracker("progress", String.valueOf(currentTime));
                videoAdAsset.getTrackingEventProgressList().remove(String.valueOf(currentTime));
            }

            // Reuses the same command for the next tick, creating it only when stopVideo or the
            // countdown has cleared it.
            if(trackingCommand == null) {
                trackingCommand = new DelayedCommand(500, this);
                trackingCommand.setTag(CID_TRACKER);
            }
            trackingCommand.execute();
            if(timerCommand == null) {
                timerCommand = new DelayedCommand(0, this);
                timerCommand.setTag(CID_TIMER);
            }
            timerCommand.execute();
        }

        // Countdown tick: while seconds remain, the button shows the remaining count, e.g. offset
        // 5 at second 2 shows 3. When exactly zero remain, it shows 0, arms the skip click and
        // cancels its own command.
        if(command.getTag() == CID_TIMER && skippOffSet > 0){
            int currentTime = videoView.getCurrentPosition() / 1000;
            if(skippOffSet - currentTime > 0) {
                btnSkip.setImageBitmap(ProductConstants.getSkipCountIcon(skippOffSet - currentTime));
            }else if(skippOffSet - currentTime == 0) {
                btnSkip.setImageBitmap(ProductConstants.getSkipCountIcon(0));
                // A skip stops the video first, so no more ticks run, then sends the SKIP tracker
                // and reports onSkipped, once.
                btnSkip.setOnClickListener(view -> {
                    if(!isSendSkip){
                        isSendSkip = true;
                        stopVideo();
                        sendTracker(VideoAdAsset.TrackingEvent.SKIP.toString(), "");
                        responseEvent("onSkipped", 0, null);
                    }
                });
                timerCommand.cancel();
                timerCommand = null;
            }
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        stopVideo();
        if(!isComplete) {
            isComplete = true;
            sendTracker(VideoAdAsset.TrackingEvent.COMPLETE.toString(), "");
            sendTracker("videoCompleteCallback", "");
        }
        responseEvent("onCompletion", 0, null);
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        AdMixerLog.d("MediaPlayer Error : what = " + what +" / extra = "+ extra);
        stopVideo();
        sendTracker("error", "");
        responseEvent("onFailedToReceiveAd", 1, "mediaPlayer Error");
        // Returning true tells VideoView the error is handled, so it shows no error dialog of its
        // own.
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int type, int info) {
        switch (type) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                AdMixerLog.d("MediaPlayer MEDIA_INFO_BUFFERING_START");
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                AdMixerLog.d("MediaPlayer MEDIA_INFO_BUFFERING_END");
                break;
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                AdMixerLog.d("MediaPlayer MEDIA_INFO_VIDEO_RENDERING_START");
                break;
                default:
                    break;
        }
        // None of these info events is consumed here; they are only logged.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        try{
            mediaPlayer = mp;
            if (videoView == null || mediaPlayer == null) return;
            complete = videoView.getDuration() / 1000;
            firstQuartile = complete / 4;
            midpoint = complete / 2;
            thirdQuartile = complete * 3 / 4;
            videoWidth = mediaPlayer.getVideoWidth();
            videoHeight = mediaPlayer.getVideoHeight();

            // Runs on each completed seek and starts playback; only after the first start does it
            // reapply the current mute state to the player. The first completion alone sends
            // START, the impression and CREATIVE_VIEW, while each one restarts the tracker tick
            // with a short 50 delay so progress checks resume promptly.
            mediaPlayer.setOnSeekCompleteListener(mp1 -> {
                videoView.start();

                if (isSendStarted) {
                    if(isMute) {
                        setMute();
                    }else {
                        setUnMute();
                    }
                }

                if (!isSendStarted) {
                    isSendStarted = true;
                    sendTracker(VideoAdAsset.TrackingEvent.START.toString(), "");
                }

                if(trackingCommand != null) {
                    trackingCommand.cancel();
                    trackingCommand = null;
                }
                trackingCommand = new DelayedCommand(50, this);
                trackingCommand.setTag(CID_TRACKER);
                trackingCommand.execute();

                if (!isSendImpressed) {
                    isSendImpressed = true;
                    sendTracker("impression", "");
                    sendTracker(VideoAdAsset.TrackingEvent.CREATIVE_VIEW.toString(), "");
                }
            });

            if (videoView != null) {
                videoView.seekTo(position);
            }

        }catch (Exception e) {
            stopVideo();
            sendTracker("error", "");
            responseEvent("onFailedToReceiveAd", 1, e.getMessage());
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
        AdMixerLog.d("MediaPlayer : " + width +" x " + height);
    }

    /**
     * The listener must expose a public responseAXEvent(Object, String, Integer, Object) method;
     * events reach it only through responseEvent.
     */
    public void setListener(Object listener) {
        this.listener = listener;
    }

    /**
     * Must be set before the view is attached, since the first attach reads it to build the
     * player.
     */
    public void setVastData(VideoAdAsset videoAdAsset) {
        this.videoAdAsset = videoAdAsset;
    }
}
