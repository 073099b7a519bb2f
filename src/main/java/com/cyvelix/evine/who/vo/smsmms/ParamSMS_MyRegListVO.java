package com.cyvelix.evine.who.vo.smsmms;

/**
 * No constructor; all fields stay null until set.
 */
public class ParamSMS_MyRegListVO {
	public String action; //action
	public String list_no; //번호
	public String dev_no; //단말번호
	public String tel_no; // 전화번호

}
