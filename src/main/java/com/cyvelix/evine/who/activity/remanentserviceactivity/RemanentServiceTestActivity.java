/*
 * Shows a small floating, vertically draggable ad panel over the screens behind it, with test
 * buttons that switch between ad sources. A worker thread (PushADServiceClass) fetches ad settings
 * and posts the result to the main thread, where chkADGetInfo shows a downloaded image ad through
 * SetCallCallerAdImageTask or parses a "code&flag:..." settings string. When AD_ROTE_FLG is on,
 * adViewHandler walks the parsed list through the shared index CHK_AD_VIEW_CNT and calls the
 * matching source. Each source's failure path calls adViewHandler again to move to the next entry.
 * allAdVisibleGone hides the per-source containers before one is revealed.
 */
package com.cyvelix.evine.who.activity.remanentserviceactivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.activity.commnet.util.AdTrackingUtil;
import com.cyvelix.evine.who.activity.remanentserviceactivity.net.ConnectHttpSevletClass;
import com.cyvelix.evine.who.activity.remanentserviceactivity.vo.PushADServiceVO;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.WhoMainFragmentActivity;
import com.cyvelix.evine.who.activity.whoonnuriad.NativeBannerView;
import com.cyvelix.evine.who.com.CommAdDefine;
import com.cyvelix.evine.who.com.CommFirebaseLogEvent;
import com.cyvelix.evine.who.com.CommReleaseDefine;
import com.cyvelix.evine.who.com.CommWhoUtil;
import com.cyvelix.evine.who.evainlib.CommonActivityAniUtil;
import com.cyvelix.evine.who.evainlib.CommonAndrUtil;
import com.cyvelix.evine.who.evainlib.CommonUtil;
import com.cyvelix.evine.who.evainlib.DebugPrint;
import com.cyvelix.evine.who.net.ConnectInfoGlobal;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.igaworks.ssp.IgawSSP;
import com.igaworks.ssp.part.banner.IgawBannerAd;
import com.igaworks.ssp.part.nativead.IgawNativeAd;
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
 * Implements OnTouchListener so that touches on the drag panel (llDragRoot) come to onTouch, which
 * moves the panel up and down.
 */
public class RemanentServiceTestActivity extends Activity implements View.OnTouchListener {
	
	// 액티비티
	public static Activity mActivity = null;
	
	private FirebaseAnalytics mFirebaseAnalytics;
	
	// 애드몹 디버깅용 ALLAD label명 조회용 변수
	private String BLOCK_EMAIL_CAULY = "block.cauly@mail.example";
	private String BLOCK_EMAIL_ADMOB = "block.admob@mail.example";
	
	
	/**
	 * Activity 시작 애니메이션
	 */
	private int LOAD_ANIMATION = android.R.anim.fade_in;
	
	/**
	 * Created in init on the main thread, so it is bound to the main looper; PushADServiceClass
	 * posts its result through it so that chkADGetInfo runs on the UI thread.
	 */
	private Handler handler = null;
	private Resources res = null;
	// 국가코드 변수
	private String CCODE = "";
	
	private LinearLayout llClose = null;
	private ImageView ivClose = null;
	
	
	// 광고 AD로드 완료 체크 변수
	private boolean ADCRONY_FIN_VIEW_FLG = false;
	private boolean ADMOB_FIN_VIEW_FLG = false;
	private boolean ADONNURIDMC_FIN_VIEW_FLG = false;
	private boolean ADX_FIN_VIEW_FLG = false;
	
	// 광고 실패 체크 변수
	private boolean CAULY_FAILE_FLG = false;
	private boolean ADMOB_FAILE_FLG = false;
	private boolean ADCRONY_FAILE_FLG = false;
	private boolean ADX_FAILE_FLG = false;
	
	private int CAULY_RELOAD_CNT = 0;
	private int CAULY_RELOAD_CNT_LIMIT = 10;
	
	
	// 슬라이드 에니메이션 오브젝트
	private Animation slideAni = null;
	private Animation fadeOutAni = null;
	private Animation fadeInAni = null;
	
	// 좌우 에니메이션
	private Animation slidein = null;
	private Animation slideout = null;
	
	// 메인 뷰 오브젝트
	private RelativeLayout rlMainRoot = null;
	private LinearLayout llDragRoot = null;
	
	// 콜러 광고 이미지 변수
	private Bitmap bmCallerAdImg = null;
	private ImageView ivCallerAdImg = null;
	private LinearLayout llCallerAdLayout = null;
	/**
	 * Holds the last image download task; a new task replaces it on each callCallerAd call.
	 */
	private SetCallCallerAdImageTask setCallCallerAdImageTask = null;
	
	// 드래그 관련 변수
	private int _yDelta;
	
	
	/**
	 * Selects request type "1" or "2" in callAd and the first or second ExelBid unit key in
	 * callAdOnnuriDmc.
	 */
	private boolean searchContastFlg = false;
	private String rs_call_number = "01000000000";
	
	// 광고 테스트 로테이션
	private boolean AD_ROTE_FLG = false;
	
	/**
	 * 광고 변수
	 */
	private LinearLayout llMainAdView = null;
 
	private Button btnAdView1 = null;
	private Button btnAdView2 = null;
	private Button btnAdView3 = null;
	private Button btnAdView4 = null;
	private Button btnAdView5 = null;
	private Button btnAdView6 = null;
	private Button btnAdView7 = null;
	private Button btnAdView8 = null;
	
	private LinearLayout llAdOnnuriDmc = null;
	private LinearLayout llinnerAd = null;
	
	// IgawNativeAd
	private IgawNativeAd llIGAWorksAdNativeView = null;
	
	private LinearLayout llIGAWorksAdNativeLayout = null;
	
	private IgawNativeAd llIGAWorksAdNativeView2 = null;
	
	private LinearLayout llIGAWorksAdNativeLayout2 = null;
	
	private IgawBannerAd llIGAWorksAdBannerView = null;
	
 
	private LinearLayout llIGAWorksAdBannerLayout = null;
	
	private NativeBannerView mBannerView; //배너 옵션
	private ExelBidNative mNativeAd;
	
	/**
	 * Filled by adViewDataSetting, which appends without clearing; AD_VIEW_CNT mirrors its size
	 * after each parse.
	 */
	private ArrayList<PushADServiceVO> AD_VIEW_LIST = new ArrayList<PushADServiceVO>();
	private PushADServiceVO AD_VIEW_VO = null;
	private int AD_VIEW_CNT = 0;
	/**
	 * Starts at -1 so that the first increment in adViewHandler reads index 0; each call moves it
	 * forward by one entry.
	 */
	private int CHK_AD_VIEW_CNT = -1;
	
	private PushADServiceClass pushADServiceClass = null;
	/**
	 * getAD_NO is the ad number sent with every click, view and failure tracking call.
	 * getAD_VIEW_SET keeps the raw settings string so that failure paths can fall back to
	 * adViewDataSetting.
	 */
	private String getAD_CODE = "";
	private String getAD_VIEW_SET = "";
	private String getAD_NO = "";
	
	
	private String SUB_SERCIVE_FLG;
	
	/**
	 * The window flags let touches outside this window pass to the windows behind it
	 * (NOT_TOUCH_MODAL), report them here as outside touches (WATCH_OUTSIDE_TOUCH), and leave the
	 * background undimmed. init runs before CreateUI so that mActivity and the handler exist
	 * before any listener can fire.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.remanentservicetestactivity_activity_layout);
		
		Window ww = getWindow();
		ww.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
				WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
		ww.addFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
		ww.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		
		ww.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		
		
		init();
		CreateUI();
		
	}
	
	/**
	 * The static mActivity points to this instance until onDestroy clears it. callInnerAd uses it
	 * as the Intent context. IgawSSP.init failures are swallowed, so the activity still opens
	 * without that SDK.
	 */
	private void init() {
		
		mActivity = RemanentServiceTestActivity.this;
		
		handler = new Handler();
		res = getResources();
		
		// 국가 코드 조회
		CCODE = CommWhoUtil.getDeviceSimCountryISO(RemanentServiceTestActivity.this);
		
		try {
			/**
			 * 앱 실행시.
			 * IgawSSP SDK를 초기화하는 구문입니다.
			 * IgawBannerAd, IgawNativeAd, IgawSspCroRollAd module 사용시 초기화를 먼저 해야합니다.
			 * 어플리케이션내 한번만 초기화해도 무방합니다.
			 */
			IgawSSP.init(RemanentServiceTestActivity.this);
		} catch (Exception ee) {}
		
	} 

	/**
	 * CreateUI 객체생성 및 이벤트 셋팅
	 */
	private void CreateUI() {
		
		try {
			// 루트 뷰
			rlMainRoot = (RelativeLayout) findViewById(R.id.id_rl_main_root);
			
			// 드래그 뷰영역
			llDragRoot = (LinearLayout) findViewById(R.id.id_ll_reman_main_drag_view);
			llDragRoot.setOnTouchListener(this);
			
			// 디스플레이 사이즈 체크
			try {
				DisplayMetrics matrix = new DisplayMetrics();
        		((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(matrix);
        		
        		// Only displays wider than 1440 px get a fixed panel width of 360 dp. At exactly
        		// 1440 px the layout's own width is kept; at 1441 px the width becomes 360 dp.
        		if(matrix.widthPixels > 1440) {
        			RelativeLayout.LayoutParams rlParam = (RelativeLayout.LayoutParams) llDragRoot.getLayoutParams();
        			rlParam.width = CommonUtil.dpToPx(RemanentServiceTestActivity.this, 360);
        			
        			// llDragRoot 뷰에 적용한다
        			llDragRoot.setLayoutParams(rlParam);
        		}
        		
        	} catch (Exception ee) {
        		ee.getMessage();
        	}
			
			// 슬라이드 에니메이션 로드
			slideAni = AnimationUtils.loadAnimation(this, R.anim.activity_ani_pull_in_right);
			fadeOutAni = AnimationUtils.loadAnimation(this, R.anim.activity_ani_fade_out);
			fadeInAni = AnimationUtils.loadAnimation(this, R.anim.activity_ani_fade_in);
			
			// 좌우 에니메이션
			slidein = AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left);
			slideout = AnimationUtils.loadAnimation(this, android.R.anim.slide_out_right);
			
			
			// 클로즈 버튼
			llClose = (LinearLayout) findViewById(R.id.id_ll_top_close);
			ivClose = (ImageView) findViewById(R.id.id_iv_top_close);
			// chkDoubleClick drops repeated taps. The click is then forwarded to ivClose before
			// the activity finishes.
			llClose.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(CommonUtil.chkDoubleClick()) {
						return;
					}
					
					// 에니메이션 없이 실행
					ivClose.performClick();
					
					finish();
				}
			});
			
			// Button mapping: 1 shows the ExelBid native ad, 2 and 3 only hide the source
			// containers, 4 to 6 call callAdPopcorn with NATIVE2, BANNER and NATIVE, and 7 shows
			// the in-app ad.
			btnAdView1 = (Button) findViewById(R.id.id_btn_ad_view_1);
			btnAdView2 = (Button) findViewById(R.id.id_btn_ad_view_2);
			btnAdView3 = (Button) findViewById(R.id.id_btn_ad_view_3);
			btnAdView4 = (Button) findViewById(R.id.id_btn_ad_view_4);
			btnAdView5 = (Button) findViewById(R.id.id_btn_ad_view_5);
			btnAdView6 = (Button) findViewById(R.id.id_btn_ad_view_6);
			btnAdView7 = (Button) findViewById(R.id.id_btn_ad_view_7);
			btnAdView8 = (Button) findViewById(R.id.id_btn_ad_view_8);
			
			llMainAdView = (LinearLayout) findViewById(R.id.id_ll_ad_main_ad_view);
			
			llAdOnnuriDmc = (LinearLayout) findViewById(R.id.id_ll_onnuridmc_view);
			llinnerAd = (LinearLayout) findViewById(R.id.id_ll_inner_view);
			llCallerAdLayout = (LinearLayout) findViewById(R.id.id_ll_callerad_view);
			ivCallerAdImg = (ImageView) findViewById(R.id.id_iv_callerad_img);
			
			
			llIGAWorksAdNativeLayout = (LinearLayout) findViewById(R.id.id_ll_igaworks_native_view);
			llIGAWorksAdNativeView = (IgawNativeAd) findViewById(R.id.igaw_native_ad);
			
			llIGAWorksAdNativeLayout2 = (LinearLayout) findViewById(R.id.id_ll_igaworks_native2_view);
			llIGAWorksAdNativeView2 = (IgawNativeAd) findViewById(R.id.igaw_native2_ad);
			
			
			 
			
			btnAdView1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					allAdVisibleGone(); 
					callAdOnnuriDmc();
				}
			});
			
			btnAdView2.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					allAdVisibleGone();
					
				}
			});
			
			btnAdView3.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					allAdVisibleGone();
				}
			});
			
			btnAdView4.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					allAdVisibleGone();
					
					callAdPopcorn("NATIVE2");
				}
			});
			
			btnAdView5.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					allAdVisibleGone();
					
					callAdPopcorn("BANNER");
				}
			});
			
			btnAdView6.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					allAdVisibleGone();
					
					callAdPopcorn("NATIVE");
				}
			});
			
			btnAdView7.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					allAdVisibleGone();
					
					callInnerAd();
				}
			});
			
			
			
		} catch (Exception ee) {}
			
	} 
	
	/**
	 * On ACTION_DOWN it stores the gap between the finger's screen Y and the panel's top margin;
	 * on ACTION_MOVE it sets topMargin to the current Y minus that gap. Example: a press at raw Y
	 * 800 with topMargin 200 gives a gap of 600, and a move to 950 sets topMargin to 350. Raw
	 * coordinates are used so that moving the view does not shift the reference point. Returning
	 * true consumes every event, so the moves that follow a press keep coming here.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		final int Y = (int) event.getRawY();
		// Masking strips the pointer index bits, so multi-touch actions still match their cases.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
			_yDelta = Y - lParams.topMargin;
			
			break;
		case MotionEvent.ACTION_POINTER_DOWN:

			break;
		case MotionEvent.ACTION_UP:
			break;
		case MotionEvent.ACTION_POINTER_UP:

			break;
		case MotionEvent.ACTION_MOVE:

			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
			layoutParams.topMargin = Y - _yDelta;
			view.setLayoutParams(layoutParams);
			break;
		}

		rlMainRoot.invalidate();
		
		return true;
	}
	
	/**
	 * 광고 호출
	 */
	private void callAd() {
		
		try {
			if(llMainAdView != null) {
				if(searchContastFlg) {
					pushADServiceClass = new PushADServiceClass("1");
					pushADServiceClass.start();
				} else {
					pushADServiceClass = new PushADServiceClass("2");
					pushADServiceClass.start();
				}
			}
		} catch (Exception ee) {}
	}
	
	/**
	 * 광고 설정 문자열(코드&표출여부:...)을 파싱하여 광고 목록에 추가
	 */
	private void adViewDataSetting(String adViewSet) {
		
		try {
			
			if(CommonUtil.isNullBlank(adViewSet))
				return;
			
			String strArr[] = adViewSet.split(":");
			if(strArr == null || strArr.length == 0) {
				return;
			}
			
			for(int i=0; i<strArr.length; i++) {
				// 광고 데이터가 없는 경우 SKIP
				String setAdVal = CommonUtil.chgNullToEmpStr(strArr[i]);
				if(CommonUtil.isNullBlank(setAdVal))
					continue;
				
				String setAdValArr[] = setAdVal.split("&");
				// Extra "&" parts beyond the second are ignored; only the code and the view flag
				// are read.
				if(setAdValArr == null || setAdValArr.length < 2) {
					continue;
				}
			
				String setAdCode = CommonUtil.chgNullToEmpStr(setAdValArr[0]);
				if(CommonUtil.isNullBlank(setAdCode))
					continue;
				
				String setAdViewFlg = CommonUtil.chgNullToEmpStr(setAdValArr[1]);
				if(CommonUtil.isNullBlank(setAdViewFlg))
					continue;
				
				PushADServiceVO tempVo = new PushADServiceVO();
				tempVo.AD_CODE = setAdCode;
				tempVo.AD_VIEW_FLG = setAdViewFlg;
				
				AD_VIEW_LIST.add(tempVo);
				
			}
			
			if(AD_VIEW_LIST != null && AD_VIEW_LIST.size() > 0) {
				AD_VIEW_CNT = AD_VIEW_LIST.size();
				
				if(AD_ROTE_FLG) {
					// 광고 로테이션을 돌리기 위한 최초 코드를 태운다.
					adViewHandler();
				}
			}
			
			
		} catch (Exception ee) {}
	}
	
	/**
	 * 광고호출 핸들러
	 */
	private void adViewHandler() {
		
		// 광고 로테이션 설정
		if(!AD_ROTE_FLG)
			return;
		
		
		try {
			
			CHK_AD_VIEW_CNT++;
			if(AD_VIEW_CNT == CHK_AD_VIEW_CNT)
				return;
			
			AD_VIEW_VO = null;
			AD_VIEW_VO = AD_VIEW_LIST.get(CHK_AD_VIEW_CNT);
			
			getAD_CODE = CommonUtil.chgNullToEmpStr(AD_VIEW_VO.AD_CODE);
			if(CommonUtil.isNullBlank(getAD_CODE))
				return;
			
			boolean ADVIEW_YN_FLG = false;
			
			String AD_VIEW_FLG = "";
			
			if(AD_VIEW_VO != null) {
				AD_VIEW_FLG = CommonUtil.chgNullToEmpStr(AD_VIEW_VO.AD_VIEW_FLG);
			}
			
			
			// Only the exact string "1" enables an entry; any other flag value counts as hidden.
			if(CommonUtil.isNotNullBlank(AD_VIEW_FLG) && "1".equals(AD_VIEW_FLG)) {
				ADVIEW_YN_FLG = true;
			}
			
			// 광고 코드별 호출 (1, 3, 4는 호출 없음)
			if(ADVIEW_YN_FLG) {
				if("1".equals(getAD_CODE)) {
				} else if("2".equals(getAD_CODE)) {
					callAdOnnuriDmc();
				} else if("3".equals(getAD_CODE) || "4".equals(getAD_CODE)) {
				} else if("5".equals(getAD_CODE)) {
					callInnerAd();
				} else if("6".equals(getAD_CODE)) {
					callAdPopcorn("NATIVE");
				}
				
			} else {
				if(AD_ROTE_FLG) {
					// 광고 로테이션을 돌리기 위한 최초 코드를 태운다.
					adViewHandler();
				}
				return;
			}
			
		} catch (Exception ee) {}
	}
	
	
	/**
	 * 파라미터 값을 받아서 화면에 표출하는 기능
	 * @param str - 이미지 데이터 링크
	 * @param AD_URL - 클릭시 오픈되는 광고 링크
	 */
	private void callCallerAd(String str, final String AD_URL) {
		
		try {
			
			// 광고창 감시용
			llCallerAdLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					
					// 광고클릭 추적
					AdTrackingUtil.callAdTracking(RemanentServiceTestActivity.this, getAD_NO, AdTrackingUtil.AD_TKFLG_VAL_CLICK);
					
					try {
						CommFirebaseLogEvent.setAdLogEvent(RemanentServiceTestActivity.this, "CALLER_AD_CLICK_IN_END", "CALLER_AD_CLICK_IN_END");
					} catch (Exception ee) {}
					
					
					Uri uri = Uri.parse(AD_URL);
					Intent i = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(i);
					
					finish();
				}
			});
			
			// 콜러광고 이미지 다운로드
			setCallCallerAdImageTask = new SetCallCallerAdImageTask();
			setCallCallerAdImageTask.execute(new String[]{str});
			
		} catch (Exception ee) {
			
			// 다음 광고 송출 진행
			adViewDataSetting(getAD_VIEW_SET);
		}
		
	}
	
	/**
	 * 콜러 이미지 다운로드
	 */
	private class SetCallCallerAdImageTask extends AsyncTask<String, Integer, Bitmap>{

		@Override
		protected Bitmap doInBackground(String... str) {
			
			URL urlImg = null;
			HttpURLConnection httpCon = null;
			InputStream is = null;
			
			try {
				
				// 공백을 %20으로 치환
				String strImg = "";
				// \p{Z} matches any Unicode separator, including ordinary spaces, and each one
				// becomes "%20"; for example "a b.png" becomes "a%20b.png".
				strImg = str[0].replaceAll("\\p{Z}", "%20");
				
				urlImg = new URL(strImg);
				httpCon = (HttpURLConnection) urlImg.openConnection();
				httpCon.setDoInput(true);
				
				httpCon.connect();
				is = httpCon.getInputStream();
				// decodeStream returns null for data it cannot decode, and a null bitmap makes
				// onPostExecute skip display.
				bmCallerAdImg = BitmapFactory.decodeStream(is);
				
			} catch (IOException ee) {
				ee.printStackTrace();
				
				// 다음 광고 송출 진행
				adViewDataSetting(getAD_VIEW_SET);
				
				// 실패시 실패 노출처리
				AdTrackingUtil.callAdTracking(RemanentServiceTestActivity.this, getAD_NO, AdTrackingUtil.AD_TKFLG_VAL_VIEW_FAILE);
				
			} finally {
				
				try {
					
					if( is != null )
						is.close();
					
					if( httpCon != null )
						httpCon.disconnect();
					
				} catch (Exception ee) {}
			}
			
			return bmCallerAdImg;
		}
		
		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(Bitmap result) {
			
			
			// Set only when the display code throws, so the finally block reports a view only when
			// a bitmap exists and display succeeded. A null bitmap reports neither a view nor a
			// failure here.
			boolean failFlg = false;
			
			try {
				
				if(llMainAdView != null && llCallerAdLayout != null && ivCallerAdImg != null 
						&& bmCallerAdImg != null) {
					// Other source containers are hidden before the main and image containers are
					// shown.
					allAdVisibleGone(); 
					llMainAdView.setVisibility(View.VISIBLE); 
					llCallerAdLayout.setVisibility(View.VISIBLE);
					
					// 소프트웨어 레이어로 설정
					try {
						// setLayerType exists from API 11 (HONEYCOMB), hence the version check.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
							// here you are using a new API, call it safely
							ivCallerAdImg.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
						}
					} catch (Exception ee) {}
					
					ivCallerAdImg.setImageBitmap(bmCallerAdImg);
					
					
				}
					
			} catch (Exception ee) {
				
				failFlg = true;
				
				// 다음 광고 송출 진행
				adViewDataSetting(getAD_VIEW_SET);
				
				// 실패시 실패 노출처리
				AdTrackingUtil.callAdTracking(RemanentServiceTestActivity.this, getAD_NO, AdTrackingUtil.AD_TKFLG_VAL_VIEW_FAILE);
				
			} finally {
				
				if(bmCallerAdImg != null && !failFlg) {
					
					// 노출처리
					AdTrackingUtil.callAdTracking(RemanentServiceTestActivity.this, getAD_NO, AdTrackingUtil.AD_TKFLG_VAL_VIEW);
					
					
					try {
						CommFirebaseLogEvent.setAdLogEvent(RemanentServiceTestActivity.this, "CALLER_AD_VIEW_IN_END", "CALLER_AD_VIEW_IN_END");
					} catch (Exception ee) {}
					
				}
				
			}
			
		}
	}
	
	/**
	 * onnuriDMC 광고 호출
	 */
	private void callAdOnnuriDmc() {
		
		try {
			
			if (!CommonAndrUtil.isNetworkConnected(RemanentServiceTestActivity.this)) {
				if(llMainAdView != null) {
					llMainAdView.setVisibility(View.GONE);
				}
				return;
			}
			
		} catch (Exception ee) {}
		
		try {
			
			adDebugToast("\uc628\ub204\ub9acDMC \uad11\uace0 \ud638\ucd9c \uc2dc\uc791");
			
			/**
			 * unitkey listener
			 */
			String ONNURIDMC_UNITKEY_VALUE = "";
			
			// 실제 키
			String ONNURIDMC_UNITKEY_TYPE1 = CommAdDefine.ONNURIDMC_UNITKEY_TYPE1;
			String ONNURIDMC_UNITKEY_TYPE2 = CommAdDefine.ONNURIDMC_UNITKEY_TYPE2;
			
			if(searchContastFlg) {
				ONNURIDMC_UNITKEY_VALUE = ONNURIDMC_UNITKEY_TYPE1;
			} else {
				ONNURIDMC_UNITKEY_VALUE = ONNURIDMC_UNITKEY_TYPE2;
			}
			
			mBannerView = (NativeBannerView) findViewById(R.id.id_onnuridmc_native_banner);
			mNativeAd = new ExelBidNative(this, ONNURIDMC_UNITKEY_VALUE, new OnAdNativeListener() {
			    @Override
			    // 광고 수신 콜백
			    public void onLoaded() {
			    	
			    	adDebugToast("\uc628\ub204\ub9acDMC \uad11\uace0 \ud638\ucd9c \uc131\uacf5");
			    	
			        mNativeAd.show();
			        mBannerView.start();
			        
			        // 배너 표출
			        mBannerView.setVisibility(View.VISIBLE);
			        
			        // This must come before llAdOnnuriDmc is made visible, because
			        // allAdVisibleGone also hides that container.
			        allAdVisibleGone(); 
			        
			        if(llAdOnnuriDmc != null) {
			        	llAdOnnuriDmc.setVisibility(View.VISIBLE);
			        }
			        
			        if(llMainAdView != null) {
			        	llMainAdView.setVisibility(View.VISIBLE);
					}
			        
			        ADONNURIDMC_FIN_VIEW_FLG = true;
			        
			    }
			    // 광고 수신 실패 시,
			    @Override
			    public void onFailed(ExelBidError errorCode) {
			    	
			    	adDebugToast("\uc628\ub204\ub9acDMC \uad11\uace0 \ud638\ucd9c \uc2e4\ud328");
			    	
			    	if(llMainAdView != null) {
			        	llMainAdView.setVisibility(View.GONE);
					}
			    	
			    	if(AD_ROTE_FLG) {
			    		// 광고 로테이션을 돌리기 위한 최초 코드를 태운다.
			    		adViewHandler();
			    	}
			    	 
			    	try {
			    		CommFirebaseLogEvent.setLogEvent(RemanentServiceTestActivity.this, "AD_LOAD_FAILE_ONNURI");
			    	} catch (Exception ee) {}
			    	
			    }

			    @Override
			    public void onShow() {

			    }

			    @Override
			    public void onClick() {
			        finish();
			    }
			    
			});

			//빌더를 생성하여 xml에 넣었던 아이디값을 넣는다.
			NativeViewBinder binder = new NativeViewBinder.Builder(mBannerView)
			        .callToActionButtonId(R.id.button) // 버튼 ID
			        .titleTextViewId(R.id.textView1) // 광고 타이틀
			        .textTextViewId(R.id.textView2) // 광고 내용
			        .iconImageId(R.id.imageView) // 아이콘 이미지 ID
			        .mainImageId(R.id.imageMainView)
			        .ratingBarId(R.id.id_rb_starrating) // 레이팅바 ID RATING_WIDGET
			        .adInfoImageId(R.id.native_privacy_information_icon_image) // AdInfo 이미지ID MATERIAL_ICON
			        .build();
			mNativeAd.setNativeViewBinder(binder);
			
			// 요구 에셋을 배열로 넣어준다. 배열에 포함된 요구에셋이 없으면 , 광고를 뿌려주지 않는다.
			mNativeAd.setRequiredAsset(new NativeAsset[]{NativeAsset.TITLE,NativeAsset.CTATEXT,NativeAsset.ICON,NativeAsset.MAINIMAGE,NativeAsset.DESC});

			//개발시 테스트 광고 트래픽을 받고 싶을 때 사용
			mNativeAd.setTestMode(true);

			// loadAd()를 이용하여 광고를 로드한다.
			mNativeAd.loadAd();
			
		} catch (Exception ee) {
			
			// A setup exception counts as a failure and moves the rotation on, like onFailed does.
			adDebugToast("\uc628\ub204\ub9acDMC \uad11\uace0 \ud638\ucd9c \uc2e4\ud328");
			
			if(AD_ROTE_FLG) {
	    		// 광고 로테이션을 돌리기 위한 최초 코드를 태운다.
				adViewHandler();
	    	}
		}
		
	}
	
	/**
	 * 내부 광고 표출
	 */
	private void callInnerAd() {
		
		try {
			
			if(llMainAdView != null) {
				llMainAdView.setVisibility(View.VISIBLE);
			}
			
			if(llinnerAd != null) {
				llinnerAd.setVisibility(View.VISIBLE);
				// 로그 이벤트
				try {
					CommFirebaseLogEvent.setLogEvent(RemanentServiceTestActivity.this, "ENDPOPUP_AI_AD_VIEW");
				} catch (Exception ee) {}
			}
			
			llinnerAd.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					Intent i = new Intent(RemanentServiceTestActivity.mActivity, WhoMainFragmentActivity.class);
					i.putExtra("CALL_MAINFRAGMENT_INTENT_NAME", "BLOCK");
					
					WhoMainFragmentActivity.CALL_MAINFRAGMENT_TYPE = "BLOCK";
					
					startActivity(i);
					finish();
					
					// 로그 이벤트
					try {
						CommFirebaseLogEvent.setLogEvent(RemanentServiceTestActivity.this, "ENDPOPUP_AI_AD_CLICK");
					} catch (Exception ee) {}
				}
			});
			
		} catch (Exception ee){}
	} 
	
	/**
	 * 팝콘 여러가지 형식으로 호출
	 * @param typeStr
	 */
	private void callAdPopcorn(String typeStr) {
		
		// typeStr.equals throws on a null type; the exception is caught and logged at level 3.
		try {
			if(typeStr.equals("NATIVE")) {
			} else if(typeStr.equals("NATIVE2")) {
			}
			
		} catch (Exception ex) {

			DebugPrint.debugLog("WHOadpopcorn", ex.getMessage(), 3);
		}
	}
	
	/**
	 * 모든 광고표출 뷰를 초기화시킨다.
	 */
	private void allAdVisibleGone() {
		
		try {
			
			if(llinnerAd != null) {
				llinnerAd.setVisibility(View.GONE);
			}
			
			if(llCallerAdLayout != null) {
				llCallerAdLayout.setVisibility(View.GONE);
			}
			
			if(llAdOnnuriDmc != null) {
				llAdOnnuriDmc.setVisibility(View.GONE);
			}
			
		} catch (Exception ee) {}
		
	}
	
	
	
	/**
	 * 광고 디버깅 토스트
	 * @param str
	 */
	private void adDebugToast(String str) {
		
		try {
			
			if(CommReleaseDefine.AD_DEBUGPRINT_FLG) {
				CommonUtil.showToastShortOnce(RemanentServiceTestActivity.this, str);
			}
				
			
		} catch (Exception ee) {}
		
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
	
	/**
	 * Applies the fade-in enter animation with the zoom exit animation each time the activity
	 * resumes.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		try {
			
			overridePendingTransition(LOAD_ANIMATION, R.anim.activity_ani_zoom_in);
			
		} catch (Exception ee) {}
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	/**
	 * Calls the shared fade helper right after super.finish, so every close path (close button, ad
	 * clicks) goes through it.
	 */
	@Override
	public void finish() {
		super.finish();
		
		CommonActivityAniUtil.moveActFade(RemanentServiceTestActivity.this);
	}
	
	/**
	 * The empty override swallows the back key, so the panel closes only through the close button
	 * or an ad click.
	 */
	@Override
	public void onBackPressed() {
		// 뒤로가기 무시
	}
	
	/**
	 * Resets the load flags and clears the static mActivity so it does not keep this destroyed
	 * instance. IgawSSP.destroy pairs with the init call in init.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		try {
			// 데이터 초기화
			CAULY_RELOAD_CNT = 0;
			ADCRONY_FIN_VIEW_FLG = false;
			ADMOB_FIN_VIEW_FLG = false;
			ADONNURIDMC_FIN_VIEW_FLG = false;
			
			
			// 액티비티 초기화
			mActivity = null;
			
			// DB 정리
			finshDB();
			
		} catch (Exception ee) {}
		
		try {
			
			/**
			 * igaworks 종료
			 * IgawSSP SDK를 종료하는 구문입니다.
			 * 계속해서 광고를 사용하지 않는다면 반드시 불러주세요.
			 * IgawSSP.destroy는 IgawSSP.init있는 곳에서 불러주는 게 좋습니다.
			 */
			
			IgawSSP.destroy();
			
		} catch (Exception ee) {}
		
	}

	/**
	 * 데이터베이스 정리 (현재 처리 없음)
	 */
	private void finshDB() {
		
	}
	
	/**
	 * Runs the blocking settings request off the main thread. Its getAD_VIEW_SET field hides the
	 * activity field of the same name, so the assignment inside run stays on the thread object.
	 * chkADGetInfo sets the activity's copy after the result is posted.
	 */
	class PushADServiceClass extends Thread {
		private PushADServiceVO pushADServiceVO;
		private String getAD_VIEW_SET;
		
		private String setAD_VIEW_TYPE;
		public PushADServiceClass(String setAD_VIEW_TYPE) {
			this.setAD_VIEW_TYPE = setAD_VIEW_TYPE;
		}
		@Override
		public void run() {
			
			ConnectHttpSevletClass chsc = new ConnectHttpSevletClass();
			try {
				
				// 국가 코드 조회
				String ccode = CommWhoUtil.getDeviceSimCountryISO(RemanentServiceTestActivity.this);
				
				// The request carries the global parameters for the SIM country code, the view
				// type ("1" or "2") and a fixed number string.
				pushADServiceVO = chsc.requestPushADServiceDetail(ConnectInfoGlobal.getGlobalParam(ccode), setAD_VIEW_TYPE, "00000000001");
				
				if("ResADService".equals(pushADServiceVO.RES_ID)
						&& "SG10001".equals(pushADServiceVO.RES_CODE)) {
					
					// 광고 데이터 세팅
					getAD_VIEW_SET = pushADServiceVO.AD_VIEW_SET;
					
				}
				
			} catch (Exception e) {
				DebugPrint.debugLog("WHO", e.toString(), 3);
			} finally {
				// Posting from finally runs on the main thread whether or not the request threw;
				// if the request threw before it returned a value, pushADServiceVO is null and
				// nothing else happens.
				handler.post(new Runnable() {
					@Override
					public void run() {
						
						try {
							if(pushADServiceVO != null) {
								chkADGetInfo(pushADServiceVO);
							}
						} catch(Exception e) {
							DebugPrint.debugLog("WHO", e.toString(), 3);
						}
					}
				});
				
			}
		}
	}
	
	/**
	 * 광고 서비스 수신시 처리
	 */
	private void chkADGetInfo(PushADServiceVO pushADServiceVO) {
		
		try {	
			
			// 광고 설정 셋팅
			if("ResADService".equals(pushADServiceVO.RES_ID)
					&& "SG10001".equals(pushADServiceVO.RES_CODE)) {
				
				// 광고 데이터 세팅
				getAD_VIEW_SET = pushADServiceVO.AD_VIEW_SET;
				
			}
			
			getAD_NO = CommonUtil.chgNullToEmpStr(pushADServiceVO.AD_NO);
			
			String setImgUrl = CommonUtil.chgNullToEmpStr(pushADServiceVO.AD_IMG_URL);
			String setAdUrl = CommonUtil.chgNullToEmpStr(pushADServiceVO.AD_URL);
			
			
			if(CommonUtil.isNotNullBlank(getAD_NO)
					&& CommonUtil.isNotNullBlank(setImgUrl)
					&& CommonUtil.isNotNullBlank(setAdUrl)) {
				
				callCallerAd(setImgUrl, setAdUrl);
				
			} else {
				
				// 콜러 광고가 없다면 다음 광고 송출 진행
				if(CommonUtil.isNotNullBlank(getAD_VIEW_SET)) {
					adViewDataSetting(getAD_VIEW_SET);
				}
				
			}
			
		} catch (Exception ee) {}
		
	}



	
}
