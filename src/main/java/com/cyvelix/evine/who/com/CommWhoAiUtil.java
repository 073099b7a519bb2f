/*
 * Defines string codes for AI flag values, on/off switches and auto levels, and maps a flag code
 * to its display message. The four debug flags take their values from CommReleaseDefine once, when
 * this class is initialized.
 */
package com.cyvelix.evine.who.com;

import android.content.Context;
import android.content.res.Resources;

import com.cyvelix.evine.who.R;

public class CommWhoAiUtil {

	/**
	 * Non-final, so they can be changed at runtime without touching CommReleaseDefine.
	 */
	public static boolean FLG_AI_DEBUG = CommReleaseDefine.FLG_AI_DEBUG;
	public static boolean FLG_AI_PAY_DEBUG = CommReleaseDefine.FLG_AI_PAY_DEBUG;
	public static boolean FLG_AI_PAY_TOAST_DEBUG = CommReleaseDefine.FLG_AI_PAY_TOAST_DEBUG;
	public static boolean FLG_AI_BLOCK_USE_DEBUG = CommReleaseDefine.FLG_AI_BLOCK_USE_DEBUG;

	/**
	 * Each code from "0" to "6" has a matching popup_ai_msg_N string in chgAiFlgValName, so a new
	 * code needs a new branch there.
	 */
	public static final String FLG_VAL_DO_NOT_RECEIVE = "0";
	public static final String FLG_VAL_DO_RECEIVE = "1";
	public static final String FLG_VAL_DO_RECEIVE_BUT_REJECT = "2";
	public static final String FLG_VAL_DO_NOT_RECEIVE_BUT_RECEVIE = "3";
	public static final String FLG_VAL_ELSE = "4";
	public static final String FLG_VAL_NEW_INFO = "5";
	public static final String FLG_VAL_WHITE = "6";
	
	public static String FLG_AI_PAY_ON = "1";
	public static String FLG_AI_PAY_OFF = "0";
	
	// 블럭 
	public static String FLG_AI_BLOCK_ON = "1";
	public static String FLG_AI_BLOCK_OFF = "0";
	
	// 블럭시 화면 표시 유무
	public static String FLG_AI_BLOCK_VIEW_ON = "1";
	public static String FLG_AI_BLOCK_VIEW_OFF = "0";
	
	public static final String AUTO_LEVEL_LO = "1";
	public static final String AUTO_LEVEL_ST = "2";
	public static final String AUTO_LEVEL_HI = "3";
	
	/**
	 * Each comparison calls equals on the constant, so a null flgVal and an unknown code such as
	 * "7" both fall through and return "". A failed resource lookup is swallowed and also gives
	 * "".
	 */
	public static String chgAiFlgValName(Context context, String flgVal){
		
		String rtn = "";
		
		try{
			Resources r = context.getResources();
			
			if(FLG_VAL_DO_NOT_RECEIVE.equals(flgVal)) rtn = r.getString(R.string.popup_ai_msg_0);
			else if(FLG_VAL_DO_RECEIVE.equals(flgVal)) rtn = r.getString(R.string.popup_ai_msg_1);
			else if(FLG_VAL_DO_RECEIVE_BUT_REJECT.equals(flgVal)) rtn = r.getString(R.string.popup_ai_msg_2);
			else if(FLG_VAL_DO_NOT_RECEIVE_BUT_RECEVIE.equals(flgVal)) rtn = r.getString(R.string.popup_ai_msg_3);
			else if(FLG_VAL_ELSE.equals(flgVal)) rtn = r.getString(R.string.popup_ai_msg_4);
			else if(FLG_VAL_NEW_INFO.equals(flgVal)) rtn = r.getString(R.string.popup_ai_msg_5);
			else if(FLG_VAL_WHITE.equals(flgVal)) rtn = r.getString(R.string.popup_ai_msg_6);
			
		}catch(Exception e){}
		
		return rtn;
		
	}
	
}
