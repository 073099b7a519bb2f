/*
 * Text plus display attributes for an ad asset; the colors are nullable Integers, and every color
 * except the highlight is resolved with a Context.
 */
package ads.core;

import android.content.Context;

public interface TextOption {
    String getText();
    boolean isBold();
    Integer getTextColor(Context context);
    Integer getBgColor(Context context);
    Integer getBorderColor(Context context);
    Integer getHighlightedBgColor();
}
