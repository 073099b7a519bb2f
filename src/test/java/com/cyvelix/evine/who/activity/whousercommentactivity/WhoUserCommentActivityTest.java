package com.cyvelix.evine.who.activity.whousercommentactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import com.cyvelix.evine.who.R;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.dao.UserAccountDao;
import app.db.WhoDatabaseHelper;
import app.model.AccountInfo;
import app.util2.ActivityRegistry;
import cmpCountText.Comment;

/**
 * Comments on a number from the comment screen: one written here is listed when the screen is
 * opened again for the number, flagged as the user's own.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WhoUserCommentActivityTest {

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private static WhoUserCommentActivity open(String number) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WhoUserCommentActivity.class);
        intent.putExtra("SEARCH_TELNO", number);
        intent.putExtra("REG_FLG", "0");
        intent.putExtra("PAGE_TYPE", "CALLLOG");
        return Robolectric.buildActivity(WhoUserCommentActivity.class, intent).setup().get();
    }

    /** Writing needs a registered e-mail account on the device. */
    private static void registerAccount() {
        WhoDatabaseHelper helper = new WhoDatabaseHelper(RuntimeEnvironment.getApplication(), 1);
        UserAccountDao accounts = new UserAccountDao(helper.getDatabase());
        accounts.deleteAll();
        AccountInfo account = new AccountInfo();
        account.telNo = "01022223333";
        account.email = "tester@example.com";
        account.emailKey = "key-comment-test";
        account.accFlag = "1";
        accounts.insert(account);
        helper.close();
    }

    @Test
    public void writtenCommentIsListedWhenTheScreenOpensAgain() throws Exception {
        ActivityRegistry.lastUpdateTime = 0L;
        registerAccount();
        String number = "0319" + String.format("%07d", System.nanoTime() % 10000000L);
        WhoUserCommentActivity first = open(number);
        EditText input = first.findViewById(R.id.et_comment_input);
        // The input takes taps once the first list answer is shown.
        waitFor(input::hasOnClickListeners);
        input.performClick();
        input.setText("Survey calls at dinner time");
        start.UserTouch.tap(first.findViewById(R.id.search_layout));
        ListView firstList = first.findViewById(R.id.lv_user_comment_list);
        waitFor(() -> firstList.getAdapter() != null && firstList.getAdapter().getCount() == 1);

        WhoUserCommentActivity again = open(number);
        ListView list = again.findViewById(R.id.lv_user_comment_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        Comment comment = (Comment) list.getAdapter().getItem(0);
        assertEquals("Survey calls at dinner time", comment.commentText);
        assertEquals("1", comment.ownerFlag);
        // The row shows the comment, its poster and its date
        shadowOf(Looper.getMainLooper()).idle();
        android.view.View row = list.getChildAt(0);
        start.UserTouch.screenshot(list, "user-comments");
        for (int id : new int[] {R.id.id_tv_user_comment, R.id.id_tv_reg_user, R.id.id_tv_reg_date}) {
            android.widget.TextView shown = row.findViewById(id);
            assertTrue(shown.isShown() && shown.getWidth() > 0 && shown.getHeight() > 0
                    && shown.getText().length() > 0);
        }
        assertEquals("Survey calls at dinner time",
                ((android.widget.TextView) row.findViewById(R.id.id_tv_user_comment)).getText().toString());
        start.UserTouch.assertShown(row);
    }
}
