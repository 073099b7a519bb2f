/*
 * Runs a four-step walkthrough in which the prev and next buttons move a step counter and showStep
 * redraws the screen for the new step. Each redraw shows one step panel and lights one of three
 * indicator dots; step 4 shows a closing panel and keeps the third dot lit. On creation the layout
 * is inflated, the views are bound and wired in initViews, and a view event is sent to the
 * analytics logger, with any logging failure ignored.
 */
package com.cyvelix.evine.who.activity.whosubscexpactivity;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.core.AnalyticsLogger;

import app.res.AttrIds;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;

import app.util2.ActivityTransitions;

public class WhoSubscxpActivity extends Activity {

	/* 파이어배이스 */
    private FirebaseAnalytics mFirebaseAnalytics;
    
    /**
     * Current step, from 1 to 4 in normal use; it is the only state the prev and next handlers
     * share, and showStep changes it before it checks it.
     */
    private int screenNumber = 1;
    
	private LinearLayout closeBtn = null;
	
	private LinearLayout preBtn = null;
	private LinearLayout nextBtn = null;
	
	private ImageView dot1 = null;
	private ImageView dot2 = null;
	private ImageView dot3 = null;
	
	private LinearLayout leftArea3 = null;
	private LinearLayout leftArea2 = null;
	private LinearLayout leftArea1 = null;
	
	private LinearLayout startLayout = null;

	private Animation fadeInAnimation = null;
	
	private Resources resources = null;
	
	private void initViews() {
		
		closeBtn = (LinearLayout) findViewById(ResourceIds.btnClose);
		
		preBtn = (LinearLayout) findViewById(ResourceIds.btnPrev);
		nextBtn = (LinearLayout) findViewById(ResourceIds.btnNext);
		
		dot1 = (ImageView) findViewById(ResourceIds.imgDot1);
		dot2 = (ImageView) findViewById(ResourceIds.imgDot2);
		dot3 = (ImageView) findViewById(ResourceIds.imgDot3);
		
		leftArea1 = (LinearLayout) findViewById(ResourceIds.layoutStep1);
		leftArea2 = (LinearLayout) findViewById(ResourceIds.layoutStep2);
		leftArea3 = (LinearLayout) findViewById(ResourceIds.layoutStep3);
		startLayout = (LinearLayout) findViewById(ResourceIds.layoutStep4);
		
		fadeInAnimation = AnimationUtils.loadAnimation(WhoSubscxpActivity.this, AttrIds.attrAlpha);

		/* 버튼 이벤트 선언 */
		closeBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				WhoSubscxpActivity.this.finish();
			}
		});
		
		
		// Prev and next both go through showStep, which updates the counter and the views
		// together, so neither handler touches views directly.
		preBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				showStep(false);
			}
		});
		
		nextBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				showStep(true);
				
			}
		});
		
	}
	
	/**
	 * Moves one step forward or back, then hides every panel and dims every dot before turning on
	 * the ones for the new step, so at most one panel is shown after each call. Example: on step 3
	 * a next click makes the counter 4, shows startLayout, keeps dot3 lit and hides the next
	 * button.
	 */
	private void showStep(boolean isNext){

		try {
			if (isNext) {
				++this.screenNumber;
			} else {
				--this.screenNumber;
			}
			// From step 4 a next click raises the counter to 5 and returns here before any view
			// changes, so the step-4 screen stays on display.
			if (this.screenNumber == 5) {
				return;
			}
			
			dot1.setImageResource(DrawableIds.dotOff);
			dot2.setImageResource(DrawableIds.dotOff);
			dot3.setImageResource(DrawableIds.dotOff);
			
			leftArea3.setVisibility(View.GONE);
			leftArea2.setVisibility(View.GONE);
			leftArea1.setVisibility(View.GONE);
			startLayout.setVisibility(View.GONE);
			
			if (this.screenNumber == 1) {
				// Prev is hidden on the first step so the counter cannot be driven below 1 from
				// this screen.
				preBtn.setVisibility(View.INVISIBLE);
				leftArea1.setVisibility(View.VISIBLE);
				dot1.setImageResource(DrawableIds.dotOn);
				return;
			}
			if (this.screenNumber == 2) {
				// Shows prev again after step 1 hid it.
				preBtn.setVisibility(View.VISIBLE);
				leftArea2.setVisibility(View.VISIBLE);
				dot2.setImageResource(DrawableIds.dotOn);
				return;
			}
			if (this.screenNumber == 3) {
				// Shows next again when coming back from step 4, which hid it.
				nextBtn.setVisibility(View.VISIBLE);
				leftArea3.setVisibility(View.VISIBLE);
				dot3.setImageResource(DrawableIds.dotOn);
				return;
			}
			if (this.screenNumber == 4) {
				nextBtn.setVisibility(View.INVISIBLE);
				startLayout.setVisibility(View.VISIBLE);
				dot3.setImageResource(DrawableIds.dotOn);
				return;
			}
		} catch (Exception exception) {
			return;
		}
	}
	/**
	 * 각종 리소스 초기화
	 */
	private void initResources(){
		resources = getResources();
	}

	@Override
	public void finish() {
		super.finish();
		// The transition call comes after super.finish, so every exit takes the same route, the
		// close button included.
		ActivityTransitions.slideInTransition(WhoSubscxpActivity.this);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/*
		 * 파이어베이스
		 */
		setContentView(LayoutIds.subscxpActivity);
		try{
			mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		} catch (Exception e){
			
		}
		
		initResources();
		// Resources and views are set up only after setContentView, so findViewById can resolve
		// the buttons, dots and panels.
		initViews();

		/*
		 * 파이어첵
		 */
		try{
			// Wrapped so that a failure in the analytics call cannot stop the screen from opening.
			AnalyticsLogger.logEvent(WhoSubscxpActivity.this, "SUBSCEXP_VIEW");
		} catch (Exception e){
			
		}
	}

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

	/**
	 * @see android.app.Activity#onStart()
	 */
	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * @see android.app.Activity#onStop()
	 */
	@Override
	public void onStop() {
		super.onStop();
	}

}
