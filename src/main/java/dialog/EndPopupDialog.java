/*
 * Builds and shows a dialog with cancel and confirm buttons and an optional message, and sends the
 * confirm action to whichever caller the constructor stored. Each constructor fills exactly one of
 * the four target fields and leaves the other three null. The confirm handler checks those fields
 * in a fixed order, so at most one target is called. Cancel only dismisses the dialog. show
 * returns the dialog even when setup inside its try block stops early; in that case the dialog may
 * never have been shown.
 */
package dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvelix.evine.who.newactivity.whonewmainacitivty.activity.WhoNewNumDetail;
import com.cyvelix.evine.who.service.NewPopupEndBlockService;
import com.cyvelix.evine.who.service.NewPopupEndService;

import app.block.ui.BlockSettingsFragment;

import scoreIcon5.BaseDialog;

import app.core.CommonUtil;

import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResourceIds;

import app.util2.AppUtils;

public class EndPopupDialog {

    /**
     * Used for the layout inflater, for the dialog's theme context, and for computing the window
     * width.
     */
    private Context context;
    /**
     * At most one of the next four target fields is non-null for a given instance, depending on
     * which constructor was called.
     */
    private BlockSettingsFragment callback;
    private WhoNewNumDetail detailActivity;
    private NewPopupEndService endService;
    private NewPopupEndBlockService blockService;
    /**
     * Written into the message view only when AppUtils.isNotEmpty accepts it; otherwise the
     * layout's own text stays in place.
     */
    private String message;


    public EndPopupDialog(Context context, BlockSettingsFragment callback, String message) {
        this.context = context;
        this.callback = callback;
        this.message = message;
    }

    public EndPopupDialog(Context context, WhoNewNumDetail callback, String message) {
        this.context = context;
        this.detailActivity = callback;
        this.message = message;
    }


    public EndPopupDialog(Context context, NewPopupEndService callback, String message) {
        this.context = context;
        this.endService = callback;
        this.message = message;

    }

    public EndPopupDialog(Context context, NewPopupEndBlockService callback, String message) {
        this.context = context;
        this.blockService = callback;
        this.message = message;

    }

    /**
     * Inflates the layout, sizes and styles the window, wires both buttons and shows the dialog.
     * The same dialog object is returned whether or not every step succeeded.
     */
    public BaseDialog show() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final BaseDialog dialog = new BaseDialog(context, StringResourceIds.dialogTheme);
        View v = inflater.inflate(LayoutIds.endPopupDialog, null);
        dialog.addContentView(v, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        try {

            // The width is written into the window attributes before show, so the dialog opens at
            // CommonUtil's width rather than the theme's default.
            dialog.getWindow().getAttributes().width = CommonUtil.getDialogWidth(context);
            // A transparent window background leaves the inflated layout's own drawing as the only
            // visible background.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

            final LinearLayout dialogCancel = (LinearLayout) v.findViewById(ResourceIds.dialogCancel);
            final LinearLayout dialogConfirm = (LinearLayout) v.findViewById(ResourceIds.dialogConfirm);
            final TextView messageView = (TextView) v.findViewById(ResourceIds.dialogMessage);

            if (AppUtils.isNotEmpty(message)) {
                messageView.setText(message);
            }


            dialogCancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialogConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog is dismissed before the target is called, so it is already
                    // closing when that target acts.
                    dialog.dismiss();
                    // Each branch returns after calling its target, so only the first non-null
                    // field in this order runs; if the constructor was given a null callback,
                    // confirm only dismisses.
                    if (callback != null) {
                        callback.openSubscription();
                        return;
                    }
                    if (detailActivity != null) {
                        detailActivity.finishWithResult();
                        return;
                    }

                    if (endService != null) {
                        endService.openIntro();
                        return;
                    }

                    if (blockService != null) {
                        blockService.openIntro();
                        return;

                    }

                }
            });

            dialog.setContentView(v);
            // Back and outside touches can also close the dialog, and then no target is called.
            dialog.setCancelable(true);
            dialog.show();

        } catch (Exception e) {

        }
        return dialog;
    }
}
