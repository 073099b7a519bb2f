/*
 * Shows a floating caller-information popup over other apps for the phone number passed in the
 * start intent, styled by the user's chosen theme. onStartCommand reads the intent extras and
 * decides whether a downloaded theme (theme number "99") may be used by checking its required app
 * version and usage period. It then builds the window in createUI, which applies the theme through
 * setCustomTheme, and shows a loading state. Next it either shows address-book data or starts
 * worker threads for the business lookup, the offline cache, the main number search and the AI
 * classification. The workers post their results to a main-thread handler, and setSearchResult and
 * the view methods fill the popup from them. closePopup removes the window and stops the service,
 * and onDestroy saves the popup's vertical position, closes the database and frees bitmaps.
 */
package com.cyvelix.evine.who.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.activity.commnet.connectHttpServletAiClass;
import com.cyvelix.evine.who.activity.commnet.threads.ThreadPayCheck;
import com.cyvelix.evine.who.activity.commnet.vo.VOAiSearchInfo;
import com.cyvelix.evine.who.activity.remanentserviceactivity.vo.RemanentServiceDetailVO;
import com.cyvelix.evine.who.activity.whocalllogdetailactivity.WhoCallLogDetailActivity;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.WhoMainFragmentActivity;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whocalllogfragment.vo.WhoCallLogFragmentDetailVO;
import com.cyvelix.evine.who.activity.whowebvieweractivity.WhoWebViewerActivity;
import com.cyvelix.evine.who.com.CommDbUtil;
import com.cyvelix.evine.who.com.CommFirebaseLogEvent;
import com.cyvelix.evine.who.com.CommReleaseDefine;
import com.cyvelix.evine.who.com.CommWhoAiUtil;
import com.cyvelix.evine.who.com.CommWhoUtil;
import com.cyvelix.evine.who.db.ControlDAO;
import com.cyvelix.evine.who.db.dao.TbAndrSchPopupLogDAO;
import com.cyvelix.evine.who.db.dao.TbAndrSearchResultLogDAO;
import com.cyvelix.evine.who.db.dao.TbAndrSettingDAO;
import com.cyvelix.evine.who.db.dao.TbAndrSmartBlockDAO;
import com.cyvelix.evine.who.db.dao.TbAndrTelBlockListDAO;
import com.cyvelix.evine.who.db.dao.TbAndrThemeDownListDAO;
import com.cyvelix.evine.who.db.dao.TbAndrThemeSetDAO;
import com.cyvelix.evine.who.db.dao.TbAndrUserAccountDAO;
import com.cyvelix.evine.who.db.dao.TbAndrUserKeyDAO;
import com.cyvelix.evine.who.db.dao.global.TbAndrOfflineCacheDataDAO;
import com.cyvelix.evine.who.db.vo.TbAndrSchPopupLogVO;
import com.cyvelix.evine.who.db.vo.TbAndrSmartBlockVO;
import com.cyvelix.evine.who.db.vo.TbAndrTelBlockListVO;
import com.cyvelix.evine.who.db.vo.TbAndrThemeDownlistVO;
import com.cyvelix.evine.who.db.vo.TbAndrThemeSetVO;
import com.cyvelix.evine.who.db.vo.TbAndrUserAccountVO;
import com.cyvelix.evine.who.db.vo.TbAndrUserKeyVO;
import com.cyvelix.evine.who.db.vo.global.TbAndrOfflineCacheDataVO;
import com.cyvelix.evine.who.evainlib.CommonUtil;
import com.cyvelix.evine.who.evainlib.DebugPrint;
import crypto.AesCipher;
import crypto.Sha512Hash;
import com.cyvelix.evine.who.evainlib.component.AnimatedImageView;
import com.cyvelix.evine.who.evainlib.drawable.RoundedAvatarDrawable;
import com.cyvelix.evine.who.net.AndroidXMLparser;
import com.cyvelix.evine.who.net.BIZConnectHttpSevletClass;
import com.cyvelix.evine.who.net.ConnectHttpSevletClass;
import com.cyvelix.evine.who.net.ConnectInfoGlobal;
import com.cyvelix.evine.who.net.ThemeConnectHttpSevletClass;
import com.cyvelix.evine.who.receiver.NewCallReceiver;
import app.core.CallEnder;
import com.cyvelix.evine.who.vo.ResultSearchTelNoVO;
import com.cyvelix.evine.who.vo.SearchTelNoVO;
import com.cyvelix.evine.who.vo.biz.RequestBIZAppVO;
import com.cyvelix.evine.who.vo.biz.ResponseBIZAppVO;
import com.cyvelix.evine.who.vo.global.GlobalParamVO;
import com.cyvelix.evine.who.vo.theme.RequestThemeContentVO;
import com.cyvelix.evine.who.vo.theme.ResponseThemeContentVO;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/*************************
 * 테마팝업 서비스
 *************************
 */
//테마서비스클래스
public class CustomThemeService extends Service {
	/*************************************************** 변수 ***************************************************/
	public static final String CLASS_NAME                              = "CustomThemeService";
	
	/**
	 * Static call-state fields hold one value per process, so a newer popup overwrites an older
	 * one's values. clearValues resets them during init and setResultCallBizData writes them after
	 * the call; CALL_RINGING_DT is also taken from the start intent.
	 */
	public  static boolean                   RECEIVE_FLG               = false;   //내ㆍ부재중 구분(true : 내재중, false : 부재중)
	public  static long                      CALL_RINGING_DT           = 0;       //최초전화오는 시간
	/**
	 * Set to the current time in viewSearchResultBIZ whenever the business reply has a telephone
	 * number and a cloud flag of "1".
	 */
	private static long                      BIZ_START_DT              = 0;       //롱로 변환된 기업정보 시작시간
	public  static long                      CALL_START_DT             = 0;       //통화시작시간
	public  static long                      CALL_END_DT               = 0;       //통화종료시간
	private static long                      WHO_START_DT              = 0;       //롱로 변환된 who+정보 시작시간
	
	/**
	 * Created in init on the thread running onCreate, the service's main thread. Worker threads
	 * and the Timer post Runnables through it so every view change runs on that thread.
	 */
	private        Handler                   handler                   = null;
	private        Resources                 res                       = null;
	private        SearchTelNoWhoClass       searchTelNoWhoThread      = null;
	/**
	 * Filled by SearchTelNoWhoClass from the parsed server reply. viewNotSearchingResult reads it
	 * for the like and dislike counts, and goWhoDetail and onDestroy use it to build the detail
	 * screen data. It stays null until a search succeeds.
	 */
	public         ResultSearchTelNoVO       mResultSearchTelNoVO      = null;
	private        SearchTelNoBIZClass       searchTelNoBIZThread      = null;
	private        SearchThemeContent        searchThemeContentThread  = null;
	/**
	 * ControlDAO opens one database handle that every DAO built in init shares. finshDB closes
	 * both objects, so any DAO call made after onDestroy has no open database.
	 */
	private        ControlDAO                controlDAO                = null;
	private        SQLiteDatabase            db                        = null;
	private        TbAndrThemeSetDAO         mTbAndrThemeSetDAO        = null;
	/**
	 * Single settings row. Its theme_no picks the downloaded theme, and its theme_pos_y keeps the
	 * popup's vertical offset, which setMovePosition changes in memory and finshDB writes back.
	 */
	private        TbAndrThemeSetVO          mTbAndrThemeSetVO         = null;
	private        TbAndrUserAccountDAO      mTbAndrUserAccountDAO     = null;
	/**
	 * Static account row, loaded by init, read by the BIZ search thread for its email key and by
	 * the static setResultCallBizData.
	 */
	public static  TbAndrUserAccountVO       mTbAndrUserAccountVO      = null;
	private        TbAndrThemeDownListDAO    mTbAndrThemeDownListDAO   = null;
	/**
	 * First downloaded-theme row whose number matches the settings row. It carries colours as
	 * hexadecimal strings, font sizes as integer strings, and the theme_type and theme_content
	 * codes that choose the layout and the message source.
	 */
	private        TbAndrThemeDownlistVO     mtbAndrThemeDownlistVO    = null;
	private        TbAndrSearchResultLogDAO  mTbAndrSearchResultLogDAO = null; //조회결과 DB 저장
	private        TbAndrTelBlockListDAO     mTbAndrTelBlockListDAO    = null;
	/**
	 * Last business lookup reply. SearchTelNoBIZClass stores it whatever its code is;
	 * searchTelNoRefresh re-queries only while it is null or has a blank CODE, and
	 * setResultCallBizData reads its event fields.
	 */
	public  static ResponseBIZAppVO          mResponseBIZAppVO         = null;
	/**
	 * True only when a matching downloaded theme exists and passes the version and period checks
	 * in onStartCommand. Theme-specific branches also require strThemeNo "99" and a non-null theme
	 * row, so resetting strThemeNo to "14" turns them all off.
	 */
	private        boolean                   bDownThemeFlg             = false;
	private        TbAndrSmartBlockDAO       mTbAndrSmartBlockDAO      = null;

	private        ViewSwitcher              vst_viewswitcher          = null;
	private        LinearLayout              ll_wholayout              = null;
	private        LinearLayout              ll_bizlayout              = null;
	private        FrameLayout               fl_theme_background_img   = null;
	private        ImageView                 ivTelIcon                 = null;
	/**
	 * Records which default icon is showing so setDownloadThemeIcon can replace it with the
	 * downloaded theme's file of the same kind. An empty tag, used after a contact photo, matches
	 * no case and leaves the photo alone.
	 */
	private        String                    telIconTag                = "";
	private        ProgressBar               pb_loading                = null;
	private        TextView                  tv_Telinfo                = null;
	private        TextSwitcher              ts_Telinfo                = null;
	/**
	 * Index of the next line the TextSwitcher shows when a result has several lines; it wraps to 0
	 * once it reaches the list size.
	 */
	private        int                       arrTextSwitcherIndex      = 0;                        //Animation 관련 Index
	private        LinearLayout              ll_subinfo                = null;
	private        TextView                  tv_subinfo                = null;
	private        LinearLayout              ll_like_dislike           = null;
	private        TextView                  tv_like                   = null;
	private        TextView                  tv_like_dislike_slash     = null;
	private        TextView                  tv_dislike                = null;
	private        TextView                  tv_dislikeall             = null;
	private        LinearLayout              ll_linker                 = null;
	private        LinearLayout              ll_linker_nomal           = null;
	private        LinearLayout              ll_linker_custom          = null;
	private        ImageView                 iv_linker_refresh         = null;
	private        AnimatedImageView         aiv_anim_linker           = null;
	private        TextView                  tv_linker                 = null;
	private        LinearLayout              ll_layout_line            = null;
	private        LinearLayout              ll_layout_buttom          = null;
	private        ImageView                 iv_call_type              = null;
	private        TextView                  tv_telno                  = null;
	private        TextView                  tv_teltype                = null;
	private        ImageView                 iv_logo                   = null;
	private        LinearLayout              llClose                   = null;
	private        ImageView                 ivClose                   = null;
	private        ImageView                 iv_who_biz_logo           = null;
	private        TextView                  tv_biz_telinfo            = null;
	private        TextView                  tv_biz_subinfo            = null;
	private        BasicImageTask            basicImageTask            = null;
	/**
	 * Business logo bitmap, written by viewSearchResultBIZ and by BasicImageTask, and recycled in
	 * onDestroy after the ImageView lets go of it.
	 */
	private        Bitmap                    bmBasicLogoImg            = null;
	private        NayaImageTask             nayaImageTask             = null;
	/**
	 * Written by NayaImageTask on its background thread and read by its onPostExecute; onDestroy
	 * recycles it.
	 */
	private        Bitmap                    bmNayaCcImg               = null;
	private        FrameLayout               ll_content_layout         = null;
	private        TextView                  tv_content                = null;
	private        TextView                  tv_content_title          = null;

	/**************변수**************/
	private static Context                   mContext                  = null; //POPUP AND RECEIVER
	/**
	 * Static copy of the resources so the static methods setResultCallBizData and setAiPopup can
	 * read strings and colours; each new service instance replaces it.
	 */
	private static Resources                 res_static                = null; //POPUP AND RECEIVER

	/**
	 * Root of the inflated popup, added to the WindowManager in createUI. It is set to null after
	 * removal so closePopup and onDestroy do not remove it twice.
	 */
	private        View                      view;                             //최상위 레이아웃
	private        WindowManager             wm                        = null; //윈도우매니저(화면컨트롤)
	/**
	 * Layout of the overlay window; with gravity TOP, y is the distance in pixels from the top of
	 * the screen, and dragging changes it.
	 */
	private        WindowManager.LayoutParams params                  = null; //화면속성지정
	//윈도우 이동처리용
	private        int prevX  = 0;
	/**
	 * Vertical drag state: firstY is the raw y at touch-down, lastY the latest raw y, prevY the
	 * window offset when the drag began. The new offset is lastY - firstY + prevY.
	 */
	private        int prevY  = 0;
	private        int firstX;
	private        int firstY;
	private        int lastX  = 0;
	private        int lastY  = 0;
	/**
	 * Screen height in pixels. It caps dragging and picks the background height: below 1300 and
	 * above 2200 get fixed heights.
	 */
	private        int nHeight = 0;

	/**
	 * ARGB text colours. The pair without a set suffix is the current plain and bold ("B") colour.
	 * The theme setters copy a theme's pair into it, and subViewLikeDislike uses the bold colour
	 * for whichever count is larger.
	 */
	private        int themeLikeTx_colorThemeTx        = 0xFF999999;
	private        int themeLikeTx_colorThemeTxB       = 0xFFFFFFFF;
	private        int themeLikeTx_colorBlackThemeTx   = 0xFF999999;
	private        int themeLikeTx_colorBlackThemeTxB  = 0xFFFFFFFF;
	private        int themeLikeTx_colorWhiteThemeTx   = 0xFF999999;
	private        int themeLikeTx_colorWhiteThemeTxB  = 0xFF222222;

	/**
	 * Milliseconds between rotations of a multi-line result, used as both the Timer's first delay
	 * and its period, so lines change at 4.5 s, 9 s and so on.
	 */
	private        int DELAY_TEXT_VIEW             = 4500;
	public  static final int DELAY_TERM           = 700;
	public  static final int DELAY_CLOSE_TERM     = 300;
	public  static final int RECEIVE_DELAY_TERM   = 300;
	/**
	 * Set back to true on every onCreate; this is the only assignment in this class.
	 */
	public  static boolean DELAY_CLOSE_POPUP_FLG = true;
	/**
	 * Tag values stored in telIconTag; each has a file in the theme folder named THEME_CODE + "_"
	 * + tag + ".png".
	 */
	private        String TAG_ICON_DEFAULT    = "icon_default";
	private        String TAG_ICON_WIFI_OFF   = "icon_wifi_off";
	private        String TAG_ICON_UNKNOWN    = "icon_unknown";
	private        String TAG_ICON_USER       = "icon_user";
	private        String TAG_ICON_SPAM       = "icon_spam";
	private        String TAG_ICON_COMPANY    = "icon_company";
	private        String TAG_ICON_NAYA       = "icon_naya";
	private        String TAG_ICON_PHONEBK    = "icon_phonebk";

	/**
	 * When this equals CONTACT_FLG, the popup shows address-book data, the network lookups are not
	 * started, and the combined like/dislike line is left unset.
	 */
	private static String  strContactFlg;
	public  static String  CONTACT_FLG        = "CONTACT";
	/**
	 * SIM country code read in init; it is passed to ConnectInfoGlobal.getGlobalParam for every
	 * server request.
	 */
	private        String  CCODE              = "";
	private static String  strSendCallFlg;
	public  static String  SEND_CALL_FLG      = "SEND_CALL";

	//테마내용 수신
	private        String  strThemeNo;                               //99:다운로드테마
	/**
	 * Values from the start intent: strSearchTelNo is the number looked up and displayed, strTelNo
	 * is sent as the user's number in the requests, and strDevNo identifies the device.
	 */
	private        String  strDevNo;
	private        String  strTelNo;
	private        String  strSearchTelNo;

	//변수선언(테마다운로드)
	private        String  THEME_DIR;
	private        String  THEME_CODE;
	private        String  THEME_TYPE;

	//서비스 종료시 로그 처리를 위한 변수들
	private        RemanentServiceDetailVO       setRSDetailVO        = null;
	/**
	 * Built in onDestroy from the search result, but only while bRemanentService is still true.
	 */
	private        WhoCallLogFragmentDetailVO    setCallLogtDetailVO  = null;
	/**
	 * Static copies of the three numbers, written by the constructor of each search thread.
	 */
	private static String                        DEV_NO;
	private static String                        CALL_TEL;
	private static String                        CALLER_TEL;
	/**
	 * Drives the rotating result lines; onDestroy cancels it so the task stops posting to a
	 * removed window.
	 */
	private        Timer                         timer                = null;
	/**
	 * Starts true and is cleared when the popup shows an error or the user opens another screen
	 * from it; it decides whether onDestroy builds the call-log detail data.
	 */
	private        boolean                       bRemanentService     = true;    //영속화 체크값

	//변수선언(AI수신)
	private        TbAndrUserKeyDAO         mTbAndrUserKeyDAO     = null;
	private        TbAndrUserKeyVO          mTbAndrUserKeyVO      = null;
	/**
	 * Passed to the AI lookup as the paid-model flag; this flag and FLG_AI_BLOCK_USE must both be
	 * true before an AI spam result blocks the call.
	 */
	private        boolean                  FLG_AI_PAY            = false;
	private        boolean                  FLG_AI_BLOCK_USE      = false;
	/**
	 * Static AI state written by setAiPopup: whether a result was applied and which classification
	 * code it carried.
	 */
	private static boolean                  FLG_AI_INFO_SET;              //AI이미 셋업완료했는지 유무
	/**
	 * The AI views are static so the static setAiPopup can reach them; each createUI rebinds them,
	 * so they point at the latest popup's views.
	 */
	private static LinearLayout             llAiPopup;                    //AI세팅 전체 레이아웃
	private        LinearLayout             llAiPopupBox;                 //AI선택했음 전체레이아웃
	private static TextView                 tvAiPopupMent2;               //AI세팅 설명
	private static TextView                 tvAiNoticSafe;                //AI세팅 안심콜 텍스트
	private static TextView                 tvAiNoticMid;                 //AI세팅 일반콜 텍스트
	private static TextView                 tvAiNoticSpam;                //AI세팅 스팸콜 텍스트
	private static LinearLayout             llAiNoticSafe;                //AI세팅 안심콜 배경이미지
	private static LinearLayout             llAiNoticMid;                 //AI세팅 일반콜 배경이미지
	private static LinearLayout             llAiNoticSpam;                //AI세팅 스팸콜 배경이미지
	private static ImageView                ivAiNotiIc1;                  //AI세팅 안심콜 아이콘
	private static ImageView                ivAiNotiIc2;                  //AI세팅 일반콜 아이콘
	private static ImageView                ivAiNotiIc3;                  //AI세팅 스팸콜 아이콘
	private        LinearLayout             llKeyWordLayout;              //키워드레이아웃
	private        LinearLayout             llKeywordview;                //키워드뷰
	private        TextView                 tvKeyWord;                    //키워드
	private        TextView                 tvKeyword;
	/**
	 * Thread running the AI classification request started by callSevletSearchAiInfo.
	 */
	private        SevletSearchAiInfo       mSevletSearchAiInfo;          //AI정보수신
	private static String                   SET_RECIVE_FLAG       = "";   //AI정보수신 플래그 저장
	private        TextView                 tvBlockTxt;                   //AI팝업차단 텍스트
	private        LinearLayout             llBlockCall;                  //AI팝업차단 버튼레이아웃
	private        TextView                 tvAiPopupMent1;               //AI팝업내용1 텍스트

	//기업전화 수신 처리를 위한 변수들
	private static boolean resultCallBizDataSetFlg;                      //setResultCallBizData() 수행여부 체크플래그
	private        String  mEVENT_PAY_FLG;
	//기타
	private        String  DEBUG_REMANENT;                                //디버깅용변수
	//10초전화상황 분석로그 DB처리를 위한 값
	private        String  popupLogDate = "";
	private        TbAndrSchPopupLogDAO mLogDao = null;
	private FirebaseAnalytics mFirebaseAnalytics;
	/**
	 * Set when createUI throws, for example when the overlay window cannot be added.
	 */
	private        boolean FLG_CREATUI_ERROR = false;
	/**
	 * Website link and name from the business reply. A non-blank link makes goWhoDetail open it in
	 * a browser instead of the detail screen.
	 */
	private        String  getSJ_WEB_URL  = null;
	private        String  getSJ_WEB_NAME = null;
	
	/*************************************************** Lifecycle Override ***************************************************/
	/*******************
	 * Override Method
	 *******************/
	//onCreate(서비스 생성시)
	@Override
	public void onCreate(){
		//버젼로그
		DebugPrint.debugLog("WHO", CLASS_NAME + " : onCreate()", 1);
		super.onCreate();

		// If getInstance fails the field stays null, and the next block's logEvent throws into its
		// own catch, so the start event is just not logged.
		try {
			mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		} catch (Exception e) {}
        // Logs a start event whose name and parameter are the same fixed string.
        try {
			Bundle params1 = new Bundle();
			params1.putString("SERVICE_CUSTOMTHEME", "SERVICE_CUSTOMTHEME");
			mFirebaseAnalytics.logEvent("SERVICE_CUSTOMTHEME", params1);
		} catch (Exception e) {}
		
		//초기설정
		mContext = getApplicationContext();
		// mContext must be set before init because init reads the SIM country through it.
		init();

		//보안 프로바이더 설치
		try {
			// Updates the device security provider through Google Play services so later HTTPS
			// requests get current TLS support; both failure types are only printed and the
			// service carries on.
			ProviderInstaller.installIfNeeded(getApplicationContext());
		} catch (GooglePlayServicesRepairableException e) {
			e.printStackTrace();
		} catch (GooglePlayServicesNotAvailableException e) {
			e.printStackTrace();
		}
		
		// Analytics event; any failure is ignored.
		try {CommFirebaseLogEvent.setLogEvent(CustomThemeService.this, "PLF_GOOGLE");} catch (Exception e) {}

		// Restored to true on each creation, whatever earlier code set.
		DELAY_CLOSE_POPUP_FLG = true;
	}
	//초기화작업
	public void init(){
		//변수초기화-start
		res = getResources();
		// Captured here for the static methods, which can run without an instance reference.
		res_static = getResources();
		// Fixed for this service's life and reused by every server call below.
		CCODE		     = CommWhoUtil.getDeviceSimCountryISO(mContext);//국가코드
		setRSDetailVO    = new RemanentServiceDetailVO(); //서비스상세로그 저장정보 VO
		// Read once, so a later rotation does not change the drag limit or the background heights
		// chosen in setCustomTheme.
		nHeight = getResources().getDisplayMetrics().heightPixels;
		DebugPrint.debugLog("WHO", "DisplayMetrics.heightPixels : " + nHeight, 1);

		// 스레드핸들러 등록
		handler = new Handler();

		// Must run before the account DAO and row are loaded below, because it sets both to null.
		clearValues();

		//DB관련 초기화
		controlDAO                = new ControlDAO(CustomThemeService.this, 0);
		// Every DAO below shares this one handle.
		db                        = controlDAO.getDBInstance();
		mTbAndrSearchResultLogDAO = new TbAndrSearchResultLogDAO(db);

		mTbAndrThemeSetDAO = new TbAndrThemeSetDAO(db);
		ArrayList<TbAndrThemeSetVO> alTbAndrThemeSetVO = mTbAndrThemeSetDAO.selectTB_ANDR_THEME_SET();
		// Exactly one row is used as is; with any other count a fresh default row is inserted and
		// used, so the rest of the service always has a theme row.
		if(alTbAndrThemeSetVO.size() == 1) //DB에서 읽어오기
			mTbAndrThemeSetVO = alTbAndrThemeSetVO.get(0);
		else{ //DB에 만들어주기
			mTbAndrThemeSetVO = new TbAndrThemeSetVO();
			mTbAndrThemeSetDAO.insert(mTbAndrThemeSetVO);
		}

		mTbAndrUserAccountDAO = new TbAndrUserAccountDAO(db);
		mTbAndrUserAccountVO  = new TbAndrUserAccountVO();
		ArrayList<TbAndrUserAccountVO> mList = mTbAndrUserAccountDAO.selectTB_ANDR_USER_ACCOUNT();
		// Keeps the account table at one row: with any other count all rows are deleted and an
		// empty row object is used without being saved here.
		if(mList.size() == 1) //DB에서 읽어오기
			mTbAndrUserAccountVO = mList.get(0);
		else{ //사용자정보 1건으로 갯수보정
			mTbAndrUserAccountDAO.delete(); //먼저삭제
			mTbAndrUserAccountVO = new TbAndrUserAccountVO(); //새로운 정보 설정
		}

		//userkey db얻어오기
		mTbAndrUserKeyDAO = new TbAndrUserKeyDAO(db);
		ArrayList<TbAndrUserKeyVO> keyList = mTbAndrUserKeyDAO.selectTB_ANDR_USER_KEY();
		// Same one-row rule for the user key: other counts clear the table, and the empty object
		// then gives a null user_key to the AI request.
		if(keyList.size() == 1) //DB에서 읽어오기
			mTbAndrUserKeyVO = keyList.get(0);
		else{ //사용자정보 1건으로 갯수보정
			mTbAndrUserKeyDAO.delete(); //먼저삭제
			mTbAndrUserKeyVO = new TbAndrUserKeyVO(); //새로운 정보 설정
		}

		//다운로드테마
		mTbAndrThemeDownListDAO = new TbAndrThemeDownListDAO(db);

		//스마트차단
		mTbAndrSmartBlockDAO = new TbAndrSmartBlockDAO(db);

		mTbAndrTelBlockListDAO = new TbAndrTelBlockListDAO(db);
		
		//10초전화팝업 로그DB 관리용
		mLogDao = new TbAndrSchPopupLogDAO(db);
		
	}

	//서비스실행시
	/*****************************************
	 * Service 를 실행시키는 메소드.
	 * Intent 로 넘어오는 값은 아래와 같다.
	 * 1.단말기No
	 * 2.수신전화번호
	 * 3.검색전화번호
	 *****************************************/
	@Override
	public int onStartCommand(Intent intent, int flags, int startId){
		//버젼로그
		DebugPrint.debugLog("WHO", CLASS_NAME + " : onStartCommand()", 1);
		super.onStartCommand(intent, flags, startId);
		//넘어온 값을 변수에 재할당
		if(intent == null){
			DebugPrint.debugLog("WHO", "CustomThemeService onStartCommand : intent is null)", 1);
			// Without extras there is no number to show, so nothing is built; START_NOT_STICKY
			// tells the system not to restart the service after killing it.
			return START_NOT_STICKY;
		}
		
		// getExtras() returning null makes these lines throw into the outer catch, which blanks
		// the strings so the search threads later report a parameter error.
		try{
			strDevNo       = (String)intent.getExtras().get("DEVNO");
			strTelNo       = (String)intent.getExtras().get("TELNO");
			strSearchTelNo = (String)intent.getExtras().get("SEARCH_TELNO");
			strThemeNo     = (String)intent.getExtras().get("THEME_NO");
			DEBUG_REMANENT = (String)intent.getExtras().get("DEBUG_REMANENT");
			try{
				// Extra is a string of epoch milliseconds; a missing or non-numeric value leaves
				// 0.
				CALL_RINGING_DT = Long.parseLong((String)intent.getExtras().get("CALL_RINGING_DT"));
			}catch (Exception e){
				CALL_RINGING_DT = 0;
			}

			// Decides the contact path below; compared with CONTACT_FLG.
			strContactFlg      = (String)intent.getExtras().get("CONTACT_FLG");
			strSendCallFlg     = (String)intent.getExtras().get("SEND_CALL_FLG");

			//10초전화상황 분석로그 DB INSERT처리
			try{
				//올바른 추출번호일때만 DB로그 처리
				if( CommonUtil.isNotNullBlank(strSearchTelNo) ){
					// The log row is inserted only for a non-blank number; otherwise popupLogDate
					// keeps its earlier value, which is empty for a fresh instance.
					popupLogDate = CommWhoUtil.getNowTimeToLong();

					TbAndrSchPopupLogVO mTbAndrSchPopupLogVO = new TbAndrSchPopupLogVO();
					mTbAndrSchPopupLogVO.log_date	= popupLogDate;
					mTbAndrSchPopupLogVO.target		= strSearchTelNo;

					//주소록조회
					if( CONTACT_FLG.equals(strContactFlg) ){
						//주소록데이터전달(없을수도 있다)
						mTbAndrSchPopupLogVO.info	= CommWhoUtil.searchAddressBook(CustomThemeService.this, strSearchTelNo);
						// Contact calls are tagged with log type 3 and carry the address-book
						// result as info; other calls keep the object's default type until
						// setSearchResult updates the row.
						mTbAndrSchPopupLogVO.type_flg		= CommDbUtil.POPUP_LOG_TYPE_FLG_3;
					}

					//DB에 최초 INSERT 처리
					mLogDao.insertSchCallPopupLog(mTbAndrSchPopupLogVO);
				}
			}catch (Exception e){}
			
			//시간/타겟번호 글로벌처리(UPDATE 전용)
			try{
				// Publishes the log row's time key and number in NewCallReceiver's static fields;
				// failures are ignored.
				NewCallReceiver.ST_POPUPLOG_DATE        = popupLogDate;
				NewCallReceiver.ST_POPUPLOG_DATE_TARGET = strSearchTelNo;
			}catch (Exception e){}
		}catch (Exception e){
			// Fallback values; strDevNo blank makes SearchTelNoWhoClass show the device error
			// first.
			strDevNo       = "";
			strTelNo       = "";
			strSearchTelNo = "";
			strThemeNo     = "";
			strContactFlg  = "";
		}

		//예외처리 : 테마번호에 해당하는 다운로드테마가 없을경우 기본테마로 처리
		try{
			if("99".equals(strThemeNo)){ //다운로드테마일때(99)
				// Theme number the user picked, which keys the downloaded-theme table.
				String strThemeNoDB = mTbAndrThemeSetVO.theme_no;//1.구독한 테마에 대한 테마번호 읽음
				DebugPrint.debugLog("WHO", "mTbAndrThemeSetVO.theme_no : " + strThemeNoDB, 1);
				if(CommonUtil.isNotNullBlank(strThemeNoDB)){
					//2.TB_ANDR_THEMEDOWNLIST 읽음
					ArrayList<TbAndrThemeDownlistVO> mList2 = mTbAndrThemeDownListDAO.selectThemeNo_TB_ANDR_THEME_DOWNLIST(strThemeNoDB);
					// The first matching row wins if there are several.
					if(mList2.size() >= 1){     //3.다운로드테마로 처리
						mtbAndrThemeDownlistVO = mList2.get(0);
						bDownThemeFlg = true;
					}
				}
			}
		}catch (Exception e){
			// Any failure in the lookup disables the downloaded theme.
			bDownThemeFlg = false;
		}
		
		//현재버젼에 지원하는 테마이면 다운로드테마 설정인데 버젼이 넘어간다면 거부처리
		if( bDownThemeFlg && mtbAndrThemeDownlistVO != null && CommonUtil.isNotNullBlank(mtbAndrThemeDownlistVO.app_req_ver) ){
			try{
				// Both versions are parsed as floats: required "2.5" against installed "2.4" gives
				// 2.5 > 2.4, so the theme is refused. A parse failure leaves the flag unchanged.
				float nReqAppVer = Float.parseFloat(mtbAndrThemeDownlistVO.app_req_ver);
				float nVersionNm = Float.parseFloat( res.getString(R.string.versionName) );
				if( nReqAppVer > nVersionNm ){
					bDownThemeFlg = false;
					DebugPrint.debugLog("WHO", "테마버젼오류, 지원버젼 : " + nReqAppVer + " 현재버젼 : " + nVersionNm, 1);
				}
			}catch (Exception e){}
		}

		//사용기간에 의해 해당테마사용가능여부 체크
		if( bDownThemeFlg && mtbAndrThemeDownlistVO != null && "99".equals(strThemeNo) ){
			// Period flag "0" means no end date.
			if( "0".equals( mtbAndrThemeDownlistVO.period_flg ) ){
				bDownThemeFlg = true;
				DebugPrint.debugLog("WHO", "테마사용기간 : 무제한", 1);
			}else{
				long lPeriodEnd = 0;
				// period_end is epoch milliseconds. A parse failure leaves 0, and since the
				// current time is always later than 0 the theme counts as expired.
				try{lPeriodEnd = Long.parseLong( mtbAndrThemeDownlistVO.period_end );}catch (Exception e){}

				long lDateTime = System.currentTimeMillis();
				if( lDateTime > lPeriodEnd ){
					bDownThemeFlg = false;
					DebugPrint.debugLog("WHO", "테마만료 테마사용기간 :" + CommWhoUtil.convLongToDate(lPeriodEnd) + " lPeriodEnd :" + lPeriodEnd, 1);
				}else{
					bDownThemeFlg = true;
					DebugPrint.debugLog("WHO", "테마사용중 테마사용기간 :" + CommWhoUtil.convLongToDate(lPeriodEnd) + " lPeriodEnd :" + lPeriodEnd, 1);
				}
			}
		}

		//플로팅 팝업창 생성
		createUI(R.layout.search_result_customtheme_popup);

		//로딩뷰
		viewLoading();

		//전화번호
		String strTelNoFormatBIZ = CommWhoUtil.convPhoneNumberFormatText(mContext, strSearchTelNo);
		// Number is shown formatted right away, before any lookup returns, along with its type
		// text.
		tv_telno.setText(strTelNoFormatBIZ);
		//전화번호 유형
		tv_teltype.setText(CommWhoUtil.getTelNoTypeBIZ(mContext, strSearchTelNo));

		//주소록일때 처리
		if( CONTACT_FLG.equals(strContactFlg) ){
			//주소록데이터표시
			viewContactTelNo();
		}else{
			boolean offlineFlg = false;

			//기업전화조회 시작
			searchTelNoBIZThread = new SearchTelNoBIZClass(strDevNo, strTelNo, strSearchTelNo);
			// Business lookup runs for every non-contact call, even when the offline cache answers
			// the main lookup.
			searchTelNoBIZThread.start();

			//오프라인
			try{
				TbAndrSettingDAO mTbAndrSettingDAO = new TbAndrSettingDAO(db);
				boolean offlineDbUse = mTbAndrSettingDAO.isOfflineDB();
				if(offlineDbUse){
					TbAndrOfflineCacheDataDAO offlineCacheDao = new TbAndrOfflineCacheDataDAO(db);
					// Offline cache rows are keyed by the SHA-512 hash of the number, so the plain
					// number is never matched directly.
					ArrayList<TbAndrOfflineCacheDataVO> offlineCacheList = offlineCacheDao.selectTargetTelNo_TB_ANDR_OFFLINE_CACHE_DATA( Sha512Hash.sha512(strSearchTelNo) );
					if( offlineCacheList != null && offlineCacheList.size() > 0 ){ //검색결과가 있을 시 처리
						TbAndrOfflineCacheDataVO offlneCacheDataVo = offlineCacheList.get(0);
						if(offlneCacheDataVo != null){
							setOfflineDBResult(offlneCacheDataVo, strSearchTelNo);
							// A cache hit fills the popup synchronously through setOfflineDBResult
							// and skips the network search and the AI lookup.
							offlineFlg = true;
							try{DebugPrint.debugLog("WHO", "오프라인모드결과 출력 : " + strSearchTelNo, 1);}catch (Exception e){}
						}
					}
				}
			}catch (Exception e){}
			
			// Network search and AI lookup start only when the offline cache gave nothing.
			if( !offlineFlg ){
				//who+정보 수신 시작
				searchTelNoWhoThread = new SearchTelNoWhoClass(strDevNo, strTelNo, strSearchTelNo);
				searchTelNoWhoThread.start();
				
				// Returns early unless GOOGLE_UPLOAD_FLG is set, and skips numbers that have an
				// address-book name.
				callSevletSearchAiInfo();
			}
		}

		//다운로드테마 컨텐츠 조회
		if (bDownThemeFlg && mtbAndrThemeDownlistVO != null && "99".equals(strThemeNo) && "1".equals(mtbAndrThemeDownlistVO.theme_type)) {
			// Extra message content is fetched only for downloaded themes of type "1", the type
			// that shows a content box.
			searchThemeContentThread = new SearchThemeContent(mtbAndrThemeDownlistVO.theme_content);
			searchThemeContentThread.start();
		}
		
		// Not sticky, so a killed popup is not restarted without its intent.
		return START_NOT_STICKY;
	}

	/**************************************************** 생성 ****************************************************/
	/*******************
	 * CreateUIMethod
	 *******************/
	//플로팅팝업생성
	private void createUI(int layout){
		try{
			//레이아웃지정
			LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated with no parent, so the root's own layout attributes are dropped; the
			// WindowManager params set below size the window.
			view = inflater.inflate(layout, null);

			LinearLayout id_ll_master_view = (LinearLayout) view.findViewById(R.id.id_ll_master_view);
			DisplayMetrics metrics = new DisplayMetrics();
			WindowManager mWindowManager = (WindowManager) mContext.getSystemService(WINDOW_SERVICE);
			mWindowManager.getDefaultDisplay().getMetrics(metrics); //스크린 높이, 넓이값 가져오기

			int DisWidth = metrics.widthPixels;   //디스플레이 너비값

			LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) id_ll_master_view.getLayoutParams();
			// On screens wider than 1440 px the card is held at 360 dp instead of stretching to
			// full width.
			if( DisWidth > 1440){
				params1.width = CommonUtil.dpToPx(mContext, 360); //너비를 고정해준다.
				id_ll_master_view.setLayoutParams(params1);
			}

			fl_theme_background_img  = (FrameLayout)view.findViewById(R.id.id_fl_theme_background_img);
			vst_viewswitcher         = (ViewSwitcher)view.findViewById(R.id.id_vst_viewswitcher);
			ll_wholayout             = (LinearLayout)view.findViewById(R.id.id_ll_wholayout);
			ll_bizlayout             = (LinearLayout)view.findViewById(R.id.id_ll_bizlayout);
			ivTelIcon                = (ImageView)   view.findViewById(R.id.id_iv_tellog_icon);
			pb_loading               = (ProgressBar) view.findViewById(R.id.id_pb_loading);
			tv_Telinfo               = (TextView)    view.findViewById(R.id.id_tv_telinfo);
			// Marquee text scrolls only while the TextView is selected, so the long-text views are
			// selected as soon as they are found.
			tv_Telinfo.setSelected(true);
			ts_Telinfo               = (TextSwitcher)view.findViewById(R.id.id_ts_telinfo);
			ll_subinfo               = (LinearLayout)view.findViewById(R.id.id_ll_subinfo);
			tv_subinfo               = (TextView)    view.findViewById(R.id.id_tv_subinfo);
			tv_subinfo.setSelected(true);
			ll_like_dislike          = (LinearLayout)view.findViewById(R.id.id_ll_like_dislike);
			tv_like                  = (TextView)    view.findViewById(R.id.id_tv_like);
			tv_like_dislike_slash    = (TextView)    view.findViewById(R.id.id_tv_like_dislike_slash);
			tv_dislike               = (TextView)    view.findViewById(R.id.id_tv_dislike);
			tv_dislikeall            = (TextView)    view.findViewById(R.id.id_tv_likedislike_cnt);
			ll_linker                = (LinearLayout)view.findViewById(R.id.id_ll_linker);
			ll_linker_nomal          = (LinearLayout)view.findViewById(R.id.id_ll_linker_nomal);
			ll_linker_custom         = (LinearLayout)view.findViewById(R.id.id_ll_linker_custom);
			iv_linker_refresh        = (ImageView)   view.findViewById(R.id.id_iv_linker_refresh);
			aiv_anim_linker          = (AnimatedImageView)view.findViewById(R.id.id_aiv_anim_linker);
			tv_linker                = (TextView)    view.findViewById(R.id.id_tv_linker);
			ll_layout_line           = (LinearLayout)view.findViewById(R.id.id_ll_layout_line);
			ll_layout_buttom         = (LinearLayout)view.findViewById(R.id.id_ll_layout_buttom);
			iv_call_type             = (ImageView)   view.findViewById(R.id.id_iv_call_type);
			tv_telno                 = (TextView)    view.findViewById(R.id.id_tv_telno);
			tv_teltype               = (TextView)    view.findViewById(R.id.id_tv_teltype);
			iv_logo                  = (ImageView)   view.findViewById(R.id.id_iv_logo);
			iv_who_biz_logo          = (ImageView)   view.findViewById(R.id.id_iv_who_biz_logo);
			tv_biz_telinfo           = (TextView)    view.findViewById(R.id.id_tv_biz_telinfo);
			tv_biz_telinfo.setSelected(true);
			tv_biz_subinfo           = (TextView)    view.findViewById(R.id.id_tv_biz_subinfo);
			tv_biz_subinfo.setSelected(true);
			ivClose                  = (ImageView)view.findViewById(R.id.id_iv_callpopup_close);
			llClose                  = (LinearLayout)view.findViewById(R.id.id_ll_callpopup_close);
			// Taps that CommonUtil.chkDoubleClick flags as a repeat are ignored; otherwise the
			// popup closes and the service stops.
			llClose.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					//클릭중복체크
					if( CommonUtil.chkDoubleClick() ){
						return;
					}

					closePopup();
				}
			});
			tvBlockTxt               = (TextView)view.findViewById(R.id.id_tv_callpopup_block);
			llBlockCall              = (LinearLayout)view.findViewById(R.id.id_ll_callpopup_block);
			// Block button adds the number to the block list, ends the call and closes the popup
			// through blockCall.
			llBlockCall.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					//1.차단하기
					blockCall();
				}
			});
			//AI관련 정보 start
			llAiPopup             = (LinearLayout)view.findViewById(R.id.id_ll_aipopup);
			// AI result views, filled by setAiPopup once the AI lookup answers.
			llAiPopupBox          = (LinearLayout)view.findViewById(R.id.id_ll_aipopup_box); //AI선택했음 전체레이아웃
			tvAiPopupMent1        = (TextView)view.findViewById(R.id.id_tv_aipopup_ment_1);
			tvAiPopupMent2        = (TextView)view.findViewById(R.id.id_tv_aipopup_ment_2);
			ivAiNotiIc1           = (ImageView)view.findViewById(R.id.id_iv_ai_ic_noti_1);
			ivAiNotiIc2           = (ImageView)view.findViewById(R.id.id_iv_ai_ic_noti_2);
			ivAiNotiIc3           = (ImageView)view.findViewById(R.id.id_iv_ai_ic_noti_3);
			llAiNoticSafe         = (LinearLayout)view.findViewById(R.id.id_ll_ai_noti_box_safe);
			llAiNoticMid          = (LinearLayout)view.findViewById(R.id.id_ll_ai_noti_box_else);
			llAiNoticSpam         = (LinearLayout)view.findViewById(R.id.id_ll_ai_noti_box_spam);
			tvAiNoticSafe         = (TextView)view.findViewById(R.id.id_tv_ai_noti_box_safe);
			tvAiNoticMid          = (TextView)view.findViewById(R.id.id_tv_ai_noti_box_else);
			tvAiNoticSpam         = (TextView)view.findViewById(R.id.id_tv_ai_noti_box_spam);
			//AI관련 정보 end
			
			//윈도우이동 핸들러 설정
			view.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {

					//이벤트 타입
					int eventaction = event.getAction();
					//x,y 좌표
					event.getRawX();
					// Only the raw screen y is used; dragging moves the window vertically.
					int yValue = (int)event.getRawY();

					//이벤트 타입에 따른 별도 처리
					int nVal = 0;
					switch (eventaction){
						case MotionEvent.ACTION_DOWN:

							//y 시작 위치 저장
							firstY = yValue;
							DebugPrint.debugLog("WHO", "firstY : " + firstY, 1);

							break;
						case MotionEvent.ACTION_UP:
							// Stores the resting offset so the next drag starts from where this
							// one ended.
							prevY = params.y;

							DebugPrint.debugLog("WHO", "ACTION_UP params.y : " + params.y, 1);
							// Movement of 10 px or less between down and the last move counts as a
							// tap rather than a drag.
							if( Math.abs(lastY - firstY) <= 10 ){
								//클릭중복체크
								if( CommonUtil.chkDoubleClick() ){
									return true;
								}

								if( tv_Telinfo.isSelected() ){
									tv_Telinfo.setSelected(true);
									tv_subinfo.setSelected(true);
								}else{
									tv_Telinfo.setSelected(false);
									tv_subinfo.setSelected(false);
								}
							}
							break;
						case MotionEvent.ACTION_MOVE:

							lastY = yValue;

							//이동값 계산, 화면높이를 넘으면 화면높이-50 으로 제한
							nVal = lastY - firstY + prevY;
							// Clamps the offset: with nHeight 2000, firstY 300, lastY 2500 and
							// prevY 400, nVal is 2600, larger than 2000, so it becomes 1950; any
							// negative value becomes 0.
							if( nVal >= 0 ){
								nVal = (nVal > nHeight ? (nHeight - 50) : nVal);
							}else{
								nVal = 0;
							}
							
							// prevY of 0 means no start offset is known yet. The first move event
							// then records one, from params.y or from nVal when params.y is 0,
							// instead of moving the window.
							if( prevY != 0 ) setMovePosition(nVal);
							else{
								if(params.y == 0) prevY = nVal;
								else              prevY = params.y;

								DebugPrint.debugLog("WHO", "ACTION_MOVE params.y : " + params.y, 1);
							}

							DebugPrint.debugLog("WHO", "lastY : " + lastY + ", prevY : " + prevY, 1);

							//이동할 위치로 조정
							DebugPrint.debugLog("WHO", "MOVE = xValue : 0, yValue : " + nVal, 1);
							break;
					}
					return true;
				}
			});


		//팝업 커스텀 테마
		setCustomTheme();

		int type; //다른윈도우의 상위에 생성된다.
		//API 26이상부터는 type대처 필요
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ){
			// From API 26 apps must use TYPE_APPLICATION_OVERLAY for windows over other apps;
			// older releases use TYPE_SYSTEM_ERROR, a type that also draws above other apps'
			// windows.
			type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
		}else{
			type = (WindowManager.LayoutParams.TYPE_SYSTEM_ERROR);
		}

		// Constructor values are a starting point; width, height and flags are reassigned below
		// before the window is added.
		params = new WindowManager.LayoutParams(
			WindowManager.LayoutParams.MATCH_PARENT,
			WindowManager.LayoutParams.MATCH_PARENT,
			type,
			WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL|
			WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE|
			WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
			PixelFormat.TRANSLUCENT);

		// Gravity TOP makes params.y a distance from the top edge, which is how both dragging and
		// the saved position read it.
		params.gravity = Gravity.TOP; //최상단으로 위치를 고정한다.
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		// With WRAP_CONTENT the window covers only the card, and with a non-focusable window,
		// touches outside it pass to the app underneath.
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

		llKeyWordLayout = (LinearLayout)view.findViewById(R.id.id_ll_keyword_layout);
		tvKeyWord = (TextView)view.findViewById(R.id.id_tv_keyword);
		// Replaces the constructor flags, so the window uses only these two: it can show over the
		// lock screen and never takes key focus.
		params.flags = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED|WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

		wm = (WindowManager)getSystemService(WINDOW_SERVICE);
		// The view must be attached before setMovePosition calls updateViewLayout. The saved
		// theme_pos_y then restores the last position, and a non-numeric value throws into the
		// catch.
		wm.addView(view, params);

		//매니저에 적용
		setMovePosition(Integer.parseInt(mTbAndrThemeSetVO.theme_pos_y));

		} catch (Exception e) {
			DebugPrint.exceptionPrint(CLASS_NAME, e);
			// Recorded so the failure can be seen later; the other steps of onStartCommand still
			// run.
			FLG_CREATUI_ERROR = true;
		} finally {
			
		}
	}
	
	//주소록팝업관련 start
	private void viewContactTelNo(){
		try {
			//아이콘이미지 초기화후 주소록이미지여부 셋팅
			Bitmap mBitmap = CommWhoUtil.getContactPhoto(this, strSearchTelNo);
			// A contact photo is wrapped in a rounded drawable; otherwise the address-book default
			// icon is used.
			if( mBitmap != null ) {
				RoundedAvatarDrawable mRoundedAvatarDrawable = new RoundedAvatarDrawable(mBitmap);
				ivTelIcon.setImageDrawable(mRoundedAvatarDrawable);
				// Empty tag so setDownloadThemeIcon never replaces the contact photo.
				telIconTag = "";
				DebugPrint.debugLog("WHO", "viewContactTelNo : 주소록 이미지 셋팅", 1);
			}else{
				ivTelIcon.setImageResource(R.drawable.theme_common_icon_phonebk);
				telIconTag = TAG_ICON_PHONEBK;

				//다운로드테마일때 전용 프로필없을시 처리
				if(bDownThemeFlg && mtbAndrThemeDownlistVO != null && "99".equals(strThemeNo) ){
					// BitmapFactory.decodeFile returns null for a missing file, which leaves the
					// ImageView empty rather than throwing.
					String phonebkImgPath = THEME_DIR + THEME_CODE + "_icon_phonebk" + ".png";

					ivTelIcon.setImageBitmap( BitmapFactory.decodeFile(phonebkImgPath) );
				}
				DebugPrint.debugLog("WHO", "viewContactTelNo : 디폴트 주소록 이미지 셋팅", 1);
			}

			// Name found in the device contacts. When it is blank the loading texts and spinner
			// stay on screen.
			final String strPhoneBookId = CommWhoUtil.searchAddressBook(CustomThemeService.this, strSearchTelNo); //연락처 DB에서 검색
			if( CommonUtil.isNotNullBlank(strPhoneBookId) ){
				pb_loading.setVisibility(View.INVISIBLE);

				//설정
				tv_Telinfo.setText( strPhoneBookId );
				ll_subinfo.setVisibility( View.VISIBLE );
				tv_subinfo.setText( res.getString(R.string.CustomThemeService_STR_ContactTelNo) );
				ll_like_dislike.setVisibility( View.GONE );

				ll_linker.setVisibility(View.VISIBLE);          //링커
				ll_linker.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						//클릭중복체크
						if( CommonUtil.chkDoubleClick() ){
							return;
						}

						//상세화면이동
						goWhoDetailAddressBook( strPhoneBookId );
					}
				});
				iv_linker_refresh.setVisibility( View.GONE);
				aiv_anim_linker.setVisibility( View.VISIBLE);
				tv_linker.setText(res.getString(R.string.CustomThemeService_STR_Detail_Msg));

				//커스텀팝업, 링커부분
				if( bDownThemeFlg && mtbAndrThemeDownlistVO != null && "99".equals(strThemeNo) ){
					ll_linker_custom.setVisibility(View.VISIBLE);
					ll_linker_nomal.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
			DebugPrint.debugLog("WHO", "viewContactTelNo : Error closePopup() Call", 1);
			// Any failure here closes the popup and stops the service instead of leaving a
			// half-filled window.
			closePopup();
		} finally {

		}
	}
	//주소록팝업관련 end

	//테마팝업처리
	@SuppressLint("NewApi")
	private void setCustomTheme() {
		if(bDownThemeFlg && mtbAndrThemeDownlistVO != null && "99".equals(strThemeNo) ){
			// Event name holds both numbers, for example "VIEW_THEME_99_7" for downloaded theme 7.
			try{CommFirebaseLogEvent.setLogEvent(mContext, "VIEW_THEME_" + strThemeNo + "_" + mtbAndrThemeDownlistVO.theme_no);}catch (Exception e){}
			try {
				//다운로드테마 설정 start
				THEME_DIR   = CommWhoUtil.getCustomThemePath( CustomThemeService.this , mtbAndrThemeDownlistVO.theme_no);
				// Prefix of every file in the theme folder.
				THEME_CODE  = "theme" + mtbAndrThemeDownlistVO.theme_no;
				THEME_TYPE  = mtbAndrThemeDownlistVO.theme_type;
				// checkCustomImgFile returns true when a file is missing, so false here means the
				// full file set is present.
				boolean bFlg = checkCustomImgFile(THEME_DIR, THEME_CODE, THEME_TYPE); //파일체크
				if(!bFlg){ //파일체크성공
					try {
						//전체배경색
						int val01 = (int) Long.parseLong(mtbAndrThemeDownlistVO.background_color, 16);
						// Colours are 8 hex digits in AARRGGBB order, parsed as a long and cast to
						// int: "FF112233" gives 4279312947, which casts to -15654349, the int form
						// of 0xFF112233. Integer.parseInt would reject any colour with alpha of
						// 0x80 or more.
						fl_theme_background_img.setBackgroundColor( val01 );
						//전화번호
						tv_Telinfo.setTextColor ( (int)Long.parseLong(mtbAndrThemeDownlistVO.telinfo_color    , 16) );
						tv_subinfo.setTextColor ( (int)Long.parseLong(mtbAndrThemeDownlistVO.telsubinfo_color , 16) );
						tv_biz_telinfo.setTextColor ( (int)Long.parseLong(mtbAndrThemeDownlistVO.telinfo_color    , 16) );
						// Font sizes are whole numbers in dp; a non-numeric size throws into the
						// same catch as a bad colour.
						tv_biz_telinfo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Integer.parseInt(mtbAndrThemeDownlistVO.telinfo_fontsize) );
						tv_biz_subinfo.setTextColor ( (int)Long.parseLong(mtbAndrThemeDownlistVO.telsubinfo_color , 16) );
						tv_biz_subinfo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Integer.parseInt(mtbAndrThemeDownlistVO.telsubinfo_fontsize) );

						//좋아요, 좋아요/싫어요, 싫어요
						tv_like.setTextColor      ( (int)Long.parseLong(mtbAndrThemeDownlistVO.like_color     , 16) );
						tv_like.setTextSize       ( TypedValue.COMPLEX_UNIT_DIP, Integer.parseInt( mtbAndrThemeDownlistVO.like_fontsize ) );
						tv_like_dislike_slash.setTextColor      ( (int)Long.parseLong(mtbAndrThemeDownlistVO.like_color     , 16) );
						tv_like_dislike_slash.setTextSize       ( TypedValue.COMPLEX_UNIT_DIP, Integer.parseInt( mtbAndrThemeDownlistVO.like_fontsize ) );
						tv_dislike.setTextColor   ( (int)Long.parseLong(mtbAndrThemeDownlistVO.dislike_color  , 16) );
						tv_dislike.setTextSize    ( TypedValue.COMPLEX_UNIT_DIP, Integer.parseInt( mtbAndrThemeDownlistVO.dislike_fontsize ) );

						//링커
						tv_linker.setTextColor ( (int)Long.parseLong(mtbAndrThemeDownlistVO.linker_color  , 16) ); //링커텍스트색상
						tv_linker.setTextSize  ( TypedValue.COMPLEX_UNIT_DIP, Integer.parseInt( mtbAndrThemeDownlistVO.linker_fontsize ) );

						//라인
						ll_layout_line.setBackgroundColor( (int)Long.parseLong( mtbAndrThemeDownlistVO.line_color   , 16) );

						//전화번호유형
						tv_telno.setTextColor  ( (int)Long.parseLong(mtbAndrThemeDownlistVO.telno_color   , 16) ); //전화번호텍스트색상
						tv_teltype.setTextColor( (int)Long.parseLong(mtbAndrThemeDownlistVO.teltype_color , 16) ); //전화번호유형텍스트색상

					} catch (Exception e) {
						DebugPrint.exceptionPrint("커스텀테마 색상코드 에러", e);
						// Any bad colour or size switches to built-in theme "14" and returns
						// before the images load. Because strThemeNo no longer equals "99", every
						// later downloaded-theme branch is skipped too.
						strThemeNo = "14";
						setThemeCommonBlack();
						return;
					} finally {
						
					}

					//커스텀테마 이미지 처리
					String strBackImgPath;
					// Type "2" picks a background by time of day, "3" picks one at random, and any
					// other type uses the single background file; types 2 and 3 need the three
					// numbered files that checkCustomImgFile checks.
					if("2".equals(THEME_TYPE)){ //시간대별 배경
						strBackImgPath = THEME_DIR + THEME_CODE +  CommWhoUtil.getThemeTimeSetBackground();
					}else if("3".equals(THEME_TYPE)){ //랜덤 배경
						strBackImgPath = THEME_DIR + THEME_CODE +  CommWhoUtil.getThemeRandomBackground();
					}else{ //단일 배경
						strBackImgPath = THEME_DIR + THEME_CODE + "_background" + ".png";
					}
					ImageView iv_theme_background_img = (ImageView)view.findViewById(R.id.id_iv_theme_background_img);
					// Background image sits on top of the background colour set above.
					iv_theme_background_img.setImageBitmap( BitmapFactory.decodeFile(strBackImgPath) );

					//타겟디바이스에 맞게끔 레이아웃높이 지정필요
					if(nHeight < 1300){
						LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								CommonUtil.dpToPx(this, 220));
						fl_theme_background_img.setLayoutParams(params2);
					}else if(nHeight > 2200){
						LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								CommonUtil.dpToPx(this, 225));
						fl_theme_background_img.setLayoutParams(params2);
					}

					LinearLayout ll_tel_info_main = (LinearLayout)view.findViewById(R.id.id_ll_tel_info_main);
					ll_tel_info_main.setPadding(CommonUtil.dpToPx(this, 15),
							CommonUtil.dpToPx(this, 15),
							CommonUtil.dpToPx(this, 15),
							0);
					//기업 전화팝업 아이콘처리
					ivTelIcon.setImageResource(R.drawable.com_list_icon_default);
					// Default tag lets setDownloadThemeIcon later swap in the theme's default
					// icon.
					telIconTag = TAG_ICON_DEFAULT;
					String strBackImgPath2 = THEME_DIR + THEME_CODE +  "_icon_company.png";
					// Business side of the switcher uses the theme's company icon file.
					iv_who_biz_logo.setImageBitmap( BitmapFactory.decodeFile(strBackImgPath2) );

					String strBackImgPath3 = THEME_DIR + THEME_CODE + "_btn_close.png";
					ivClose.setImageBitmap( BitmapFactory.decodeFile(strBackImgPath3) );
					LinearLayout ll_top_close = (LinearLayout)view.findViewById(R.id.id_ll_top_close);
					ll_top_close.setPadding(0,
							CommonUtil.dpToPx(this, 10),
							CommonUtil.dpToPx(this, 10),
							0);

					ll_linker.setVisibility(View.VISIBLE);
					ll_linker.setPadding(CommonUtil.dpToPx(this, 15),
							CommonUtil.dpToPx(this, 5),
							CommonUtil.dpToPx(this, 15),
							CommonUtil.dpToPx(this, 5));

					//커스텀팝업 링커
					ll_linker_custom.setVisibility(View.VISIBLE);
					// Downloaded themes show the image link and hide the plain one; later view
					// methods repeat this swap because they make the link visible again.
					ll_linker_nomal.setVisibility(View.GONE);
					ImageView iv_linker_custom = (ImageView)view.findViewById(R.id.id_iv_linker_custom);
					String strBackImgPath5 = THEME_DIR + THEME_CODE + "_btn_linker.png";
					iv_linker_custom.setImageBitmap( BitmapFactory.decodeFile(strBackImgPath5) );

					String strBackImgPath4 = THEME_DIR + THEME_CODE + "_linker_background.png";
					// setBackground exists from API 16, so older releases use the earlier
					// setBackgroundDrawable.
					if (Build.VERSION.SDK_INT < 16) {
						ll_linker.setBackgroundDrawable( new BitmapDrawable( BitmapFactory.decodeFile(strBackImgPath4) ) ); 
					} else {
						ll_linker.setBackground( new BitmapDrawable( BitmapFactory.decodeFile(strBackImgPath4) ) );
					}

					String strBackImgPath6  = THEME_DIR + THEME_CODE + "_logo.png";
					LinearLayout ll_layout_margin = (LinearLayout)view.findViewById(R.id.id_ll_layout_margin);
					ll_layout_margin.setVisibility(View.VISIBLE);

					// Type "1" shows a content box whose text SearchThemeContent fetches later.
					if("1".equals(mtbAndrThemeDownlistVO.theme_type)){ //메시지노출
						ll_content_layout = (FrameLayout)view.findViewById(R.id.id_ll_content_layout);
						ll_content_layout.setVisibility(View.VISIBLE);
						// On the small and large screens the header shrinks to 175 dp and the
						// content box gets 65 dp, overriding the 220 or 225 dp set above.
						if(nHeight < 1300 || nHeight > 2200){
							LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT,
									CommonUtil.dpToPx(this, 175));
							fl_theme_background_img.setLayoutParams(params2);

							LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT,
									CommonUtil.dpToPx(this, 65));
							ll_content_layout.setLayoutParams(params3);
						}

						String strBackImgPath7  = THEME_DIR + THEME_CODE + "_content_background.png";
						ImageView lv_content_layout = (ImageView)view.findViewById(R.id.id_lv_content_layout);
						lv_content_layout.setImageBitmap( BitmapFactory.decodeFile(strBackImgPath7) );
						tv_content = (TextView)view.findViewById(R.id.id_tv_content);
						// Content colours and sizes use the same hex and dp rules as the colours
						// above; a parse error here falls to the outer catch and the black theme.
						tv_content.setTextColor( (int)Long.parseLong(mtbAndrThemeDownlistVO.content_color, 16) );
						tv_content.setTextSize( TypedValue.COMPLEX_UNIT_DIP, Integer.parseInt( mtbAndrThemeDownlistVO.content_fontsize ) );

						tv_content_title = (TextView)view.findViewById(R.id.id_tv_content_title);
						tv_content_title.setTextColor( (int)Long.parseLong(mtbAndrThemeDownlistVO.contenttitle_color, 16) );
						tv_content_title.setTextSize( TypedValue.COMPLEX_UNIT_DIP, Integer.parseInt( mtbAndrThemeDownlistVO.contenttitle_fontsize ) );

						String strBackImgPath8  = THEME_DIR + THEME_CODE + "_content_linker.png";
						ImageView iv_content_linker = (ImageView)view.findViewById(R.id.id_iv_content_linker);
						iv_content_linker.setImageBitmap( BitmapFactory.decodeFile(strBackImgPath8) );
					}else{ //메시지비노출
						LinearLayout ll_layout_margin_nocontent = (LinearLayout)view.findViewById(R.id.id_ll_layout_margin_nocontent);
						ll_layout_margin_nocontent.setVisibility(View.VISIBLE);

						// No content box: bottom area gets 13 dp on top and 10 dp below.
						ll_layout_buttom.setPadding(
								CommonUtil.dpToPx(this, ll_layout_buttom.getPaddingLeft()) ,
										CommonUtil.dpToPx(this, 13) ,
										CommonUtil.dpToPx(this, ll_layout_buttom.getPaddingRight()) ,
										CommonUtil.dpToPx(this, 10) );
					}
				}else{
					// A missing theme file also falls back to built-in theme "14".
					strThemeNo = "14";
					setThemeCommonBlack();
				}
			} catch (Exception e) {
				DebugPrint.exceptionPrint("커스텀테마셋팅 에러", e);
				// Any other failure while applying the theme also falls back to "14".
				strThemeNo = "14";
				setThemeCommonBlack();
			} finally {
				
			}
			//다운로드테마 설정 end
		}else if( "16".equals(strThemeNo) ){
			try{CommFirebaseLogEvent.setLogEvent(mContext, "VIEW_THEME_" + strThemeNo);}catch (Exception e){}
			// Theme "16" uses a light background with grey and dark text.
			fl_theme_background_img.setBackgroundResource(R.drawable.img_new_call_popup_background2);
			
			//전화번호
			tv_Telinfo.setTextColor(themeLikeTx_colorWhiteThemeTxB);
			tv_subinfo.setTextColor(themeLikeTx_colorWhiteThemeTx);
			//좋아요, 좋아요/싫어요, 싫어요
			tv_like.setTextColor(themeLikeTx_colorWhiteThemeTxB);            //테마별 색상적용
			tv_like_dislike_slash.setTextColor(themeLikeTx_colorWhiteThemeTxB);            //테마별 색상적용
			tv_dislike.setTextColor(themeLikeTx_colorWhiteThemeTxB);        //테마별 색상적용
			//라인
			ll_layout_line.setBackgroundColor(0xFFE0E0E0);
			//전화번호유형
			tv_telno.setTextColor(0xFF757575);          //테마별 색상적용
			tv_teltype.setTextColor(themeLikeTx_colorWhiteThemeTx);
			//링커
			tv_linker.setTextColor(themeLikeTx_colorWhiteThemeTx);          //테마별 색상적용
			// Current pair updated so subViewLikeDislike later uses this theme's colours.
			themeLikeTx_colorThemeTx = themeLikeTx_colorWhiteThemeTx;        //테마별 색상적용
			themeLikeTx_colorThemeTxB = themeLikeTx_colorWhiteThemeTxB;    //테마별 색상적용
			
			tv_biz_telinfo.setTextColor(themeLikeTx_colorWhiteThemeTxB);          //테마별 색상적용
			tv_biz_subinfo.setTextColor(themeLikeTx_colorWhiteThemeTx);          //테마별 색상적용
		}else if( "15".equals(strThemeNo) ){
			try{CommFirebaseLogEvent.setLogEvent(mContext, "VIEW_THEME_" + strThemeNo);}catch (Exception e){}
			// Theme "15" is the black theme with translucent backgrounds.
			setThemeCommonBlackOpacity();
		}else{
			try{CommFirebaseLogEvent.setLogEvent(mContext, "VIEW_THEME_" + strThemeNo);}catch (Exception e){}
			// Any other number, null included, becomes "14" so later code sees a known built-in
			// theme.
			strThemeNo = "14";
			setThemeCommonBlack();
		}
	}
	//downloadthemeicon
	private void setDownloadThemeIcon(){
		// Runs after a result or error has set telIconTag, replacing the built-in icon with the
		// theme's file of the same kind, for example TAG_ICON_SPAM with THEME_CODE +
		// "_icon_spam.png".
		if(bDownThemeFlg && mtbAndrThemeDownlistVO != null && "99".equals(strThemeNo) ){
			//다운로드정보
			if(TAG_ICON_DEFAULT.equals(telIconTag)){
				String strBackImgPath = THEME_DIR + THEME_CODE + "_icon_default" + ".png";
				ivTelIcon.setImageBitmap( BitmapFactory.decodeFile(strBackImgPath) );
			}else if(TAG_ICON_WIFI_OFF.equals(telIconTag)){
				String strBackImgPath = THEME_DIR + THEME_CODE + "_icon_wifi_off" + ".png";
				ivTelIcon.setImageBitmap( BitmapFactory.decodeFile(strBackImgPath) );
			}else if(TAG_ICON_UNKNOWN.equals(telIconTag)){
				String strBackImgPath = THEME_DIR + THEME_CODE + "_icon_unknown" + ".png";
				ivTelIcon.setImageBitmap( BitmapFactory.decodeFile(strBackImgPath) );
			}else if(TAG_ICON_USER.equals(telIconTag)){
				String strBackImgPath = THEME_DIR + THEME_CODE + "_icon_user" + ".png";
				ivTelIcon.setImageBitmap( BitmapFactory.decodeFile(strBackImgPath) );
			}else if(TAG_ICON_SPAM.equals(telIconTag)){
				String strBackImgPath = THEME_DIR + THEME_CODE + "_icon_spam" + ".png";
				ivTelIcon.setImageBitmap( BitmapFactory.decodeFile(strBackImgPath) );
			}else if(TAG_ICON_COMPANY.equals(telIconTag)){
				String strBackImgPath = THEME_DIR + THEME_CODE + "_icon_company" + ".png";
				ivTelIcon.setImageBitmap( BitmapFactory.decodeFile(strBackImgPath) );
			}else if(TAG_ICON_NAYA.equals(telIconTag)){
				String strBackImgPath = THEME_DIR + THEME_CODE + "_icon_naya" + ".png";
				ivTelIcon.setImageBitmap( BitmapFactory.decodeFile(strBackImgPath) );
			}else if(TAG_ICON_PHONEBK.equals(telIconTag)){
				String phonebkImgPath = THEME_DIR + THEME_CODE + "_icon_phonebk" + ".png";
				ivTelIcon.setImageBitmap( BitmapFactory.decodeFile(phonebkImgPath) );
			}
		}
	}
	/**
	 * Built-in dark theme "14": dark background, white for main and bold text, grey for secondary
	 * text.
	 */
	private void setThemeCommonBlack() {
		fl_theme_background_img.setBackgroundResource(R.drawable.theme_common_background);

		//전화번호
		tv_Telinfo.setTextColor(themeLikeTx_colorBlackThemeTxB);
		tv_subinfo.setTextColor(themeLikeTx_colorBlackThemeTx);
		//좋아요, 좋아요/싫어요, 싫어요
		tv_like.setTextColor(themeLikeTx_colorBlackThemeTxB);            //테마별 색상적용
		tv_like_dislike_slash.setTextColor(themeLikeTx_colorBlackThemeTxB);            //테마별 색상적용
		tv_dislike.setTextColor(themeLikeTx_colorBlackThemeTxB);        //테마별 색상적용
		//라인
		ll_layout_line.setBackgroundColor(0x80FFFFFF);
		//전화번호유형
		tv_telno.setTextColor(0xFFB8B8B8);          //테마별 색상적용
		tv_teltype.setTextColor(0xFFB8B8B8);
		//링커
		tv_linker.setTextColor(themeLikeTx_colorBlackThemeTx);          //테마별 색상적용
		//차단기능
		tvBlockTxt.setTextColor(0xFFFFFFFF); //글씨색 하얀색으로

		// Stores the dark colours as current so the like/dislike emphasis matches this theme.
		themeLikeTx_colorThemeTx = themeLikeTx_colorBlackThemeTx;        //테마별 색상적용
		themeLikeTx_colorThemeTxB = themeLikeTx_colorBlackThemeTxB;    //테마별 색상적용

		tv_biz_telinfo.setTextColor(themeLikeTx_colorBlackThemeTxB);          //테마별 색상적용
		tv_biz_subinfo.setTextColor(themeLikeTx_colorBlackThemeTx);          //테마별 색상적용
	}
	/**
	 * Same colours as the dark theme with translucent backgrounds, the AI box included.
	 */
	private void setThemeCommonBlackOpacity() {
		fl_theme_background_img.setBackgroundResource(R.drawable.theme_black_opacity_background);
		// Only this theme changes the AI box background.
		llAiPopupBox.setBackgroundResource(R.drawable.img_new_ai_popup_background_opacity);

		//전화번호
		tv_Telinfo.setTextColor(themeLikeTx_colorBlackThemeTxB);
		tv_subinfo.setTextColor(themeLikeTx_colorBlackThemeTx);
		//좋아요, 좋아요/싫어요, 싫어요
		tv_like.setTextColor(themeLikeTx_colorBlackThemeTxB);            //테마별 색상적용
		tv_like_dislike_slash.setTextColor(themeLikeTx_colorBlackThemeTxB);            //테마별 색상적용
		tv_dislike.setTextColor(themeLikeTx_colorBlackThemeTxB);        //테마별 색상적용
		//라인
		ll_layout_line.setBackgroundColor(0x80FFFFFF);
		//전화번호유형
		tv_telno.setTextColor(0xFFB8B8B8);          //테마별 색상적용
		tv_teltype.setTextColor(0xFFB8B8B8);
		//링커
		tv_linker.setTextColor(themeLikeTx_colorBlackThemeTx);          //테마별 색상적용
		//차단기능
		tvBlockTxt.setTextColor(0xFFFFFFFF); //글씨색 하얀색으로

		themeLikeTx_colorThemeTx = themeLikeTx_colorBlackThemeTx;        //테마별 색상적용
		themeLikeTx_colorThemeTxB = themeLikeTx_colorBlackThemeTxB;    //테마별 색상적용

		tv_biz_telinfo.setTextColor(themeLikeTx_colorBlackThemeTxB);          //테마별 색상적용
		tv_biz_subinfo.setTextColor(themeLikeTx_colorBlackThemeTx);          //테마별 색상적용
	}
	//커스텀테마파일 체크(누락된 파일이 있으면 true)
	private boolean checkCustomImgFile(String themeDir, String themeCode, String themeType) {
		// Returns true on the first missing file and logs its name, false when all exist; any
		// exception also counts as missing.
		String strImgPath = "";

		try {
			// Types "2" and "3" need three numbered backgrounds; other types need the single one.
			if( "2".equals(themeType) || "3".equals(themeType) ){
				strImgPath = themeDir + themeCode + "_background01" + ".png";
				if( ! new File(strImgPath).exists() ) {
					DebugPrint.debugLog("WHO", "checkCustomImgFile failed : _background01.png", 1);
					return true;
				}
				strImgPath = themeDir + themeCode + "_background02" + ".png";
				if( ! new File(strImgPath).exists() ) {
					DebugPrint.debugLog("WHO", "checkCustomImgFile failed : _background02.png", 1);
					return true;
				}
				strImgPath = themeDir + themeCode + "_background03" + ".png";
				if( ! new File(strImgPath).exists() ) {
					DebugPrint.debugLog("WHO", "checkCustomImgFile failed : _background03.png", 1);
					return true;
				}
			} else {
				strImgPath = themeDir + themeCode + "_background" + ".png";
				if( ! new File(strImgPath).exists() ) {
					DebugPrint.debugLog("WHO", "checkCustomImgFile failed : _background.png", 1);
					return true;
				}
			}

			strImgPath = themeDir + themeCode + "_btn_close" + ".png";
			if( ! new File(strImgPath).exists() ) {
				DebugPrint.debugLog("WHO", "checkCustomImgFile failed : _btn_close.png", 1);
				return true;
			}

			strImgPath = themeDir + themeCode + "_btn_linker" + ".png";
			if( ! new File(strImgPath).exists() ) {
				DebugPrint.debugLog("WHO", "checkCustomImgFile failed : _btn_linker.png", 1);
				return true;
			}

			strImgPath = themeDir + themeCode + "_linker_background" + ".png";
			if( ! new File(strImgPath).exists() ) {
				DebugPrint.debugLog("WHO", "checkCustomImgFile failed : _linker_background.png", 1);
				return true;
			}

			strImgPath = themeDir + themeCode + "_icon_default" + ".png";
			if( ! new File(strImgPath).exists() ) {
				DebugPrint.debugLog("WHO", "checkCustomImgFile failed : _icon_default.png", 1);
				return true;
			}

			strImgPath = themeDir + themeCode + "_icon_company" + ".png";
			if( ! new File(strImgPath).exists() ) {
				DebugPrint.debugLog("WHO", "checkCustomImgFile failed : _icon_company.png", 1);
				return true;
			}

			strImgPath = themeDir + themeCode + "_icon_unknown" + ".png";
			if( ! new File(strImgPath).exists() ) {
				DebugPrint.debugLog("WHO", "checkCustomImgFile failed : _icon_unknown.png", 1);
				return true;
			}

			strImgPath = themeDir + themeCode + "_icon_user" + ".png";
			if( ! new File(strImgPath).exists() ) {
				DebugPrint.debugLog("WHO", "checkCustomImgFile failed : _icon_user.png", 1);
				return true;
			}
			strImgPath = themeDir + themeCode + "_icon_phonebk" + ".png";
			if( ! new File(strImgPath).exists() ) {
				DebugPrint.debugLog("WHO", "checkCustomImgFile failed : _icon_phonebk.png", 1);
				return true;
			}

			strImgPath = themeDir + themeCode + "_icon_wifi_off" + ".png";
			if( ! new File(strImgPath).exists() ) {
				DebugPrint.debugLog("WHO", "checkCustomImgFile failed : _icon_wifi_off.png", 1);
				return true;
			}
			strImgPath = themeDir + themeCode + "_icon_naya" + ".png";
			if( ! new File(strImgPath).exists() ) {
				DebugPrint.debugLog("WHO", "checkCustomImgFile failed : _icon_naya.png", 1);
				return true;
			}
			strImgPath = themeDir + themeCode + "_icon_spam" + ".png";
			if( ! new File(strImgPath).exists() ) {
				DebugPrint.debugLog("WHO", "checkCustomImgFile failed : _icon_spam.png", 1);
				return true;
			}
			strImgPath = themeDir + themeCode + "_logo" + ".png";
			if( ! new File(strImgPath).exists() ) {
				DebugPrint.debugLog("WHO", "checkCustomImgFile failed : _logo.png", 1);
				return true;
			}

			strImgPath = themeDir + themeCode + "_thumbnail" + ".png";
			if( ! new File(strImgPath).exists() ) {
				DebugPrint.debugLog("WHO", "checkCustomImgFile failed : _thumbnail.png", 1);
				return true;
			}
			strImgPath = themeDir + themeCode + "_thumbnail_detail" + ".png";
			if( ! new File(strImgPath).exists() ) {
				DebugPrint.debugLog("WHO", "checkCustomImgFile failed : _thumbnail_detail.png", 1);
				return true;
			}

			//메시지노출일때만 처리
			if( "1".equals(mtbAndrThemeDownlistVO.theme_type) ){
				// Content-box files are required only for message themes; this reads theme_type
				// from the theme row, the same value setCustomTheme passes in.
				strImgPath = themeDir + themeCode + "_content_background" + ".png";
				if( ! new File(strImgPath).exists() ) {
					DebugPrint.debugLog("WHO", "checkCustomImgFile failed : _content_background.png", 1);
					return true;
				}
				strImgPath = themeDir + themeCode + "_content_linker" + ".png";
				if( ! new File(strImgPath).exists() ) {
					DebugPrint.debugLog("WHO", "checkCustomImgFile failed : _content_linker.png", 1);
					return true;
				}
			}

		} catch (Exception e) {
			DebugPrint.debugLog("WHO", "checkCustomImgFile failed : " + e.getMessage(), 3);
			// Errors are treated as missing files so the caller falls back to a built-in theme.
			return true;
		} finally {

		}

		// Every required file exists.
		return false;
	}
	
	
	/****************************************************** 유틸리티 ******************************************************/
	/*******************
	 * Util Method
	 *******************/
	//레이아웃이동 메소드
	private void setMovePosition(int nPosY_val){
		try{
			// With gravity TOP this is the offset from the top in pixels.
			params.y = nPosY_val; //params.y 절대값만큼 높이변화를 준다.
			wm.updateViewLayout(view, params);
			// Saved in memory only; finshDB writes it to the database when the service is
			// destroyed. Exceptions, for instance before the view is attached, are ignored.
			mTbAndrThemeSetVO.theme_pos_y = Integer.toString(nPosY_val);
			
			DebugPrint.debugLog("WHO", "setMovePosition params.y : " + nPosY_val, 1);
		}catch(Exception e){}
	}


	/**************************************************** 초기설정값 ****************************************************/
	/*******************
	 * Binder Method
	 *******************/
	//onBind(아래 메소드는 사용되지 않으므로 null로 처리)
	@Override
	public IBinder onBind(Intent arg0){
		// Start-only service; binding is not supported.
		return null;
	}

	/**************************************************** 데이터 처리 ****************************************************/
	/*******************
	 * DataSetMethod
	 *******************/
	//빅데이터 연동
	private void resultBizData(){
	}
	/**
	 * Background sender of a business result: the constructor writes the account user key into the
	 * given reply object, and run() sends it with region settings chosen from the country and the
	 * reply's number.
	 */
	class ResultBIZClass extends Thread{
		private ResponseBIZAppVO responseBIZAppVO = null;

		public ResultBIZClass(ResponseBIZAppVO responseBIZAppVO){
			this.responseBIZAppVO = responseBIZAppVO;
			//userkey setting
			String strUserKey = CommWhoUtil.getAccountUserKey(mContext);
			// Mutates the caller's object, so the user key is also visible through any other
			// reference to it.
			this.responseBIZAppVO.USER_KEY = strUserKey;
		}

		@Override
		public void run() {
			try {
				//URL전화번호 처리
				GlobalParamVO gvo = ConnectInfoGlobal.getGlobalParam(CCODE, responseBIZAppVO.TEL_NO);
				// Network call on this thread; errors are only printed.
				new BIZConnectHttpSevletClass().connectResultBIZInfo(responseBIZAppVO, gvo);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {

			}
		}
	}
	
	//분석데이터 전송
	class AnalyticsDataClass extends Thread{
		/**
		 * Same pattern as ResultBIZClass, but run() sends the reply to the analytics endpoint with
		 * region settings chosen from the country alone.
		 */
		private ResponseBIZAppVO responseBIZAppVO = null;

		public AnalyticsDataClass(ResponseBIZAppVO responseBIZAppVO){
			this.responseBIZAppVO = responseBIZAppVO;
			//userkey setting
			String strUserKey = CommWhoUtil.getAccountUserKey(mContext);
			this.responseBIZAppVO.USER_KEY = strUserKey;
		}

		@Override
		public void run() {
			try {
				// Region settings chosen by country only.
				GlobalParamVO gvo = ConnectInfoGlobal.getGlobalParam(CCODE);
				new BIZConnectHttpSevletClass().connectAnalyticsData(responseBIZAppVO, gvo);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {

			}
		}
	}

	/**
	 * Background business lookup. A success reply is posted to the main thread for
	 * viewSearchResultBIZ.
	 */
	class SearchTelNoBIZClass extends Thread{
		ResponseBIZAppVO responseBIZAppVO = null;
		private String strDevNo;
		private String strTelNo;
		private String strSearchTelNo;
		public SearchTelNoBIZClass(String strDevNo, String strTelNo, String strSearchTelNo){
			this.strDevNo       = strDevNo;
			this.strTelNo       = strTelNo;
			this.strSearchTelNo = strSearchTelNo;

			// Static copies written on construction, before the thread starts.
			DEV_NO = strDevNo;
			CALL_TEL      = strTelNo;
			CALLER_TEL    = strSearchTelNo;
		}

		@Override
		public void run() {
			// Any blank parameter only logs; no error is shown because the main search thread
			// reports the same problem.
			if( CommonUtil.isNullBlank(strDevNo)         ||
					CommonUtil.isNullBlank(strTelNo) 	     ||
					CommonUtil.isNullBlank(strSearchTelNo)   ){
				DebugPrint.debugLog("WHO", "SearchTelNoBIZClass paramater error", 3);
			}else{
				RequestBIZAppVO rb = new RequestBIZAppVO();
				rb.DEVNO          = strDevNo;
				rb.USER_TEL_NO    = strTelNo;
				rb.SEARCH_TEL_NO  = strSearchTelNo; //요청전화번호
				// Email key is sent as an empty string when the account row has none.
				if( mTbAndrUserAccountVO != null ) rb.EMAILKEY = CommonUtil.chgNullToEmpStr( mTbAndrUserAccountVO.emailkey );

				// Region settings picked from the country and the searched number.
				GlobalParamVO gvo = ConnectInfoGlobal.getGlobalParam(CCODE, strSearchTelNo);

				try{
					// A null reply makes the next line throw into the catch, which only prints.
					responseBIZAppVO = new BIZConnectHttpSevletClass().connectBIZSearchTelNo(rb, gvo);
					String strRES_MSG_ID = responseBIZAppVO.MSG_ID;
					String strRES_CODE   = responseBIZAppVO.CODE;

					//데이터처리
					mResponseBIZAppVO    = responseBIZAppVO;
					// Reply is stored whatever its code; only code "SU001" with message id
					// "request_bizdata" is shown, and "EU001" and "EU002" are only logged.
					if("SU001".equals(strRES_CODE) && "request_bizdata".equals(strRES_MSG_ID)){
						handler.post(new Runnable() {
							public void run() {
								viewSearchResultBIZ(responseBIZAppVO);
							}
						});
					}else if("EU001".equals(strRES_CODE)){
						DebugPrint.debugLog("WHO", "SearchTelNoBIZClass : response_bizdata is failed", 1);
					}else if("EU002".equals(strRES_CODE)){ //포인트부족
						DebugPrint.debugLog("WHO", "SearchTelNoBIZClass : response_bizdata point lack", 1);
					}
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		}
	}

	//AI정보 조회
	private void callSevletSearchAiInfo(){
		try{

			// Whole AI lookup runs only when GOOGLE_UPLOAD_FLG is true.
			if(!CommReleaseDefine.GOOGLE_UPLOAD_FLG ) return;

			String name = "";

			//1.주소록 매핑되었는지, 전화번호여부 체크
			if( CommonUtil.isNotNullBlank(strTelNo) ){
				// Address-book name is looked up for strTelNo.
				name = CommWhoUtil.getAddressBookName(mContext, strTelNo);
			}

			//2.전달값 넣기
			if( CommonUtil.isNullBlank(name) ){
				// AI lookup is skipped for numbers with an address-book name.
				VOAiSearchInfo VOObj = new VOAiSearchInfo();
				// User key from the row loaded in init.
				String strUserKey = mTbAndrUserKeyVO.user_key;

				VOObj.SEARCH_TEL_NO	 = strSearchTelNo;
				VOObj.USER_REG_NO	 = strUserKey;
				VOObj.CCODE			 = CommWhoUtil.getDeviceSimCountryISO(mContext);

				// Paid-model flag is copied into the thread when it is created.
				mSevletSearchAiInfo	 = new SevletSearchAiInfo(VOObj, FLG_AI_PAY);
				mSevletSearchAiInfo.start();
			}
		}catch(Exception e){
		}
	}

	/**
	 * Sends the AI request off the main thread and posts the reply, which may be null, to
	 * retCallSevletSearchAiInfo.
	 */
	class SevletSearchAiInfo extends Thread{
		VOAiSearchInfo inVO    = null;
		VOAiSearchInfo retVO   = null;
		boolean        FLG_PAY = false; //AI유료모델 사용자 여부
		public SevletSearchAiInfo(VOAiSearchInfo inVO, boolean FLG_PAY){
			this.inVO    = inVO;
			this.FLG_PAY = FLG_PAY;
		}
		@Override
		public void run() {
			try {
				// Whether the user is global changes how the request is made.
				boolean isGlbUser = ConnectInfoGlobal.isGlobal(mContext);
				retVO = new connectHttpServletAiClass().connectSearchAiInfo(inVO, FLG_PAY, isGlbUser);
				// Reply is handled on the main thread because it updates views.
				handler.post(new Runnable() {
					public void run() {
						retCallSevletSearchAiInfo(retVO);
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			} finally {

			}
		}
	}

	/**
	 * Checks the AI reply and applies it: a null reply, a blank return code or "SAD_E_0001" stops
	 * here without changing the popup.
	 */
	private void retCallSevletSearchAiInfo(VOAiSearchInfo retVO){
		try{
			//파라미터 체크
			if( retVO == null ) return;

			String RETURN_CODE = CommonUtil.chgNullToEmpStr( retVO.RETURN_CODE );
			if( CommonUtil.isNullBlank(RETURN_CODE) )        return;
			// This code means the server gave no usable classification.
			if( "SAD_E_0001".equals(RETURN_CODE) )           return;

			String RECIVE_FLAG = CommonUtil.chgNullToEmpStr( retVO.RECIVE_FLAG );
			String RECIVE_FLAG_MSG = CommonUtil.chgNullToEmpStr( retVO.RECIVE_FLAG_MSG );

			//화면 데이터 처리
			if( CommonUtil.isNotNullBlank(RECIVE_FLAG) ){
				// Any non-blank flag updates the AI box, even if blocking does not apply.
				setAiPopup(RECIVE_FLAG, RECIVE_FLAG_MSG);

				//AI 차단처리
				boolean isUnBlockUser = CommDbUtil.chkAiExceptNumber(mContext, strTelNo);
				// Blocks only for flag "0" when the user has the paid model and AI blocking is on
				// and the number is not on the AI exception list; blocking logs the block, starts
				// a payment check and logs an analytics event.
				if( FLG_AI_PAY && FLG_AI_BLOCK_USE && "0".equals(RECIVE_FLAG) && !isUnBlockUser ){
					//차단로그 DB저장
					CommDbUtil.insertBlockLogData(mContext, strTelNo, CommDbUtil.IN_VAL_BLOCK_TYPE_CALL, CommDbUtil.IN_VAL_BLOCK_FLG_AI);
					//결제 확인 스레드 실행
					new ThreadPayCheck(mContext).start();

					//로그이벤트 전송
					CommFirebaseLogEvent.setLogEvent(mContext, "AI_BLOCK_RUN");
				}
			}
		}catch(Exception e){
		}
	}

	/**
	 * Main number search: it builds the request, fetches XML from the server, parses it and posts
	 * either a result or an error message to the main thread.
	 */
	class SearchTelNoWhoClass extends Thread{
		private ResultSearchTelNoVO resultSearchTelNoVO = null;
		private String strDevNo;
		private String strTelNo;
		private String strSearchTelNo;
		
		/**
		 * Error state shared by the request steps; the first failure sets the message shown at the
		 * end of run().
		 */
		private boolean bErrFlg = false;
		private String strErrMessage = "";
		private String responseXML = "";

		public SearchTelNoWhoClass(String strDevNo, String strTelNo, String strSearchTelNo){
			this.strDevNo       = strDevNo;
			this.strTelNo       = strTelNo;
			this.strSearchTelNo = strSearchTelNo;

			DEV_NO = strDevNo;
			CALL_TEL      = strTelNo;
			CALLER_TEL    = strSearchTelNo;
		}

		@Override
		public void run() {
			//장치변수를 확인하여 하나라도 없을시 검색조회 않함
			if( CommonUtil.isNullBlank(strDevNo)         ||
				CommonUtil.isNullBlank(strTelNo) 	     ||
				CommonUtil.isNullBlank(strSearchTelNo)   ){

				// Missing parameters are reported on the main thread without any network call.
				handler.post(new Runnable() {
					public void run() {
						// First blank parameter in this order picks the message: device, then user
						// number, then searched number.
						if( CommonUtil.isNullBlank(strDevNo) ){
							viewErrorMessage(res.getString(R.string.SearchResultTopServiceBIZ_SearchTelNoThemePopupClass_viewErrorMessage_device_201));
						}else if( CommonUtil.isNullBlank(strTelNo) ){
							viewErrorMessage(res.getString(R.string.SearchResultTopServiceBIZ_SearchTelNoThemePopupClass_viewErrorMessage_userno_201));
						}else if( CommonUtil.isNullBlank(strSearchTelNo) ){
							viewErrorMessage(res.getString(R.string.SearchResultTopServiceBIZ_SearchTelNoThemePopupClass_viewErrorMessage_telno_201));
						}
					}
				});
			}else{
				// A null static context is turned into an error message instead of a request.
				if (mContext == null) { //컨텍스트가 없으면 오류처리
					this.bErrFlg = true;
					this.strErrMessage = res.getString(R.string.SearchResultTopServiceBIZ_SearchTelNoThemePopupClass_strErrMessage_302);
				}else{

					// A separate local account object from the email account helper; only its
					// email key is used, blank if missing.
					TbAndrUserAccountVO mTbAndrUserAccountVO = CommWhoUtil.getEmailAccountInfo(mContext);
					String strEmailKey;
					try{
						strEmailKey = mTbAndrUserAccountVO.emailkey;
					}catch (Exception e){
						strEmailKey = "";
					}
					SearchTelNoVO searchTelNoVO = new SearchTelNoVO();
					searchTelNoVO.action         = "search_telno";
					searchTelNoVO.dev_no         = strDevNo;
					searchTelNoVO.tel_no         = strTelNo;
					searchTelNoVO.search_tel_no  = strSearchTelNo;
					// Option "1" is sent on every search from this popup.
					searchTelNoVO.option         = "1";
					searchTelNoVO.emailkey       = strEmailKey;

					ConnectHttpSevletClass chsc = new ConnectHttpSevletClass();
					AndroidXMLparser       lparser     = new AndroidXMLparser();
					
					//결과처리
					try {
						// Region settings picked from the country and the searched number.
						GlobalParamVO gvo = ConnectInfoGlobal.getGlobalParam(CCODE, strSearchTelNo);
						responseXML     = chsc.connectSearchTelNoURL(searchTelNoVO, gvo);

						DebugPrint.debugLog("WHO", "SearchTelNoWhoClass : " + responseXML, 1);
						//XML문서 분리
						resultSearchTelNoVO     = lparser.domParserSearchTelNo(responseXML);
						// Shared so other methods can reach the result after this thread ends.
						mResultSearchTelNoVO = resultSearchTelNoVO;

					} catch (Exception e) {
						DebugPrint.debugLog("WHO", "onStartCommand : [3]Exception\n" + e.getStackTrace(), 1);
						// Any network or parse failure turns into the generic search error.
						this.bErrFlg = true;
						this.strErrMessage = res.getString(R.string.SearchResultTopServiceBIZ_SearchTelNoThemePopupClass_strErrMessage_204);
					}

					//결과 체크
					if (resultSearchTelNoVO != null && !resultSearchTelNoVO.RESULT_CODE.equals("S0001")) {
						// A code other than "S0001" becomes an error. A null result without an
						// error goes to the else branch and is posted to setSearchResult, which
						// shows the no-result view.
						DebugPrint.debugLog("WHO", "onStartCommand : [4]RESULT_CODE=" + resultSearchTelNoVO.RESULT_CODE, 1);
						this.bErrFlg = true;
						this.strErrMessage = res.getString(R.string.SearchResultTopServiceBIZ_SearchTelNoThemePopupClass_strErrMessage_205);
					} else {
						//데이터처리-UI작업일 경우 메인스레드에 POST를 별도로 처리줘야 한다.
						if (!this.bErrFlg) {
							// Server results are stored in the call log (isDataSet true).
							handler.post(new Runnable() {
								public void run() {
									setSearchResult(resultSearchTelNoVO, strSearchTelNo, true);
								}
							});
						}
					}
				}
			}
			//오류메시지 표시
			if (this.bErrFlg) { 
				// Error view replaces the loading state and offers a refresh link.
				handler.post(new Runnable() {
					public void run() {
						viewErrorMessage(strErrMessage);
						// Reset on the main thread after the message is shown.
						bErrFlg = false;
					}
				});
			}
		}
	}
	
	//Task
	private class BasicImageTask extends AsyncTask<String, Integer, Bitmap>{
		/**
		 * Downloads a logo from the first URL into bmBasicLogoImg; only IOException is caught, so
		 * the field keeps its old value after a failed download.
		 */
		@Override
		protected Bitmap doInBackground(String... urls) {
			HttpURLConnection conn = null;
			InputStream is = null;

			try {
				conn = (HttpURLConnection)new URL(urls[0]).openConnection();
				conn.setDoInput(true);
				conn.connect();
				is = conn.getInputStream(); //inputStream 값 가져오기
				bmBasicLogoImg = BitmapFactory.decodeStream(is); //Bitmap으로 변환
			} catch (IOException e) {
				e.printStackTrace();
			} finally{
				try {
					if(is != null) is.close();
					
					if(conn != null) conn.disconnect();
				} catch (Exception e) {
					
				}
			}
			// Returns the field so onPostExecute sees the same bitmap either way.
			return bmBasicLogoImg;
		}
		
		@Override
		@SuppressLint("NewApi")
		protected void onPostExecute(Bitmap bmBasicLogoImg) {
			try{
				if( CustomThemeService.this.bmBasicLogoImg != null ){
					try {
						// setLayerType exists from API 11, hence the version check.
						if (Build.VERSION.SDK_INT >= 11) {
							iv_who_biz_logo.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
						}
					} catch (Exception e) {

					}
					// A mutable copy goes into the service-log data so it keeps its own pixels
					// after onDestroy recycles the shown bitmap.
					iv_who_biz_logo.setImageBitmap(CustomThemeService.this.bmBasicLogoImg);
					//리소스상세데이터 처리
					setRSDetailVO.rs_bitmap_icon = CustomThemeService.this.bmBasicLogoImg.copy(CustomThemeService.this.bmBasicLogoImg.getConfig(), true);
				}
			}catch (Exception e){
				
			}
		}
	}
	/**
	 * Downloads the WHOPR image into bmNayaCcImg; a failed or undecodable download leaves the
	 * default NAYA icon.
	 */
	private class NayaImageTask extends AsyncTask<String, Integer, Bitmap>{
		@Override
		protected Bitmap doInBackground(String... urls) {
			HttpURLConnection conn = null;
			InputStream is = null;

			try {
				conn = (HttpURLConnection)new URL(urls[0]).openConnection();
				conn.setDoInput(true);
				conn.connect();
				is = conn.getInputStream(); //inputStream 값 가져오기
				bmNayaCcImg = BitmapFactory.decodeStream(is); //Bitmap으로 변환
			} catch (IOException e) {
				e.printStackTrace();
			} finally{
				try {
					if(is != null) is.close();
					
					if(conn != null) conn.disconnect();
				} catch (Exception e) {
					
				}
			}
			return bmNayaCcImg;
		}
		
		@Override
		@SuppressLint("NewApi")
		protected void onPostExecute(Bitmap bmNayaCcImg) {
			try{
				// Reads the field, which doInBackground set, rather than the parameter.
				if( CustomThemeService.this.bmNayaCcImg == null ){
					ivTelIcon.setImageResource(R.drawable.com_list_icon_naya);
				}else{
					try {
						if (Build.VERSION.SDK_INT >= 11) {
							ivTelIcon.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
						}
					} catch (Exception e) {

					}
					// Downloaded image replaces the default icon set in viewSearchResult_WHOPR.
					ivTelIcon.setImageBitmap(CustomThemeService.this.bmNayaCcImg);
				}
			}catch (Exception e){
				
			}
		}
	}


	/**************************************************** Send VIEW Data ****************************************************/
	/*******************
	 * View Method
	 *******************/
	//로딩중표시
	private void viewLoading() {
		DebugPrint.debugLog("WHO", "viewLoading()", 1);
		try{
			// Starting state for each search and for a refresh: default icon, spinner, searching
			// texts.
			ivTelIcon.setImageResource(R.drawable.theme_common_icon_default);
			telIconTag = TAG_ICON_DEFAULT;
			pb_loading.setVisibility(View.VISIBLE);
			tv_Telinfo.setText(R.string.CustomThemeService_STR_SearchData_Msg);
			ll_subinfo.setVisibility(View.VISIBLE);
			tv_subinfo.setText(R.string.CustomThemeService_STR_SearchData_Sub_Msg);

			ll_like_dislike.setVisibility(View.GONE);
			// INVISIBLE rather than GONE keeps the link row's space so the card does not change
			// height when a result arrives.
			ll_linker.setVisibility(View.INVISIBLE);

			//다운로드테마적용
			if( bDownThemeFlg && mtbAndrThemeDownlistVO != null && "99".equals(strThemeNo) ){
				// Downloaded themes show their own default icon while loading.
				String strBackImgPath = THEME_DIR + THEME_CODE + "_icon_default.png";
				ivTelIcon.setImageBitmap( BitmapFactory.decodeFile(strBackImgPath) );
			}
		}catch (Exception e){}
	}
	//검색결과 표시없음
	private void viewNotSearchingResult() {
		DebugPrint.debugLog("WHO", "viewNotSearchingResult()", 1);
		
		try{
			// Shown when the server has no entry for the number, or when the result cannot be
			// read.
			pb_loading.setVisibility(View.INVISIBLE);
			ivTelIcon.setImageResource(R.drawable.com_list_icon_unknown);
			telIconTag = TAG_ICON_UNKNOWN;
			tv_Telinfo.setText(R.string.CommWhoDefine_STR_NO_SEARCH_RESULT);
			
			// Like and dislike counts come from the last server result, so the offline path shows
			// the counts from the last network result rather than the cache's.
			if( mResultSearchTelNoVO != null ){
				String strNoCnt  = CommWhoUtil.getSpamNoCnt(mResultSearchTelNoVO.AD_FLG);
				String strYesCnt = CommWhoUtil.getSpamYesCnt(mResultSearchTelNoVO.AD_FLG);
				
				int nNoCnt  = 0;
				int nYesCnt = 0;
				
				try {
					nNoCnt  = Integer.parseInt(CommonUtil.chgNullToZeroStr(strNoCnt));
					nYesCnt = Integer.parseInt(CommonUtil.chgNullToZeroStr(strYesCnt));
				}catch (Exception e){
					
				}
				
				// Counts take the place of the second text line.
				ll_subinfo.setVisibility(View.GONE);
				subViewLikeDislike(strNoCnt, strYesCnt);
			}
			
			// Link opens the detail screen, or the business website when one was received.
			ll_linker.setVisibility(View.VISIBLE);         //링커
			ll_linker.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//클릭중복체크
					if( CommonUtil.chkDoubleClick() ){
						return;
					}
					
					//상세화면이동
					goWhoDetail();
				}
			});
			iv_linker_refresh.setVisibility( View.GONE);
			aiv_anim_linker.setVisibility( View.VISIBLE);
			// Register prompt by default; replaced by the detail text when a website link exists.
			tv_linker.setText(res.getString(R.string.CustomThemeService_STR_Register_Msg));
			
			//홈페이지처리
			if( CommonUtil.isNotNullBlank(getSJ_WEB_URL) ){ //홈페이지 연동
				// A business website turns the link into a detail link.
				tv_linker.setText( res.getString(R.string.CustomThemeService_STR_Detail_Msg) );
			}

			//다운로드테마
			if( bDownThemeFlg && mtbAndrThemeDownlistVO != null && "99".equals(strThemeNo) ){
				//커스텀팝업, 링커부분
				ll_linker_custom.setVisibility(View.VISIBLE);
				// Downloaded themes use the image link.
				ll_linker_nomal.setVisibility(View.GONE);
			}
		}catch (Exception e){}
	}
	//검색결과 표시
	private void viewSearchingResult(final ArrayList<String> arrTelInfo, String strNoCnt, String strYesCnt, String groupType) {
		DebugPrint.debugLog("WHO", "viewSearchingResult()", 1);
		try{
			pb_loading.setVisibility(View.INVISIBLE);
			// Number of lines decides the layout: none shows the no-result view, one a fixed line,
			// more a rotating TextSwitcher.
			final int nArrTelInfoSize = arrTelInfo.size();
			
			// An empty list falls through to viewNotSearchingResult and then continues with the
			// count and link setup below.
			if( nArrTelInfoSize <= 0 ){
				viewNotSearchingResult();
			}else if( nArrTelInfoSize == 1 ){
				tv_Telinfo.setText(arrTelInfo.get(0));
				// Group type "COM" gives the company icon; any other or blank type gives the
				// person icon.
				if( CommonUtil.isNotNullBlank(groupType) ){
					if("COM".equals(groupType)){
						ivTelIcon.setImageResource(R.drawable.com_list_icon_company);
					}else{
						ivTelIcon.setImageResource(R.drawable.com_list_icon_user);
					}
				}else{
					ivTelIcon.setImageResource(R.drawable.com_list_icon_user);
				}
				telIconTag = TAG_ICON_USER;
				
				//스팸여부 체크
				int nNoCnt  = Integer.parseInt(CommonUtil.chgNullToZeroStr(strNoCnt));
				int nYesCnt = Integer.parseInt(CommonUtil.chgNullToZeroStr(strYesCnt));
				
				// chkSpamOrNot takes the two counts, and a true answer replaces the icon with the
				// spam icon. A non-numeric count throws to the catch, which shows the
				// unknown-error message.
				if( CommWhoUtil.chkSpamOrNot(nYesCnt, nNoCnt) ){
					ivTelIcon.setImageResource(R.drawable.com_list_icon_spam);
					telIconTag = TAG_ICON_SPAM;
				}
			}else if(nArrTelInfoSize > 1){
				// Several lines, for example a name plus a spam note, are shown one after another
				// in the TextSwitcher with the company icon.
				ivTelIcon.setImageResource(R.drawable.com_list_icon_company);
				telIconTag = TAG_ICON_COMPANY;
				tv_Telinfo.setVisibility(View.GONE);
				ts_Telinfo.setVisibility(View.VISIBLE);
				// Each TextSwitcher child copies the fixed TextView's size and colour so the
				// rotating text matches the theme.
				ts_Telinfo.setFactory(new ViewSwitcher.ViewFactory() {
					@Override
					public View makeView() {
						TextView myText = new TextView(CustomThemeService.this);
						myText.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv_Telinfo.getTextSize());
						myText.setTextColor(tv_Telinfo.getCurrentTextColor());
						myText.setEllipsize(TextUtils.TruncateAt.MARQUEE); 
						myText.setSingleLine(true);
						myText.setSelected(true);
                        return myText;
					}
				});
				// First line shown now, with the index moved to 1 for the first timer tick.
				arrTextSwitcherIndex = 0;
				ts_Telinfo.setText(arrTelInfo.get(arrTextSwitcherIndex));
				arrTextSwitcherIndex++;
				Animation in = AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left);
				Animation out = AnimationUtils.loadAnimation(this, android.R.anim.slide_out_right);
				ts_Telinfo.setInAnimation(in);
				ts_Telinfo.setOutAnimation(out);
				
				// Timer is created from a posted Runnable so its setup happens after the current
				// view changes.
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						timer = new Timer();
						// TimerTask runs on the Timer's own thread, so each tick posts back to the
						// handler before touching the view.
						timer.schedule( new TimerTask() {
							@Override
							public void run() {
								handler.post( new Runnable() {
									@Override
									public void run() {
										try{
											// Wraps around: with two lines the ticks show index 1,
											// then 0, then 1 again.
											if(arrTextSwitcherIndex >= nArrTelInfoSize) arrTextSwitcherIndex = 0;
											ts_Telinfo.setText(arrTelInfo.get(arrTextSwitcherIndex));
											arrTextSwitcherIndex++;
										}catch (Exception e){
										}
									}
								});
							}
						}, DELAY_TEXT_VIEW, DELAY_TEXT_VIEW);
					}
				});
			}
			// Second line is hidden; the counts take its place.
			ll_subinfo.setVisibility(View.GONE);
			subViewLikeDislike(strNoCnt, strYesCnt);

			ll_linker.setVisibility(View.VISIBLE);           //링커
			ll_linker.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					//클릭중복체크
					if( CommonUtil.chkDoubleClick() ){
						return;
					}
					
					//상세화면이동
					goWhoDetail();
				}
			});
			iv_linker_refresh.setVisibility( View.GONE);
			aiv_anim_linker.setVisibility( View.VISIBLE);
			tv_linker.setText(res.getString(R.string.CustomThemeService_STR_Detail_Msg));

			//다운로드테마
			if( bDownThemeFlg && mtbAndrThemeDownlistVO != null && "99".equals(strThemeNo) ){
				//커스텀팝업, 링커부분
				ll_linker_custom.setVisibility(View.VISIBLE);
				ll_linker_nomal.setVisibility(View.GONE);
			}
			
		} catch (Exception e) {
			// Any failure above, such as a bad count, shows the unknown-error message.
			viewErrorMessage(res.getString(R.string.CustomThemeService_STR_UnKnownError_Msg));
		} finally {

		}
	}
	/**
	 * Shows the like and dislike counts and emphasises the larger one; callers pass the first
	 * count from getSpamNoCnt and the second from getSpamYesCnt.
	 */
	private void subViewLikeDislike( String likeCnt, String dislikeCnt ) {
		int nNoCnt  = 0;
		int nYesCnt = 0;
		
		try {
			nNoCnt  = Integer.parseInt(CommonUtil.chgNullToZeroStr(likeCnt));
			nYesCnt = Integer.parseInt(CommonUtil.chgNullToZeroStr(dislikeCnt));
		} catch (Exception e) {
			// A parse failure resets only nNoCnt, so both values end as 0 and neither count is
			// emphasised.
			nNoCnt  = 0;
		} finally {
			
		}
		
		//좋아요/싫어요 보여주기
		ll_like_dislike.setVisibility( View.VISIBLE);
		String strTmpMsg = "";
		// Texts use the raw strings; the parsed numbers drive emphasis and the combined line.
		strTmpMsg = res.getString(R.string.CommWhoDefine_STR_LIKE) + " " + likeCnt;
		tv_like.setText(strTmpMsg);
		strTmpMsg = res.getString(R.string.CommWhoDefine_STR_DISLIKE) + " " + dislikeCnt;
		tv_dislike.setText(strTmpMsg);
		// Combined line with fixed grey HTML colours is set only outside contact mode.
		if( !CONTACT_FLG.equals(strContactFlg) ){
			String strTmpMsg2 = "<font color='#6B6B6B'>" + res.getString(R.string.smspopup_likedislike_txt1) + "</font>"+ " <font color='#6B6B6B'>" + nNoCnt + "</font>"+ " / " +" <font color='#6B6B6B'>" + res.getString(R.string.smspopup_likedislike_txt2) + "</font>"+ " <font color='#6B6B6B'>" + nYesCnt + "</font>";

			tv_dislikeall.setText(Html.fromHtml(strTmpMsg2) );
		}

		try {
			// Downloaded themes emphasise through the theme's bold ("b") colour and size fields;
			// built-in themes use the current bold colour.
			if( bDownThemeFlg && mtbAndrThemeDownlistVO != null && "99".equals(strThemeNo) ){
				// More dislikes than likes: for likes 3 and dislikes 10 the dislike text uses
				// dislikeb_color and dislikeb_fontsize.
				if(nNoCnt < nYesCnt) { //많음-dislike
					tv_like.setTextColor      ( (int)Long.parseLong(mtbAndrThemeDownlistVO.like_color     , 16) );
					tv_like.setTextSize       ( TypedValue.COMPLEX_UNIT_DIP, Integer.parseInt( mtbAndrThemeDownlistVO.like_fontsize ) );
					tv_like_dislike_slash.setTextColor      ( (int)Long.parseLong(mtbAndrThemeDownlistVO.like_color     , 16) );
					tv_like_dislike_slash.setTextSize       ( TypedValue.COMPLEX_UNIT_DIP, Integer.parseInt( mtbAndrThemeDownlistVO.like_fontsize ) );
					tv_dislike.setTextColor   ( (int)Long.parseLong(mtbAndrThemeDownlistVO.dislikeb_color  , 16) );
					tv_dislike.setTextSize    ( TypedValue.COMPLEX_UNIT_DIP, Integer.parseInt( mtbAndrThemeDownlistVO.dislikeb_fontsize ) );
				}else if(nNoCnt > nYesCnt){
					// More likes: likes take the bold fields; a tie uses the plain fields for all
					// three views.
					tv_like.setTextColor      ( (int)Long.parseLong(mtbAndrThemeDownlistVO.likeb_color     , 16) );
					tv_like.setTextSize       ( TypedValue.COMPLEX_UNIT_DIP, Integer.parseInt( mtbAndrThemeDownlistVO.likeb_fontsize ) );
					tv_like_dislike_slash.setTextColor      ( (int)Long.parseLong(mtbAndrThemeDownlistVO.likeb_color     , 16) );
					tv_like_dislike_slash.setTextSize       ( TypedValue.COMPLEX_UNIT_DIP, Integer.parseInt( mtbAndrThemeDownlistVO.likeb_fontsize ) );
					tv_dislike.setTextColor   ( (int)Long.parseLong(mtbAndrThemeDownlistVO.dislike_color  , 16) );
					tv_dislike.setTextSize    ( TypedValue.COMPLEX_UNIT_DIP, Integer.parseInt( mtbAndrThemeDownlistVO.dislike_fontsize ) );
				}else{
					tv_like.setTextColor      ( (int)Long.parseLong(mtbAndrThemeDownlistVO.like_color     , 16) );
					tv_like.setTextSize       ( TypedValue.COMPLEX_UNIT_DIP, Integer.parseInt( mtbAndrThemeDownlistVO.like_fontsize ) );
					tv_like_dislike_slash.setTextColor      ( (int)Long.parseLong(mtbAndrThemeDownlistVO.like_color     , 16) );
					tv_like_dislike_slash.setTextSize       ( TypedValue.COMPLEX_UNIT_DIP, Integer.parseInt( mtbAndrThemeDownlistVO.like_fontsize ) );
					tv_dislike.setTextColor   ( (int)Long.parseLong(mtbAndrThemeDownlistVO.dislike_color  , 16) );
					tv_dislike.setTextSize    ( TypedValue.COMPLEX_UNIT_DIP, Integer.parseInt( mtbAndrThemeDownlistVO.dislike_fontsize ) );
				}
			}else{
				// Built-in themes: the larger count gets the bold colour and a tie keeps all three
				// plain.
				if(nNoCnt < nYesCnt) { //많음-dislike
					tv_like.setTextColor(themeLikeTx_colorThemeTx);               //테마별 색상적용
					tv_like_dislike_slash.setTextColor(themeLikeTx_colorThemeTx);               //테마별 색상적용
					tv_dislike.setTextColor(themeLikeTx_colorThemeTxB);           //테마별 색상적용
				}else if(nNoCnt > nYesCnt){
					tv_like.setTextColor(themeLikeTx_colorThemeTxB);           //테마별 색상적용
					tv_like_dislike_slash.setTextColor(themeLikeTx_colorThemeTx);               //테마별 색상적용
					tv_dislike.setTextColor(themeLikeTx_colorThemeTx);              //테마별 색상적용
				}else{
					tv_like.setTextColor(themeLikeTx_colorThemeTx);                //테마별 색상적용
					tv_like_dislike_slash.setTextColor(themeLikeTx_colorThemeTx);               //테마별 색상적용
					tv_dislike.setTextColor(themeLikeTx_colorThemeTx);             //테마별 색상적용
				}
			}
		} catch (Exception e) {
		} finally {
		}
	}

	

	/**************************
	 * WHOPR 구조체 정보를 처리함
	 * @param resultSearchTelNoVO
	 **************************/
	private boolean viewSearchResult_WHOPR(ResultSearchTelNoVO resultSearchTelNoVO) {
		// Shows a WHOPR entry instead of the normal result; returns false so the caller shows the
		// normal result when the entry is hidden, incomplete, or setting it up fails.
		DebugPrint.debugLog("WHO", "viewSearchResult_WHOPR()", 1);
		
		// Used only when PR_INVISIBLE_FLG is "1" and both PR_I and PR_COMMENT have text.
		if( !("1".equals(resultSearchTelNoVO.PR_INVISIBLE_FLG) && CommonUtil.isNotNullBlank(resultSearchTelNoVO.PR_I) && CommonUtil.isNotNullBlank(resultSearchTelNoVO.PR_COMMENT)) ){
			return false;
		}
		
		try {
			pb_loading.setVisibility(View.INVISIBLE);

			try {
				String strPR_TEL_IMAGE = CommonUtil.chgNullToEmpStr(resultSearchTelNoVO.PR_TEL_IMAGE);
				String strPR_IMG_URL   = CommonUtil.chgNullToEmpStr(resultSearchTelNoVO.PR_IMG_URL);
				
				// Image is downloaded only when both the image flag and the URL are present;
				// otherwise the default NAYA icon is used.
				if(CommonUtil.isNotNullBlank(strPR_TEL_IMAGE) && CommonUtil.isNotNullBlank(strPR_IMG_URL)){
					//다운로드후 UI처리
					nayaImageTask = new NayaImageTask();
					nayaImageTask.execute(strPR_IMG_URL);
				}else{
					//기본이미지 설정
					ivTelIcon.setImageResource(R.drawable.com_list_icon_naya);
				}
			} catch (Exception e) {
				
			} finally {
				
			}
			
			// Tag lets a downloaded theme replace the icon, including a downloaded one.
			telIconTag = TAG_ICON_NAYA;
			tv_Telinfo.setText(resultSearchTelNoVO.PR_I);
			ll_subinfo.setVisibility(View.VISIBLE);
			tv_subinfo.setText(resultSearchTelNoVO.PR_COMMENT);
			ll_like_dislike.setVisibility( View.GONE);
			ll_linker.setVisibility(View.VISIBLE);         //링커
			ll_linker.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//클릭중복체크
					if( CommonUtil.chkDoubleClick() ){
						return;
					}
					
					//상세화면이동
					goWhoDetail();
				}
			});
			iv_linker_refresh.setVisibility( View.GONE);
			aiv_anim_linker.setVisibility( View.VISIBLE);
			tv_linker.setText(res.getString(R.string.CustomThemeService_STR_Detail_Msg));

			//다운로드테마
			if( bDownThemeFlg && mtbAndrThemeDownlistVO != null && "99".equals(strThemeNo) ){
				//커스텀팝업, 링커부분
				ll_linker_custom.setVisibility(View.VISIBLE);
				ll_linker_nomal.setVisibility(View.GONE);
			}
			
		} catch (Exception e) {
			return false;
		} finally {
			
		}
		return true;
	}

	/**
	 * Reads the smart-block keywords from a search result, shows them, records recent keywords and
	 * may block the call.
	 */
	private void viewKeywordHandler( ResultSearchTelNoVO resultSearchTelNoVO ) {

		if( resultSearchTelNoVO == null ){
			return;
		}

		try {
			// No flag or flag "0" means the number has no category, so nothing is shown.
			String smartFlag = CommonUtil.chgNullToEmpStr(resultSearchTelNoVO.SMART_FLAG);
			if( CommonUtil.isNullBlank(smartFlag) ){ //아무것도 없는 경우
				return;
			}else if( "0".equals(smartFlag) ){ //카테고리에 속하지 않는 번호
				return;
			}

			// Without keyword data the keyword row keeps its layout state.
			String KEYWORD_VALUE = CommonUtil.chgNullToEmpStr(resultSearchTelNoVO.KEYWORD_VALUE);
			if( CommonUtil.isNullBlank(KEYWORD_VALUE) ){ //아무것도 없는 경우
				return;
			}

			//데이터 처리
			String keywordStr = "";
			boolean blockExcept = true;
			boolean blockUser = true;
			// Format is "code@name" pairs joined by "#": "K1@First#K2@Second" shows "First
			// ,Second". Entries without both parts are skipped.
			String[] keywordValueArr = KEYWORD_VALUE.split("#");
			if( keywordValueArr != null && keywordValueArr.length > 0 ){
				for( int i = 0 ; i < keywordValueArr.length ; i++ ){
					String keywordValue = keywordValueArr[i];
					if( CommonUtil.isNotNullBlank(keywordValue) ){
						String[] keywordValArr2 = keywordValue.split("@");
						// Only the first two parts of an entry are used.
						if( keywordValArr2 != null && keywordValArr2.length > 1 ){
							String keyCode = CommonUtil.chgNullToEmpStr(keywordValArr2[0]);
							String keyCodeName = CommonUtil.chgNullToEmpStr(keywordValArr2[1]);

							if(CommonUtil.isNotNullBlank(keyCode) && CommonUtil.isNotNullBlank(keyCodeName)){
								// First name starts the text; later ones are appended after " ,".
								if( CommonUtil.isNullBlank(keywordStr) ){
									keywordStr += ( keyCodeName );
								}else{
									keywordStr += ( " ," + keyCodeName );
								}

								//예외셋팅 및 유저셋팅값 검사
								if( blockExcept ){
									//예외셋업값 검사
									blockExcept = mTbAndrSmartBlockDAO.selectTB_ANDR_SMARTBLOCK_EXCEPT_CHK( keyCode );
								}

								// blockExcept and blockUser start true and each is queried again
								// only while still true, so the first code that returns false
								// keeps that flag false for the rest of the loop.
								if( blockUser ){
									//사용자차단값검사
									blockUser = mTbAndrSmartBlockDAO.selectTB_ANDR_SMARTBLOCK_BLOCK_CHK( keyCode );
								}

								//예외리스트에서 체크되어있는값인지 아닌지 DB체크
								boolean exListChk = mTbAndrSmartBlockDAO.selectTB_ANDR_SMARTBLOCK_SETTING_MST_CHK( keyCode );
								//최근사용리스트에 적합한지 체크
								boolean recentListChk = mTbAndrSmartBlockDAO.selectTB_ANDR_SMARTBLOCK_RECENT_CHK( keyCode );

								//DB에 INSERT
								if( exListChk && recentListChk ){
									// A recent-keyword row is added only when the settings-master
									// check and the recent check both return true for the code.
									TbAndrSmartBlockVO tasbVO = new TbAndrSmartBlockVO();
									tasbVO.code = keyCode;
									tasbVO.code_name = keyCodeName;
									tasbVO.reg_date  = CommWhoUtil.todayDateyyyyMMddHHmm();

									mTbAndrSmartBlockDAO.insert_RECENT_KEYWROD(tasbVO);
								}
							}
						}
					}
				}
			}

			// Keyword row shows only when at least one valid pair was found.
			if( CommonUtil.isNotNullBlank(keywordStr) ){
				tvKeyWord.setText(keywordStr);
				llKeyWordLayout.setVisibility(View.VISIBLE);
			}else{
				llKeyWordLayout.setVisibility(View.GONE);
			}

			//차단모드이면서 카테고리리스트에 포함되지 않는 경우에만 차단
			if( blockExcept && !blockUser && mTbAndrSmartBlockDAO.selectTB_ANDR_SMARTBLOCK_MST_CHKUSE() ){ //실제 차단설정을 사용 했을 경우를 체크
				// Blocks only when no code turned blockExcept false, at least one code turned
				// blockUser false, and the master block setting is on.
				closePopup();
				// stopService does not stop this method, so the call is still ended after the
				// popup is removed.
				stopCall(mContext);
			}


		} catch (Exception e) {

		} finally {

		}
	}

	//메인화면이동
	private void goWhoMainFragmentActivity() {
		// Opens the main screen as a new task, then clears bRemanentService and closes the popup.
		try {
			Intent intent = new Intent(mContext, WhoMainFragmentActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);

			// Leaving through another screen skips building the call-log detail in onDestroy.
			bRemanentService = false;
			closePopup();
		} catch (Exception e) {
			
		}
	}

	//상세화면이동
	private void goWhoDetail() {
		try {
			// Local copies of the business link fields.
			String getSJ_WEB_URL = this.getSJ_WEB_URL;
			if( CommonUtil.isNotNullBlank(getSJ_WEB_URL) ){
				String getSJ_WEB_NAME = this.getSJ_WEB_NAME;
				try {
					// A business website wins over the detail screen; if opening the browser
					// fails, the detail screen is tried.
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getSJ_WEB_URL));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
					
					//자동종료처리
					DEBUG_REMANENT = "0"; 
					closePopup();

					return;
				} catch (Exception e) {
					
				} finally {
					
				}
			}
			// Detail data is built from the last server result, the searched number and the
			// ringing time; null shows a short toast.
			WhoCallLogFragmentDetailVO detailVO = CommWhoUtil.convertViewVO(mContext, mResultSearchTelNoVO, strSearchTelNo, CALL_RINGING_DT);
			if( detailVO != null ){
				try {
					Intent intent = new Intent( mContext, WhoCallLogDetailActivity.class);
					intent.putExtra("WhoCallLogFragmentDetailVO", detailVO);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					startActivity(intent);
				} catch (Exception e) {
					DebugPrint.debugLog("WHO", e.toString(), 3);
				} finally {
					
				}
			}else{
				//토스트적용
				CommonUtil.showToastShort(mContext, res.getString(R.string.CustomThemeService_goWhoDetail_setDetailVO_null));
			}
			
			// Popup closes whether or not the screen opened.
			bRemanentService = false;
			closePopup();
			
		} catch (Exception e) {
			DebugPrint.debugLog("WHO", "goWhoDetail Error", 3);
		} finally {
			
		}
	}

	private void goWhoDetailAddressBook(String strPhoneBookId){
		try {
			// Same as goWhoDetail, but the detail comes from the contact id and never from a
			// website.
			WhoCallLogFragmentDetailVO detailVO = CommWhoUtil.convertViewAddressVO(mContext, strPhoneBookId, strSearchTelNo, CALL_RINGING_DT);
			if( detailVO != null ){
				try {
					Intent intent = new Intent( mContext, WhoCallLogDetailActivity.class);
					intent.putExtra("WhoCallLogFragmentDetailVO", detailVO);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					startActivity(intent);
				} catch (Exception e) {
					DebugPrint.debugLog("WHO", e.toString(), 3);
				} finally {

				}
			}else{
				//토스트적용
				CommonUtil.showToastShort(mContext, res.getString(R.string.CustomThemeService_goWhoDetailAddressBook_setDetailVO_null));
			}

			// Popup closes whether or not the screen opened.
			bRemanentService = false;
			closePopup();

		} catch (Exception e) {
			DebugPrint.debugLog("WHO", "goWhoDetail Error", 3);
		} finally {

		}
	}

	//기업정보표시
	private void viewSearchResultBIZ(ResponseBIZAppVO responseBIZAppVO){
		// Shows the business reply on the second page of the ViewSwitcher when its basic fields
		// are complete.
		if( responseBIZAppVO == null ){
			return;
		}
		
		try {
			// Needs a number and cloud flag "1"; otherwise nothing changes, not even BIZ_START_DT.
			if( CommonUtil.isNotNullBlank(responseBIZAppVO.TEL_NO) && "1".equals(responseBIZAppVO.CLOUD_FLG) ){
				// Incomplete basic fields leave the switcher on the first page.
				if( chkBasicViewData(responseBIZAppVO) ){
					//기본
					bmBasicLogoImg = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.com_list_icon_safenum);
					// Bundled resource icon is shown here; the BASIC_IMG value in the reply is
					// only checked for presence.
					iv_who_biz_logo.setImageBitmap(bmBasicLogoImg);
					tv_biz_telinfo.setText(responseBIZAppVO.BASIC_NM);
					
					//코멘트
					if( chkCallerViewData(responseBIZAppVO) ){
						// Caller message, when allowed and present, replaces the basic type as
						// second line.
						tv_biz_subinfo.setText(responseBIZAppVO.CALLER_MSG);
					}else{
						tv_biz_subinfo.setText(responseBIZAppVO.BASIC_TYPE);
					}
					
					//웹사이트링크적용
					getSJ_WEB_URL = responseBIZAppVO.WEB_URL;
					// Link text changes to the detail message when a website is set.
					if( CommonUtil.isNotNullBlank(getSJ_WEB_URL) ){ //홈페이지 연동
						tv_linker.setText( res.getString(R.string.CustomThemeService_STR_Detail_Msg) );
					}
					// Business name is kept with the link.
					getSJ_WEB_NAME = responseBIZAppVO.BASIC_NM;
					
					//슬라이드애니메이션처리
					try {
						Animation inAni = AnimationUtils.loadAnimation(this, R.anim.com_viewswitcher_theme_slide_in_right); //오른쪽에서 들어오는 모션 설정
						Animation outAni = AnimationUtils.loadAnimation(this, R.anim.com_viewswitcher_theme_slide_out_left); //왼쪽으로 빠지는 모션 설정
						vst_viewswitcher.setInAnimation(inAni);
						vst_viewswitcher.setOutAnimation(outAni);
						// Moves from the main result page to the business page with the slide
						// animation.
						vst_viewswitcher.showNext();   //보여질 레이아웃
					} catch (Exception e) {
						
					} finally {
						
					}
				}
				// Timestamp is set even when the basic fields were incomplete.
				BIZ_START_DT = System.currentTimeMillis();
			}
		} catch (Exception e) {

		} finally {
		}
	}

	//기본정보 표시가능 여부 체크
	private boolean chkBasicViewData(ResponseBIZAppVO responseBIZAppVO){
		// True only when BASIC_VIEW_FLG is "1" and the number, image flag, image, name and type
		// are all non-blank.
		if(responseBIZAppVO == null){
			return false;
		}
		
		boolean bFlg = false;
		
		try {
			bFlg = false;
			
			// Single-pass loop lets the match leave through break.
			do{
				if("1".equals(responseBIZAppVO.BASIC_VIEW_FLG) &&
						CommonUtil.isNotNullBlank(responseBIZAppVO.BASIC_NO) &&
						CommonUtil.isNotNullBlank(responseBIZAppVO.BASIC_IMG_FLG) &&
						CommonUtil.isNotNullBlank(responseBIZAppVO.BASIC_IMG) &&
						CommonUtil.isNotNullBlank(responseBIZAppVO.BASIC_NM) &&
						CommonUtil.isNotNullBlank(responseBIZAppVO.BASIC_TYPE)){
					bFlg = true;
					break;
				}
			}while(false);
		} catch (Exception e) {
		} finally {
			
		}
		if( !bFlg ) DebugPrint.debugLog("WHO", CLASS_NAME + " : chkBasicViewData failed", 3);
		return bFlg;
	}
	
	/**
	 * True only when CALLER_VIEW_FLG is "1" and a caller message exists.
	 */
	private boolean chkCallerViewData(ResponseBIZAppVO responseBIZAppVO){
		if(responseBIZAppVO == null){
			return false;
		}
		
		boolean bFlg = false;
		
		try {
			bFlg = false;
			
			do{
				// Single-pass loop with break, as in chkBasicViewData.
				if("1".equals(responseBIZAppVO.CALLER_VIEW_FLG) && CommonUtil.isNotNullBlank(responseBIZAppVO.CALLER_MSG)){
					bFlg = true;
					break;
				}
			}while(false);
		} catch (Exception e) {
		} finally {
			
		}
		if( !bFlg ) DebugPrint.debugLog("WHO", CLASS_NAME + " : chkCallerViewData failed", 3);
		return bFlg;
	}
	
	//에러메시지처리
	private void viewErrorMessage(String ErrMessage){
		try{
			// An error popup does not build the call-log detail in onDestroy.
			bRemanentService = false;
			
			pb_loading.setVisibility(View.INVISIBLE);
			// Icon tag lets a downloaded theme show its own offline icon.
			ivTelIcon.setImageResource(R.drawable.theme_common_icon_wifi_off);
			telIconTag = TAG_ICON_WIFI_OFF;
			tv_Telinfo.setText(ErrMessage);
			ll_subinfo.setVisibility(View.VISIBLE);
			tv_subinfo.setText( res.getString(R.string.CustomThemeService_STR_NetworkError_Msg) );

			ll_like_dislike.setVisibility( View.GONE);
			ll_linker.setVisibility(View.VISIBLE);         //링커
			ll_linker.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					//클릭중복체크
					if( CommonUtil.chkDoubleClick() ){
						return;
					}
					
					// Link becomes a retry that restarts the lookups.
					searchTelNoRefresh();
				}
			});
			// Refresh icon replaces the animated arrow.
			iv_linker_refresh.setVisibility( View.VISIBLE);
			aiv_anim_linker.setVisibility( View.GONE);
			tv_linker.setText( res.getString(R.string.CustomThemeService_STR_Refresh_Msg) );
			
		}catch (Exception e){}
	}
	//View Controller END

	//전역변수 클리어
	private void clearValues(){
		// Resets shared and static result and call state at the start of init, so values from an
		// earlier popup do not leak into this one.
		mTbAndrUserAccountVO      = null;
		mTbAndrUserAccountDAO     = null;
		mResultSearchTelNoVO      = null;
		mResponseBIZAppVO         = null;
		RECEIVE_FLG               = false;
		CALL_RINGING_DT           = 0;
		//로그관련 최초발생시간, 종료시간 초기화
		CALL_START_DT             = 0;
		CALL_END_DT               = 0;
		//설정값 여부 초기화
		resultCallBizDataSetFlg   = false;
	}

	//전화유지시간체크-로그처리용
	private long getCallDuration(){
		// Call length in whole seconds; 0 while no start time is known.
		long callDuration = 0;
		
		try{
			if(CALL_START_DT == 0) return callDuration;
			
			// Integer division drops milliseconds: start 1000000 and end 1065500 give 65.
			callDuration = (CALL_END_DT - CALL_START_DT)/1000;
		}catch(Exception e){
			return callDuration;
		}
		
		try{DebugPrint.debugLog("WHO", "전화수신시 통화시간 callDuration"+callDuration+"초", 1);}catch(Exception e){}
		
		return callDuration;
	}
	
	
	/**************************************************** 서비스종료 ****************************************************/
	/*******************
	 * onDestroy Override
	 *******************/
	@Override
	public void onDestroy(){
		// Database work runs first so the popup position is saved before the handles close.
		finshDB();
		
		//영속화로직 처리
		try {
			// Detail data is built only if no navigation or error cleared bRemanentService.
			if( setRSDetailVO != null && bRemanentService ){
				setCallLogtDetailVO = CommWhoUtil.convertViewVO(mContext, mResultSearchTelNoVO, strSearchTelNo, CALL_RINGING_DT);
			}
		  
			// 스레드를 종료한다.
			if( timer != null ){
				// Stops the rotation Timer so it cannot post into a removed view.
				timer.cancel();
				timer = null;
			}

			//메모리릭부분-start
			try {
				// View lets go of the bitmap before recycle, so a later draw never touches a
				// recycled bitmap.
				if( bmBasicLogoImg != null ) {
					if( iv_who_biz_logo != null ) iv_who_biz_logo.setImageBitmap( null );
					
					bmBasicLogoImg.recycle();
					bmBasicLogoImg = null;
				}
			} catch (Exception e) {
			} finally {
				
			}
			try {
				if( bmNayaCcImg != null ) {
					if( ivTelIcon != null ) ivTelIcon.setImageBitmap( null );
					
					bmNayaCcImg.recycle();
					bmNayaCcImg = null;
				}
			} catch (Exception e) {
			} finally {
				
			}
			//메모리릭부분-end
		}catch(Exception e){
			DebugPrint.debugLog("WHO", CLASS_NAME + " CustomThemeService : onDestroy() - RemanentService Error", 3);
		}finally{
		}
		
		try{
			// Removes the window if closePopup did not already do so.
			if(view != null)
			{
				//등록된 화면 제거
				wm = (WindowManager)getSystemService(WINDOW_SERVICE);
				wm.removeView(view);
				view = null;
			}
		}catch(Exception e){
		}
		
		DebugPrint.debugLog("WHO", CLASS_NAME + " CustomThemeService : onDestroy()", 1);
		// Parent call stays last, after all cleanup.
		super.onDestroy();
	}
	//팝업종료
	private void closePopup(){
		// Removal must happen here because stopService does not remove the window; view is set to
		// null so onDestroy skips a second removal.
		if(view != null){
			wm = (WindowManager)getSystemService(WINDOW_SERVICE);
			wm.removeView(view);
			view = null;
		}
		// Stops this service with an explicit intent, which leads to onDestroy.
		stopService(new Intent(mContext, CustomThemeService.class)); //서비스종료
	}
	//DB종료
	private void finshDB(){
		try{
			// Writes the last position to the database; a null DAO or row throws into the catch
			// and the handles are then not closed here.
			mTbAndrThemeSetDAO.updateTB_ANDR_THEME_SET_PosY(mTbAndrThemeSetVO.theme_pos_y);

			//db종료처리
			if(controlDAO != null){
				// ControlDAO and the raw handle are both closed and nulled.
				controlDAO.close();
				controlDAO = null;
			}
			if(db != null){
				db.close();
				db = null;
			}
		}catch (Exception e){}
	}


	/***** 테마팝업 재조회 처리-start *****/
	private void searchTelNoRefresh(){
		// Restarts the lookups with the same numbers after the user taps retry.
		viewLoading(); //로딩처리

		// A main search is restarted only if one was started before.
		if(searchTelNoWhoThread != null){
			try{ //기존 정보수신 thread종료 처리
				searchTelNoWhoThread.interrupt();
				searchTelNoWhoThread = null;
			}catch(Exception e){}
			searchTelNoWhoThread = new SearchTelNoWhoClass(strDevNo, strTelNo, strSearchTelNo);
			searchTelNoWhoThread.start();
		}
		// Business lookup is repeated only when no reply or no code arrived.
		if( mResponseBIZAppVO == null || CommonUtil.isNullBlank(mResponseBIZAppVO.CODE) ) {
			if(searchTelNoBIZThread != null){
				try{ //기존 BIZ정보수신 thread종료 처리
					searchTelNoBIZThread.interrupt();
					searchTelNoBIZThread = null;
				}catch(Exception e){}
				searchTelNoBIZThread = new SearchTelNoBIZClass(strDevNo, strTelNo, strSearchTelNo);
				searchTelNoBIZThread.start();
			}
		}

		//다운로드테마
		if (bDownThemeFlg && mtbAndrThemeDownlistVO != null && "99".equals(strThemeNo)) {
			// Message content is fetched again only for message themes.
			if ("1".equals(mtbAndrThemeDownlistVO.theme_type)) {
				if (searchThemeContentThread != null) {
					try {
						searchThemeContentThread.interrupt();
						searchThemeContentThread = null;
					} catch (Exception e) {}
					searchThemeContentThread = new SearchThemeContent(mtbAndrThemeDownlistVO.theme_content);
					searchThemeContentThread.start();
				}
			}
		}
	}
	/***** 테마팝업 재조회 처리－end *****/

	class SearchThemeContent extends Thread{
		/**
		 * Fetches a theme message for the given content code and posts a success to
		 * viewThemeContent.
		 */
		private String strThemeContent;
		ResponseThemeContentVO responseThemeContentVO = null;
		
		public SearchThemeContent(String strThemeContent){
			this.strThemeContent = strThemeContent;
		}
		@Override
		public void run() {
			// A blank content code only logs.
			if(CommonUtil.isNullBlank(strThemeContent) ){
				DebugPrint.debugLog("WHO", "SearchThemeContent paramater error", 3);
			}else{
				RequestThemeContentVO rc = new RequestThemeContentVO();
				rc.MSG_ID = "GetThemeContent";
				rc.THEME_CONTENT = strThemeContent;
				
				try{
					// Region settings chosen by country only.
					GlobalParamVO gvo = ConnectInfoGlobal.getGlobalParam(CCODE);
					responseThemeContentVO = new ThemeConnectHttpSevletClass().connectGetThemeContent(rc, gvo);
					String strRES_MSG_ID = responseThemeContentVO.RES_ID;
					String strRES_CODE = responseThemeContentVO.RES_CODE;

					// Success needs code "ST4001" and reply id "ResThemeContent"; anything else is
					// only logged.
					if("ST4001".equals(strRES_CODE) && "ResThemeContent".equals(strRES_MSG_ID)){
						handler.post(new Runnable() {
							public void run() {
								viewThemeContent(responseThemeContentVO);
							}
						});
					}else{ //테마정보 조회 실패시 예외처리
						DebugPrint.debugLog("WHO", "SearchThemeContent : ResThemeContent is failed", 1);
					}
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Fills the theme's content box and makes a tap open the full content in the web viewer.
	 */
	private void viewThemeContent(final ResponseThemeContentVO responseThemeContentVO){
		try{
			// Content type "2" shows title and text as one HTML line with the theme colours,
			// spaced with three non-breaking spaces.
			if( "2".equals(mtbAndrThemeDownlistVO.theme_content) ){ //성경만(중간에 &nbsp 있음)
				String html_s_content_color = subStringHtmlColor(mtbAndrThemeDownlistVO.content_color);
				String html_s_contenttitle_color = subStringHtmlColor(mtbAndrThemeDownlistVO.contenttitle_color);
				
				String html_string = "<b><font color=\"" + html_s_contenttitle_color + "\">" + responseThemeContentVO.CONTENT_TITLE + "</font></b>"
						+ "&nbsp;&nbsp;&nbsp;" + "<font color=\"" + html_s_content_color + "\">" + responseThemeContentVO.CONTENT + "</font>";
				DebugPrint.debugLog("WHO", "viewThemeContent : \n" + html_string, 3);
				tv_content.setText( Html.fromHtml(html_string) );
			}else{
				// Other types show title and text on separate views, the text held to one line.
				tv_content.setText( responseThemeContentVO.CONTENT );
				tv_content.setLines(1);

				tv_content_title.setText( responseThemeContentVO.CONTENT_TITLE );
				tv_content_title.setVisibility(View.VISIBLE);
			}

			// Tap opens the full content in the in-app web viewer and closes the popup.
			ll_content_layout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					//클릭중복체크
					if( CommonUtil.chkDoubleClick() ){
						return;
					}

					try{
						GlobalParamVO gvo = ConnectInfoGlobal.getGlobalParam(CCODE);

						Intent scIntent = new Intent(CustomThemeService.this, WhoWebViewerActivity.class);
						scIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						scIntent.putExtra("WEB_VIEWER_TYPE", "TYPE2");
						scIntent.putExtra("WEB_VIEW_FLG", "DEFAULT");

						// URL pattern for the region is filled with the content code and content
						// number.
						String strUrl  = String.format(ConnectInfoGlobal.getREQ_SERVLET_URL_CUSTOMPOPUP_GET_THEME_CONTENT(gvo.REGION_CODE), responseThemeContentVO.THEME_CONTENT, responseThemeContentVO.CONTENT_NO);
						scIntent.putExtra("URL", strUrl);
						DebugPrint.debugLog("WHO", strUrl, 3);
						scIntent.putExtra("TOAST_STR", res.getString(R.string.CustomThemeService_STR_ContentDetail_Loading_Msg));

						String title="";
						// Title follows the content code: "2", "1" and "3" have their own titles
						// and any other code uses the generic one.
						if( "2".equals(mtbAndrThemeDownlistVO.theme_content) ){ //성경만
							title = res.getString(R.string.CustomThemeService_STR_ContentDetail_BIBLE_Title);
						}else if( "1".equals(mtbAndrThemeDownlistVO.theme_content) ){ //좋은글
							title = res.getString(R.string.CustomThemeService_STR_ContentDetail_WORDS_Title);
						}else if( "3".equals(mtbAndrThemeDownlistVO.theme_content) ){ //책
							title = res.getString(R.string.CustomThemeService_STR_ContentDetail_BOOK_Title);
						}else{
							title = res.getString(R.string.CustomThemeService_STR_ContentDetail_CONTENT_Title);
						}
						scIntent.putExtra("TITLE", title);

						startActivity(scIntent);
					} catch (Exception e) {
					} finally {
						
					}

					// Leaving for the viewer skips the call-log detail in onDestroy.
					bRemanentService = false;
					closePopup();
				}
			});
		}catch(Exception e){
		}
	}

	/**
	 * Drops the alpha from an AARRGGBB colour for the HTML: "FF336699" becomes "336699".
	 */
	private String subStringHtmlColor( String colorCode ){
		if( CommonUtil.isNullBlank(colorCode) ) return "000000";
		else{
			int length = colorCode.length();
			// Any length other than 8, or a blank value, gives "000000".
			if( length != 8 ) return "000000";

			// Removes the two alpha digits.
			return colorCode.substring(2);
		}
	}

	//조회결과 처리 시작
	private void setSearchResult(ResultSearchTelNoVO vo, String target, boolean isDataSet){
		// Routes a search result to the right view, stores it and updates the popup log; isDataSet
		// decides whether the result is saved to the call log.
		DebugPrint.debugLog("WHO", "setSearchResult()", 1);

		// Null result shows the no-result view and then the theme icon swap.
		if( vo == null ){
			viewNotSearchingResult();
		}else if( !viewSearchResult_WHOPR(vo) ){ //[1]WHOPR(공지사항) 체크
			//키워드 처리(스마트차단)
			viewKeywordHandler(vo);

			//[2]조회처리
			//조회 데이터 정보값 저장
			ArrayList<String> arrTelInfo = new ArrayList<String>();

			// Counts come from AD_FLG before any view is chosen, so the log update uses the same
			// values.
			String strNoCnt  = CommWhoUtil.getSpamNoCnt(vo.AD_FLG);
			String strYesCnt = CommWhoUtil.getSpamYesCnt(vo.AD_FLG);

			String logInfo = "";
			// Log type stays 0 when nothing is found.
			String logTypeFlg = CommDbUtil.POPUP_LOG_TYPE_FLG_0;

			try {
				// A null SEARCH or NAME throws here into the catch below, which shows the error
				// view.
				if(vo.SEARCH.equals("1")){ //검색결과 있음
					// For name "SPAM" the text is in SPAM_TXT; an empty one is treated as no
					// result.
					if(vo.NAME.equals("SPAM")){ //스팸의 경우 SPAM_TXT 에 정보가 옴

						// Spam with no text is shown as no result and logged as type 0.
						if( CommonUtil.isNullBlank(vo.SPAM_TXT) ){
							viewNotSearchingResult();
						}else{
							arrTelInfo.add(vo.SPAM_TXT);
							viewSearchingResult(arrTelInfo, strNoCnt, strYesCnt, "USER");
							
							logInfo = vo.SPAM_TXT;
							logTypeFlg = CommDbUtil.POPUP_LOG_TYPE_FLG_1;
						}
					}else{
						// Name only: one line with the company group type, log type 2.
						if( CommonUtil.isNullBlank(vo.SPAM_TXT) ){ //이름만 있음, 빈값체크
							arrTelInfo.add(vo.NAME); //상호이름 값 저장
							viewSearchingResult(arrTelInfo, strNoCnt, strYesCnt, "COM");
							logInfo = vo.NAME;
							logTypeFlg = CommDbUtil.POPUP_LOG_TYPE_FLG_2;
						}else{
							// Spam text with no name, group type or address: one line as a person,
							// log type 1.
							if( CommonUtil.isNullBlank(vo.NAME) &&
									CommonUtil.isNullBlank(vo.GROUPTYPE) &&
									CommonUtil.isNullBlank(vo.ADDRESS)){ //일반정보가 비여있다면(SPAM_TXT 만 있다면)
								arrTelInfo.add(vo.SPAM_TXT);
								viewSearchingResult(arrTelInfo, strNoCnt, strYesCnt, "USER");
								logInfo = vo.SPAM_TXT;
								logTypeFlg = CommDbUtil.POPUP_LOG_TYPE_FLG_1;
							}else{ //일반정보가 비여있지 않다면(SPAM_TXT 값과 NAME 값이 전부 있다면)
								// Name and spam text together: two rotating lines, logged by the
								// name.
								arrTelInfo.add(vo.NAME); //둘다 노출
								arrTelInfo.add(vo.SPAM_TXT);
								viewSearchingResult(arrTelInfo, strNoCnt, strYesCnt, "DOUBLE");
								logInfo = vo.NAME;
								logTypeFlg = CommDbUtil.POPUP_LOG_TYPE_FLG_2;
							}
						}
					}
				}else{ //검색결과 없음
					viewNotSearchingResult();
				}

				//DB에 저장
				if(isDataSet){
					// Saves the result for the call-log screen.
					CommWhoUtil.searchDataSet_WhoCallLogFragment_DBView(mContext, target, vo);
				}
			}catch (Exception e){
				// A failure here shows the error view, swaps in the theme icon and skips the log
				// update.
				viewErrorMessage( res.getString(R.string.SearchResultTopServiceBIZ_viewSearchResult_viewErrorMessage_206) );
				//다운로드테마 아이콘 처리
				setDownloadThemeIcon();
				return;
			}
			
			//10초전화상황 분석로그 DB UPDATE처리
			try{
				// Updates the row inserted in onStartCommand, found by popupLogDate.
				TbAndrSchPopupLogVO mTbAndrSchPopupLogVO = new TbAndrSchPopupLogVO();
				mTbAndrSchPopupLogVO.log_date	= popupLogDate;

				mTbAndrSchPopupLogVO.info		= logInfo;
				mTbAndrSchPopupLogVO.likee		= strNoCnt;
				mTbAndrSchPopupLogVO.dislike	= strYesCnt;
				mTbAndrSchPopupLogVO.type_flg	= logTypeFlg;

				//DB UPDATE 처리
				mLogDao.updateSchCallPopupLog(mTbAndrSchPopupLogVO);
			}catch (Exception e){}
		}

		//다운로드테마 아이콘 처리
		setDownloadThemeIcon();
	}
	
	//오프라인 DB 처리
	private void setOfflineDBResult( TbAndrOfflineCacheDataVO offlneCacheDataVo, String target ){
		// Turns an offline cache row into a search result and shows it as if it came from the
		// server.
		DebugPrint.debugLog("WHO", "setOfflineDBResult()", 1);
		
		ResultSearchTelNoVO vo = new ResultSearchTelNoVO();
		vo.SEARCH     = "1";
		vo.NAME       = offlneCacheDataVo.com_nm;
		vo.GROUPTYPE  = offlneCacheDataVo.com_type;
		vo.ADDRESS    = offlneCacheDataVo.com_address;
		// Packs the counts in colon form, dislike count first, for getSpamNoCnt and getSpamYesCnt.
		vo.AD_FLG     = offlneCacheDataVo.dislike_cnt + ":" + offlneCacheDataVo.like_cnt;
		// Success code so the result is treated like a server hit.
		vo.RESULT_CODE = "S0001";

		try{
			//복호화처리
			AesCipher c = new AesCipher("AES256_KEY_PLACEHOLDER_32BYTES__");
			// User text is stored encrypted in the cache and decrypted with a fixed AES key; any
			// failure leaves it empty.
			vo.SPAM_TXT   = c.decrypt(offlneCacheDataVo.user_txt_enc);
		}catch(Exception e){
			vo.SPAM_TXT   = "";
		}

		//10초전화상황 분석로그 DB UPDATE처리
		try{
			TbAndrSchPopupLogVO mTbAndrSchPopupLogVO = new TbAndrSchPopupLogVO();
			mTbAndrSchPopupLogVO.log_date	= popupLogDate;
			mTbAndrSchPopupLogVO.info		= vo.NAME;
			mTbAndrSchPopupLogVO.likee		= vo.LIKE_CNT;
			mTbAndrSchPopupLogVO.dislike	= vo.DISLIKE_CNT;
			// Log type 4 marks an offline answer.
			mTbAndrSchPopupLogVO.type_flg	= CommDbUtil.POPUP_LOG_TYPE_FLG_4;

			//DB UPDATE 처리
			mLogDao.updateSchCallPopupLog(mTbAndrSchPopupLogVO);
		}catch (Exception e){}

		// Routed through the same path as a network result and saved to the call log.
		setSearchResult( vo, target, true );
	}

	/**
	 * Builds a not-found result (SEARCH "2") with fixed texts and counts "0:0", which
	 * setSearchResult shows as no result.
	 */
	private void setOfflineDBResultNone(String target){ //오프라인에 들어있지 않은 번호의 경우 처리
		DebugPrint.debugLog("WHO", "setOfflineDBResult()", 1);
		
		ResultSearchTelNoVO vo = new ResultSearchTelNoVO();
		// Any SEARCH value other than "1" leads to the no-result view.
		vo.SEARCH      = "2";
		vo.NAME        = "오프라인에 검색된 정보가 없습니다.";
		vo.GROUPTYPE   = "";
		vo.ADDRESS     = "네트워크 검색을 사용해주세요.";
		vo.AD_FLG      = "0:0";
		vo.RESULT_CODE = "S0001";
		vo.SPAM_TXT = "";

		setSearchResult( vo, target, true );
	}
	
	/**
	 * 통화 차단처리
	 */
	private void stopCall(Context context) {
		// Ends the current call through CallEnder.
		CallEnder.endCall(context);
	}
	
	//통화종료후 기업전화 결과값 설정
	public static void setResultCallBizData(boolean receiveFlg, long callRingingDt, long callStartDt, long callEndDt){
		// Static entry point after a call: stores the call times and works out whether the
		// business event is earned; flag and times are set first.
		resultCallBizDataSetFlg    = true;

		//call value
		RECEIVE_FLG              = receiveFlg;        //내ㆍ부재중 구분
		CALL_RINGING_DT          = callRingingDt;     //최초전화오는 시간
		CALL_START_DT            = callStartDt;       //통화시작시간
		CALL_END_DT              = callEndDt;         //통화종료시간

		//통화시간 계산
		long callDuration = 0;
		// Call length in seconds, only when a start time exists.
		if(callStartDt != 0){
			try{
				callDuration = (callEndDt - callStartDt)/1000;
				try{DebugPrint.debugLog("WHO", "전화수신시 통화시간 callDuration"+callDuration+"초", 1);}catch(Exception e){}
			}catch(Exception e){
				callDuration = 0;
			}
		}

		//이벤트 지급조건(통화시간) 설정
		long nEventTime;
		// EVENT_TIME is in minutes: "3" gives 180 s, which a 200 s call meets; a missing value or
		// reply gives 0.
		try{nEventTime = Integer.parseInt(mResponseBIZAppVO.EVENT_TIME) * 60;}catch(Exception e){nEventTime = 0;}

		String strEventPayFlg  = "0"; //이벤트지급구분[0:미지급, 1:포인트, 2:응모권]
		String strEventMsg;

		try{
			//지급조건(통화시간) 및 이벤트창 노출여부 체크
			if( nEventTime <= callDuration && "1".equals(mResponseBIZAppVO.EVENT_VIEW_FLG) ){
				// Event counts only when the call lasted long enough and EVENT_VIEW_FLG is "1";
				// pay flag "0" gives points with event code "1".
				if("0".equals(mResponseBIZAppVO.EVENT_PAY_FLG)){   //포인트 지급구분인 경우
					strEventMsg = CommWhoUtil.convEventPointData(mResponseBIZAppVO.EVENT_POINT) + res_static.getString(R.string.SearchResultTopServiceBIZ_setResultCallBizData_strEventMsg_save_point);
					strEventPayFlg = "1";
				}else if("1".equals(mResponseBIZAppVO.EVENT_PAY_FLG)){//응모권 지급구분인 경우
					// Pay flag "1" gives a coupon with event code "2".
					strEventMsg = mResponseBIZAppVO.EVENT_COUPON_NM + res_static.getString(R.string.SearchResultTopServiceBIZ_setResultCallBizData_strEventMsg_save_coupon);
					strEventPayFlg = "2";
				}else{ //포인트/응모권 둘다 아닌경우 - 초기화
					strEventMsg = "";
					strEventPayFlg = "0";
				}
			}else{ //조건 미충족 - 초기화
				// Unmet conditions leave no message and code "0".
				strEventMsg = "";
				strEventPayFlg = "0";
			}
		}catch(Exception e){
			// A null reply or other failure clears the message.
			strEventMsg = "";
		}

		//포인트 또는 응모권 지급시 로그인한 이메일 체크
		if( "1".equals(strEventPayFlg) || "2".equals(strEventPayFlg) ){
			if( "1".equals(mTbAndrUserAccountVO.acc_flg) && CommonUtil.isNotNullBlank(mTbAndrUserAccountVO.email) ){
				CommonUtil.isNotNullBlank(strEventMsg);
			}
		}
	}
	
	//AI 수신결과 표시
	public static void setAiPopup(final String strReciveFlag, String strReciveFlagMsg){

		// Records that a classification arrived and which one; the static views belong to the
		// latest popup.
		FLG_AI_INFO_SET   = true;         //Info Setting 여부
		SET_RECIVE_FLAG   = strReciveFlag;//설정된 유형값 저장

		if( CommonUtil.isNotNullBlank(strReciveFlag) ){
			// Flag "0" highlights the spam box.
			if("0".equals(strReciveFlag)){ //스팸의심
				tvAiNoticSafe.setTextColor ( res_static.getColor(R.color.ai_noti_txt_color) );
				tvAiNoticMid.setTextColor  ( res_static.getColor(R.color.ai_noti_txt_color) );
				tvAiNoticSpam.setTextColor ( res_static.getColor(R.color.ai_noti_txt_color_sel) );

				llAiNoticSafe.setBackgroundResource ( R.drawable.img_ai_info_mark );
				llAiNoticMid.setBackgroundResource ( R.drawable.img_ai_info_mark );
				llAiNoticSpam.setBackgroundResource ( R.drawable.img_ai_info_mark_sel );
			}else if("1".equals(strReciveFlag)){ //안심전화
				// Flag "1" highlights the safe box.
				tvAiNoticSafe.setTextColor ( res_static.getColor(R.color.ai_noti_txt_color_sel) );
				tvAiNoticMid.setTextColor  ( res_static.getColor(R.color.ai_noti_txt_color) );
				tvAiNoticSpam.setTextColor ( res_static.getColor(R.color.ai_noti_txt_color) );

				llAiNoticSafe.setBackgroundResource ( R.drawable.img_ai_info_mark_sel );
				llAiNoticMid.setBackgroundResource ( R.drawable.img_ai_info_mark );
				llAiNoticSpam.setBackgroundResource ( R.drawable.img_ai_info_mark );
			}else if("2".equals(strReciveFlag)){
				// Flags "2" to "5" highlight the middle box.
				tvAiNoticSafe.setTextColor ( res_static.getColor(R.color.ai_noti_txt_color) );
				tvAiNoticMid.setTextColor  ( res_static.getColor(R.color.ai_noti_txt_color_sel) );
				tvAiNoticSpam.setTextColor ( res_static.getColor(R.color.ai_noti_txt_color) );

				llAiNoticSafe.setBackgroundResource ( R.drawable.img_ai_info_mark );
				llAiNoticMid.setBackgroundResource ( R.drawable.img_ai_info_mark_sel );
				llAiNoticSpam.setBackgroundResource ( R.drawable.img_ai_info_mark );
			}else if("3".equals(strReciveFlag)){
				tvAiNoticSafe.setTextColor ( res_static.getColor(R.color.ai_noti_txt_color) );
				tvAiNoticMid.setTextColor  ( res_static.getColor(R.color.ai_noti_txt_color_sel) );
				tvAiNoticSpam.setTextColor ( res_static.getColor(R.color.ai_noti_txt_color) );

				llAiNoticSafe.setBackgroundResource ( R.drawable.img_ai_info_mark );
				llAiNoticMid.setBackgroundResource ( R.drawable.img_ai_info_mark_sel );
				llAiNoticSpam.setBackgroundResource ( R.drawable.img_ai_info_mark );
			}else if("4".equals(strReciveFlag)){
				tvAiNoticSafe.setTextColor ( res_static.getColor(R.color.ai_noti_txt_color) );
				tvAiNoticMid.setTextColor  ( res_static.getColor(R.color.ai_noti_txt_color_sel) );
				tvAiNoticSpam.setTextColor ( res_static.getColor(R.color.ai_noti_txt_color) );

				llAiNoticSafe.setBackgroundResource ( R.drawable.img_ai_info_mark );
				llAiNoticMid.setBackgroundResource ( R.drawable.img_ai_info_mark_sel );
				llAiNoticSpam.setBackgroundResource ( R.drawable.img_ai_info_mark );
			}else if("5".equals(strReciveFlag)){
				tvAiNoticSafe.setTextColor ( res_static.getColor(R.color.ai_noti_txt_color) );
				tvAiNoticMid.setTextColor  ( res_static.getColor(R.color.ai_noti_txt_color_sel) );
				tvAiNoticSpam.setTextColor ( res_static.getColor(R.color.ai_noti_txt_color) );

				llAiNoticSafe.setBackgroundResource ( R.drawable.img_ai_info_mark );
				llAiNoticMid.setBackgroundResource ( R.drawable.img_ai_info_mark_sel );
				llAiNoticSpam.setBackgroundResource ( R.drawable.img_ai_info_mark );
			}else if("0".equals(strReciveFlag)){
				tvAiNoticSafe.setTextColor ( res_static.getColor(R.color.ai_noti_txt_color_sel) );
				tvAiNoticMid.setTextColor  ( res_static.getColor(R.color.ai_noti_txt_color) );
				tvAiNoticSpam.setTextColor ( res_static.getColor(R.color.ai_noti_txt_color) );

				llAiNoticSafe.setBackgroundResource ( R.drawable.img_ai_info_mark_sel );
				llAiNoticMid.setBackgroundResource ( R.drawable.img_ai_info_mark );
				llAiNoticSpam.setBackgroundResource ( R.drawable.img_ai_info_mark );
			}

			// Server message, when present, is shown as HTML.
			if(CommonUtil.isNotNullBlank(strReciveFlagMsg)){ //서버 멘트 표시
				tvAiPopupMent2.setText( Html.fromHtml(strReciveFlagMsg) );
			}else{								         //디폴트멘트 표시
				// Otherwise a default text for the flag comes from CommWhoAiUtil.
				String chkFlgMsg = CommWhoAiUtil.chgAiFlgValName(mContext, strReciveFlag);
				tvAiPopupMent2.setText ( Html.fromHtml(chkFlgMsg) );
			}
			// AI box appears once a flag is set.
			llAiPopup.setVisibility(View.VISIBLE);
		}
	}
	
	//차단하기
	private void blockCall(){
		// Adds the number to the block list, ends the call, shows a toast and closes the popup; a
		// failure skips the remaining steps.
		try{
			//차단리스트에 추가
			TbAndrTelBlockListVO vo = new TbAndrTelBlockListVO();
			vo.tel_no = strSearchTelNo;
			// Block list entries from this button use type "5".
			vo.blockflg = "5";
			vo.date = CommWhoUtil.todayDateyyyyMMddHHmmss(mContext);
			vo.name = "";
			// Stored with the timestamp and an empty name.
			mTbAndrTelBlockListDAO.insert(vo);

			//통화종료
			CallEnder.endCall(mContext);

			//상태메시지노출
			CommonUtil.showToastShort(mContext, res.getString(R.string.whoblock_type_change_result_msg_call_reg));

			//팝업종료
			closePopup();
		}catch(Exception e){
			
		}

		//로그이벤트 전송
		try{
			// Click event is logged even if blocking failed.
			CommFirebaseLogEvent.setLogEvent(mContext, "CLICK_CALLPOPUP_BLOCK");
		}catch(Exception e){
		}
	}
}
