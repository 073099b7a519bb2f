/*
 * Shows a notice dialog with cancel and confirm buttons. Confirm dismisses the dialog and then
 * asks the subscription fragment to show its expired dialog. Cancel only dismisses. The dialog is
 * returned even if setup inside the try block stops early.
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

public class NoticePopup {

    private Context context;
    /**
     * May be null, in which case confirm only dismisses the dialog.
     */
    private SubscriptionFragment listener;


    public NoticePopup(Context context, SubscriptionFragment listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Inflates the notice layout, applies the shared width and a transparent background, wires
     * both buttons, then shows and returns the dialog.
     */
    public BaseDialog show() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final BaseDialog dialog = new BaseDialog(context, StringResourceIds.dialogTheme);
        View v = inflater.inflate(LayoutIds.noticePopup, null);
        dialog.addContentView(v, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        try {

            // The width is set in the window attributes before show so the dialog opens at
            // CommonUtil's width.
            dialog.getWindow().getAttributes().width = CommonUtil.getDialogWidth(context);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

            final LinearLayout dialogCancel = (LinearLayout) v.findViewById(ResourceIds.dialogCancel);
            final LinearLayout dialogConfirm = (LinearLayout) v.findViewById(ResourceIds.dialogConfirm);

            dialogCancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialogConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This popup is dismissed before showExpiredDialog runs, so it is closing
                    // before the fragment's next dialog is requested.
                    dialog.dismiss();
                    if (listener != null) {
                        listener.showExpiredDialog();

                    }

                }
            });

            dialog.setContentView(v);
            // Back and outside touches close the dialog without calling the listener.
            dialog.setCancelable(true);
            dialog.show();

        } catch (Exception e) {

        }
        return dialog;
    }
}
