/* Stand-in for the Coupang Ads SDK's ad format switch (the app imports it under this name). */
package app.adformat;

public class AdFormatSet {
    public static final Companion Companion = new Companion();
    private static final AdFormatSet INSTANCE = new AdFormatSet();

    private boolean enabled;

    public boolean isEnabled() { return enabled; }

    public void setEnabled(boolean enabled) { this.enabled = enabled; }

    public static final class Companion {
        public AdFormatSet getInstance() { return INSTANCE; }
    }
}
