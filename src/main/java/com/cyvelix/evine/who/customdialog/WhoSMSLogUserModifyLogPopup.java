/*
 * Shows an input dialog with a configurable title, an optional sub area, a text field with an
 * input filter, a register button and a cancel button. createShow applies each optional setting
 * only when its value is given. On register it calls the caller's listener and afterwards colours
 * matches of the configured filter words red inside the entered text.
 */
package com.cyvelix.evine.who.customdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.com.CommStringFilter;
import com.cyvelix.evine.who.com.CommWhoUtil;
import com.cyvelix.evine.who.evainlib.CommonUtil;

public class WhoSMSLogUserModifyLogPopup extends Dialog {	
	
	
	
	public WhoSMSLogUserModifyLogPopup(Context context) {
		super(context);
	}
	public WhoSMSLogUserModifyLogPopup(Context context, int theme) {
		super(context, theme);
	}
	public static class Builder {

		private Context context;

		private String strDialogTitle = null;
		/**
		 * When true, createShow makes the sub area visible. Otherwise the area keeps whatever
		 * visibility the layout gives it.
		 */
		private boolean blSubEditTextViewFlg = false;
		private String strRegEditBtnName = null;
		private OnClickListener oclRegEditBtn;
		
		

		public Builder(Context context,String strDialogTitle,boolean blSubEditTextViewFlg,String strRegEditBtnName,OnClickListener oclRegEditBtn) {
			this.context = context;
			this.strDialogTitle = strDialogTitle;
			this.blSubEditTextViewFlg = blSubEditTextViewFlg;
			this.strRegEditBtnName = strRegEditBtnName;
			this.oclRegEditBtn = oclRegEditBtn;
		}

		public WhoSMSLogUserModifyLogPopup createShow() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final WhoSMSLogUserModifyLogPopup dialog = new WhoSMSLogUserModifyLogPopup(context,R.style.Dialog);
			View layout = inflater.inflate(R.layout.whosmslogusermodifylogpopup_layout, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			android.view.WindowManager.LayoutParams params = dialog.getWindow()
					.getAttributes();
			params.width = CommWhoUtil.getDialogWidth(context);

			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

			
			/**
			 * 1.타이틀 설정
			 */
			if(this.strDialogTitle != null){
				TextView tvTitle =(TextView)layout.findViewById(R.id.id_tv_dialog_title);
				tvTitle.setText(strDialogTitle);
			}
			
			
			/**
			 * 2.설정할 항목이 있는지 구분
			 */
			if(blSubEditTextViewFlg){
				LinearLayout llSubEditTextViewFlg = (LinearLayout) layout.findViewById(R.id.id_ll_dialog_sub);
				llSubEditTextViewFlg.setVisibility(LinearLayout.VISIBLE);
			}
			
			
			
			/**
			 * 3.등록 버튼명 설정
			 */
			if(this.strRegEditBtnName != null){
				Button btnRegEdit =(Button)layout.findViewById(R.id.id_btn_dialog_regedit);
				btnRegEdit.setText(strRegEditBtnName);
			}
			
			final EditText etMainValue = (EditText) layout.findViewById(R.id.id_et_dialog_main);

			// If building or applying the filter throws, the error is swallowed and the field
			// accepts unfiltered input.
			try{
				 CommStringFilter commStringFilter = new CommStringFilter(context);
				 etMainValue.setFilters (new InputFilter[]{commStringFilter.allowAlphanumericHangul}); //한글, 영숫자입력
				}catch (Exception e) {
				}	
				
			/**
			 * 등록 버튼 클릭시 event
			 */
			if (this.oclRegEditBtn != null) {
				Button btnRegEdit =(Button)layout.findViewById(R.id.id_btn_dialog_regedit);
				btnRegEdit.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// The listener runs before the highlighting, so it sees the text without
						// this click's new red spans. It receives BUTTON_POSITIVE, and the dialog
						// is not dismissed here.
						oclRegEditBtn.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
						
						
						/* 입력값 중 필터 단어에 해당하는 부분을 빨간색으로 표시 */
						try {
							// The word list is one string resource split on '|'. A blank resource
							// skips highlighting entirely, and any exception during highlighting
							// is swallowed.
							String filterWordGroup = context.getString(R.string.filterWordGroup);
							String[] filterWordArr = null;
							Spannable sp = null;
							if(CommonUtil.isNotNullBlank(filterWordGroup)){
								filterWordArr = filterWordGroup.split("\\|");
							}
							if(CommonUtil.isNotNullBlank(filterWordGroup)){
								// The EditText's own text is used as the Spannable, so spans are
								// set directly on the live text in the field.
								sp = etMainValue.getText();
							}
							if(sp != null){
								if(filterWordArr != null){

									String strMainVal = etMainValue.getText().toString();
									if(CommonUtil.isNotNullBlank(strMainVal)){
										// Only the first occurrence of each word is coloured,
										// because indexOf is called without a start position. For
										// example, words "ab|cd" and text "xcdab" give red spans 1
										// to 3 for "cd" and 3 to 5 for "ab". Spans from earlier
										// clicks are never removed, so they pile up on repeated
										// presses.
										for(int idx=0; idx<filterWordArr.length;idx++){
											String searchStr = filterWordArr[idx];
											if(strMainVal.indexOf(searchStr)> -1){
												int startFind = strMainVal.indexOf(searchStr);
												int endFind = (searchStr.length() + startFind);
												ForegroundColorSpan fcsRed = new ForegroundColorSpan(Color.RED);
												sp.setSpan(fcsRed, startFind, endFind, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
											}
										}
									}
								}
							}
						} catch (Exception e) {
							
						}
					}
				});
			}
			
			/* 공통 */
			Button btnCmBackbtn =(Button)layout.findViewById(R.id.id_btn_dialog_cancle);
			// The cancel button is always wired, and it cancels the dialog without calling any
			// listener.
			btnCmBackbtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.cancel();
				}
			});
			dialog.setContentView(layout);
			dialog.show();
			return dialog;
		}
	}
}
