/*
 * Shows the detail screen for one theme and runs its download, apply and delete actions. init
 * copies the parcelled theme from the intent and loads the app-setting, theme-setting and
 * download-list rows from SQLite. From the call type, the files in the theme folder and the stored
 * versions it derives a status of "1" to "4", and createUI turns that status into buttons through
 * setThemeBtnView. A download runs as a chain: confirm dialog, GetDownloadThemeFile request
 * thread, themeRealDownLoad file fetch, GetDownloadThemeFIN thread, then themeDownLoadToUseUIset,
 * which writes the download-list row. Worker threads report back through the handler made in init,
 * so dialogs and buttons change on the main thread. Applying a theme writes flag1 of the setting
 * row, and deleting clears the theme folder and its download-list row.
 */
package com.cyvelix.evine.who.activity.whothemelistdetailactivity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.activity.whothemeactivity.WhoThemeActivity;
import com.cyvelix.evine.who.activity.whothemelistdetailactivity.net.ConnectHttpSevletClass;
import com.cyvelix.evine.who.activity.whothemelistdetailactivity.util.WhoThemeUtil;
import com.cyvelix.evine.who.activity.whothemelistdetailactivity.vo.GetDownloadThemeFINVO;
import com.cyvelix.evine.who.activity.whothemelistdetailactivity.vo.GetDownloadThemeFileVO;
import com.cyvelix.evine.who.activity.whothemelistdetailactivity.vo.GetPaySyncMstVO;
import com.cyvelix.evine.who.activity.whothemelistdetailactivity.vo.WhoThemeDetailVO;
import com.cyvelix.evine.who.com.CommFirebaseLogEvent;
import com.cyvelix.evine.who.com.CommWhoUtil;
import com.cyvelix.evine.who.customdialog.CommonDialog;
import com.cyvelix.evine.who.customdialog.WhoThemeListDetailActivity_DownLoad_Dialog;
import com.cyvelix.evine.who.db.ControlDAO;
import com.cyvelix.evine.who.db.dao.TbAndrSettingDAO;
import com.cyvelix.evine.who.db.dao.TbAndrThemeDownListDAO;
import com.cyvelix.evine.who.db.dao.TbAndrThemeSetDAO;
import com.cyvelix.evine.who.db.vo.TbAndrSettingVO;
import com.cyvelix.evine.who.db.vo.TbAndrThemeDownlistVO;
import com.cyvelix.evine.who.db.vo.TbAndrThemeSetVO;
import com.cyvelix.evine.who.evainlib.CommonActivityAniUtil;
import com.cyvelix.evine.who.evainlib.CommonAndrUtil;
import com.cyvelix.evine.who.evainlib.CommonUtil;
import com.cyvelix.evine.who.evainlib.DebugPrint;
import com.cyvelix.evine.who.evainlib.customdialog.ScreenLoadProgressDialog;
import com.cyvelix.evine.who.net.ConnectInfoGlobal;
import com.cyvelix.evine.who.vo.global.GlobalParamVO;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.config.ServerHost;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the parcelable extra "WhoThemeListDetailVO" as a WhoThemeDetailVO. init shows an error
 * toast and finishes when that extra or one of its required fields is missing.
 */
public class WhoThemeListDetailActivity extends Activity {
	
	// UI
	private LinearLayout llThemeLoading,llThemeError,llClose,llThemeDel,llThemeUsing;
	private ImageView ivThemeView,ivThemeCharacter;
	private TextView tvThemeDecript,tvThemeDecript2;
	private Button btnThemeDown,btnThemeUse;

	// DB
	private SQLiteDatabase db = null;
	/**
	 * Opened in init with the arguments (this, 0). It supplies the shared SQLiteDatabase used by
	 * every DAO here, and finshDB closes both when the activity is destroyed.
	 */
	private ControlDAO controlDAO = null;
	private TbAndrThemeSetDAO mTbAndrThemeSetDAO = null;
	/**
	 * Theme-setting row. Its theme_no names the downloaded theme that counts as applied while
	 * flag1 of the setting row is "99". With no single stored row it starts at position "0","0".
	 */
	private TbAndrThemeSetVO mTbAndrThemeSetVO = null;
	private TbAndrSettingDAO mTbAndrSettingDAO = null;
	/**
	 * App-setting row. flag1 holds either the applied default theme number or "99", which
	 * themeUse_down writes for a downloaded theme. flag3 is read by setPopupAutoClose and set to
	 * "0" by setOFFPopupAutoClose.
	 */
	private TbAndrSettingVO mTbAndrSettingVO = null;
	private TbAndrThemeDownListDAO mTbAndrThemeDownListDAO = null;
	/**
	 * Download-list row for this theme number. It is filled only when exactly one row matches, and
	 * its theme_ver is compared with the intent's THEME_VER in init.
	 */
	private TbAndrThemeDownlistVO mTbAndrThemeDownlistVO = null;

	// OTHER
	private Handler handler=null;
	/**
	 * Holds the most recently started file-information request thread; each download tap replaces
	 * it.
	 */
	private GetDownloadThemeFile getDownloadThemeFile = null;
	/**
	 * Response of the file-information request. It is written on the worker thread and read
	 * afterwards on the main thread: themeRealDownLoad gets it as its argument, and
	 * themeDownLoadToUseUIset takes colours and font sizes from it.
	 */
	private GetDownloadThemeFileVO themeDetailInfoVO = null;
	private GetDownloadThemeFIN getDownloadThemeFIN = null;
	private ScreenLoadProgressDialog progressDialog;
	private CommonDialog commonDialog = null;
	private WhoThemeListDetailActivity_DownLoad_Dialog downloadDialog = null;
	private FirebaseAnalytics mFirebaseAnalytics;
	
	/**
	 * Parcelled theme from the intent. Most fields are copied into the get* strings, but
	 * themeDownLoadToUseUIset reads THEME_CONTENT, PERIOD_FLG, PERIOD_OF_USE, PRICE_FLG and PRICE
	 * straight from here. The worker thread class has its own field of the same name, which hides
	 * this one inside that class.
	 */
	WhoThemeDetailVO setVO = null; 
	// Intent 값으로 들어오는 VO 값
	private String  getTHEME_NO = "",
					getTHEME_NM = "",
					getDESCRIPTION = "",
					getDESCRIPTION2 = "",
					getDOWN_URL = "",
					getTHEME_TYPE  = "",
					// 테마 현재 상태 값
				    getTHEME_STAT_FLG = "",
				    // 테마 특수 페이지값
				    getPAGE_FLG = "",				
				    getTHEME_CALL_TYPE  = "",	   				
				    getTHEME_VER = "",				  
				    		
				    getAPP_REQ_VER = "";

	// 리소스
	private Resources res = null;


	// PUSH RES 
	private String getEMAIL = "",
					getUSER_TEL_NO = "",
					getDEV_NO = "",
					getAPP_VER = "";
	
	/**
	 * Country code from the SIM, passed to ConnectInfoGlobal.getGlobalParam to choose the request
	 * parameters for both server calls.
	 */
	private String CCODE = "";
	
	/**
	 * init must run before createUI, because createUI sets the description texts and buttons from
	 * the strings and status that init fills in.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.whothemelistdetailactivity_activity_layout);

   		// An analytics failure is swallowed so the screen still opens; mFirebaseAnalytics then
   		// stays null.
   		try {
   			
   			// Obtain the FirebaseAnalytics instance.
   			mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
   			
   		}catch(Exception e) {}

		// 초기화
		init();
		
		// UI 생성
		createUI();
		

	}

	/**
	 * 초기화
	 ***********************************************************/
	private void init(){
		
		// Any exception not handled by an inner block ends in the general error toast and
		// finish().
		try{
			
			// 리소스
			res = getResources();

			// 스레드 생성
			handler = new Handler();
			
			// 국가코드
			CCODE =CommWhoUtil.getDeviceSimCountryISO(this);

			// DB
			controlDAO = new ControlDAO(this, 0);
			// Every DAO made in this activity, including those in later callbacks, shares this one
			// database handle.
			db = controlDAO.getDBInstance();

			// 이메일 구하기
			getEMAIL = CommWhoUtil.chkEmailAccount(WhoThemeListDetailActivity.this);

			// 앱 버전 구하기
			getAPP_VER = res.getString(R.string.versionName);

			// Sent as DEV_NO in the FIN request.
			getDEV_NO = CommonAndrUtil.getDeviceIDMD5(WhoThemeListDetailActivity.this);

			// Sent as USER_TEL_NO in the FIN request; no phone number is read from the device
			// here.
			getUSER_TEL_NO = "000000000000000";

			// VO
			setVO = getIntent().getExtras().getParcelable("WhoThemeListDetailVO");
			
			// A missing extra shows the VO error toast and asks the activity to finish.
			if(setVO == null){
				
				// 토스트 메시지
				CommonUtil.showToastShort(WhoThemeListDetailActivity.this, res.getString(R.string.WhoThemeListDetailActivity_init_view_vo_chk_error));
				
				// 액티비티 종료
				finish();
			}
			
			// VO값
			getTHEME_NO =  setVO.THEME_NO;
			// The intent values are copied into fields so the click handlers, the threads and
			// setThemeBtnView all read a single copy.
			getTHEME_TYPE = setVO.THEME_TYPE;
			getTHEME_NM = setVO.THEME_NM;
			getDESCRIPTION = setVO.DESCRIPTION;
			getDESCRIPTION2 = setVO.DESCRIPTION2;
			getDOWN_URL = setVO.DOWN_URL;
			getTHEME_STAT_FLG = setVO.THEME_STAT_FLG;
			getPAGE_FLG  = setVO.PAGE_FLG;
			getTHEME_VER = setVO.THEME_VER;
			getTHEME_CALL_TYPE = setVO.THEME_CALL_TYPE;
			getAPP_REQ_VER = setVO.APP_REQ_VER;
			
			
			// intent로 도는 callType구하기 에러시 예외처리
			if(CommonUtil.isNullBlank(getTHEME_CALL_TYPE)){
				
				// A blank call type cannot be routed to themeUse_default or themeUse_down, so the
				// screen is closed with its own toast.
				CommonUtil.showToastShort(WhoThemeListDetailActivity.this, res.getString(R.string.WhoThemeListDetailActivity_init_call_type_chk_error));
				
				finish();
				
			}
			
			// 기본 테마 테마번호를 구한다.
			if(getTHEME_CALL_TYPE.equals("0")){

				// Call type "0" is a default theme with nothing to download. Only the number,
				// name, description and page flag are required, and DOWN_URL, type and required
				// app version may be blank.
				if(	CommonUtil.isNullBlank(getTHEME_NO) ||
					CommonUtil.isNullBlank(getTHEME_NM) ||
					CommonUtil.isNullBlank(getDESCRIPTION) ||
					CommonUtil.isNullBlank(getPAGE_FLG)){

					CommonUtil.showToastShort(WhoThemeListDetailActivity.this, res.getString(R.string.WhoThemeListDetailActivity_init_default_theme_chk_error));
					
					finish();
					
				}
					
			}else{
				
				// Any other call type goes through the download path. The URL, theme type and
				// required app version are also required, because themeDownLoad, themeRealDownLoad
				// and chkErrAppThemeVer read them.
				if(	CommonUtil.isNullBlank(getTHEME_NO) ||
					CommonUtil.isNullBlank(getTHEME_NM) ||
					CommonUtil.isNullBlank(getDESCRIPTION) ||
					CommonUtil.isNullBlank(getDOWN_URL) ||
					CommonUtil.isNullBlank(getTHEME_TYPE) ||
					CommonUtil.isNullBlank(getAPP_REQ_VER) ||
					CommonUtil.isNullBlank(getPAGE_FLG)){

					CommonUtil.showToastShort(WhoThemeListDetailActivity.this, res.getString(R.string.WhoThemeListDetailActivity_init_down_theme_chk_error));
					finish();
					
				}
					
			}
			

			// Each table read has its own try, so a failure gives a toast naming which table could
			// not be read.
			try{
				
				// 앱설정 값을 구한다
				mTbAndrSettingDAO = new TbAndrSettingDAO(db);
				
				mTbAndrSettingVO = null;
				
				ArrayList<TbAndrSettingVO> settingArrayList = mTbAndrSettingDAO.selectTB_ANDR_SETTING();
				
				// Exactly one setting row is expected. With zero or several rows the table is
				// cleared through delete() and an empty VO is used, so later writes start from a
				// single fresh row.
				if(settingArrayList.size() == 1){			
					
					mTbAndrSettingVO = settingArrayList.get(0);
					
				}else{
					
					mTbAndrSettingDAO.delete();					
					mTbAndrSettingVO = new TbAndrSettingVO();
					
				}
					
			}catch(Exception e){
				
				CommonUtil.showToastShort(WhoThemeListDetailActivity.this, res.getString(R.string.WhoThemeListDetailActivity_init_appsetting_get_chk_error));
				finish();
				
			}
			
			
			// 테마설정 값을 구한다
			try{
				
				mTbAndrThemeSetDAO = new TbAndrThemeSetDAO(db);
				
				mTbAndrThemeSetVO = null;
				
				// 테마설정값을 구한다.
				ArrayList<TbAndrThemeSetVO> ThemeSetVOArrayList = mTbAndrThemeSetDAO.selectTB_ANDR_THEME_SET();
				
				// With no single theme-setting row, a new VO starting at position 0,0 is used, so
				// themeUse_down can still write a complete row.
				if(ThemeSetVOArrayList.size() == 1){
					
					mTbAndrThemeSetVO = ThemeSetVOArrayList.get(0);
					
				}else{
					
					mTbAndrThemeSetVO = new TbAndrThemeSetVO();
					mTbAndrThemeSetVO.theme_pos_x = "0";
					mTbAndrThemeSetVO.theme_pos_y = "0";
				}
					
			}catch(Exception e){
				
				CommonUtil.showToastShort(WhoThemeListDetailActivity.this, res.getString(R.string.WhoThemeListDetailActivity_init_themesetting_get_chk_error));
				finish();
				
			}
			
			
			// 다운로드 받은 테마 VO 구한다
			try{
				
				// Looks up the download-list row for this theme number. Its result only feeds the
				// version check at the end of init.
				mTbAndrThemeDownListDAO = new TbAndrThemeDownListDAO(db);
				
				// 초기화
				mTbAndrThemeDownlistVO = null;
				
				// 다운로드 받은 테마(테마번호로) 구한다
				ArrayList<TbAndrThemeDownlistVO> chkThemeDownListArr = mTbAndrThemeDownListDAO.selectThemeNo_TB_ANDR_THEME_DOWNLIST(getTHEME_NO);
				
				// 사이즈가 1이 일때만 적용
				if(chkThemeDownListArr.size() == 1){
					
					// Zero or several matches leave the VO null, which turns off the update ("4")
					// check below.
					mTbAndrThemeDownlistVO = chkThemeDownListArr.get(0);
					
				}
					
			}catch(Exception e){
				
				CommonUtil.showToastShort(WhoThemeListDetailActivity.this, res.getString(R.string.WhoThemeListDetailActivity_init_themedown_get_chk_error));
				finish();
				
			}					
			
			// 기본 테마 일때 테마 상태값을 구한다
			if(getTHEME_CALL_TYPE.equals("0")){
				
				// 기본테마는 바로 사용 상태값 지정 
				getTHEME_STAT_FLG = "2";
				
				// 현재 테마번호를 구한다
				String nowSetDefaultThmeNo = null;
				
				// A default theme starts as usable ("2") and becomes in use ("3") when flag1
				// equals its number; for example, theme "5" with flag1 "5" gives "3". A blank
				// flag1 leaves "2".
				if(mTbAndrSettingVO != null){
					
					nowSetDefaultThmeNo = mTbAndrSettingVO.flag1;
							
				}
				
				// 적용하려 했던 기본테마 번호가 현재 테마 번호와 같을때 << 현재 사용 상태값 지정
				if(CommonUtil.isNotNullBlank(nowSetDefaultThmeNo) &&
					   getTHEME_NO.equals(nowSetDefaultThmeNo)){
					
					// Status "3" makes setThemeBtnView show the in-use label and the delete
					// button, not the apply button.
					getTHEME_STAT_FLG = "3";
					
				}
					
			}else{
				
				// 다운로드 테마 일때..
				getTHEME_STAT_FLG = "1"; 	
				
				// A downloaded theme starts at "1" and becomes complete ("2") only when its folder
				// holds exactly the entry count WhoThemeUtil gives for its type. For example, an
				// expected 4 with 4 entries gives "2", while 3 or 5 entries keep "1". A missing
				// folder, an expected count of 0, or any exception also keeps "1".
				try{
					
					// 테마디렉토리 구하기
					String dirPath = CommWhoUtil.getCustomThemePath(this, getTHEME_NO);						
					File file = new File(dirPath);
					
					// 테마 타입별 필요한 파일 수
					int chkFileCnt = WhoThemeUtil.getChkFileListCnt(getTHEME_TYPE);
					
					// The folder is derived from the theme number, the same path that
					// themeRealDownLoad writes to and themeDownLoadDelete clears.
					if(file.exists()){
						
						int fileCnt = 0;
						
						// File.list returns null when the path is not a readable directory. The
						// count then stays 0, so the status stays "1".
						String[] chkFileName = file.list();
						
						if(chkFileName != null){
							
							fileCnt = chkFileName.length;
							
						}
						
						if(getTHEME_STAT_FLG.equals("1") && fileCnt > 0 && chkFileCnt > 0 && chkFileCnt == fileCnt){
							
							// 다운로드 완료 상태
							getTHEME_STAT_FLG = "2";
							
						}
							
					}
						
				}catch(Exception e){}
				
				// 적용하려 했던 다운로드 테마 번호가 현재 테마 번호와 같을때 << 현재 사용 상태값 지정
				String nowSetDefaultThmeNo = null;
				
				// Reads both markers that together mean "this downloaded theme is applied".
				if(mTbAndrSettingVO != null){
					
					nowSetDefaultThmeNo = mTbAndrSettingVO.flag1;
							
				}
				
				String downSetDefaultThemeNo = null;
				if(mTbAndrThemeSetVO != null){
					
					downSetDefaultThemeNo = mTbAndrThemeSetVO.theme_no;
					
				}
	
				// In use needs three things: the files are complete, flag1 is "99" (download-theme
				// mode, as written by themeUse_down), and the theme-setting row names this theme.
				// For example, flag1 "99" with theme_no "12" shows theme "12" as in use, while
				// flag1 "5" leaves it at "2".
				if(getTHEME_STAT_FLG.equals("2") &&
						// 다운로드 테마 사용 설정일때
						CommonUtil.isNotNullBlank(nowSetDefaultThmeNo) &&
						"99".equals(nowSetDefaultThmeNo) &&
						// 다운로드 테마일때
						CommonUtil.isNotNullBlank(downSetDefaultThemeNo) &&
						getTHEME_NO.equals(downSetDefaultThemeNo)){
					
					getTHEME_STAT_FLG = "3";
					
				}			
				
				// 테마 VO버전과 DB버전이 맞지 않으면 업데이트 케이스
				String movieThemeVer = this.getTHEME_VER;
				// The stored version is known only when exactly one download-list row matched
				// earlier.
				String dbThemeVer = null;
				
				if(mTbAndrThemeDownlistVO != null){
					
					dbThemeVer = mTbAndrThemeDownlistVO.theme_ver;
					
				}
					
				// VO버전과 DB VO버전이 같지 않을경우
				if(CommonUtil.isNotNullBlank(movieThemeVer) &&
						CommonUtil.isNotNullBlank(dbThemeVer) &&
						!movieThemeVer.equals(dbThemeVer) &&
					    (getTHEME_STAT_FLG.equals("1") ||
					    getTHEME_STAT_FLG.equals("2") ||
					    getTHEME_STAT_FLG.equals("3"))
						){
					// Example: THEME_VER "3" from the intent, stored theme_ver "2" and status "2"
					// gives "4", which shows both download and delete. A blank version on either
					// side skips the check. The comparison is plain string equality, so "2.0" and
					// "2" also count as different.
					getTHEME_STAT_FLG = "4";
				}
								
			}
					
		}catch(Exception e){
			
			// Catches whatever the inner blocks let through, such as the null VO or a null call
			// type reaching equals.
			showDebugToastMsg("WhoThemeListDetailActivity >> init >> Exception >> "+e.getMessage());
			
			CommonUtil.showToastShort(WhoThemeListDetailActivity.this, res.getString(R.string.WhoThemeListDetailActivity_init_all_error));
			
			finish();
		}
			
	}

	/**
	 * UI생성
	 ***********************************************************/
	private void createUI(){
		
		// Any exception while wiring the views shows the createUI error toast and closes the
		// screen.
		try{
			
			// All views come from whothemelistdetailactivity_activity_layout. A missing id leaves
			// the field null, and its later use throws into the catch below.
			llClose = (LinearLayout) findViewById(R.id.id_ll_close);
			ivThemeView = (ImageView) findViewById(R.id.id_iv_themeview);
			tvThemeDecript = (TextView) findViewById(R.id.id_tv_theme_description);
			tvThemeDecript2 = (TextView) findViewById(R.id.id_tv_theme_description2);
			ivThemeCharacter = (ImageView) findViewById(R.id.id_iv_theme_background_img);
			llThemeDel = (LinearLayout) findViewById(R.id.id_ll_theme_del);
			llThemeUsing = (LinearLayout) findViewById(R.id.id_ll_theme_using);
			btnThemeUse = (Button) findViewById(R.id.id_btn_theme_use);
			btnThemeDown = (Button) findViewById(R.id.id_btn_theme_down);
			llThemeLoading = (LinearLayout) findViewById(R.id.id_ll_theme_image_loading);
			llThemeError = (LinearLayout) findViewById(R.id.id_ll_theme_image_error);		
			
			// Tapping the error panel reruns the preview setup as a retry.
			llThemeError.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					themePrevImgUISet();
					
				}
			});				
			
			// 이미지 생성
			themePrevImgUISet();
			
			// 테마 텍스트 값 세팅
			tvThemeDecript.setText(getDESCRIPTION);
			// Both descriptions are set once here. themePrevViewSet only toggles their visibility
			// afterwards.
			tvThemeDecript2.setText(getDESCRIPTION2);
			
			// 액티비티 닫기(X)
			llClose.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// A tap that CommonUtil.chkDoubleClick flags as a repeat is dropped. Every
					// click handler and several dialog listeners use the same guard.
					if(CommonUtil.chkDoubleClick()) return;
					finish();
				}
			});
			
			// 테마다운 삭제
			llThemeDel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(CommonUtil.chkDoubleClick()) return;
					// 삭제 확인창
					themeDownLoadDeleteChk();
				}
			});

			// 테마 다운로드 설정
			btnThemeDown.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The gates run in order: network, email account, required app version, then
					// screen height. Each of the first three shows its own dialog when it fails;
					// the height gate fails with no message. Only when all four pass does the
					// confirm dialog open, as type 1 (download).
					if(CommonUtil.chkDoubleClick()) return;

					// 인터넷 체크
					if(!chkNetworkToast())return;

					// 이메일체크
					if(!chkEmailMsg())return;

					// 버전 확인
					if(!chkErrAppThemeVer())return;

					// 테마 구매 가능, 다운로드 가능 비율 확인
					if(chkThemeBuyDown() == false)return;

					// 테마다운 팝업
					themeDownLoadChk(1);
							
				}
			});

			// 테마 사용 설정
			btnThemeUse.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(CommonUtil.chkDoubleClick()) return;
					try {
						// The event name joins call type and theme number, for example
						// "THME_USE_SET_1_12". A logging failure does not block applying the
						// theme.
						CommFirebaseLogEvent.setLogEvent(WhoThemeListDetailActivity.this,"THME_USE_SET_"+getTHEME_CALL_TYPE+"_"+getTHEME_NO);
					}catch(Exception e) {}
					
					// "0" writes the setting row only, "1" writes the theme-setting row and then
					// the setting row, and any other value shows an error dialog.
					if(getTHEME_CALL_TYPE.equals("0")){
						// 테마사용
						themeUse_default();
					}else if(getTHEME_CALL_TYPE.equals("1")){
						// 테마사용
						themeUse_down();
					}else{
						
						// Only call types "0" and "1" have an apply path, so any other value ends
						// here with a message.
						showCommonDialog(res.getString(R.string.WhoThemeListDetailActivity_createUI_btnThemeUse_error));

					}

				}
			});
			
			// 테마 상태에 따른 버튼 세팅
			setThemeBtnView(getTHEME_STAT_FLG);
					
		}catch(Exception e){
			
			showDebugToastMsg("WhoThemeListDetailActivity >> createUI >> Exception >> "+e.getMessage());
			
			CommonUtil.showToastShort(WhoThemeListDetailActivity.this, res.getString(R.string.WhoThemeListDetailActivity_createUI_all_error));
			
			finish();
			
		}
		
	}

	/**
	 * 미리보기 상태값 세팅
	 ***********************************************************/
	private void themePrevViewSet(int flag){
		
		// Switches the preview area between three mutually exclusive states. Each call hides
		// everything first, so only the chosen state is visible afterwards.
		try{
			
			// Returns when the views have not been looked up yet, for example when init already
			// failed before createUI.
			if(ivThemeView == null || llThemeLoading == null || llThemeError == null)return;

			// 숨기기..
			ivThemeView.setVisibility(View.GONE);
			tvThemeDecript.setVisibility(View.GONE);
			tvThemeDecript2.setVisibility(View.GONE);
			llThemeLoading.setVisibility(View.GONE);
			llThemeError.setVisibility(View.GONE);

			// 0 shows only the loading panel, 1 shows the image and both descriptions, and 2 shows
			// the tappable error panel. Any other value leaves everything hidden.
			switch(flag){

			case 0://로딩
				llThemeLoading.setVisibility(View.VISIBLE);
				break;

			case 1://다운완
				ivThemeView.setVisibility(View.VISIBLE);
				tvThemeDecript.setVisibility(View.VISIBLE);
				tvThemeDecript2.setVisibility(View.VISIBLE);
				llThemeLoading.setVisibility(View.GONE);
				break;
			case 2://다운에러
				llThemeError.setVisibility(View.VISIBLE);
				llThemeLoading.setVisibility(View.GONE);
				break;
			}
			
		}catch(Exception e){
			
			showDebugToastMsg("WhoThemeListDetailActivity >> themePrevViewSet >> Exception >> "+e.getMessage());
			
		}
			
	}

	/**
	 * 미리보기 이미지 세팅
	 ***********************************************************/
	private void themePrevImgUISet(){

		// Shows loading first, then switches at once to the loaded state. The error panel is the
		// fallback if that switch throws.
		themePrevViewSet(0);
		
		try{
			
			themePrevViewSet(1);
				
		}catch(Exception e){
			
			showDebugToastMsg("WhoThemeListDetailActivity >> themePrevImgUISet >> Exception >> "+e.getMessage());

			themePrevViewSet(2);
			
		}

	}

	/**
	 * 버전 확인
	 * 앱 (현재버전과 , 다운로드 버전필요시 > 다운로드버전가 비교)
	 ***********************************************************/
	private boolean chkErrAppThemeVer(){
		
		// Default themes (call type "0") skip the check and return true, since they have nothing
		// to download.
		try{
			
			// 다운로드 테마
			if(getTHEME_CALL_TYPE.equals("1")){
				
				// A blank required version or app version cannot be compared, so the check-error
				// dialog (type 1) is shown instead of the mismatch dialog.
				if(!CommonUtil.isNotNullBlank(this.getAPP_REQ_VER) 
						|| !CommonUtil.isNotNullBlank(this.getAPP_VER)){
					
					chkAppThemeVerErrorDialog(1);				
					return false;
				}
			
				// Both versions are parsed as floats. Text such as "1.2.3" throws
				// NumberFormatException and lands in the catch, which shows dialog type 1.
				float getAppReqFloat = Float.parseFloat(getAPP_REQ_VER);
				float getAppVerFloat = Float.parseFloat(getAPP_VER);
					
				// Example: app "2.4" against required "2.5" gives 2.4 >= 2.5 false, so the
				// mismatch dialog names "2.5" and returns false. App "2.5" passes.
				if(!(getAppVerFloat >= getAppReqFloat)){
					chkAppThemeVerErrorDialog(0);
					return false;
				}
					
			}
			
		}catch(Exception e){
			
			showDebugToastMsg("WhoThemeListDetailActivity >> chkErrAppThemeVer >> Exception >> "+e.getMessage());

			chkAppThemeVerErrorDialog(1);
			
			return false;			
		}

		// Reached when the call type is not "1", or when the app version is at least the required
		// one.
		return true;
	}

	/**
	 * 버전 불일치 있을때 팝업창
	 ***********************************************************/
	private void chkAppThemeVerErrorDialog(int type){
		
		// Type 0 builds its message as main1 text plus the required version plus main2 text, with
		// two buttons. Type 1 uses the shared one-button dialog, and other values show nothing.
		try{
			
			switch(type){
				
				case 0: // 버전 불일치
					
					commonDialog = new CommonDialog.Builder(
							WhoThemeListDetailActivity.this, 
							res.getString(R.string.WhoThemeListDetailActivity_chkAppThemeVerErrorDialog_case0_dialog_title), 
							res.getString(R.string.WhoThemeListDetailActivity_chkAppThemeVerErrorDialog_case0_dialog_main1) +
							getAPP_REQ_VER +
							res.getString(R.string.WhoThemeListDetailActivity_chkAppThemeVerErrorDialog_case0_dialog_main2), 
							res.getString(R.string.WhoThemeListDetailActivity_chkAppThemeVerErrorDialog_case0_dialog_ok),
							res.getString(R.string.WhoThemeListDetailActivity_chkAppThemeVerErrorDialog_case0_dialog_cancle),
							onClickListner_chkAppThemeVerErrorDialog())
					.createShow();
							
					
					break;
					
				case 1: // 버전 체크 에러

					showCommonDialog(res.getString(R.string.WhoThemeListDetailActivity_chkAppThemeVerErrorDialog_case1));
					break;
			}
				
		}catch(Exception e){
			
			showDebugToastMsg("WhoThemeListDetailActivity >> chkAppThemeVerErrorDialog >> Exception >> "+e.getMessage());

			showCommonDialog(res.getString(R.string.WhoThemeListDetailActivity_chkAppThemeVerErrorDialog_all_error));
			
		}
			
	}

	/**
	 * Listener given to the version-mismatch dialog. It only closes the dialog and changes no
	 * state.
	 */
	private DialogInterface.OnClickListener onClickListner_chkAppThemeVerErrorDialog(){

		return new DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				if(CommonUtil.chkDoubleClick()) return;

				// 다이얼로그창 닫기
				dialog.cancel();

			}
		};

	}

	/**
	 * 인터넷 체크
	 ***********************************************************/
	private boolean chkNetworkToast(){
		
		// Starts false, so a thrown exception also blocks the download without any dialog.
		boolean result = false;
		
		try{
			
			// With no connection a one-button notice is shown and false is returned.
			if(CommonAndrUtil.isNetworkConnected(WhoThemeListDetailActivity.this)){
				
				result = true;
				
			}else{

				commonDialog = new CommonDialog.Builder(
						WhoThemeListDetailActivity.this, 
						res.getString(R.string.WhoThemeListDetailActivity_chkNetworkToast_title), 
						res.getString(R.string.WhoThemeListDetailActivity_chkNetworkToast_main), 
						res.getString(R.string.WhoThemeListDetailActivity_chkNetworkToast_ok)).createShow();
				
			}
				
		}catch(Exception e){
			
			showDebugToastMsg("WhoThemeListDetailActivity >> chkNetworkToast >> Exception >> "+e.getMessage());

		}
			
		return result;
	}

	/**
	 * 테마 구매 가능, 다운로드 가능 비율 확인
	 ***********************************************************/
	private boolean chkThemeBuyDown(){
		
		// Starts false, so an exception counts as a failed check.
		boolean result = false;

		try{

			// 해상도 사이즈 낮을때 테마구매, 다운 불가
			if(CommWhoUtil.chkDisplayMetricsHeight(WhoThemeListDetailActivity.this, 800)){

				result = true;
			}
				
		}catch(Exception e){
			
			showDebugToastMsg("WhoThemeListDetailActivity >> chkThemeBuyDown >> Exception >> "+e.getMessage());
			
		}
			
		return result;
	}
	
	/**
	 * 테마 상태값에 따른 버튼뷰 셋팅
	 ***********************************************************/
	private void setThemeBtnView(String stat_flg){

		// Hides all four controls first, so each status shows only its own set. "1" shows
		// download; "2" shows apply and delete; "3" shows the in-use label and delete; "4" shows
		// download and delete. Any other value shows nothing.
		try{
			
			this.llThemeDel.setVisibility(View.GONE);
			this.btnThemeDown.setVisibility(View.GONE);
			this.btnThemeUse.setVisibility(View.GONE);
			this.llThemeUsing.setVisibility(View.GONE);
			
			if(stat_flg.equals("1")){//다운로드
				
				this.btnThemeDown.setVisibility(View.VISIBLE);
				
			}else if(stat_flg.equals("2")){//삭제버튼, 적용버튼
				
				this.btnThemeUse.setVisibility(View.VISIBLE);
				this.llThemeDel.setVisibility(View.VISIBLE);
				
			}else if(stat_flg.equals("3")){//사용중,삭제버튼
				
				this.llThemeUsing.setVisibility(View.VISIBLE);
				this.llThemeDel.setVisibility(View.VISIBLE);
				
			}else if(stat_flg.equals("4")){//업데이트가능
				
				this.btnThemeDown.setVisibility(View.VISIBLE);
				this.llThemeDel.setVisibility(View.VISIBLE);
			}
			
			// 특수테마(기본테마) 일경우에는 삭제버튼 비활성화
			if("0".equals(getPAGE_FLG)){
				
				this.llThemeDel.setVisibility(View.GONE);				
			}

			// Stores the status that is now shown, so a later delete checks the current state ("3"
			// or "4") and not the state init worked out.
			getTHEME_STAT_FLG = stat_flg;
			
		}catch(Exception e){
			
			showDebugToastMsg("WhoThemeListDetailActivity >> setThemeBtnView >> Exception >> "+e.getMessage());

		}

	}

	/**
	 * 프로그레스바 "로딩 바" 시작
	 ***********************************************************/
	public void showProgressDialog(){

		try{
			
			// Each call replaces the stored reference. cancleProgressDialog and cancleDialog
			// dismiss only the latest one.
			progressDialog = ScreenLoadProgressDialog.show(this, true, R.drawable.com_who_screen_progressbar_custom_style);

		}catch(Exception e){
			
			showDebugToastMsg("WhoThemeListDetailActivity >> showProgressDialog >> Exception >> "+e.getMessage());

		}
			
	}

	/**
	 * 프로그레스바 "로딩 바" 종료
	 ***********************************************************/
	private void cancleProgressDialog(){

		// Safe to call before any progress dialog exists, since a null reference is skipped.
		if(progressDialog != null) progressDialog.dismiss();

	}

	/**
	 * 이메일 체크
	 ***********************************************************/
	private boolean chkEmailMsg() {
		
		// The email read in init must be non-blank. Otherwise a dialog is shown whose listener
		// leaves for the user page, and false is returned.
		boolean result = false;
		
		try{
			
			if(CommonUtil.isNotNullBlank(this.getEMAIL))result = true;
				
			else{
				
				commonDialog = new CommonDialog.Builder(
						this, 
						res.getString(R.string.WhoThemeListDetailActivity_chkEmailMsg_dialog_title), 
						res.getString(R.string.WhoThemeListDetailActivity_chkEmailMsg_dialog_main), 
						res.getString(R.string.WhoThemeListDetailActivity_chkEmailMsg_dialog_ok), 
						res.getString(R.string.WhoThemeListDetailActivity_chkEmailMsg_dialog_cancle),
						onClickListner_chkEmailMsg())
				.createShow();						
				
			}
				
		}catch(Exception e){

		}
		
		return result;
		
	}

	/**
	 * Closes the dialog, finishes this screen and calls the static WhoThemeActivity.moveUserPage.
	 * Any exception on this path is swallowed.
	 */
	private DialogInterface.OnClickListener onClickListner_chkEmailMsg(){

		return new DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface dialog, int which) {

				try{

					dialog.cancel();
					finish();
					// 유저페이지로 이동
					WhoThemeActivity.moveUserPage();

				}catch(Exception e){

				}

			}};

			
	}

	/**
	 * 삭제
	 ***********************************************************/
	private void themeDownLoadDeleteChk(){
		
		try{

			// The message starts with the theme name, and the listener runs the delete.
			commonDialog = new CommonDialog.Builder(
					WhoThemeListDetailActivity.this, 
					res.getString(R.string.WhoThemeListDetailActivity_themeDownLoadDeleteChk_dialog_title), 
					getTHEME_NM +
					res.getString(R.string.WhoThemeListDetailActivity_themeDownLoadDeleteChk_dialog_main), 
					res.getString(R.string.WhoThemeListDetailActivity_themeDownLoadDeleteChk_dialog_ok),
					res.getString(R.string.WhoThemeListDetailActivity_themeDownLoadDeleteChk_dialog_cancle),
					onClickListner_themeDownLoadDeleteChk())
			.createShow();
			
				
		}catch(Exception e){}
			
	}

	/**
	 * The delete runs before the dialog is closed, so the progress dialog and any error dialog
	 * open while the confirm dialog is still up.
	 */
	private DialogInterface.OnClickListener onClickListner_themeDownLoadDeleteChk(){

		return new DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface dialog, int which) {

				// 삭제 함수
				themeDownLoadDelete();

				// 다이얼로그 취소
				dialog.cancel();

			}};	
			
	}

	/**
	 * 테마삭제
	 ***********************************************************/
	private void themeDownLoadDelete(){

		// Without a theme number there is no folder to derive, so the error dialog is shown before
		// any progress dialog opens.
		if(CommonUtil.isNullBlank(this.getTHEME_NO)){
			themeDownLoadDeleteErrorCommonDialog();
			return;
		}

		// 프로그레스바 실행
		showProgressDialog();
		
		try{
			
			// The same folder path as in init and themeRealDownLoad. A blank path ends with the
			// error dialog.
			String dirPath = CommWhoUtil.getCustomThemePath(this, getTHEME_NO);
			
			if(CommonUtil.isNullBlank(dirPath)){
				cancleProgressDialog();

				themeDownLoadDeleteErrorCommonDialog();
				return;
			}
			
			File dirFile = new File(dirPath);
			
			// 폴더 없음.
			if(!dirFile.exists()){
				// A folder that is already missing is treated as a failed delete: the error dialog
				// is shown and no DB row changes.
				cancleProgressDialog();
				
				themeDownLoadDeleteErrorCommonDialog();
				return;
			}
				
			// 전체 파일 수, 삭제된 파일 수
			int fileCnt = 0;
			// dirCnt counts the entries whose delete() returned true. fileCnt is the total listed.
			int dirCnt = 0;
			
			// 파일명 리스트 구한다
			String[] fileName = dirFile.list();
			
			// 배열 길이 구함
			if(fileName != null)fileCnt = fileName.length;
			
			// 파일 삭제
			if(fileName != null){
				
				// Each entry's path is the folder path joined directly with its name. File.delete
				// fails on a non-empty subdirectory, and that failure counts against the total.
				for(int i=0;i<fileName.length;i++){

					String fname = fileName[i];

					File temp = new File(dirPath+fname);

					// 파일있는지 없는지 체크
					if(temp.exists()){
						
						// 삭제
						if(temp.delete())dirCnt++;
							
					}
						
				}
				
			}
			
			// 파일 카운트가 전체 파일 카운트와 맞아야함.
			boolean chkDelFile = false;
			
			// Example: 3 listed entries with 2 deleted gives 3 != 2, so the error dialog is shown
			// and the DB is left as it was. An empty folder gives 0 == 0 and continues.
			if(fileCnt == dirCnt)chkDelFile = true;

			// 파일이 전부 삭제 안될경우
			if(!chkDelFile){

				cancleProgressDialog();
				
				themeDownLoadDeleteErrorCommonDialog();
				return;
				
			}else{
				
				// 사용중인 테마
				if(getTHEME_STAT_FLG.equals("3") || (getTHEME_STAT_FLG.equals("4") && mTbAndrSettingVO != null && "99".equals(mTbAndrSettingVO.flag1)
						&& mTbAndrThemeSetVO != null && getTHEME_NO.equals(mTbAndrThemeSetVO.theme_no))){
					
					// 기본테마로 바꿔줌
					if(mTbAndrSettingVO != null){
						
						// For an applied theme (status "3", or "4" with flag1 "99" and the
						// theme-setting row naming this theme), flag1 is set to "17" before the
						// download row goes. This leaves the settings no longer in download-theme
						// mode.
						mTbAndrSettingVO.flag1 = "17";
					}else{

						cancleProgressDialog();
						// 테마 삭제 오류
						themeDownLoadDeleteErrorCommonDialog();
						return;
						
					}
										
					// insertResult returning more than 0 is taken as a successful write of the
					// setting row.
					int ver = mTbAndrSettingDAO.insertResult(mTbAndrSettingVO);
					
					// The button state returns to download ("1") only when both the setting write
					// and the download-row delete succeed. The files are already gone by this
					// point either way.
					if(ver > 0 && mTbAndrThemeDownListDAO.deleteMyTheme(getTHEME_NO)){

						// 프로그레스 닫기
						cancleProgressDialog();
						
						// 다운로드 버튼 상태
						setThemeBtnView("1");
							
					}else{

						cancleProgressDialog();
						themeDownLoadDeleteErrorCommonDialog();
					}
						
				}else{

					// 사용중 테마 아닐경우 DB 삭제
					if(!mTbAndrThemeDownListDAO.deleteMyTheme(getTHEME_NO)){

						// For a theme that is not applied, only the download-list row is removed;
						// the setting rows stay unchanged.
						cancleProgressDialog();
						themeDownLoadDeleteErrorCommonDialog();
						return;
					}else{

						// 프로그레스 닫기
						cancleProgressDialog();
						
						// 다운로드 버튼 상태
						setThemeBtnView("1");

					}
						
				}
				
			}
				
		}catch(Exception e){

			cancleProgressDialog();
			
			themeDownLoadDeleteErrorCommonDialog();
			
			return;
		}

	}

	/**
	 * 테마삭제 에러 팝업
	 ***********************************************************/
	public void themeDownLoadDeleteErrorCommonDialog(){

		try{

			// One-button error dialog shared by every failure branch of themeDownLoadDelete.
			commonDialog = new CommonDialog.Builder(
					WhoThemeListDetailActivity.this, 
					res.getString(R.string.WhoThemeListDetailActivity_themeDownLoadDeleteErrorCommonDialog_dialog_title), 
					res.getString(R.string.WhoThemeListDetailActivity_themeDownLoadDeleteErrorCommonDialog_dialog_main), 
					res.getString(R.string.WhoThemeListDetailActivity_themeDownLoadDeleteErrorCommonDialog_dialog_ok))
			.createShow();
				
		}catch(Exception e){}
			
	}

	/**
	 * 테마다운
	 ***********************************************************/
	private void themeDownLoadChk(int type){

		try{

			String title = "";
			String msg = "";

			// 구매
			switch(type){
			// 0 uses the purchase texts, 1 the download texts, and any other value the fallback
			// texts. The download button always passes 1.
			case 0:
				title = res.getString(R.string.WhoThemeListDetailActivity_themeDownLoadChk_case0_settitle);
				msg = res.getString(R.string.WhoThemeListDetailActivity_themeDownLoadChk_case0_setmsg);
				break;

				// 다운로드
			case 1:
				title = res.getString(R.string.WhoThemeListDetailActivity_themeDownLoadChk_case1_settitle);
				msg = res.getString(R.string.WhoThemeListDetailActivity_themeDownLoadChk_case1_setmsg);
				break;

			default:
				title = res.getString(R.string.WhoThemeListDetailActivity_themeDownLoadChk_case2_settitle);
				msg = res.getString(R.string.WhoThemeListDetailActivity_themeDownLoadChk_case2_setmsg);
				break;						
			}

			// The positive button reuses the download button's label. Its listener starts
			// themeDownLoad.
			commonDialog = new CommonDialog.Builder(
					this, 
					title, 
					msg, 
					res.getString(R.string.whothemelistdetailactivity_activity_layout_id_btn_theme_down),
					res.getString(R.string.WhoThemeListDetailActivity_themeDownLoadChk_cancle),
					onClickListner_themeDownLoadShow())
			.createShow();				

		}catch(Exception e){
			
			showDebugToastMsg("WhoThemeListDetailActivity >> themeDownLoadChk >> Exception >> "+e.getMessage());
			
		}
			
	}

	/**
	 * Starts the download request, then closes the confirm dialog.
	 */
	private DialogInterface.OnClickListener onClickListner_themeDownLoadShow(){

		return new DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface dialog, int which) {

				themeDownLoad();

				dialog.cancel();
			}};

	}

	/**
	 * 테마다운로드
	 ***********************************************************/
	private void themeDownLoad(){

		// Builds the "GetDownloadThemeFile" request and hands it to a worker thread, so no network
		// call runs on the main thread.
		try{

			GetDownloadThemeFileVO vo = new GetDownloadThemeFileVO();
			
			// 테마번호 파일명 리스트를 구한다.
			List<String> chkFileArrList = null;

			// The expected file names come from WhoThemeUtil for this number and type. When either
			// is blank, FILE_LIST and FILE_CNT are sent as empty strings.
			if(CommonUtil.isNotNullBlank(getTHEME_NO) && CommonUtil.isNotNullBlank(getTHEME_TYPE)){
				
				chkFileArrList = WhoThemeUtil.getThemeFileNameList(getTHEME_NO, getTHEME_TYPE);
			}
				
			String fi="";
			String fc="";
			if(chkFileArrList != null){
				// The name list is turned into the FILE_LIST text and its count into FILE_CNT,
				// both built by WhoThemeUtil.
				fi = WhoThemeUtil.makResponseFileList(chkFileArrList);
				fc = WhoThemeUtil.getFileListCnt(chkFileArrList);
			}
				
			vo.MSG_ID = "GetDownloadThemeFile";
			vo.EMAIL = getEMAIL;
			vo.THEME_NO = getTHEME_NO;
			vo.FILE_LIST = fi;
			vo.FILE_CNT = fc;
			
			// Each call starts a new thread. Two quick confirms would run two requests, and both
			// write themeDetailInfoVO.
			getDownloadThemeFile = new GetDownloadThemeFile(vo);
			getDownloadThemeFile.start();

		}catch(Exception e){
			
			showDebugToastMsg("WhoThemeListDetailActivity >> themeDownLoad >> Exception >> "+e.getMessage());
			
		}

	}

	/**
	 * 테마 파일 다운로드 정보 요청 Thread
	 ***********************************************************/
	class GetDownloadThemeFile extends Thread{

		/**
		 * Request VO for this thread only. It hides the outer activity field of the same name.
		 */
		private GetDownloadThemeFileVO setVO = null;
		
		// 전문 통신후 받은 응답 값
		String retRES_CODE = null;

		public GetDownloadThemeFile(GetDownloadThemeFileVO setVO) {

			this.setVO = setVO;
		}

		public void run(){

			// run() does the blocking request; the handler post in finally moves the reply to the
			// main thread.
			ConnectHttpSevletClass chsc = new ConnectHttpSevletClass();

			try{
				
				// 전문 주소를 받는다
				GlobalParamVO globalVO = ConnectInfoGlobal.getGlobalParam(CCODE);
				
				// 전문으로 통신
				themeDetailInfoVO = chsc.requestGetDownloadThemeFile(setVO, globalVO);
				
				// Only a reply whose RES_ID is "ResDownloadThemeFile" and whose RES_CODE is
				// non-blank sets retRES_CODE. Anything else leaves it null.
				if("ResDownloadThemeFile".equals(themeDetailInfoVO.RES_ID)){
					
					// 응답코드가 있으면.
					if(CommonUtil.isNotNullBlank(themeDetailInfoVO.RES_CODE)){
						
						retRES_CODE = themeDetailInfoVO.RES_CODE;
					}
						
				}
					
			}catch(Exception e){
				
				// Errors are only logged. The finally block still posts, so the user sees the
				// error dialog.
				DebugPrint.ExceptionLog("WHO", e);
				
			}finally{
				
				// 스레드 시작
				handler.post(new Runnable() {

					// Reads retRES_CODE, which the worker wrote before posting, so the value is
					// complete when this runs.
					public void run() {

						try{

							// This runs on the main thread through the handler from init.
							// retRES_CODE stays null when the response id differs, the code is
							// blank, or the request threw. In those cases the download error
							// dialog is shown.
							if(retRES_CODE == null){

								themeDownLoadErrorCommonDialog();

							}else if("ST2001".equals(retRES_CODE)){
								
								// 다운로드실행
								themeRealDownLoad(themeDetailInfoVO);
								
							}else if("ET2001".equals(retRES_CODE)){

								// ET2001 and ET2002 each show their own message. Any other
								// non-null code matches no branch and shows nothing.
								showCommonDialog(
										res.getString(R.string.WhoThemeListDetailActivity_GetDownloadThemeFile_dialog_ET2001));
								
							}else if("ET2002".equals(retRES_CODE)){

								showCommonDialog(
										res.getString(R.string.WhoThemeListDetailActivity_GetDownloadThemeFile_dialog_ET2002));
								
							}
								
						}catch(Exception e){}
							
					}
				});
				
			}
				
		}
			
	}


	/**
	 * 테마다운로드 다음 FIN콜
	 ***********************************************************/
	public void themeDownLoadFinCall(){

		try{

			// The FIN request reports the finished download with the phone field, device hash,
			// email and theme number gathered in init.
			GetDownloadThemeFINVO setVO = new GetDownloadThemeFINVO();
			
			setVO.MSG_ID = "GetDownloadThemeFIN";
			setVO.USER_TEL_NO = this.getUSER_TEL_NO;
			setVO.DEV_NO = this.getDEV_NO;
			setVO.EMAIL = this.getEMAIL;
			setVO.THEME_NO = this.getTHEME_NO;
			
			// A new worker thread is made for each FIN call, following the same pattern as the
			// file request.
			getDownloadThemeFIN = new GetDownloadThemeFIN(setVO);
			getDownloadThemeFIN.start();
			
		}catch(Exception e){
			
			showDebugToastMsg("WhoThemeListDetailActivity >> themeDownLoadFinCall >> Exception >> "+e.getMessage());
			
		}
		
	}

	/**
	 * 테마다운로드 다음 FIN콜 통신 Thread
	 ***********************************************************/
	class GetDownloadThemeFIN extends Thread{
		
		/**
		 * FIN request VO for this thread only. It hides the outer activity field of the same name.
		 */
		private GetDownloadThemeFINVO setVO = null;
		
		// 전문 통신후 받은 응답 값
		String retRES_CODE = null;

		public GetDownloadThemeFIN(GetDownloadThemeFINVO setVO) {

			this.setVO = setVO;
		}

		public void run(){
			
			ConnectHttpSevletClass chsc = new ConnectHttpSevletClass();
			
			try{

				// 전문 주소를 받는다
				GlobalParamVO globalVO = ConnectInfoGlobal.getGlobalParam(CCODE);				
				
				// 전문 통신후 응답값을 받는다.
				GetDownloadThemeFINVO retVO = chsc.requestGetDownloadThemeFIN(setVO,globalVO);
				
				// retRES_CODE is set only when RES_ID is "ResDownloadThemeFIN" and RES_CODE is
				// non-blank.
				if("ResDownloadThemeFIN".equals(retVO.RES_ID)){
					
					// 응답코드가 있으면
					if(CommonUtil.isNotNullBlank(retVO.RES_CODE)){
						
						retRES_CODE = retVO.RES_CODE;						
					}
						
				}					
				
			}catch(Exception e){
				
				// Logged only. The finally post still reports the failure through the error
				// dialog.
				DebugPrint.ExceptionLog("WHO", e);
				
			}finally{
				
				handler.post(new Runnable(){

					@Override
					public void run() {
						
						try{
							
							// Only ST3001 moves on to saving the download row. Every other
							// outcome, including null, shows the same FIN error message.
							if("ST3001".equals(retRES_CODE)){
								
								// 다운로드 후 사용 ui셋팅
								themeDownLoadToUseUIset();
								
							}else{
								
								showCommonDialog(res.getString(R.string.WhoThemeListDetailActivity_GetDownloadThemeFIN_dialog_error));
								
							}
								
						}catch(Exception e){}
							
					}
				});
				
			}	
			
		}
			
	}

	/**
	 * 테마다운로드 후 사용 UI셋팅
	 ***********************************************************/
	public void themeDownLoadToUseUIset(){
		
		// Runs on the main thread after a successful FIN reply. It records the downloaded theme
		// and switches the buttons to apply.
		try{
			
			// DB 작업
			boolean chkDBInsert = false;
			
			try{
				
				// A fresh DAO on the shared database handle, separate from the one init used for
				// lookups.
				TbAndrThemeDownListDAO downDAO = new TbAndrThemeDownListDAO(db);
				
				TbAndrThemeDownlistVO downVO = new TbAndrThemeDownlistVO();
				
				// DB입력값 받고
				String theme_no = setVO.THEME_NO; 					
				// Catalogue fields come from the parcelled intent VO, not from the server reply.
				String theme_nm = setVO.THEME_NM; 					
				String description = setVO.DESCRIPTION; 				
				String theme_type = setVO.THEME_TYPE; 				
				String theme_content = setVO.THEME_CONTENT; 			
				String theme_ver = setVO.THEME_VER;					
				String period_flg = setVO.PERIOD_FLG; 				
				String period_of_use = setVO.PERIOD_OF_USE;			
				
				// The download time comes from CommWhoUtil.getNowTimeToLong. The folder is the
				// same path that themeRealDownLoad filled.
				String download_date = CommWhoUtil.getNowTimeToLong();			
				String download_dir = CommWhoUtil.getCustomThemePath(this, theme_no);			
				String price_flg = setVO.PRICE_FLG;					
				String price = setVO.PRICE;							
				String app_req_ver = setVO.APP_REQ_VER; 
				
				downVO.theme_no = theme_no;
				downVO.theme_nm = theme_nm;
				downVO.description = description;
				downVO.theme_type = theme_type;
				downVO.theme_content = theme_content;
				downVO.theme_ver = theme_ver;
				downVO.period_flg = period_flg;
				downVO.period_of_use = period_of_use;
				downVO.download_date = download_date;
				downVO.download_dir = download_dir;
				downVO.price_flg = price_flg;
				downVO.price = price;
				downVO.app_req_ver = app_req_ver;			
				
				// 배경화면
				String background_color = themeDetailInfoVO.BACKGROUND_COLOR;			
				// 전화번호				
				String telno_color = themeDetailInfoVO.TELNO_COLOR;					
				// Colour and font-size values come from the file-request reply kept in
				// themeDetailInfoVO, so that reply must still belong to this theme.
				String telno_fontsize = themeDetailInfoVO.TELNO_FONTSIZE;			
				// 전화번호타입				
				String teltype_color = themeDetailInfoVO.TELTYPE_COLOR;				
				String teltype_fontsize = themeDetailInfoVO.TELTYPE_FONTSIZE;		
				// 전화번호정보				
				String telinfo_color = themeDetailInfoVO.TELINFO_COLOR;				
				String telinfo_fontsize = themeDetailInfoVO.TELINFO_FONTSIZE;		
				// 전화번호서브정보				
				String telsubinfo_color = themeDetailInfoVO.TELSUBINFO_COLOR;			
				String telsubinfo_fontsize = themeDetailInfoVO.TELSUBINFO_FONTSIZE;	
				// Like				
				String like_color = themeDetailInfoVO.LIKE_COLOR;						
				String like_fontsize = themeDetailInfoVO.LIKE_FONTSIZE;				
				// DisLike				
				String dislike_color = themeDetailInfoVO.DISLIKE_COLOR;				
				String dislike_fontsize = themeDetailInfoVO.DISLIKE_FONTSIZE;		
				// LikeBig					
				String likeb_color = themeDetailInfoVO.LIKEB_COLOR;					
				String likeb_fontsize = themeDetailInfoVO.LIKEB_FONTSIZE;			
				// DisLikeBig					
				String dislikeb_color = themeDetailInfoVO.DISLIKEB_COLOR;			
				String dislikeb_fontsize = themeDetailInfoVO.DISLIKEB_FONTSIZE;		
				// Linker					
				String linker_color = themeDetailInfoVO.LINKER_COLOR;					
				String linker_fontsize = themeDetailInfoVO.LINKER_FONTSIZE;			
				// Line					
				String line_color = themeDetailInfoVO.LINE_COLOR;						
				// BottomPopup					
				String content_color = themeDetailInfoVO.CONTENT_COLOR;				
				String content_fontsize = themeDetailInfoVO.CONTENT_FONTSIZE;		
				String contenttitle_color = themeDetailInfoVO.CONTENTTITLE_COLOR;		
				String contenttitle_fontsize = themeDetailInfoVO.CONTENTTITLE_FONTSIZE;
				
				// Every style value passes through CommonUtil.chgNullToEmpStr before it is copied
				// into the row VO, so each column gets the same treatment.
				background_color = CommonUtil.chgNullToEmpStr(background_color);
				telno_color = CommonUtil.chgNullToEmpStr(telno_color);
				telno_fontsize = CommonUtil.chgNullToEmpStr(telno_fontsize);
				teltype_color = CommonUtil.chgNullToEmpStr(teltype_color);
				teltype_fontsize = CommonUtil.chgNullToEmpStr(teltype_fontsize);
				telinfo_color = CommonUtil.chgNullToEmpStr(telinfo_color);
				telinfo_fontsize = CommonUtil.chgNullToEmpStr(telinfo_fontsize);
				telsubinfo_color = CommonUtil.chgNullToEmpStr(telsubinfo_color);
				telsubinfo_fontsize = CommonUtil.chgNullToEmpStr(telsubinfo_fontsize);
				like_color = CommonUtil.chgNullToEmpStr(like_color);
				like_fontsize = CommonUtil.chgNullToEmpStr(like_fontsize);
				dislike_color = CommonUtil.chgNullToEmpStr(dislike_color);
				dislike_fontsize = CommonUtil.chgNullToEmpStr(dislike_fontsize);
				likeb_color = CommonUtil.chgNullToEmpStr(likeb_color);
				likeb_fontsize = CommonUtil.chgNullToEmpStr(likeb_fontsize);
				dislikeb_color = CommonUtil.chgNullToEmpStr(dislikeb_color);
				dislikeb_fontsize = CommonUtil.chgNullToEmpStr(dislikeb_fontsize);
				linker_color = CommonUtil.chgNullToEmpStr(linker_color);
				linker_fontsize = CommonUtil.chgNullToEmpStr(linker_fontsize);
				line_color = CommonUtil.chgNullToEmpStr(line_color);
				content_color = CommonUtil.chgNullToEmpStr(content_color);
				content_fontsize = CommonUtil.chgNullToEmpStr(content_fontsize);
				contenttitle_color = CommonUtil.chgNullToEmpStr(contenttitle_color);
				contenttitle_fontsize = CommonUtil.chgNullToEmpStr(contenttitle_fontsize);
				
				// DB 테이블에 값을 입력 배경화면, 색상, 크기 등등
				downVO.background_color = background_color;		 
				// 전화번호				
				downVO.telno_color = telno_color;				
				downVO.telno_fontsize = telno_fontsize;			
				// 전화번호타입						
				downVO.teltype_color = teltype_color;			
				downVO.teltype_fontsize = teltype_fontsize;		
				// 전화번호정보							
				downVO.telinfo_color = telinfo_color;			
				downVO.telinfo_fontsize = telinfo_fontsize;		
				// 전화번호서브정보								
				downVO.telsubinfo_color = telsubinfo_color;		
				downVO.telsubinfo_fontsize = telsubinfo_fontsize;	
				// Like										
				downVO.like_color = like_color;					
				downVO.like_fontsize = like_fontsize;			
				// DisLike										
				downVO.dislike_color = dislike_color;			
				downVO.dislike_fontsize = dislike_fontsize;		
				// LikeBig										
				downVO.likeb_color = likeb_color;				
				downVO.likeb_fontsize = likeb_fontsize;			
				// DisLikeBig										
				downVO.dislikeb_color = dislikeb_color;			
				downVO.dislikeb_fontsize = dislikeb_fontsize;	
				// Linker											
				downVO.linker_color = linker_color;				
				downVO.linker_fontsize = linker_fontsize;		
				// Line										
				downVO.line_color = line_color;					
				// BottomPopup										
				downVO.content_color = content_color;			
				downVO.content_fontsize = content_fontsize;		
				downVO.contenttitle_color = contenttitle_color;	
				downVO.contenttitle_fontsize = contenttitle_fontsize;
				
				// A write result above 0 is the only success signal. An exception also leaves
				// chkDBInsert false.
				if(downDAO.insertResult(downVO) > 0){
					
					chkDBInsert = true;
					
				}
					
			}catch(Exception e){
				
				chkDBInsert = false;//결과값
				
			}
			
			// A failed write shows the download error even though the files are already on disk.
			// The status then stays at whatever it was.
			if(!chkDBInsert){
				
				// 테마다운 에러 팝업
				themeDownLoadErrorCommonDialog();
				
			}else{
				
				// 사용가능 UI
				setThemeBtnView("2");
				
			}
				
		}catch(Exception e){
			
			showDebugToastMsg("WhoThemeListDetailActivity >> themeDownLoadToUseUIset >> Exception >> "+e.getMessage());
			
		}
		
	}

	/**
	 * 테마다운로드 에러 팝업
	 ***********************************************************/
	public void themeDownLoadErrorCommonDialog(){

		try{

			// One-button error dialog used by the file request, themeRealDownLoad and the DB write
			// step.
			commonDialog = new CommonDialog.Builder(
					WhoThemeListDetailActivity.this, 
					res.getString(R.string.WhoThemeListDetailActivity_themeDownLoadErrorCommonDialog_title), 
					res.getString(R.string.WhoThemeListDetailActivity_themeDownLoadErrorCommonDialog_main), 
					res.getString(R.string.WhoThemeListDetailActivity_themeDownLoadErrorCommonDialog_ok))
			.createShow();
					
		}catch(Exception e){
			
			showDebugToastMsg("WhoThemeListDetailActivity >> themeDownLoadErrorCommonDialog >> Exception >> "+e.getMessage());
			
		}
		
	}

	/**
	 * 테마다운로드 취소 팝업
	 ***********************************************************/
	public void themeDownLoadCancleCommonDialog(){

		try{

			// One-button dialog with the cancel texts. It returns at once and changes no state.
			commonDialog = new CommonDialog.Builder(
					WhoThemeListDetailActivity.this, 
					res.getString(R.string.WhoThemeListDetailActivity_themeDownLoadCancleCommonDialog_title), 
					res.getString(R.string.WhoThemeListDetailActivity_themeDownLoadCancleCommonDialog_main), 
					res.getString(R.string.WhoThemeListDetailActivity_themeDownLoadCancleCommonDialog_ok))
			.createShow();
				
		}catch(Exception e){
			
			showDebugToastMsg("WhoThemeListDetailActivity >> themeDownLoadCancleCommonDialog >> Exception >> "+e.getMessage());
			
		}
			
	}

	/**
	 * 테마사용, 기본테마
	 ***********************************************************/
	private void themeUse_default(){

		// Applies a default theme by writing its number into flag1 of the setting row.
		try{

			// 테마번호 체크
			if(CommonUtil.isNullBlank(this.getTHEME_NO)){//없음
				
				themeUseErrorCommonDialog();
				return;
				
			}
			
			// ver stays 0 when the write fails or the VO is null, so the in-use state below is
			// skipped after the error dialog.
			int ver = 0;
			
			try{
				
				// The VO is always set by init when it gets this far, either from the stored row
				// or as a new empty one.
				if(this.mTbAndrSettingVO != null){
					
					mTbAndrSettingVO.flag1 = this.getTHEME_NO;
					ver = mTbAndrSettingDAO.insertResult(mTbAndrSettingVO);
					
				}else{
					
					themeUseErrorCommonDialog();
				}
										
			}catch(Exception e){
				
				themeUseErrorCommonDialog();
				
			}
			
			// Example: theme "5" writes flag1 "5". A result above 0 sets status "3" and stores the
			// number and name in WhoThemeActivity's static fields.
			if(ver > 0){
				
				this.setThemeBtnView("3");
				
				WhoThemeActivity.selectedTheme = this.getTHEME_NO;
				WhoThemeActivity.selectedThemeName = this.getTHEME_NM;
				
			}

		}catch(Exception e){
			
			showDebugToastMsg("WhoThemeListDetailActivity >> themeUse_default >> Exception >> "+e.getMessage());
			
		}
		
	}

	/**
	 * 테마사용, 일반 다운로드테마
	 ***********************************************************/
	private void themeUse_down(){

		// Applies a downloaded theme in two writes: the theme-setting row first, then flag1 "99"
		// in the setting row.
		try{
			
			// 테마번호 체크
			if(CommonUtil.isNullBlank(this.getTHEME_NO)){
				
				themeUseErrorCommonDialog();
				return;
				
			}
				
			// 변수 초기화
			int theme_ver = 0; int setting_ver = 0;
			
			try{
				
				// theme_no names this theme and keeps the stored position. A result above 0 allows
				// the second write.
				if(this.mTbAndrThemeSetVO != null){
					
					// DB전송
					mTbAndrThemeSetVO.theme_no = this.getTHEME_NO;
					theme_ver = mTbAndrThemeSetDAO.insertResult(mTbAndrThemeSetVO);
					
				}else{
					
					themeUseErrorCommonDialog();
				}
						
			}catch(Exception e){
				
				themeUseErrorCommonDialog();
				
			}
			
			// The setting write runs only after the theme-setting write succeeds. Otherwise the
			// error dialog is shown and setting_ver stays 0.
			if(theme_ver > 0){
				
				try{													
					if(this.mTbAndrSettingVO != null){
						
						// "99" is the flag1 value that init reads as "a downloaded theme is
						// applied".
						mTbAndrSettingVO.flag1 = "99";
						
						// sql
						setting_ver = mTbAndrSettingDAO.insertResult(mTbAndrSettingVO);
						
					}else{
						
						themeUseErrorCommonDialog();
					}
						
				}catch(Exception e){
					
					themeUseErrorCommonDialog();
					
				}				
										
			}else{
				
				themeUseErrorCommonDialog();
			}

			// The in-use state and the WhoThemeActivity statics are updated only when the second
			// write also succeeds.
			if(setting_ver > 0){
				
				this.setThemeBtnView("3");
				
				WhoThemeActivity.selectedTheme = this.getTHEME_NO;
				WhoThemeActivity.selectedThemeName = this.getTHEME_NM;
			}
				
		}catch(Exception e){
			
			showDebugToastMsg("WhoThemeListDetailActivity >> themeUse_down >> Exception >> "+e.getMessage());
			
		}
		
	}

	/**
	 * 보안영상 테마 사용시 팝업창 자동 닫기를 끌지 묻는 팝업
	 */
	private void setPopupAutoClose() {
		// Asks to turn off popup auto-close only when THEME_TYPE is "1" and flag3 of the setting
		// row is "1". Any other case shows nothing.
		try {
			String chkFlag = "";
			if(mTbAndrSettingVO != null) {
				chkFlag = mTbAndrSettingVO.flag3;
			}
			if (CommonUtil.isNotNullBlank(this.getTHEME_TYPE) && this.getTHEME_TYPE.equals("1") &&
					CommonUtil.isNotNullBlank(chkFlag) && chkFlag.equals("1")) {
				commonDialog = new CommonDialog.Builder(this, res.getString(R.string.whothemelistdetailactivity_setPopupAutoClose_dialog_title)
						, res.getString(R.string.whothemelistdetailactivity_setPopupAutoClose_dialog_explain)
						, res.getString(R.string.whothemelistdetailactivity_setPopupAutoClose_dialog_yes)
						, res.getString(R.string.whothemelistdetailactivity_setPopupAutoClose_dialog_no)
						, oclsetPopupAutoCloseOk()).createShow();
			}
		}catch(Exception e){
			
		}
	}

	/**
	 * Confirm listener. It writes flag3 "0" through setOFFPopupAutoClose, then closes the dialog.
	 */
	private DialogInterface.OnClickListener oclsetPopupAutoCloseOk() {
		return new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(CommonUtil.chkDoubleClick()) return;
				
				setOFFPopupAutoClose();
				dialog.cancel();
			}
		};
	}

	/**
	 * Writes flag3 "0" to the setting row. It loads that row first when init has not, using the
	 * same one-row rule.
	 */
	private void setOFFPopupAutoClose()
	{
		try
		{
			// Makes a DAO on the shared database handle if init did not get that far.
			if(mTbAndrSettingDAO == null) {
				mTbAndrSettingDAO = new TbAndrSettingDAO(db);
			}
			
			// Zero or several rows clear the table and start from an empty VO, just as init does.
			if(mTbAndrSettingVO == null) {
				
				ArrayList<TbAndrSettingVO> settingArrayList = mTbAndrSettingDAO.selectTB_ANDR_SETTING();
				
				if(settingArrayList.size() == 1){			
					
					mTbAndrSettingVO = settingArrayList.get(0);
					
				}else{
					
					mTbAndrSettingDAO.delete();					
					mTbAndrSettingVO = new TbAndrSettingVO();
					
				}
			}
			mTbAndrSettingVO.flag3 = "0";
			
			// The confirmation toast appears only when the write returns above 0. Errors in this
			// method are swallowed.
			if(mTbAndrSettingDAO.insertResult(mTbAndrSettingVO) > 0)
			{
				CommonUtil.showToast(this, res.getString(R.string.WhoThemeListDetailActivity_setOFFPopupAutoClose_toast));
			}
		}catch(Exception e) {
			
		}
	}

	/**
	 * 테마 버튼 적용 에러
	 ***********************************************************/
	public void themeUseErrorCommonDialog(){

		try{
			
			// One-button error dialog shared by every failure branch of both apply methods.
			commonDialog = new CommonDialog.Builder(
					WhoThemeListDetailActivity.this, 
					res.getString(R.string.WhoThemeListDetailActivity_themeUseErrorCommonDialog_title), 
					res.getString(R.string.WhoThemeListDetailActivity_themeUseErrorCommonDialog_main), 
					res.getString(R.string.WhoThemeListDetailActivity_themeUseErrorCommonDialog_ok))
			.createShow();			
				
		}catch(Exception e){
			
			showDebugToastMsg("WhoThemeListDetailActivity >> themeUse_down >> Exception >> "+e.getMessage());
			
		}	
		
	}

	/**
	 * 일반 커먼다이얼로그
	 ***********************************************************/
	public void showCommonDialog(String msg){

		try{
			
			// Every dialog helper replaces commonDialog, so cancleDialog dismisses only the most
			// recent one.
			commonDialog = new CommonDialog.Builder(
					WhoThemeListDetailActivity.this, 
					res.getString(R.string.WhoThemeListDetailActivity_showCommonDialog_title), 
					msg, 
					res.getString(R.string.WhoThemeListDetailActivity_showCommonDialog_ok))
			.createShow();			
						
		}catch(Exception e){
			
			showDebugToastMsg("WhoThemeListDetailActivity >> showCommonDialog >> Exception >> "+e.getMessage());
			
		}			
		
	}

	/**
	 * 테마 리얼 다운로드 실행
	 ***********************************************************/
	private void themeRealDownLoad(final GetDownloadThemeFileVO vo){
		// Fetches each file the server named (FILE_LIST) from the theme's DOWN_URL into the theme
		// folder off the main thread, then makes the FIN call; any failure shows the download error.
		showProgressDialog();
		new Thread(new Runnable() {
			public void run() {
				// Stays false on any exception, so the posted step shows the download error and
				// skips the FIN call.
				boolean ok = false;
				try {
					// The names to fetch come from the server's FILE_LIST, split by
					// WhoThemeUtil.makDownLoadFileList.
					List<String> files = WhoThemeUtil.makDownLoadFileList(vo.FILE_LIST);
					File dir = new File(CommWhoUtil.getCustomThemePath(WhoThemeListDetailActivity.this, getTHEME_NO));
					// Creates the folder and its parents when missing. A failure here shows up
					// when the first output stream opens.
					dir.mkdirs();
					for (String name : files) {
						File target = new File(dir, name);
						// A name whose canonical path falls outside the theme folder, such as
						// "../x", throws an IOException. That aborts the whole download and leaves
						// earlier files in place.
						if (!target.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) throw new IOException(name);
						// Each file's address is DOWN_URL with the file name appended, passed
						// through ServerHost.at.
						HttpURLConnection conn = (HttpURLConnection) new URL(ServerHost.at(getDOWN_URL + name)).openConnection();
						// try-with-resources closes both streams, and the finally block
						// disconnects even when the copy throws.
						try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(target)) {
							byte[] buf = new byte[8192];
							// Copies in 8 KiB chunks until read returns -1 at end of stream. An
							// existing file is overwritten.
							for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
						} finally {
							conn.disconnect();
						}
					}
					// An empty name list counts as a failure, so nothing is reported to the server
					// as downloaded.
					ok = !files.isEmpty();
				} catch (Exception e) {
					DebugPrint.ExceptionLog("WHO", e);
				}
				final boolean done = ok;
				// Back on the main thread: the progress dialog closes, then the FIN call starts on
				// success or the download error dialog opens on failure.
				handler.post(new Runnable() {
					public void run() {
						cancleProgressDialog();
						if (done) themeDownLoadFinCall(); else themeDownLoadErrorCommonDialog();
					}
				});
			}
		}).start();
	}

	/**
	 * Dialog닫기
	 ***********************************************************/
	private void cancleDialog() {
		
		// Dismisses every dialog reference still held. It is called from onDestroy so no dialog
		// outlives the window.
		try {
			
			if (commonDialog != null) commonDialog.dismiss();
			if (downloadDialog != null) downloadDialog.dismiss();
			if (progressDialog != null) progressDialog.dismiss();
			
		} catch (Exception e) {
			
			DebugPrint.ExceptionLog("WHO", e);
			
		}
			
	}

	/**
	 * Activity 종료시
	 ***********************************************************/
	public void finish() {
		
		// Every finish path, including the error exits in init and createUI, plays the slide-down
		// closing animation after super.finish().
		super.finish();
		
		// 액티비티 종료 애니매이션
		CommonActivityAniUtil.moveActSlideDownZoomIn(WhoThemeListDetailActivity.this);
					
	}

	public void onStart(){

		super.onStart();
		
	}

	public void onStop() {
	
		super.onStop();
		
	}

	protected void onResume() {
	
		super.onResume();
		
	}

	protected void onDestroy() {
	
		// Resets the preview, closes the database, then dismisses dialogs. A worker thread that
		// posts later still uses the handler.
		super.onDestroy();
		
		// 미리보기 상태 초기화
		themePrevViewSet(0);
		
		// db해제
		finshDB();
		
		// 팝업시키는 것들 해제
		cancleDialog();
		
	}

	protected void onPause() {
		
		super.onPause();
					
	}

	/**
	 * DB닫기
	 ***********************************************************/
	private void finshDB(){
		
		try {
			
			// The database handle closes before its ControlDAO. Nulling controlDAO makes a second
			// call do nothing.
			if (controlDAO != null) {
				
				if (db != null) db.close();
				
				controlDAO.close(); 
				controlDAO = null;
			}

		} catch (Exception e) {

			DebugPrint.ExceptionLog("WHO", e);
			
		}

	}
		
	
	
	/**
	 * 테마 결제
	 ***********************************************************/
	public void themeBuy(){
		
		try {
			
		} catch (Exception e) {
						
		}
				
	}
	
	/**
	 * 결재 에러 팝업
	 ***********************************************************/
	public void themeBuyErrorCommonDialog(String msg,int type){
		
		try {
			
		} catch (Exception e) {
						
		}
				
	}	
	
	/**
	 * 테마결제 후 다운로드로 이어주는 함수
	 ***********************************************************/
	public void themeBuyToDownLoadUIset(String param){
		
		try {
			
		} catch (Exception e) {
						
		}
				
	}
	
	/**
	 * 유료폰 파라미터 이동
	 ***********************************************************/
	public GetPaySyncMstVO makeGetPayMstReqVO(){
	
		try {
			
		} catch (Exception e) {
						
		}
		
		return null;
		
	}

	/**
	 * 디버그용 토스트 메시지
	 ***********************************************************/
	public void showDebugToastMsg(String msg){
	
		try {
			
		} catch (Exception e) {
						
		}
				
	}	

}
