/*
 * Shows an editable dialog pre-filled with an existing spam text and, on confirm, checks the
 * edited text before asking for confirmation in a CommonDialog. Words from a pipe-separated string
 * resource are coloured red in the field. The confirmation opens only when no such word is found
 * and CommWhoUtil.chkRegInfoText accepts the text. The Builder owns the dialog and records the
 * outcome in strSpamTxt and cancelFlg, which callers read through its getters. createShow never
 * resets these fields, so a reused Builder keeps the values from its earlier run.
 */
package com.cyvelix.evine.who.customdialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.com.CommWhoUtil;
import com.cyvelix.evine.who.evainlib.CommonUtil;

public class WhoSpamHistoryModifyDialog extends Dialog {
	/**
	 * Only the context reaches Dialog; tel_no and spam_txt are not stored by this constructor.
	 */
	public WhoSpamHistoryModifyDialog(Context context,String tel_no,String spam_txt){
		super(context);
	}
	/**
	 * createShow builds the dialog through this constructor with R.style.Dialog.
	 */
	public WhoSpamHistoryModifyDialog(Context context, int theme) {
		super(context, theme);
	}
	/**
	 * Holds the inputs, the dialog it creates and the result fields that the confirmation
	 * listeners write into.
	 */
	public static class Builder {

		private Context context;
		private String tel_no;
		private String spam_txt;
		private String spam_flag="";
		private View convertView;
		private WhoSpamHistoryModifyDialog dialog=null;
		/**
		 * Set only when the confirm button passes both checks, so it stays "" if the user never
		 * gets to the confirmation.
		 */
		private String strSpamTxt="";	
		private Activity mActivity=null;
		private Dialog commonDialog=null;
		/**
		 * Stays "" until the confirmation is answered, then becomes "0" for OK or "1" for cancel.
		 */
		private String cancelFlg="";
		public Builder(Context context,String tel_no,String spam_txt,Activity mActivity) {
			this.context = context;
			this.spam_txt = spam_txt;
			this.tel_no = tel_no;
			this.mActivity=mActivity;
		}
		public WhoSpamHistoryModifyDialog createShow(){
			LayoutInflater inflater = 
					(LayoutInflater) context.getSystemService(
							Context.LAYOUT_INFLATER_SERVICE);
			// Each call makes a new dialog and overwrites the field, so the listeners below always
			// act on the latest one.
			dialog= new WhoSpamHistoryModifyDialog(context,R.style.Dialog);
			
			final View layout = inflater.inflate(R.layout.whouserpagefragment_reghisotry_modify_dialog,
					null);
			
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			
			final EditText etTelInfo =((EditText)layout.findViewById(R.id.id_et_reg_modify));
			// The current text is the starting point, so the user edits it rather than typing from
			// scratch.
			etTelInfo.setText(spam_txt);
			
			// set the confirm button
			((Button) layout.findViewById(R.id.id_btn_reg_modify_ok))
			           .setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {	
								
								// Starts true and is cleared once any filter word is found; an
								// exception in the block below leaves it at whatever it reached.
								boolean flg=true;								
								try{
									EditText editText=(EditText) layout.findViewById(R.id.id_et_reg_modify);
									String slang=context.getString(R.string.filterWordGroup);
									String [] arrWord=null;
									if(CommonUtil.isNotNullBlank(slang)){
										// The pipe is escaped because split takes a regex; for
										// example "ab|cd" gives ["ab","cd"].
										arrWord=slang.split("\\|");
									}
									Spannable sp=null;
									if( CommonUtil.isNotNullBlank(slang)){
										// getText returns the field's own Editable, so spans set
										// on sp show up in the EditText without setting the text
										// again.
										sp=editText.getText();
									}
									if(sp!=null&&arrWord!=null){
										String strTemp=editText.getText().toString();
										if(CommonUtil.isNotNullBlank(strTemp)){
											for(int i=0;i<arrWord.length;i++){
												String strChkSlang=arrWord[i];
												// Only the first occurrence of each word is
												// coloured: in "x bad bad" with word "bad", indexOf
												// gives 2, so the span covers 2 to 5 and the second
												// "bad" stays plain.
												if(strTemp.indexOf(strChkSlang)>-1){
													int startIdx=strTemp.indexOf(strChkSlang);
													int endIdx=startIdx+strChkSlang.length();
													sp.setSpan(new ForegroundColorSpan(Color.RED), startIdx, endIdx, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
													flg=false;
												}
											}
										}
									}
									
									
									
								}catch(Exception err){
									
								}
								
								// Reads the same EditText as editText above, after any spans were
								// added.
								String strTemp=etTelInfo.getText().toString();									
								// The confirmation opens only if both checks pass; otherwise
								// nothing further happens here and the edit dialog stays open.
								if(CommWhoUtil.chkRegInfoText(context, strTemp,2)&&flg){	
									setStrSpamTxt(strTemp);
									// The title is tel_no formatted by toTELHyphen, and the
									// message is the content string followed by the new text.
									CommonDialog.Builder builder = new CommonDialog.Builder(
											mActivity, 
											CommWhoUtil.toTELHyphen(context, tel_no),
											mActivity.getResources().getString(R.string.WhoSpamHistoryModifyDialog_createShow_btnOK_dialog_content)
											+getStrSpamTxt(),
											mActivity.getResources().getString(R.string.WhoSpamHistoryModifyDialog_createShow_btnOK_dialog_btn_confirm),
											mActivity.getResources().getString(R.string.WhoSpamHistoryModifyDialog_createShow_btnOK_dialog_btn_cancle), 
											onClickListenerModifyOK(), onClickListenerModifyCancel()
											);
									commonDialog = builder.createShow();
								}
								
							}
					});
			
			// set the cancel button
			((Button) layout.findViewById(R.id.id_btn_reg_modify_cancel))
						.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								try {
									// The guard skips dismissing when the dialog is already gone,
									// and any exception from dismiss is swallowed.
									if (dialog != null && dialog.isShowing()) {
										dialog.dismiss();
									}
								} catch (Exception e) {	
									
								}
							}
						});
			
			
			
			
			// The width is written into the window attributes before show, so it takes effect when
			// the window appears.
			dialog.getWindow().getAttributes().width = CommWhoUtil.getDialogWidth(context);
			// A fully transparent background lets the inflated layout draw its own frame.
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000)); 
			dialog.setContentView(layout);
			dialog.show();
			return dialog;
		}
		


		private DialogInterface.OnClickListener onClickListenerModifyOK(){
			return new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface di, int which) {

					// When chkDoubleClick reports a repeated tap, the listener returns before the
					// flag or either dialog is touched.
					if(CommonUtil.chkDoubleClick()){
						return;
					}
						// The flag is set before any dismissal, so it is recorded even if a
						// dismiss call throws.
						setCancelFlg("0");
						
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
		
		private DialogInterface.OnClickListener onClickListenerModifyCancel(){
			return new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface di, int which) {

					if(CommonUtil.chkDoubleClick()){
						return;
						 
					}
					
					setCancelFlg("1");
					// Only the confirmation is cancelled; the edit dialog stays open so the user
					// can change the text and try again.
					di.cancel();
				}
			};
		}
		
		/**
		 * The checks run in this order and only the first failure shows a toast: empty input, then
		 * input unchanged from spam_txt, then the chkInputText check. For example, resubmitting
		 * the original spam_txt returns false with the "equal value" message.
		 */
		private boolean isInputDataValidate(String inputData){
			if(inputData==null||inputData.equals("")){
				CommonUtil.showToastShort(
						mActivity,
						mActivity.getResources().getString(R.string.WhoSpamHistoryModifyDialog_isInputDataValidate_check_tel_info));
				return false;
			}
			
			if(inputData.equals(this.spam_txt)){
				CommonUtil.showToastShort(
						mActivity,
						mActivity.getResources().getString(R.string.WhoSpamHistoryModifyDialog_isInputDataValidate_check_equal_value));
				return false;
			}
			
			if(!CommonUtil.chkInputText(mActivity, inputData)){
				CommonUtil.showToastShort(
						mActivity,
						mActivity.getResources().getString(R.string.WhoSpamHistoryModifyDialog_isInputDataValidate_check_slang_value));
				return false;
			}
			
			
			
			
			return true;
		}
		public void setStrSpamTxt(String strSpamTxt) {
			this.strSpamTxt = strSpamTxt;
		}
		public String getStrSpamTxt() {
			return strSpamTxt;
		}
		/**
		 * Reports which button closed the confirmation, or "" if it was never answered.
		 */
		public String getCancelFlg() {
			return cancelFlg;
		}
		public void setCancelFlg(String cancelFlg) {
			this.cancelFlg = cancelFlg;
		}
		
		
	}
}
