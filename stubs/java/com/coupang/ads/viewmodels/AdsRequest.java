/* Stand-in for the Coupang Ads SDK (not served by the registry): every load answers no fill. Only the members the tree calls. */
package com.coupang.ads.viewmodels;

public class AdsRequest {
    public final String unitId;

    public AdsRequest(String unitId) {
        this.unitId = unitId;
    }

    public AdsRequest(String unitId, Object adSize, Object refreshPolicy, String affiliatePage, String affiliatePlacement, Object options) {
        this.unitId = unitId;
    }
}
