package ads.cache;

import ads.video.VideoCacheManager;

import android.content.Context;

import java.io.File;

public abstract class VideoCacheFactory {
    private static VideoCacheManager instance;

    public static synchronized VideoCacheManager get(Context context) {
        if (instance == null) {
            instance = new VideoCacheManager(new File(context.getCacheDir(), "ad-videos"));
        }
        return instance;
    }
}
