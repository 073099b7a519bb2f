// Stand-in for BuzzAdBenefit (Buzzvil's benefit ad SDK, not served by Maven Central): an ad request's error.
package com.zenvitec.buzzad.benefit.core.ad;

public class AdError {
    public enum AdErrorType { NO_FILL, NOT_INITIALIZED }

    private final AdErrorType type;

    public AdError(AdErrorType type) {
        this.type = type;
    }

    public AdErrorType getAdErrorType() {
        return type;
    }

    public String getMessage() {
        return type.name();
    }
}
