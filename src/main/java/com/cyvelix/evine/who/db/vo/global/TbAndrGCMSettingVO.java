package com.cyvelix.evine.who.db.vo.global;

/***
 * 내부값을 관리하는 컬럼 TABLE
 *
 ***/
public class TbAndrGCMSettingVO {

	/**
	 * Both fields are strings and start at "0" until they are set.
	 */
	public String gcm_agree 			= "0"; // GCM 수신동의 (0: 동의 안함 초기 값, 1: 동의)
	public String gcm_agree_flg 	    = "0"; // GCM 사용유무 플래그 (0: 초기값)

}
