package com.cyvelix.evine.who.activity.whointroactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import java.time.Duration;

import app.dao.DeviceDao;
import app.dao.ScrPasswdDao;
import app.db.WhoDatabaseHelper;
import app.model.CounterPair;
import app.model.StatusPair;
import app.util2.ActivityRegistry;
import crypto.Md5Hash;

import static org.robolectric.Shadows.shadowOf;

/** What the start-up tests share: the stored set-up state, and waiting for a screen's next step. */
public final class StartupFlow {
    private StartupFlow() {
    }

    /** Stores the set-up state the splash reads: agree_flg, and a lock PIN when pin is not null. */
    public static void storeSetup(Context context, String agreeFlag, String pin) throws Exception {
        WhoDatabaseHelper helper = new WhoDatabaseHelper(context, 0);
        SQLiteDatabase db = helper.getDatabase();
        CounterPair state = new CounterPair();
        state.agreeFlag = agreeFlag;
        new DeviceDao(db).save(state);
        if (pin != null) {
            StatusPair lock = new StatusPair();
            lock.status = "1";
            lock.message = Md5Hash.md5Hex(pin);
            new ScrPasswdDao(db).insertPasswd(lock);
        }
        helper.close();
    }

    /** Runs the main looper (and lets background requests finish) until the activity starts another one. */
    public static Intent nextScreen(Activity activity, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    /** Lets time pass so that the app's double-tap guard accepts the next tap. */
    public static void pauseBeforeTap() {
        ActivityRegistry.lastUpdateTime = 0L;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
