/* Stand-in for the Coupang Ads SDK (not served by the registry): every load answers no fill. Only the members the tree calls. */
package com.coupang.ads.dto;

public class AdsProduct implements DTO {
    /** The form the Kotlin default-argument constructor takes: 14 values, a bit mask of defaults, a marker. */
    public AdsProduct(Object a1, Object a2, Object a3, Object a4, Object a5, Object a6, Object a7, Object a8, Object a9,
                      Object a10, Object a11, Object a12, Object a13, Object a14, int defaults, Object marker) {}
}
