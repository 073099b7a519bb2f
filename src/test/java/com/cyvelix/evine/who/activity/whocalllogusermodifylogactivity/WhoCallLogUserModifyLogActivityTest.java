package com.cyvelix.evine.who.activity.whocalllogusermodifylogactivity;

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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.config.ServerConfig;
import app.dao.UserAccountDao;
import app.db.WhoDatabaseHelper;
import app.model.AccountInfo;
import app.net2.HttpRequestSender;
import app.util2.ActivityRegistry;
import model.CallLogItem;
import model.RegistRequest;

/**
 * Info-change requests on a number's call info: one asked for on this screen is listed for the
 * number when the screen opens again, dated as the screen dates its rows; a number with none shows
 * the empty view.
 */
@RunWith(RobolectricTestRunner.class)
public class WhoCallLogUserModifyLogActivityTest {

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private static WhoCallLogUserModifyLogActivity open(String number) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WhoCallLogUserModifyLogActivity.class);
        intent.putExtra("SEARCH_TELNO", number);
        intent.putExtra("SPAM_TXT", "Old Bakery");
        return Robolectric.buildActivity(WhoCallLogUserModifyLogActivity.class, intent).setup().get();
    }

    /** Asking needs a registered e-mail account on the device. */
    private static void registerAccount() {
        WhoDatabaseHelper helper = new WhoDatabaseHelper(RuntimeEnvironment.getApplication(), 1);
        UserAccountDao accounts = new UserAccountDao(helper.getDatabase());
        accounts.deleteAll();
        AccountInfo account = new AccountInfo();
        account.telNo = "01044445555";
        account.email = "modify@example.com";
        account.emailKey = "key-modify-test";
        account.accFlag = "1";
        accounts.insert(account);
        helper.close();
    }

    /** Asks for a change on the screen, as a user does through its add button and dialog. */
    private static void askHere(WhoCallLogUserModifyLogActivity screen) {
        start.UserTouch.tap(screen.findViewById(R.id.addTelInfoBtn));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.inputText)).setText("Corner Bakery");
        ((EditText) dialog.findViewById(R.id.secondInputText)).setText("It moved next door");
        ActivityRegistry.lastUpdateTime = 0L;
        dialog.findViewById(R.id.okButton).performClick();
    }

    @Test
    public void nextPageAfterAskingHereLoadsTheServersNextRow() throws Exception {
        ActivityRegistry.lastUpdateTime = 0L;
        registerAccount();
        String number = "0328" + String.format("%07d", System.nanoTime() % 10000000L);
        RegistRequest earlier = new RegistRequest();
        earlier.action = "regist_telinfo";
        earlier.deviceId = "other-device";
        earlier.nullId = "000000000000000";
        earlier.telNo = number;
        earlier.memo = "Earlier request";
        earlier.flag = "0";
        earlier.accountKey = "other@example.com";
        earlier.accountSecret = "key-other-test";
        for (int i = 1; i <= 11; i++) {
            earlier.name = "Bakery " + i;
            new HttpRequestSender().postInfoModify(earlier, ServerConfig.buildRegionInfoForNumber("KR", number));
        }
        WhoCallLogUserModifyLogActivity screen = open(number);
        ListView list = screen.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        askHere(screen);
        waitFor(() -> list.getAdapter().getCount() == 11);

        screen.onScroll(list, 11, 0, 11);

        // the eleventh row asked for earlier comes next, before the one asked for here
        waitFor(() -> list.getAdapter().getCount() == 13);
        assertEquals("Bakery 11", ((CallLogItem) list.getAdapter().getItem(11)).name);
    }

    @Test
    public void requestAskedHereIsListedWhenTheScreenOpensAgain() throws Exception {
        ActivityRegistry.lastUpdateTime = 0L;
        registerAccount();
        String number = "0327" + String.format("%07d", System.nanoTime() % 10000000L);
        WhoCallLogUserModifyLogActivity first = open(number);
        // No request yet: the screen shows its empty state, not the retry.
        waitFor(() -> first.findViewById(R.id.list_empty_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, first.findViewById(R.id.list_fail_layout).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        askHere(first);
        ListView firstList = first.findViewById(R.id.listView);
        waitFor(() -> firstList.getAdapter().getCount() == 1);

        WhoCallLogUserModifyLogActivity again = open(number);
        ListView list = again.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        CallLogItem item = (CallLogItem) list.getAdapter().getItem(0);
        assertEquals("Corner Bakery", item.name);
        assertEquals("It moved next door", item.reason);
        assertEquals(View.VISIBLE, again.findViewById(R.id.list_content_layout).getVisibility());
        // the request's date as the screen dates a row of today: "Just now", "N min ago" or its time
        String date = ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.typeText)).getText().toString();
        assertTrue(date, date.matches("Just now|\\d+ min ago|.*\\d\\d:\\d\\d.*|\\d{4}/\\d\\d/\\d\\d"));
        start.UserTouch.tap(again.findViewById(R.id.button_back));
        assertTrue(again.isFinishing());
    }
}
