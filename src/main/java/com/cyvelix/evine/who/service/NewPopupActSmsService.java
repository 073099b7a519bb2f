/*
 * Shows a floating, draggable popup for one received text message, built from the sender and body
 * passed in the launching intent. On creation it writes a local log row keyed by a timestamp, then
 * starts a server lookup whose answer fills the like and dislike counts and an info line and
 * updates that same row. The buttons let the user vote once, keep or un-keep the message in local
 * storage, reply by SMS or open a detail screen, and most of them close the popup afterwards. For
 * users without the pay flag, a server answer gives an ordered list of ad codes; adViewHandler
 * walks that list, and each provider's failure moves on to the next entry. Worker threads and the
 * image task hand their results back through a main-thread Handler, and the dragged vertical
 * position is kept in memory and written to the database only in onDestroy.
 */
package com.cyvelix.evine.who.service;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.activity.commnet.threads.ThreadPayCheck;
import com.cyvelix.evine.who.activity.commnet.util.AdTrackingUtil;
import com.cyvelix.evine.who.activity.remanentserviceactivity.net.ConnectHttpSevletClass;
import com.cyvelix.evine.who.activity.remanentserviceactivity.vo.PushADServiceVO;
import com.cyvelix.evine.who.activity.whoonnuriad.NativeBannerView;
import com.cyvelix.evine.who.com.CommAdDefine;
import com.cyvelix.evine.who.com.CommDbUtil;
import com.cyvelix.evine.who.com.CommFirebaseLogEvent;
import com.cyvelix.evine.who.com.CommReleaseDefine;
import com.cyvelix.evine.who.com.CommWhoUtil;
import com.cyvelix.evine.who.com.vo.CommAdListVO;
import com.cyvelix.evine.who.db.ControlDAO;
import com.cyvelix.evine.who.db.dao.TbAndrSchPopupLogDAO;
import com.cyvelix.evine.who.db.dao.smsmms.TbAndrSMSPopupSetDAO;
import com.cyvelix.evine.who.db.dao.smsmms.TbAndrSMSStorageDAO;
import com.cyvelix.evine.who.db.vo.TbAndrSchPopupLogVO;
import com.cyvelix.evine.who.db.vo.smsmms.TbAndrSMSPopupSetVO;
import com.cyvelix.evine.who.db.vo.smsmms.TbAndrSMSStorageVO;
import com.cyvelix.evine.who.evainlib.CommonActivityAniUtil;
import com.cyvelix.evine.who.evainlib.CommonAndrUtil;
import com.cyvelix.evine.who.evainlib.CommonUtil;
import com.cyvelix.evine.who.evainlib.DebugPrint;
import com.cyvelix.evine.who.net.ConnectInfoGlobal;
import com.cyvelix.evine.who.newactivity.net.WhoNewConnectHttpServletClass;
import com.cyvelix.evine.who.newactivity.net.vo.WhoNewConVO;
import com.cyvelix.evine.who.newactivity.net.vo.WhoNewVoSearchInfo;
import com.cyvelix.evine.who.newactivity.whonewinfodetailactivity.WhoNewInfoDetailActivity;
import com.cyvelix.evine.who.newactivity.whonewmyactivity.WhoNewMySubsActivity;
import com.cyvelix.evine.who.newactivity.whonewnotiadsactivity.WhoNewNotiAdsActivity;
import com.cyvelix.evine.who.vo.global.GlobalParamVO;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.igaworks.ssp.IgawSSP;
import com.igaworks.ssp.SSPErrorCode;
import com.igaworks.ssp.part.banner.IgawBannerAd;
import com.igaworks.ssp.part.nativead.IgawNativeAd;
import com.igaworks.ssp.part.nativead.binder.AdFitViewBinder;
import com.igaworks.ssp.part.nativead.binder.IgawViewBinder;
import com.igaworks.ssp.part.nativead.listener.INativeAdEventCallbackListener;
import com.onnuridmc.exelbid.ExelBidNative;
import com.onnuridmc.exelbid.common.ExelBidError;
import com.onnuridmc.exelbid.common.NativeAsset;
import com.onnuridmc.exelbid.common.NativeViewBinder;
import com.onnuridmc.exelbid.common.OnAdNativeListener;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Runs as an Activity that also handles touches itself, so that the card can be dragged
 * vertically.
 */
public class NewPopupActSmsService extends Activity implements OnTouchListener {
	
	public static final String CLASS_NAME = "NewPopupActSmsService";
 
	/**
	 * Created on the main thread during construction, so every runnable posted to it from the
	 * worker threads runs on the UI thread.
	 */
	private Handler handler = new Handler();
	
	private Context mContext;
	
	private ControlDAO controlDAO = null;
	private SQLiteDatabase db = null;
	private TbAndrSMSPopupSetDAO mTbAndrSMSPopupSetDAO = null;
	/**
	 * Holds the single popup settings row loaded or created in init; setMovePosition changes its Y
	 * position in memory and finshDB saves it.
	 */
	private TbAndrSMSPopupSetVO mTbAndrSMSPopupSetVO = null;


	/**
	 * Offset between the finger's raw Y and the card's top margin, captured on ACTION_DOWN so that
	 * ACTION_MOVE keeps the grab point under the finger.
	 */
	private int _yDelta;
	
	private int prevX = 0;
	private int prevY = 0;
	private int lastX = 0;
	private int lastY = 0;
	private int nHeight = 0;	
	private Resources res = null;
	
	private String CCODE = "";
	
	private FirebaseAnalytics mFirebaseAnalytics;
	
	private View view;
	private RelativeLayout rlMainRoot = null;
	private LinearLayout llDragRoot = null;
	
	private LinearLayout llMainAdView = null;
	private LinearLayout btnLike = null;
	private LinearLayout btnDisLike = null;
	private LinearLayout btnDetail = null;
	
	private TextView tvLike = null;
	private TextView tvDisLike = null;
	
	private TextView tvLikeTitle = null;
	private TextView tvDisLikeTitle = null;
	
	private boolean ADCRONY_FIN_VIEW_FLG = false;
	private boolean ADMOB_FIN_VIEW_FLG = false;
	private boolean ADONNURIDMC_FIN_VIEW_FLG = false;

	private boolean ADMOB_FAILE_FLG = false;
	private boolean ADCRONY_FAILE_FLG = false;
	private boolean ADX_FIN_VIEW_FLG = false;
	private LinearLayout llAdOnnuriDmc = null;

	private LinearLayout llinnerAd = null;
	private NativeBannerView mBannerView = null;
	private ExelBidNative mNativeAd = null;
	
	private LinearLayout llIGAWorksAdNativeLayout = null;
	private IgawNativeAd llIGAWorksAdNativeView = null;
	private LinearLayout llIGAWorksAdNative2Layout = null;
	private IgawNativeAd llIGAWorksAdNative2View = null;	
	private LinearLayout llIGAWorksAdBannerLayout = null;
	private IgawBannerAd llIGAWorksAdBannerView = null;


	private ImageView ivinnerAd = null;
	
	private LinearLayout btnClose = null;

    private TextView   tvInfo     = null;
	private TextView tvTarget = null;
	private TextView tvTargetMsg = null;
	private TextView tvTargetDate = null;
	private LinearLayout llCallerAdLayout = null;
	private ImageView ivCallerAdImg = null;
	
	private Animation slideAni = null;
	private Animation fadeOutAni = null;
	private Animation fadeInAni = null;
	private Animation slidein = null;
	private Animation slideout = null;
	
	private ConnectVoteInfo mConnectVoteInfo = null;
	private SetCallCallerAdImageTask setCallCallerAdImageTask = null;
	
	private String getAD_VIEW_SET = "";
	private String getAD_NO = "";
	
	private LinearLayout btnPoint = null;
	private LinearLayout btnSms = null;
	private ImageView ivPoint = null;
	
	private TbAndrSchPopupLogDAO mLogDao = null;
	
	//SMS팝업 로그 전달정보
	private String  TARGET_LOG_DATE   = "";
	/**
	 * Sender address from the intent; it is also the lookup key, the vote target, the SMS
	 * recipient and the storage address.
	 */
	private String  TARGET            = "";
	private String  TARGET_MSG        = "";
	private boolean TARGET_URL        = false;
	/**
	 * Whether the message is currently saved in SMS storage; the point button toggles between
	 * saving and deleting depending on it.
	 */
	private boolean POINTSMS_FLG      = false;
	private boolean FLG_ATCODE_TXT    = false;
	/**
	 * Set just before a vote request starts and cleared on the UI thread when it ends, so a second
	 * tap during a request only shows a toast.
	 */
	private boolean FLG_PROC_VOTE     = false;
	/**
	 * Becomes true after one successful vote and then blocks both vote buttons for the rest of
	 * this popup.
	 */
	private boolean CHK_ALREADY_SPAMCNT = false;
	private String VOTE_INFO_TYPE      = "";
	
	//검색정보 관련 전달정보
	private String stLIKE               = "0";
	/**
	 * Counts kept as strings from the lookup, null mapped to "0"; the vote result adds one to
	 * these for display.
	 */
	private String stDISLIKE            = "0";
	private ConnectSearchInfo mConnectSearchInfo = null;
	
	//광고 
	// 광고 구분(1-에드크론, 2-온누리, 3-애드몹, 5-내부광고, 6-애드팝콘, 90-타인 광고)
	private ArrayList<PushADServiceVO> AD_VIEW_LIST = new ArrayList<PushADServiceVO>();
	/**
	 * Position in the ad chain: AD_VIEW_CNT is the list length and CHK_AD_VIEW_CNT starts at -1,
	 * so the first adViewHandler call reads index 0.
	 */
	private PushADServiceClass pushADServiceClass = null;
	private PushADServiceVO AD_VIEW_VO = null;
	private int AD_VIEW_CNT = 0;
	private int CHK_AD_VIEW_CNT = -1;
	private String getAD_CODE = "";
    private String callInnerAd_getAD_TYPE = "";
    private boolean viewAdfit = false;
	
	private String ST_MINE_AD_IMG_URL = "";
	private String ST_MINE_AD_URL = "";
	
	/**
	 * Written by the background download and read by onPostExecute, so the two steps share it
	 * instead of relying only on the task's result.
	 */
	private Bitmap bmCallerAdImg = null;	
	
	/**
	 * Builds the popup in order: window flags, intent extras, database and log row, security
	 * provider, views and listeners, then the sender lookup. init must run before CreateUI because
	 * the click handlers rely on db, res and TARGET_LOG_DATE. Missing extras throw inside the try,
	 * leaving TARGET and TARGET_MSG empty instead of stopping the screen.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		
		setContentView(R.layout.whonewpopupservice_act_sms_layout);

		try{
			mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		}catch (Exception e){}

		// Activity 위에 띄우기
		try{
			Window window = getWindow();
			// FLAG_NOT_TOUCH_MODAL passes touches outside this window to the windows behind it,
			// and WATCH_OUTSIDE_TOUCH still reports them here as ACTION_OUTSIDE, so the popup does
			// not block the screen underneath.
			window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
			window.addFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
			window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}catch (Exception e){}
	       
	    try{
			//팝업전화 번호
			TARGET_MSG = "";
			TARGET = (String)getIntent().getExtras().get("TARGET");
			TARGET_MSG = (String)getIntent().getExtras().get("TARGET_MSG");
			TARGET_URL = getIntent().getBooleanExtra("TARGET_URL", false);
	    }catch (Exception e){}
		
	    try{
	    	FLG_ATCODE_TXT = CommonUtil.chkAtCodeTxt(TARGET_MSG);
	    }catch (Exception e){}
	    
		init();
		
		try {
			// Runs synchronously on the UI thread before the network threads start; both Play
			// services failures are only printed, and the popup continues.
			ProviderInstaller.installIfNeeded(getApplicationContext());
		} catch (GooglePlayServicesRepairableException e) {
			e.printStackTrace();
		} catch (GooglePlayServicesNotAvailableException e) {
			e.printStackTrace();
		}		
		
		CreateUI();

		// Looks the sender up once the views exist; stSearchInfo fills them and the log row.
		try{
			// The request carries the account key beside the sender number; the thread posts
			// either errorSet or stSearchInfo back to the main thread.
			WhoNewVoSearchInfo setVO = new WhoNewVoSearchInfo();
			setVO.TARGET = TARGET;
			setVO.TARGETU = CommWhoUtil.getAccountUserKey(this);
			mConnectSearchInfo = new ConnectSearchInfo(setVO);
			mConnectSearchInfo.start();
		}catch (Exception e){}

		try{
			CommFirebaseLogEvent.setLogEvent(this,"CALLEND_VIEW");
		}catch (Exception e){}

		try{
			CommFirebaseLogEvent.setLogEvent(this,"FN_SHOWP_E");
		}catch (Exception e){}

	}// end onCreate

	/**
	 * Opens the database and loads the settings row, then inserts the log row for this popup. When
	 * the settings table holds zero or several rows, a fresh default row is inserted and used
	 * instead. TARGET_LOG_DATE, taken from the current time, is the key that stSearchInfo later
	 * updates and that the detail screen and storage entries receive.
	 */
	private void init() {
		try{

			res = this.getResources();

			//디스패이상 사이즈 얻기
			try{
				DisplayMetrics matrics = getResources().getDisplayMetrics();			
				nHeight = matrics.heightPixels;
				DebugPrint.debugLog("WHO", "DisplayMetrics.heightPixels : " + nHeight,1);
			}catch (Exception e){}

			//DB세팅
			controlDAO = new ControlDAO( mContext, 0 );
			// Every DAO created here and in setPointMsg shares this handle, which finshDB closes
			// in onDestroy.
			db = controlDAO.getDBInstance();
			mTbAndrSMSPopupSetDAO = new TbAndrSMSPopupSetDAO(db);
			ArrayList<TbAndrSMSPopupSetVO> arr = mTbAndrSMSPopupSetDAO.selectTB_ANDR_SMSPOPUP_SET();
			if(arr.size() == 1){
				mTbAndrSMSPopupSetVO = (TbAndrSMSPopupSetVO) arr.get(0);
			}else{
				mTbAndrSMSPopupSetVO = new TbAndrSMSPopupSetVO();
				mTbAndrSMSPopupSetDAO.insert(mTbAndrSMSPopupSetVO);
			}
			mLogDao = new TbAndrSchPopupLogDAO(db);

		}catch (Exception e){}

		try{
			IgawSSP.init(mContext);
		}catch (Exception e){}

		//DB인사트
		try{
			// The timestamp is stored in a field before the insert because the later update, the
			// detail screen and the storage record must all use the same value.
			TARGET_LOG_DATE = CommWhoUtil.getNowTimeToLong();
			TbAndrSchPopupLogVO arr= new TbAndrSchPopupLogVO();
			arr.log_date = TARGET_LOG_DATE;        // log_date    : 로그일시         : 20150508990909 형태
			arr.target = TARGET;                   // target      : 검색어           : 번호 또는 기관명
			arr.target_msg = TARGET_MSG;

			mLogDao.insertSchSmsPopupLog(arr);
			CommWhoUtil.showDebugLog("WHO_CHK","INSERT SMS POPUPLOG : " + TARGET_LOG_DATE + " / " + TARGET + " / " + TARGET_MSG);
		}catch (Exception e){}

	}//init end

	
	/**
	 * Finds the views, wires every button and applies the saved vertical position; any exception
	 * aborts the rest of the setup and is only logged. Ads are requested only when the pay flag is
	 * off, and paying users get the alternate logo instead.
	 */
	private void CreateUI() {
		
		try{			
		
			rlMainRoot = (RelativeLayout)findViewById(R.id.id_rl_main_root);
			llDragRoot = (LinearLayout)findViewById(R.id.id_ll_reman_main_drag_view);		
			llDragRoot.setOnTouchListener(this);
			
			try{
				
				DisplayMetrics dm = new DisplayMetrics();			
				
				WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
			    Display display = windowManager.getDefaultDisplay();
			    display.getMetrics(dm);

			    int widthPixels = dm.widthPixels;
			    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) llDragRoot.getLayoutParams();
			    
		        // On screens wider than 1440 pixels the card is pinned to 360 dp so that it does
		        // not stretch across tablets; narrower screens keep the layout width.
		        if(widthPixels > 1440){
		           
		           	params.width = CommonUtil.dpToPx(NewPopupActSmsService.this, 360);
		           	llDragRoot.setLayoutParams(params);
		           
		        }
				
			}catch (Exception e){
				e.getMessage();
			}
			
			llMainAdView = (LinearLayout)findViewById(R.id.id_ll_ad_main_ad_view);//★메인 광고 컨테이너
			llAdOnnuriDmc = (LinearLayout)findViewById(R.id.id_ll_onnuridmc_view);//★온누리 광고 컨테이너
			
			llinnerAd = (LinearLayout)findViewById(R.id.id_ll_inner_view);//★내부 광고 컨테이너
			ivinnerAd = (ImageView)findViewById(R.id.id_iv_inner_view);//★내부광고 이미지
			
			llCallerAdLayout = (LinearLayout)findViewById(R.id.id_ll_callerad_view);//★콜러광고 컨테이너
			ivCallerAdImg = (ImageView)findViewById(R.id.id_iv_callerad_img);//★콜러광고 이미지
			
			llIGAWorksAdNativeLayout = (LinearLayout)findViewById(R.id.id_ll_igaworks_native_view);//★IGAWorks Native ad call button 컨테이너			
			llIGAWorksAdNativeView = (IgawNativeAd)findViewById(R.id.igaw_native_ad);//★IGAWorks Native ad call button

			if(!CommDbUtil.chkPAY_FLG(NewPopupActSmsService.this)){
				// callAd only starts a thread; its result is posted to the main Handler and
				// therefore runs after onCreate returns, when every view below has been found.
				callAd();
			}

			llTitleDefaultView = (LinearLayout)findViewById(R.id.id_new_popup_sms_title_default);
			llTitleUrlView =  (LinearLayout)findViewById(R.id.id_new_popup_sms_title_noti_url);
			btnClose = 	(LinearLayout)findViewById(R.id.id_new_btn_close_popup);//★종료 버튼

			tvLike = (TextView)findViewById(R.id.id_new_tv_popup_like_cnt);//★좋아요 카운트
			tvDisLike = (TextView)findViewById(R.id.id_new_tv_popup_dislike_cnt);//★싫어요 카운트

			tvLikeTitle = (TextView)findViewById(R.id.id_new_tv_popup_like);//★좋아요 타이틀
			tvDisLikeTitle = (TextView)findViewById(R.id.id_new_tv_popup_dislike);//★싫어요 타이틀

            tvInfo         = (TextView)findViewById(R.id.id_new_tv_popup_main_info);//★내용
			tvTarget = (TextView)findViewById(R.id.id_new_tv_popup_target);//★핸드폰번호
			tvTargetMsg = (TextView)findViewById(R.id.id_new_tv_popup_target_msg);//★내용
			tvTargetDate = (TextView)findViewById(R.id.id_new_tv_popup_date);//★날짜
			btnPoint = (LinearLayout)findViewById(R.id.id_new_popup_btn_point);//★MY포인트 버튼
			ivPoint = (ImageView)findViewById(R.id.id_new_iv_pointsms);			
			btnSms = (LinearLayout)findViewById(R.id.id_new_popup_btn_sms);//★SMS 보내기 버튼

			// ******************* 닫기 *******************
			btnClose.setOnClickListener(new OnClickListener()  {
					@Override
					public void onClick(View v) {
						closePopup();
					}
			});	
			
			// The header shows the number in formatted form, while TARGET itself stays raw for the
			// lookup, the vote and the SMS intent.
			String target = CommWhoUtil.convPhoneNumberFormatText(this,TARGET);
			tvTarget.setText(target);//핸드폰번호 설정

			tvTargetMsg.setText(TARGET_MSG);
			
			String nowDateTime = CommWhoUtil.getNowDateTypeMMddHHmm(this);
			tvTargetDate.setText(nowDateTime);//시간설정
			
			// ******************* MY포인트 *******************
			btnPoint.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each tap flips the saved state: the first tap stores the message and a
					// second tap deletes the same address and date pair again.
					if(POINTSMS_FLG){
						canclePointMsg();
					}else{
						setPointMsg();
					}
				}
			});//MY포인트 버튼 클릭시
			
			// ******************* SMS 보내기 *******************
			btnSms.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The double-click guard comes first so that a fast second tap cannot launch
					// two SMS screens.
					if(CommonUtil.chkDoubleClick()){return;}
					CommonAndrUtil.smsIntent(NewPopupActSmsService.this, TARGET);
					try{
						CommFirebaseLogEvent.setLogEvent(NewPopupActSmsService.this,"DETAIL_SMS_CLICK");
					}catch (Exception e){}
					
					closePopup();	
				}
			});//SMS 보내기 버튼 클릭시
			
			
			btnLike = (LinearLayout)findViewById(R.id.id_new_btn_like);//★좋아요 버튼 텍스트
			btnDisLike = (LinearLayout)findViewById(R.id.id_new_btn_dislike);//★싫어요 버튼 텍스트
			
			// ******************* 좋아요 *******************
			btnLike.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(CommonUtil.chkDoubleClick()){return;}
					
					try{
						CommFirebaseLogEvent.setLogEvent(NewPopupActSmsService.this,"FN_L_CLICK_SMSPOPUP");
					}catch (Exception e){}
					
					// The connectivity helper shows its own message when offline, so the handler
					// just returns.
					boolean chkNet = CommWhoUtil.isNetworkConnectedMessage(NewPopupActSmsService.this);
					if(!chkNet){return;}
					
					if(CHK_ALREADY_SPAMCNT){
						alreadySpamCntMsg();
						return;
					}	
					
					voteInfo("LIKE");
				}
			});//버튼 클릭시

			// ******************* 싫어요 *******************
			btnDisLike.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(CommonUtil.chkDoubleClick()){return;}
					
					try{
						CommFirebaseLogEvent.setLogEvent(NewPopupActSmsService.this,"FN_DL_CLICK_SMSPOPUP");
					}catch (Exception e){}

					boolean chkNet = CommWhoUtil.isNetworkConnectedMessage(NewPopupActSmsService.this);
					if(!chkNet){return;}
					
					if(CHK_ALREADY_SPAMCNT){
						alreadySpamCntMsg();
						return;
					}	
					
					voteInfo("DISLIKE");
				}
			});//버튼 클릭시
			
			btnDetail = (LinearLayout)findViewById(R.id.id_new_btn_detail);
			
			// ******************* 상세보기 *******************
			btnDetail.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
		
					Intent wi = new Intent(NewPopupActSmsService.this, WhoNewInfoDetailActivity.class);
			    	// NEW_TASK with CLEAR_TASK starts the detail screen as the root of a fresh
			    	// task; it finds the log row through the timestamp and the SMSPOPUP type.
			    	wi.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);			

			    	wi.putExtra("TARGET_LOG_DATE", TARGET_LOG_DATE);
					wi.putExtra("TARGET_TYPE", "SMSPOPUP");
					
			    	startActivity(wi);
			    	
					closePopup();
				}
			});//버튼 클릭시
			
			// Messages flagged with a URL in the intent swap the default title block for the
			// notice style.
			if(TARGET_URL){
				llTitleDefaultView.setVisibility(View.GONE);
				llTitleUrlView.setVisibility(View.VISIBLE);
			}
			
			ImageView iv = (ImageView)findViewById(R.id.id_new_popup_logo);
			if(CommDbUtil.chkPAY_FLG(this)){
				iv.setImageResource(R.drawable.who_img_new_mainlogo_vip);	
			}
			
			// Consumes taps on the full-screen root so they do nothing; because the window covers
			// the whole screen, the card itself is closed only by its buttons.
			rlMainRoot.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {

					CommWhoUtil.showDebugLog("WHO_TTEST", "TOUCH_BACK");
					
					return;
				}
			});
			
			//화면 세로 위치
			int JEMONSVC_SMSPOPUP_POS = Integer.parseInt(CommonUtil.chgNullToZeroStr(CommDbUtil.getSmsPopupPosY(this)));
			// A stored position of 0 (including a missing value, which becomes "0") keeps the
			// layout's default top margin; a non-numeric value throws and skips this step.
			if(JEMONSVC_SMSPOPUP_POS != 0){
				RelativeLayout.LayoutParams posParams = (RelativeLayout.LayoutParams) llDragRoot.getLayoutParams();
				posParams.topMargin = JEMONSVC_SMSPOPUP_POS;
				llDragRoot.setLayoutParams(posParams);
			}
			
		}catch(Exception e){			
			DebugPrint.debugLog("WHO", "END POPUP ERROR "+ e.getMessage(),1);
		}
	
	}

	/**
	 * Only changes the in-memory settings value object; the position is written to the database by
	 * finshDB when the activity is destroyed.
	 */
	private void setMovePosition(int passPramsY){
		
		try{
			String setYPos = Integer.toString(passPramsY);
			mTbAndrSMSPopupSetVO.smspopup_pos_y = setYPos;
			DebugPrint.debugLog("WHO", "setMovePosition params.y : " + passPramsY,1);
		}catch (Exception e){}

	}
	
	/**
	 * Drags the card vertically by rewriting its top margin. Example: a press at raw Y 500 with
	 * top margin 200 stores an offset of 300, and a move to raw Y 650 sets the margin to 350. The
	 * method always returns true, so this view consumes every touch it receives.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		
		// Raw Y is in screen coordinates, so the offset stays stable while the view itself moves
		// under the finger.
		final int Y = (int) event.getRawY();
		
		// Masking the action makes pointer events for secondary fingers match the plain constants.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
				_yDelta = Y - lParams.topMargin;
				break;
			case MotionEvent.ACTION_MOVE:{		
				
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();	
					layoutParams.topMargin = Y - _yDelta;
	
					view.setLayoutParams(layoutParams);
					break;
			}
			// ACTION_UP and ACTION_POINTER_UP record the margin.
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:{
				
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
				int passPramsY = layoutParams.topMargin;
				
				setMovePosition(passPramsY);
				
				break;
			}

		}
		
		// Redraws the root on every event, whatever the action.
		rlMainRoot.invalidate();
		return true;
	}

	/**
	 * Saves the message into local SMS storage with the popup timestamp as its date and the
	 * contact name looked up from the address book, then marks the point button as selected. If
	 * the insert throws, the flag and icon stay unchanged.
	 */
	private void setPointMsg(){
		
		try{
			TbAndrSMSStorageDAO mTbAndrSMSStorageDAO = new TbAndrSMSStorageDAO(db);
			TbAndrSMSStorageVO mTbAndrSMSStorageVO = new TbAndrSMSStorageVO();
			mTbAndrSMSStorageVO.address = TARGET;
			mTbAndrSMSStorageVO.body = TARGET_MSG;
			mTbAndrSMSStorageVO.date = TARGET_LOG_DATE;
			mTbAndrSMSStorageVO.display_telnm = CommWhoUtil.searchAddressBook(this,TARGET);
			
			//보관하기
			mTbAndrSMSStorageDAO.insert_SMS_POINT(mTbAndrSMSStorageVO);
			
			POINTSMS_FLG = true;
			
			ivPoint.setImageResource(R.drawable.who_new_img_pointsms_sel);
			
			CommonUtil.showToastShort(this, res.getString(R.string.who_tt_popup_src_008));
		}catch (Exception e){}
		
	}

	/**
	 * Deletes the storage row that setPointMsg created by matching address and date, so the same
	 * TARGET_LOG_DATE must be used on both sides.
	 */
	private void canclePointMsg(){
		
		try{
			TbAndrSMSStorageDAO mTbAndrSMSStorageDAO = new TbAndrSMSStorageDAO(db);
			TbAndrSMSStorageVO mTbAndrSMSStorageVO = new TbAndrSMSStorageVO();
			mTbAndrSMSStorageVO.address = TARGET;
			mTbAndrSMSStorageVO.body = TARGET_MSG;
			mTbAndrSMSStorageVO.date = TARGET_LOG_DATE;
			
			mTbAndrSMSStorageDAO.deleteAddressDate_SMS_POINT(mTbAndrSMSStorageVO);
			
			POINTSMS_FLG = false;
			
			ivPoint.setImageResource(R.drawable.who_new_img_pointsms);
		
			CommonUtil.showToastShort(this, res.getString(R.string.who_tt_popup_src_009));
		}catch (Exception e){}
		
	}
	
	private LinearLayout llTitleDefaultView = null;
	private LinearLayout llTitleUrlView = null;
	
	/**
	 * Starts one vote request on a worker thread; VOTE_INFO_TYPE keeps the choice so the result
	 * handler knows which counter to raise.
	 */
	private void voteInfo(String INFOTYPE){
		
		try{
			
			if(FLG_PROC_VOTE){
				
				CommonUtil.showToastShort(this, res.getString(R.string.who_tt_popup_src_010));
				
				return;
			}
			
			VOTE_INFO_TYPE = INFOTYPE;
			
			WhoNewConVO setVO = new WhoNewConVO();
			setVO.TARGETU    = CommWhoUtil.getAccountUserKey(this);
			setVO.TARGET     = TARGET;
			setVO.INFO_TYPE  = INFOTYPE;
		
			FLG_PROC_VOTE = true;
			
			mConnectVoteInfo = new ConnectVoteInfo(setVO);
			mConnectVoteInfo.start();
			
		}catch (Exception e){}
		
	}
	
	/**
	 * Sends the vote off the UI thread; the finally block posts to the main Handler in every case,
	 * so FLG_PROC_VOTE is always cleared even after an exception.
	 */
	class ConnectVoteInfo extends Thread {
		
		private WhoNewConVO setVO = null;
		private WhoNewConVO retVO = null;
		private boolean errflg = false;
		
		public ConnectVoteInfo(WhoNewConVO setVO) {
			this.setVO = setVO;
		}
		
		public void run() {
			
			try{
				
				WhoNewConnectHttpServletClass wnchsc = new WhoNewConnectHttpServletClass();
				GlobalParamVO gpvo = ConnectInfoGlobal.getGlobalParam(  CCODE );
				// CCODE stays the empty string in this class, and it is passed here unchanged.
				retVO = wnchsc.connectVoteInfo(setVO,gpvo);
				
			}catch(Exception e){
				errflg = true;
				DebugPrint.ExceptionLog("WHO",e);
				
			}finally{
				
				handler.post(new Runnable() {					
					@Override
					public void run() { 
						
						FLG_PROC_VOTE = false;
						
						try{
							
							if(errflg){
								 erroVoteInfo();
							}else{
								setVoteInfoRetView(retVO);
							}						
							
						}catch (Exception e){
							DebugPrint.ExceptionLog("WHO",e);
						} 
					}
				});

			}	
		}
	}		
	
	private void erroVoteInfo(){
		
		try{
			CommonUtil.showToastShort(this, res.getString(R.string.who_tt_search_src_015));
		}catch (Exception e){}
		
	}
	
	/**
	 * Accepts only a non-null reply whose RES_CODE equals the single accepted code; anything else
	 * shows the error toast. On success the displayed counter is the lookup value plus one, for
	 * example stLIKE "4" shows "5", and further votes are then blocked.
	 */
	private void setVoteInfoRetView(WhoNewConVO retVO){
		
		try{
			
			if(null == retVO) { erroVoteInfo(); return;}

			String stRES_CODE = CommonUtil.chgNullToEmpStr(retVO.RES_CODE);			
			if( CommonUtil.isNullBlank(stRES_CODE) ) {erroVoteInfo(); return;}
			
			if( !stRES_CODE.equals("SVI_001") ) { erroVoteInfo(); return;}
			
			if(VOTE_INFO_TYPE.equals("LIKE")){
				int nowLike = Integer.parseInt(stLIKE) + 1;
				String setText = Integer.toString( nowLike );
				tvLike.setText(setText);
			}else if(VOTE_INFO_TYPE.equals("DISLIKE")){
				int nowDisLike = Integer.parseInt(stDISLIKE) + 1;
				String setText = Integer.toString( nowDisLike );
				tvDisLike.setText(setText);				
			}
			
			CHK_ALREADY_SPAMCNT = true;
			
			CommonUtil.showToastShort(this, res.getString(R.string.who_tt_search_src_016));
			
		}catch (Exception e){}
		
	}	
	
	private void alreadySpamCntMsg(){
		
		CommonUtil.showToastShort(this, res.getString(R.string.who_tt_search_src_017));
		
	}	
	
	
	/**
	 * Same thread-and-post pattern as ConnectVoteInfo, but for the sender lookup; a failure goes
	 * to errorSet, which leaves the default views untouched.
	 */
	class ConnectSearchInfo extends Thread {
		
		private WhoNewVoSearchInfo setVO = null;
		private WhoNewVoSearchInfo retVO = null;
		private boolean errflg = false;
		
		public ConnectSearchInfo(WhoNewVoSearchInfo setVO) {
			this.setVO = setVO;
		}
		
		public void run() {
			
			try{
				
				WhoNewConnectHttpServletClass wnchsc = new WhoNewConnectHttpServletClass();
				GlobalParamVO gpvo = ConnectInfoGlobal.getGlobalParam(  CCODE );
				retVO = wnchsc.connectSearchInfo(setVO,gpvo);
				
			}catch(Exception e){
				errflg = true;
				DebugPrint.ExceptionLog("WHO",e);
				
			}finally{
				
				handler.post(new Runnable() {					
					@Override
					public void run() { 
						
						try{
							
							if(errflg){
								 errorSet();
							}else{
								stSearchInfo(retVO);
							}						
							
						}catch (Exception e){
							DebugPrint.ExceptionLog("WHO",e);
						} 
					}
				});

			}	
		}
	}		
	
	/**
	 * Fills the counters and the info line from the lookup reply, then updates the log row created
	 * in init. A null reply or blank MAIN_INFO stops before any change. Non-numeric counts make
	 * parseInt throw, and the outer catch then also skips the database update.
	 */
	private void stSearchInfo(WhoNewVoSearchInfo retVO){
		
		try{
			
			if(null == retVO) { errorSet(); return;}
			String stMAIN_INFO = CommonUtil.chgNullToEmpStr(retVO.MAIN_INFO);			
			if( CommonUtil.isNullBlank(stMAIN_INFO) ) { errorSet(); return;}
			
			//좋아요 싫어요
			stLIKE = CommonUtil.chgNullToZeroStr(retVO.LIKE);
			stDISLIKE = CommonUtil.chgNullToZeroStr(retVO.DISLIKE);

			//부가 정보
			String ST_SAW_FLG = CommonUtil.chgNullToEmpStr(retVO.SAW_FLG);
			String ST_SAW_BLOCK_FLG = CommonUtil.chgNullToEmpStr(retVO.SAW_BLOCK_FLG);
			String ST_SAW_MENT = CommonUtil.chgNullToEmpStr(retVO.SAW_MENT);
			String ST_SAW_MENT_DETAIL = CommonUtil.chgNullToEmpStr(retVO.SAW_MENT_DETAIL);
			
			// All four labels are reset first so that only the larger side gets highlighted; with
			// equal counts, for example 3 and 3, both stay in the default color.
			tvLike.setTextColor(res.getColor(R.color.who_shape_new_dislike_txt_defualt_color)); 
			tvLikeTitle.setTextColor(res.getColor(R.color.who_shape_new_dislike_txt_defualt_color)); 
			tvDisLike.setTextColor(res.getColor(R.color.who_shape_new_dislike_txt_defualt_color)); 
			tvDisLikeTitle.setTextColor(res.getColor(R.color.who_shape_new_dislike_txt_defualt_color)); 
			
			tvLike.setText(stLIKE);
			tvDisLike.setText(stDISLIKE);
			
			// Example: 7 likes and 2 dislikes color the like pair; 2 and 7 color the dislike pair.
			if(Integer.parseInt(stLIKE) > Integer.parseInt(stDISLIKE)){
		    	//좋아요가 높으면
				tvLike.setTextColor(res.getColor(R.color.who_shape_new_like_line_color)); 
				tvLikeTitle.setTextColor(res.getColor(R.color.who_shape_new_like_line_color)); 
			}else if(Integer.parseInt(stDISLIKE) > Integer.parseInt(stLIKE)){
		    	//싫어요가 높으면
				tvDisLike.setTextColor(res.getColor(R.color.who_shape_new_dislike_line_color)); 
				tvDisLikeTitle.setTextColor(res.getColor(R.color.who_shape_new_dislike_line_color)); 
			}
			
			
			boolean chkInfoOX = false;
			String stTYPE_FLG = "0"; //0-없은 경우, 1-유저가 등록, 2-맹키등록
			String chkInfoText = "";
			
			String ST_MAIN_INFO_REG_FLG = CommonUtil.chgNullToEmpStr(retVO.MAIN_INFO_REG_FLG);
			
			CommWhoUtil.showDebugLog("WHO_SMSP", "MAIN_INFO_REG_FLG : " + ST_MAIN_INFO_REG_FLG);
			
			// Only the two known registration flags show the info line; any other value keeps it
			// hidden and stores type "0" with empty info in the log.
			if("SET_U".equals(ST_MAIN_INFO_REG_FLG)){
				chkInfoOX       = true;
				stTYPE_FLG      = "1";
				chkInfoText     = stMAIN_INFO;
			}else if("SET_N".equals(ST_MAIN_INFO_REG_FLG)){
				chkInfoOX       = true;
				stTYPE_FLG      = "2";
				chkInfoText     = stMAIN_INFO;
			}
			
			if(chkInfoOX) {
				tvInfo.setText( stMAIN_INFO );
				tvInfo.setVisibility(View.VISIBLE);
				
				try {
					// The direct onPreDraw call happens before the listener is added; the listener
					// then checks whether the last line was ellipsized once layout exists.
					if (tvInfo.onPreDraw()) {
						ViewTreeObserver vto = tvInfo.getViewTreeObserver();
						vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
							@Override
							public boolean onPreDraw() {
								// A count above zero means the text did not fit, and selecting the
								// view is what lets a TextView with marquee ellipsizing start
								// scrolling.
								int CHK_Ellipsis = tvInfo.getLayout().getEllipsisCount(tvInfo.getLayout().getLineCount() - 1);
								CommWhoUtil.showDebugLog("WHO_SMSP", "CHK_Ellipsis : "+ CHK_Ellipsis);
								if (CHK_Ellipsis > 0) {
									tvInfo.setSelected(true);
								}
								// Removing the listener keeps this check to a single pass instead
								// of every frame.
								tvInfo.getViewTreeObserver().removeOnPreDrawListener(this);
								return true;
							}
						});
					}
				} catch (Exception e) {
				}
			}

			try{
				
				TbAndrSchPopupLogVO arr = new TbAndrSchPopupLogVO();
				// The update finds its row through the same timestamp that init inserted, so it
				// must not be regenerated here.
				arr.log_date = TARGET_LOG_DATE;               // log_date    : 로그일시         : 20150508990909 형태
				
				arr.info = chkInfoText;                                     // info      : 검색정보(업데이트)
				arr.likee = stLIKE;                                      // likee    :       좋아요 업데이트
				arr.dislike = stDISLIKE;                                // dislike  :       싫어요 업데이트
				arr.type_flg = stTYPE_FLG;                            // type_flg :       정보타입 - 1:자체정보, 2:맹키정보
				arr.newsch_flg = "1";                                  // newsch_flg :     신검색여부
				
				//신규
				arr.main_info = stMAIN_INFO;                                       // MAIN_INFO
				arr.main_info_reg_flg = ST_MAIN_INFO_REG_FLG;                      // MAIN_INFO_REG_FLG
				arr.saw_flg = ST_SAW_FLG;                                          // SAW_FLG
				arr.saw_block_flg = ST_SAW_BLOCK_FLG;                              // SAW_BLOCK_FLG
				arr.saw_ment = ST_SAW_MENT;                                        // SAW_MENT
				arr.saw_ment_detail = ST_SAW_MENT_DETAIL;                          // SAW_MENT_DETAIL
				
				//DB업데이트
				mLogDao.updateSchSmsPopupLog(arr);
				CommWhoUtil.showDebugLog("WHO_CHK","UPDATE SMS POPUPLOG : " + TARGET_LOG_DATE + " / " + TARGET + " / " + TARGET_MSG);

			}catch (Exception e){}
			
		}catch (Exception e){}
		
	}		
	
	
	/**
	 * Every close path goes through the overridden finish, which adds the fade animation and the
	 * pay check.
	 */
	private void closePopup(){		
		
		try{
			finish();
		}catch (Exception e){}

	
	}
	
	/**
	 * Starts the ad configuration request only when the main ad container exists; the fixed
	 * argument is the view type sent to the server.
	 */
	private void callAd(){
		
		try{
			
			if(null != llMainAdView){
				
				pushADServiceClass = new PushADServiceClass("2");
				pushADServiceClass.start();
			}	
		}catch (Exception e){}
	}	

	/**
	 * Parses the ad setting into the ordered ad list and starts the chain. Entries are separated
	 * by ':' and each one holds code and flag separated by '&'. Example: "2&1:5&0:90&1" yields
	 * three entries, AD_VIEW_CNT 3, and the chain begins with code 2. Blank entries or entries
	 * with fewer than two parts are dropped, and parts after the second are ignored.
	 */
	private void adViewDataSetting(String passAD_VIEW_SET){
		
		try{
			
			if(CommonUtil.isNullBlank(passAD_VIEW_SET)) return;
			
			DebugPrint.debugLog("WHO_ADGET_AD_VIEW_SET", passAD_VIEW_SET, 3);
			
			String[] dataSplit = passAD_VIEW_SET.split(":");
			
			if(null == dataSplit || dataSplit.length == 0) return;
			
			for(int i = 0; i< dataSplit.length; i++){
				
				String getData = CommonUtil.chgNullToEmpStr(dataSplit[i]);
				if(CommonUtil.isNullBlank(getData)) continue;
				
				String[] staSplit = getData.split("&");
				// A bare code without a flag, such as "6", is skipped because it has fewer than
				// two parts.
				if(null == staSplit || staSplit.length < 2) continue;
				
				String getAdCode = CommonUtil.chgNullToEmpStr(staSplit[0]);//광고코드
				if(CommonUtil.isNullBlank(getAdCode)) continue;
				
				String getAdViewFlg = CommonUtil.chgNullToEmpStr(staSplit[1]);//광고플래그
				if(CommonUtil.isNullBlank(getAdViewFlg)) continue;
				
				PushADServiceVO tpd = new PushADServiceVO();
				tpd.AD_CODE = getAdCode;
				tpd.AD_VIEW_FLG = getAdViewFlg;
				
				AD_VIEW_LIST.add(tpd);
				tpd = null;
			}
			
			if(null != AD_VIEW_LIST && AD_VIEW_LIST.size() > 0){
				AD_VIEW_CNT = AD_VIEW_LIST.size();
				adViewHandler();
			}			

		}catch (Exception e){
		}
		
	}
	
	/**
	 * Advances to the next list entry and starts the provider for its code. Entries with a flag
	 * other than "1", and codes 1, 3 and 4, recurse straight to the next entry. Continuing
	 * "2&1:5&0:90&1": index 0 starts code 2; if it fails, index 1 has flag 0 and is skipped, and
	 * index 2 starts code 90. Once the index reaches AD_VIEW_CNT the chain stops.
	 */
	private void adViewHandler(){
		
		try{
			
			CHK_AD_VIEW_CNT++;
			
			// Equality with the list size ends the chain; the check sits before the get, so the
			// index never reads past the end.
			if(AD_VIEW_CNT == CHK_AD_VIEW_CNT)	return;
			
			AD_VIEW_VO = null;
			AD_VIEW_VO = AD_VIEW_LIST.get(CHK_AD_VIEW_CNT);

			getAD_CODE = CommonUtil.chgNullToEmpStr(AD_VIEW_VO.AD_CODE);
			if(CommonUtil.isNullBlank(getAD_CODE)) return;
			
			String getADView_FLG = null;
			if(null != AD_VIEW_VO) getADView_FLG = CommonUtil.chgNullToEmpStr(AD_VIEW_VO.AD_VIEW_FLG);
			
			boolean chkADViewFlg = CommonUtil.isNotNullBlank(getADView_FLG) && "1".equals(getADView_FLG) ? true : false;
			
			//광고 사용여부 체크 1-사용, 기타:미사용
			if(!chkADViewFlg){
				adViewHandler();
				return;
			}			
			
			if("1".equals(getAD_CODE)){
				adViewHandler();
			}else if("2".equals(getAD_CODE)){
				callAdOnnuriDmc();
			}else if("3".equals(getAD_CODE)){
				adViewHandler();
			}else if("4".equals(getAD_CODE)){
				adViewHandler();
			}else if("5".equals(getAD_CODE)){
				callInnerAd();
			}else if("6".equals(getAD_CODE)){
				callAdPopcorn("NATIVE");
			}else if("7".equals(getAD_CODE)){
				callAdPopcorn("NATIVE");
			}else if("90".equals(getAD_CODE)){
				// Code 90 uses the image and link URLs stored by chkADGetInfo rather than an
				// external network.
				callCallerAd(ST_MINE_AD_IMG_URL,ST_MINE_AD_URL);
			}			
			
		}catch (Exception e){
		}
	}
	
	/**
	 * Shows a house ad only when both the image URL and the click URL are present; otherwise or on
	 * an exception it moves to the next ad. The click listener is attached before the image
	 * arrives, but the layout only becomes visible once onPostExecute has a bitmap.
	 */
	private void callCallerAd(String AD_IMG_URL,String AD_URL){
		
		try{
			//광고 VIEW URL 정보가 있는 경우, 호출 아닌경우, 다음광고 호출
			if(CommonUtil.isNotNullBlank(AD_IMG_URL) && CommonUtil.isNotNullBlank(AD_URL)){
				
				llCallerAdLayout.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						
						// Records the click against the ad number from the configuration reply,
						// then opens the link in whatever app handles ACTION_VIEW and closes the
						// popup.
						AdTrackingUtil.callAdTracking(NewPopupActSmsService.this,getAD_NO,AdTrackingUtil.AD_TKFLG_VAL_CLICK);

						try{
							CommFirebaseLogEvent.setAdLogEvent(NewPopupActSmsService.this,"CALLER_AD_CLICK_IN_END","CALLER_AD_CLICK_IN_END");
						}catch (Exception e){}

						Intent pi = new Intent(Intent.ACTION_VIEW);
						pi.setData(Uri.parse(AD_URL));
						
						startActivity(pi);
						
						finish();
					}
				});
				
				setCallCallerAdImageTask = new SetCallCallerAdImageTask();
				setCallCallerAdImageTask.execute(AD_IMG_URL);
				
			}else{
				adViewHandler();
				return;	
			}				
			
		}catch (Exception e){
			adViewHandler();
		}
		
	}	

	/**
	 * Requests a native ad from the ExelBid SDK into the native banner view. Without a network the
	 * main container is hidden and the method returns without advancing the chain. onFailed hides
	 * the container and tries the next entry, while onLoaded hides the other ad containers before
	 * showing this one.
	 */
	private void callAdOnnuriDmc(){
		
		boolean chkNetConnect = false;
		try{
			chkNetConnect = CommonAndrUtil.isNetworkConnected(this);
			if(!chkNetConnect){
				if(null != llMainAdView) llMainAdView.setVisibility(View.GONE);
				return;
			}			
			
		}catch (Exception e){}		
		
		try{	
			
    		DebugPrint.debugLog("WHO_AD_ONNURI", "REQ_AD",3);  
			
			String unitkey = CommAdDefine.ONNURIDMC_UNITKEY_TYPE2;
			
	        // The listener callbacks below use this field, so it has to be assigned before the ad
	        // object is created and loaded.
	        mBannerView = (NativeBannerView) NewPopupActSmsService.this.findViewById(R.id.id_onnuridmc_native_banner);
	        
			// 1. 네이티브 광고 객체 생성
			mNativeAd = new ExelBidNative(this, unitkey, new OnAdNativeListener() {
	
				@Override
				public void onFailed(ExelBidError error) {
					
					DebugPrint.debugLog("WHO_AD_ONNURI", "REQ_FAILE" + error.getErrorMessage(), 3);
					
					if(null != llMainAdView) llMainAdView.setVisibility(View.GONE);
					
					adViewHandler();
					
					try{
						CommFirebaseLogEvent.setLogEvent(NewPopupActSmsService.this,"AD_LOAD_FAILE_ONNURI");
					}catch (Exception e){}
				}
				
				@Override
				public void onClick() {

					DebugPrint.debugLog("WHO_AD_ONNURI", "AD_CLICK",3);
					
					try{
						CommFirebaseLogEvent.setLogEvent(NewPopupActSmsService.this,"CALLEND_AD_CLICK");
					}catch (Exception e){}
					
					try{
						CommFirebaseLogEvent.setLogEvent(NewPopupActSmsService.this,"AD_CLICK_CALL_ONNURI");
					}catch (Exception e){}

					finish();
				}
				
				@Override
				public void onLoaded() {
					
					DebugPrint.debugLog("WHO_AD_ONNURI", "REQ_SUC",3);
					
	                // show() binds the loaded ad into the views before the banner is started and
	                // made visible.
	                mNativeAd.show();
	                mBannerView.start();
	                mBannerView.setVisibility(View.VISIBLE);
	                
	                allAdVisibleGone();
	                
	                if(null != llAdOnnuriDmc) llAdOnnuriDmc.setVisibility(View.VISIBLE);
	                	
	                if(null != llMainAdView) llMainAdView.setVisibility(View.VISIBLE);
					
					ADONNURIDMC_FIN_VIEW_FLG = true;
					
					try{
						CommFirebaseLogEvent.setLogEvent(NewPopupActSmsService.this,"CALLEND_AD_VIEW");
					}catch (Exception e){}

					try{
						CommFirebaseLogEvent.setLogEvent(NewPopupActSmsService.this,"AD_VIEW_CALL_ONNURI");
					}catch (Exception e){}
				}
				
				@Override
				public void onShow() {
					
					
				}
	
			});
			NativeViewBinder nvb = new NativeViewBinder.Builder(mBannerView)
			.callToActionButtonId(R.id.button)
			.titleTextViewId(R.id.textView1)
			.textTextViewId(R.id.textView2)
			.iconImageId(R.id.imageView)
			.mainImageId(R.id.imageMainView)
			.ratingBarId(R.id.id_rb_starrating)
			.adInfoImageId(R.id.native_privacy_information_icon_image)
			.build();
			
			// The binder maps the SDK's asset slots to this layout's view ids, and the
			// required-asset list makes ads without those assets count as failures.
			mNativeAd.setNativeViewBinder(nvb);
			
			// 네이티브 필수자산 설정
			mNativeAd.setRequiredAsset(new NativeAsset[]{NativeAsset.TITLE,NativeAsset.CTATEXT, NativeAsset.ICON, NativeAsset.MAINIMAGE,NativeAsset.DESC});
			
			//광고 테스트 여부(빌드시 false)
			mNativeAd.setTestMode(false);
			
			// 최종 네이티브 광고 요청 호출
			mNativeAd.loadAd();
			
		}catch (Exception e){
			
			// A setup exception behaves like a load failure: log, optional debug toast, next ad,
			// and no request event is logged.
			DebugPrint.debugLog("WHO_AD_ONNURI", "Exception_"+e.getMessage(),3);
			adDebugToast("온누리DMC 광고 호출 실패");
			adViewHandler();
			return;
		}
		
		try{
			CommFirebaseLogEvent.setLogEvent(this,"AD_REQ_CALL_ONNURI");
		}catch (Exception e){}

	}
	
	/**
	 * Shows a built-in ad image chosen for the end-popup slot; it needs no network, so it does not
	 * advance the chain on success. A missing container or missing ad definition returns without
	 * trying another ad, while exceptions do move on.
	 */
	private void callInnerAd(){
		
		try{
			
			if(null != llMainAdView) llMainAdView.setVisibility(View.VISIBLE);
			
			if(null == llinnerAd) return;
			
			CommAdListVO getInner = CommAdDefine.getInnerAdType(CommAdDefine.CALL_INNER_TYPE_ENDPOPUP);
			
			if(getInner == null ) return;
			
			callInnerAd_getAD_TYPE = getInner.AD_TYPE;
			int getInnerDrawable = getInner.AD_IMG_RESOURCE;
			
			ivinnerAd.setImageResource(getInnerDrawable);
			llinnerAd.setVisibility(View.VISIBLE);

            try{
                CommFirebaseLogEvent.setLogEventInnerAd(this,"ENDPOPUP_VIEW",callInnerAd_getAD_TYPE);
            }catch (Exception e) {}

            llinnerAd.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					
					Intent i = null;
					
					// Types 0 and 1 open the notice screen and types 2 and 3 open the subscription
					// screen, each as a fresh task; clicks on any other type do nothing.
					if("0".equals(callInnerAd_getAD_TYPE) || "1".equals(callInnerAd_getAD_TYPE)){
						//공지사항
						i = new Intent(NewPopupActSmsService.this,WhoNewNotiAdsActivity.class);
				    	i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				    	startActivity(i);
				    	finish();

						try{
							CommFirebaseLogEvent.setLogEventInnerAd(NewPopupActSmsService.this,"SMSPUP_CLICK",callInnerAd_getAD_TYPE);
						}catch (Exception e) {
							CommWhoUtil.showDebugLog("WHO_SCH", " callInnerAd  setOnClickListener e: "+e.getMessage());
						}
				    	
					}else if("2".equals(callInnerAd_getAD_TYPE) || "3".equals(callInnerAd_getAD_TYPE)){
						//마이베너핏
						i = new Intent(NewPopupActSmsService.this,WhoNewMySubsActivity.class);
				    	i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				    	startActivity(i);
				    	finish();

						try{
							CommFirebaseLogEvent.setLogEventInnerAd(NewPopupActSmsService.this,"SMSPUP_CLICK",callInnerAd_getAD_TYPE);
						}catch (Exception e) {
							CommWhoUtil.showDebugLog("WHO_SCH", " callInnerAd  setOnClickListener e: "+e.getMessage());
						}
					}
				}
			});
            
		}catch (Exception e){
			adViewHandler();
		}
		
	}
	
	/**
	 * Loads a native ad through IgawSSP, which can fill from its own network or from Adfit, so a
	 * view binder is registered for each. Success shows the containers, failure tries the next
	 * entry, and a click closes the popup.
	 */
	private void callAdPopcorn(String NATIVE_TYPE){
		
		try{
			
			llIGAWorksAdNativeView.setPlacementId(CommAdDefine.IGAWorks_Adfit_NATIVE_AD_UNIT_ID);
			
			IgawViewBinder igawViewBinder = new IgawViewBinder.Builder(R.id.igaw_native_ad_view, R.layout.igaw_native_ad_unit_layout)
            .iconImageViewId(R.id.igaw_native_ad_icon_image1)
            .descViewId(R.id.igaw_native_ad_desc1)
            .mainImageViewId(R.id.igaw_native_ad_main_image1)
            .titleViewId(R.id.igaw_native_ad_title1)
            .callToActionId(R.id.igaw_native_ad_ctatext1).build();
			llIGAWorksAdNativeView.setIgawViewBinder(igawViewBinder);
			
			
			AdFitViewBinder adFitViewBinder = new AdFitViewBinder.Builder(R.id.adFitNativeAdView, R.layout.adfit_native_ad_unit_layout)
			        .titleViewId(R.id.adfit_title_view)
			        .profileIconViewId(R.id.adfit_profile_icon_view)
			        .profileNameViewId(R.id.adfit_profile_name_view)
			        .callToActionButtonId(R.id.adfit_call_to_action_button)
			        .mediaViewId(R.id.adfit_media_view)
			        .build();
			llIGAWorksAdNativeView.setAdFitViewBinder(adFitViewBinder);
			
			llIGAWorksAdNativeView.setNativeAdEventCallbackListener(new INativeAdEventCallbackListener() {
				@Override
				public void onNativeAdLoadSuccess() {
					
					String chkNetwork = "LOAD_SUCC";
					try{
						
						// The existing comment lists the two network ids; only Adfit sets
						// viewAdfit, which makes onPause close the popup.
						int getNetWork = llIGAWorksAdNativeView.getCurrentNetwork();
						// 0: IGAWorks, 10: Adfit
						if(getNetWork == 0){
							chkNetwork = "LOAD_SUCC"+ "_IGAW";
							try{
								CommFirebaseLogEvent.setLogEvent(NewPopupActSmsService.this,"AD_REQ_SUC_ADPOPCORN");
							}catch (Exception e){}
						}else if(getNetWork == 10){
							viewAdfit = true;
							chkNetwork = "LOAD_SUCC"+ "_Adfit";	
							try{
								CommFirebaseLogEvent.setLogEvent(NewPopupActSmsService.this,"AD_REQ_SUC_ADFIT");
							}catch (Exception e){}
						}
						
					}catch(Exception e){}

					DebugPrint.debugLog("WHO_AD_ADPOPCONR", chkNetwork, 3);
					
					if(null != llMainAdView) llMainAdView.setVisibility(View.VISIBLE);
					
					if(null != llIGAWorksAdNativeLayout) llIGAWorksAdNativeLayout.setVisibility(View.VISIBLE);
					
				}
	
				@Override
				public void onNativeAdLoadFailed(SSPErrorCode errorCode) {
					
					adViewHandler();
					DebugPrint.debugLog("WHO_AD_ADPOPCONR", errorCode.getErrorMessage(),3);
					
				}
	
				@Override
				public void onImpression() {
					
					DebugPrint.debugLog("WHO_AD_ADPOPCONR", "IMPRESS_SUCC",3);
					
					try{
						CommFirebaseLogEvent.setLogEvent(NewPopupActSmsService.this,"CALLEND_AD_VIEW");
					}catch (Exception e){}
					
					try{
						CommFirebaseLogEvent.setLogEvent(NewPopupActSmsService.this,"AD_VIEW_CALL_ADPOPCORN");
					}catch (Exception e){}
					
				}
	
				@Override
				public void onClicked() {
					
					DebugPrint.debugLog("WHO_AD_ADPOPCONR", "AD_CLICK",3);
					
					try{
						CommFirebaseLogEvent.setLogEvent(NewPopupActSmsService.this,"CALLEND_AD_CLICK");
					}catch (Exception e){}

					try{
						CommFirebaseLogEvent.setLogEvent(NewPopupActSmsService.this,"AD_CLICK_CALL_ADPOPCORN");
					}catch (Exception e){}

					finish();
					
				}
				
				
			});
			
			llIGAWorksAdNativeView.loadAd();
			
			DebugPrint.debugLog("WHO_AD_ADPOPCORN", "REQ_AD",3);
		
		}catch (Exception e){
			adViewHandler();
			DebugPrint.debugLog("WHOadpopcorn", e.getMessage(), 3);
			return;
		}
		
		try{
			CommFirebaseLogEvent.setLogEvent(this,"AD_REQ_CALL_ADPOPCORN");
		}catch (Exception e){}

	}
	
	/**
	 * Hides only the four provider containers and leaves the outer container as it is, so a
	 * winning provider can show itself alone.
	 */
	private void allAdVisibleGone(){

		try{
			
			if(null != llinnerAd) llinnerAd.setVisibility(View.GONE);
			if(null != llCallerAdLayout) llCallerAdLayout.setVisibility(View.GONE);
			if(null != llAdOnnuriDmc) llAdOnnuriDmc.setVisibility(View.GONE);
			if(null != llIGAWorksAdNativeLayout) llIGAWorksAdNativeLayout.setVisibility(View.GONE);
			
		}catch (Exception e){}		
	}
	
	
	
	/**
	 * Toasts only when the ad debug flag in the release settings is on, so release builds stay
	 * silent.
	 */
	private void adDebugToast(String msg){
		
		try{
			if(CommReleaseDefine.AD_DEBUGPRINT_FLG){
				CommonUtil.showToastShortOnce(this, msg);
			}
		}catch (Exception e){}
	}

	private void errorSet(){
		
	}
	
	/**
	 * Runs on the UI thread with the configuration reply. AD_VIEW_SET is taken only from a reply
	 * with the expected id and result code; otherwise it stays empty and adViewDataSetting starts
	 * no ads. The ad number and house ad URLs are copied regardless, for tracking and for code 90.
	 */
	private void chkADGetInfo(PushADServiceVO getPushADServiceVO){
		
		try{
			
			if ("ResADService".equals(getPushADServiceVO.RES_ID)) {
				if ("SG10001".equals(getPushADServiceVO.RES_CODE)) {
					//★광고 호출여부
					getAD_VIEW_SET = getPushADServiceVO.AD_VIEW_SET;
				}
			}

			//★광고번호(로깅용)
			getAD_NO = CommonUtil.chgNullToEmpStr(getPushADServiceVO.AD_NO);

			//★해당 광고가 있을 경우 세팅
			ST_MINE_AD_IMG_URL = CommonUtil.chgNullToEmpStr(getPushADServiceVO.AD_IMG_URL);
			// Null URLs become empty strings, which callCallerAd treats as absent and skips.
			ST_MINE_AD_URL = CommonUtil.chgNullToEmpStr(getPushADServiceVO.AD_URL);

			adViewDataSetting(getAD_VIEW_SET);
			
		}catch (Exception e){			
		}
	}
	
	/**
	 * Fetches the ad configuration off the UI thread using the SIM country for the global
	 * parameters. When the request throws before returning, pushADServiceVO stays null and the
	 * posted runnable does nothing, so no ads appear.
	 */
	class PushADServiceClass extends Thread{
		
		private String setAD_VIEW_TYPE;
		private PushADServiceVO pushADServiceVO;
		private String getAD_VIEW_SET;
		 
		public PushADServiceClass(String setAD_VIEW_TYPE){
			this.setAD_VIEW_TYPE = setAD_VIEW_TYPE;
		}
		
		public void run(){
			
			try{
				
				ConnectHttpSevletClass chsc = new ConnectHttpSevletClass();
				GlobalParamVO globalParamVO = ConnectInfoGlobal.getGlobalParam( CommWhoUtil.getDeviceSimCountryISO( NewPopupActSmsService.this ) );				
				String RES_ACCOUNTU = "00000000001";
				pushADServiceVO = chsc.requestPushADServiceDetail(globalParamVO,setAD_VIEW_TYPE, RES_ACCOUNTU);
				
				if ("ResADService".equals(pushADServiceVO.RES_ID)) {
					if ("SG10001".equals(pushADServiceVO.RES_CODE)) {
						//★광고 호출여부
						getAD_VIEW_SET = pushADServiceVO.AD_VIEW_SET;
					}
				}					
				
			}catch (Exception e){
				DebugPrint.debugLog("WHO",e.toString(),3);
				
			}finally{
				
				handler.post(new Runnable() {
					public void run() { 
						
						try{
						    
							if(null != pushADServiceVO){
								
								chkADGetInfo(pushADServiceVO);
							}					
						
						}catch (Exception e){
							DebugPrint.debugLog("WHO",e.toString(),3);
						}					
						
					}
				});
			}
			
		}	
	}
	
	/**
	 * Downloads the house ad image in the background and shows it on the UI thread. A failed
	 * download or decode posts the next ad and reports a view failure from the background step, so
	 * onPostExecute then finds no bitmap and neither shows nor reports a view.
	 */
	private class SetCallCallerAdImageTask extends AsyncTask<String, Integer, Bitmap> {

		/**
		 * Reads only the first URL. Every Unicode separator character is replaced with %20 before
		 * connecting, for example "a b.png" becomes "a%20b.png". The finally block closes the
		 * stream and disconnects whether or not decoding succeeded.
		 */
		@Override
		protected Bitmap doInBackground(String... urls) {
			
			URL imgUrl = null;
			HttpURLConnection con = null;
			InputStream is = null;
			
			try{
			
				String passUrl = urls[0];
				String changeUrl = passUrl.replaceAll("\\p{Z}", "%20");
				
    			imgUrl = new URL(changeUrl);
	
    			con = (HttpURLConnection) imgUrl.openConnection();
    			con.setDoInput(true);
    			con.connect();
    			is = con.getInputStream();
    			// decodeStream returns null instead of throwing for data it cannot read, so the
    			// null check turns that into the same IOException path as a network error.
    			bmCallerAdImg = BitmapFactory.decodeStream(is);
				if (bmCallerAdImg == null) {
					throw new IOException("decode failed");
				}
				
			}catch(IOException e){
				e.printStackTrace();
				handler.post(new Runnable() {
					public void run() {
						adViewHandler();
					}
				});
				AdTrackingUtil.callAdTracking(NewPopupActSmsService.this,getAD_NO,AdTrackingUtil.AD_TKFLG_VAL_VIEW_FAILE);
			
			}finally{

				try {
					if (is != null) {
						is.close();
					}
					if (con != null) {
						con.disconnect();
					}
				}catch (Exception e){}
			}

			
			return bmCallerAdImg;
		}

		/**
		 * Shows the bitmap only when all three views and the bitmap exist, then reports a view
		 * unless an exception occurred; an exception reports a failure and advances the chain
		 * instead.
		 */
		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(Bitmap result) {
			
			boolean errorFlg = false;

			try {
				// An undecodable image failed in doInBackground, like a failed download.
				if (llMainAdView != null && llCallerAdLayout != null && ivCallerAdImg != null && bmCallerAdImg != null) {
					
					allAdVisibleGone();
					
					llMainAdView.setVisibility(View.VISIBLE);
					llCallerAdLayout.setVisibility(View.VISIBLE);
					
					try {
						// Software layering is applied on API 11 and later, where setLayerType
						// exists; older devices skip it.
						if (Build.VERSION.SDK_INT >= 11) {
							ivCallerAdImg.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
						}
					} catch (Exception e1) {}
					
					ivCallerAdImg.setImageBitmap(bmCallerAdImg);
				}
			} catch (Exception e) {

				errorFlg = true;
				adViewHandler();
				AdTrackingUtil.callAdTracking(NewPopupActSmsService.this, getAD_NO,
						AdTrackingUtil.AD_TKFLG_VAL_VIEW_FAILE);

			} finally {

				if (bmCallerAdImg != null && !errorFlg) {
					AdTrackingUtil.callAdTracking(NewPopupActSmsService.this, getAD_NO,
							AdTrackingUtil.AD_TKFLG_VAL_VIEW);
					try {
						CommFirebaseLogEvent.setAdLogEvent(NewPopupActSmsService.this, "CALLER_AD_VIEW_IN_END",
								"CALLER_AD_VIEW_IN_END");
					} catch (Exception e) {
					}
				}
			}

		}// end onPostExecute
		
	}

	@Override
	public void onStart() {
		super.onStart();
		
	}
	
	@Override
	public void onStop() {
		super.onStop();
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
	}	
	
	/**
	 * Once an Adfit ad has loaded, leaving the foreground closes the popup instead of leaving it
	 * behind other screens.
	 */
	@Override
	protected void onPause() {
		super.onPause();

		if(viewAdfit){
			finish();
		}
	}
	
	/**
	 * Every finish call, including those from ad clicks, plays the fade transition and starts a
	 * pay check thread.
	 */
	@Override
	public void finish() {
		super.finish();

		CommonActivityAniUtil.moveActFade(this);
		new ThreadPayCheck(NewPopupActSmsService.this).start();
	}

	/**
	 * Saves the dragged position and closes the database, detaches a window view if one was set,
	 * releases the ad SDK and starts another pay check.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		try{
			finshDB();
		}catch(Exception e){}

		try{
			if(null != view){
				WindowManager mWindowManager = (WindowManager)this.getSystemService(WINDOW_SERVICE);
				mWindowManager.removeView(view);	
				view = null;
			}
		}catch (Exception e){}

		try {
			IgawSSP.destroy();
		}catch (Exception e){}
		
		new ThreadPayCheck(mContext).start();
	}
	
	/**
	 * The position update must run before the handles are closed because it writes through the
	 * same database; an exception is logged and the closes after it are skipped.
	 */
	private void finshDB(){
		
		try{
			mTbAndrSMSPopupSetDAO.updateTB_ANDR_SMSPopup_SET_PosY(mTbAndrSMSPopupSetVO.smspopup_pos_y);
			if (controlDAO != null) { controlDAO.close(); controlDAO = null; }
	        if (db != null) { db.close(); db = null; }		
		}catch (Exception e){
			DebugPrint.ExceptionLog("WHO", e);
		}		
	}

	/**
	 * Not calling super disables the back key, so the popup closes only through its buttons or ad
	 * clicks.
	 */
	@Override
	public void onBackPressed() {

	}
    
}
