/*
 * Builds and shows a dialog listing the required settings that are still off. The Builder holds a
 * context, the two flags flgOveraySet and flgOptiBatySet, and an optional listener. createShow
 * inflates the layout and sizes the window to CommWhoUtil.getDialogWidth. It then shows a setting
 * row only when that row's flag is false, wires the close and more-menu rows, and shows and
 * returns the dialog.
 */
package com.cyvelix.evine.who.newactivity.whonewsearchactivity.dialog;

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

/**
 * 필수 설정 Dialog
 */
public class WhoNewMustSettingDialog extends Dialog {

    /**
     * createShow uses this constructor with R.style.Dialog, which gives the dialog its theme.
     */
    public WhoNewMustSettingDialog(Context context, int theme) {
        super(context, theme);
    }

    public WhoNewMustSettingDialog(Context context) {
        super(context);
    }

    /**
     * The fields are read only inside createShow, so they must all be set through a constructor
     * before that call.
     */
    public static class Builder {
        private Context context;
        private DialogInterface.OnClickListener moreMenuListener;
        private boolean flgOveraySet;
        private boolean flgOptiBatySet;

        /**
         * Here moreMenuListener stays null and both flags stay false, so a more-menu row that must
         * respond needs the four-argument constructor.
         */
        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Passing true for a flag means the matching setting row is left as the layout defines it.
         */
        public Builder(Context context, boolean flgOveraySet, boolean flgOptiBatySet, DialogInterface.OnClickListener moreMenuListener) {
            this.context = context;
            this.flgOveraySet = flgOveraySet;
            this.flgOptiBatySet = flgOptiBatySet;
            this.moreMenuListener = moreMenuListener;
        }

        /**
         * Any exception during setup is caught and dropped. The dialog object is still returned,
         * and it is shown only if setup reached show().
         */
        public WhoNewMustSettingDialog createShow() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final WhoNewMustSettingDialog dialog = new WhoNewMustSettingDialog(context, R.style.Dialog);
            View layout = inflater.inflate(R.layout.whonewmustsetdialog_layout, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            try {
                // The width is written into the window's current attributes, so it takes effect
                // when show() applies them.
                dialog.getWindow().getAttributes().width = CommWhoUtil.getDialogWidth(context);
                // A transparent window background lets only the inflated layout's own shape and
                // colors appear.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                LinearLayout llClose = (LinearLayout) layout.findViewById(R.id.id_ll_dialog_close);
                LinearLayout llNewViewSetOveray = (LinearLayout) layout.findViewById(R.id.id_new_view_set_overay);
                LinearLayout llNewViewSetOptibat = (LinearLayout) layout.findViewById(R.id.id_new_view_set_optibat);
                LinearLayout llNewBtnSetMorMenu = (LinearLayout) layout.findViewById(R.id.id_new_btn_set_moremenu);

                // Rows are only ever switched to VISIBLE here and never hidden. When a flag is
                // true, its row keeps the visibility set in the layout.
                if (!flgOveraySet) {
                    llNewViewSetOveray.setVisibility(View.VISIBLE);
                }

                if (!flgOptiBatySet) {
                    llNewViewSetOptibat.setVisibility(View.VISIBLE);
                }

                llClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });

                llNewBtnSetMorMenu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (moreMenuListener != null) {
                            // The listener gets this dialog and BUTTON_POSITIVE. The dialog stays
                            // open unless the listener closes it.
                            moreMenuListener.onClick(dialog, Dialog.BUTTON_POSITIVE);
                        }
                    }
                });

                dialog.setContentView(layout);
                // A cancelable dialog can also be closed with the back key, not only through
                // llClose.
                dialog.setCancelable(true);
                dialog.show();

            } catch (Exception e) {
            }
            return dialog;
        }
    }

}
