/*
 * Shows a list of accounts in a dialog; tapping a row stores that row's accountEmail, and the
 * action button passes it to regEditAcccount on whichever activity reference was supplied. When
 * app_flg is "0", register titles are used and the call is made directly. Any other value treats
 * the action as a change: it rejects an email equal to oriAccount and asks for confirmation
 * through CommonDialog first. Both paths need a chosen email and a ticked agreement checkbox. With
 * the first constructor neither activity reference is set, so the action goes no further than its
 * checks.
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
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whouserpagefragment.adapter.WhoAccountSelectAdapter;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whouserpagefragment.vo.WhoAccountSelectListVO;
import com.cyvelix.evine.who.activity.whomoremenuactivity.WhoMoreMenuActivity;
import com.cyvelix.evine.who.com.CommWhoUtil;
import com.cyvelix.evine.who.evainlib.CommonUtil;
import com.cyvelix.evine.who.newactivity.whonewmyactivity.WhoNewMyLineTelNumActivity;

import java.util.ArrayList;

public class WhoUserPageFragmentAccountRegDialog extends Dialog {

	public WhoUserPageFragmentAccountRegDialog(Context context, int theme) {
		super(context, theme);
	}
	public WhoUserPageFragmentAccountRegDialog(Context context){
		super(context);
	}
	public static class Builder {
		
		private Context context;
		private String title;
		private View contentView;
		private LinearLayout llBtnRegEditAccount;
		private CheckBox cbAgreeEmail;
		private WhoAccountSelectAdapter adapter;
		private ArrayList<WhoAccountSelectListVO> arrayList;
		private Dialog commonDialog=null;
		/**
		 * Empty until a row is tapped, and cleared again when the action is tried with the
		 * checkbox unticked.
		 */
		private String userEmail="";
		/**
		 * Written only by the confirmation's cancel listener, which sets it to false.
		 */
		private boolean isDissmiss=false;
		private WhoUserPageFragmentAccountRegDialog dialog=null;
		private Activity mActivity=null; 
		private String app_flg;
		/**
		 * Used only on the change path, to refuse re-selecting the account already in use.
		 */
		private String oriAccount="";
		/**
		 * Each constructor sets at most one of the two activity references, and the action checks
		 * this one first.
		 */
		private WhoNewMyLineTelNumActivity  mWhoNewMyLineTelNumActivity=null;
		private WhoMoreMenuActivity mWhoMoreMenuActivity=null;
		
		
		public Builder(Context context,
				String title,
				WhoAccountSelectAdapter adapter,
				ArrayList<WhoAccountSelectListVO> arrayList,
				String app_flg,Activity mActivity
				) {
			this.context = context;
			this.title = title;
			this.adapter=adapter;
			this.arrayList=arrayList;
			this.app_flg=app_flg;
			this.mActivity=mActivity;
		}
		
		
		public Builder(Context context,
				String title,
				WhoAccountSelectAdapter adapter,
				ArrayList<WhoAccountSelectListVO> arrayList,
				String app_flg,
				Activity mActivity,
				WhoNewMyLineTelNumActivity  mWhoNewMyLineTelNumActivity,
				String oriAccount) {
			this.context = context;
			this.title = title;
			this.adapter=adapter;
			this.arrayList=arrayList;
			this.app_flg=app_flg;
			this.mActivity=mActivity;
			this.mWhoNewMyLineTelNumActivity=mWhoNewMyLineTelNumActivity;
			this.oriAccount=oriAccount;
		}
		
		
		/**
		 * Stores the more-menu activity as the target of regEditAcccount, leaving the other
		 * activity reference null.
		 */
		public Builder(Context context,
				String title,
				WhoAccountSelectAdapter adapter,
				ArrayList<WhoAccountSelectListVO> arrayList,
				String app_flg,
				Activity mActivity,
				WhoMoreMenuActivity mWhoMoreMenuActivity,
				String oriAccount
				) {
			this.context = context;
			this.title = title;
			this.adapter=adapter;
			this.arrayList=arrayList;
			this.app_flg=app_flg;
			this.mActivity=mActivity;
			this.mWhoMoreMenuActivity=mWhoMoreMenuActivity;
			this.oriAccount=oriAccount;
	     
		}
		
		/** create dialog **/
		public WhoUserPageFragmentAccountRegDialog createShow(){
			LayoutInflater inflater = 
					(LayoutInflater) context.getSystemService(
							Context.LAYOUT_INFLATER_SERVICE);
			dialog= new WhoUserPageFragmentAccountRegDialog(context,R.style.Dialog);
			
			final View layout = inflater.inflate(R.layout.whouserpagefragment_account_list_dialog_layout,
					null);
			
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			cbAgreeEmail=((CheckBox)layout.findViewById(R.id.id_cb_checkbtn_agreeall));
			// set adapter to listview
			ListView lvAccountList=((ListView)layout.findViewById(R.id.id_lv_account_list));
			lvAccountList.setAdapter(adapter);
			// The listener is an instance field initialised when the Builder is constructed, so it
			// is already set by the time createShow runs.
			lvAccountList.setOnItemClickListener(accountListClickListener);
			
			((TextView) layout.findViewById(R.id.id_tv_cmdialog_title)).setText(
			this.app_flg.equals("0")?context.getResources().getString(R.string.who_tt_main_comomon_030):
				 context.getResources().getString(R.string.who_tt_main_comomon_030_2));
			
			
			((LinearLayout)layout.findViewById(R.id.id_ll_btn_regedit_cancle))
			.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					// Closes the dialog without touching userEmail or any other state.
					dialog.dismiss();
				}
				
			});
			
			llBtnRegEditAccount=((LinearLayout)layout.findViewById(R.id.id_ll_btn_regedit_account));
			((TextView) layout.findViewById(R.id.id_tv_btn_regedit_account)).setText(
					this.app_flg.equals("0")?context.getResources().getString(R.string.who_tt_ext_001):
						 context.getResources().getString(R.string.who_tt_ext_002));
			
			llBtnRegEditAccount.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					// The email check comes first, so with no row chosen the checkbox is never
					// examined.
					if(CommonUtil.isNullBlank(userEmail)){
						CommonUtil.showToastShort(mActivity, mActivity.getResources().getString(R.string.who_tt_mytelinfo_src_010));
						return;
					}
					
					if(!cbAgreeEmail.isChecked()){
						CommonUtil.showToastShort(mActivity, mActivity.getResources().getString(R.string.whoagree_email_send_txt2));
						// Clearing the email means the user must tap a row again after ticking the
						// box.
						setEmail("");
						return;
					}
					
					
					if(app_flg.equals("0")){						
						if(mWhoNewMyLineTelNumActivity!=null){
							mWhoNewMyLineTelNumActivity.regEditAcccount(userEmail);
						}else if(mWhoMoreMenuActivity!=null){
							mWhoMoreMenuActivity.regEditAcccount(userEmail);
						}
	
					}else{
						
						// For example, if the row tapped holds the same email as oriAccount, a
						// toast is shown and no confirmation opens.
						if(userEmail.equals(oriAccount)){
							CommonUtil.showToastShort(mActivity, mActivity.getResources().getString(R.string.who_tt_mytelinfo_src_012));
							return;
						}
						
						CommonDialog.Builder builder = new CommonDialog.Builder(
								mActivity, 
								context.getResources().getString(R.string.WhoUserPageFragmentAccountRegDialog_accountListClickListener_dialog_title),
								userEmail+context.getResources().getString(R.string.WhoUserPageFragmentAccountRegDialog_accountListClickListener_dialog_content),
								context.getResources().getString(R.string.WhoUserPageFragmentAccountRegDialog_accountListClickListener_dialog_btn_confirm),
								context.getResources().getString(R.string.WhoUserPageFragmentAccountRegDialog_accountListClickListener_dialog_btn_cancle), 
								onClickListnerOK(), onClickListnerCancel()
								);
						commonDialog = builder.createShow();
					
					}
				}
			});
			
			dialog.getWindow().getAttributes().width = CommWhoUtil.getDialogWidth(context);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000)); 
			dialog.setContentView(layout);
			// Taps outside the dialog do not close it, but the Back key still does.
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(true);
			dialog.show();
			return dialog;
		
		}
	
		private DialogInterface.OnClickListener onClickListnerOK(){
			return new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface di, int arg1) {
					// A repeated tap reported by chkDoubleClick returns before regEditAcccount, so
					// the account call is not made twice.
					if(CommonUtil.chkDoubleClick()){
						return;
					}
					
					if(mWhoNewMyLineTelNumActivity!=null){
						mWhoNewMyLineTelNumActivity.regEditAcccount(userEmail);
					}else if(mWhoMoreMenuActivity!=null){
						mWhoMoreMenuActivity.regEditAcccount(userEmail);
					}
					// Only the confirmation is dismissed; the account list dialog stays open.
					di.dismiss();
				}
			};
		}
		
		private DialogInterface.OnClickListener onClickListnerCancel(){
			return new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface di, int arg1) {

					if(CommonUtil.chkDoubleClick()){
						return;
					}
					setIsDissmiss(false);
					di.cancel();
				}
			};
		}
		
		
		
		
		AdapterView.OnItemClickListener accountListClickListener= new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, final int position,
					long arg3) {
				// Marks the tapped row; earlier selected rows are not cleared here.
				view.setSelected(true);
				
				
				// position is an index into the adapter, so arrayList must hold the same items in
				// the same order as the adapter's data.
				userEmail=arrayList.get(position).accountEmail;
				
			}
		};


		public void setEmail(String userEmail) {
			this.userEmail = userEmail;
		}

		public String getEmail() {
			return userEmail;
		}

		public void setIsDissmiss(boolean isDissmiss) {
			this.isDissmiss = isDissmiss;
		}


		public boolean getIsDissmiss() {
			return isDissmiss;
		}


		
		
	}
}
