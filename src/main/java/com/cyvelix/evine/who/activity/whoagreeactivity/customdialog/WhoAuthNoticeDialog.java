/*
 * Builds and shows a non-cancelable notice dialog with either one confirm button or two buttons,
 * depending on which click listeners the Builder was given. The Builder holds the context and
 * listeners. createShow inflates the layout, sizes the window and picks the button set. It then
 * wires each visible button to its listener, passing the dialog as the first argument, and shows
 * the dialog. createShow never dismisses the dialog itself; a listener can close it through the
 * dialog passed to it.
 */
package com.cyvelix.evine.who.activity.whoagreeactivity.customdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.com.CommWhoUtil;

public class WhoAuthNoticeDialog extends Dialog {

    public WhoAuthNoticeDialog(Context context, int theme) {
        super(context, theme);
    }

    public WhoAuthNoticeDialog(Context context) {
        super(context);
    }

    /**
     * Holds the context and listeners until createShow is called; createShow both creates and
     * displays the dialog.
     */
    public static class Builder {
        private Context context;
        private View contentView;

        private DialogInterface.OnClickListener oclBtnConfirm;
        private DialogInterface.OnClickListener oclBtnSettingAuth;

        /**
         * Single-listener form: oclBtnSettingAuth stays null, so createShow shows only the one
         * confirm button.
         */
        public Builder(Context context,
                       DialogInterface.OnClickListener oclBtnConfirm) {
            this.context = context;
            this.oclBtnConfirm = oclBtnConfirm;
        }

        /**
         * oclBtnSettingAuth == null 이면 한개 버튼
         */
        public Builder(Context context,
                       DialogInterface.OnClickListener oclBtnConfirm,
                       DialogInterface.OnClickListener oclBtnSettingAuth) {
            this.context = context;
            this.oclBtnConfirm = oclBtnConfirm;
            this.oclBtnSettingAuth = oclBtnSettingAuth;
        }


        /**
         * Returns the dialog even when setup inside the try block fails; in that case the error is
         * only logged, and the dialog may not have been shown.
         */
        public WhoAuthNoticeDialog createShow() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // The layout is inflated with no parent, so its root layout attributes are replaced by
            // the params given to addContentView below.
            final WhoAuthNoticeDialog dialog = new WhoAuthNoticeDialog(context, R.style.Dialog);
            View layout = inflater.inflate(R.layout.whoauthnoticedialog_layout, null);
            // Content fills the dialog width, and its height wraps the content.
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Window width comes from CommWhoUtil.getDialogWidth, and the transparent background
            // leaves only the inflated layout visible.
            try {
                /**
                 * 투명 배경
                 */
                dialog.getWindow().getAttributes().width = CommWhoUtil.getDialogWidth(context);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                LinearLayout oOKBtn = (LinearLayout) layout.findViewById(R.id.id_btn_dialog_yes);
                LinearLayout oNoBtn = (LinearLayout) layout.findViewById(R.id.id_btn_dialog_no);
                LinearLayout oOneBtn = (LinearLayout) layout.findViewById(R.id.id_btn_dialog_confirm);

                // With no confirm listener, none of the three buttons is changed or wired, so they
                // keep whatever visibility the layout gives them.
                if (oclBtnConfirm != null) {
                    if (oclBtnSettingAuth != null) {
                        /**
                         * 두개 버튼
                         */
                        oOKBtn.setVisibility(LinearLayout.VISIBLE);
                        oNoBtn.setVisibility(LinearLayout.VISIBLE);
                        oOneBtn.setVisibility(LinearLayout.GONE);

                        /**
                         * 버튼1
                         */
                        oOKBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Passes the dialog itself, so the listener can dismiss it.
                                oclBtnConfirm.onClick(dialog,
                                        DialogInterface.BUTTON1);
                            }
                        });

                        /**
                         * 버튼2
                         */
                        oNoBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The second button also reports BUTTON1, so callers tell the
                                // buttons apart by which listener runs, not by the button code.
                                oclBtnSettingAuth.onClick(dialog,
                                        DialogInterface.BUTTON1);
                            }
                        });

                    } else {
                        /**
                         * oclBtnSettingAuth == null 이면 한개 버튼
                         */
                        oOKBtn.setVisibility(LinearLayout.GONE);
                        oNoBtn.setVisibility(LinearLayout.GONE);
                        oOneBtn.setVisibility(LinearLayout.VISIBLE);

                        // The lone button calls the same confirm listener that the two-button form
                        // uses for its first button.
                        oOneBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                oclBtnConfirm.onClick(dialog,
                                        DialogInterface.BUTTON1);
                            }
                        });
                    }
                }

                dialog.setContentView(layout);
                // Back key and outside touches cannot cancel it; it closes only when code calls
                // dismiss.
                dialog.setCancelable(false);
                dialog.show();
            } catch (Exception e) {
                // A failure in window setup, view lookup or show is logged here and not rethrown.
                Log.e("WhoAuthNoticeDialog", "createShow failed", e);
            }
            return dialog;
        }
    }
}
