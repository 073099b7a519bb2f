package com.cyvelix.evine.who.newactivity.whonewmyactivity;

import start.UserTouch;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.activity.whomysafenumberactivity.net.WhoMySafeNumConnectHttpSevletClass;
import com.cyvelix.evine.who.activity.whomysafenumberactivity.vo.WhoMySafeNumberActivityVO;
import com.cyvelix.evine.who.evainlib.CommonDefine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.config.ServerConfig;
import app.dao.LegacyTable;
import app.dao.UserAccountDao;
import app.db.WhoDatabaseHelper;
import app.model.AccountInfo;
import app.model.ZeroDefault;
import app.net.HttpPoster;
import app.net.RegistResponseParser;

/**
 * The "MY" number page: what the server holds on the user's registered number (GetMyNumberInfo), and its
 * safe-number button, which opens the account's safe numbers.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WhoNewMyTelNumActivityTest {
    private String emailKey;

    @Before
    public void setUp() {
        emailKey = "EKMYNUM" + System.nanoTime();
        AccountInfo account = new AccountInfo();
        account.email = "mynumber@example.com";
        account.emailKey = emailKey;
        account.accFlag = "1";
        new UserAccountDao(new WhoDatabaseHelper(RuntimeEnvironment.getApplication(), 0).getDatabase()).insert(account);
    }

    private static void tap(android.app.Activity screen, int id) {
        CommonDefine.LAST_CLICK_TIME = -CommonDefine.MIN_CLICK_INTERVAL_ANI;
        UserTouch.tap(screen.findViewById(id));
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void refreshShowsWhatTheServerHoldsOnTheRegisteredNumber() throws Exception {
        // The device registers its number as the agreement screen does, and keeps the user key it gets
        String body = new HttpPoster().postForm("regist_user", "DEVMYNUM" + System.nanoTime(), "0317654321", "", "0",
                ServerConfig.buildRegionInfo("KR"), "DEFAULT", "DEFAULT", "DEFAULT", "DEFAULT", "DEFAULT", "");
        ZeroDefault key = new ZeroDefault();
        key.userKey = new RegistResponseParser().parseRegistResponse(body).userKey;
        new LegacyTable(new WhoDatabaseHelper(RuntimeEnvironment.getApplication(), 0).getDatabase()).insert(key);

        WhoNewMyTelNumActivity screen = Robolectric.buildActivity(WhoNewMyTelNumActivity.class).setup().get();
        TextView company = screen.findViewById(R.id.id_tv_my_info_ment_reg_com_txt);
        tap(screen, R.id.id_ll_my_info_refresh);
        await(() -> "Example Clinic".equals(company.getText().toString()));
        UserTouch.screenshot(company, "my_tel_num");
    }

    /** The delete confirm (CommonDialog): its cancel closes it and keeps the text; its delete removes the ticked text. */
    @Test
    public void deleteConfirmIsAnsweredByItsButtons() throws Exception {
        String tel = "0316" + String.format("%06d", System.nanoTime() % 1_000_000L);
        String body = new HttpPoster().postForm("regist_user", "DEVMYDEL" + System.nanoTime(), tel, "", "0",
                ServerConfig.buildRegionInfo("KR"), "DEFAULT", "DEFAULT", "DEFAULT", "DEFAULT", "DEFAULT", "");
        ZeroDefault key = new ZeroDefault();
        key.userKey = new RegistResponseParser().parseRegistResponse(body).userKey;
        new LegacyTable(new WhoDatabaseHelper(RuntimeEnvironment.getApplication(), 0).getDatabase()).insert(key);
        scoreIcon3.SpamRequest text = putUserText(tel);

        WhoNewMyTelNumActivity screen = Robolectric.buildActivity(WhoNewMyTelNumActivity.class).setup().get();
        TextView userText = screen.findViewById(R.id.id_tv_my_info_ment_reg_txt);
        tap(screen, R.id.id_ll_my_info_refresh);
        await(() -> text.info.equals(userText.getText().toString()) && userText.isShown());
        tap(screen, R.id.id_ll_my_info_view_reg_txt);
        tap(screen, R.id.id_ll_my_info_delete);
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        UserTouch.screenshot(confirm.findViewById(R.id.id_btn_cmdialog_rightbtn), "my_tel_num_delete_confirm");
        UserTouch.tap(confirm.findViewById(R.id.id_btn_cmdialog_leftbtn));
        assertTrue(!confirm.isShowing());
        assertTrue(userText.isShown());

        tap(screen, R.id.id_ll_my_info_delete);
        android.app.Dialog again = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        UserTouch.tap(again.findViewById(R.id.id_btn_cmdialog_rightbtn));
        assertTrue(!again.isShowing());
        await(() -> !userText.isShown());
        UserTouch.screenshot(userText, "my_tel_num_deleted");
    }

    /** The safe-number page the button opens, as its content shows it: the list, then the line shown in its place. */
    private ListView openSafeNumbers(TextView[] none) throws Exception {
        WhoNewMyTelNumActivity screen = Robolectric.buildActivity(WhoNewMyTelNumActivity.class).setup().get();
        tap(screen, R.id.id_new_btn_my_safenum);
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(WhoNewMySafeNumActivity.class.getName(), started.getComponent().getClassName());
        WhoNewMySafeNumActivity safe = Robolectric.buildActivity(WhoNewMySafeNumActivity.class, started).setup().get();
        android.view.ViewGroup content = safe.findViewById(android.R.id.content);
        none[0] = (TextView) content.getChildAt(1);
        return (ListView) content.getChildAt(0);
    }

    @Test
    public void safeNumberButtonListsTheAccountsSafeNumbers() throws Exception {
        // an account without safe numbers is told so
        TextView[] none = new TextView[1];
        openSafeNumbers(none);
        await(() -> none[0].isShown());
        assertEquals("No safe numbers registered yet.", none[0].getText().toString());
        UserTouch.screenshot(none[0], "my_safe_numbers_none");

        String[] numbers = new String[2];
        for (int i = 0; i < 2; i++) {
            numbers[i] = "0509" + String.format("%07d", (System.nanoTime() / 1000) % 10_000_000L);
            WhoMySafeNumberActivityVO reg = new WhoMySafeNumberActivityVO();
            reg.EMAILKEY = emailKey;
            reg.SAFE_NUM = numbers[i];
            reg.SN_NUM = "SN" + numbers[i].substring(numbers[i].length() - 6);
            reg.CAR_NO = "34나5678";
            reg.SAFE_MSG = "연락주세요";
            reg.TEL_NO = "01012345678";
            assertEquals("SU111", new WhoMySafeNumConnectHttpSevletClass().requestWhoBIZRegParking(reg).RES_CODE);
        }
        ListView both = openSafeNumbers(none);
        await(() -> both.getAdapter().getCount() == 2);
        assertTrue(both.getAdapter().getItem(0).toString().startsWith(numbers[0]));
        assertTrue(both.getAdapter().getItem(1).toString().startsWith(numbers[1]));
        assertTrue(both.isShown() && !none[0].isShown());
    }

    /** Register e-mail account: the device's account picked in the picker is registered, shown, and the tabs open. */
    @Test
    public void registersTheAccountPickedFromThePage() throws Exception {
        new UserAccountDao(new WhoDatabaseHelper(RuntimeEnvironment.getApplication(), 0).getDatabase()).deleteAll();
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account("my.page@example.com", "com.google"));
        WhoNewMyTelNumActivity screen = Robolectric.buildActivity(WhoNewMyTelNumActivity.class).setup().get();

        tap(screen, R.id.id_new_btn_reg_account);
        Dialog picker = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ListView list = picker.findViewById(R.id.numberList);
        TextView title = picker.findViewById(R.id.titleText);
        assertEquals("Choose an account", title.getText().toString());
        int[] titleAt = new int[2], listAt = new int[2];
        title.getLocationInWindow(titleAt);
        list.getLocationInWindow(listAt);
        assertTrue("title above the list", title.isShown() && titleAt[1] + title.getHeight() <= listAt[1]);
        UserTouch.tap(list.getChildAt(0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        UserTouch.tap(picker.findViewById(R.id.agreeCheckBox));
        UserTouch.screenshot(picker.findViewById(R.id.confirmLayout), "my_tel_num_account_picker");
        UserTouch.tap(picker.findViewById(R.id.confirmLayout));
        TextView account = screen.findViewById(R.id.id_new_tv_account);
        await(() -> !picker.isShowing() && account.isShown());
        assertEquals("my.page@example.com", account.getText().toString());
        UserTouch.screenshot(account, "my_tel_num_account_registered");

        tap(screen, R.id.id_new_btn_my_linetelnum);
        assertEquals(WhoNewMyLineTelNumActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /** A user's text on the number, as a user registers it (regInfo): what the number's lookups then find. */
    public static scoreIcon3.SpamRequest putUserText(String number) throws Exception {
        scoreIcon3.SpamRequest text = new scoreIcon3.SpamRequest();
        text.target = number;
        text.targetU = "01077778888";
        text.info = "Example Pizza " + number;
        text.ccode = "KR";
        text.actType = "1";
        new ad.publicdata.ServerApi().regInfo(text, ServerConfig.buildRegionInfo("KR"));
        return text;
    }
}
