/*
 * Builds and shows a dialog with a message, two text fields, an optional extra section, and OK and
 * cancel buttons. Both fields share one length filter taken from the holder. Pressing OK first
 * hands the dialog to the listener, then colours in red any configured sensitive words found in
 * the first field. The second field is never checked.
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

public class DualInputDialog extends Dialog{

	public DualInputDialog(Context context, int theme) {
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

		public DualInputDialog create() {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final DualInputDialog dialog = new DualInputDialog(context, StyleIds.dialogTheme);
			View layout = inflater.inflate(LayoutIds.dualInputDialog, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			dialog.getWindow().getAttributes().width = CommonUtil.getDialogWidth(context);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

			// A null message or a null button text keeps whatever text the layout defines.
			if (message != null) {
				((TextView) layout.findViewById(ResourceIds.messageText)).setText(message);
			}
			
			// This only makes the section visible. When false, the section keeps the visibility it
			// was inflated with.
			if(showExtra){
				((LinearLayout) layout.findViewById(ResourceIds.extraLayout)).setVisibility(View.VISIBLE);
			}

			// set the ok button
			if (buttonText != null) {
				((Button) layout.findViewById(ResourceIds.okButton)).setText(buttonText);
			}

			final EditText input = (EditText) layout.findViewById(ResourceIds.inputText);
			final EditText editNumber = (EditText) layout.findViewById(ResourceIds.secondInputText);
			
			// Both fields share one filter array. If building the filter throws, neither field
			// gets a length limit.
			try{
				InputFilter[] filterArray = new InputFilter[1];
				MaxLengthFilterHolder mMaxLengthFilterHolder = new MaxLengthFilterHolder(
						context);
				filterArray[0] = mMaxLengthFilterHolder.filter;
				input.setFilters(filterArray);
				editNumber.setFilters(filterArray);
			}catch(Exception e){
			}

			// Without a listener the OK button gets no click handler at all, so neither the
			// callback nor the highlighting runs.
			if (listener != null) {
				((Button) layout.findViewById(ResourceIds.okButton)).setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);

						// highlight the configured sensitive words in the input
						try {
							// The resource is a '|'-separated word list. For example, "foo|bar"
							// splits into two words. An empty resource skips the highlighting.
							String strSensitive = context.getString(StringResourceIds.sensitiveWords);
							String sensitiveStrArray[] = null;

							if (AppUtils.isNotEmpty(strSensitive)) {
								sensitiveStrArray = strSensitive.split("\\|");
							}

							Spannable spannableObject = null;

							if (AppUtils.isNotEmpty(strSensitive)) {
								// Spans are set on the field's own text object, so they show up
								// directly in the visible input.
								spannableObject = input.getText();
							}

							if (spannableObject != null && sensitiveStrArray != null) {
								String writePlainText = input.getText().toString();
								if (AppUtils.isNotEmpty(writePlainText)) {
									String sensitiveTxt = null;

									// Only the first occurrence of each word is marked. For input
									// "a bar bar" and the word "bar", indexOf gives 2 and the span
									// covers 2 to 5. Spans from earlier presses stay, so each
									// press adds more.
									for (int i = 0; i < sensitiveStrArray.length; i++) {
										sensitiveTxt = sensitiveStrArray[i];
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
					// Cancel is always wired, whatever listener was given.
					dialog.cancel();
				}
			});

			dialog.setContentView(layout, layout.getLayoutParams());

			dialog.show();

			return dialog;
		}

	}

}
