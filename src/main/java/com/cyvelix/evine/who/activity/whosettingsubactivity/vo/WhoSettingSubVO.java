package com.cyvelix.evine.who.activity.whosettingsubactivity.vo;

public class WhoSettingSubVO {
	/** E-mail 추가(MSG_ID:) */
	public String MSG_ID;
	/** E-mail 추가(EMAIL:) */
	public String EMAIL;
    /** E-mail 추가(EMAILKEY:) */
    public String EMAILKEY;
    /**
     * Mobile No
     * */
    public String USER_TEL_NO;
	/** Device ID*/
	public String USER_DEV_NO;
    /** 결과코드 */
    public String RES_CODE;
	/** 결과ID 값 */
	public String RES_ID;
	
	/**
	 * Every field starts as an empty string, so an unfilled VO never hands null to string
	 * comparisons.
	 */
	public WhoSettingSubVO()
	{
		this.MSG_ID  		= "";
		this.EMAIL  		= "";
		this.EMAILKEY 		= "";
        this.USER_TEL_NO    = "";
        this.USER_DEV_NO    = "";
		this.RES_ID     	= "";
		this.RES_CODE       = "";
	}
	
	
	
	
}
