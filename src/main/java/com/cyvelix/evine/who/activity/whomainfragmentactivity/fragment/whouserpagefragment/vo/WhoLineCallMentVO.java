package com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whouserpagefragment.vo;

/**
 * WhoLineCallMentVO 클래스
 */

public class WhoLineCallMentVO {


    // [OUT] MENT_CNT 값 1,2 모두 있음
    public String RES_ID;
    public String RES_CODE;
    public String MENT_CNT; // 0(불필요), 1(회사정보등록), 2(개인정보등록)   요청보낼 타겟 번호 타입
    public String REG_DATE; // 아이템 생성 날짜

    public String MSG_ID;
    public String REQ_TEL_NO; // 요청 목표 번호.
    public String REQ_TARGET_NO;
    public String REQ_USER; // 요청 받은 사용자.
    public String TEL_NO; // 실제 콜백전화번호 요청을 알릴 번호
    /**
     * Each *_TXT_FLAG below is the text "0" or "1" and says whether the text field after it is
     * used.
     */
    public String COM_TXT_FLAG;  //회사 텍스트 사용여부 (0:사용안함, 1:사용함)
    public String COM_TXT;  //회사 정보 텍스트
    public String USER_TXT_FLAG;  //사용자 텍스트 사용여부 (0:사용안함, 1:사용함)
    public String USER_TXT;  // 사용자 텍스트(멘트) 전송하는 사용자 텍스트(멘트)
    public String MST_NO;  // 멘토리 링백툰 id
    public String SMS_TXT_FLAG;  // 사용자가 보낸 SMS 텍스트 사용 여부 (0 or 1)
    public String SMS_TXT;  // 사용자가 보낸 SMS 텍스트(사용자가 선택한 단순 텍스트)
    public String WEB_TXT_FLAG; // WEB 텍스트 사용여부 (0 or 1)
    public String WEB_TXT; // WEB 텍스트 -> 실제 보여져야할 웹 TEXT
    public String GCM_KEY; // PUSH 요청을 하기 위한 GCM KEY
    public String CERTI_FLAG; // 실제 공인인증을 받았는지 여부 체크
    public String CERTI_NO;  // 인증사용된 msg id
    /**
     * Dates stay as text in the pattern shown, so parse them before comparing or sorting.
     */
    public String CERTI_DATE; // 인증받은 날짜 0000-00-00 00:00:00
    public String CERTI_MAKE_DATE; // 인증 가능한 기간 날짜 0000-00-00 00:00:00
    public String REQ_TEL_TYPE; // 전화번호 타입


}
