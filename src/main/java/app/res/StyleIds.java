package app.res;

import com.cyvelix.evine.who.R;

/**
 * Style ids the dialogs are built with.
 */
public abstract class StyleIds {
    public static int dialogTheme = R.style.Dialog;
}
