package com.cyvelix.evine.who.fcm;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FcmBroadcastProcessor;
import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.rules.ExternalResource;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Map;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * FCM, the push service's host. As a rule it starts Firebase as Android does when the app's process starts (it creates
 * the manifest's FirebaseInitProvider, which reads the app's google_app_id ... settings; Robolectric creates providers
 * only on demand) and removes it after the test. deliver hands the app a push (a high-priority data message) or a new
 * token the way the FCM receiver does (FcmBroadcastProcessor starts the MESSAGING_EVENT service the manifest names),
 * then runs that service and returns it (it stops itself, start id 1, once it has handled the push).
 */
public final class FcmHost extends ExternalResource {
    @Override
    protected void before() {
        for (FirebaseApp left : FirebaseApp.getApps(RuntimeEnvironment.getApplication())) {
            left.delete();
        }
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.cyvelix.evine.who.firebaseinitprovider");
    }

    @Override
    protected void after() {
        for (FirebaseApp app : FirebaseApp.getApps(RuntimeEnvironment.getApplication())) {
            app.delete();
        }
    }

    public static Intent push(Map<String, String> data) {
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
        for (Map.Entry<String, String> e : data.entrySet()) {
            intent.putExtra(e.getKey(), e.getValue());
        }
        return intent;
    }

    public static Intent newToken(String token) {
        return new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", token);
    }

    public static WhoFirebaseInstanceIdService deliver(Intent fcmIntent) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        fcmIntent.addFlags(Intent.FLAG_RECEIVER_FOREGROUND);
        Task<Integer> started = new FcmBroadcastProcessor(app).process(fcmIntent);
        for (int i = 0; i < 200 && !started.isComplete(); i++) {
            Thread.sleep(25);
        }
        assertTrue("FCM could not start the push service", started.isSuccessful());
        Intent service = shadowOf(app).getNextStartedService();
        assertTrue("no push service for MESSAGING_EVENT", service != null
                && WhoFirebaseInstanceIdService.class.getName().equals(service.getComponent().getClassName()));
        WhoFirebaseInstanceIdService running = Robolectric.buildService(WhoFirebaseInstanceIdService.class, service).create().startCommand(0, 1).get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return running;
    }
}
