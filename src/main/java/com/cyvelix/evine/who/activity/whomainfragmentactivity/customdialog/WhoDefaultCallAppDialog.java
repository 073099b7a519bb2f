/*
 * Shows a notice dialog about the default call app that cannot be cancelled, built through a
 * nested Builder. createShow inflates the layout, sizes the window, attaches the confirm and
 * cancel callbacks when they are non-null, and shows the dialog. Any exception inside the try is
 * swallowed with no callback, so the caller still gets the dialog back but it may not be on
 * screen.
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

public class WhoDefaultCallAppDialog extends Dialog {

    public WhoDefaultCallAppDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public WhoDefaultCallAppDialog(Context context) {
        super(context);
    }

    /**
     * Holds the context and the two callbacks; every createShow call creates and shows a new
     * dialog.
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
         * With this constructor oclBtnCancel stays null, so the cancel view gets no click handler
         * and tapping it does nothing.
         */
        public Builder(Context context, DialogInterface.OnClickListener oclBtnConfirm) {
            this.context = context;
            this.oclBtnConfirm = oclBtnConfirm;
        }

        /**
         * 기본 콜앱 안내 팝업
         */
        public WhoDefaultCallAppDialog createShow() {
            //1. xml to view
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Declared final so the click listeners can hand this dialog to the callbacks.
            final WhoDefaultCallAppDialog dialog = new WhoDefaultCallAppDialog(context, R.style.Dialog);

            View layout = inflater.inflate(R.layout.whodefaultcallappdialog_layout, null);

            // 3. Set View to Dialog
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                    , ViewGroup.LayoutParams.WRAP_CONTENT));

            try {

                // The width comes from CommWhoUtil.getDialogWidth. A transparent background leaves
                // only the layout visible.
                dialog.getWindow().getAttributes().width = CommWhoUtil.getDialogWidth(context);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                Button btnConfirm = (Button) layout.findViewById(R.id.id_btn_confirm);
                // Cancel is a LinearLayout used as a button; the cast has to match the view type
                // in the layout, or a ClassCastException ends in the empty catch.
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
                            // Cancel is also reported as BUTTON_POSITIVE, so the which value
                            // cannot tell the two actions apart.
                            oclBtnCancel.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }

                dialog.setContentView(layout);
                // Back press and outside touches do not close it; the callbacks receive the dialog
                // and are left to dismiss it.
                dialog.setCancelable(false);
                dialog.show();

            } catch (Exception e) {
            }
            // Returned even if the try failed before show.
            return dialog;
        }


    } //// Builder End

}
