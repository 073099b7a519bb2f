package ads.video;

import ads.model.AdData;
import ads.util.Logger;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads ad videos into one cache folder, named by the URL's hash; a file already there is
 * not fetched again. The callback runs on the main thread, with null on failure.
 */
public class VideoCacheManager {

    public interface VideoCacheCallback {
        void onVideoCached(VideoFile videoFile);
    }

    private final File dir;

    public VideoCacheManager(File dir) {
        this.dir = dir;
    }

    public void download(final String url, final VideoCacheCallback callback, AdData adData, Context context) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                VideoFile result = null;
                File file = new File(dir, Integer.toHexString(url.hashCode()) + ".mp4");
                try {
                    if (!file.exists()) {
                        dir.mkdirs();
                        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                        conn.setConnectTimeout(10000);
                        conn.setReadTimeout(30000);
                        // Each download writes its own part file, so two downloads of one URL at once
                        // do not write into the same file.
                        File part = File.createTempFile(file.getName(), ".part", dir);
                        try (InputStream in = conn.getInputStream(); FileOutputStream out = new FileOutputStream(part)) {
                            byte[] buf = new byte[8192];
                            int n;
                            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
                        } catch (java.io.IOException e) {
                            part.delete();
                            throw e;
                        } finally {
                            conn.disconnect();
                        }
                        if (!part.renameTo(file)) throw new java.io.IOException("cannot keep " + file);
                    }
                    result = new VideoFile(url, file);
                } catch (Exception e) {
                    Logger.error("Video download failed: " + e.getMessage());
                }
                final VideoFile done = result;
                handler.post(new Runnable() {
                    @Override
                    public void run() { callback.onVideoCached(done); }
                });
            }
        }).start();
    }
}
