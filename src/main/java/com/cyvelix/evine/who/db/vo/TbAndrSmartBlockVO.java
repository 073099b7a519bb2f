package com.cyvelix.evine.who.db.vo;

/**
 * No constructor defaults are set, so every field, including main_flg and sub_flg1, is null until
 * assigned.
 */
public class TbAndrSmartBlockVO {
	public String code;
	public String code_name;
	public String code_flg;
	public String main_flg;	//사용자가 설정한 값(차단 설정 리스트 조회용 - 전체 건수 리스트)
	public String sub_flg1;	//사용자가 설정한 값(차단 설정이 변경될 때마다 실제 차단부에서 참조하는 값)
	public String sub_flg2;
	public String sub_flg3;
	public String reg_date;
	
	// default constructor
	public TbAndrSmartBlockVO(){
		
	}
	
}
