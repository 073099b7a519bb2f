/*
 * Builds and shows a message dialog with confirm and cancel areas, and returns the dialog it
 * creates. Confirm reports BUTTON_POSITIVE and cancel reports BUTTON_NEGATIVE, each to its own
 * listener. Neither click dismisses the dialog by itself.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import app.core.CommonUtil;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StyleIds;

public class MessageDialogBuilder {
	private Context context;
	private DialogInterface.OnClickListener positiveListener;
	private DialogInterface.OnClickListener negativeListener;
	private String message;

	public MessageDialogBuilder(Context context, String message, DialogInterface.OnClickListener positiveListener,
			DialogInterface.OnClickListener negativeListener) {
		this.context = context;
		this.message = message;
		this.positiveListener = positiveListener;
		this.negativeListener = negativeListener;
	}

	public ButtonDialog create() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final ButtonDialog dialog = new ButtonDialog(context, StyleIds.dialogTheme);
		View layout = inflater.inflate(LayoutIds.messageDialog, null);
		dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		// The width comes from the shared helper and is set before show(), so the window opens at
		// that size. The transparent background leaves only the layout's own drawing visible.
		dialog.getWindow().getAttributes().width = CommonUtil.getDialogWidth(context);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		// set the confirm button
		if (positiveListener != null) {
			((LinearLayout) layout.findViewById(ResourceIds.confirmLayout)).setOnClickListener(new View.OnClickListener() {
				// The handler is attached only when a listener exists, so a null one leaves the
				// confirm area inert.
				public void onClick(View v) {
					positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
				}
			});
		}
		// set the cancel button
		if (negativeListener != null) {
			((LinearLayout) layout.findViewById(ResourceIds.cancelLayout)).setOnClickListener(new View.OnClickListener() {
				// Reports BUTTON_NEGATIVE, which lets one listener object serve both areas by
				// checking its second argument.
				public void onClick(View v) {
					negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
				}
			});
		}
		// set the content message
		if (message != null) {
			((TextView) layout.findViewById(ResourceIds.messageContentText)).setText(message);
		}

		// addContentView attached MATCH_PARENT by WRAP_CONTENT params to the layout, and they are
		// reused here.
		dialog.setContentView(layout, layout.getLayoutParams());

		dialog.show();

		return dialog;
	}

}
