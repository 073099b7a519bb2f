package com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whouserpagefragment.vo;

/**
 * WhoArrSpamRegListVO 클래스
 */

public class WhoArrSpamRegListVO {


    // [OUT]
    public String TELNO; // 번호
    public String DATE; // 날짜
    /**
     * Counts are kept as strings like the rest, so VOTE_CNT must be parsed before any arithmetic.
     */
    public String VOTE_CNT; // 투표횟수
    public String REG_FLG; // 0: 신고금지(누구에서 제거되어 신고 불가), 1: 신고 가능, 2: 신고 가능, 3: 신고 금지(자신이 신고한 번호)

    public String SPAM_NO; // 스팸번호
    public String SPAM_YES; // 여부
    public String SPAM_TXT; // 스팸내용



}
