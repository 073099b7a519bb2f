package com.cyvelix.evine.who.activity.global.whoofflinecachedbactivity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import androidx.appcompat.widget.SwitchCompat;

import com.cyvelix.evine.who.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.dao.SettingDao;
import app.db.WhoDatabaseHelper;
import app.db2.OfflineCacheDao;
import app.util2.ActivityRegistry;

/**
 * Offline cache: switching it on is what the call popup checks (SettingDao.isEnabled), and the
 * download (GetOfflineCacheDB) fills the table the popup looks numbers up in without the network.
 */
@RunWith(RobolectricTestRunner.class)
public class WhoOfflineCacheDBActivityTest {

    private static SQLiteDatabase db() {
        return new WhoDatabaseHelper(RuntimeEnvironment.getApplication(), 0).getDatabase();
    }

    @Test
    public void switchOnAndDownloadFillsTheCacheThePopupReads() throws Exception {
        WhoOfflineCacheDBActivity activity = Robolectric.buildActivity(WhoOfflineCacheDBActivity.class).setup().get();
        ((SwitchCompat) activity.findViewById(R.id.cacheSwitch)).setChecked(true);
        assertTrue(new SettingDao(db()).isEnabled());

        ActivityRegistry.lastUpdateTime = 0;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(R.id.cacheToggleLayout).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.positiveButtonLayout).performClick();

        for (int i = 0; i < 200 && new OfflineCacheDao(db()).selectAll().isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(new OfflineCacheDao(db()).selectAll().size() > 0);
    }
}
