package com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whouserpagefragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whouserpagefragment.customui.WhoLineCallAuthDialog;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whouserpagefragment.net.WhoLineCallConnectHttpServletClass;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whouserpagefragment.vo.WhoLineCallMentVO;
import com.cyvelix.evine.who.com.CommWhoUtil;
import com.cyvelix.evine.who.customdialog.CommonDialog;
import com.cyvelix.evine.who.evainlib.CommonAndrUtil;
import com.cyvelix.evine.who.evainlib.CommonUtil;
import com.cyvelix.evine.who.evainlib.DebugPrint;
import com.cyvelix.evine.who.net.ConnectInfoGlobal;
import com.cyvelix.evine.who.vo.global.GlobalParamVO;
import com.google.firebase.iid.FirebaseInstanceId;

/**
 * 名前：	WhoUserPageNewFragment
 * 説明：	回線Callコールメントフラグメントクラス
 *
 */


public class WhoUserPageNewFragment extends Fragment {

    /**
     * Static so the static methods below (callSchTelInfo, resultCallSchTelInfo) can use it without
     * a fragment instance; it must be set before they run.
     */
    private static Context sContext = null;
    /**
     * lineCallAuthPassProc posts through this handler with no catch around it, so it must be set
     * before that method is called.
     */
    private static Handler sHandler;

    //回線Call認証用の電話番号
        public static String LINE_CALL_AUTH_NUMBER = "";


    /**
     * 回線Call認証POP用
     */
    private static WhoLineCallAuthDialog authDialog;
    /**
     * Reset to false each time the auth dialog opens and set to true only by lineCallAuthPassProc.
     * While it is false, closing the dialog deletes the server-side auth request.
     */
    public static boolean CALL_AUTH_DIALOG_PASS_FLG = false;    //認証OK



    private SetLineCallAuthInfo setLineCallAuthInfo;


    private DelLineCallAuthInfo delLineCallAuthInfo;
    /**
     * Worker thread for deleting the auth request, kept off the UI thread. Any exception is logged
     * and recorded in errFlg instead of reaching the caller.
     */
    class DelLineCallAuthInfo extends Thread {
        WhoLineCallMentVO inVO = null;
        boolean errFlg = false;

        public DelLineCallAuthInfo(WhoLineCallMentVO inVO) {
            this.inVO = inVO;

        }

        @Override
        public void run() {

            WhoLineCallConnectHttpServletClass http = new WhoLineCallConnectHttpServletClass();

            try {
                //serverキーの取得
                GlobalParamVO GLOBAL_PARAM_VO = ConnectInfoGlobal.getGlobalParam(CCODE);

                //***Server接続
                http.requestDelLineCallAuthInfo(inVO, GLOBAL_PARAM_VO);

            } catch (Exception e) {
                DebugPrint.debugLog("WHO", e.toString(), 3);
                errFlg = true;
            }

            return;
        }

    }

    // ▼▼▼▼▼▼▼▼▼▼▼▼▼▼▼▼▼▼▼▼▼▼▼▼▼▼▼▼▼▼▼▼▼▼▼▼▼▼▼▼▼▼▼▼▼▼▼▼▼▼▼▼▼▼▼▼▼▼ 回線Call
    //回線Call認証取得VO
    private WhoLineCallMentVO GET_AUTH_INFO_VO = null;
    /**
     * The line-call views are static because the static result and search methods update them;
     * touch them only on the main thread.
     */
    private static LinearLayout llWiredPhoneBtnPhase1;
    private static LinearLayout llWiredPhoneBtnPhase2;
    private static LinearLayout llWiredPhoneMainPhase1;
    private static LinearLayout llWiredPhoneMainPhase2;

    private static TextView tvWiredPhoneCnt;
    private static TextView tvWiredPhoneNumber;
    private EditText etWiredPhoneLocalNumber;
    private static RelativeLayout rlWiredPhoneNoneData;
    private static TextView tvWiredPhoneNoneDataTxt;
    //ユーザー
    private static LinearLayout llWiredPhoneViewRegTxt;
    private static TextView tvWiredPhoneRegTxt;
    //コミュメント
    private static LinearLayout llWiredPhoneViewRegComTxt;
    private static TextView tvWiredPhoneRegComTxt;
    private static LinearLayout llWiredPhoneViewRegSmsTxt;
    private static TextView tvWiredPhoneRegSmsTxt;
    private static LinearLayout llWiredPhoneViewWebTxt;
    private static TextView tvWiredPhoneWebTxt;
    private static RelativeLayout rlWiredPhoneLoading;

    private static Resources res_static;
    private Resources res = null;

    private ImageView ivWiredPhoneRegCheck;
    private ImageView ivWiredPhoneRegComCheck;
    private ImageView ivWiredPhoneRegSmsCheck;
    private ImageView ivWiredPhoneWebCheck;

    //削除対象テキストの選択状態
    private boolean FLG_SEL_USER_TXT = false;
    private boolean FLG_SEL_COM_TXT = false;
    private boolean FLG_SEL_SMS_TXT = false;
    private boolean FLG_SEL_WEB_TXT = false;

    // ▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲ 回線Call

    //アクティビティ本体
    private Activity mActivity = null;
    private Context mContext = null;


    /**
     * Fallback user key for when the device number is unavailable. It is sent with a "_" prefix,
     * so "abc" becomes "_abc"; if it is empty, REQ_USER becomes empty.
     */
    private String TARGET_USER_EMAIL_KEY = "";

    //自番号情報
    private ProgressBar pbMyInfoRefresh;
    /**
     * These selections are cleared only after a successful delete (SG6001); on any other result
     * the user's choice is kept.
     */
    private String myInfoDelTarget = "";
    private boolean myInfo_usertext_flg = false;
    private boolean myInfo_comtext_flg = false;
    private boolean myInfo_sms_flg = false;


    /**
     * BGスレッド用タスククラス
     * 自番号情報の再読込
     */
    class taskCallMyInfoRefresh extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                //ちょっとsleepさせたい
                Thread.sleep(500);
            } catch (Exception e) {
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            try {
                //更新時刻をリセットして再読込
                curMyInfoRefreshTime = 0L;
                callMyInfoRefresh();

            } catch (Exception e) {

            }
        }
    }


    /**
     * 自番号情報削除の結果処理
     */
    private void callDelMyNumberInfoResult(String resCode) {

        try {
            if (CommonUtil.isNullBlank(resCode)) {
                CommonUtil.showToastShort(mActivity, res.getString(R.string.WhoUserPageFragment_callDelMyNumberInfoResult_toast1));
                return;
            }

            if ("SG6001".equals(resCode)) {
                //削除成功：選択状態をクリアして再読込
                myInfoDelTarget = "";
                myInfo_usertext_flg = false;
                myInfo_comtext_flg = false;
                myInfo_sms_flg = false;
                CommonUtil.showToastShort(mActivity, res.getString(R.string.WhoUserPageFragment_callDelMyNumberInfoResult_toast2));
                calltaskCallMyInfoRefresh();
            } else if ("EG6001".equals(resCode)) {
                CommonUtil.showToastShort(mActivity, res.getString(R.string.WhoUserPageFragment_callDelMyNumberInfoResult_toast3));
            } else if ("EG6002".equals(resCode)) {
                CommonUtil.showToastShort(mActivity, res.getString(R.string.WhoUserPageFragment_callDelMyNumberInfoResult_toast4));
            } else {
                CommonUtil.showToastShort(mActivity, res.getString(R.string.WhoUserPageFragment_callDelMyNumberInfoResult_toast5));
            }

        } catch (Exception e) {
        }
    }

    private void calltaskCallMyInfoRefresh() {
        // A new task is created per call because an AsyncTask instance can be executed only once.
        taskCallMyInfoRefresh bgThread = new taskCallMyInfoRefresh();
        bgThread.execute();
    }

    /**
     * 自番号情報更新中のプログレス表示切り替え
     */
    private void myInfofreshHandler(boolean isShow) {

        try {
            if (isShow) {
                pbMyInfoRefresh.setVisibility(View.VISIBLE);
            } else {
                pbMyInfoRefresh.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }




    private String getGCM_KEY = "";
    /**
     * ＧＣＭ値有無チェック
     */
    private void chkGetGcmKeyValue() {

        try {

            getInstanceIdToken();

        } catch (Exception e) {
        }
    }

    /**
     * Firebase may return a null or blank token before one is ready. In that case a dialog offers
     * a retry; otherwise the auth input check runs.
     */
    public void getInstanceIdToken() {


        try {
            getGCM_KEY = FirebaseInstanceId.getInstance().getToken();

            if (CommonUtil.isNullBlank(getGCM_KEY)) {
                //継続処理不可
                //取得出来なければ処理継続出来ない
                chkGcmKey();

            } else {

                //認証処理
                chkCallAuthThread();

            }

        } catch (Exception e) {

        }

    }

    private String LINE_CALL_REQ_USER = "";


    /**
     * GCM値有無エラー時ダイアログ
     */
    private Dialog commonDialog;

    private void chkGcmKey() {

        try {
            //共通ダイアログ表示
            commonDialog = new CommonDialog.Builder(mActivity
                    , res.getString(R.string.WhoLineCallMentActivity_chkGcmKey_title)
                    , res.getString(R.string.WhoLineCallMentActivity_chkGcmKey_msg)
                    , res.getString(R.string.WhoLineCallMentActivity_chkGcmKey_ok)
                    , res.getString(R.string.WhoLineCallMentActivity_chkGcmKey_cancel)
                    , onClickListner_chkGcmKey()).createShow();

        } catch (Exception e) {

        }
    }

    /**
     * The listener ignores which button was pressed. Every click closes the dialog and retries the
     * token fetch, so this can loop until a token exists.
     */
    private DialogInterface.OnClickListener onClickListner_chkGcmKey() {
        return new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                try {
                    //閉じる
                    dialog.cancel();

                    //リトライ
                    chkGetGcmKeyValue();

                } catch (Exception e) {

                }
            }
        };
    }


    /**
     * 回線Call認証前の入力チェック
     */
    private void chkCallAuthThread() {

        try {
            //入力キーボードクローズ
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(etWiredPhoneLocalNumber.getWindowToken(), 0);


            //***デバイス情報チェック
            //デバイスから取得したユーザー固有情報（主にTEL_NO）
            String deviceUserInfo = "";
            //+++デバイス TEL_NO -------------------------------------------------------
            deviceUserInfo = CommonAndrUtil.getDeviceTelNo(mActivity);


            //端末電話番号が空や000000000000000の場合ユーザーキーを設定
            boolean chaChkFlg = (CommonUtil.isNullBlank(deviceUserInfo) || "000000000000000".equals(deviceUserInfo)) ? true : false;
            // An empty number or the all-zero value counts as no device number. The user key then
            // becomes "_" + TARGET_USER_EMAIL_KEY, or "" if there is no key.
            // callDelLineCallAuthInfo repeats this rule, so change both together.
            if (chaChkFlg) {
                String CHA_USER = "";
                if (CommonUtil.isNotNullBlank(TARGET_USER_EMAIL_KEY)) {
                    CHA_USER = "_" + TARGET_USER_EMAIL_KEY;
                }
                deviceUserInfo = CHA_USER;
            }

            //設定したユーザー情報
            LINE_CALL_REQ_USER = deviceUserInfo;
            //---端末電話番号 -------------------------------------------------------

            //+++自番号 -------------------------------------------------------
            //***入力コントロールチェック
            //回線呼出局電話番号
            String LINE_CALL_REQ_TEL_NO = etWiredPhoneLocalNumber.getText().toString();

            if (CommonUtil.isNullBlank(LINE_CALL_REQ_TEL_NO)) {
                //回線呼出局電話番号有無チェック
                CommonUtil.showToastShort(mActivity, res.getString(R.string.WhoLineCallMentActivity_chkCallAuthThread_toast_1));
                return;
            }

            String tmpStrNo = LINE_CALL_REQ_TEL_NO;

            if (tmpStrNo.length() < 3) {
                //回線呼出局電話番号が少なすぎる
                CommonUtil.showToastShort(mActivity, res.getString(R.string.WhoLineCallMentActivity_chkCallAuthThread_toast_2));
                return;
            }

            //回線呼出局電話番号01エラーチェック（先頭2桁）
            boolean chkBote = false;
            // Cannot go out of range, because the length check above guarantees at least 3
            // characters. For example, "0123" gives "01" and is rejected, while "0312" gives "03"
            // and passes.
            tmpStrNo = tmpStrNo.substring(0, 2);
            chkBote = (CommonUtil.isNotNullBlank(tmpStrNo) && "01".equals(tmpStrNo)) ? true : false;
            if (chkBote) {
                CommonUtil.showToastShort(mActivity, res.getString(R.string.WhoLineCallMentActivity_chkCallAuthThread_toast_3));
                return;
            }

            // Stored before the token check, so a number that passed validation stays recorded
            // even if the token is missing.
            LINE_CALL_AUTH_NUMBER = LINE_CALL_REQ_TEL_NO;

            //自端末のGCMキー
            String REQ_GCM_KEY = getGCM_KEY;

            // getGCM_KEY is re-read here because this method runs after the token fetch, which may
            // have left the field blank.
            if (CommonUtil.isNullBlank(REQ_GCM_KEY)) {
                //取得出来なければ処理継続出来ない
                chkGcmKey();

                return;
            }

            //回線Call設定
            WhoLineCallMentVO vo = new WhoLineCallMentVO();
            vo.REQ_USER = deviceUserInfo;   //ユーザーキー
            vo.REQ_TEL_NO = LINE_CALL_REQ_TEL_NO;   //電話番号
            vo.REQ_TEL_TYPE = "2";              //電話番号タイプ（回線呼出=2）
            vo.GCM_KEY = REQ_GCM_KEY;           //回線Call用ＧＣＭキー

            //確認ダイアログ表示
            callAuthThreadChkDialog(vo);

        } catch (Exception e) {

        }
    }


    /**
     * 認証対象のダイアログ
     */
    private void callAuthThreadChkDialog(WhoLineCallMentVO inVO) {

        try {

            String chkMsg = CommonUtil.chgNullToEmpStr(inVO.REQ_TEL_NO);
            String reChkMsg = CommWhoUtil.convPhoneNumberFormatText(mActivity, chkMsg);

            //共通ダイアログ表示
            commonDialog = new CommonDialog.Builder(mActivity
                    , res.getString(R.string.WhoLineCallMentActivity_callAuthThreadChkDialog_title)
                    , res.getString(R.string.WhoLineCallMentActivity_callAuthThreadChkDialog_msg_1) + reChkMsg + res.getString(R.string.WhoLineCallMentActivity_callAuthThreadChkDialog_msg_2)
                    , res.getString(R.string.WhoLineCallMentActivity_callAuthThreadChkDialog_ok)
                    , res.getString(R.string.WhoLineCallMentActivity_callAuthThreadChkDialog_cancel)
                    , onClickListner_callAuthThreadChkDialog(inVO)).createShow();

        } catch (Exception e) {

        }

    }

    private DialogInterface.OnClickListener onClickListner_callAuthThreadChkDialog(final WhoLineCallMentVO inVO) {
        return new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                try {
                    //閉じる
                    dialog.cancel();

                    //本処理
                    setLineCallAuthInfo = new SetLineCallAuthInfo(inVO);
                    setLineCallAuthInfo.start();

                } catch (Exception e) {

                }
            }
        };
    }


    /**
     * Static so it can run from the static auth-pass callback. It hides all result rows and shows
     * the loading panel first, so rows from an earlier search never stay visible. It then switches
     * from phase 1 to phase 2.
     */
    private static void callSchTelInfo() {

        try {
            //連続クリックエラー
            if (CommonUtil.chkDoubleClick()) {
                return;
            }

            llWiredPhoneBtnPhase1.setVisibility(View.GONE);
            llWiredPhoneMainPhase1.setVisibility(View.GONE);

            //表示コントロール
            rlWiredPhoneNoneData.setVisibility(View.GONE);
            llWiredPhoneViewRegTxt.setVisibility(View.GONE);
            llWiredPhoneViewRegComTxt.setVisibility(View.GONE);
            llWiredPhoneViewRegSmsTxt.setVisibility(View.GONE);
            llWiredPhoneViewWebTxt.setVisibility(View.GONE);
            rlWiredPhoneLoading.setVisibility(View.VISIBLE);

            try {
                String REQ_TEL_NO = "";         //電話番号
                // If no validated number exists, the number label is set to "" rather than left
                // showing an older value.
                if (CommonUtil.isNotNullBlank(LINE_CALL_AUTH_NUMBER)) {
                    //表示用の電話番号形式に変換
                    REQ_TEL_NO = CommWhoUtil.convPhoneNumberFormatText(sContext, LINE_CALL_AUTH_NUMBER);
                }
                tvWiredPhoneNumber.setText(REQ_TEL_NO);
            } catch (Exception e) {
            }

            llWiredPhoneBtnPhase2.setVisibility(View.VISIBLE);
            llWiredPhoneMainPhase2.setVisibility(View.VISIBLE);


            //少し待ってから回線Call情報取得
            loadingViewSleepCall();

        } catch (Exception e) {
            e.getMessage();
        }

    }


    /**
     * BGスレッド用タスククラス
     * サイト設定電話番号検索
     */
    private static class taskloadingViewSleepCall extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                //ちょっとsleepさせたい
                Thread.sleep(800);
            } catch (Exception e) {
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            try {
                // Reads LINE_CALL_AUTH_NUMBER after the 800 ms wait, so the value current at that
                // moment is searched.
                getLineCallNumberInfo = new GetLineCallNumberInfo(LINE_CALL_AUTH_NUMBER);
                getLineCallNumberInfo.start();

            } catch (Exception e) {

            }
        }
    }

    private static void loadingViewSleepCall() {
        taskloadingViewSleepCall bgThread = new taskloadingViewSleepCall();
        bgThread.execute();
    }

    /**
     * Checks run in order: error, null VO, then blank MENT_CNT. Each shows the no-data panel with
     * its own text and brings back the phase-1 buttons.
     */
    private static void resultCallSchTelInfo(WhoLineCallMentVO inVO, boolean errFlg) {

        try {
            rlWiredPhoneLoading.setVisibility(View.GONE);

            if (errFlg) {
                rlWiredPhoneNoneData.setVisibility(View.VISIBLE);
                tvWiredPhoneNoneDataTxt.setText(res_static.getString(R.string.WhoLineCallMentActivity_resultCallSchTelInfo_txt_1));

                llWiredPhoneBtnPhase1.setVisibility(View.VISIBLE);
                return;
            }

            if (inVO == null) {
                rlWiredPhoneNoneData.setVisibility(View.VISIBLE);
                tvWiredPhoneNoneDataTxt.setText(res_static.getString(R.string.WhoLineCallMentActivity_resultCallSchTelInfo_txt_2));

                llWiredPhoneBtnPhase1.setVisibility(View.VISIBLE);
                return;
            }

            //未設定はデータなし扱い
            if (CommonUtil.isNullBlank(inVO.MENT_CNT)) {
                rlWiredPhoneNoneData.setVisibility(View.VISIBLE);
                tvWiredPhoneNoneDataTxt.setText(res_static.getString(R.string.WhoLineCallMentActivity_resultCallSchTelInfo_txt_3));

                llWiredPhoneBtnPhase1.setVisibility(View.VISIBLE);
                return;
            }

            llWiredPhoneBtnPhase1.setVisibility(View.GONE);

            //テキストを取得
            String wkRegComText = CommonUtil.chgNullToEmpStr(inVO.USER_TXT);    //ユーザーテキスト
            String wkComComText = CommonUtil.chgNullToEmpStr(inVO.COM_TXT);     //コミュメントテキスト
            String wkSmsComText = CommonUtil.chgNullToEmpStr(inVO.SMS_TXT);     //ショートメッセージテキスト
            String wkWebComText = CommonUtil.chgNullToEmpStr(inVO.WEB_TXT);     //ウェブサイトテキスト
            String wkMentCnt = CommonUtil.chgNullToZeroStr(inVO.MENT_CNT);      //件数

            //件数セット
            tvWiredPhoneCnt.setText(wkMentCnt);

            //テキストがどれもない場合
            if (CommonUtil.isNullBlank(wkRegComText)
                    && CommonUtil.isNullBlank(wkComComText)
                    && CommonUtil.isNullBlank(wkSmsComText)
                    && CommonUtil.isNullBlank(wkWebComText)) {
                // The no-data text is not set on this path, so whatever text the panel last had is
                // shown.
                rlWiredPhoneNoneData.setVisibility(View.VISIBLE);
                return;
            }

            //ユーザー系テキストあり
            if(CommonUtil.isNotNullBlank(wkRegComText)) {
                tvWiredPhoneRegTxt.setText(wkRegComText);
                llWiredPhoneViewRegTxt.setVisibility(View.VISIBLE);
            }

            //コミュメントテキストあり
            if(CommonUtil.isNotNullBlank(wkComComText)) {
                tvWiredPhoneRegComTxt.setText(wkComComText);
                llWiredPhoneViewRegComTxt.setVisibility(View.VISIBLE);
            }
            //ショートメッセージテキストあり
            if(CommonUtil.isNotNullBlank(wkSmsComText)) {
                tvWiredPhoneRegSmsTxt.setText(wkSmsComText);
                llWiredPhoneViewRegSmsTxt.setVisibility(View.VISIBLE);
            }

            //ウェブサイトテキストあり
            if(CommonUtil.isNotNullBlank(wkWebComText)) {
                tvWiredPhoneWebTxt.setText(wkWebComText);
                llWiredPhoneViewWebTxt.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {

        }

    }






    /**
     * 回線Call 認証ダイアログ表示
     */
    private void callAuthDailog(WhoLineCallMentVO inVO) {

        try {
            //データチェック
            if (inVO == null) {
                //回線Call認証通時に使う番号が取れないのでエラー
                CommonUtil.showToastShort(mActivity, res.getString(R.string.WhoLineCallMentActivity_callAuthDailog_toast_1));
                return;
            }

            //認証結果のフラグをFALSEに
            CALL_AUTH_DIALOG_PASS_FLG = false;

            //自分の番号
            String wkMyTel = inVO.REQ_TEL_NO;

            //対象ユーザーの番号
            String wkTargetTel = inVO.REQ_TARGET_NO;

            //ダイアログ呼び出し＋発信先の番号セット
            if (CommonUtil.isNullBlank(wkMyTel)
                    || CommonUtil.isNullBlank(wkTargetTel)) {
                //回線Call認証通時に使う番号が取れないのでエラー
                CommonUtil.showToastShort(mActivity, res.getString(R.string.WhoLineCallMentActivity_callAuthDailog_toast_2));
                return;
            }

            //表示用自番号
            String reMyTel = CommWhoUtil.convPhoneNumberFormatText(mActivity, wkMyTel);

            //表示用対象ユーザーの番号
            String reTargetTel = CommWhoUtil.convPhoneNumberFormatText(mActivity, wkTargetTel);

            // Dialog Init
            authDialog = new WhoLineCallAuthDialog.Builder(mActivity, reMyTel, reTargetTel, onClickListner_callAuthDailog()).createShow();

        } catch (Exception e) {

        }

    }

    /**
     * Closing the auth dialog always tries the server delete; callDelLineCallAuthInfo skips it
     * once the pass flag is true.
     */
    private DialogInterface.OnClickListener onClickListner_callAuthDailog() {
        return new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                try {
                    //閉じる
                    dialog.cancel();

                    //リクエストテーブルの関連データ削除（認証キャンセル）
                    callDelLineCallAuthInfo();

                } catch (Exception e) {

                }
            }
        };
    }


    /**
     * リクエストテーブルの関連データ削除
     */
    private void callDelLineCallAuthInfo() {


        try {
            //認証情報取得済みの場合のみ
            if (GET_AUTH_INFO_VO != null) {
                //認証が出来ていないので、サーバーの認証情報を削除
                if (CALL_AUTH_DIALOG_PASS_FLG == false) {
                    //デバイスから取得したユーザー固有情報（主にTEL_NO）
                    String deviceUserInfo = "";
                    //+++デバイス TEL_NO -------------------------------------------------------

                    deviceUserInfo = CommonAndrUtil.getDeviceTelNo(mActivity);

                    //端末電話番号が空や000000000000000の場合ユーザーキーを設定
                    boolean chaChkFlg = (CommonUtil.isNullBlank(deviceUserInfo) || "000000000000000".equals(deviceUserInfo)) ? true : false;
                    if (chaChkFlg) {
                        String CHA_USER = "";
                        if (CommonUtil.isNotNullBlank(TARGET_USER_EMAIL_KEY)) {
                            CHA_USER = "_" + TARGET_USER_EMAIL_KEY;
                        }
                        deviceUserInfo = CHA_USER;
                    }
                    GET_AUTH_INFO_VO.REQ_USER = deviceUserInfo;

                    //呼出し
                    delLineCallAuthInfo = new DelLineCallAuthInfo(GET_AUTH_INFO_VO);
                    delLineCallAuthInfo.start();
                }

            }
        } catch (Exception e) {
        }
    }


    /**
     * 回線Call認証OKの場合にPopupからcall：関連情報取得を行う
     */
    public static void lineCallAuthPassProc() {


        //認証OKフラグを立てる
        CALL_AUTH_DIALOG_PASS_FLG = true;


        //認証ダイアログを閉じる
        authDialog.cancel();

        //表示-・検索-
        sHandler.post(new Runnable () {

            @Override
            public void run() {

                try {

                    //画面更新・検索呼び出し!!
                    callSchTelInfo();
                } catch (Exception e) {
                }
            }
        });

    }

    //削除対象テキストの選択切り替え
    private void delTxtSelHandler(String selType) {

        try {
            //ボタン連打対策
            if (CommonUtil.chkDoubleClick()) {
                return;
            }

            if (selType.equals("USER")) {
                //ユーザーから申請のリクエストテキスト
                if(FLG_SEL_USER_TXT) {
                    //チェックを外す
                    ivWiredPhoneRegCheck.setImageResource(R.drawable.com_reply_submit_btn_off);
                    FLG_SEL_USER_TXT = false;
                } else {
                    //チェックを入れる
                    ivWiredPhoneRegCheck.setImageResource(R.drawable.com_reply_submit_btn_on);
                    FLG_SEL_USER_TXT = true;
                }

            } else if (selType.equals("COM")) {
                //コミュメント関連
                if(FLG_SEL_COM_TXT) {
                    ivWiredPhoneRegComCheck.setImageResource(R.drawable.com_reply_submit_btn_off);
                    FLG_SEL_COM_TXT = false;
                } else {
                    ivWiredPhoneRegComCheck.setImageResource(R.drawable.com_reply_submit_btn_on);
                    FLG_SEL_COM_TXT = true;
                }

            } else if(selType.equals("SMS")){
                //ショートメッセージ関連
                if(FLG_SEL_SMS_TXT) {
                    ivWiredPhoneRegSmsCheck.setImageResource(R.drawable.com_reply_submit_btn_off);
                    FLG_SEL_SMS_TXT = false;
                } else {
                    ivWiredPhoneRegSmsCheck.setImageResource(R.drawable.com_reply_submit_btn_on);
                    FLG_SEL_SMS_TXT = true;
                }
            } else if(selType.equals("WEB")){
                //ウェブサイト関連
                if(FLG_SEL_WEB_TXT) {
                    ivWiredPhoneWebCheck.setImageResource(R.drawable.com_reply_submit_btn_off);
                    FLG_SEL_WEB_TXT = false;
                } else {
                    ivWiredPhoneWebCheck.setImageResource(R.drawable.com_reply_submit_btn_on);
                    FLG_SEL_WEB_TXT = true;
                }
            }

        } catch (Exception e) {

            CommonUtil.showToastShort(mActivity, res.getString(R.string.WhoLineCallMentActivity_delTxtSelHandler_toast));
        }
    }

    // ▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲ 回線Call

}
