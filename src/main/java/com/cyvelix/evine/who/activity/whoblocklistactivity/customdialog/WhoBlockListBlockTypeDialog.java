/*
 * Dialog for choosing a block type, built and shown in one step by the nested Builder. createShow
 * inflates the block-type layout into a transparent-background dialog whose width comes from
 * CommWhoUtil.getDialogWidth, and it sets the title. When a current type code is given, createShow
 * hides the matching option row so that only the other types are offered. The caller gets back a
 * dialog that is already showing.
 */
package com.cyvelix.evine.who.activity.whoblocklistactivity.customdialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.com.CommWhoUtil;
import com.cyvelix.evine.who.db.vo.TbAndrTelBlockListVO;
import com.cyvelix.evine.who.evainlib.CommonUtil;

public class WhoBlockListBlockTypeDialog extends Dialog {

    public WhoBlockListBlockTypeDialog(Context context, int theme) {
        super(context, theme);
    }

    public WhoBlockListBlockTypeDialog(Context context) {
        super(context);
    }


    /**
     * The three constructors differ in what they record: the selected item, the current type code,
     * or both. Whatever is not passed stays null for selItemVO and empty for BLOCK_TYPE_SET.
     */
    public static class Builder {

        private Context context;
        private String title;
        private TbAndrTelBlockListVO selItemVO;
        /**
         * Empty means there is no current type, so createShow leaves every option row as the
         * layout defines it.
         */
        private String BLOCK_TYPE_SET = "";

        public Builder(Context context, String title, TbAndrTelBlockListVO selItemVO) {
            this.context = context;
            this.title = title;
            this.selItemVO = selItemVO;
        }

        public Builder(Context context, String title, TbAndrTelBlockListVO selItemVO, String BLOCK_TYPE_SET) {
            this.context = context;
            this.title = title;
            this.selItemVO = selItemVO;
            this.BLOCK_TYPE_SET = BLOCK_TYPE_SET;
        }


        public Builder(Context context, String title, String BLOCK_TYPE_SET) {
            this.context = context;
            this.title = title;
            this.BLOCK_TYPE_SET = BLOCK_TYPE_SET;
        }
        
        public WhoBlockListBlockTypeDialog createShow() {
                LayoutInflater inflater = (LayoutInflater)context.getSystemService (Context.LAYOUT_INFLATER_SERVICE);
                final WhoBlockListBlockTypeDialog dialog = new WhoBlockListBlockTypeDialog(context, R.style.Dialog);
                View layout = inflater.inflate(R.layout.whoblocklistactivity_blocktypedialog_layout, null);
                dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                Window window = dialog.getWindow();
                WindowManager.LayoutParams wlp = window.getAttributes();
                // The width is written into the attribute object fetched from the dialog's window
                // just above.
                int dialog_width = CommWhoUtil.getDialogWidth(context);
                wlp.width = dialog_width;
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                ((TextView) layout.findViewById(R.id.id_tv_blocktype_dialog_title)).setText(title);
                // Only a non-blank code runs the row-hiding logic.
                if(CommonUtil.isNotNullBlank(BLOCK_TYPE_SET)) {
                    LinearLayout llType1 = (LinearLayout) layout.findViewById(R.id.id_ll_blocklist_dialog_blocktype_a);
                    LinearLayout llType2 = (LinearLayout) layout.findViewById(R.id.id_ll_blocklist_dialog_blocktype_b);
                    LinearLayout llType3 = (LinearLayout) layout.findViewById(R.id.id_ll_blocklist_dialog_blocktype_c);
                    LinearLayout llType4 = (LinearLayout) layout.findViewById(R.id.id_ll_blocklist_dialog_blocktype_d);

                    // Hide the option matching the currently set block type
                    llType4.setVisibility(View.VISIBLE);
                    // Codes map to rows as 5 to a, 6 to b and 7 to c. For example, a current type
                    // "6" hides row b and leaves rows a, c and d shown. Any other non-blank code
                    // hides nothing, and inside this branch row d is always made visible.
                    if("5".equals(BLOCK_TYPE_SET)) {
                        llType1.setVisibility(View.GONE);
                    } else if("6".equals(BLOCK_TYPE_SET)) {
                        llType2.setVisibility(View.GONE);
                    } else if("7".equals(BLOCK_TYPE_SET)) {
                        llType3.setVisibility(View.GONE);
                    }
                }

                dialog.setContentView(layout);
                dialog.show();

                // The dialog is returned after show, so the caller can dismiss it later.
                return dialog;
        }
    }
}
