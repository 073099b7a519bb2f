package com.cyvelix.evine.who.newactivity.whonewmainacitivty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.newactivity.whonewmainacitivty.activity.WhoNewMyReport;
import com.cyvelix.evine.who.newactivity.whonewmainacitivty.activity.WhoNewNumDetail;
import com.zenrovel.pointhome.PointHomeTestSupport;
import com.zenrovel.pointhome.builder.PointHomeSlider;
import com.zenrovel.pointhome.button.FloatingButtonLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.Supplier;

import app.res.ResourceIds;
import app.res.ResourceIds2;
import detail.DetailInfo;
import start.UserTouch;

/**
 * The main screen: its five pages, a number looked up on the search page opening the number's
 * detail with what the server knows, a too short number refused, the monthly AI report, and back
 * closing the point-home dashboard before the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class WhoNewMainActivityTest {
    private WhoNewMainActivity activity;

    @Before
    public void setUp() throws Exception {
        // The app's toast throttle is static and its reset runs on the previous test's looper
        java.lang.reflect.Field throttle = app.util2.AppUtils.class.getDeclaredField("toastShowing");
        throttle.setAccessible(true);
        throttle.setBoolean(null, false);
        activity = Robolectric.buildActivity(WhoNewMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private Intent waitForStart(Supplier<Intent> next) throws InterruptedException {
        Intent intent = null;
        for (int i = 0; i < 200 && intent == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            intent = next.get();
        }
        assertNotNull("no screen opened", intent);
        return intent;
    }

    private void searchOnSearchPage(String number) {
        ((EditText) activity.findViewById(R.id.search_page_input)).setText(number);
        activity.findViewById(R.id.search_page_button).performClick();
    }

    @Test
    public void hasFivePagesStartingWithSearch() {
        ViewPager2 pager = activity.findViewById(ResourceIds.mainViewPager);
        assertEquals(5, pager.getAdapter().getItemCount());
        assertEquals(0, pager.getCurrentItem());
        UserTouch.tap(activity.findViewById(R.id.blockTab));
        assertEquals(4, pager.getCurrentItem());
    }

    @Test
    public void moreMenuButtonOpensTheMoreMenu() {
        UserTouch.tap(activity.findViewById(R.id.moreMenuButton));
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.cyvelix.evine.who.activity.whomoremenuactivity.WhoMoreMenuActivity.class.getName(),
                more.getComponent().getClassName());
    }

    @Test
    public void unpaidHighLevelOffersTheSubscriptionPage() {
        UserTouch.tap(activity.findViewById(R.id.blockTab));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(R.id.head_filter_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog upgrade = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        UserTouch.tap(upgrade.findViewById(R.id.dialogConfirm));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(upgrade.isShowing());
        assertEquals(3, ((ViewPager2) activity.findViewById(ResourceIds.mainViewPager)).getCurrentItem());
    }

    @Test
    public void subscriptionPageHelpRowExplainsItsBenefit() throws Exception {
        UserTouch.tap(activity.findViewById(R.id.subsTab));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View help = activity.findViewById(R.id.layout_help8);
        help.requestRectangleOnScreen(new android.graphics.Rect(0, 0, help.getWidth(), help.getHeight()), true);
        UserTouch.tap(help);
        TextView title = null;
        for (int i = 0; i < 200 && title == null; i++) {
            for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d.findViewById(R.id.serviceTitleText) != null) {
                    title = d.findViewById(R.id.serviceTitleText);
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no benefit explained", title);
        assertEquals("AI 보안 리포트", title.getText().toString());
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void trialButtonTellsOfTheTrialAndItsOkStartsIt() throws Exception {
        UserTouch.tap(activity.findViewById(R.id.subsTab));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TextView trial = activity.findViewById(R.id.btn_trial);
        UserTouch.tap(trial);
        android.app.Dialog notice = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        TextView message = notice.findViewById(R.id.trialNoticeText);
        UserTouch.screenshot(message, "trial_notice");
        assertTrue(message.isShown() && UserTouch.textContrast(message) >= 4.5);
        assertTrue(message.getText().toString().startsWith("7일 무료 체험"));
        // it tells only what the OK does: the trial gives none of the subscription's benefits
        assertTrue(message.getText().toString().contains("구독 혜택은 구독해야 적용돼요"));

        UserTouch.tap(notice.findViewById(R.id.dialogConfirm));
        android.app.Dialog started = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(started != notice && started.findViewById(R.id.trialStartedText).isShown());
        assertEquals("무료체험 중", trial.getText().toString());
        // the trial is no purchase: billing still answers unpaid
        assertFalse(app.core.AppDataStore2.isPaid(activity));
    }

    @Test
    public void lookupOnSearchPageOpensTheNumberDetail() throws Exception {
        searchOnSearchPage("15881234");
        Intent detail = waitForStart(() -> shadowOf(activity).getNextStartedActivity());
        assertEquals(WhoNewNumDetail.class.getName(), detail.getComponent().getClassName());
        DetailInfo info = (DetailInfo) detail.getSerializableExtra("INFOVO");
        assertEquals("15881234", info.getTargetNumber());
        assertEquals("Example Bank Service Center", info.getMainInfo());
        assertEquals("SCH", info.getCallType());
    }

    @Test
    public void tooShortNumberIsRefused() {
        searchOnSearchPage("1");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(ResourceIds2.msgSearchTooShort), ((android.widget.TextView) ShadowToast.getLatestToast().getView().findViewById(app.res.ResourceIds.customToastText)).getText().toString());
        assertTrue(shadowOf(activity).getNextStartedActivity() == null);
    }

    @Test
    public void callPageListsPopupLogAndOpensItsDetail() throws Exception {
        String logDate = Long.toString(System.currentTimeMillis());
        app.db.WhoDatabaseHelper helper = new app.db.WhoDatabaseHelper(activity, 1);
        app.model.CallRecord record = new app.model.CallRecord();
        record.logDate = logDate;
        record.target = "0317654321";
        new app.dao.PopupLogDao(helper.getDatabase()).insertCallPopupLog(record);
        activity.openTab("CALL");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.refreshNotifications();
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.ListView list = activity.findViewById(R.id.call_action_list);
        assertTrue(list.getAdapter().getCount() >= 1);
        android.view.View row = list.getChildAt(0);
        // the day header above the day's first call
        assertEquals(android.view.View.VISIBLE, row.findViewById(R.id.labelRow).getVisibility());
        assertEquals(activity.getString(R.string.today),
                ((android.widget.TextView) row.findViewById(R.id.labelText)).getText().toString());
        start.UserTouch.tap(row.findViewById(R.id.clickRow));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.cyvelix.evine.who.newactivity.whonewinfodetailactivity.WhoNewInfoDetailActivity.class.getName(),
                detail.getComponent().getClassName());
        assertEquals(logDate, detail.getStringExtra("TARGET_LOG_DATE"));
    }

    /** Without the overlay permission the main screen asks for it; its settings button opens the more menu. */
    @Test
    public void overlayDialogOpensTheSettingsMenu() {
        app.ui.dialog.SimpleDialog overlay = null;
        for (android.app.Dialog shown : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (shown instanceof app.ui.dialog.SimpleDialog && shown.isShowing()) {
                overlay = (app.ui.dialog.SimpleDialog) shown;
            }
        }
        assertNotNull(overlay);
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // what the start opened before the tap
        }
        start.UserTouch.tap(overlay.findViewById(R.id.simpleDialogConfirm));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.cyvelix.evine.who.activity.whomoremenuactivity.WhoMoreMenuActivity.class.getName(),
                next.getComponent().getClassName());
        assertFalse(overlay.isShowing());
    }

    /** The user key the app keeps (as the start-up keeps it), which its lookups and its report name. */
    private void useKey(String userKey) {
        app.dao.LegacyTable keys = new app.dao.LegacyTable(new app.db.WhoDatabaseHelper(activity, 1).getDatabase());
        keys.deleteAll();
        app.model.ZeroDefault key = new app.model.ZeroDefault();
        key.userKey = userKey;
        keys.insert(key);
    }

    private Intent lookUp(String number) throws InterruptedException {
        app.util2.ActivityRegistry.lastUpdateTime = 0L;
        searchOnSearchPage(number);
        return waitForStart(() -> shadowOf(activity).getNextStartedActivity());
    }

    /** Lookups the server keeps from an earlier day, written into its data folder as it keeps them (user: "_" and the key). */
    public static void keptLookups(String tel, String user, java.time.LocalDateTime when, int times) throws java.io.IOException {
        String line = "TEL=" + tel + "&USER=" + user + "&OP=SearchInfo&DATE="
                + when.format(java.time.format.DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + "\n";
        java.nio.file.Files.writeString(java.nio.file.Paths.get("target/stub-server/data/searches.txt"), line.repeat(times),
                java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.APPEND);
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void reportButtonOpensTheReportOfTheUsersLastMonth() throws Exception {
        java.time.LocalDateTime lastMonth = java.time.LocalDate.now().minusMonths(1).withDayOfMonth(10).atTime(9, 0);
        // another user was called last month from an unknown number, looks it up now and votes it down
        String voter = "WHO-other-" + System.nanoTime();
        useKey(voter);
        String spam = "0337" + String.format("%07d", System.nanoTime() % 10000000L);
        keptLookups(spam, "_" + voter, lastMonth, 1);
        Intent detail = lookUp(spam);
        WhoNewNumDetail number = Robolectric.buildActivity(WhoNewNumDetail.class, detail).setup().get();
        app.util2.ActivityRegistry.lastUpdateTime = 0L;
        start.UserTouch.tap(number.findViewById(ResourceIds.dislikeButton));
        TextView dislikes = number.findViewById(ResourceIds.dislikeCountText);
        waitForStart(() -> "1".equals(dislikes.getText().toString()) ? detail : null);
        // the user was called from an unknown number, no spam: once the month before last, three times last
        // month, and twice this month, looking it up each time
        String user = "WHO-report-" + System.nanoTime();
        useKey(user);
        String unknown = "0338" + String.format("%07d", System.nanoTime() % 10000000L);
        keptLookups(unknown, "_" + user, lastMonth.minusMonths(1), 1);
        keptLookups(unknown, "_" + user, lastMonth, 3);
        lookUp(unknown);
        lookUp(unknown);

        start.UserTouch.tap(activity.findViewById(R.id.search_page_report));
        Intent report = waitForStart(() -> shadowOf(activity).getNextStartedActivity());
        assertEquals(WhoNewMyReport.class.getName(), report.getComponent().getClassName());
        WhoNewMyReport screen = Robolectric.buildActivity(WhoNewMyReport.class, report).setup().get();
        // headline type "1": what other users did, beside its own count of last month's unknown calls
        assertEquals("다른 사람들은", ((TextView) screen.findViewById(R.id.headline_tv)).getText().toString());
        assertEquals("Unknown calls last month: 3, spam: 0",
                ((TextView) screen.findViewById(R.id.main_subtitle_tv)).getText().toString());
        assertEquals("3", ((TextView) screen.findViewById(R.id.ukn_count_tv)).getText().toString());
        // two more than the month before, in words
        TextView change = screen.findViewById(R.id.ukn_cmp_count_tv), unit = screen.findViewById(R.id.ukn_cmp_unit_tv);
        assertTrue(change.isShown() && unit.isShown() && !screen.findViewById(R.id.ukn_cmp_none_tv).isShown());
        assertEquals("2 calls", change.getText() + " " + unit.getText());
        // its averages are the other users': their spam share, not its own 0%
        assertEquals("0", ((TextView) screen.findViewById(R.id.per_spam_tv)).getText().toString());
        assertNotEquals("평균 0%", ((TextView) screen.findViewById(R.id.avg_per_spam_tv)).getText().toString());
        start.UserTouch.screenshot(screen.findViewById(R.id.headline_tv), "my_report_summary");
        // the details tab: this month's calls, and the week chart counts last month's: all on the 10th's weekday
        app.util2.ActivityRegistry.lastUpdateTime = 0L;
        start.UserTouch.tap(screen.findViewById(R.id.de_tab_btn));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("2", ((TextView) screen.findViewById(R.id.cur_ukn_cnt_tv)).getText().toString());
        int called = lastMonth.getDayOfWeek().getValue();
        for (int day = 1; day <= 7; day++) {
            int bar = screen.getResources().getIdentifier("chart_ukn_bar" + day, "id", screen.getPackageName());
            assertEquals(day == called ? "3" : "0", ((TextView) screen.findViewById(bar)).getText().toString());
        }
        int bar = screen.getResources().getIdentifier("chart_ukn_bar" + called, "id", screen.getPackageName());
        // the summary tab, now not chosen, keeps its word readable
        show(screen.findViewById(R.id.sc_tab_title));
        assertTrue(start.UserTouch.textContrast(screen.findViewById(R.id.sc_tab_title)) >= 4.5);
        // and draws it: that weekday's bar stands over its weekday, the other days' have no height
        View panel = screen.findViewById(screen.getResources().getIdentifier("ukn_val_panel" + called, "id", screen.getPackageName()));
        int other = screen.getResources().getIdentifier("chart_ukn_bar" + (called % 7 + 1), "id", screen.getPackageName());
        show(panel);
        start.UserTouch.screenshot(panel, "my_report_details");
        assertTrue(screen.findViewById(bar).getHeight() > 0 && screen.findViewById(other).getHeight() == 0);
        assertEquals("월화수목금토일".substring(called - 1, called), ((TextView) ((ViewGroup) panel).getChildAt(1)).getText().toString());
    }

    /** Scrolls the view's screen to it, as a user's swipe does. */
    private static void show(View view) {
        view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void reportsBackButtonClosesTheReport() throws Exception {
        activity.findViewById(R.id.search_page_report).performClick();
        Intent report = waitForStart(() -> shadowOf(activity).getNextStartedActivity());
        WhoNewMyReport screen = Robolectric.buildActivity(WhoNewMyReport.class, report).setup().get();
        start.UserTouch.screenshot(screen.findViewById(R.id.back_btn_layout), "my_report");
        start.UserTouch.tap(screen.findViewById(R.id.back_btn_layout));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void backClosesTheOpenPointHomeDashboardFirst() throws Exception {
        PointHomeTestSupport.putServiceKeys();
        WhoNewMainActivity main = Robolectric.buildActivity(WhoNewMainActivity.class).setup().get();
        ViewGroup content = main.findViewById(android.R.id.content);
        PointHomeTestSupport.await(() -> find(content, FloatingButtonLayout.class) != null);
        find(content, FloatingButtonLayout.class).performClick();
        View slider = find(content, PointHomeSlider.class);
        PointHomeTestSupport.await(() -> find(slider, WebView.class) != null);

        main.onBackPressed();
        PointHomeTestSupport.await(() -> find(slider, WebView.class) == null);
        assertFalse(main.isFinishing());
    }

    @Test
    public void backWithNoEndAdTakesTheDoublePress() throws Exception {
        // the server's notice sets no end ad; the last press's time is static across screens
        java.lang.reflect.Field last = app.core.DoubleBackExitHandler.class.getDeclaredField("lastBackAt");
        last.setAccessible(true);
        last.setLong(null, 0L);
        activity.onBackPressed();
        assertEquals("Press back again to exit.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /** The first view of the type under root (the slider's loading page, WebViewStateUI, is skipped). */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup && !root.getClass().getSimpleName().equals("WebViewStateUI")) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void serverNoticeTickedDontShowIsKeptWhenClosed() throws Exception {
        android.app.Dialog notice = null;
        for (int i = 0; i < 200 && !(notice instanceof app.dialog.TextDialog); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            notice = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        }
        assertTrue("no notice", notice instanceof app.dialog.TextDialog);
        start.UserTouch.screenshot(notice.findViewById(ResourceIds.noticeSaveCheck), "notice_dont_show");
        closesTickedDontShow(activity, notice);
    }

    /** The server's text notice ("Welcome") closed with "don't show again" ticked: the tick is kept. */
    public static void closesTickedDontShow(android.app.Activity activity, android.app.Dialog notice) {
        assertEquals("Welcome", ((android.widget.TextView) notice.findViewById(ResourceIds.dialogText)).getText().toString());
        start.UserTouch.tap(notice.findViewById(ResourceIds.noticeSaveCheck));
        notice.findViewById(ResourceIds.closeButton).performClick();
        assertTrue(!notice.isShowing());
        app.model.LabelPair kept = (app.model.LabelPair) new app.dao.NoticeMainDao(
                new app.db.WhoDatabaseHelper(activity, 1).getDatabase()).selectNoticeList().get(0);
        assertEquals("1", kept.label);
    }
}
