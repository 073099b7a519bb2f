/*
 * Builds and shows a themed dialog from the panel layout, with a close button that reports taps to
 * a caller-supplied listener.
 */
package app.dialog;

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

public class PanelDialog extends Dialog {

    public PanelDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Keeps only the context and the close listener, so calling create again makes another dialog.
     */
    public static class PanelBuilder {
        private Context context;
        private DialogInterface.OnClickListener closeListener;

        /**
         * closeListener must not be null, because the close tap calls it without a check.
         */
        public PanelBuilder(Context context,DialogInterface.OnClickListener  closeListener) {
            this.context = context;
            this.closeListener = closeListener;
        }

        /**
         * Inflates the panel layout, sets the window width from CommonUtil.getDialogWidth with a
         * transparent background, wires the close button, and returns the dialog already shown;
         * the back key can still cancel it.
         */
        public PanelDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
            final PanelDialog dialog = new PanelDialog(context, StringResourceIds.dialogTheme);
            View layout = inflater.inflate(LayoutIds.panelLayout, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.getWindow().getAttributes().width = CommonUtil.getDialogWidth(context);
            LinearLayout upd = (LinearLayout) layout.findViewById(ResourceIds.panelContainer);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            LinearLayout closeLayout = (LinearLayout) layout.findViewById(ResourceIds.closeButton);
            closeLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Passes the dialog and BUTTON_NEGATIVE; nothing here dismisses the dialog, so
                    // the listener has to.
                    closeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                }
            });
            dialog.setContentView(layout);
            dialog.show();
            return dialog;
        }

    }
}
