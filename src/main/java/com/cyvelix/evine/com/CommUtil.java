/*
 * Static helpers for an Android app: toasts and dialogs, debug output, date and time strings with
 * a Korean AM/PM word, and null or blank string checks. Phone number helpers strip spaces and
 * hyphens. They insert hyphens using length and prefix rules, and they can append a Korean region
 * or service label chosen by getTelNoType. Device helpers query connectivity, running processes,
 * installed packages, the device id and the line number through system services, and most of them
 * turn exceptions into a default return. No state is shared: every method is static, and the only
 * links between them are calls into rtn2lenFormat, getTelNoType and isNullBlank.
 */
package com.cyvelix.evine.com;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.cyvelix.evine.customdialog.CustomDialog;
import com.cyvelix.evine.vo.ResultSearchTelNoVO;

import crypto.Md5Hash;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class CommUtil {
	
	// 엔진 디버깅 태그
	public static final String DEBUG_TAG = "WHO";
	public static final int LOG_INFO = 1;
	public static final int LOG_WARN = 2;
	public static final int LOG_ERROR = 3;
	
	
	/**
	 * The Object is cast to Context, so passing anything else throws ClassCastException.
	 */
	public static void showToast(Object context,String msg){
		Toast.makeText((Context )context,msg,Toast.LENGTH_LONG).show();
	}
	public static void showToastShort(Object context,String msg){
		Toast.makeText((Context )context,msg,Toast.LENGTH_SHORT).show();
	}
	
	
	/** Checking Flag for Show debugging-message 
	 * 디버깅 용도 메세지 출력*/
	
	public static void debugConsolePrint(String msg){
		// Prints only when CommonDefine.DEBUG_FLG is true; debugLog below has no such gate.
		if(CommonDefine.DEBUG_FLG==true){
			System.out.println("[DUBUG] "+msg);
		}
	}

	/** 디버깅 용도 메세지 출력 (콘솔 및 로그 레벨별 Log) */
	
	public static void debugLog(String tag,String msg,int LogLevel){
		// Printed to standard out for every call, whatever the level or DEBUG_FLG. The switch then
		// routes to Log.i, Log.w or Log.e, and any other level value reaches only the console.
		System.out.println("[DUBUG] "+tag+":"+msg);
		switch(LogLevel){
			case LOG_INFO :
				Log.i(tag, msg);
				break;
			case LOG_WARN :
				Log.w(tag, msg);
				break;
			case LOG_ERROR :
				Log.e(tag, msg);
				break;	
		}
	}
	
	/** getDate Now */
	
	public static Date getDateNow_toDateFormat(){
	    return new Date();
	}
	
	/** getDate Now
	 * yyyy/mm/dd hh:mm:ss*/
	
	public static String todayDateyyyyMMddHHmmss(){	
		// Date part only. The time is rebuilt by hand below so the hour can be shown in 12-hour
		// form behind a Korean AM/PM word.
		SimpleDateFormat formater = new SimpleDateFormat ("yyyy/MM/dd"  , Locale.KOREA);
	    Date current = new Date();
	    String date = formater.format(current);
	    
	    Calendar cal = new GregorianCalendar();
		int mHour = cal.get ( Calendar.HOUR_OF_DAY );	// 시 
		int mMinute = cal.get ( Calendar.MINUTE );		// 분 
		int mSecond = cal.get (Calendar.SECOND);		// 초
		String ampmStr = "";
		// The hour is read as 0-23 and then folded. 12 stays 12 with the PM word, 13-23 drop by
		// 12, and 0-11 keep their value with the AM word; e.g. 14:07:09 gives 오후 02:07:09 and
		// 00:30:00 gives 오전 00:30:00.
		if( mHour >= 12 ){
			ampmStr = "오후"; 
			if(mHour > 12){
				mHour = mHour-12;
			}
		}else{
			ampmStr = "오전"; 
		}
		
	    return date + " "+ampmStr+" " + rtn2lenFormat(mHour) + ":" + rtn2lenFormat(mMinute)+":" + rtn2lenFormat(mSecond);
	}
	
	/** getDate Now
	 * yyyy/mm/dd hh:mm*/
	
	public static String todayDateyyyyMMddHHmmss_comment(){	
		SimpleDateFormat formater = new SimpleDateFormat ("yyyy/MM/dd"  , Locale.KOREA);
	    Date current = new Date();
	    String date = formater.format(current);
	    
	    Calendar cal = new GregorianCalendar();
		int mHour = cal.get ( Calendar.HOUR_OF_DAY );	// 시 
		int mMinute = cal.get ( Calendar.MINUTE );		// 분 
		int mSecond = cal.get (Calendar.SECOND);		// 초
		// Same 12-hour fold, but with no AM/PM word and no seconds in the result, so 01:05 and
		// 13:05 both print as 01:05.
		if( mHour >= 12 ){
			if(mHour > 12){
				mHour = mHour-12;
			}
		}
		
	    return date + " "+ rtn2lenFormat(mHour) + ":" + rtn2lenFormat(mMinute);
	}
	
	
	/** getDate Long Type 
	 * yyyy/mm/dd hh:mm:ss*/
	
	public static String getDateyyyyMMddHHmmss(Long longDateValue){
		// No locale is given, so the default locale applies, unlike the Locale.KOREA formatters
		// above.
		SimpleDateFormat formater = new SimpleDateFormat ("yyyy/MM/dd");
		// The Long is unboxed and read as epoch milliseconds; a null argument throws
		// NullPointerException.
		Date date = new Date(longDateValue);
	    String strDate = formater.format(date);
	    
	    Calendar cal = new GregorianCalendar();
	    // The calendar is set to the given instant so the time fields match the formatted date, in
	    // the default time zone.
	    cal. setTime(date);
	    int mHour = cal.get ( Calendar.HOUR_OF_DAY );	// 시 
		int mMinute = cal.get ( Calendar.MINUTE );		// 분
		int mSecond = cal.get (Calendar.SECOND);		// 초
        
		String ampmStr = "";
		if( mHour >= 12 ){
			ampmStr = "오후"; 
			if(mHour > 12)mHour = mHour-12;
		}else{
			ampmStr = "오전"; 
		}
        
		return strDate + " "+ampmStr+" " + rtn2lenFormat(mHour) + ":" + rtn2lenFormat(mMinute)+":" + rtn2lenFormat(mSecond);
	}
	
	/** Return Length Format */
	public static String rtn2lenFormat(int data){
		String rtnStr = "";
		// Only values below 10 get one leading zero: 7 becomes "07" and 12 stays "12".
		if(data < 10){
			rtnStr = "0"+data;
		}else{
			rtnStr = Integer.toString(data);
		}
		return rtnStr;
	}
	
	/** getDate Now
	 * yyyy/mm/dd*/
	
	public static String todayDateyyyyMMdd(){	
		SimpleDateFormat formater = new SimpleDateFormat ("yyyy/MM/dd"  , Locale.KOREA);
	    Date current = new Date();
	    String date = formater.format(current);
	    
	    return date;
	}
	
	public static void showDialog(Context context ,String title , String text){
		if(context!=null){
			
			// A null context shows nothing. The title gets a space on each side, and the single
			// button only cancels the dialog.
			CustomDialog.Builder customBuilder = new CustomDialog.Builder(context);
			customBuilder.setTitle(" "+title+" ")
			 .setMessage(text)
			 .setPositiveButton("확   인", new DialogInterface.OnClickListener() {
				 public void onClick(DialogInterface dialog, int which) {
					 dialog.cancel();
				 }
			 });
			 
			 final Dialog dialogSub = customBuilder.create();
			 // ColorDrawable(0) is fully transparent, so no window background is drawn behind the
			 // custom layout.
			 dialogSub.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			 dialogSub.show();
		}
	}
	
	public static void finshShowDialog(final Activity activity){
		AlertDialog.Builder ad = new AlertDialog.Builder(activity); 
		
		ad.setMessage("종료하시겠습니까?");	
		
		// Yes finishes the passed activity; No only cancels the dialog.
		ad.setPositiveButton("예", new DialogInterface.OnClickListener()  
		{
		    public void onClick(DialogInterface dialog, int which)  
		    {
		        activity.finish(); 
		    }
		});
		 
		
		ad.setNegativeButton("아니요", new DialogInterface.OnClickListener()   
		{
		     public void onClick(DialogInterface dialog, int which)  
		     {
		     dialog.cancel();  
		     }
		});

		ad.create(); 
	
		ad.show(); 
		
	
	}
	
	public static boolean isNullBlank(String text){
		boolean chkFlg = false;
		
		// Only null and "" count as blank; a string of spaces does not.
		if(text == null || "".equals(text)){
			chkFlg = true;
		}
		
		return chkFlg;
	}
	
	public static boolean isNotNullBlank(String text){
		boolean chkFlg = true;
		
		if(text == null || "".equals(text)){
			chkFlg = false;
		}
		
		return chkFlg;
	}
	
	public static String nullToBlank(String text){
		
		return (text==null)?"":text;
	}
	
	public static String clearBlank(String searchTelNo){
		if(searchTelNo == null || searchTelNo.equals("")){
			return "";
		}else{
			// trim drops leading and trailing whitespace, then replace removes inner ASCII spaces
			// only; e.g. " 010 1234 5678 " becomes "01012345678".
			return searchTelNo.trim().replace(" ", "");
		}
	}
	
	public static String clearHyphen(String searchTelNo){
		if(searchTelNo == null || searchTelNo.equals("")){
			return "";
		}else{
			// Null and "" give ""; e.g. "010-1234-5678" becomes "01012345678".
			return searchTelNo.replace("-", "");
		}
	}
	
	public static boolean isNumber(String number){  
		boolean result = true;
		char c;
		
		// Null and "" are reported as numbers. Otherwise every char must be '0' to '9', so "+82"
		// or "1.5" give false.
		if(number==null||number.equals("")){
			result = true;
		}else{// 입력한 글자중 숫자가 아닌것을 찾는다.
			for (int i = 0; i < number.length(); i++) {   
				c = number.charAt(i); 
				if( (c < '0' || c > '9')) {
					result = false; 
					break;
				}
			}
		}
		
		return result;
	}

	
	public static String toTELHyphen2(String telNo){
		String szTel1 = "";
		String szTel2 = "";
		String szTel3 = "";
		
		if( telNo!= null && !telNo.equals("") ){
			// A failed substring, e.g. on "0212", is swallowed. telNo is reassigned only after all
			// parts are cut, so the input comes back unchanged.
			try{
				int len = telNo.length(); // 전화번호 글자길이 
				// Eight characters split 4-4, e.g. "15881234" becomes "1588-1234".
				if(len ==8 )// 7788-7788
				{
					szTel1 = telNo.substring(0,4);
					szTel2 = telNo.substring(4,len);
					telNo =  szTel1 + "-" + szTel2;
				}else{
					// The last four chars always form the final group. The first group is 2 chars
					// for a "02" prefix, 5 for "+", and otherwise 3; e.g. "0212345678" gives
					// "02-1234-5678" and "01012345678" gives "010-1234-5678".
					if( telNo.substring(0,2).equals("02") ){/* 02 지역번호에 하이픈을 넣기위한 루틴*/
						szTel1 = telNo.substring(0,2);
						szTel2 = telNo.substring(2,len-4);
						szTel3 = telNo.substring(len-4,len);
					}else {
						if( telNo.substring(0,1).equals("+") ){
							// E.g. "+821012345678" gives "+8210-1234-5678".
							szTel1 = telNo.substring(0,5);
							szTel2 = telNo.substring(5,len-4);
							szTel3 = telNo.substring(len-4,len);		
						}else{
							szTel1 = telNo.substring(0,3);
							szTel2 = telNo.substring(3,len-4);
							szTel3 = telNo.substring(len-4,len);	
						}
					}
					telNo =  szTel1 + "-" + szTel2 + "-" + szTel3;
				}
				
			}catch( Exception e ){
				
			}
		}else{
			telNo = "";
		}
		
		return telNo;
	}
	
	
	public static String toTELHyphen(String telNo){
		String szTel1 = "";
		String szTel2 = "";
		String szTel3 = "";
		String telNoType = "";
		
		if( telNo!= null && !telNo.equals("") ){
			// The label is computed from the raw input before hyphens are added, so the prefix
			// tests see plain digits.
			telNoType = getTelNoType(telNo);
			try{
				int len = telNo.length(); // 전화번호 글자길이 
				if(len ==8 )// 7788-7788
				{
					szTel1 = telNo.substring(0,4);
					szTel2 = telNo.substring(4,len);
					telNo =  szTel1 + "-" + szTel2;
				}else{
					if( telNo.substring(0,2).equals("02") ){/* 02 지역번호에 하이픈을 넣기위한 루틴*/
						szTel1 = telNo.substring(0,2);
						szTel2 = telNo.substring(2,len-4);
						szTel3 = telNo.substring(len-4,len);
					}else {
						if( telNo.substring(0,1).equals("+") ){
							szTel1 = telNo.substring(0,5);
							szTel2 = telNo.substring(5,len-4);
							szTel3 = telNo.substring(len-4,len);		
						}else{
							szTel1 = telNo.substring(0,3);
							szTel2 = telNo.substring(3,len-4);
							szTel3 = telNo.substring(len-4,len);	
						}
					}
					telNo =  szTel1 + "-" + szTel2 + "-" + szTel3;
				}
				
			}catch( Exception e ){
				// If splitting fails, the unhyphenated input still gets its label, e.g. "0212"
				// returns "0212 (서울)".
				return telNo + telNoType;
			}
			return telNo + telNoType;
		}else{
			telNo = "";
		}
		
		return telNo;
	}
	
	public static String getTelNoType(String telNo){
		String rtnStr = "";
		
		if(telNo!=null && !telNo.equals("")){
			try{
				// Both prefixes are cut before any test, so input shorter than three characters
				// throws and yields "", even "02".
				String subStr2 = telNo.substring(0, 2);
				String subStr3 = telNo.substring(0, 3);
				// Order matters: "+" or "00" first, then "02" before the three-digit codes, and
				// last the two-digit prefixes 14, 15, 16 and 18. An unmatched prefix gives "".
				if(telNo.substring(0, 1).equals("+") || subStr2.equals("00") ){
					rtnStr = "국제전화";
					
				}else if(subStr2.equals("02")){
					rtnStr = "서울";
					
				}else if(subStr3.equals("031")){
					rtnStr = "경기도";
					
				}else if(subStr3.equals("032")){
					rtnStr = "인천";
					
				}else if(subStr3.equals("041")){
					rtnStr = "충청남도";
					
				}else if(subStr3.equals("042")){
					rtnStr = "대전";
					
				}else if(subStr3.equals("043")){
					rtnStr = "충청북도";
					
				}else if(subStr3.equals("044")){
					rtnStr = "세종시";
					
				}else if(subStr3.equals("051")){
					rtnStr = "부산";
					
				}else if(subStr3.equals("052")){
					rtnStr = "울산";
					
				}else if(subStr3.equals("053")){
					rtnStr = "대구";
					
				}else if(subStr3.equals("054")){
					rtnStr = "경상북도";
					
				}else if(subStr3.equals("055")){
					rtnStr = "경상남도";
					
				}else if(subStr3.equals("061")){
					rtnStr = "전라남도";
					
				}else if(subStr3.equals("062")){
					rtnStr = "광주";
					
				}else if(subStr3.equals("063")){
					rtnStr = "전라북도";
					
				}else if(subStr3.equals("064")){
					rtnStr = "제주도";
					
				}else if(subStr3.equals("010") || subStr3.equals("011") || subStr3.equals("016") || subStr3.equals("019") || subStr3.equals("017") || subStr3.equals("018") ){
					rtnStr = "이동통신";
					
				}else if(subStr3.equals("030")){
					rtnStr = "메시징서비스";
					
				}else if(subStr3.equals("050")){
					rtnStr = "개인번호";
					
				}else if(subStr3.equals("060")){
					rtnStr = "정보요금부과";
					
				}else if(subStr3.equals("070")){
					rtnStr = "인터넷전화";
					
				}else if(subStr3.equals("080")){
					rtnStr = "착신과금서비스";
					
				}else if(subStr2.equals("14") || subStr2.equals("15") || subStr2.equals("16") || subStr2.equals("18") ){
					rtnStr = "전국대표번호";
				}
				
				if(isNullBlank(rtnStr)){
					return "";
				}else{
					// A non-empty label comes back with a leading space and parentheses, ready to
					// append, e.g. "0311234567" gives " (경기도)".
					return " ("+rtnStr+")";
				}
				
			}catch(Exception e){	return "";  }
		}
		
		return "";
	}
	
	
	public static boolean isNetworkConnected(Context context) {
		boolean isConnect = false;
		
		try{
			ConnectivityManager cManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetworkInfo = cManager.getActiveNetworkInfo();
			// The active network must be both available and connected. Failing that, the Wi-Fi,
			// mobile and WiMAX entries are each checked for a connection.
			if(activeNetworkInfo != null && activeNetworkInfo.isAvailable() && activeNetworkInfo.isConnected()){
				return true;
			}
			NetworkInfo wifi = cManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI); 
			if(wifi != null &&  wifi.isConnected()){
				return true;
			}
			NetworkInfo mobile = cManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE); 
			if(mobile != null && mobile.isConnected()){
				return true;
			}

			NetworkInfo lte_4g = cManager.getNetworkInfo(ConnectivityManager.TYPE_WIMAX); 
			if(lte_4g != null && lte_4g.isConnected()){
				return true;
			}
			
		}catch(Exception e){	
			// Any exception, such as a null context, yields false. isConnect is never set true, so
			// reaching the end means no connection was found.
			isConnect = false;  
		}
	
		return isConnect;
		
	}
	
	public static boolean isRunningProcess(Context context, String packageName)
	{
		boolean isRunning = false;
		try{
			ActivityManager actMng = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			// If this list is null, the loop throws and the catch returns false.
			List<ActivityManager.RunningAppProcessInfo> listProcessInfo = actMng.getRunningAppProcesses();

			for( ActivityManager.RunningAppProcessInfo runAppProcessInfo : listProcessInfo )
			{
				// Exact match on the process name, so a process whose name carries a ":" suffix
				// does not match.
				if( runAppProcessInfo.processName.equals(packageName) )
				{
					isRunning = true;
					break;
				}			
			}
		
		}catch(Exception e){
			isRunning = false;
		}
		return isRunning;
	}
	
	public static boolean isDaumData(String packageName){
		boolean isDaum = false;
		
		try{
			if(packageName!=null && !packageName.equals("")){
				// True when the first colon-separated token equals the literal. Input with no
				// colon splits into one token, so the bare literal matches too.
				String[] daumArr = packageName.split(":");
				if(daumArr[0].equals("DAUM")){
					isDaum = true;
				}
			}
		}catch(Exception e){
			isDaum = false;
		}
		
		return isDaum;
	}
	
	
	
	public static String convTelNoHidden(String TelNo){
		String tmpStr = "";
		try{
			// The last four characters become asterisks, e.g. "01012345678" gives "0101234****".
			// Null or fewer than four characters throw and give "".
			tmpStr = TelNo.substring(0, TelNo.length()-4);
			tmpStr = tmpStr+"****";
		}catch(Exception e){	return "";  }
		return tmpStr;
	}

	
	/**
	 * SEARCH must be non-null. SPAM_TXT may be null or empty and falls back to the
	 * no-result message.
	 */
	public static String getTelNoInfoString(ResultSearchTelNoVO resultSearchTelNoVO){
		String retStr = "";

		/* 1. */if( resultSearchTelNoVO.SEARCH.equals("1") || resultSearchTelNoVO.SEARCH.equals("2") ){
				/* 2. */if( "SPAM".equals(resultSearchTelNoVO.NAME) ){
						/* 3. */if(isNullBlank(resultSearchTelNoVO.SPAM_TXT)){
								retStr = "검색된 정보가 없습니다.";
						}else{
								retStr = resultSearchTelNoVO.SPAM_TXT;
						} // 3. EXE 3.
					
				}else{
					retStr = resultSearchTelNoVO.NAME;
				}// 2. EXE 2.
						
		}else{
			retStr = "검색된 정보가 없습니다.";
		}// 1. EXE 1.
		
		return retStr;
	}
	
	// NVL 처리
	public static String NVL(String text){
		String rtnStr ="";
		// Same result as nullToBlank: null becomes "" and anything else is returned as is.
		rtnStr = (text==null?rtnStr:text);
		return rtnStr;
	}
	
	// DP to PX
	public static int dpToPx(Context context, int dpValue)
    {
         final float scale = context.getResources().getDisplayMetrics().density;
         // Adding 0.5 before the int cast rounds non-negative results to nearest, e.g. 3 dp at
         // density 1.5 gives 4.5 + 0.5 = 5 px.
         return (int) (dpValue * scale + 0.5);
    }
 
	// PX to DP
    public static int pxToDp(Context context, int pxValue)
    {
         final float scale = context.getResources().getDisplayMetrics().density;
         // E.g. 5 px at density 1.5 gives 3.33 + 0.5, which truncates to 3 dp.
         return (int) (pxValue / scale + 0.5);
    }
    
    public static String getUserCommentCount(String strAD_FLG){
    	String strUserCommentCnt = "0";
    	
    	//ad_flg = 1:1:3:
    	if(CommUtil.isNullBlank(strAD_FLG)){
    		strUserCommentCnt = "0";
    	}else{
    		//1:1:0:
    		try{
    			// Takes the third colon-separated field, e.g. "1:1:3:" gives "3". Trailing empty
    			// strings are dropped by split, and fewer than three fields throws, which gives
    			// "0".
    			strUserCommentCnt = strAD_FLG.split(":")[2];
    		}catch(Exception e){ strUserCommentCnt = "0";  }
    		// A field ending in "null", such as "null" itself, is normalized to "0"; other
    		// non-numeric text passes through.
    		if( strUserCommentCnt == null || strUserCommentCnt.endsWith("null")){	strUserCommentCnt = "0";	}
    	}
    	
    	return strUserCommentCnt;
    }
    
    /**
     * Uses the telephony device id and falls back to ANDROID_ID when that is null or empty. If
     * hashing fails, the result is "".
     */
    public static String getDeviceID(Context context){
    	TelephonyManager tManager = null;
    	String strDevNo = "";
    	
    	// This call sits outside any try, so a null context throws here.
    	tManager =(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		// From Android 10 an ordinary app may not read the device id (SecurityException): ANDROID_ID then.
		try {
			if(tManager!=null){
				strDevNo = tManager.getDeviceId();
			}
		} catch (SecurityException e) {
			strDevNo = "";
		}
		
		if(strDevNo == null || strDevNo.equals("")){
			// ANDROID_ID is read through the application context's content resolver.
			strDevNo = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		
		try {
			// The returned id is the hex MD5 digest, not the raw identifier.
			strDevNo = Md5Hash.md5Hex(strDevNo);
		} catch (Exception e) {
			strDevNo = "";
			CommUtil.debugConsolePrint("CommUtil.getDeviceID is failed");
		}
		
    	return strDevNo;
    }
    
    // 단말의 전화번호 얻기(단말에 전화번호가 입력되어 있어야 함.)
    public static String getDeviceTelNo(Context context){
    	String strTelNo = "";
    	try{
    		TelephonyManager tManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    		// Any exception leaves "". Otherwise the result is whatever getLine1Number returns,
    		// which may be null or empty when no number is stored on the device.
    		strTelNo = tManager.getLine1Number();
    	}catch(Exception e){

    	}
    	return strTelNo;
    }
    
    public static boolean isPackageInstalled(Context context, String pkgName) {
        try {
        	// An absent package throws NameNotFoundException, which becomes false after the stack
        	// trace is printed; other exceptions propagate.
        	context.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }

        return true;
	}
}
