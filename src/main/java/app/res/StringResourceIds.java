/*
 * Holds three literal integer IDs and three copies of R.style entries as public static fields, set
 * once at class initialization.
 */
package app.res;

import com.cyvelix.evine.who.R;

public abstract class StringResourceIds {
  /**
   * 0x7f130168 = 0x7f130000 (2131951616) + 360 = 2131951976. That is 65536 above the 0x7f12
   * literals in ResourceIds2.
   */
  public static int res7f130168 = 2131951976;
  public static int res7f130169 = 2131951977;
  public static int res7f130175 = 2131951989;

    public static int dialogStyle = R.style.dialogStyle;
    public static int dialogTheme = R.style.dialogTheme;
    public static int sensitiveWords = R.style.sensitiveWords;
}
