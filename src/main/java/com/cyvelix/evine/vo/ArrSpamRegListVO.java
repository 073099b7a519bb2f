/*
 * One spam registration list row with DATE, SPAM_YES, SPAM_NO, SPAM_TXT and TELNO fields.
 */
package com.cyvelix.evine.vo;

public class ArrSpamRegListVO {
	
	public String DATE;
	public String SPAM_YES;
	public String SPAM_NO;
	public String SPAM_TXT;
	public String TELNO;	
	
}
