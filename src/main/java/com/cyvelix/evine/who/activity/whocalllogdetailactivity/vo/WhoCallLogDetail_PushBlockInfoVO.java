package com.cyvelix.evine.who.activity.whocalllogdetailactivity.vo;

/**
 * Field holder passed to connectPushBlockInfo. Every field is a string, including the like and
 * dislike counts.
 */
public class WhoCallLogDetail_PushBlockInfoVO {

	public String 	RES_CODE;
	public String 	MSG_ID;
	public String 	DISLIKE_CNT;		// dislike count
	public String 	COM_TYPE;
	public String 	LIKE_CNT;			// like count
	public String 	BLOCK_TYPE;
	public String 	RES_ID;
	public String 	CCODE;
	public String 	UTEL_NO;			// user tel number
	public String 	COM_ADDRESS;		// address
	public String 	USER_TXT;
	public String 	COM_NM;				// company name
	public String 	TEL_NO;				// company tel number
	
}
