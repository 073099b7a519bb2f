package app.block.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.newactivity.whonewblockactivity.WhoNewDirectBlockActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import start.UserTouch;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.TreeMap;

import app.core.AppDataStore2;
import app.dao.AiBlockExceptDao;
import app.dao.TelBlockListDao;
import app.dao.TimeSetDao;
import app.dao.UserAccountDao;
import app.db.WhoDatabaseHelper;
import app.util2.ActivityRegistry;
import app.util2.AppUtils;
import app.model.AccountInfo;
import app.model.AiBlockExcept;
import app.model.QuadRecord;
import app.model.StateRow;
import crypto.AesCipher;

/**
 * The block page (BlockSettingsFragment) as WhoNewDirectBlockActivity hosts it: the settings the
 * call and SMS receivers read back through AppDataStore2, blocking by hand, and the block-list
 * backup on the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class BlockSettingsFragmentTest {
    private Context app;
    private WhoNewDirectBlockActivity activity;
    private BlockSettingsFragment fragment;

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
        activity = Robolectric.buildActivity(WhoNewDirectBlockActivity.class).setup().get();
        fragment = (BlockSettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.direct_block_container);
    }

    private View find(int id) {
        return fragment.getView().findViewById(id);
    }

    /** Lets the screens' double-tap guard and toast throttle (both timed) pass again. */
    private static void tick() {
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
    }

    /** Scrolls the page to the control, as a user's swipe does, and taps it. */
    private void click(int id) {
        tick();
        View control = find(id);
        control.requestRectangleOnScreen(new android.graphics.Rect(0, 0, control.getWidth(), control.getHeight()), true);
        ShadowLooper.idleMainLooper();
        UserTouch.tap(control);
    }

    private static void clickIn(Dialog dialog, int id) {
        tick();
        UserTouch.tap(dialog.findViewById(id));
    }

    /** The message dialogs' buttons (MessageDialog's layouts). */
    private static void confirmIn(Dialog dialog, int id) {
        tick();
        start.UserTouch.tap(dialog.findViewById(id));
    }

    private static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return "";
        }
        return toast.getView() == null ? ShadowToast.getTextOfLatestToast()
                : ((TextView) toast.getView().findViewById(R.id.customToastText)).getText().toString();
    }

    private static SQLiteDatabase db(Context context) {
        return new WhoDatabaseHelper(context, 0).getDatabase();
    }

    private static String number() {
        return "010" + (10000000 + (System.nanoTime() / 1000) % 89999999);
    }

    private Dialog addByHand(String number) {
        click(R.id.list_add_layout);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dlg_input_phone_edit)).setText(number);
        clickIn(dialog, R.id.add_save_layout);
        return dialog;
    }

    @Test
    public void blockByHandThenUnblock() {
        String number = number();
        addByHand(number);
        assertEquals("5", new TelBlockListDao(db(app)).selectBlockFlag(number));
        assertTrue(AppDataStore2.isCallBlocked(app, number));

        ListView list = (ListView) find(R.id.blocked_listview);
        assertEquals(1, list.getAdapter().getCount());
        tick();
        list.performItemClick(list, 0, 0);
        clickIn(ShadowDialog.getLatestDialog(), R.id.p_info);

        assertEquals("", new TelBlockListDao(db(app)).selectBlockFlag(number));
        assertFalse(AppDataStore2.isCallBlocked(app, number));
    }

    @Test
    public void blockTypeChangeAndDuplicateRefused() {
        String number = number();
        addByHand(number);
        // the same number again keeps the dialog open and adds nothing
        Dialog second = addByHand(number);
        assertTrue(second.isShowing());
        ListView list = (ListView) find(R.id.blocked_listview);
        assertEquals(1, list.getAdapter().getCount());

        tick();
        list.performItemClick(list, 0, 0);
        clickIn(ShadowDialog.getLatestDialog(), R.id.b_info);
        assertTrue(AppDataStore2.isSmsBlocked(app, number));
        assertFalse(AppDataStore2.isCallBlocked(app, number));
    }

    @Test
    public void clearAllBlockedNumbers() {
        addByHand(number());
        addByHand(number());
        click(R.id.list_delete_layout);
        confirmIn(ShadowDialog.getLatestDialog(), R.id.positiveButtonLayout);
        assertEquals(0, new TelBlockListDao(db(app)).countAll());
        assertEquals(View.VISIBLE, find(R.id.blocked_no_data_layout).getVisibility());
    }

    @Test
    public void simpleBlockSwitchesAreWhatTheReceiversRead() {
        click(R.id.mode_block_layout);
        assertFalse(AppDataStore2.isCallBlockOn(app));
        ((SwitchCompat) find(R.id.call_block_switch)).setChecked(true);
        ((SwitchCompat) find(R.id.global_block_swich)).setChecked(true);
        ((SwitchCompat) find(R.id.unsaved_block_switch)).setChecked(true);
        assertTrue(AppDataStore2.isCallBlockOn(app));
        assertTrue(AppDataStore2.isGlobalBlockOn(app));
        assertTrue(AppDataStore2.isUnknownBlockOn(app));

        ((SwitchCompat) find(R.id.global_block_swich)).setChecked(false);
        assertFalse(AppDataStore2.isGlobalBlockOn(app));
    }

    @Test
    public void autoBlockSwitchAndLevel() {
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
        ((SwitchCompat) find(R.id.autoblock_switch)).setChecked(true);
        assertTrue(AppDataStore2.isAutoBlockOn(app));

        // the low level is open to every user; the high levels need a subscription
        click(R.id.auto_mode_layout);
        click(R.id.low_filter_layout);
        assertEquals("1", settingMode());
        click(R.id.head_filter_layout);
        assertEquals("1", settingMode());

        ((SwitchCompat) find(R.id.autoblock_switch)).setChecked(false);
        assertFalse(AppDataStore2.isAutoBlockOn(app));
    }

    @Test
    public void onlyTheChosenModelIsChecked() {
        click(R.id.auto_mode_layout);
        click(R.id.basic_model_layout);
        assertEquals("7", settingMode());
        assertTrue(find(R.id.basic_model_layout).getHeight() > 0);
        assertEquals(View.VISIBLE, find(R.id.model_check_basic).getVisibility());
        assertNotNull(((android.widget.ImageView) find(R.id.model_check_basic)).getDrawable());
        // the other models need a subscription: the unpaid user keeps BASIC
        click(R.id.smart_model_layout);
        assertEquals("7", settingMode());
        for (int id : new int[] {R.id.model_check_smart, R.id.model_check_core, R.id.model_check_wide}) {
            assertEquals(View.GONE, find(id).getVisibility());
        }
    }

    private String settingMode() {
        ArrayList rows = new app.dao.SettingTable(db(app)).selectAll();
        return ((app.model.SettingRow) rows.get(0)).mode;
    }

    @Test
    public void blockTimeRange() {
        fragment.setBlockTime(22, 30, 6, 5);
        StateRow row = new TimeSetDao(db(app)).select();
        assertEquals("1", row.status);
        assertEquals("22", row.startHour);
        assertEquals("30", row.startMinute);
        assertEquals("6", row.endHour);
        assertEquals("5", row.endMinute);
        assertEquals("오후 10:30 ~ 오전 06:05",
                ((TextView) find(R.id.blocktime_layout_text)).getText().toString());
    }

    /** A subscriber turns the block time on and picks the hours in its dialog. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void blockTimePickedInItsDialog() throws Exception {
        app.dao.SettingTable settings = new app.dao.SettingTable(db(app));
        ArrayList rows = settings.selectAll();
        app.model.SettingRow paid = rows.isEmpty() ? new app.model.SettingRow() : (app.model.SettingRow) rows.get(0);
        paid.payFlag = "1";
        settings.clear();
        settings.insert(paid);

        click(R.id.auto_mode_layout);
        UserTouch.screenshot(find(R.id.auto_mode_layout), "block-page-auto");
        click(R.id.blocktiem_switch);
        Dialog dialog = ShadowDialog.getLatestDialog();
        android.widget.TimePicker start = dialog.findViewById(R.id.startTimePicker);
        android.widget.TimePicker end = dialog.findViewById(R.id.endTimePicker);
        start.setHour(9);
        start.setMinute(30);
        end.setHour(18);
        end.setMinute(5);
        UserTouch.screenshot(dialog.findViewById(R.id.applyButton), "block-time-dialog");
        // the dialog is a card of its own: its words stand on it, not on the dimmed page
        TextView apply = (TextView) ((android.view.ViewGroup) dialog.findViewById(R.id.applyButton)).getChildAt(0);
        assertTrue(UserTouch.textContrast(apply) >= 4.5);
        clickIn(dialog, R.id.applyButton);

        assertFalse(dialog.isShowing());
        StateRow row = new TimeSetDao(db(app)).select();
        assertEquals("1", row.status);
        assertEquals("9", row.startHour);
        assertEquals("18", row.endHour);
        assertEquals("5", row.endMinute);
        assertEquals("오전 09:30 ~ 오후 06:05",
                ((TextView) find(R.id.blocktime_layout_text)).getText().toString());
    }

    @Test
    public void exceptionNumbers() {
        String number = number();
        click(R.id.auto_mode_layout);
        click(R.id.string_save_layout);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.inputField)).setText(number);
        confirmIn(dialog, R.id.inputPositiveLayout);
        assertTrue(new AiBlockExceptDao(db(app)).hasTelNo(number));

        // a number shorter than two digits is refused
        click(R.id.string_save_layout);
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.inputField)).setText("1");
        confirmIn(dialog, R.id.inputPositiveLayout);
        assertEquals(1, new AiBlockExceptDao(db(app)).getAll().size());

        ListView list = (ListView) find(R.id.search_listview);
        tick();
        View row = list.getChildAt(0);
        row.requestRectangleOnScreen(new android.graphics.Rect(0, 0, row.getWidth(), row.getHeight()), true);
        ShadowLooper.idleMainLooper();
        UserTouch.tap(row);
        tick(); // the list takes a tap after its tap timeout
        confirmIn(ShadowDialog.getLatestDialog(), R.id.positiveButtonLayout);
        assertFalse(new AiBlockExceptDao(db(app)).hasTelNo(number));
    }

    private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void backupToServerAndRestore() throws Exception {
        String email = "block" + System.nanoTime() + "@example.com";
        AccountInfo account = new AccountInfo();
        account.email = new AesCipher("REPLACE_WITH_32_CHARACTER_AESKEY").encrypt(email);
        new UserAccountDao(db(app)).insert(account);

        String a = number();
        String b = number() + "1";
        addByHand(a);
        addByHand(b);
        ListView list = (ListView) find(R.id.blocked_listview);
        int row = fragment.getKeyAt(0).equals(b) ? 0 : 1;
        tick();
        list.performItemClick(list, row, row);
        clickIn(ShadowDialog.getLatestDialog(), R.id.m_info);

        click(R.id.list_save_layout);
        tick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "차단정보를 저장했어요!!".equals(toastText()));
        assertEquals("차단정보를 저장했어요!!", toastText());

        click(R.id.list_delete_layout);
        confirmIn(ShadowDialog.getLatestDialog(), R.id.positiveButtonLayout);
        TelBlockListDao dao = new TelBlockListDao(db(app));
        assertEquals(0, dao.countAll());
        click(R.id.list_open_layout);
        waitFor(() -> new TelBlockListDao(db(app)).countAll() == 2);
        TreeMap restored = new TreeMap();
        dao.selectPage("0", "10", restored);
        assertEquals(2, restored.size());
        assertEquals("7", ((QuadRecord) restored.get(b)).fourth);
        assertEquals("5", ((QuadRecord) restored.get(a)).fourth);
    }

    @Test
    public void backupKeepsNumbersPastTheFirstPage() throws Exception {
        String email = "block" + System.nanoTime() + "@example.com";
        AccountInfo account = new AccountInfo();
        account.email = new AesCipher("REPLACE_WITH_32_CHARACTER_AESKEY").encrypt(email);
        new UserAccountDao(db(app)).insert(account);
        TelBlockListDao dao = new TelBlockListDao(db(app));
        for (int i = 0; i < 101; i++) {
            QuadRecord qr = new QuadRecord();
            qr.first = Long.toString(System.currentTimeMillis() + i);
            qr.second = "0105555" + (1000 + i);
            qr.fourth = "5";
            dao.insert(qr);
        }
        fragment.reloadBlockedList();

        click(R.id.list_save_layout);
        tick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "차단정보를 저장했어요!!".equals(toastText()));
        click(R.id.list_delete_layout);
        confirmIn(ShadowDialog.getLatestDialog(), R.id.positiveButtonLayout);
        assertEquals(0, new TelBlockListDao(db(app)).countAll());

        click(R.id.list_open_layout);
        waitFor(() -> new TelBlockListDao(db(app)).countAll() == 101);
        assertEquals(101, new TelBlockListDao(db(app)).countAll());
    }

    @Test
    public void backupNeedsAnAccount() {
        addByHand(number());
        click(R.id.list_save_layout);
        assertTrue(toastText().contains("계정등록"));
    }
}
