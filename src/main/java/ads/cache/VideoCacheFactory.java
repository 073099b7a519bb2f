package ads.cache;

import ads.video.VideoCacheManager;

import android.content.Context;

import java.io.File;

/**
 * The video cache of the app: one folder in its cache directory.
 */
public abstract class VideoCacheFactory {
    public static VideoCacheManager get(Context context) {
        return new VideoCacheManager(new File(context.getCacheDir(), "ad-videos"));
    }
}
