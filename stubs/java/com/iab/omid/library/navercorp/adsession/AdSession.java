/* Stand-in for the IAB Open Measurement SDK's ad session: holds the ad view and whether the session runs.
 * It measures nothing. */
package com.iab.omid.library.navercorp.adsession;

import android.view.View;
import java.lang.ref.WeakReference;
import java.util.UUID;

public final class AdSession {
    private final String adSessionId = UUID.randomUUID().toString();
    private final AdSessionConfiguration configuration;
    private WeakReference<View> adView = new WeakReference<>(null);
    private boolean started;
    private boolean finished;
    boolean impressionOccurred;
    boolean loaded;

    private AdSession(AdSessionConfiguration configuration) {
        this.configuration = configuration;
    }

    public static AdSession createAdSession(AdSessionConfiguration configuration, AdSessionContext context) {
        if (configuration == null || context == null) {
            throw new IllegalArgumentException("AdSessionConfiguration and AdSessionContext are required");
        }
        return new AdSession(configuration);
    }

    public void registerAdView(View view) {
        if (!finished) {
            adView = new WeakReference<>(view);
        }
    }

    public void start() {
        if (!finished) {
            started = true;
        }
    }

    public void finish() {
        started = false;
        finished = true;
        adView.clear();
    }

    public String getAdSessionId() {
        return adSessionId;
    }

    boolean isStarted() {
        return started;
    }
}
