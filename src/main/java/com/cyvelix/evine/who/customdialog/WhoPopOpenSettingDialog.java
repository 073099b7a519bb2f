/*
 * Shows a three-way choice dialog (all, unknown, none) whose rows report taps to caller-supplied
 * listeners. The Builder holds the call type, the saved flag value and up to three listeners.
 * createShow inflates the layout, hides the none row unless the call type asks for it, checks the
 * icon that matches the saved flag, and attaches a handler only for each non-null listener. Every
 * handler passes the dialog and BUTTON_POSITIVE, so the caller tells the options apart by which
 * listener fires. No handler dismisses the dialog.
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

public class WhoPopOpenSettingDialog extends Dialog {

	
	public WhoPopOpenSettingDialog(Context context, int theme) {
		super(context, theme);
	}

	public WhoPopOpenSettingDialog(Context context) {
		super(context);
	}
	
	public static class Builder{

		private Context context;
		private String setTitle =null;
		private String callType =null;
		private String setFlgVal =null;
		
		private DialogInterface.OnClickListener oclHandlerAll;
		private DialogInterface.OnClickListener oclHandlerUnknown;
		private DialogInterface.OnClickListener oclHandlerNone;
		
		
		/********************
		 * 메소드 명 : Builder
		 * 인자값 : 
		 * @param context
		 * @param setTitle
		 * @param callType
		 * @param setFlgVal
		 * @param oclHandlerAll
		 * @param oclHandlerUnknown
		 ********************/
		public Builder(Context context,String setTitle,String callType,String setFlgVal,
				DialogInterface.OnClickListener oclHandlerAll,
				DialogInterface.OnClickListener oclHandlerUnknown){
			// This constructor leaves oclHandlerNone null, so the none row never gets a click
			// handler, even when it is made visible.
			this.context = context;
			this.setTitle = setTitle;
			this.callType = callType;
			this.setFlgVal = setFlgVal;
			this.oclHandlerAll = oclHandlerAll;
			this.oclHandlerUnknown = oclHandlerUnknown;
		}
		
		
		
		/********************
		 * 메소드 명 : Builder
		 * 인자값 : 
		 * @param context
		 * @param setTitle
		 * @param callType
		 * @param setFlgVal
		 * @param oclHandlerAll
		 * @param oclHandlerUnknown
		 * @param oclHandlerNone
		 ********************/
		public Builder(Context context,String setTitle,String callType,String setFlgVal,
				DialogInterface.OnClickListener oclHandlerAll,
				DialogInterface.OnClickListener oclHandlerUnknown,
				DialogInterface.OnClickListener oclHandlerNone){
			// Passing oclHandlerNone through this constructor is the only way the none row becomes
			// tappable.
			this.context = context;
			this.setTitle = setTitle;
			this.callType = callType;
			this.setFlgVal = setFlgVal;
			this.oclHandlerAll = oclHandlerAll;
			this.oclHandlerUnknown = oclHandlerUnknown;
			this.oclHandlerNone = oclHandlerNone;
			
		}
		
		
		/********************
		 * 메소드 명 : createShow
		 ********************/
		public WhoGAutoMationPopup createShow(){
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The dialog built and returned is a WhoGAutoMationPopup with the shared Dialog style,
			// not an instance of this class.
			final WhoGAutoMationPopup dialog = new WhoGAutoMationPopup(context,R.style.Dialog);
			View layout = inflater.inflate(R.layout.whopopopensettingdialog_layout, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
			
			final android.view.WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
			params.width = CommWhoUtil.getDialogWidth(context);
			
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			
			LinearLayout llAllBtn = (LinearLayout)layout.findViewById(R.id.id_ll_set_all);
			LinearLayout llUnknownBtn = (LinearLayout)layout.findViewById(R.id.id_ll_set_unknown);
			LinearLayout llNone = (LinearLayout)layout.findViewById(R.id.id_ll_set_none);
			// 8 is View.GONE, so the none row starts hidden and takes no layout space. The 0 used
			// below is View.VISIBLE.
			llNone.setVisibility(8);
			
			ImageView ivAll = (ImageView)layout.findViewById(R.id.id_iv_set_all);
			ImageView ivUnknown = (ImageView)layout.findViewById(R.id.id_iv_set_unknown);
			ImageView ivNone = (ImageView)layout.findViewById(R.id.id_iv_set_none);
			
			//초기화
			ivAll.setImageResource(R.drawable.ic_check_box_off);
			ivUnknown.setImageResource(R.drawable.ic_check_box_off);
			// All three icons are reset to the unchecked image before the saved flag turns at most
			// one of them on.
			ivNone.setImageResource(R.drawable.ic_check_box_off);
			
			
			/**
			 * NONE버튼 노출 여부 결정.
			 */
			if(CommonUtil.isNotNullBlank(callType)){
				// SMS, MMS and FINISH show the none row. CALL, any unlisted type, or a value
				// rejected by the null/blank check keeps the row hidden.
				if(callType.equals("CALL")){
					llNone.setVisibility(8);
				}else if(callType.equals("SMS")){
					llNone.setVisibility(0);
				}else if(callType.equals("MMS")){
					llNone.setVisibility(0);
				}else if(callType.equals("FINISH")){
					llNone.setVisibility(0);
				}
			}
			
			
			/**
			 * 이미지 선택 마크 .
			 */
			if(CommonUtil.isNotNullBlank(setFlgVal)){
				// "0" checks none, "1" checks all and "2" checks unknown; any other value leaves
				// all three unchecked. With callType CALL and flag "0", the checked icon sits in
				// the hidden none row, so no visible option appears checked.
				if("0".equals(setFlgVal)){
					ivNone.setImageResource(R.drawable.ic_check_box_on);
				}else if("1".equals(setFlgVal)){
					ivAll.setImageResource(R.drawable.ic_check_box_on);
				}else if("2".equals(setFlgVal)){
					ivUnknown.setImageResource(R.drawable.ic_check_box_on);
				}
			}
			
			
			// A row whose listener is null gets no click handler, so taps on it do nothing.
			if (oclHandlerAll != null) {
				llAllBtn.setOnClickListener(
						new View.OnClickListener() {
							public void onClick(View v) {
								oclHandlerAll.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
							}
						});
			}
				
			if (oclHandlerUnknown != null) {
				llUnknownBtn.setOnClickListener(
						new View.OnClickListener() {
							public void onClick(View v) {
								oclHandlerUnknown.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
							}
						});
			}
			
			
				
			if (oclHandlerNone != null) {
				llNone.setOnClickListener(
						new View.OnClickListener() {
							public void onClick(View v) {
								oclHandlerNone.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
							}
						});
			}

			dialog.setContentView(layout);
			dialog.show();
			return dialog;
			
		}
	}
	
}
