package com.cyvelix.evine.who.activity.sampleactivity.vo;

/**
 * Plain public fields with no defaults, so each stays null until a caller sets it.
 */
public class CallNumberVO {
	
	/**
	 * 국번포함 발신번호
	 */
	public String CALL_NUMBER; 
	
	/**
	 * 국번제외 발신번호
	 */
	public String NATINAL_NUMBER;
	
	/**
	 * 국가 코드
	 */
	public String COUNTRY_CODE;
	
	/**
	 * 국가 알파 코드
	 */
	public String COUNTRY_ALPHA_CODE;
	

}
