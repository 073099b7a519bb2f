/*
 * Builds and shows a three-option choice dialog in which one option's icon is drawn as checked,
 * according to the selection string. Each option area passes its click to its own listener with
 * BUTTON_POSITIVE, so which listener is called, not the button code, tells which option was
 * picked. The option and icon views are kept in fields, and each create() call overwrites them.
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

public class ImageChoiceDialogBuilder {
	private Context context;
	private DialogInterface.OnClickListener firstListener;
	private DialogInterface.OnClickListener secondListener;
	private DialogInterface.OnClickListener thirdListener;

	private String selection;

	private LinearLayout firstOption;
	private LinearLayout secondOption;
	private LinearLayout thirdOption;

	private ImageView firstIcon;
	private ImageView secondIcon;
	private ImageView thirdIcon;

	public ImageChoiceDialogBuilder(Context context, String selection, DialogInterface.OnClickListener firstListener,
			DialogInterface.OnClickListener secondListener, DialogInterface.OnClickListener thirdListener) {
		this.selection = selection;
		this.context = context;
		this.firstListener = firstListener;
		this.secondListener = secondListener;
		this.thirdListener = thirdListener;
	}

	/**
	 * Any exception after the content is added is caught and dropped, so the dialog returned may
	 * be unstyled or not shown.
	 */
	public MessageDialog create() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final MessageDialog dialog = new MessageDialog(context, StyleIds.dialogTheme);

		View layout = inflater.inflate(LayoutIds.imageChoiceDialog, null);
		dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		try {

			// The width comes from the shared helper and is set before show(), so it applies when
			// the window is added.
			dialog.getWindow().getAttributes().width = CommonUtil.getDialogWidth(context);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

			firstOption = (LinearLayout) layout.findViewById(ResourceIds.choiceFirstLayout);
			secondOption = (LinearLayout) layout.findViewById(ResourceIds.choiceSecondLayout);
			thirdOption = (LinearLayout) layout.findViewById(ResourceIds.choiceThirdLayout);

			firstIcon = (ImageView) layout.findViewById(ResourceIds.choiceFirstIcon);
			secondIcon = (ImageView) layout.findViewById(ResourceIds.choiceSecondIcon);
			thirdIcon = (ImageView) layout.findViewById(ResourceIds.choiceThirdIcon);

			// All icons start unchecked, so at most one ends up checked.
			firstIcon.setImageResource(DrawableIds.iconUnchecked);
			secondIcon.setImageResource(DrawableIds.iconUnchecked);
			thirdIcon.setImageResource(DrawableIds.iconUnchecked);

			// "0", "1" and "2" check the first, second and third icon. For example, "1" marks only
			// the second icon. Any other non-empty value leaves all three unchecked.
			if (AppUtils.isNotEmpty(selection)) {
				if ("0".equals(selection)) {
					firstIcon.setImageResource(DrawableIds.iconChecked);
				} else if ("1".equals(selection)) {
					secondIcon.setImageResource(DrawableIds.iconChecked);
				} else if ("2".equals(selection)) {
					thirdIcon.setImageResource(DrawableIds.iconChecked);
				}
			}

			// A null listener leaves that option without a click handler. No click here dismisses
			// the dialog.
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

			if (thirdListener != null) {
				thirdOption.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						thirdListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
					}
				});
			}

			// Reuses the MATCH_PARENT by WRAP_CONTENT params that addContentView attached to the
			// layout.
			dialog.setContentView(layout, layout.getLayoutParams());

			dialog.show();

		} catch (Exception e) {
		}

		return dialog;
	}

}
