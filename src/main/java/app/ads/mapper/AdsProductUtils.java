/*
 * Turns a generic ad DTO into a single product or a product page by checking its runtime type, and
 * returns null for any DTO of another type.
 */
package app.ads.mapper;

import com.coupang.ads.dto.AdsProduct;
import com.coupang.ads.dto.AdsProductPage;
import com.coupang.ads.dto.DTO;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

public abstract class AdsProductUtils {

    private static final AdsProduct emptyAdsProduct = new AdsProduct(null, null, null, null, null, null, null, null, null, null, null, null, null, null, 16383, null);

    public static final AdsProduct toAdsProduct(DTO $this$toAdsProduct) {
        if($this$toAdsProduct instanceof AdsProduct) {
            return AdsProduct.class.cast($this$toAdsProduct);
        }
        else if($this$toAdsProduct instanceof AdsProductPage) {
            // A page yields its first product. A null list gives null, and getOrNull also gives
            // null for an empty list instead of throwing.
            ArrayList<AdsProduct> adsProductList = AdsProductPage.class.cast($this$toAdsProduct).getAdsProductList();
            if(adsProductList == null) {
                return null;
            }
            return CollectionsKt.getOrNull(adsProductList, 0);
        }
        return null;
    }

    public static final AdsProductPage toAdsProductPage(DTO $this$toAdsProductPage) {
        if($this$toAdsProductPage instanceof AdsProductPage) {
            return AdsProductPage.class.cast($this$toAdsProductPage);
        }
        return null;
    }
}
