/*
 * Registers a link-user record with the server off the main thread. It resolves global parameters
 * from the device SIM country and passes them with the VO to connectRegLinkUser. Errors are
 * printed and dropped.
 */
package com.cyvelix.evine.who.activity.commnet.threads;

import android.content.Context;

import com.cyvelix.evine.who.activity.commnet.connectHttpServletLinkUser;
import com.cyvelix.evine.who.activity.commnet.vo.VOLinkUser;
import com.cyvelix.evine.who.com.CommWhoUtil;
import com.cyvelix.evine.who.net.ConnectInfoGlobal;
import com.cyvelix.evine.who.vo.global.GlobalParamVO;

public class ThreadRegLinkUser extends Thread {

	private Context ctx;

	private VOLinkUser mVO = null;

	/**
	 * The VO is sent as given; run changes none of its fields.
	 */
	public ThreadRegLinkUser(Context ctx, VOLinkUser mVO) {
		this.ctx = ctx;
		this.mVO = mVO;
	}

	// run
	// 호출된 스레드에서 할 일
	public void run() {
		try {
			// 글로벌
			GlobalParamVO mGlobalParamVO = ConnectInfoGlobal.getGlobalParam(CommWhoUtil.getDeviceSimCountryISO(this.ctx));

			connectHttpServletLinkUser mConnectHttpServletLinkUser = new connectHttpServletLinkUser();
			// The request uses the parameters resolved from the SIM country just before this call.
			mConnectHttpServletLinkUser.connectRegLinkUser(mVO, mGlobalParamVO);
		} catch (Exception e) {
			// Errors are printed and dropped.
			e.printStackTrace();
		}
	}
}
