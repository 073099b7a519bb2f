package com.cyvelix.evine.who.activity.whosmslogusermodifylogactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvelix.evine.who.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.dao.UserAccountDao;
import app.data.ReplyItem;
import app.db.WhoDatabaseHelper;
import app.model.AccountInfo;
import app.util2.ActivityRegistry;

/**
 * Info-change requests on a number's SMS info: one asked for on this screen is listed for the
 * number when the screen opens again, dated as the screen dates its rows; a number with none shows
 * the empty view.
 */
@RunWith(RobolectricTestRunner.class)
public class WhoSMSLogUserModifyLogActivityTest {

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private static WhoSMSLogUserModifyLogActivity open(String number) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WhoSMSLogUserModifyLogActivity.class);
        intent.putExtra("SEARCH_TELNO", number);
        intent.putExtra("SPAM_TXT", "Parcel notice");
        return Robolectric.buildActivity(WhoSMSLogUserModifyLogActivity.class, intent).setup().get();
    }

    private static void registerAccount() {
        WhoDatabaseHelper helper = new WhoDatabaseHelper(RuntimeEnvironment.getApplication(), 1);
        UserAccountDao accounts = new UserAccountDao(helper.getDatabase());
        accounts.deleteAll();
        AccountInfo account = new AccountInfo();
        account.telNo = "01066667777";
        account.email = "smsmodify@example.com";
        account.emailKey = "key-smsmodify-test";
        account.accFlag = "1";
        accounts.insert(account);
        helper.close();
    }

    @Test
    public void requestAskedHereIsListedWhenTheScreenOpensAgain() throws Exception {
        ActivityRegistry.lastUpdateTime = 0L;
        registerAccount();
        String number = "0328" + String.format("%07d", System.nanoTime() % 10000000L);
        WhoSMSLogUserModifyLogActivity first = open(number);
        // No request yet: the screen shows its empty state, not the retry.
        waitFor(() -> first.findViewById(R.id.emptyLayout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, first.findViewById(R.id.retryLayout).getVisibility());
        // Lets the half-second double-tap guard pass before the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        first.findViewById(R.id.registerButton).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.inputText)).setText("Courier service");
        ((EditText) dialog.findViewById(R.id.secondInputText)).setText("It is a delivery company");
        ActivityRegistry.lastUpdateTime = 0L;
        dialog.findViewById(R.id.okButton).performClick();
        ListView firstList = first.findViewById(R.id.smsListView);
        waitFor(() -> firstList.getAdapter().getCount() == 1);

        WhoSMSLogUserModifyLogActivity again = open(number);
        ListView list = again.findViewById(R.id.smsListView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        ReplyItem item = (ReplyItem) list.getAdapter().getItem(0);
        assertEquals("Courier service", item.modifyText);
        assertEquals("It is a delivery company", item.reason);
        // the request's date as the screen dates a row of today: "Just now", "N min ago" or its time
        String date = ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.id_tv_modify_reg_date)).getText().toString();
        assertTrue(date, date.matches("Just now|\\d+ min ago|.*\\d\\d:\\d\\d.*|\\d{4}/\\d\\d/\\d\\d"));
    }
}
