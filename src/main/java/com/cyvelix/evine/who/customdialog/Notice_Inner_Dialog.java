/*
 * Builds and shows a notice dialog with a single confirm button. The Builder holds the context and
 * listeners, and createShow inflates the notice layout, sizes the window to the shared dialog
 * width with a transparent background, wires the button and shows the dialog immediately. It then
 * returns the dialog to the caller.
 */
package com.cyvelix.evine.who.customdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.com.CommWhoUtil;

/**
 * 확인 버튼 하나가 있는 공지 팝업
 */
public class Notice_Inner_Dialog extends Dialog {
    public Notice_Inner_Dialog(Context context) {
        super(context);
    }

    public Notice_Inner_Dialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private DialogInterface.OnClickListener noticeInnerDialog_ButtonClickListener;
        private DialogInterface.OnClickListener confirm_ButtonClickListener;

        public Builder(Context context, DialogInterface.OnClickListener _noticeInnerDialog_ButtonClickListener, DialogInterface.OnClickListener _confirm_ButtonClickListener) {
            this.context = context;
            this.noticeInnerDialog_ButtonClickListener = _noticeInnerDialog_ButtonClickListener;
            this.confirm_ButtonClickListener = _confirm_ButtonClickListener;

        }

        /**
         * Must run on the UI thread, since it ends in show(). The dialog stays cancelable by
         * default, so the back key can close it without the confirm listener running.
         */
        public Notice_Inner_Dialog createShow() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final Notice_Inner_Dialog dialog = new Notice_Inner_Dialog(context,
                    R.style.Dialog);
            View layout = inflater.inflate(R.layout.notice_inner_dialog_layout, null);

            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            int iDialogWidth = CommWhoUtil.getDialogWidth(context);
            dialog.getWindow().getAttributes().width = iDialogWidth;
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));


            Button btnCancle = (Button) layout
                    .findViewById(R.id.id_noticedialog_btn_confirmbtn);

            // The confirm listener is called without a null check, so it must be non-null. It
            // receives BUTTON_NEGATIVE as the which code and is responsible for dismissing the
            // dialog, since this handler does not.
            btnCancle.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    confirm_ButtonClickListener.onClick(dialog,
                            DialogInterface.BUTTON_NEGATIVE);
                }
            });

            dialog.setContentView(layout);
            dialog.show();
            return dialog;
        }
    }
}
