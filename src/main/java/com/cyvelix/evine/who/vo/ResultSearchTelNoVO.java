package com.cyvelix.evine.who.vo;

/**
 * Every field starts non-null: the two counts default to "0" and all others to empty strings.
 */
public class ResultSearchTelNoVO 
{
	public String SEARCH;			//응답정보
	public String AD_FLG;			//광고여부
	public String NAME;				//상호명
	public String ADDRESS;			//주소
	public String GROUPTYPE;		//전화정보그룹
	public String IMG_URL;			//이미지 URL
	public String TEXT;				//텍스트정보
	public String SPAM_SEARCH;		//광역번호스팸정보
	public String SPAM_TXT;			//스팸정보
	public String RESULT_CODE;		//응답코드
	public String PR_INVISIBLE_FLG;	// 전화번호 숨김여부
	public String PR_I;				// 전화번호 별칭
	public String PR_COMMENT;		// 한줄평
	public String PR_SERVER_MSG;	// 별칭 추천
	public String PR_TEL_IMAGE;		// 회원 별칭 이미지 사용여부
	public String PR_IMG_NO;		// 회원 별칭 이미지 No
	public String PR_IMG_URL;		// 회원 별칭 이미지 URL
	
	public String SMART_FLAG;		// 신호등 번호
	
	public String KEYWORD_VALUE;	// 불법텔레마케팅 키워드 번호	
	public String KEYWORD_CODE;		// 불법텔레마케팅 키워드 코드
	public String KEYWORD_TEXT;		// 불법텔레마케팅 텍스트
	
	/**
	 * Counts are held as strings; starting at "0" lets a fresh instance parse to zero instead of
	 * failing on an empty string.
	 */
	public String LIKE_CNT;			// 도움이 된다
	public String DISLIKE_CNT;		// 도움이 안된다
	
	/**
	 * Starts empty rather than "0", so an unset pattern is not the same as the listed code 0.
	 */
	public String PATTERN_INFO;		// 0 : 알수없음 / 1 : 스팸전화 / 2 : 스마트 대응(발신) / 3 : 국제전화 / 4 : 텔레마케팅
	
	public ResultSearchTelNoVO()
	{
		SEARCH = "";
		AD_FLG = "";
		NAME = "";
		ADDRESS = "";
		GROUPTYPE = "";
		IMG_URL = "";
		TEXT = "";
		SPAM_SEARCH = "";
		SPAM_TXT = "";
		RESULT_CODE = "";
		PR_INVISIBLE_FLG = "";
		PR_I = "";
		PR_COMMENT = "";
		PR_SERVER_MSG = "";
		PR_TEL_IMAGE = "";
		PR_IMG_NO = "";
		PR_IMG_URL = "";
		SMART_FLAG = "";
		KEYWORD_VALUE	= "";
		KEYWORD_CODE 	= "";
		KEYWORD_TEXT	= "";
		LIKE_CNT = "0";
		DISLIKE_CNT = "0";
		
		PATTERN_INFO = "";
	}
	
}
