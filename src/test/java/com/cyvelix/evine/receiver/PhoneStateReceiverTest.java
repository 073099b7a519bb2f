package com.cyvelix.evine.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.robolectric.RuntimeEnvironment;

import com.cyvelix.evine.dao.BlockDAO;
import com.cyvelix.evine.dao.ControlDAO;
import com.cyvelix.evine.service.SearchResultTopService;
import com.cyvelix.evine.vo.BlockVO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The oldest call receiver (v1), registered but switched off in the manifest: switched on, a
 * ringing number on its block table rings silently until the call ends, and any other number gets
 * the lookup popup.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneStateReceiverTest {
    private Application app;
    private AudioManager audio;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        app.getPackageManager().setComponentEnabledSetting(new ComponentName(app, PhoneStateReceiver.class),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    private void phoneState(String state, String number) {
        Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        intent.putExtra(TelephonyManager.EXTRA_STATE, state);
        intent.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void blockedNumberRingsSilentlyUntilTheCallEnds() {
        SQLiteDatabase db = new ControlDAO(app, ControlDAO.DB_WRITABLE_MODE).get_dbInfo();
        BlockVO blocked = new BlockVO();
        blocked.search_tel_no = "01077001234";
        blocked.name = "";
        new BlockDAO(db).insert(blocked);
        db.close();
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);

        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "010-7700-1234");
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());

        phoneState(TelephonyManager.EXTRA_STATE_IDLE, "01077001234");
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
    }

    @Test
    public void blockedNumberRingingTwiceGetsTheRingerBackWhenTheCallEnds() {
        SQLiteDatabase db = new ControlDAO(app, ControlDAO.DB_WRITABLE_MODE).get_dbInfo();
        BlockVO blocked = new BlockVO();
        blocked.search_tel_no = "01077005678";
        blocked.name = "";
        new BlockDAO(db).insert(blocked);
        db.close();
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);

        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "010-7700-5678");
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "010-7700-5678");
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());

        phoneState(TelephonyManager.EXTRA_STATE_IDLE, "01077005678");
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
    }

    @Test
    public void ringingNumberGetsTheLookupPopup() {
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "02-1234-5678");

        // The current call receiver answers the same broadcast; pick this receiver's popup.
        Intent started;
        do {
            started = shadowOf(app).getNextStartedService();
        } while (started != null && !started.getComponent().getClassName().equals(SearchResultTopService.class.getName()));
        assertNotNull(started);
        assertEquals("0212345678", started.getStringExtra("SEARCH_TELNO"));
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, "0212345678");
    }
}
