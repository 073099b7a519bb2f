/*
 * Empty AdStyle that AdConfigBuilder uses as its default style.
 */
package ads.core;

public final class DefaultAdStyle implements AdConfig.AdStyle {
}
