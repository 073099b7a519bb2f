package com.cyvelix.evine.who.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.newactivity.whonewblockactivity.WhoNewSimpleBlockActivity;
import com.cyvelix.evine.who.service.NewPopupCallService;
import com.cyvelix.evine.who.service.NewPopupEndBlockService;
import com.cyvelix.evine.who.service.NewPopupEndService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import app.core.CommonUtil;
import app.dao.BlockLogDao;
import app.dao.PopupLogDao;
import app.dao.SettingDao;
import app.dao.TelBlockListDao;
import app.db.WhoDatabaseHelper;
import app.model.MemberRow;
import app.model.QuadRecord;
import app.res.ResourceIds;
import start.UserTouch;

/**
 * Incoming calls as the phone reports them: a phone-state broadcast reaches NewCallReceiver, which
 * opens the incoming-call popup or blocks the number, and the end of the call the after-call popup.
 */
@RunWith(RobolectricTestRunner.class)
public class NewCallReceiverTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The receiver keeps the last state in statics: start every test from an idle phone.
        new NewCallReceiver().onCallStateChanged(app, TelephonyManager.CALL_STATE_IDLE, "0");
    }

    private void phoneState(String state, String number) {
        Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        intent.putExtra(TelephonyManager.EXTRA_STATE, state);
        intent.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next service started of the given class, skipping others (the v1 receiver's popup). */
    private Intent startedService(Class<?> service) {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(service.getName())) {
                return intent;
            }
        }
        return null;
    }

    /** Runs the popup service the receiver started, as the system would, and returns its window. */
    private View runPopup(Intent started) {
        Robolectric.buildService(NewPopupCallService.class, started).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        List<View> views = ((ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(
                app.getSystemService(Context.WINDOW_SERVICE))).getViews();
        return views.isEmpty() ? null : views.get(views.size() - 1);
    }

    @Test
    public void ringingShowsThePopupAndLogsTheCall() throws Exception {
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "02-1234-5678");

        Intent started = startedService(NewPopupCallService.class);
        assertNotNull(started);
        assertEquals("0212345678", started.getStringExtra("TARGET"));

        View popup = runPopup(started);
        assertNotNull(popup);
        assertEquals(CommonUtil.formatPhoneDisplay(app, "0212345678"),
                ((TextView) popup.findViewById(ResourceIds.phoneText)).getText().toString());
        // The call is logged under the popup's key
        assertEquals("0212345678", NewCallReceiver.pendingCallNumber);
        assertFalse(NewCallReceiver.pendingCallKey.isEmpty());
        SQLiteDatabase db = new WhoDatabaseHelper(app, 0).getDatabase();
        assertEquals("0212345678", new PopupLogDao(db).selectCallPopupLogByDate(NewCallReceiver.pendingCallKey).target);

        // Hanging up closes the popup and opens the after-call popup for the same call
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, "0212345678");
        assertEquals(NewCallReceiver.pendingCallKey, NewCallReceiver.lastCallKey);
        assertEquals("0212345678", NewCallReceiver.lastCallNumber);
        Intent end = shadowOf(app).getNextStartedActivity();
        assertNotNull(end);
        assertEquals(NewPopupEndService.class.getName(), end.getComponent().getClassName());
        assertEquals("0212345678", end.getStringExtra("TARGET"));
        assertTrue(end.getBooleanExtra("FLG_RECEIVE", false));
    }

    @Test
    public void numberOnTheBlockListIsEndedLoggedAndGetsTheBlockPopup() {
        SQLiteDatabase db = new WhoDatabaseHelper(app, 0).getDatabase();
        QuadRecord entry = new QuadRecord();
        entry.first = CommonUtil.getCurrentMillisString();
        entry.second = "01099887766";
        entry.third = "";
        entry.fourth = "5";
        new TelBlockListDao(db).insert(entry);

        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "010-9988-7766");
        assertNull(startedService(NewPopupCallService.class));
        assertTrue(NewCallReceiver.blockedFlag);
        assertEquals("DIRECT", NewCallReceiver.blockType);
        assertEquals(1, new BlockLogDao(db).countType0Logs());

        phoneState(TelephonyManager.EXTRA_STATE_IDLE, "01099887766");
        Intent end = shadowOf(app).getNextStartedActivity();
        assertNotNull(end);
        assertEquals(NewPopupEndBlockService.class.getName(), end.getComponent().getClassName());
        assertEquals("DIRECT", end.getStringExtra("FLG_ACT_BLOCK_INFO"));
    }

    /**
     * A hidden caller's state, as the phone sends it: once without the number extra (handed to this
     * receiver only), then with it empty.
     */
    private void hiddenCallerState(String state) {
        Intent first = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        first.putExtra(TelephonyManager.EXTRA_STATE, state);
        new NewCallReceiver().onReceive(app, first);
        phoneState(state, "");
    }

    @Test
    public void hiddenNumberCallIsEndedAndLoggedOnlyWhileItsSwitchIsOn() {
        SQLiteDatabase db = new WhoDatabaseHelper(app, 0).getDatabase();
        // The simple-block screen's "no caller number" switch
        Activity simple = Robolectric.buildActivity(WhoNewSimpleBlockActivity.class).setup().get();
        View noNumber = simple.findViewById(R.id.resIdUnregisteredSwitch);
        noNumber.requestRectangleOnScreen(new Rect(0, 0, noNumber.getWidth(), noNumber.getHeight()), true);
        UserTouch.tap(noNumber);

        hiddenCallerState(TelephonyManager.EXTRA_STATE_RINGING);
        assertNull(startedService(NewPopupCallService.class));
        assertTrue(NewCallReceiver.blockedFlag);
        assertEquals("SIMPLE_NONE", NewCallReceiver.blockType);
        assertEquals(1, new BlockLogDao(db).countType0Logs());
        hiddenCallerState(TelephonyManager.EXTRA_STATE_IDLE);
        Intent end = shadowOf(app).getNextStartedActivity();
        assertEquals(NewPopupEndBlockService.class.getName(), end.getComponent().getClassName());
        assertEquals("SIMPLE_NONE", end.getStringExtra("FLG_ACT_BLOCK_INFO"));

        // Switched off, a hidden caller rings on with the popup's default texts
        UserTouch.tap(noNumber);
        hiddenCallerState(TelephonyManager.EXTRA_STATE_RINGING);
        assertFalse(NewCallReceiver.blockedFlag);
        assertFalse(startedService(NewPopupCallService.class).getBooleanExtra("FLG_NUMBER_SET", true));
        assertEquals(1, new BlockLogDao(db).countType0Logs());
        hiddenCallerState(TelephonyManager.EXTRA_STATE_IDLE);
    }

    @Test
    public void callPopupSettingOffShowsNoPopup() {
        SQLiteDatabase db = new WhoDatabaseHelper(app, 0).getDatabase();
        MemberRow setting = new MemberRow();
        setting.flag3 = "0";
        new SettingDao(db).insertSetting(setting);

        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "0317654321");
        assertNull(startedService(NewPopupCallService.class));
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, "0317654321");
    }

    @Test
    public void outgoingCallWhosePhoneStateHasNoNumberEndsWithThePopupForTheDialledNumber() {
        // A call before this one may have been blocked: this one is dialled out
        NewCallReceiver.blockedFlag = false;
        Intent dialled = new Intent(Intent.ACTION_NEW_OUTGOING_CALL);
        dialled.putExtra(Intent.EXTRA_PHONE_NUMBER, "0319876543");
        app.sendBroadcast(dialled);
        shadowOf(Looper.getMainLooper()).idle();

        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, "");
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, "");
        Intent end = shadowOf(app).getNextStartedActivity();
        assertNotNull(end);
        assertEquals(NewPopupEndService.class.getName(), end.getComponent().getClassName());
        assertEquals("0319876543", end.getStringExtra("TARGET"));
        assertFalse(end.getBooleanExtra("FLG_RECEIVE", true));
    }
}
