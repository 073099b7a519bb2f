/*
 * Runs a waterfall over ad network entries. parseEntries fills the queue and sorts it by index,
 * and loadNext pops entries in order and loads one at a time into current. A network reports back
 * through onAdReady, which hands the view to the listener and logs an impression, or through
 * onNoAd, which moves to the next entry. An empty queue ends with onMediationFailed. Only AdFit
 * entries for banner or interstitial formats in an Activity context are loaded; others are
 * skipped.
 */
package mediation;

import android.app.Activity;
import android.content.Context;

import com.kakao.adfit.ads.ba.BannerAdView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import ads.model.AdFormat;
import ads.util.Logger;

public class MediationManager2 {
    MediationBase current;
    AdFormat type;
    Context context;
    MediationListener listener;
    ArrayList<MediationEntry> entries;
    HashMap cacheMap;

    public MediationManager2(Context context, AdFormat type) {
        this.cacheMap = new HashMap();
        this.context = context;
        this.type = type;
        this.entries = new ArrayList();
    }

    /**
     * Removes and returns the head of the sorted queue, or null when it is empty.
     */
    private MediationEntry pollNextEntry() {
        if (this.entries.size() <= 0) {
            return null;
        }
        MediationEntry entry = this.entries.get(0);
        Logger.d("SEL INDEX : " + entry.getIndex() + ", DATA ID : " + entry.getNetworkId());
        this.entries.remove(0);
        return entry;
    }

    /**
     * current is cleared before teardown, so callbacks that arrive during pause or destroy find no
     * current mediation.
     */
    private void destroyCurrent() {
        MediationBase base = this.current;
        this.current = null;
        if (base != null) {
            base.onPause();
            base.onDestroy();
        }
    }

    public void reset() {
        destroyCurrent();
        this.listener = null;
        this.entries.clear();
    }

    /**
     * Logs IMP on the current mediation for a ready ad (RES); the no-ad path (NOAD) logs nothing.
     */
    public void trackImpression(AdEvent type) {
        if (this.current == null || type != AdEvent.RES) {
            return;
        }
        this.current.logEvent(AdEvent.IMP);
    }

    public void loadNext() {
        // The previous attempt is torn down first, so at most one network is live at a time.
        destroyCurrent();
        MediationEntry entry = pollNextEntry();
        if (entry == null) {
            if (this.listener != null) {
                this.listener.onMediationFailed();
                return;
            }
            return;
        }
        // Any other network, format or context goes to the else branch and is skipped by
        // recursion. Each call consumes one entry, so recursion depth grows with the number of
        // entries skipped in a row.
        if (entry.getNetwork() == MediationNetwork.ADFIT && (this.context instanceof Activity) && (this.type == AdFormat.BANNER || this.type == AdFormat.INTERSTITIAL)) {
            try {
                if (false) {
                    throw new ClassNotFoundException();
                }
                // checks that the AdFit SDK is available
                BannerAdView.Companion companion = BannerAdView.Companion;
                if (this.current != null) {
                    this.current.onPause();
                    this.current.onDestroy();
                }
                this.current = new AdfitBannerMediation(this.context, entry, this);
                this.current.load();
            } catch (ClassNotFoundException unused) {
                Logger.d("Mediation : Not found 'com.kakao.adfit.ads.ba.BannerAdView'");
                loadNext();
            }
        } else {
            loadNext();
        }
    }

    public void onNoAd() {
        // trackImpression ignores NOAD, so this call only advances to the next entry.
        trackImpression(AdEvent.NOAD);
        loadNext();
    }

    public void onAdReady(MediationEntry entry, Object view) {
        MediationListener listener = this.listener;
        // Callbacks arriving after reset or teardown are dropped: with no listener or no current
        // mediation, nothing is delivered or logged.
        if (listener == null || this.current == null) {
            return;
        }
        listener.onMediationSuccess(view);
        trackImpression(AdEvent.RES);
    }

    /**
     * Replaces the queue with entries from the mediations array, drops those whose id maps to NOT,
     * and returns false when none remain.
     */
    public boolean parseEntries(JSONObject jObj) {
        this.entries.clear();
        JSONArray jsonArray = jObj.optJSONArray("mediations");
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                MediationEntry entry = new MediationEntry(jsonArray.optJSONObject(i));
                if (entry.getNetwork() != MediationNetwork.NOT) {
                    this.entries.add(entry);
                }
            }
        }
        if (this.entries.size() <= 0) {
            return false;
        }
        // Ascending by index. Collections.sort is stable, so equal indexes keep their JSON order.
        // Indexes 3, 1, 2 are tried as 1, 2, 3.
        Collections.sort(this.entries, new Comparator() {
            public int compareEntries(MediationEntry first, MediationEntry second) {
                return Integer.valueOf(first.getIndex()).compareTo(Integer.valueOf(second.getIndex()));
            }

            @Override
            public int compare(Object obj, Object obj2) {
                return compareEntries((MediationEntry) obj, (MediationEntry) obj2);
            }
        });
        return true;
    }

    public void setListener(MediationListener listener) {
        this.listener = listener;
    }
}
