/*
 * Broadcast receiver whose onReceive body is empty, so every broadcast delivered to it is ignored.
 */
package com.cyvelix.evine.who.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class WIFICheckBootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
