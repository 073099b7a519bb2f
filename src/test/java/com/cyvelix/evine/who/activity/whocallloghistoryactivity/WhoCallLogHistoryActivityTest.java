package com.cyvelix.evine.who.activity.whocallloghistoryactivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvelix.evine.who.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The call history of one number, opened with the TARGET_TELNO extra as the call-log detail menu
 * (WhoComLogDetailMoreDialog's history row) opens it: the device's calls with that number, newest
 * first, a page at a time.
 */
@RunWith(RobolectricTestRunner.class)
public class WhoCallLogHistoryActivityTest {
    private static final String NUMBER = "0212340001";

    /**
     * The device's call log, as a table that takes the screen's selection and order and, as the
     * platform's call-log provider does from API 30, the page from the URI's limit and offset
     * parameters, refusing a LIMIT in the sort order.
     */
    public static class Calls extends ContentProvider {
        public static SQLiteDatabase db;
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            if (o != null && o.toUpperCase().contains("LIMIT")) throw new IllegalArgumentException("Invalid token LIMIT");
            String limit = uri.getQueryParameter(CallLog.Calls.LIMIT_PARAM_KEY);
            String offset = uri.getQueryParameter(CallLog.Calls.OFFSET_PARAM_KEY);
            return db.query("calls", p, s, a, null, null, o, limit == null ? null : (offset == null ? "0" : offset) + "," + limit);
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() {
        Calls.db = SQLiteDatabase.create(null);
        Calls.db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY, number TEXT, type TEXT, date INTEGER, duration TEXT)");
        long day = 86_400_000L;
        for (int i = 0; i < 25; i++) {
            call(NUMBER, 1 + i % 3, 1_700_000_000_000L + i * day / 2);
        }
        call("0299998888", 2, 1_700_000_000_000L);
        Robolectric.setupContentProvider(Calls.class, CallLog.AUTHORITY);
    }

    private static void call(String number, int type, long date) {
        ContentValues v = new ContentValues();
        v.put("number", number);
        v.put("type", Integer.toString(type));
        v.put("date", date);
        v.put("duration", "65");
        Calls.db.insert("calls", null, v);
    }

    private static WhoCallLogHistoryActivity open(String number) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WhoCallLogHistoryActivity.class);
        intent.putExtra("TARGET_TELNO", number);
        return Robolectric.buildActivity(WhoCallLogHistoryActivity.class, intent).setup().get();
    }

    @Test
    public void listsTheNumbersCallsNewestFirstAPageAtATime() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALL_LOG);
        WhoCallLogHistoryActivity screen = open(NUMBER);

        assertEquals("25", ((TextView) screen.findViewById(R.id.txtCallLogCount)).getText().toString());
        ListView list = screen.findViewById(R.id.listCallLog);
        assertEquals(20, list.getAdapter().getCount());
        View newest = list.getAdapter().getView(0, null, list);
        // The newest call (the 25th, i % 3 == 0) was received; the first row carries its day.
        assertEquals("수신", ((TextView) newest.findViewById(R.id.id_tv_tellog_type)).getText().toString());
        assertEquals(View.VISIBLE, newest.findViewById(R.id.id_ll_calllog_date_type_more).getVisibility());

        // Scrolled to the last row: the next page comes in, and no more after the last.
        screen.onScroll(list, 12, 8, 20);
        assertEquals(25, list.getAdapter().getCount());
        screen.onScroll(list, 17, 8, 25);
        assertEquals(25, list.getAdapter().getCount());
    }

    @Test
    public void aCallOfWholeHoursAndSomeSecondsShowsItsHours() {
        ContentValues v = new ContentValues();
        v.put("number", NUMBER);
        v.put("type", "2");
        v.put("date", 1_800_000_000_000L);
        v.put("duration", "3605");
        Calls.db.insert("calls", null, v);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALL_LOG);
        WhoCallLogHistoryActivity screen = open(NUMBER);

        ListView list = screen.findViewById(R.id.listCallLog);
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals("1h 5s", ((TextView) newest.findViewById(R.id.id_tv_tellog_duration)).getText().toString());
    }

    @Test
    public void withoutCallLogPermissionShowsTheEmptyView() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_CALL_LOG);
        WhoCallLogHistoryActivity screen = open(NUMBER);

        assertEquals("0", ((TextView) screen.findViewById(R.id.txtCallLogCount)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layoutEmpty).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.layoutCallLogList).getVisibility());
    }
}
