/*
 * Shows a dial pad pre-filled with the number from an incoming DIAL or VIEW tel: intent, looks
 * that number up on a worker thread, and puts the result's main info text under the number.
 * onCreate runs init first, because it reads the intent into tossNumber, then CreateUI, which
 * fills the field from it and binds tvTelInfo. Only after both does it start ConnectSearchInfo,
 * whose result comes back through handler to the UI thread. The digit keys and the delete key
 * rebuild the field text around the cursor, with FLG_EDITTEXT_FOCUS choosing the cursor position
 * or the text end. The call button starts ACTION_CALL and closes the screen.
 */
package com.cyvelix.evine.who.activity.CallDialer;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.com.CommWhoUtil;
import com.cyvelix.evine.who.evainlib.CommonUtil;
import com.cyvelix.evine.who.evainlib.DebugPrint;
import com.cyvelix.evine.who.net.ConnectInfoGlobal;
import com.cyvelix.evine.who.newactivity.net.WhoNewConnectHttpServletClass;
import com.cyvelix.evine.who.newactivity.net.vo.WhoNewVoSearchInfo;
import com.cyvelix.evine.who.vo.global.GlobalParamVO;
import com.google.firebase.analytics.FirebaseAnalytics;

public class WhoDialerActivty extends Activity {

    private FirebaseAnalytics mFirebaseAnalytics;
    private Resources res = null;
    private Handler handler = null;
    private ConnectSearchInfo mConnectSearchInfo;
    /**
     * Number taken from the launching intent; it stays "" when there is no tel: data or parsing
     * fails, and then no lookup is started.
     */
    private String tossNumber = "";

    private EditText etCallNumber;

    private TextView tvTelInfo;


    /**
     * Becomes true the first time the number field gains focus and is not reset anywhere here;
     * until then digits are appended and deletes take the last character, whatever the cursor
     * says.
     */
    private boolean FLG_EDITTEXT_FOCUS = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.whodialeractivity_layout);
        /**
         * Firebase Init Setting
         */
        try {
            // Obtain the FirebaseAnalytics instance.
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        } catch (Exception e) {
            // ignore
        }

        // Order matters: CreateUI copies tossNumber into the field and binds tvTelInfo, which the
        // lookup result later writes to.
        init();
        CreateUI();

        // Looks the number up, for the info line.
        if (CommonUtil.isNotNullBlank(tossNumber)) {
            WhoNewVoSearchInfo setVO = new WhoNewVoSearchInfo();
            setVO.TARGET = tossNumber;
            // The user key suffix comes from app.core.CommonUtil, not from the evainlib CommonUtil
            // imported above.
            setVO.TARGETU = app.core.CommonUtil.getUserKeySuffix(this);
            mConnectSearchInfo = new ConnectSearchInfo(setVO);
            // The network call runs off the main thread; its outcome is posted back through
            // handler, so the views are only touched on the UI thread.
            mConnectSearchInfo.start();
        }
    }

    private void init() {
        res = getResources();
        // Created on the main thread in onCreate, so runnables posted to it by ConnectSearchInfo
        // run on the UI thread.
        handler = new Handler();

        try {
            Intent intent = getIntent();
            // Only DIAL or VIEW intents whose data string holds "tel:" are used; a launch without
            // data leaves tossNumber empty.
            if ((Intent.ACTION_DIAL.equals(intent.getAction()) || Intent.ACTION_VIEW.equals(intent.getAction()))
                    && intent.getData() != null && intent.getDataString().contains("tel:")) {
                // Decoded ("%2B82" is "+82"), then every "tel:" and "-" is stripped, e.g.
                // "tel:010-1234-5678" becomes "01012345678".
                tossNumber = Uri.decode(intent.getDataString()).replace("tel:", "").replace("-", "");
            }
        } catch (Exception e) {
            // Any failure while reading the intent is swallowed, leaving tossNumber at "" so the
            // screen opens blank with no lookup.
            e.getMessage();
        }

    }

    /**
     * Runs on the UI thread from the posted runnable; a null result or a blank MAIN_INFO goes to
     * errorSet, which has an empty body, so the info line keeps its layout text.
     */
    private void stSearchInfo(WhoNewVoSearchInfo setVoSearchInfo) {
        try {
            if (setVoSearchInfo == null) {
                errorSet();
                return;
            } else {
                String resultInfo = CommonUtil.chgNullToEmpStr(setVoSearchInfo.MAIN_INFO);
                if (CommonUtil.isNullBlank(resultInfo)) {
                    errorSet();
                    return;
                } else {
                    tvTelInfo.setText(resultInfo);
                }
            }
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * The annotation covers setShowSoftInputOnFocus below, which exists only from API 21.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void CreateUI() {

        LinearLayout ll_btn_close = (LinearLayout) findViewById(R.id.id_ll_btn_close);
        ll_btn_close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        // Num Focus
        etCallNumber = (EditText) findViewById(R.id.id_et_callnumber);
        etCallNumber.setText(tossNumber);
        // Puts the cursor after the pre-filled number, e.g. "01012345678" gives selection 11.
        etCallNumber.setSelection(tossNumber.length());
        // The soft keyboard is kept from opening, so digits come only from the on-screen pad while
        // the field can still take focus and show a cursor.
        etCallNumber.setShowSoftInputOnFocus(false);

        etCallNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    CommWhoUtil.showDebugLog("WHO_DIALER ", "etCallNumber hasFocus");
                    // From here on, inputPad and backBTN use the real cursor position instead of
                    // the text end.
                    FLG_EDITTEXT_FOCUS = true;
                }
            }
        });

        LinearLayout ll_btn_call = (LinearLayout) findViewById(R.id.id_btn_call);
        ll_btn_call.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Call
                String strCallNumber = etCallNumber.getText().toString();
                // The field text is dialled as is; an empty field gives the URI "tel:".
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + strCallNumber));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // On Android 6 and later, without CALL_PHONE already granted the click just
                    // returns: no permission is requested and the screen stays open.
                    if (checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                }
                startActivity(intent);
                // The dialer closes only after the call intent has been started.
                finish();
            }
        });

        // Num
        LinearLayout ll_num_0 = (LinearLayout) findViewById(R.id.id_new_dialer_num_0);
        LinearLayout ll_num_1 = (LinearLayout) findViewById(R.id.id_new_dialer_num_1);
        LinearLayout ll_num_2 = (LinearLayout) findViewById(R.id.id_new_dialer_num_2);
        LinearLayout ll_num_3 = (LinearLayout) findViewById(R.id.id_new_dialer_num_3);
        LinearLayout ll_num_4 = (LinearLayout) findViewById(R.id.id_new_dialer_num_4);
        LinearLayout ll_num_5 = (LinearLayout) findViewById(R.id.id_new_dialer_num_5);
        LinearLayout ll_num_6 = (LinearLayout) findViewById(R.id.id_new_dialer_num_6);
        LinearLayout ll_num_7 = (LinearLayout) findViewById(R.id.id_new_dialer_num_7);
        LinearLayout ll_num_8 = (LinearLayout) findViewById(R.id.id_new_dialer_num_8);
        LinearLayout ll_num_9 = (LinearLayout) findViewById(R.id.id_new_dialer_num_9);

        // Each digit key passes its own digit to inputPad; there are no keys for other characters.
        ll_num_0.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                inputPad("0");
            }
        });
        ll_num_1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                inputPad("1");
            }
        });
        ll_num_2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                inputPad("2");
            }
        });
        ll_num_3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                inputPad("3");
            }
        });
        ll_num_4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                inputPad("4");
            }
        });
        ll_num_5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                inputPad("5");
            }
        });
        ll_num_6.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                inputPad("6");
            }
        });
        ll_num_7.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                inputPad("7");
            }
        });
        ll_num_8.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                inputPad("8");
            }
        });
        ll_num_9.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                inputPad("9");
            }
        });
        // backBTN
        LinearLayout ll_num_del = (LinearLayout) findViewById(R.id.id_btn_dialer_num_del);
        // The delete key removes one character through backBTN.
        ll_num_del.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                backBTN();
            }
        });


        // Bound last; the lookup result can only reach it later, because onCreate starts the
        // thread after CreateUI returns.
        tvTelInfo = (TextView) findViewById(R.id.id_tv_telInfo);

    }

    /**
     * Deletes the character before the cursor and moves the cursor back one place. If the cursor
     * is at 0 and the field has never had focus, the last character is deleted instead. If the
     * field has had focus or the text is blank, nothing happens.
     */
    private void backBTN() {
        int selection = etCallNumber.getSelectionStart();
        String strNumTel = etCallNumber.getText().toString();
        if (selection == 0) {
            if (FLG_EDITTEXT_FOCUS == false) {
                if (CommonUtil.isNotNullBlank(strNumTel)) {
                    // Example: unfocused "0101" with cursor 0 gives selection 4, front "010", back
                    // "", text "010", cursor 3.
                    selection = strNumTel.length();
                } else {
                    return;
                }
            } else {
                return;
            }
        }

        String etNum = etCallNumber.getText().toString();
        // The character at index selection-1 is dropped; e.g. "01901" with cursor 3 becomes "01" +
        // "01" = "0101", cursor 2.
        String etNumFront = etNum.substring(0, selection - 1);
        String etNumBack = etNum.substring(selection, etNum.length());

        String print_num = etNumFront + etNumBack;
        etCallNumber.setText(print_num);

        etCallNumber.setSelection(selection - 1);
    }

    /**
     * Inserts one digit at the cursor and puts the cursor just after it. Before the field has had
     * focus, a non-empty text forces the insert point to its end.
     */
    private void inputPad(String in_num) {
        int selection = etCallNumber.getSelectionStart();
        CommWhoUtil.showDebugLog("WHO_DIALER ", "inputPad selection : " + selection);
        if (FLG_EDITTEXT_FOCUS == false) {
            String strNumTel = etCallNumber.getText().toString();
            if (CommonUtil.isNotNullBlank(strNumTel)) {
                // Example: unfocused "0101" and "5" give selection 4 and "01015", cursor 5;
                // focused "0101" with cursor 2 and "9" give "01" + "9" + "01" = "01901", cursor 3.
                selection = strNumTel.length();
            }
        }

        String etNum = etCallNumber.getText().toString();

        String etNumFront = etNum.substring(0, selection);
        String etNumBack = etNum.substring(selection, etNum.length());

        String print_num = etNumFront + in_num + etNumBack;
        etCallNumber.setText(print_num);

        etCallNumber.setSelection(selection + 1);

    }


    /**
     * The lifecycle overrides only call super; the screen holds no state to save or release.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // 네트워크 X
    private void errorSet() {

    } // func : errorSet


    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // ConnectSearchInfo 쓰레드 클래스
    class ConnectSearchInfo extends Thread {
        /**
         * Request built in onCreate with the number and the user key suffix.
         */
        private WhoNewVoSearchInfo setVO = null;
        /**
         * Stays null when the call throws or returns nothing; stSearchInfo treats null as an
         * error.
         */
        private WhoNewVoSearchInfo retVO = null;
        /**
         * Set only in the catch block and read in the runnable posted from finally.
         */
        private boolean errflg = false;

        public ConnectSearchInfo(WhoNewVoSearchInfo setVO) {
            this.setVO = setVO;
        }

        //run
        //호출된 스레드에서 할 일
        @Override
        public void run() {
            WhoNewConnectHttpServletClass mGetInfo = new WhoNewConnectHttpServletClass();

            try {

                // The country code is fixed to "KR" here, while the other threads derive it from
                // the SIM country.
                GlobalParamVO mGlobalParamVO = ConnectInfoGlobal.getGlobalParam("KR");

                retVO = mGetInfo.connectSearchInfo(setVO, mGlobalParamVO);
            } catch (Exception e) {
                errflg = true;

                DebugPrint.ExceptionLog("WHO", e);
            } finally {
                // Posting from finally means every run ends on the UI thread with either errorSet
                // or stSearchInfo, whether the request succeeded or not.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (errflg) {
                                // 네트워크 X
                                errorSet();
                            } else {
                                // 받은 데이터 파싱
                                stSearchInfo(retVO);
                            }
                        } catch (Exception e) {
                            // A failure while updating the views is logged, and the screen carries
                            // on.
                            DebugPrint.ExceptionLog("WHO", e);
                        }
                    }
                });

            }
        } // func : run

    } // class : ConnectSearchInfo


} /// Class
