package com.cyvelix.evine.who.fcm;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.cyvelix.evine.who.activity.whomainfragmentactivity.WhoMainFragmentActivity;
import com.cyvelix.evine.who.gcm.QuickstartPreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The push service as FCM runs it: a new token goes to the server, a notice push becomes a notification, a push
 * without a notice posts none.
 */
@RunWith(RobolectricTestRunner.class)
public class WhoFirebaseInstanceIdServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Rule
    public final FcmHost fcm = new FcmHost();

    @Test
    public void newTokenIsSentToTheServer() throws Exception {
        String token = "fcm-new-token-" + System.nanoTime();
        FcmHost.deliver(FcmHost.newToken(token));

        Path kept = Paths.get("target/stub-server/data/tokens.txt");
        String tokens = "";
        for (int i = 0; i < 200 && !tokens.contains(token); i++) {
            Thread.sleep(25);
            tokens = Files.exists(kept) ? new String(Files.readAllBytes(kept), StandardCharsets.UTF_8) : "";
        }
        assertTrue("token not stored by the server", tokens.contains(token));
    }

    @Test
    public void noticePushShowsANotificationThatOpensTheApp() throws Exception {
        Map<String, String> data = new HashMap<>();
        data.put(QuickstartPreferences.GCM_TITLE, "Who notice");
        data.put(QuickstartPreferences.GCM_NOTI_TITLE, "Spam wave");
        data.put(QuickstartPreferences.GCM_NOTI_MESSAGE, "Many calls from 070 numbers today");
        data.put(QuickstartPreferences.GCM_NOTI_APP_FLG, "1");
        FcmHost.deliver(FcmHost.push(data));

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = null;
        for (int i = 0; i < 200 && shown == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            shown = shadowOf(nm).getNotification(com.cyvelix.evine.who.com.CommGCMNotify.GCM_NotifyID);
        }
        assertNotNull("no notification", shown);
        assertEquals("Spam wave", shadowOf(shown).getContentTitle().toString());
        assertEquals("Many calls from 070 numbers today", shadowOf(shown).getContentText().toString());
        Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(WhoMainFragmentActivity.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void pushWithoutANoticePostsNoNotification() throws Exception {
        Map<String, String> data = new HashMap<>();
        data.put(QuickstartPreferences.GCM_TITLE, "Who notice");
        data.put(QuickstartPreferences.GCM_NOTI_APP_FLG, "1");
        WhoFirebaseInstanceIdService service = FcmHost.deliver(FcmHost.push(data));

        for (int i = 0; i < 200 && shadowOf(service).getStopSelfResultId() != 1; i++) {
            Thread.sleep(25);
        }
        assertEquals("the push was not handled", 1, shadowOf(service).getStopSelfResultId());
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(nm).size());
    }
}
