/*
 * Static helper that wraps an AdSizeInfo in a new AdIdProvider, returned as a SuspendAction.
 */
package app.view;

public abstract class SuspendAdapters {
    public static final SuspendAction asSuspend(AdSizeInfo adSizeInfo) {
        return new AdIdProvider(adSizeInfo);
    }
}
