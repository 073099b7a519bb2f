package com.cyvelix.evine.who.evainlib.customdialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * The see-through busy dialog shown while a screen waits for the server: a spinner drawn with the
 * given progress drawable, centred or at the bottom ("BOTTOM").
 */
public class ScreenLoadProgressDialog extends Dialog {

	public ScreenLoadProgressDialog(Context context) {
		super(context);
	}

	public static ScreenLoadProgressDialog show(Context context, boolean cancelable, int progressDrawable) {
		return show(context, cancelable, progressDrawable, "CENTER");
	}

	public static ScreenLoadProgressDialog show(Context context, boolean cancelable, int progressDrawable, String position) {
		ScreenLoadProgressDialog dialog = new ScreenLoadProgressDialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ProgressBar progressBar = new ProgressBar(context);
		try {
			progressBar.setIndeterminateDrawable(context.getResources().getDrawable(progressDrawable, context.getTheme()));
		} catch (Exception e) {
			// the platform spinner stays
		}
		dialog.setContentView(progressBar);
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(false);
		Window window = dialog.getWindow();
		if (window != null) {
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			window.setGravity("BOTTOM".equals(position) ? Gravity.BOTTOM : Gravity.CENTER);
		}
		dialog.show();
		return dialog;
	}
}
