/*
 * Builds and shows a small dialog with two action rows for an exception entry. Builder.createShow
 * inflates the layout and sizes the window with CommWhoUtil.getDialogWidth. It then wires one row
 * to WhoBlockFragment.showAiExceptControlDialogControl with CHG_TYPE_REG_BLOCK and the other with
 * CHG_TYPE_DEL_EXCEPT, leaving the fragment to act on the chosen constant.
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
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whoblockfragment.WhoBlockFragment;
import com.cyvelix.evine.who.com.CommWhoUtil;

public class WhoAiBlockExcepChgDialog extends Dialog {
    public WhoAiBlockExcepChgDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public WhoAiBlockExcepChgDialog(Context context) {
        super(context);
    }

    public static class Builder {

        private Context mContect;
        private WhoBlockFragment mFragment;

        public Builder(Context mContect, WhoBlockFragment fragment) {
            this.mContect = mContect;
            this.mFragment = fragment;
        }

        public WhoAiBlockExcepChgDialog createShow() {

            LayoutInflater inflater = (LayoutInflater) mContect.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final WhoAiBlockExcepChgDialog dialog = new WhoAiBlockExcepChgDialog(mContect, R.style.Dialog);
            View layout = inflater.inflate(R.layout.whoaiblockexcept_chg_dialog_layout, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The width is written straight into the window's attributes object. The transparent
            // background leaves only the layout's own drawing visible.
            dialog.getWindow().getAttributes().width = CommWhoUtil.getDialogWidth(mContect);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

            LinearLayout llRegBlock = layout.findViewById(R.id.id_ll_reg_block);
            // Neither click handler closes this dialog. The returned instance is what a caller can
            // use to dismiss it.
            llRegBlock.setOnClickListener(v -> {
                mFragment.showAiExceptControlDialogControl(WhoBlockFragment.CHG_TYPE_REG_BLOCK);
            });

            LinearLayout llDelExcept = layout.findViewById(R.id.id_ll_del_except);
            llDelExcept.setOnClickListener(v -> {
                mFragment.showAiExceptControlDialogControl(WhoBlockFragment.CHG_TYPE_DEL_EXCEPT);
            });

            // The view already given to addContentView is set again as the content view, and then
            // the dialog is shown before it is returned.
            dialog.setContentView(layout);
            dialog.show();

            return dialog;
        }
    }

}
