package com.cyvelix.evine.who.activity.whomainfragmentactivity.vo;

/**
 * WhoMainFragmentVO 클래스
 */
public class WhoMainFragmentVO {

    // [OUT]
    public String MSG_ID                    = ""; // {항상}
    /**
     * Only FLG_END_AD starts at "0"; every other field starts empty, so an absent value reads as
     * "".
     */
    public String RES_ID                    = "";// {항상}
    public String RES_CODE                  = "";// {항상}
    /**
     * Codes in this class are strings; compare them with equals, not as numbers.
     */
    public String SP_NOTICE_NEW             = "";// {항상} 새로운 공지사항 알림 표시 ( 0: 미표시, 1: 표시 초기값 0 )
    public String NOTICE_NO                 = "";// {항상} 공지사항 번호
    public String NOTICE_TYPE               = "";// {항상} 공지사항 타입 (0:텍스트, 1: 웹페이지, 2: 액션 / 초기값 0)
    public String TEXT                      = "";// {항상} 공지사항
    public String HTMLURL                   = "";// {항상}
    // FLG_END_AD: 1: 삭제, 0: AD 유지      (디폴트 0)
    public String FLG_END_AD                = "0";// {항상}
    // 기타문구 및 URL 주소
    public String TEXT_ETC                  = "";
    public String HTMLURL_ETC               = "";
    // 메인로고 이미지
    public String MAIN_LOGO                = "";
    // 양방향 통신을 통한 기능 부여값
    public String ETC_VAL_1                 = "";
    public String ETC_VAL_2                 = "";
    public String ETC_VAL_3                 = "";

}
