/*
 * Shows the user's own number-information screen and lets them register an e-mail account, refresh
 * the number details held by the server, and delete selected entries. init loads the single local
 * account row before creatUI builds the views, because the starting visibility depends on ACC_FLG
 * and accountVO. Account registration runs on a SetAccountInfoClass thread. Refresh and delete run
 * on GetMyNumberInfo and DelMyNumberInfo threads, and each thread posts its result back through
 * the main-thread Handler. The refresh and delete threads share myInfoVO and the flgMyInfoRefresh
 * busy flag, and a successful delete starts a refresh half a second later.
 */
package com.cyvelix.evine.who.newactivity.whonewmyactivity;

import account.AccountEntry;
import account.AccountResult;
import adapter.AccountAdapter;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.customdialog.WhoAppEndPopup;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whouserpagefragment.net.ConnectHttpSevletClass;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whouserpagefragment.vo.WhoMyInfoDataVO;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whouserpagefragment.vo.WhoUserPageFragmentVO;
import com.cyvelix.evine.who.activity.whomoremenuactivity.WhoMoreMenuActivity;
import com.cyvelix.evine.who.com.BackPressCloseHandler;
import com.cyvelix.evine.who.com.CommDbUtil;
import com.cyvelix.evine.who.com.CommFirebaseLogEvent;
import com.cyvelix.evine.who.com.CommReleaseDefine;
import com.cyvelix.evine.who.com.CommWhoUtil;
import com.cyvelix.evine.who.customdialog.CommonDialog;
import com.cyvelix.evine.who.db.ControlDAO;
import com.cyvelix.evine.who.db.dao.TbAndrUserAccountDAO;
import com.cyvelix.evine.who.db.vo.TbAndrUserAccountVO;
import com.cyvelix.evine.who.evainlib.CommonActivityAniUtil;
import com.cyvelix.evine.who.evainlib.CommonDefine;
import com.cyvelix.evine.who.evainlib.CommonUtil;
import com.cyvelix.evine.who.evainlib.DebugPrint;
import com.cyvelix.evine.who.evainlib.customdialog.ScreenLoadProgressDialog;
import com.cyvelix.evine.who.net.ConnectInfoGlobal;
import com.cyvelix.evine.who.vo.global.GlobalParamVO;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;

import app.callline.AccountCheckService;
import app.config.ServerConfig;
import app.dialog.SelectNumberDialog;

/**
 * Each navigation from this screen starts the target activity and then calls finish(), so this
 * screen is not kept behind the one it opens.
 */
public class WhoNewMyTelNumActivity extends Activity {

    /**
     * Compared with Account.type in getAccountInfo. Account names of these two types get a fixed
     * domain appended before the e-mail pattern check.
     */
    private static final String ACCOUNT_TYPE_DAUM = "net.daum.android.account"; // 다음 계정
    private static final String ACCOUNT_TYPE_NAVER = "com.nhn.android.naveraccount"; // 네이버 계정

    /**
     * Built with default arguments in init. onBackPressed may replace it with one configured for
     * the end popup before delegating the back press to it.
     */
    private BackPressCloseHandler backPressCloseHandler;

    private FirebaseAnalytics mFirebaseAnalytics;

    private ImageView ivMainLogo = null;

    private LinearLayout llMainNotiic;

    private LinearLayout llBottomMenu = null;
    private LinearLayout llBottomBtnCall = null;
    private LinearLayout llBottomBtnSms = null;
    private LinearLayout llBottomBtnSch = null;
    private LinearLayout llBottomBtnMy = null;
    private LinearLayout llBottomBtnBlock = null;
    private LinearLayout llMoreMenu = null;

    private LinearLayout btnMySubs = null;
    private LinearLayout btnMyTelNum = null;
    private LinearLayout btnMyLineTelNum = null;
    private LinearLayout btnMySafeNum = null;
    private LinearLayout btnAccountReg = null;

    private LinearLayout llChgAccount;
    private LinearLayout llAccountRegView;

    private Handler handler = null;
    private Resources res = null;
    /**
     * SIM country ISO read in init. It is passed to ConnectInfoGlobal.getGlobalParam and
     * ServerConfig.buildRegionInfo for every server request, and it stays empty if init fails
     * before setting it.
     */
    private String CCODE = "";

    // 디비
    private SQLiteDatabase db = null;
    /**
     * Owns the database handle; finshDB closes controlDAO first and then db when the activity is
     * destroyed.
     */
    private ControlDAO controlDAO = null;
    private TbAndrUserAccountDAO accountDAO = null;
    /**
     * Holds the one stored account row, or a fresh empty VO when chkAccount found zero rows or
     * several. setAndrDeviceAccountInfo updates its fields in place.
     */
    private TbAndrUserAccountVO accountVO = null;
    /**
     * The account picker; it is dismissed when registration finishes, whether it succeeded or
     * failed, and in clearDialog.
     */
    private Dialog accountDialog = null;

    private ImageView ivAccountIc;
    private LinearLayout llAccountNone;
    private LinearLayout llAccountSet;
    private TextView tvAccount;

    private LinearLayout llMytelInfo;
    private TextView tvAttnMyTell;
    private LinearLayout llMytelInfoView;
    private TextView tvMyInfoMentCnt;
    private LinearLayout llMyInfoRefresh;
    private ProgressBar pbMyInfoRefresh;
    private LinearLayout llMyInfoViewRegTxt;
    private TextView tvMyInfoRegTxt;
    private TextView tvMyInfoRegNumber;
    private TextView tvMyInfoRegDate;
    private ImageView ivMyInfoRegCheck;
    private LinearLayout llMyInfoViewRegComTxt;
    private TextView tvMyInfoRegComTxt;
    private TextView tvMyInfoRegComNumber;
    private TextView tvMyInfoRegComDate;
    private ImageView ivMyInfoRegComCheck;
    private LinearLayout llMyInfoViewSmsTxt;
    private TextView tvMyInfoRegSmsTxt;
    private TextView tvMyInfoRegSmsNumber;
    private TextView tvMyInfoRegSmsDate;
    private ImageView ivMyInfoRegSmsCheck;
    private LinearLayout llMyInfoCnt;
    private LinearLayout llMyInfoDelete;

    /**
     * "1" once an account is registered. It decides the starting panel visibility, which picker
     * mode getViewAccountList receives, and whether the top buttons other than SUBS may navigate.
     */
    private String ACC_FLG = "0";
    /**
     * Written on the main thread in setAccount before the registration thread starts, and that
     * thread reads it from there.
     */
    private String selectUserEmail = "";
    /**
     * Replaced with a new empty list on every getAccountInfo call and filled afterwards by
     * getViewAccountList. The adapter and the picker both receive this list.
     */
    private ArrayList<AccountEntry> arrAccountList = null;

    private ScreenLoadProgressDialog screenLoadProgressDialog;
    private Dialog commonDialog;

    private DelMyNumberInfo delMyNumberInfo;

    private static boolean curMyInfoRefresh = false;
    /**
     * Busy flag for server calls. It is set before a refresh or delete thread starts and cleared
     * in the runnable that thread posts, so a second request is refused while one is in flight.
     */
    private boolean flgMyInfoRefresh;
    /**
     * Set by callMyInfoRefresh. While it is true, a result with no text shows the no-data message
     * instead of the empty info panel.
     */
    private boolean callMyInfoRefreshClickFlg = false;
    /**
     * Start time in milliseconds of the last refresh, used for the 10-second throttle. The value 0
     * disables the throttle for the next call.
     */
    private long curMyInfoRefreshTime = 0;
    /**
     * Colon-separated entries of the form type@text, rebuilt on every row tap. For example,
     * checking the first and third rows with texts A and B gives "0@A:2@B".
     */
    private String myInfoDelTarget = "";
    /**
     * Checkbox states for rows "0", "1" and "2". They are cleared after a successful delete and
     * when a refresh result is shown.
     */
    private boolean myInfo_usertext_flg = false;
    private boolean myInfo_comtext_flg = false;
    private boolean myInfo_sms_flg = false;
    private GetMyNumberInfo getMyNumberInfo;
    /**
     * Reply of the last refresh or delete call, written on worker threads.
     */
    private WhoMyInfoDataVO myInfoVO = null;

    private SetAccountInfoClass setAccountInfoClass;
    /**
     * Stays null until the server accepts an account. It holds the e-mail and key that
     * dialogSetAccountInfo stores locally.
     */
    private WhoUserPageFragmentVO whoUserPageFragmentVO = null;

    private Dialog AppEndDialog;
    private boolean FLG_ENDCHECKPOPUP_AD_LOAD = false;
    /**
     * Becomes true once callEndAdPopup has shown the end popup. onBackPressed then stops building
     * a popup-mode handler.
     */
    private boolean FLG_ENDCHECKPOPUP_VIEW = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.whonewmytellactivity_layout);

        // An analytics failure is swallowed so the screen still builds. In that case
        // mFirebaseAnalytics stays null.
        try {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        } catch (Exception e) {
        }

        // init must come first because creatUI reads ACC_FLG and accountVO, which chkAccount sets.
        init();
        creatUI();
    }

    /**
     * 변수 초기화
     */
    private void init() {
        // All setup shares one try block. A failure at any step silently skips the steps after it,
        // for example leaving chkAccount unrun and ACC_FLG at "0".
        try {
            res = getResources();
            handler = new Handler();
            CCODE = CommWhoUtil.getDeviceSimCountryISO(this);

            backPressCloseHandler = new BackPressCloseHandler(this);

            controlDAO = new ControlDAO(this, 0);
            db = controlDAO.getDBInstance();

            accountDAO = new TbAndrUserAccountDAO(db);
            accountVO = new TbAndrUserAccountVO();

            // Needs accountDAO, created just above, to read the local account table.
            chkAccount();
        } catch (Exception e) {
        }
    }

    /**
     * 디폴트 계정정보 확인
     */
    private void chkAccount() {
        ArrayList<TbAndrUserAccountVO> arrList = null;

        // Exactly one stored row is treated as the registered account. Zero rows, or two or more,
        // lead to accountDAO.delete() and leave accountVO as the new empty VO.
        arrList = accountDAO.selectTB_ANDR_USER_ACCOUNT();
        if (arrList.size() == 1) {
            accountVO = arrList.get(0);
        } else {
            accountDAO.delete();
        }

        // When no row was kept, ACC_FLG takes whatever a freshly built TbAndrUserAccountVO holds
        // in acc_flg.
        ACC_FLG = accountVO.acc_flg;
    }

    /**
     * 계정 항목 설정
     * The device's e-mail accounts, keyed by e-mail, as the more menu collects them: Daum and
     * Naver names get their domain, names longer than 100 characters are skipped.
     *
     * @return
     */
    private HashMap<String, AccountEntry> getAccountInfo() {
        // Keying by e-mail keeps one entry when several accounts resolve to the same address.
        HashMap<String, AccountEntry> arrInfoList = new HashMap<String, AccountEntry>();

        arrAccountList = new ArrayList<AccountEntry>();

        try {
            // Any exception from the account lookup is logged, and the entries collected before it
            // are still returned.
            for (Account account : AccountManager.get(this).getAccounts()) {
                String email = account.name;
                if (account.type.equals(ACCOUNT_TYPE_DAUM)) {
                    email = email + "@daum.net";
                } else if (account.type.equals(ACCOUNT_TYPE_NAVER)) {
                    email = email + "@naver.com";
                }
                Matcher matcher = Patterns.EMAIL_ADDRESS.matcher(email);
                int idx = 0;
                while (matcher.find()) {
                    // Names longer than 100 characters still consume their matches but add no
                    // entry. idx counts within one account only, so every account starts again at
                    // "1".
                    if (email.length() <= 100) {
                        idx++;
                        AccountEntry entry = new AccountEntry();
                        entry.index = Integer.toString(idx);
                        entry.email = email;
                        arrInfoList.put(email, entry);
                    }
                }
            }
        } catch (Exception e) {
            DebugPrint.debugLog("WHO", e.toString(), 3); // LOG
        }

        // arrAccountList has been reset by this call, so the caller must fill it from the returned
        // map.
        return arrInfoList;
    }

    /**
     * 화면 UI 생성
     */
    private void creatUI() {
        // Every view lookup and listener shares one try block. An exception stops the binding of
        // all later views and listeners.
        try {
            ivMainLogo = (ImageView) findViewById(R.id.id_new_main_logo);
            // A paid user gets the alternate logo. Other users keep the logo from the layout.
            if (CommDbUtil.chkPAY_FLG(WhoNewMyTelNumActivity.this)) {
                ivMainLogo.setImageResource(R.drawable.who_img_new_mainlogo_vip);
            }

            llBottomMenu = (LinearLayout) findViewById(R.id.id_new_ll_bottom_menu);
            llMoreMenu = (LinearLayout) findViewById(R.id.id_new_ll_btn_more);
            // Opens the more menu with LOAD_VIEW_TYPE set to MY_TELINFO and closes this screen.
            llMoreMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(WhoNewMyTelNumActivity.this, WhoMoreMenuActivity.class);
                    intent.putExtra("LOAD_VIEW_TYPE", "MY_TELINFO");
                    startActivity(intent);
                    CommonActivityAniUtil.moveActFade(WhoNewMyTelNumActivity.this);
                    finish();
                }
            });

            llBottomBtnCall = (LinearLayout) findViewById(R.id.id_new_btn_bottom_call);
            llBottomBtnSms = (LinearLayout) findViewById(R.id.id_new_btn_bottom_sms);
            llBottomBtnSch = (LinearLayout) findViewById(R.id.id_new_btn_bottom_sch);
            llBottomBtnMy = (LinearLayout) findViewById(R.id.id_new_btn_bottom_my);
            llBottomBtnBlock = (LinearLayout) findViewById(R.id.id_new_btn_bottom_block);

            // Each bottom button passes a fixed name to bottomBtnHandler. "MY" names this screen
            // and does nothing.
            llBottomBtnCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bottomBtnHandler("CALL");
                }
            });
            llBottomBtnSms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bottomBtnHandler("SMS");
                }
            });
            llBottomBtnSch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bottomBtnHandler("SCH");
                }
            });
            llBottomBtnMy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bottomBtnHandler("MY");
                }
            });
            llBottomBtnBlock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bottomBtnHandler("BLOCK");
                }
            });

            btnMySubs = (LinearLayout) findViewById(R.id.id_new_btn_my_subs);
            btnMyTelNum = (LinearLayout) findViewById(R.id.id_new_btn_my_telnum);
            btnMyLineTelNum = (LinearLayout) findViewById(R.id.id_new_btn_my_linetelnum);
            btnMySafeNum = (LinearLayout) findViewById(R.id.id_new_btn_my_safenum);

            // The top tabs pass names to bottomMyTopBtnHandler. "TELNUM" names this screen and
            // does nothing.
            btnMySubs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bottomMyTopBtnHandler("SUBS");
                }
            });
            btnMyTelNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bottomMyTopBtnHandler("TELNUM");
                }
            });
            btnMyLineTelNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bottomMyTopBtnHandler("LINETELNUM");
                }
            });
            btnMySafeNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bottomMyTopBtnHandler("SAFENUM");
                }
            });

            ivAccountIc = (ImageView) findViewById(R.id.id_new_iv_account_ic);
            llAccountNone = (LinearLayout) findViewById(R.id.id_new_ll_account_none);
            llAccountSet = (LinearLayout) findViewById(R.id.id_new_ll_account_set);

            tvAccount = (TextView) findViewById(R.id.id_new_tv_account);

            llChgAccount = (LinearLayout) findViewById(R.id.id_new_btn_chg_account);
            llAccountRegView = (LinearLayout) findViewById(R.id.id_new_ll_account_reg_view);
            btnAccountReg = (LinearLayout) findViewById(R.id.id_new_btn_reg_account);
            // Both the register button and the change button read ACC_FLG at click time, so after
            // a registration they open the picker in change mode "1".
            btnAccountReg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getViewAccountList(ACC_FLG);
                }
            });
            llChgAccount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getViewAccountList(ACC_FLG);
                }
            });

            llMytelInfo = (LinearLayout) findViewById(R.id.id_new_ll_myview_telinfo);

            // 내 번호 알고있음 안내
            tvAttnMyTell = (TextView) findViewById(R.id.id_new_tv_attn_mytell);

            llMytelInfoView = (LinearLayout) findViewById(R.id.id_new_view_mytelinfo);
            tvMyInfoMentCnt = (TextView) findViewById(R.id.id_tv_my_info_ment_cnt);
            llMyInfoRefresh = (LinearLayout) findViewById(R.id.id_ll_my_info_refresh);
            pbMyInfoRefresh = (ProgressBar) findViewById(R.id.id_pb_my_info_refresh);
            llMyInfoRefresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callMyInfoRefresh();
                }
            });

            // The row codes "0", "1" and "2" are the same prefixes that clickMyInfoItemHandler
            // writes into myInfoDelTarget.
            llMyInfoViewRegTxt = (LinearLayout) findViewById(R.id.id_ll_my_info_view_reg_txt);
            llMyInfoViewRegTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickMyInfoItemHandler("0");
                }
            });
            tvMyInfoRegTxt = (TextView) findViewById(R.id.id_tv_my_info_ment_reg_txt);
            tvMyInfoRegNumber = (TextView) findViewById(R.id.id_tv_my_info_ment_reg_number);
            tvMyInfoRegDate = (TextView) findViewById(R.id.id_tv_my_info_ment_reg_date);
            ivMyInfoRegCheck = (ImageView) findViewById(R.id.id_iv_my_info_check);

            llMyInfoViewRegComTxt = (LinearLayout) findViewById(R.id.id_ll_my_info_view_reg_com_txt);
            llMyInfoViewRegComTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickMyInfoItemHandler("1");
                }
            });
            tvMyInfoRegComTxt = (TextView) findViewById(R.id.id_tv_my_info_ment_reg_com_txt);
            tvMyInfoRegComNumber = (TextView) findViewById(R.id.id_tv_my_info_ment_reg_com_number);
            tvMyInfoRegComDate = (TextView) findViewById(R.id.id_tv_my_info_ment_reg_com_date);
            ivMyInfoRegComCheck = (ImageView) findViewById(R.id.id_iv_my_info_com_check);

            llMyInfoViewSmsTxt = (LinearLayout) findViewById(R.id.id_ll_my_info_view_reg_sms_txt);
            llMyInfoViewSmsTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickMyInfoItemHandler("2");
                }
            });
            tvMyInfoRegSmsTxt = (TextView) findViewById(R.id.id_tv_my_info_ment_reg_sms_txt);
            tvMyInfoRegSmsNumber = (TextView) findViewById(R.id.id_tv_my_info_ment_reg_sms_number);
            tvMyInfoRegSmsDate = (TextView) findViewById(R.id.id_tv_my_info_ment_reg_sms_date);
            ivMyInfoRegSmsCheck = (ImageView) findViewById(R.id.id_iv_my_info_sms_check);
            llMyInfoCnt = (LinearLayout) findViewById(R.id.id_ll_my_info_ment_cnt);
            tvMyInfoMentCnt = (TextView) findViewById(R.id.id_tv_my_info_ment_cnt);

            // Delete only asks for confirmation; the server call starts from the dialog listener.
            llMyInfoDelete = (LinearLayout) findViewById(R.id.id_ll_my_info_delete);
            llMyInfoDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    chkCallDelMyNumberInfo();
                }
            });

            // Only a registered account changes the starting visibility. Otherwise the layout's
            // own defaults stay in place.
            if (ACC_FLG.equals("1")) {  // 계정이 등록되어 있을 경우
                llAccountRegView.setVisibility(View.GONE);

                llMytelInfo.setVisibility(View.VISIBLE);
                ivAccountIc.setImageResource(R.drawable.who_img_new_account_sel); // 계정 아이콘 표시
                tvAccount.setText(accountVO.email);
                llAccountNone.setVisibility(View.GONE);
                llAccountSet.setVisibility(View.VISIBLE);
            }

            llMainNotiic = (LinearLayout) findViewById(R.id.id_new_main_noti_ic);
            // Battery-optimization and overlay checks exist from API 23. If either permission is
            // missing, the notice icon is shown; below API 23 it stays as laid out.
            if (Build.VERSION.SDK_INT >= 23) {
                String packageName = getPackageName();
                PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
                boolean isWhiteListed = powerManager.isIgnoringBatteryOptimizations(packageName);

                boolean isCanDrawOverlays = Settings.canDrawOverlays(this);
                if (!isWhiteListed || !isCanDrawOverlays) {
                    llMainNotiic.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 나의 번호 정보 삭제 시작 API 처리
     */
    private void chkCallDelMyNumberInfo() {
        try {
            // With no row checked, the user gets a toast and no dialog.
            if (CommonUtil.isNullBlank(myInfoDelTarget)) {
                CommonUtil.showToastShort(this, res.getString(R.string.who_tt_mytelinfo_src_001));
                return;
            }

            // 파이어 베이스 수집
            try {
                CommFirebaseLogEvent.setLogEvent(WhoNewMyTelNumActivity.this, "TELINFO_DEL"); // 전화번호 정보 삭제
            } catch (Exception e) {
            }

            // Counts the selected entries by splitting on ":". For example, "0@A:2@B" gives "2".
            String numberStr = Integer.toString(myInfoDelTarget.split(":").length);

            // The listener built by oclchkCallDelMyNumberInfo starts the delete when the user
            // confirms.
            commonDialog = new CommonDialog.Builder(this, "", res.getString(R.string.who_tt_mytelinfo_src_002),
                    res.getString(R.string.who_tt_src_common_001),
                    res.getString(R.string.who_tt_src_common_002),
                    oclchkCallDelMyNumberInfo()).createNoTitleShow();
        } catch (Exception e) {
        }
    }

    /**
     * 나의 번호 정보 삭제 확인 OnClick 이벤트
     *
     * @return OnClickListener
     */
    private DialogInterface.OnClickListener oclchkCallDelMyNumberInfo() {
        return new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The delete request starts before the dialog is cancelled.
                callDelMyNumberInfo();
                dialog.cancel();
            }
        };
    }

    /**
     * 나의 번호 정보 삭제 API 처리
     */
    private void callDelMyNumberInfo() {
        try {
            // Repeated taps inside CommonUtil's double-click window are ignored.
            if (CommonUtil.chkDoubleClick()) {
                return;
            }

            // Shares the busy flag with refresh, so a delete cannot overlap a refresh and two
            // deletes cannot overlap.
            if (flgMyInfoRefresh) {
                CommonUtil.showToastShort(this, res.getString(R.string.who_tt_mytelinfo_src_003));
                return;
            }

            // The flag is set before the thread starts, so a second confirmation arriving before
            // the reply is refused.
            flgMyInfoRefresh = true;
            myInfofreshHandler(true);

            WhoMyInfoDataVO inVO = new WhoMyInfoDataVO();
            // The server finds the user's record by the account user key; DEL_TARGET carries the
            // type@text list.
            inVO.USER_TEL_NO = CommWhoUtil.getAccountUserKey(this);
            inVO.DEL_TARGET = myInfoDelTarget;
            delMyNumberInfo = new DelMyNumberInfo(inVO);
            delMyNumberInfo.start();
        } catch (Exception e) {
            // If building or starting the thread fails, the spinner and busy flag are reset here
            // because no thread will post a reset.
            myInfofreshHandler(false);
            flgMyInfoRefresh = false;
        }
    }

    /**
     * 나의 번호 정보 삭제 API 결과 처리
     *
     * @param RES_CODE
     */
    private void callDelMyNumberInfoResult(String RES_CODE) {
        try {
            // A null or blank code gets the generic failure toast.
            if (CommonUtil.isNullBlank(RES_CODE)) {
                CommonUtil.showToastShort(this, res.getString(R.string.who_tt_mytelinfo_src_004));
                return;
            }

            // SG6001 is the only code treated as success. It clears the selection, because the
            // deleted rows will change, and schedules a refresh.
            if ("SG6001".equals(RES_CODE)) { // 정상 처리
                myInfoDelTarget = "";

                myInfo_usertext_flg = false;
                myInfo_comtext_flg = false;
                myInfo_sms_flg = false;

                CommonUtil.showToastShort(this, res.getString(R.string.who_tt_mytelinfo_src_005));
                calltaskCallMyInfoRefresh();

            } else if ("EG6001".equals(RES_CODE)) {
                CommonUtil.showToastShort(this, res.getString(R.string.who_tt_mytelinfo_src_004));

            } else if ("EG6002".equals(RES_CODE)) {
                CommonUtil.showToastShort(this, res.getString(R.string.who_tt_mytelinfo_src_006));

            } else {
                CommonUtil.showToastShort(this, res.getString(R.string.who_tt_mytelinfo_src_004));
            }

        } catch (Exception e) {
        }
    }

    /**
     * 내 정보 새로고침 타이머처리 (삭제후 정보 가져옴)
     */
    private void calltaskCallMyInfoRefresh() {
        // Runs through taskCallMyInfoRefresh, which waits 500 ms and clears the throttle before
        // refreshing. By then DelMyNumberInfo's posted runnable has already cleared
        // flgMyInfoRefresh.
        taskCallMyInfoRefresh myInfoRefresh = new taskCallMyInfoRefresh();
        myInfoRefresh.execute();
    }

    /**
     * 내 번호 정보 리스트 중분 항목 클릭 처리 핸들러 with 삭제 대상 설정
     *
     * @param itemType : 내 번호 정보 아이템 구분값
     */
    private void clickMyInfoItemHandler(String itemType) {
        try {
            // A null or blank item code leaves both the checkboxes and the target unchanged.
            if (CommonUtil.isNullBlank(itemType)) {
                return;
            }

            // 체크박스 표시 및 변수값 설정
            if ("0".equals(itemType)) {
                if (myInfo_usertext_flg) {
                    ivMyInfoRegCheck.setImageResource(R.drawable.com_reply_submit_btn_off);
                    myInfo_usertext_flg = false;
                } else {
                    ivMyInfoRegCheck.setImageResource(R.drawable.com_reply_submit_btn_on);
                    myInfo_usertext_flg = true;
                }

            } else if ("1".equals(itemType)) {
                if (myInfo_comtext_flg) {
                    ivMyInfoRegComCheck.setImageResource(R.drawable.com_reply_submit_btn_off);
                    myInfo_comtext_flg = false;
                } else {
                    ivMyInfoRegComCheck.setImageResource(R.drawable.com_reply_submit_btn_on);
                    myInfo_comtext_flg = true;
                }

            } else if ("2".equals(itemType)) {
                if (myInfo_sms_flg) {
                    ivMyInfoRegSmsCheck.setImageResource(R.drawable.com_reply_submit_btn_off);
                    myInfo_sms_flg = false;
                } else {
                    ivMyInfoRegSmsCheck.setImageResource(R.drawable.com_reply_submit_btn_on);
                    myInfo_sms_flg = true;
                }
            }

            // 삭제 대상 설정
            myInfoDelTarget = "";
            if (myInfo_usertext_flg) {
                String usertext = tvMyInfoRegTxt.getText().toString();
                myInfoDelTarget = myInfoDelTarget + (CommonUtil.isNullBlank(myInfoDelTarget) ? "0@" + usertext : ":" + "0@" + usertext);
            }
            if (myInfo_comtext_flg) {
                String comtext = tvMyInfoRegComTxt.getText().toString();
                myInfoDelTarget = myInfoDelTarget + (CommonUtil.isNullBlank(myInfoDelTarget) ? "1@" + comtext : ":" + "1@" + comtext);
            }
            if (myInfo_sms_flg) {
                String sms = tvMyInfoRegSmsTxt.getText().toString();
                myInfoDelTarget = myInfoDelTarget + (CommonUtil.isNullBlank(myInfoDelTarget) ? "2@" + sms : ":" + "2@" + sms);
            }

        } catch (Exception e) {
        }
    }

    /**
     * 기본 번호 정보 새로고침 (API 조회 처리)
     */
    private void callMyInfoRefresh() {
        try {
            // A tap inside CommonUtil's double-click window is ignored before anything is logged
            // or checked.
            if (CommonUtil.chkDoubleClick()) {
                return;
            }

            // 파이어 베이스 수집
            try {
                CommFirebaseLogEvent.setLogEvent(WhoNewMyTelNumActivity.this, "TELINFO_SCH"); // 전화번호 정보 조회
            } catch (Exception e) {
            }

            // Throttle: a start at t=0 s followed by a tap at t=3 s gives 3000 < 10000, so the tap
            // is refused with a toast. A value of 0 skips this check.
            if (curMyInfoRefreshTime != 0) {
                if ((System.currentTimeMillis() - curMyInfoRefreshTime) < 10000) { // 10초
                    CommonUtil.showToastShort(this, res.getString(R.string.who_tt_mytelinfo_src_007));
                    return;
                }
            }

            // Checked after the throttle, so an in-flight delete also blocks a refresh.
            if (flgMyInfoRefresh) {
                CommonUtil.showToastShort(this, res.getString(R.string.who_tt_mytelinfo_src_008));
                return;
            }

            // From here on, an empty result shows the no-data message rather than an empty panel.
            callMyInfoRefreshClickFlg = true;
            flgMyInfoRefresh = true;
            myInfofreshHandler(true);
            getMyNumberInfo = new GetMyNumberInfo();
            getMyNumberInfo.start();

            // The timestamp is set after the thread starts. If the start throws, the throttle is
            // not armed.
            curMyInfoRefreshTime = System.currentTimeMillis();

        } catch (Exception e) {
            // Undoes the busy state when starting the thread fails, since no runnable will be
            // posted.
            myInfofreshHandler(false);
            flgMyInfoRefresh = false;
        }
    }

    /**
     * 내 정보 새로고침 프로그래스 진행 bar 처리
     *
     * @param flg true : bar on, false : bar off
     */
    private void myInfofreshHandler(boolean flg) {
        // Only shows or hides the spinner; callers set and clear flgMyInfoRefresh themselves.
        try {
            if (flg) {
                pbMyInfoRefresh.setVisibility(View.VISIBLE);
            } else {
                pbMyInfoRefresh.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 정보 새로고침 결과 화면에 출력하기
     */
    private void callMyInfoRefreshResultSet() {
        try {
            // A refresh that returned no VO leaves the screen as it was.
            if (myInfoVO == null) {
                return;
            }

            // Selections are cleared and every checkbox image is switched off, because the rows
            // may now hold different text.
            myInfo_usertext_flg = false;
            myInfo_comtext_flg = false;
            myInfo_sms_flg = false;

            ivMyInfoRegCheck.setImageResource(R.drawable.com_reply_submit_btn_off);
            ivMyInfoRegComCheck.setImageResource(R.drawable.com_reply_submit_btn_off);
            ivMyInfoRegSmsCheck.setImageResource(R.drawable.com_reply_submit_btn_off);

            // Null fields become empty strings and a null count becomes a zero string, so the
            // checks below see no nulls.
            String tempREG_TXT = CommonUtil.chgNullToEmpStr(myInfoVO.REG_TXT);
            String tempREG_COM_TXT = CommonUtil.chgNullToEmpStr(myInfoVO.REG_COM_TXT);
            String tempREG_NUMBER = CommonUtil.chgNullToEmpStr(myInfoVO.REG_NUMBER);
            String tempREG_DATE = CommonUtil.chgNullToEmpStr(myInfoVO.REG_DATE);
            String tempMENT_CNT = CommonUtil.chgNullToZeroStr(myInfoVO.MENT_CNT);
            String tempREG_SMS_TXT = CommonUtil.chgNullToEmpStr(myInfoVO.REG_SMS_TXT);

            // Each row is visible only when its text is non-blank, and its text view is updated
            // only in that case.
            if (CommonUtil.isNotNullBlank(tempREG_TXT)) {
                tvMyInfoRegTxt.setText(tempREG_TXT);
                llMyInfoViewRegTxt.setVisibility(View.VISIBLE);
            } else {
                llMyInfoViewRegTxt.setVisibility(View.GONE);
            }

            if (CommonUtil.isNotNullBlank(tempREG_COM_TXT)) {
                tvMyInfoRegComTxt.setText(tempREG_COM_TXT);
                llMyInfoViewRegComTxt.setVisibility(View.VISIBLE);
            } else {
                llMyInfoViewRegComTxt.setVisibility(View.GONE);
            }

            if (CommonUtil.isNotNullBlank(tempREG_SMS_TXT)) {
                tvMyInfoRegSmsTxt.setText(tempREG_SMS_TXT);
                llMyInfoViewSmsTxt.setVisibility(View.VISIBLE);
            } else {
                llMyInfoViewSmsTxt.setVisibility(View.GONE);
            }

            // "X" appears only when the normalized count is blank.
            if (CommonUtil.isNotNullBlank(tempMENT_CNT)) {
                tvMyInfoMentCnt.setText(tempMENT_CNT);
            } else {
                tvMyInfoMentCnt.setText("X");
            }

            // Any non-blank row hides the notice and shows the info panel.
            if (CommonUtil.isNotNullBlank(tempREG_TXT) || CommonUtil.isNotNullBlank(tempREG_COM_TXT) || CommonUtil.isNotNullBlank(tempREG_SMS_TXT)) {
                tvAttnMyTell.setVisibility(View.GONE);
                llMytelInfoView.setVisibility(View.VISIBLE);
            }

            // 나의 정보가 없을 경우 보여줌
            if (CommonUtil.isNullBlank(tempREG_TXT) && CommonUtil.isNullBlank(tempREG_COM_TXT) && CommonUtil.isNullBlank(tempREG_SMS_TXT)) {
                // With no text in any row, the notice with the no-data message is shown while the
                // refresh-click flag is set; otherwise the panel stays visible and empty.
                if (callMyInfoRefreshClickFlg) { // 내정보 새로고침 클릭에 대해서만 처리
                    tvAttnMyTell.setText(res.getString(R.string.whouserpagefragment_fragment_layout_my_info_ment_none_data));
                    tvAttnMyTell.setVisibility(View.VISIBLE);
                    llMytelInfoView.setVisibility(View.GONE);
                } else {
                    tvAttnMyTell.setVisibility(View.GONE);
                    llMytelInfoView.setVisibility(View.VISIBLE);
                }
            }

        } catch (Exception e) {
        }
    }

    /**
     * 사용할 계정 설정 처리
     * Lists the device's e-mail accounts in the account picker (SelectNumberDialog), as the more
     * menu does: accFlg "0" registers the pick, "1" changes the registered account after a
     * confirmation. The pick comes back through setAccount.
     */
    private void getViewAccountList(String accFlg) {

        // Logging failures are swallowed so the picker still opens.
        try {
            CommFirebaseLogEvent.setLogEvent(WhoNewMyTelNumActivity.this, "REG_ACCOUNT"); // 계정등록
        } catch (Exception e) {
        }

        // The call also resets arrAccountList, which is refilled from the map just below.
        HashMap<String, AccountEntry> accounts = getAccountInfo();
        if (accounts.size() > 0) {
            // The entries come from HashMap values, so their order in the picker is not defined.
            arrAccountList.addAll(accounts.values());
            try {
                AccountAdapter adapter = new AccountAdapter(this, R.layout.item_account, arrAccountList);
                // The picker gets the current accountVO.email along with the mode flag, which is
                // empty or the default when no account is stored.
                accountDialog = new SelectNumberDialog.Builder(this, res.getString(R.string.selectAccountTitle), adapter,
                        arrAccountList, accFlg, this, this, accountVO.email).show();
            } catch (Exception e) {
                DebugPrint.debugLog("WHO", e.toString(), 3); // LOG
            }
        } else {
            // With no matching e-mail account on the device, the user gets a toast and no picker.
            CommonUtil.showToastShort(this, res.getString(R.string.noEmailAccount));
        }
    }

    /**
     * The account picked in the picker: it is sent for registration (SetAccountInfoClass).
     */
    public void setAccount(String email) {
        selectUserEmail = email;
        try {
            // A failure to show the progress dialog is ignored, and registration still starts.
            screenLoadProgressDialog = ScreenLoadProgressDialog.show(this, false, R.drawable.com_who_screen_progressbar_custom_style);
        } catch (Exception e) {
        }
        setAccountInfoClass = new SetAccountInfoClass();
        setAccountInfoClass.start();
    }

    /**
     * 사용할 계정 설정 팝업 처리
     */
    private void dialogSetAccountInfo() {
        try {
            // 사용자 계정 확인용 업데이트 [s]
            if (whoUserPageFragmentVO == null) {
                if (ACC_FLG.equals("0")) { // 계정이 등록되어 있지 않을 경우
                    CommonUtil.showToastShort(this, res.getString(R.string.who_tt_mytelinfo_src_010));
                }
                return;
            }

            TbAndrUserAccountVO putAndrUserAccountVO = new TbAndrUserAccountVO();

            // The row is marked registered with acc_flg "1". device_no reuses the same fixed
            // string that was sent to checkAccount.
            putAndrUserAccountVO.acc_flg = "1";
            putAndrUserAccountVO.device_no = "DEVICE_ID_NULL_EVAWhoSettingFragmentIN";
            putAndrUserAccountVO.email = whoUserPageFragmentVO.EMAIL; // API 조회된 사용자 이메일
            putAndrUserAccountVO.emailkey = whoUserPageFragmentVO.EMAILKEY; // API 조회된 사용자 이메일 키
            putAndrUserAccountVO.tel_no = CommWhoUtil.getAccountUserKey(this);
            putAndrUserAccountVO.point = "0";
            // reg_date is the current epoch time in milliseconds, stored as a decimal string.
            putAndrUserAccountVO.reg_date = String.valueOf(System.currentTimeMillis());

            setAndrDeviceAccountInfo(putAndrUserAccountVO);
            // 사용자 계정 확인용 업데이트 [e]

        } catch (Exception e) {
        }
    }

    /**
     * 계정설정
     */
    private void setAndrDeviceAccountInfo(TbAndrUserAccountVO putAndrUserAccountVO) {
        // A count above zero from insert_dropAccount counts as saved. Only then are the in-memory
        // state and the views changed.
        if (accountDAO.insert_dropAccount(putAndrUserAccountVO) > 0) {
            CommonUtil.showToastShort(this, res.getString(R.string.who_tt_mytelinfo_src_015));

            // 앱 디비 적용
            accountVO.acc_flg = putAndrUserAccountVO.acc_flg;
            accountVO.device_no = putAndrUserAccountVO.device_no;
            accountVO.email = putAndrUserAccountVO.email;
            accountVO.emailkey = putAndrUserAccountVO.emailkey;
            accountVO.tel_no = putAndrUserAccountVO.tel_no;
            accountVO.point = putAndrUserAccountVO.point;
            accountVO.reg_date = putAndrUserAccountVO.reg_date;
            // Updating ACC_FLG unlocks the top tabs and switches later picker openings to change
            // mode.
            ACC_FLG = accountVO.acc_flg;

            // Produces the same registered layout that creatUI sets up at start, and also hides
            // the unregistered block.
            llAccountNone.setVisibility(View.GONE);
            llAccountRegView.setVisibility(View.GONE);
            llAccountSet.setVisibility(View.VISIBLE);
            ivAccountIc.setImageResource(R.drawable.who_img_new_account_sel); // 계정 아이콘 표시
            tvAccount.setText(accountVO.email);

            llMytelInfo.setVisibility(View.VISIBLE);

        } else {
            CommonUtil.showToastShort(this, res.getString(R.string.who_tt_mytelinfo_src_014));
        }
    }

    /**
     * 사용자 계정 설정 처리 스레드
     */
    class SetAccountInfoClass extends Thread {
        /**
         * Written on this worker thread and read in the runnable it posts to the main thread.
         */
        boolean errFlg = false;

        SetAccountInfoClass() {
            super();
        }

        /**
         * Registers selectUserEmail with the server (JoinEmailAccount) as the more menu does; a
         * success keeps the e-mail and its key in whoUserPageFragmentVO. The progress dialog and
         * the picker are dismissed on the main thread before either outcome. When errFlg is false,
         * the flow continues into dialogSetAccountInfo.
         */
        public void run() {
            AccountCheckService accountCheckService = new AccountCheckService();

            try {
                AccountResult result = accountCheckService.checkAccount(selectUserEmail, CommWhoUtil.getAccountUserKey(WhoNewMyTelNumActivity.this),
                        "DEVICE_ID_NULL_EVAWhoSettingFragmentIN", ServerConfig.buildRegionInfo(CCODE));
                // Both the response type and the code S2001 must match; any other reply sets
                // errFlg.
                if ("ResJoinEmailAccount".equals(result.resType) && "S2001".equals(result.resCode)) {
                    WhoUserPageFragmentVO vo = new WhoUserPageFragmentVO();
                    vo.EMAIL = result.email;
                    vo.EMAILKEY = result.accountCode;
                    // The VO is built completely before it is assigned, and dialogSetAccountInfo
                    // reads it only after the post below.
                    whoUserPageFragmentVO = vo;
                } else {
                    errFlg = true;
                }
            } catch (Exception e1) {
                DebugPrint.debugLog("WHO", e1.toString(), 3); // LOG
                errFlg = true;
            }

            // Dialogs and views may only be touched on the main thread, so the outcome is handled
            // through the Handler.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (screenLoadProgressDialog != null && screenLoadProgressDialog.isShowing()) {
                            screenLoadProgressDialog.dismiss();
                        }

                        if (accountDialog != null && accountDialog.isShowing()) {
                            accountDialog.dismiss();
                        }

                        if (errFlg) {
                            CommonUtil.showToastShort(WhoNewMyTelNumActivity.this, res.getString(R.string.who_tt_mytelinfo_src_014));

                        } else {
                            dialogSetAccountInfo();
                        }
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    /**
     * 내 번호 정보 가져오기 (API 조회 처리)
     */
    class GetMyNumberInfo extends Thread {
        /**
         * Stays false only when the reply matched on both RES_ID and RES_CODE.
         */
        boolean errFlg = false;

        public void run() {
            ConnectHttpSevletClass client = new ConnectHttpSevletClass();

            try {
                // CCODE selects the region parameters for the request.
                GlobalParamVO globalParamVO = ConnectInfoGlobal.getGlobalParam(CCODE);
                String userTelNo = com.cyvelix.evine.who.com.CommWhoUtil.getAccountUserKey(WhoNewMyTelNumActivity.this);
                // myInfoVO is written here on the worker thread. It is read on the main thread
                // only inside the runnable posted in finally.
                myInfoVO = client.GetMyNumberInfo(userTelNo, globalParamVO);

                // 결과값 판단
                if ("ResGetMyNumberInfo".equals(myInfoVO.RES_ID)) {
                    if ("SG5001".equals(myInfoVO.RES_CODE)) { // 정상처리
                        errFlg = false;
                    } else {
                        errFlg = true;
                    }
                } else {
                    errFlg = true;
                }

            } catch (Exception e1) {
                DebugPrint.debugLog("WHO", e1.toString(), 3); // LOG
                errFlg = true;
            } finally {
                // The runnable is posted on every outcome, so the spinner and busy flag are always
                // reset, even after an exception.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            myInfofreshHandler(false);
                            flgMyInfoRefresh = false;
                        } catch (Exception e) {
                        }

                        // A failed refresh keeps the previous screen contents and shows no
                        // message.
                        if (!errFlg) {
                            callMyInfoRefreshResultSet();
                        }
                    }
                });
            }
        }
    }

    /**
     * Delayed refresh used after a successful delete: it sleeps 500 ms off the main thread, then
     * refreshes on it.
     */
    class taskCallMyInfoRefresh extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // An interrupted sleep is swallowed and the refresh still runs.
                Thread.sleep(500);
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            try {
                // Clearing the timestamp lets this refresh pass the 10-second throttle that the
                // user's own refresh may have armed.
                curMyInfoRefreshTime = 0;
                callMyInfoRefresh();
            } catch (Exception e) {
            }
        }
    }

    /**
     * 내 번호 정보 삭제 처리 (API 조회 처리)
     */
    class DelMyNumberInfo extends Thread {
        /**
         * Becomes true when the call throws or the reply type is not ResDelMyNumberInfo; the
         * result handler then runs only when it is false.
         */
        boolean errFlg = false;
        private WhoMyInfoDataVO inVO;
        /**
         * Passed unchanged to callDelMyNumberInfoResult, which decides success from the code.
         */
        private String retRES_CODE;

        public DelMyNumberInfo(WhoMyInfoDataVO inVO) {
            this.inVO = inVO;
        }

        public void run() {
            ConnectHttpSevletClass client = new ConnectHttpSevletClass();

            try {
                GlobalParamVO globalParamVO = ConnectInfoGlobal.getGlobalParam(CCODE);

                // The delete reply is stored in the same myInfoVO field. The screen is filled
                // from that field only after GetMyNumberInfo has replaced it, so delete fields are
                // never shown as number info.
                myInfoVO = client.DelMyNumberInfo(inVO, globalParamVO);

                // 결과값 판단
                if ("ResDelMyNumberInfo".equals(myInfoVO.RES_ID)) {
                    retRES_CODE = myInfoVO.RES_CODE;
                } else {
                    errFlg = true;
                }

            } catch (Exception e1) {
                DebugPrint.debugLog("WHO", e1.toString(), 3); // LOG
                errFlg = true;
            } finally {
                // Posted on every outcome so the busy flag clears before callDelMyNumberInfoResult
                // runs, which lets its follow-up refresh pass the busy check.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            myInfofreshHandler(false);
                            flgMyInfoRefresh = false;
                        } catch (Exception e) {
                        }

                        // A failed call shows no message and leaves the checked rows as they were.
                        if (!errFlg) {
                            callDelMyNumberInfoResult(retRES_CODE);
                        }
                    }
                });
            }
        }
    }

    /**
     * 내 정보 상단 버튼 클릭 이벤트 핸들러
     *
     * @param btnType
     */
    private void bottomMyTopBtnHandler(String btnType) {
        // Repeated taps inside CommonUtil's double-click window are ignored.
        if (CommonUtil.chkDoubleClick()) {
            return;
        }

        try {
            // SUBS is allowed without an account. Every other tab requires ACC_FLG other than "0"
            // and shows a toast otherwise.
            if (!btnType.equals("SUBS")) {
                if (ACC_FLG.equals("0")) { // 계정이 등록되어 있지 않을 경우
                    CommonUtil.showToast(WhoNewMyTelNumActivity.this, res.getString(R.string.who_tt_my_common_011));
                    return;
                }
            }

            Class clsName = null;
            if ("SUBS".equals(btnType)) {
                clsName = WhoNewMySubsActivity.class;
            } else if ("TELNUM".equals(btnType)) {
                // 현재 화면
            } else if ("LINETELNUM".equals(btnType)) {
                clsName = WhoNewMyLineTelNumActivity.class;
            } else if ("SAFENUM".equals(btnType)) {
                clsName = WhoNewMySafeNumActivity.class;
            }

            // TELNUM and any unknown name leave clsName null and stay on this screen.
            if (clsName == null) {
                return;
            }

            startActivity(new Intent(this, clsName));
            CommonActivityAniUtil.moveActFade(this);
            finish();

        } catch (Exception e) {
        }
    }

    /**
     * 메인 메뉴 중 하단 버튼 이동 처리
     *
     * @param btnName
     */
    private void bottomBtnHandler(String btnName) {
        if (CommonUtil.chkDoubleClick()) {
            return;
        }

        // Target classes come from CommonDefine. "MY" and unknown names leave clsName null and do
        // nothing.
        Class clsName = null;

        try {
            if ("CALL".equals(btnName)) {
                clsName = CommonDefine.BOTTOM_MENU_CLASS_CALL;
            } else if ("SMS".equals(btnName)) {
                clsName = CommonDefine.BOTTOM_MENU_CLASS_SMS;
            } else if ("SCH".equals(btnName)) {
                clsName = CommonDefine.BOTTOM_MENU_CLASS_SCH;
            } else if ("MY".equals(btnName)) {
                // 현재 메뉴
            } else if ("BLOCK".equals(btnName)) {
                clsName = CommonDefine.BOTTOM_MENU_CLASS_BLOCK;
            }

            if (clsName == null) {
                return;
            }

            startActivity(new Intent(this, clsName));
            CommonActivityAniUtil.moveActFade(this);
            finish();

        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {
        // With this release flag set, the end popup path is used only for users who have the
        // end-ad flag and are not paid.
        if (CommReleaseDefine.GOOGLE_UPLOAD_FLG) {
            if (CommDbUtil.chkFLG_END_AD(this) && !CommDbUtil.chkPAY_FLG(this)) {
                // Until the popup has been shown once, a new handler is built in popup mode with
                // MY_TELINFO; afterwards the existing handler is reset instead.
                if (!FLG_ENDCHECKPOPUP_VIEW) {
                    backPressCloseHandler = new BackPressCloseHandler(this, true, "MY_TELINFO");

                    try {
                        CommFirebaseLogEvent.setLogEvent(WhoNewMyTelNumActivity.this, "APPEND_AD_VIEW"); // 추가 광고 화면 접속
                    } catch (Exception e) {
                    }
                } else {
                    if (backPressCloseHandler != null) {
                        backPressCloseHandler.reSetFLG_MAIN(false);
                    } else {
                        backPressCloseHandler = new BackPressCloseHandler(this, false);
                    }
                }
            } else {
                if (backPressCloseHandler != null) {
                    backPressCloseHandler.reSetFLG_MAIN(false);
                } else {
                    backPressCloseHandler = new BackPressCloseHandler(this, false);
                }
            }
        } else {
            // Without the release flag, every back press before the popup has appeared builds a
            // popup-mode handler with SCH. After that, the existing handler is used unchanged.
            if (!FLG_ENDCHECKPOPUP_VIEW) {
                backPressCloseHandler = new BackPressCloseHandler(this, true, "SCH");

                try {
                    CommFirebaseLogEvent.setLogEvent(WhoNewMyTelNumActivity.this, "APPEND_AD_VIEW"); // 추가 광고 화면 접속
                } catch (Exception e) {
                }
            }
        }

        // The handler chosen above decides what this back press does.
        backPressCloseHandler.onBackPressed();
    }

    /**
     * 어플 종료 Check popup 호출
     */
    public void callEndAdPopup() {
        try {
            // Dismisses any earlier popup first so two end popups are never stacked.
            if (AppEndDialog != null && AppEndDialog.isShowing()) {
                AppEndDialog.dismiss();
            }

            AppEndDialog = new WhoAppEndPopup.Builder(this, ocl_callEndAdPopup_ok(), ocl_callEndAdPopup_cancle(), ocl_callEndAdPopup_out()
            ).createShow();

            // Returning true consumes every key. The back key closes both the activity and the
            // popup instead of just the popup.
            AppEndDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        finish();
                        dialog.dismiss();
                    }

                    return true;
                }
            });

            // Set only after the popup was built and its listener attached. An exception before
            // this leaves the flag false.
            FLG_ENDCHECKPOPUP_VIEW = true;

        } catch (Exception e) {

        }
    }

    /**
     * 어플 종료 Check popup 예 OnClick 이벤트
     */
    private DialogInterface.OnClickListener ocl_callEndAdPopup_ok() {
        return new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // Confirming closes the popup and finishes the activity.
                    dialog.cancel();

                    finish();
                } catch (Exception e) {
                }
            }
        };
    }

    /**
     * 어플 종료 Check popup 아니요 OnClick 이벤트
     */
    private DialogInterface.OnClickListener ocl_callEndAdPopup_cancle() {
        return new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // Cancelling only closes the popup, and FLG_ENDCHECKPOPUP_VIEW stays true.
                    dialog.cancel();
                } catch (Exception e) {
                }
            }
        };
    }

    /**
     * 어플 종료 Check popup 완전종료 OnClick 이벤트
     */
    private DialogInterface.OnClickListener ocl_callEndAdPopup_out() {
        return new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    dialog.cancel();

                    // Resets the handler's main flag before passing the back press on, so this
                    // back press follows the handler's non-popup path.
                    backPressCloseHandler.reSetFLG_MAIN(false);
                    backPressCloseHandler.onBackPressed();

                } catch (Exception e) {
                }
            }
        };
    }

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

        // The database is closed before the dialogs are dismissed.
        finshDB();
        clearDialog();
    }

    private void finshDB() {
        // Each reference is closed once and then set to null so a repeated call does nothing.
        if (controlDAO != null) {
            controlDAO.close();
            controlDAO = null;
        }

        if (db != null) {
            db.close();
            db = null;
        }
    }

    private void clearDialog() {
        // Dismisses only the dialogs still showing; any failure is swallowed so destruction
        // continues.
        try {
            if (commonDialog != null && commonDialog.isShowing()) {
                commonDialog.dismiss();
            }

            if (accountDialog != null && accountDialog.isShowing()) {
                accountDialog.dismiss();
            }

            if (AppEndDialog != null && AppEndDialog.isShowing()) {
                AppEndDialog.dismiss();
            }

            if (screenLoadProgressDialog != null && screenLoadProgressDialog.isShowing()) {
                screenLoadProgressDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

}
