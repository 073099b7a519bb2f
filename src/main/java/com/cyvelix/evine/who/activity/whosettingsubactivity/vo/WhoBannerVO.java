/*
 * Holds the banner reply fields. Each field starts as an empty string, so a field the parser never
 * sets reads "" rather than null.
 */
package com.cyvelix.evine.who.activity.whosettingsubactivity.vo;

public class WhoBannerVO {

    public String RES_ID;
    public String RES_CODE;
    public String IMG_VER;
    public String IMG_URL;
    public String IMG_LINK_URL;

    public WhoBannerVO()
    {
        this.RES_ID   		= "";
        this.RES_CODE		= "";
        this.IMG_VER  		= "";
        this.IMG_URL    	= "";
        this.IMG_LINK_URL 	= "";
    }


}
