package com.zenvitec.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;

import com.zenvitec.permission.internal.PermissionActivity;
import com.zenvitec.permission.internal.PermissionForwardSettingsActivity;

import io.reactivex.observers.TestObserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class BuzzPermissionTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void notificationRequestAsksThroughPermissionScreenAndReportsTheAnswer() {
        TestObserver<GrantStatus> result = new BuzzPermission().requestNotificationPermissionIfNeeded(app).test();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<PermissionActivity> controller = Robolectric.buildActivity(PermissionActivity.class, started).create();
        ShadowActivity.PermissionsRequest asked = shadowOf(controller.get()).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.POST_NOTIFICATIONS}, asked.requestedPermissions);
        result.assertNoValues();

        controller.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});

        result.assertValue(GrantStatus.DENIED);
        assertEquals(true, controller.get().isFinishing());
    }

    @Test
    public void heldPermissionIsGrantedWithoutAnyScreen() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);

        new BuzzPermission().requestNotificationPermissionIfNeeded(app).test().assertValue(GrantStatus.GRANTED);
        new BuzzPermission().startSettingsActivityForNotification(app).test().assertValue(GrantStatus.GRANTED);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void settingsRouteReportsThePermissionHeldOnReturn() {
        TestObserver<GrantStatus> result = new BuzzPermission().startSettingsActivityForNotification(app).test();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionForwardSettingsActivity.class.getName(), started.getComponent().getClassName());
        PermissionForwardSettingsActivity screen = Robolectric.buildActivity(PermissionForwardSettingsActivity.class, started).create().get();
        Intent settings = shadowOf(screen).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(app.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));

        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        shadowOf(screen).receiveResult(settings, Activity.RESULT_CANCELED, null);

        result.assertValue(GrantStatus.GRANTED);
    }
}
