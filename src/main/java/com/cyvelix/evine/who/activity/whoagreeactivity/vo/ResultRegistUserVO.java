package com.cyvelix.evine.who.activity.whoagreeactivity.vo;

/**
 * Holds the registration result code and the server-issued user key, both defaulting to "".
 */
public class ResultRegistUserVO {


    public String REGIST = "";//회원가입결과

    public String USER_KEY = "";//회원가입성공시 서버고유값.


}
