/*
 * Sends a business-analytics VO to the server off the main thread. It first stamps the account
 * user key onto the VO, then resolves global parameters from the SIM country and calls
 * connectAnalyticsData. Exceptions are printed and dropped, with no result returned.
 */
package com.cyvelix.evine.who.activity.commnet.threads;

import android.content.Context;

import com.cyvelix.evine.who.com.CommWhoUtil;
import com.cyvelix.evine.who.net.BIZConnectHttpSevletClass;
import com.cyvelix.evine.who.net.ConnectInfoGlobal;
import com.cyvelix.evine.who.vo.biz.ResponseBIZAppVO;
import com.cyvelix.evine.who.vo.global.GlobalParamVO;

public class ThreadAnalyticsData extends Thread {

	private Context ctx;

	private ResponseBIZAppVO mResponseBIZAppVO = null;

	public ThreadAnalyticsData(Context ctx, ResponseBIZAppVO mResponseBIZAppVO) {
		this.ctx = ctx;
		this.mResponseBIZAppVO = mResponseBIZAppVO;
	}

	// run
	// 호출된 스레드에서 할 일
	public void run() {
		try {
			// The account user key overwrites any USER_KEY already in the VO.
			String user_key = CommWhoUtil.getAccountUserKey(this.ctx);
			// A null VO skips the stamping but is still passed to connectAnalyticsData.
			if (mResponseBIZAppVO != null) {
				mResponseBIZAppVO.USER_KEY = user_key;
			}
			// 글로벌
			GlobalParamVO mGlobalParamVO = ConnectInfoGlobal.getGlobalParam(CommWhoUtil.getDeviceSimCountryISO(this.ctx));

			BIZConnectHttpSevletClass mBIZConnectHttpSevletClass = new BIZConnectHttpSevletClass();
			// The request gets the VO together with the parameters resolved for the SIM country.
			mBIZConnectHttpSevletClass.connectAnalyticsData(mResponseBIZAppVO, mGlobalParamVO);
		} catch (Exception e) {
			// Errors are printed and dropped.
			e.printStackTrace();
		}
	}
}
