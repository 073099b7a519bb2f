package start;

import android.app.Activity;
import android.app.role.RoleManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvelix.evine.who.activity.whointroactivity.ShadowFirebaseMessaging;
import com.cyvelix.evine.who.fcm.FcmHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.res.ResourceIds;
import app.util2.ActivityRegistry;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start in its host: Robolectric launches the launcher activity, lets the start-up flow run (its timers,
 * threads and the replacement server's answers), follows each screen it opens, prints the screen's visible text and
 * writes a screenshot of it to target/screens. Where a screen waits for the user (the prolog, the terms, the
 * permissions), it taps on as a new user does and grants what the system asks. Run by the README's start command (-Dtest=AppStart), not by the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// FCM's token comes from the stand-in (ShadowFirebaseMessaging): Google's servers can't be reached here.
@Config(shadows = ShadowFirebaseMessaging.class, instrumentedPackages = "com.google.firebase.messaging")
public class AppStart {
    // Firebase starts as on a device, from the app's settings
    @Rule
    public final FcmHost fcm = new FcmHost();

    private static final String LAUNCHER = "com.cyvelix.evine.who.activity.whointroactivity.WhoIntroActivity";

    @Test
    public void start() throws Exception {
        File dir = new File(System.getProperty("screens.dir", "target/screens"));
        dir.mkdirs();
        int screens = Integer.getInteger("screens.max", 6);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(LAUNCHER);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher).setup();
        for (int n = 1; controller != null && n <= screens; n++) {
            Activity activity = controller.get();
            Intent next = settle(activity);
            report(n, activity, dir);
            if (next == null && actAsNewUser(activity)) {
                next = settle(activity);
            }
            if (next == null || next.getComponent() == null) {
                break;
            }
            Class<? extends Activity> target =
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            controller = Robolectric.buildActivity(target, next).setup();
        }
    }

    /** Taps on where a screen waits for a new user; false where the screen is not one of those. */
    private static boolean actAsNewUser(Activity activity) {
        // Lets the app's double-tap guard pass before each tap.
        ActivityRegistry.lastUpdateTime = 0L;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        switch (activity.getClass().getSimpleName()) {
            case "WhoNewPrologActivity":
                activity.findViewById(ResourceIds.prologStartButton).performClick();
                return true;
            case "WhoAgreeActivity":
                activity.findViewById(ResourceIds.checkAgreeAll).performClick();
                ActivityRegistry.lastUpdateTime = 0L;
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                activity.findViewById(ResourceIds.buttonNext).performClick();
                return true;
            case "WhoPermAgreeNewAcitivty":
                activity.findViewById(ResourceIds.continueButton).performClick();
                allowSystemRequests(activity);
                return true;
            default:
                return false;
        }
    }

    /** Answers the role and permission requests as the system's dialogs do when the user allows them. */
    private static void allowSystemRequests(Activity activity) {
        ShadowActivity screen = shadowOf(activity);
        ShadowActivity.PermissionsRequest answered = null;
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            ShadowActivity.IntentForResult started = screen.peekNextStartedActivityForResult();
            ShadowActivity.PermissionsRequest asked = screen.getLastRequestedPermission();
            if (started != null && RoleManager.ACTION_REQUEST_ROLE.equals(started.intent.getAction())) {
                screen.getNextStartedActivityForResult();
                shadowOf(activity.getSystemService(RoleManager.class)).addHeldRole(RoleManager.ROLE_CALL_SCREENING);
                screen.receiveResult(started.intent, Activity.RESULT_OK, null);
            } else if (asked != null && asked != answered) {
                answered = asked;
                shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
                int[] granted = new int[asked.requestedPermissions.length];
                activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
            } else {
                return;
            }
        }
    }

    /** Runs the main looper and background work for a while; returns the screen the activity opened, if any. */
    private static Intent settle(Activity activity) throws InterruptedException {
        long end = System.currentTimeMillis() + Long.getLong("screens.wait", 8000L);
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    private static void report(int n, Activity activity, File dir) throws Exception {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("== screen " + n + ": " + activity.getClass().getName());
        for (String t : texts) {
            System.out.println("   " + t);
        }
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(dir, n + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screenshot: " + png.getPath());
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) {
                out.add(t.toString().trim());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }
}
