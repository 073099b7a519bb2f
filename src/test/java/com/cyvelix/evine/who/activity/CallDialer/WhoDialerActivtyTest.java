package com.cyvelix.evine.who.activity.CallDialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.cyvelix.evine.who.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The app's dialer as a tel: link opens it: the number comes into the field, and the call button
 * places the call.
 */
@RunWith(RobolectricTestRunner.class)
public class WhoDialerActivtyTest {

    @Test
    public void telLinkFillsTheNumberAndCallButtonCalls() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:010-1234-5678"));
        ActivityController<WhoDialerActivty> controller = Robolectric.buildActivity(WhoDialerActivty.class, dial).setup();
        WhoDialerActivty dialer = controller.get();

        EditText number = dialer.findViewById(R.id.id_et_callnumber);
        assertEquals("01012345678", number.getText().toString());

        dialer.findViewById(R.id.id_btn_call).performClick();
        Intent call = shadowOf(dialer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:01012345678", call.getDataString());
        assertTrue(dialer.isFinishing());
    }
}
