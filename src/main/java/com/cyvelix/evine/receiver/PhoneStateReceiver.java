package com.cyvelix.evine.receiver;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.os.Handler;
import android.telephony.TelephonyManager;

import com.cyvelix.evine.com.CommUtil;
import com.cyvelix.evine.dao.AdrdbDAO;
import com.cyvelix.evine.dao.BlockDAO;
import com.cyvelix.evine.dao.ControlDAO;
import com.cyvelix.evine.dao.SettingDAO;
import com.cyvelix.evine.dao.StateDAO;
import com.cyvelix.evine.server.AndroidXMLparser;
import com.cyvelix.evine.server.ConnectHttpSevletClass;
import com.cyvelix.evine.service.SearchResultTopService;
import com.cyvelix.evine.vo.ResultSearchTelNoVO;
import com.cyvelix.evine.vo.SearchTelNoVO;
import com.cyvelix.evine.vo.SettingVO;
import com.cyvelix.evine.vo.StateVO;
import com.cyvelix.evine.who.SearchResultActivity1;
import com.cyvelix.evine.who.SearchResultActivity2;
import com.cyvelix.evine.who.TabMenu;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.client.ClientProtocolException;

/**
 * @설명 : 전화걸기 , 전화받기 브로드캐스트 수신자
 */
public class PhoneStateReceiver extends BroadcastReceiver {
	
	/**
	 * Static because the system builds a new receiver for each broadcast; the values saved on
	 * RINGING must still be there when IDLE or OFFHOOK arrives.
	 */
	private static int ringerMode = 0;	   //기존 세팅값
	private static int ringVolume = 0;	   //기존 벨소리 크기   
    
	/**
	 * Set only on RINGING and cleared only on IDLE or OFFHOOK, so it tells the ending broadcast
	 * whether the ringer was silenced and must be restored.
	 */
	private static boolean blockFlg = false;		// 유지  
	
	private AudioManager audioManager;
    private Context context;
    private String incomingNumber; // 전화가 왔을때 번호 리턴
    private Intent intent;
    private Handler handler = new Handler();
    
	ControlDAO controlDAO = null;
	SQLiteDatabase db = null;	
	
    private StateVO stateVO = null;			// 현재Activity 상태 디비
    private StateDAO stateDAO = null;
    
    private AdrdbDAO adrdbDAO = null;		// 사용자의 전화번호 목록 디비접근지점	
    
	private SettingDAO settingDAO = null;
	private SettingVO settingVO = null;			// 설정 디비
    
    /** 단말기 아이디 */
    private String mDeviceID = "";    
    /** 단말기 전화번호 */
    private String mDeviceTelNo = "";    
    
	
	@Override
	public void onReceive(Context context, Intent intent) {		
		this.context = context;
		this.intent = intent;
		
		//디비 초기화
		init();
		
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE); // AUDIO_SERVICE 오디오 매니저
		
		//전화를 건사람 번호 또는 받는사람번호를 가져온다		
		/*
		 * 이번호를 체크해서 차단번호 리스트에 있는지 체크한다		
		 */
		incomingNumber = CommUtil.nullToBlank(intent.getStringExtra("incoming_number")); // 전화가 왔을때 번호 리턴
		// The number is normalised once here. The block lookup, the address-book lookup and the
		// search request all use this form.
		incomingNumber = CommUtil.clearBlank(CommUtil.clearHyphen(incomingNumber));
		
		
		// 전화 수신시 다른 액티비틀 제거한다.
		if(intent.getStringExtra("state").equals(TelephonyManager.EXTRA_STATE_RINGING)) {
		
			// 전화번호부 종료
			TabActivity temTabActivity = TabMenu.TABMENU_ACTIVITY;
			if(temTabActivity != null ) {
				if(TabMenu.TABMENU_ACTIVITY != null || !TabMenu.TABMENU_ACTIVITY.isFinishing())
					TabMenu.TABMENU_ACTIVITY.finish();				
			}

			// 검색 팝업 종료
			SearchResultActivity1 tmpSearchResultActivity1 = SearchResultActivity1.SEARCHRESULTACTIVITY1;
			if(tmpSearchResultActivity1 != null ) {
				if(SearchResultActivity1.SEARCHRESULTACTIVITY1 != null || !SearchResultActivity1.SEARCHRESULTACTIVITY1.isFinishing())
					SearchResultActivity1.SEARCHRESULTACTIVITY1.finish();	
			}
			
		}		
		
		
		if (intent.getStringExtra("state").equals(TelephonyManager.EXTRA_STATE_RINGING)) { // 벨이 울리때			
			
			// Saved on RINGING while no block is active, before any silencing, so a restore puts back the mode and
			// volume from before the call.
			if (!blockFlg) {
				ringerMode = audioManager.getRingerMode();  //전체벨소리 상태 백업
				ringVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING); //벨소리 크기 백업
			}


			BlockDAO blockDAO = new BlockDAO(db);
			int blockCnt = 0;
			
			
			blockCnt = blockDAO.getTelCountTB_ANDR_TEL_BLOCK(incomingNumber);   // 차단된 번호 인지 체크한다.		
			
			// Only sets the flag, never clears it. A flag left set by an earlier ring stays set
			// until IDLE or OFFHOOK.
			if (blockCnt >= 1) // 차단된 번호는 차단시킨다..
				blockFlg = true;

			if (blockFlg) { // 차단된 번호는  무음처리!
				audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT); //무음설정					
			}

			// Stops any popup service still running from an earlier call before showActivity
			// starts a new one.
			context.stopService(new Intent(context,SearchResultTopService.class));
			
			//알림창 표시
			showActivity();
			
		} else if (intent.getStringExtra("state").equals(TelephonyManager.EXTRA_STATE_IDLE) 
				|| intent.getStringExtra("state").equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) { // 통화가 종료된후 또는 통화하기 위해서 키패드에서 전화를 눌렀을 때
			// Only restores when this call silenced the ringer, so the user's own mode changes
			// made between calls are kept.
			if (blockFlg) { // ringerMode, ringVolume을 원복
				audioManager.setRingerMode(ringerMode);         //기존 상태로 복귀
				audioManager.setStreamVolume(AudioManager.STREAM_RING, ringVolume, AudioManager.FLAG_ALLOW_RINGER_MODES); //벨소리 크기 원복
			}			
			
			// Cleared after the restore so the next ring starts unblocked.
			blockFlg = false;
			
			// The RINGING path does not close the database here. Its posted popup runnable still
			// reads through adrdbDAO and closes it itself.
			finshDB();
			
			//통화버튼 활성화
			SearchResultTopService.callBtnEnable(true);
			
			//딜레이해서 팝업창 종료
			new Thread(new Runnable() { 	
				// Run on a worker thread so the one-second wait does not block the main thread, giving
				// SearchResultTopService time to set DELAY_CLOSE_POPUP_FLG.
				public void run() {
					delayCloasePopup();
				};
			}).start();

		}
		
		
	}
	
	
	/**
	 * 1초 지연 후 DELAY_CLOSE_POPUP_FLG 가 설정되어 있으면 팝업 서비스를 종료한다.
	 */
	public void delayCloasePopup () {
		
		try {
			Thread.sleep(1 * 1000);
		} catch (InterruptedException e1) {
			
		}				

		// If the flag is not set after the wait, the popup service is left running.
		if(SearchResultTopService.DELAY_CLOSE_POPUP_FLG) {
			context.stopService(new Intent(context,SearchResultTopService.class));
		}
	}
	
	
	/*
	 *  TB_ANDR_STATUS_DATA 값이 있나 보고 값이 있으면 번호를 가져온다..
	 *  
	 */
	private void init() {
		
		controlDAO = new ControlDAO(context, 1);
		db = controlDAO.get_dbInfo();	// 디비 연결
		
		stateDAO = new StateDAO(db);
		stateVO = new StateVO();

		ArrayList<StateVO> arrList = stateDAO.selectTB_ANDR_STATUS_DATA();

		// Exactly one state row is expected. With zero or several rows the table is wiped and an
		// empty StateVO is used.
		if (arrList.size() == 1) {
			stateVO = arrList.get(0);
		} else {
			stateDAO.delete();
			stateVO = new StateVO();
		}
		
		adrdbDAO = new AdrdbDAO(db);
		
		
		settingDAO = new SettingDAO(db);
		ArrayList<SettingVO> arrListSetting = settingDAO.selectTB_ANDR_SETTING();
	
		if (arrListSetting.size() == 1) {
			settingVO = arrListSetting.get(0);
		} else {
			settingDAO.delete();
			settingVO = new SettingVO();
		}
		
		// A stored device id takes priority; the device is queried only when the stored value is
		// null or blank.
		mDeviceID = stateVO.device_no;
		if(CommUtil.isNullBlank(mDeviceID))
			mDeviceID = CommUtil.getDeviceID(context);

		
		//단말기 전화번호 : 본인 전화번호
		mDeviceTelNo = stateVO.tel_no;
		if(CommUtil.isNullBlank(mDeviceTelNo))
			mDeviceTelNo = CommUtil.getDeviceTelNo(context);
		
	}
	
	
	/**
	 * @설명 : 테마 설정에 따라 검색 팝업 표시
	 */
	private void showActivity() {		
		handler.post(new Runnable() { 	
			public void run() {
				// 테마 타입
				String strThemeFlg = "0";
				if(settingVO != null) {
					strThemeFlg = settingVO.flag1;
				}			
				
				// A missing setting row or a blank flag falls back to theme "0". Only "2" selects
				// the classic popup; every other value goes to the service popup.
				if(CommUtil.isNullBlank(strThemeFlg)) {
					strThemeFlg = "0";
				}
				
				//디버깅 콘솔 출력
				CommUtil.debugConsolePrint("Theme Select : " + strThemeFlg);
				
				if(strThemeFlg.equals("2")) {
					new Thread(new Runnable() {
						public void run() {
							showSearchThemeClassic();
						}
					}).start();
				} else {
					showSearchThemeView(strThemeFlg);
				}
			}
		});	
	}
	
	

	/**
	 * 단말기 전화번호 주소록에 있는경우는 스킵
	 * 
	 */
	private boolean chkMyAddressTelNo(String incomingNumber) {
		int andrCnt = 0;
		boolean searchFlg = true;
		
		andrCnt = adrdbDAO.getTelCountTB_ANDR_STATUS_DATA(incomingNumber);		

		// Any match in the user's address book suppresses the lookup and the popup.
		if (andrCnt >= 1)
			searchFlg = false;
		
		return searchFlg;
	}
	
	
	
	/**
	 * 테마별 검색 팝업 서비스 시작
	 */
	private void showSearchThemeView(String strThemeFlg) {
		// 검색 파라메터 넣값
		String strAction 		= "search_telno";
		String strDevNo 		= mDeviceID;
		String strTelNo 		= mDeviceTelNo;
		String strSearchTelNo	= incomingNumber;
		String strOption 		= stateVO.spam_search_flg; 
		
		// Must run before finshDB below, because adrdbDAO uses the connection that finshDB closes.
		boolean searchFlg = chkMyAddressTelNo(incomingNumber);

		//디비 닫기
		finshDB();
		
		if (searchFlg) {
			Intent intentBlackAndWhite = new Intent(context,SearchResultTopService.class);
			intentBlackAndWhite.putExtra("THEME", strThemeFlg);
			intentBlackAndWhite.putExtra("ACTION", strAction);
			intentBlackAndWhite.putExtra("DEVNO", strDevNo);
			intentBlackAndWhite.putExtra("TELNO", strTelNo);
			intentBlackAndWhite.putExtra("SEARCH_TELNO", strSearchTelNo);
			intentBlackAndWhite.putExtra("OPTION", strOption);
			
			CommUtil.debugConsolePrint("StartService : SearchResultTopService");
			context.startService(intentBlackAndWhite);
		}
	}
	
	/**
	 * @설명 : 클래식 테마 검색 팝업 
	 * @클래식 테마에서는 먼저 서버에 통신하여 결과를 받아온후 팝업을 띄우도록 함
	 */
	private void showSearchThemeClassic() {
		
		boolean searchFlg = chkMyAddressTelNo(incomingNumber);
		
		// 검색 파라메터 넣값
		String action 		= "search_telno";
		String dev_no 		= mDeviceID;
		String tel_no 		= mDeviceTelNo;
		String search_tel_no= incomingNumber;
		String option 		= stateVO.spam_search_flg; 
		
		SearchTelNoVO searchTelNoVO = null;				//서버에 보낼 VO
		ResultSearchTelNoVO resultSearchTelNoVO = null;	//서버에서 받아온 결과 담을 VO
		
		//예외처리(빈값체크)
		if(CommUtil.isNullBlank(dev_no) || CommUtil.isNullBlank(tel_no) || CommUtil.isNullBlank(search_tel_no)) {
			// A blank device id, device number or incoming number skips the server call, so
			// resultSearchTelNoVO stays null and no popup is shown.
			searchFlg = false;
			CommUtil.debugLog("WHO", "[2]취득파라메터에러", 1);
		} else {
			searchTelNoVO = new SearchTelNoVO();
			searchTelNoVO.action = action;
			searchTelNoVO.dev_no = dev_no;
			searchTelNoVO.tel_no = tel_no;
			searchTelNoVO.search_tel_no = search_tel_no;
			searchTelNoVO.option = option;
			
			ConnectHttpSevletClass connect = new ConnectHttpSevletClass();
			AndroidXMLparser parser = new AndroidXMLparser();
			
			//서버에 통신하여 리턴값 파싱하여 VO에 넣는다.
			try {
				//서버에 통신하여 리턴값 뽑아냄
				String responseXML = connect.connectSearchTelNoURL(searchTelNoVO);	//서버에 보냄
				resultSearchTelNoVO = parser.domParserSearchTelNo(responseXML);		//서버로부터 받음
			} catch (ClientProtocolException e) {
				searchFlg = false;
				CommUtil.debugLog("WHO", "[3]ClientProtocolException", 1);
			} catch (IOException e) {
				searchFlg = false;
				CommUtil.debugLog("WHO", "[4]IOException", 1);
			} catch (Exception e) {
				searchFlg = false;
				CommUtil.debugLog("WHO", "[5]Exception", 1);
			}
		}
		
		//서버로부터 받아온 결과가 정상이 아닌경우 팝업을 띄우지 않는다.
		if(resultSearchTelNoVO != null) {
			String cd = resultSearchTelNoVO.RESULT_CODE ;
			// Only result code "S0001" shows the popup; any other code from the server cancels it.
			if(!cd.equals("S0001")) {
				searchFlg = false;
				CommUtil.debugLog("WHO", "[6]RESULT_CODE!=S0001", 1);
			}
		}
	    
		if (searchFlg) {
			
			Intent it_SearchResultActivity = new Intent(context,SearchResultActivity2.class);
			// Needed because the activity is started from a receiver context, not from an
			// activity.
			it_SearchResultActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			it_SearchResultActivity.putExtra("SEARCH",resultSearchTelNoVO.SEARCH);
			it_SearchResultActivity.putExtra("AD_FLG",resultSearchTelNoVO.AD_FLG);
			it_SearchResultActivity.putExtra("NAME",resultSearchTelNoVO.NAME);
			it_SearchResultActivity.putExtra("ADDRESS",resultSearchTelNoVO.ADDRESS);
			it_SearchResultActivity.putExtra("GROUP",resultSearchTelNoVO.GROUPTYPE);
			it_SearchResultActivity.putExtra("IMG_URL",resultSearchTelNoVO.IMG_URL);
			it_SearchResultActivity.putExtra("TEXT",resultSearchTelNoVO.TEXT);
			it_SearchResultActivity.putExtra("SPAM_SEARCH",resultSearchTelNoVO.SPAM_SEARCH);
			it_SearchResultActivity.putExtra("SPAM_TXT",resultSearchTelNoVO.SPAM_TXT);
			it_SearchResultActivity.putExtra("RESULT_CODE",resultSearchTelNoVO.RESULT_CODE);
			
			it_SearchResultActivity.putExtra("PR_INVISIBLE_FLG",resultSearchTelNoVO.PR_INVISIBLE_FLG);
			it_SearchResultActivity.putExtra("PR_I",resultSearchTelNoVO.PR_I);
			it_SearchResultActivity.putExtra("PR_COMMENT",resultSearchTelNoVO.PR_COMMENT);
			it_SearchResultActivity.putExtra("PR_SERVER_MSG",resultSearchTelNoVO.PR_SERVER_MSG);
			
			//기타
			it_SearchResultActivity.putExtra("search_tel_no",search_tel_no); 	//원본검색번호
			it_SearchResultActivity.putExtra("search_flg", "SEARCH");
			
			try {
				Thread.sleep(1*1000);
			} catch (InterruptedException e1) {
			}	
			context.startActivity(it_SearchResultActivity);
		}
		
		//디비 닫기
		finshDB();
		
	}
	
	
	/**
	 * Nulls both fields, so a second call in the same broadcast does nothing.
	 */
	private void finshDB () {
		//디비 닫기
		if(controlDAO != null) {
			controlDAO.close();
			controlDAO = null;
		}
		
		if(db != null) {
			db.close();
			db = null;
		}
	}

}
