/*
 * Builds and shows a dialog for entering a shared-contact name or group name. The nested Builder
 * keeps the caller's values, and createShow inflates the layout, applies those values, restricts
 * input with a CommStringFilter filter and shows the dialog. When the register/edit button is
 * pressed, the caller's listener runs first. Then any words from the filterWordGroup string
 * resource that appear in the entered text are colored red in place. Only the cancel button closes
 * the dialog from inside this class.
 */
package com.cyvelix.evine.who.customdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.Spanned;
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

/**
 * 공유연락처 등록/수정 - 이름/그룹명 팝업
 */
public class WhoContactShareopup extends Dialog {

	public WhoContactShareopup( Context context, int theme ){
	
		super(context, theme);
	
	}

	public WhoContactShareopup( Context context ){
	
		super( context );
	 
	}

	public static class Builder{

		private Context context;
		private String  strContactName       = null;
		private String  strDialogTitle       = null;
		private boolean blSubEditTextViewFlg = false;
		private String  strRegEditBtnName    = null;
		private DialogInterface.OnClickListener oclRegEditBtn;

		/**
		 * A null name, title or button label leaves the layout's own text in place. The boolean
		 * can only reveal the sub row; it never hides it.
		 */
		public Builder( Context context
				      , String  contactName
				      , String  dialogTitle
				      , boolean blSubEditTextViewFlg
				      , String  regEditBtnName
				      , DialogInterface.OnClickListener oclRegEditBtn )
		{
			
			this.context                 = context;
			this.strContactName          = contactName;
			this.strDialogTitle          = dialogTitle;
			this.blSubEditTextViewFlg    = blSubEditTextViewFlg;
			this.strRegEditBtnName       = regEditBtnName;
			this.oclRegEditBtn           = oclRegEditBtn;
			
		}
		
		public WhoContactShareopup createShow(){
	  
			LayoutInflater inflater  = (LayoutInflater)context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
			final WhoContactShareopup    dialog    = new WhoContactShareopup(context, R.style.Dialog);
			View                         layout    = inflater.inflate(R.layout.whocontactsharepopup_layout, null);
			
			dialog.addContentView( layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) );
			// Width comes from CommWhoUtil.getDialogWidth. The transparent background lets the
			// layout's own shape show instead of the default window frame.
			dialog.getWindow().getAttributes().width = CommWhoUtil.getDialogWidth(context); // 디바이스 크기의 x%만큼만 폭을 사용
			dialog.getWindow().setBackgroundDrawable( new ColorDrawable(Color.TRANSPARENT) );
			
			
			if(this.strContactName != null){
				
				EditText etMainValue = (EditText)layout.findViewById(R.id.id_et_dialog_main);
				etMainValue.setText(this.strContactName);
				// Puts the cursor after the prefilled name so typing appends. For example, a
				// 5-character name leaves the cursor at index 5.
				etMainValue.setSelection( etMainValue.getText().length() );
				
			}
			
			if(this.strDialogTitle != null){((TextView)layout.findViewById(R.id.id_tv_dialog_title)).setText(this.strDialogTitle);}
			if(this.blSubEditTextViewFlg){((LinearLayout)layout.findViewById(R.id.id_ll_dialog_sub)).setVisibility(View.VISIBLE);}
			if(this.strRegEditBtnName!=null){((Button)layout.findViewById(R.id.id_btn_dialog_regedit)).setText(this.strRegEditBtnName);}
			
			
			// 폰트 색상 변경용
			final EditText          etMainValue          = (EditText)layout.findViewById(R.id.id_et_dialog_main);
			
			try {
				
				InputFilter[] arrFilters = new InputFilter[1];
				CommStringFilter filter = new CommStringFilter(context);
			    arrFilters[0] = filter.allowAlphanumericHangul;
			    // setFilters replaces the whole filter array, so this filter becomes the only one
			    // on the field. If building it throws, the field is left unfiltered.
			    etMainValue.setFilters(arrFilters);  
			    
			} catch (Exception e) {
				
				// 입력 필터 설정 실패 시 무시
			    
			}
			
			// Without a listener the register/edit button gets no click handler, so pressing it
			// does nothing.
			if(this.oclRegEditBtn != null){
				
				((Button)layout.findViewById(R.id.id_btn_dialog_regedit)).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						// The caller decides what happens next, including dismissing. The coloring
						// below still runs on the field's text after the callback returns.
						oclRegEditBtn.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
						
						// 필터 단어를 빨간색으로 표시
						try {
							
							String filterWord = context.getString(R.string.filterWordGroup).toString();
							
							String[] list = null;
							// The resource holds a pipe-separated list. The pipe is escaped
							// because split takes a regular expression.
							if(CommonUtil.isNotNullBlank(filterWord)){list = filterWord.split("\\|");}
							
							Spannable span = null;
							if(CommonUtil.isNotNullBlank(filterWord)){span = etMainValue.getText();}
							
							if(span != null && list != null){
							
								String contactVlaue = etMainValue.getText().toString();
								if(CommonUtil.isNotNullBlank(contactVlaue)){
									
									for(int i=0; i<list.length; i++){

										String tempVal = list[i];
										// Only the first exact, case-sensitive occurrence of each
										// word is colored. For example, the word "ab" in "xabab"
										// colors indexes 1 to 3 and leaves the second "ab" plain.
										if(contactVlaue.indexOf(tempVal) > -1){

											int    start =  contactVlaue.indexOf(tempVal);
											int    end   =  start + tempVal.length();
											// The span is attached to the field's own Editable, so
											// the red stays with those characters. Exclusive
											// bounds keep characters typed at either edge
											// uncolored.
											span.setSpan( new ForegroundColorSpan(Color.RED), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
											
										}

									}
									
								}
								
							}
							
						} catch (Exception e) {
						}
						
						
					}
				});
				
			}

			
			
			((Button)layout.findViewById(R.id.id_btn_dialog_cancle)).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// cancel dismisses the dialog and fires any cancel listener set on it.
					dialog.cancel();
					
				}
			});
			
			dialog.setContentView(layout);
			dialog.show();

			return dialog;
			
		}
		
	}
	
}
