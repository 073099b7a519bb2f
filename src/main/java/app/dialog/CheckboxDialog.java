/*
 * Builds and immediately shows a themed dialog that holds a checkbox, a cancel area and an OK
 * area. Every toggle of the checkbox is copied into the builder's checked flag. The OK listener
 * receives only the dialog, so it has to read the choice back through this builder's isChecked().
 * Cancel always calls cancel(). OK does nothing unless a listener was given.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import app.core.CommonUtil;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StyleIds;

public class CheckboxDialog extends Dialog {

	public CheckboxDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		private DialogInterface.OnClickListener listener;
		private boolean checked = false;
		/**
		 * Holds the dialog from the latest create(). Each call replaces it.
		 */
		private CheckboxDialog dialog = null;

		public Builder(Context context, DialogInterface.OnClickListener listener) {
			this.context = context;
			this.listener = listener;
		}

		/**
		 * Starts false and changes only when the user toggles the box, because attaching the
		 * change listener does not report the checkbox's initial state.
		 */
		public boolean isChecked() {
			return checked;
		}

		public CheckboxDialog create() {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			dialog = new CheckboxDialog(context, StyleIds.dialogTheme);
			// A final copy, so the click handlers below keep this dialog even if a later create()
			// reassigns the field.
			final CheckboxDialog currentDialog = dialog;
			View layout = inflater.inflate(LayoutIds.checkboxDialog, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			CheckBox checkbox = (CheckBox) layout.findViewById(ResourceIds.optionCheckBox);
			checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						setChecked(true);
					} else {
						setChecked(false);
					}
				}
			});

			((LinearLayout) layout.findViewById(ResourceIds.checkboxCancelLayout)).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					currentDialog.cancel();
				}
			});

			LinearLayout okLayout = (LinearLayout) layout.findViewById(ResourceIds.checkboxOkLayout);
			if (listener != null) {
				okLayout.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						listener.onClick(currentDialog, DialogInterface.BUTTON_POSITIVE);
					}
				});
			}

			// The width goes into the window attributes before show(), so the window uses it when
			// it is first added.
			dialog.getWindow().getAttributes().width = CommonUtil.getDialogWidth(context);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

			// addContentView attached MATCH_PARENT by WRAP_CONTENT params to the layout, and they
			// are reused here.
			dialog.setContentView(layout, layout.getLayoutParams());
			dialog.show();

			return dialog;
		}

		public void setChecked(boolean checked) {
			this.checked = checked;
		}

	}

}
