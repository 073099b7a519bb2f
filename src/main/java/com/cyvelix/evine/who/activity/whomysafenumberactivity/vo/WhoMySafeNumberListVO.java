package com.cyvelix.evine.who.activity.whomysafenumberactivity.vo;

//ADMIN_FLAG: 사용자번호 매칭 성공여부(Y일경우 안심번호리스트안에 등록한 적이 있음),N:연결번호  매칭정보없음(사용자번호를 대표번호로 등록한적이 없다)
//DEL_REQ_FLAG: (Y일경우 은 해당 데이터가 삭제요청 상태임, N은 사용가능컨디션)
//SAFETY_TEL_NO: 사용자등록 안심번호
//SERIAL_NO:시리얼 번호
//SERVICE_END_DATE: 안심번호 유효 기간
//ALERT_MSG: 딜레이된 메시지..
public class WhoMySafeNumberListVO {
    /**
     * Fields stay null until assigned; the flag fields hold "Y" or "N" and are compared as
     * strings.
     */
    public String SAFETY_TEL_NO;
    public String SERIAL_NO;
    public String CAR_SERIAL_NO;
    public String ADMIN_FLAG;
    public String REG_DATE;
    public String REMAIN_DAY;
    public String DEL_REQ_FLAG;
    public String ALERT_MSG;
    public String SERVICE_END_DATE;
    public String EMAILKEY;


}
