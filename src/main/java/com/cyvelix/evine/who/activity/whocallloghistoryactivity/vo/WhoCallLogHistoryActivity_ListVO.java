/*
 * Plain data holder for one row of a phone number's call history.
 */
package com.cyvelix.evine.who.activity.whocallloghistoryactivity.vo;

/**
 * 전화번호 통화이력 리스트
 */
public class WhoCallLogHistoryActivity_ListVO {

	public String CALL_TYPE;
	public long CALL_DATE;
	public String CALL_DIV_DATE;
	public String CALL_DURATION;
	
}
