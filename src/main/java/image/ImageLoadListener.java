/*
 * Callback for a bitmap request, handed either the failure's exception or the loaded bitmap.
 */
package image;

import android.graphics.Bitmap;

public interface ImageLoadListener {
    void onFailure(BitmapRequest bitmapRequest, Exception exc);

    void onResponse(BitmapRequest bitmapRequest, Bitmap bitmap);
}
