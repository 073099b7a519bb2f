/*
 * Requests a native ad and hands the returned markup string to the listener; it creates no view
 * itself. start builds the request URL from the options, the optional view size and app and device
 * info, then runs it as a CommandTask tagged 4. onComplete stores the response JSON, and
 * handleResponse turns the result code into a success event carrying the "adm" string or a failure
 * event. When reading the markup fails, a monitoring report is also posted if preferences enable
 * it. stop cancels a running request and drops the listener.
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

import org.json.JSONObject;

public class NativeAdController extends BaseAdController implements Command.OnCommandCompletedListener {
    private final Context context;
    /**
     * start acts only while this is false and stop only while it is true. Nothing resets it after
     * a response arrives, so one request is made per start/stop cycle.
     */
    private boolean requesting = false;
    private JSONObject adData;
    private final AdOptions options;
    private CommandTask requestTask = null;
    private Rect viewRect;

    public NativeAdController(Context context, AdOptions options) {
        this.options = options;
        this.context = context;
    }

    /**
     * The view size is sent in dp only when setViewRect was called with a non-null rectangle
     * before start.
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
        // This controller receives the completion in onComplete, and the tag 4 set below is how
        // that response is recognised.
        requestTask = new CommandTask(context, this);
        requestTask.setUrl(builder.build().toUrl());
        requestTask.setTag(4);
        requestTask.execute();
    }

    /**
     * Setting the listener to null drops the reference, so no later events reach the old listener
     * through this controller.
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
            // The response is read from requestTask rather than from the command passed in, so
            // requestTask must still be set when the completion arrives.
            adData = ((ViewableImpConfig) requestTask.getData()).getResponseJson();
            handleResponse();
        }
    }

    private void handleResponse() {
        // Result code 0 means success. Any other code sends failure event (1, 1) carrying the
        // server's error message.
        int error = ((ViewableImpConfig) requestTask.getData()).getResultCode();
        if (error == 0) {
            try {
                // On success, event (1, 0) carries the "adm" string. If "adm" is missing, a
                // failure event (1, 1) is delivered and a monitoring report is sent.
                notifyEvent(1, 0, 0, getAdData().getString("adm"));
                AdMixerLog.d("Initial NativeAd Loading");
            } catch (Throwable e) {
                notifyEvent(1, 1, 0, e.getMessage());
                sendMonitoring(e.getMessage(), getAdData().toString());
                e.printStackTrace();
            }

        } else {
            notifyEvent(1, 1, 0, ((ViewableImpConfig) requestTask.getData()).getErrorMessage());
        }
    }

    public JSONObject getAdData() {
        return adData;
    }

    /**
     * Receives the completion of a monitoring POST, and its result is deliberately dropped.
     */
    private static void ignoreCommand(Command command) {
        // ignore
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

        CommandTask task = new CommandTask(context, (command) -> ignoreCommand(command));
        task.setThreadPriority(5);
        task.setUrl(url);
        task.setMethod("POST");
        task.setBody(String.valueOf(builder.build().toJson()));
        task.execute();
    }

    /**
     * Always clamps, regardless of the close delay: the copy grows from its left/top corner to at
     * least the options size in pixels. Example: options of 300x250 dp at density 3 give a minimum
     * of 900x750 px, so an 800x900 rectangle becomes 900x900.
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
