package com.cyvelix.evine.who.newactivity.whonewmainacitivty.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import ad.publicdata.ServerApi;
import app.config.ServerConfig;
import app.dao.UserAccountDao;
import app.db.WhoDatabaseHelper;
import app.model.AccountInfo;
import app.res.ResourceIds;
import app.util2.ActivityRegistry;
import crypto.AesCipher;
import detail.DetailInfo;
import scoreIcon3.PublicData;

/**
 * The number detail screen reached from the main screen's search: a suspect (doubt) report, a
 * dislike and an info registration made here are what a later lookup of the number shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WhoNewNumDetailTest {
    private String number;
    private WhoNewNumDetail activity;

    @Before
    public void setUp() throws Exception {
        ActivityRegistry.lastUpdateTime = 0L;
        // The app's toast throttle is static and its reset runs on the previous test's looper
        java.lang.reflect.Field throttle = app.util2.AppUtils.class.getDeclaredField("toastShowing");
        throttle.setAccessible(true);
        throttle.setBoolean(null, false);
        // A landline-style number no earlier run has used (mobile numbers get a personal-number prompt)
        number = "0708" + String.format("%07d", System.nanoTime() % 10000000L);
        DetailInfo info = new DetailInfo();
        info.setTargetNumber(number);
        info.setCallType("SCH");
        info.setActionMode("NONE");
        info.setRiskLevel("NONE");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WhoNewNumDetail.class);
        intent.putExtra("INFOVO", info);
        activity = Robolectric.buildActivity(WhoNewNumDetail.class, intent).setup().get();
        // The screen scrolls down and back up once it is laid out (1.7 s); a user taps after that
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private PublicData lookup() {
        PublicData request = new PublicData();
        request.msgId = "SearchInfo";
        request.target = number;
        request.targetU = "_01044445555";
        return new ServerApi().searchInfo(request, ServerConfig.buildRegionInfo("KR"));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void suspectReportMarksTheNumberAsSpam() throws Exception {
        start.UserTouch.screenshot(activity.findViewById(ResourceIds.suspectButton), "num-detail");
        start.UserTouch.tap(activity.findViewById(ResourceIds.suspectButton));
        waitFor(() -> ShadowToast.getLatestToast() != null && ((android.widget.TextView) ShadowToast.getLatestToast().getView()
                .findViewById(app.res.ResourceIds.customToastText)).getText().toString().startsWith("감사합니다"));
        assertEquals("WARN", lookup().sawFlg);
    }

    @Test
    public void dislikeIsCountedByTheServer() throws Exception {
        start.UserTouch.tap(activity.findViewById(ResourceIds.dislikeButton));
        waitFor(() -> text(ResourceIds.dislikeCountText).equals("1"));
        assertEquals("1", lookup().dislike);
    }

    @Test
    public void registeredInfoIsShownByALaterLookup() throws Exception {
        // Registering info needs the user's e-mail account, stored encrypted
        WhoDatabaseHelper helper = new WhoDatabaseHelper(RuntimeEnvironment.getApplication(), 1);
        UserAccountDao accounts = new UserAccountDao(helper.getDatabase());
        accounts.deleteAll();
        AccountInfo account = new AccountInfo();
        account.telNo = "01044445555";
        account.email = new AesCipher("REPLACE_WITH_32_CHARACTER_AESKEY").encrypt("tester@example.com");
        account.emailKey = "key-detail-test";
        account.accFlag = "1";
        accounts.insert(account);
        helper.close();

        ((EditText) activity.findViewById(ResourceIds.memoInput)).setText("Neighborhood bakery");
        start.UserTouch.tap(activity.findViewById(ResourceIds.memoSubmitButton));
        waitFor(() -> text(ResourceIds.numberText).equals("Neighborhood bakery"));
        PublicData found = lookup();
        assertEquals("Neighborhood bakery", found.mainInfo);
        assertEquals("SET_U", found.mainInfoRegFlg);
    }

    @Test
    public void aiDetailTabsShowTheirSectionsAndCloseEndsTheScreen() throws Exception {
        // another user looked the fresh number up four times on a day of last month (not today's weekday), this one
        // twice today: today's weekday row and the month rows count them apart, and its day figures are per day
        java.time.LocalDate day = java.time.LocalDate.now().minusMonths(1).withDayOfMonth(1);
        if (day.getDayOfWeek() == java.time.LocalDate.now().getDayOfWeek()) day = day.plusDays(1);
        com.cyvelix.evine.who.newactivity.whonewmainacitivty.WhoNewMainActivityTest.keptLookups(number, "WHO-other-" + System.nanoTime(), day.atTime(9, 0), 4);
        lookup();
        lookup();
        // The intent the detail screen's AI entry sends
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WhoNewNumAiDetail.class);
        intent.putExtra("TARGET_TYPE", "MAIN");
        intent.putExtra("MAIN_INFO", "Example Pizza");
        intent.putExtra("TARGET", number);
        intent.putExtra("SP_IDX", "40");
        WhoNewNumAiDetail ai = Robolectric.buildActivity(WhoNewNumAiDetail.class, intent).setup().get();
        int today = ResourceIds.class.getField("week_count" + app.util2.AppUtils.getDayOfWeek()).getInt(null);
        waitFor(() -> ((TextView) ai.findViewById(today)).getText().toString().equals("2건"));
        start.UserTouch.screenshot(ai.findViewById(ResourceIds.tab_all), "ai-detail");
        // 하루 활동량: 6 lookups on 2 days; 하루 전화 and 하루 연락한 사람: today's
        assertEquals("3건", ((TextView) ai.findViewById(ResourceIds.summary_count_a)).getText().toString());
        assertEquals("2건", ((TextView) ai.findViewById(ResourceIds.summary_count_b)).getText().toString());
        assertEquals("1명", ((TextView) ai.findViewById(ResourceIds.summary_people_count)).getText().toString());

        // each tab shows the rows the screen fills for it, and only those
        start.UserTouch.tap(ai.findViewById(ResourceIds.tab_month));
        assertTrue(ai.findViewById(ResourceIds.count_value0).isShown() && !ai.findViewById(ResourceIds.summary_count_a).isShown());
        assertEquals("2건 33% 2", ((TextView) ai.findViewById(ResourceIds.count_value0)).getText() + " "
                + ((TextView) ai.findViewById(ResourceIds.rate_value0)).getText() + " " + ((TextView) ai.findViewById(ResourceIds.ratio_value0)).getText());
        assertEquals("4건 66% 4", ((TextView) ai.findViewById(ResourceIds.count_value1)).getText() + " "
                + ((TextView) ai.findViewById(ResourceIds.rate_value1)).getText() + " " + ((TextView) ai.findViewById(ResourceIds.ratio_value1)).getText());
        start.UserTouch.tap(ai.findViewById(ResourceIds.tab_week));
        start.UserTouch.screenshot(ai.findViewById(ResourceIds.tab_week), "ai-detail-week");
        assertTrue(ai.findViewById(ResourceIds.week_count6).isShown() && !ai.findViewById(ResourceIds.count_value0).isShown());
        assertTrue(ai.findViewById(today).isShown());
        start.UserTouch.tap(ai.findViewById(ResourceIds.tab_time));
        assertTrue(ai.findViewById(ResourceIds.time_count5).isShown() && !ai.findViewById(ResourceIds.week_count6).isShown());

        start.UserTouch.tap(ai.findViewById(ResourceIds.info_button));
        android.app.Dialog info = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(info != null && info.isShowing());
        info.dismiss();
        start.UserTouch.tap(ai.findViewById(ResourceIds.close_button));
        assertTrue(ai.isFinishing());
    }
}
