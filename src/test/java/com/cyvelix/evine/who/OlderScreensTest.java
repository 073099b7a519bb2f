package com.cyvelix.evine.who;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.cyvelix.evine.com.CommUtil;
import com.cyvelix.evine.com.CommonDefine;
import com.cyvelix.evine.server.AndroidXMLparser;
import com.cyvelix.evine.server.ConnectHttpSevletClass;
import com.cyvelix.evine.vo.RegistSPAMCountVO;
import com.cyvelix.evine.vo.UserCommentModifyVO;
import com.cyvelix.evine.vo.UserTelInfoModRequestParamVO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The v1 screens (who/*.java, TabMenu's tabs) against the replacement server, through the v1
 * client com.cyvelix.evine.server.ConnectHttpSevletClass.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {
    private Application app;
    private final ConnectHttpSevletClass connect = new ConnectHttpSevletClass();
    private final AndroidXMLparser parser = new AndroidXMLparser();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "older-" + System.nanoTime());
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("01055556666");
    }

    private static String number() {
        return "0317" + String.format("%07d", System.nanoTime() % 10000000L);
    }

    /** Runs the main looper until the screen's worker thread has posted its answer. */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    /** Another user's comment on the number, as the comment screen sends it; the server's answer. */
    private String postComment(String tel) throws java.io.IOException {
        UserCommentModifyVO add = new UserCommentModifyVO();
        add.action = "usercomment_modify";
        add.dev_no = "other-user";
        add.tel_no = "01077778888";
        add.search_tel_no = tel;
        add.comment_flg = "0";
        add.comment_txt = "It is a delivery company";
        return connect.connectUserCommentModifyURL(add);
    }

    private static Intent numberIntent(Class<?> screen, String tel) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("SEARCH_TELNO", tel);
        intent.putExtra("SEARCH", "1");
        intent.putExtra("NAME", "SPAM");
        intent.putExtra("SPAM_TXT", "loan calls");
        intent.putExtra("AD_FLG", "0");
        return intent;
    }

    /** Looks the number up on the lookup tab; the result screen it opens, and then the history tab's one row. */
    private android.view.View lookUp(String tel, java.util.function.Consumer<SearchResultActivity2> result) throws Exception {
        TSN0002 tab = Robolectric.buildActivity(TSN0002.class).setup().get();
        android.view.ViewGroup root = (android.view.ViewGroup) ((android.view.ViewGroup) tab.findViewById(android.R.id.content)).getChildAt(0);
        ((TextView) root.getChildAt(0)).setText(tel);
        root.getChildAt(1).performClick();
        waitFor(() -> shadowOf(tab).peekNextStartedActivity() != null);
        Intent next = shadowOf(tab).getNextStartedActivity();
        assertNotNull(((TextView) root.getChildAt(3)).getText().toString(), next);
        assertEquals(SearchResultActivity2.class.getName(), next.getComponent().getClassName());
        result.accept(Robolectric.buildActivity(SearchResultActivity2.class, next).setup().get());

        TSN0003 history = Robolectric.buildActivity(TSN0003.class).setup().get();
        ListView list = (ListView) ((android.view.ViewGroup) history.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, list.getAdapter().getCount());
        android.view.View row = list.getAdapter().getView(0, null, list);
        String shown = ((TextView) row.findViewById(R.id.search_text1)).getText().toString();
        assertTrue(shown, shown.replace("-", "").startsWith(tel));
        return row;
    }

    @Test
    public void lookupTabKeepsTheNumberInTheHistoryTab() throws Exception {
        String tel = number();
        postComment(tel);
        android.view.View row = lookUp(tel, screen -> { });
        // the comment count, the third field of the answer's AD_FLG
        assertEquals("1", ((TextView) row.findViewById(R.id.id_tv_usrcmt_cnt)).getText().toString());
    }

    @Test
    public void lookupOfANumberKnownOnlyFromASpamReportShowsTheReportsText() throws Exception {
        String tel = number();
        reportSpam(tel, "older-spam", "0", "loan offers at night");

        android.view.View row = lookUp(tel, screen ->
                assertEquals("loan offers at night", ((TextView) screen.findViewById(R.id.result_text5)).getText().toString()));
        assertEquals("loan offers at night", ((TextView) row.findViewById(R.id.search_text3)).getText().toString());
    }

    @Test
    public void newCommentIsAddedToTheCommentScreen() throws Exception {
        String tel = number();
        TelCommentActivity screen = Robolectric.buildActivity(TelCommentActivity.class, numberIntent(TelCommentActivity.class, tel)).setup().get();
        waitFor(() -> "0 / 0건".equals(ShadowToast.getTextOfLatestToast()));
        start.UserTouch.tap(screen.findViewById(R.id.id_addcomment));
        android.app.AlertDialog write = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) write.findViewById(R.id.add_comment_txt)).setText("A pizza shop nearby");
        write.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        android.app.AlertDialog confirm = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        ListView list = screen.findViewById(R.id.telcomment_listview);
        waitFor(() -> list.getAdapter().getCount() > 0);
        assertEquals(1, list.getAdapter().getCount());
        android.view.ViewGroup done = (android.view.ViewGroup) ((android.view.ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("나도한마디가 추가되었습니다.", ((TextView) done.getChildAt(1)).getText().toString());
    }

    @Test
    public void commentScreenListsTheNumbersComments() throws Exception {
        String tel = number();
        assertEquals("S0021", parser.domParserUserCommentModify(postComment(tel)));

        TelCommentActivity screen = Robolectric.buildActivity(TelCommentActivity.class, numberIntent(TelCommentActivity.class, tel)).setup().get();
        ListView list = screen.findViewById(R.id.telcomment_listview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals(1, list.getAdapter().getCount());
        // the poster, as the list shows it: their number with the last four digits hidden
        assertEquals("작성자:010-7777-****", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.usercomment_text2)).getText().toString());
    }

    @Test
    public void infoChangeScreenListsTheRequests() throws Exception {
        String tel = number();
        UserTelInfoModRequestParamVO req = new UserTelInfoModRequestParamVO();
        req.action = "request_infomodify";
        req.dev_no = "other-user";
        req.tel_no = "01077778888";
        req.search_tel_no = tel;
        req.infomodify_flg = "0";
        req.infomodify_txt = "Name is Example Pizza";
        req.infomodify_reason = "moved";
        assertEquals("S0050", parser.domParserUserTelInfoModRequest(connect.connectUserTelInfoModRequestURL(req)));

        TelInfoModifyActivity screen = Robolectric.buildActivity(TelInfoModifyActivity.class, numberIntent(TelInfoModifyActivity.class, tel)).setup().get();
        ListView list = screen.findViewById(R.id.telinfomod_listview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("작성자:010-7777-****", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.usertelinfomod_auth)).getText().toString());
    }

    /** The history tab with the number looked up, its row's spam mark shown, and the menu a touch on the row opens. */
    private TSN0003 historyMenu(String tel) {
        com.cyvelix.evine.vo.TelHistoryVO h = new com.cyvelix.evine.vo.TelHistoryVO();
        h.search_tel_no = tel;
        h.search_date = CommUtil.todayDateyyyyMMddHHmmss();
        h.search = "1";
        h.name = "SPAM";
        h.spam_txt = "loan calls";
        h.result_code = "S0001";
        com.cyvelix.evine.dao.ControlDAO control = new com.cyvelix.evine.dao.ControlDAO(app, 0);
        new com.cyvelix.evine.dao.TelHistoryDAO(control.get_dbInfo()).insert(h);
        control.close();
        TSN0003 history = Robolectric.buildActivity(TSN0003.class).setup().get();
        ListView list = (ListView) ((android.view.ViewGroup) history.findViewById(android.R.id.content)).getChildAt(0);
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertTrue(row.findViewById(R.id.spam_icon).getVisibility() == android.view.View.VISIBLE
                && ((android.widget.ImageView) row.findViewById(R.id.spam_icon)).getDrawable() != null);
        shadowOf(list).performItemClick(0);
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        return history;
    }

    /** A history row whose lookup found the number but kept no name: the row shows the no-result text and a touch opens its menu. */
    @Test
    public void historyRowWithoutANameShowsTheNoResultTextAndItsMenu() {
        String tel = number();
        com.cyvelix.evine.vo.TelHistoryVO h = new com.cyvelix.evine.vo.TelHistoryVO();
        h.search_tel_no = tel;
        h.search_date = CommUtil.todayDateyyyyMMddHHmmss();
        h.search = "1";
        h.name = null;
        h.result_code = "S0001";
        com.cyvelix.evine.dao.ControlDAO control = new com.cyvelix.evine.dao.ControlDAO(app, 0);
        new com.cyvelix.evine.dao.TelHistoryDAO(control.get_dbInfo()).insert(h);
        control.close();

        TSN0003 history = Robolectric.buildActivity(TSN0003.class).setup().get();
        ListView list = (ListView) ((android.view.ViewGroup) history.findViewById(android.R.id.content)).getChildAt(0);
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("검색된 정보가 없습니다.", ((TextView) row.findViewById(R.id.search_text3)).getText().toString());
        shadowOf(list).performItemClick(0);
        ShadowLooper.idleMainLooper();
        assertEquals(CommUtil.toTELHyphen(tel),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.search_menu_title)).getText().toString());
    }

    /** The screen a history menu button opens for a number nobody has written on: its list's empty text, once loaded. */
    private String emptyTextFromHistoryMenu(int button, int emptyLayout, String shot) throws Exception {
        TSN0003 history = historyMenu(number());
        start.UserTouch.tap(ShadowDialog.getLatestDialog().findViewById(button));
        Intent opened = shadowOf(history).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<android.app.Activity> screen = (Class<android.app.Activity>) Class.forName(opened.getComponent().getClassName());
        android.view.View empty = Robolectric.buildActivity(screen, opened).setup().get().findViewById(emptyLayout);
        waitFor(empty::isShown);
        start.UserTouch.screenshot(empty, shot);
        assertTrue(shot + ": no empty text shown", empty.isShown());
        return ((TextView) ((android.view.ViewGroup) empty).getChildAt(0)).getText().toString();
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void commentScreenSaysTheNumberHasNoComments() throws Exception {
        assertEquals("No comments on this number yet.",
                emptyTextFromHistoryMenu(R.id.btn_block1_31, R.id.telcomment_text_layout, "older_telcomment_empty"));
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void infoChangeScreenSaysTheNumberHasNoRequests() throws Exception {
        assertEquals("No info-change requests for this number yet.",
                emptyTextFromHistoryMenu(R.id.btn_block1_41, R.id.telinfomod_text_layout, "older_telinfomodify_empty"));
    }

    @Test
    public void mySpamListShowsMyReports() throws Exception {
        String tel = number();
        RegistSPAMCountVO vo = new RegistSPAMCountVO();
        vo.action = "regist_spam_yesno";
        vo.dev_no = CommUtil.getDeviceID(app);
        vo.tel_no = "01055556666";
        vo.search_tel_no = tel;
        vo.spam_flg = "1";
        assertEquals("S0004", parser.domParserRegisttSPAMCount(connect.connectRegistSPAMCountURL(vo)).spam_count);

        MyMenuActivity screen = Robolectric.buildActivity(MyMenuActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.mymenu_listview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals(1, list.getAdapter().getCount());
        // the report's date in the form the v1 lists show dates
        String date = ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.spamhistory_text2)).getText().toString();
        assertTrue(date, date.matches("\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d"));
        // the report's menu names what each button does; the web search opens the number's search page
        shadowOf(list).performItemClick(0);
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        android.app.Dialog menu = ShadowDialog.getLatestDialog();
        for (int id : new int[] {R.id.btn_block2_11, R.id.btn_block2_21, R.id.btn_block2_31, R.id.btn_block2_41,
                R.id.btn_block2_51, R.id.btn_block2_61, R.id.btn_close}) {
            start.UserTouch.assertShown(menu.findViewById(id));
        }
        start.UserTouch.tap(menu.findViewById(R.id.btn_block2_21));
        assertEquals(SearchWebViewActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // the screen shows only its list under its close button, which closes it
        org.junit.Assert.assertNull(screen.findViewById(R.id.spam_modifytext));
        start.UserTouch.tap(screen.findViewById(R.id.btn_close));
        assertTrue(screen.isFinishing());
    }

    /** A v1 spam vote on the number from the device, then its report text given with telno_modify (answered S0009). */
    private com.cyvelix.evine.vo.SpamModifyVO reportSpam(String tel, String device, String spamFlag, String text) throws Exception {
        RegistSPAMCountVO report = new RegistSPAMCountVO();
        report.action = "regist_spam_yesno";
        report.dev_no = device;
        report.tel_no = "01055556666";
        report.search_tel_no = tel;
        report.spam_flg = spamFlag;
        connect.connectRegistSPAMCountURL(report);
        com.cyvelix.evine.vo.SpamModifyVO modify = new com.cyvelix.evine.vo.SpamModifyVO();
        modify.action = "telno_modify";
        modify.dev_no = device;
        modify.tel_no = "01055556666";
        modify.search_tel_no = tel;
        modify.spam_txt = text;
        modify.spam_flg = "0";
        assertEquals("S0009", parser.domParserSpamModify(connect.connectSpamModifyURL(modify)));
        return modify;
    }

    @Test
    public void mySpamReportIsModifiedThenDeleted() throws Exception {
        String tel = number();
        com.cyvelix.evine.vo.SpamModifyVO modify = reportSpam(tel, "older-modify", "1", "insurance sales");
        modify.spam_flg = "1";
        assertEquals("S0010", parser.domParserSpamModify(connect.connectSpamModifyURL(modify)));
        assertEquals("E0061", parser.domParserSpamModify(connect.connectSpamModifyURL(modify)));
    }

    @Test
    public void deletingAReportTheServerNoLongerHoldsShowsTheFailure() throws Exception {
        String tel = number();
        com.cyvelix.evine.vo.SpamModifyVO gone = reportSpam(tel, CommUtil.getDeviceID(app), "1", "insurance sales");
        MyMenuActivity screen = Robolectric.buildActivity(MyMenuActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.mymenu_listview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // deleted meanwhile from elsewhere, so the screen's delete is answered E0061
        gone.spam_flg = "1";
        assertEquals("S0010", parser.domParserSpamModify(connect.connectSpamModifyURL(gone)));

        shadowOf(list).performItemClick(0);
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        start.UserTouch.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_block2_61));
        for (int confirm = 0; confirm < 2; confirm++) {
            ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
        }
        android.app.Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());

        java.util.ArrayList<android.view.View> shown = new java.util.ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(shown, "스팸정보 삭제에 실패했습니다.", android.view.View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, shown.size());
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void editDialogLeftWithTheBackKeyStillLetsTheListLoadItsNextPage() throws Exception {
        for (int i = 0; i < 11; i++) {
            RegistSPAMCountVO vo = new RegistSPAMCountVO();
            vo.action = "regist_spam_yesno";
            vo.dev_no = CommUtil.getDeviceID(app);
            vo.tel_no = "01055556666";
            vo.search_tel_no = number();
            vo.spam_flg = "0";
            assertEquals("S0004", parser.domParserRegisttSPAMCount(connect.connectRegistSPAMCountURL(vo)).spam_count);
        }
        MyMenuActivity screen = Robolectric.buildActivity(MyMenuActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.mymenu_listview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        android.app.Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
        // the first page: ten of the eleven reports
        assertEquals(10, list.getAdapter().getCount());

        // the row's edit dialog, left with the back key
        shadowOf(list).performItemClick(0);
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        android.app.Dialog menu = ShadowDialog.getLatestDialog();
        start.UserTouch.tap(menu.findViewById(R.id.btn_block2_51));
        android.app.AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(edit.isShowing());
        edit.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        edit.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
        org.junit.Assert.assertFalse(edit.isShowing());
        start.UserTouch.tap(menu.findViewById(R.id.btn_close));

        // scrolled to its end, the list loads the eleventh report
        list.setSelection(9);
        waitFor(() -> list.getAdapter().getCount() == 11);
        assertEquals(11, list.getAdapter().getCount());
    }

    @Test
    public void callLogPickAnswersTheNumber() {
        MatrixCursor calls = new MatrixCursor(new String[] {CallLog.Calls.TYPE, CallLog.Calls.CACHED_NAME,
                CallLog.Calls.NUMBER, CallLog.Calls.DURATION, CallLog.Calls.NEW, CallLog.Calls.DATE});
        calls.addRow(new Object[] {"1", "", "0212345678", "30", "0", 1700000000000L});
        Robolectric.setupContentProvider(CallsProvider.class, CallLog.AUTHORITY);
        CallsProvider.cursor = calls;

        ActivityController<CallLogActivity> controller = Robolectric.buildActivity(CallLogActivity.class).setup();
        CallLogActivity screen = controller.get();
        ListView list = screen.findViewById(R.id.calllog_listview);
        assertEquals(1, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        assertEquals(CommonDefine.RESULT_OK_TSN0002, shadowOf(screen).getResultCode());
        assertEquals("0212345678", shadowOf(screen).getResultIntent().getAction());
    }

    /** The call log a device would hold, for CallLogActivity's query. */
    public static class CallsProvider extends ContentProvider {
        static Cursor cursor;
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return cursor; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** TabMenu itself can't run here: Robolectric can't host a TabActivity's embedded tab activities. */
    @Test
    public void appButtonOpensTheTabScreen() {
        TSN0001 entry = Robolectric.buildActivity(TSN0001.class).setup().get();
        assertEquals(TabMenu.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
        assertTrue(entry.isFinishing());
    }

    @Test
    public void webSearchLooksTheNumberUp() {
        Intent intent = new Intent(app, SearchWebViewActivity.class);
        intent.putExtra("SEARCH_TELNO", "0212345678");
        intent.putExtra("SEARCH_FIRST", "NAVER");
        SearchWebViewActivity screen = Robolectric.buildActivity(SearchWebViewActivity.class, intent).setup().get();
        WebView web = (WebView) ((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(CommonDefine.NAVER_SEARCH_ADDRESS + "0212345678", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void appInfoShowsTheAdminAddress() {
        AppInfoActivity screen = Robolectric.buildActivity(AppInfoActivity.class).setup().get();
        assertEquals(CommonDefine.ADMIN_EMAIL, ((TextView) screen.findViewById(R.id.id_tv_mailadd)).getText().toString());
    }

    @Test
    public void noticePageLoadsFromTheServer() {
        NoticeWebViewActivity screen = Robolectric.buildActivity(NoticeWebViewActivity.class).setup().get();
        String url = shadowOf((WebView) screen.findViewById(R.id.notice_webview)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(System.getProperty("who.server")));
        assertTrue(url, url.endsWith("/WHO/notice/noticewho.htm"));
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void olderScreensShowTheirControls() throws Exception {
        String tel = number();
        TelCommentActivity comments = Robolectric.buildActivity(TelCommentActivity.class, numberIntent(TelCommentActivity.class, tel)).setup().get();
        start.UserTouch.assertShown(comments.findViewById(R.id.id_addcomment));
        start.UserTouch.assertShown(comments.findViewById(R.id.btn_close));
        assertTrue(!comments.findViewById(R.id.add_comment_txt).isShown());
        start.UserTouch.screenshot(comments.findViewById(R.id.id_addcomment), "older_telcomment");
        TelInfoModifyActivity infos = Robolectric.buildActivity(TelInfoModifyActivity.class, numberIntent(TelInfoModifyActivity.class, tel)).setup().get();
        start.UserTouch.assertShown(infos.findViewById(R.id.id_addtelinfomod));
        start.UserTouch.screenshot(infos.findViewById(R.id.id_addtelinfomod), "older_telinfomodify");
        // the close button closes the screen
        start.UserTouch.tap(infos.findViewById(R.id.btn_close));
        assertTrue(infos.isFinishing());

        TSN0003 history = historyMenu(tel);
        android.app.Dialog menu = ShadowDialog.getLatestDialog();
        start.UserTouch.screenshot(menu.findViewById(R.id.btn_close), "older_history_menu");
        // the detail button opens the number's result screen, whose button closes it
        start.UserTouch.tap(menu.findViewById(R.id.btn_block1_11));
        Intent detail = shadowOf(history).getNextStartedActivity();
        assertEquals(SearchResultActivity2.class.getName(), detail.getComponent().getClassName());
        SearchResultActivity2 result = Robolectric.buildActivity(SearchResultActivity2.class, detail).setup().get();
        start.UserTouch.screenshot(result.findViewById(R.id.btn_result), "older_search_result2");
        start.UserTouch.tap(result.findViewById(R.id.btn_result));
        assertTrue(result.isFinishing());
    }

    /** The lookup overlay a ringing call opens (PhoneStateReceiver's intent): its buttons show their words; close removes it. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void callOverlayShowsItsButtonsAndClosesOnItsCloseButton() throws Exception {
        Intent ring = new Intent(app, com.cyvelix.evine.service.SearchResultTopService.class);
        ring.putExtra("THEME", "1");
        ring.putExtra("ACTION", "search_telno");
        ring.putExtra("DEVNO", "older-overlay");
        ring.putExtra("TELNO", "01055556666");
        ring.putExtra("SEARCH_TELNO", number());
        ring.putExtra("OPTION", "1");
        com.cyvelix.evine.service.SearchResultTopService service = Robolectric.buildService(
                com.cyvelix.evine.service.SearchResultTopService.class, ring).create().startCommand(0, 1).get();
        java.lang.reflect.Field field = com.cyvelix.evine.service.SearchResultTopService.class.getDeclaredField("view");
        field.setAccessible(true);
        android.view.View overlay = (android.view.View) field.get(service);
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        for (int id : new int[] {R.id.id_iv_btn1, R.id.id_iv_btn5, R.id.id_iv_btn6, R.id.id_iv_btn8, R.id.id_iv_close}) {
            start.UserTouch.assertShown(overlay.findViewById(id));
        }
        start.UserTouch.screenshot(overlay, "older_call_overlay");
        // fold leaves the unfold tab, which brings the result and its close back
        start.UserTouch.tap(overlay.findViewById(R.id.id_iv_tabbtn_up));
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(!overlay.findViewById(R.id.id_iv_close).isShown());
        start.UserTouch.screenshot(overlay, "older_call_overlay_folded");
        start.UserTouch.tap(overlay.findViewById(R.id.id_iv_tabbtn_down));
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(!overlay.findViewById(R.id.id_iv_tabbtn_down).isShown());
        start.UserTouch.tap(overlay.findViewById(R.id.id_iv_close));
        assertTrue(field.get(service) == null);
    }

    @Test
    public void historyTabBlocksANumberThatTheBlockTabLists() {
        String tel = number();
        com.cyvelix.evine.dao.ControlDAO control = new com.cyvelix.evine.dao.ControlDAO(app, 0);
        com.cyvelix.evine.vo.TelHistoryVO h = new com.cyvelix.evine.vo.TelHistoryVO();
        h.search_tel_no = tel;
        h.search_date = CommUtil.todayDateyyyyMMddHHmmss();
        h.search = "1";
        h.name = "Example Pizza";
        h.result_code = "S0001";
        new com.cyvelix.evine.dao.TelHistoryDAO(control.get_dbInfo()).insert(h);
        control.close();

        TSN0003 history = Robolectric.buildActivity(TSN0003.class).setup().get();
        ListView list = (ListView) ((android.view.ViewGroup) history.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        // the row's menu: each button shows its word; the user taps "block"
        android.app.Dialog menu = ShadowDialog.getLatestDialog();
        android.view.View blockButton = menu.findViewById(R.id.btn_block1_51);
        for (int id : new int[] {R.id.btn_block1_11, R.id.btn_block1_21, R.id.btn_block1_31, R.id.btn_block1_41,
                R.id.btn_block1_51, R.id.btn_block1_61, R.id.btn_block1_71, R.id.btn_block1_81, R.id.btn_close}) {
            start.UserTouch.assertShown(menu.findViewById(id));
        }
        start.UserTouch.tap(blockButton);
        assertTrue(!menu.isShowing());

        TSN0004 block = Robolectric.buildActivity(TSN0004.class).setup().get();
        ListView blocked = (ListView) ((android.view.ViewGroup) ((android.view.ViewGroup) block.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(2);
        assertEquals(1, blocked.getAdapter().getCount());
        TextView row = blocked.getAdapter().getView(0, null, blocked).findViewById(R.id.block_text1);
        assertTrue(row.getText().toString(), row.getText().toString().replace("-", "").contains(tel));
    }
}
