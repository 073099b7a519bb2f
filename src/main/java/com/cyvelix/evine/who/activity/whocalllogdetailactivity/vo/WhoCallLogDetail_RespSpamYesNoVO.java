/*
 * Holds four public string spam result fields, all initially null.
 */
package com.cyvelix.evine.who.activity.whocalllogdetailactivity.vo;

public class WhoCallLogDetail_RespSpamYesNoVO {
	public String SPAM_NO;
	public String SPAM_YES;
	public String SPAM_COUNT;
	public String SPAM_FLG;
}
