package com.cyvelix.evine.who.activity.whopermagreeactivity;

import android.Manifest;
import android.app.Application;
import android.app.role.RoleManager;
import android.content.Context;
import android.content.Intent;

import com.cyvelix.evine.who.activity.whointroactivity.StartupFlow;
import com.cyvelix.evine.who.newactivity.whonewmainacitivty.WhoNewMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import app.dao.DeviceDao;
import app.db.WhoDatabaseHelper;
import app.res.ResourceIds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The permission screen: runtime permissions and the call-screening role, then the main screen. */
@RunWith(RobolectricTestRunner.class)
public class WhoPermAgreeNewAcitivtyTest {
    private static final String[] ALL = {
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.ANSWER_PHONE_CALLS,
            Manifest.permission.READ_CALL_LOG, Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS,
            Manifest.permission.READ_CONTACTS, Manifest.permission.GET_ACCOUNTS};

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void withEverythingGrantedStartMarksSetUpDoneAndOpensTheMainScreen() {
        shadowOf(app).grantPermissions(ALL);
        shadowOf((RoleManager) app.getSystemService(Context.ROLE_SERVICE)).addHeldRole(RoleManager.ROLE_CALL_SCREENING);
        WhoPermAgreeNewAcitivty screen = Robolectric.buildActivity(WhoPermAgreeNewAcitivty.class).setup().get();
        StartupFlow.pauseBeforeTap();

        screen.findViewById(ResourceIds.continueButton).performClick();

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(WhoNewMainActivity.class.getName(), next.getComponent().getClassName());
        WhoDatabaseHelper helper = new WhoDatabaseHelper(app, 1);
        assertEquals("1", new DeviceDao(helper.getDatabase()).selectAll().get(0).agreeFlag);
        helper.close();
    }

    @Test
    public void withoutTheRoleStartAsksForCallScreeningThenForPermissions() {
        WhoPermAgreeNewAcitivty screen = Robolectric.buildActivity(WhoPermAgreeNewAcitivty.class).setup().get();
        StartupFlow.pauseBeforeTap();

        screen.findViewById(ResourceIds.continueButton).performClick();

        ShadowActivity.IntentForResult roleRequest = shadowOf(screen).getNextStartedActivityForResult();
        assertNotNull(roleRequest);
        assertEquals(1, roleRequest.requestCode);
        shadowOf(screen).receiveResult(roleRequest.intent, android.app.Activity.RESULT_OK, null);
        assertEquals(Manifest.permission.READ_PHONE_STATE,
                shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
    }
}
