/*
 * Starts the billing pay-check module from a background thread: it takes the module's shared
 * instance, gives it this context through whereToUse, and calls start.
 */
package com.cyvelix.evine.who.activity.commnet.threads;

import android.content.Context;
import android.util.Log;

import com.cyvelix.evine.who.billing.BillingModulePayChk;

public class ThreadPayCheck extends  Thread {

	private Context ctx;

	public ThreadPayCheck(Context ctx) {
		this.ctx = ctx;
	}

	// run
	// 호출된 스레드에서 할 일
	public void run() {
		Log.d("BILLING", "CHK SUB");
		// There is no try/catch here, so an exception from the billing module ends this thread
		// uncaught.
		BillingModulePayChk mBillingModulePayChk = BillingModulePayChk.getInstance().whereToUse(this.ctx);
		mBillingModulePayChk.start();
	}
}
