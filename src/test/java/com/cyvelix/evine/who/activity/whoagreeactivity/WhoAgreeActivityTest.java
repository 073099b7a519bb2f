package com.cyvelix.evine.who.activity.whoagreeactivity;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.CheckBox;

import com.cyvelix.evine.who.activity.whointroactivity.StartupFlow;
import com.cyvelix.evine.who.activity.whopermagreeactivity.WhoPermAgreeNewAcitivty;
import com.cyvelix.evine.who.activity.whowebvieweractivity.WhoWebViewerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import app.dao.DeviceDao;
import app.dao.LegacyTable;
import app.db.WhoDatabaseHelper;
import app.model.CounterPair;
import app.res.ResourceIds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Terms agreement and registration (regist_user) against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class WhoAgreeActivityTest {

    @Test
    public void agreeingToAllRegistersStoresTheUserKeyAndOpensThePermissionScreen() throws Exception {
        WhoAgreeActivity agree = Robolectric.buildActivity(WhoAgreeActivity.class).setup().get();
        start.UserTouch.tap(agree.findViewById(ResourceIds.checkAgreeAll));
        StartupFlow.pauseBeforeTap();

        start.UserTouch.tap(agree.findViewById(ResourceIds.buttonNext));
        Intent next = StartupFlow.nextScreen(agree, 15000);

        assertNotNull(next);
        assertEquals(WhoPermAgreeNewAcitivty.class.getName(), next.getComponent().getClassName());
        WhoDatabaseHelper helper = new WhoDatabaseHelper(RuntimeEnvironment.getApplication(), 1);
        SQLiteDatabase db = helper.getDatabase();
        String userKey = new LegacyTable(db).selectValue();
        assertTrue("user key " + userKey, userKey.startsWith("WHO"));
        ArrayList<CounterPair> state = new DeviceDao(db).selectAll();
        assertEquals("1", state.get(0).agreeFlag);
        helper.close();
    }

    @Test
    public void registrationFinishedAfterTheScreenIsDestroyedStillStoresTheUserKey() throws Exception {
        ActivityController<WhoAgreeActivity> screen = Robolectric.buildActivity(WhoAgreeActivity.class).setup();
        start.UserTouch.tap(screen.get().findViewById(ResourceIds.checkAgreeAll));
        StartupFlow.pauseBeforeTap();

        // another connection's write keeps the registration from storing anything until the screen is gone
        WhoDatabaseHelper helper = new WhoDatabaseHelper(RuntimeEnvironment.getApplication(), 0);
        helper.getDatabase().beginTransaction();
        start.UserTouch.tap(screen.get().findViewById(ResourceIds.buttonNext));
        screen.pause().stop().destroy();
        helper.getDatabase().endTransaction();

        LegacyTable users = new LegacyTable(helper.getDatabase());
        long end = System.currentTimeMillis() + 15000;
        while (users.selectValue().isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertTrue("user key " + users.selectValue(), users.selectValue().startsWith("WHO"));
        helper.close();
    }

    @Test
    public void nextWithoutEveryAgreementIsRefused() throws Exception {
        WhoAgreeActivity agree = Robolectric.buildActivity(WhoAgreeActivity.class).setup().get();
        ((CheckBox) agree.findViewById(ResourceIds.checkAgreeSecond)).setChecked(true);
        StartupFlow.pauseBeforeTap();

        start.UserTouch.tap(agree.findViewById(ResourceIds.buttonNext));

        assertNull(StartupFlow.nextScreen(agree, 1000));
        WhoDatabaseHelper helper = new WhoDatabaseHelper(RuntimeEnvironment.getApplication(), 1);
        assertEquals("", new LegacyTable(helper.getDatabase()).selectValue());
        helper.close();
    }

    @Test
    public void termsLinkOpensTheWebViewer() {
        WhoAgreeActivity agree = Robolectric.buildActivity(WhoAgreeActivity.class).setup().get();
        StartupFlow.pauseBeforeTap();

        start.UserTouch.tap(agree.findViewById(ResourceIds.layoutAgree1));

        Intent next = shadowOf(agree).getNextStartedActivity();
        assertEquals(WhoWebViewerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("AGREE1", next.getStringExtra("WEB_VIEW_FLG"));
    }
}
