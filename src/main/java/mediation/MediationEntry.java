/*
 * One mediation item read from JSON and not changed afterwards. Missing fields fall back to the
 * optX defaults of 0, an empty string or false. The network is resolved from the id string, so an
 * unknown or missing id becomes NOT.
 */
package mediation;

import org.json.JSONObject;

public class MediationEntry {
    private String adId;
    private int debugMode;
    private int index;
    private boolean logging;
    private MediationNetwork network;
    private String networkId;
    private String unitId;

    public MediationEntry(JSONObject obj) {
        // The manager sorts on index and tries lower values first.
        this.index = obj.optInt("index");
        this.networkId = obj.optString("id");
        this.network = MediationNetwork.fromCode(this.networkId);
        this.unitId = obj.optString("unit_id");
        this.adId = obj.optString("ad_id");
        this.logging = obj.optBoolean("is_logging");
        this.debugMode = obj.optInt("debug");
    }

    public String getAdId() {
        return this.adId;
    }

    public int getDebugMode() {
        return this.debugMode;
    }

    public String getNetworkId() {
        return this.networkId;
    }

    public int getIndex() {
        return this.index;
    }

    public MediationNetwork getNetwork() {
        return this.network;
    }

    public String getUnitId() {
        return this.unitId;
    }

    public boolean isLogging() {
        return this.logging;
    }
}
