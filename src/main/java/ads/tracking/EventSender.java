package ads.tracking;

import ads.util.Logger;

import android.content.Context;
import android.text.TextUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fires tracking URLs (impression and click pixels) with a GET each, off the main thread. The
 * answer is not read.
 */
public abstract class EventSender {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void send(Context context, final String url) {
        if (TextUtils.isEmpty(url)) return;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    Logger.debug("EventSender", url + " -> " + conn.getResponseCode());
                } catch (Exception e) {
                    Logger.error("Tracking failed: " + url + " : " + e.getMessage());
                } finally {
                    if (conn != null) conn.disconnect();
                }
            }
        });
    }
}
