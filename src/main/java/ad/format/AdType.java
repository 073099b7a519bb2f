package ad.format;

/**
 * Each constant carries a fixed lowercase label, readable via getLabel().
 */
public enum AdType {
    INLINE("inline"),
    INTERSTITIAL("interstitial");

    public final String label;

    private AdType(String str) {
        this.label = str;
    }

    public final String getLabel() {
        return this.label;
    }
}
