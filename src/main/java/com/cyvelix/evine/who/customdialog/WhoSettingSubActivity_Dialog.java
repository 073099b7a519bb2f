/*
 * Builds the dialog with the shared Dialog style and hands each button tap to its own
 * caller-supplied listener. createShow inflates the layout, sizes the window, attaches a handler
 * only for each non-null listener, fills in the account name when one is given, and then shows the
 * dialog.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.com.CommWhoUtil;

/**
 * Confirm/cancel dialog that shows an account name.
 */
public class WhoSettingSubActivity_Dialog extends Dialog {


	public WhoSettingSubActivity_Dialog( Context context,   int theme) {
		super(context, theme);
	}

	public WhoSettingSubActivity_Dialog(Context context) {
		super(context);
	}
	
	public static class Builder {

		private Context context;
		private String strAccountNm;
		private DialogInterface.OnClickListener comfirm_ButtonClickListener;
		private DialogInterface.OnClickListener cancle_ButtonClickListener;

		public Builder(Context context, String strAccountNm,
				DialogInterface.OnClickListener comfirm_ButtonClickListener,
				DialogInterface.OnClickListener cancle_ButtonClickListener) {
			this.context = context;
			this.strAccountNm = strAccountNm;
			this.comfirm_ButtonClickListener = comfirm_ButtonClickListener;
			this.cancle_ButtonClickListener = cancle_ButtonClickListener;
		}

		public WhoSettingSubActivity_Dialog createShow() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final WhoSettingSubActivity_Dialog dialog = new WhoSettingSubActivity_Dialog(context,R.style.Dialog);
			View layout = inflater.inflate(R.layout.whosettingsubactivity_dialog_layout, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// The width from CommWhoUtil.getDialogWidth is written into the window attributes
			// object before show. The transparent background replaces the window's default
			// background, so only the layout's own drawing shows.
			android.view.WindowManager.LayoutParams params = dialog.getWindow()
					.getAttributes();
			params.width = CommWhoUtil.getDialogWidth(context);

			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

			// Confirm reports BUTTON_POSITIVE and cancel reports BUTTON_NEGATIVE, so one listener
			// can serve both. Neither handler dismisses the dialog; that is left to the listener.
			if (this.comfirm_ButtonClickListener != null) {
				final LinearLayout llComfirm_btn =(LinearLayout)layout.findViewById(R.id.id_btn_comfirm);
				llComfirm_btn.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						comfirm_ButtonClickListener.onClick(dialog,
								DialogInterface.BUTTON_POSITIVE);
					}
				});
			}
			
			// With a null cancel listener the cancel row gets no handler, and tapping it does
			// nothing.
			if (this.cancle_ButtonClickListener != null) {
				final LinearLayout llCancle_btn =(LinearLayout)layout.findViewById(R.id.id_btn_cancle);
				llCancle_btn.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						cancle_ButtonClickListener.onClick(dialog,
								DialogInterface.BUTTON_NEGATIVE);
					}
				});
			}

			// A null name leaves whatever text the layout defines for this view.
			if (this.strAccountNm != null) {
				final TextView tvAccountName = (TextView) layout
						.findViewById(R.id.id_tv_account_name);
				tvAccountName.setText(strAccountNm);
			}
			
			dialog.setContentView(layout);
			dialog.show();
			return dialog;
		}
	}	
}
