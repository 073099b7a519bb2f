package com.cyvelix.evine.who.db.vo;

/**
 * Both NEW marks start empty rather than null.
 */
public class TbAndrAppMarkMstVO {

	// 우선 상단 NEW 표기
	public String setting_new, theme_new;

	// default constructor
	public TbAndrAppMarkMstVO(){
		this.setting_new = "";
		this.theme_new = "";
	}

}
