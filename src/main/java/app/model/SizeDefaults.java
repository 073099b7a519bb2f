package app.model;

public class SizeDefaults {
    /**
     * One row of TB_ANDR_THEME_SET: the theme and the popup position. All three defaults are
     * numeric strings; parse them before use.
     */
    public String themeNo = "16";
    public String posX = "0";
    public String posY = "-1";

    public SizeDefaults() {}
}
