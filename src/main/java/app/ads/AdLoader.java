/*
 * Loads an ad for the given options and reports the result through AdListener2, either by one of
 * two error callbacks or by onAdReady with the ad type.
 */
package app.ads;

import android.content.Context;

public interface AdLoader {
    void loadAd(Context context, com.bykv.vk.openvk.Is.Is.Is.Eq.a_2 options, AdListener2 listener);

    interface AdListener2 {
        void onAdError(com.bykv.vk.openvk.Is.Is.Is.Eq.a_2 options, int errorCode);

        void onAdError(com.bykv.vk.openvk.Is.Is.Is.Eq.a_2 options, int nmsAlertType, String message);

        void onAdReady(com.bykv.vk.openvk.Is.Is.Is.Eq.a_2 options, int adType);
    }
}
