package com.cyvelix.evine.who.newactivity.whonewmyactivity;

import start.UserTouch;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.res.ResourceIds;
import app.util2.ActivityRegistry;

/** The MY page: its number buttons open the my-number and safe-number screens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WhoNewMySubsActivityTest {

    private static String opens(int button) throws java.io.IOException {
        WhoNewMySubsActivity page = Robolectric.buildActivity(WhoNewMySubsActivity.class).setup().get();
        ActivityRegistry.lastUpdateTime = -1000L;
        UserTouch.screenshot(page.findViewById(button), "my_subs");
        UserTouch.tap(page.findViewById(button));
        Intent started = shadowOf(page).getNextStartedActivity();
        return started.getComponent().getClassName();
    }

    @Test
    public void numberButtonsOpenTheirScreens() throws Exception {
        assertEquals(WhoNewMyTelNumActivity.class.getName(), opens(ResourceIds.telNumButton));
        assertEquals(WhoNewMySafeNumActivity.class.getName(), opens(ResourceIds.safeNumButton));
    }
}
