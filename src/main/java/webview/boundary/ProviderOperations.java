/*
 * Declares the two calls a provider must offer: abort, and body, which returns a TrackingUrl.
 */
package webview.boundary;

import data.TrackingUrl;

public interface ProviderOperations {
    void       abort();
    TrackingUrl body();
}
