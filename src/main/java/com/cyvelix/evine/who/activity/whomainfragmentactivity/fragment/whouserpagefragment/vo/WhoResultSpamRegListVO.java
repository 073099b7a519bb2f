package com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whouserpagefragment.vo;

import java.util.ArrayList;

/**
 * WhoResultSpamRegListVO 클래스
 */

public class WhoResultSpamRegListVO {

    // [OUT]
    public String CODE; // 서버 접속에 대한 결과값
    public String TOTAL_COUNT; // 총 건수
    public String LIST_NO; // 페이지
    /**
     * Created empty, so callers can add items without a null check.
     */
    public ArrayList<WhoArrSpamRegListVO> arrSpamRegListVO = new ArrayList<>(); // 각 LIST 항목

}
