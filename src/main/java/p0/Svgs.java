package p0;

import coil.request.Parameters;

public abstract class Svgs {
    /**
     * The cast throws ClassCastException if the stored extra is not a String.
     */
    public static final String css(Parameters parameters) {
        return (String) parameters.value("coil#css");
    }
}
