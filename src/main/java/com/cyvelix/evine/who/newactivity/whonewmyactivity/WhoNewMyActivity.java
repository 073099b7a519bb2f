/*
 * Provides a bottom-tab screen whose five rows switch to other screens. Each row's click passes a
 * tag to openScreen, which maps the tag to an activity class from ActivityRegistry. It starts that
 * activity with a slide transition and finishes this one, so tab screens replace each other
 * instead of stacking. onCreate fetches analytics, then runs init for resources, the handler and
 * the country code, and then binds the views.
 */
package com.cyvelix.evine.who.newactivity.whonewmyactivity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.core.CommonUtil;

import app.res.LayoutIds;
import app.res.ResourceIds;

import app.util2.ActivityRegistry;
import app.util2.ActivityTransitions;
import app.util2.AppUtils;

public class WhoNewMyActivity extends Activity
{
	private Handler uiHandler = null;
	private Resources resources = null;
	
	private LinearLayout headerLayout, subHeaderLayout;
	private LinearLayout callRow, smsRow, schRow, myRow, blockRow; 

	private FirebaseAnalytics firebaseAnalytics;
	
	/**
	 * Filled in init from CommonUtil; stays empty if that call throws.
	 */
	private String countryCode ="";   ;
	/**
	 * Rapid repeated taps are dropped by the double-click guard. "MY" returns because this is
	 * already the current screen, and an unknown tag leaves the target null, so nothing happens.
	 * For example, "SMS" starts the SMS list activity, plays the slide transition and finishes
	 * this screen.
	 */
	private void openScreen(String target){
		if(AppUtils.isDoubleClick()) return;
		try{
			Class<?> targetActivity =null;
			if("CALL".equals(target)){
				targetActivity = ActivityRegistry.callListActivity;
			}else if("SMS".equals(target)){
				targetActivity = ActivityRegistry.smsListActivity;
			}else if("SCH".equals(target)){
				targetActivity = ActivityRegistry.searchActivity;
			}else if("MY".equals(target)){
				// 현재 화면이므로 이동하지 않음
				return;
			}else if("BLOCK".equals(target)){
				targetActivity = ActivityRegistry.autoBlockActivity;
			}
			 if (targetActivity != null) {
				 startActivity(new Intent(this, targetActivity));
					ActivityTransitions.slideInTransition(this);
			        // Finishing here keeps only one tab screen in the back stack, so pressing back
			        // from the new screen does not return here.
			        finish();
			    }
		 }catch(Exception e){ }
	}
	
	/**
	 * If a row lookup returns null, its setOnClickListener throws and the shared catch swallows
	 * it, so that row and every row after it get no listener.
	 */
	private void bindViews(){
		try{
			headerLayout = (LinearLayout) findViewById(ResourceIds.myHeaderLayout);
			subHeaderLayout = (LinearLayout) findViewById(ResourceIds.mySubHeaderLayout);
			
			callRow = (LinearLayout) findViewById(ResourceIds.myCallTab);			 
			smsRow = (LinearLayout) findViewById(ResourceIds.mySmsTab);
			schRow = (LinearLayout) findViewById(ResourceIds.mySearchTab);
			myRow = (LinearLayout) findViewById(ResourceIds.myMyTab);
			blockRow = (LinearLayout) findViewById(ResourceIds.myBlockTab);
			
			callRow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openScreen("CALL");
				}
			});
			smsRow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openScreen("SMS");
				}
			});	
			
			schRow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openScreen("SCH");
				}
			});

			myRow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openScreen("MY");
				}
			});	
			
			blockRow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openScreen("BLOCK");
				}
			});
			
			 
		}catch(Exception e){
        }
	}
	
	 
	private int spareA=0, spareB=0;	
	 
	private void init(){
		try{
			resources = this.getResources();
			uiHandler = new Handler();
			
			this.countryCode =  CommonUtil.getCountryCode(this);
		}catch(Exception e){
       	}		
	}
	 
    @Override
    public void onBackPressed() {
		super.onBackPressed(); 	
    }
	
    @Override
    protected void onCreate(Bundle savedInstanceState){   	
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.whoNewMy);
	 	
        try{
	 		   firebaseAnalytics = FirebaseAnalytics.getInstance(this);
	 	}catch(Exception e){
		}
		init();
		
		bindViews();
	 }
   
	@Override
    protected void onDestroy(){
    	super.onDestroy();
		
    }

    @Override
    protected void onPause(){
    	super.onPause();
    	
    }
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onStart(){
		super.onStart();
		
	}
    
	@Override
	public void onStop(){
		super.onStop();
		
	}
}
