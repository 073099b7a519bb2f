/*
 * Builds and shows a modal form dialog with four text fields (safe number, serial number, car
 * number and alert message), each paired with a clear control that blanks only its own field. The
 * Builder takes every input up front, and createShow does all the work in one call: it inflates
 * the layout, sizes and styles the window, labels the title and confirm button, then either
 * prefills the fields from the item in edit mode or leaves them open for a new entry. The dialog
 * is returned already showing and cannot be closed with the back button, so closing it is left to
 * whoever holds the returned instance.
 */
package com.cyvelix.evine.who.activity.whomysafenumberactivity.cutomDialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.activity.whomysafenumberactivity.vo.WhoMySafeNumberListVO;
import com.cyvelix.evine.who.com.CommWhoUtil;
import com.cyvelix.evine.who.evainlib.CommonUtil;

/**
 * Adds no behavior of its own: both constructors just pass through to Dialog, and all setup
 * happens in Builder.createShow.
 */
public class WhoMySafeNumberDialog extends Dialog {

	public WhoMySafeNumberDialog(final Context context, int theme) {
		super(context, theme);
	}

	public WhoMySafeNumberDialog(Context context) {
		super(context);
	}

	// 내부 클래스
	public static class Builder {
		private Context context;					// 현재 context
		private String title;						// 다이얼로그명
		private String confirmBtnNm;				// 확인버튼명
		/**
		 * Edit mode needs this to be true and itemVO to be non-null; true with a null itemVO still
		 * takes the new-entry branch.
		 */
		private boolean editFlg;					// 수정가능한지 체크
		private WhoMySafeNumberListVO itemVO;		// 화면데이터
		
		public Builder(Context context, String title, String confirmBtnNm, boolean editFlg, WhoMySafeNumberListVO itemVO) {
			this.context = context;
			this.title = title;
			this.confirmBtnNm = confirmBtnNm;
			this.editFlg = editFlg;
			this.itemVO = itemVO;
		}

		// Create custom dialog
		public WhoMySafeNumberDialog createShow() {
			
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    
			// instantiate the custom dialog
			final WhoMySafeNumberDialog dialog = new WhoMySafeNumberDialog(context, R.style.Dialog);
			final View layout = inflater.inflate(R.layout.whomysafenumberactivity_dialog_layout, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			
			// 가로 크기 조절
			WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
	        // The width comes from CommWhoUtil.getDialogWidth, while the height follows the
	        // WRAP_CONTENT layout params given above.
	        params.width = CommWhoUtil.getDialogWidth(context);
	        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); // window 배경 투명
	        
			// set the title of the Dialog
	        TextView textView = (TextView) layout.findViewById(R.id.id_tv_mysafe_dialog_title);
	        textView.setText(title);
	        
	        // 확인 텍스트
	        Button button = (Button) layout.findViewById(R.id.id_btn_dialog_confirm);
	        button.setText(confirmBtnNm);
	        
	        // 안심번호 값
	        final EditText et_safe_number = (EditText) layout.findViewById(R.id.id_et_mysafe_dialog_safe_number);
	        LinearLayout ll_safe_number = (LinearLayout) layout.findViewById(R.id.id_ll_mysafe_dialog_safe_number_clear);
	        // Clearing only empties the EditText; itemVO is never written back, so a cleared field
	        // leaves the original data unchanged.
	        ll_safe_number.setOnClickListener(new View.OnClickListener() { // 전체취소
				@Override
				public void onClick(View v) {
					et_safe_number.setText("");
				}
			});
	        
	        // SN 번호
	        final EditText et_sn_number = (EditText) layout.findViewById(R.id.id_et_mysafe_dialog_sn_number);
	        LinearLayout ll_sn_number = (LinearLayout) layout.findViewById(R.id.id_ll_mysafe_dialog_sn_number_clear);
	        ll_sn_number.setOnClickListener(new View.OnClickListener() { // 전체취소
				@Override
				public void onClick(View v) {
					et_sn_number.setText("");
				}
			});
	        
	        // 차량번호
	        final EditText et_car_no = (EditText) layout.findViewById(R.id.id_et_mysafe_dialog_car_no);
	        LinearLayout ll_car_no = (LinearLayout) layout.findViewById(R.id.id_ll_mysafe_dialog_car_no_clear);
	        ll_car_no.setOnClickListener(new View.OnClickListener() { // 전체취소
				@Override
				public void onClick(View v) {
					et_car_no.setText("");
				}
			});
	        
	        // 알림메세지
	        final EditText et_safe_msg = (EditText) layout.findViewById(R.id.id_et_mysafe_dialog_safe_msg);
	        LinearLayout ll_safe_msg = (LinearLayout) layout.findViewById(R.id.id_ll_mysafe_dialog_safe_msg_clear);
	        ll_safe_msg.setOnClickListener(new View.OnClickListener() { // 전체취소
				@Override
				public void onClick(View v) {
					et_safe_msg.setText("");
				}
			});
	        
	        
	        // Example: editFlg=true with itemVO=null gives editable, empty fields; editFlg=false
	        // with a filled itemVO also ignores the item, so nothing is prefilled.
	        if(editFlg && itemVO != null) { // 수정 & 데이터 들어있을때
	        	// 안심번호
	        	et_safe_number.setText( CommonUtil.chgNullToEmpStr(itemVO.SAFETY_TEL_NO) );
	        	// SN 번호
	        	et_sn_number.setText( CommonUtil.chgNullToEmpStr(itemVO.SERIAL_NO) );
	        	// 차량번호
	        	et_car_no.setText( CommonUtil.chgNullToEmpStr(itemVO.CAR_SERIAL_NO) );
	        	// 알림메세지
	        	et_safe_msg.setText( CommonUtil.chgNullToEmpStr(itemVO.ALERT_MSG) );
	        	
	        	// 안심번호 수정불가
	        	et_safe_number.setTextColor( context.getResources().getColor(R.color.whomysafenumberactivity_dialog_layout_edit_enable) );
	        	// A null key listener blocks typing but leaves the view clickable, so the tap
	        	// listener below can still show the toast.
	        	et_safe_number.setKeyListener( null );
	        	et_safe_number.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
		        		CommonUtil.showToast(context, "안심번호는 수정이 불가합니다.");
					}
				});
	        	
	        	// SN 번호
	        	et_sn_number.setTextColor( context.getResources().getColor(R.color.whomysafenumberactivity_dialog_layout_edit_enable) );
	        	// The serial number gets the same lock as the safe number: no typing, and a toast
	        	// on tap.
	        	et_sn_number.setKeyListener( null );
	        	et_sn_number.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
		        		CommonUtil.showToast(context, "시리얼번호는 수정이 불가합니다.");
					}
				});
	        	
	        	// 취소버튼 숨기기
	        	ll_safe_number.setVisibility(View.GONE);
	        	// The clear controls are hidden for the two locked fields, because a cleared value
	        	// could not be typed back in.
	        	ll_sn_number.setVisibility(View.GONE);
	        	
	        } else { // 신규 & 값이 들어있지 않을때
	        	// 안심번호 수정가능
	        	et_safe_number.setTextColor( context.getResources().getColor(R.color.whomysafenumberactivity_dialog_layout_edit_able) );
	        	
	        	// SN 번호 수정가능
	        	et_sn_number.setTextColor( context.getResources().getColor(R.color.whomysafenumberactivity_dialog_layout_edit_able) );
	        }
	        
	        
			// set the content area
			dialog.setContentView(layout);
			// With setCancelable(false) the back key does not dismiss the dialog, so it stays up
			// until code calls dismiss on the returned instance.
			dialog.setCancelable(false); // 백버튼 막기
			dialog.show();
			
			// The dialog is already visible when it is returned, so callers attach any further
			// handling to an open dialog.
			return dialog;
		}
	}
}
