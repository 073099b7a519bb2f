/*
 * Shows a full-screen update prompt with two choices: go to the update, or carry on starting
 * without it. createShow inflates the layout and wires the OK button and the cancel row to the
 * caller's two listeners. It then blocks cancellation and shows the dialog, so the user must pick
 * one of the two.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyvelix.evine.who.R;

public class WhoIntroUpdateDialog extends Dialog {

	public WhoIntroUpdateDialog( Context context, int theme ){
		
		super(context, theme);
		
	}
	
	public WhoIntroUpdateDialog( Context context ){
		
		super( context );
		
	}
	
	public static class Builder{
		
		private Context context;
		private DialogInterface.OnClickListener oclGoUpdate;
		private DialogInterface.OnClickListener oclGoStartProcess;
		
		
		/**
		 * Both listeners are called without a null check, so each must be non-null or tapping its
		 * control throws.
		 */
		public Builder( Context context
				, DialogInterface.OnClickListener oclGoUpdate
				, DialogInterface.OnClickListener oclGoStartProcess)
		{
			
			this.context                 = context;
			this.oclGoUpdate          = oclGoUpdate;
			this.oclGoStartProcess    = oclGoStartProcess;
			
		}
		
		public WhoIntroUpdateDialog createShow(){
			
			LayoutInflater inflater  = (LayoutInflater)context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
			final WhoIntroUpdateDialog    dialog   = new WhoIntroUpdateDialog (context, R.style.Dialog);
			View                       layout   = inflater.inflate(R.layout.whointroupdatedialog_layout, null);
			
			dialog.addContentView( layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT) );
			// Fills the screen in both directions, and the transparent background leaves only the
			// layout visible.
			dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			dialog.getWindow().setBackgroundDrawable( new ColorDrawable(Color.TRANSPARENT) );
			

			ImageView ivMainLogo      = (ImageView)layout.findViewById(R.id.id_iv_main_logo);
					    
			
			//업데이트 하러 가기
			((Button)layout.findViewById(R.id.id_btn_ok)).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {				
					// The builder does not dismiss; the caller's listener decides, and it receives
					// BUTTON_POSITIVE for the update choice.
					oclGoUpdate.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
				}
			});
			
			
			//업데이트 없이 시작 처리 진행
			((LinearLayout)layout.findViewById(R.id.id_btn_cancle)).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// BUTTON_NEGATIVE lets one shared listener tell this choice apart from the
					// update choice.
					oclGoStartProcess.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);     
				}
			});
			
			
			dialog.setContentView(layout);
			// With cancellation off, neither the back press nor a tap outside closes the dialog;
			// only the two listeners can.
			dialog.setCancelable( false); // 뒤로가기 등으로 팝업이 취소되지 않도록 설정
			dialog.show();
			
			return dialog;
			
		}
		
	}
	
}
