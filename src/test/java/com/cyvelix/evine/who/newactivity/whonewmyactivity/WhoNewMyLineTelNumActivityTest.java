package com.cyvelix.evine.who.newactivity.whonewmyactivity;

import start.UserTouch;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.activity.whointroactivity.ShadowFirebaseMessaging;
import com.cyvelix.evine.who.evainlib.CommonDefine;
import com.cyvelix.evine.who.fcm.FcmHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import app.dao.UserAccountDao;
import app.db.WhoDatabaseHelper;
import app.model.AccountInfo;
import app.util2.ActivityRegistry;

/**
 * The "MY" line-number page, opened from the my-number page: a line number is sent for
 * authentication (SetLineCallAuthInfo) and the countdown of the authentication call shows; a
 * mobile number is refused before anything is sent.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowFirebaseMessaging.class, instrumentedPackages = "com.google.firebase.messaging")
public class WhoNewMyLineTelNumActivityTest {
    private org.robolectric.android.controller.ActivityController<WhoNewMyLineTelNumActivity> opened;
    private WhoNewMyLineTelNumActivity screen;

    @Before
    public void setUp() throws Exception {
        AccountInfo account = new AccountInfo();
        account.email = "linetel@example.com";
        account.emailKey = "EKLINETEL";
        account.accFlag = "1";
        new UserAccountDao(new WhoDatabaseHelper(RuntimeEnvironment.getApplication(), 0).getDatabase()).insert(account);
        ShadowFirebaseMessaging.token = "linetel-test-token";

        WhoNewMyTelNumActivity my = Robolectric.buildActivity(WhoNewMyTelNumActivity.class).setup().get();
        CommonDefine.LAST_CLICK_TIME = -CommonDefine.MIN_CLICK_INTERVAL_ANI;
        UserTouch.tap(my.findViewById(R.id.id_new_btn_my_linetelnum));
        Intent opened = shadowOf(my).getNextStartedActivity();
        assertEquals(WhoNewMyLineTelNumActivity.class.getName(), opened.getComponent().getClassName());
        this.opened = Robolectric.buildActivity(WhoNewMyLineTelNumActivity.class, opened).setup();
        screen = this.opened.get();
    }

    private void request(String number) {
        ((EditText) screen.findViewById(R.id.phoneInput)).setText(number);
        ((CheckBox) screen.findViewById(R.id.agreeCheckBox)).setChecked(true);
        ActivityRegistry.lastUpdateTime = 0;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        try {
            UserTouch.screenshot(screen.findViewById(R.id.reqInfoButton), "my_line_tel");
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        UserTouch.tap(screen.findViewById(R.id.reqInfoButton));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @org.junit.Rule
    public final FcmHost fcm = new FcmHost();

    /** A pause as long as a user's between two touches (the screen ignores a touch within 500 ms of the last). */
    private static void pause() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void lineNumberIsSentForTheAuthenticationCall() throws Exception {
        String number = "07013" + String.format("%06d", System.nanoTime() % 1_000_000L);
        // a user's text on the landline, which its lookup finds
        scoreIcon3.SpamRequest text = WhoNewMyTelNumActivityTest.putUserText(number);
        request(number);
        Dialog confirm = ShadowDialog.getLatestDialog();
        UserTouch.tap(confirm.findViewById(R.id.positiveButtonLayout));

        for (int i = 0; i < 200 && ShadowDialog.getLatestDialog() == confirm; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotSame(confirm, ShadowDialog.getLatestDialog());
        Dialog countdown = ShadowDialog.getLatestDialog();
        assertTrue(countdown.isShowing());
        String requests = new String(Files.readAllBytes(Paths.get("target/stub-server/data/linecall.txt")), StandardCharsets.UTF_8);
        assertTrue(requests.contains("REQ_TEL_NO=" + number));

        // The authentication push, as FCM hands it to the app's push service: the countdown closes and the
        // line's info is looked up (GetLineCallTelInfo) and shown.
        java.util.Map<String, String> pass = new java.util.HashMap<>();
        pass.put("LINE_CALL_AUTH", "PASS");
        pass.put("LINE_CALL_AUTH_NUMBER", number);
        ActivityRegistry.lastUpdateTime = 0;
        FcmHost.deliver(FcmHost.push(pass));
        android.view.View loading = screen.findViewById(R.id.loadingLayout);
        for (int i = 0; i < 200 && (countdown.isShowing() || loading.getVisibility() != android.view.View.GONE); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(!countdown.isShowing());
        assertTrue(WhoNewMyLineTelNumActivity.authorized);
        android.view.View userRow = screen.findViewById(R.id.userTypeLayout);
        assertTrue(userRow.isShown());
        assertEquals(text.info, ((android.widget.TextView) screen.findViewById(R.id.userTypeText)).getText().toString());
        assertEquals("1", ((android.widget.TextView) screen.findViewById(R.id.countText)).getText().toString());

        // Refresh looks the line up again and shows its info; the user ticks the row and deletes it.
        pause();
        UserTouch.tap(screen.findViewById(R.id.refreshButton));
        await(() -> loading.getVisibility() == android.view.View.GONE && userRow.isShown());
        pause();
        UserTouch.tap(userRow);
        pause();
        UserTouch.screenshot(userRow, "my_line_tel_found");
        UserTouch.tap(screen.findViewById(R.id.deleteButton));
        pause();
        UserTouch.tap(ShadowDialog.getLatestDialog().findViewById(R.id.positiveButtonLayout));
        await(() -> screen.findViewById(R.id.emptyLayout).isShown());
        UserTouch.screenshot(userRow, "my_line_tel_deleted");
        assertTrue(!userRow.isShown());
        assertEquals("0", ((android.widget.TextView) screen.findViewById(R.id.countText)).getText().toString());

        // Closed, the screen leaves nothing to answer the push.
        opened.pause().stop().destroy();
        assertTrue(!androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
                .sendBroadcast(new Intent("line_call_auth")));
    }

    /** With an account registered, the My number and Safe number tabs open their pages. */
    @Test
    public void myNumberAndSafeNumberTabsOpenTheirPages() throws Exception {
        int[] tabs = {R.id.telNumMenuLayout, R.id.safeNumMenuLayout};
        Class<? extends android.app.Activity>[] pages = new Class[] {WhoNewMyTelNumActivity.class, WhoNewMySafeNumActivity.class};
        UserTouch.screenshot(screen.findViewById(tabs[0]), "my_line_tel_tabs");
        for (int i = 0; i < 2; i++) {
            WhoNewMyLineTelNumActivity page = i == 0 ? screen
                    : Robolectric.buildActivity(WhoNewMyLineTelNumActivity.class, screen.getIntent()).setup().get();
            ActivityRegistry.lastUpdateTime = 0;
            pause();
            UserTouch.tap(page.findViewById(tabs[i]));
            Intent next = shadowOf(page).getNextStartedActivity();
            assertEquals(pages[i].getName(), next.getComponent().getClassName());
            assertTrue(page.isFinishing());
            UserTouch.screenshot(Robolectric.buildActivity(pages[i], next).setup().get().getWindow().getDecorView(),
                    "my_line_tel_tab_" + pages[i].getSimpleName());
        }
    }

    @Test
    public void mobileNumberIsRefused() throws Exception {
        String mobile = "010" + String.format("%08d", System.nanoTime() % 100_000_000L);
        request(mobile);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Please enter a landline number (mobile numbers can't be used).",
                ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(app.res.ResourceIds.messageText)).getText().toString());
        java.nio.file.Path kept = Paths.get("target/stub-server/data/linecall.txt");
        assertTrue(!Files.exists(kept) || !new String(Files.readAllBytes(kept), StandardCharsets.UTF_8).contains(mobile));
    }
}
