/*
 * Carries the result of a number search: display data such as name, address, group type, image URL
 * and spam text, plus a result code and the PR_ fields.
 */
package com.cyvelix.evine.vo;

public class ResultSearchTelNoVO {
	
	public String SEARCH ; 
	public String AD_FLG ; 
	public String NAME ; 
	public String ADDRESS ;
	public String GROUPTYPE ; 
	public String IMG_URL ; 
	public String TEXT ; 
	public String SPAM_SEARCH; 
	public String SPAM_TXT;
	
	public String RESULT_CODE;
	public String PR_INVISIBLE_FLG;
	public String PR_I;
	public String PR_COMMENT;
	public String PR_SERVER_MSG;
	
	/**
	 * Sets every field to the empty string, so a new result never exposes null.
	 */
	public ResultSearchTelNoVO() {
		
		this.SEARCH= "";
		this.AD_FLG= "";
		this.NAME= "";
		this.ADDRESS= "";		
		this.GROUPTYPE= "";		
		this.IMG_URL= "";		
		this.TEXT= "";
		this.SPAM_SEARCH= "";
		this.SPAM_TXT= "";
		
		this.RESULT_CODE= "";
		this.PR_INVISIBLE_FLG= "";
		this.PR_I= "";
		this.PR_COMMENT= "";
		this.PR_SERVER_MSG= "";
	}
}
