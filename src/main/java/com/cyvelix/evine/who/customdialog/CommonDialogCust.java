/*
 * Builds and shows a two-button confirmation dialog in one call. The Builder stores the message,
 * button labels and click listeners, and createShow inflates the shared layout, fills it, wires
 * the buttons and shows a dialog that cannot be cancelled by the user. The message is rendered as
 * HTML. The confirm button forwards to the caller's listener with BUTTON_POSITIVE, while the
 * cancel button always gets a listener that just cancels the dialog.
 */
package com.cyvelix.evine.who.customdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.com.CommWhoUtil;

public class CommonDialogCust extends Dialog {

    public CommonDialogCust(Context context, int theme) {
        super(context, theme);
    }

    public CommonDialogCust(Context context) {
        super(context);
    }

    public static class Builder {
        private Context context;
        private String btnConfirm = "";
        private String btnCancle = "";
        private String title;
        private String message;
        private String positiveButtonText;
        private String negativeButtonText;
        private View contentView;
        private DialogInterface.OnClickListener positiveButtonClickListener, negativeButtonClickListener;

        /**
         * The negative listener is not taken from the caller: it is always a listener that cancels
         * the dialog, so the cancel button closes it through the cancel path rather than through a
         * caller callback.
         */
        public Builder(Context context, String title, String message, String btnConfirm, String btnCancle, DialogInterface.OnClickListener positiveButtonClick) {
            this.context = context;
            this.title = title;
            this.message = message;
            this.positiveButtonText = btnConfirm;
            this.positiveButtonClickListener = positiveButtonClick;
            this.negativeButtonText = btnCancle;
            
            this.negativeButtonClickListener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            };

        }

        /**
         * Inflates, fills and shows the dialog, returning it so the caller can dismiss it later.
         * The confirm listener must dismiss the dialog itself if that is wanted, because
         * setCancelable(false) below blocks closing with the back key.
         */
        public CommonDialogCust createShow() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final CommonDialogCust dialog = new CommonDialogCust(context,
                    R.style.Dialog);
            View layout = inflater.inflate(R.layout.commondialogcust_layout,
                    null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Any exception from here to show() is swallowed, so a failure part-way still returns
            // the dialog, possibly never shown and with buttons not yet wired.
            try {
                int iDialogWidth = CommWhoUtil.getDialogWidth(context);
                dialog.getWindow().getAttributes().width = iDialogWidth;
                // A fully transparent background (ARGB 0) drops the default window frame, so only
                // the layout's own background is visible.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

                ((TextView) layout.findViewById(R.id.id_tv_cmdialog_content)).setText(Html.fromHtml(message));
                LinearLayout ll2btn_btnconfirm = (LinearLayout) layout.findViewById(R.id.id_ll_2btn);
                Button mBtnCancle = (Button) layout.findViewById(R.id.id_btn_cmdialog_leftbtn);
                Button mBtnConfirm = (Button) layout.findViewById(R.id.id_btn_cmdialog_rightbtn);
                ll2btn_btnconfirm.setVisibility(View.VISIBLE);
                // Without a confirm listener the right button gets no click handler, and pressing
                // it does nothing.
                if (positiveButtonClickListener != null) {
                    mBtnConfirm.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            positiveButtonClickListener.onClick(dialog,
                                    DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }
                // This check always passes, because the constructor always sets a cancelling
                // listener.
                if (negativeButtonClickListener != null) {
                    mBtnCancle.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            negativeButtonClickListener
                                    .onClick(dialog,
                                            DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
                }
                // set the button labels
                mBtnCancle.setText(negativeButtonText);
                mBtnConfirm.setText(positiveButtonText);
                dialog.setContentView(layout);
                dialog.setCancelable(false);
                dialog.show();
            } catch (Exception e) {
            }

            return dialog;
        }
    }
}
