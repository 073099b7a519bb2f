/*
 * Builds and shows a cancelable information dialog whose layout holds four icons, making one
 * visible according to the type string given to the Builder. Builder.create() inflates the layout,
 * sets the window width and a transparent background, picks the icon, wires two close buttons and
 * shows the dialog before returning it.
 */
package ui.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.core.CommonUtil;

import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResourceIds;

public class InfoDialog extends Dialog {

	public InfoDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {

		private Context context;
		private String type;

		public Builder(Context context, String type) {
			this.context = context;
			this.type = type;
		}

		// show dialog 
		public InfoDialog create() {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Final so the click listeners below can capture the dialog they close.
			final InfoDialog dialog = new InfoDialog(context, StringResourceIds.dialogTheme);
			View layout = inflater.inflate(LayoutIds.infoDialog, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			// set dialog width
			ViewGroup.LayoutParams params = dialog.getWindow().getAttributes();
			params.width = CommonUtil.getDialogWidth(context);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

			// Failures finding or casting the icons or the inner close button are caught here, so
			// the top close button is still wired and the dialog still shown.
			try {

				ImageView naya = (ImageView) layout.findViewById(ResourceIds.nayaIcon);
				ImageView linetel = (ImageView) layout.findViewById(ResourceIds.linetelIcon);
				ImageView security = (ImageView) layout.findViewById(ResourceIds.safeIcon);
				ImageView myinfo = (ImageView) layout.findViewById(ResourceIds.myinfoIcon);
				// Matching is exact and case-sensitive; a null or unmatched type changes no
				// visibility, leaving the icons as the layout defines them.
				if ("NAYA".equals(type)) {
					naya.setVisibility(View.VISIBLE);
					linetel.setVisibility(View.GONE);
					security.setVisibility(View.GONE);
					myinfo.setVisibility(View.GONE);
				} else if ("LINETEL".equals(type)) {
					naya.setVisibility(View.GONE);
					linetel.setVisibility(View.VISIBLE);
					security.setVisibility(View.GONE);
					myinfo.setVisibility(View.GONE);
				} else if ("MYINFO".equals(type)) {
					naya.setVisibility(View.GONE);
					linetel.setVisibility(View.GONE);
					security.setVisibility(View.GONE);
					myinfo.setVisibility(View.VISIBLE);
				} else if ("SAFE".equals(type)) {
					naya.setVisibility(View.GONE);
					linetel.setVisibility(View.GONE);
					security.setVisibility(View.VISIBLE);
					myinfo.setVisibility(View.GONE);
				}

				// 닫기 버튼 
				LinearLayout closeBtn = (LinearLayout) layout.findViewById(ResourceIds.closeButton);
				closeBtn.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// cancel() also notifies any OnCancelListener before dismissing, unlike
						// the top button's dismiss().
						dialog.cancel();
					}
				});

			} catch (Exception e) {
				e.getMessage();
			}

			// 닫기 버튼 
			LinearLayout closeBtnTop = (LinearLayout) layout.findViewById(ResourceIds.closeButtonTop);
			closeBtnTop.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			// The back key and taps outside the window close the dialog as well as both close
			// buttons.
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
			return dialog;
		}
	}
}
