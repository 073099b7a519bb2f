/*
 * Handles the point-home user profile result for one NewPopupEndContactService. On success it
 * reads button.gettableCash and, through the service's uiHandler, writes it to cashText and hides
 * pointHomeLayout; on failure it only hides pointHomeLayout.
 */
package com.cyvelix.evine.who.service;

import android.view.View;

import com.zenrovel.pointhome.builder.UserProfileCallback;
import com.zenrovel.pointhome.core.utils.error.PointHomeError;

import org.json.JSONException;
import org.json.JSONObject;

import app.util2.DebugLog;

class ProfileCallbackImpl implements UserProfileCallback {
    final NewPopupEndContactService service;

    ProfileCallbackImpl(NewPopupEndContactService service) {
        this.service = service;
    }

    @Override
    public void success(JSONObject jsonObject) {
        try {
            JSONObject profile = jsonObject.getJSONObject("button");
            String gettableCash = String.valueOf(profile.getInt("gettableCash"));
            DebugLog.logWithLevel("POINTHOME", "PROFILE BUTTON : " + gettableCash, 3);
            this.service.uiHandler.post(() -> {
                this.service.cashText.setText(gettableCash);
                this.service.pointHomeLayout.setVisibility(View.GONE);
            });
        } catch (JSONException e) {
            // A missing "button" object or "gettableCash" key is rethrown unchecked, so nothing is
            // posted and the layout stays as it was.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void fail(PointHomeError pointHomeError) {
        this.service.uiHandler.post(() -> this.service.pointHomeLayout.setVisibility(View.GONE));
    }
}
