package com.cyvelix.evine.who.db.vo.global;

/***
 * 내부값을 관리하는 컬럼 TABLE
 *
 ***/
public class TbAndrGPlayEvalMSTVO {

	/**
	 * Both values are strings, and "0" is the initial value for the date as well as the flag.
	 */
	public String eval_date 						= "0"; // 구글 평가 날짜
	public String eval_flg 								= "0"; // 구글 평가 진행 여부 ( 0: false )

}
