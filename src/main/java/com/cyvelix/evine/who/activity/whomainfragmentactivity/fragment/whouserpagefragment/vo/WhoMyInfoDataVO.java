package com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whouserpagefragment.vo;

/**
 * WhoMyInfoDataVO 클래스
 */

public class WhoMyInfoDataVO {

    public String RES_ID; // {항상}
    public String RES_CODE; // {항상}

    public String MSG_ID;
    public String USER_TEL_NO; // 사용자 전화번호
    public String REG_DATE; // 등록일
    public String REG_NUMBER; // 전화번호
    public String REG_TXT; // 등록 비고

    public String DEL_TYPE; // 0: 회사, 1: 사용자
    public String DEL_TARGET; // 삭제대상 문의번호
    public String DEL_TXT;
    /**
     * Same 0/1/2 codes as MENT_CNT in WhoLineCallMentVO, held as text.
     */
    public String MENT_CNT; // 0: (없음), 1: (회사정보등록), 2: (사용자등록)
    public String REG_COM_TXT; // 0: 회사 멘트 등록 불가, 1: 회사 멘트 등록 가능
    public String REG_SMS_TXT; // 0: SMS 문구 등록 불가, 1: SMS 문구 등록 가능

}
