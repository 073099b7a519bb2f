package com.cyvelix.evine.who.newactivity.whonewmyactivity;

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
public class WhoNewMySubsActivityTest {

    private static String opens(int button) {
        WhoNewMySubsActivity page = Robolectric.buildActivity(WhoNewMySubsActivity.class).setup().get();
        ActivityRegistry.lastUpdateTime = -1000L;
        page.findViewById(button).performClick();
        Intent started = shadowOf(page).getNextStartedActivity();
        return started.getComponent().getClassName();
    }

    @Test
    public void numberButtonsOpenTheirScreens() {
        assertEquals(WhoNewMyTelNumActivity.class.getName(), opens(ResourceIds.telNumButton));
        assertEquals(WhoNewMySafeNumActivity.class.getName(), opens(ResourceIds.safeNumButton));
    }
}
