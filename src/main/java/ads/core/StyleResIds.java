/*
 * Text style resource id, kept as a non-final static so it can be replaced at run time.
 */
package ads.core;

import com.cyvelix.evine.who.R;

public abstract class StyleResIds {
    public static int textStyleResId = R.style.NacText;
}
