package com.cyvelix.evine.who.activity.whothemeactivity.vo;

/**
 * Unset fields are never null. Text fields start as "", THEME_VER as "1.0", and the flag, price
 * and URL fields as "0".
 */
public class WhoThemeShopItemVO {
	public String THEME_NO      		= "";			// 테마 번호
	public String THEME_NM		  		= "";			// 테마 이름
	public String THEME_TYPE    		= "";			// 테마 타입
	public String THEME_CONTENT 		= "";			// 테마 내용
	public String DOWN_URL      		= "";			// 테마 다운로드 URL
	public String DESCRIPTION  			= "";			// 테마 설명
	public String APP_REQ_VER   		= "";			// 어플리케이션 요구 버전
	public String REG_DATE       		= "";			// 등록 날짜
	public String THEME_VER       		= "1.0";		// 테마 버전
	public String THUMBNAIL_URL       	= "0";			// 썸네일 주소
	public String SKU      				= "0";			// 구매번호
	public String PERIOD_FLG      		= "0";			// 기간제여부
	public String PERIOD_OF_USE      	= "0";			// 사용기간
	public String PAY_FLG      			= "0";			// 유료여부
	public String PERIOD_END      		= "0";			// 사용기간 만기일
	public String PRICE_FLG      		= "0";			// 가격 ON OFF
	public String PRICE      			= "0";			// 가격
	public String NEW_FLG      			= "0";			// 신규테마 여부 on, off
}
