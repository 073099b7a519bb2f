// Stand-in for BuzzAdBenefit (Buzzvil's benefit ad SDK, not served by Maven Central): what an article or ad shows (image, video ...).
package com.zenvitec.buzzad.benefit.core.models;

public class Creative {
    public enum Type { IMAGE, VIDEO, NATIVE }

    private final Type type;

    public Creative(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }
}
