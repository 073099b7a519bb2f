package app.res;

import com.cyvelix.evine.who.R;

/**
 * Colour resource ids the screens read through getColor.
 */
public abstract class ColorIds {
    public static int col_ce = R.color.col_ce;
    public static int col_default = R.color.col_default;
    public static int col_default_t = R.color.col_default_t;
    public static int col_head_un = R.color.col_head_un;
    public static int col_rad = R.color.col_rad;
    public static int col_su_t = R.color.col_su_t;
    public static int countDefault = R.color.countDefault;
    public static int colorCountNormal = R.color.colorCountNormal;
    public static int colorCountHigher = R.color.colorCountHigher;
    public static int colorCountLower = R.color.colorCountLower;
    public static int colorPointOn = R.color.colorPointOn;
    public static int colorPointOff = R.color.colorPointOff;
    public static int tab_text = R.color.tab_text;
    public static int tab_text_selected = R.color.tab_text_selected;
    public static int highlight_background = R.color.highlight_background;
    public static int BL_SC_BL = R.color.BL_SC_BL;
    public static int BL_DE_DE = R.color.BL_DE_DE;
    public static int white = R.color.white;
    public static int colorOn = R.color.colorOn;
    public static int colorOff = R.color.colorOff;
    // SMS popup like/dislike counts: neutral, likes ahead, dislikes ahead.
    public static int D = R.color.popup_count_neutral;
    public static int F = R.color.popup_count_like;
    public static int C = R.color.popup_count_dislike;
    // Default-theme call popup counts: theme 16's like and spam counts, and the larger one.
    public static int normalCountTheme16 = R.color.popup_count_like;
    public static int spamCountTheme16 = R.color.popup_count_dislike;
    public static int countHighlight = R.color.popup_count_highlight;
    public static int companion_ad_background = R.color.companion_ad_background;
}
