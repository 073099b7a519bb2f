/*
 * Shows the app info screen with its title and puts CommonDefine.ADMIN_EMAIL into the mail text
 * view.
 */
package com.cyvelix.evine.who;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.cyvelix.evine.com.CommonDefine;

public class AppInfoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appinfo);
		setTitle("앱정보"); 
		
		// The appinfo layout must contain this id; if it does not, findViewById returns null and
		// the next call throws.
		TextView tvMailAdd = (TextView) findViewById(R.id.id_tv_mailadd);
		
		tvMailAdd.setText(CommonDefine.ADMIN_EMAIL);
	}
}
