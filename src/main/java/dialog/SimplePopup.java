/*
 * Shows an informational dialog whose only wired control is a cancel button that dismisses it. It
 * makes no listener calls. The dialog is returned even if setup inside the try block stops early.
 */
package dialog;

import app.block.ui.SubscriptionFragment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.core.CommonUtil;

import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResourceIds;

import scoreIcon5.BaseDialog;

public class SimplePopup {

    private Context context;
    private SubscriptionFragment listener;


    public SimplePopup(Context context, SubscriptionFragment listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Inflates the simple layout, applies the shared dialog width and a transparent background,
     * wires cancel, and shows the dialog.
     */
    public BaseDialog show() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final BaseDialog dialog = new BaseDialog(context, StringResourceIds.dialogTheme);
        View v = inflater.inflate(LayoutIds.simplePopup, null);
        dialog.addContentView(v, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        try {

            dialog.getWindow().getAttributes().width = CommonUtil.getDialogWidth(context);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

            // Only the cancel control is looked up, so this layout needs no confirm view.
            final LinearLayout dialogCancel = (LinearLayout) v.findViewById(ResourceIds.dialogCancel);

            dialogCancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.setContentView(v);
            // Back and outside touches also dismiss the dialog.
            dialog.setCancelable(true);
            dialog.show();

        } catch (Exception e) {

        }
        return dialog;
    }
}
