package com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whouserpagefragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.WhoMainFragmentActivity;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whouserpagefragment.net.WhoMySafeNumConnectHttpSevletClass;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whouserpagefragment.vo.WhoMySafeNumberActivityVO;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whouserpagefragment.vo.WhoMySafeNumberListVO;
import com.cyvelix.evine.who.evainlib.CommonDefine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.dao.UserAccountDao;
import app.db.WhoDatabaseHelper;
import app.model.AccountInfo;

/**
 * The safe (050 parking) numbers of the account: the BIZ parking operations on the replacement
 * server through the app's client, and the "MY" page's safe-number tab of the older main screen
 * (list, edit, stop use, register) through its dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public class SafeNumberPageTest {
    private final WhoMySafeNumConnectHttpSevletClass client = new WhoMySafeNumConnectHttpSevletClass();
    private String emailKey;

    /**
     * A fresh number of the server's issued range (stubs/server/seed/safenumpools.txt): its card's
     * serial is "SN" and the number's last six digits.
     */
    static String freshSafeNumber() {
        return "0509" + String.format("%07d", (System.nanoTime() / 1000) % 10_000_000L);
    }

    static String serialOf(String safeNumber) {
        return "SN" + safeNumber.substring(safeNumber.length() - 6);
    }

    private WhoMySafeNumberActivityVO register(String key, String number, String serial) throws Exception {
        WhoMySafeNumberActivityVO vo = new WhoMySafeNumberActivityVO();
        vo.EMAILKEY = key;
        vo.SAFE_NUM = number;
        vo.SN_NUM = serial;
        vo.CAR_NO = "12가3456";
        vo.SAFE_MSG = "잠시 주차중입니다";
        vo.TEL_NO = "01055556666";
        return client.requestWhoBIZRegParking(vo);
    }

    private WhoMySafeNumberListVO listedFirst() throws Exception {
        WhoMySafeNumberActivityVO vo = new WhoMySafeNumberActivityVO();
        vo.EMAILKEY = emailKey;
        WhoMySafeNumberActivityVO res = client.requestWhoBIZSelParking(vo);
        assertEquals("SU131", res.RES_CODE);
        return (WhoMySafeNumberListVO) res.SAFENUM_LIST.get(0);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private static String toastText() {
        if (ShadowToast.getLatestToast() == null) return "";
        View v = ShadowToast.getLatestToast().getView();
        return v == null ? ShadowToast.getTextOfLatestToast() : ((TextView) v.findViewById(R.id.toastMessage)).getText().toString();
    }

    @Before
    public void setUp() {
        CommonDefine.LAST_CLICK_TIME = -CommonDefine.MIN_CLICK_INTERVAL_ANI;
        emailKey = "EKSAFE" + System.nanoTime();
        AccountInfo account = new AccountInfo();
        account.email = "safe@example.com";
        account.emailKey = emailKey;
        account.accFlag = "1";
        new UserAccountDao(new WhoDatabaseHelper(RuntimeEnvironment.getApplication(), 0).getDatabase()).insert(account);
    }

    @Test
    public void issuedNumberIsTakenOnceWithItsSerial() throws Exception {
        String number = freshSafeNumber();
        assertEquals("EU112", register(emailKey, number, "SN000000").RES_CODE);
        assertEquals("SU111", register(emailKey, number, serialOf(number)).RES_CODE);
        assertEquals("EU112", register("EKOTHER" + System.nanoTime(), number, serialOf(number)).RES_CODE);

        WhoMySafeNumberListVO listed = listedFirst();
        assertEquals(number, listed.SAFETY_TEL_NO);
        assertEquals("12가3456", listed.CAR_SERIAL_NO);
        assertEquals("0", listed.DEL_REQ_FLAG);
    }

    /** Opens the "MY" page's safe-number tab of the older main screen. */
    private WhoUserPageNewFragment openSafeNumberTab() throws Exception {
        WhoMainFragmentActivity screen = Robolectric.buildActivity(WhoMainFragmentActivity.class).setup().get();
        screen.getViewPager().setCurrentItem(3, false);
        idle();
        WhoUserPageNewFragment page = screen.getPagerAdapter().getWhoUserPageFragment();
        start.UserTouch.tap(page.getView().findViewById(R.id.id_ll_whouserinfo_btn_4));
        return page;
    }

    @Test
    public void safeNumberHelpShowsItsPageAndCloses() throws Exception {
        WhoUserPageNewFragment page = openSafeNumberTab();
        start.UserTouch.tap(page.getView().findViewById(R.id.id_ll_whouserinfo_safetelno_help));
        android.app.Dialog help = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, help.findViewById(R.id.id_iv_whouserpage_help_safe).getVisibility());
        assertEquals(View.GONE, help.findViewById(R.id.id_iv_whouserpage_help_naya).getVisibility());
        help.findViewById(R.id.id_whouserpage_help_close).performClick();
        org.junit.Assert.assertFalse(help.isShowing());
    }

    @Test
    public void safeNumberTabListsEditsAndStopsTheNumber() throws Exception {
        String number = freshSafeNumber();
        assertEquals("SU111", register(emailKey, number, serialOf(number)).RES_CODE);

        WhoUserPageNewFragment page = openSafeNumberTab();
        ListView list = page.getView().findViewById(R.id.id_lv_my_safety_list);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.id_ll_my_safety_list_view).getVisibility());
        assertEquals(number, ((WhoMySafeNumberListVO) list.getAdapter().getItem(0)).SAFETY_TEL_NO);

        // Edit: the row's settings, then the edit dialog with the new message.
        idle();
        list.performItemClick(list, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.id_ll_edit).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        assertEquals(number, ((EditText) edit.findViewById(R.id.id_et_mysafe_dialog_safe_number)).getText().toString());
        ((EditText) edit.findViewById(R.id.id_et_mysafe_dialog_safe_msg)).setText("곧 차를 빼겠습니다");
        edit.findViewById(R.id.id_btn_dialog_confirm).performClick();
        await(() -> !edit.isShowing());
        assertEquals("곧 차를 빼겠습니다", listedFirst().ALERT_MSG);

        // Stop use: the row's settings, then the confirmation.
        await(() -> list.getAdapter().getCount() == 1);
        idle();
        list.performItemClick(list, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.id_ll_use_stop).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.id_btn_cmdialog_rightbtn).performClick();
        await(() -> "신청이 되었습니다.".equals(toastText()));
        assertEquals("1", listedFirst().DEL_REQ_FLAG);
    }

    /** The e-mail bar of a page without an account: the device's account picked is registered, shown, and the tabs open. */
    @Test
    public void emailBarRegistersThePickedAccountAndOpensTheTabs() throws Exception {
        new UserAccountDao(new WhoDatabaseHelper(RuntimeEnvironment.getApplication(), 0).getDatabase()).deleteAll();
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account("old.page@example.com", "com.google"));
        WhoMainFragmentActivity screen = Robolectric.buildActivity(WhoMainFragmentActivity.class).setup().get();
        screen.getViewPager().setCurrentItem(3, false);
        idle();
        View page = screen.getPagerAdapter().getWhoUserPageFragment().getView();

        start.UserTouch.tap(page.findViewById(R.id.id_ll_whouserinfo_top_regedit_email));
        Dialog picker = ShadowDialog.getLatestDialog();
        start.UserTouch.tap(((ListView) picker.findViewById(R.id.numberList)).getChildAt(0));
        idle();
        start.UserTouch.tap(picker.findViewById(R.id.agreeCheckBox));
        start.UserTouch.tap(picker.findViewById(R.id.confirmLayout));
        TextView email = page.findViewById(R.id.id_tv_whouserinfo_top_regedit_email);
        await(() -> !picker.isShowing() && "old.page@example.com".equals(email.getText().toString()));

        idle();
        start.UserTouch.tap(page.findViewById(R.id.id_ll_whouserinfo_btn_4));
        assertTrue(page.findViewById(R.id.id_ll_whouserinfo_safetelno).isShown());
    }

    @Test
    public void emptyAccountShowsNoListAndRegisteringNeedsTheDevicesNumber() throws Exception {
        WhoUserPageNewFragment page = openSafeNumberTab();
        View none = page.getView().findViewById(R.id.id_ll_my_safety_none_data);
        View listed = page.getView().findViewById(R.id.id_ll_my_safety_list_view);
        await(() -> listed.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, none.getVisibility());

        idle();
        start.UserTouch.tap(page.getView().findViewById(R.id.id_ll_my_safety_reg));
        Dialog reg = ShadowDialog.getLatestDialog();
        reg.findViewById(R.id.id_btn_dialog_confirm).performClick();
        assertEquals("안심번호를 입력해주세요.", toastText());

        String number = freshSafeNumber();
        ((EditText) reg.findViewById(R.id.id_et_mysafe_dialog_safe_number)).setText(number);
        ((EditText) reg.findViewById(R.id.id_et_mysafe_dialog_sn_number)).setText(serialOf(number));
        ((EditText) reg.findViewById(R.id.id_et_mysafe_dialog_safe_msg)).setText("연락주세요");
        reg.findViewById(R.id.id_btn_dialog_confirm).performClick();
        // The app no longer reads the device's own number (CommonAndrUtil.getDeviceTelNo), which
        // registration needs.
        assertEquals("등록이 불가능한 전화번호 입니다.", toastText());
        assertTrue(reg.isShowing());
    }
}
