/*
 * Immutable ad settings built through AdConfigBuilder. The builder holds public mutable fields
 * with defaults, and the AdConfig constructor copies each one through the builder's static read
 * methods. Only priority, clickable and skippable have setters, so adProvider, style and maxCount
 * keep their defaults unless the builder's public fields are assigned directly.
 */
package ads.core;

public class AdConfig {
    /**
     * Marker interface with no methods; AdConfigBuilder uses DefaultAdStyle as its default.
     */
    public interface AdStyle {
    }

    public final AdProviderSource adProvider;

    public final int priority;
    public final AdStyle style;

    public final int maxCount;

    public final boolean clickable;
    public final boolean skippable;

    public int getPriority() {
        return priority;
    }

    public AdStyle getStyle() {
        return style;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public AdProviderSource getAdProvider() {
        return adProvider;
    }

    public boolean isClickable() {
        return clickable;
    }

    public boolean isSkippable() {
        return skippable;
    }

    /**
     * Field values are copied once, so later builder changes do not reach this config, although
     * the adProvider and style objects are shared by reference.
     */
    public AdConfig(final AdConfigBuilder builder) {
        this.adProvider = AdConfigBuilder.readAdProvider(builder);
        this.priority = AdConfigBuilder.readPriority(builder);
        this.maxCount = AdConfigBuilder.readMaxCount(builder);
        this.clickable = AdConfigBuilder.readClickable(builder);
        this.skippable = AdConfigBuilder.readSkippable(builder);
        this.style = AdConfigBuilder.readStyle(builder);
    }

    public static final class AdConfigBuilder {
        public AdProviderSource adProvider;
        public int priority;
        public AdStyle style;
        public int maxCount;
        public boolean clickable;
        public boolean skippable;

        /**
         * Defaults are priority 1, maxCount -1, both flags false and a fresh DefaultAdStyle for
         * each builder; adProvider stays null.
         */
        public AdConfigBuilder() {
            this.priority = 1;
            this.maxCount = -1;
            this.clickable = false;
            this.skippable = false;
            this.style = new DefaultAdStyle();
        }

        public static AdProviderSource readAdProvider(AdConfigBuilder builder) {
            return builder.adProvider;
        }

        public static int readPriority(AdConfigBuilder builder) {
            return builder.priority;
        }

        public static int readMaxCount(AdConfigBuilder builder) {
            return builder.maxCount;
        }

        public static boolean readClickable(AdConfigBuilder builder) {
            return builder.clickable;
        }

        public static boolean readSkippable(AdConfigBuilder builder) {
            return builder.skippable;
        }

        public static AdStyle readStyle(AdConfigBuilder builder) {
            return builder.style;
        }

        /**
         * Each call creates a new AdConfig from the builder's current values, so one builder can
         * produce several configs.
         */
        public AdConfig build() {
            return new AdConfig(this);
        }

        public AdConfigBuilder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public AdConfigBuilder setClickable(boolean clickable) {
            this.clickable = clickable;
            return this;
        }

        public AdConfigBuilder setSkippable(boolean skippable) {
            this.skippable = skippable;
            return this;
        }
    }
}
