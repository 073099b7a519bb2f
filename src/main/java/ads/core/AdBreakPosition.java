/*
 * Fixed set of ad break positions, each carrying a label, a code string and a weight string; the
 * three roll positions have weight "1" and the other two "-1".
 */
package ads.core;

public enum AdBreakPosition {
    PRE_ROLL("pre", "1", "1"),
    MID_ROLL("mid", "2", "1"),
    POST_ROLL("post", "3", "1"),
    STANDALONE("standalone", "4", "-1"),
    UNKNOWN("unknown", "5", "-1");

    public final String label;
    public final String code;
    public final String weight;

    private AdBreakPosition(String label, String code, String weight) {
        this.label = label;
        this.code = code;
        this.weight = weight;
    }

    /**
     * Returns a new array on each call, in declaration order, so callers may change it without
     * affecting other callers.
     */
    public static AdBreakPosition[] allPositions() {
        return new AdBreakPosition[]{
                AdBreakPosition.PRE_ROLL,
                AdBreakPosition.MID_ROLL,
                AdBreakPosition.POST_ROLL,
                AdBreakPosition.STANDALONE,
                AdBreakPosition.UNKNOWN
        };
    }
}
