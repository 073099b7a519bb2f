package p0;

/**
 * Unchecked exception with a fixed message for null request data.
 */
public final class j_2 extends RuntimeException {
    public j_2() {
        super("The request's data is null.");
    }
}
