/*
 * Background thread that saves a push-agreement setting. The constructor keeps a context and the
 * agreement string. run wraps that string with an agreement flag in a TbAndrGCMSettingVO and
 * passes it to CommWhoUtil.setGcmSetting. The flag is "2" on the normal path and "1" only if the
 * try block throws.
 */
package com.cyvelix.evine.who.activity.whoappsettingactivity.thread;

import android.content.Context;

import com.cyvelix.evine.who.activity.whomainfragmentactivity.vo.PushGCMAgreeVO;
import com.cyvelix.evine.who.com.CommWhoUtil;
import com.cyvelix.evine.who.db.vo.global.TbAndrGCMSettingVO;

public class PushGCMAgreeThread extends Thread {

    private String strSetGCM_AGREE = "";
    private Context mContext = null;
    private PushGCMAgreeVO retVO = null;

    public PushGCMAgreeThread(Context mContext, String strSetGCM_AGREE) {
        this.mContext = mContext;
        this.strSetGCM_AGREE = strSetGCM_AGREE;
    }

    public void run() {

        String agree_flg = "";
        try {

            agree_flg = "2";

        } catch(Exception e) {
            e.printStackTrace();
            agree_flg = "1";
        }

        TbAndrGCMSettingVO tbAndrGCMSVO = new TbAndrGCMSettingVO();
        tbAndrGCMSVO.gcm_agree = strSetGCM_AGREE;
        tbAndrGCMSVO.gcm_agree_flg = agree_flg;
        CommWhoUtil.setGcmSetting(mContext, tbAndrGCMSVO);

    }

}
