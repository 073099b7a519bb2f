package app.core;

import android.content.Context;
import android.text.InputFilter;

import com.cyvelix.evine.who.com.CommStringFilter;

/**
 * The current screens' holder of the input filter of the v2 dialogs
 * (CommStringFilter.allowAlphanumericHangul), under the names they read it by.
 */
public class MaxLengthFilterHolder {
	public final InputFilter filter;
	public final InputFilter inputFilter;

	public MaxLengthFilterHolder(Context context) {
		filter = new CommStringFilter(context).allowAlphanumericHangul;
		inputFilter = filter;
	}
}
