/*
 * Shows a help dialog with the AI-block help layout and a single close control. Builder.createShow
 * inflates whoblockpagefragment_ai_help_layout, sizes the window with CommWhoUtil.getDialogWidth
 * and clears the window background. It returns the dialog already shown.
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

public class WhoBlockAiHelpDialog extends Dialog {

    public WhoBlockAiHelpDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public WhoBlockAiHelpDialog(Context context) {
        super(context);
    }

    public static class Builder {

        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public WhoBlockAiHelpDialog createShow() {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final WhoBlockAiHelpDialog dialog = new WhoBlockAiHelpDialog(context, R.style.Dialog);
            View layout = inflater.inflate(R.layout.whoblockpagefragment_ai_help_layout, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.getWindow().getAttributes().width = CommWhoUtil.getDialogWidth(context);
            // A transparent window background leaves only the layout's own shapes and colors
            // visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

            // If the close-view lookup or listener setup throws, the exception is swallowed and
            // the dialog still opens. In that case only back press or an outside touch closes it.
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
            // Back press and touches outside the window cancel the dialog just like the close
            // button.
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            return dialog;
        }

    }

}
