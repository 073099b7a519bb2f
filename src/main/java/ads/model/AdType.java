package ads.model;

/**
 * The kind of creative the server answered with; AdViewFactory builds a view only for HTML.
 */
public enum AdType {
    HTML,
    MRAID,
    INTERSTITIAL,
    MEDIATION,
    CUSTOM,
    STATIC_NATIVE,
    VIDEO_NATIVE,
    REWARDED_VIDEO;

    /** Unknown or missing names are HTML, the type a plain banner answer has. */
    public static AdType from(String name) {
        for (AdType type : values()) {
            if (type.name().equalsIgnoreCase(name)) return type;
        }
        return HTML;
    }
}
