package com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whouserpagefragment.customui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.com.CommWhoUtil;
import com.cyvelix.evine.who.evainlib.CommonUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 공통코드 : Line 연결 인증 다이얼로그
 */
public class WhoLineCallAuthDialog extends Dialog {

    public WhoLineCallAuthDialog (Context context, int theme) {
        super (context, theme);

    } // end of WhoLineCallAuthDialog (Context context, int theme)

    public WhoLineCallAuthDialog (Context context) {
        super (context);

    } // end of WhoLineCallAuthDialog (Context context)

    /*
        클래스 : 공통코드 : Line 연결 인증 다이얼로그
    */
    public static class Builder {
        /**
         * Created in the Builder constructor with no Looper argument, so ticks run on the thread
         * that created the Builder. That thread needs a Looper and must be the one that owns the
         * dialog's views.
         */
        private Handler handler = null;
        private DialogInterface.OnClickListener oclClose;
        private Context context = null;
        /**
         * Countdown in seconds, lowered once per tick. The first delay is 0 ms and the period is
         * 1000 ms, so the first tick shows 59 and the count reaches 0 about 59 s after show.
         */
        private int numExTime = 60; // 다이얼로그 카운트 시간(초단위)
        private int numExTimeDelay = 0;
        private int numExTimePeriod = 1000;
        private Timer exTimer = null; // 다이얼로그 카운트 타이머
        private TextView tvMainMentExTime;
        private WhoLineCallAuthDialog dialog;
        private String REQ_TEL_NO = ""; // 요청(호출) 전화번호
        private String REQ_TARGET_NO = ""; // 연결 번호

        public Builder (Context context, String REQ_TEL_NO, String REQ_TARGET_NO, DialogInterface.OnClickListener oclClose) {

            this.context = context;
            this.REQ_TEL_NO = REQ_TEL_NO;
            this.REQ_TARGET_NO = REQ_TARGET_NO;
            this.handler = new Handler ();
            this.oclClose = oclClose;

        } // end of Builder (Context context, String REQ_TEL_NO, String REQ_TARGET_NO, DialogInterface.OnClickListener oclClose)

        /* 공통코드 : Line 연결 인증 다이얼로그 ui Show */
        public WhoLineCallAuthDialog createShow () {

            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService (Context.LAYOUT_INFLATER_SERVICE);

            // dialog X
            this.dialog = new WhoLineCallAuthDialog (this.context, R.style.Dialog);

            // xml Layout To View
            View layout = inflater.inflate (R.layout.wholinecallauthdailog_layout, null);
            this.dialog.addContentView (layout, new ViewGroup.LayoutParams (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // width, background Set
            this.dialog.getWindow ().getAttributes ().width = CommWhoUtil.getDialogWidth (context);
            this.dialog.getWindow ().setBackgroundDrawable (new ColorDrawable(android.graphics.Color.TRANSPARENT));

            TextView tvMainMentContent = (TextView) layout.findViewById (R.id.id_tv_main_ment_content);
            tvMainMentContent.setText (REQ_TEL_NO + " \uc804\ud654\uc5d0\uc11c \uc544\ub798 \ubc88\ud638\ub85c \uc804\ud654\ub97c \uac78\uc5b4\uc8fc\uc138\uc694. \uc5f0\uacb0\ub41c \uc804\ud654\ub294 \uc778\uc99d \uc2dc \uc790\ub3d9\uc73c\ub85c \ub04a\uc5b4\uc9d1\ub2c8\ub2e4.");

            TextView tvMainMentCallNo = (TextView) layout.findViewById (R.id.id_tv_main_ment_call_no);
            tvMainMentCallNo.setText (REQ_TARGET_NO);

            this.tvMainMentExTime = (TextView) layout.findViewById (R.id.id_tv_main_ment_ex_time);

            /* 카운트 시간에 따라서 Dialog 닫기 (타이머) Start */
            try {

                // The Timer runs on its own background thread. Each tick only posts to the
                // handler, so the TextView update and the listener call happen on the handler's
                // thread.
                this.exTimer = new Timer ();
                this.exTimer.schedule (new TimerTask () {
                    @Override
                    public void run () {

                        handler.post (new Runnable () {

                            public void run () {

                                try {

                                    // * 카운트 시간에 따라서 Dialog 닫기 (타이머)
                                    autoCloseChkUiHandler ();

                                } catch (Exception e) {
                                } // end of try catch

                            } // end of run ()

                        }); // end of inner class

                    } // end of run ()

                }, this.numExTimeDelay, this.numExTimePeriod);

            } catch (Exception e) {
            } // end of try catch
            /* 카운트 시간에 따라서 Dialog 닫기 (타이머) End */

            // 다이얼로그 닫기
            LinearLayout findCancle = (LinearLayout) layout.findViewById (R.id.id_btn_cancle);
            findCancle.setOnClickListener (new View.OnClickListener () {

                @Override
                public void onClick (View v) {

                    // Cancels the timer before calling the listener so that no later tick also
                    // reports BUTTON_POSITIVE.
                    exTimer.cancel ();
                    exTimer = null;
                    // BUTTON_NEGATIVE lets the listener tell a user cancel from the timeout, which
                    // sends BUTTON_POSITIVE. Neither path dismisses the dialog here; that is left
                    // to the listener.
                    oclClose.onClick (dialog, DialogInterface.BUTTON_NEGATIVE);

                } // end of onClick (View v)

            }); // end of ClickListener ()

            LinearLayout findCancle2 = (LinearLayout) layout.findViewById (R.id.id_btn_cancle2);
            findCancle2.setOnClickListener (new View.OnClickListener () {

                @Override
                public void onClick (View v) {

                    exTimer.cancel ();
                    exTimer = null;
                    oclClose.onClick (dialog, DialogInterface.BUTTON_NEGATIVE);

                } // end of onClick (View v)

            }); // end of ClickListener ()

            // 전화걸기 (동작 없음)
            LinearLayout tvClose = (LinearLayout) layout.findViewById (R.id.id_btn_call);
            tvClose.setOnClickListener (new View.OnClickListener () {

                @Override
                public void onClick (View v) {

                } // end of onClick (View v)

            }); // end of ClickListener ()

            String carrier = null;
            carrier = REQ_TEL_NO.substring (0, 2);

            // 통신사에 따라서 dialog 닫기 분기
            if (!CommonUtil.isNotNullBlank (carrier)) {

            } else {

                if ("01".equals (carrier)) {

                } else {

                }

            } // end of 통신사에 따라서 dialog 닫기 분기

            // 카운트 시간에 따라서 Dialog 닫기 (타이머) (취소 할 수 없음)
            this.dialog.setCancelable (false);
            // With both turned off, the back key and outside touches cannot close it. Only the two
            // cancel buttons or the end of the countdown end it.
            this.dialog.setCanceledOnTouchOutside (false);

            this.dialog.show ();

            return this.dialog;

        } // end of createShow()

        /* 카운트 시간에 따라서 Dialog 닫기 (타이머) */
        private void autoCloseChkUiHandler () {

            try {

                // The count is lowered before the check, so a start of 60 gives 59 visible values,
                // 59 down to 1, before closing at 0.
                --numExTime;

                if (this.numExTime <= 0) { // 카운트 종료 시 닫기

                    if (this.exTimer != null) {

                        this.exTimer.cancel ();
                        this.exTimer = null;

                    } // end of if

                    // The timer is cancelled and nulled just above, so no further ticks are
                    // scheduled after this call.
                    oclClose.onClick (this.dialog, DialogInterface.BUTTON_POSITIVE);

                } else { // 남은 시간 표시

                    this.tvMainMentExTime.setText (Integer.toString (this.numExTime));

                } // end of 카운트 종료 분기

            } catch (Exception e) {
            } // end of try catch

        } // end of autoCloseChkUiHandler()

    } // end of public static class Builder

}
