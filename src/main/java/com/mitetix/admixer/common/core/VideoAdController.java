/*
 * Requests a video ad and parses the VAST markup in the response into a VideoAdAsset. It follows
 * VAST tag URIs in turn until an asset has none, then builds an AXAdVideoView for it. start sends
 * the ad request as a CommandTask tagged 4, and onComplete handles that reply in handleResponse
 * and each tag-URI fetch, tagged 99, in its own branch. Failures are reported through
 * notifyEvent(1, 1, ...) and, when preferences enable it, a monitoring POST. The video view
 * receives whatever listener is set when it is created.
 */
package com.mitetix.admixer.common.core;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;

import com.mitetix.admixer.common.AdMixerLog;
import com.mitetix.admixer.common.Constants;
import com.mitetix.admixer.common.command.Command;
import com.mitetix.admixer.common.command.CommandTask;
import com.mitetix.admixer.common.util.AppInfoUtils;
import com.mitetix.admixer.common.util.DensityUtils;
import com.mitetix.admixer.common.util.DeviceInfoUtils;
import com.mitetix.admixer.common.util.VastParser;
import com.mitetix.admixer.common.videoads.VideoAdAsset;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AdMixer Video Ad controller
 */

public class VideoAdController extends BaseAdController implements Command.OnCommandCompletedListener {
    private final Context context;
    private final AdOptions options;
    private boolean requesting = false;
    private CommandTask requestTask = null;
    /**
     * Pixel rectangle copied and clamped by setViewRect, and read by start to send the size in dp.
     */
    protected Rect viewRect;
    private AXAdVideoView videoView;
    private JSONObject adData;
    /**
     * Replaced with each newly parsed asset while tag URIs are followed. It holds the last asset
     * parsed, or the previous one when a parse returns null.
     */
    private VideoAdAsset videoAsset;


    public VideoAdController(Context context, AdOptions options) {
        this.options = options;
        this.context = context;
    }

    /** Follows the VAST tag URI, or builds the video view when there is none */
    private void requestVast() {
        // With no tag URI left, a view is built only when the close delay is 0. With any other
        // delay no view is made here, and a later getVideoView reports a load error.
        if (TextUtils.isEmpty(videoAsset.getVASTAdTagURI())) {
            if (options.getCloseDelay() == 0)
                createVideoView();
        } else {
            CommandTask task = new CommandTask(context, this);
            task.setUrl(videoAsset.getVASTAdTagURI());
            // Tag 99 routes this fetch's reply to the tag-URI branch of onComplete.
            task.setTag(99);
            task.execute();
        }
    }

    /**
     * Creates the view at most once; later calls keep the first view and the listener it was
     * given.
     */
    private void createVideoView() {
        if (videoView == null) {
            videoView = new AXAdVideoView(context);
            videoView.setListener(listener);
            videoView.createView(options, videoAsset);
        }
    }

    /**
     * The first call sets requesting, and later calls do nothing until stop clears it. The size is
     * sent in dp only when viewRect is set.
     */
    public void start() {
        if (requesting) return;
        requesting = true;
        AdRequest2.AdRequestBuilder builder = new AdRequest2.AdRequestBuilder(Constants.AD_REQUEST_URL, options.getSlotId(), options.getPlacementId())
                .setAdUrl(options.getAdUrl())
                .setCloseDelay(options.getCloseDelay())
                .setAppInfo(AppInfoUtils.getAppInfo(context));
        if (viewRect != null)
            builder.setWidth((int) DensityUtils.pxToDp(context, viewRect.width()))
                    .setHeight((int) DensityUtils.pxToDp(context, viewRect.height()));
        builder.setDeviceInfo(DeviceInfoUtils.getDeviceInfo(context));
        builder.setDeviceExtra(DeviceInfoUtils.getDeviceExtra(context));
        requestTask = new CommandTask(context, this);
        requestTask.setUrl(builder.build().toUrl());
        requestTask.setTag(4);
        requestTask.execute();

    }

    /**
     * Cancels only the main request; tag-URI fetches and monitoring posts already running are not
     * tracked here. Setting the listener to null drops the reference.
     */
    public void stop() {
        if (!requesting) return;
        AdMixerLog.d("AdMixer Stop Request");
        requesting = false;

        if (requestTask != null) {
            requestTask.cancel();
            requestTask = null;
        }

        AdMixerLog.d("Request Stopped");
        listener = null;
    }

    @Override
    public void onComplete(Command command) {
        if (command.getTag() == 4) {
            adData = ((ViewableImpConfig) requestTask.getData()).getResponseJson();
            handleResponse();
        } else if (command.getTag() == 99) {
            try {
                // The URI is cleared before parsing so that if the parser returns null and the old
                // asset is kept, requestVast sees no URI and does not fetch the same address
                // again.
                videoAsset.setVASTAdTagURI(null);
                VideoAdAsset asset = VastParser.parse(((ViewableImpConfig) command.getData()).getResponseJson().getString("data"));
                videoAsset = asset != null ? asset : videoAsset;
                // An asset that has a media file list goes back through requestVast, which either
                // follows its own tag URI or builds the view. An asset without a media list
                // triggers its error URLs, a monitoring report and a failure event.
                if (videoAsset == null || videoAsset.getMediaFileList() != null)
                    requestVast();
                else {
                    // 광고영상 url 없음
                    reportVastErrors();
                    sendMonitoring("VAST Error", getAdData().toString());
                    notifyEvent(1, 1, 0, "VAST Error");
                }
            } catch (JSONException e) {
                // The error message reported is the one from the main request while it is still held.
                sendMonitoring(e.getMessage(), getAdData().toString());
                notifyEvent(1, 1, 0, requestTask != null ? ((ViewableImpConfig) requestTask.getData()).getErrorMessage() : e.getMessage());
            }
        }
    }

    /**
     * The asset is passed to the listener in event (1, 0) right after requestVast starts any
     * tag-URI fetch. The listener therefore gets the first parsed asset, which may later be
     * replaced by the one fetched from its URI.
     */
    private void handleResponse() {
        int error = ((ViewableImpConfig) requestTask.getData()).getResultCode();
        if (error == 0) {
            try {
                if ((videoAsset = VastParser.parse(getAdData().getString("adm"))) == null) {
                    sendMonitoring("VAST Error", getAdData().toString());
                    notifyEvent(1, 1, 0, "VAST Error");
                    return;
                }

                requestVast();
                notifyEvent(1, 0, 0, videoAsset);
                AdMixerLog.d("Initial VideoAd Loading");
            } catch (NullPointerException npe) {
                npe.printStackTrace();
                notifyEvent(1, 1, 0, npe.getMessage());
            } catch (Exception e) {
                sendMonitoring(e.getMessage(), getAdData().toString());
                e.printStackTrace();
                notifyEvent(1, 1, 0, e.getMessage());
            }


        } else
            notifyEvent(1, 1, 0, ((ViewableImpConfig) requestTask.getData()).getErrorMessage());
    }

    /**
     * Requests each non-empty error URL of the current asset once, and does nothing when there is
     * no asset or no error list.
     */
    private void reportVastErrors() {
        ArrayList<String> errorList = videoAsset != null ? videoAsset.getError() : null;
        if (errorList != null)
            for (int i = 0; i < errorList.size(); i++) {
                if (TextUtils.isEmpty(errorList.get(i)))
                    continue;

                CommandTask task = new CommandTask(context, this);
                task.setUrl(errorList.get(i));
                task.execute();
            }
    }

    public JSONObject getAdData() {
        return adData;
    }

    /**
     * Returns null and sends a failure event and monitoring report on every call made before a
     * view exists, so callers must check for null.
     */
    public AXAdVideoView getVideoView() {
        if (videoView == null) {
            sendMonitoring("VideoView Load Error", this.getAdData().toString());
            notifyEvent(1, 1, 0, "Load Error");
            return null;
        }
        return videoView;
    }

    /** Send monitoring packet to server */
    private void sendMonitoring(String message, String error) {

        int type = com.mitetix.admixer.common.util.PreferenceUtils.getIntValue(context, "monitoring_type", 0);
        if (type == 0)
            return;

        String url = com.mitetix.admixer.common.util.PreferenceUtils.getStrValue(context, "monitoring_url", "");
        if (TextUtils.isEmpty(url))
            return;

        MonitoringRequest.MonitoringRequestBuilder builder = new MonitoringRequest.MonitoringRequestBuilder(options.getSlotId(), options.getPlacementId())
                .setAdUrl(options.getAdUrl())
                .setCloseDelay(options.getCloseDelay())
                .setAppInfo(AppInfoUtils.getAppInfo(context))
                .setDeviceInfo(DeviceInfoUtils.getDeviceInfo(context))
                .setDeviceExtra(DeviceInfoUtils.getDeviceExtra(context))
                .setMessage(message)
                .setDetail(error);

        CommandTask task = new CommandTask(context, this);
        task.setThreadPriority(5);
        task.setUrl(url);
        task.setMethod("POST");
        task.setBody(String.valueOf(builder.build().toJson()));
        task.execute();
    }

    /**
     * The copy grows from its left/top corner to at least the options size in pixels, whatever the
     * close delay. Example: options of 320x180 dp at density 2 give a minimum of 640x360 px, so a
     * 600x400 rectangle becomes 640x400.
     */
    public void setViewRect(Rect rect) {
        if (rect == null) {
            this.viewRect = null;
        } else {
            this.viewRect = new Rect(rect);
            int minWidth = DensityUtils.dpToPx(context, (float) options.getWidth());
            int minHeight = DensityUtils.dpToPx(context, (float) options.getHeight());
            if (viewRect.width() < minWidth)
                viewRect.set(viewRect.left, viewRect.top, viewRect.left + minWidth, viewRect.bottom);
            if (viewRect.height() < minHeight)
                viewRect.set(viewRect.left, viewRect.top, viewRect.right, viewRect.top + minHeight);
        }
    }

}
