/*
 * Activity that just sets MY_PROSS_BUTN_HEIGHT_ROUNDED as its content view on create; it holds no
 * state or other behavior.
 */
package com.cyvelix.evine.who.activity.whoturorialactivity;

import android.app.Activity;
import android.os.Bundle;

import app.res.LayoutIds;

public class WhoTurorialNewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.MY_PROSS_BUTN_HEIGHT_ROUNDED);
	}
}
