/*
 * Builds and shows a themed dialog with a transparent background that holds the loading layout.
 * LoadingDialogBuilder.build inflates the layout, sets the window width through CommonUtil, makes
 * the dialog cancelable and shows it before returning. show calls build and then replaces both
 * cancel flags with the caller's value.
 */
package ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import app.core.CommonUtil;

import app.res.LayoutIds;
import app.res.StringResourceIds;

public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * The loading dialog the screens show while a request runs, already shown when returned.
     * progressStyle is NetConfig's progress drawable.
     */
    public static LoadingDialog show(Context context, boolean cancelable, int progressStyle) {
        LoadingDialog dialog = new LoadingDialogBuilder(context).build();
        // These calls run after build has already shown the dialog with both flags set to true, so
        // a non-cancelable request applies to a dialog that is already visible.
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        return dialog;
    }

    public static class LoadingDialogBuilder {
        private Context context;

        public LoadingDialogBuilder(Context context) {
            this.context = context;
        }

        public LoadingDialog build() {
            LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LoadingDialog loadingDialog = new LoadingDialog(this.context, StringResourceIds.dialogTheme);
            loadingDialog.addContentView(layoutInflater.inflate(LayoutIds.loadingLayout, null), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The width is set before show so the window opens at this width.
            loadingDialog.getWindow().getAttributes().width = CommonUtil.getDialogWidth(this.context);
            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            loadingDialog.setCancelable(true);
            loadingDialog.setCanceledOnTouchOutside(true);
            // The dialog is visible on return, so callers only need to dismiss it.
            loadingDialog.show();
            return loadingDialog;
        }
    }
}
