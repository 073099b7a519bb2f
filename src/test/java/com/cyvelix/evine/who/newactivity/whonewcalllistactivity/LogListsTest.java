package com.cyvelix.evine.who.newactivity.whonewcalllistactivity;

import start.UserTouch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.view.KeyEvent;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.newactivity.whonewblockactivity.WhoNewAutoBlockActivity;
import com.cyvelix.evine.who.newactivity.whonewinfodetailactivity.WhoNewInfoDetailActivity;
import com.cyvelix.evine.who.newactivity.whonewsmslistactivity.WhoNewSmsListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.block.ui.SmsListFragment;
import app.dao.PopupLogDao;
import app.db.WhoDatabaseHelper;
import app.util2.AppUtils;
import app.model.CallRecord;
import app.ads2.AdDialog;
import app.core.AppDataStore2;
import app.util2.ActivityRegistry;

/**
 * The call-popup and SMS-popup logs the popups write (PopupLogDao), on the bottom-menu screens
 * and on the main screen's SMS page, the bottom-menu routes of the block screen, and the exit dialog that
 * Back opens, with the end ad on, on each screen the bottom menu leads to.
 */
@RunWith(RobolectricTestRunner.class)
public class LogListsTest {
    private Context app;

    /**
     * The double-tap guard and the toast throttle keep their time in statics, which outlive one
     * test's clock; each test starts with both open.
     */
    static void resetTapAndToastGuards() {
        ActivityRegistry.lastUpdateTime = 0L;
        try {
            java.lang.reflect.Field showing = AppUtils.class.getDeclaredField("toastShowing");
            showing.setAccessible(true);
            showing.setBoolean(null, false);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Before
    public void setUp() {
        resetTapAndToastGuards();
        app = org.robolectric.RuntimeEnvironment.getApplication();
    }

    private SQLiteDatabase db() {
        return new WhoDatabaseHelper(app, 0).getDatabase();
    }

    private static CallRecord record(long when, String number) {
        CallRecord r = new CallRecord();
        r.logDate = Long.toString(when);
        r.target = number;
        r.targetMsg = "hello from " + number;
        r.info = "택배";
        r.likee = "1";
        r.dislike = "3";
        r.typeFlg = "0";
        return r;
    }

    private static int rows(Activity activity, int listId) {
        AbsListView list = activity.findViewById(listId);
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButtonLayout).performClick();
    }

    @Test
    public void callPopupLogListedAndClearedAll() {
        long now = System.currentTimeMillis();
        PopupLogDao dao = new PopupLogDao(db());
        dao.insertCallPopupLog(record(now - 60000, "01044445555"));
        dao.insertCallPopupLog(record(now, "01044446666"));
        Activity activity = Robolectric.buildActivity(WhoNewCallListActivity.class).setup().get();
        assertEquals(2, rows(activity, R.id.callListView));

        start.UserTouch.tap(activity.findViewById(R.id.clearButton));
        confirm();
        assertEquals(0, new PopupLogDao(db()).countCallPopupLogs());
    }

    @Test
    public void smsPopupLogListedAfterUpgradeFromVersion22() {
        // the popup-log tables as version 22 had them, before the columns its upgrade adds
        String columns = " (log_date VARCHAR(1024) DEFAULT '', target VARCHAR(1024) DEFAULT '',"
                + " target_msg VARCHAR(1024) DEFAULT '', info VARCHAR(1024) DEFAULT '', likee VARCHAR(1024) DEFAULT '',"
                + " dislike VARCHAR(1024) DEFAULT '', type_flg VARCHAR(10) DEFAULT '0', block_flg VARCHAR(10) DEFAULT '0',"
                + " r_flg VARCHAR(10) DEFAULT '0')";
        java.io.File file = app.getDatabasePath("who2.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE TB_ANDR_SCH_CALL_POPUP_LOG" + columns);
        old.execSQL("CREATE TABLE TB_ANDR_SCH_SMS_POPUP_LOG" + columns);
        old.setVersion(22);
        old.close();

        PopupLogDao dao = new PopupLogDao(db());
        dao.insertSmsPopupLog(record(System.currentTimeMillis(), "01055551234"));
        assertEquals(1, dao.selectSmsPopupLogs().size());
    }

    @Test
    public void callPopupLogWithoutTypeListedForNumberWithMemo() {
        CallRecord r = record(System.currentTimeMillis(), "01044447777");
        r.typeFlg = null;
        new PopupLogDao(db()).insertCallPopupLog(r);
        app.model.QuadBlock memo = new app.model.QuadBlock();
        memo.second = "01044447777";
        memo.third = "택배 기사님";
        new app.dao.MemoDao(db()).insertMemo(memo);

        Activity activity = Robolectric.buildActivity(WhoNewCallListActivity.class).setup().get();
        assertEquals(1, rows(activity, R.id.callListView));
        AbsListView list = activity.findViewById(R.id.callListView);
        assertEquals(1, list.getChildCount());
    }

    @Test
    public void smsPopupLogKeepsItsNewest150() {
        PopupLogDao dao = new PopupLogDao(db());
        long now = System.currentTimeMillis();
        for (int i = 0; i <= 150; i++) {
            dao.insertSmsPopupLog(record(now + i, "01055550000"));
        }
        assertEquals(150, dao.selectSmsPopupLogs().size());
        assertEquals(Long.toString(now + 1), dao.selectEarliestSmsLogDate());
    }

    /** The first row of the call list, as the screen shows it. */
    private static android.view.View firstCallRow(Activity activity) {
        AbsListView list = activity.findViewById(R.id.callListView);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        return list.getChildAt(0);
    }

    @Test
    public void tappedCallRowOpensItsDetail() {
        long now = System.currentTimeMillis();
        new PopupLogDao(db()).insertCallPopupLog(record(now, "01044447777"));
        Activity activity = Robolectric.buildActivity(WhoNewCallListActivity.class).setup().get();

        start.UserTouch.tap(firstCallRow(activity).findViewById(R.id.clickRow));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WhoNewInfoDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Long.toString(now), next.getStringExtra("TARGET_LOG_DATE"));
    }

    @Test
    public void callWithoutNameShowsTheTextOfItsServiceType() {
        CallRecord noNumberInfo = record(System.currentTimeMillis(), "01044448888");
        noNumberInfo.info = "";
        noNumberInfo.typeFlg = "9";
        new PopupLogDao(db()).insertCallPopupLog(noNumberInfo);
        Activity activity = Robolectric.buildActivity(WhoNewCallListActivity.class).setup().get();

        TextView name = firstCallRow(activity).findViewById(R.id.nameText);
        assertEquals(activity.getString(R.string.code9Text), name.getText().toString());
    }

    @Test
    public void callLogRowReadsItsDayAndClockTime() {
        java.util.Calendar yesterday = java.util.Calendar.getInstance();
        yesterday.add(java.util.Calendar.DAY_OF_MONTH, -1);
        yesterday.set(java.util.Calendar.HOUR_OF_DAY, 20);
        yesterday.set(java.util.Calendar.MINUTE, 4);
        new PopupLogDao(db()).insertCallPopupLog(record(yesterday.getTimeInMillis(), "01044447777"));
        Activity activity = Robolectric.buildActivity(WhoNewCallListActivity.class).setup().get();

        AbsListView list = activity.findViewById(R.id.callListView);
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("Yesterday", ((android.widget.TextView) row.findViewById(R.id.labelText)).getText().toString());
        assertEquals("08:04 PM", ((android.widget.TextView) row.findViewById(R.id.timeText)).getText().toString());
    }

    @Test
    public void smsPopupLogListedAndClearedAll() {
        long now = System.currentTimeMillis();
        PopupLogDao dao = new PopupLogDao(db());
        dao.insertSmsPopupLog(record(now - 60000, "01055556666"));
        dao.insertSmsPopupLog(record(now, "01055557777"));
        Activity activity = Robolectric.buildActivity(WhoNewSmsListActivity.class).setup().get();
        assertEquals(2, rows(activity, R.id.smsListView));

        start.UserTouch.tap(activity.findViewById(R.id.smsDeleteAllButton));
        confirm();
        assertEquals(0, new PopupLogDao(db()).selectSmsPopupLogs().size());
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void smsListDeletesTheTouchedRow() throws Exception {
        long now = System.currentTimeMillis();
        PopupLogDao dao = new PopupLogDao(db());
        dao.insertSmsPopupLog(record(now - 60000, "01077778888"));
        dao.insertSmsPopupLog(record(now, "01077779999"));
        Activity activity = Robolectric.buildActivity(WhoNewSmsListActivity.class).setup().get();
        AbsListView list = activity.findViewById(R.id.smsListView);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        String touched = ((CallRecord) list.getAdapter().getItem(0)).target;

        UserTouch.tap(list.getChildAt(0).findViewById(R.id.replyButton));
        UserTouch.tap(ShadowDialog.getLatestDialog().findViewById(R.id.positiveButtonLayout));
        assertEquals(1, rows(activity, R.id.smsListView));
        java.util.ArrayList<CallRecord> kept = new PopupLogDao(db()).selectSmsPopupLogs();
        assertEquals(1, kept.size());
        assertFalse(touched.equals(kept.get(0).target));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        UserTouch.screenshot(list, "sms_list_row_deleted");
    }

    @Test
    public void smsPageDeletesOneEntry() {
        long now = System.currentTimeMillis();
        PopupLogDao dao = new PopupLogDao(db());
        dao.insertSmsPopupLog(record(now - 60000, "01066667777"));
        dao.insertSmsPopupLog(record(now, "01066668888"));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SmsListFragment page = new SmsListFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        AbsListView list = page.getView().findViewById(R.id.smsListView);
        assertEquals(2, list.getAdapter().getCount());
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        UserTouch.tap(list.getChildAt(0).findViewById(R.id.replyButton));
        confirm();
        assertEquals(1, new PopupLogDao(db()).selectSmsPopupLogs().size());
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void blockScreenBottomMenuRoutes() {
        Activity activity = Robolectric.buildActivity(WhoNewAutoBlockActivity.class).setup().get();
        // the bottom menu ignores a tap within 500 ms of the last one
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        UserTouch.tap(activity.findViewById(R.id.callRow));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityRegistry.callListActivity.getName(), next.getComponent().getClassName());
    }

    @Test
    public void backOpensTheExitDialogAndBackThereCloses() {
        Activity activity = Robolectric.buildActivity(WhoNewCallListActivity.class).setup().get();
        activity.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit instanceof AdDialog);
        assertTrue(exit.isShowing());
        assertFalse(activity.isFinishing());

        exit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void backOnEachBottomMenuScreenOpensItsExitDialog() throws Exception {
        AppDataStore2.saveEndAdFlag(app, "1"); // the notice's END_AD_FLG, user unpaid
        for (int tab : new int[] {R.id.scheduleTab, R.id.smsTab, R.id.myTab, R.id.blockTab}) {
            Activity calls = Robolectric.buildActivity(WhoNewCallListActivity.class).setup().get();
            org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            UserTouch.tap(calls.findViewById(tab));
            Intent next = shadowOf(calls).getNextStartedActivity();
            Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            screen.onBackPressed();
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            Dialog exit = ShadowDialog.getLatestDialog();
            assertTrue(next.getComponent().getClassName(), exit instanceof AdDialog && exit.isShowing());
            UserTouch.assertShown(exit.findViewById(R.id.adDialogPositive));
            if (tab == R.id.smsTab) UserTouch.screenshot(exit.findViewById(R.id.adDialogPositive), "sms_list_exit_dialog");
            assertFalse(screen.isFinishing());
            exit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)); // the screen's own dialog
            assertTrue(screen.isFinishing());
        }
    }
}
