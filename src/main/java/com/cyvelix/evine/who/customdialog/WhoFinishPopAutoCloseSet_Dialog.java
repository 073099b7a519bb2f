/*
 * Shows a setting dialog with three choices for how a popup closes: directly, after 5 seconds, or
 * after 10 seconds. The current choice, passed as "0", "1" or "2", decides which row's check image
 * is shown as on. The builder never changes the images after that. Each row forwards its click to
 * the matching caller listener with the dialog and BUTTON_POSITIVE, leaving saving and dismissing
 * to the caller.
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
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.com.CommWhoUtil;
import com.cyvelix.evine.who.evainlib.CommonUtil;

/**
 * 팝업 자동닫힘 설정 팝업
 */
public class WhoFinishPopAutoCloseSet_Dialog extends Dialog {

	public WhoFinishPopAutoCloseSet_Dialog( Context context, int theme ){
	
		super(context, theme);
	
	}

	public WhoFinishPopAutoCloseSet_Dialog( Context context ){
	
		super( context );
	 
	}

	public static class Builder{

		private ImageView ivChkDirect;
		private ImageView ivChk5Sec;
		private ImageView ivChk10Sec;
		private LinearLayout llBtnDirect;
		private LinearLayout llBtn5Sec;
		/**
		 * The row layouts receive the clicks; the image views only show the checked state.
		 */
		private LinearLayout  llBtn10Sec;
		private    String  flgSetVal = null;
		private Context context;
		private DialogInterface.OnClickListener btnOclDirect;
		private DialogInterface.OnClickListener btnOcl5Sec;
		private DialogInterface.OnClickListener btnOcl10Sec;
		

		public Builder( Context context
				      , String flgSetVal
					  , DialogInterface.OnClickListener btnOclDirect
					  , DialogInterface.OnClickListener btnOcl5Sec
					  , DialogInterface.OnClickListener btnOcl10Sec)
		{
			// flgSetVal is read only in createShow. Null, blank, or any value other than "0", "1"
			// or "2" leaves all three rows unchecked.
			this.flgSetVal = flgSetVal;
			this.context                 = context;
			this.btnOclDirect			 = btnOclDirect;
			this.btnOcl5Sec				 = btnOcl5Sec;
			this.btnOcl10Sec			 = btnOcl10Sec;
			
		}
		
		public CommonDialog createShow(){
	  
			LayoutInflater inflater  = (LayoutInflater)context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
			final CommonDialog    	dialog   = new CommonDialog(context, R.style.Dialog);
			View                       layout   = inflater.inflate(R.layout.whofinishpopautocloseset_dialog_layout, null);
			
			dialog.addContentView( layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) );
			
			
			// Everything from sizing to show sits inside one try. If any step throws, the rest is
			// skipped and the dialog is still returned, possibly not shown.
			try {
				
			dialog.getWindow().getAttributes().width = CommWhoUtil.getDialogWidth(context); // 디바이스 크기의 x%만큼만 폭을 사용
			dialog.getWindow().setBackgroundDrawable( new ColorDrawable(Color.TRANSPARENT) );
			
			llBtnDirect=(LinearLayout)layout.findViewById(R.id.id_ll_set_direct);
			llBtn5Sec=(LinearLayout)layout.findViewById(R.id.id_ll_set_5sec);
			llBtn10Sec = (LinearLayout)layout.findViewById(R.id.id_ll_set_10sec);

			ivChkDirect=(ImageView)layout.findViewById(R.id.id_iv_set_direct);
			ivChk5Sec=(ImageView)layout.findViewById(R.id.id_iv_set_5sec);
			ivChk10Sec=(ImageView)layout.findViewById(R.id.id_iv_set_10sec);
			// All three images are reset to off first, so at most one ends up on.
			ivChkDirect.setImageResource(R.drawable.ic_check_box_off);
			ivChk5Sec.setImageResource(R.drawable.ic_check_box_off);
			ivChk10Sec.setImageResource(R.drawable.ic_check_box_off);
			if(CommonUtil.isNotNullBlank(flgSetVal)){
				// For example, "1" turns on only the 5-second image.
				if("0".equals(flgSetVal)){
					ivChkDirect.setImageResource(R.drawable.ic_check_box_on);
				}else if("1".equals(flgSetVal)){
					ivChk5Sec.setImageResource(R.drawable.ic_check_box_on);
				}else if("2".equals(flgSetVal)){
					ivChk10Sec.setImageResource(R.drawable.ic_check_box_on);
				}
			}
			//직접 닫기
			if(btnOclDirect != null){
				
				llBtnDirect.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						// The same dialog instance is passed so the caller can dismiss it after
						// storing the choice.
						btnOclDirect.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
					}
				});
				
				
			}
			
			//5초후 자동 닫기
			if( btnOcl5Sec != null)
			{
				
				llBtn5Sec.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						btnOcl5Sec.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
					}
				});
				
			}
			
			//10초후 자동 닫기
			if( btnOcl10Sec != null)
			{
				llBtn10Sec.setOnClickListener( new View.OnClickListener()
				{
					
					@Override
					public void onClick(View v) {
						btnOcl10Sec.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
					}
				});
				
			}
			
			
			dialog.setContentView(layout);
			dialog.show();
			}catch( Exception e )
			{
			
			}
			return dialog;
			
		}
		
	}
	
}
