/*
 * Builds and shows a non-cancelable notice dialog. The Builder's main-view string picks one of
 * three HTML texts, and its boolean picks which of two image groups is visible. createShow
 * inflates the layout and sizes the window to CommWhoUtil.getDialogWidth. It wires a next button
 * that forwards to the caller's listener and a cancel button that dismisses the dialog.
 */
package com.cyvelix.evine.who.newactivity.custumui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.com.CommWhoUtil;

public class WhoNewOveraySetDialog extends Dialog {
    public WhoNewOveraySetDialog(Context context, int dialogstyle){
        super(context,dialogstyle);
    }
    public WhoNewOveraySetDialog(Context context){
        super(context);
    }
    public static class Builder{
        private Context context;
        /**
         * When true, the list image group is shown and the single image group is hidden; when
         * false, the reverse.
         */
        private boolean FLG_LIST_VIEW;
        /**
         * Compared with "AUTOBLOCK" and "THEME"; any other value, null included, selects the
         * default text.
         */
        private String FLG_MAIN_VIEW;
        private DialogInterface.OnClickListener nextListener;

        public Builder(Context context,boolean LISTVIEW,String mainView,DialogInterface.OnClickListener listener) {
            this.context = context;
            this.FLG_LIST_VIEW = LISTVIEW;
            this.FLG_MAIN_VIEW = mainView;
            this.nextListener = listener;
        }

        /**
         * Any exception during setup is swallowed, so the returned dialog may not have been shown.
         */
        public WhoNewOveraySetDialog createShow() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final WhoNewOveraySetDialog dialog = new WhoNewOveraySetDialog(context, R.style.Dialog);
            View layout = inflater.inflate(R.layout.whonewoveraysetdialog_layout, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            try {
                // Changing the attributes object before show() lets the width take effect when the
                // window is first laid out.
                dialog.getWindow().getAttributes().width = CommWhoUtil.getDialogWidth(context);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                TextView id_new_overayset_mainnoti = (TextView) layout.findViewById(R.id.id_new_overayset_mainnoti);
                // Calling equals on the constant keeps a null FLG_MAIN_VIEW from throwing and
                // sends it to the else branch.
                if("AUTOBLOCK".equals(FLG_MAIN_VIEW)){
                    // Html.fromHtml renders markup contained in the string resource instead of
                    // showing it as raw text.
                    id_new_overayset_mainnoti.setText(Html.fromHtml(context.getResources().getString(R.string.who_new_tt_21)));
                } else if("THEME".equals(FLG_MAIN_VIEW)){
                    id_new_overayset_mainnoti.setText(Html.fromHtml(context.getResources().getString(R.string.who_new_tt_22)));
                } else {
                    id_new_overayset_mainnoti.setText(Html.fromHtml(context.getResources().getString(R.string.who_new_tt_20)));
                }

                LinearLayout
                        id_new_overayset_img_one = (LinearLayout) layout.findViewById(R.id.id_new_overayset_img_one);
                LinearLayout
                        id_new_overayset_img_list = (LinearLayout) layout.findViewById(R.id.id_new_overayset_img_list);
                if(FLG_LIST_VIEW){
                    id_new_overayset_img_one.setVisibility(View.GONE);
                    id_new_overayset_img_list.setVisibility(View.VISIBLE);
                }else{
                    id_new_overayset_img_one.setVisibility(View.VISIBLE);
                    id_new_overayset_img_list.setVisibility(View.GONE);
                }

                LinearLayout
                        id_new_overayset_next = (LinearLayout) layout.findViewById(R.id.id_new_overayset_next);
                LinearLayout
                        id_new_overayset_cancel = (LinearLayout) layout.findViewById(R.id.id_new_overayset_cancel);
                id_new_overayset_next.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The dialog is passed to the listener but not dismissed here, so the
                        // listener decides whether to close it.
                        nextListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                });
                id_new_overayset_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                dialog.setContentView(layout);
                // With cancelling turned off, back presses and outside touches are ignored, so the
                // cancel button and the next listener are the only ways to close.
                dialog.setCancelable(false);
                dialog.show();
            }catch (Exception e){
            }
            return dialog;
        }
    }
}
