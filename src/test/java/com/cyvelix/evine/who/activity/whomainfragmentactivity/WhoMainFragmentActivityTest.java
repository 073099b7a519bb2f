package com.cyvelix.evine.who.activity.whomainfragmentactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyvelix.evine.server.ConnectHttpSevletClass;
import com.cyvelix.evine.vo.RegistSPAMCountVO;
import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whoblockfragment.WhoBlockFragment;
import com.cyvelix.evine.who.com.CommWhoUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The older main screen as a push notification opens it (CommWhoUtil.setNotiAppFlgIntent), its
 * "BLOCK" start, the block page's number list, and the search page's found numbers.
 */
@RunWith(RobolectricTestRunner.class)
public class WhoMainFragmentActivityTest {

    @Test
    public void notificationOpensTheFivePages() {
        Intent intent = CommWhoUtil.setNotiAppFlgIntent(RuntimeEnvironment.getApplication(), "1");
        assertEquals(WhoMainFragmentActivity.class.getName(), intent.getComponent().getClassName());
        WhoMainFragmentActivity screen = Robolectric.buildActivity(WhoMainFragmentActivity.class, intent).setup().get();
        assertEquals(5, screen.getPagerAdapter().getCount());
        assertEquals(0, screen.getViewPager().getCurrentItem());
        assertNotNull(screen.getPagerAdapter().getWhoCallLogFragment());

        WhoMainFragmentActivity.setTapBlockPage();
        assertEquals(WhoMainFragmentActivity.TAB_BLOCK, screen.getViewPager().getCurrentItem());
    }

    /** The tab strip names its five pages; a tap at a tab's place shows its page. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void eachTabShowsItsWordAndATapShowsItsPage() throws Exception {
        WhoMainFragmentActivity screen = Robolectric.buildActivity(WhoMainFragmentActivity.class,
                CommWhoUtil.setNotiAppFlgIntent(RuntimeEnvironment.getApplication(), "1")).setup().get();
        android.view.ViewGroup strip = (android.view.ViewGroup) ((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        strip = (android.view.ViewGroup) strip.getChildAt(0);
        assertEquals(5, strip.getChildCount());
        assertEquals(screen.getString(R.string.WhoMainFragmentActivity_tab_text5), ((TextView) strip.getChildAt(4)).getText().toString());
        start.UserTouch.screenshot(strip, "older_main_tabs");
        start.UserTouch.tap(strip.getChildAt(4));
        assertEquals(WhoMainFragmentActivity.TAB_BLOCK, screen.getViewPager().getCurrentItem());
        start.UserTouch.tap(strip.getChildAt(2));
        assertEquals(2, screen.getViewPager().getCurrentItem());
        // the page slides in over the frames a phone draws
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        start.UserTouch.screenshot(strip, "older_search_page");
        start.UserTouch.screenshot(strip, "older_search_page");
        start.UserTouch.assertShown(screen.getPagerAdapter().getWhoSearchFragment().getView().findViewById(R.id.id_iv_searchbar_r_calllog));
    }

    @Test
    public void blockStartShowsTheBlockPageWhereANumberIsBlocked() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WhoMainFragmentActivity.class);
        intent.putExtra("CALL_MAINFRAGMENT_INTENT_NAME", "BLOCK");
        WhoMainFragmentActivity screen = Robolectric.buildActivity(WhoMainFragmentActivity.class, intent).setup().get();
        assertEquals(WhoMainFragmentActivity.TAB_BLOCK, screen.getViewPager().getCurrentItem());
        ShadowLooper.idleMainLooper();

        WhoBlockFragment block = screen.getPagerAdapter().getWhoBlockFragment();
        LinearLayout page = (LinearLayout) ((ScrollView) block.getView()).getChildAt(0);
        LinearLayout row = (LinearLayout) page.getChildAt(0);
        ((EditText) row.getChildAt(0)).setText("021234" + String.format("%04d", System.nanoTime() % 10000));
        ((Button) row.getChildAt(1)).performClick();
        ListView blocked = (ListView) page.getChildAt(1);
        assertEquals(1, blocked.getAdapter().getCount());
        assertTrue(((EditText) row.getChildAt(0)).getText().length() == 0);
        android.view.View shown = blocked.getAdapter().getView(0, null, blocked);
        assertTrue(((android.widget.TextView) shown.findViewById(com.cyvelix.evine.who.R.id.id_tv_tel_no)).getText().toString().startsWith("02"));
        assertNotNull(((android.widget.ImageView) shown.findViewById(com.cyvelix.evine.who.R.id.id_iv_block_type)).getDrawable());
    }

    @Test
    public void startNumberBlockIsListedAndItsRowDeletesIt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WhoMainFragmentActivity.class);
        intent.putExtra("CALL_MAINFRAGMENT_INTENT_NAME", "BLOCK");
        WhoMainFragmentActivity screen = Robolectric.buildActivity(WhoMainFragmentActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        LinearLayout page = (LinearLayout) ((ScrollView) screen.getPagerAdapter().getWhoBlockFragment().getView()).getChildAt(0);
        LinearLayout row = (LinearLayout) page.getChildAt(2);
        ((EditText) row.getChildAt(0)).setText("0707");
        ((Button) row.getChildAt(1)).performClick();
        ListView starts = (ListView) page.getChildAt(3);
        android.view.View shown = starts.getAdapter().getView(0, null, starts);
        assertEquals("0707", ((android.widget.TextView) shown.findViewById(com.cyvelix.evine.who.R.id.id_tv_stblockno_list)).getText().toString());
        com.cyvelix.evine.who.evainlib.CommonDefine.LAST_CLICK_TIME = -100000L;
        shown.findViewById(com.cyvelix.evine.who.R.id.id_tv_del_stblockno_list).performClick();
        assertEquals(0, starts.getAdapter().getCount());
    }

    @Test
    public void searchPageHasItsListHeaderAndItsCallLogListsTheUnsavedNumbers() {
        com.cyvelix.evine.who.activity.whocallloghistoryactivity.WhoCallLogHistoryActivityTest.Calls.db =
                android.database.sqlite.SQLiteDatabase.create(null);
        android.database.sqlite.SQLiteDatabase calls = com.cyvelix.evine.who.activity.whocallloghistoryactivity.WhoCallLogHistoryActivityTest.Calls.db;
        calls.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY, number TEXT, type TEXT, date INTEGER, duration TEXT, name TEXT, new TEXT)");
        calls.execSQL("INSERT INTO calls (number, type, date, duration) VALUES ('0215550199', '3', 1700000000000, '0')");
        Robolectric.setupContentProvider(com.cyvelix.evine.who.activity.whocallloghistoryactivity.WhoCallLogHistoryActivityTest.Calls.class,
                android.provider.CallLog.AUTHORITY);
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CALL_LOG);
        WhoMainFragmentActivity screen = Robolectric.buildActivity(WhoMainFragmentActivity.class).setup().get();
        screen.getViewPager().setCurrentItem(2, false);
        ShadowLooper.idleMainLooper();
        android.view.View page = screen.getPagerAdapter().getWhoSearchFragment().getView();
        ListView results = page.findViewById(com.cyvelix.evine.who.R.id.id_lv_search_result_log);
        android.view.View header = results.getAdapter().getView(0, null, results);
        assertEquals(screen.getString(com.cyvelix.evine.who.R.string.layouts_delete_all),
                ((android.widget.TextView) header.findViewById(com.cyvelix.evine.who.R.id.id_tv_delete_all_inlist)).getText().toString());

        start.UserTouch.tap(page.findViewById(com.cyvelix.evine.who.R.id.id_iv_searchbar_r_calllog));
        ShadowLooper.idleMainLooper();
        ListView log = page.findViewById(com.cyvelix.evine.who.R.id.id_lv_searchbar_calllog);
        android.view.View row = log.getAdapter().getView(0, null, log);
        assertTrue(((android.widget.TextView) row.findViewById(com.cyvelix.evine.who.R.id.id_tv_tellog_telno)).getText().toString().replace("-", "").contains("15550199"));
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void searchPageListsTheFoundNumberWithItsSpamCount() throws Exception {
        String tel = "0317" + String.format("%07d", System.nanoTime() % 10000000L);
        RegistSPAMCountVO report = new RegistSPAMCountVO();
        report.action = "regist_spam_yesno";
        report.dev_no = "other-user";
        report.tel_no = "01077778888";
        report.search_tel_no = tel;
        report.spam_flg = "0";
        new ConnectHttpSevletClass().connectRegistSPAMCountURL(report);

        WhoMainFragmentActivity screen = Robolectric.buildActivity(WhoMainFragmentActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        View page = screen.getPagerAdapter().getWhoSearchFragment().getView();
        EditText edit = page.findViewById(R.id.id_et_search_tel_no);
        edit.setText(tel);
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        ListView list = page.findViewById(R.id.id_lv_search_result_log);
        android.widget.ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        for (int i = 0; i < 200 && rows.getCount() == 0; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, rows.getCount());
        View row = rows.getView(0, null, list);
        assertEquals(tel, ((TextView) row.findViewById(R.id.id_tv_telno)).getText().toString().replace("-", ""));
        assertEquals("1", ((TextView) row.findViewById(R.id.id_tv_list_spamyes_cnt)).getText().toString());
        assertEquals("0", ((TextView) row.findViewById(R.id.id_tv_list_spamno_cnt)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.id_ll_searchresult_nosearch).getVisibility());
        // a number with no name says so
        assertEquals(screen.getString(R.string.older_searchresult_nosearch_msg),
                ((TextView) ((android.view.ViewGroup) row.findViewById(R.id.id_ll_searchresult_nosearch_msg)).getChildAt(0)).getText().toString());

        // the row's delete, at its place on the search page: the row slides out over the frames drawn, and is gone
        screen.getViewPager().setCurrentItem(2, false);
        ShadowLooper.idleMainLooper();
        // the list's delete-all asks first (CommonDialog); its cancel, touched, closes it and keeps the row
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        start.UserTouch.tap(list.getChildAt(0).findViewById(R.id.id_tv_delete_all_inlist));
        android.app.Dialog ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        start.UserTouch.tap(ask.findViewById(R.id.id_btn_cmdialog_leftbtn));
        assertTrue(!ask.isShowing());
        assertEquals(1, rows.getCount());

        View shown = list.getChildAt(list.getHeaderViewsCount());
        com.cyvelix.evine.who.evainlib.CommonDefine.LAST_CLICK_TIME = -100000L;
        start.UserTouch.screenshot(list, "older_search_row");
        start.UserTouch.tap(shown.findViewById(R.id.id_ll_searchresult_close));
        start.UserTouch.screenshot(list, "older_search_row_delete");
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        start.UserTouch.screenshot(list, "older_search_row_delete");
        assertEquals(0, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
    }
}
