/*
 * Holds one call log entry: a long date plus string type and duration.
 */
package com.cyvelix.evine.who.activity.whocalllogdetailactivity.vo;

public class WhoCallLogDetail_CallLogVO {

	public long CALL_DATE;							// 통화일
	public String CALL_TYPE;						// 통화유형
	public String CALL_DURATION;					// 통화시간
	
}
