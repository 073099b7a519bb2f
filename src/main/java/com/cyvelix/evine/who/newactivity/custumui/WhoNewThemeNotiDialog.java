/*
 * Shows a cancelable notice dialog whose only control is a confirm button that dismisses it. The
 * Builder keeps just the Context. createShow inflates the layout, sets the window width from
 * CommWhoUtil.getDialogWidth with a transparent background, and shows the dialog.
 */
package com.cyvelix.evine.who.newactivity.custumui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.com.CommWhoUtil;

public class WhoNewThemeNotiDialog extends Dialog {
    public WhoNewThemeNotiDialog(Context context, int dialogstyle){
        super(context,dialogstyle);
    }
    public WhoNewThemeNotiDialog(Context context){
        super(context);
    }
    public static class Builder{
        private Context ctx;
        public Builder(Context context) {
            this.ctx = context;
        }
        /**
         * Errors while setting up the window or views are caught and ignored, so the returned
         * dialog may be unshown.
         */
        public WhoNewThemeNotiDialog createShow() {
            LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final WhoNewThemeNotiDialog dialog = new WhoNewThemeNotiDialog(ctx, R.style.Dialog);
            View layout = inflater.inflate(R.layout.whonewthemenotidialog_layout, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            try {
                dialog.getWindow().getAttributes().width = CommWhoUtil.getDialogWidth(ctx);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                LinearLayout
                        id_new_dialog_btn_confirm = (LinearLayout) layout.findViewById(R.id.id_new_dialog_btn_confirm);
                id_new_dialog_btn_confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.setContentView(layout);
                // Because cancelling is allowed, the back key and an outside touch close the
                // dialog as well as the confirm button.
                dialog.setCancelable(true);
                dialog.show();
            }catch (Exception e){
            }
            return dialog;
        }
    }
}
