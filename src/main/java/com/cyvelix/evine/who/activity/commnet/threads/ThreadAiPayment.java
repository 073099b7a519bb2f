/*
 * Turns a stored payment row into a VOAiPayment and sends it with connectAiPaymentInfo off the
 * main thread. Nothing is sent when the row is null or its order_id or order_date is blank.
 * USER_FLG is "0" unless chkFLG_MOX_CAMUSER reports true for this context, in which case it is
 * "1". Errors are printed and dropped.
 */
package com.cyvelix.evine.who.activity.commnet.threads;

import android.content.Context;

import com.cyvelix.evine.who.activity.commnet.connectHttpServletAiClass;
import com.cyvelix.evine.who.activity.commnet.vo.VOAiPayment;
import com.cyvelix.evine.who.com.CommDbUtil;
import com.cyvelix.evine.who.db.vo.TbAndrPaymentVO;
import com.cyvelix.evine.who.evainlib.CommonUtil;

public class ThreadAiPayment extends Thread {

	private Context ctx;

	private TbAndrPaymentVO getVO;

	/**
	 * Caller-supplied flag, copied unchanged into ORDER_FLG.
	 */
	private String order_flg = "";

	public ThreadAiPayment(Context ctx, TbAndrPaymentVO getVO, String flg) {
		this.ctx = ctx;
		this.getVO = getVO;
		this.order_flg = flg;
	}

	// run
	// 호출된 스레드에서 할 일
	public void run() {
		try {
			if (getVO != null) {
				// Both order_id and order_date must be non-blank, or the thread ends without
				// sending.
				if (CommonUtil.isNotNullBlank(getVO.order_id)
						&& (CommonUtil.isNotNullBlank(getVO.order_date))) {

					VOAiPayment ThreadAiPayment = new VOAiPayment();
					ThreadAiPayment.ORDER_ID = getVO.order_id;
					ThreadAiPayment.ORDER_FLG = this.order_flg;
					// order_no maps to TEL_NO and order_dev to DEV_NO.
					ThreadAiPayment.TEL_NO = getVO.order_no;
					ThreadAiPayment.DEV_NO = getVO.order_dev;
					ThreadAiPayment.ORDER_DATE = getVO.order_date;
					// The country code is sent blank; no SIM lookup is done here.
					ThreadAiPayment.CCODE = "";
					ThreadAiPayment.USER_FLG = "0";
					// Any other result leaves USER_FLG at "0".
					if (CommDbUtil.chkFLG_MOX_CAMUSER(this.ctx)) {
						ThreadAiPayment.USER_FLG = "1";
					}

					connectHttpServletAiClass connectHttpServletAiClass = new connectHttpServletAiClass();
					connectHttpServletAiClass.connectAiPaymentInfo(ThreadAiPayment);
				}
			}
		} catch (Exception e) {
			// Errors from the DB check or the request are printed and dropped.
			e.printStackTrace();
		}
	}
}
