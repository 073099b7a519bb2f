/*
 * Shows a help dialog that displays one of four help images, chosen by the call_type string given
 * to Builder. createShow inflates the help layout, sets the window width and a transparent
 * background, makes visible only the image for "NAYA", "LINETEL", "MYINFO" or "SAFE", and wires
 * two close controls. The dialog can also be closed with the back key or by touching outside it.
 */
package com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whouserpagefragment.customui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.com.CommWhoUtil;

public class WhoUserPageHelpDialog extends Dialog {
    public WhoUserPageHelpDialog (Context context, int theme) {
        super (context, theme);

    }

    public WhoUserPageHelpDialog (Context context) {
        super (context);
    }

    public static class Builder {
        private Context context = null;
        /**
         * Compared with equals against four literals; any other value, including null, leaves all
         * four images at the visibility set in the layout file.
         */
        private String call_type = "";

        public Builder (Context context, String call_type) {

            this.context = context;
            this.call_type = call_type;

        }

        public WhoUserPageHelpDialog createShow () {

            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService (Context.LAYOUT_INFLATER_SERVICE);

            // dialog X
            final WhoUserPageHelpDialog dialog = new WhoUserPageHelpDialog (this.context, R.style.Dialog);

            View layout = inflater.inflate (R.layout.whouserpagenewfragment_help_layout, null);
            dialog.addContentView (layout, new ViewGroup.LayoutParams (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // context width, background Set
            dialog.getWindow ().getAttributes ().width = CommWhoUtil.getDialogWidth (context);
            dialog.getWindow ().setBackgroundDrawable (new ColorDrawable (Color.TRANSPARENT));

            // An exception while finding or setting these views is caught and only its message is
            // read, so the dialog still opens and the center button below is still wired.
            try {
                final ImageView imgNaya = (ImageView) layout.findViewById (R.id.id_iv_whouserpage_help_naya);
                final ImageView imgLineTel = (ImageView) layout.findViewById (R.id.id_iv_whouserpage_help_linetel);
                final ImageView imgSafe = (ImageView) layout.findViewById (R.id.id_iv_whouserpage_help_safe);
                final ImageView imgMyinfo = (ImageView) layout.findViewById (R.id.id_iv_whouserpage_help_myinfo);

                // 4가지 이미지 중에서 보이는 것 셋팅
                if ("NAYA".equals (this.call_type)) {
                    // Each branch sets all four images, so exactly one is visible; for example,
                    // call_type "SAFE" shows only imgSafe.
                    imgNaya.setVisibility (View.VISIBLE);
                    imgLineTel.setVisibility (View.GONE);
                    imgSafe.setVisibility (View.GONE);
                    imgMyinfo.setVisibility (View.GONE);
                } else if ("LINETEL".equals (this.call_type)) {
                    imgNaya.setVisibility (View.GONE);
                    imgLineTel.setVisibility (View.VISIBLE);
                    imgSafe.setVisibility (View.GONE);
                    imgMyinfo.setVisibility (View.GONE);
                } else if ("MYINFO".equals (this.call_type)) {
                    imgNaya.setVisibility (View.GONE);
                    imgLineTel.setVisibility (View.GONE);
                    imgSafe.setVisibility (View.GONE);
                    imgMyinfo.setVisibility (View.VISIBLE);
                } else if ("SAFE".equals (this.call_type)) {
                    imgNaya.setVisibility (View.GONE);
                    imgLineTel.setVisibility (View.GONE);
                    imgSafe.setVisibility (View.VISIBLE);
                    imgMyinfo.setVisibility (View.GONE);
                }

                LinearLayout tvCloseBtn = (LinearLayout) layout.findViewById (R.id.id_whouserpage_help_close);
                tvCloseBtn.setOnClickListener (new View.OnClickListener () {
                    @Override
                    public void onClick (View view) {
                        // cancel() notifies any cancel listener and then dismisses, unlike the
                        // center button below, which only dismisses.
                        dialog.cancel ();

                    } // end of onClick (View view)

                });

            } catch (Exception e) {
                String str;

                str = e.getMessage ();

            }

            /* view set */

            LinearLayout tvClose = (LinearLayout) layout.findViewById (R.id.id_btn_cmdialog_centerbtn);
            // Set outside the try block, so this button works even when the lookups above failed.
            tvClose.setOnClickListener (new View.OnClickListener () {
                @Override
                public void onClick (View view) {
                    dialog.dismiss ();

                } // end of onClick (View view)

            });

            // The back key cancels the dialog, and after the next call so does a touch outside it;
            // both close through cancel().
            dialog.setCancelable (true);

            // 다이얼로그 바깥쪽 터치 시 닫기 허용
            dialog.setCanceledOnTouchOutside (true);

            dialog.show ();

            return dialog;

        } // end of createShow()

    }
}
