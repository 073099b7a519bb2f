/*
 * Builds and shows a cancelable dialog with two rows that can be hidden, a close button that
 * cancels it and a confirm button that reports BUTTON_POSITIVE to the listener. Everything is set
 * up inside a single build call.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.core.CommonUtil;

import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResourceIds;

public class SimpleDialog extends Dialog {
    public SimpleDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class SimpleDialogBuilder {
        private Context context;
        private DialogInterface.OnClickListener listener;
        private boolean hideFirstRow;
        private boolean hideSecondRow;

        public SimpleDialogBuilder(Context context, boolean hideFirstRow, boolean hideSecondRow, DialogInterface.OnClickListener listener) {
            this.context = context;
            this.hideFirstRow = hideFirstRow;
            this.hideSecondRow = hideSecondRow;
            this.listener = listener;
        }

        /**
         * Each call creates, sets up and shows a new dialog. The builder only holds the options
         * and can be reused.
         */
        public SimpleDialog build() {
            String inflater = Context.LAYOUT_INFLATER_SERVICE;
            LayoutInflater li = (LayoutInflater) context.getSystemService(inflater);
            final SimpleDialog dialog = new SimpleDialog(context, StringResourceIds.dialogStyle);
            View layout = li.inflate(LayoutIds.simpleDialog, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            try {
                dialog.getWindow().getAttributes().width = CommonUtil.getDialogWidth(context);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                LinearLayout closeButton = (LinearLayout) layout.findViewById(ResourceIds.simpleDialogClose);
                LinearLayout first = (LinearLayout) layout.findViewById(ResourceIds.simpleDialogFirstRow);
                LinearLayout second = (LinearLayout) layout.findViewById(ResourceIds.simpleDialogSecondRow);
                LinearLayout confirmButton = (LinearLayout) layout.findViewById(ResourceIds.simpleDialogConfirm);
                // A hide flag only skips the VISIBLE call, so a hidden row keeps whatever
                // visibility the layout gives it.
                if(!hideFirstRow) {
                    first.setVisibility(View.VISIBLE);
                }
                if(!hideSecondRow) {
                    second.setVisibility(View.VISIBLE);
                }
                closeButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Close cancels the dialog instead of calling the listener, so the
                        // listener hears only confirm.
                        dialog.cancel();
                    }
                });
                confirmButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // This runs at click time, outside the try, so a null listener throws when
                        // confirm is tapped. The listener must be non-null.
                        listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                });
                dialog.setContentView(layout, layout.getLayoutParams());
                // Cancelable, unlike the ad dialog, so the back key also closes it.
                dialog.setCancelable(true);
                dialog.show();
            } catch (Exception e) {
            }
            return dialog;
        }
    }
}
