/*
 * Compile-time build flags; buildType selects among server URLs in ApiUrls.
 */
package ads.core;

import java.util.Locale;

public abstract class BuildInfo {
  public static final boolean debugMode = true;
  public static final String buildType = "real".toLowerCase(Locale.ROOT);
}
