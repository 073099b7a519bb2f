package com.cyvelix.evine.who;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvelix.evine.adapter.UserTelInfoModListAdapter;
import com.cyvelix.evine.com.CommUtil;
import com.cyvelix.evine.com.CommonDefine;
import com.cyvelix.evine.dao.ControlDAO;
import com.cyvelix.evine.dao.StateDAO;
import com.cyvelix.evine.server.AndroidXMLparser;
import com.cyvelix.evine.server.ConnectHttpSevletClass;
import com.cyvelix.evine.vo.StateVO;
import com.cyvelix.evine.vo.UserTelInfoModArrListVO;
import com.cyvelix.evine.vo.UserTelInfoModParamVO;
import com.cyvelix.evine.vo.UserTelInfoModRequestParamVO;
import com.cyvelix.evine.vo.UserTelInfoModXMLVO;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.client.ClientProtocolException;

//
// 전화정보 수정 요청 게시판 
//
public class TelInfoModifyActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
	
	/**
	 * This is the tag for debugLog calls from both threads.
	 */
	private static final String CLASS_NAME = "TelInfoModifyActivity";
	
	// 배너
	private WebView bannerWebView;        // 배너 웹뷰
	
	// 전화정보 수정 요청 게시판.
	// 리스트뷰 어댑터.
	private UserTelInfoModListAdapter userTelInfoModListAdapter = null;
	// 리스트뷰에 표시할 전화정보수정요청 VO.
	private ArrayList<UserTelInfoModArrListVO> arUserTelInfoModArrList = null;
	// 전화번호 수정요청 전체 리스트 갯수 변수.
	private int TELMOD_TOTAL_COUNT = 0;
	// 전화번호 수정요청 한번에 요청할 리스트 갯수 변수.
	private int TELMOD_REQUEST_CNT = 10;
	// 전화번호 수정요청 페이지 위치 변수.
	private int TELMOD_PAGE_POSTION = 0;
	// 전화번호 수정요청 초기 로드용 갯수 변수.
	private String TELMOD_INIT_LOAD_LIST = "1:10";
	// 전화번호 수정요청 리스트 뷰 잠금.
	private boolean mLockListView = false;
	// Handler.
	private Handler handler = null;
	// 앱 최초 정보 관리.
	private StateDAO stateDAO;
	private StateVO stateVO;
	private ControlDAO controlDAO;
	private SQLiteDatabase db;
	private ImageView ivBanner;
	// 닫기 버튼.
	private ImageButton ib_close = null;
	// 전화번호정보수정 게시판 연결 쓰레드.
	private LoadTelInfoModClass loadTelInfoModThread = null;
	// 전화번호정보수정 요청 쓰레드.
	private AddUserTelInfoModClass addUserTelInfoModThread = null;
	/**
	 * Each progress dialog is shown before its thread's work ends and dismissed only from posted
	 * runnables on the UI thread.
	 */
	private ProgressDialog progressLoadTelInfoModDialog = null;
	private ProgressDialog progressAddUserTelInfoModDialog = null;
	// 검색 번호 변수.
	private String baSEARCH_TEL_NO = "";
	// 검색여부 변수.
	private String baSEARCH = "";
	// 이름 변수.
	private String baNAME = "";
	// 스팸타입명 변수.
	private String baSPAM_TXT = "";
	// 화면 상단 정보 영역 텍스트뷰.
	private TextView tvTelInfoModTop1 = null;
	private TextView tvTelInfoModTop2 = null;
	// 게시글 등록 버튼 아이콘.
	private ImageView iv_AddTelInfoMod = null;
	// 게시글 검색 리스트가 없을 경우 표시할 프레임.
	private LinearLayout llTelInfoModText = null;
	// 게시글 리스트 프레임.
	private LinearLayout llTelInfoModList = null;
	// 리스트뷰.
	private ListView lvTelInfoModList = null;
	// 게시판 등록 다이얼로그 임시저장 변수1.
	private String strTelInfoMod_TXT = "";
	// 게시판 등록 다이얼로그 임시저장 변수2.
	private String strTelInfoMod_Reason = "";
	// 게시글 등록 버튼 잠금 변수.
	// 게시글 최초 로딩 완료시 잠금을 해기한다.
	private boolean bBlockAddTelInfoModBtn = true;
	// 단말 Device ID.
	private String mDeviceID = "";
	// 단말전화번호.
	private String mDeviceTelNo = "";
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.telinfomodify_activity);
		
		// 초기화.
		init();
		
	    // 인텐트로 부터 받은 각종 정보 추출
		try {
			// 전화번호
			baSEARCH_TEL_NO = getIntent().getStringExtra("SEARCH_TELNO");
			// 검색여부
			baSEARCH = getIntent().getStringExtra("SEARCH");
			// 이름
			baNAME = getIntent().getStringExtra("NAME");
			// 스팸타입명
			baSPAM_TXT = getIntent().getStringExtra("SPAM_TXT");
		} catch(Exception e) {
			// 전화번호
			baSEARCH_TEL_NO = "";
			// 검색여부
			baSEARCH = "";
			// 이름
			baNAME = "";
			// 스팸타입명
			baSPAM_TXT = "";
		}

		// 조회 전화번호 체크.
        if(CommUtil.isNullBlank(baSEARCH_TEL_NO)) {
        	// With no number to look up, no list is loaded and the adapter is never attached.
        	CommUtil.showDialog(TelInfoModifyActivity.this, "에러", "전화정보수정요청게시판 초기화중에 에러가 발생했습니다.");
        } else {
			// 게시글 상단 전화번호.
			tvTelInfoModTop1 = (TextView) findViewById(R.id.tv_telinfomod_1);
			// 게시글 상단 전화번호 설명.
			tvTelInfoModTop2 = (TextView) findViewById(R.id.tv_telinfomod_2);
			// 롤링텍스트 적용.
			tvTelInfoModTop2.setSelected(true);
			// 상단 정보 1.
			tvTelInfoModTop1.setText(CommUtil.toTELHyphen2(baSEARCH_TEL_NO));
			// 상단 정보 2.
			if("0".equals(baSEARCH)) {
				// 검색결과가 없는 번호.
				tvTelInfoModTop2.setVisibility(View.GONE);
			} else {
				// 검색결과가 있는 번호.
				String settingText = baNAME;
				// SPAM일 경우 스팸구분 텍스트 변경.
				if("SPAM".equals(settingText)) {
					// For the name "SPAM", the spam type text is shown in its place.
					settingText = baSPAM_TXT;
				}
				tvTelInfoModTop2.setText(settingText);
			}
			
			// The load thread starts before the adapter is set. Its UI updates are posted through
			// handler, which was created on the main thread in init(), so they run only after
			// onCreate returns and the adapter exists.
			String list_no = TELMOD_INIT_LOAD_LIST;
	    	httpLoadTelInfoModList(list_no);	
			// 게시글 리스트 뷰 처리.
			userTelInfoModListAdapter = new UserTelInfoModListAdapter(
					TelInfoModifyActivity.this, 
					R.layout.user_telinfomod_list, 
					arUserTelInfoModArrList);
			// The adapter wraps the same ArrayList that each load's results are appended to. Replacing that
			// list would leave the adapter showing stale data.
			lvTelInfoModList.setAdapter(userTelInfoModListAdapter);
        }
	}
    //
    // 초기화.
    //
    private void init() {
    	// Handler.
    	handler = new Handler();
    	// DB 처리.
		controlDAO = new ControlDAO(TelInfoModifyActivity.this, ControlDAO.DB_READABLE);
		db = controlDAO.get_dbInfo();
		// 앱 최초 정보 관리.
		stateDAO = new StateDAO(db);
        stateVO = new StateVO();
        ArrayList<StateVO> arrList = stateDAO.selectTB_ANDR_STATUS_DATA();
        // The state table is expected to hold exactly one row. Any other count wipes it and falls
        // back to an empty StateVO.
        if (arrList.size() == 1) {
        	stateVO = arrList.get(0);
        } else {
        	stateDAO.delete();
            stateVO = new StateVO();
        }
        // 단말고유번호.
        mDeviceID = stateVO.device_no;
        // When the stored values are blank, the device id and phone number are read from the
        // device instead.
        if(CommUtil.isNullBlank(mDeviceID)) {
        	mDeviceID = CommUtil.getDeviceID(TelInfoModifyActivity.this);
        }
        // 단말 전화번호.
        mDeviceTelNo = stateVO.tel_no;
        if(CommUtil.isNullBlank(mDeviceTelNo)) {
        	mDeviceTelNo = CommUtil.getDeviceTelNo(TelInfoModifyActivity.this);
        }
        // DB 종료.
   		db.close();
   		controlDAO.close();
   		
		// 전화번호 수정게시글 리스트 어레이 리스트 초기화.
		arUserTelInfoModArrList = new ArrayList<UserTelInfoModArrListVO>();
		
		// 네트워크 연결 체크.
		if(CommUtil.isNetworkConnected(TelInfoModifyActivity.this)) {
			// 배너 처리.
			// 웹뷰 연결.
			bannerWebView = (WebView) findViewById(R.id.banner_webview_telinfomod);
			// 이미지 뷰 배너 백업 처리.
			ivBanner = (ImageView) findViewById(R.id.banner_img_telinfomod);
			// 이미지 배너, 웹뷰로 교체.
			ivBanner.setVisibility(View.GONE);
			bannerWebView.setVisibility(View.VISIBLE);
			// JavaScript is enabled for the banner page only when a network is present. Otherwise
			// the image banner stays visible.
			bannerWebView.getSettings().setJavaScriptEnabled(true);
			bannerWebView.loadUrl(CommonDefine.BANNER_WEB_ADRESS10);
			bannerWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		}
		
		// 닫기 버튼 연결.
		ib_close = (ImageButton) findViewById(R.id.btn_close);
		ib_close.setOnClickListener(this);
		
		// 게시글 등록 이미지 버튼 연결.
		iv_AddTelInfoMod = (ImageView) findViewById(R.id.id_addtelinfomod);
		iv_AddTelInfoMod.setOnClickListener(this);
		// 검색글이 없을 경우, 텍스트 표시 프레임 연결.
		llTelInfoModText = (LinearLayout) findViewById(R.id.telinfomod_text_layout);
		// 게시글 리스트 프레임.
		llTelInfoModList = (LinearLayout) findViewById(R.id.telinfomod_list_layout);
		// 게시글 리스트 ListView 뷰 연결.
		lvTelInfoModList = (ListView) findViewById(R.id.telinfomod_listview);
	    // 리스트뷰 리스너 등록.
	    lvTelInfoModList.setOnItemClickListener(this);
	    // 리스트뷰 스크롤 이벤트 리스너 등록.
	    lvTelInfoModList.setOnScrollListener(this);
    }
    //
    // 전화번호 정보수정 게시글 리스트 불러오기.
    //
    private void httpLoadTelInfoModList(String list_no) {
    	// 네트워크 연결확인.
    	if (CommUtil.isNetworkConnected(TelInfoModifyActivity.this)) {
    		// The lock stays set until the final runnable of LoadTelInfoModClass clears it on the
    		// UI thread. This keeps onScroll from starting a second load while one is in flight.
    		mLockListView = true;
    		// 사용자 전화번호 정보수정 요청게시판 쓰레드 호출.
    		loadTelInfoModThread = new LoadTelInfoModClass(
    				list_no, 
    				baSEARCH_TEL_NO);
    		loadTelInfoModThread.start();
    		// 다이얼로그 처리.
    		progressLoadTelInfoModDialog = new ProgressDialog(TelInfoModifyActivity.this);
    		// The spinner is not cancelable, so the user cannot dismiss it before the load thread
    		// finishes.
    		progressLoadTelInfoModDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    		progressLoadTelInfoModDialog.setMessage("전화정보수정요청게시판\n리스트 가져오기...");
    		progressLoadTelInfoModDialog.setCancelable(false);
    		progressLoadTelInfoModDialog.show();
    	} else {
    		// 네트워크 연결 오류.
    		CommUtil.showDialog(TelInfoModifyActivity.this, "확인", "서비스 이용에는 네트워크연결이 필요합니다.\n네트워크상태를 확인해주세요.");
    	}
    }
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here and closes the activity through activityFinish().
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 뒤로가기 버튼으로 액티비티 종료.
			activityFinish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	private void activityFinish() {
		// 종료 처리.
		finish();
	}
    @Override
	protected void onResume() {
    	super.onResume();
    }
    @Override
	protected void onPause() {
    	super.onPause();
    }
    @Override
	protected void onDestroy() {
    	super.onDestroy();
    }
	@Override
	public void onScroll(
			AbsListView view, 
			int firstVisibleItem, 
			int visibleItemCount, 
			int totalItemCount) {
		// 전화번호 수정요청 게시글 리스트.
		int count = totalItemCount - visibleItemCount;
		
		int lastVisibleItem = firstVisibleItem + visibleItemCount;
		
		// count is the number of rows above the last visible screenful. For example, with 10 rows
		// and 6 visible, this fires once the first visible row is 4 or more, which means the
		// bottom has been reached. The nonzero check keeps an empty list from triggering a load.
		if(firstVisibleItem >= count 
				&& totalItemCount != 0) {
			// 리스트뷰 잠겨있을 경우 리턴.
			if(mLockListView) {
				return;
			} else {
				// 총 리스트개수.
				int total_cnt = TELMOD_TOTAL_COUNT; 				
				// 화면에 표시된 리스트개수.
				int list_size = arUserTelInfoModArrList.size();
				
				// 총리스트 개수와 화면에 표시된 리스트개수가 다를 경우.
				if(lvTelInfoModList != null) {
					// 화면에 표시된(받아온) 리스트 수가 총 리스트 수보다 작을 경우	
					if(total_cnt > list_size) {
						// The request range is "start:count", with start one past the rows already
						// held. For example, with 10 rows shown and a total of 25, this asks for
						// "11:10".
						String reqTelVerListNo = Integer.toString(list_size + 1) + ":" + Integer.toString(TELMOD_REQUEST_CNT);
						// 게시글 리스트 새로고침.
						httpLoadTelInfoModList(reqTelVerListNo);
					}
				}
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
	@Override
	public void onItemClick(AdapterView<?> ar, View v, int pos, long id) {
		// 게시글 리스트뷰 리스너.
		UserTelInfoModArrListVO userTelInfoModArrListVO_ClickSel = null;
		// 클릭 VO.
		// 선택된 리스트 아이템.
		userTelInfoModArrListVO_ClickSel = arUserTelInfoModArrList.get(pos);
		// pos indexes arUserTelInfoModArrList directly, so the list view must stay without header
		// rows.
		CommUtil.showDialog(
				TelInfoModifyActivity.this, 
				"전화정보수정요청", 
				"[변경내용]\n" + userTelInfoModArrListVO_ClickSel.TEXT_MODIFY + "\n\n" + 
				"[수정요청사유]\n" + userTelInfoModArrListVO_ClickSel.TEXT_REASON);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_close:
			// 액티비티 종료.
			activityFinish();
			break;
		case R.id.id_addtelinfomod:
			// 게시판 로딩에 실패한 경우 전화정보수정요청기능을
			// 사용하지 못하게 버튼자체를 잠근다.
			if(bBlockAddTelInfoModBtn) {
				// bBlockAddTelInfoModBtn starts true, so this message also appears when the phone
				// number was missing and no load was ever started.
				CommUtil.showDialog(TelInfoModifyActivity.this, "알림", "게시판 로딩에 실패한 경우에는 전화정보수정요청 기능을 사용하실 수 없습니다.");
			} else {
				// 전화번호 수정 요청 다이얼로그 팝업 표시.
				addTelInfoModDialog();
			}
			break;
		default:
			break;
		}
	}
	//
	// 게시판 다이얼로그 데이터 초기화.
	//
	private void resetUserTelInfoModData() {
		// 임시 저장 변수.
		strTelInfoMod_TXT = "";
		strTelInfoMod_Reason = "";
	}
    //
    // 전화번호 정보수정 요청 다이얼로그 팝업 표시.
    //
	private void addTelInfoModDialog() {
	    // 다이얼로그창 커스텀.
		LinearLayout linear = (LinearLayout) View.inflate(TelInfoModifyActivity.this, R.layout.add_tel_info_modify_request, null);
	    // 변경내용 입력창.
		final EditText userTelInfoMod_Txt_edittext = (EditText) linear.findViewById(R.id.add_telinfomod_txt);
	    // 수정 요청사유.
		final EditText userTelInfoMod_Reason_edittext = (EditText) linear.findViewById(R.id.add_telinfomod_reason);
		
		// 이미 입력한 데이터 대입.
		if(!CommUtil.isNullBlank(strTelInfoMod_TXT)) {
			// The fields are prefilled only when reopening after a failed validation. Otherwise
			// they start empty.
			userTelInfoMod_Txt_edittext.setText(strTelInfoMod_TXT);
		}
		if(!CommUtil.isNullBlank(strTelInfoMod_Reason)) {
			userTelInfoMod_Reason_edittext.setText(strTelInfoMod_Reason);
		}
		
		// 네트워크 연결 체크.
		if(CommUtil.isNetworkConnected(TelInfoModifyActivity.this)) {
			// 조회된 번호에 대해서만 전화정보수정요청 가능.
			if(!baSEARCH.equals("0")) {
				// 스크롤바 페이드 비활성화.
				lvTelInfoModList.setScrollbarFadingEnabled(false);
				
				// 다이얼로그창 타이틀 문자열과 메세지.
				String strTitle = "전화정보수정요청";
				String strMessage = "잘못된 전화정보라면 변경내용을 등록해주세요. 관리자 검토 후 반영토록 하겠습니다.";
				
				// 다이얼로그 처리.
				AlertDialog.Builder adBuild = new AlertDialog.Builder(TelInfoModifyActivity.this);
				// 다이얼로그 타이틀, 텍스트, 뷰 입력.
				adBuild.setTitle(strTitle);
				adBuild.setMessage(strMessage);
				adBuild.setView(linear);
				
				// 수정등록버튼 클릭.
				adBuild.setPositiveButton("등록", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// 내용 텍스트 작성 확인.
						// 내용.
						String strTelInfo_Txt = userTelInfoMod_Txt_edittext.getText().toString().replace("\n", "").trim();
						// 수정요청 사유.
						String strTelInfo_Resson = userTelInfoMod_Reason_edittext.getText().toString().replace("\n", "").trim();
							
						// 내용을 4자 이상 작성하지 않았을 경우 리턴.
						if(CommUtil.isNullBlank(strTelInfo_Txt) 
								|| strTelInfo_Txt.length() < 4) {
							// 토스트로 알린다.
							CommUtil.showToastShort(TelInfoModifyActivity.this, "변경내용은 최소4자 이상으로 입력해주세요.");
							// The partial input is saved so that the reopened dialog can refill
							// its fields from these variables.
							strTelInfoMod_TXT = strTelInfo_Txt;
							strTelInfoMod_Reason = strTelInfo_Resson;
							// 얼럿다이얼로그 다시 오픈.
							iv_AddTelInfoMod.performClick();
							return;
						}
						// 수정요청사유를 5자 이상 작성하지 않았을 경우 리턴.
						if(CommUtil.isNullBlank(strTelInfo_Resson) 
								|| strTelInfo_Resson.length() < 5) {
							// 토스트로 알린다.
							CommUtil.showToastShort(TelInfoModifyActivity.this, "수정요청사유는 최소5자 이상으로 입력해주세요.");
							strTelInfoMod_TXT = strTelInfo_Txt;
							strTelInfoMod_Reason = strTelInfo_Resson;
							// 얼럿다이얼로그 다시 오픈.
							iv_AddTelInfoMod.performClick();
							return;
						}
							
						// 전화정보 수정요청 등록여부 확인 다이얼로그 팝업 표시.	
						new AlertDialog.Builder(TelInfoModifyActivity.this)
							.setTitle(CommUtil.toTELHyphen(baSEARCH_TEL_NO))
							.setMessage(
									"전화정보수정요청을 등록하시겠습니까?\n\n" +
									"[변경내용]\n" + strTelInfo_Txt + "\n" +
									"[수정요청사유]\n" + strTelInfo_Resson)
							.setCancelable(false)
							.setPositiveButton("등록", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									// The same edit fields are read again with the same cleanup,
									// so these values match the ones just validated.
									String strTelInfo_Txt = userTelInfoMod_Txt_edittext.getText().toString().replace("\n", "").trim();
									String strTelInfo_Resson = userTelInfoMod_Reason_edittext.getText().toString().replace("\n", "").trim();
									// 전화번호 수정요청 쓰레드작업 및 다이얼로그 팝업 표시.
									httpUserTelInfoModRequest(baSEARCH_TEL_NO, strTelInfo_Txt, strTelInfo_Resson);
									// 다이얼로그 임시 작성 변수 초기화.
									resetUserTelInfoModData();
								}
							})
							.setNegativeButton("취소", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.cancel();
									// 다이얼로그 임시 작성 변수 초기화.
									resetUserTelInfoModData();
								}
							}).show();
					}
				});
				
				adBuild.setNegativeButton("취소", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						// 다이얼로그 임시 작성 변수 초기화.
						resetUserTelInfoModData();
					}
				});
				adBuild.show();
			} else {
				// 검색결과가 없는 번호.
				CommUtil.showDialog(TelInfoModifyActivity.this, "에러", "검색결과가 없는 번호에 대해서는 전화정보수정요청을 할 수 없습니다.");
			}
		} else {
			// 네트워크 연결 오류.
			CommUtil.showDialog(TelInfoModifyActivity.this, "확인", "전화정보수정요청에는 네트워크연결이 필요합니다.\n네트워크상태를 확인해주세요.");
		}
	}

	//
	// 게시글 등록 쓰레드 작업.
	//
	private void httpUserTelInfoModRequest(
			String search_tel_no, 
			String strTelInfo_Txt, 
			String strTelInfo_Resson) {
		// 쓰레드 다이얼로그 작업.
		progressAddUserTelInfoModDialog = new ProgressDialog(TelInfoModifyActivity.this);
		progressAddUserTelInfoModDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressAddUserTelInfoModDialog.setMessage("전화정보수정요청중...");
		// The spinner is not cancelable, so it stays up until the request thread posts its result.
		progressAddUserTelInfoModDialog.setCancelable(false);
		progressAddUserTelInfoModDialog.show();

		// 전화정보수정요청 등록용 쓰레드.
		addUserTelInfoModThread = new AddUserTelInfoModClass(
				search_tel_no, 
				strTelInfo_Txt, 
				strTelInfo_Resson);
		addUserTelInfoModThread.start();
	}
    //
    // 게시글에 내용을 직접 삽입하는 메서드.
    //
    private void menualTelInfoModListModify(String tel_no, String strTelInfo_Txt, String strTelInfo_Resson) {
    	// 고객 전화번호 별표 처리.
    	String tmpTelNo = CommUtil.convTelNoHidden(tel_no);

    	UserTelInfoModArrListVO userTelInfoModArrListVO = new UserTelInfoModArrListVO();
    	// The locally inserted row uses id "0" and flag "0", and it is not added to
    	// TELMOD_TOTAL_COUNT.
    	userTelInfoModArrListVO.USER_TELINFOMOD_ID = "0";
    	userTelInfoModArrListVO.TEXT_MODIFY = strTelInfo_Txt;
    	userTelInfoModArrListVO.TEXT_REASON = strTelInfo_Resson;
    	// The registrant number is shown masked.
    	userTelInfoModArrListVO.REG_USER = tmpTelNo;
    	userTelInfoModArrListVO.DATE = CommUtil.todayDateyyyyMMddHHmmss_comment();
       	userTelInfoModArrListVO.REG_FLG = "0";
       	// 수동 입력으로는 리스트의 선두에 삽입시키자.
       	arUserTelInfoModArrList.add(0, userTelInfoModArrListVO);
    	
       	try {
       		// 인디게이션 문구 삭제.
    		llTelInfoModText.setVisibility(View.GONE);
    		// 게시판 표시.
    		llTelInfoModList.setVisibility(View.VISIBLE);
       	} catch (Exception e) {
   			CommUtil.showDialog(TelInfoModifyActivity.this, "에러", "알 수 없는 에러가 발생했습니다. 전화정보수정요청게시판 화면을 다시 기동해주세요.");
       	}
       	// 어댑터 갱신.
       	handler.post(new Runnable() {
       		public void run() {
       			// The adapter is notified on the UI thread after the inserted row is already in
       			// the list.
       			userTelInfoModListAdapter.notifyDataSetInvalidated();
       		}
       	});			
    }
	//
    // 전화번호 수정요청 게시글 불러오기 쓰레드.
	//
	class LoadTelInfoModClass extends Thread {
		// 단말 Device ID.
		private String dev_no = mDeviceID; 
		// 사용자 전화번호.
		private String tel_no = mDeviceTelNo;
		// 리스트 번호.
		private String list_no = "";
		// 조회할 전화번호.
		private String search_tel_no = "";
		// 서버로 부터 응답받은 VO 데이터.
		private UserTelInfoModXMLVO userTelInfoModXMLVO = null;
		// 서버로 보낼 액션.
		private String action = "";
		// 서버로 부터 응답받은 우리 서버 XML
		private String responseXML = "";
		// 에러메시지.
		private String errMsg = "네트워크상태를 확인해주세요.";
		
		public LoadTelInfoModClass(
				String list_no, 
				String search_tel_no) {
			this.list_no = list_no;
			this.search_tel_no = search_tel_no;
		}
		@Override
		public void run() {
			ConnectHttpSevletClass connect = new ConnectHttpSevletClass();
			AndroidXMLparser parser = new AndroidXMLparser();
			
			boolean httpErrFlg = false;
			// 게시판 리스트 요청에는 단말디바이스 고유번호, 사용자 전화번호, 리스트 번호가 필수이다.
			if(CommUtil.isNullBlank(dev_no)
					|| CommUtil.isNullBlank(tel_no)
					|| CommUtil.isNullBlank(list_no)) {
				// 필수 정보가 없을 경우 에러 다이얼로그 표시 후 리턴.
				handler.post(new Runnable() {
					public void run() {
						CommUtil.showDialog(TelInfoModifyActivity.this, "에러", "에러가 발생했습니다.\n문제가 해결되지 않을경우 앱을 재기동해주세요.");
						// The error dialog is shown first, and then the progress spinner is
						// dismissed if it is still up.
						try {
							// 다이얼로그 삭제.
							if(progressLoadTelInfoModDialog != null && progressLoadTelInfoModDialog.isShowing()) {
								progressLoadTelInfoModDialog.dismiss();
							}
						} catch(Exception e) {
							
						}
					}
				});
				// 리턴.
				return;
			}
			// 전화정보수정요청게시판 리스트 요청.
			action = "get_infomodify_list";
			try {
				// 서버와의 통신에 필요한 정보.
				UserTelInfoModParamVO userTelInfoModParamVO = new UserTelInfoModParamVO();
				// 액션.
				userTelInfoModParamVO.action = action;
				// 단말 고유번호.
				userTelInfoModParamVO.dev_no = dev_no;
				// 사용자전화번호.
				userTelInfoModParamVO.tel_no = tel_no;
				// 조회전화번호.
				userTelInfoModParamVO.search_tel_no = search_tel_no;
				// 리스트 번호.
				userTelInfoModParamVO.list_no = list_no;
				// 서버에 XML 요청.
				responseXML = connect.connectGetTelInfoModListURL(userTelInfoModParamVO);
				// 전화정보수정게시판 응답XML 파싱.
				userTelInfoModXMLVO = parser.domParserTelInfoModList(responseXML);
				
				// S0040 이외의 응답코드는 에러 처리.
				if(!userTelInfoModXMLVO.CODE.equals("S0040")) {
					// 에러처리.
					httpErrFlg = true;
					// 에러메시지 처리.
					if(userTelInfoModXMLVO.CODE.equals("E0300")) {
						// 데이터 처리 에러.
						errMsg = "데이터 로딩중 문제가 발생했습니다.";
					} else if(userTelInfoModXMLVO.CODE.equals("E0002")) { 
						// 유저인증에 실패했습니다.
						errMsg = "유저인증에 실패했습니다.";
					}
				} else {
					// 전화번호 수정신고 전체 리스트 갯수를 초기화한다.
					TELMOD_TOTAL_COUNT = Integer.parseInt(userTelInfoModXMLVO.TOTAL_COUNT);
					
					// 추출한 어레이 리스트의 크기 (0~전화번호 수정게시글 리스트뷰 갯수에 따라).
					ArrayList<UserTelInfoModArrListVO> userTelInfoModArrList = 
							userTelInfoModXMLVO.userTelInfoModArrListVO;
					// The number of rows received may be anywhere from 0 up to the requested
					// count.
					int listCnt = userTelInfoModArrList.size();
					
					// 수신한 리스트를 화면 표시용 리스트에 추가한다.
					if(listCnt > 0) {	// 수신한 전화번호 수정신고 게시글 리스트가 있을 경우.
						// 게시글 안내문구 삭제.
						handler.post(new Runnable() {
							public void run() {
								// 인디게이션 문구 삭제.
								llTelInfoModText.setVisibility(View.GONE);
								// 게시판 표시.
								llTelInfoModList.setVisibility(View.VISIBLE);
							}
						});
						// A row that fails to copy is skipped, and the rest of the batch still
						// gets added.
						final ArrayList<UserTelInfoModArrListVO> loadedList = new ArrayList<UserTelInfoModArrListVO>();
						for(int i = 0; i < userTelInfoModArrList.size(); i++) {
							UserTelInfoModArrListVO userTelInfoModArrListVO = new UserTelInfoModArrListVO();
							// Ids are numbered from 1 within each received batch, not across
							// pages.
							int listId = i + 1;
							try {
								// 사용자 전화번호수정요청게시판 아이디.
								userTelInfoModArrListVO.USER_TELINFOMOD_ID = Integer.toString(listId);
								// 변경 텍스트.
								userTelInfoModArrListVO.TEXT_MODIFY = userTelInfoModArrList.get(i).TEXT_MODIFY;
								// 수정요청사유.
								userTelInfoModArrListVO.TEXT_REASON = userTelInfoModArrList.get(i).TEXT_REASON;
								// 등록자전화번호.
								userTelInfoModArrListVO.REG_USER = userTelInfoModArrList.get(i).REG_USER;
								// 동록날짜.
								userTelInfoModArrListVO.DATE = userTelInfoModArrList.get(i).DATE;
								// 등록 여부 플래그용 변수를 셋팅한다.
								userTelInfoModArrListVO.REG_FLG = userTelInfoModArrList.get(i).REG_FLG;
								// 최종 등록.
								loadedList.add(userTelInfoModArrListVO);
							} catch (Exception e) {
								
							}
						}
						// 전화정보수정요청게시판 리스트 뷰 처리.
						handler.post(new Runnable() {
							public void run() {
								// The received rows are appended here on the UI thread, and the
								// view is refreshed right after.
								arUserTelInfoModArrList.addAll(loadedList);
								userTelInfoModListAdapter.notifyDataSetInvalidated();
							}
						});
					} else {
						// 전화번호 수정신고 게시글 리스트가 없을 경우.
						handler.post(new Runnable() {
							public void run() {
								// 인디게이션 문구 표시.
								llTelInfoModText.setVisibility(View.VISIBLE);
								// 게시판 숨김.
								llTelInfoModList.setVisibility(View.GONE);
							}
						});
					}
				}
			} catch (ClientProtocolException e) {
				// 에러처리.
				httpErrFlg = true;
				CommUtil.debugLog(CLASS_NAME, e.toString(), CommUtil.LOG_ERROR);
			} catch (IOException e) {
				// 에러처리.
				httpErrFlg = true;
				CommUtil.debugLog(CLASS_NAME, e.toString(), CommUtil.LOG_ERROR);
			} catch (Exception e) {
				// 에러처리.
				httpErrFlg = true;
				CommUtil.debugLog(CLASS_NAME, e.toString(), CommUtil.LOG_ERROR);
			} finally {
				// The finally block covers every path that enters the try, including caught
				// exceptions. The early return above happens before the try, so the unlock and
				// page step below do not run on that path.
				if(httpErrFlg) {
					CommUtil.debugLog(CLASS_NAME, "Android:Http Connection Error...", CommUtil.LOG_ERROR);
					// 전화정보수정요청게시판 리스트 로딩 에러 최종 처리.
					handler.post(new Runnable() {
						public void run() {
							try {
								// 다이얼로그 삭제.
								if(progressLoadTelInfoModDialog != null && progressLoadTelInfoModDialog.isShowing()) {
									progressLoadTelInfoModDialog.dismiss();
								}
								// 전화번호수정요청 리스트 로딩에 실패할 경우 게시글 등록버튼을 비활성처리 한다.
								bBlockAddTelInfoModBtn = true;
							} catch(Exception e) {
								
							}
							// 다이얼로그 팝업 표시.
							CommUtil.showDialog(TelInfoModifyActivity.this, "에러", "전화정보수정요청 리스트취득에 실패했습니다.\n" + errMsg);
						}
					});
				} else {
					// 최종 처리.
					handler.post(new Runnable() {
						public void run() {
							try {
								// 다이얼로그 삭제.
								if(progressLoadTelInfoModDialog != null && progressLoadTelInfoModDialog.isShowing()) {
									progressLoadTelInfoModDialog.dismiss();
								}
								// 로딩에 성공할 경우 게시글 등록버튼을 활성처리 한다.
								bBlockAddTelInfoModBtn = false;
								CommUtil.showToast(
										TelInfoModifyActivity.this,
										Integer.toString(arUserTelInfoModArrList.size()) + " / " + TELMOD_TOTAL_COUNT + "건");
								
							} catch(Exception e) {
								
							}
						}
					});
				}
				// 페이지 갱신 플로우 최종 처리.
				final boolean loadFailed = httpErrFlg;
				handler.post(new Runnable() {
					public void run() {
						mLockListView = false;
						
						// The selection jumps to the first row of the page just loaded, and then
						// the page counter moves on. The first load selects row 0 and the second
						// selects row 10, because TELMOD_REQUEST_CNT is 10.
						if(!loadFailed) {
							lvTelInfoModList.setSelection(TELMOD_PAGE_POSTION * TELMOD_REQUEST_CNT);
							TELMOD_PAGE_POSTION++;
						}
					}
				});
			}
		}
    }
	//
    // 전화번호정보수정요청 쓰레드.
	//
	class AddUserTelInfoModClass extends Thread {
		// 단말 Device ID.
		private String dev_no = mDeviceID; 
		// 사용자 전화번호.
		private String tel_no = mDeviceTelNo;
		// 정보수정요청할 전화번호.
		private String search_tel_no = "";
		// 정보수정 텍스트.
		private String strTelInfo_Txt = "";
		// 수정 요청 사유.
		private String strTelInfo_Resson = "";
		// 정보수정요청 플래그.
		private String strTelInfo_Flg = "0";
			
		// 서버로 보낼 액션.
		private String action = "";
		// 서버로 부터 응답받은 우리 서버 XML
		private String responseXML = "";

		// 정보수정요청 쓰레드 시작.
		public AddUserTelInfoModClass(String searchTelNo, String strTelInfo_Txt, String strTelInfo_Resson) {
			this.search_tel_no = searchTelNo;
			this.strTelInfo_Txt = strTelInfo_Txt;
			this.strTelInfo_Resson = strTelInfo_Resson;
		}
		@Override
		public void run() {
			ConnectHttpSevletClass connect = new ConnectHttpSevletClass();
			AndroidXMLparser parser = new AndroidXMLparser();
			
			boolean httpErrFlg = false;
			boolean reqRejected = false;
			if(CommUtil.isNullBlank(dev_no)
					|| CommUtil.isNullBlank(tel_no)
					|| CommUtil.isNullBlank(search_tel_no)) {
				// 필수 정보가 없을 경우 에러 다이얼로그 표시 후 리턴.
				handler.post(new Runnable() {
					public void run() {
						CommUtil.showDialog(TelInfoModifyActivity.this, "에러", "에러가 발생했습니다.\n문제가 해결되지 않을 경우 앱을 재기동해주세요.");
						if(progressAddUserTelInfoModDialog != null && progressAddUserTelInfoModDialog.isShowing()) {
							progressAddUserTelInfoModDialog.dismiss();
						}
					}
				});
				return;
			}
			// 전화정보수정요청 작업 진행.
			action = "request_infomodify";
			try {
				// 서버와의 통신에 필요한 정보.
				UserTelInfoModRequestParamVO userTelInfoModRequestParamVO = new UserTelInfoModRequestParamVO();
				// 액션.
				userTelInfoModRequestParamVO.action = action;
				// 단말 고유번호.
				userTelInfoModRequestParamVO.dev_no = dev_no;
				// 사용자전화번호.
				userTelInfoModRequestParamVO.tel_no = tel_no;
				// 정보수정요청할 전화번호.
				userTelInfoModRequestParamVO.search_tel_no = search_tel_no;
				// 정보수정요청 텍스트.
				userTelInfoModRequestParamVO.infomodify_txt = strTelInfo_Txt;
				// 정보수정요청 사유.
				userTelInfoModRequestParamVO.infomodify_reason = strTelInfo_Resson;
				// 정보수정요청 플래그.
				userTelInfoModRequestParamVO.infomodify_flg = strTelInfo_Flg;
					
				// 서버에 XML 요청.
					responseXML = connect.connectUserTelInfoModRequestURL(userTelInfoModRequestParamVO);
					// 전화정보수정게시판 응답XML 파싱.
					String retCode = parser.domParserUserTelInfoModRequest(responseXML);
					
					// S0050 이외의 응답코드 처리.
					if(strTelInfo_Flg.equals("0")) {
						// Only S0050 means the request was stored.
						if(!retCode.equals("S0050")) {
							// E0310 응답일 경우 실패 다이얼로그만 표시.
							if(retCode.equals("E0310")) {
								reqRejected = true;
								handler.post(new Runnable() {
									public void run() {
										if(progressAddUserTelInfoModDialog != null && progressAddUserTelInfoModDialog.isShowing()) {
											progressAddUserTelInfoModDialog.dismiss();
										}
										CommUtil.showDialog(TelInfoModifyActivity.this, "에러", "전화정보수정요청 등록에 실패했습니다.");
									}
								});
							} else {
								// 에러처리.
								httpErrFlg = true;
							}
						}
					}
			} catch (ClientProtocolException e) {
				// 에러처리.
				httpErrFlg = true;
				CommUtil.debugLog(CLASS_NAME, e.toString(), CommUtil.LOG_ERROR);
			} catch (IOException e) {
				// 에러처리.
				httpErrFlg = true;
				CommUtil.debugLog(CLASS_NAME, e.toString(), CommUtil.LOG_ERROR);
			} catch (Exception e) {
				// 에러처리.
				httpErrFlg = true;
				CommUtil.debugLog(CLASS_NAME, e.toString(), CommUtil.LOG_ERROR);
			} finally {
				if(httpErrFlg) {
					CommUtil.debugLog(CLASS_NAME, "Android:Http Connection Error...", CommUtil.LOG_ERROR);
					// 전화정보수정요청 등록 에러 최종 처리.
					handler.post(new Runnable() {
						public void run() {
							// 다이얼로그 삭제.
							if(progressAddUserTelInfoModDialog != null && progressAddUserTelInfoModDialog.isShowing()) {
								progressAddUserTelInfoModDialog.dismiss();
							}
							CommUtil.showDialog(TelInfoModifyActivity.this, "에러", "전화정보수정요청 등록에 실패했습니다." + "\n" + "네트워크 상태를 확인해주세요.");
						}
					});
				} else if(!reqRejected) {
					// 최종 처리.
					handler.post(new Runnable() {
						public void run() {
							if(progressAddUserTelInfoModDialog != null && progressAddUserTelInfoModDialog.isShowing()) {
								progressAddUserTelInfoModDialog.dismiss();
							}
							// 등록 완료 다이얼로그 표시.
							CommUtil.showDialog(TelInfoModifyActivity.this, "확인", "전화정보수정요청이 등록되었습니다. 등록된 요청은 관리자 확인절차를 거쳐 반영토록 하겠습니다.");
							// 게시글 직접 삽입.
							menualTelInfoModListModify(tel_no, strTelInfo_Txt, strTelInfo_Resson);
						}
					});
				}
			}
		}
	}
}
