package com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whosearchfragment.vo;

/**
 * [전화번호 상세정보 조회] 반환정보 : DISPLAY_NAME : 전화번호 표시명
 * 
 */
public class RetListInfoVO {
	/** 아이콘 리소스 ID **/
	public int RES_ICON;
	/** 전화번호 표시명 **/
	public String DISPLAY_NAME;
}
