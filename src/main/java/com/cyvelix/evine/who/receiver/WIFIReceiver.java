/*
 * Broadcast receiver that only keeps the Context of its latest broadcast;
 * closeService_OffLineDbUpdatePopup uses that Context to stop WIFIService.
 */
package com.cyvelix.evine.who.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyvelix.evine.who.service.WIFIService;

public class WIFIReceiver extends BroadcastReceiver{

	private Context mContext = null;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		mContext = context;
	}

	// WIFIService 종료
	public void closeService_OffLineDbUpdatePopup(){
		
		// Exceptions are swallowed, so calling this while mContext is still null does nothing.
		try{
			Intent intent = new Intent(mContext,WIFIService.class);
			mContext.stopService(intent);	
		}catch (Exception e) {}
	}

}
