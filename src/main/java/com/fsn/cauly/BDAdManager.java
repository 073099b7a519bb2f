/*
 * Keeps one weakly held ad per app code and hands it back only while the ad is still reachable and
 * not past its expiry time. Callers put an ad after it loads. Each get checks the reference and
 * then the timestamp stored in preferences, and drops the entry if either check fails.
 */
package com.fsn.cauly;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class BDAdManager<T> {
    private final Map cache = new HashMap();

    /**
     * Uses the reward timestamp map when the cached object is a CaulyRewardAd, otherwise the
     * interstitial one. The limit comes from CONFIG_INTER_EXPIRE_SEC_MAP and defaults to 86400 s.
     * Example: stored 1,000,000 and now 87,500,000 give a gap of 86,500,000 ms, which exceeds
     * 86,400,000, so the ad is expired. A missing or unparsable timestamp counts as not expired.
     */
    private boolean isExpired(String appCode, Context context) {
        Map hashMap = null;
        String hashName = "INTERSTITIAL_EXPIRE_MAP";
        if (!(this.cache.get(appCode) == null || ((WeakReference) this.cache.get(appCode)).get() == null || !((WeakReference) this.cache.get(appCode)).get().getClass().getSimpleName().equals("CaulyRewardAd"))) {
            hashName = "REWARD_EXPIRE_MAP";
        }
        Map tempMap = BDPrefUtil.getHashMap(context, hashName);
        if (tempMap != null && tempMap.containsKey(appCode)) {
            long v;
            long t;
            int expireSec;
            try {
                v = Long.parseLong((String) tempMap.get(appCode));
                t = System.currentTimeMillis();
                hashMap = BDPrefUtil.getHashMap(context, "CONFIG_INTER_EXPIRE_SEC_MAP");
                expireSec = 86400;
                if (hashMap != null && hashMap.containsKey(appCode)) {
                    expireSec = Integer.parseInt((String) hashMap.get(appCode));
                }
            } catch (NumberFormatException e) {
                String adType;
                if (hashName.contains("REWARD")) {
                    adType = "Reward";
                } else {
                    adType = "Interstitial";
                }
                Logger.writeLog(Logger.LogLevel.Debug, "Cauly SDK QA: " + adType + " - expire time 파싱 에러, appCode: " + appCode);
                return false;
            }
            // Widening to long before multiplying keeps a large configured number of seconds from
            // overflowing int.
            if (t - v > ((long) expireSec) * 1000) {
                return true;
            }
        }
        return false;
    }

    public T getAd(String appCode, Context context) {
        WeakReference<T> ref = (WeakReference) this.cache.get(appCode);
        if (ref != null) {
            T ad = ref.get();
            if (ad == null) {
                this.cache.remove(appCode);
            } else if (!isExpired(appCode, context)) {
                return ad;
            } else {
                this.cache.remove(appCode);
                return null;
            }
        }
        return null;
    }

    public void putAd(String appCode, T ad) {
        // A weak reference lets a discarded ad be garbage-collected. A later put for the same code
        // replaces the earlier ad.
        this.cache.put(appCode, new WeakReference(ad));
    }

    public void removeAd(String appCode) {
        this.cache.remove(appCode);
    }
}
