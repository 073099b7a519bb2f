/* Stand-in for the Coupang Ads SDK's load result (the app imports it under this name): success or failure of one load. */
package app.adresult;

public class AdLoadResult {
    private final boolean success;
    private final String message;

    public AdLoadResult(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public boolean isSuccess() { return success; }

    @Override
    public String toString() { return "AdLoadResult(success=" + success + ", message=" + message + ")"; }
}
