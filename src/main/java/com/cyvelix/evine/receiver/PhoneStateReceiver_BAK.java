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
import com.cyvelix.evine.dao.StateDAO;
import com.cyvelix.evine.server.AndroidXMLparser;
import com.cyvelix.evine.server.ConnectHttpSevletClass;
import com.cyvelix.evine.vo.AdrdbVO;
import com.cyvelix.evine.vo.ResultSearchTelNoVO;
import com.cyvelix.evine.vo.SearchTelNoVO;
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
public class PhoneStateReceiver_BAK extends BroadcastReceiver {
	
	/**
	 * Static so the mode and volume saved on RINGING survive until the later IDLE or OFFHOOK
	 * broadcast, which runs on a new receiver instance.
	 */
	private static int ringerMode = 0;	   //기존 세팅값
	private static int ringVolume = 0;	   //기존 벨소리 크기   
    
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
		incomingNumber = CommUtil.clearBlank(CommUtil.clearHyphen(incomingNumber));
		
		
		// 전화 수신시 다른 액티비틀 제거한다.
		if(intent.getStringExtra("state").equals(TelephonyManager.EXTRA_STATE_RINGING)) {
		
			// 탭 메뉴 종료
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
			
			// Saved only while no block is active, so a second RINGING does not back up the
			// already silenced mode.
			if (!blockFlg) {
				ringerMode = audioManager.getRingerMode();  //전체벨소리 상태 백업
				ringVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING); //벨소리 크기 백업
			}

			BlockDAO blockDAO = new BlockDAO(db);
			int blockCnt = 0;
			
			
			blockCnt = blockDAO.getTelCountTB_ANDR_TEL_BLOCK(incomingNumber);   // 차단된 번호 인지 체크한다.		
			
			if (blockCnt >= 1) // 차단된 번호는 차단시킨다..
				blockFlg = true;

			// The ringer is silenced only here. The IDLE and OFFHOOK branch restores it only
			// while blockFlg is still set.
			if (blockFlg) { // 차단된 번호는  무음처리!
				audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT); //무음설정					
			}

			// 네트워크 연결체크
			if(CommUtil.isNetworkConnected(context)) {
				//알림창 표시
				showActivity();
			} else {
				finshDB();
			}
			
		} else if (intent.getStringExtra("state").equals(TelephonyManager.EXTRA_STATE_IDLE) 
				|| intent.getStringExtra("state").equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) { // 통화가 종료된후 또는 통화하기 위해서 키패드에서 전화를 눌렀을 때
			if (blockFlg) { // ringerMode, ringVolume을 원복
				audioManager.setRingerMode(ringerMode);         //기존 상태로 복귀
				audioManager.setStreamVolume(AudioManager.STREAM_RING, ringVolume, AudioManager.FLAG_ALLOW_RINGER_MODES); //벨소리 크기 원복
			}
			
			
			// Reset after the restore so the next ring starts unblocked.
			blockFlg = false;
			finshDB();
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

		// Exactly one state row is expected. Otherwise the table is cleared and empty defaults are
		// used.
		if (arrList.size() == 1) {
			stateVO = arrList.get(0);
		} else {
			stateDAO.delete();
			stateVO = new StateVO();
		}
		
		adrdbDAO = new AdrdbDAO(db);
		
	}
	
	
	/**
	 * @설명 : 검색 결과 팝업 표시
	 */
	private void showActivity() {		
		// The address-book check, the server call, the wait and the activity start all run inside
		// this background thread.
		new Thread(new Runnable() { 	
			public void run() {
				boolean searchFlg = true;
				
				AdrdbVO adrdbVO = new AdrdbVO();
				int andrCnt = 0;
				
				// 주소록에 있는 번호는 검색하지 않는다.
				andrCnt = adrdbDAO.getTelCountTB_ANDR_STATUS_DATA(incomingNumber);		

				// Numbers in the user's address book are not searched.
				if (andrCnt >= 1)
					searchFlg = false;				
				
				// 검색 파라메터 넣값
				String action 		= "search_telno";
				// The device id and number come only from the stored state row. If that row is
				// empty, the search is skipped.
				String dev_no 		= stateVO.device_no;
				String tel_no 		= stateVO.tel_no;
				String search_tel_no= incomingNumber;
				String option 		= stateVO.spam_search_flg; 
				
				
				SearchTelNoVO searchTelNoVO = null;
				ResultSearchTelNoVO resultSearchTelNoVO = null;
				
				if(CommUtil.isNullBlank(dev_no) || CommUtil.isNullBlank(tel_no) || CommUtil.isNullBlank(search_tel_no)) {
					searchFlg = false;
					CommUtil.debugLog("WHO", "[2]취득파라메터에러", 1);
				} else if (searchFlg) {

					searchTelNoVO = new SearchTelNoVO();
					searchTelNoVO.action = action;
					searchTelNoVO.dev_no = dev_no;
					searchTelNoVO.tel_no = tel_no;
					searchTelNoVO.search_tel_no = search_tel_no;
					searchTelNoVO.option = option;
					
					ConnectHttpSevletClass connect = new ConnectHttpSevletClass();
					AndroidXMLparser parser = new AndroidXMLparser();
					
					try {
						String responseXML = connect.connectSearchTelNoURL(searchTelNoVO);
						resultSearchTelNoVO = parser.domParserSearchTelNo(responseXML);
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
				
				if(resultSearchTelNoVO != null) {
		    		String cd = resultSearchTelNoVO.RESULT_CODE ;
		    		// Only "S0001" counts as a successful lookup.
		    		if(!cd.equals("S0001")) {
		    			searchFlg = false;
		    			CommUtil.debugLog("WHO", "[6]RESULT_CODE!=S0001", 1);
		    		}
		    	}
				
				
				//디비 닫기
				finshDB();
				
				if (searchFlg) {
					
		    		Intent it_SearchResultActivity = new Intent(context,SearchResultActivity2.class);
		    		// Required when starting an activity from a receiver context.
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
					
		    		//기타
		    		it_SearchResultActivity.putExtra("search_tel_no",search_tel_no); 	//원본검색번호
		    		it_SearchResultActivity.putExtra("search_flg", "SEARCH");
		    		
					try {
						Thread.sleep(1*1000);
					} catch (InterruptedException e1) {
					}	
					context.startActivity(it_SearchResultActivity);
				}
				
			};
		}).start();
		
	}
	
	
	/**
	 * Closes only the ControlDAO and keeps the field as it is.
	 */
	private void finshDB () {
		//디비 닫기
		if(controlDAO != null) {
			controlDAO.close();
		}
	}

}
