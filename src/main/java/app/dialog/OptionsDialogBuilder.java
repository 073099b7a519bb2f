/*
 * Builds and shows a two-option dialog whose option areas pass clicks to their own listeners, both
 * with BUTTON_POSITIVE. Which listener is called tells which option was taken. No click closes the
 * dialog here.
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
import app.core.CommonUtil;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StyleIds;

public class OptionsDialogBuilder {
	private Context context;
	private DialogInterface.OnClickListener firstListener;
	private DialogInterface.OnClickListener secondListener;
	private String title;

	public OptionsDialogBuilder(Context context, String title, DialogInterface.OnClickListener firstListener,
			DialogInterface.OnClickListener secondListener) {
		this.context = context;
		this.title = title;
		this.firstListener = firstListener;
		this.secondListener = secondListener;
	}

	public MessageDialog create() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final MessageDialog dialog = new MessageDialog(context, StyleIds.dialogTheme);
		View layout = inflater.inflate(LayoutIds.optionsDialog, null);
		dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		// Exceptions from styling, wiring or show() are caught and dropped, so create() still
		// returns the dialog, though it may not be shown.
		try {

			// The width is set before show(), so the window is added at the helper's width.
			dialog.getWindow().getAttributes().width = CommonUtil.getDialogWidth(context);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

			LinearLayout firstOption = (LinearLayout) layout.findViewById(ResourceIds.optionFirstLayout);
			LinearLayout secondOption = (LinearLayout) layout.findViewById(ResourceIds.optionSecondLayout);

			// A null listener leaves its option with no click handler.
			if (firstListener != null) {
				firstOption.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						firstListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
					}
				});
			}
			if (secondListener != null) {
				secondOption.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						secondListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
					}
				});
			}

			// Reuses the MATCH_PARENT by WRAP_CONTENT params attached by addContentView.
			dialog.setContentView(layout, layout.getLayoutParams());

			dialog.show();

		} catch (Exception e) {
		}

		return dialog;
	}

}
