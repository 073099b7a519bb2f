package com.cyvelix.evine.who.activity.CallDialer;

import start.UserTouch;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvelix.evine.who.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;

/**
 * The app's dialer as a tel: link opens it: the number comes into the field and is looked up, a
 * digit from the pad goes after it, and the call button places the call.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WhoDialerActivtyTest {

    @Test
    public void telLinkFillsTheNumberAndCallButtonCalls() throws Exception {
        String[] requested = RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(
                RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        assertTrue(Arrays.asList(requested).contains(Manifest.permission.CALL_PHONE));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // as a browser or contacts app sends it: tel:%2B82-10-1234-567
        Intent dial = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", "+82-10-1234-567", null));
        ActivityController<WhoDialerActivty> controller = Robolectric.buildActivity(WhoDialerActivty.class, dial).setup();
        WhoDialerActivty dialer = controller.get();

        EditText number = dialer.findViewById(R.id.id_et_callnumber);
        assertEquals("+82101234567", number.getText().toString());
        number.requestFocus();
        UserTouch.screenshot(dialer.findViewById(R.id.id_new_dialer_num_8), "dialer");
        UserTouch.tap(dialer.findViewById(R.id.id_new_dialer_num_8));
        assertEquals("+821012345678", number.getText().toString());

        UserTouch.tap(dialer.findViewById(R.id.id_btn_call));
        Intent call = shadowOf(dialer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("+821012345678", call.getData().getSchemeSpecificPart());
        assertTrue(dialer.isFinishing());
    }

    @Test
    public void dialedNumberIsLookedUpOnTheServer() throws Exception {
        Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:02-1234-5678"));
        WhoDialerActivty dialer = Robolectric.buildActivity(WhoDialerActivty.class, dial).setup().get();

        TextView info = dialer.findViewById(R.id.id_tv_telInfo);
        for (int i = 0; i < 200 && info.getText().length() == 0; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals("Example Pizza", info.getText().toString());
        String searches = new String(Files.readAllBytes(Paths.get("target/stub-server/data/searches.txt")), StandardCharsets.UTF_8);
        assertTrue(searches.contains("TEL=0212345678"));
    }
}
