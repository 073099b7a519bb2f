/*
 * Shows a help dialog with the keyword-block help layout and a close control. Builder.createShow
 * inflates whoblockpagefragment_keywrod_help_layout, sizes the window with
 * CommWhoUtil.getDialogWidth and makes its background transparent. It returns the dialog after
 * show().
 */
package com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whoblockfragment.customui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.com.CommWhoUtil;

public class WhoBlockKeyWordHelpDialog extends Dialog {

    public WhoBlockKeyWordHelpDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public WhoBlockKeyWordHelpDialog(Context context) {
        super(context);
    }

    public static class Builder {

        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public WhoBlockKeyWordHelpDialog createShow() {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final WhoBlockKeyWordHelpDialog dialog = new WhoBlockKeyWordHelpDialog(context, R.style.Dialog);
            View layout = inflater.inflate(R.layout.whoblockpagefragment_keywrod_help_layout, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.getWindow().getAttributes().width = CommWhoUtil.getDialogWidth(context);
            // Clearing the window background leaves only the layout's own drawing visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

            // Any exception here is swallowed, so the dialog still appears. Closing it then
            // depends on back press or an outside touch.
            try {
                /* dailog close */
                LinearLayout btnClose = layout.findViewById(R.id.id_whouserpage_help_close);
                btnClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.cancel();
                    }
                });

            } catch (Exception e) {
                e.getMessage();
            }
            // Cancelable and cancel-on-outside-touch are both enabled, so closing does not depend
            // only on the close control.
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            return dialog;
        }

    }

}
