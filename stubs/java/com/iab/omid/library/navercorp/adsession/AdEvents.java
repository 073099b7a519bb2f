/* Stand-in for the IAB Open Measurement SDK's ad events: records the impression and load of a running session. */
package com.iab.omid.library.navercorp.adsession;

public final class AdEvents {
    private final AdSession adSession;

    private AdEvents(AdSession adSession) {
        this.adSession = adSession;
    }

    public static AdEvents createAdEvents(AdSession adSession) {
        if (adSession == null) {
            throw new IllegalArgumentException("AdSession is null");
        }
        return new AdEvents(adSession);
    }

    public void impressionOccurred() {
        if (!adSession.isStarted()) {
            throw new IllegalStateException("AdSession is not started");
        }
        adSession.impressionOccurred = true;
    }

    public void loaded() {
        adSession.loaded = true;
    }
}
