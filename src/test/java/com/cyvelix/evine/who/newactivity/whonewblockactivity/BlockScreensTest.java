package com.cyvelix.evine.who.newactivity.whonewblockactivity;

import start.UserTouch;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.cyvelix.evine.who.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import app.ads2.AdDialog;
import app.core.AppDataStore2;
import app.dao.BlockListTable;
import app.dao.BlockSetDao;
import app.db.WhoDatabaseHelper;
import app.model.BlockSet;
import app.model.TextPair;
import app.res.ResourceIds;
import app.util2.ActivityRegistry;

/**
 * The bottom-menu block screens: the simple-block switches feed the same block-set row the
 * receivers read, and the mode tabs lead to the DIRECT screen (WhoNewDirectBlockActivity).
 * Back on the simple-block screen opens the exit dialog when an end ad is set, else takes the
 * double press, whose first press on the next screen warns again; the exception list says it is
 * empty only while it is.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BlockScreensTest {

    @Test
    public void simpleBlockSwitchesAreWhatTheReceiversRead() {
        Context app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(WhoNewSimpleBlockActivity.class).setup().get();
        ((SwitchCompat) activity.findViewById(R.id.resIdGlobalSpamSwitch)).setChecked(true);
        ((SwitchCompat) activity.findViewById(R.id.resIdAllUnknownSwitch)).setChecked(true);
        assertTrue(AppDataStore2.isGlobalBlockOn(app));
        assertTrue(AppDataStore2.isUnknownBlockOn(app));
        ((SwitchCompat) activity.findViewById(R.id.resIdAllUnknownSwitch)).setChecked(false);
        assertFalse(AppDataStore2.isUnknownBlockOn(app));
    }

    @Test
    public void addedExceptionNumberIsListed() throws Exception {
        app.dao.AiBlockExceptDao stored = new app.dao.AiBlockExceptDao(
                new WhoDatabaseHelper(RuntimeEnvironment.getApplication(), 0).getDatabase());
        stored.insertTelNo("0311112222");
        stored.insertTelNo("0411112222");
        ActivityRegistry.lastUpdateTime = 0L;
        Activity activity = Robolectric.buildActivity(WhoNewAutoBlockActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        UserTouch.tap(activity.findViewById(R.id.addNumberRow));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.inputField)).setText("0212345678");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        dialog.findViewById(R.id.inputPositiveLayout).performClick();
        ShadowLooper.idleMainLooper();

        ListView list = activity.findViewById(R.id.blockListView);
        TextView row = list.getChildAt(0).findViewById(R.id.listItemText);
        assertEquals("02-1234-5678", row.getText().toString());
        // every row is brought above the bottom menu by scrolling the page: a touch on the last offers its deletion
        View last = list.getChildAt(2);
        last.requestRectangleOnScreen(new android.graphics.Rect(0, 0, last.getWidth(), last.getHeight()), true);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        UserTouch.screenshot(list, "auto_block_exception");
        UserTouch.tap(last);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        UserTouch.tap(ShadowDialog.getLatestDialog().findViewById(R.id.positiveButtonLayout));
        assertEquals(2, list.getCount());
    }

    @Test
    public void everyStartNumberIsListedAndItsRowDeletesIt() throws Exception {
        SQLiteDatabase db = new WhoDatabaseHelper(RuntimeEnvironment.getApplication(), 0).getDatabase();
        new BlockListTable(db).insert(new TextPair("070", "1000000000001"));
        new BlockListTable(db).insert(new TextPair("1588", "1000000000002"));
        BlockSet simpleOn = new BlockSet();
        simpleOn.flag1 = "1";
        new BlockSetDao(db).saveBlockSet(simpleOn);
        ActivityRegistry.lastUpdateTime = 0L;
        Activity activity = Robolectric.buildActivity(WhoNewSimpleBlockActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        UserTouch.tap(activity.findViewById(R.id.resIdAddNumberButton));
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.inputField)).setText("02");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        UserTouch.tap(add.findViewById(R.id.inputPositiveLayout));

        ListView list = activity.findViewById(R.id.resIdNumberList);
        UserTouch.screenshot(list, "simple_block_numbers");
        String[] shown = {"02", "1588", "070"};
        for (int i = 0; i < shown.length; i++) {
            UserTouch.assertShown(list.getChildAt(i));
            assertEquals(shown[i], ((TextView) list.getChildAt(i).findViewById(R.id.listItemText)).getText().toString());
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        UserTouch.tap(list.getChildAt(2));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        UserTouch.tap(ShadowDialog.getLatestDialog().findViewById(R.id.positiveButtonLayout));
        assertEquals(2, new BlockListTable(db).selectAll().size());
        assertEquals("1588", ((TextView) list.getChildAt(1).findViewById(R.id.listItemText)).getText().toString());
    }

    /** Opens the screen, touches its control (after a screenshot) and returns the screen that the touch opened. */
    private static Intent touchOpens(Class<? extends Activity> screen, int control, String shot) throws Exception {
        ActivityRegistry.lastUpdateTime = 0L;
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        UserTouch.screenshot(activity.findViewById(control), shot);
        UserTouch.tap(activity.findViewById(control));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void directModeOpensTheDirectBlockScreen() throws Exception {
        Intent next = touchOpens(WhoNewAutoBlockActivity.class, R.id.directModeRow, "auto_block");
        assertEquals(WhoNewDirectBlockActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(WhoNewDirectBlockActivity.class, next).setup();
    }

    @Test
    public void simpleScreensAutoModeOpensTheAutoBlockScreen() throws Exception {
        Intent next = touchOpens(WhoNewSimpleBlockActivity.class, R.id.resIdAutoModeButton, "simple_block");
        assertEquals(WhoNewAutoBlockActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void backShowsTheExitDialogOnceThenTwoBacksClose() {
        AppDataStore2.saveEndAdFlag(RuntimeEnvironment.getApplication(), "1");
        Activity activity = Robolectric.buildActivity(WhoNewSimpleBlockActivity.class).setup().get();
        activity.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit instanceof AdDialog);
        assertTrue(exit.isShowing());
        exit.findViewById(ResourceIds.adDialogNeutral).performClick();
        assertFalse(exit.isShowing());

        takesTheDoublePress(activity);
    }

    @Test
    public void backOnTheScreenOpenedNextWarnsFirst() {
        // no end ad set: one back press on the simple-block screen, then its auto mode opened at once
        ActivityRegistry.lastUpdateTime = 0L;
        Activity simple = Robolectric.buildActivity(WhoNewSimpleBlockActivity.class).setup().get();
        simple.onBackPressed();
        assertFalse(simple.isFinishing());
        UserTouch.tap(simple.findViewById(R.id.resIdAutoModeButton));
        Intent next = shadowOf(simple).getNextStartedActivity();
        Activity auto = Robolectric.buildActivity(WhoNewAutoBlockActivity.class, next).setup().get();
        ShadowToast.reset();
        takesTheDoublePress(auto);
    }

    @Test
    public void exceptionListShowsItsEmptyMessageOnlyWhileEmpty() {
        ActivityRegistry.lastUpdateTime = 0L;
        Activity activity = Robolectric.buildActivity(WhoNewAutoBlockActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View empty = activity.findViewById(R.id.emptyStateLayout);
        assertEquals(View.VISIBLE, empty.getVisibility());

        activity.findViewById(R.id.addNumberRow).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.inputField)).setText("0312345678");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        dialog.findViewById(R.id.inputPositiveLayout).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, ((ListView) activity.findViewById(R.id.blockListView)).getCount());
        assertEquals(View.GONE, empty.getVisibility());
    }

    /** A back press asks for another, which closes the screen. */
    private static void takesTheDoublePress(Activity activity) {
        activity.onBackPressed();
        assertEquals("Press back again to exit.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
