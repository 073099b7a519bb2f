/*
 * Call screening service, for API 24 and up, that answers every screened call with a CallResponse
 * built from an untouched builder, so no block, reject or silence option is set.
 */
package com.cyvelix.evine.who.service;

import android.telecom.Call;
import android.telecom.CallScreeningService;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

@RequiresApi(api = 24)
public class NewCallScreeningService extends CallScreeningService {
    @Override
    public void onScreenCall(@NonNull Call.Details details) {

        CallResponse.Builder r = new CallResponse.Builder();
        Log.e("CallBouncer", "NewCallScreeningService");
        respondToCall(details, r.build());
    }
}
