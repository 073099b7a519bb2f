/*
 * Two ad formats, each carrying a lowercase label exposed by field and getter.
 */
package ad.format;

public enum AdType {
    INLINE("inline"),
    INTERSTITIAL("interstitial");

    public final String label;

    private AdType(String label) {
        this.label = label;
    }

    public final String getLabel() {
        return this.label;
    }
}
