/*
 * Holds result and flag output strings, each starting empty instead of null.
 */
package com.cyvelix.evine.who.activity.whomainfragmentactivity.vo;

/**
 * WhoMarkVO 클래스
 */
public class WhoMarkVO {

    // [OUT]
    public String RES_ID        = "";
    public String RES_CODE      = "";
    public String SETTING_NEW   = "";
    public String THEME_NEW     = "";

}
