/*
 * Requests an interstitial ad, loads the returned HTML markup into ad web views, and reports
 * readiness, clicks and failures through notifyEvent and notifyState. start builds a request URL
 * from the options, the view size and app and device info, then runs it as a CommandTask tagged 4.
 * onCommand stores the response JSON, and handleResponse loads its "adm" markup into a first web
 * view. Each view lives in a WebViewHolder whose LoadState moves from Init to Loading to Loaded,
 * and once no holder is Loading, notifyReady reports the ready state. stop cancels the request and
 * tears down every view.
 */
package com.mitetix.admixer.common.core;

import android.content.Context;
import android.graphics.Rect;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mitetix.admixer.common.AdMixerLog;
import com.mitetix.admixer.common.Constants;
import com.mitetix.admixer.common.command.Command;
import com.mitetix.admixer.common.command.CommandTask;
import com.mitetix.admixer.common.util.AppInfoUtils;
import com.mitetix.admixer.common.util.DensityUtils;
import com.mitetix.admixer.common.util.DeviceInfoUtils;

import java.util.ArrayList;

import org.json.JSONObject;

class InterstitialController extends BaseAdController {
    private final Context context;
    /**
     * start acts only while this is false and stop only while it is true. Nothing resets it after
     * a response arrives, so a controller makes one request per start/stop cycle.
     */
    private boolean requesting = false;
    private JSONObject adData;
    AdOptions options;
    /**
     * Set once every holder has left Loading, or on the first page error. After that, further page
     * loads enable the beacon instead of reporting readiness again.
     */
    private boolean pagesReady;
    private CommandTask requestTask = null;
    /**
     * Holds WebViewHolder items in creation order, and getWebView addresses them by this index.
     */
    ArrayList webViews = new ArrayList();
    /**
     * Both rectangles are in pixels and are copies made by their setters. getScale and loadHtml
     * read both without null checks, so with a close delay of 1 they must be set before the
     * response is handled.
     */
    Rect viewRect;
    Rect screenRect;

    public InterstitialController(Context context, AdOptions options) {
        this.options = options;
        this.context = context;
    }

    /**
     * Result code 0 means success. If creating or loading the first view throws, the error is
     * printed and a failure event is sent.
     */
    private void handleResponse() {
        // The result is read from requestTask, not from the completed command, so this relies on
        // requestTask still being set, which stop would have cleared.
        int error = ((ViewableImpConfig)requestTask.getData()).getResultCode();
        if(error == 0) {
            try {
                // A missing "adm" key or null adData throws here, and the Throwable catch turns it
                // into a failure event with code (1, 1).
                String html = this.getAdData().getString("adm");
                WebViewHolder holder = this.createWebView();
                AdMixerLog.d("Initial HTML Loading");
                this.loadHtml(holder, html);
            } catch (Throwable e) {
                e.printStackTrace();
                this.notifyEvent(1, 1, 0, e.toString());
            }
        } else {
            this.notifyEvent(1, 1, 0, ((ViewableImpConfig)this.requestTask.getData()).getErrorMessage());
        }
    }

    public JSONObject getAdData() {
        return this.adData;
    }

    /**
     * Returns the factor that fits the view into the screen while keeping its aspect ratio.
     * Example: a 320x480 view (ratio 0.667) on a 1080x1920 screen (ratio 0.5625) is limited by
     * width, so scale = 1080/320 = 3.375. A view narrower in ratio than the screen is limited by
     * height instead.
     */
    public float getScale() {
        float viewWidth = this.viewRect.width();
        float viewHeight = this.viewRect.height();
        float scale;
        if(viewWidth * 1.0F / viewHeight > this.screenRect.width() * 1.0F / this.screenRect.height()) {
            scale = this.screenRect.width() * 1.0F / viewWidth;
        } else {
            scale = this.screenRect.height() * 1.0F / viewHeight;
        }

        // Popup interstitials use 85% of the fitted size, so the example above becomes 3.375 ×
        // 0.85 = 2.86875.
        if(this.options.getInterstitialType().equals(AdOptions.InterstitialType.Popup)) {
            scale = (float)((double)scale * 0.85D);
        }
        return scale;
    }

    /**
     * A second call while a request is running does nothing. The view size is sent in dp only when
     * viewRect is set.
     */
    public void start() {
        if(!this.requesting) {
            this.requesting = true;
            AdRequest2.AdRequestBuilder builder = (new AdRequest2.AdRequestBuilder(Constants.AD_REQUEST_URL, this.options.getSlotId(), this.options.getPlacementId())).setAdUrl(this.options.getAdUrl()).setCloseDelay(this.options.getCloseDelay()).setAppInfo(AppInfoUtils.getAppInfo(this.context));
            // The interstitial type goes into the request only when the close delay is 1.
            if(this.options.getCloseDelay() == 1) {
                builder.setInterstitialType(this.options.getInterstitialType());
            }

            if(this.viewRect != null) {
                builder.setWidth((int) DensityUtils.pxToDp(this.context, this.viewRect.width())).setHeight((int) DensityUtils.pxToDp(this.context, this.viewRect.height()));
            }

            builder.setDeviceInfo(DeviceInfoUtils.getDeviceInfo(this.context));
            builder.setDeviceExtra(DeviceInfoUtils.getDeviceExtra(this.context));
            // The completed command is routed to onCommand, which acts only on tag 4.
            this.requestTask = new CommandTask(this.context, (command) -> {
                this.onCommand(command);
            });
            this.requestTask.setUrl(builder.build().toUrl());
            this.requestTask.setTag(4);
            this.requestTask.execute();
        }
    }

    /**
     * Resetting pagesReady and clearing the list lets a later start report readiness again from a
     * clean state. Setting the listener to null drops the reference, so later events have no
     * receiver here.
     */
    public void stop() {
        if(this.requesting) {
            AdMixerLog.d("AdMixer Stop Request");
            this.requesting = false;
            this.pagesReady = false;
            if(this.requestTask != null) {
                this.requestTask.cancel();
                this.requestTask = null;
            }

            // Each view is blanked, stopped and given a null client before its holder is dropped,
            // so pending page callbacks from that view no longer reach this controller's client.
            while(this.webViews.size() > 0) {
                WebViewHolder holder = (WebViewHolder)this.webViews.get(0);
                this.webViews.remove(0);
                holder.view.loadUrl("about:blank");
                holder.view.stopLoading();
                holder.view.setWebViewClient(null);
                holder.view = null;
            }

            AdMixerLog.d("Request Stopped");
            listener = null;
        }
    }

    /**
     * The holder is added to webViews before any loading starts, so that findHolder can locate it
     * when the client callbacks fire.
     */
    private WebViewHolder createWebView() {
        WebViewHolder holder = new WebViewHolder();
        this.webViews.add(holder);
        holder.state = InterstitialController.LoadState.Init;
        holder.view = new AdWebView(this.context);
        holder.view.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                WebViewHolder holder = findHolder(view);
                if(holder.state != InterstitialController.LoadState.Loaded) {
                    holder.state = InterstitialController.LoadState.Loaded;
                    holder.view.onPageLoaded();
                    if(!pagesReady) {
                        notifyReady();
                    } else if(options.getCloseDelay() == 0) {
                        enableBeacon(view);
                    }

                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                WebViewHolder holder = findHolder(view);
                if(holder.state != InterstitialController.LoadState.Loaded) {
                    holder.state = InterstitialController.LoadState.Loaded;
                    if(!pagesReady) {
                        pagesReady = true;
                        notifyEvent(1, 2, 0, "WebView Error");
                    }

                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                AdWebView webview = (AdWebView)view;
                if(webview.isUserClicked()) {
                    notifyEvent(2, 0, 0, request.getUrl().toString());
                    webview.resetUserClicked();
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, request);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                AdWebView webview = (AdWebView)view;
                if(webview.isUserClicked()) {
                    notifyEvent(2, 0, 0, url);
                    webview.resetUserClicked();
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }
        });
        return holder;
    }

    /**
     * Only Loading blocks readiness: holders still in Init, never loaded, and holders already
     * Loaded both count as done.
     */
    private void notifyReady() {
        int i = 0;

        for(int cnt = this.webViews.size(); i < cnt; ++i) {
            if(((WebViewHolder)this.webViews.get(i)).state == InterstitialController.LoadState.Loading) {
                return;
            }
        }

        this.pagesReady = true;
        this.notifyState(1, 0);
    }

    /**
     * Runs the page's own JavaScript function through a javascript: URL in the given view.
     */
    protected void enableBeacon(WebView view) {
        view.loadUrl("javascript:Nas.setSendBeacon()");
    }

    /**
     * Matches by reference, not equality, and returns null when the view is not in the list.
     */
    private WebViewHolder findHolder(WebView view) {
        for(int i = 0; i < this.webViews.size(); ++i) {
            WebViewHolder holder = (WebViewHolder)this.webViews.get(i);
            if(holder.view == view) {
                return holder;
            }
        }

        return null;
    }

    public void setScreenRect(Rect rect) {
        if(rect == null) {
            this.screenRect = null;
        } else {
            this.screenRect = new Rect(rect);
        }

    }

    /**
     * Loads the markup on first access only: a holder already Loading or Loaded is returned as is,
     * so repeated calls do not reload. An index out of range throws IndexOutOfBoundsException, and
     * load errors are only printed, not reported.
     */
    public WebView getWebView(int index, boolean load) {
        WebViewHolder holder = (WebViewHolder)this.webViews.get(index);
        if(load && holder.state == InterstitialController.LoadState.Init) {
            try {
                String html = this.getAdData().getString("adm");
                this.loadHtml(holder, html);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return holder.view;
    }

    private void onCommand(Command command) {
        if(command.getTag() == 4) {
            this.adData = ((ViewableImpConfig)command.getData()).getResponseJson();
            this.handleResponse();
        }

    }

    /**
     * With a close delay of 1, a script defining Device.width and Device.height in dp of the
     * scaled view is prepended. Example: a 320x480 px view at scale 2.86875 gives (int) 918 x 1377
     * px, which are then converted to dp.
     */
    private void loadHtml(WebViewHolder holder, String html) {
        AdMixerLog.d(html);
        if(this.options.getCloseDelay() == 1) {
            int width = this.viewRect.width();
            int height = this.viewRect.height();
            float scale = this.getScale();
            html = "<script type=\"text/javascript\">Device = {}; Device.width = " + DensityUtils.pxToDp(this.context, (int) (width * scale)) + ";Device.height = " + DensityUtils.pxToDp(this.context, (int) (height * scale)) + ";</script>" + html;
        }

        // The state is set to Loading before the load starts so that notifyReady waits for this
        // page.
        holder.state = InterstitialController.LoadState.Loading;
        // The http base URL is used by WebView to resolve relative URLs in the markup.
        holder.view.loadDataWithBaseURL("http://localhost", html, "text/html", "utf-8", null);
    }

    /**
     * The rectangle is copied and, only when the close delay is 0, grown from its left/top corner
     * to at least the options size in pixels. Example: options of 320x480 dp at density 2 give a
     * minimum of 640x960 px, so a 600x1000 rectangle becomes 640x1000.
     */
    public void setViewRect(Rect rect) {
        if(rect == null) {
            this.viewRect = null;
        } else {
            this.viewRect = new Rect(rect);
            if(this.options.getCloseDelay() == 0) {
                int minWidth = DensityUtils.dpToPx(this.context, (float)this.options.getWidth());
                int minHeight = DensityUtils.dpToPx(this.context, (float)this.options.getHeight());
                if(this.viewRect.width() < minWidth) {
                    this.viewRect.set(this.viewRect.left, this.viewRect.top, this.viewRect.left + minWidth, this.viewRect.bottom);
                }

                if(this.viewRect.height() < minHeight) {
                    this.viewRect.set(this.viewRect.left, this.viewRect.top, this.viewRect.right, this.viewRect.top + minHeight);
                }
            }

        }
    }

    static class WebViewHolder {
        AdWebView view;
        InterstitialController.LoadState state;
    }

    enum LoadState {
        Init,
        Loading,
        Loaded
    }
}
