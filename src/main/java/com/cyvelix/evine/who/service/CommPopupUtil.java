/*
 * Stops a fixed set of popup and theme services and finishes tracked end activities, in one static
 * call with no instance state. END_ALL_POPUP sends stop requests for twelve services, then
 * finishes the activities held in static fields of four end classes and clears those fields, then
 * stops two more call services. Each step sits in its own try block that discards exceptions, so
 * one failing stop or finish never skips the steps after it. Stopping a service that is not
 * running has no effect, so the call can be made at any time.
 */
package com.cyvelix.evine.who.service;

import android.content.Context;
import android.content.Intent;

public class CommPopupUtil {
	
	/**
	 * 모든 팝업을 제거
	 * @param context
	 */
	public static final void END_ALL_POPUP(Context context){

		// Each stopService call builds an explicit Intent naming the service class, so only that
		// component is addressed.
		try{
			Intent end_intent = new Intent(context,NewPopupDefPrevCallService.class);
			context.stopService(end_intent);	
		}catch (Exception e) {}
		
		try{
			Intent end_intent = new Intent(context,NewPopupDefCallService.class);
			context.stopService(end_intent);	
		}catch (Exception e) {}
		
		try{
			Intent end_intent = new Intent(context,NewPopupDefCallContactService.class);
			context.stopService(end_intent);	
		}catch (Exception e) {}
		
		try{
			Intent end_intent = new Intent(context,NewPopupMmsService.class);
			context.stopService(end_intent);	
		}catch (Exception e) {}
		
		try{
			Intent end_intent = new Intent(context,NewPopupMmsContactService.class);
			context.stopService(end_intent);	
		}catch (Exception e) {}
		
		try{
			Intent end_intent = new Intent(context,NewPopupCallPrevService.class);
			context.stopService(end_intent);	
		}catch (Exception e) {}
		
		
		try{
			Intent end_intent = new Intent(context,CustomThemePrevService.class);
			context.stopService(end_intent);	
		}catch (Exception e) {}
		
		
		
		
		try{
			Intent end_intent = new Intent(context,NewPopupSmsService.class);
			context.stopService(end_intent);	
		}catch (Exception e) {}
		
		try{
			Intent end_intent = new Intent(context,NewPopupSmsContactService.class);
			context.stopService(end_intent);	
		}catch (Exception e) {}
		
		try{
			Intent end_intent = new Intent(context,CustomThemeService.class);
			context.stopService(end_intent);	
		}catch (Exception e) {}
		
		try{
			Intent end_intent = new Intent(context,NewPopupCallService.class);
			context.stopService(end_intent);	
		}catch (Exception e) {}
		
		try{
			Intent end_intent = new Intent(context,NewPopupCallContactService.class);
			context.stopService(end_intent);	
		}catch (Exception e) {}
		
		// Each end class keeps its shown activity in a static field; it is finished only when set,
		// then nulled so the static reference no longer holds the finished activity and a repeated
		// call skips it.
		try{
			if(NewPopupEndService.currentActivity!=null){
				NewPopupEndService.currentActivity.finish();
				NewPopupEndService.currentActivity = null;
			}
		}catch (Exception e) {
		}
		try{
			if(NewPopupEndContactService.activeInstance!=null){
				NewPopupEndContactService.activeInstance.finish();
				NewPopupEndContactService.activeInstance = null;
			}
		}catch (Exception e) {
		}
		try{
			if(NewPopupEndBlockService.currentActivity!=null){
				NewPopupEndBlockService.currentActivity.finish();
				NewPopupEndBlockService.currentActivity = null;
			}
		}catch (Exception e) {
		}
		try{
			if(NewPopupEndRegService.activeInstance!=null){
				NewPopupEndRegService.activeInstance.finish();
				NewPopupEndRegService.activeInstance = null;
			}
		}catch (Exception e) {
		}
		
		// These two services are stopped only after the end activities have been finished.
		try{
			Intent end_intent = new Intent(context,NewPopupSCallService.class);
			context.stopService(end_intent);	
		}catch (Exception e) {}
		
		try{
			Intent end_intent = new Intent(context,NewPopupSCallContactService.class);
			context.stopService(end_intent);	
		}catch (Exception e) {}
	}
	
}
