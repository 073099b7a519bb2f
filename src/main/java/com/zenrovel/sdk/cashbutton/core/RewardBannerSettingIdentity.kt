/*
 * Identity function on JSONObject: returns the same instance it receives, unmodified.
 */
package com.zenrovel.sdk.cashbutton.core

import org.json.JSONObject

private object RewardBannerSettingIdentity : (JSONObject) -> JSONObject {
    override fun invoke(p1: JSONObject): JSONObject {
        return p1
    }
}
