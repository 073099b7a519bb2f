/*
 * Sends one ad-tracking record to the server off the main thread. It resolves global connection
 * parameters from the device SIM country and hands them, with the VO, to connectAdtracking.
 * Failures are printed and dropped, and nothing is reported back to the caller.
 */
package com.cyvelix.evine.who.activity.commnet.threads;

import android.content.Context;

import com.cyvelix.evine.who.activity.commnet.connectHttpServletAdTrackingClass;
import com.cyvelix.evine.who.activity.commnet.vo.VOAdTracking;
import com.cyvelix.evine.who.com.CommWhoUtil;
import com.cyvelix.evine.who.evainlib.DebugPrint;
import com.cyvelix.evine.who.net.ConnectInfoGlobal;
import com.cyvelix.evine.who.vo.global.GlobalParamVO;

public class ThreadAdTracking extends Thread {

	private Context ctx;

	private VOAdTracking mVO = null;

	/**
	 * The VO is sent exactly as given; run does not fill any of its fields.
	 */
	public ThreadAdTracking(Context ctx, VOAdTracking mVO) {
		this.ctx = ctx;
		this.mVO = mVO;
	}

	// run
	// 호출된 스레드에서 할 일
	public void run() {
		try {
			// 글로벌
			GlobalParamVO mGlobalParamVO = ConnectInfoGlobal.getGlobalParam(CommWhoUtil.getDeviceSimCountryISO(this.ctx));

			// Global parameters are looked up on each run, just before the request, from the SIM
			// country of the stored context.
			DebugPrint.debugAdLog("AdTracking Servlet Thread Call");
			connectHttpServletAdTrackingClass mConnectHttpServletAdTrackingClass = new connectHttpServletAdTrackingClass();
			mConnectHttpServletAdTrackingClass.connectAdtracking(mVO, mGlobalParamVO);
		} catch (Exception e) {
			// Errors from the lookup or the request only reach the stack trace log.
			e.printStackTrace();
		}
	}
}
