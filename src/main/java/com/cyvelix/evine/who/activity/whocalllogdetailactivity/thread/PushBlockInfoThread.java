/*
 * Sends one push block info request away from the caller's thread. The constructor stores the
 * request VO and the global parameters, and run() hands both to a new ConnectHttpSevletClass
 * through connectPushBlockInfo. Any exception is only printed, so the caller gets no result and no
 * error back.
 */
package com.cyvelix.evine.who.activity.whocalllogdetailactivity.thread;

import com.cyvelix.evine.who.activity.whocalllogdetailactivity.net.ConnectHttpSevletClass;
import com.cyvelix.evine.who.activity.whocalllogdetailactivity.vo.WhoCallLogDetail_PushBlockInfoVO;
import com.cyvelix.evine.who.vo.global.GlobalParamVO;

public class PushBlockInfoThread  extends Thread{
	
	private GlobalParamVO globalParamVO = null;
	private WhoCallLogDetail_PushBlockInfoVO whoCallLogDetail_PushBlockInfoVO = null;
	
	
	public PushBlockInfoThread(WhoCallLogDetail_PushBlockInfoVO whoCallLogDetail_PushBlockInfoVO, GlobalParamVO _globalParamVO){
		
		this.whoCallLogDetail_PushBlockInfoVO = whoCallLogDetail_PushBlockInfoVO;
		this.globalParamVO = _globalParamVO;
		
	}

	@Override
	public void run() {
		
		try{
			
			//Info.. PUSH 서블릿 호출
			ConnectHttpSevletClass connectHttpSevletClass = new ConnectHttpSevletClass();
			connectHttpSevletClass.connectPushBlockInfo(whoCallLogDetail_PushBlockInfoVO, globalParamVO);
			
		}catch(Exception e){
			
			e.printStackTrace();
			
		}
		
	}

}
