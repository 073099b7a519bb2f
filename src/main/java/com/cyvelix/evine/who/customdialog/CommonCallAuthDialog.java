/*
 * Shows a countdown dialog built as a CommonDialog, with a number that drops once per second from
 * 300 and turns into a time-over message at zero. The timer, its task and the counter are static,
 * so every builder shares them. Constructing a Builder cancels any running countdown and resets
 * the counter; createShow then starts a fresh countdown. The cancel button forwards its click to
 * the caller's listener.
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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.com.CommWhoUtil;

import java.util.Timer;
import java.util.TimerTask;

public class CommonCallAuthDialog extends Dialog {
	private static Timer tmr = null;
	private static TimerTask tt = null;
	/**
	 * Remaining seconds, shared by all builders. It is read and decremented only inside the
	 * UI-thread runnable.
	 */
	private static int count;

	public CommonCallAuthDialog(Context context, int theme) {
		super(context, theme);
	}

	public CommonCallAuthDialog(Context context) {
		super(context);
	}

	@Override
	public void dismiss(){
		super.dismiss();
		tt.cancel();
		tt = null;
		tmr.cancel();
		tmr = null;
	}

	public static class Builder {
		private Context context = null;
		private Activity activity = null;
		private View contentView = null;
		private TextView tvTimerView = null;
		private Button btnCancle = null;
		private String viewStrFlg = "";
		private android.content.DialogInterface.OnClickListener buttonClickListener = null;

		public Builder(Activity cont, String viewStrFlg, android.content.DialogInterface.OnClickListener buttonClickListener) {
			this.context = cont;
			this.activity = cont;
			this.viewStrFlg = viewStrFlg;
			this.buttonClickListener = buttonClickListener;

			// Stopping the previous countdown here keeps two timers from decrementing the shared
			// counter at the same time.
			if( tt != null ) {
				tt.cancel();
				tt = null;
			}
			if( tmr != null ) {
				tmr.cancel();
				tmr = null;
			}
			count = 300;
		}

		public CommonDialog createShow() {

			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final CommonDialog dialog = new CommonDialog(this.context, R.style.Dialog);
			View layout;
			layout = inflater.inflate(R.layout.commoncallauthdialog_layout, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			try {
				//다이얼로그 폭 설정.
				WindowManager.LayoutParams dialogWindow = dialog.getWindow().getAttributes();
				dialogWindow.width = CommWhoUtil.getDialogWidth(this.context);

				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

				tvTimerView = (TextView) layout.findViewById(R.id.id_tv_timer_view);
				authTimerSet();
				// Captures this dialog's own timer, because the static field may already point to
				// a newer one by the time this dialog is dismissed.
				final Timer dialogTmr = tmr;
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface d) {
						dialogTmr.cancel();
					}
				});

				//다이얼로그 취소 버튼.
				btnCancle = (Button) layout.findViewById(R.id.id_btn_cancle);
				if( this.buttonClickListener != null ) {
					btnCancle.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The listener receives BUTTON_POSITIVE even though the button is the
							// cancel button. Without a listener, the button gets no click handler.
							buttonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
						}
					});
				}
				dialog.setContentView(layout);
				dialog.show();
			} catch (Exception e) {
			}

			// Any setup exception is caught and ignored, so the dialog is returned even if it was
			// never shown.
			return dialog;
		}


		private void authTimerSet(){
			tt = new TimerTask() {
				@Override
				public void run() {
					// TimerTask runs on the timer's own thread, so the view update is posted to
					// the UI thread.
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Example: starting at 300, the view shows 300, 299 and so on down to
							// 1. The next tick finds 0, stops the timer and shows the time-over
							// text, about 300 seconds after the start.
							if( count == 0 ) {	//현재 시간이 5분이 지났을 때.
								tmr.cancel();
								tvTimerView.setText(context.getResources().getString(R.string.CommonCallAuthDialog_authTimerSet_timeover));
							} else {
								tvTimerView.setText(String.valueOf(count--));
							}
						}
					});
				}
			};

			tmr = new Timer();
			// The first run happens immediately, then one run every 1000 ms.
			tmr.schedule(tt, 0, 1000);
		}

	}
}
