package com.cyvelix.evine.who.service;

import android.view.View;

import com.zenrovel.pointhome.builder.UserProfileCallback;
import com.zenrovel.pointhome.core.utils.error.PointHomeError;

import org.json.JSONException;
import org.json.JSONObject;

import app.util2.DebugLog;

/**
 * Fills or hides the reward banner of NewPopupEndBlockService from the profile result. View
 * changes are posted to the service's handler instead of being made on the calling thread.
 */
class BlockProfileCallback implements UserProfileCallback {
    final NewPopupEndBlockService service;

    BlockProfileCallback(NewPopupEndBlockService service) {
        this.service = service;
    }

    @Override
    public void fail(PointHomeError error) {
        this.service.handler.post(() -> service.pointHomeBanner.setVisibility(View.GONE));
    }

    @Override
    public void success(JSONObject jObject) {
        JSONObject jButton = null;

        try {
            jButton = jObject.getJSONObject("button");
            // Requires an integer "gettableCash" inside "button". A missing key or a wrong type is
            // rethrown unchecked to the caller.
            String resultString = String.valueOf(jButton.getInt("gettableCash"));
            DebugLog.logWithLevel("POINTHOME", "PROFILE BUTTON : " + resultString, 3);

            this.service.handler.post(() -> {
                service.pointHomeText.setText(resultString);
                service.pointHomeBanner.setVisibility(View.GONE);
            });
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }
}
