package com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whouserpagefragment.vo;

/**
 * WhoSpamModifyVO 클래스
 */

public class WhoSpamModifyVO {

    // 신고/취소에 대한 전송값

    // [INP]
    public String action; // 처리 액션(신고:1002, 취소:1003)
    public String dev_no; // 기기번호
    public String email; // 이메일계정로그인에 대한 이메일
    public String emailkey; // EMAILKEY
    public String tel_no; // 수신전화번호(멤버아닌 폰번호가 들어감)
    public String search_tel_no; // 스팸으로 제제할 폰번호
    public String spam_flg; // 0(수신전화번호가 해당전화번호 신고를 취소),1(수신전화번호가 해당전화번호 신고에 투표)
    /**
     * Reasons are joined with commas, so a single reason must not itself contain a comma.
     */
    public String spam_txt; // 쉼표로 구분하여 전송

}
