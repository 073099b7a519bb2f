package ads.core;

import android.content.Context;

/**
 * Style a native ad asks its view to take; null when the ad sets none.
 */
public interface AdStyleOption {
    Integer getBackgroundColor(Context context);
}
