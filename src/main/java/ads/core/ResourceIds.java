/*
 * View ids for the native ad image, logo and icon, taken from the app's R class and kept as
 * non-final statics so they can be reassigned at run time.
 */
package ads.core;

import com.cyvelix.evine.who.R;

public abstract class ResourceIds {
    public static int imageResId = R.id.nac_native_image;
    public static int logoResId = R.id.nac_native_logo;
    public static int iconResId = R.id.nac_native_icon;
}
