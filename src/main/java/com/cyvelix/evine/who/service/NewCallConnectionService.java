/*
 * Telecom ConnectionService, limited to API 23 and up by its annotation, that answers each
 * incoming connection request by creating a new Connection with no overridden callbacks, setting
 * its state and returning it to the telecom framework.
 */
package com.cyvelix.evine.who.service;

import android.net.Uri;
import android.os.Bundle;
import android.telecom.Connection;
import android.telecom.ConnectionRequest;
import android.telecom.ConnectionService;
import android.telecom.PhoneAccountHandle;
import android.util.Log;

import androidx.annotation.RequiresApi;

@RequiresApi(api = 23)
public class NewCallConnectionService extends ConnectionService {
    private static final String TAG = "PhonyConnectionService";
    /**
     * Both keys hold the same string, so an extra stored under one is read back under the other.
     */
    public static final String EXTRA_INCOMING_CALL_INTENT = "KEY_PHONE_ACCOUNT";
    public static final String EXTRA_PHONE_ACCOUNT = "KEY_PHONE_ACCOUNT";
    @Override
    public Connection onCreateIncomingConnection(PhoneAccountHandle connectionManagerPhoneAccount, ConnectionRequest request) {

        Log.e("CallBouncer", "NewCallConnectionService");
        Bundle extras = request.getExtras();

        Uri callHandle = request.getAddress();


        // The anonymous subclass overrides nothing, so every Connection callback keeps its default
        // behaviour.
        Connection conn = new Connection() {
        };
        conn.setRinging();
        conn.setInitialized();
        startForegroundService();
        return conn;
    }
    private void startForegroundService(){

    }
}
