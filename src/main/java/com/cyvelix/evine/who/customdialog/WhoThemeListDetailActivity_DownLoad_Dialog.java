/*
 * A dialog type that only forwards its two constructors to Dialog and has an empty Builder, so it
 * adds no behaviour.
 */
package com.cyvelix.evine.who.customdialog;

import android.app.Dialog;
import android.content.Context;

public class WhoThemeListDetailActivity_DownLoad_Dialog extends Dialog {

	public WhoThemeListDetailActivity_DownLoad_Dialog(Context context, int theme) {
		super(context, theme);
	}
	public WhoThemeListDetailActivity_DownLoad_Dialog(Context context){
		super(context);
	}
	public static class Builder {
	}

}
