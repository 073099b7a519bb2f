package com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whouserpagefragment.vo;

/**
 * WhoSpamRegListVO 클래스
 */

public class WhoSpamRegListVO {

    // [INP]
    public String action; // 처리 액션(리스트 신고:1006)
    public String dev_no; // 기기번호
    public String email; // 이메일계정로그인에 대한 이메일
    public String emailkey; // 이메일키
    public String tel_no; // 전화번호(회원 전화번호)
    /**
     * Page to request; the reply echoes it as LIST_NO in WhoResultSpamRegListVO.
     */
    public String list_no;

}
