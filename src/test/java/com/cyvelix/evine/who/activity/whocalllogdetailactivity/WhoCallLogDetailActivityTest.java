package com.cyvelix.evine.who.activity.whocalllogdetailactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.activity.global.whogcallautomationlistactivity.WhoGCallAutoMationListActivity;
import com.cyvelix.evine.who.activity.global.whogcallautomationlistactivity.vo.WhoGCallAutoMationListActivityVO;
import com.cyvelix.evine.who.activity.whocalllogcommodifylogactivity.WhoCallLogComModifyLogActivity;
import com.cyvelix.evine.who.activity.whocalllogusermodifylogactivity.WhoCallLogUserModifyLogActivity;
import com.cyvelix.evine.who.activity.whocalllogdetailactivity.vo.WhoUserCommentListVO;
import com.cyvelix.evine.who.activity.whousercommentactivity.WhoUserCommentActivity;
import com.cyvelix.evine.who.newactivity.whonewblocklistactivity.WhoNewBlockListCallActivity;
import com.cyvelix.evine.who.receiver.NewCallReceiver;
import com.cyvelix.evine.who.com.CommWhoUtil;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whocalllogfragment.vo.WhoCallLogFragmentDetailVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.function.BooleanSupplier;

import ad.publicdata.ServerApi;
import app.config.ServerConfig;
import app.core.CommonUtil;
import app.dao.TelBlockListDao;
import app.dao.UserAccountDao;
import app.db.WhoDatabaseHelper;
import app.model.AccountInfo;
import app.util2.ActivityRegistry;
import scoreIcon3.SpamRequest;

/**
 * The older call-log detail screen: a number's info from the server, spam votes kept by the
 * server, and the "more" menu's way to the info-change requests.
 */
@RunWith(RobolectricTestRunner.class)
public class WhoCallLogDetailActivityTest {

    /** A number the replacement server knows (stubs/server/seed/numbers.txt). */
    private static final String KNOWN = "0317654321";

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Opens the screen as WhoCallLogFragment.goWhoTelLogDetailActivity does. */
    private static WhoCallLogDetailActivity open(String number) {
        WhoCallLogFragmentDetailVO vo = new WhoCallLogFragmentDetailVO();
        vo.callLog_number = number;
        vo.display_telnm = number;
        vo.page_type = "CALLLOG";
        vo.callog_id = "";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WhoCallLogDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("WhoCallLogFragmentDetailVO", vo);
        return Robolectric.buildActivity(WhoCallLogDetailActivity.class, intent).setup().get();
    }

    private static String text(WhoCallLogDetailActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The comment count is set once the screen's server lookups are done. */
    private static void waitLoaded(WhoCallLogDetailActivity screen) throws InterruptedException {
        waitFor(() -> !text(screen, R.id.id_tv_calllogdetail_usercomment_cnt).isEmpty());
    }

    private static String uniqueNumber() {
        return "0328" + String.format("%07d", System.nanoTime() % 10000000L);
    }

    @Test
    public void showsTheNumbersInfoFromTheServer() throws Exception {
        WhoCallLogDetailActivity screen = open(KNOWN);
        waitFor(() -> text(screen, R.id.id_tv_calllogdetail_name).equals("Example Clinic"));
        assertEquals("22 Sample Street, Suwon", text(screen, R.id.id_tv_calllogdetail_address));
    }

    @Test
    public void spamVoteIsSeenByALaterLookupAndASecondTapWithdrawsIt() throws Exception {
        String number = uniqueNumber();
        WhoCallLogDetailActivity first = open(number);
        waitLoaded(first);
        first.findViewById(R.id.id_ll_calllogdetail_spam_yes).performClick();
        waitFor(() -> text(first, R.id.id_tv_calllogdetail_spam_yes_cnt).equals("1"));

        WhoCallLogDetailActivity later = open(number);
        waitLoaded(later);
        assertTrue(later.findViewById(R.id.id_ll_calllogdetail_spam_yes).isSelected());
        assertEquals("1", text(later, R.id.id_tv_calllogdetail_spam_yes_cnt));
        assertEquals("0", text(later, R.id.id_tv_calllogdetail_spam_no_cnt));

        later.findViewById(R.id.id_ll_calllogdetail_spam_yes).performClick();
        waitFor(() -> text(later, R.id.id_tv_calllogdetail_spam_yes_cnt).equals("0"));
        WhoCallLogDetailActivity third = open(number);
        waitLoaded(third);
        assertEquals("0", text(third, R.id.id_tv_calllogdetail_spam_yes_cnt));
        assertTrue(!third.findViewById(R.id.id_ll_calllogdetail_spam_yes).isSelected());
    }

    @Test
    public void moreMenuOpensTheModifyLogScreenForARegisteredNumber() throws Exception {
        WhoCallLogDetailActivity screen = open(KNOWN);
        waitFor(() -> text(screen, R.id.id_tv_calllogdetail_name).equals("Example Clinic"));
        screen.findViewById(R.id.id_ll_calllogdetail_more).performClick();
        Dialog more = ShadowDialog.getLatestDialog();
        more.findViewById(R.id.id_ll_more_list_regedit_log).performClick();

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(WhoCallLogUserModifyLogActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(KNOWN, next.getStringExtra("SEARCH_TELNO"));
    }

    @Test
    public void moreMenuCompanyInfoOpensWithTheNumbersNameAndAddress() throws Exception {
        WhoCallLogDetailActivity screen = open(KNOWN);
        waitFor(() -> text(screen, R.id.id_tv_calllogdetail_name).equals("Example Clinic"));
        screen.findViewById(R.id.id_ll_calllogdetail_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.id_ll_more_list_reg_cominfo).performClick();

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(WhoCallLogComModifyLogActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(text(screen, R.id.id_tv_calllogdetail_name), next.getStringExtra("NAME"));
        assertEquals(text(screen, R.id.id_tv_calllogdetail_address), next.getStringExtra("ADDRESS"));
    }

    /** Each control of the screen, of its more menu and of the company info-change screen is a finger large. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void controlsHereInTheMoreMenuAndOnTheCompanyInfoScreenAreAFingerLarge() throws Exception {
        WhoCallLogDetailActivity screen = open(KNOWN);
        waitFor(() -> text(screen, R.id.id_tv_calllogdetail_name).equals("Example Clinic"));
        for (int id : new int[] {R.id.id_ll_calllogdetail_back, R.id.id_ll_calllogdetail_more, R.id.id_ll_calllogdetail_call,
                R.id.id_ll_calllogdetail_sms, R.id.id_ll_calllogdetail_spam_yes, R.id.id_ll_calllogdetail_spam_no,
                R.id.id_ll_calllogdetail_usercomment_reg, R.id.id_ll_calllogdetail_usercomment_more}) {
            start.UserTouch.assertShown(screen.findViewById(id));
        }
        start.UserTouch.screenshot(screen.findViewById(R.id.id_ll_calllogdetail_back), "calllog_detail");
        start.UserTouch.tap(screen.findViewById(R.id.id_ll_calllogdetail_more));
        Dialog more = ShadowDialog.getLatestDialog();
        for (int id : new int[] {R.id.id_ll_more_list_callsmslog, R.id.id_ll_more_list_regedit_log, R.id.id_ll_more_list_reg_cominfo,
                R.id.id_ll_more_list_save_phonebook, R.id.id_ll_more_list_block_set}) {
            start.UserTouch.assertShown(more.findViewById(id));
        }
        start.UserTouch.screenshot(more.findViewById(R.id.id_ll_more_list_reg_cominfo), "calllog_detail_more");

        // offline, the company info screen offers its retry row
        shadowOf((android.net.ConnectivityManager) screen.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        start.UserTouch.tap(more.findViewById(R.id.id_ll_more_list_reg_cominfo));
        WhoCallLogComModifyLogActivity company = Robolectric.buildActivity(WhoCallLogComModifyLogActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        waitFor(() -> company.findViewById(R.id.id_ll_disconnect).isShown());
        for (int id : new int[] {R.id.id_ll_titlebar_title, R.id.id_ll_titiebar_reg, R.id.id_ll_disconnect}) {
            start.UserTouch.assertShown(company.findViewById(id));
        }
        start.UserTouch.screenshot(company.findViewById(R.id.id_ll_disconnect), "calllog_company_info_offline");
    }

    @Test
    public void moreMenuOnAnUnregisteredNumberPointsAtTheRegisterRequest() throws Exception {
        String number = uniqueNumber();
        WhoCallLogDetailActivity screen = open(number);
        waitLoaded(screen);
        screen.findViewById(R.id.id_ll_calllogdetail_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.id_ll_more_list_regedit_log).performClick();

        View balloon = screen.findViewById(R.id.id_ll_calllogdetail_balloon_modify_log);
        assertEquals(View.VISIBLE, balloon.getVisibility());
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
        balloon.performClick();
        assertEquals(number, shadowOf(screen).getNextStartedActivity().getStringExtra("SEARCH_TELNO"));
    }

    /** "Block this number": the dialog's call-block row blocks the number; its blocked call is listed under its day. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void moreMenuBlocksTheNumberAndItsBlockedCallIsListedUnderItsDay() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String number = uniqueNumber();
        WhoCallLogDetailActivity screen = open(number);
        waitLoaded(screen);
        start.UserTouch.tap(screen.findViewById(R.id.id_ll_calllogdetail_more));
        start.UserTouch.tap(ShadowDialog.getLatestDialog().findViewById(R.id.id_ll_more_list_block_set));
        Dialog types = ShadowDialog.getLatestDialog();
        ViewGroup callRow = types.findViewById(R.id.id_ll_blocklist_dialog_blocktype_a);
        assertEquals(screen.getString(R.string.whoblockpage_blocktype_tel), ((TextView) callRow.getChildAt(0)).getText().toString());
        start.UserTouch.screenshot(callRow, "calllog_detail_block_types");
        start.UserTouch.tap(callRow);
        assertEquals("5", new TelBlockListDao(new WhoDatabaseHelper(app, 1).getDatabase()).selectBlockFlag(number));

        // the number rings: the call receiver ends it and logs it for the blocked-calls list
        new NewCallReceiver().onCallStateChanged(app, TelephonyManager.CALL_STATE_IDLE, "0");
        Intent ring = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        ring.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING);
        ring.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
        app.sendBroadcast(ring);
        shadowOf(Looper.getMainLooper()).idle();
        Activity blocked = Robolectric.buildActivity(WhoNewBlockListCallActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View row = ((ListView) blocked.findViewById(R.id.listBlock)).getChildAt(0);
        View day = row.findViewById(R.id.blockExtraLayout);
        assertTrue(day.isShown());
        assertEquals(CommonUtil.getDayLabel(blocked, System.currentTimeMillis()), ((TextView) row.findViewById(R.id.blockExtraText)).getText().toString());
        assertTrue(day.getBottom() <= row.findViewById(R.id.blockItemLayout).getTop());
        assertEquals(CommonUtil.formatPhoneNumber(blocked, number), ((TextView) row.findViewById(R.id.blockNumber)).getText().toString());
        start.UserTouch.screenshot(row, "blocked_calls_list");
    }

    @Test
    public void commentsWrittenFromTheScreenAreListedThereAndOnTheNextOpening() throws Exception {
        ActivityRegistry.lastUpdateTime = 0L;
        WhoDatabaseHelper helper = new WhoDatabaseHelper(RuntimeEnvironment.getApplication(), 1);
        UserAccountDao accounts = new UserAccountDao(helper.getDatabase());
        accounts.deleteAll();
        AccountInfo account = new AccountInfo();
        account.telNo = "01022224444";
        account.email = "detail@example.com";
        account.emailKey = "key-detail-test";
        account.accFlag = "1";
        accounts.insert(account);
        helper.close();
        String number = uniqueNumber();
        WhoCallLogDetailActivity screen = open(number);
        waitLoaded(screen);
        screen.findViewById(R.id.id_ll_calllogdetail_usercomment_reg).performClick();
        Intent toComments = shadowOf(screen).getNextStartedActivity();
        assertEquals("1", toComments.getStringExtra("REG_FLG"));

        WhoUserCommentActivity comments = Robolectric.buildActivity(WhoUserCommentActivity.class, toComments).setup().get();
        // REG_FLG "1": the keyboard opens once the first list answer is shown; the input is taken from then on.
        InputMethodManager keyboard = comments.getSystemService(InputMethodManager.class);
        waitFor(() -> shadowOf(keyboard).isSoftInputVisible());
        EditText input = comments.findViewById(R.id.et_comment_input);
        ListView commentList = comments.findViewById(R.id.lv_user_comment_list);
        // taken before the list has rows: each row (comment_view_list_item) holds a view of the same id
        View register = comments.findViewById(R.id.search_layout);
        String[] written = {"Asks for a survey", "Hangs up when answered"};
        for (int i = 0; i < written.length; i++) {
            ActivityRegistry.lastUpdateTime = 0L;
            input.setText(written[i]);
            register.performClick();
            int count = i + 1;
            waitFor(() -> commentList.getAdapter() != null && commentList.getAdapter().getCount() == count);
        }
        comments.finish();
        shadowOf(screen).receiveResult(toComments, Activity.RESULT_OK, shadowOf(comments).getResultIntent());

        ListView list = screen.findViewById(R.id.id_lv_calllogdetail_usercomment);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Asks for a survey", ((WhoUserCommentListVO) list.getAdapter().getItem(0)).TEXT);
        WhoCallLogDetailActivity again = open(number);
        waitLoaded(again);
        ListView againList = again.findViewById(R.id.id_lv_calllogdetail_usercomment);
        assertEquals(2, againList.getAdapter().getCount());
        for (int i = 0; i < 2; i++) {
            WhoUserCommentListVO item = (WhoUserCommentListVO) againList.getAdapter().getItem(i);
            assertEquals(written[i], item.TEXT);
            assertEquals("1", item.REG_FLG);
            View row = againList.getAdapter().getView(i, null, againList);
            // the poster: the e-mail the comment was sent with, masked as the comment screen masks its own
            assertEquals("de****@example.com", ((TextView) row.findViewById(R.id.id_tv_reg_user)).getText().toString());
            // the time the server kept (DATE "yyyy/MM/dd HH:mm"), as the screen words it
            long kept = new SimpleDateFormat("yyyy/MM/dd HH:mm").parse(item.DATE).getTime();
            assertTrue(item.DATE, item.DATE.startsWith(new SimpleDateFormat("yyyy/MM/dd").format(new Date())));
            assertEquals(CommWhoUtil.getDateCallLogHistoryYYYYMMddHHmm(again, kept),
                    ((TextView) row.findViewById(R.id.id_tv_reg_date)).getText().toString());
        }
    }

    /** The list the more menu opens abroad (its user-text row): a row tapped is liked, and the server keeps the like. */
    @Test
    public void userTextRowTappedInTheAutomationListIsLikedAndCounted() throws Exception {
        String number = uniqueNumber();
        SpamRequest reg = new SpamRequest();
        reg.target = number;
        reg.targetU = "_01033334444";
        reg.ccode = "KR";
        reg.info = "Parcel delivery";
        assertEquals("SRI_001", new ServerApi().regInfo(reg, ServerConfig.buildRegionInfo("KR")).resCode);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WhoGCallAutoMationListActivity.class);
        intent.putExtra("SEARCH_TELNO", number);
        WhoGCallAutoMationListActivity list = Robolectric.buildActivity(WhoGCallAutoMationListActivity.class, intent).setup().get();
        ListView rows = list.findViewById(R.id.id_lv_automation_log);
        waitFor(() -> rows.getAdapter().getCount() == 1);
        rows.performItemClick(null, 0, 0);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        ImageView like = rows.getAdapter().getView(0, null, rows).findViewById(R.id.id_iv_automation_vote_btn);
        assertTrue("like icon shown", like.getDrawable() != null);
        assertEquals(R.drawable.whogcallautomationlistactivity_icon_like_on, shadowOf(like.getDrawable()).getCreatedFromResId());
        WhoGCallAutoMationListActivity again = Robolectric.buildActivity(WhoGCallAutoMationListActivity.class, intent).setup().get();
        ListView againRows = again.findViewById(R.id.id_lv_automation_log);
        waitFor(() -> againRows.getAdapter().getCount() == 1);
        WhoGCallAutoMationListActivityVO row = (WhoGCallAutoMationListActivityVO) againRows.getAdapter().getItem(0);
        assertEquals("1", row.VOTE_FLG);
        assertEquals("1", row.VOTE_CNT);
    }

    /** The same list's add popup: the text registered there is listed when the list opens again. */
    @Test
    public void userTextAddedInTheAutomationListIsListedAgain() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WhoGCallAutoMationListActivity.class);
        intent.putExtra("SEARCH_TELNO", uniqueNumber());
        WhoGCallAutoMationListActivity list = Robolectric.buildActivity(WhoGCallAutoMationListActivity.class, intent).setup().get();
        com.cyvelix.evine.who.evainlib.CommonDefine.LAST_CLICK_TIME = -100000L;
        start.UserTouch.tap(list.findViewById(R.id.id_ll_titiebar_reg));
        Dialog popup = ShadowDialog.getLatestDialog();
        ((EditText) popup.findViewById(R.id.id_et_dialog_main)).setText("Parcel delivery");
        popup.findViewById(R.id.id_btn_dialog_regedit).performClick();
        ListView rows = list.findViewById(R.id.id_lv_automation_log);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);

        WhoGCallAutoMationListActivity again = Robolectric.buildActivity(WhoGCallAutoMationListActivity.class, intent).setup().get();
        ListView againRows = again.findViewById(R.id.id_lv_automation_log);
        waitFor(() -> againRows.getAdapter() != null && againRows.getAdapter().getCount() == 1);
        assertEquals("Parcel delivery", ((WhoGCallAutoMationListActivityVO) againRows.getAdapter().getItem(0)).USER_TXT);
    }
}
