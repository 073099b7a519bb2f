package com.cyvelix.evine.who.newactivity.whonewsearchactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.res.ResourceIds;

/**
 * The number search screen against the replacement server: a lookup shows the number's name and
 * votes, a vote made on the screen is what the next lookup shows, an edit of its name is sent for
 * review (a bare number is refused as a name), and too short an entry is refused before any lookup.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WhoNewSearchActivityTest {
    /** A number the replacement server knows (stubs/server/seed/numbers.txt). */
    private static final String KNOWN = "0212345678";

    private WhoNewSearchActivity activity;

    @Before
    public void setUp() throws Exception {
        // The double-tap guard keeps its last tap time across tests, while each test's clock restarts
        app.util2.ActivityRegistry.lastUpdateTime = 0L;
        // The app's toast throttle is static and its reset runs on the previous test's looper
        java.lang.reflect.Field throttle = app.util2.AppUtils.class.getDeclaredField("toastShowing");
        throttle.setAccessible(true);
        throttle.setBoolean(null, false);
        activity = Robolectric.buildActivity(WhoNewSearchActivity.class).setup().get();
    }

    private void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private void search(String number) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        EditText edit = activity.findViewById(ResourceIds.searchEdit);
        edit.setText(number);
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    /** Scrolls the screen to the control, as a user's swipe does, and taps it. */
    private static void tapScrolledTo(View control) {
        control.requestRectangleOnScreen(new android.graphics.Rect(0, 0, control.getWidth(), control.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        start.UserTouch.tap(control);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void lookupShowsNameAndVoteIsSeenByTheNextLookup() throws Exception {
        search(KNOWN);
        View result = activity.findViewById(ResourceIds.resultPanel);
        waitFor(() -> result.getVisibility() == View.VISIBLE);
        assertEquals("Example Pizza", text(ResourceIds.phoneText));
        int dislikes = Integer.parseInt(text(ResourceIds.dislikeCountText));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        start.UserTouch.screenshot(result, "search-result");
        start.UserTouch.tap(activity.findViewById(ResourceIds.dislikeButton));
        waitFor(() -> text(ResourceIds.dislikeCountText).equals(Integer.toString(dislikes + 1)));

        // A new lookup reads the vote back from the server
        result.setVisibility(View.GONE);
        search(KNOWN);
        waitFor(() -> result.getVisibility() == View.VISIBLE);
        assertEquals(Integer.toString(dislikes + 1), text(ResourceIds.dislikeCountText));
    }

    @Test
    public void editAskedForAKnownNumberAwaitsReview() throws Exception {
        search(KNOWN);
        waitFor(() -> activity.findViewById(ResourceIds.resultPanel).getVisibility() == View.VISIBLE);
        ((EditText) activity.findViewById(ResourceIds.nameEdit)).setText("Example Pizza Gangnam");
        tapScrolledTo(activity.findViewById(ResourceIds.saveLayout));
        waitFor(() -> text(ResourceIds.phoneText).startsWith("Example Pizza Gangnam\n"));
        assertEquals(activity.getString(app.res.ResourceIds2.msgSaveSuccess), ((android.widget.TextView) ShadowToast.getLatestToast().getView().findViewById(app.res.ResourceIds.customToastText)).getText().toString());
    }

    @Test
    public void aNumberGivenAsTheNameIsRefused() throws Exception {
        search(KNOWN);
        waitFor(() -> activity.findViewById(ResourceIds.resultPanel).getVisibility() == View.VISIBLE);
        ((EditText) activity.findViewById(ResourceIds.nameEdit)).setText("01012345678");
        tapScrolledTo(activity.findViewById(ResourceIds.saveLayout));
        assertEquals(activity.getString(app.res.ResourceIds2.msgNumberBlocked), ((android.widget.TextView) ShadowToast.getLatestToast().getView().findViewById(app.res.ResourceIds.customToastText)).getText().toString());
        assertEquals("Example Pizza", text(ResourceIds.phoneText));
    }

    @Test
    public void tooShortEntryIsRefusedWithoutLookup() {
        search("12");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(app.res.ResourceIds2.msgSearchTooShort), ((android.widget.TextView) ShadowToast.getLatestToast().getView().findViewById(app.res.ResourceIds.customToastText)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(ResourceIds.resultPanel).getVisibility());
    }

    @Test
    public void serverNoticeTickedDontShowIsKeptWhenClosed() throws Exception {
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof app.dialog.TextDialog);
        android.app.Dialog notice = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        com.cyvelix.evine.who.newactivity.whonewmainacitivty.WhoNewMainActivityTest.closesTickedDontShow(activity, notice);
    }
}
