package ads.controller;

import ads.model.AdData;
import ads.model.AdFormat;

import android.content.Context;
import android.view.View;

/**
 * Loads banner ads for an app.ads.view.AdView2 and refreshes them every timer seconds while the
 * view is shown (resumed); a paused manager waits.
 */
public class AdManager extends AdControllerBase {
    private final View adView;
    private View adapter;
    private boolean paused;
    private boolean fullWebView;

    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            if (!paused) requestAd(true);
        }
    };

    public AdManager(Context context, View adView, AdViewCallback callback) {
        super(context, callback);
        this.adView = adView;
    }

    @Override
    protected AdFormat getFormat() {
        return AdFormat.BANNER;
    }

    public void loadAd() {
        requestAd(false);
    }

    @Override
    protected void onAnswered(AdData adData) {
        handler.removeCallbacks(refresh);
        int seconds = adData.refreshTime > 0 ? adData.refreshTime : timer;
        if (seconds > 0) handler.postDelayed(refresh, seconds * 1000L);
    }

    public void attachAdapter(View adapter) {
        if (this.adapter == adapter) return;
        if (this.adapter != null && this.adapter.getParent() == adView) {
            ((android.view.ViewGroup) adView).removeView(this.adapter);
        }
        this.adapter = adapter;
        if (adView instanceof android.view.ViewGroup && adapter.getParent() == null) {
            ((android.view.ViewGroup) adView).addView(adapter, new android.view.ViewGroup.LayoutParams(
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                    fullWebView ? android.view.ViewGroup.LayoutParams.MATCH_PARENT : android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public void pause() {
        paused = true;
        handler.removeCallbacks(refresh);
    }

    public void resume() {
        if (!paused) return;
        paused = false;
        if (current != null && timer > 0) handler.postDelayed(refresh, timer * 1000L);
    }

    /** Stops the pending refresh; the next answer schedules it again. */
    public void reset() {
        handler.removeCallbacks(refresh);
    }

    public void setFullWebView(boolean fullWebView) {
        this.fullWebView = fullWebView;
    }
}
