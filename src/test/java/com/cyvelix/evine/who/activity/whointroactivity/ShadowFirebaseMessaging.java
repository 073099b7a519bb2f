package com.cyvelix.evine.who.activity.whointroactivity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The stand-in for FCM's answer to a token request, which the real one can only get from Google's servers: the
 * start (AppStart) and the tests take this token.
 */
@Implements(value = FirebaseMessaging.class, isInAndroidSdk = false)
public class ShadowFirebaseMessaging {
    public static String token = "who-local-fcm-token";

    @Implementation
    public Task<String> getToken() {
        return Tasks.forResult(token);
    }
}
