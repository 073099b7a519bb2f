/*
 * Builds and shows a dialog of up to three action options. A type string decides whether the third
 * option is shown, and a selection string decides which icon is drawn as checked. Each option
 * passes clicks to its own listener with BUTTON_POSITIVE, so the listener that is called
 * identifies the action. No click closes the dialog in this code.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import app.core.CommonUtil;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StyleIds;
import app.util2.AppUtils;

public class MultiActionDialogBuilder {
	private Context context;

	private String title;

	private DialogInterface.OnClickListener firstListener;
	private DialogInterface.OnClickListener secondListener;
	private DialogInterface.OnClickListener thirdListener;

	private String selection;

	private String type;

	public MultiActionDialogBuilder(Context context, String title, String type, String selection, DialogInterface.OnClickListener firstListener,
			DialogInterface.OnClickListener secondListener, DialogInterface.OnClickListener thirdListener) {
		this.context = context;

		this.title = title;

		this.type = type;

		this.selection = selection;
		this.firstListener = firstListener;
		this.secondListener = secondListener;
		this.thirdListener = thirdListener;
	}

	/**
	 * The type and the selection are checked for emptiness before use, and only the exact strings
	 * compared below have any effect.
	 */
	public PlainDialog create() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final PlainDialog dialog = new PlainDialog(context, StyleIds.dialogTheme);

		View layout = inflater.inflate(LayoutIds.multiActionDialog, null);
		dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		// The width is set before show(), so the window is added at the helper's size.
		dialog.getWindow().getAttributes().width = CommonUtil.getDialogWidth(context);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		LinearLayout firstOption = (LinearLayout) layout.findViewById(ResourceIds.actionFirstLayout);
		LinearLayout secondOption = (LinearLayout) layout.findViewById(ResourceIds.actionSecondLayout);
		LinearLayout thirdOption = (LinearLayout) layout.findViewById(ResourceIds.actionThirdLayout);

		// The option is hidden by default, so a null, empty or unknown type leaves only two
		// options.
		thirdOption.setVisibility(View.GONE);

		ImageView firstIcon = (ImageView) layout.findViewById(ResourceIds.actionFirstIcon);
		ImageView secondIcon = (ImageView) layout.findViewById(ResourceIds.actionSecondIcon);
		ImageView thirdIcon = (ImageView) layout.findViewById(ResourceIds.actionThirdIcon);

		// All icons are reset first, so at most one ends up checked.
		firstIcon.setImageResource(DrawableIds.iconUnchecked);
		secondIcon.setImageResource(DrawableIds.iconUnchecked);
		thirdIcon.setImageResource(DrawableIds.iconUnchecked);

		// the third option is only offered for message types
		if (AppUtils.isNotEmpty(type)) {
			// "CALL" keeps the option GONE, while "SMS", "MMS" and "FINISH" show it.
			if (type.equals("CALL")) {
				thirdOption.setVisibility(View.GONE);
			} else if (type.equals("SMS")) {
				thirdOption.setVisibility(View.VISIBLE);
			} else if (type.equals("MMS")) {
				thirdOption.setVisibility(View.VISIBLE);
			} else if (type.equals("FINISH")) {
				thirdOption.setVisibility(View.VISIBLE);
			}
		}

		// The mapping is shifted against the option order: "0" checks the third icon, "1" the
		// first and "2" the second. For example, selection "0" with type "CALL" marks an icon
		// whose option stays hidden. Other values check none.
		if (AppUtils.isNotEmpty(selection)) {
			if ("0".equals(selection)) {
				thirdIcon.setImageResource(DrawableIds.iconChecked);
			} else if ("1".equals(selection)) {
				firstIcon.setImageResource(DrawableIds.iconChecked);
			} else if ("2".equals(selection)) {
				secondIcon.setImageResource(DrawableIds.iconChecked);
			}
		}

		// A null listener leaves that option without a handler. The same holds for the other two
		// options.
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

		// Attached even while the third option is GONE. A hidden view takes no clicks, so this
		// listener fires only when the type shows the option.
		if (thirdListener != null) {
			thirdOption.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					thirdListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
				}
			});
		}

		// Reuses the params that addContentView attached to the layout.
		dialog.setContentView(layout, layout.getLayoutParams());

		dialog.show();

		return dialog;
	}
}
