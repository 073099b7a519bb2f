/*
 * A service with no behavior of its own; onBind returns null, so binding yields nothing.
 */
package com.cyvelix.evine.who.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class NewPopupMmsContactService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
