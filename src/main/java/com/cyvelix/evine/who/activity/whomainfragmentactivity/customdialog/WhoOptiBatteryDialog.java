/*
 * Shows a notice dialog that cannot be cancelled, about battery optimization, built through a
 * nested Builder. createShow inflates the layout, sizes the window, attaches the confirm and
 * cancel callbacks when they are non-null, and shows the dialog. Any exception inside the try is
 * swallowed silently, so the caller receives the dialog whether or not it appeared.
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

public class WhoOptiBatteryDialog extends Dialog {

    public WhoOptiBatteryDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public WhoOptiBatteryDialog(Context context) {
        super(context);
    }

    /**
     * Keeps the context and callbacks; each createShow call builds and shows a fresh dialog.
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
         * oclBtnCancel stays null here, so the cancel view has no handler and tapping it does
         * nothing.
         */
        public Builder(Context context, DialogInterface.OnClickListener oclBtnConfirm) {
            this.context = context;
            this.oclBtnConfirm = oclBtnConfirm;
        }

        /**
         * 배터리 최적화 안내 팝업
         */
        public WhoOptiBatteryDialog createShow() {
            //1. xml to view
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Declared final so the click listeners can give it to the callbacks.
            final WhoOptiBatteryDialog dialog = new WhoOptiBatteryDialog(context, R.style.Dialog);

            View layout = inflater.inflate(R.layout.whooptibatterydialog_layout, null);

            // 3. Set View to Dialog
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                    , ViewGroup.LayoutParams.WRAP_CONTENT));

            try {

                // The width comes from CommWhoUtil.getDialogWidth. The transparent window
                // background lets only the layout show.
                dialog.getWindow().getAttributes().width = CommWhoUtil.getDialogWidth(context);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                Button btnConfirm = (Button) layout.findViewById(R.id.id_btn_confirm);
                // The cancel control is a LinearLayout; a cast that does not match the layout
                // throws into the empty catch.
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
                            // Cancel reports BUTTON_POSITIVE as confirm does, so the which
                            // argument does not tell them apart.
                            oclBtnCancel.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }

                dialog.setContentView(layout);
                // Back press and outside touches are ignored; the callbacks get the dialog and are
                // left to dismiss it.
                dialog.setCancelable(false);
                dialog.show();

            } catch (Exception e) {
            }
            // Returned even if setup failed before show.
            return dialog;
        }


    }
}
