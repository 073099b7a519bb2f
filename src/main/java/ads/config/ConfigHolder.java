/*
 * Holds process-wide static settings for the ad layer: an enabled flag, a numeric config type that
 * defaults to 1, a debug flag, an app context and cache path passed to init, and a shared PLq
 * client. getConfig builds the client lazily with three 10000 ms settings unless setConfig
 * supplied one first. getCachePath derives its directory from the stored context, so init should
 * run before it.
 */
package ads.config;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.component.vDE.Is.PLq;

import java.io.File;
import java.util.concurrent.TimeUnit;

public abstract class ConfigHolder
{
    private static boolean enabled;
    private static Context appContext;
    private static int configType = 1;
    private static PLq configClient;
    private static String cachePath;
    public static boolean debugMode = false;

    public static PLq getConfig()
    {
        if (configClient == null) {
            // Built only while the field is null, so a client passed to setConfig is kept, and
            // setConfig(null) makes the next call build a new one.
            configClient = new PLq.Is("v_config")
                    .Is(10000L, TimeUnit.MILLISECONDS)
                    .vDE(10000L, TimeUnit.MILLISECONDS)
                    .Eq(10000L, TimeUnit.MILLISECONDS)
                    .Is();
        }
        return configClient;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static Context getContext()
    {
        return appContext;
    }

    public static void setConfigType(int configType)
    {
        ConfigHolder.configType = configType;
    }

    public static void init(Context context, String cachePath)
    {
        ConfigHolder.appContext = context;
        ConfigHolder.cachePath = cachePath;
    }

    public static void setConfig(PLq configClient)
    {
        ConfigHolder.configClient = configClient;
    }

    public static void setEnabled(boolean enabled)
    {
        ConfigHolder.enabled = enabled;
    }

    public static boolean isDebugMode()
    {
        return debugMode;
    }

    public static int getConfigType()
    {
        return configType;
    }

    public static String getCachePath()
    {
        if (TextUtils.isEmpty(cachePath)){
            // Any failure here, such as a null context before init, is swallowed and leaves
            // cachePath unchanged, so the result can still be null or empty.
            try {
                Context context= ConfigHolder.getContext();
                File file = new File(context.getFilesDir(), "ttad_dir");
                if (!file.exists()) {
                    file.mkdirs();
                }
                cachePath = file.getAbsolutePath();
            }catch (Throwable throwable){}
        }
        return cachePath;
    }
}
