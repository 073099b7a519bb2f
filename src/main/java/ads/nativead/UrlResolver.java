package ads.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Follows an ad's click URL through its redirects (at most 10) to the landing page, off the main
 * thread; the listener hears on the main thread.
 */
public abstract class UrlResolver {
    private static final int MAX_REDIRECTS = 10;

    public interface ResolveListener {
        void onSuccess(String resolvedUrl);

        void onError(String error, Throwable throwable);
    }

    public static void resolve(Context context, final String url, final ResolveListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String current = url;
                try {
                    for (int i = 0; i < MAX_REDIRECTS; i++) {
                        if (!current.startsWith("http")) break;
                        HttpURLConnection conn = (HttpURLConnection) new URL(current).openConnection();
                        conn.setInstanceFollowRedirects(false);
                        conn.setConnectTimeout(10000);
                        conn.setReadTimeout(10000);
                        int code = conn.getResponseCode();
                        String location = conn.getHeaderField("Location");
                        conn.disconnect();
                        if (code < 300 || code >= 400 || location == null) break;
                        current = new URL(new URL(current), location).toString();
                    }
                    final String resolved = current;
                    handler.post(new Runnable() {
                        @Override
                        public void run() { listener.onSuccess(resolved); }
                    });
                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() { listener.onError(String.valueOf(e.getMessage()), e); }
                    });
                }
            }
        }).start();
    }
}
