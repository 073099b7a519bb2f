package ads.video;

import java.io.File;
import java.io.Serializable;

/**
 * A native ad's video, downloaded into the app's cache.
 */
public class VideoFile implements Serializable {
    public final String url;
    public final File file;

    public VideoFile(String url, File file) {
        this.url = url;
        this.file = file;
    }
}
