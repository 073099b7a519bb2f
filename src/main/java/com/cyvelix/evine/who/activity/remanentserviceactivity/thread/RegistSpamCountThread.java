/*
 * Sends a spam-report registration for one searched number on a background thread. run() builds
 * the request from the constructor's values and an MD5 device ID that it reads when the thread
 * runs. It sends the request through the HTTP helper along with the global parameters for the
 * country code and number, then parses the reply into a result code. Only the success code lets
 * run() reach its final post to the handler; every other outcome returns early.
 */
package com.cyvelix.evine.who.activity.remanentserviceactivity.thread;

import android.content.Context;
import android.os.Handler;

import com.cyvelix.evine.who.activity.whocalllogdetailactivity.net.AndroidXMLparser;
import com.cyvelix.evine.who.activity.whocalllogdetailactivity.net.ConnectHttpSevletClass;
import com.cyvelix.evine.who.activity.whocalllogdetailactivity.vo.WhoCallLogDetail_SpamYesNoParamVO;
import com.cyvelix.evine.who.evainlib.CommonAndrUtil;
import com.cyvelix.evine.who.evainlib.CommonUtil;
import com.cyvelix.evine.who.evainlib.DebugPrint;
import com.cyvelix.evine.who.net.ConnectInfoGlobal;

// 스팸신고수 등록
public class RegistSpamCountThread extends Thread {
	private Handler handler=null;
	private Context context;

	private String dev_no = "";
	private String tel_no = "";
	private String search_tel_no = "";
	private String spam_flg = "";
	private String action = "";
	private String responseXML = "";
	private String email = "";
	private String emailkey = "";
	
	private String CCODE = "";

	public RegistSpamCountThread(Context context, String CCODE, String tel, String spam_flg, String email, String emailkey) {
		this.context = context;
		this.CCODE = CCODE;
		this.search_tel_no = tel;
		this.spam_flg = spam_flg;
		this.email = email;
		this.emailkey = emailkey;
		// The Handler is bound to the looper of the thread that constructs this object, so the
		// constructor must run on a thread that has a looper or it throws.
		handler = new Handler();
	}

	public void run() {
		// 성공(S0004)이 아니면 처리를 중단
		boolean breakFlag = true;
		dev_no = CommonAndrUtil.getDeviceIDMD5(context);
		// tel_no is always set to a fixed non-blank value, so the guard below in effect checks
		// only dev_no and search_tel_no.
		tel_no = "000000000000000";
		ConnectHttpSevletClass conHttp = new ConnectHttpSevletClass();
		AndroidXMLparser xmlParser = new AndroidXMLparser();
		
		if(!CommonUtil.isNullBlank(dev_no) && !CommonUtil.isNullBlank(tel_no) && !CommonUtil.isNullBlank(search_tel_no)) {
			action = "regist_spam_yesno";
			
			try {
				WhoCallLogDetail_SpamYesNoParamVO paramVO = new WhoCallLogDetail_SpamYesNoParamVO();
				paramVO.action = action;
				paramVO.dev_no = dev_no;
				paramVO.tel_no = tel_no;
				paramVO.search_tel_no = search_tel_no;
				paramVO.spam_flg = spam_flg;
				paramVO.email = email;
				paramVO.emailkey = emailkey;
				responseXML= conHttp.connectRegistSpamCount(paramVO, ConnectInfoGlobal.getGlobalParam(CCODE,  search_tel_no));
				
				String SPAM_COUNT = xmlParser.domParserRegistSpamCount(responseXML).SPAM_COUNT;
				// A null or blank code becomes "", so the equals calls below cannot throw, and an
				// empty reply ends as a failure.
				SPAM_COUNT = CommonUtil.isNullBlank(SPAM_COUNT) ? "" : SPAM_COUNT;
				
				if(SPAM_COUNT.equals("S0004")) { // DB 업데이트 성공
					breakFlag = false;
				} else if(SPAM_COUNT.equals("E0009")) { // DEV_NO NULL 인 경우
				} else if(SPAM_COUNT.equals("E0010") ) { // USIM_NO,PHON_NO NULL 인 경우
				} else if(SPAM_COUNT.equals("E0002")) { // 내부 오류가 발생한 경우
				} else if(SPAM_COUNT.equals("E0201")) { // 스팸신고자 판별 오류가 발생한 경우
				}
				// Every code except S0004 returns here without posting, including unknown codes
				// and "".
				if(breakFlag) {
					return;
				}

			} catch(Exception e) {
				// A failure in the request or the parse is logged, and the thread ends without
				// posting.
				DebugPrint.exceptionPrint("WHO", e);
				return;
			} catch(Error e) {
				handler.post(new Runnable() {
					@Override
					public void run() {
					}
				});
				// The Error is rethrown after the post is queued, so it still ends the thread.
				throw e;
			}
			handler.post(new Runnable() {
				@Override
				public void run() {
				}
			});
			
		}
	}
	
}
