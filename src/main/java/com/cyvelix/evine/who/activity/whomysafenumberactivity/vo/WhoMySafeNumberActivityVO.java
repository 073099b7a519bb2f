package com.cyvelix.evine.who.activity.whomysafenumberactivity.vo;

import java.util.List;

//TEL_NO: 사용자 번호(User Telephone Number)
//SN_NUM: 가입번호
//SAFE_MSG: 결과메시지 사용방법~
//CAR_NO: 차량번호
public class WhoMySafeNumberActivityVO {
    /**
     * No constructor sets defaults, so every field stays null until it is filled.
     */
    public String TEL_NO;
    public String RES_CODE;
    public String EMAILKEY;
    public String SERVICE_END_DATE;
    public String DEL_REQ_FLAG;
    public String SN_NUM;
    public String SAFE_MSG;
    public List SAFENUM_LIST;
    public String SAFE_NUM;
    public String CAR_NO;

}
