/*
 * Shows the automated-response text entries the server holds for one phone number, passed in as
 * the SEARCH_TELNO extra. It lets the user vote on an entry by tapping it and register a new entry
 * through a popup. Each network request runs on its own Thread subclass, which builds a request VO
 * from device and account data, calls a servlet client and posts its result back through the
 * main-thread handler. Loaded entries are appended in pages, requested as start:count ranges, to
 * arUserTxtList, the list the adapter renders. Scrolling to the bottom asks for the next page, and
 * mLockListView holds back further scroll loads until the current one finishes. Vote and register
 * results update rows in that same list, and a failed or offline load swaps the list for a
 * disconnect view whose tap reloads from the first page.
 */
package com.cyvelix.evine.who.activity.global.whogcallautomationlistactivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.activity.global.whogcallautomationlistactivity.adapter.WhoGCallAutoMationListActivity_GetUserTxtListAdapter;
import com.cyvelix.evine.who.activity.global.whogcallautomationlistactivity.net.ConnectHttpSevletClass;
import com.cyvelix.evine.who.activity.global.whogcallautomationlistactivity.vo.WhoGCallAutoMationListActivityVO;
import com.cyvelix.evine.who.activity.whocalllogdetailactivity.vo.WhoCallLogDetail_ReqUserInfoVO;
import com.cyvelix.evine.who.com.CommWhoLocaleUtil;
import com.cyvelix.evine.who.com.CommWhoUtil;
import com.cyvelix.evine.who.customdialog.CommonDialog;
import com.cyvelix.evine.who.customdialog.WhoGAutoMationPopup;
import com.cyvelix.evine.who.db.vo.TbAndrUserAccountVO;
import com.cyvelix.evine.who.evainlib.CommonActivityAniUtil;
import com.cyvelix.evine.who.evainlib.CommonAndrUtil;
import com.cyvelix.evine.who.evainlib.CommonUtil;
import com.cyvelix.evine.who.evainlib.DebugPrint;
import com.cyvelix.evine.who.evainlib.customdialog.ScreenLoadProgressDialog;
import com.cyvelix.evine.who.net.ConnectInfoGlobal;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

/**
 * The activity registers itself as the list's scroll and click listener, so paging runs from
 * onScroll and voting runs from onItemClick below.
 */
public class WhoGCallAutoMationListActivity extends Activity implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

    private LinearLayout llBackIcon;
    /**
     * llAutoMationLog, llNoAutoMationLog and llDisconnect are toggled together by
     * setDisconnectView, reqUserInfoListResult and userTxtListReload, and each of these leaves one
     * of the three visible.
     */
    private LinearLayout llAutoMationLog;
    private LinearLayout llNoAutoMationLog;
    private LinearLayout llDisconnect;
    private TextView tvAutoMationTelNo;
    private ListView lvAutoMationLog;

    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Created in init on the main thread. Worker threads post their UI work through it, so the
     * changes to arUserTxtList and the views run on that thread.
     */
    private Handler handler = null;
    private Resources res = null;
    /**
     * SIM country ISO code read in init. The load and register threads require it to be non-blank,
     * and it is passed when building the global connection parameters.
     */
    private String CCODE = "";
    /**
     * Backing list handed to the adapter in CreateUI. List loads append rows, userTxtListReload
     * inserts at index 0 and a vote replaces a row in place, and the adapter is notified after
     * each change.
     */
    private ArrayList<WhoGCallAutoMationListActivityVO> arUserTxtList = new ArrayList<WhoGCallAutoMationListActivityVO>();
    private WhoGCallAutoMationListActivity_GetUserTxtListAdapter mGetUserTxtListAdapter = null;
    /**
     * Set when a list request starts; cleared by reqUserInfoListResult, by a failed load or by
     * rejected request parameters.
     */
    private boolean mLockListView = false;

    private ScreenLoadProgressDialog progressDialog = null;
    private Dialog commonDialog = null;

    /**
     * Kept so the register button listener can read the popup's EditText, and so
     * callReqUserInfoResult can dismiss the popup after a successful registration.
     */
    private Dialog regAutoMationPopup = null;

    private LoadAutoMationListClass loadAutoMationListClass = null;
    private SetVoteInfoClass setVoteInfoClass = null;
    private RegUserInfoClass regUserInfoClass = null;

    private String target_tel_no = "";
    /**
     * First page range in start:count form, meaning entry one onward and ten entries; onScroll
     * builds later ranges in the same form.
     */
    private String initLoadListSize = "1:10";
    /**
     * Stays true until a load returns at least one row, so an empty first result keeps later
     * results on the first-load path that switches the views.
     */
    private boolean firstLoadFlg = true;
    /**
     * Row count seen at the last result handling; a later result refreshes the adapter only when
     * the list has grown past it.
     */
    private int listSize = 0;
    /**
     * Rows appended by list loads since the last refresh. Appending stops once it reaches
     * GET_LIST_LIMIT_CNT, and rows inserted by userTxtListReload are not counted.
     */
    private int viewListSetCnt = 0;
    /**
     * Server-reported total from UTXT_TOTAL, raised by one for each locally inserted row. onScroll
     * requests pages only while it exceeds the list size.
     */
    private int getTotalListCnt = 0;
    /**
     * With LIST_SEARCH_CNT entries per page, this cap allows twenty full pages of loaded rows.
     */
    private final int GET_LIST_LIMIT_CNT = 200;
    private final int LIST_SEARCH_CNT = 10;

    /**
     * Sent as TYPE_FLG by the load and vote requests; TARGET_LIST_FLG is sent as LIST_FLG by the
     * load request.
     */
    public final static String TARGET_TYPE_FLG = "0";
    public final static String TARGET_LIST_FLG = "1";

    /**
     * layoutxml : whogcallautomationlistactivity_layout
     * listtitleIvLayoutxml : whogcallautomationlistactivity_list_layout
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.whogcallautomationlistactivity_layout);

        //firebase
        try {
            // An analytics setup failure is swallowed and leaves mFirebaseAnalytics null, so the
            // screen still opens.
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        } catch (Exception e) {}

        try {
            // getStringExtra returns null rather than throwing when the extra is absent, so this
            // catch covers only other failures. The number is checked for blank before any load.
            target_tel_no = getIntent().getStringExtra("SEARCH_TELNO");
        } catch (Exception e) {
            target_tel_no = "";
        }

        // init must run first, because CreateUI reads res and starts a load whose thread reads
        // CCODE and posts through handler.
        init();
        CreateUI();
    }

    private void init() {
        res = getResources();
        handler = new Handler();
        CCODE = CommWhoUtil.getDeviceSimCountryISO(this);
    }

    private void CreateUI() {
        // The title bar acts as the back button and finishes the activity, which also plays the
        // fade transition from finish().
        llBackIcon = (LinearLayout) findViewById(R.id.id_ll_titlebar_title);
        llBackIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                WhoGCallAutoMationListActivity.this.finish();
            }
        });
        llAutoMationLog = (LinearLayout) findViewById(R.id.id_ll_automation_log);
        llNoAutoMationLog = (LinearLayout) findViewById(R.id.id_ll_no_automation_log);
        llDisconnect = (LinearLayout) findViewById(R.id.id_ll_disconnect);
        llDisconnect.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Taps for which CommonUtil.chkDoubleClick returns true are ignored, so repeated
                // taps do not start overlapping refreshes.
                if(CommonUtil.chkDoubleClick()) return;
                refreshAutoMationLog();
            }
        });
        lvAutoMationLog = (ListView) findViewById(R.id.id_lv_automation_log);

        LinearLayout llRegIcon = (LinearLayout) findViewById(R.id.id_ll_titiebar_reg);
        llRegIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(CommonUtil.chkDoubleClick()) return;
                try {
                    // The popup's register button is wired to olcregAutoMationPopup_regbtn, which
                    // reads the typed text back out of regAutoMationPopup. For that reason the
                    // created dialog is stored in the field.
                    WhoGAutoMationPopup.Builder regAutoMationPopupBuilder = new WhoGAutoMationPopup.Builder(WhoGCallAutoMationListActivity.this,
                            res.getString(R.string.WhoGCallAutoMationListActivity_createUI_llRegIcon_reg_tel_dialog_title), false,
                            res.getString(R.string.whocalllogcommodifylogpopup_layout_btn_reg), olcregAutoMationPopup_regbtn());
                    regAutoMationPopup = regAutoMationPopupBuilder.createShow();
                } catch (Exception e) {}
            }
        });

        tvAutoMationTelNo = (TextView) findViewById(R.id.id_tv_automation_tel_no);
        // Shows the target number in hyphenated form above the list.
        tvAutoMationTelNo.setText(CommWhoUtil.toTELHyphen2(this, target_tel_no));

        // The load starts before the adapter is attached. The thread delivers rows only through
        // handler.post, and those runnables cannot run on the main thread until onCreate returns
        // with the adapter set.
        httpLoadTelAutoMationList(initLoadListSize);

        CommonUtil.showToastShort(WhoGCallAutoMationListActivity.this, res.getString(R.string.WhoCallLogUserModifyLogActivity_createUI_toast_reg_list_load));

        // The adapter renders arUserTxtList itself, so later changes to that list need only a
        // notify call, not a new adapter.
        mGetUserTxtListAdapter = new WhoGCallAutoMationListActivity_GetUserTxtListAdapter(this, R.layout.whogcallautomationlistactivity_list_layout, arUserTxtList);
        lvAutoMationLog.setAdapter(mGetUserTxtListAdapter);
        lvAutoMationLog.setOnScrollListener(this);
        lvAutoMationLog.setOnItemClickListener(this);
    }

    /**
     * Reloads from the first page. It hides the offline view, shows a progress dialog for half a
     * second, then resets the paging state and requests initLoadListSize again.
     */
    private void refreshAutoMationLog() {
        llDisconnect.setVisibility(View.GONE);

        try {
            progressDialog = ScreenLoadProgressDialog.show(this, false, R.drawable.com_who_screen_progressbar_custom_style);
        } catch (Exception e) {
            DebugPrint.ExceptionLog("WHO", e);
        }

        // This local handler shadows the field. Both belong to the main thread, so the reset below
        // runs there.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {}
                // Clearing the rows, zeroing viewListSetCnt and listSize and setting firstLoadFlg
                // back to true makes the next result be handled as a fresh first load that selects
                // the visible view again.
                arUserTxtList.clear();
                viewListSetCnt = 0;
                listSize = 0;
                firstLoadFlg = true;
                mGetUserTxtListAdapter.notifyDataSetChanged();
                httpLoadTelAutoMationList(initLoadListSize);
            }
        }, 500);
    }

    /**
     * Starts registering userTxt for telNo only if chkRegInfoText accepts it. A progress dialog is
     * shown unless one is already up, and RegUserInfoClass reports back through
     * callReqUserInfoResult.
     */
    private void callReqUserInfo(String telNo, String userTxt) {
        try {
            if(CommWhoUtil.chkRegInfoText(WhoGCallAutoMationListActivity.this, userTxt, 2)) {
                if(progressDialog == null || !progressDialog.isShowing()) {
                    progressDialog = ScreenLoadProgressDialog.show(WhoGCallAutoMationListActivity.this, true, R.drawable.com_who_screen_progressbar_custom_style);
                }
                regUserInfoClass = new RegUserInfoClass(telNo, userTxt);
                regUserInfoClass.start();
            }
        } catch (Exception e) {}
    }

    /**
     * Starts one list load for listRange, such as 1:10 for the first page or 11:10 for the second.
     * Offline, it shows the disconnect view and returns without sending anything.
     */
    private void httpLoadTelAutoMationList(String listRange) {
        if (!CommWhoUtil.isNetworkConnectedMessage(this)) {
            setDisconnectView();
            return;
        }
        if (CommonUtil.isNotNullBlank(target_tel_no)) {
            // The lock is set before the thread starts, so a scroll event in between cannot issue
            // a second request.
            mLockListView = true;
            loadAutoMationListClass = new LoadAutoMationListClass(target_tel_no, listRange);
            loadAutoMationListClass.start();
            try {
                // Showing the dialog after start is still in time. The thread dismisses it only
                // through a runnable posted to this main thread, which runs after this method
                // returns.
                progressDialog = ScreenLoadProgressDialog.show(this, false, R.drawable.com_who_screen_progressbar_custom_style);
            } catch (Exception e) {
                DebugPrint.ExceptionLog("WHO", e);
            }
        } else {
            // Without a target number no request can be built, and confirming this dialog closes
            // the screen.
            commonDialog = new CommonDialog.Builder(this,
                    res.getString(R.string.WhoGCallAutoMationListActivity_createUI_dialog_title),
                    res.getString(R.string.WhoGCallAutoMationListActivity_LoadAutoMationListClass_dialog_content_load_list_fail),
                    res.getString(R.string.WhoGCallAutoMationListActivity_createUI_dialog_btn_confirm),
                    onClickListner_OKbtn()).createShow();
        }
    }

    /**
     * 사용자 댓글 추천설정
     * @param inVO 체크한 리스트 객체
     * @param listPos 리스트 인덱스
     */
    private void httpSetTelVoteInfo(WhoGCallAutoMationListActivityVO inVO, int listPos) {
        // Offline taps show the disconnect view instead of sending a vote.
        if (!CommWhoUtil.isNetworkConnectedMessage(this)) {
            setDisconnectView();
            return;
        }
        // listPos travels with the item so the result can replace that exact row in arUserTxtList.
        setVoteInfoClass = new SetVoteInfoClass(inVO, listPos);
        setVoteInfoClass.start();
        try {
            progressDialog = ScreenLoadProgressDialog.show(this, false, R.drawable.com_who_screen_progressbar_custom_style);
        } catch (Exception e) {
            DebugPrint.ExceptionLog("WHO", e);
        }
    }

    /**
     * 인터넷 연결 차단 화면으로 표시
     */
    private void setDisconnectView() {
        // Hiding both list views leaves only the disconnect view, whose tap handler calls
        // refreshAutoMationLog.
        llAutoMationLog.setVisibility(View.GONE);
        llNoAutoMationLog.setVisibility(View.GONE);
        llDisconnect.setVisibility(View.VISIBLE);
    }

    /**
     * 자동응답과정 사용자정보내용를 추가하는 팝업의 등록버튼 리스너
     */
    private DialogInterface.OnClickListener olcregAutoMationPopup_regbtn() {
        return new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Nothing is sent when there is no connection.
                if (!CommWhoUtil.isNetworkConnectedMessage(WhoGCallAutoMationListActivity.this)) {return;}
                // The text is read from the popup's EditText at click time, so regAutoMationPopup
                // must be the popup that owns this button.
                String userTxt = ((EditText)regAutoMationPopup.findViewById(R.id.id_et_dialog_main)).getText().toString();
                callReqUserInfo(target_tel_no, userTxt);
            }
        };
    }

    /**
     * 확인버튼 리스너: 다이얼로그를 닫고 화면을 종료한다
     */
    private DialogInterface.OnClickListener onClickListner_OKbtn() {
        return new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                WhoGCallAutoMationListActivity.this.finish();
            }
        };
    }

    /**
     * LOAD자동응답과정리스트
     */
    class LoadAutoMationListClass extends Thread {
        /**
         * Request message id. Rows are taken from the reply only when it comes back with RES_ID
         * ResUserInfoList and RES_CODE SG7001.
         */
        private String setMSG_ID = "ReqUserInfoList";
        private String setCCODE = "";
        private String setTEL_NO = "";
        private String setUTEL_NO = "";
        private String setEMAIL = "";
        private String setEMAILKEY = "";
        private String setTYPE_FLG = "";
        private String setLIST_FLG = "";
        private String setLIST_SIZE = "";
        /**
         * Kept as a field so the runnable posted from run can read the reply.
         */
        private WhoGCallAutoMationListActivityVO retVO = null;

        private LoadAutoMationListClass(String tel, String listSize) {
            this.setTEL_NO = tel;
            this.setLIST_SIZE = listSize;
        }

        public void run() {
            // Country code, device number and account values are gathered on the worker thread
            // when run starts, not in the constructor.
            setCCODE = CCODE;
            setTYPE_FLG = TARGET_TYPE_FLG;
            setLIST_FLG = TARGET_LIST_FLG;
            setUTEL_NO = CommonAndrUtil.getDeviceTelNo(WhoGCallAutoMationListActivity.this);

            TbAndrUserAccountVO emailAccountInfo = CommWhoUtil.getEmailAccountInfo(WhoGCallAutoMationListActivity.this);
            // A null account makes the field access throw, and the catch sends an empty email or
            // key instead.
            try {setEMAIL = emailAccountInfo.email;
            }catch (Exception ex) {setEMAIL = "";}
            try {setEMAILKEY = emailAccountInfo.emailkey;
            }catch (Exception ex) {setEMAILKEY = "";}

            ConnectHttpSevletClass chsc = new ConnectHttpSevletClass();
            // Country code, target number and device number must all be non-blank. Otherwise no
            // request is made, the lock is cleared and an error dialog is shown.
            if(!CommonUtil.isNullBlank(setCCODE) && !CommonUtil.isNullBlank(setTEL_NO) && !CommonUtil.isNullBlank(setUTEL_NO)) {
                boolean errFlg = false;
                try {
                    WhoGCallAutoMationListActivityVO vo = new WhoGCallAutoMationListActivityVO();
                    vo.MSG_ID = this.setMSG_ID;
                    vo.CCODE = this.setCCODE;
                    vo.TEL_NO = this.setTEL_NO;
                    vo.UTEL_NO = this.setUTEL_NO;
                    vo.EMAIL = this.setEMAIL;
                    vo.EMAILKEY = this.setEMAILKEY;
                    vo.TYPE_FLG = this.setTYPE_FLG;
                    vo.LIST_FLG = this.setLIST_FLG;
                    vo.LIST_SIZE = this.setLIST_SIZE;

                    // A null reply throws on the RES_CODE check just below, and the finally block
                    // handles it as a connection error.
                    retVO = chsc.connectGetTelAutoMationList(vo, ConnectInfoGlobal.getGlobalParam(CCODE, this.setTEL_NO));
                    if("SG7001".equals(retVO.RES_CODE) && "ResUserInfoList".equals(retVO.RES_ID)) {
                        // Rows are appended on the main thread. This runnable is posted before the
                        // one in finally, so on the shared handler the rows are in the list before
                        // reqUserInfoListResult inspects it.
                        handler.post(new Runnable() {
                            public void run() {
                                try {
                                    // A UTXT_TOTAL that does not parse throws here, and the catch
                                    // below drops the whole reply without adding rows.
                                    getTotalListCnt = Integer.parseInt(retVO.UTXT_TOTAL);
                                    int setListSize = 0;
                                    try {
                                        // A null UTXT_LIST leaves the size at zero, so no rows are
                                        // added.
                                        setListSize = retVO.UTXT_LIST.size();
                                    } catch (Exception e) {}
                                    if(setListSize > 0) {
                                        WhoGCallAutoMationListActivityVO list = null;
                                        for(int idx=0; idx<setListSize; idx++) {
                                            // Appending stops at the cap even in the middle of a
                                            // page: with 195 rows already counted and a ten-row
                                            // page, only five rows are added.
                                            if(viewListSetCnt == GET_LIST_LIMIT_CNT) {
                                                break;
                                            }
                                            list = (WhoGCallAutoMationListActivityVO) retVO.UTXT_LIST.get(idx);
                                            // Non-blank poster numbers are reformatted for display
                                            // before the row is stored; blank ones become empty
                                            // strings.
                                            list.UTEL_NO = CommonUtil.isNotNullBlank(list.UTEL_NO)?
                                                    CommWhoUtil.toTELHyphenEmailTelNo(WhoGCallAutoMationListActivity.this, list.UTEL_NO):"";
                                            arUserTxtList.add(list);
                                            viewListSetCnt += 1;
                                        }
                                    }
                                } catch (Exception ex) {}
                            }
                        });
                    }
                } catch (Exception e) {
                    errFlg = true;
                    DebugPrint.ExceptionLog("WHO", e);
                } finally {
                    // A reply with unexpected codes still takes this path. reqUserInfoListResult
                    // then runs on an unchanged list, and on a first load that shows the
                    // empty-state view.
                    if (!errFlg) {
                        handler.post(new Runnable() {
                            public void run() {
                                try {
                                    if(progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    reqUserInfoListResult();
                                } catch (Exception ex) {}
                            }
                        });
                    } else {
                        DebugPrint.debugLog("WHO", "Android:Http Connection Error...", Log.DEBUG);
                        handler.post(new Runnable() {
                            public void run() {
                                try {
                                    if(progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    // On an exception the list is replaced by the disconnect view,
                                    // and the lock is released so a later scroll or refresh can
                                    // retry.
                                    commonDialog = CommWhoUtil.showDialog(WhoGCallAutoMationListActivity.this,
                                            res.getString(R.string.WhoGCallAutoMationListActivity_LoadAutoMationListClass_dialog_title),
                                            res.getString(R.string.WhoGCallAutoMationListActivity_LoadAutoMationListClass_dialog_content_load_list_fail));
                                    mLockListView = false;
                                    setDisconnectView();
                                } catch (Exception ex) {}
                            }
                        });
                    }
                }
            } else {
                handler.post(new Runnable() {
                    public void run() {
                        mLockListView = false;
                        commonDialog = CommWhoUtil.showDialog(WhoGCallAutoMationListActivity.this,
                                res.getString(R.string.WhoGCallAutoMationListActivity_LoadAutoMationListClass_dialog_title),
                                res.getString(R.string.WhoGCallAutoMationListActivity_LoadAutoMationListClass_dialog_content_err_msg));
                        try {
                            if(progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        } catch (Exception ex) {}
                    }
                });
            }
        }
    }

    /**
     * set voteinfo class
     */
    class SetVoteInfoClass extends Thread {
        /**
         * Request message id for a vote. The row's current VOTE_FLG is sent unchanged, and the
         * local flag is flipped only after RES_CODE SG6001 comes back.
         */
        private String setMSG_ID = "ReqUserInfoVote";
        private String setMST_NO = "";
        private String setCCODE = "";
        private String setTEL_NO = "";
        private String setUTEL_NO = "";
        private String setDEV_NO = "";
        private String setEMAIL = "";
        private String setEMAILKEY = "";

        private String setTYPE_FLG = "";
        private String setVOTE_FLG = "";

        /**
         * Extra text appended to the failure dialog. It stays empty unless the reply code is
         * EGC001, in which case the user-block message is added.
         */
        private String errMsg = "";

        private WhoGCallAutoMationListActivityVO inVO = null;
        private int listPos = 0;
        private WhoGCallAutoMationListActivityVO retVO = null;

        private SetVoteInfoClass(WhoGCallAutoMationListActivityVO inVO, int listPos) {
            this.inVO = inVO;
            this.listPos = listPos;
        }

        public void run() {
            // Master number, country code and target number come from the tapped row, not from the
            // activity, so each vote addresses that row's own record.
            setMST_NO = inVO.MST_NO;
            setCCODE = inVO.CCODE;
            setTEL_NO = inVO.TEL_NO;
            setVOTE_FLG = inVO.VOTE_FLG;
            setTYPE_FLG = TARGET_TYPE_FLG;
            setUTEL_NO = CommonAndrUtil.getDeviceTelNo(WhoGCallAutoMationListActivity.this);
            setDEV_NO = CommonAndrUtil.getDeviceIDMD5(WhoGCallAutoMationListActivity.this);
            TbAndrUserAccountVO emailAccountInfo = CommWhoUtil.getEmailAccountInfo(WhoGCallAutoMationListActivity.this);
            try {
                setEMAIL = emailAccountInfo.email;
            }catch (Exception ex) {setEMAIL = "";}
            try {
                setEMAILKEY = emailAccountInfo.emailkey;
            }catch (Exception ex) {setEMAILKEY = "";}

            ConnectHttpSevletClass chsc = new ConnectHttpSevletClass();
            // If the row has no target number or country code, no request is sent and a generic
            // error dialog is shown.
            if(!CommonUtil.isNullBlank(setTEL_NO) && !CommonUtil.isNullBlank(setCCODE)) {
                boolean chkFlg = false;
                try {
                    WhoGCallAutoMationListActivityVO vo = new WhoGCallAutoMationListActivityVO();
                    vo.MSG_ID = this.setMSG_ID;
                    vo.MST_NO = this.setMST_NO;
                    vo.CCODE = this.setCCODE;
                    vo.TEL_NO = this.setTEL_NO;
                    vo.UTEL_NO = this.setUTEL_NO;
                    vo.DEV_NO = this.setDEV_NO;
                    vo.EMAIL = this.setEMAIL;
                    vo.EMAILKEY = this.setEMAILKEY;
                    vo.TYPE_FLG = this.setTYPE_FLG;
                    vo.VOTE_FLG = this.setVOTE_FLG;

                    retVO = chsc.connectSetUserTxtInfoVote(vo, ConnectInfoGlobal.getGlobalParam(CCODE, this.setTEL_NO));
                    if("SG6001".equals(retVO.RES_CODE)) {
                        chkFlg = true;
                    } else {
                        if("EGC001".equals(retVO.RES_CODE)) {
                            errMsg = res.getString(R.string.WhoUserCommentActivity_RegUserCommentClass_string_errmsg_user_block);
                        }
                    }
                } catch (Exception e) {
                    DebugPrint.ExceptionLog("WHO", e);
                } finally {
                    // chkFlg is set only for SG6001, so both an error reply and an exception end
                    // in the failure dialog.
                    if (chkFlg) {
                        handler.post(new Runnable() {
                            public void run() {
                                try {
                                    if(progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    // Toggles 0 to 1 and 1 to 0. Any other value is left as it
                                    // was, and then neither toast below is shown.
                                    if("0".equals(setVOTE_FLG)) {
                                        setVOTE_FLG = "1";
                                    } else if("1".equals(setVOTE_FLG)) {
                                        setVOTE_FLG = "0";
                                    }
                                    inVO.VOTE_FLG = setVOTE_FLG;
                                    // The same row object is written back at listPos, and the
                                    // adapter then redraws so the new vote state shows.
                                    arUserTxtList.set(listPos, inVO); //VOTE_FLG change
                                    mGetUserTxtListAdapter.notifyDataSetChanged();
                                    if ("1".equals(setVOTE_FLG)) {
                                        CommonUtil.showToastShortOnce(WhoGCallAutoMationListActivity.this, res.getString(R.string.WhoGCallAutoMationListActivity_SetVoteInfoClass_toast_reg_success));
                                    } else if ("0".equals(setVOTE_FLG)) {
                                        CommonUtil.showToastShortOnce(WhoGCallAutoMationListActivity.this, res.getString(R.string.WhoGCallAutoMationListActivity_SetVoteInfoClass_toast_reg_cancel));
                                    }
                                } catch (Exception ex) {}
                            }
                        });
                    } else {
                        DebugPrint.debugLog("WHO", "Android:Http Connection Error...", Log.DEBUG);
                        handler.post(new Runnable() {
                            public void run() {
                                try {
                                    if(progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    commonDialog = CommWhoUtil.showDialog(WhoGCallAutoMationListActivity.this,
                                            res.getString(R.string.WhoGCallAutoMationListActivity_SetVoteInfoClass_dialog_title),
                                            res.getString(R.string.WhoGCallAutoMationListActivity_SetVoteInfoClass_dialog_content_vote_fail) + errMsg);
                                } catch (Exception ex) {}
                            }
                        });
                    }
                }
            } else {
                handler.post(new Runnable() {
                    public void run() {
                        commonDialog = CommWhoUtil.showDialog(WhoGCallAutoMationListActivity.this,
                                res.getString(R.string.WhoGCallAutoMationListActivity_LoadAutoMationListClass_dialog_title),
                                res.getString(R.string.WhoGCallAutoMationListActivity_LoadAutoMationListClass_dialog_content_err_msg));
                        try {
                            if(progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        } catch (Exception ex) {}
                    }
                });
            }
        }
    }

    /**
     * AutoMation List Event
     * 서버로부터 자동응답리포트일람정보를 받아 ListView에 적용한다.
     */
    private void reqUserInfoListResult() {
        // On the first load, a non-empty list switches to the list view, records its size and
        // clears firstLoadFlg. An empty list shows the empty-state view and leaves the flag set.
        if(firstLoadFlg) {
            if(arUserTxtList != null && arUserTxtList.size() > 0) {
                listSize = arUserTxtList.size();
                llNoAutoMationLog.setVisibility(View.GONE);
                llAutoMationLog.setVisibility(View.VISIBLE);
                llDisconnect.setVisibility(View.GONE);
                mGetUserTxtListAdapter.notifyDataSetInvalidated();
                firstLoadFlg = false;
            } else {
                llNoAutoMationLog.setVisibility(View.VISIBLE);
                llAutoMationLog.setVisibility(View.GONE);
                llDisconnect.setVisibility(View.GONE);
            }
        } else {
            if(arUserTxtList != null && arUserTxtList.size() > 0) {
                // For later pages, the adapter is refreshed only if the load added rows: for
                // example, listSize 10 and 20 rows after the page.
                if(arUserTxtList.size() > listSize) { //add comment list reload
                    listSize = arUserTxtList.size();
                    mGetUserTxtListAdapter.notifyDataSetChanged();
                }
            }
        }
        // The lock is cleared in every case, so onScroll can request the next page.
        mLockListView = false;
    }

    /**
     * register user info text
     */
    class RegUserInfoClass extends Thread {
        /**
         * Request message id for registering the typed text for the target number. The result,
         * including a null reply after an exception, always goes to callReqUserInfoResult.
         */
        private String setMSG_ID = "ReqUserInfo";
        private String setCCODE;
        private String setTEL_NO;
        private String setUSER_TXT;
        private String setUTEL_NO;
        private String setDEV_NO;
        private String setEMAIL;
        private String setEMAILKEY;
        private String setTYPE_FLG;
        private String setSYS_LANG;
        private WhoCallLogDetail_ReqUserInfoVO retVO = null;
        public RegUserInfoClass(String tel, String userinfo_txt_content) {
            this.setTEL_NO = tel;
            this.setUSER_TXT = userinfo_txt_content;
        }
        public void run() {
            setCCODE = CCODE;
            setUTEL_NO = CommonAndrUtil.getDeviceTelNo(WhoGCallAutoMationListActivity.this);
            setDEV_NO = CommonAndrUtil.getDeviceIDMD5(WhoGCallAutoMationListActivity.this);
            TbAndrUserAccountVO emailAccountInfo = CommWhoUtil.getEmailAccountInfo(WhoGCallAutoMationListActivity.this);
            try {
                setEMAIL = emailAccountInfo.email;
            }catch (Exception ex) {setEMAIL = "";}
            try {
                setEMAILKEY = emailAccountInfo.emailkey;
            }catch (Exception ex) {setEMAILKEY = "";}
            // Registration always uses type 0 and sends the device language with the text.
            setTYPE_FLG = "0";
            setSYS_LANG = CommWhoLocaleUtil.getLanguage(WhoGCallAutoMationListActivity.this);

            // This client comes from the call-log detail package, and its reply type
            // WhoCallLogDetail_ReqUserInfoVO is what callReqUserInfoResult takes.
            com.cyvelix.evine.who.activity.whocalllogdetailactivity.net.ConnectHttpSevletClass chsc = new com.cyvelix.evine.who.activity.whocalllogdetailactivity.net.ConnectHttpSevletClass();
            // Target number, country code and text must be non-blank; otherwise an error dialog is
            // shown and nothing is sent.
            if(!CommonUtil.isNullBlank(setTEL_NO) && !CommonUtil.isNullBlank(setCCODE)
                    && !CommonUtil.isNullBlank(setUSER_TXT)) {
                // At least one sender identity is required: the device number or the account
                // email.
                if(CommonUtil.isNullBlank(setUTEL_NO) && CommonUtil.isNullBlank(setEMAIL)) {
                    handler.post(new Runnable() {
                        public void run() {
                            commonDialog = CommWhoUtil.showDialog(WhoGCallAutoMationListActivity.this,
                                    res.getString(R.string.WhoGCallAutoMationListActivity_LoadAutoMationListClass_dialog_title),
                                    res.getString(R.string.WhoGCallAutoMationListActivity_LoadAutoMationListClass_dialog_content_err_msg));
                            try {
                                if(progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            } catch (Exception ex) {}
                        }
                    });
                } else {
                    try {
                        WhoCallLogDetail_ReqUserInfoVO vo = new WhoCallLogDetail_ReqUserInfoVO();
                        vo.MSG_ID = this.setMSG_ID;
                        vo.CCODE = this.setCCODE;
                        vo.TEL_NO = this.setTEL_NO;
                        vo.UTEL_NO = this.setUTEL_NO;
                        vo.DEV_NO = this.setDEV_NO;
                        vo.EMAIL = this.setEMAIL;
                        vo.EMAILKEY = this.setEMAILKEY;
                        vo.USER_TXT = this.setUSER_TXT;
                        vo.TYPE_FLG = this.setTYPE_FLG;
                        vo.SYS_LANG = this.setSYS_LANG;

                        retVO = chsc.connectReqUserInfo(vo, ConnectInfoGlobal.getGlobalParam(CCODE, this.setTEL_NO));
                        // The sent text and sender identities are copied onto the reply because
                        // userTxtListReload builds the new row from the reply object.
                        retVO.USER_TXT = vo.USER_TXT;
                        retVO.UTEL_NO = vo.UTEL_NO;
                        retVO.EMAIL = vo.EMAIL;
                    } catch (Exception e) {
                        DebugPrint.ExceptionLog("WHO", e);
                    } finally {
                        // Posted from finally, so the progress dialog is dismissed and
                        // callReqUserInfoResult runs even when the request threw and retVO is
                        // still null.
                        handler.post(new Runnable() {
                            public void run() {
                                try {
                                    if(progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    callReqUserInfoResult(retVO);
                                } catch (Exception ex) {}
                            }
                        });
                    }
                }
            } else {
                handler.post(new Runnable() {
                    public void run() {
                        commonDialog = CommWhoUtil.showDialog(WhoGCallAutoMationListActivity.this,
                                res.getString(R.string.WhoGCallAutoMationListActivity_LoadAutoMationListClass_dialog_title),
                                res.getString(R.string.WhoGCallAutoMationListActivity_LoadAutoMationListClass_dialog_content_err_msg));
                        try {
                            if(progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        } catch (Exception ex) {}
                    }
                });
            }
        }
    }

    /**
     * call user info
     * callback
     */
    private void callReqUserInfoResult(WhoCallLogDetail_ReqUserInfoVO vo) {
        try {
            boolean errFlg = true;
            String errMsg = "";
            // A null reply maps these fields to empty strings, which fall to the final else and
            // the generic failure toast.
            String _RES_ID = (vo != null) ? vo.RES_ID:"";
            String _RES_CODE = (vo != null) ? vo.RES_CODE:"";
            String _USER_TXT =(vo != null) ? vo.USER_TXT:"";
            String _RES_FLG = (vo != null) ? vo.RES_FLG:"";

            // Only RES_ID ResUserInfo with SG5001 counts as success. EG5001, EGC001 and EG5002
            // each pick a specific message, and anything else gets the generic failure message.
            if("ResUserInfo".equals(_RES_ID) && "SG5001".equals(_RES_CODE)) { //성공
                errFlg = false;
            } else if("ResUserInfo".equals(_RES_ID) && "EG5001".equals(_RES_CODE)) { //실패
                errMsg = res.getString(R.string.WhoGCallAutoMationListActivity_callReqUserInfoResult_fail_msg);
            } else if("ResUserInfo".equals(_RES_ID) && "EGC001".equals(_RES_CODE)) { //사용자인증오류
                errMsg = res.getString(R.string.WhoGCallAutoMationListActivity_callReqUserInfoResult_auth_fail_msg);
            } else if("ResUserInfo".equals(_RES_ID) && "EG5002".equals(_RES_CODE)) {
                errMsg = res.getString(R.string.WhoLogDetailActivity_tel_sms_contact_reg_limit);
            } else {
                errMsg = res.getString(R.string.WhoGCallAutoMationListActivity_callReqUserInfoResult_fail_msg);
            }

            if(errFlg) {
                CommonUtil.showToastShort(WhoGCallAutoMationListActivity.this, errMsg);
            } else {
                // On success, RES_FLG 0 and RES_FLG 1 both insert the new row. Any other value
                // shows the failure toast and returns before the popup is dismissed.
                if(_RES_FLG.equals("0")) {
                    userTxtListReload(vo);
                } else if(_RES_FLG.equals("1")){
                    userTxtListReload(vo);
                } else { //실패
                    CommonUtil.showToastShort(WhoGCallAutoMationListActivity.this,
                            res.getString(R.string.WhoGCallAutoMationListActivity_callReqUserInfoResult_fail_msg));
                    return;
                }
                // A failed registration does not dismiss the popup here, so the typed text stays
                // in it.
                if(regAutoMationPopup != null && regAutoMationPopup.isShowing()) {
                    regAutoMationPopup.dismiss();
                }
            }
        } catch (Exception ex) {}
    }

    /**
     * Shows the just-registered text at the top of the list without reloading from the server.
     */
    private void userTxtListReload(WhoCallLogDetail_ReqUserInfoVO vo) {
        WhoGCallAutoMationListActivityVO userTxtVO = new WhoGCallAutoMationListActivityVO();
        // The row gets fixed MST_NO and CMT_FLG values and VOTE_FLG 3, which onItemClick skips, so
        // it cannot be voted on until a reload.
        userTxtVO.MST_NO = "0";
        userTxtVO.CMT_FLG = "0";
        userTxtVO.VOTE_FLG = "3"; //3: item cannot be voted on
        userTxtVO.REG_DATE = CommWhoUtil.getDateTimeStr("4");
        userTxtVO.USER_TXT = vo.USER_TXT;
        userTxtVO.UTEL_NO = CommWhoUtil.toViewEmailTelNoChgStar((CommonUtil.isNotNullBlank(vo.UTEL_NO) && "000000000000000".equals(vo.UTEL_NO))? vo.EMAIL:vo.UTEL_NO);

        // The row is inserted at index 0 without raising viewListSetCnt, so the page cap keeps
        // counting only rows from the server.
        arUserTxtList.add(0, userTxtVO);
        try {
            llAutoMationLog.setVisibility(View.VISIBLE);
            llNoAutoMationLog.setVisibility(View.GONE);
            llDisconnect.setVisibility(View.GONE);
        } catch (Exception ex) {
            commonDialog = CommWhoUtil.showDialog(WhoGCallAutoMationListActivity.this,
                    res.getString(R.string.WhoUserCommentActivity_menualUserCommentListReload_dialog_title),
                    res.getString(R.string.WhoUserCommentActivity_menualUserCommentListReload_dialog_content));
        }
        // The count bump, adapter refresh and animation run in a later main-thread turn, after the
        // views above have been switched.
        handler.post(new Runnable() {
            public void run() {
                try {
                    // The total grows with the inserted row, so onScroll's comparison of the total
                    // against the list size still measures the rows left on the server.
                    getTotalListCnt += 1;
                    WhoGCallAutoMationListActivity.this.mGetUserTxtListAdapter.notifyDataSetInvalidated();
                    // On API 16 and above the top row is animated in; below that the list is
                    // refreshed without animation.
                    if(CommonAndrUtil.getCurrentSDKVersion()>=16) {
                        Animation anim = AnimationUtils.loadAnimation(WhoGCallAutoMationListActivity.this, R.anim.list_ani_push_in_up_bounce);
                        anim.setDuration(1000);
                        anim.setFillEnabled(true);
                        anim.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation anim) {
                                lvAutoMationLog.getChildAt(0).setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation anim) {}

                            @Override
                            public void onAnimationEnd(Animation anim) {
                                // At the end the row is shown again and the adapter is set anew,
                                // which rebinds the list.
                                lvAutoMationLog.getChildAt(0).setVisibility(View.VISIBLE);
                                lvAutoMationLog.setAdapter(mGetUserTxtListAdapter);
                            }
                        });
                        // getChildAt(0) is the topmost visible row, which is the new row only
                        // while the list is scrolled to the top.
                        lvAutoMationLog.getChildAt(0).startAnimation(anim);
                    }
                } catch (Exception ex) {}
            }
        });
    }

    /**
     * list item click event
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position maps straight onto arUserTxtList, the adapter's own list.
        WhoGCallAutoMationListActivityVO selectedItem = arUserTxtList.get(position);
        if("3".equals(selectedItem.VOTE_FLG)) {
            return; //click.. but item disable..
        }
        // Every row not marked 3 sends a vote toggle for itself.
        httpSetTelVoteInfo(selectedItem, position);
    }

    /**
     * OnScrollListener
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {}

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        try {
            // Fires when the last row is on screen. For example, with 10 rows and 6 visible, the
            // first visible index must be at least 4. An empty list never triggers a load.
            if (firstVisibleItem >= totalItemCount - visibleItemCount && totalItemCount != 0) {
                // Set before each list request starts and reset in reqUserInfoListResult or when
                // the load fails, so a scroll that lands while a page is still loading does not
                // request the same range twice.
                if (!mLockListView) {
                    int totCnt = getTotalListCnt;
                    int curAdapCnt = arUserTxtList.size();
                    // Pages are requested only while the server total exceeds the loaded rows, for
                    // example a total of 35 with 30 rows loaded.
                    if (totCnt > curAdapCnt && lvAutoMationLog != null) {
                        if (totCnt > curAdapCnt && viewListSetCnt < GET_LIST_LIMIT_CNT) { //각목록세팅cnt는 표시cnt을 초과해서는 안된다!
                            // The next range starts one past the loaded rows and asks for
                            // LIST_SEARCH_CNT entries, so with 10 rows loaded the request is
                            // 11:10.
                            int maxCnt = curAdapCnt + 1;
                            int minCnt = LIST_SEARCH_CNT;

                            //set reload list
                            String loadListSize = Integer.toString(maxCnt)+":"+Integer.toString(minCnt);
                            httpLoadTelAutoMationList(loadListSize);

                            try {
                                // Pauses the calling thread for half a second after issuing the
                                // request.
                                Thread.sleep(500);
                            } catch (InterruptedException e) {}
                        }
                    }
                }
            }
        } catch (Exception ex) {}
    }

    /**
     * Activity Foward/Backward Enter/Leave Animation.
     */
    @Override
    public void finish() {
        // The fade transition is applied after super.finish on every path that closes the screen,
        // including the title bar and the confirm dialog.
        super.finish();
        CommonActivityAniUtil.moveActFade(this);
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
        // Any dialog still showing is dismissed, so none is left attached to the destroyed
        // activity's window.
        try {
            if(progressDialog !=null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if(commonDialog !=null && commonDialog.isShowing()) {
                commonDialog.dismiss();
            }
            if(regAutoMationPopup !=null && regAutoMationPopup.isShowing()) {
                regAutoMationPopup.dismiss();
            }
        } catch (Exception e) {}
    }
}
