/*
 * Started service that logs a SERVICE_WIFI analytics event and stores the application context on
 * creation; WIFIReceiver stops it via stopService.
 */
package com.cyvelix.evine.who.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import androidx.annotation.Nullable;

import app.util2.DebugLog;
import com.google.firebase.analytics.FirebaseAnalytics;

public class WIFIService extends Service {

	private FirebaseAnalytics mFirebaseAnalytics;
	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	private Context mContext;
	@Override
	public void onCreate() {

		super.onCreate();

		try {
			mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		}catch (Exception e1){

		}

		// If getInstance failed above, mFirebaseAnalytics is null and logEvent throws; the catch
		// then skips the event instead of crashing onCreate.
		try {
			Bundle bundle = new Bundle();
			bundle.putString("SERVICE_WIFI", "SERVICE_WIFI");
			mFirebaseAnalytics.logEvent("SERVICE_WIFI", bundle);
		} catch (Exception e){}

		try {
			mContext = getApplicationContext();
		}catch (Exception e1){

		}

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		// START_NOT_STICKY: if the process is killed, the system does not recreate the service
		// until it is started again.
		return START_NOT_STICKY;
	}
	
	public void init(){
	}
	
	@Override
	public void onDestroy() {
		DebugLog.logDebug("WIFIService : onDestroy()");
		super.onDestroy();
	}
}
