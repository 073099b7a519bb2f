package com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whouserpagefragment;

import android.app.Activity;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Handler;
import androidx.fragment.app.Fragment;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whouserpagefragment.net.ConnectHttpSevletClass;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whouserpagefragment.net.WhoLineCallConnectHttpServletClass;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whouserpagefragment.net.WhoMySafeNumConnectHttpSevletClass;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whouserpagefragment.vo.WhoLineCallMentVO;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whouserpagefragment.vo.WhoMyInfoDataVO;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whouserpagefragment.vo.WhoMySafeNumberActivityVO;
import com.cyvelix.evine.who.evainlib.CommonUtil;
import com.cyvelix.evine.who.evainlib.DebugPrint;
import com.cyvelix.evine.who.net.ConnectInfoGlobal;
import com.cyvelix.evine.who.vo.global.GlobalParamVO;

/**
 * Each inner Thread does one blocking server call off the main thread. All but DelLineCallAuthInfo
 * post their outcome back through handler or sHandler, so those handlers must be set before any
 * thread starts.
 */
public class WhoUserPageNewFragment extends Fragment {
    private Activity mActivity = null;
    private Handler handler = null;
    /**
     * Every request reads this shared code through ConnectInfoGlobal.getGlobalParam, so it must be
     * set before the first thread runs.
     */
    private static String CCODE = "";
    private WhoMyInfoDataVO getMyInfoVO = null;
    /**
     * Read only when the delayed task finishes, not when it is created, so a later change still
     * applies to a lookup already scheduled.
     */
    public static String LINE_CALL_AUTH_NUMBER = "";

    /**
     * Static, so starting a new lookup replaces the reference to any earlier one.
     */
    private static GetLineCallNumberInfo getLineCallNumberInfo;
    private static android.os.Handler sHandler;
    private WhoLineCallMentVO GET_AUTH_INFO_VO = null;
    private Resources res = null;

    /**
     * Waits about 800 ms in the background, then starts the line-call number lookup from the main
     * thread.
     */
    private static class taskloadingViewSleepCall extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // An interrupted sleep is swallowed, so the lookup still starts, only earlier.
                Thread.sleep(800);
            } catch (Exception e) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                getLineCallNumberInfo = new GetLineCallNumberInfo(LINE_CALL_AUTH_NUMBER);
                getLineCallNumberInfo.start();
            } catch (Exception e) {

            }
        }
    }

    class DelLineCallTelInfo extends Thread {
        boolean errFlg = false;
        WhoLineCallMentVO retVO = null;
        WhoLineCallMentVO delVO = null;

        public DelLineCallTelInfo(WhoLineCallMentVO inVo) {
            this.delVO = inVo;
        }

        @Override
        public void run() {
            WhoLineCallConnectHttpServletClass wlcchsc = new WhoLineCallConnectHttpServletClass();
            try {
                GlobalParamVO globalParamVO = ConnectInfoGlobal.getGlobalParam(CCODE);
                this.retVO = wlcchsc.requestDelLineCallTelInfo(delVO, globalParamVO);
                // Success needs both the expected response id and code. A null retVO throws inside
                // this try, which counts as an error.
                if ("ResDelLineCallTelInfo".equals(retVO.RES_ID) && "SG1301".equals(retVO.RES_CODE)) {

                } else {
                    errFlg = true;
                }
            } catch (Exception e) {
                DebugPrint.debugLog("WHO", e.toString(), 3);
                errFlg = true;
            } finally {
                // Posted from finally so the result callback always runs on the handler's thread.
                // retVO may be null, or non-null but failed, when errFlg is true.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            resultDelLineCallTelInfo(retVO, errFlg);
                        } catch (Exception e) {

                        }
                    }
                });
            }
        }
    }

    /**
     * This thread posts through the static sHandler, not the fragment's handler.
     */
    static class GetLineCallNumberInfo extends Thread {
        boolean errFlg = false;
        String setREQ_TEL_NO = "";
        WhoLineCallMentVO getVO = null;

        public GetLineCallNumberInfo(String setREQ_TEL_NO) {
            this.setREQ_TEL_NO = setREQ_TEL_NO;
        }

        @Override
        public void run() {
            WhoLineCallConnectHttpServletClass wlcchsc = new WhoLineCallConnectHttpServletClass();
            try {
                GlobalParamVO globalParamVO = ConnectInfoGlobal.getGlobalParam(CCODE);
                this.getVO = wlcchsc.requestGetLineCallTelInfo(setREQ_TEL_NO, globalParamVO);
                // Success requires response id ResGetLineCallTelInfo with code SG1101. Anything
                // else, including a null response, is an error.
                if ("ResGetLineCallTelInfo".equals(getVO.RES_ID) && "SG1101".equals(getVO.RES_CODE)) {

                } else {
                    errFlg = true;
                }
            } catch (Exception e) {
                DebugPrint.debugLog("WHO", e.toString(), 3);
                errFlg = true;
            } finally {
                sHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (errFlg) {
                            // On error a null VO is passed even if the server returned one, so the
                            // callback never sees a failed response.
                            resultCallSchTelInfo(null, true);
                        } else {
                            resultCallSchTelInfo(getVO, false);
                        }
                    }
                });
            }
        }
    }

    /**
     * Nothing is posted back, so the caller gets no result or error from this request.
     */
    class DelLineCallAuthInfo extends Thread {
        boolean errFlg = false;
        WhoLineCallMentVO inVO = null;

        public DelLineCallAuthInfo(WhoLineCallMentVO inVo) {
            this.inVO = inVo;
        }

        @Override
        public void run() {
            WhoLineCallConnectHttpServletClass wlcchsc = new WhoLineCallConnectHttpServletClass();
            try {
                GlobalParamVO globalParamVO = ConnectInfoGlobal.getGlobalParam(CCODE);
                wlcchsc.requestDelLineCallAuthInfo(inVO, globalParamVO);
            } catch (Exception e) {
                DebugPrint.debugLog("WHO", e.toString(), 3);
                errFlg = true;
            }
        }
    }

    class SetLineCallAuthInfo extends Thread {
        boolean errFlg = false;
        WhoLineCallMentVO inVO = null;

        public SetLineCallAuthInfo(WhoLineCallMentVO inVo) {
            this.inVO = inVo;
        }

        @Override
        public void run() {
            WhoLineCallConnectHttpServletClass wlcchsc = new WhoLineCallConnectHttpServletClass();
            try {
                GlobalParamVO globalParamVO = ConnectInfoGlobal.getGlobalParam(CCODE);
                // Written from the background thread into the fragment field, then read by the
                // posted runnable on the handler thread.
                GET_AUTH_INFO_VO = wlcchsc.requestSetLineCallAuthInfo(inVO, globalParamVO);
                if ("ResSetLineCallAuthInfo".equals(GET_AUTH_INFO_VO.RES_ID) && "SG8001".equals(GET_AUTH_INFO_VO.RES_CODE)) {

                } else {
                    errFlg = true;
                }
            } catch (Exception e) {
                DebugPrint.debugLog("WHO", e.toString(), 3);
                errFlg = true;
            } finally {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (errFlg) {
                            // Any failure, including a response with another code, shows the same
                            // toast. mActivity and res must be set before this thread starts.
                            CommonUtil.showToastShort(mActivity,res.getString(R.string.whouserpagefragment_fragment_layout_SetLineCallAuthInfo_toast));
                        } else {
                            callAuthDailog(GET_AUTH_INFO_VO);
                        }
                    }
                });
            }
        }
    }

    private boolean flgMyInfoRefresh;

    class DelMyNumberInfo extends Thread {
        boolean errFlg = false;
        private WhoMyInfoDataVO inVO;
        private String retRES_CODE;

        public DelMyNumberInfo(WhoMyInfoDataVO inVo) {
            this.inVO = inVo;
        }

        @Override
        public void run() {
            ConnectHttpSevletClass chsc = new ConnectHttpSevletClass();
            try {
                GlobalParamVO globalParamVO = ConnectInfoGlobal.getGlobalParam(CCODE);
                WhoUserPageNewFragment.this.getMyInfoVO = chsc.DelMyNumberInfo(inVO, globalParamVO);
                // Only the response id is checked here. The result code is handed to
                // callDelMyNumberInfoResult to interpret.
                if ("ResDelMyNumberInfo".equals(getMyInfoVO.RES_ID)) {
                    retRES_CODE = getMyInfoVO.RES_CODE;
                } else {
                    errFlg = true;
                }
            } catch (Exception e) {
                DebugPrint.debugLog("WHO", e.toString(), 3);
                errFlg = true;
            } finally {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The refresh state is cleared whether or not the delete succeeded, so
                            // the indicator never stays on after a failure.
                            myInfofreshHandler(false);
                            flgMyInfoRefresh = false;
                        } catch (Exception e) {

                        }
                        // On failure the refresh is still cleared, but no result callback is made.
                        if (!errFlg) {
                            callDelMyNumberInfoResult(retRES_CODE);
                        }
                    }
                });
            }
        }
    }

    /**
     * 주차센터 이용안내 등록 통신
     */
    class ThreadRequestRegSafeNumServlet extends Thread {
        boolean errFlg = false;
        WhoMySafeNumberActivityVO inVO = null;
        WhoMySafeNumberActivityVO retVO = null;

        public ThreadRequestRegSafeNumServlet(WhoMySafeNumberActivityVO inVo) {
            this.inVO = inVo;
        }

        @Override
        public void run() {

            // 통신조회한다.
            WhoMySafeNumConnectHttpSevletClass wmsnchsc = new WhoMySafeNumConnectHttpSevletClass();

            try {

                // An exception is only logged and leaves retVO null. No response code is checked
                // here.
                this.retVO = wmsnchsc.requestWhoBIZRegParking(inVO);

            } catch (Exception e) {
                DebugPrint.debugLog("WHO", e.toString(),
                        3);

            } finally {
                // The callback runs even after a failed request, so
                // retmThreadRequestRegSafeNumServlet must accept a null VO.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            retmThreadRequestRegSafeNumServlet(retVO);
                        } catch (Exception e) {

                        }
                    }
                });
            }

        }
    }

    /**
     * 안심번호 조회 통신
     */
    class ThreadRequestGetSafeNumListServlet extends Thread {
        boolean errFlg = false;
        WhoMySafeNumberActivityVO inVO = null;
        WhoMySafeNumberActivityVO retVO = null;

        public ThreadRequestGetSafeNumListServlet(WhoMySafeNumberActivityVO inVo) {
            this.inVO = inVo;
        }

        @Override
        public void run() {

            // 통신조회한다.
            WhoMySafeNumConnectHttpSevletClass wmsnchsc = new WhoMySafeNumConnectHttpSevletClass();

            try {

                // As with registration, a failure leaves retVO null and the list callback receives
                // null.
                this.retVO = wmsnchsc.requestWhoBIZSelParking(inVO);

            } catch (Exception e) {
                DebugPrint.debugLog("WHO", e.toString(),
                        3);

            } finally {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            retThreadRequestGetSafeNumListServlet(retVO);
                        } catch (Exception e) {

                        }
                    }
                });
            }

        }
    }

    /**
     * 안심번호 수정 통신
     */
    class ThreadRequestEditSafeNumServlet extends Thread {
        boolean errFlg = false;
        WhoMySafeNumberActivityVO inVO = null;
        WhoMySafeNumberActivityVO retVO = null;

        public ThreadRequestEditSafeNumServlet(WhoMySafeNumberActivityVO inVo) {
            this.inVO = inVo;
        }

        @Override
        public void run() {

            // 통신조회한다.
            WhoMySafeNumConnectHttpSevletClass wmsnchsc = new WhoMySafeNumConnectHttpSevletClass();

            try {

                // A failure leaves retVO null, and retThreadRequestEditSafeNumServlet still runs
                // with it.
                this.retVO = wmsnchsc.requestWhoBIZModParking(inVO);

            } catch (Exception e) {
                DebugPrint.debugLog("WHO", e.toString(),
                        3);

            } finally {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            retThreadRequestEditSafeNumServlet(retVO);
                        } catch (Exception e) {

                        }
                    }
                });
            }

        }
    }

    /**
     * 안심번호 삭제 통신
     */
    class ThreadRequestDelSafeNumServlet extends Thread {
        boolean errFlg = false;
        WhoMySafeNumberActivityVO inVO = null;
        WhoMySafeNumberActivityVO retVO = null;

        public ThreadRequestDelSafeNumServlet(WhoMySafeNumberActivityVO inVo) {
            this.inVO = inVo;
        }

        @Override
        public void run() {

            // 통신조회한다.
            WhoMySafeNumConnectHttpSevletClass wmsnchsc = new WhoMySafeNumConnectHttpSevletClass();

            try {

                // A failure leaves retVO null, and retThreadRequestDelSafeNumServlet still runs
                // with it.
                this.retVO = wmsnchsc.requestWhoBIZDelParking(inVO);

            } catch (Exception e) {
                DebugPrint.debugLog("WHO", e.toString(),
                        3);

            } finally {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            retThreadRequestDelSafeNumServlet(retVO);
                        } catch (Exception e) {

                        }
                    }
                });
            }

        }
    }

}
