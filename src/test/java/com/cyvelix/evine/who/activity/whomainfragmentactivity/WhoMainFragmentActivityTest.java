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
 * "BLOCK" start, the call and message pages' bars, the block page's number list, the search page's
 * found numbers and call-log panel, and the my page's tabs.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class WhoMainFragmentActivityTest {

    /**
     * The host animates views as a phone does, through the frames it draws: Robolectric's own view
     * animation runner ends an animation without its parent's finishAnimatingView, so a row that
     * the search page's onAnimationEnd removes (ListView.setAdapter) would stay drawn over the list.
     */
    @org.junit.Before
    public void animateViewsAsAPhoneDraws() {
        org.robolectric.shadows.ShadowView.setUseRealViewAnimations(true);
        org.robolectric.shadows.ShadowView.setUseRealDrawTraversals(true);
    }

    @org.junit.After
    public void animateViewsAsTheHostDoes() {
        org.robolectric.shadows.ShadowView.setUseRealViewAnimations(false);
        org.robolectric.shadows.ShadowView.setUseRealDrawTraversals(false);
    }

    private static WhoMainFragmentActivity openFromNotification() {
        WhoMainFragmentActivity screen = Robolectric.buildActivity(WhoMainFragmentActivity.class,
                CommWhoUtil.setNotiAppFlgIntent(RuntimeEnvironment.getApplication(), "1")).setup().get();
        ShadowLooper.idleMainLooper();
        return screen;
    }

    /** A bar's button switches its page's list: the page then shows the list's title, rows or that it has none. */
    private static void switchAndSee(View page, int control, int shown, String word) {
        com.cyvelix.evine.who.evainlib.CommonDefine.LAST_CLICK_TIME = -100000L;
        start.UserTouch.tap(page.findViewById(control));
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(page.findViewById(shown).isShown());
        if (word != null) {
            assertEquals(word, ((TextView) page.findViewById(R.id.id_tv_view_log_name)).getText().toString());
        }
    }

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

    /** The tab strip names its five pages, each word whole inside its tab; a tap at a tab's place shows its page. */
    @Test
    public void eachTabShowsItsWordAndATapShowsItsPage() throws Exception {
        WhoMainFragmentActivity screen = openFromNotification();
        android.view.ViewGroup strip = (android.view.ViewGroup) ((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        strip = (android.view.ViewGroup) strip.getChildAt(0);
        assertEquals(5, strip.getChildCount());
        assertEquals(screen.getString(R.string.WhoMainFragmentActivity_tab_text5), ((TextView) strip.getChildAt(4)).getText().toString());
        for (int i = 0; i < 5; i++) {
            TextView tab = (TextView) strip.getChildAt(i);
            assertTrue(tab.getText() + " is cut", tab.getLineCount() == 1 && tab.getLayout().getLineWidth(0) <= tab.getWidth()
                    && tab.getTotalPaddingTop() + tab.getLayout().getHeight() <= tab.getHeight());
        }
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

    /**
     * The call page lists the calls the popups looked up, each with its delete; its bar refreshes
     * them and switches to the blocked calls and back.
     */
    @Test
    public void callPageListsItsCallsAndItsBarSwitchesToTheBlockedOnes() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        com.cyvelix.evine.who.db.vo.TbAndrSchPopupLogVO call = new com.cyvelix.evine.who.db.vo.TbAndrSchPopupLogVO();
        call.log_date = Long.toString(System.currentTimeMillis());
        call.target = "0215550123";
        call.info = "Example Pizza";
        call.type_flg = com.cyvelix.evine.who.com.CommDbUtil.POPUP_LOG_TYPE_FLG_1;
        call.likee = "2";
        call.dislike = "0";
        new com.cyvelix.evine.who.db.dao.TbAndrSchPopupLogDAO(new com.cyvelix.evine.who.db.ControlDAO(app, 0).getDBInstance()).insertSchCallPopupLog(call);
        com.cyvelix.evine.who.com.CommDbUtil.insertBlockLogData(app, "0215550124", com.cyvelix.evine.who.com.CommDbUtil.IN_VAL_BLOCK_TYPE_CALL,
                com.cyvelix.evine.who.com.CommDbUtil.IN_VAL_BLOCK_FLG_DIRECT_CALL);

        WhoMainFragmentActivity screen = openFromNotification();
        View page = screen.getPagerAdapter().getWhoCallLogFragment().getView();
        ListView calls = page.findViewById(R.id.id_lv_get_call_log);
        switchAndSee(page, R.id.id_ll_btn_reload_list_data, R.id.id_lv_get_call_log, screen.getString(R.string.wholog_view_btn_txt1));
        View row = calls.getChildAt(calls.getHeaderViewsCount());
        assertEquals("Example Pizza", ((TextView) row.findViewById(R.id.id_tv_tellog_name)).getText().toString());
        start.UserTouch.screenshot(page, "older_call_page");

        switchAndSee(page, R.id.id_ll_view_log_control, R.id.id_lv_get_block_log, screen.getString(R.string.wholog_view_btn_call_txt1));
        ListView blocked = page.findViewById(R.id.id_lv_get_block_log);
        assertTrue(((TextView) blocked.getChildAt(0).findViewById(R.id.id_tv_block_number)).getText().toString().replace("-", "").equals("0215550124"));
        start.UserTouch.assertShown(blocked.getChildAt(0).findViewById(R.id.id_ll_block_data_del));
        start.UserTouch.screenshot(page, "older_call_page_blocked");
        switchAndSee(page, R.id.id_ll_view_log_control, R.id.id_lv_get_call_log, screen.getString(R.string.wholog_view_btn_txt1));

        // the row's delete asks, and the call is gone from the page
        start.UserTouch.tap(calls.getChildAt(calls.getHeaderViewsCount()).findViewById(R.id.id_ll_log_data_del));
        android.app.Dialog ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        start.UserTouch.tap(ask.findViewById(R.id.id_btn_cmdialog_rightbtn));
        assertTrue(!ask.isShowing());
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(page.findViewById(R.id.id_ll_no_get_call_log).isShown());
    }

    /** A number blocked, then unblocked, in the call page's Block settings dialog shows, then leaves, the Blocking tab's list. */
    @Test
    public void blockSettingsOfTheCallPageShowOnTheBlockingTab() throws Exception {
        com.cyvelix.evine.who.com.CommDbUtil.insertBlockLogData(RuntimeEnvironment.getApplication(), "0215550127",
                com.cyvelix.evine.who.com.CommDbUtil.IN_VAL_BLOCK_TYPE_CALL, com.cyvelix.evine.who.com.CommDbUtil.IN_VAL_BLOCK_FLG_DIRECT_DEFUALT);
        WhoMainFragmentActivity screen = openFromNotification();
        android.view.ViewGroup strip = (android.view.ViewGroup) screen.findViewById(android.R.id.content);
        strip = (android.view.ViewGroup) ((android.view.ViewGroup) strip.getChildAt(0)).getChildAt(0);
        View page = screen.getPagerAdapter().getWhoCallLogFragment().getView();
        switchAndSee(page, R.id.id_ll_view_log_control, R.id.id_lv_get_block_log, null);
        ListView blocked = (ListView) ((LinearLayout) ((ScrollView) screen.getPagerAdapter().getWhoBlockFragment().getView()).getChildAt(0)).getChildAt(1);
        for (int choice : new int[] {R.id.id_ll_blocklist_dialog_blocktype_a, R.id.id_ll_blocklist_dialog_blocktype_d}) {
            start.UserTouch.tap(strip.getChildAt(0));
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            start.UserTouch.tap(((ListView) page.findViewById(R.id.id_lv_get_block_log)).getChildAt(0).findViewById(R.id.id_ll_list_main));
            android.app.Dialog settings = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            start.UserTouch.screenshot(settings.findViewById(choice), "older_call_page_block_settings");
            start.UserTouch.tap(settings.findViewById(choice));
            start.UserTouch.tap(strip.getChildAt(4));
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            boolean block = choice == R.id.id_ll_blocklist_dialog_blocktype_a;
            start.UserTouch.screenshot(blocked, block ? "older_blocking_tab_blocked" : "older_blocking_tab_unblocked");
            if (block) {
                assertEquals("0215550127", ((TextView) blocked.getChildAt(0).findViewById(R.id.id_tv_tel_no)).getText().toString().replace("-", ""));
            } else {
                assertEquals(0, blocked.getChildCount());
            }
        }
    }

    /** The message page's bar switches to the blocked messages, to the saved ones, and back. */
    @Test
    public void messagePageBarShowsTheBlockedAndTheSavedMessages() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        com.cyvelix.evine.who.db.vo.TbAndrSchPopupLogVO sms = new com.cyvelix.evine.who.db.vo.TbAndrSchPopupLogVO();
        sms.log_date = Long.toString(System.currentTimeMillis());
        sms.target = "0215550125";
        sms.target_msg = "Your parcel is at the door";
        sms.type_flg = com.cyvelix.evine.who.com.CommDbUtil.POPUP_LOG_TYPE_FLG_1;
        new com.cyvelix.evine.who.db.dao.TbAndrSchPopupLogDAO(new com.cyvelix.evine.who.db.ControlDAO(app, 0).getDBInstance()).insertSchSmsPopupLog(sms);

        WhoMainFragmentActivity screen = openFromNotification();
        screen.getViewPager().setCurrentItem(1, false);
        View page = screen.getPagerAdapter().getWhoSMSLogFragment().getView();
        switchAndSee(page, R.id.id_ll_btn_reload_list_data, R.id.id_lv_sms_log, null);
        ListView messages = page.findViewById(R.id.id_lv_sms_log);
        View row = messages.getChildAt(messages.getHeaderViewsCount());
        assertEquals(sms.target_msg, ((TextView) row.findViewById(R.id.id_tv_smslog_body)).getText().toString());
        start.UserTouch.assertShown(row.findViewById(R.id.id_ll_log_data_del));
        start.UserTouch.screenshot(page, "older_message_page");

        switchAndSee(page, R.id.id_ll_view_log_control, R.id.id_ll_no_get_block_log, screen.getString(R.string.wholog_view_btn_sms_txt1));
        assertTrue(page.findViewById(R.id.id_ll_block_log_title).isShown());
        switchAndSee(page, R.id.id_ll_view_log_control, R.id.id_lv_sms_log, screen.getString(R.string.wholog_view_btn_txt1));
        switchAndSee(page, R.id.id_ll_view_point_log_control, R.id.id_ll_no_get_point_log, null);
        assertTrue(page.findViewById(R.id.id_ll_point_log_title).isShown());
        start.UserTouch.screenshot(page, "older_message_page_saved");
        switchAndSee(page, R.id.id_ll_view_point_log_control, R.id.id_lv_sms_log, null);
    }

    /** A saved message opens in its dialog, whose delete button, once confirmed, takes it off the saved list. */
    @Test
    public void savedMessageDialogDeletesTheMessage() throws Exception {
        com.cyvelix.evine.who.db.vo.smsmms.TbAndrSMSStorageVO saved = new com.cyvelix.evine.who.db.vo.smsmms.TbAndrSMSStorageVO();
        saved.address = "0215550126";
        saved.body = "Meeting moved to three";
        saved.date = Long.toString(System.currentTimeMillis());
        new com.cyvelix.evine.who.db.dao.smsmms.TbAndrSMSStorageDAO(new com.cyvelix.evine.who.db.ControlDAO(RuntimeEnvironment.getApplication(), 0).getDBInstance()).insert_SMS_POINT(saved);

        WhoMainFragmentActivity screen = openFromNotification();
        screen.getViewPager().setCurrentItem(1, false);
        View page = screen.getPagerAdapter().getWhoSMSLogFragment().getView();
        switchAndSee(page, R.id.id_ll_view_point_log_control, R.id.id_lv_get_point_log, null);
        android.widget.GridView savedList = page.findViewById(R.id.id_lv_get_point_log);
        start.UserTouch.tap(savedList.getChildAt(0));
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);

        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals(saved.body, ((TextView) dialog.findViewById(R.id.id_point_sms_list_body)).getText().toString());
        start.UserTouch.assertShown(dialog.findViewById(R.id.id_ll_pointdialog_close));
        start.UserTouch.screenshot(dialog.findViewById(R.id.id_point_sms_list_body), "older_saved_message_dialog");
        com.cyvelix.evine.who.evainlib.CommonDefine.LAST_CLICK_TIME = -100000L;
        start.UserTouch.tap(dialog.findViewById(R.id.id_ll_pointdialog_del));
        start.UserTouch.tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.id_btn_cmdialog_rightbtn));

        assertTrue(page.findViewById(R.id.id_ll_no_get_point_log).isShown());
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

    /** A number blocked with its name (as the call-log detail blocks a found number) shows its name and its block type. */
    @Test
    public void blockedNumberRowShowsItsNameAndItsBlockType() {
        com.cyvelix.evine.who.db.vo.TbAndrTelBlockListVO vo = new com.cyvelix.evine.who.db.vo.TbAndrTelBlockListVO();
        vo.tel_no = "0215550128";
        vo.name = "Seoul Pizza";
        vo.date = "20240105093000";
        vo.blockflg = "5";
        new com.cyvelix.evine.who.db.dao.TbAndrTelBlockListDAO(new com.cyvelix.evine.who.db.ControlDAO(RuntimeEnvironment.getApplication(), 0).getDBInstance()).insert(vo);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WhoMainFragmentActivity.class);
        intent.putExtra("CALL_MAINFRAGMENT_INTENT_NAME", "BLOCK");
        WhoMainFragmentActivity screen = Robolectric.buildActivity(WhoMainFragmentActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        ListView blocked = (ListView) ((LinearLayout) ((ScrollView) screen.getPagerAdapter().getWhoBlockFragment().getView()).getChildAt(0)).getChildAt(1);
        View shown = blocked.getAdapter().getView(0, null, blocked);
        assertEquals("Seoul Pizza", ((TextView) shown.findViewById(R.id.id_tv_tel_name)).getText().toString());
        assertEquals(screen.getString(R.string.whoblockpage_blocktype_tel), ((TextView) shown.findViewById(R.id.id_tv_block_type_name)).getText().toString());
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
    public void startNumbersRegisteredAtTheSameTimeAreAllListed() {
        android.database.sqlite.SQLiteDatabase db = new com.cyvelix.evine.who.db.ControlDAO(RuntimeEnvironment.getApplication(), 0).getDBInstance();
        for (String start : new String[] {"0505", "0707"}) {
            com.cyvelix.evine.who.db.vo.TbAndrStBlockListVO vo = new com.cyvelix.evine.who.db.vo.TbAndrStBlockListVO();
            vo.start_tel_no = start;
            vo.reg_date = "1700000000000";
            new com.cyvelix.evine.who.db.dao.TbAndrStBlockListDAO(db).insert(vo);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WhoMainFragmentActivity.class);
        intent.putExtra("CALL_MAINFRAGMENT_INTENT_NAME", "BLOCK");
        WhoMainFragmentActivity screen = Robolectric.buildActivity(WhoMainFragmentActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        LinearLayout page = (LinearLayout) ((ScrollView) screen.getPagerAdapter().getWhoBlockFragment().getView()).getChildAt(0);
        ListView starts = (ListView) page.getChildAt(3);
        assertEquals(2, starts.getAdapter().getCount());
    }

    @Test
    public void searchPageHasItsListHeaderAndItsCallLogListsTheUnsavedNumbers() throws Exception {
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

        // the call-log button drops its panel over the page, with the number a touch looks up; a second touch folds it
        start.UserTouch.tap(page.findViewById(com.cyvelix.evine.who.R.id.id_iv_searchbar_r_calllog));
        ShadowLooper.idleMainLooper();
        ListView log = page.findViewById(com.cyvelix.evine.who.R.id.id_lv_searchbar_calllog);
        android.view.View row = log.getChildAt(0);
        assertTrue(row.isShown());
        assertTrue(((android.widget.TextView) row.findViewById(com.cyvelix.evine.who.R.id.id_tv_tellog_telno)).getText().toString().replace("-", "").contains("15550199"));
        start.UserTouch.screenshot(page, "older_search_call_log");
        start.UserTouch.tap(page.findViewById(com.cyvelix.evine.who.R.id.id_iv_searchbar_r_calllog));
        ShadowLooper.idleMainLooper();
        assertTrue(!log.isShown());
    }

    @Test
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
        screen.getViewPager().setCurrentItem(2, false);
        ShadowLooper.idleMainLooper();
        View page = screen.getPagerAdapter().getWhoSearchFragment().getView();
        ListView list = page.findViewById(R.id.id_lv_search_result_log);
        android.widget.ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // an earlier number, then this one: after each search's row has faded in, the newest row is on top and no
        // row stays drawn over it
        for (String number : new String[] {"0317" + String.format("%07d", (System.nanoTime() + 1) % 10000000L), tel}) {
            int before = rows.getCount();
            EditText edit = page.findViewById(R.id.id_et_search_tel_no);
            edit.setText(number);
            edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            for (int i = 0; i < 200 && rows.getCount() == before; i++) {
                Thread.sleep(25);
                ShadowLooper.idleMainLooper();
            }
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        }
        assertEquals(2, rows.getCount());
        java.lang.reflect.Field disappearing = android.view.ViewGroup.class.getDeclaredField("mDisappearingChildren");
        disappearing.setAccessible(true);
        java.util.List<?> drawnOver = (java.util.List<?>) disappearing.get(list);
        assertTrue(String.valueOf(drawnOver), drawnOver == null || drawnOver.isEmpty());
        View row = list.getChildAt(list.getHeaderViewsCount());
        start.UserTouch.screenshot(list, "older_search_two_rows");
        start.UserTouch.assertShown(page.findViewById(R.id.id_tv_delete_all_inlist));
        assertEquals(tel, ((TextView) row.findViewById(R.id.id_tv_telno)).getText().toString().replace("-", ""));
        assertEquals("1", ((TextView) row.findViewById(R.id.id_tv_list_spamyes_cnt)).getText().toString());
        assertEquals("0", ((TextView) row.findViewById(R.id.id_tv_list_spamno_cnt)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.id_ll_searchresult_nosearch).getVisibility());
        // a number with no name says so
        assertEquals(screen.getString(R.string.older_searchresult_nosearch_msg),
                ((TextView) ((android.view.ViewGroup) row.findViewById(R.id.id_ll_searchresult_nosearch_msg)).getChildAt(0)).getText().toString());

        // the row's delete, at its place on the search page: the row slides out over the frames drawn, and is gone
        com.cyvelix.evine.who.evainlib.CommonDefine.LAST_CLICK_TIME = -100000L;
        start.UserTouch.tap(row.findViewById(R.id.id_ll_searchresult_close));
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        start.UserTouch.screenshot(list, "older_search_row_delete");
        assertEquals(1, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());

        // delete-all asks, and empties the list
        com.cyvelix.evine.who.evainlib.CommonDefine.LAST_CLICK_TIME = -100000L;
        start.UserTouch.tap(page.findViewById(R.id.id_tv_delete_all_inlist));
        com.cyvelix.evine.who.evainlib.CommonDefine.LAST_CLICK_TIME = -100000L;
        android.app.Dialog ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        start.UserTouch.tap(ask.findViewById(R.id.id_btn_cmdialog_rightbtn));
        assertTrue(!ask.isShowing());
        for (int i = 0; i < 200 && rows.getCount() > 0; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(0, rows.getCount());
    }

    /** With an e-mail account, the my page's tabs show their pages, each with its help; the landline's clear empties its field. */
    @Test
    public void myPageTabsShowTheirPages() throws Exception {
        app.model.AccountInfo account = new app.model.AccountInfo();
        account.email = "mypage@example.com";
        account.emailKey = "EKMYPAGE" + System.nanoTime();
        account.accFlag = "1";
        new app.dao.UserAccountDao(new app.db.WhoDatabaseHelper(RuntimeEnvironment.getApplication(), 0).getDatabase()).insert(account);
        WhoMainFragmentActivity screen = openFromNotification();
        screen.getViewPager().setCurrentItem(3, false);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        View page = screen.getPagerAdapter().getWhoUserPageFragment().getView();
        assertEquals(account.email, ((TextView) page.findViewById(R.id.id_tv_whouserinfo_top_regedit_email)).getText().toString());
        assertTrue(page.findViewById(R.id.id_ll_whouserinfo_mayinfo).isShown());
        // the e-mail bar opens the account picker; the phone has no e-mail account, which a toast tells; the page stays
        // (the app's toast gate is static: an earlier test's toast may hold it shut)
        org.robolectric.util.ReflectionHelpers.setStaticField(com.cyvelix.evine.who.evainlib.CommonUtil.class, "toastShowing", false);
        start.UserTouch.tap(page.findViewById(R.id.id_ll_whouserinfo_top_regedit_email));
        assertEquals(screen.getString(R.string.noEmailAccount), ((TextView) org.robolectric.shadows.ShadowToast.getLatestToast().getView()
                .findViewById(R.id.toastMessage)).getText().toString());
        assertTrue(page.isShown());
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);

        start.UserTouch.tap(page.findViewById(R.id.id_ll_whouserinfo_mayinfo_help));
        android.app.Dialog help = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, help.findViewById(R.id.id_iv_whouserpage_help_myinfo).getVisibility());
        help.dismiss();
        // refresh asks the server, which knows nothing registered for this account's number; delete then has nothing marked
        com.cyvelix.evine.who.evainlib.CommonDefine.LAST_CLICK_TIME = -100000L;
        start.UserTouch.tap(page.findViewById(R.id.id_ll_my_info_refresh));
        View noneRegistered = page.findViewById(R.id.id_rl_my_info_none_data);
        for (int i = 0; i < 200 && !noneRegistered.isShown(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(noneRegistered.isShown());
        start.UserTouch.tap(page.findViewById(R.id.id_ll_my_info_delete));
        View toast = org.robolectric.shadows.ShadowToast.getLatestToast().getView();
        assertEquals(screen.getString(R.string.WhoUserPageFragment_chkCallDelMyNumberInfo_cautionmsg), toast == null
                ? org.robolectric.shadows.ShadowToast.getTextOfLatestToast() : ((TextView) toast.findViewById(R.id.toastMessage)).getText().toString());
        start.UserTouch.screenshot(page, "older_my_page_my_number");

        start.UserTouch.tap(page.findViewById(R.id.id_ll_whouserinfo_btn_3));
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        EditText landline = page.findViewById(R.id.id_et_wired_phone_local_number);
        landline.setText("0215550126");
        start.UserTouch.tap(page.findViewById(R.id.id_iv_wired_phone_txt_clear));
        assertEquals("", landline.getText().toString());
        start.UserTouch.assertShown(page.findViewById(R.id.id_ll_wired_phone_request));
        start.UserTouch.screenshot(page, "older_my_page_landline");

        start.UserTouch.tap(page.findViewById(R.id.id_ll_whouserinfo_btn_2));
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(page.findViewById(R.id.id_ll_whouserinfo_mayinfo).isShown() && !landline.isShown());
    }
}
