/*
 * Shows a cancelable confirmation dialog with a checkbox and two buttons. The left button always
 * dismisses the dialog. The right button is wired only when the Builder was given a positive
 * listener. That button refuses to proceed until the checkbox is ticked, showing a short toast
 * instead, and otherwise forwards to the listener with BUTTON_POSITIVE. The listener is not
 * followed by a dismiss, so closing the dialog after saving is up to the caller.
 */
package com.cyvelix.evine.who.newactivity.whonewblockactivity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.com.CommWhoUtil;
import com.cyvelix.evine.who.evainlib.CommonUtil;

public class WhoNewChkBlockSaveDialog extends Dialog {
	public WhoNewChkBlockSaveDialog(Context context, int dialogstyle){
		super(context,dialogstyle);
	}
	public WhoNewChkBlockSaveDialog(Context context){
		super(context);
	}
	public static class Builder{
		private Context context;
		private DialogInterface.OnClickListener positiveButtonClickListener;
		public Builder(Context context) {
			this.context = context;
		}
		/**
		 * Use this constructor when the right button should act; with the one-argument
		 * constructor, tapping it does nothing.
		 */
		public Builder(Context context, DialogInterface.OnClickListener positiveButtonClickListener) {
			this.context = context;
			this.positiveButtonClickListener = positiveButtonClickListener;
		}
		/**
		 * This checkbox is a Builder field that each createShow call reassigns, and the
		 * right-button handler reads it at click time.
		 */
		private CheckBox cbChk;
		public WhoNewChkBlockSaveDialog createShow() {
			final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final WhoNewChkBlockSaveDialog dialog = new WhoNewChkBlockSaveDialog(context, R.style.Dialog);
			View layout = inflater.inflate(R.layout.who_new_chkblockdialog, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			// Exceptions during setup are swallowed, so the returned dialog may be unshown or only
			// partly wired.
			try {
				dialog.getWindow().getAttributes().width = CommWhoUtil.getDialogWidth(context);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				cbChk = (CheckBox) layout.findViewById(R.id.id_cb_checkbtn_agreeall);
				LinearLayout leftBtn = (LinearLayout) layout.findViewById(R.id.id_btn_cmdialog_leftbtn);
				LinearLayout rightBtn = (LinearLayout) layout.findViewById(R.id.id_btn_cmdialog_rightbtn);
                if(positiveButtonClickListener!=null){
                        rightBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The check runs on every tap, so the listener only fires after
                                // the box has been ticked.
                                if(!cbChk.isChecked()){
                                    CommonUtil.showToastShort(context, context.getResources().getString(R.string.whoagree_email_send_txt4));
                                    return;
                                }
                                positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                            }
                        });
                }
				leftBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						dialog.dismiss();
					}
				});
				dialog.setContentView(layout);
				// Back presses and outside touches also close the dialog, without calling the
				// listener.
				dialog.setCancelable(true);
				dialog.show();
			}catch (Exception e){
			}
			return dialog;
		}
	}
}
