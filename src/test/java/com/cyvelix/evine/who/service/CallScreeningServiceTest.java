package com.cyvelix.evine.who.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.telecom.Call;
import android.telecom.CallScreeningService;
import android.telecom.ParcelableCall;

import com.android.internal.telecom.ICallScreeningAdapter;
import com.android.internal.telecom.ICallScreeningService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The call-screening service as the telecom system binds and asks it: it lets every call through
 * (blocking is NewCallReceiver's).
 */
@RunWith(RobolectricTestRunner.class)
public class CallScreeningServiceTest {
    @Test
    public void everyScreenedCallIsLetThrough() throws Exception {
        ICallScreeningService screening = ICallScreeningService.Stub.asInterface(
                Robolectric.buildService(NewCallScreeningService.class).create().get()
                        .onBind(new Intent(CallScreeningService.SERVICE_INTERFACE)));
        AtomicReference<CallScreeningService.ParcelableCallResponse> answer = new AtomicReference<>();
        screening.screenCall(new ICallScreeningAdapter.Stub() {
            @Override
            public void onScreeningResponse(String callId, android.content.ComponentName service,
                    CallScreeningService.ParcelableCallResponse response) {
                answer.set(response);
            }
        }, new ParcelableCall.ParcelableCallBuilder().setId("call-1").setState(Call.STATE_RINGING)
                .setHandle(Uri.parse("tel:0212345678")).setCallDirection(Call.Details.DIRECTION_INCOMING)
                .setChildCallIds(Collections.emptyList())
                .setConferenceableCallIds(Collections.emptyList()).createParcelableCall());
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(answer.get());
        assertFalse(answer.get().shouldDisallowCall());
    }
}
