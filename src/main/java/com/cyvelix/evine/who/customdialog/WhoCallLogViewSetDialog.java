/*
 * Builds and immediately shows a call-log display-setting popup with two tappable rows, and sends
 * each tap back to the caller. The caller passes the context and two DialogInterface listeners to
 * the Builder, then calls createShow once. createShow inflates the layout into a CommonDialog,
 * sets its width from CommWhoUtil.getDialogWidth and gives it a transparent background. Each row
 * is wired only when its listener is non-null, and that listener receives the dialog itself with
 * BUTTON_POSITIVE. The popup does not close on a tap, so the listener must dismiss it if needed.
 */
package com.cyvelix.evine.who.customdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.com.CommWhoUtil;

/**콜로그 - 표시 설정 다이얼로그
 * @clsNm WhoCallLogViewSetDialog.java
 */
public class WhoCallLogViewSetDialog extends Dialog {

    public WhoCallLogViewSetDialog(Context context, int theme) {
        super(context, theme);
    }

    public WhoCallLogViewSetDialog(Context context) {
        super(context);
    }

    /**
     * Holds the caller's arguments until createShow assembles the dialog; nothing is validated
     * until then.
     */
    public static class Builder {
        private Context context;
        private DialogInterface.OnClickListener allViewButtonClickListener;
        private DialogInterface.OnClickListener noneTelViewButtonClickListener;

        private String flgCallViewSetVal;

        /**
         * Either listener may be null; its row is then left without a click handler and does
         * nothing when tapped.
         */
        public Builder(Context context, String flgCallViewSetVal,
                DialogInterface.OnClickListener allViewButtonClickListener,
                DialogInterface.OnClickListener noneTelViewButtonClickListener) {
            this.context = context;
            this.flgCallViewSetVal = flgCallViewSetVal;
            this.allViewButtonClickListener = allViewButtonClickListener;
            this.noneTelViewButtonClickListener = noneTelViewButtonClickListener;
        }

        /**
         * Each call inflates a fresh layout and creates a new dialog, so calling it twice shows
         * two popups.
         */
        public CommonDialog createShow() {
            // 다이얼로그 객체 생성
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final CommonDialog dialog = new CommonDialog(context, R.style.Dialog);

            // 바디 레이아웃 추가
            View layout = inflater.inflate(R.layout.whocalllog_viewset_dialog, null);
            // The view is attached here and set again as content before show, so the final window
            // holds this single layout.
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // Any exception from window setup onward is swallowed, and the dialog is still
            // returned, possibly not shown.
            try {

                // 다이얼로그 너비 및 투명 배경 설정
                dialog.getWindow().getAttributes().width = CommWhoUtil.getDialogWidth(this.context);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                LinearLayout llAllView = (LinearLayout) layout.findViewById(R.id.id_ll_set_log_all_view);
                LinearLayout llNoneTelView = (LinearLayout) layout.findViewById(R.id.id_ll_set_log_none_tel_view);

                //V 전체 표시
                if (this.allViewButtonClickListener != null) {
                    llAllView.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // Builder.this reaches the builder's field from inside the anonymous
                            // class, and the created dialog is passed so the listener can cancel
                            // it.
                            WhoCallLogViewSetDialog.Builder.this.allViewButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }

                //V 비회원 표시
                if (this.noneTelViewButtonClickListener != null) {
                    llNoneTelView.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            WhoCallLogViewSetDialog.Builder.this.noneTelViewButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }

                // 다이얼로그 화면 설정하고 화면에 다이얼로그  표시
                dialog.setContentView(layout);
                dialog.show();

            } catch (Exception e) {
            }
            // Returned so the caller can keep a reference and dismiss it later.
            return dialog;
        }
    }
}
