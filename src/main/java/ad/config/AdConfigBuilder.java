/*
 * Gathers ad timing values, provider parameters and a tracking flag in public mutable fields.
 * build() passes the values the fields hold at that moment to NaverAdProvider.Companion.create and
 * returns the AdConfig it produces, so callers set the fields before calling build().
 */
package ad.config;

import app.util.ClickHandler;
import app.util.DefaultClickHandler;
import app.util.PrimaryClickHandler;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.collections.CollectionsKt;

import app.ads3.NaverAdProvider;

public final class AdConfigBuilder {
    public long loadTimeoutMs = 60_000L;
    public long showTimeoutMs = 60_000L;
    public long refreshIntervalMs = 60_000L;
    public long bannerTimeoutMs = 60_000L;
    public long fallbackTimeoutMs = 60_000L;
    /**
     * Raw map whose keys are never read: build() passes only its values, turned into a set that
     * drops duplicate values and keeps insertion order.
     */
    public Map providerParams = new LinkedHashMap<>();
    public boolean trackingEnabled = true;

    public final AdConfig build() {
        // Availability is checked again on every build(), so DefaultClickHandler is used whenever
        // PrimaryClickHandler reports it is not available.
        ClickHandler clickHandler = PrimaryClickHandler.Companion.isAvailable() ? new PrimaryClickHandler() : new DefaultClickHandler();

        return NaverAdProvider.Companion.create(
                loadTimeoutMs,
                showTimeoutMs,
                refreshIntervalMs,
                bannerTimeoutMs,
                fallbackTimeoutMs,
                clickHandler,
                CollectionsKt.toSet(providerParams.values()),
                trackingEnabled
        );
    }
}
