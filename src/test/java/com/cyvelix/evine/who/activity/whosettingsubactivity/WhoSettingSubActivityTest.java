package com.cyvelix.evine.who.activity.whosettingsubactivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.activity.whowebvieweractivity.WhoWebViewerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.dao.UserAccountDao;
import app.db.WhoDatabaseHelper;
import app.model.AccountInfo;
import app.util2.ActivityRegistry;
import start.UserTouch;

/**
 * Help and leaving the service: the policy rows open their page in the web viewer, a question
 * without a registered account asks for one, and leaving clears the registered account.
 */
@RunWith(RobolectricTestRunner.class)
public class WhoSettingSubActivityTest {

    private static SQLiteDatabase db() {
        return new WhoDatabaseHelper(RuntimeEnvironment.getApplication(), 0).getDatabase();
    }

    private static void tap(android.app.Activity activity, int id) {
        ActivityRegistry.lastUpdateTime = 0;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        android.view.View row = activity.findViewById(id);
        row.requestRectangleOnScreen(new android.graphics.Rect(0, 0, row.getWidth(), row.getHeight()), true);
        UserTouch.tap(row);
    }

    @Test
    public void policyRowOpensItsPage() {
        WhoSettingSubActivity help = Robolectric.buildActivity(WhoSettingSubActivity.class).setup().get();

        tap(help, R.id.operPolicyLayout);

        Intent page = shadowOf(help).getNextStartedActivity();
        assertEquals(WhoWebViewerActivity.class.getName(), page.getComponent().getClassName());
    }

    @Test
    public void websiteRowOpensTheSiteWithoutAFailureMessage() throws Exception {
        WhoSettingSubActivity help = Robolectric.buildActivity(WhoSettingSubActivity.class).setup().get();
        java.lang.reflect.Field throttle = app.util2.AppUtils.class.getDeclaredField("toastShowing");
        throttle.setAccessible(true);
        throttle.setBoolean(null, false);

        tap(help, R.id.websiteLayout);

        assertEquals(Intent.ACTION_VIEW, shadowOf(help).getNextStartedActivity().getAction());
        assertEquals(0, org.robolectric.shadows.ShadowToast.shownToastCount());
    }

    @Test
    public void agreementRowShowsTheTermsPage() {
        WhoSettingSubActivity help = Robolectric.buildActivity(WhoSettingSubActivity.class).setup().get();

        tap(help, R.id.agreeShortLayout);

        android.webkit.WebView terms = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.webViewTerms);
        assertEquals(android.view.View.VISIBLE, terms.getVisibility());
        org.junit.Assert.assertTrue(shadowOf(terms).getLastLoadedUrl().endsWith("agree2_short.htm"));
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void askingWithoutAnAccountSaysSoAndItsButtonOffersTheAccounts() throws Exception {
        shadowOf(android.accounts.AccountManager.get(RuntimeEnvironment.getApplication()))
                .addAccount(new android.accounts.Account("help.ask@example.com", "com.google"));
        WhoSettingSubActivity help = Robolectric.buildActivity(WhoSettingSubActivity.class).setup().get();

        tap(help, R.id.qaLayout);
        Dialog ask = ShadowDialog.getLatestDialog();
        UserTouch.screenshot(ask.findViewById(R.id.messageText), "help_ask_no_account");
        assertEquals("Your phone number isn't registered yet. Register an account to ask a question.",
                ((TextView) ask.findViewById(R.id.messageText)).getText().toString());
        assertEquals("Register", ((TextView) ask.findViewById(R.id.positiveButtonText)).getText().toString());

        UserTouch.tap(ask.findViewById(R.id.positiveButtonLayout));
        ListView accounts = ShadowDialog.getLatestDialog().findViewById(R.id.numberList);
        shadowOf(accounts).populateItems();
        assertEquals(1, accounts.getCount());
    }

    @Test
    public void leavingTheServiceClearsTheAccount() {
        AccountInfo registered = new AccountInfo();
        registered.email = "settings.leave@example.com";
        registered.emailKey = "EK1";
        registered.accFlag = "1";
        new UserAccountDao(db()).insert(registered);
        WhoSettingSubActivity help = Robolectric.buildActivity(WhoSettingSubActivity.class).setup().get();

        tap(help, R.id.accountLeaveLayout);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.confirmLayout).performClick();

        AccountInfo left = (AccountInfo) new UserAccountDao(db()).selectAll().get(0);
        assertEquals("0", left.accFlag);
        assertEquals("", left.email);
    }
}
