package com.cyvelix.evine.who.db.vo.smsmms;

/***
 * 내부값을 관리하는 컬럼 TABLE
 ***/

public class TbAndrSMSStatusVO {

	public String init_flg = "0"; // 초기기동 여부 (0 : 기동이 안됐음, 1 : 기동 된 경우)

	/**
	 * flag1 and flag3 default to "1". Every other flag defaults to "0".
	 */
	public String flag1 	= "1";
	public String flag2 	= "0";
	public String flag3 	= "1";
	public String flag4 	= "0";
	public String flag5 	= "0";
	public String flag6		= "0";
	public String flag7		= "0";
	public String flag8 	= "0";
	public String flag9 	= "0";
	public String flag10	= "0";

}
