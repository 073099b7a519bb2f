package com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whouserpagefragment.vo;

/**
 * WhoRequestRegistPRVO 클래스
 */

public class WhoRequestRegistPRVO {

    /**
     * Every field starts null, unlike the VOs here that default to empty strings.
     */
    public String action;
    public String dev_no_encrypt;
    public String user_telno; // 사용자 전화 번호
    public String email;
    public String img_no;
    public String img_url;

    // 0: 사용안함, 1: 사용함
    public String pr_i; // PR 정보 알림 (0:사용안함, 1: 사용함)
    public String pr_view_flg; // 화면에 PR 정보 알림 (0:사용안함, 1: 사용함)
    public String pr_comment; // PR 멘트
}
