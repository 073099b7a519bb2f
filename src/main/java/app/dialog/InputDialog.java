/*
 * Builds and shows a dialog with a message, one text field, an optional extra section, and OK and
 * cancel buttons. The field gets a length filter from the holder when one can be built. Pressing
 * OK first calls the listener with the dialog and then marks in red each configured sensitive word
 * found in the field. The listener therefore sees the text before any highlighting.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import app.core.CommonUtil;
import app.core.MaxLengthFilterHolder;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResourceIds;
import app.res.StyleIds;
import app.util2.AppUtils;

public class InputDialog extends Dialog {

	public InputDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		private DialogInterface.OnClickListener listener;
		private String message;
		private String buttonText;
		private boolean showExtra;

		public Builder(Context context, String message, boolean showExtra, String buttonText, DialogInterface.OnClickListener listener) {
			this.context = context;
			this.message = message;
			this.showExtra = showExtra;
			this.buttonText = buttonText;
			this.listener = listener;
		}

		public InputDialog create() {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final InputDialog dialog = new InputDialog(context, StyleIds.dialogTheme);
			View layout = inflater.inflate(LayoutIds.inputDialog, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			dialog.getWindow().getAttributes().width = CommonUtil.getDialogWidth(context);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

			// A null message keeps the text from the layout. The same holds for the button text
			// below.
			if (message != null) {
				((TextView) layout.findViewById(ResourceIds.messageText)).setText(message);
			}
			
			if(showExtra){
				((LinearLayout) layout.findViewById(ResourceIds.extraLayout)).setVisibility(View.VISIBLE);
			}

			// set the ok button
			if (buttonText != null) {
				((Button) layout.findViewById(ResourceIds.okButton)).setText(buttonText);
			}

			// Final so the OK handler can read and style it after create() returns.
			final EditText input = (EditText) layout.findViewById(ResourceIds.inputText);
			
			// If the filter cannot be built, the exception is dropped and the field has no length
			// limit.
			try{
				InputFilter[] filterArray = new InputFilter[1];
				MaxLengthFilterHolder mMaxLengthFilterHolder = new MaxLengthFilterHolder(
						context);
				filterArray[0] = mMaxLengthFilterHolder.filter;
				input.setFilters(filterArray);
			}catch(Exception e){
			}

			// With no listener the OK button has no handler, so pressing OK triggers neither the
			// callback nor the highlighting.
			if (listener != null) {
				((Button) layout.findViewById(ResourceIds.okButton)).setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);

						// highlight the configured sensitive words in the input
						try {
							String strSensitive = context.getString(StringResourceIds.sensitiveWords);
							String sensitiveStrArray[] = null;

							// The pipe is escaped because split takes a regex, and a bare | would
							// split between every character.
							if (AppUtils.isNotEmpty(strSensitive)) {
								sensitiveStrArray = strSensitive.split("\\|");
							}

							Spannable spannableObject = null;

							// Skipped for an empty word list, so a blank resource leaves the text
							// unstyled.
							if (AppUtils.isNotEmpty(strSensitive)) {
								spannableObject = input.getText();
							}

							if (spannableObject != null && sensitiveStrArray != null) {
								String writePlainText = input.getText().toString();
								if (AppUtils.isNotEmpty(writePlainText)) {
									String sensitiveTxt = null;

									for (int i = 0; i < sensitiveStrArray.length; i++) {
										sensitiveTxt = sensitiveStrArray[i];
										// Each word is marked once, at its first match. The word
										// "ab" in "xxab" starts at 2 and ends at 4, exclusive.
										// Spans are added on every press, and earlier ones remain.
										if (writePlainText.indexOf(sensitiveTxt) > -1) {
											int startIdx = writePlainText.indexOf(sensitiveTxt);
											int endIdx = sensitiveTxt.length() + startIdx;
											Object colorSpan = new ForegroundColorSpan(Color.RED);
											spannableObject.setSpan(colorSpan, startIdx, endIdx, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

										}

									}

								}
							}

						} catch (Exception e) {
						}
					}
				});
			}

			((Button) layout.findViewById(ResourceIds.cancelButton)).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Cancel is always wired, unlike OK.
					dialog.cancel();
				}
			});

			dialog.setContentView(layout, layout.getLayoutParams());

			dialog.show();

			return dialog;
		}

	}

}
