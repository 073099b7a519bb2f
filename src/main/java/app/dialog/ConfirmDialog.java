/*
 * Builds and shows a full-screen confirmation dialog that cannot be cancelled. Its confirm button
 * and its cancel area pass clicks to the two listeners given to the builder. Neither click closes
 * the dialog by itself, so the listeners decide when it goes away.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StyleIds;

public class ConfirmDialog extends Dialog {
	public ConfirmDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;

		public Builder(Context context, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
			this.context = context;
			this.positiveListener = positiveListener;
			this.negativeListener = negativeListener;
		}

		public ConfirmDialog create() {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final ConfirmDialog dialog = new ConfirmDialog(context, StyleIds.dialogTheme);
			View layout = inflater.inflate(LayoutIds.confirmDialog, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

			// Stretches the window over the whole screen. With the transparent background set
			// next, only the inflated layout's own drawing is visible.
			dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

			ImageView dialogConfirmImage = (ImageView) layout.findViewById(ResourceIds.confirmImage);

			((Button) layout.findViewById(ResourceIds.confirmButton)).setOnClickListener(new View.OnClickListener() {				
				public void onClick(View v) {
					// Called without a null check, so a null positiveListener makes this click
					// throw.
					positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);

				}
			});

			((LinearLayout) layout.findViewById(ResourceIds.cancelLayout)).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The same holds here for negativeListener, which receives BUTTON_NEGATIVE so
					// a shared listener can tell the two clicks apart.
					negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
				}
			});

			dialog.setContentView(layout);
			// The back key and outside taps no longer dismiss it, so it stays until a listener or
			// other code closes it.
			dialog.setCancelable(false);
			dialog.show();

			return dialog;
		}
	}
}
