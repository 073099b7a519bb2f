/*
 * Plain holder of order, device and phone fields plus a return code, with no behaviour.
 */
package com.cyvelix.evine.who.activity.commnet.vo;

public class VOAiPayment {

	public String ACTION_ID;
	public String TEL_NO;
	public String CCODE;
	public String USER_FLG;
	public String ORDER_FLG;
	public String ORDER_ID;
	public String ORDER_DATE;
	public String DEV_NO;
	public String RETURN_CODE;

}
