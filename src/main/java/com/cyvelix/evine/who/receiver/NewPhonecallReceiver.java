package com.cyvelix.evine.who.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import app.util2.DebugLog;

import java.util.Date;

/**
 * Turns phone-state and outgoing-call broadcasts into call lifecycle callbacks that subclasses
 * override. The state lives in statics because each broadcast may reach a new receiver instance.
 */
public class NewPhonecallReceiver extends BroadcastReceiver {

	/**
	 * Starts at IDLE, so a first IDLE broadcast after the process starts is dropped as unchanged.
	 */
	private static int lastState = TelephonyManager.CALL_STATE_IDLE;
    private static Date callStartTime;
    private static boolean isIncoming;
    private static String savedNumber; // because the passed incoming
    // is only valid in ringing
    
    private static String outgoNumber;

    @Override
    public void onReceive(Context context, Intent intent) {
        // We listen to two intents.  The new outgoing call only tells us of an outgoing call.  We use it to get the number.
        try{
        DebugLog.d("NEW_WHOCR", "onReceive");
        DebugLog.d("NEW_WHOCR", "intent.getAction() "+intent.getAction());
        if (intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) 
        {
            // This number is stored here. The later OFFHOOK path reports it for the outgoing call
            // when the phone-state broadcast carries no number.
            outgoNumber = intent.getExtras().getString(Intent.EXTRA_PHONE_NUMBER);
            DebugLog.d("NEW_WHOCR", "outgoNumber : " + outgoNumber );
            // Returns early, so this action never reaches onCallStateChanged.
            return;
        }  // if not, 
        else 
        {
        	// The phone state changed.  Let us handle it.
        	// 현재 콜 상태를 string 으로 분할
        	String stateStr = intent.getExtras().getString("state");
        	String number = intent.getExtras().getString("incoming_number");
        	DebugLog.d("NEW_WHOCR", "stateStr " + stateStr );
        	DebugLog.d("NEW_WHOCR", "number " + number );
            
        	// The phone sends each state twice, first without the number extra: that copy ends here,
        	// so it neither updates lastState nor fires any callback. The second copy goes on, with
        	// an empty number for a hidden caller.
        	if(!intent.hasExtra("incoming_number")) return;
        	
            // An unrecognized state string keeps 0, which equals CALL_STATE_IDLE and is handled as
            // a call end.
            int callState = 0;
        	//콜 상태 체크
        	if (stateStr.equals(TelephonyManager.EXTRA_STATE_IDLE)) 
        	{
        		DebugLog.d("NEW_WHOCR", "continue state EXTRA_STATE_IDLE");
                callState = TelephonyManager.CALL_STATE_IDLE;
            }
            else if (stateStr.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) 
            {
            	DebugLog.d("NEW_WHOCR", "continue state EXTRA_STATE_OFFHOOK");
                callState = TelephonyManager.CALL_STATE_OFFHOOK;
            }
            else if (stateStr.equals(TelephonyManager.EXTRA_STATE_RINGING)) 
            {
            	DebugLog.d("NEW_WHOCR", "continue state EXTRA_STATE_RINGING");
                callState = TelephonyManager.CALL_STATE_RINGING;
            }
            this.onCallStateChanged(context, callState, number);
        }
       }catch(Exception e)
		{
		}
    }
    
    //Derived classes should override these to respond to specific events of interest
    
    protected void onIncomingCallStarted(Context ctx, String number, Date start){}
    protected void onOutgoingCallStarted(Context ctx, String number, Date start){}
    protected void onIncomingCallEnded(Context ctx, String number, Date start, Date answerTime, Date end){}
    protected void onOutgoingCallEnded(Context ctx, String number, Date start, Date end){}
    protected void onIncomingReceived(Context context, String number, Date start) {}
    protected void onMissedCall(Context ctx, String number, Date start, Date end){}
    
   // Deals with actual events
    
    /*
     * Incoming call-  goes from IDLE to RINGING when it rings, to OFFHOOK when it's answered, to IDLE when its hung up
     * Outgoing call-  goes from IDLE to OFFHOOK when it dials out, to IDLE when hung up
     */
    private static Date receiveTime = null;
    private static Date missedTime = null;
    
    /**
     * Maps IDLE, RINGING and OFFHOOK transitions to callbacks. Each case compares against
     * lastState, which still holds the previous state.
     */
    public void onCallStateChanged(Context context, int state, String number) {
    	DebugLog.d("NEW_WHOCR", "onCallStateChanged = " + state + " / " + number);
    	DebugLog.d("NEW_WHOCR", "onCallStateChanged lastState : " + lastState);
    	
        if(lastState == state){
        	DebugLog.d("NEW_WHOCR", "onCallStateChanged lastState == state return;");
            //No change, debounce extras
            return;
        }
        DebugLog.d("NEW_WHOCR", "onCallStateChanged switch start");
        switch (state) 
        {
	        case TelephonyManager.CALL_STATE_RINGING:
            	DebugLog.d("NEW_WHOCR", "onCallStateChanged switch CALL_STATE_RINGING");
	            isIncoming = true;
	            callStartTime = new Date();
	            savedNumber = number;
	            // Subclasses get the number after stripTelNo; a null number becomes an empty
	            // string.
	            onIncomingCallStarted(context, ReceiverUtil.stripTelNo(savedNumber), callStartTime);
	            break;
	        case TelephonyManager.CALL_STATE_OFFHOOK:
	        	DebugLog.d("NEW_WHOCR", "onCallStateChanged switch CALL_STATE_OFFHOOK");
	        	
	             // RINGING to OFFHOOK means the incoming call was answered. receiveTime becomes
	             // the answer time later passed to onIncomingCallEnded.
	             if(lastState == TelephonyManager.CALL_STATE_RINGING)
				 {
					 receiveTime = new Date();
					 onIncomingReceived(context, ReceiverUtil.stripTelNo(savedNumber), receiveTime);
				 }
	             
	             // Any other path into OFFHOOK, such as from IDLE, counts as an outgoing call and
	             // clears isIncoming.
	             if(lastState != TelephonyManager.CALL_STATE_RINGING){
	                 isIncoming = false;
	                 callStartTime = new Date();
	                 // The phone-state number is used when the broadcast carries one; an empty one
	                 // falls back to the number stored from the outgoing-call broadcast.
	                 savedNumber = (number == null || number.length() == 0) ? outgoNumber : number;
	                 DebugLog.d("NEW_WHOCR", "onOutgoingCallStarted outgoNumber : " + savedNumber);
	                 onOutgoingCallStarted(context, ReceiverUtil.stripTelNo(savedNumber), callStartTime);
	             }
	             
	             break;
	        case TelephonyManager.CALL_STATE_IDLE:
	            //Went to idle-  this is the end of a call.  
	        	//What type depends on previous state(s)
	        	DebugLog.d("NEW_WHOCR", "onCallStateChanged switch CALL_STATE_IDLE");
	            if((lastState == TelephonyManager.CALL_STATE_RINGING)){
	                //Ring but no pickup-  a miss
	            	missedTime = new Date();
	                onMissedCall(context, ReceiverUtil.stripTelNo(savedNumber), callStartTime, missedTime);
	            } else if(isIncoming){
	                // isIncoming still holds from RINGING, so an answered incoming call ends here
	                // with the stored receiveTime.
	                onIncomingCallEnded(context, ReceiverUtil.stripTelNo(savedNumber), callStartTime, receiveTime, new Date());
	            } else{
	                // An outgoing call's end reports savedNumber, the number kept when it started.
	                onOutgoingCallEnded(context, ReceiverUtil.stripTelNo(savedNumber), callStartTime, new Date());
	            }
	            break;
    }
    // Updated only after the switch so the cases above see the old state. A repeated state returns
    // earlier and never gets here.
    lastState = state;
    DebugLog.d("NEW_WHOCR", "onCallStateChanged lastState set : " + state);
    
   
}


	
	public void resetCHK_DOUBLE_CNT()
	{
	}
}
