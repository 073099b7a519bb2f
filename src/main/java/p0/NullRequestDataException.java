/*
 * Unchecked exception whose fixed message says the request's data is null.
 */
package p0;

public final class NullRequestDataException extends RuntimeException {
    public NullRequestDataException() {
        super("The request's data is null.");
    }
}
