package ads.core;

import ads.nativead.AdError2;

/**
 * A failed ad load: the error type the host sees and its code.
 */
public class AdError {
    public final AdError2 errorType;

    public AdError(AdError2 errorType) {
        this.errorType = errorType;
    }

    public int getCode() {
        return errorType.getCode();
    }

    public String getMessage() {
        return errorType.getMessage();
    }
}
