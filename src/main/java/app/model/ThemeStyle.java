/*
 * Holds sixteen text fields, textA to textP, that start empty. It also holds color and size
 * strings for hint, title, subtitle, caption, alternate caption, footer, body, link, icon, border
 * and accent. Overlay and divider have a color only.
 */
package app.model;

public class ThemeStyle {
    public String textA = "";
    public String textB = "";
    public String textC = "";
    public String textD = "";
    public String textE = "";
    public String textF = "";
    public String textG = "";
    public String textH = "";
    public String textI = "";
    public String textJ = "";
    public String textK = "";
    public String textL = "";
    public String textM = "";
    public String textN = "";
    public String textO = "";
    public String textP = "";
    /**
     * Colors are eight-character hex strings and sizes are decimal strings. Nothing here parses or
     * checks them, so callers must convert them before use.
     */
    public String overlayColor = "00FFFFFF";
    public String hintColor = "FF757575";
    /**
     * Most sizes start at "13", but hint starts at "16", subtitle at "20" and accent at "15".
     */
    public String hintSize = "16";
    public String titleColor = "FF222222";
    public String titleSize = "13";
    public String subtitleColor = "FF222222";
    public String subtitleSize = "20";
    public String captionColor = "FF999999";
    public String captionSize = "13";
    public String captionAltColor = "FF999999";
    public String captionAltSize = "13";
    public String footerColor = "FF999999";
    public String footerSize = "13";
    public String bodyColor = "FF222222";
    public String bodySize = "13";
    public String linkColor = "FF222222";
    public String linkSize = "13";
    public String iconColor = "FF999999";
    public String iconSize = "13";
    public String dividerColor = "FFE0E0E0";
    public String borderColor = "FF999999";
    public String borderSize = "13";
    public String accentColor = "FF222222";
    public String accentSize = "15";

    public ThemeStyle() {}
}
