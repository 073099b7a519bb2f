/* Stand-in for the Coupang Ads SDK (not served by the registry): every load answers no fill. Only the members the tree calls. */
package com.coupang.ads.dto;

import java.util.ArrayList;

public class AdsProductPage implements DTO {
    private final ArrayList<AdsProduct> adsProductList = new ArrayList<>();

    public ArrayList<AdsProduct> getAdsProductList() { return adsProductList; }
}
