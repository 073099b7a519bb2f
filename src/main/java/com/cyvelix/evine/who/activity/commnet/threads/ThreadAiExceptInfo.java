/*
 * Fills an AI exception-info VO with the stored user registration number and the SIM country code,
 * then sends it with connectExceptAiInfo off the main thread. The fields are written just before
 * the request, so values set by the caller are overwritten. Any exception is printed and dropped.
 */
package com.cyvelix.evine.who.activity.commnet.threads;

import android.content.Context;

import com.cyvelix.evine.who.activity.commnet.connectHttpServletAiClass;
import com.cyvelix.evine.who.activity.commnet.vo.VOAiExceptInfo;
import com.cyvelix.evine.who.com.CommDbUtil;
import com.cyvelix.evine.who.com.CommWhoUtil;

public class ThreadAiExceptInfo extends Thread {

	private Context ctx;

	private VOAiExceptInfo mVOAiExceptInfo = null;

	public ThreadAiExceptInfo(Context ctx, VOAiExceptInfo mVOAiExceptInfo) {
		this.ctx = ctx;
		this.mVOAiExceptInfo = mVOAiExceptInfo;
	}

	// run
	// 호출된 스레드에서 할 일
	public void run() {
		try {
			// The stored registration number goes into USER_REG_NO before sending.
			String seq_payment = CommDbUtil.getUSER_REG_MST_NO(this.ctx);
			// A null VO is not filled but is still passed to connectExceptAiInfo below.
			if (mVOAiExceptInfo != null) {
				mVOAiExceptInfo.USER_REG_NO = seq_payment;
			}
			String ccode = CommWhoUtil.getDeviceSimCountryISO(this.ctx);
			if (mVOAiExceptInfo != null) {
				mVOAiExceptInfo.CCODE = ccode;
			}

			connectHttpServletAiClass connectHttpServletAiClass = new connectHttpServletAiClass();
			// Unlike the other sender threads, no global parameter object is passed here.
			connectHttpServletAiClass.connectExceptAiInfo(mVOAiExceptInfo);
		} catch (Exception e) {
			// Errors are printed and dropped.
			e.printStackTrace();
		}
	}
}
