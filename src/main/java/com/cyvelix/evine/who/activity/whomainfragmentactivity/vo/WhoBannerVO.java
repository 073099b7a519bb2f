/*
 * Holds the image version, image URL and link URL output strings, each empty rather than null
 * until set.
 */
package com.cyvelix.evine.who.activity.whomainfragmentactivity.vo;

/**
 * WhoBannerVO 클래스
 */
public class WhoBannerVO {

    // [OUT]
    public String RES_ID        = "";
    public String RES_CODE      = "";
    public String IMG_VER       = "";
    public String IMG_URL       = "";
    public String IMG_LINK_URL  = "";

}
