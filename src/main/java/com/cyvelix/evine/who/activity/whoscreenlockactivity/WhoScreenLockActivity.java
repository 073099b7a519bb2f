/*
 * Runs a four-digit PIN lock screen that only lets the user through to the main screen after the
 * right PIN is entered. onCreate first loads the stored PIN hash from the database, then wires the
 * keypad. Each key press goes through onClick to onKeyInput, which updates the shared input buffer
 * and counter and redraws the four dots. When the fourth digit arrives, the MD5 hex of the input
 * is compared with the stored value. A match opens WhoNewMainActivity and finishes this screen; a
 * mismatch vibrates, shows an error and resets the dots after 500 ms.
 */
package com.cyvelix.evine.who.activity.whoscreenlockactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.WindowCompat;

import com.cyvelix.evine.who.newactivity.whonewmainacitivty.WhoNewMainActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import app.core.DoubleBackExitHandler;
import app.core.WindowInsetsHelper;

import app.db.WhoDatabaseHelper;

import app.dao.ScrPasswdDao;

import app.model.StatusPair;

import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;

import app.util2.ActivityTransitions;
import app.util2.DebugLog;

import crypto.Md5Hash;

/**
 * 잠금화면 검증 액티비티
 *
 */
public class WhoScreenLockActivity extends Activity implements View.OnClickListener {
    /**
     * Keypad buttons all share this activity as their click listener, and onClick tells them apart
     * by view id.
     */
    private ImageButton buttonKey1, buttonKey2, buttonKey3, buttonKey4, buttonKey5,
                        buttonKey6, buttonKey7, buttonKey8, buttonKey9, buttonKey0, buttonDelete;
    private ImageView dot1, dot2, dot3, dot4;
    private TextView messageText;

    /**
     * Number of digits entered so far, 0 to 4. It drives the dot display and blocks input past
     * four digits.
     */
    private int inputLength = 0;
    /**
     * Digits typed so far. They are hashed and compared only when inputLength reaches 4.
     */
    private StringBuffer inputBuffer = new StringBuffer();
    /**
     * Stored hash to compare against. It keeps its initial value unless loadSavedPin finds exactly
     * one stored row.
     */
    private String savedPin = "";

    /**
     * Assigned in loadSavedPin and later read by showWrongPin's messages, so loadSavedPin must run
     * before any key press.
     */
    private Resources resources = null;

    /**
     * Created in loadSavedPin. onBackPressed hands every back press to it.
     */
    private DoubleBackExitHandler controller;
    private WhoDatabaseHelper dbHelper;
    private SQLiteDatabase database;
    private ScrPasswdDao passwordDao;
    private StatusPair savedRecord;

    private FirebaseAnalytics analytics;  // 파이어베이스 로그 수집용

    /* Screen objects binding method */
    private void bindViews() {
        // Every button must be bound before the user can type; each one routes to onClick.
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

        messageText = findViewById(ResourceIds.pinMessageText);
    }

    /* Close database and database helper */
    private void closeDatabase() {
        // Closes the database only while the helper is still set, then clears the helper so a
        // second call does nothing. Close errors are logged and not rethrown.
        try {
            if(dbHelper != null){
                if(database != null) {
                    database.close();
                }
                dbHelper.close();
                dbHelper = null;
            }
        } catch(Exception e) {
            DebugLog.d("WHO_LOG", "finshDB\n" + e.getMessage(), 3);
        }
    }

    /* Open Main Activity Screen */
    private void openMainActivity() {
        // Starts the main screen before finishing this one, so the lock screen is not left on the
        // back stack.
        startActivity(new Intent(WhoScreenLockActivity.this,
                WhoNewMainActivity.class));
        ActivityTransitions.slideInTransition(WhoScreenLockActivity.this);
        WhoScreenLockActivity.this.finish();
    }

    /* Load saved PIN from database */
    private void loadSavedPin() {
        resources = getResources();

        // The helper and database opened here stay open until onDestroy calls closeDatabase.
        controller = new DoubleBackExitHandler(this);
        dbHelper = new WhoDatabaseHelper(this, 1);
        database = dbHelper.getDatabase();

        /* PIN 비밀번호 조회 */
        passwordDao = new ScrPasswdDao(database);
        // The DAO reads through the database handle opened just above, so the helper must be
        // created first.
        ArrayList selResultList = passwordDao.selectPasswdList();

        try {
            // Only a result with exactly one row is accepted. With zero or several rows, savedPin
            // is left unchanged.
            if( selResultList.size() == 1 ) {
                savedRecord = (StatusPair) selResultList.get(0);
                savedPin = savedRecord.message;
                DebugLog.d("WHO_LOG", "저장된 비밀번호 조회 완료", 1);
            }
        } catch(Exception e) {
            DebugLog.d("WHO_LOG", e.getMessage(), 3);
        }
    }

    /* Handle digit key input and PIN verification */
    private void onKeyInput(int keyId, String digit) {
        // The delete key arrives with an empty digit string, so it is checked by id before digit
        // is ever used.
        if(keyId == ResourceIds.keyButtonDelete) {
            // 삭제키
            if(inputBuffer.length() > 0) {
                inputLength--;
                inputBuffer.deleteCharAt(inputBuffer.length() - 1);
            } else {
                // Delete on an empty buffer returns early so inputLength cannot go below zero.
                return;
            }
        } else {
            // 숫자 입력
            if(inputLength >= 4) return;
            // Reached only when fewer than four digits are held. For example, after "1","2","3"
            // the count is 3, and pressing "4" makes it 4 and the buffer "1234".
            inputLength++;
            inputBuffer.append(digit);
        }

        // 기존 점 상태 반영(4개 점)
        if(inputLength == 0) {
            // Dots are redrawn from inputLength alone. At 0, all four are empty.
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
            // Verification fires only here, on the press that fills the fourth dot.
            dot1.setImageResource(DrawableIds.dotFilled); dot2.setImageResource(DrawableIds.dotFilled);
            dot3.setImageResource(DrawableIds.dotFilled); dot4.setImageResource(DrawableIds.dotFilled);

            /* 입력받은 PIN 값을 해시하여 DB에 저장된 값과 비교 */
            try {
                // The input is hashed so it can be compared with the stored hex string. A hashing
                // error is caught below and leaves the screen as it was.
                String hashedInput = Md5Hash.md5Hex(inputBuffer.toString());
                if( hashedInput.equals(savedPin) ) {
                    // 검증 성공
                    openMainActivity();
                } else {
                    // 검증 실패
                    showWrongPin();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /* PIN 입력 오류 화면 처리 (0.5초 후 빈 상태 복귀) */
    private void showWrongPin() {
        // Gives a 500 ms vibration as feedback for a wrong PIN.
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(500L);
        messageText.setText(resources.getString(ResourceIds2.wrongPinMsg));
        messageText.setTextColor(Color.parseColor("#F50057"));
        // The buffer is cleared at once, but inputLength stays at 4 until the timer fires. During
        // those 500 ms, digit keys hit the four-digit limit and delete finds an empty buffer, so
        // all input is ignored.
        inputBuffer.setLength(0);

        // dot들을 0.5초 후 빈 상태로 되돌리는 동작
        final Timer finishTimer = new Timer();
        // A fresh Timer is made for each wrong attempt and cancelled from inside its own task once
        // it has fired.
        finishTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                finishTimer.cancel();
                // TimerTask runs on the timer's background thread, so the view changes are posted
                // back to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dot1.setImageResource(DrawableIds.dotEmpty);
                        dot2.setImageResource(DrawableIds.dotEmpty);
                        dot3.setImageResource(DrawableIds.dotEmpty);
                        dot4.setImageResource(DrawableIds.dotEmpty);
                        messageText.setText(resources.getString(ResourceIds2.pinHintMsg));
                        messageText.setTextColor(Color.parseColor("#ffffff"));
                        // Resetting the count last re-enables the keypad after the dots and hint
                        // text are restored.
                        inputLength = 0;
                    }
                });
            }
        }, 500L );
    }

    @Override
    public void onBackPressed() {
        // 뒤로가기 키 처리
        controller.handleBack();
    }

    @Override
    public void onClick(View view) {
        // Stays empty for the delete key, which matches none of the digit ids.
        String digit = "";
        if(view.getId() == ResourceIds.keyButton1) {
            digit = "1";
        } else if(view.getId() == ResourceIds.keyButton2) {
            digit = "2";
        } else if(view.getId() == ResourceIds.keyButton3) {
            digit = "3";
        } else if(view.getId() == ResourceIds.keyButton4) {
            digit = "4";
        } else if(view.getId() == ResourceIds.keyButton5) {
            digit = "5";
        } else if(view.getId() == ResourceIds.keyButton6) {
            digit = "6";
        } else if(view.getId() == ResourceIds.keyButton7) {
            digit = "7";
        } else if(view.getId() == ResourceIds.keyButton8) {
            digit = "8";
        } else if(view.getId() == ResourceIds.keyButton9) {
            digit = "9";
        } else if(view.getId() == ResourceIds.keyButton0) {
            digit = "0";
        }

        // Passes the raw view id so onKeyInput can detect the delete key itself.
        onKeyInput(view.getId(), digit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls in the insets block and bindViews.
        setContentView(LayoutIds.lockScreenLayout);

        /* Firebase 로그 수집용 */
        try {
            // Analytics setup failures are swallowed, leaving analytics null.
            analytics = FirebaseAnalytics.getInstance(this);
        } catch(Exception ignored) {}

        // Android 15+ edge-to-edge 대응
        if (Build.VERSION.SDK_INT >= 35) {
            // On SDK 35 and above the window draws behind the system bars. Padding is then applied
            // to the root, header and footer views.
            WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
            WindowInsetsHelper.applyWindowInsets(
                    findViewById(ResourceIds.insetRootView),
                    findViewById(ResourceIds.insetHeaderView),
                    findViewById(ResourceIds.insetFooterView));
        }

        // Runs before bindViews, so resources, controller and savedPin are ready before any key
        // can be pressed.
        loadSavedPin();
        bindViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the database opened in loadSavedPin.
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
    public void onStart(){
        super.onStart();
    }

    @Override
    public void onStop(){
        super.onStop();
    }
}
