package com.cyvelix.evine.who.activity.whothemelistdetailactivity.vo;

/*****************************************************
 * 테마 다운로드 응답 파일 정보
 ****************************************************/
public class GetDownloadThemeFileVO {
	/**
	 * Counts, sizes, colors and font sizes are all held as strings, so readers must parse them.
	 */
	public String MSG_ID;							//TXHEAD.MSG_ID
	public String RES_ID;							//TXHEAD.RES_ID
	public String RES_CODE;							//TXHEAD.RES_CODE
	public String EMAIL;
	public String THEME_NO;							//테마번호
	public String FILE_LIST;						//파일 리스트
	/**
	 * Text form of a count, the same form getFileListCnt returns, for example "17".
	 */
	public String FILE_CNT;							//파일 개수
	public String FILE_SIZE;						//파일크기
	public String BACKGROUND_COLOR;					//백그라운드 컬러
	public String TELNO_COLOR; 						//전화번호 폰트 컬러
	public String TELNO_FONTSIZE; 					//전화번호 폰트 크기
	public String TELTYPE_COLOR; 					//통화타입 폰트 컬러
	public String TELTYPE_FONTSIZE; 				//통화타입 폰트 크기
	public String TELINFO_COLOR; 					//전화정보 폰트 컬러
	public String TELINFO_FONTSIZE; 				//전화정보 폰트 크기
	public String TELSUBINFO_COLOR; 				//전화 서브정보 폰트 컬러
	public String TELSUBINFO_FONTSIZE; 				//전화 서브정보 폰트 크기
	public String LIKE_COLOR; 						//좋레 폰트 컬러
	public String LIKE_FONTSIZE; 					//좋레 폰트 크기
	public String DISLIKE_COLOR; 					//싫레 폰트 컬러
	public String DISLIKE_FONTSIZE; 				//싫레 폰트 크기
	public String LIKEB_COLOR; 						//좋레 배경 컬러
	public String LIKEB_FONTSIZE; 					//좋레 배경 크기
	public String DISLIKEB_COLOR; 					//싫레 배경 컬러
	public String DISLIKEB_FONTSIZE; 				//싫레 배경 크기
	public String LINKER_COLOR; 					//링커 폰트 컬러
	public String LINKER_FONTSIZE; 					//링커 폰트 사이즈
	public String LINE_COLOR; 						//선 컬러
	public String CONTENT_COLOR; 					//내용 폰트 컬러
	public String CONTENT_FONTSIZE; 				//내용 폰트 크기
	public String CONTENTTITLE_COLOR; 				//내용 제목 폰트 컬러
	public String CONTENTTITLE_FONTSIZE; 			//내용 제목 폰트 크기
	
	/**
	 * Every field starts as "", so a value the response leaves out reads as empty, not null.
	 */
	public GetDownloadThemeFileVO(){
		MSG_ID = "";
		RES_ID = "";
		RES_CODE = "";
		EMAIL = "";
		THEME_NO = "";
		FILE_LIST = "";
		FILE_CNT = "";
		FILE_SIZE = "";
		BACKGROUND_COLOR = "";
		TELNO_COLOR = ""; 
		TELNO_FONTSIZE = ""; 
		TELTYPE_COLOR = ""; 
		TELTYPE_FONTSIZE = ""; 
		TELINFO_COLOR = "";
		TELINFO_FONTSIZE = "";
		TELSUBINFO_COLOR = "";
		TELSUBINFO_FONTSIZE = ""; 
		LIKE_COLOR = ""; 
		LIKE_FONTSIZE = ""; 
		DISLIKE_COLOR = ""; 
		DISLIKE_FONTSIZE = ""; 
		LIKEB_COLOR = "";
		LIKEB_FONTSIZE = ""; 
		DISLIKEB_COLOR = "";
		DISLIKEB_FONTSIZE = ""; 
		LINKER_COLOR = ""; 
		LINKER_FONTSIZE = ""; 
		LINE_COLOR = "";
		CONTENT_COLOR = "";
		CONTENT_FONTSIZE = ""; 
		CONTENTTITLE_COLOR = "";
		CONTENTTITLE_FONTSIZE = "";
	}
}
