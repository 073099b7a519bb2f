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
import app.core.CommonUtil;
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

    @org.junit.Before
    public void setUp() throws Exception {
        AccountInfo account = new AccountInfo();
        account.email = new AesCipher("REPLACE_WITH_32_CHARACTER_AESKEY").encrypt("line@example.com");
        account.emailKey = "EKLINE";
        account.accFlag = "1";
        new UserAccountDao(new WhoDatabaseHelper(RuntimeEnvironment.getApplication(), 0).getDatabase()).insert(account);
        ShadowFirebaseMessaging.token = "line-test-token";
    }

    /** Opens the screen from the more menu's my-number row. */
    private static org.robolectric.android.controller.ActivityController<WhoMyNumMentActivity> open(WhoMoreMenuActivity menu) {
        pause();
        WhoMoreMenuActivityTest.tap(menu, R.id.myNumberMenu);
        Intent opened = shadowOf(menu).getNextStartedActivity();
        assertEquals(WhoMyNumMentActivity.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(WhoMyNumMentActivity.class, opened).setup();
    }

    /** Enters the number and touches the request button: the request dialog. */
    private static Dialog requestDialog(WhoMyNumMentActivity screen, String number) throws Exception {
        ((EditText) screen.findViewById(R.id.et_input)).setText(number);
        ((android.widget.CheckBox) screen.findViewById(R.id.line_dlg_cb)).setChecked(true);
        pause();
        UserTouch.tap(screen.findViewById(R.id.btn_lineInfo));
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void requestDialogAsksAndItsCancelOnlyCloses() throws Exception {
        WhoMyNumMentActivity screen = open(Robolectric.buildActivity(WhoMoreMenuActivity.class).setup().get()).get();
        String number = "07014" + String.format("%06d", System.nanoTime() % 1_000_000L);
        Dialog request = requestDialog(screen, number);
        assertEquals("A verification call will be made to " + CommonUtil.formatPhoneDisplay(screen, number) + ". Request it now?",
                ((TextView) request.findViewById(R.id.messageText)).getText().toString());
        assertEquals("Retry", ((TextView) request.findViewById(R.id.positiveButtonText)).getText().toString());
        assertEquals("Cancel", ((TextView) request.findViewById(R.id.negativeButtonText)).getText().toString());
        UserTouch.screenshot(request.findViewById(R.id.messageText), "my_num_ment_request");

        UserTouch.tap(request.findViewById(R.id.negativeButtonLayout));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(!request.isShowing());
        assertTrue(ShadowDialog.getLatestDialog() == request);
        java.nio.file.Path kept = java.nio.file.Paths.get("target/stub-server/data/linecall.txt");
        assertTrue(!java.nio.file.Files.exists(kept) || !new String(java.nio.file.Files.readAllBytes(kept), "UTF-8").contains(number));
    }

    @Test
    public void enteredNumberIsAuthenticatedThenLookedUp() throws Exception {
        String number = "07012" + String.format("%06d", System.nanoTime() % 1_000_000L);
        // a user's text on the number, which its lookup finds
        scoreIcon3.SpamRequest text = com.cyvelix.evine.who.newactivity.whonewmyactivity.WhoNewMyTelNumActivityTest.putUserText(number);

        org.robolectric.android.controller.ActivityController<WhoMyNumMentActivity> opened = open(Robolectric.buildActivity(WhoMoreMenuActivity.class).setup().get());
        WhoMyNumMentActivity screen = opened.get();
        UserTouch.screenshot(screen.findViewById(R.id.btn_lineInfo), "my_num_ment");
        // The request dialog's Retry sends the number for authentication.
        Dialog request = requestDialog(screen, number);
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
        assertEquals(R.drawable.btn_uncheck_red, shadowOf(((android.widget.ImageView) screen.findViewById(R.id.btn_user)).getDrawable()).getCreatedFromResId());

        // Closed, the screen leaves nothing to answer the push.
        opened.pause().stop().destroy();
        assertTrue(!androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
                .sendBroadcast(new Intent("line_call_auth")));
    }
}
