package com.cyvelix.evine.who.newactivity.whonewinfodetailactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import ad.publicdata.ServerApi;
import app.config.ServerConfig;
import app.dao.PopupLogDao;
import app.db.WhoDatabaseHelper;
import app.model.CallRecord;
import app.res.ResourceIds;
import app.util2.ActivityRegistry;
import scoreIcon3.PublicData;

/**
 * The detail of one call-popup log entry (opened from the main screen's call page): it looks the
 * number up, and a like given here is what a later lookup shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WhoNewInfoDetailActivityTest {
    private String number;
    private WhoNewInfoDetailActivity activity;

    @Before
    public void setUp() throws Exception {
        ActivityRegistry.lastUpdateTime = 0L;
        java.lang.reflect.Field throttle = app.util2.AppUtils.class.getDeclaredField("toastShowing");
        throttle.setAccessible(true);
        throttle.setBoolean(null, false);
        // A number the replacement server knows (stubs/server/seed/numbers.txt); an unknown one
        // shows the register panel instead of the counts
        number = "0317654321";
        String logDate = Long.toString(System.currentTimeMillis());
        WhoDatabaseHelper helper = new WhoDatabaseHelper(RuntimeEnvironment.getApplication(), 1);
        CallRecord record = new CallRecord();
        record.logDate = logDate;
        record.target = number;
        new PopupLogDao(helper.getDatabase()).insertCallPopupLog(record);
        helper.close();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WhoNewInfoDetailActivity.class);
        intent.putExtra("TARGET_LOG_DATE", logDate);
        intent.putExtra("TARGET_TYPE", "CALL");
        activity = Robolectric.buildActivity(WhoNewInfoDetailActivity.class, intent).setup().get();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void likeGivenOnTheDetailIsCountedByTheServer() throws Exception {
        // The entry's lookup fills the counts first
        waitFor(() -> text(ResourceIds.statusText).equals("Example Clinic"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        String after = Integer.toString(Integer.parseInt(text(ResourceIds.likeCountText)) + 1);
        start.UserTouch.screenshot(activity.findViewById(ResourceIds.likeButton), "info-detail");
        start.UserTouch.tap(activity.findViewById(ResourceIds.likeButton));
        waitFor(() -> text(ResourceIds.likeCountText).equals(after));

        PublicData request = new PublicData();
        request.msgId = "SearchInfo";
        request.target = number;
        request.targetU = "_01066667777";
        assertEquals(after, new ServerApi().searchInfo(request, ServerConfig.buildRegionInfo("KR")).like);
    }
}
