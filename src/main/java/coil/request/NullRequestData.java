/*
 * Singleton marker object exposed as a; toString returns its qualified class name.
 */
package coil.request;

public final class NullRequestData {
    public static final NullRequestData a = new NullRequestData();

    private NullRequestData() {
    }

    public String toString() {
        return "coil.request.NullRequestData";
    }
}
