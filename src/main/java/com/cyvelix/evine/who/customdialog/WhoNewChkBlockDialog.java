/*
 * Shows a dialog with one checkbox and two buttons, and reports the checkbox state through the
 * Builder. createShow inflates the layout, copies the checkbox's starting state into the Builder
 * flag, keeps the flag in step on every toggle, wires the two buttons, sizes the window and shows
 * the dialog. A caller reads chkFlgExceptDel on the same Builder to learn whether the box is
 * ticked. The flag only reflects the checkbox once createShow has run.
 */
package com.cyvelix.evine.who.customdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.com.CommWhoUtil;

public class WhoNewChkBlockDialog extends Dialog{

	public WhoNewChkBlockDialog(Context context, int theme) {
		super(context, theme);
	}

	public WhoNewChkBlockDialog(Context context) {
		super(context);
	}
	public static class Builder {
		private Context context;
		private WhoNewChkBlockDialog dialog = null;
		private DialogInterface.OnClickListener positiveButtonClickListener;
		/**
		 * Mirrors the checkbox. It stays false until createShow reads the inflated checkbox, then
		 * follows every toggle.
		 */
		private boolean setFlgExceptDel = false;
		
		public void setFlgExceptDel(boolean setFlgExceptDel){
			this.setFlgExceptDel = setFlgExceptDel;
		}
		public boolean chkFlgExceptDel(){
			return setFlgExceptDel;
		}
		public Builder(Context context, DialogInterface.OnClickListener positiveButtonClickListener) {
			this.context = context;
			this.positiveButtonClickListener = positiveButtonClickListener;		
		}	
		
		/**
		 * Each call builds a new dialog and stores it in the dialog field. The button handlers
		 * read that field when clicked, so they reach the dialog from the most recent call.
		 */
		public WhoNewChkBlockDialog createShow() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			dialog = new WhoNewChkBlockDialog(context, R.style.Dialog);
			View layout = inflater.inflate(R.layout.whonewchkblockdialog_layout, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			CheckBox cb_except_num = (CheckBox)layout.findViewById(R.id.id_new_cb_delexceptnum);
			// Seeding from the inflated view means a checkbox that starts ticked in the layout
			// reports true even if the user never touches it.
			setFlgExceptDel(cb_except_num.isChecked());
			cb_except_num.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if(isChecked){
						setFlgExceptDel(true);
					}else{
						setFlgExceptDel(false);
					}
					
				}
			});
			
			LinearLayout llConfirmButton = (LinearLayout) layout
					.findViewById(R.id.id_btn_cmdialog_leftbtn);
			// The left button only cancels the dialog and never calls the listener.
			llConfirmButton.setOnClickListener(
					new View.OnClickListener() {
					public void onClick(View v) {
						dialog.cancel();
					}
				});
			LinearLayout llCancelButton = (LinearLayout) layout
					.findViewById(R.id.id_btn_cmdialog_rightbtn);
			// With a null listener the right button gets no click handler, and tapping it does
			// nothing. The listener receives the dialog and BUTTON_POSITIVE, and it must dismiss
			// the dialog itself, because this handler does not.
			if (positiveButtonClickListener != null) {
				llCancelButton.setOnClickListener(
					new View.OnClickListener() {
						public void onClick(View v) {
							positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
						}
					});
			}		
			
			

			android.view.WindowManager.LayoutParams params = dialog.getWindow()
					.getAttributes();
			// The width comes from CommWhoUtil.getDialogWidth and is written into the window
			// attributes object before show is called.
			params.width = CommWhoUtil.getDialogWidth(
					this.context);
						
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.setContentView(layout);
			dialog.show();
			return dialog;
		}
	}
}
