/*
 * Sets a new four-digit lock PIN in two steps: a first entry, then a confirmation entry. Digits go
 * into firstInput until four are held. After a 500 ms pause, the same dots and counter are reused
 * for confirmInput. Once the confirmation is full, the MD5 hashes of the two entries are compared.
 * A match inserts the hash through ScrPasswdDao, shows a toast and finishes. A mismatch clears
 * only the confirmation and asks again. All delayed UI resets run on one shared timer, which
 * onDestroy cancels before the database is closed.
 */
package com.cyvelix.evine.who.activity.whoscreenlockactivity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvelix.evine.who.activity.whoappsettingactivity.WhoAppSettingActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Timer;
import java.util.TimerTask;

import app.db.WhoDatabaseHelper;

import app.dao.ScrPasswdDao;

import app.model.StatusPair;

import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;

import app.util2.ActivityTransitions;
import app.util2.AppUtils;
import app.util2.DebugLog;

import crypto.Md5Hash;

/**
 * 잠금화면 비밀번호(4자리) 설정 화면 액티비티
 *
 */
public class WhoScreenLockSetActivity extends Activity implements View.OnClickListener {
    private ImageButton buttonKey1, buttonKey2, buttonKey3, buttonKey4, buttonKey5,
            buttonKey6, buttonKey7, buttonKey8, buttonKey9, buttonKey0, buttonDelete;
    private ImageView dot1, dot2, dot3, dot4;
    private TextView hintText, messageText;

    /**
     * Digits of the first entry. They are kept across confirmation mismatches, so only the
     * confirmation is retyped.
     */
    private StringBuffer firstInput = new StringBuffer();
    private StringBuffer confirmInput = new StringBuffer();

    /**
     * False during the first entry and true for the confirmation. Nothing here sets it back to
     * false.
     */
    private boolean isConfirming = false;
    /**
     * Digit count for whichever entry is active. It is shared by both steps and reset to 0 between
     * them.
     */
    private int inputLength = 0;

    private Resources resources = null;
    private WhoDatabaseHelper dbHelper;
    private SQLiteDatabase database;
    private ScrPasswdDao passwordDao;
    private StatusPair pendingRecord;
    private FirebaseAnalytics analytics;
    /**
     * Daemon timer shared by every delayed UI reset. Its thread cannot keep the process alive, and
     * onDestroy cancels it to drop pending tasks.
     */
    private final Timer uiTimer = new Timer(true);

    /* 입력 화면 객체 바인딩 */
    private void bindViews() {
        // Every keypad button uses this activity as its click listener.
        buttonKey1 = findViewById(ResourceIds.keyButton1);
        buttonKey1.setOnClickListener(this);
        buttonKey2 = findViewById(ResourceIds.keyButton2);
        buttonKey2.setOnClickListener(this);
        buttonKey3 = findViewById(ResourceIds.keyButton3);
        buttonKey3.setOnClickListener(this);
        buttonKey4 = findViewById(ResourceIds.keyButton4);
        buttonKey4.setOnClickListener(this);
        buttonKey5 = findViewById(ResourceIds.keyButton5);
        buttonKey5.setOnClickListener(this);
        buttonKey6 = findViewById(ResourceIds.keyButton6);
        buttonKey6.setOnClickListener(this);
        buttonKey7 = findViewById(ResourceIds.keyButton7);
        buttonKey7.setOnClickListener(this);
        buttonKey8 = findViewById(ResourceIds.keyButton8);
        buttonKey8.setOnClickListener(this);
        buttonKey9 = findViewById(ResourceIds.keyButton9);
        buttonKey9.setOnClickListener(this);
        buttonKey0 = findViewById(ResourceIds.keyButton0);
        buttonKey0.setOnClickListener(this);
        buttonDelete = findViewById(ResourceIds.keyButtonDelete);
        buttonDelete.setOnClickListener(this);

        dot1 = findViewById(ResourceIds.pinDot1);
        dot2 = findViewById(ResourceIds.pinDot2);
        dot3 = findViewById(ResourceIds.pinDot3);
        dot4 = findViewById(ResourceIds.pinDot4);

        hintText = findViewById(ResourceIds.pinHintText);
        messageText = findViewById(ResourceIds.pinMessageText);
    }

    /* DB 및 DB 헬퍼 닫기 */
    private void closeDatabase() {
        try {
            // Closes the database only while the helper is set, then nulls the helper so a repeat
            // call does nothing. Errors are logged.
            if (dbHelper != null) {
                if (database != null) {
                    database.close();
                }
                dbHelper.close();
                dbHelper = null;
            }
        } catch (Exception e) {
            DebugLog.d("WHO_LOG", "finshDB\n" + e.getMessage(), 3);
        }
    }

    /* PIN DB 저장후 화면 종료 처리 */
    private void showSavedAndFinish() {
        // Passes the saved message and 1000 to AppUtils' throttled toast before finishing.
        AppUtils.showThrottledCustomToast(this, resources.getString(ResourceIds2.pinSavedMsg), 1000);
        ActivityTransitions.slideInTransition(WhoScreenLockSetActivity.this);
        finish();
    }

    /* PIN DB 저장 */
    private void savePin() {
        try {
            // Uses the database handle opened in initDatabase, so initDatabase must have run
            // first.
            passwordDao = new ScrPasswdDao(database);
            pendingRecord = new StatusPair();
            pendingRecord.status = "1";
            // Stores the MD5 hex of the confirmed PIN, the same form the lock screen compares
            // against.
            pendingRecord.message = Md5Hash.md5Hex(confirmInput.toString());
            int result = passwordDao.insertPasswd(pendingRecord);
            // Finishes only when the insert reports a positive result. Otherwise the screen stays
            // open with nothing shown.
            if( result > 0 ) {
                showSavedAndFinish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* 데이터베이스 초기화 작업 */
    private void initDatabase() {
        // resources is set here for the message lookups in the timer tasks and in
        // showSavedAndFinish.
        resources = getResources();
        dbHelper = new WhoDatabaseHelper(this, 1);
        database = dbHelper.getDatabase();
    }

    /* 비밀번호 입력 및 확인 입력 처리 핸들러 */
    private void onKeyInput(int keyId, String digit)
    {
        // The delete key removes the last digit from whichever entry is active.
        if( keyId == ResourceIds.keyButtonDelete ) {
            if( !isConfirming ) {
                // In the first step, a delete on an empty entry does not return. It just redraws
                // the empty dots.
                if( firstInput.length() > 0 ) {
                    inputLength--;
                    firstInput.deleteCharAt(firstInput.length() - 1);
                }
            } else {
                // In the confirmation step, a delete on an empty entry returns early. This also
                // covers the 500 ms switch window, when the confirmation is still empty.
                if (confirmInput.length() > 0) {
                    inputLength--;
                    confirmInput.deleteCharAt(confirmInput.length() - 1);
                } else return;
            }
        } else {
            // Blocks a fifth digit. It also blocks input while inputLength stays at 4, from the
            // step switch until its delayed reset runs.
            if( inputLength >= 4 ) return;

            if( !isConfirming )
                firstInput.append(digit);
            else
                confirmInput.append(digit);

            inputLength++;
        }

        // Both steps share the dot display, which is drawn from inputLength alone.
        if(inputLength == 0) {
            dot1.setImageResource(DrawableIds.dotEmpty);
            dot2.setImageResource(DrawableIds.dotEmpty);
            dot3.setImageResource(DrawableIds.dotEmpty);
            dot4.setImageResource(DrawableIds.dotEmpty);
        } else if(inputLength == 1) {
            dot1.setImageResource(DrawableIds.dotFilled); dot2.setImageResource(DrawableIds.dotEmpty);
            dot3.setImageResource(DrawableIds.dotEmpty);  dot4.setImageResource(DrawableIds.dotEmpty);
        } else if(inputLength == 2) {
            dot1.setImageResource(DrawableIds.dotFilled); dot2.setImageResource(DrawableIds.dotFilled);
            dot3.setImageResource(DrawableIds.dotEmpty);  dot4.setImageResource(DrawableIds.dotEmpty);
        } else if(inputLength == 3) {
            dot1.setImageResource(DrawableIds.dotFilled); dot2.setImageResource(DrawableIds.dotFilled);
            dot3.setImageResource(DrawableIds.dotFilled); dot4.setImageResource(DrawableIds.dotEmpty);
        } else if(inputLength == 4) {
            dot1.setImageResource(DrawableIds.dotFilled); dot2.setImageResource(DrawableIds.dotFilled);
            dot3.setImageResource(DrawableIds.dotFilled); dot4.setImageResource(DrawableIds.dotFilled);
            // A full first entry moves to confirmation; a full confirmation is checked. For
            // example, "1234" followed by "1234" leads to savePin.
            if( !isConfirming ) switchToConfirmStep(); else checkConfirmation();
        }
    }

    /* 패스워드 확인 입력 모드 전환 */
    private void switchToConfirmStep() {
        // The UI reset is delayed 500 ms so the user sees all four dots filled before they clear.
        Timer finishTimer = uiTimer;
        finishTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Timer tasks run off the UI thread, so the view updates are posted back to it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hintText.setText(resources.getString(ResourceIds2.newPinHint));
                        messageText.setText(resources.getString(ResourceIds2.enterPinMsg));
                        // Resetting the count here re-opens the keypad for the confirmation entry.
                        inputLength = 0;
                        dot1.setImageResource(DrawableIds.dotEmpty);
                        dot2.setImageResource(DrawableIds.dotEmpty);
                        dot3.setImageResource(DrawableIds.dotEmpty);
                        dot4.setImageResource(DrawableIds.dotEmpty);
                        messageText.setText(resources.getString(ResourceIds2.confirmPinMsg));
                        messageText.setTextColor(Color.parseColor("#ffffff"));
                    }
                });
            }
        }, 500L);
        // Set at once, not in the delayed task, so any key pressed during the delay is already
        // treated as part of the confirmation.
        isConfirming = true;
    }

    /* 패스워드 확인값 일치 검증 */
    private void checkConfirmation() {
        try {
            // Both entries are hashed the same way, so identical digit strings give equal hashes.
            String firstHash = Md5Hash.md5Hex(firstInput.toString());
            String confirmHash = Md5Hash.md5Hex(confirmInput.toString());
            if (firstHash.equals(confirmHash)) {
                savePin();
            } else {
                showMismatchError();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* 입력한 PIN 일치 불일치 처리 메시지 */
    private void showMismatchError() {
        // A mismatch gives a 500 ms vibration along with the error text.
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(500L);
        messageText.setText(resources.getString(ResourceIds2.mismatchMsg));
        messageText.setTextColor(Color.parseColor("#F50057"));

        // Unlike the first-entry switch, the count and confirmation are cleared immediately, so
        // the next digit starts a new confirmation while firstInput is kept.
        inputLength = 0;
        confirmInput.setLength(0);

        // dot들을 1초 후 빈 상태로 되돌리는 동작
        Timer finishTimer = uiTimer;
        // After 1 s, the dots are cleared and a retry prompt replaces the error text.
        finishTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dot1.setImageResource(DrawableIds.dotEmpty);
                        dot2.setImageResource(DrawableIds.dotEmpty);
                        dot3.setImageResource(DrawableIds.dotEmpty);
                        dot4.setImageResource(DrawableIds.dotEmpty);
                        messageText.setText(resources.getString(ResourceIds2.retryPinMsg));
                        messageText.setTextColor(Color.parseColor("#ffffff"));
                    }
                });
            }
        }, 1000L);
    }

    @Override
    public void onBackPressed() {
        // Reports result code 3 and an empty message to WhoAppSettingActivity before closing,
        // without saving a PIN.
        WhoAppSettingActivity.onLockResult(3, "");
        WhoScreenLockSetActivity.this.finish();
    }

    @Override
    public void onClick(View view) {
        // Stays empty for the delete key, which onKeyInput recognises by id.
        String digit = "";
        int id = view.getId();
        if (id == ResourceIds.keyButton1) digit = "1";
        else if (id == ResourceIds.keyButton2) digit = "2";
        else if (id == ResourceIds.keyButton3) digit = "3";
        else if (id == ResourceIds.keyButton4) digit = "4";
        else if (id == ResourceIds.keyButton5) digit = "5";
        else if (id == ResourceIds.keyButton6) digit = "6";
        else if (id == ResourceIds.keyButton7) digit = "7";
        else if (id == ResourceIds.keyButton8) digit = "8";
        else if (id == ResourceIds.keyButton9) digit = "9";
        else if (id == ResourceIds.keyButton0) digit = "0";

        onKeyInput(view.getId(), digit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses a different layout from the lock screen, but the same keypad and dot ids, which
        // bindViews looks up.
        setContentView(LayoutIds.lockSetScreenLayout);

        /* Firebase 로그 전송 */
        try {
            analytics = FirebaseAnalytics.getInstance(this);
        } catch (Exception ignored) {}

        // Must run before bindViews so the database and resources are ready before the first key
        // press.
        initDatabase();
        bindViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is cancelled before the database closes, so no queued reset can touch views of
        // a destroyed activity.
        uiTimer.cancel();
        closeDatabase();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
