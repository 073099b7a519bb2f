/*
 * Static entry points that pass the context and an optional key, null when omitted, on to
 * SdkBootstrap.
 */
package ads.bridge;

import android.content.Context;

public abstract class AdSdk
{
    public static void initialize(Context context)
    {
        initializeWithKey( context, null );
    }

    public static void initializeWithKey(Context context, String adsID)
    {
        SdkBootstrap.initializeSdk( context, adsID );
    }
}
