package com.cyvelix.evine.who;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * v1 entry screen (the app button of SearchResultTopService): opens the tab screen TabMenu.
 */
public class TSN0001 extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(this, TabMenu.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
}
