/*
 * Known ad networks keyed by lowercase codes. fromCode matches case-insensitively, so "AdFit"
 * gives ADFIT, while an unmatched or null code gives NOT.
 */
package mediation;

public enum MediationNetwork {
    EXELBID("exelbid"),
    ADFIT("adfit"),
    ADMOB("admob"),
    FAN("fan"),
    NOT("not");

    private String code;

    MediationNetwork(String code) {
        this.code = code;
    }

    public static MediationNetwork fromCode(String code) {
        for (MediationNetwork mediationNetwork : values()) {
            if (mediationNetwork.code.equalsIgnoreCase(code)) {
                return mediationNetwork;
            }
        }
        return NOT;
    }

    @Override
    public String toString() {
        return this.code;
    }
}
