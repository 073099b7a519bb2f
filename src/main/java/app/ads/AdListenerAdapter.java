/*
 * Gives onAdReady an empty body, so subclasses implement only the two error callbacks.
 */
package app.ads;

public abstract class AdListenerAdapter
        implements AdLoader.AdListener2 {

    @Override
    public void onAdReady(com.bykv.vk.openvk.Is.Is.Is.Eq.a_2 options, int adType) {
    }
}
