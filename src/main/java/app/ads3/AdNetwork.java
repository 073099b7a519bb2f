package app.ads3;

/**
 * How an ad answer is rendered (the ad call's "renderType"); adapters name the ones they render in
 * their Provider annotation.
 */
public enum AdNetwork {
    EMPTY(""),
    NDA_BANNER("NDA_BANNER"),
    NDA_BANNER_JS("NDA_BANNER_JS"),
    NDA_BANNER_JS_TAG("NDA_BANNER_JS_TAG"),
    NDA_NATIVE_NORMAL("NDA_NATIVE_NORMAL"),
    NDA_NATIVE_SIMPLE("NDA_NATIVE_SIMPLE"),
    NDA_VIDEO("NDA_VIDEO");

    public final String label;

    AdNetwork(String label) {
        this.label = label;
    }

    public String label() {
        return label;
    }

    /** The render type whose label matches, ignoring case; null for an unknown or missing name. */
    public static AdNetwork findByNetworkName(String name) {
        if (name == null) return null;
        for (AdNetwork it : values()) {
            if (it.label.equalsIgnoreCase(name)) return it;
        }
        return null;
    }
}
