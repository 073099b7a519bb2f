/*
 * Shows a list of accounts and lets the user pick one, whose email is then kept in the builder.
 * createShow inflates the layout, binds the caller's adapter to the list and shows the dialog.
 * Tapping a row reads the email from the caller's list at the same position. If the agreement
 * checkbox is ticked, the email is stored, the dismiss flag is set and the dialog closes. If it is
 * unticked, a toast is shown and the stored email is cleared. Callers read the outcome afterwards
 * through getEmail and getIsDissmiss.
 */
package com.cyvelix.evine.who.customdialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whouserpagefragment.adapter.WhoAccountSelectAdapter;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whouserpagefragment.vo.WhoAccountSelectListVO;
import com.cyvelix.evine.who.com.CommWhoUtil;
import com.cyvelix.evine.who.evainlib.CommonUtil;

import java.util.ArrayList;

/**
 * 계정 선택 등록 팝업
 */
public class WhoDirectRegAccountDialog extends Dialog {

	public WhoDirectRegAccountDialog( Context context, int theme ){
	
		super(context, theme);
	
	}

	public WhoDirectRegAccountDialog( Context context ){
	
		super( context );
	 
	}

	/**
	 * One Builder tracks one dialog. The dialog field is assigned in createShow and then used by
	 * the listeners and read back through the getters.
	 */
	public static class Builder{

		private Context                              context;
		private String                               title;
		private Dialog                               commonDialog = null;
		private View                                 contentView; 
		private WhoAccountSelectAdapter              adapter;
		private ArrayList<WhoAccountSelectListVO>    arrayList;
		private CheckBox                             cbAgreeEmail;  // 이메일 수신동의 체크박스 
		private String                               userEmail = ""; // 계정 등록 팝업에서 선택된 사용자의 이메일 
		private boolean                              isDissmiss = false;  // 다이얼로그 창을 닫을 경우 true
		private WhoUserPageFragmentAccountRegDialog dialog = null;
		private Activity                             mActivity = null;
		
		/**
		 * arrayList must hold the same items in the same order as the adapter, because row
		 * positions from the list are used as indexes into it.
		 */
		public Builder( Context context
						, String title
						, WhoAccountSelectAdapter adapter
						, ArrayList<WhoAccountSelectListVO> arrayList
						,Activity mActivity)
		{
			
			this.context  = context;
			this.title    = title;
			this.adapter  = adapter;
			this.arrayList = arrayList;
			this.mActivity = mActivity;
			
		}
		
		
		public WhoUserPageFragmentAccountRegDialog createShow(){
			
			LayoutInflater inflater  = (LayoutInflater)context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
			// Kept in a field rather than a local so the row listener and the OK listener can
			// dismiss it later.
			dialog    = new WhoUserPageFragmentAccountRegDialog(context, R.style.Dialog);
			View         layout    = inflater.inflate(R.layout.whodirectaccountregdialog_layout, null);
			
			dialog.addContentView( layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) );
			
			cbAgreeEmail = (CheckBox)layout.findViewById( R.id.id_cb_checkbtn_agreeall );
			ListView lvAccount = (ListView)layout.findViewById( R.id.id_lv_account_list );
			lvAccount.setAdapter( adapter );
			lvAccount.setOnItemClickListener( accountListClickListener );
			

			dialog.getWindow().getAttributes().width = CommWhoUtil.getDialogWidth(context); // 디바이스 크기의 x%만큼만 폭을 사용
			dialog.getWindow().setBackgroundDrawable( new ColorDrawable(Color.TRANSPARENT) );
			dialog.setContentView(layout);
			dialog.show();

			
			return dialog;


			
		}
		
		
		private DialogInterface.OnClickListener onClickListnerOK(){
			return new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface paramDialogInterface, int paramInt) {
					
					// 중복 클릭 막음
					if(CommonUtil.chkDoubleClick()){return;}
					
					
					setEmail(userEmail);
					// Marks the selection as accepted, then closes both the clicked dialog and the
					// account dialog.
					setIsDissmiss(true);
					
					paramDialogInterface.dismiss();
					dialog.dismiss();
					
				}
			};
		}
		
		
		private DialogInterface.OnClickListener onClickListnerCancel(){
			return new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface paramDialogInterface, int paramInt) {
					
					// 중복 클릭 막음
					if(CommonUtil.chkDoubleClick()){return;}
					
					// Cancel leaves the stored email untouched and only clears the accepted flag.
					setIsDissmiss(false);
					
					paramDialogInterface.cancel();
				}
			};
		}
		
		
		
		
		AdapterView.OnItemClickListener accountListClickListener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> paramAdapterView,
					View paramView, int paramInt, long paramLong) {
				
				// The email is remembered even when agreement is not ticked, but the else branch
				// then overwrites it with an empty string.
				userEmail = arrayList.get( paramInt ).accountEmail;
				
				if( cbAgreeEmail.isChecked() ) {
					setEmail(userEmail);
			
					try {
					
							// If the dialog is showing, the pick is accepted and the dialog is
							// closed. If it is not showing, it is shown again instead. Any
							// exception here is ignored.
							if(dialog.isShowing()){
								setIsDissmiss(true);
								if(dialog != null && dialog.isShowing()){
									dialog.dismiss();
								}
							} else {
								dialog.show();
							}
						} catch (Exception e) {
						}
				} else { 
					// The toast uses the activity passed to the constructor, so mActivity must not
					// be null.
					CommonUtil.showToastShort( mActivity, mActivity.getResources().getString( R.string.whoagree_email_send_txt2 ) );
					setEmail("");
				}
				
			}
		};
			
		
		public void setEmail(String userEmail){
			this.userEmail = userEmail;
		}
		
		public String getEmail(){
			return userEmail;
		}
		
		public void setIsDissmiss(boolean isDissmiss){
			this.isDissmiss = isDissmiss;
		}
		
		public boolean getIsDissmiss(){
			return isDissmiss;
		}
		
	
		
		
		
		
	}
	
}
