/*
 * Shows a dialog of smart-block actions whose visible rows depend on a type string. The Builder
 * holds the context and the type. createShow inflates the layout and adds it to a dialog using the
 * Dialog style. It then picks which rows are visible, shows the dialog and returns it.
 */
package com.cyvelix.evine.who.activity.whosmartblockactivity.customdialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.evainlib.CommonUtil;

public class WhoSmartBlockSettingDialog extends Dialog { 
	 
	public WhoSmartBlockSettingDialog(Context context, int theme) {
        super(context, theme);
    }
 
    public WhoSmartBlockSettingDialog(Context context) {
        super(context);
    }
 
    /**
     * Keeps the context and type so createShow can build and show the dialog in one call; each
     * createShow call makes a new dialog.
     */
    public static class Builder {
    	private Context context;
    	private String dialogType = null;
        
        public Builder(Context context, String dialogType) {
            this.context = context;
            this.dialogType = dialogType;
        }
        
        public WhoSmartBlockSettingDialog createShow() {
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final WhoSmartBlockSettingDialog dialog = new WhoSmartBlockSettingDialog(context, R.style.Dialog);
            // Inflated without a parent, so the layout params given to addContentView decide the
            // size: full width and content height.
            View layout = inflater.inflate(R.layout.whosmartblocksettingdialog_layout, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Color 0 is fully transparent, so only the inflated layout's own background is drawn.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            
            LinearLayout blockLayout = (LinearLayout)layout.findViewById(R.id.id_ll_samrtblock_block);
            LinearLayout exceptLayout = (LinearLayout)layout.findViewById(R.id.id_ll_samrtblock_except);
            LinearLayout cancelLayout = (LinearLayout)layout.findViewById(R.id.id_ll_samrtblock_cancle);
            
            LinearLayout blockCancelLayout = (LinearLayout)layout.findViewById(R.id.id_ll_samrtblock_blockcancle);
            LinearLayout exceptCancelLayout = (LinearLayout)layout.findViewById(R.id.id_ll_samrtblock_exceptcancle);
            
            // MAIN shows block, except and cancel; BLOCK shows except and block-cancel; EXCEPT
            // shows block and except-cancel. A null, blank or unknown type skips this and leaves
            // the rows as the layout file defines them.
            if(CommonUtil.isNotNullBlank(dialogType)) {
            	if("MAIN".equals(dialogType)) { //MAIN
            		blockLayout.setVisibility(View.VISIBLE);
            		exceptLayout.setVisibility(View.VISIBLE);
            		cancelLayout.setVisibility(View.VISIBLE);
            		
            		blockCancelLayout.setVisibility(View.GONE);
            		exceptCancelLayout.setVisibility(View.GONE);
            	}
            	else if("BLOCK".equals(dialogType)) { //BLOCK
            		blockLayout.setVisibility(View.GONE);
            		exceptLayout.setVisibility(View.VISIBLE);
            		cancelLayout.setVisibility(View.GONE);
            		
            		blockCancelLayout.setVisibility(View.VISIBLE);
            		exceptCancelLayout.setVisibility(View.GONE);
            	}
            	else if("EXCEPT".equals(dialogType)) { //EXCEPT
            		blockLayout.setVisibility(View.VISIBLE);
            		exceptLayout.setVisibility(View.GONE);
            		cancelLayout.setVisibility(View.GONE);
            		
            		blockCancelLayout.setVisibility(View.GONE);
            		exceptCancelLayout.setVisibility(View.VISIBLE);
            	}
            }
            
            // Shown before returning, so the caller gets a dialog that is already on screen.
            dialog.show();
            return dialog;
        }
    }

}
