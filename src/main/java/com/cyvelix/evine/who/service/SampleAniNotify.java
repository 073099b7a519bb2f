/*
 * Shows an incoming text message as a draggable overlay across the top of the screen, with a label
 * and an icon that classify the sender. onStartCommand copies the message details from the intent
 * extras, loads one settings row and one status row from the local database, then builds the
 * overlay in createUI. For most senders a background SMSSearchInfoClass thread asks a server about
 * the sending number. It writes the answer to the storage table and to the log map that
 * WhoSMSLogFragment shares, then posts the view updates to the main-thread handler. A tap closes
 * the popup, and a Timer closes it after 20 seconds when setting flag3 is "1". The fields view,
 * params, wm, timer and searchinfoThread are shared by these paths, and each new message replaces
 * them.
 */
package com.cyvelix.evine.who.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whosmslogfragment.WhoSMSLogFragment;
import com.cyvelix.evine.who.com.CommWhoUtil;
import com.cyvelix.evine.who.db.ControlDAO;
import com.cyvelix.evine.who.db.dao.TbAndrSettingDAO;
import com.cyvelix.evine.who.db.dao.smsmms.TbAndrSMSStatusDAO;
import com.cyvelix.evine.who.db.dao.smsmms.TbAndrSMSStorageDAO;
import com.cyvelix.evine.who.db.vo.TbAndrSettingVO;
import com.cyvelix.evine.who.db.vo.smsmms.TbAndrSMSStatusVO;
import com.cyvelix.evine.who.db.vo.smsmms.TbAndrSMSStorageVO;
import com.cyvelix.evine.who.evainlib.CommonAndrUtil;
import com.cyvelix.evine.who.evainlib.CommonUtil;
import com.cyvelix.evine.who.evainlib.DebugPrint;
import com.cyvelix.evine.who.net.ConnectInfoGlobal;
import com.cyvelix.evine.who.net.smsmms.AndroidSMSXMLparser;
import com.cyvelix.evine.who.net.smsmms.ConnectSMSHttpSevletClass;
import com.cyvelix.evine.who.vo.global.GlobalParamVO;
import com.cyvelix.evine.who.vo.smsmms.ParamSMS_SearchInfoVO;
import com.cyvelix.evine.who.vo.smsmms.RespSMS_SearchInfoVO;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/*****************************************************************
 .설명 : 문자 팝업을 화면에 띄우는 Service Class
 .class : SampleAniNotify.java
 *******************************************************************/

public class SampleAniNotify extends Service {
	
	public static final String CLASS_NAME = "SampleAniNotify";

	private Context mContext = null;

	private TextView tvTelno;	// 전화번호 텍스트
	private TextView tvTelType;
	private TextView tvDate;		//날짜
	private TextView tvBody;		//메세지 본문

	private LinearLayout llMySMSMMSPart;	// 전체 박스영역

	private ImageView ivSpamNoIcon;
	private ImageView ivSpamYesIcon;
	private LinearLayout llGoodBadPart;
	private TextView tvSpamNo;
	private TextView tvSpamYes;

	private ImageView ivMySMSMMSSearchIcon;	// 지표검색 아이콘
	private TextView tvMySMSMMSSearchTx;		// 지표검색 결과
	private ProgressBar pbSearchLoading;	// 지표검색 중 로딩
	
	/**
	 * Marks the lookup whose results may still reach the screen. Every runnable that a lookup
	 * posts first compares this field with its own thread and does nothing when they differ.
	 * createUI resets it to null, so results from a replaced popup are dropped.
	 */
	private SMSSearchInfoClass searchinfoThread = null;	// 지표검색 Thread

	
	/**
	 * Created in onCreate, which runs on the main thread, so every runnable posted here runs
	 * there. This is the only route the lookup thread and the timer thread use to touch views.
	 */
	private Handler handler = null;

	private ControlDAO controlDAO = null;
	private SQLiteDatabase db = null;

	private TbAndrSMSStatusVO mTbAndrSMSStatusVO = null;

	private TbAndrSMSStatusDAO mTbAndrSMSStatusDAO = null;

	/**
	 * The settings row loaded in init; the auto-close task reads its flag3.
	 */
	private TbAndrSettingDAO mTbAndrSettingDAO = null;
	private TbAndrSettingVO mTbAndrSettingVO = null;

	private ImageView ivMore;
	private ImageView ivGoSMS;
	private LinearLayout llAdView;

	/**
	 * The message values below come from the intent extras and are overwritten by every start
	 * command.
	 */
	private String mStrTelNo = "";
	private String mStrMessage = "";
	private String mStrDate = "";
	private String mStrDisplayTelNm = "";
	private String mStrDisplayTelType = "";
	private String mStrType = "";
	private String mUrlFlg = "";
	
	/**
	 * Holds one Timer per shown message. onStartCommand replaces it and closePopup cancels it.
	 */
	public Timer timer = null;
	private final int TIME_TERM = 20 * 1000;		//서비스 close timer(20초)

	private View view = null;	//팝업에 사용될 View
	
	/**
	 * The auto-close task needs this flag together with flag3 == "1".
	 */
	private boolean bAutoCloseFlg = true;		// 오토 종료 Flag

	private int viewX = 200;
	private int viewY = 200;
	
	private int firstX;
	/**
	 * firstY is the raw screen Y at ACTION_DOWN. Drag offsets and tap detection are measured from
	 * it.
	 */
	private int firstY;
	
	
	private LinearLayout llNotice;
	private TextView tvNotice;



	private FirebaseAnalytics mFirebaseAnalytics = null;

	/**
	 * Fade-out length in milliseconds used by alphaAniGonePopup.
	 */
	public static int hideDuration = 500;

	/********************************************************************************************************************
	 * 클래스 변수 선언 영역
	 ********************************************************************************************************************/

	private WindowManager wm = null;
	/**
	 * Layout parameters of the overlay window. Dragging changes only y, which is an offset from
	 * the top because gravity is TOP.
	 */
	private WindowManager.LayoutParams params = null;
	/**
	 * prevY is the window's y at the last ACTION_UP and is the base for the next drag.
	 */
	public int prevX = 0;
	public int prevY = 0;

	/**
	 * lastY is the raw Y of the latest ACTION_MOVE, or firstY if the finger has not moved since
	 * ACTION_DOWN.
	 */
	public int lastX = 0;
	public int lastY = 0;
	/**
	 * SIM country ISO code read in onCreate; it is passed with the searched number to
	 * ConnectInfoGlobal.getGlobalParam.
	 */
	private String CCODE="";
	
	/********************************************************************************************************************
	 * onBind 메소드
	 ********************************************************************************************************************/
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null refuses binding, so the service runs only through start commands.
		return null;
	}

	@Override
	public void onCreate() {

		DebugPrint.debugConsolePrint("NewPopupSmsService : onCreate()");

		super.onCreate();

		// If getInstance fails, mFirebaseAnalytics stays null. logEvent then throws inside the
		// next try block, and that exception is ignored too.
		try {
			mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		} catch(Exception e) { }

		try {
			Bundle bundle = new Bundle();
			bundle.putString("SERVICE_SAMPLEANI", "SERVICE_SAMPLEANI");
			mFirebaseAnalytics.logEvent("SERVICE_SAMPLEANI", bundle);
		} catch(Exception e) { }
		
		mContext = getApplicationContext();
		
		handler	= new Handler();

		CCODE = CommWhoUtil.getDeviceSimCountryISO(mContext);

	}// end onCreate

	/********************************************************************************************************************
	 * onStartCommand 메소드
	 ********************************************************************************************************************/
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		DebugPrint.debugConsolePrint("NewPopupSmsService : onStartCommand()");

		super.onStartCommand(intent, flags, startId);
	
	    // A null intent shows nothing. START_NOT_STICKY tells the system not to recreate the
	    // service after it is killed unless new start intents are pending.
	    if (intent == null) {	    	
	    	DebugPrint.debugConsolePrint("onStartCommand : intent is null");
	        return Service.START_NOT_STICKY;
	    }else{

			// Bundle.get returns null for an absent key. Later code compares these values against
			// literals with "literal".equals(value), so a null value selects the default branches.
			mStrTelNo = (String) intent.getExtras().get("TELNO");
			mStrMessage = (String) intent.getExtras().get("MESSAGE");
			mStrDate = (String) intent.getExtras().get("DATE");
			mStrDisplayTelNm = (String) intent.getExtras().get("DISPLAYNM");
			mStrDisplayTelType = (String) intent.getExtras().get("DISPLAY_TELTYPE");
			mStrType = (String) intent.getExtras().get("TYPE");
			mUrlFlg = (String) intent.getExtras().get("URLFLG");

			// createUI must run before the label branches below because they write into views it
			// finds. Any exception here skips the rest, including the timer schedule.
			try {
				// init
				init();

				// view 생성
				createUI();

				// 검색하기
				if ("긴급재난문자".equals(mStrDisplayTelNm)) {
					// Emergency-alert messages and senders shown as contacts get a fixed label and
					// icon without any server lookup. Every other sender goes through
					// getSearchSMS.
					tvMySMSMMSSearchTx.setText("긴급재난문자");
					ivMySMSMMSSearchIcon.setImageResource(R.drawable.com_list_icon_company);
				} else if ("주소록".equals(mStrDisplayTelType)) {
					tvMySMSMMSSearchTx.setText("주소록");
					ivMySMSMMSSearchIcon.setImageResource(R.drawable.com_list_icon_phonebk);
				} else {
					getSearchSMS();

				}

				// Message close timer task 설정. An earlier message's timer is cancelled first, so it
				// cannot close this popup before its own 20 seconds.
				if (timer != null) {
					timer.cancel();
				}
				timer = new Timer();
				timer.schedule(new ScheduleCloseContorl(), TIME_TERM);

			} catch (Exception ex) {

			}

	    }
	    return Service.START_NOT_STICKY;   	

	}// end onStartCommand

	/**
	 * Opens the database and expects exactly one row in the status table and one in the settings
	 * table. With zero rows or two or more, it deletes the table and keeps a fresh default VO, so
	 * a later start sees an empty table.
	 */
	public void init() {
		this.controlDAO = new ControlDAO(mContext, 0);
		this.db = controlDAO.getDBInstance();

		this.mTbAndrSMSStatusDAO = new TbAndrSMSStatusDAO(db);
		this.mTbAndrSMSStatusVO = new TbAndrSMSStatusVO();
		ArrayList<TbAndrSMSStatusVO> tmpTbAndrSMSStatusLst = mTbAndrSMSStatusDAO.selectTB_ANDR_SMS_STATUS();
		if (tmpTbAndrSMSStatusLst.size() == 1) {
			this.mTbAndrSMSStatusVO = tmpTbAndrSMSStatusLst.get(0);
		} else {
			this.mTbAndrSMSStatusDAO.delete();
			this.mTbAndrSMSStatusVO = new TbAndrSMSStatusVO();
		}

		this.mTbAndrSettingDAO = new TbAndrSettingDAO(db);
		ArrayList<TbAndrSettingVO> tmpTbAndrSettingList = this.mTbAndrSettingDAO.selectTB_ANDR_SETTING();
		if (tmpTbAndrSettingList.size() == 1) {
			this.mTbAndrSettingVO = tmpTbAndrSettingList.get(0);
		} else {
			this.mTbAndrSettingDAO.delete();
			this.mTbAndrSettingVO = new TbAndrSettingVO();
		}
	}// end init

	/////////////////////////////////////////////
	//	 팝업 View 생성하는 메소드    	//
	/////////////////////////////////////////////

	private void createUI() {

		LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		// A popup still shown for an earlier message is removed before the new one takes its place,
		// and its lookup no longer writes into the new popup's views.
		if (view != null) {
			// The previous message's window must leave the WindowManager before a new view is
			// added, or both overlays would stay on screen.
			wm.removeView(view);
		}
		// Clearing this before the new lookup starts makes the old thread's pending runnables fail
		// their identity check.
		searchinfoThread = null;
		view = inflater.inflate(R.layout.mysmsmms_service_msgnotify, null);

		llMySMSMMSPart = (LinearLayout) view.findViewById(R.id.id_ll_mysmsmms_msg);	// 전체 박스영역

		// ACTION_DOWN-ACTION_MOVE-ACTION_UP으로 이어지는 터치 이벤트
		// 1. ACTION_DOWN 뷰를 터치할 때 발생
		// 2. ACTION_MOVE 터치한 상태에서 드래그가 될 때 발생
		// 3. ACTION_UP 터치를 종료할 때 발생
		view.setOnTouchListener(new View.OnTouchListener() {

			// Only vertical movement is tracked. Example: ACTION_DOWN at raw Y 300 with prevY 0,
			// then a move to 350, gives params.y 50. On ACTION_UP, prevY becomes 50, and because
			// |350 - 300| is greater than 10 the gesture is a drag, not a tap.
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				int action = event.getAction();
				
				float rawX = event.getRawX();
				float rawY = event.getRawY();

				switch(action) {
					case MotionEvent.ACTION_DOWN:
						firstY = (int) rawY;
						// 이동 없이 손을 떼면 터치로 판단하도록 초기화
						lastY = firstY;
						DebugPrint.debugLog("WHO", "firstY : " + firstY, 1);
						break;
					case MotionEvent.ACTION_UP:
						// Up 이벤트 발생 시 현재 위치 저장
						prevY = params.y;

						// touch 이면 실행
						if (Math.abs(lastY - firstY) <= 10) {
							// A release within 10 pixels of the press counts as a tap.
							// CommonUtil.chkDoubleClick decides whether a tap that follows another
							// one too closely is ignored.
							if (!CommonUtil.chkDoubleClick()) {
								closePopup();
							}
						}
						break;
					case MotionEvent.ACTION_MOVE:
						lastY = (int) rawY;
						int yValue = lastY - firstY + prevY;
						setNewPosition(yValue);

						DebugPrint.debugLog("WHO", "lastY : " + lastY + ", prevY : " + prevY, 1);
						DebugPrint.debugLog("WHO", "MOVE = xValue : " + 0 + ", yValue : " + yValue, 1);
						break;
				}

				// Returning true consumes ACTION_DOWN, which is needed for the view to keep
				// receiving the MOVE and UP events of the same gesture.
				return true;
			}
		});

		pbSearchLoading = (ProgressBar) view.findViewById(R.id.id_pb_mysmsmms_loading);	// 지표검색 중 로딩

		tvMySMSMMSSearchTx = (TextView) view.findViewById(R.id.id_tv_mysmsmms_search_tx);
		ivMySMSMMSSearchIcon = (ImageView) view.findViewById(R.id.id_iv_mysmsmms_search_icon);
		llGoodBadPart = (LinearLayout) view.findViewById(R.id.id_ll_goodbad);
		tvSpamNo = (TextView) view.findViewById(R.id.id_tv_spamno_cnt);
		tvSpamYes = (TextView) view.findViewById(R.id.id_tv_spamyes_cnt);
		ivSpamNoIcon = (ImageView) view.findViewById(R.id.id_iv_spamno_cnt_icon);
		ivSpamYesIcon = (ImageView) view.findViewById(R.id.id_iv_spamyes_cnt_icon);

		tvTelno = (TextView) view.findViewById(R.id.id_tv_mysmsmms_telno);
		tvTelType = (TextView) view.findViewById(R.id.id_tv_mysmsmms_teltype);
		tvDate = (TextView) view.findViewById(R.id.id_tv_mysmsmms_date);
		tvBody = (TextView) view.findViewById(R.id.id_tv_mysmsmms_body);

		tvTelno.setText(CommWhoUtil.toTELHyphen2(mContext, mStrTelNo));
		tvTelType.setText(CommWhoUtil.getTelNoTypeBIZ(mContext, mStrTelNo));
		try {
			// mStrDate must parse as a long. A null or non-numeric value throws, and the date is
			// left empty.
			tvDate.setText(CommWhoUtil.getSMSPopDate(mContext, Long.parseLong(mStrDate)));
		} catch(Exception ex) {
			tvDate.setText("");
		}
		viewSMSMessage(mStrMessage);

		llNotice = (LinearLayout) view.findViewById(R.id.id_ll_mysmsmms_notice);
		tvNotice = (TextView) view.findViewById(R.id.id_tv_mysmsmms_notice);

		// A URL flag of "1" shows a notice that the text contains a URL, and "2" shows a
		// smishing-suspect notice. Any other value leaves the notice area as the layout defines
		// it.
		if ("1".equals(mUrlFlg)) {
			llNotice.setVisibility(View.VISIBLE);
			tvNotice.setText("URL이 포함된 문자입니다.");
		} else if ("2".equals(mUrlFlg)) {
			llNotice.setVisibility(View.VISIBLE);
			tvNotice.setText("스미싱으로 의심되는 문자입니다.");
		}

		///////////////////////
		// View 설정
		///////////////////////
		int overlayType = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
		// From Android O, apps must use TYPE_APPLICATION_OVERLAY for overlay windows. Earlier
		// versions use the system-error window type.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
			overlayType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
		}

		// FLAG_NOT_FOCUSABLE leaves key input with the app underneath. FLAG_NOT_TOUCH_MODAL passes
		// touches outside the popup to the windows behind it.
		params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT,
				overlayType,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
						WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
						WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
				PixelFormat.TRANSLUCENT
		);
		params.gravity=Gravity.TOP;
		params.width   = WindowManager.LayoutParams.MATCH_PARENT;
		// The window spans the full width but is only as tall as the popup content, so it covers
		// just a strip at the top.
		params.height  = WindowManager.LayoutParams.WRAP_CONTENT;

		wm = (WindowManager)getSystemService(WINDOW_SERVICE);
		wm.addView(view, params);
	}// end createUI
	/**
	 * Moves the window vertically to y. Errors from updateViewLayout, for example when the view is
	 * no longer attached, are ignored so a drag cannot crash the service.
	 */
	public void setNewPosition(int y)
	{
		try {
			params.y= y;
			wm.updateViewLayout(view, params);
		}catch(Exception e){
		}
	}
	/////////////////////////////////////////////
	//	 문자 본문내용 view영역에 뿌려주는 메소드   	// 
	/////////////////////////////////////////////
	private void viewSMSMessage(String strSMSBody) {
		// A blank body starts closing the popup, but execution continues and the text is still
		// set.
		if (CommonUtil.isNullBlank(strSMSBody)) {
			closePopup();
		}

		try
		{
			tvBody.setText(strSMSBody);
			
		}
		catch(Exception e)
		{
			closePopup();
		}
		

		
	}// end viewSMSMessage	

	/////////////////////////////////////////////
	//	지표검색하기 쓰레드를 실행시키는 부분  	//
	/////////////////////////////////////////////	
	private void getSearchSMS() {

		// The spinner and "searching" text stay visible until the lookup thread's finally block
		// and result runnables replace them.
		pbSearchLoading.setVisibility(View.VISIBLE);
		tvMySMSMMSSearchTx.setText("검색중...");

		/**** 지표 검색기능 ****/
		ParamSMS_SearchInfoVO paramSMS_SearchInfoVO = new ParamSMS_SearchInfoVO();
		paramSMS_SearchInfoVO.action = "sms_search_info";
		// The request carries an MD5-based device ID, this device's own phone number and the
		// number being looked up. All three are checked for blanks again in the thread.
		paramSMS_SearchInfoVO.dev_no = CommonAndrUtil.getDeviceIDMD5(mContext);
		paramSMS_SearchInfoVO.tel_no = CommonAndrUtil.getDeviceTelNo(mContext);
		paramSMS_SearchInfoVO.search_tel_no = mStrTelNo;
		searchinfoThread = new SMSSearchInfoClass(paramSMS_SearchInfoVO);
		searchinfoThread.start();

	}// end getSearchSMS


	/////////////////////////////////////////////
	//	지표검색하기 쓰레드 클래스          	//
	/////////////////////////////////////////////
	class SMSSearchInfoClass extends Thread
	{
		
		
		/**
		 * The fields below are written on the lookup thread and read later in runnables on the
		 * main thread. Each runnable runs only after its post call, which comes after the writes.
		 */
		private boolean bErrFlg = false;
		private String strErrMessage = "";
		private String responseXML = "";
		private RespSMS_SearchInfoVO respSMS_SearchInfoVO = null;
		private ParamSMS_SearchInfoVO mParamSMS_SearchInfoVO = null;

		public SMSSearchInfoClass(ParamSMS_SearchInfoVO paramSMS_SearchInfoVO)
		{
			mParamSMS_SearchInfoVO = paramSMS_SearchInfoVO;
		}
		@Override
		public void run() {
			// Any exception in the lookup is swallowed. The finally block still hides the loading
			// spinner. A lookup whose popup a later message replaced changes no view.
			try {
				// 파라미터 기본 값 설정
				if (CommonUtil.isNullBlank(mParamSMS_SearchInfoVO.dev_no)) {
					// A blank device ID is read once more before the parameters are validated.
					mParamSMS_SearchInfoVO.dev_no = CommonAndrUtil.getDeviceIDMD5(mContext);
				}

				// SMS 검색 파라미터 체크
				if (CommonUtil.isNullBlank(mParamSMS_SearchInfoVO.dev_no)
						|| CommonUtil.isNullBlank(mParamSMS_SearchInfoVO.tel_no)
						|| CommonUtil.isNullBlank(mParamSMS_SearchInfoVO.search_tel_no)) {
					// When any of the three parameters is blank, no request is sent and only the
					// error runnable and the spinner hide are posted. The branches are checked in
					// order, so only the first blank parameter is reported.
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (CommonUtil.isNullBlank(mParamSMS_SearchInfoVO.dev_no)) {
								viewErrorMessage("검색중 오류(디바이스번호)가 발생했습니다.(201)");
							} else if (CommonUtil.isNullBlank(mParamSMS_SearchInfoVO.tel_no)) {
								viewErrorMessage("검색중 오류(유저전화번호)가 발생했습니다.(201)");
							} else if (CommonUtil.isNullBlank(mParamSMS_SearchInfoVO.search_tel_no)) {
								viewErrorMessage("검색중 오류(검색전화번호)가 발생했습니다.(201)");
							}
						}
					});
				} else {

					if (mContext != null) {
						ConnectSMSHttpSevletClass csmshsc = new ConnectSMSHttpSevletClass();
						AndroidSMSXMLparser lparser = new AndroidSMSXMLparser();

						try {
							// GlobalParamVO is chosen from the SIM country code and the searched
							// number, and it is passed with the request to the HTTP call.
							GlobalParamVO gp = ConnectInfoGlobal.getGlobalParam(CCODE,mParamSMS_SearchInfoVO.search_tel_no);
							responseXML =  csmshsc.connectSMSSearchInfoURL(mParamSMS_SearchInfoVO,gp);
							DebugPrint.debugConsolePrint("SMSSearchInfoClass : " + responseXML);
							respSMS_SearchInfoVO = lparser.domParserSearchInfo(responseXML);
						} catch (Exception e) {
							DebugPrint.debugConsolePrint("onStartCommand : [3]Exception\n" + e.getStackTrace());
							// A network or parse failure sets error 204. respSMS_SearchInfoVO then
							// stays null, which also skips the result-code check below.
							bErrFlg = true;
							strErrMessage = "검색중 오류가 발생했습니다.(204)";
						}

						// SMS 검색 요청 결과 처리 (SS0001, SS0002 외의 코드는 오류)
						if (respSMS_SearchInfoVO != null
								&& !respSMS_SearchInfoVO.CODE.equals("SS0001")
								&& !respSMS_SearchInfoVO.CODE.equals("SS0002")) {
							// 지표 내역 검색 오류
							DebugPrint.debugConsolePrint("SMSSearchInfoClass : [4]RESULT_CODE="+ respSMS_SearchInfoVO.CODE);
							// Only result codes SS0001 and SS0002 count as success; any other code
							// becomes error 205.
							bErrFlg = true;
							strErrMessage = "검색중 오류가 발생했습니다.(205)";
						}

						/***********************************************************************/
						// UI 업데이트
						/***********************************************************************/
						if (bErrFlg == false) {

							// DB저장(등록된 전화번호인 경우)
							try {
								// The result is first written to the storage table through the
								// DAO, on this background thread.
								TbAndrSMSStorageDAO tbAndrSMSStorageDAO = new TbAndrSMSStorageDAO(db);
								TbAndrSMSStorageVO tbAndrSMSStorageVO = new TbAndrSMSStorageVO();
								tbAndrSMSStorageVO.address		= respSMS_SearchInfoVO.TEL_NO;
								tbAndrSMSStorageVO.search_flg = "1";

								tbAndrSMSStorageVO.spam_txt = respSMS_SearchInfoVO.SPAM_TXT;
								tbAndrSMSStorageVO.spam_yes	= respSMS_SearchInfoVO.SPAM_YES;
								tbAndrSMSStorageVO.spam_no	= respSMS_SearchInfoVO.SPAM_NO;
								tbAndrSMSStorageDAO.updateSearchResultTB_ANDR_SMS_STORAGE(mContext, tbAndrSMSStorageVO);

								/***** key name이 date로 되어있음 ******/
								Set<String> keys = WhoSMSLogFragment.tmTbAndrSMSStorageLog.keySet();
								// Keys are copied to an array before the loop, so entries are put
								// back into the map without iterating its live key set. The map is
								// keyed by each entry's date, and every entry whose address equals
								// the searched number receives the new spam data.
								String[] keyStr = keys.toArray(new String[WhoSMSLogFragment.tmTbAndrSMSStorageLog.size()]);
								for (int idx = 0; idx < keyStr.length; idx++) {
									TbAndrSMSStorageVO tmpTbAndrSMSStorageVO = WhoSMSLogFragment.tmTbAndrSMSStorageLog.get(keyStr[idx]);

									if (respSMS_SearchInfoVO.TEL_NO.equals(tmpTbAndrSMSStorageVO.address)) {
										tmpTbAndrSMSStorageVO.search_flg	= "1";
										tmpTbAndrSMSStorageVO.spam_txt 		= respSMS_SearchInfoVO.SPAM_TXT;
										tmpTbAndrSMSStorageVO.spam_yes 		= respSMS_SearchInfoVO.SPAM_YES;
										tmpTbAndrSMSStorageVO.spam_no  		= respSMS_SearchInfoVO.SPAM_NO;

										WhoSMSLogFragment.tmTbAndrSMSStorageLog.put(tmpTbAndrSMSStorageVO.date, tmpTbAndrSMSStorageVO);

									}
								}


							} catch (Exception e) {

							}

							// UI 컨트롤
							handler.post(new Runnable() {
								public void run() {
									// Skips the update when a newer message has replaced this
									// popup.
									if (searchinfoThread != SMSSearchInfoClass.this) return;
									if (CommonUtil.isNotNullBlank(respSMS_SearchInfoVO.SPAM_TXT)) {
										tvMySMSMMSSearchTx.setText(respSMS_SearchInfoVO.SPAM_TXT);
									} else {
										tvMySMSMMSSearchTx.setText("등록되지 않은 번호");
									}
									setIconType(respSMS_SearchInfoVO);

									llGoodBadPart.setVisibility(View.VISIBLE);
									tvSpamNo.setText(respSMS_SearchInfoVO.SPAM_NO);
									tvSpamYes.setText(respSMS_SearchInfoVO.SPAM_YES);

									// Null counts become "0" before parsing. Example: SPAM_YES "5"
									// and SPAM_NO "2" highlight the dislike side, equal counts
									// leave both sides in the default colour, and a non-numeric
									// count throws out of this runnable.
									int iSpamNo = Integer.parseInt(CommonUtil.chgNullToZeroStr(respSMS_SearchInfoVO.SPAM_NO));
									int iSpamYes = Integer.parseInt(CommonUtil.chgNullToZeroStr(respSMS_SearchInfoVO.SPAM_YES));

									if (iSpamYes > iSpamNo) {
										tvSpamYes.setTextColor(mContext.getResources().getColor(R.color.common_list_spamyes_txcolor));
										tvSpamNo.setTextColor(mContext.getResources().getColor(R.color.common_list_spamdefault_txcolor));
										ivSpamYesIcon.setImageResource(R.drawable.whosearchfragment_icon_dislike_sel);
										ivSpamNoIcon.setImageResource(R.drawable.whosearchfragment_icon_like);
									} else if (iSpamYes < iSpamNo) {
										tvSpamYes.setTextColor(mContext.getResources().getColor(R.color.common_list_spamdefault_txcolor));
										tvSpamNo.setTextColor(mContext.getResources().getColor(R.color.common_list_spamno_txcolor));
										ivSpamYesIcon.setImageResource(R.drawable.whosearchfragment_icon_dislike);
										ivSpamNoIcon.setImageResource(R.drawable.whosearchfragment_icon_like_sel);
									} else {
										tvSpamYes.setTextColor(mContext.getResources().getColor(R.color.common_list_spamdefault_txcolor));
										tvSpamNo.setTextColor(mContext.getResources().getColor(R.color.common_list_spamdefault_txcolor));
										ivSpamYesIcon.setImageResource(R.drawable.whosearchfragment_icon_dislike);
										ivSpamNoIcon.setImageResource(R.drawable.whosearchfragment_icon_like);

									}
								}
							});

						}
					} else {
						// Without a context the lookup reports unknown error 302 instead of
						// calling the server.
						bErrFlg = true;
						strErrMessage = "알 수 없는 오류가 발생했습니다.(302)";
					}
				}

				if (bErrFlg == true) {
					// UI 컨트롤
					handler.post(new Runnable() {
						public void run() {
							if (searchinfoThread != SMSSearchInfoClass.this) return;
							viewErrorMessage(strErrMessage);
							// Resets the flag, then replaces the searching label with the generic
							// SMS label and default icon.
							bErrFlg = false;

							tvMySMSMMSSearchTx.setText("SMS메세지");
							ivMySMSMMSSearchIcon.setImageResource(R.drawable.com_list_icon_default);

						}
					});
				}
			} catch(Exception ex) {
			} finally {
				// The finally block runs whether the lookup succeeded, failed or was rejected, so
				// the spinner of the current popup is always hidden.
				handler.post(new Runnable() {
					public void run() {
						if (searchinfoThread != SMSSearchInfoClass.this) return;
						pbSearchLoading.setVisibility(View.INVISIBLE);

					}
				});
			}
		}
	}

	// SMS 시스템 에러 화면 컨트롤	
	private void viewErrorMessage(String strErrMessage) {
	}	
	
	/////////////////////////////////////////////
	//	    팝업 제거할 때 사용하는 메소드  	//
	/////////////////////////////////////////////
	@Override
	public void onDestroy() {
		DebugPrint.debugConsolePrint("NewPopupSmsService : onDestroy()");
		super.onDestroy(); 
                	
		// 화면에 추가된 view를 제거한다.
		if (view != null){
			// This is a fresh WindowManager lookup; view is cleared afterwards so the window
			// cannot be removed twice.
			WindowManager wm = (WindowManager)getSystemService(WINDOW_SERVICE);
			wm.removeView(view);
			
			view = null;
		}
		
		stopService(new Intent(mContext,SampleAniNotify.class));
	}// end onDestroy


	/**
	 * Auto-close task run by the Timer on its own background thread, 20 seconds (TIME_TERM) after
	 * the popup is shown. It closes the popup only when the setting flag3 is "1" and bAutoCloseFlg
	 * is set, and posts the close to the handler, so the views are touched and removed on the main
	 * thread as in onDestroy. Otherwise the popup stays until the user taps it.
	 */
	class ScheduleCloseContorl extends TimerTask
	{
		@Override
		public void run() {
			
			//서비스 종료 Task
			try {
				DebugPrint.debugLog("WHO", "mTbAndrSettingVO.flag3 : " + mTbAndrSettingVO.flag3, 1);
				if ("1".equals(mTbAndrSettingVO.flag3) && bAutoCloseFlg) {
					handler.post(new Runnable() {
						public void run() {

							// close Animation 처리
							closePopup();

							// Removing the window here and clearing view keeps onDestroy from
							// removing the same window again when the stop takes effect.
							if (view != null){
								WindowManager wm = (WindowManager)getSystemService(WINDOW_SERVICE);
								wm.removeView(view);

								view = null;
							}

							stopService(new Intent(mContext,SampleAniNotify.class));
						}
					});
				}
			} catch(Exception ex) {


			}
		}
	}
	
	/**
	 * Cancelling the timer keeps a pending auto-close from firing later. Stopping the service
	 * leads to onDestroy, which detaches the window. Exceptions are ignored because this also runs
	 * from createUI and from touch handling.
	 */
	private void closePopup() {
		try {
			// createUI 중에는 timer가 아직 생성되지 않았을 수 있음
			if (timer != null) {
				timer.cancel();
			}
			alphaAniGonePopup();
			stopService(new Intent(mContext,SampleAniNotify.class));
		} catch(Exception e) {

		}
	}


	/**
	 * Fades the message box from opaque to transparent over hideDuration milliseconds and sets it
	 * to GONE when the fade ends. Errors only skip the animation.
	 */
	private void alphaAniGonePopup() {

		try {
			AnimationSet aniSet = new AnimationSet(true);
			aniSet.setInterpolator(new AccelerateInterpolator());

			Animation ani = new AlphaAnimation(1.0f, 0.0f);
			ani.setDuration(this.hideDuration);

			ani.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					llMySMSMMSPart.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					llMySMSMMSPart.setVisibility(View.GONE);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}
			});

			aniSet.addAnimation(ani);
			llMySMSMMSPart.setAnimation(ani);

			llMySMSMMSPart.startAnimation(ani);
		} catch(Exception e) {

		}

	}


	/////////////////////////////////////////////
	//  지표검색 결과에 따라 아이콘을 결정하는 부분	//
	/////////////////////////////////////////////
	private void setIconType(RespSMS_SearchInfoVO tmpRespSMS_SearchInfoVO) {
		// The checks run in priority order: contact entry, emergency alert, no sender information,
		// then the server result. For SS0001 the unknown icon becomes the user icon when SPAM_TXT
		// is set, and the spam icon wins if CommWhoUtil.chkSpamOrNot accepts the yes/no counts.
		// Any other code, such as SS0002, keeps the default icon.
		int iconResId = R.drawable.com_list_icon_default;
		// 주소록에 있을 경우
		if ("주소록".equals(mStrDisplayTelType)) {
			iconResId = R.drawable.com_list_icon_phonebk;
		} else if ("긴급재난문자".equals(mStrDisplayTelNm)) {
			iconResId = R.drawable.com_list_icon_company;
		} else {
			if ("발신자 정보 없음".equals(mStrDisplayTelNm)) {
				iconResId = R.drawable.com_list_icon_unknown;
			} else {
				if ("SS0001".equals(tmpRespSMS_SearchInfoVO.CODE)) {
					// 등록된 정보가 없으면 unknown 아이콘
					iconResId = R.drawable.com_list_icon_unknown;
					if (CommonUtil.isNotNullBlank(tmpRespSMS_SearchInfoVO.SPAM_TXT)) {
						iconResId = R.drawable.com_list_icon_user;
					}

					// 신고 대비 좋아요 수로 스팸 여부 체크
					if (CommWhoUtil.chkSpamOrNot(Integer.parseInt(CommonUtil.chgNullToZeroStr(tmpRespSMS_SearchInfoVO.SPAM_YES)), Integer.parseInt(CommonUtil.chgNullToZeroStr(tmpRespSMS_SearchInfoVO.SPAM_NO)))) {
						iconResId = R.drawable.com_list_icon_spam;
					}

				} else {
					iconResId = R.drawable.com_list_icon_default;
				}
			}
		}

		ivMySMSMMSSearchIcon.setImageResource(iconResId);
	}

}// end class SampleAniNotify.java
