package ads.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Opens an ad's landing URL.
 */
public abstract class UrlHandler {
    /**
     * When set, every click resolves redirects first, whatever the ad says.
     */
    public static boolean resolveEnabled = false;

    /**
     * Returns whether an activity was started for the URL. Landing pages always open in a browser
     * here: the SDK has no in-app browser, so openExternally only decides nothing else.
     */
    public static boolean handleUrl(Context context, String url, boolean openExternally) {
        if (context == null || TextUtils.isEmpty(url)) return false;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            Logger.error("Cannot open " + url + " : " + e.getMessage());
            return false;
        }
    }
}
