/*
 * Contract for an ad asset that can supply an Android Drawable, such as a native ad's icon or
 * image.
 */
package ads.core;

import android.graphics.drawable.Drawable;

public interface DrawableAsset {
    Drawable getDrawable();
}
