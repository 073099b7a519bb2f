package com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whouserpagefragment.vo;

/**
 * WhoUserPageFragmentVO 클래스
 */

public class WhoUserPageFragmentVO {

    /**
     * Fields default to empty strings, so unread values are "" rather than null.
     */
    public String MSG_ID = "";
    public String EMAIL = ""; // 사용자 자신의 이메일
    public String USER_DEV_NO = ""; // 사용자 앱 기기 번호
    public String USER_TEL_NO = ""; // 사용자 전화번호
    public String RES_ID = "";
    public String RES_CODE = ""; // 서버 결과 코드
    public String EMAILKEY = "";

}
