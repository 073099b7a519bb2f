package ads.nativead;

import android.widget.ImageView;

/**
 * Lets the host load a native ad's images itself; without one the SDK loads them.
 */
public interface NativeImageController {
    void loadImage(ImageView view, String url);
}
