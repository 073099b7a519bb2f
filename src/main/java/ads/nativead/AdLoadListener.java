/*
 * Callbacks reporting whether an ad load succeeded or failed with an AdError2.
 */
package ads.nativead;

public interface AdLoadListener {
    void onFailed(AdError2 code, int reloadTime);
    void onLoaded();
}
