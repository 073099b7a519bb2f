package com.cyvelix.evine.who.activity.whointroactivity;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.activity.whopermagreeactivity.WhoPermAgreeNewAcitivty;
import com.cyvelix.evine.who.fcm.FcmHost;
import com.cyvelix.evine.who.activity.whoscreenlockactivity.WhoScreenLockActivity;
import com.cyvelix.evine.who.newactivity.whonewmainacitivty.WhoNewMainActivity;
import com.cyvelix.evine.who.newactivity.whonewprologactivity.WhoNewPrologActivity;
import com.google.firebase.FirebaseApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import app.dialog.ConfirmDialog;
import app.res.ResourceIds;
import app.res.ResourceIds2;
import app.util2.ActivityRegistry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The splash: where it sends the user, the version check against the server and the push-token upload. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowFirebaseMessaging.class, instrumentedPackages = "com.google.firebase.messaging")
public class WhoIntroActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Rule
    public final FcmHost fcm = new FcmHost();

    private Intent launch() throws Exception {
        WhoIntroActivity splash = Robolectric.buildActivity(WhoIntroActivity.class).setup().get();
        return StartupFlow.nextScreen(splash, 15000);
    }

    private static String target(Intent intent) {
        assertNotNull("no screen was opened", intent);
        return intent.getComponent().getClassName();
    }

    @Test
    public void firstRunOpensTheProlog() throws Exception {
        assertEquals(WhoNewPrologActivity.class.getName(), target(launch()));
    }

    @Test
    public void setUpDeviceGoesPastThePrologToTheMainScreen() throws Exception {
        StartupFlow.storeSetup(app, "1", null);
        shadowOf(app).grantPermissions(ActivityRegistry.optionalPermissions);

        Intent next = launch();

        assertEquals(WhoNewMainActivity.class.getName(), target(next));
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void missingPermissionsOrUnfinishedSetUpOpenThePermissionScreen() throws Exception {
        StartupFlow.storeSetup(app, "1", null);
        assertEquals(WhoPermAgreeNewAcitivty.class.getName(), target(launch()));

        StartupFlow.storeSetup(app, "2", null);
        shadowOf(app).grantPermissions(ActivityRegistry.optionalPermissions);
        assertEquals(WhoPermAgreeNewAcitivty.class.getName(), target(launch()));
    }

    @Test
    public void storedPinOpensTheLockScreen() throws Exception {
        StartupFlow.storeSetup(app, "1", "2580");
        shadowOf(app).grantPermissions(ActivityRegistry.optionalPermissions);
        assertEquals(WhoScreenLockActivity.class.getName(), target(launch()));
    }

    @Test
    public void newerVersionOnTheServerShowsTheUpdateDialogAndCancelGoesOn() throws Exception {
        int version = ResourceIds2.appKey;
        // a version string the server's latest (2.0.2) is newer than
        ResourceIds2.appKey = android.R.string.ok;
        try {
            WhoIntroActivity splash = Robolectric.buildActivity(WhoIntroActivity.class).setup().get();
            Intent next = StartupFlow.nextScreen(splash, 6000);
            assertNull(next);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof ConfirmDialog);
            assertTrue(dialog.isShowing());
            // What the user reads: the message, the update button and "later", which has room to be tapped.
            String shown = shadowOf(dialog.getWindow().getDecorView()).innerText();
            assertTrue(shown, shown.contains(app.getString(R.string.startup_update_message)));
            assertEquals(app.getString(R.string.startup_update_button),
                    ((android.widget.Button) dialog.findViewById(ResourceIds.confirmButton)).getText().toString());
            android.view.View later = dialog.findViewById(ResourceIds.cancelLayout);
            assertTrue(shadowOf(later).innerText().contains(app.getString(R.string.startup_update_later)));
            assertTrue(later.getHeight() > 0);

            StartupFlow.pauseBeforeTap();
            dialog.findViewById(ResourceIds.cancelLayout).performClick();
            assertEquals(WhoNewPrologActivity.class.getName(), target(StartupFlow.nextScreen(splash, 2000)));
        } finally {
            ResourceIds2.appKey = version;
        }
    }

    @Test
    public void offlineStartSkipsTheServer() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(WhoNewPrologActivity.class.getName(), target(launch()));
        assertFalse(ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
    }

    @Test
    public void backOnTheSplashOpensNoScreenAfterwards() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        ActivityController<WhoIntroActivity> controller = Robolectric.buildActivity(WhoIntroActivity.class).setup();
        WhoIntroActivity splash = controller.get();

        splash.onBackPressed();
        controller.pause().stop().destroy();

        // past the splash's one-second wait for its next screen
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void pushTokenIsUploadedToTheServer() throws Exception {
        // Firebase starts from the app's own settings (FirebaseInitProvider, google_app_id ...)
        assertEquals("who-callerid-local", FirebaseApp.getInstance().getOptions().getProjectId());
        ShadowFirebaseMessaging.token = "startup-test-token-" + System.nanoTime();

        launch();

        String tokens = "";
        for (int i = 0; i < 50 && !tokens.contains(ShadowFirebaseMessaging.token); i++) {
            Thread.sleep(100);
            tokens = new String(Files.readAllBytes(Paths.get("target/stub-server/data/tokens.txt")), StandardCharsets.UTF_8);
        }
        assertTrue("token not stored by the server", tokens.contains(ShadowFirebaseMessaging.token));
    }
}
