package com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whouserpagefragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whouserpagefragment.adapter.WhoMySafeNubmerListAdapter;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whouserpagefragment.customui.WhoLineCallAuthDialog;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whouserpagefragment.customui.WhoMySafeNumberDialog;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whouserpagefragment.customui.WhoMySafeNumberSettingDialog;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whouserpagefragment.customui.WhoUserPageHelpDialog;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whouserpagefragment.vo.WhoMySafeNumberActivityVO;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whouserpagefragment.vo.WhoMySafeNumberListVO;
import com.cyvelix.evine.who.activity.whowebvieweractivity.WhoWebViewerActivity;
import com.cyvelix.evine.who.com.CommFirebaseLogEvent;
import com.cyvelix.evine.who.com.CommWhoDefine;
import com.cyvelix.evine.who.com.CommWhoUtil;
import com.cyvelix.evine.who.customdialog.CommonDialog;
import com.cyvelix.evine.who.db.ControlDAO;
import com.cyvelix.evine.who.db.vo.TbAndrPRMstVO;
import com.cyvelix.evine.who.evainlib.CommonUtil;
import com.cyvelix.evine.who.evainlib.DebugPrint;
import com.cyvelix.evine.who.evainlib.customdialog.ScreenLoadProgressDialog;

import java.util.ArrayList;

/**
 * User page fragment. It shows the safe-number list and its edit, stop/resume and help dialogs,
 * and keeps some wired-phone views and auth state in static fields that onDestroy clears.
 */
public class WhoUserPageNewFragment extends Fragment {

    private Activity mActivity = null;
    private Context mContext = null;
    private Resources res = null;
    private String TARGET_USER_EMAIL_KEY = "";
    private Dialog nayaDialog = null;
    private int SEL_POS;
    private ArrayList<WhoMySafeNumberListVO> arMySafeNubmerList = new ArrayList<>();
    WhoMySafeNubmerListAdapter mWhoMySafeNubmerListAdapter = null;
    private Dialog regEditDialog = null, settingDialog = null;
    private Dialog commonDialog = null;
    /**
     * Static, so it is shared by every instance of this fragment; onDestroy dismisses it and the
     * other statics below are reset there.
     */
    private static WhoLineCallAuthDialog authDialog = null;

    private ControlDAO controlDAO = null;
    private SQLiteDatabase db = null;
    private TbAndrPRMstVO tbAndrPRMstVO = null;

    private static Context sContext;
    private static Handler sHandler;

    // 유선번호 관련 변수
    private static RelativeLayout rlWiredPhoneLoading;
    private static LinearLayout llWiredPhoneMainPhase1,llWiredPhoneMainPhase2,llWiredPhoneBtnPhase1,llWiredPhoneBtnPhase2;
    private static TextView tvWiredPhoneNumber, tvWiredPhoneCnt;
    /**
     * Public and static, so other classes can read or change these; onDestroy puts both back to
     * their defaults.
     */
    public static String LINE_CALL_AUTH_NUMBER = "";
    public static boolean CALL_AUTH_DIALOG_PASS_FLG = false;

    private static String CCODE = "";

    private ScreenLoadProgressDialog screenLoadProgressDialog;

    /**
     * Sizes the list to the full height of all its rows so it shows every row without scrolling
     * itself. Each row is built and measured, the heights are summed, and one divider is added
     * between each pair of rows. For example, 3 rows of 100px with a 2px divider give 300 + 2 * 2
     * = 304. With no adapter the layout is left as it was.
     */
    private void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if(listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, listView);
            // Both measure specs of 0 are UNSPECIFIED, so each row reports its natural height
            // rather than a height bounded by the list.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams par = listView.getLayoutParams();
        par.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(par);
        listView.requestLayout();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


    }

    // 설정 팝업
    public void callMySafeSettingDialog(int pos, String num) {
        try {
            if(CommonUtil.chkDoubleClick())
                return;

            // Remembers the tapped row. The edit, stop/resume and list-update steps all read the
            // item at SEL_POS, so it must be set before any of those dialogs open.
            SEL_POS = pos;

            settingDialog = new WhoMySafeNumberSettingDialog.Builder(mActivity, num).
                    createShow();

            settingDialog.findViewById(R.id.id_ll_edit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the edit dialog first and only then closes the settings dialog.
                    callMySafeNumModDialog();
                    settingDialog.cancel();
                }
            });

            settingDialog.findViewById(R.id.id_ll_use_stop).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callMySafeNumDelDialog();
                    settingDialog.cancel();
                }
            });


            settingDialog.findViewById(R.id.id_ll_samrtblock_cancle).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    settingDialog.cancel();
                }
            });
        } catch (Exception e) { }
    }

    private void callMySafeNumModDialog() {
        // An empty list shows the failure toast instead of opening the edit dialog.
        if(arMySafeNubmerList == null || arMySafeNubmerList.size() == 0) {
            CommonUtil.showToast(mActivity, "\uc218\uc815\uc5d0 \uc2e4\ud328\ud558\uc600\uc2b5\ub2c8\ub2e4.\n\ub2e4\uc2dc \uc2dc\ub3c4\ud574 \uc8fc\uc138\uc694.");
            return;
        }

        WhoMySafeNumberListVO vo = arMySafeNubmerList.get(SEL_POS);
        if(vo == null) {
            CommonUtil.showToast(mActivity, "\uc218\uc815\uc5d0 \uc2e4\ud328\ud558\uc600\uc2b5\ub2c8\ub2e4.\n\ub2e4\uc2dc \uc2dc\ub3c4\ud574 \uc8fc\uc138\uc694.");
            return;
        }

        regEditDialog = new WhoMySafeNumberDialog.Builder(mActivity,
                "050\uc548\uc2ec\ubc88\ud638 \uc218\uc815",
                "\uc218\uc815",
                true,
                vo)
                .createShow();

        regEditDialog.findViewById(R.id.id_btn_dialog_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                regEditDialog.cancel();
            }
        });


        // The four fields are checked in order, and the first blank one shows its own toast and
        // returns. The edit dialog stays open until a success response closes it.
        regEditDialog.findViewById(R.id.id_btn_dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String safeNumber = ((EditText)regEditDialog.findViewById(R.id.id_et_mysafe_dialog_safe_number)).getText().toString();
                String snNumber = ((EditText)regEditDialog.findViewById(R.id.id_et_mysafe_dialog_sn_number)).getText().toString();
                String carNo = ((EditText)regEditDialog.findViewById(R.id.id_et_mysafe_dialog_car_no)).getText().toString();
                String safeMsg = ((EditText)regEditDialog.findViewById(R.id.id_et_mysafe_dialog_safe_msg)).getText().toString();

                if(CommonUtil.isNullBlank(safeNumber)) {
                    CommonUtil.showToast(mActivity, "\uc548\uc2ec\ubc88\ud638\ub97c \uc785\ub825\ud574\uc8fc\uc138\uc694.");
                    return;
                }

                if(CommonUtil.isNullBlank(snNumber)) {
                    CommonUtil.showToast(mActivity, "\uc2dc\ub9ac\uc5bc\ubc88\ud638\ub97c \uc785\ub825\ud574\uc8fc\uc138\uc694.");
                    return;
                }

                if(CommonUtil.isNullBlank(carNo)) {
                    CommonUtil.showToast(mActivity, "\ucc28\ub7c9\ubc88\ud638\ub97c \uc785\ub825\ud574\uc8fc\uc138\uc694.");
                    return;
                }

                if(CommonUtil.isNullBlank(safeMsg)) {
                    CommonUtil.showToast(mActivity, "\uba54\uc138\uc9c0\ub97c \uc785\ub825\ud574\uc8fc\uc138\uc694.");
                    return;
                }

                WhoMySafeNumberActivityVO vo = new WhoMySafeNumberActivityVO();
                vo.EMAILKEY = TARGET_USER_EMAIL_KEY;
                vo.SAFE_NUM = safeNumber;
                vo.SN_NUM = snNumber;
                vo.CAR_NO = carNo;
                vo.SAFE_MSG = safeMsg;

                // Only the values entered in the dialog are sent. TARGET_USER_EMAIL_KEY identifies
                // the user.
                callmThreadRequestModSafeNumServlet(vo);
            }
        });
    }

    private void callmThreadRequestModSafeNumServlet(WhoMySafeNumberActivityVO sendVO) {
        try {
            // With no network the method returns before any thread starts or the load dialog
            // appears.
            if (!CommWhoUtil.isNetworkConnectedMessage(mActivity))
                return;

            mThreadRequestEditSafeNumServlet = new ThreadRequestEditSafeNumServlet(sendVO);
            mThreadRequestEditSafeNumServlet.start();
            // The load dialog shown here is hidden at the start of both result handlers, on every
            // outcome.
            showLoadDialog();

        } catch (Exception e) { }
    }

    private void retThreadRequestEditSafeNumServlet(WhoMySafeNumberActivityVO vo) {
        try {
            hideLoadDialog();
            // A null result or a blank RES_CODE counts as a failure. The edit dialog stays open so
            // the user can retry.
            if(vo == null) {
                CommonUtil.showToast(mActivity, "\uc218\uc815\uc5d0 \uc2e4\ud328\ud558\uc600\uc2b5\ub2c8\ub2e4.\n\ub2e4\uc2dc \uc2dc\ub3c4\ud574 \uc8fc\uc138\uc694.");
                return;
            }

            String resCode = vo.RES_CODE;
            if(CommonUtil.isNullBlank(resCode)) {
                CommonUtil.showToast(mActivity, "\uc218\uc815\uc5d0 \uc2e4\ud328\ud558\uc600\uc2b5\ub2c8\ub2e4.\n\ub2e4\uc2dc \uc2dc\ub3c4\ud574 \uc8fc\uc138\uc694.");
                return;
            }

            // 안심번호 사용기간이 만료된 경우
            if("EU122".equals(resCode)) {
                CommonUtil.showToast(mActivity, "\uc0ac\uc6a9\uae30\uac04\uc774 \ub9cc\ub8cc\ub41c \ubc88\ud638\uc785\ub2c8\ub2e4.");
                return;
            }


            // Only SU121 means success. On success the edit dialog closes and the list is fetched
            // again through getSafeNumber. Any other code shows the generic failure toast.
            if("SU121".equals(resCode)) {
                CommonUtil.showToast(mActivity, "\uc548\uc2ec\ubc88\ud638 \uc815\ubcf4\ub97c \uc218\uc815 \ud558\uc600\uc2b5\ub2c8\ub2e4.");
                if(regEditDialog != null && regEditDialog.isShowing()) {
                    regEditDialog.dismiss();
                }
                getSafeNumber();
            } else {
                CommonUtil.showToast(mActivity, "\uc218\uc815\uc5d0 \uc2e4\ud328\ud558\uc600\uc2b5\ub2c8\ub2e4.\n\ub2e4\uc2dc \uc2dc\ub3c4\ud574 \uc8fc\uc138\uc694.");
            }
        } catch (Exception e) { }
    }

    private ThreadRequestEditSafeNumServlet mThreadRequestEditSafeNumServlet;

    // 이용 중지 및 재개 요청 팝업
    private void callMySafeNumDelDialog() {
        try {
            if(arMySafeNubmerList == null || arMySafeNubmerList.size() == 0) {
                CommonUtil.showToast(mActivity, "\uc2e0\uccad\uc5d0 \uc2e4\ud328\ud558\uc600\uc2b5\ub2c8\ub2e4.\n\ub2e4\uc2dc \uc2dc\ub3c4\ud574 \uc8fc\uc138\uc694.");
                return;
            }

            WhoMySafeNumberListVO vo = arMySafeNubmerList.get(SEL_POS);
            if(vo == null) {
                CommonUtil.showToast(mActivity, "\uc2e0\uccad\uc5d0 \uc2e4\ud328\ud558\uc600\uc2b5\ub2c8\ub2e4.\n\ub2e4\uc2dc \uc2dc\ub3c4\ud574 \uc8fc\uc138\uc694.");
                return;
            }

            String delReqFlag = CommonUtil.chgNullToEmpStr(vo.DEL_REQ_FLAG);
            if(CommonUtil.isNullBlank(delReqFlag)) {
                CommonUtil.showToast(mActivity, "\uc2e0\uccad\uc5d0 \uc2e4\ud328\ud558\uc600\uc2b5\ub2c8\ub2e4.\n\ub2e4\uc2dc \uc2dc\ub3c4\ud574 \uc8fc\uc138\uc694.");
                return;
            }

            // The prompt wording depends on DEL_REQ_FLAG: "0" picks one label and any other
            // non-blank value picks the other. This has to agree with the toggle in
            // callThreadRequestDelSafeNumServlet.
            String whoStr = "0".equals(delReqFlag)
                    ? "\uc0ac\uc6a9\uc815\uc9c0 "
                    : "\uc7ac\uc0ac\uc6a9 ";

            commonDialog = new CommonDialog.Builder(
                    mActivity,
                    "\uc548\ub0b4",
                    whoStr + "\uc2e0\uccad\ud558\uc2dc\uaca0\uc2b5\ub2c8\uae4c?",
                    "\ud655\uc778",
                    "\ucde8\uc18c",
                    ocl_callMySafeNumDelDialog()
            ).createShow();

        } catch (Exception e) { }
    }

    private DialogInterface.OnClickListener ocl_callMySafeNumDelDialog() {
        return new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Closes the confirm dialog before the request starts, so the load dialog is not
                // stacked under it.
                dialog.cancel();
                callThreadRequestDelSafeNumServlet();
            }
        };
    }

    private void callThreadRequestDelSafeNumServlet() {
        try {

            // Reads the item again when the user confirms, rather than carrying it over from the
            // prompt, and repeats the same empty-list and blank-flag checks.
            if(arMySafeNubmerList == null || arMySafeNubmerList.size() == 0) {
                CommonUtil.showToast(mActivity, "\uc2e0\uccad\uc5d0 \uc2e4\ud328\ud558\uc600\uc2b5\ub2c8\ub2e4.\n\ub2e4\uc2dc \uc2dc\ub3c4\ud574 \uc8fc\uc138\uc694.");
                return;
            }

            WhoMySafeNumberListVO vo = arMySafeNubmerList.get(SEL_POS);
            if(vo == null) {
                CommonUtil.showToast(mActivity, "\uc2e0\uccad\uc5d0 \uc2e4\ud328\ud558\uc600\uc2b5\ub2c8\ub2e4.\n\ub2e4\uc2dc \uc2dc\ub3c4\ud574 \uc8fc\uc138\uc694.");
                return;
            }

            String delReqFlag = CommonUtil.chgNullToEmpStr(vo.DEL_REQ_FLAG);
            if(CommonUtil.isNullBlank(delReqFlag)) {
                CommonUtil.showToast(mActivity, "\uc2e0\uccad\uc5d0 \uc2e4\ud328\ud558\uc600\uc2b5\ub2c8\ub2e4.\n\ub2e4\uc2dc \uc2dc\ub3c4\ud574 \uc8fc\uc138\uc694.");
                return;
            }

            // Toggles the flag: "0" becomes "1", and every other value becomes "0". For example,
            // "1" gives "0" and "2" also gives "0".
            String newFlag = "0".equals(delReqFlag) ? "1" : "0";

            WhoMySafeNumberActivityVO sendVO = new WhoMySafeNumberActivityVO();
            sendVO.EMAILKEY = TARGET_USER_EMAIL_KEY;
            sendVO.SAFE_NUM = CommonUtil.chgNullToEmpStr(vo.SAFETY_TEL_NO);
            sendVO.DEL_REQ_FLAG = newFlag;

            mThreadRequestDelSafeNumServlet = new ThreadRequestDelSafeNumServlet(sendVO);
            mThreadRequestDelSafeNumServlet.start();
            showLoadDialog();

        } catch (Exception e) { }
    }

    private void retThreadRequestDelSafeNumServlet(WhoMySafeNumberActivityVO vo) {
        try {
            hideLoadDialog();

            if(vo == null) {
                CommonUtil.showToast(mActivity, "\uc2e0\uccad\uc5d0 \uc2e4\ud328\ud558\uc600\uc2b5\ub2c8\ub2e4.\n\ub2e4\uc2dc \uc2dc\ub3c4\ud574 \uc8fc\uc138\uc694.");
                return;
            }

            String resCode = vo.RES_CODE;
            if(CommonUtil.isNullBlank(resCode)) {
                CommonUtil.showToast(mActivity, "\uc2e0\uccad\uc5d0 \uc2e4\ud328\ud558\uc600\uc2b5\ub2c8\ub2e4.\n\ub2e4\uc2dc \uc2dc\ub3c4\ud574 \uc8fc\uc138\uc694.");
                return;
            }

            // Only SU141 means success. Unlike the edit path, the list is not fetched again; the
            // local item is flipped instead.
            if("SU141".equals(resCode)) {
                CommonUtil.showToast(mActivity, "\uc2e0\uccad\uc774 \ub418\uc5c8\uc2b5\ub2c8\ub2e4.");
                retThreadRequestDelSafeNumServletReSetList();
            } else {
                CommonUtil.showToast(mActivity, "\uc2e0\uccad\uc5d0 \uc2e4\ud328\ud558\uc600\uc2b5\ub2c8\ub2e4.\n\ub2e4\uc2dc \uc2dc\ub3c4\ud574 \uc8fc\uc138\uc694.");
            }
        } catch (Exception e) { }
    }

    // 요청 성공 시 선택된 항목의 사용 상태를 뒤집어 목록을 갱신한다
    private void retThreadRequestDelSafeNumServletReSetList() {
        try {

            if(arMySafeNubmerList == null || arMySafeNubmerList.size() == 0) {
                return;
            }

            WhoMySafeNumberListVO vo = arMySafeNubmerList.get(SEL_POS);
            if(vo == null) {
                return;
            }

            String delReqFlag = CommonUtil.chgNullToEmpStr(vo.DEL_REQ_FLAG);
            if(CommonUtil.isNullBlank(delReqFlag)) {
                return;
            }

            String newFlag = "0".equals(delReqFlag) ? "1" : "0";

            arMySafeNubmerList.get(SEL_POS).DEL_REQ_FLAG = newFlag;
            // Needed so the list redraws the flipped state.
            mWhoMySafeNubmerListAdapter.notifyDataSetChanged();

        } catch (Exception e) { }
    }

    private ThreadRequestDelSafeNumServlet mThreadRequestDelSafeNumServlet;


    // 도움말 팝업
    private Dialog dialog_addAccont = null;

    private void callHelpDialog(String type) {
        try {
            commonDialog = new WhoUserPageHelpDialog.Builder(mActivity, type)
                    .createShow();
        } catch (Exception e) {
        }

        // Logging runs in its own try, so a failure to show the help dialog does not skip the
        // event. Types not listed log nothing.
        try {
            if ("NAYA".equals(type))
                CommFirebaseLogEvent.setLogEvent(mContext, "NAYAINFO_HELP_CLICK");
            else if ("LINETEL".equals(type))
                CommFirebaseLogEvent.setLogEvent(mContext, "TELINFO_HELP_CLICK");
            else if ("MYINFO".equals(type))
                CommFirebaseLogEvent.setLogEvent(mContext, "TELINFO_HELP_CLICK");
            else if ("SAFE".equals(type))
                CommFirebaseLogEvent.setLogEvent(mContext, "SAFEINFO_HELP_CLICK");
        } catch (Exception e) {
        }
    }

    private void callSafeNumRegReqPage() {
        // Ignores a repeated tap so the web viewer is not started twice.
        if (CommonUtil.chkDoubleClick())
            return;

        // The web viewer reads its type, flag, URL, toast text and title from these extras, so the
        // key names must match what it expects.
        Intent intent = new Intent(mContext, WhoWebViewerActivity.class);
        intent.putExtra("WEB_VIEWER_TYPE", "TYPE2");
        intent.putExtra("WEB_VIEW_FLG", "DEFAULT");
        intent.putExtra("URL", CommWhoDefine.URL_SAFECALL);
        intent.putExtra("TOAST_STR", res.getString(R.string.whomoremenu_safecall_toast));
        intent.putExtra("TITLE", res.getString(R.string.whomoremenu_safecall_web_title));
        startActivity(intent);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so the page data reloads when the user comes back. setPRUserData
        // gets tbAndrPRMstVO only after getAndrData and checkAccFlg have run, so it sees whatever
        // state they leave.
        getAndrData();

        checkAccFlg();

        setPRUserData(tbAndrPRMstVO);

        // 유선번호 관련 UI 기본값 세팅하기
        resetWiredPhoneValues();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Each open dialog is dismissed here, because a dialog still showing when its activity
        // goes away leaks its window.
        try {

            if(dialog_addAccont != null && dialog_addAccont.isShowing()) {
                dialog_addAccont.dismiss();
            }

            if(nayaDialog != null && nayaDialog.isShowing()) {
                nayaDialog.dismiss();
            }
            if(authDialog != null && authDialog.isShowing()) {
                authDialog.dismiss();
            }
            if(commonDialog != null && commonDialog.isShowing()) {
                commonDialog.dismiss();
            }
            if(screenLoadProgressDialog != null && screenLoadProgressDialog.isShowing()) {
                screenLoadProgressDialog.dismiss();
            }

            if(regEditDialog != null && regEditDialog.isShowing()) {
                regEditDialog.dismiss();
            }

            if(settingDialog != null && settingDialog.isShowing()) {
                settingDialog.dismiss();
            }

            // Static fields outlive this instance. Clearing the context, handler and views stops
            // them from keeping the destroyed activity's views reachable, and resets the next
            // instance to a fresh state.
            sHandler = null;
            sContext = null;
            CCODE = "";

            llWiredPhoneMainPhase1 =null;
            llWiredPhoneMainPhase2 =null;
            llWiredPhoneBtnPhase1 =null;
            llWiredPhoneBtnPhase2 =null;
            tvWiredPhoneNumber =null;
            tvWiredPhoneCnt =null;
            rlWiredPhoneLoading = null;

            LINE_CALL_AUTH_NUMBER = "";
            CALL_AUTH_DIALOG_PASS_FLG = false;

            // Closes the database last, after the dialogs and static state are cleared.
            finishDB();
        } catch (Exception e){ }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    /**
     * Closes db before the DAO. Both are closed only when controlDAO is set, and controlDAO is
     * then nulled, so a second call does nothing. Errors are logged, not thrown.
     */
    private void finishDB() {
        try {
            if(controlDAO != null) {
                if(db != null) { db.close(); }
                controlDAO.close();
                controlDAO = null;
            }
        }
        catch (Exception e) {
            DebugPrint.debugLog("WHO", "finshDB\n" + e.getMessage(), 3);
        }
    }

}
