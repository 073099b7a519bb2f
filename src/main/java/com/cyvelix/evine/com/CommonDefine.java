/*
 * Holds the app-wide constants: server domains and context paths, notice and banner page URLs,
 * search query prefixes, store links, list limits, timeouts, request codes and user-facing
 * messages. Fields initialize in textual order. The mutable domain, context and email fields start
 * empty. The static block then fills them according to PREMIUM_FLG and calls ServerHost.rebase
 * with this class. Only after that are the notice and banner URLs built, so they pick up the
 * context the block chose.
 */
package com.cyvelix.evine.com;

import app.config.ServerHost;

public class CommonDefine
{
	//종속처리를 위하여 기초설정 변수만 선언하고 초기화는 static 부분에서 처리
	//공지 서버 도메인 접미사
	private final static String WHO_SERVER_MODEL_C = ".vendor-home.example";

	/**
	 * Empty until the static block assigns the premium or standard domain, so read it only after
	 * class initialization.
	 */
	public static String WHO_SERVER_DOMAIN = "";
	final public static String WHO_SERVER_IP = "203.0.113.10"; // 전송서버 IP
	//php에서 받는 string 값 처리를 위한 태그
	public final static String STR_SPLIT = ":"; //tag
	public final static String STR_SPAM = "SPAM"; //tag
	//================= http 통신 전송서버 역할을 하는 변수
	public static String WHO_CONTEXT = "";
	//전송서버 컨텍스트, "/" 로 시작하여야 함
	public final static String NAVER_SEARCH_ADDRESS = "http://m.search.naver.com/search.naver?query=";
	/**
	 * Each search prefix ends with its query parameter and '=', so the search term is appended
	 * directly after it.
	 */
	public final static String DAUM_SEARCH_ADDRESS = "http://m.search.daum.net/search?w=tot&nil_mtopsearch=reckwd&q=";
	public final static String GOOGLE_SEARCH_ADDRESS = "http://www.google.co.kr/#hl=ko&sclient=psy-ab&q=";

	public final static String COMPANY_HOMEPAGE = "http://www.vendor-home.example/";//회사 홈페이지

	/**
	 * Filled by the static block together with the domain and context.
	 */
	public static String ADMIN_EMAIL= ""; //관리자 이메일

	//앱 링크
	public final static String APPLINK_WHOPR_TSTORE = "tstore://PRODUCT_VIEW/TSTORE_PRODUCT_ID/0";
	public final static String APPLINK_WHOPR_GOOGLEPLAY = "market://details?id=com.cyvelix.evine.whoami";
	public final static String APPLINK_WHOPR_PACKAGE_NM = "com.cyvelix.evine.whoami";
	public final static String APPLINK_WHOPR_PROD_ID = "TSTORE_PRODUCT_ID";
	
	//차단목록 최대 갯수
	public final static int BLOCK_LIST_MAX = 1000;
	//히스토리 최대 갯수 
	public final static int TEL_HISTORY_LIST_MAX = 200;

	public static final int WHO_HTTPSERVICE_PORT = 8080;
	public static final int WHO_HTTPSERVICE_PORT_TEST = 8089;
	public static final Boolean DEBUG_FLG = false;
	//interval 설정, millisecond
	public final static int WHO_VERUPDATE_SERVER_TIMEOUT = 3000;//버전업 체크 대기시간
	public final static int WHO_SERVER_HTML_LOAD_TIMEOUT = 5000;//HtmlView 접속 대기시간
	public final static int WHO_SERVER_NOTICE_TIMEOUT = 1000;//공지사항
	public static final int WHO_SERVER_TIMEOUT = 9000;
	/**
	 * Declared above the static block that reads it. As a boxed Boolean it is not a compile-time
	 * constant, so it gets its value in textual order like the other fields.
	 */
	public static final Boolean PREMIUM_FLG = false;
	//static시작+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    static{

	// Picks domain, context and admin email as one set; the notice URLs further down depend on the
	// WHO_CONTEXT chosen here.
	if(PREMIUM_FLG)
	{
		WHO_SERVER_DOMAIN = "http://www.service-b.example";
		WHO_CONTEXT = "/WHOP";
		ADMIN_EMAIL = "pro@mail.service-a.example";
	}else {
		WHO_SERVER_DOMAIN = "http://www.service-a.example";
		WHO_CONTEXT = "/WHO";
		ADMIN_EMAIL = "admin@mail.service-a.example";
	}
	// Runs last in the block, after the domain, context and email are assigned.
	ServerHost.rebase(CommonDefine.class);
    }
	//static끝+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++

	public final static String WHO_SERVER_NOTICE= ServerHost.at("http://notice"+WHO_SERVER_MODEL_C);
	/**
	 * Built after the static block. With the standard flag this is the host returned by
	 * ServerHost.at followed by /WHO/noticemain/notice.htm.
	 */
	public final static String MAIN_NOTICE_WEB_ADRESS = WHO_SERVER_NOTICE +WHO_CONTEXT+ "/noticemain/notice.htm";
	public final static String NOTICE_WEB_ADRESS = WHO_SERVER_NOTICE +WHO_CONTEXT+ "/notice/noticewho.htm";
	public final static String MANUAL_WEB_ADRESS = WHO_SERVER_NOTICE +WHO_CONTEXT+ "/manual/manualwho.htm";
	/**
	 * The ten banner pages differ only in the two-digit number of the file name.
	 */
	public final static String BANNER_WEB_ADRESS01 = WHO_SERVER_NOTICE + WHO_CONTEXT + "/banner/Banner01.htm";
	public final static String BANNER_WEB_ADRESS02 = WHO_SERVER_NOTICE + WHO_CONTEXT + "/banner/Banner02.htm";
	public final static String BANNER_WEB_ADRESS03 = WHO_SERVER_NOTICE + WHO_CONTEXT + "/banner/Banner03.htm";
	public final static String BANNER_WEB_ADRESS04 = WHO_SERVER_NOTICE + WHO_CONTEXT + "/banner/Banner04.htm";
	public final static String BANNER_WEB_ADRESS05 = WHO_SERVER_NOTICE + WHO_CONTEXT + "/banner/Banner05.htm";
	public final static String BANNER_WEB_ADRESS06 = WHO_SERVER_NOTICE + WHO_CONTEXT + "/banner/Banner06.htm";
	public final static String BANNER_WEB_ADRESS07 = WHO_SERVER_NOTICE + WHO_CONTEXT + "/banner/Banner07.htm";
	public final static String BANNER_WEB_ADRESS08 = WHO_SERVER_NOTICE + WHO_CONTEXT + "/banner/Banner08.htm";
	public final static String BANNER_WEB_ADRESS09 = WHO_SERVER_NOTICE + WHO_CONTEXT + "/banner/Banner09.htm";
	public final static String BANNER_WEB_ADRESS10 = WHO_SERVER_NOTICE + WHO_CONTEXT + "/banner/Banner10.htm";
	
	public final static String STR_NO_SEARCH_RESULT = "검색된 정보가 없습니다.";
    /**
     * Uses a fixed "\n" between the two lines, unlike BR below, which follows the platform
     * separator.
     */
    public final static String STR_NO_SEARCH_RESULT_THEME = "검색된 정보가 없습니다."+"\n"+"정보의 공유를 원하시면 전화정보를 등록해주세요.";
    public final static String STR_NO_SEARCH_RESULT_WHOPR = "뭐야이번호에 검색된 정보가 없습니다.";
    public final static String WHOPR_SEARCH_RESULT_NOTICE = "※나야이번호의 정보로 정확하지 않을 수 있습니다.";
	public final static String BR= System.getProperty("line.separator");

	public final static int DAUM_INDEX = 0;
	public final static int RESQUEST_CODE_TSN0002 = 20000;
	/**
	 * The result code is the request code plus one, here 20001; the TSN0003 pair follows the same
	 * rule and gives 30001.
	 */
	public final static int RESULT_OK_TSN0002 = RESQUEST_CODE_TSN0002+1;

	public final static int RESQUEST_CODE_TSN0003_DAUM_UPDATE = 30000;
	public final static int RESULT_OK_TSN0003_DAUM_UPDATE = RESQUEST_CODE_TSN0003_DAUM_UPDATE+1;

	/**
	 * Action value naming a list reload for the TSN0003 Daum update flow.
	 */
	public final static String TSN0003_DAUM_UPDATE_ACTION_RELOAD_LIST = "reloadList";

	//wholist screen theme
	public final static String SEARCHVIEW_THEME_BLACK_AND_WHITE ="0";
	public final static String SEARCHVIEW_THEME_YELLOW="1";
	public final static String SEARCHVIEW_THEME_CLASSIC="2";
	public final static String SEARCHVIEW_THEME_BLACK_AND_WHITE_NOALPHA ="3";

}
