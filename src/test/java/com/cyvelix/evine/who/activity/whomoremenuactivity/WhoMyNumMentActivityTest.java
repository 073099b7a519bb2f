package com.cyvelix.evine.who.activity.whomoremenuactivity;

import start.UserTouch;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.activity.whointroactivity.ShadowFirebaseMessaging;
import com.cyvelix.evine.who.fcm.FcmHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.dao.UserAccountDao;
import app.db.WhoDatabaseHelper;
import app.model.AccountInfo;
import app.util2.ActivityRegistry;
import crypto.AesCipher;

/**
 * The line number ("my number") screen the more menu opens: the number entered is sent for
 * authentication (SetLineCallAuthInfo), and once the authentication push arrives the screen looks
 * the number up (GetLineCallTelInfo).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowFirebaseMessaging.class, instrumentedPackages = "com.google.firebase.messaging")
public class WhoMyNumMentActivityTest {

    private static void pause() {
        ActivityRegistry.lastUpdateTime = 0;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @org.junit.Rule
    public final FcmHost fcm = new FcmHost();

    @Test
    public void enteredNumberIsAuthenticatedThenLookedUp() throws Exception {
        AccountInfo account = new AccountInfo();
        account.email = new AesCipher("REPLACE_WITH_32_CHARACTER_AESKEY").encrypt("line@example.com");
        account.emailKey = "EKLINE";
        account.accFlag = "1";
        new UserAccountDao(new WhoDatabaseHelper(RuntimeEnvironment.getApplication(), 0).getDatabase()).insert(account);
        ShadowFirebaseMessaging.token = "line-test-token";

        WhoMoreMenuActivity menu = Robolectric.buildActivity(WhoMoreMenuActivity.class).setup().get();
        pause();
        WhoMoreMenuActivityTest.tap(menu, R.id.myNumberMenu);
        Intent opened = shadowOf(menu).getNextStartedActivity();
        assertEquals(WhoMyNumMentActivity.class.getName(), opened.getComponent().getClassName());
        WhoMyNumMentActivity screen = Robolectric.buildActivity(WhoMyNumMentActivity.class, opened).setup().get();

        String number = "07012" + String.format("%06d", System.nanoTime() % 1_000_000L);
        // a user's text on the number, which its lookup finds
        scoreIcon3.SpamRequest text = com.cyvelix.evine.who.newactivity.whonewmyactivity.WhoNewMyTelNumActivityTest.putUserText(number);
        ((EditText) screen.findViewById(R.id.et_input)).setText(number);
        ((android.widget.CheckBox) screen.findViewById(R.id.line_dlg_cb)).setChecked(true);
        pause();
        UserTouch.screenshot(screen.findViewById(R.id.btn_lineInfo), "my_num_ment");
        UserTouch.tap(screen.findViewById(R.id.btn_lineInfo));
        shadowOf(Looper.getMainLooper()).idle();
        // The request dialog: "retry" sends the number for authentication.
        Dialog request = ShadowDialog.getLatestDialog();
        UserTouch.tap(request.findViewById(R.id.positiveButtonLayout));
        await(() -> ShadowDialog.getLatestDialog() != request && ShadowDialog.getLatestDialog().isShowing());
        Dialog countdown = ShadowDialog.getLatestDialog();

        // The authentication push, as FCM hands it to the app's push service.
        java.util.Map<String, String> pass = new java.util.HashMap<>();
        pass.put("LINE_CALL_AUTH", "PASS");
        pass.put("LINE_CALL_AUTH_NUMBER", number);
        FcmHost.deliver(FcmHost.push(pass));
        await(() -> !countdown.isShowing());

        View loading = screen.findViewById(R.id.loadingView);
        View userRow = screen.findViewById(R.id.user_layout);
        await(() -> loading.getVisibility() == View.GONE && userRow.isShown());
        assertEquals("1", ((TextView) screen.findViewById(R.id.tv_count)).getText().toString());
        assertEquals(text.info, ((TextView) screen.findViewById(R.id.tv_user)).getText().toString());
        // the row spans the screen: the text stays on one line
        assertEquals(1, ((TextView) screen.findViewById(R.id.tv_user)).getLineCount());

        // The user ticks the row and deletes it: the number is looked up again and nothing is left.
        pause();
        UserTouch.tap(userRow);
        pause();
        UserTouch.screenshot(userRow, "my_num_ment_found");
        UserTouch.tap(screen.findViewById(R.id.btn_delete));
        pause();
        UserTouch.tap(ShadowDialog.getLatestDialog().findViewById(R.id.positiveButtonLayout));
        await(() -> screen.findViewById(R.id.notFoundView).isShown());
        UserTouch.screenshot(userRow, "my_num_ment_deleted");
        assertTrue(!userRow.isShown());
        assertEquals("0", ((TextView) screen.findViewById(R.id.tv_count)).getText().toString());
    }
}
