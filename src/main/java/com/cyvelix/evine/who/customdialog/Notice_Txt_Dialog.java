/*
 * Builds and shows a notice dialog with a text body and one confirm button. The Builder keeps the
 * text and listener, and createShow inflates the layout, applies the shared dialog width and a
 * transparent background, fills the text and wires the button. It shows the dialog before
 * returning it.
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
import android.widget.TextView;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.com.CommWhoUtil;

/**
 * 텍스트 내용과 확인 버튼 하나가 있는 공지 팝업
 */
public class Notice_Txt_Dialog extends Dialog {
    public Notice_Txt_Dialog(Context context) {
        super(context);
    }

    public Notice_Txt_Dialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private String str_notice_content;
        private DialogInterface.OnClickListener confirm_ButtonClickListener;

        public Builder(Context context, String _str_notice_content,
                DialogInterface.OnClickListener _confirm_ButtonClickListener) {
            this.context = context;
            this.str_notice_content = _str_notice_content;
            this.confirm_ButtonClickListener = _confirm_ButtonClickListener;

        }

        /**
         * Shows the dialog at once, and the returned instance is the caller's handle for
         * dismissing it. Cancelling with the back key stays enabled.
         */
        public Notice_Txt_Dialog createShow() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final Notice_Txt_Dialog dialog = new Notice_Txt_Dialog(context,
                    R.style.Dialog);
            View layout = inflater.inflate(R.layout.notice_txt_dialog_layout, null);

            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            int iDialogWidth = CommWhoUtil.getDialogWidth(context);
            dialog.getWindow().getAttributes().width = iDialogWidth;
            // ColorDrawable(0) is fully transparent, so the window's default framed background is
            // replaced and only the layout draws.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

            TextView textContent = (TextView) layout.findViewById(R.id.id_noticedialog_tv_content);
            // A null body leaves whatever text the layout defines, while an empty string is set
            // and clears it.
            if (str_notice_content != null) {
                textContent.setText(str_notice_content);
            }

            Button btnCancle = (Button) layout
                    .findViewById(R.id.id_noticedialog_btn_confirmbtn);

            // The listener is called unchecked, so a null listener throws on click. It gets
            // BUTTON_NEGATIVE and must close the dialog itself, because this handler does not.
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
