/*
 * Holds one call-log row as CallLogActivity reads it; callLog_date is a Long from getLong, and
 * every other field is a string.
 */
package com.cyvelix.evine.vo;

public class CallLogResultListVO {
	
	public String callLog_id 				=null;
	public String callLog_cached_name 		=null;
	public Long callLog_date				=null;
	public String callLog_duration 			=null;
	public String callLog_new				=null;
	public String callLog_number 			=null;
	public String callLog_type 				=null;

}
