package com.cyvelix.evine.who.vo;

/**
 * No constructor, so every field is null until the caller assigns it.
 */
public class SearchTelNoVO 
{
	
	public String action;		//action
	public String emailkey;		//사용자메일아이디
	public String search_tel_no;//검색번호
	public String dev_no;		//단말번호
	public String option;		
	public String tel_no;		//사용자번호
	
}
