/*
 * Builds and shows a dialog from an inflated layout with clickable left, middle and right button
 * areas. The Builder holds the context and listeners. show() creates the dialog, sizes its window,
 * clears its background, wires each button whose listener is non-null, and returns the dialog
 * already shown. Each button passes its tap to its own listener, along with the dialog and a which
 * value of -1.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.CommonUtil;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StyleIds;
import app.util2.AppUtils;

public class ButtonDialog extends Dialog{

	public ButtonDialog(Context paramContext, int paramInt) {
		super(paramContext, paramInt);
	}

	public static class Builder{	
		private Context context;
		private String message;
		private DialogInterface.OnClickListener firstListener, secondListener, thirdListener, rightButtonListener, leftButtonListener, middleButtonListener ;
		
		public Builder(Context context,	DialogInterface.OnClickListener firstListener, DialogInterface.OnClickListener secondListener, DialogInterface.OnClickListener thirdListener,
				DialogInterface.OnClickListener leftButtonListener, DialogInterface.OnClickListener middleButtonListener, DialogInterface.OnClickListener rightButtonListener) {
			this.context = context;
			this.firstListener = firstListener;
			this.secondListener = secondListener;
			this.thirdListener = thirdListener;
			this.leftButtonListener = leftButtonListener;
			this.middleButtonListener = middleButtonListener;
			this.rightButtonListener = rightButtonListener;
		}
		
		public ButtonDialog show(){
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
			
			// Declared final so each click handler below passes this same instance to its
			// listener.
			final ButtonDialog dialog = new ButtonDialog(context, StyleIds.dialogTheme);
			View layout = inflater.inflate(LayoutIds.buttonDialog, null);		
			dialog.addContentView(layout
					, new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
			
			Window dialogWindow = dialog.getWindow();
			// The width from CommonUtil.getDialogWidth is written into the window attributes
			// before the dialog is shown.
			dialogWindow.getAttributes().width = CommonUtil.getDialogWidth(context);
			
			// A ColorDrawable with color 0 is fully transparent, so only the inflated layout's own
			// background shows.
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			
			TextView propertyHeader = (TextView) layout.findViewById(ResourceIds.titleText);
			// When message is null or empty, the title keeps whatever text the layout defines.
			if( AppUtils.isNotEmpty(message) )
				propertyHeader.setText(message);
			

			// A null listener means this code attaches no click handler to that button area.
			if( leftButtonListener != null ){
				LinearLayout emailSendLayout = (LinearLayout) layout.findViewById(ResourceIds.leftButton);
				emailSendLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// -1 equals DialogInterface.BUTTON_POSITIVE, and every button sends it, so
						// listeners cannot tell the buttons apart by which.
						leftButtonListener.onClick(dialog, -1);
					}
				});
			}
			if( middleButtonListener != null){
				LinearLayout myLineEnoughLayout = (LinearLayout) layout.findViewById(ResourceIds.middleButton);
				myLineEnoughLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						middleButtonListener.onClick(dialog, -1);

					}
				});
			}
			if( rightButtonListener != null){
				LinearLayout rightButtonLayout = (LinearLayout) layout.findViewById(ResourceIds.rightButton);
				rightButtonLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						rightButtonListener.onClick(dialog, -1);
					}
				});
			}
			// No button handler here dismisses the dialog; closing it is left to the listeners.
			dialog.setContentView(layout);
			dialog.show();
            return dialog;

		}
		

	}
}
