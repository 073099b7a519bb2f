/*
 * Plain holder for a call log entry's date, as a nullable Long, and its call type string.
 */
package com.cyvelix.evine.who.com.vo;

public class GetLastCallLogDataVO {

	public Long call_date;
	public String call_type;
}
