/*
 * Shows a small settings dialog whose single status line reflects a deletion-request flag. The
 * Builder stores the context and the flag; createShow inflates the settings layout into a
 * WhoMySafeNumberDialog instance, makes the window background transparent, picks the status text
 * and shows the dialog before returning it.
 */
package com.cyvelix.evine.who.activity.whomysafenumberactivity.cutomDialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.evainlib.CommonUtil;

public class WhoMySafeNumberSettingDialog extends Dialog {

	public WhoMySafeNumberSettingDialog(final Context context, int theme) {
		super(context, theme);
	}

	public WhoMySafeNumberSettingDialog(Context context) {
		super(context);
	}

	// 내부 클래스
	public static class Builder {
		private Context context;			// 현재 context
		/**
		 * The flag is compared as a string code: "0" selects one text and any other non-blank
		 * value selects the other.
		 */
		private String DEL_REQ_FLAG;		//삭제상태
		
		public Builder(Context context, String DEL_REQ_FLAG) {
			this.context = context;
			this.DEL_REQ_FLAG = DEL_REQ_FLAG;
		}

		// Create custom dialog
		public WhoMySafeNumberDialog createShow() {
			
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    
			// instantiate the custom dialog
			final WhoMySafeNumberDialog dialog = new WhoMySafeNumberDialog(context, R.style.Dialog);
			final View layout = inflater.inflate(R.layout.whomysafenumberactivitysetting_dialog_layout, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			
	        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); // window 배경 투명
	        
	        // 사용자정지 텍스트
	        TextView user_stop = (TextView) layout.findViewById(R.id.id_tv_user_stop);
	        // A null or blank flag skips both branches and keeps the layout's own text. Example:
	        // "0" gives txt1, "1" gives txt2, and "" leaves the default text.
	        if(CommonUtil.isNotNullBlank(DEL_REQ_FLAG)) {
	        	if( "0".equals(DEL_REQ_FLAG) ) {
					user_stop.setText( context.getResources().getString(R.string.whomysafenumbersettingdialog_txt1) );
				} else {
					user_stop.setText(context.getResources().getString(R.string.whomysafenumbersettingdialog_txt2) );
				}
	        }
	        
			// set the content area
			dialog.setContentView(layout);
			// setCancelable is not called here, so the Dialog default applies and, unlike the form
			// dialog, the back button can dismiss this one.
			dialog.show();
			
			return dialog;
		}
	}
}
