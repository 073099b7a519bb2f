/*
 * Validates and cleans user-entered phone information text. A profanity pattern read from the
 * filterWordGroup string resource is matched case-insensitively, either to reject text or to mask
 * each match with asterisks. Symbols are stripped with a fixed list of escaped regex characters.
 * chkTelInfoText chains these checks in order and shows a toast for the first one that fails.
 */
package com.cyvelix.evine.com;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;

import com.cyvelix.evine.who.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FilterUtil {
	/**
	 * Appended once per character of a match, so a mask keeps the matched word's length.
	 */
	private static String strMaskWord = "*" ; // 변환 단어

  /**
   * <b>desc</b><br>
   * 		Text 필터링 체크
   * @param context
   * @param sText
   * @return boolean
   */
  public static boolean  chkfilterText(Context context, String sText) {
		
		Resources resources = context.getResources();
		try{
			
	    	// Any exception here, such as a pattern that fails to compile, is swallowed and the
	    	// method falls through to return true.
	    	Pattern p = Pattern.compile(resources.getString(R.string.filterWordGroup), Pattern.CASE_INSENSITIVE );//대소문자 구분안함
	    	Matcher m = p.matcher(sText);
	    	
			 // Returns false on the first match, so the loop body runs at most once.
			 while(m.find()){
				 return false ;
			 }
		} catch (Exception ignore) {

	   	}
		return true ;
	}

  /**
   * <b>desc</b><br>
   * 		Text 필터링 처리
   * @param context
   * @param sText
   * @return
   */
  public static String filterText(Context context, String sText) {
	  	
		Resources resources = context.getResources();
  		String strRet = sText;
		try{
			
			Pattern p = Pattern.compile(resources.getString(R.string.filterWordGroup), Pattern.CASE_INSENSITIVE );//대소문자 구분안함
			Matcher m = p.matcher(sText);
			
			StringBuffer sb = new StringBuffer();
			while(m.find()){
				
				// appendReplacement copies the text between matches and then the mask; the mask
				// holds only '*', so no '$' or '\' group syntax comes into play.
				m.appendReplacement(sb, maskWord(m.group()));
			}
			
			// Adds the text after the last match. On an exception the original sText is returned
			// unchanged.
			m.appendTail(sb);
			strRet = sb.toString();
			
		} catch (Exception ignore) {
			
   	}
		return strRet;
	}

	/**
	 * Returns one '*' per char, e.g. "abc" gives "***". A null word throws inside the try and null
	 * is returned.
	 */
	public static String maskWord(String word)
	{
		String strRet = word ;
		try{
			
			StringBuffer buff = new StringBuffer();
			char[] ch = word.toCharArray();
			
			for(int i=0;i<ch.length;i++)
			{
				buff.append(strMaskWord);
			}
			
			strRet = buff.toString() ;
		}
		catch (Exception ignore) {
			
		}
		
		return strRet ;
	}
	
	
	/**
	 * True only for a non-empty string whose every char passes Character.isDigit, e.g. "0101" is
	 * true and "010-1" is false at the '-'.
	 */
	public static boolean isNumberChk(String str){
		boolean result = false;
		
		if((str == null) || str.equals(""))
			result = false;
		else
		{
			char c;
			
			for(int i=0; i<str.length(); i++)
			{
				c = str.charAt(i);
				
				if(!Character.isDigit(c))
				{
					result = false;
					break;
				}else
					result = true;
				
			}
		}
		
		return result;
	}
	
	public static String specialCharFilter(String strInPut){
		
		String str_imsi = "";
		// Each entry is backslash-escaped so replaceAll treats it as the literal symbol.
		String[] filter_word  = {"\\.","\\,","\\~","\\!","\\?","\\^","\\♥","\\*","\\#","\\_","\\;","\\(",
								 "\\)","\\-","\\@","\\/","\\=","\\'","\\\"","\\|","\\\\","\\☆","\\⊙","\\&",
								 "\\♬","\\○","\\●","\\•","\\{","\\}","\\>","\\[","\\]",
								 "\\<","\\「","\\」","\\:","\\“","\\”","\\◐","\\‘","\\’","\\◑", "\\♩", "\\♪", "\\♨",
								 "\\♀", "\\♂", "\\☎", "\\☞", "\\☜","\\￦","\\©", "\\%","\\≠","\\※","\\€","\\≒","\\°","\\$",
								 "\\£","\\¥","\\¢","\\♤","\\♠","\\★","\\◇","\\◆","\\□","\\■","\\△",
								 "\\◁","\\◀","\\▲","\\▷","\\▶","\\▼",
								 "\\♧","\\♣","\\∇","\\♡","\\±","\\+","\\×","\\÷"};
		
		// Removes the symbols in one pass per entry, e.g. "a.b!c" becomes "abc".
		for(int i=0; i<filter_word.length; i++){
			str_imsi = strInPut.replaceAll(filter_word[i],"");
			strInPut = str_imsi;
		}
		return strInPut;
	}
	
	public static boolean chkTelInfoText(Activity activity, String strSpamText){
		boolean result = false;
		String strChkSpamText = FilterUtil.specialCharFilter(strSpamText);					
		
		// The length rule checks the raw text and the later checks use the stripped text, so
		// "12-34" passes on length but is then rejected as digits only.
		if(CommUtil.isNullBlank(strSpamText) || strSpamText.length() < 4){
			
			CommUtil.showToastShort(activity, "등록정보는 최소4자 이상으로 입력해주세요.");
			
		}else if(CommUtil.isNullBlank(strChkSpamText))
		{
			CommUtil.showToastShort(activity, "기호만으로 입력하실 수 없습니다.");
			
		}else if(isNumberChk(strChkSpamText))
		{
			CommUtil.showToast(activity, "숫자만으로 입력하실 수 없습니다. 한글 또는 영문을 포함하여 최소4자 이상 입력을 부탁드립니다.");
			
		}else if(FilterUtil.chkfilterText(activity, strChkSpamText) == false)
		{
			CommUtil.showToast(activity, "욕설 및 비속어가 포함되어 있습니다. 여러사람이 공유하는 정보이니 객관적인 내용으로 입력을 부탁드립니다.");
			
		}else
		{
			// Reached only when all four checks pass; every failure shows a single toast and
			// leaves result false.
			result = true;
		}
		
		return result;
	}

}
