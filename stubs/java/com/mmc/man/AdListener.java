/* Stand-in for the AdMan (com.mmc.man) banner SDK (not served by the registry): every request answers no fill. Only the members the tree calls. */
package com.mmc.man;

public interface AdListener {
    void onAdSuccessCode(Object v, String id, String type, String status, String jsonDataString);

    void onAdFailCode(Object v, String id, String type, String status, String jsonDataString);

    void onAdErrorCode(Object v, String id, String type, String status, String failingUrl);

    void onAdEvent(Object v, String id, String type, String status, String jsonDataString);

    void onPermissionSetting(Object v1, String v2);
}
