package com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whoblockfragment.vo;

/*
   VO 클래스 (전화번호 사전분석)
*/
public class VOSchPrem {
    //액션.
    public String ACTION;

    //전화번호.
    public String SCH_NUMBER;

    //유저유니크키.
    public String UKEY;

    //코드.
    public String CCODE;

    //분석설명.
    public String REG_TXT;

    //분석설명 구분.
    public String REG_TXT_TYPE;

    //좋아요.
    public String LIKE_CNT;

    //싫어요.
    public String DISLIKE_CNT;

    //AI분석.
    public String AI_ANALY_TXT;

    //AI분석 구분.
    public String AI_ANALY_TXT_TYPE;

    //SPAM구분.
    public String AI_ANALY_SAPM_TYPE;
}//End public class VOSchPrem
