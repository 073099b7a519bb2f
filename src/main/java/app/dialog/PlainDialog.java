/*
 * A Dialog subclass that only passes its context and theme to Dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;

public class PlainDialog extends Dialog{
	
	public PlainDialog(Context context, int theme) {
		super(context, theme);
	}
}
