package com.cyvelix.evine.who.com;

import android.app.Activity;

import app.core.DoubleBackExitHandler;

/**
 * The v2 screens' name for the double-back exit handler (app.core.DoubleBackExitHandler):
 * reSetFLG_MAIN sets whether an exit ad may show, onBackPressed handles one back press.
 */
public class BackPressCloseHandler extends DoubleBackExitHandler {

	public BackPressCloseHandler(Activity activity) {
		super(activity);
	}

	public BackPressCloseHandler(Activity activity, boolean showAd) {
		super(activity, showAd);
	}

	public BackPressCloseHandler(Activity activity, boolean showAd, String adKey) {
		super(activity, showAd, adKey);
	}

	public void reSetFLG_MAIN(boolean showAd) {
		setShowAd(showAd);
	}

	public void onBackPressed() {
		handleBack();
	}
}
