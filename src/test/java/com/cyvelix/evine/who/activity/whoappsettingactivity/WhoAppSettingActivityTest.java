package com.cyvelix.evine.who.activity.whoappsettingactivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.cyvelix.evine.who.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.dao.SettingDao;
import app.db.WhoDatabaseHelper;
import app.model.MemberRow;
import app.util2.ActivityRegistry;
import start.UserTouch;
import viewdao.ViewSettingDao;
import viewsetting.ViewSetting;

/**
 * App settings: the call / SMS popup modes are stored where the phone-state and SMS receivers
 * read them (TB_ANDR_SETTING flag3, TB_ANDR_SMS_STATUS flag1).
 */
@RunWith(RobolectricTestRunner.class)
public class WhoAppSettingActivityTest {
    private WhoAppSettingActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(WhoAppSettingActivity.class).setup().get();
    }

    private static SQLiteDatabase db() {
        return new WhoDatabaseHelper(RuntimeEnvironment.getApplication(), 0).getDatabase();
    }

    /** Taps a row, then one of the choices of the mode dialog it opens. */
    private void choose(int row, int choice) {
        ActivityRegistry.lastUpdateTime = 0;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        UserTouch.tap(activity.findViewById(row));
        Dialog dialog = ShadowDialog.getLatestDialog();
        UserTouch.tap(dialog.findViewById(choice));
    }

    @Test
    public void callPopupModeIsStoredForTheCallReceiver() {
        // the call popup offers all calls or unknown numbers only
        choose(R.id.callRow, R.id.actionSecondLayout);

        MemberRow stored = (MemberRow) new SettingDao(db()).selectSettingList().get(0);
        assertEquals("2", stored.flag3);
    }

    @Test
    public void smsPopupModeIsStoredForTheSmsReceiver() {
        choose(R.id.smsRow, R.id.actionThirdLayout);

        ViewSetting stored = (ViewSetting) new ViewSettingDao(db()).selectAll().get(0);
        assertEquals("0", stored.smsPopup);
    }
}
