package com.cyvelix.evine.who.vo.biz;

public class ResponseBIZAppVO 
{
	public String MSG_ID;				//메시지아이디
	public String MST_NO;				//정보아이디
	public String CODE;					//응답코드
	public String CCODE;				//국가코드
	public String TEL_NO;				//전화번호	

	public String CLOUD_FLG;			//발신정보 적용여부
	public String CLOUD_MST_NO;			//클라우드 정보아이디
	public String CLOUD_NM;				//클라우드 이름
	public String CLOUD_DOMAIN;			//클라우드 도메인
	public String CLOUD_CALL_SERVLET;	//클라우드 호출 서블릿	

	public String BASIC_VIEW_FLG;		//기본정보 적용여부
	public String BASIC_NO;				//기본정보 전화번호
	public String BASIC_IMG_FLG;		//기본IMG_URL 적용여부
	public String BASIC_IMG;			//기본IMG_URL
	public String BASIC_NM;				//기본 이름
	public String BASIC_TYPE;			//기본 TYPE

	public String CALLER_VIEW_FLG;		//발신메시지 적용여부
	public String CALLER_MSG;			//발신메시지

	public String EVENT_VIEW_FLG;		//이벤트 적용여부
	public String EVENT_TIME;			//이벤트 기간 적용여부
	public String EVENT_PAY_FLG;		//이벤트 유료적용여부
	/**
	 * EVENT_POINT and EVENT_COUPON_P are amounts held as strings that start empty;
	 * Integer.parseInt("") throws NumberFormatException, so check for empty before parsing.
	 */
	public String EVENT_POINT;			//이벤트 적용포인트
	public String EVENT_COUPON_NO;		//이벤트 쿠폰UUID
	public String EVENT_COUPON_NM;		//이벤트 쿠폰명
	public String EVENT_COUPON_P;		//이벤트 쿠폰금액

	public String CALL_DT;				//발신일시
	public String CALL_TEL;				//수신전화번호
	public String CALLER_TEL;			//발신전화번호
	public String EVENT_OK;				//이벤트정보리턴여부
	public String RECIVE_FLG;			//응답여부

	public String CALL_START_DT;		//수신시작일시
	public String CALL_END_DT;			//수신종료일시
	/**
	 * CALL_DURATION is stored on its own; nothing in this class derives it from CALL_START_DT and
	 * CALL_END_DT, so keep all three consistent when setting them.
	 */
	public String CALL_DURATION;		//통화 Duration

	public String APP_ID;				//앱ID
	public String APP_DEVICEID;			//앱 DEVICE_ID

	public String COM_NM;				//Caller상호명
	public String COM_TYPE;				//Caller업종명
	public String COM_ADDRESS;			//Caller주소
	public String USER_TXT;				//Caller토크 
	public String SPAM_YES;				//스팸Yes
	public String SPAM_NO;				//스팸No

	public String PR_INVISIBLE_FLG;		// 전화번호 숨김여부
	public String PR_I;					// 전화번호 별칭
	public String PR_COMMENT;			// 한줄평

	public String WHO_START_DT;			//Who정보시작 날라온실제 처리시간
	public String BIZ_START_DT;			//기업정보시작 날라온실제 처리시간
	public String USER_KEY;				//전화번호 파트너 크립핑번호
	public String WEB_URL;				//웹 URL
	
	/**
	 * Every field, flags included, starts as an empty string rather than "0", so an unset flag
	 * compares unequal to any real flag value and must be read as unset.
	 */
	public ResponseBIZAppVO()
	{
		MSG_ID					= "";				
		MST_NO					= "";					
		CODE					= "";					
		CCODE					= "";
		TEL_NO					= "";				

		CLOUD_FLG				= "";				
		CLOUD_MST_NO			= "";					
		CLOUD_NM				= "";					
		CLOUD_DOMAIN			= "";
		CLOUD_CALL_SERVLET		= "";				

		BASIC_VIEW_FLG			= "";				
		BASIC_NO				= "";					
		BASIC_IMG_FLG			= "";					
		BASIC_IMG				= "";
		BASIC_NM				= "";				
		BASIC_TYPE				= "";

		CALLER_VIEW_FLG			= "";				
		CALLER_MSG				= "";

		EVENT_VIEW_FLG			= "";				
		EVENT_TIME				= "";					
		EVENT_PAY_FLG			= "";					
		EVENT_POINT				= "";
		EVENT_COUPON_NO			= "";				
		EVENT_COUPON_NM			= "";					
		EVENT_COUPON_P			= "";

		CALL_DT					= "";
		CALL_TEL				= "";
		CALLER_TEL				= "";
		EVENT_OK				= "";
		RECIVE_FLG				= "";

		CALL_START_DT			= "";
		CALL_END_DT				= "";
		CALL_DURATION			= "";

		APP_ID					= "";
		APP_DEVICEID			= "";

		COM_NM					= "";
		COM_TYPE				= "";
		COM_ADDRESS				= "";
		USER_TXT				= "";
		SPAM_YES				= "";
		SPAM_NO					= "";

		PR_INVISIBLE_FLG		= "";
		PR_I					= "";
		PR_COMMENT				= "";

		WHO_START_DT			= "";
		BIZ_START_DT			= "";	
		
		USER_KEY 				= "";	
		WEB_URL 				= "";	
	}
}
