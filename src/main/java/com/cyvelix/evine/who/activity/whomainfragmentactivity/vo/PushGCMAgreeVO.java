package com.cyvelix.evine.who.activity.whomainfragmentactivity.vo;

/**
 * PushGCMAgreeVO 클래스 &lt;br/&gt;
 *  - PUSH 서비스 동의 값
 */


public class PushGCMAgreeVO {

    // [OUT]
    public String MSG_ID        = "";
    public String DEV_NO        = "";
    public String UTEL_NO       = "";
    /**
     * Note the code: "0" means agreed, so the default is agreement.
     */
    public String GCM_AGREE     = "0"; // 0:동의함, 1:동의안함 (디폴트 동의함)
    public String RES_ID        = "";
    public String RES_CODE      = "";

}
