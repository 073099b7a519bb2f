package com.cyvelix.evine.who.activity.whosmartblockactivity.vo;

import java.util.List;

/**
 * @ 프로그램 설명 : WhoSmartBlockActivity에서 사용할 VO
 */
public class WhoSmartBlockActivityVO {
	//#BEGIN 스마트 차단
	public String MST_NO; //0
	public String REG_DATE; //1
	public String MOD_DATE; //2
	public String CODE; //3
	public String CODE_NAME; //4
	public String CODE_VALUE; //5
	public String CODE_TYPE; //6
	public String SET_CODE; //7
	public String SET_FLAG; //8
	public String SET_VALUE; //9
	public String SET_TEXT; //10
	/**
	 * Raw List; its element type is not fixed here.
	 */
	public List SET_LIST; //11
	public String USE_FLAG; //12
	public String VISIBLE_FLAG; //13
	public String DISCRIPTION; //14
	//#END 스마트 차단
	
	//#BEGIN 스마트 차단과 예외번호 등록
	public String RES_ID;
	public String RES_CODE;
	public String BLOCK_STATUS;
	public String KEYWORDCODE;
	public String KEY_VALUE;
	public String EXCEPT_VALUE;
	public String EMAILKEY;
	
	public String MSG_ID;
	public String COUNT;
	//#END 스마트 차단과 예외번호 등록
}
