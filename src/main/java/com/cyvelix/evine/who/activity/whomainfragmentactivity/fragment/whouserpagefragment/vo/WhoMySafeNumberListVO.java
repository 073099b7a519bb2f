package com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whouserpagefragment.vo;

/**
 * WhoMySafeNumberListVO 클래스
 */

public class WhoMySafeNumberListVO {

    // 리스트 정보 다 보여지는 것은 아님.
    public String SAFETY_TEL_NO;
    /**
     * Date and time arrive as one text value; parse it before comparing or sorting.
     */
    public String REG_DATE; // 년월일 시분초 데이터
    public String SERIAL_NO;
    public String CAR_SERIAL_NO;
    public String REMAIN_DAY;

    public String DEL_REQ_FLAG; // 0: 삭제요청 가능, 1: 안심번호삭제
    public String SERVICE_END_DATE; // 기간 만료 날짜 및 시간

    // UI 전용 값
    public String ALERT_MSG;
    public String EMAILKEY;
    public String ADMIN_FLAG;
}
