package com.cyvelix.evine.who.activity.whocalllogcommodifylogactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.activity.whocalllogcommodifylogactivity.vo.WhoCallLogComModifyLogListVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.dao.UserAccountDao;
import app.db.WhoDatabaseHelper;
import app.model.AccountInfo;
import app.util2.ActivityRegistry;

/**
 * Company-info change requests: one asked for on this screen (name, type, address, reason) is
 * listed for the number when the screen opens again, with the requester's masked e-mail and dated as
 * the screen dates its rows; a number with none shows the empty view.
 */
@RunWith(RobolectricTestRunner.class)
public class WhoCallLogComModifyLogActivityTest {

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private static WhoCallLogComModifyLogActivity open(String number) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WhoCallLogComModifyLogActivity.class);
        intent.putExtra("SEARCH_TELNO", number);
        return Robolectric.buildActivity(WhoCallLogComModifyLogActivity.class, intent).setup().get();
    }

    private static void registerAccount() {
        WhoDatabaseHelper helper = new WhoDatabaseHelper(RuntimeEnvironment.getApplication(), 1);
        UserAccountDao accounts = new UserAccountDao(helper.getDatabase());
        accounts.deleteAll();
        AccountInfo account = new AccountInfo();
        account.telNo = "01088889999";
        account.email = "commodify@example.com";
        account.emailKey = "key-commodify-test";
        account.accFlag = "1";
        accounts.insert(account);
        helper.close();
    }

    @Test
    public void requestAskedHereIsListedWhenTheScreenOpensAgain() throws Exception {
        registerAccount();
        String number = "0329" + String.format("%07d", System.nanoTime() % 10000000L);
        WhoCallLogComModifyLogActivity first = open(number);
        // No request yet: the screen shows its empty state, not the retry.
        waitFor(() -> first.findViewById(R.id.id_ll_no_modify_log).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, first.findViewById(R.id.id_ll_disconnect).getVisibility());
        // Lets the half-second double-tap guard pass before the tap.
        ActivityRegistry.lastUpdateTime = 0L;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        first.findViewById(R.id.id_ll_titiebar_reg).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.id_et_dialog_name)).setText("Blue Dental Clinic");
        ((EditText) dialog.findViewById(R.id.id_et_dialog_group)).setText("Dentist");
        ((TextView) dialog.findViewById(R.id.id_tv_dialog_address)).setText("Seoul Jung-gu Sejong-daero 110");
        ((EditText) dialog.findViewById(R.id.id_et_dialog_reason)).setText("New name since May");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        dialog.findViewById(R.id.id_btn_dialog_regedit).performClick();
        ListView firstList = first.findViewById(R.id.id_lv_modify_log);
        waitFor(() -> firstList.getAdapter() != null && firstList.getAdapter().getCount() == 1);

        WhoCallLogComModifyLogActivity again = open(number);
        ListView list = again.findViewById(R.id.id_lv_modify_log);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        WhoCallLogComModifyLogListVO item = (WhoCallLogComModifyLogListVO) list.getAdapter().getItem(0);
        assertEquals("Blue Dental Clinic", item.REQ_NAME);
        assertEquals("Dentist", item.REQ_GROUP);
        assertEquals("New name since May", item.REQ_REASON);
        // the requester as the screen shows its own new request: the account's e-mail, masked
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("co*******@example.com", ((TextView) row.findViewById(R.id.id_tv_modify_reg_user)).getText().toString());
        // the request's date as the screen dates a row of today: "Just now", "N min ago" or its time
        String date = ((TextView) row.findViewById(R.id.id_tv_modify_reg_date)).getText().toString();
        assertTrue(date, date.matches("Just now|\\d+ min ago|.*\\d\\d:\\d\\d.*|\\d{4}/\\d\\d/\\d\\d"));
    }
}
