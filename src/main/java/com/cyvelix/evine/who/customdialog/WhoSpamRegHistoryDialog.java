/*
 * Shows an action dialog for one spam registration with a modify row and a delete row, recording
 * the user's choice in spam_flag. The modify row sets "0" and closes the dialog. The delete row
 * opens a CommonDialog showing the formatted number and the spam text. Its OK sets "1" and closes
 * both dialogs, while its cancel closes both dialogs without changing the flag. Callers read the
 * result through getSpam_flag, which stays "" if the dialog is closed any other way.
 */
package com.cyvelix.evine.who.customdialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.com.CommWhoUtil;
import com.cyvelix.evine.who.evainlib.CommonUtil;

public class WhoSpamRegHistoryDialog extends Dialog{

	public WhoSpamRegHistoryDialog(Context context, int theme) {
		super(context, theme);
	}
	/**
	 * Only the context reaches Dialog; this constructor does not keep tel_no or spam_txt.
	 */
	public WhoSpamRegHistoryDialog(Context context,String tel_no,String spam_txt){
		super(context);
	}
	public static class Builder {
		
		private Context context;
		private String tel_no;
		private String spam_txt;
		/**
		 * Starts as "" and is changed only by the modify row ("0") or the delete confirmation's OK
		 * ("1").
		 */
		private String spam_flag="";
		private View convertView;
		private WhoSpamRegHistoryDialog dialog=null;
		private Activity mActivity=null;
		private Dialog commonDialog=null;
		public Builder(Context context,String tel_no,String spam_txt,Activity mActivity) {
			this.context = context;
			this.spam_txt = spam_txt;
			this.tel_no = tel_no;
			this.mActivity=mActivity;
		}
		public WhoSpamRegHistoryDialog createShow(){
			LayoutInflater inflater = 
					(LayoutInflater) context.getSystemService(
							Context.LAYOUT_INFLATER_SERVICE);
			// Each call creates a new dialog and overwrites the field that the listeners use to
			// dismiss it.
			dialog= new WhoSpamRegHistoryDialog(context,R.style.Dialog);
			
			final View layout = inflater.inflate(R.layout.whouserpagefragment_reghisotry_dialog_layout,
					null);
			
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		
			
			((LinearLayout)layout.findViewById(R.id.id_ll_reg_info_modify))
			.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					// The flag is set before dismissal, so it is recorded even if dismiss throws.
					setSpam_flag("0");
					try {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
					} catch (Exception e) {
					}
				}
			});
			
			
			((LinearLayout)layout.findViewById(R.id.id_ll_reg_info_delete))
			.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					// The confirmation's message appends spam_txt to the content string, and its
					// title is tel_no formatted with hyphens.
					CommonDialog.Builder builder = new CommonDialog.Builder(mActivity, 
							CommWhoUtil.toTELHyphen(context, tel_no),
							mActivity.getResources().getString(R.string.WhoSpamRegHistoryDialog_createShow_llRegInfoDelete_dialog_content)+spam_txt,
							mActivity.getResources().getString(R.string.WhoSpamRegHistoryDialog_createShow_llRegInfoDelete_dialog_btn_confirm),
							mActivity.getResources().getString(R.string.WhoSpamRegHistoryDialog_createShow_llRegInfoDelete_dialog_btn_cancle),
							onClickListenerDeleteOK(),onClickListenerDeleteCancel()
							);
			        commonDialog = builder.createShow();
				}
			});
			
		


			dialog.getWindow().getAttributes().width = CommWhoUtil.getDialogWidth(context);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000)); 
			dialog.setContentView(layout);
			dialog.show();
			return dialog;
		}
	

		private DialogInterface.OnClickListener onClickListenerDeleteOK(){
			return new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface di, int which) {
					// Repeated taps reported by chkDoubleClick return early, leaving the flag
					// unchanged.
					if(CommonUtil.chkDoubleClick()){
						return;
					}
					setSpam_flag("1");
					try{
						if(di!=null){
							di.dismiss();
						}
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
					} catch (Exception e) {
					}
				}
			};
		}
		
		private DialogInterface.OnClickListener onClickListenerDeleteCancel(){
			return new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface di, int which) {

					// Unlike the OK path, this closes both dialogs without setting spam_flag, so
					// the caller sees whatever value it already had.
					if(CommonUtil.chkDoubleClick()){
						return;
					}
					try {		
						if(di!=null){
							di.dismiss();
						}
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
					} catch (Exception e) {
					}
				}
			};
		}
		
		
		
		public String getTel_no() {
			return tel_no;
		}
		public String getSpam_txt() {
			return spam_txt;
		}
		public String getSpam_flag() {
			return spam_flag;
		}
		public void setSpam_flag(String spam_flag) {
			this.spam_flag = spam_flag;
		}

	}
}
