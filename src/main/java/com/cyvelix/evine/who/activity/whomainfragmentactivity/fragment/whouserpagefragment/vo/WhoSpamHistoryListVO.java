package com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whouserpagefragment.vo;

/**
 * WhoSpamHistoryListVO 클래스
 */

public class WhoSpamHistoryListVO {

    // 스팸 이력현황 정보

    // 이력현황 아이디
    public String spamHistoryID;

    // 해당 스팸번호 관련
    public String spamHistory_telno; // 대표전화번호
    public String reg_date; // 등록일자
    public String vote_cnt; // 투표수
    /**
     * Only three codes here, while REG_FLG in WhoArrSpamRegListVO lists four; keep them apart when
     * mapping.
     */
    public String reg_flg; // 0: 신고금지(누구에서 제거되어 신고 불가), 1: 신고 가능, 2: 신고자신(신고 불가)

    // 어떤 이유로 신고한 것인지
    public String spam_txt; // 스팸내용
    public String spam_no; // 스팸번호
    public String spam_yes; // 여부
}
