package com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whouserpagefragment.vo;

import android.graphics.drawable.Drawable;

/**
 * WhoAccountSelectListVO 클래스
 */

public class WhoAccountSelectListVO {

    // 이메일계정 정보 선택시 사용되는 파라메터
    public Drawable accountIcon;
    /**
     * No defaults here: fields not set by the caller stay null.
     */
    public String accountEmail;

    // 실제로 변하는 계정명 정보
    public String accountSelectListID;

}
