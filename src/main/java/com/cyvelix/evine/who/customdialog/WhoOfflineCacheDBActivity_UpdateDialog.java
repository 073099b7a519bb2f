/*
 * Shows a two-option dialog for the offline database update setting, with the saved choice
 * pre-checked. The Builder keeps the saved value and one listener per option. createShow inflates
 * the layout, stores the two rows in Builder fields, marks the icon that matches the saved value
 * and attaches handlers. Each handler first calls setllSelReSetView, which relies on those row
 * fields being set, and then forwards to its listener. A failure inside the setup block is
 * swallowed, so the dialog is still returned, possibly without handlers and without being shown.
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

public class WhoOfflineCacheDBActivity_UpdateDialog extends Dialog {

	public WhoOfflineCacheDBActivity_UpdateDialog(Context context, int theme) {
		super(context, theme);
	}

	public WhoOfflineCacheDBActivity_UpdateDialog(Context context) {
		super(context);
	}

	public static class Builder {

		/**
		 * Set by createShow and read later by setllSelReSetView from the click handlers.
		 */
		private LinearLayout llDisAutoUpdate;
		private LinearLayout llWifiUpdate;
		private ImageView ivDisAutoUpdate;
		private ImageView ivWifiUpdate;
		private String strOffLineDbUpdate;
		private Context context;
		private OnClickListener btnClickLst_disAutoUpdate;
		private OnClickListener btnClickLst_WifiUpdate;

		public Builder(Context context, String strOffLineDbUpdate,
				OnClickListener btnClickLst_disAutoUpdate,
				OnClickListener btnClickLst_WifiUpdate) {
			this.context = context;
			this.strOffLineDbUpdate = strOffLineDbUpdate;
			this.btnClickLst_disAutoUpdate = btnClickLst_disAutoUpdate;
			this.btnClickLst_WifiUpdate = btnClickLst_WifiUpdate;
		}

		public CommonDialog createShow() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final CommonDialog dialog = new CommonDialog(context,
					R.style.Dialog);
			View layout = inflater.inflate(R.layout.whoofflinecachedbactivity_update_dialog_layout, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// A null saved value throws on equals inside this block. The catch swallows it, so the
			// dialog comes back with no click handlers and without show having been called.
			try {
				android.view.WindowManager.LayoutParams params = dialog
						.getWindow().getAttributes();
				params.width = CommWhoUtil.getDialogWidth(context);
				dialog.getWindow().setBackgroundDrawable(
						new ColorDrawable(Color.TRANSPARENT));

				this.llDisAutoUpdate = (LinearLayout) layout
						.findViewById(R.id.id_ll_set_disauto_update);
				this.llWifiUpdate = (LinearLayout) layout
						.findViewById(R.id.id_ll_set_wifi_update);
				ivDisAutoUpdate = (ImageView) layout
						.findViewById(R.id.id_iv_set_disauto_update);
				ivWifiUpdate = (ImageView) layout
						.findViewById(R.id.id_iv_set_wifi_update);
				// Both icons start unchecked, and then at most one is turned on. "0" checks the
				// disable-auto-update icon, "1" checks the Wi-Fi icon, and any other value leaves
				// both off.
				ivDisAutoUpdate.setImageResource(R.drawable.ic_check_box_off);
				ivWifiUpdate.setImageResource(R.drawable.ic_check_box_off);

				/*
				 * 저장된 설정값에따라 미리 체크해주자.
				 */
				if (strOffLineDbUpdate.equals("0")) {
					ivDisAutoUpdate.setImageResource(R.drawable.ic_check_box_on);
				} else if (strOffLineDbUpdate.equals("1")) {
					ivWifiUpdate.setImageResource(R.drawable.ic_check_box_on);
				}

				if (btnClickLst_disAutoUpdate != null) {
					llDisAutoUpdate.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// This passes the saved value, not the tapped row. With a saved "1", a
							// tap on either row resets the Wi-Fi row's background.
							setllSelReSetView(strOffLineDbUpdate);

							// Both rows report BUTTON_POSITIVE, so a caller tells them apart only
							// by which listener was passed. The dialog is not dismissed here.
							btnClickLst_disAutoUpdate.onClick(dialog,
									DialogInterface.BUTTON_POSITIVE);
						}
					});
				}
				if (btnClickLst_WifiUpdate != null) {
					llWifiUpdate.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							setllSelReSetView(strOffLineDbUpdate);

							btnClickLst_WifiUpdate.onClick(dialog,
									DialogInterface.BUTTON_POSITIVE);
						}
					});
				}
				dialog.setContentView(layout);
				dialog.show();
			} catch (Exception e) {
			}
			return dialog;
		}

		/**
		 * 저장된 설정값에 해당하는 옵션의 배경을 선택 해제 색으로 되돌린다.
		 * 
		 * @param strSelect
		 */
		private void setllSelReSetView(String strSelect) {
			// Only "0" and "1" change anything. A null strSelect throws, the exception is
			// swallowed, and both backgrounds stay as they were.
			try {
				if (strSelect.equals("0")) {
					llDisAutoUpdate.setBackgroundColor(context.getResources()
							.getColor(R.color.whoofflinecachedbactivity_update_dialog_layout_unsel));
				} else if (strSelect.equals("1")) {
					llWifiUpdate.setBackgroundColor(context.getResources()
							.getColor(R.color.whoofflinecachedbactivity_update_dialog_layout_unsel));
				}
			} catch (Exception e) {

			}
		}
	}
}
