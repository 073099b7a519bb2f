/*
 * Shows a popup for one stored message. The Builder gathers the address, date, body, display name
 * and memo, and createShow inflates the layout, fills the views, wires the call and message
 * buttons, and shows the dialog. Each button logs a Firebase event, then either shows a toast when
 * there is no address or hands the raw address to an intent helper with the Builder's activity and
 * closes the popup. All setup runs in one try block, so a failure at any step leaves the dialog
 * unshown but still returned.
 */
package com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whosmslogfragment.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.com.CommFirebaseLogEvent;
import com.cyvelix.evine.who.com.CommWhoUtil;
import com.cyvelix.evine.who.evainlib.CommonAndrUtil;
import com.cyvelix.evine.who.evainlib.CommonUtil;

public class WhoPointMsgDialog extends Dialog {

	/**
	 * createShow uses this constructor with R.style.Dialog.
	 */
	public WhoPointMsgDialog(Context context, int theme) {
		super(context, theme);
	}

	public WhoPointMsgDialog(Context context) {
		super(context);
	}

	public static class Builder {

		private Context context;
		private Activity activity;

		private String address;
		private String date;
		private String body;
		private String disnm;
		private String memo;

		/**
		 * Sets only the context and leaves activity and all the message fields null.
		 */
		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * Values are stored as given, and null handling happens later in createShow.
		 */
		public Builder(Context context, Activity activity, String address, String date, String body, String disnm, String memo) {
			this.context = context;
			this.activity = activity;
			this.address = address;
			this.date = date;
			this.body = body;
			this.disnm = disnm;
			this.memo = memo;
		}

		/**
		 * Create and show the custom dialog
		 */
		public WhoPointMsgDialog createShow() {

			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final WhoPointMsgDialog dialog = new WhoPointMsgDialog(context, R.style.Dialog);

			View contentView = inflater.inflate(R.layout.whopointmsgdialog_layout, null);
			dialog.addContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			try {

				// 다이얼로그 가로길이
				dialog.getWindow().getAttributes().width = CommWhoUtil.getDialogWidth(context);
				// A zero ARGB color is fully transparent, so only the inflated layout's own
				// background shows.
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

				LinearLayout llClose = (LinearLayout) contentView.findViewById(R.id.id_ll_pointdialog_close);
				LinearLayout llDel = (LinearLayout) contentView.findViewById(R.id.id_ll_pointdialog_del);

				TextView tvDate = (TextView) contentView.findViewById(R.id.id_point_sms_list_date);
				TextView tvNumber = (TextView) contentView.findViewById(R.id.id_point_sms_list_number);
				TextView tvBody = (TextView) contentView.findViewById(R.id.id_point_sms_list_body);
				TextView tvDisnm = (TextView) contentView.findViewById(R.id.id_tv_point_sms_list_disnm);

				// date is text, so a value parseLong rejects throws here, is caught below, and the
				// dialog comes back without being shown.
				Long dateLong = Long.parseLong(CommonUtil.chgNullToZeroStr(date));
				String logDateList = CommWhoUtil.getLogDateListCustom(context, dateLong);
				tvDate.setText(logDateList);

				String disnmText = CommonUtil.chgNullToEmpStr(disnm);
				// The display name line is hidden entirely when it is blank.
				if (CommonUtil.isNotNullBlank(disnmText)) {
					tvDisnm.setText(disnmText);
					tvDisnm.setVisibility(View.VISIBLE);
				} else {
					tvDisnm.setVisibility(View.GONE);
				}

				String addressText = CommonUtil.chgNullToEmpStr(address);
				// The number view shows the formatted address, while both buttons work with the
				// raw address field.
				String formattedNo = CommWhoUtil.toTELHyphen2(context, addressText);
				tvNumber.setText(formattedNo);

				String bodyText = CommonUtil.chgNullToEmpStr(body);
				tvBody.setText(bodyText);

				String memoText = CommonUtil.chgNullToEmpStr(memo);
				EditText etMemo = (EditText) contentView.findViewById(R.id.id_et_pointmsgdialog_memo);
				etMemo.setText(memoText);

				// 전화 버튼 클릭 이벤트
				LinearLayout llCall = (LinearLayout) contentView.findViewById(R.id.id_ll_bottom_call);
				llCall.setOnClickListener(new View.OnClickListener() {
					@Override public void onClick(View view) {

						// A tap that CommonUtil.chkDoubleClick reports as repeated is ignored.
						if (CommonUtil.chkDoubleClick()) {
							return ;
						}

						// FIREBASE CUSTOM EVENT
						try {
							// Logging is wrapped so that a failure there never stops the call.
							CommFirebaseLogEvent.setLogEvent(context, "CLICK_ENDPOP_CALL");
						} catch (Exception e) {
							// 아무일 없음.
						}

						// A blank address only shows a toast and leaves the dialog open.
						if(CommonUtil.isNullBlank(address)) {
							CommonUtil.showToastShort(context, context.getResources().getString(R.string.WhoCallLogDetailActivity_CreateUI_llCallAction_toast_no_call_info));
						} else {
							CommonAndrUtil.callIntent(activity, address);
							// Dismissed only after the call intent has been started.
							dialog.dismiss();
						}
					}
				});

				// 문자 버튼 클릭 이벤트
				LinearLayout llMsg = (LinearLayout) contentView.findViewById(R.id.id_ll_bottom_msg);
				// Mirrors the call button, with its own event name and smsIntent in place of
				// callIntent.
				llMsg.setOnClickListener(new View.OnClickListener() {
					@Override public void onClick(View view) {

						if (CommonUtil.chkDoubleClick()) {
							return ;
						}

						// FIREBASE CUSTOM EVENT
						try {
							CommFirebaseLogEvent.setLogEvent(context, "CLICK_ENDPOP_SMS");
						} catch (Exception e) {
							// 아무일 없음.
						}

						if(CommonUtil.isNullBlank(address)) {
							CommonUtil.showToastShort(context, context.getResources().getString(R.string.WhoCallLogDetailActivity_CreateUI_llCallAction_toast_no_call_info));
						} else {
							CommonAndrUtil.smsIntent(activity, address);
							dialog.dismiss();
						}
					}
				});

				dialog.setContentView(contentView);
				// Back presses and outside touches do not close the dialog; within this builder
				// dismiss runs only after a call or message intent is started.
				dialog.setCancelable(false);
				dialog.show();
			} catch (Exception e) {
				// 아무일 없음.
			}

			// Returned even when setup threw, in which case show was never reached.
			return dialog;
		}
	}
}
