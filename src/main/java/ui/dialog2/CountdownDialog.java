/*
 * Shows a modal dialog with a message, a number and a per-second countdown, and reports the
 * outcome to one DialogInterface.OnClickListener. Builder.show() inflates the layout, schedules a
 * java.util.Timer whose task posts tick() to the Handler made in the constructor, and wires the
 * buttons. The timer is shared state: expiry, the confirm and call buttons and dismissal each
 * cancel it and null it out. Expiry reports BUTTON_POSITIVE, while either of those buttons reports
 * BUTTON_NEGATIVE.
 */
package ui.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import app.core.CommonUtil;

import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResourceIds;

import app.util2.AppUtils;

public class CountdownDialog extends Dialog {

	public CountdownDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		private String message;
		private String number;
		/**
		 * Seconds left; tick() decrements before displaying, so with 60, no start delay and a 1000
		 * ms interval the first tick at about 0 ms shows 59, and the tick at about 59 s reaches 0
		 * and fires the listener.
		 */
		private int remainingSeconds = 60;
		private int startDelay = 0;
		private int intervalMs = 1000;
		private Timer timer = null;
		private Handler handler = null;

		private DialogInterface.OnClickListener listener;

		private CountdownDialog dialog;

		private TextView countdownView;

		public Builder(Context context, String message, String number, DialogInterface.OnClickListener listener) {
			this.context = context;
			this.message = message;
			this.number = number;
			// The Handler binds to the Looper of the thread running this constructor, so tick()
			// and its view updates run on that thread; build this on the UI thread.
			handler = new Handler();
			this.listener = listener;
		}

		// countdown logic
		private void tick() {
			try {
				// Reaching zero stops the timer and skips the text update, so 0 is never
				// displayed.
				if (--remainingSeconds <= 0) {

					// Timer 중지
					if (timer != null) {
						timer.cancel();
						timer = null;
					}

					listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
					return;
				}

				String timeString = Integer.toString(remainingSeconds);
				countdownView.setText(timeString);
			} catch (Exception e) {
			}
		}

		// show dialog 
		public CountdownDialog show() {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			dialog = new CountdownDialog(context, StringResourceIds.dialogTheme);
			View layout = inflater.inflate(LayoutIds.countdownDialog, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			// set dialog width
			ViewGroup.LayoutParams params = dialog.getWindow().getAttributes();
			params.width = CommonUtil.getDialogWidth(context);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

			// message
			TextView text = (TextView) layout.findViewById(ResourceIds.messageText);
			text.setText(message + " 전화에서 아래 번호로 전화를 걸어주세요. 연결된 전화는 인증 시 자동으로 끊어집니다.");

			// number
			TextView textNumber = (TextView) layout.findViewById(ResourceIds.numberText);
			textNumber.setText(number);

			// countdown
			countdownView = (TextView) layout.findViewById(ResourceIds.countdownText);
			try {
				timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						// TimerTask.run executes on the Timer's own thread, so the tick is
						// re-posted to the handler's thread before it touches views.
						handler.post(new Runnable() {
							public void run() {
								try {
									tick();
								} catch (Exception e) {
								}
							}
						});
					}
				}, startDelay, intervalMs); /* 1초마다 갱신 */
			} catch (Exception e) {
			}

			LinearLayout confirmBtn = (LinearLayout) layout.findViewById(ResourceIds.confirmButton);
			confirmBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					// Timer 중지
					if (timer != null) {
						timer.cancel();
						timer = null;
					}

					listener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
				}
			});

			LinearLayout callBtn = (LinearLayout) layout.findViewById(ResourceIds.callButton);
			callBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					// Timer 중지
					if (timer != null) {
						timer.cancel();
						timer = null;
					}

					listener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
				}
			});

			LinearLayout smsBtn = (LinearLayout) layout.findViewById(ResourceIds.smsButton);
			smsBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
				}
			});

			// Throws if message is null or shorter than two characters, before the dialog is
			// shown.
			String telecom = message.substring(0, 2);
			if (AppUtils.isNotEmpty(telecom)) {
				"01".equals(telecom);
			}

			// Back key and outside touches cannot close it, so the user leaves through the
			// countdown or the buttons.
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			// Dismissal from any source also stops the timer, so no tick fires into a dialog that
			// is gone.
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				public void onDismiss(DialogInterface d) {
					// Timer 중지
					if (timer != null) {
						timer.cancel();
						timer = null;
					}
				}
			});
			dialog.show();
			return dialog;
		}
	}
}
