/*
 * Shows a notice dialog that cannot be cancelled, asking for the permission to draw over other
 * apps, built through a nested Builder. createShow inflates the layout, sizes the window, attaches
 * the confirm and cancel callbacks when they are non-null, and shows the dialog. Any exception
 * inside the try is swallowed with no callback, so the returned dialog may never have been shown.
 */
package com.cyvelix.evine.who.activity.whomainfragmentactivity.customdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.com.CommWhoUtil;

public class WhoDrawOverlayDialog extends Dialog {

    public WhoDrawOverlayDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public WhoDrawOverlayDialog(Context context) {
        super(context);
    }

    /**
     * Stores the context and callbacks; each call to createShow makes and shows a new dialog.
     */
    public static class Builder {


        private Context context;
        private View contentView;

        private DialogInterface.OnClickListener oclBtnConfirm, oclBtnCancel;


        public Builder(Context context, DialogInterface.OnClickListener oclBtnConfirm,
                       DialogInterface.OnClickListener oclBtnCancel) {
            this.context = context;
            this.oclBtnCancel = oclBtnCancel;
            this.oclBtnConfirm = oclBtnConfirm;
        }

        /**
         * Leaves oclBtnCancel null, so the cancel view gets no click handler and ignores taps.
         */
        public Builder(Context context, DialogInterface.OnClickListener oclBtnConfirm) {
            this.context = context;
            this.oclBtnConfirm = oclBtnConfirm;
        }

        /**
         * 다른 앱 위에 표시 안내 팝업
         */
        public WhoDrawOverlayDialog createShow() {
            //1. xml to view
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Declared final so the anonymous listeners can pass it back through the callbacks.
            final WhoDrawOverlayDialog dialog = new WhoDrawOverlayDialog(context, R.style.Dialog);

            View layout = inflater.inflate(R.layout.whodrawoverlaydialog_layout, null);

            // 3. Set View to Dialog
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                    , ViewGroup.LayoutParams.WRAP_CONTENT));

            try {

                // The window width is set from CommWhoUtil.getDialogWidth before show, and the
                // background is made transparent so only the layout is drawn.
                dialog.getWindow().getAttributes().width = CommWhoUtil.getDialogWidth(context);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                Button btnConfirm = (Button) layout.findViewById(R.id.id_btn_confirm);
                // Cancel is a LinearLayout, not a Button; a mismatch with the layout would throw
                // inside the try and be ignored.
                LinearLayout btnCancel = (LinearLayout) layout.findViewById(R.id.id_btn_cancel);

                if (oclBtnConfirm != null) {
                    btnConfirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            oclBtnConfirm.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }
                if (oclBtnCancel != null) {
                    btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Both actions pass BUTTON_POSITIVE, so callers tell them apart by
                            // which listener they supplied.
                            oclBtnCancel.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }

                dialog.setContentView(layout);
                // It cannot be dismissed by back press or outside touch, only by what the
                // callbacks do with the dialog.
                dialog.setCancelable(false);
                dialog.show();

            } catch (Exception e) {
            }
            // Returned even when an exception stopped setup partway.
            return dialog;
        }


    }
}
