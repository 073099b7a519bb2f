/*
 * Package-private helper that AdSdk uses to start the implementation with a context and a key that
 * may be null.
 */
package ads.bridge;

import android.content.Context;

import java.lang.reflect.Method;

abstract class SdkBootstrap
{
    static void initializeSdk(final Context context, final String key)
    {
        // Calls the implementation's static entry point by reflection.
        try {
            final Class[] params = {android.content.Context.class, String.class};

            Class cls = ads.impl.AdSdkImpl.class;
            Method method = cls.getMethod("l", params);
            // The null receiver requires l to be static; otherwise invoke throws, and the
            // exception is only printed.
            method.invoke(null, context, key);
        }
        catch (Exception e) { e.printStackTrace(); }
    }

}
