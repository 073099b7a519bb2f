package com.cyvelix.evine.who.activity.whomoremenuactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import com.cyvelix.evine.who.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import app.dao.UserAccountDao;
import app.db.WhoDatabaseHelper;
import app.model.AccountInfo;
import app.util2.ActivityRegistry;
import start.UserTouch;

/**
 * The more menu: account registration through the account picker (JoinEmailAccount on the
 * replacement server), the server notice, the share actions and the overlay-permission row.
 */
@RunWith(RobolectricTestRunner.class)
public class WhoMoreMenuActivityTest {

    /**
     * Lets the half-second double-tap guard (AppUtils.isDoubleClick) pass before a tap; its last
     * tap time is static and outlives the previous test's clock.
     */
    static void pause() {
        ActivityRegistry.lastUpdateTime = 0;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Scrolls the menu to the row and taps it as a user does. */
    static void tap(android.app.Activity menu, int row) {
        android.view.View view = menu.findViewById(row);
        view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
        UserTouch.tap(view);
    }

    /** Runs the main looper until the worker threads have posted their results. */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private static ArrayList<AccountInfo> accounts() {
        Context app = RuntimeEnvironment.getApplication();
        return new UserAccountDao(new WhoDatabaseHelper(app, 0).getDatabase()).selectAll();
    }

    @Test
    public void registersThePickedAccountWithTheServer() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(AccountManager.get(app)).addAccount(new Account("settings.more1@example.com", "com.google"));
        WhoMoreMenuActivity activity = Robolectric.buildActivity(WhoMoreMenuActivity.class).setup().get();

        tap(activity, R.id.accountMenu);
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView list = picker.findViewById(R.id.numberList);
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(0), 0, 0);
        ((CheckBox) picker.findViewById(R.id.agreeCheckBox)).setChecked(true);
        picker.findViewById(R.id.confirmLayout).performClick();

        await(() -> accounts().size() == 1);
        AccountInfo saved = accounts().get(0);
        assertEquals("settings.more1@example.com", saved.email);
        assertEquals("1", saved.accFlag);
        assertTrue(saved.emailKey.startsWith("EK"));
    }

    @Test
    public void pickerRefusesToRegisterWithoutTheAgreement() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(AccountManager.get(app)).addAccount(new Account("settings.more2@example.com", "com.google"));
        WhoMoreMenuActivity activity = Robolectric.buildActivity(WhoMoreMenuActivity.class).setup().get();

        tap(activity, R.id.accountMenu);
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView list = picker.findViewById(R.id.numberList);
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(0), 0, 0);
        picker.findViewById(R.id.confirmLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(picker.isShowing());
        assertEquals(0, accounts().size());
    }

    @Test
    public void showsTheServerNotice() throws Exception {
        WhoMoreMenuActivity activity = Robolectric.buildActivity(WhoMoreMenuActivity.class).setup().get();
        Dialog before = ShadowDialog.getLatestDialog();

        tap(activity, R.id.noticeMenu);

        await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void shareOffersTheActionsAndMailsTheLink() {
        WhoMoreMenuActivity activity = Robolectric.buildActivity(WhoMoreMenuActivity.class).setup().get();

        pause();
        tap(activity, R.id.shareMenu);
        Dialog actions = ShadowDialog.getLatestDialog();
        actions.findViewById(R.id.leftButton).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("link.example/app"));
    }

    @Test
    public void overlayRowAsksForThePermissionAndOpensItsSettings() {
        ShadowSettings.setCanDrawOverlays(false);
        WhoMoreMenuActivity activity = Robolectric.buildActivity(WhoMoreMenuActivity.class).setup().get();

        pause();
        tap(activity, R.id.overlayRow);

        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, next.getAction());
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void grantedOverlayRowIsReadable() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        WhoMoreMenuActivity activity = Robolectric.buildActivity(WhoMoreMenuActivity.class).setup().get();
        android.view.ViewGroup row = activity.findViewById(R.id.overlayRow);
        UserTouch.screenshot(row, "more_menu_overlay_on");
        for (int i = 0; i < 2; i++) {
            assertTrue(UserTouch.textContrast((android.widget.TextView) row.getChildAt(i)) >= 4.5);
        }
    }
}
