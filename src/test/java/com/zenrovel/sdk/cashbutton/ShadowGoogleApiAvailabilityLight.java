package com.zenrovel.sdk.cashbutton;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Google Play services as a phone has them: the SDK logs in only where they are available. */
@Implements(value = GoogleApiAvailabilityLight.class, isInAndroidSdk = false)
public class ShadowGoogleApiAvailabilityLight {
    @Implementation
    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
