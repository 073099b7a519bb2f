package com.cyvelix.evine.who.newactivity.whonewblocklistactivity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.AbsListView;


import com.cyvelix.evine.who.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.core.AppDataStore2;
import app.dao.BlockLogDao;
import app.db.WhoDatabaseHelper;
import spamPerCountView.PointBlockDao;
import spamPerTextB.PointItem;

/**
 * The blocked-call, blocked-SMS and important-SMS lists over the tables the call and SMS
 * receivers write (AppDataStore2.saveBlockLog) and the SMS screens mark (PointBlockDao).
 */
@RunWith(RobolectricTestRunner.class)
public class BlockListsTest {
    private Context app;

    @Before
    public void setUp() {
        app = org.robolectric.RuntimeEnvironment.getApplication();
    }

    private SQLiteDatabase db() {
        return new WhoDatabaseHelper(app, 0).getDatabase();
    }

    private static int rows(Activity activity, int listId) {
        AbsListView list = activity.findViewById(listId);
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    /** The list's row as the screen shows it. */
    private static View row(Activity activity, int listId, int position) {
        AbsListView list = activity.findViewById(listId);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static void confirm() {
        start.UserTouch.tap(ShadowDialog.getLatestDialog().findViewById(R.id.positiveButtonLayout));
    }

    @Test
    public void blockedCallsListedAndClearedAll() {
        AppDataStore2.saveBlockLog(app, "01011112222", AppDataStore2.TYPE_PRIMARY, AppDataStore2.CODE_5);
        AppDataStore2.saveBlockLog(app, "01011113333", AppDataStore2.TYPE_PRIMARY, AppDataStore2.CODE_5);
        Activity activity = Robolectric.buildActivity(WhoNewBlockListCallActivity.class).setup().get();
        assertEquals(2, rows(activity, R.id.listBlock));

        start.UserTouch.tap(activity.findViewById(R.id.btnDeleteAll));
        confirm();
        assertEquals(0, new BlockLogDao(db()).getType05Logs().size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutEmpty).getVisibility());
    }

    @Test
    public void blockedSmsListedAndOneRemoved() {
        AppDataStore2.saveBlockLog(app, "01022223333", AppDataStore2.TYPE_SECONDARY, AppDataStore2.CODE_3_2);
        AppDataStore2.saveBlockLog(app, "01022224444", AppDataStore2.TYPE_SECONDARY, AppDataStore2.CODE_3_2);
        Activity activity = Robolectric.buildActivity(WhoNewBlockListSmsActivity.class).setup().get();
        assertEquals(2, rows(activity, R.id.listBlock));

        start.UserTouch.tap(row(activity, R.id.listBlock, 0).findViewById(R.id.blockItemLayout));
        confirm();
        assertEquals(1, new BlockLogDao(db()).getType1LogsDesc().size());
        assertEquals(1, rows(activity, R.id.listBlock));
    }

    @Test
    public void importantSmsListedAndClearedAll() {
        PointBlockDao dao = new PointBlockDao(db());
        for (String number : new String[]{"01033334444", "01033335555"}) {
            PointItem item = new PointItem();
            item.number = number;
            item.text = "message from " + number;
            dao.insert(item);
        }
        Activity activity = Robolectric.buildActivity(WhoNewPointListSmsActivity.class).setup().get();
        assertEquals(2, rows(activity, R.id.gridPoint));

        start.UserTouch.tap(activity.findViewById(R.id.btnDeleteAll));
        confirm();
        assertEquals(0, new PointBlockDao(db()).getAll().size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutEmpty).getVisibility());
    }
}
