// Stand-in for BuzzAdBenefit's pop service (Buzzvil's benefit ad SDK, not served by Maven Central):
// a plain service the host subclasses; it has no pop to open.
package com.zenvitec.buzzad.benefit.pop;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class PopControlService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Makes the channel the pop's foreground notification goes to (the host may override). */
    protected void createNotificationChannelIfNeeded() {
    }

    /** The pop service's foreground notification (the host may override). */
    protected android.app.Notification buildForegroundNotification(String unitId, PopNotificationConfig popNotificationConfig) {
        return null;
    }

    /** The intent that opens the pop's feed: none without the SDK. */
    public PendingIntent getPopPendingIntent(String unitId, Context context) {
        return null;
    }
}
