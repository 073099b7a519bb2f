package com.cyvelix.evine.who.newactivity.whonewblockactivity;

import start.UserTouch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.newactivity.whonewmyactivity.WhoNewMySubsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.core.AppDataStore2;
import app.core.PermissionCodes;
import app.dao.SettingTable;
import app.db.WhoDatabaseHelper;
import app.model.SettingRow;
import app.util2.ActivityRegistry;

/**
 * The AI auto-block levels above "low" are a paid feature: the billing stand-in leaves the user
 * unpaid, so choosing one offers the subscription (its screen shows the unpaid panel) and keeps the
 * level; only this test marks the user paid (the pay flag the purchase flow stores), and then the
 * level is kept and the subscription screen shows the subscribed panel.
 */
@RunWith(RobolectricTestRunner.class)
public class PaidFeaturesTest {

    private static SettingTable settings() {
        SQLiteDatabase db = new WhoDatabaseHelper(RuntimeEnvironment.getApplication(), 0).getDatabase();
        return new SettingTable(db);
    }

    private static String storedLevel() {
        java.util.ArrayList<SettingRow> rows = settings().selectAll();
        return rows.isEmpty() ? "" : rows.get(0).mode;
    }

    private static Activity chooseHighLevel() {
        ActivityRegistry.lastUpdateTime = 0L;
        Activity screen = Robolectric.buildActivity(WhoNewAutoBlockActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        UserTouch.tap(screen.findViewById(R.id.highLevelRow));
        return screen;
    }

    @Test
    public void unpaidUserIsOfferedTheSubscriptionForTheHighLevel() {
        Activity screen = chooseHighLevel();

        assertNotEquals("3", storedLevel());
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButtonLayout).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(WhoNewMySubsActivity.class.getName(), next.getComponent().getClassName());
        Activity subs = Robolectric.buildActivity(WhoNewMySubsActivity.class, next).setup().get();
        assertEquals(View.VISIBLE, subs.findViewById(R.id.subsPromptLayout).getVisibility());
        assertEquals(View.GONE, subs.findViewById(R.id.subsActiveLayout).getVisibility());
    }

    @Test
    public void paidUserKeepsTheHighLevel() {
        // what the purchase flow stores once a purchase is acknowledged
        AppDataStore2.setLastToken(RuntimeEnvironment.getApplication(), PermissionCodes.subscribed);

        chooseHighLevel();

        assertEquals("3", storedLevel());
        Activity subs = Robolectric.buildActivity(WhoNewMySubsActivity.class).setup().get();
        assertEquals(View.VISIBLE, subs.findViewById(R.id.subsActiveLayout).getVisibility());
        assertEquals(View.GONE, subs.findViewById(R.id.subsPromptLayout).getVisibility());
    }
}
