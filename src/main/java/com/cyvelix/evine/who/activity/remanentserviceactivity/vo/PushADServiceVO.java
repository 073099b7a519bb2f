package com.cyvelix.evine.who.activity.remanentserviceactivity.vo;

/**
 * Plain holder for a push ad service result. Every field is a public String and starts as null.
 */
public class PushADServiceVO  {

    public String CCODE	;	// 국가코드 
    public String MSG_ID;	//	메세지번호
	public String RES_CODE;	// 결과코드
	public String RES_ID;	// 결과메세지
	public String SERVICE_FLG;  // push 광고 서비스 상태값 
	public String AD_CODE;	// 광고 코드
	public String AD_NO;	// 광고 일련번호
	public String AD_TITLE;	// 광고 타이틀
	public String AD_IMG_URL; // 광고 이미지 URL
	public String AD_URL;	// 광고 등록 URL (받은 전화 화면에서 보여짐)
	public String AD_VIEW_FLG; // 광고 보여짐 여부(받은 전화 화면에서 보여짐)
	public String AD_VIEW_SET; // 광고 보여짐 설정 (받은 전화 화면에서 보여짐)
}
