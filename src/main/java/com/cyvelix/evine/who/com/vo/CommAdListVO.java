/*
 * Plain data holder pairing an ad type string with an image resource id.
 */
package com.cyvelix.evine.who.com.vo;

public class CommAdListVO {
    public String AD_TYPE;

    public int AD_IMG_RESOURCE;
}
