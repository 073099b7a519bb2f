/*
 * Shows a logo loaded through Glide and wires one start control that hands off to the agreement
 * screen. On API 35 and above it also draws content behind the system bars and has a helper apply
 * window insets to the root, bottom and top views. Below that level the layout keeps the default
 * system-bar fitting.
 */
package com.cyvelix.evine.who.newactivity.whonewprologactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.view.WindowCompat;

import com.cyvelix.evine.who.activity.whoagreeactivity.WhoAgreeActivity;
import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.core.WindowInsetsHelper;

import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;

import app.util2.ActivityTransitions;

/**
 * Entry screen that shows the logo and a start button. The button opens WhoAgreeActivity and
 * finishes this screen, so back from there does not return here.
 */
public class WhoNewPrologActivity extends Activity {

	/**
	 * Set only on the API 35+ path, so both views stay null on older devices.
	 */
	private View topView;
	private View bottomView;
	private FirebaseAnalytics firebaseAnalytics;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If the analytics instance cannot be obtained, the error is swallowed and the screen
		// still loads.
		try {
			firebaseAnalytics = FirebaseAnalytics.getInstance(this);
		} catch (Exception e) {
		}
		setContentView(LayoutIds.prologLayout);
		if (Build.VERSION.SDK_INT >= 35) {
			// With decor fitting turned off, content lies under the status and navigation bars, so
			// the insets helper must supply the padding.
			WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
			View rootView = findViewById(ResourceIds.prologRootLayout);
			bottomView = findViewById(ResourceIds.prologBottomView);
			topView = findViewById(ResourceIds.prologTopView);
			WindowInsetsHelper.applyWindowInsets(rootView, bottomView, topView);
		}
		// The logo load and the click wiring share one try, so an exception while loading the logo
		// skips attaching the start listener.
		try {
			ImageView imageView = findViewById(ResourceIds.prologImage);
			Glide.with(this).asDrawable().load(DrawableIds.splashLogo).into(imageView);
			LinearLayout startButton = findViewById(ResourceIds.prologStartButton);
			startButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(WhoNewPrologActivity.this, WhoAgreeActivity.class);
					startActivity(intent);
					ActivityTransitions.slideInTransition(WhoNewPrologActivity.this);
					finish();
				}
			});
		} catch (Exception e) {
		}
	}

	/**
	 * This and the following lifecycle overrides only delegate to super.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
