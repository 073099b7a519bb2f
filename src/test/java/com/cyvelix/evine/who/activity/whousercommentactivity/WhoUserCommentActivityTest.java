package com.cyvelix.evine.who.activity.whousercommentactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.com.CommWhoUtil;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.function.BooleanSupplier;

import app.dao.UserAccountDao;
import app.db.WhoDatabaseHelper;
import app.model.AccountInfo;
import app.util2.ActivityRegistry;
import cmpCountText.Comment;

/**
 * Comments on a number from the comment screen: two written here are both listed when the screen
 * is opened again for the number, flagged as the user's own, each with its poster and date.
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
    public void writtenCommentsAreListedWhenTheScreenOpensAgain() throws Exception {
        registerAccount();
        String number = "0319" + String.format("%07d", System.nanoTime() % 10000000L);
        WhoUserCommentActivity first = open(number);
        EditText input = first.findViewById(R.id.et_comment_input);
        // The input takes taps once the first list answer is shown.
        waitFor(input::hasOnClickListeners);
        ListView firstList = first.findViewById(R.id.lv_user_comment_list);
        View register = first.findViewById(R.id.search_layout);
        String[] written = {"Survey calls at dinner time", "Called again on Sunday"};
        for (int i = 0; i < written.length; i++) {
            ActivityRegistry.lastUpdateTime = 0L;
            input.performClick();
            input.setText(written[i]);
            start.UserTouch.tap(register);
            int count = i + 1;
            waitFor(() -> firstList.getAdapter() != null && firstList.getAdapter().getCount() == count);
        }
        // the rows stand apart: once the new row's fade is over, the list draws no dropped row over them
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        start.UserTouch.screenshot(firstList, "comments_written");
        java.lang.reflect.Field dropped = android.view.ViewGroup.class.getDeclaredField("mDisappearingChildren");
        dropped.setAccessible(true);
        java.util.List<?> drawnOver = (java.util.List<?>) dropped.get(firstList);
        assertTrue(drawnOver == null || drawnOver.isEmpty());

        WhoUserCommentActivity again = open(number);
        ListView list = again.findViewById(R.id.lv_user_comment_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        String today = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
        for (int i = 0; i < 2; i++) {
            Comment comment = (Comment) list.getAdapter().getItem(i);
            assertEquals(written[i], comment.commentText);
            assertEquals("1", comment.ownerFlag);
            // the poster: the e-mail the comment was sent with, masked as the screen masks its own
            assertEquals("te****@example.com", comment.regUser);
            // the date the server kept, in the form the row's date formatter reads (it returns the
            // raw text for one it can't)
            assertTrue(comment.regDate, comment.regDate.matches(today + " \\d\\d:\\d\\d"));
            assertNotEquals(comment.regDate, CommWhoUtil.getDateSevletDBList(again, comment.regDate));
        }
        // Each row shows its comment, poster and date
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 2; i++) {
            View row = list.getChildAt(i);
            for (int id : new int[] {R.id.id_tv_user_comment, R.id.id_tv_reg_user, R.id.id_tv_reg_date}) {
                android.widget.TextView shown = row.findViewById(id);
                assertTrue(shown.isShown() && shown.getWidth() > 0 && shown.getHeight() > 0
                        && shown.getText().length() > 0);
            }
            assertEquals(written[i], ((android.widget.TextView) row.findViewById(R.id.id_tv_user_comment)).getText().toString());
        }
    }
}
