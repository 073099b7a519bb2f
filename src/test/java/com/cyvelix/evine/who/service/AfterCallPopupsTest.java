package com.cyvelix.evine.who.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvelix.evine.who.activity.whointroactivity.WhoIntroActivity;
import com.cyvelix.evine.who.receiver.NewCallReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.core.AppDataStore2;
import app.core.CommonUtil;
import app.dao.BlockSetDao;
import app.dao.SettingDao;
import app.dao.TelBlockListDao;
import app.dao.UserAccountDao;
import app.db.WhoDatabaseHelper;
import app.model.AccountInfo;
import app.model.BlockSet;
import app.model.MemberRow;
import app.model.QuadRecord;
import app.res.ResourceIds;
import app.util2.ActivityRegistry;
import app.util2.AppUtils;
import crypto.AesCipher;
import app.res.ResourceIds2;
import start.UserTouch;

/**
 * The after-call popups as the end of a call opens them: NewCallReceiver turns the IDLE broadcast
 * into the popup's intent, and the popup shows the caller and acts on its buttons.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AfterCallPopupsTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The app's click and toast throttles are statics: start each test without them.
        ActivityRegistry.lastUpdateTime = -1000L;
        Field throttle = AppUtils.class.getDeclaredField("toastShowing");
        throttle.setAccessible(true);
        throttle.setBoolean(null, false);
        new NewCallReceiver().onCallStateChanged(app, TelephonyManager.CALL_STATE_IDLE, "0");
        // A popup's ad banner slides its texts in turn without end, whenever its ad comes: frames go 16 ms apart on
        // the looper's clock (unpaused, Robolectric draws them all at one instant and an idle never ends), and the
        // steps below let that clock run, as what waits behind a frame runs only then.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
    }

    private void phoneState(String state, String number) {
        Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        intent.putExtra(TelephonyManager.EXTRA_STATE, state);
        intent.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
        app.sendBroadcast(intent);
        // one frame on: with the choreographer paused, a broadcast waits behind a popup's pending layout
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
    }

    /** A call from number rings and ends; returns the after-call popup the receiver opened. */
    private <T extends Activity> T callEnds(String number, Class<T> popup) {
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, number);
        return ends(number, popup);
    }

    /** A call from number rings; the incoming popup the receiver started runs as the system would. */
    private View ringsWithPopup(String number) throws Exception {
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, number);
        Intent started;
        // (the v1 receiver starts its own popup as well)
        while ((started = shadowOf(app).getNextStartedService()) != null
                && !started.getComponent().getClassName().startsWith("com.cyvelix.evine.who.service.")) {
        }
        assertNotNull(started);
        Class<? extends Service> popup = Class.forName(started.getComponent().getClassName()).asSubclass(Service.class);
        Robolectric.buildService(popup, started).create().startCommand(0, 1);
        // a frame lays it out
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
        return views.get(views.size() - 1);
    }

    /** The call that rang ends; returns the after-call popup the receiver opened. */
    private <T extends Activity> T ends(String number, Class<T> popup) {
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, number);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(popup.getName(), started.getComponent().getClassName());
        T shown = Robolectric.buildActivity(popup, started).setup().get();
        // a frame lays the popup out
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        return shown;
    }

    private static SQLiteDatabase db() {
        return new WhoDatabaseHelper(RuntimeEnvironment.getApplication(), 0).getDatabase();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The text of the app's latest toast (AppUtils shows it in a view of its own). */
    static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (toast.getView() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        return ((TextView) toast.getView().findViewById(ResourceIds.customToastText)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void endPopupShowsTheCallerAndTakesALike() throws Exception {
        // A number the replacement server knows (stubs/server/seed/numbers.txt)
        NewPopupEndService popup = callEnds("0317654321", NewPopupEndService.class);
        waitFor(() -> text(popup, ResourceIds.Dd).equals("Example Clinic"));
        // its banner's ad network (ExelBid, a no-fill stand-in) has no ad: the ad area hides, and the banner with it
        waitFor(() -> popup.findViewById(ResourceIds.X2).getVisibility() == View.GONE);
        assertFalse(popup.findViewById(ResourceIds.Yd).isShown());

        UserTouch.screenshot(popup.findViewById(ResourceIds.Dd), "after_call_popup");
        UserTouch.tap(popup.findViewById(ResourceIds.Ha));
        waitFor(() -> app.getString(ResourceIds2.R7).equals(toastText()));
    }

    @Test
    public void endPopupShowsWhatTheIncomingPopupLearnt() throws Exception {
        // The incoming popup's lookup is logged with the call; the after-call popup shows it at once
        ringsWithPopup("0317654321");
        waitFor(() -> "C".equals(NewCallReceiver.comType));
        NewPopupEndService popup = ends("0317654321", NewPopupEndService.class);
        assertEquals("Example Clinic", text(popup, ResourceIds.Dd));
    }

    @Test
    public void endPopupShowsPointHomeOnceTheMainScreenHasTheServersAuthKey() throws Exception {
        com.zenrovel.pointhome.PointHomeTestSupport.putServiceKeys();
        Robolectric.buildActivity(com.cyvelix.evine.who.newactivity.whonewmainacitivty.WhoNewMainActivity.class).setup();
        waitFor(() -> !AppDataStore2.isEnabledK(app));
        NewPopupEndService popup = callEnds("0315550101", NewPopupEndService.class);
        // the point home banner shows the cash the user can get
        waitFor(() -> text(popup, ResourceIds.Lg).matches("\\d+"));
        assertEquals(View.VISIBLE, popup.findViewById(ResourceIds.H4).getVisibility());
        UserTouch.screenshot(popup.findViewById(ResourceIds.Dd), "after_call_popup_point_home");
        UserTouch.assertShown(popup.findViewById(ResourceIds.k4));
    }

    @Test
    public void endPopupOpensTheApp() {
        NewPopupEndService popup = callEnds("0315550101", NewPopupEndService.class);
        UserTouch.tap(popup.findViewById(ResourceIds.o0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        Intent intro = shadowOf(app).getNextStartedActivity();
        assertEquals(WhoIntroActivity.class.getName(), intro.getComponent().getClassName());
        assertTrue(popup.isFinishing());
    }

    @Test
    public void endPopupSpamButtonBlocksTheNextCall() {
        NewPopupEndService popup = callEnds("0315550102", NewPopupEndService.class);
        UserTouch.tap(popup.findViewById(ResourceIds.Q3));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        assertEquals("5", AppDataStore2.getBlockFlag(app, "0315550102"));

        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "0315550102");
        assertTrue(NewCallReceiver.blockedFlag);
        assertEquals("DIRECT", NewCallReceiver.blockType);
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, "0315550102");
    }

    /** number is on the block list; the popups' ad banner animates without end: frames go 16 ms apart on the looper's clock. */
    private static void blockedWithPausedFrames(String number) {
        QuadRecord entry = new QuadRecord();
        entry.first = CommonUtil.getCurrentMillisString();
        entry.second = number;
        entry.third = "";
        entry.fourth = "5";
        new TelBlockListDao(db()).insert(entry);
    }

    @Test
    public void blockPopupAfterABlockedCallUnblocksTheNumber() throws Exception {
        blockedWithPausedFrames("0315550103");
        NewPopupEndBlockService popup = callEnds("0315550103", NewPopupEndBlockService.class);
        assertEquals(app.getString(ResourceIds2.labelDirect), text(popup, ResourceIds.resIdZc));
        // the like and dislike counts of the lookup stand after their words
        waitFor(() -> text(popup, ResourceIds.resIdCd).matches("\\d+") && popup.findViewById(ResourceIds.resIdBd).isShown());
        assertEquals(app.getString(com.cyvelix.evine.who.R.string.CommWhoDefine_STR_LIKE), text(popup, ResourceIds.resIdBd));
        assertEquals(app.getString(com.cyvelix.evine.who.R.string.CommWhoDefine_STR_DISLIKE), text(popup, ResourceIds.resIdLowerYd));
        assertTrue(text(popup, ResourceIds.resIdLowerZd).matches("\\d+"));
        // and so does the activity; no empty strip or bare icon
        TextView activity = popup.findViewById(ResourceIds.resIdLowerZj);
        ViewGroup row = (ViewGroup) activity.getParent();
        assertTrue(activity.isShown() && activity.getText().toString().matches("[\\d,]+"));
        assertEquals(app.getString(com.cyvelix.evine.who.R.string.popup_count_activity), ((TextView) row.getChildAt(0)).getText().toString());
        assertFalse(popup.findViewById(ResourceIds.resIdI9).isShown() || popup.findViewById(ResourceIds.resIdLowerP1).isShown());
        // the lookup's empty memo and the unset countdown take no room under the banner
        assertFalse(popup.findViewById(ResourceIds.resIdLowerWd).isShown() || popup.findViewById(ResourceIds.resIdLowerUg).isShown());
        // a frame lays the popup out
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        assertInsideWindow(popup.findViewById(ResourceIds.resIdZc));

        // a finger on the card drags it 100 px down
        View title = popup.findViewById(ResourceIds.resIdZc);
        int[] before = new int[2];
        title.getLocationInWindow(before);
        View window = title.getRootView();
        long now = SystemClock.uptimeMillis();
        for (int[] step : new int[][] {{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_UP, 100}}) {
            MotionEvent event = MotionEvent.obtain(now, now, step[0], before[0] + 10, before[1] + 10 + step[1], 0);
            window.dispatchTouchEvent(event);
            event.recycle();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        int[] after = new int[2];
        title.getLocationInWindow(after);
        assertEquals(before[1] + 100, after[1]);

        UserTouch.screenshot(title, "after_call_block_popup");
        UserTouch.tap(popup.findViewById(ResourceIds.resIdJc));
        // the click the touch posts waits behind the banner's pending frame, as on a phone
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        assertEquals(app.getString(ResourceIds2.btnUnblocked), text(popup, ResourceIds.resIdDc));
        assertFalse(AppDataStore2.isCallBlocked(app, "0315550103"));
    }

    @Test
    public void blockPopupAfterAHiddenCallShowsItsMemoAndCountdown() throws Exception {
        // calls without a number are blocked, and popups close themselves after 5 seconds
        BlockSet block = new BlockSet();
        block.flag3 = "1";
        new BlockSetDao(db()).replaceBlockSet(block);
        MemberRow setting = new MemberRow();
        setting.flag10 = "1";
        new SettingDao(db()).insertSetting(setting);
        NewPopupEndBlockService popup = callEnds("", NewPopupEndBlockService.class);
        assertEquals(app.getString(ResourceIds2.noMemoText), text(popup, ResourceIds.resIdLowerWd));
        assertInsideWindow(popup.findViewById(ResourceIds.resIdLowerWd));
        assertTrue(text(popup, ResourceIds.resIdLowerUg).matches("[1-5]"));
        assertInsideWindow(popup.findViewById(ResourceIds.resIdLowerUg));
        // no number, no point home row
        assertFalse(popup.findViewById(ResourceIds.resIdH4).isShown());
        UserTouch.screenshot(popup.findViewById(ResourceIds.resIdZc), "after_call_block_popup_hidden_caller");
    }

    @Test
    public void blockPopupAfterABlockedCallOpensPointHome() throws Exception {
        com.zenrovel.pointhome.PointHomeTestSupport.putServiceKeys();
        Robolectric.buildActivity(com.cyvelix.evine.who.newactivity.whonewmainacitivty.WhoNewMainActivity.class).setup();
        waitFor(() -> !AppDataStore2.isEnabledK(app));
        blockedWithPausedFrames("0315550107");
        NewPopupEndBlockService popup = callEnds("0315550107", NewPopupEndBlockService.class);
        // the row fades in
        View row = popup.findViewById(ResourceIds.resIdH4);
        waitFor(() -> row.isShown() && row.getAnimation() != null && row.getAnimation().hasEnded());
        // a phone's next frame drops the ended fade; Robolectric's screenshot draw would replay it from time 0
        row.clearAnimation();
        UserTouch.screenshot(popup.findViewById(ResourceIds.resIdZc), "after_call_block_popup_point_home");
        UserTouch.tap(popup.findViewById(ResourceIds.resIdLowerK4));
        waitFor(() -> popup.pointHomeOpen);
    }

    /** The controls a finger can press in the view, by id name, each with what it does on a click. */
    private static List<String> controls(View view) {
        List<String> names = new ArrayList<>();
        if (view.isShown() && view.isClickable()) {
            assertTrue(view + " does nothing", view.hasOnClickListeners());
            names.add(view.getResources().getResourceEntryName(view.getId()));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            names.addAll(controls(((ViewGroup) view).getChildAt(i)));
        }
        return names;
    }

    @Test
    public void eachPopupShowsOnlyTheButtonsItWires() throws Exception {
        blockedWithPausedFrames("0315550105");
        PhoneContacts.add("0315550106", "Uncle Bob");

        NewPopupEndBlockService block = callEnds("0315550105", NewPopupEndBlockService.class);
        // its banner holds the ad stand-in's native ad, which opens on a touch of the banner or its button
        waitFor(() -> text(block, ResourceIds.resIdOl).startsWith("Ad for"));
        assertEquals(Arrays.asList("resIdJc", "resIdLowerMa", "resIdP3", "resIdYd", "resIdLowerFe"),
                controls(block.getWindow().getDecorView()));

        View incoming = ringsWithPopup("0317654321");
        assertEquals(Arrays.asList("closeLayout", "blockButton", "showSecondPanelButton"), controls(incoming));
        UserTouch.tap(incoming.findViewById(ResourceIds.showSecondPanelButton));
        // the click the touch posts waits behind the banner's pending frame, as on a phone
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        assertEquals(Arrays.asList("closeLayout", "blockButton", "showFirstPanelButton"), controls(incoming));
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, "0317654321");

        View contact = ringsWithPopup("0315550106");
        assertEquals(Arrays.asList("popupContainer"), controls(contact));
        UserTouch.screenshot(contact, "incoming_contact_popup");
        UserTouch.tap(contact.findViewById(ResourceIds.popupContainer));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        assertFalse(contact.isAttachedToWindow());
    }

    @Test
    public void registerPopupAfterAnUnknownCallerSendsTheName() throws Exception {
        // The register popup needs the user's account for the registration
        AccountInfo account = new AccountInfo();
        account.email = new AesCipher("REPLACE_WITH_32_CHARACTER_AESKEY").encrypt("calls" + System.nanoTime() + "@example.com");
        new UserAccountDao(db()).insert(account);
        // A number the server knows nothing of: the incoming popup's lookup marks it so
        String number = "0319" + (System.currentTimeMillis() % 1000000);
        ringsWithPopup(number);
        waitFor(() -> "N".equals(NewCallReceiver.comType));

        NewPopupEndRegService popup = ends(number, NewPopupEndRegService.class);
        ((EditText) popup.findViewById(ResourceIds.nameInput)).setText("Corner Bakery");
        UserTouch.screenshot(popup.findViewById(ResourceIds.nameInput), "after_call_register_popup");
        UserTouch.tap(popup.findViewById(ResourceIds.submitButton));
        waitFor(() -> app.getString(ResourceIds2.msgRegisterSaved).equals(toastText()));
        assertEquals("Corner Bakery", text(popup, ResourceIds.doneText));
    }

    @Test
    public void contactPopupSavesAMemoThatTheNextPopupShows() throws Exception {
        PhoneContacts.add("0315550104", "Aunt May");
        ringsWithPopup("0315550104");
        NewPopupEndContactService popup = ends("0315550104", NewPopupEndContactService.class);
        assertEquals("Aunt May", text(popup, ResourceIds.nameText));
        // the ad stand-in's native ad in the popup's banner
        waitFor(() -> "Ad for who_popup_native".equals(text(popup, ResourceIds.resIdOl)));
        assertEquals(View.VISIBLE, popup.findViewById(ResourceIds.nativeBannerView).getVisibility());
        // a frame lays out the ad area the ad has shown
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));

        UserTouch.screenshot(popup.findViewById(ResourceIds.nameText), "after_call_contact_popup");
        assertInsideWindow(popup.findViewById(ResourceIds.resIdOl));
        buttonOpensTheAd(popup.findViewById(ResourceIds.resIdLowerFe));
        UserTouch.tap(popup.findViewById(ResourceIds.memoButton));
        // the click the touch posts waits behind the banner's pending frame, as on a phone
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        editText(dialog.getWindow().getDecorView()).setText("Birthday on the 5th");
        // past the half-second double-tap guard
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Birthday on the 5th", text(popup, ResourceIds.phoneText));

        // The contact's next incoming popup shows the memo
        View incoming = ringsWithPopup("0315550104");
        waitFor(() -> "Birthday on the 5th".equals(((TextView) incoming.findViewById(ResourceIds.lastCallText)).getText().toString()));
        assertEquals("Aunt May", ((TextView) incoming.findViewById(ResourceIds.nameText)).getText().toString());
    }

    /** The banner's button shows the ad's words (the ad stand-in's call to action), and a touch on it opens the ad's page. */
    public static void buttonOpensTheAd(View button) {
        assertEquals("Open", ((TextView) button).getText().toString());
        UserTouch.tap(button);
        // the click the touch posts waits behind an animating banner's pending frame
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertTrue(page.getDataString(), page.getDataString().contains("/ads/v1/landing?req="));
    }

    /** The view shows and lies wholly inside its window (no scrolling reaches it). */
    static void assertInsideWindow(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        assertTrue(view.isShown() && view.getHeight() > 0);
        assertTrue(at[1] >= 0 && at[1] + view.getHeight() <= view.getRootView().getHeight());
    }

    private static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
