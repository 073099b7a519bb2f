package com.cyvelix.evine.who.activity.whoscreenlockactivity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.cyvelix.evine.who.activity.whointroactivity.StartupFlow;
import com.cyvelix.evine.who.activity.whointroactivity.WhoIntroActivity;
import com.cyvelix.evine.who.newactivity.whonewmainacitivty.WhoNewMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.res.ResourceIds;
import app.res.ResourceIds2;
import app.util2.ActivityRegistry;
import start.UserTouch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** App lock: a PIN set in WhoScreenLockSetActivity is asked for on the next start. */
@RunWith(RobolectricTestRunner.class)
public class WhoScreenLockActivityTest {
    private static final int[] KEYS = {ResourceIds.keyButton0, ResourceIds.keyButton1, ResourceIds.keyButton2, ResourceIds.keyButton3,
            ResourceIds.keyButton4, ResourceIds.keyButton5, ResourceIds.keyButton6, ResourceIds.keyButton7,
            ResourceIds.keyButton8, ResourceIds.keyButton9};

    private final Application app = RuntimeEnvironment.getApplication();

    private static void type(Activity screen, String pin) {
        for (char c : pin.toCharArray()) {
            UserTouch.tap(screen.findViewById(KEYS[c - '0']));
        }
    }

    /** The screens clear the dots and switch steps on their own timers, then show the given message. */
    private static void waitForMessage(Activity screen, int message) throws InterruptedException {
        TextView text = screen.findViewById(ResourceIds.pinMessageText);
        String expected = screen.getString(message);
        for (int i = 0; i < 400 && !expected.contentEquals(text.getText()); i++) {
            Thread.sleep(25);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertEquals(expected, text.getText().toString());
    }

    @Test
    public void pinSetInSettingsIsAskedOnTheNextStartWrongRefusedRightOpensMain() throws Exception {
        WhoScreenLockSetActivity set = Robolectric.buildActivity(WhoScreenLockSetActivity.class).setup().get();
        type(set, "2580");
        waitForMessage(set, ResourceIds2.confirmPinMsg);
        type(set, "2580");
        assertEquals(true, set.isFinishing());
        android.view.View toast = org.robolectric.shadows.ShadowToast.getLatestToast().getView();
        assertEquals(set.getString(ResourceIds2.pinSavedMsg),
                ((android.widget.TextView) toast.findViewById(ResourceIds.customToastText)).getText().toString());

        StartupFlow.storeSetup(app, "1", null);
        shadowOf(app).grantPermissions(ActivityRegistry.optionalPermissions);
        WhoIntroActivity splash = Robolectric.buildActivity(WhoIntroActivity.class).setup().get();
        Intent toLock = StartupFlow.nextScreen(splash, 15000);
        assertEquals(WhoScreenLockActivity.class.getName(), toLock.getComponent().getClassName());

        WhoScreenLockActivity lock = Robolectric.buildActivity(WhoScreenLockActivity.class, toLock).setup().get();
        type(lock, "1111");
        assertNull(shadowOf(lock).getNextStartedActivity());
        assertEquals(lock.getString(ResourceIds2.wrongPinMsg),
                ((TextView) lock.findViewById(ResourceIds.pinMessageText)).getText().toString());

        waitForMessage(lock, ResourceIds2.pinHintMsg);
        type(lock, "7");
        UserTouch.tap(lock.findViewById(ResourceIds.keyButtonDelete));
        type(lock, "2580");
        Intent next = shadowOf(lock).getNextStartedActivity();
        assertEquals(WhoNewMainActivity.class.getName(), next.getComponent().getClassName());
    }
}
