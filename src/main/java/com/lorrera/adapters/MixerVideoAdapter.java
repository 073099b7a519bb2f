/*
 * Plays a VAST video ad. load() asks the mixer video API for ads using an api key and slot size
 * taken from the unit id, then parses the first VAST document with VastClient, builds a
 * TextureView layout and downloads the media file to the cache on a worker thread. A MediaPlayer
 * is then created on the main thread and prepared asynchronously. The prepared, error and
 * completion listeners in this package call back through the adapter's package-private fields.
 * playVideo() waits until a player and a surface both exist, then starts playback and feeds
 * progress to VastClient every 100 ms. Failures reach the MediationAdListener as NO FILL on the
 * main thread.
 */
package com.lorrera.adapters;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.RelativeLayout;

import com.lorrera.VastParser.adsplay.VastClient;
import com.lorrera.manager.LogPrint;
import com.lorrera.manager.MediationAdListener;
import com.lorrera.manager.Utils;
import com.lorrera.sdk.R_2;
import com.lorrera.sdk.api.MWRequestMixerVideo;
import com.lorrera.sdk.api.callbacks.LorreRaApiResponseCallback;
import com.lorrera.sdk.loader.MMAdData;
import com.lorrera.sdk.models.mobvideo.MixerVideoListResponseModel;
import com.lorrera.sdk.utils.MainThreadHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * show() always returns false; the host displays getAdView() and drives playback through
 * playVideo, pauseVideo, resumeVideo, stopVideo and reset.
 */
public class MixerVideoAdapter extends AdapterObject {

    private final String mExid;
    private final String mUnitId;
    /**
     * The unit id split on underscores, read in load() as api key, slot width and slot height.
     */
    String[] mScriptInfo = null;
    /**
     * True only between pauseVideo() pausing a playing player and the next resumeVideo() or
     * playVideo().
     */
    private boolean pauseByLifeCycle = false;
    private final Context mContext;
    private RelativeLayout mMainLayout;
    private final String mSiteNo;
    private String mediaUrl = null;
    /**
     * vastClient, mediaPlayer, textureView and isSurfaceTextureAvailable are package-private so
     * the MixerVideo listener classes can reach them. Each is set anew on every load that gets
     * that far.
     */
    VastClient vastClient;
    MediaPlayer mediaPlayer;
    TextureView textureView;
    /**
     * Set by the surface listener and by the prepared listener, and cleared when the surface is
     * destroyed or a new layout is built. playVideo() waits on it.
     */
    boolean isSurfaceTextureAvailable = false;
    public boolean isPointBanner;
    /**
     * Backs isLoaded(): cleared at the start of each load() and set on the main thread just before
     * onAdLoaded is sent.
     */
    private boolean isRewardAdLoaded;
    private boolean isRewardAD;
    private String mBannerType;
    private MediationAdListener mediationAdListener;

    public MixerVideoAdapter(Context context,
                             String exid,
                             String siteNo,
                             String unitId,
                             String bannerType,
                             MMAdData adData,
                             boolean isTestMode,
                             boolean isAppTest,
                             String scriptId)
    {
        super(exid, siteNo, unitId, bannerType, adData, isTestMode, isAppTest);
        this.mUnitId = unitId;
        // unitId must not be null. For example, unitId "KEY_640_360" gives api key KEY, width 640
        // and height 360, while "KEY" alone keeps the 1280x720 defaults in load().
        this.mScriptInfo = this.mUnitId.split("_");
        this.mContext = context;
        this.mSiteNo = scriptId;
        this.mAdType = 400;
        mExid = exid;
    }

    private void adjustAspectCropRatio(int videoWidth, int videoHeight) {

        if(this.textureView == null) {
            return;
        }

        int viewWidth = this.textureView.getWidth();
        int viewHeight = this.textureView.getHeight();

        double ratio1 =  (double)videoWidth/videoHeight;
        double ratio2 = viewHeight * ratio1;
        int scaleX = viewWidth;
        int scaleY = viewHeight;

        if (viewWidth > ratio2) {
            scaleX = viewWidth;
            scaleY = (int)(scaleX / ratio1);
        }
        else{
            scaleY = viewHeight;
            scaleX = (int)ratio2;

        }

        float px = viewWidth / 2f;
        float py = viewHeight / 2f;

        Matrix transform = new Matrix();
        transform.setScale((float)scaleX/(float)viewWidth, (float)scaleY/(float)viewHeight, px, py);

        this.textureView.setTransform(transform);
    }

    /**
     * Fits the whole video inside the view, centered, with empty bars on the spare sides. ratio1
     * is the video's height over its width, and ratio2 is the video height at full view width.
     * Example: with a 1080x1920 view and a 1280x720 video, ratio1 is 0.5625 and ratio2 is 607.5.
     * The view is taller, so scaleX is 1080, scaleY is 607, dx is 0 and dy is 656; the matrix
     * scales Y by 607/1920 about the origin and then shifts the frame down 656 px.
     */
    private void adjustAspectFitRatio(int videoWidth, int videoHeight) {
        if(this.textureView == null) {
            return;
        }
        int viewWidth = this.textureView.getWidth();
        int viewHeight = this.textureView.getHeight();

        double ratio1 = (double) videoHeight / videoWidth;
        double ratio2 = viewWidth * ratio1;
        int scaleX = 0;
        int scaleY = 0;

        if (viewHeight > ratio2) {
            scaleX = viewWidth;
            scaleY = (int)(scaleX*ratio1);
        }
        else{
            scaleY = viewHeight;
            scaleX = (int)(scaleY/ratio1);
        }

        int dx = (viewWidth - scaleX) / 2;
        int dy = (viewHeight - scaleY) / 2;

        Matrix transform = new Matrix();
        transform = this.textureView.getTransform(transform); // 기존 transform 정보 가져오기
        transform.setScale((float)scaleX / viewWidth, (float)scaleY / viewHeight);
        transform.postTranslate(dx, dy);

        this.textureView.setTransform(transform);
    }

    /**
     * Only checks that a URL string is present; whether it can be fetched is found out by the
     * download itself.
     */
    private boolean isMediaPlayable(String mediaUrl) {
        if(mediaUrl == null || mediaUrl.isEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * Downloads the whole file first and plays from the cached copy. An I/O failure during the
     * download or while setting the data source is reported as NO FILL.
     */
    private void prepareVideo() {

        try {
            LogPrint.d("mediaUrl : " + mediaUrl);
            // Copied to a final local so the worker thread uses the URL captured at this moment.
            final String mediaUrl = this.mediaUrl;
            // Every load writes to the same cache file name, overwriting the previous download.
            final File file = new File(mContext.getCacheDir(), "mobwithsdk_cached_video.mp4");

            Thread thread = new Thread(() -> {
                try{
                    try(InputStream inputStream = new URL(mediaUrl).openStream();
                        FileOutputStream outputStream = new FileOutputStream(file)){

                        byte[] buffer = new byte[1024];
                        int bytesRead;

                        while ((bytesRead = inputStream.read(buffer)) != -1) {
                            outputStream.write(buffer, 0, bytesRead);
                        }

                        // The MediaPlayer is created and configured on the main thread once the
                        // copy has finished. prepareAsync returns at once, and
                        // MixerVideoPreparedListener continues the flow.
                        MainThreadHandler.post(() -> {
                            try {
                                mediaPlayer = new MediaPlayer();
                                mediaPlayer.setDataSource(file.getPath());
                                mediaPlayer.setOnPreparedListener(new MixerVideoPreparedListener(MixerVideoAdapter.this));
                                mediaPlayer.setOnErrorListener(new MixerVideoErrorListener(MixerVideoAdapter.this));
                                mediaPlayer.setOnCompletionListener(new MixerVideoCompletionListener(MixerVideoAdapter.this));
                                mediaPlayer.prepareAsync();
                            } catch (IOException e) {
                                LogPrint.d("IOException : " + e.getLocalizedMessage());
                                sendOnAdFailedToLoad("NO FILL");
                            }
                        });
                    }
                }catch (IOException e) {
                    LogPrint.d("IOException : " + e.getLocalizedMessage());
                    sendOnAdFailedToLoad("NO FILL");
                }
            });
            thread.start();
        }
        catch (Exception e) {
            LogPrint.d("Exception : " + e.getLocalizedMessage());
            sendOnAdFailedToLoad("NO FILL");
        }
    }

    private void reloadVideo() {
        if(mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        playVideo();
    }

    /**
     * Posts to the main looper, so the listener runs on the main thread whether the failure came
     * from the download thread, an API callback or the player.
     */
    final void sendOnAdFailedToLoad(String reason) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (MixerVideoAdapter.this.mediationAdListener != null) {
                MixerVideoAdapter.this.mediationAdListener.onAdFailedToLoad(reason);
            }
        });
    }

    final void sendOnLoadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            // The flag is set before the listener is notified, so a listener that calls isLoaded()
            // from onAdLoaded sees true.
            MixerVideoAdapter.this.isRewardAdLoaded = true;

            if (MixerVideoAdapter.this.mediationAdListener != null) {
                MixerVideoAdapter.this.mediationAdListener.onAdLoaded();
            }
        });
    }

    private void setLayout() {
        // A fresh layout and TextureView are built for each parsed VAST response, so getAdView()
        // returns a new view after each one.
        this.mMainLayout = new RelativeLayout(this.mContext);
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(-1, -1);
        this.mMainLayout.setLayoutParams(p);
        this.mMainLayout.setGravity(17);

        View.inflate(this.mContext, R_2.layout.lorrera_mixer_video_layout, this.mMainLayout);

        // Reset because the new TextureView has no surface yet; the listener below or onPrepared
        // sets it again.
        isSurfaceTextureAvailable = false;

        textureView = this.mMainLayout.findViewById(R_2.id.textureView);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                isSurfaceTextureAvailable = true;
                // If the player already exists when the surface appears, it is bound here;
                // otherwise MixerVideoPreparedListener binds it once preparation ends.
                if(mediaPlayer != null) {
                    Surface playerSurface = new Surface(surface);
                    mediaPlayer.setSurface(playerSurface);
                    playerSurface.release();
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                LogPrint.d("onSurfaceTextureSizeChanged : " + width + " / " + height);
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                isSurfaceTextureAvailable = false;
                LogPrint.d("onSurfaceTextureDestroyed");
                // Returning true lets the TextureView release the SurfaceTexture itself.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                LogPrint.d("onSurfaceTextureUpdated");
            }
        });
    }

    /**
     * Reports the playback position to VastClient in whole seconds every 100 ms, so 2,550 ms
     * becomes 2. The runnable stops re-posting itself once the player is not playing, so pause,
     * stop and completion end the loop, and resumeVideo or playVideo start a new one.
     */
    private void updatePlayerTime() {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if(mediaPlayer != null && mediaPlayer.isPlaying()) {
                    int currentPosition = mediaPlayer.getCurrentPosition();
                    if(vastClient != null) {
                        vastClient.updateProgress(currentPosition/1000);
                    }
                    MainThreadHandler.postDelayed(this,100);
                }
            }
        });
    }


    @Override
    public void close() {
        if(vastClient != null) {
            vastClient.closeAd();
        }
    }

    @Override
    public void destroy() {
        if(this.mediaPlayer != null) {
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
        super.destroy();
    }

    @Override
    public Object getAdView() {
        return mMainLayout;
    }

    /**
     * Duration in milliseconds from MediaPlayer, or 0 when no player exists, such as before
     * preparation or after reset or destroy.
     */
    public int getMediaDuration() {
        if(this.mediaPlayer != null) {
            return this.mediaPlayer.getDuration();
        }
        return 0;
    }

    @Override
    public boolean isLoaded() {
        return isRewardAdLoaded;
    }

    public boolean isPaused() {
        return pauseByLifeCycle;
    }

    @Override
    public void load(String BannerType) {
        mBannerType = BannerType;
        // Cleared first so that isLoaded() stays false until this load's player is prepared.
        isRewardAdLoaded = false;

        // BannerType must be non-null. Only REWARD_VIDEO sets the reward flags; other types leave
        // them as an earlier load set them.
        if (BannerType.equals("REWARD_VIDEO")) {
            this.isRewardAD = true;
            this.isPointBanner = true;
        }

        LogPrint.d("PointBanner : " + isPointBanner);

        // Defaults apply when the unit id has fewer parts. split always yields at least one
        // element, so api_key always comes from the unit id.
        String api_key = "";
        String slot_width = "1280";
        String slot_height = "720";

        if(this.mScriptInfo != null && this.mScriptInfo.length > 0) {
            api_key = this.mScriptInfo[0];
        }
        if(this.mScriptInfo != null && this.mScriptInfo.length > 1) {
            slot_width = this.mScriptInfo[1];
        }
        if(this.mScriptInfo != null && this.mScriptInfo.length > 2) {
            slot_height = this.mScriptInfo[2];
        }


        MWRequestMixerVideo.request(mContext, api_key, slot_width, slot_height, new LorreRaApiResponseCallback() {
            public void handleResponse(MixerVideoListResponseModel response){
                // A missing response or an empty first VAST document is treated as no fill.
                if(response == null || response.getFirstVastXML().isEmpty()) {
                    sendOnAdFailedToLoad("NO FILL");
                    return;
                }
                // Each response gets a new VastClient, which replaces the one that tracked earlier
                // playback.
                vastClient = new VastClient();
                vastClient.parseXml(response.getFirstVastXML(), new VastClient.VASTLoadListener() {
                    @Override
                    public void onVASTLoaded() {

                        // The layout is built before the media URL check, so getAdView() returns a
                        // new view even when this load then fails.
                        setLayout();

                        mediaUrl = vastClient.getMediaFileUrl();
                        if(isMediaPlayable(mediaUrl)) {
                            prepareVideo();
                        }
                        else {
                            sendOnAdFailedToLoad("NO FILL");
                        }
                    }

                    @Override
                    public void onError(Exception error) {
                        LogPrint.d("VAST Error : " + error.getLocalizedMessage());
                        sendOnAdFailedToLoad("NO FILL");
                    }
                });
            }
            @Override
            public void onSuccess(Object response) {
                // The callback is typed on Object, so the response is cast to the model here.
                handleResponse((MixerVideoListResponseModel) response);
            }

            @Override
            public void onFailure(Exception error) {
                LogPrint.d("api error : " + error.getLocalizedMessage());
                sendOnAdFailedToLoad("NO FILL");
            }
        });
    }

    /**
     * Pauses only a player that is playing, and only then marks the pause so that resumeVideo()
     * knows to restart.
     */
    public void pauseVideo() {
        if (this.mediaPlayer != null && this.mediaPlayer.isPlaying()) {
            this.mediaPlayer.pause();
            this.pauseByLifeCycle = true;
        }
    }

    /**
     * Does nothing before a VAST response has been parsed. Otherwise it passes the click-through
     * URL to Utils.getBrowserPackageName and then reports the click to VastClient.
     */
    public void performAdClick() {
        if(vastClient != null) {
            String browserUrl = vastClient.getClickThrough();

            Utils.getBrowserPackageName(this.mContext, browserUrl, false);

            vastClient.clickedVideo();
        }
    }

    public void playVideo() {
        // Waits until a surface is available and a player exists, re-posting itself every 100 ms
        // until then. Each start through this path sends a VAST impression, refits the aspect
        // ratio and starts the progress loop.
        if(isSurfaceTextureAvailable && mediaPlayer != null) {
            vastClient.sendImpression();
            adjustAspectFitRatio(mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
            this.pauseByLifeCycle = false;
            mediaPlayer.start();
            updatePlayerTime();
        }
        else {
            MainThreadHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playVideo();
                }
            }, 100);
        }
    }

    /**
     * Stops and releases the player, then resets VastClient tracking; vastClient is touched only
     * when a player existed. A new load() is needed before playback can start again.
     */
    public void reset() {
        if(this.mediaPlayer != null) {
            this.mediaPlayer.stop();
            this.mediaPlayer.release();
            this.mediaPlayer = null;
            vastClient.resetTracking();
        }
    }

    public void resumeVideo() {
        // Restarts only after pauseVideo(). Unlike playVideo(), it sends no impression and does
        // not refit the aspect ratio.
        if (this.pauseByLifeCycle) {
            if(this.mediaPlayer != null) {
                this.mediaPlayer.start();
                this.pauseByLifeCycle = false;
                updatePlayerTime();
            }
        }
    }

    @Override
    public void setAdListner(MediationAdListener mediationAdListener) {
        this.mediationAdListener = mediationAdListener;
    }

    @Override
    public boolean show() {
        // Display goes through getAdView() and playVideo(), so this path never shows anything.
        return false;
    }

    public void stopVideo() {
        // Stops without releasing the player; reset() or destroy() does the release.
        if (this.mediaPlayer != null && this.mediaPlayer.isPlaying()) {
            this.mediaPlayer.stop();
        }
    }
}
