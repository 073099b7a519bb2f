package com.cyvelix.evine.who.activity.global.whoofflinecachedbactivity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.activity.whoappsettingactivity.WhoAppSettingActivity;
import com.cyvelix.evine.who.receiver.NewCallReceiver;
import com.cyvelix.evine.who.service.CustomThemeService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import ad.publicdata.ServerApi;
import app.config.ServerConfig;
import app.dao.SettingDao;
import app.dao.UserAccountDao;
import app.db.WhoDatabaseHelper;
import app.model.AccountInfo;
import app.model.MemberRow;
import app.res.ResourceIds;
import app.util2.ActivityRegistry;
import scoreIcon3.SpamRequest;
import start.UserTouch;

/**
 * Offline cache, from the settings row: switched on, the download (GetOfflineCacheDB) fills the
 * table that the call popup looks numbers up in without the network.
 */
@RunWith(RobolectricTestRunner.class)
public class WhoOfflineCacheDBActivityTest {

    private static SQLiteDatabase db() {
        return new WhoDatabaseHelper(RuntimeEnvironment.getApplication(), 0).getDatabase();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    @Test
    public void cacheDownloadedFromTheSettingsRowAnswersTheCallPopupOffline() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AccountInfo account = new AccountInfo();
        account.telNo = "01055556666";
        account.email = "offline@example.com";
        account.emailKey = "key-offline-test";
        account.accFlag = "1";
        new UserAccountDao(db()).insert(account);
        // a user's text on a number, which the server hands out in the cache
        String number = "0326" + String.format("%07d", System.nanoTime() % 10000000L);
        SpamRequest text = new SpamRequest();
        text.target = number;
        text.targetU = "01077778888";
        text.info = "Offline bakery " + number;
        text.ccode = "KR";
        text.actType = "1";
        new ServerApi().regInfo(text, ServerConfig.buildRegionInfo("KR"));

        WhoAppSettingActivity settings = Robolectric.buildActivity(WhoAppSettingActivity.class).setup().get();
        View offlineRow = settings.findViewById(ResourceIds.offlineRow);
        offlineRow.requestRectangleOnScreen(new android.graphics.Rect(0, 0, offlineRow.getWidth(), offlineRow.getHeight()), true);
        UserTouch.tap(offlineRow);
        Intent opened = shadowOf(settings).getNextStartedActivity();
        WhoOfflineCacheDBActivity activity = Robolectric.buildActivity(WhoOfflineCacheDBActivity.class, opened).setup().get();
        UserTouch.tap(activity.findViewById(R.id.cacheSwitch));
        ActivityRegistry.lastUpdateTime = -1000L;
        UserTouch.tap(activity.findViewById(R.id.cacheToggleLayout));
        UserTouch.tap(ShadowDialog.getLatestDialog().findViewById(R.id.positiveButtonLayout));
        TextView date = activity.findViewById(ResourceIds.cacheDateText);
        String before = date.getText().toString();
        waitFor(() -> !date.getText().toString().equals(before));

        // no network; the number rings with the downloaded-theme popup
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MemberRow row = (MemberRow) new SettingDao(db()).selectSettingList().get(0);
        row.flag1 = "99";
        row.flag3 = "1";
        new SettingDao(db()).insertSetting(row);
        new NewCallReceiver().onCallStateChanged(app, TelephonyManager.CALL_STATE_IDLE, "0");
        Intent ringing = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        ringing.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING);
        ringing.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
        app.sendBroadcast(ringing);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null
                && !started.getComponent().getClassName().equals(CustomThemeService.class.getName())) {
        }
        Robolectric.buildService(CustomThemeService.class, started).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
        TextView info = views.get(views.size() - 1).findViewById(R.id.id_tv_telinfo);
        assertTrue(info.getText().toString().contains("Offline bakery " + number));
    }
}
