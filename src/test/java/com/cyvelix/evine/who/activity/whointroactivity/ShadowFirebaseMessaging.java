package com.cyvelix.evine.who.activity.whointroactivity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The push service's answer to a token request, which the real one can only get from Google's servers. */
@Implements(value = FirebaseMessaging.class, isInAndroidSdk = false)
public class ShadowFirebaseMessaging {
    static String token = "";

    @Implementation
    public Task<String> getToken() {
        return Tasks.forResult(token);
    }
}
