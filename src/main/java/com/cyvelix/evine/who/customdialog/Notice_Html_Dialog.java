package com.cyvelix.evine.who.customdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.evainlib.CommonUtil;

/**
 * 화면 전체 크기로 노출되는 html 공지 팝업, 닫기 버튼만 있음
 */
public class Notice_Html_Dialog extends Dialog {
    /**
     * Creates a dialog window that uses the default dialog theme.
     * <p/>
     * The supplied {@code context} is used to obtain the window manager and
     * base theme used to present the dialog.
     *
     * @param context the context in which the dialog should run
     */
    public Notice_Html_Dialog(Context context) {
        super(context);
    }

    public Notice_Html_Dialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Builds a notice dialog that fills the whole display and has only a close button.
     */
    public static class Builder {
        private Context context;
        private DialogInterface.OnClickListener confirm_ButtonClickListener;

        public Builder(Context context,
                DialogInterface.OnClickListener _confirm_ButtonClickListener) {
            this.context = context;
            this.confirm_ButtonClickListener = _confirm_ButtonClickListener;

        }

        public Notice_Html_Dialog createShow() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final Notice_Html_Dialog dialog = new Notice_Html_Dialog(context,
                    R.style.Dialog);
            View layout = inflater.inflate(R.layout.notice_html_dialog_layout, null);

            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            final Display display = ((WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay();
            // Display size in pixels. Multiplying by 1 keeps the full width and height.
            int iDialogWidth = display.getWidth() * 1;
            int iDialogHeight = display.getHeight() * 1;

            // These must be set before show(), which applies the attributes when it adds the
            // window.
            dialog.getWindow().getAttributes().width = iDialogWidth;
            dialog.getWindow().getAttributes().height = iDialogHeight;

            /**** 동적으로 높이를 조절함 ****/
            // head, foot의 높이를 제외한 콘텐츠 영역의 높이
            int _nContentHeightPX = iDialogHeight - CommonUtil.dpToPx(context, 170);
            CommonUtil.pxToDp(context, _nContentHeightPX);
            LinearLayout ll = (LinearLayout) layout
                    .findViewById(R.id.id_noticedialog_ll_content);
            // The content area is the display height minus 170dp kept for the head and foot. With
            // a 1920 px display and 170dp converting to 510 px, it gets 1410 px.
            ll.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    _nContentHeightPX));

            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

            Button btnCancle = (Button) layout
                    .findViewById(R.id.id_noticedialog_btn_confirmbtn);
            // The listener is called without a null check, so it must not be null. It receives
            // BUTTON_NEGATIVE and must dismiss the dialog itself.
            btnCancle.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    confirm_ButtonClickListener.onClick(dialog,
                            DialogInterface.BUTTON_NEGATIVE);
                }
            });

            dialog.setContentView(layout);
            // There is no setCancelable call here, so the back key still closes this dialog
            // without the listener running.
            dialog.show();
            return dialog;
        }

    }
}
