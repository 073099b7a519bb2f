package com.cyvelix.evine.who.com;

/**
 * Build switches. The Boolean wrapper flags are not compile-time constants, so code guarded by
 * them stays in the build. The plain boolean flags without final can change at runtime.
 */
public class CommReleaseDefine {


    /*
          Debug Set Flg
      */

    //직접 APK 다운로드 설치 시 구분값.
    public static final String INSTALL_STORE_NM         = "INST_GooglePlay";

    //////////////////////////


/*******************************************************************************
		본애플리케이션의 실행모드를 디버깅 모드로 할것인지 설정하기 위한 플래그.
*******************************************************************************/
    public final static Boolean MAIN_DEBUG_FLG 				    = false;

/*******************************************************************************
	 	  디버그용 정보 프린트를 사용할 것인지 설정하기 위한 플래그.
 	  		만약 true면 디버그용 프린트가 수행된다.
********************************************************************************/
    public final static Boolean DEBUG_PRINT_FLG = false;


/*******************************************************************************
         광고 관련 정보 프린트를 사용할 것인지 설정하기 위한 플래그.
 ********************************************************************************/
    public final static Boolean DEBUG_AD_PRING_FLG = false;


    public final static Boolean GOOGLE_UPLOAD_FLG = true;



    public static boolean FLG_AI_DEBUG = false;
    public static boolean FLG_AI_PAY_DEBUG = false; //유료결제 디버그를 위한 플래그.
    public static boolean FLG_AI_PAY_TOAST_DEBUG = false; //유료결제 Toast 를 활용하기 위한 플래그
    public static boolean FLG_AI_BLOCK_USE_DEBUG = false; //AI차단버전을 위한 디버그 설정.

    public final static Boolean GLOBAL_TEST_FLG = false; //글로벌 모드 개발 설정값
    public final static Boolean MAIN_AD_VIEW_DEBUG_FLG = false;
    public final static Boolean LIMIT_END_AD_VIEW_FLG = false; //이하 제한값을 줄 경우 true. 아닐 경우 false
    /**
     * 5 * 60 * 1000 = 300000 ms, five minutes. The product is computed in int and fits.
     */
    public final static long LIMIT_END_AD_VIEW_TIME = 5*60*1000; //화면 사라지는 시간 제한 값


    public static boolean AD_DEBUGPRINT_FLG = false;


    public final static String DEFAULT_CCODE				    = "KR";
    public final static String GLOBAL_TEST_CCODE                = "TW"; //글로벌 테스트 국가코드
    public final static boolean TEST_FLG_CCODE                  = false; //국가코드 테스트 하기 위한 플래그.
    public final static boolean TEST_FLG_VIEW_ADS              = false; //광고 보기 플래그 테스트
    public final static boolean TEST_FLG_PAY_SUBS               = false; //유료결제 아이템 추가 테스트
    /**
     * Same value as DEFAULT_CCODE, "KR".
     */
    public final static String TEST_VAL_CCODE               	= DEFAULT_CCODE; //외국 국가코드. 기본값

    public final static boolean TEST_LOG_VIEW_FLG               = false; //로그 프린트 할것인지.

    public static final String HTTP_VALUE                       = "https";

    /**
     * Fixed id for a notification, apart from GCM_NotifyID and SMS_NotifyID.
     */
    public static final int NOTI_ID                             = 9890;
}
