package com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whouserpagefragment.vo;

import java.util.List;

/**
 * WhoMySafeNumberActivityVO 클래스
 */

public class WhoMySafeNumberActivityVO {

    // 서버 접속에 대한 결과값
    public String RES_CODE;
    public String TEL_NO; // 안심번호 입력한 번호
    public String SAFE_NUM; // 실제 사용되는 안심번호
    public String SAFE_MSG; // 안심번호 설명
    /**
     * Same code set as DEL_REQ_FLAG in WhoMySafeNumberListVO, carried as a string.
     */
    public String DEL_REQ_FLAG; // 0: 삭제요청 가능, 1: 안심번호삭제


    public String EMAILKEY; // 주어진 이메일키

    public String SERVICE_END_DATE; // 만료일
    public String CAR_NO;
    public String SN_NUM;

    // 등록된 안심번호 리스트 정보
    public List SAFENUM_LIST;


}
