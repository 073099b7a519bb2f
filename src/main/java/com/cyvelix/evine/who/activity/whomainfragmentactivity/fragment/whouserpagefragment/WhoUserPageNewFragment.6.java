package com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whouserpagefragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whouserpagefragment.adapter.WhoMySafeNubmerListAdapter;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whouserpagefragment.customui.WhoLineCallAuthDialog;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whouserpagefragment.customui.WhoMySafeNumberDialog;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whouserpagefragment.vo.WhoLineCallMentVO;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whouserpagefragment.vo.WhoMySafeNumberActivityVO;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whouserpagefragment.vo.WhoMySafeNumberListVO;
import com.cyvelix.evine.who.com.CommWhoUtil;
import com.cyvelix.evine.who.customdialog.CommonDialog;
import com.cyvelix.evine.who.db.vo.TbAndrUserAccountVO;
import com.cyvelix.evine.who.evainlib.CommonAndrUtil;
import com.cyvelix.evine.who.evainlib.CommonUtil;
import com.cyvelix.evine.who.evainlib.customdialog.ScreenLoadProgressDialog;
import com.cyvelix.evine.who.evainlib.filter.FilterUtil;

import java.util.ArrayList;

/**
 * Fragment that handles deleting registered wired-phone block entries, and registering and listing
 * 050 safe numbers. Server calls run on threads, and their results come back to the ret and result
 * methods.
 */
public class WhoUserPageNewFragment extends Fragment {

	private Activity mActivity = null;

	/**
	 * Static, so it is shared by all instances. It is used to format the number shown after a
	 * deletion.
	 */
	private static Context sContext;
	
	private Dialog commonDialog;
	
	private ScreenLoadProgressDialog screenLoadProgressDialog;
	
	// 안심번호 등록 팝업용
	private Dialog regEditDialog = null;
	
	// 시스템 접근에 필요한 유저정보를 보유할 VO
	private TbAndrUserAccountVO commAccountVO = null;
	
	////////////////////////////////////////////////////////////////////
	// 유선전화 수신차단 변수
	////////////////////////////////////////////////////////////////////
	// 04. 유선전화 수신차단 번호입력  #01 
	private static LinearLayout llWiredPhoneMainPhase1;	// phase1
	private static LinearLayout llWiredPhoneMainPhase2;	// phase2
	private static LinearLayout llWiredPhoneBtnPhase1;	//  번호등록 버튼영역
	private static LinearLayout llWiredPhoneBtnPhase2;	//  번호등록 버튼영역
	private static LinearLayout llWiredPhoneViewRegTxt;	//  등록 문구
	private static LinearLayout llWiredPhoneViewRegComTxt;	//  등록 문구
	private static LinearLayout llWiredPhoneViewRegSmsTxt;	//  등록 문구
	private static LinearLayout llWiredPhoneViewWebTxt;	//  등록 문구
	private static RelativeLayout rlWiredPhoneNoneData;
	// 등록한 유선전화 정보 수
	private static TextView tvWiredPhoneCnt;
	// 차단번호
	private static TextView tvWiredPhoneNumber;
	// 로컬번호 입력
	private EditText etWiredPhoneLocalNumber;
	// 로딩
	private static RelativeLayout rlWiredPhoneLoading;
	////////////////////////////////////////////////////////////////////
	
	//  유선전화 인증창
	private static WhoLineCallAuthDialog authDialog;
	
	// 안심번호 등록 요청 스레드
	private ThreadRequestRegSafeNumServlet mThreadRequestRegSafeNumServlet;
	
	// 임시저장용 전화번호
	public static String LINE_CALL_AUTH_NUMBER = "";
	// 임시저장용 인증번호 팝업 처리 최종처리여부
	public static boolean CALL_AUTH_DIALOG_PASS_FLG = false;
	
	/**
	 * Must be non-null with a non-blank MST_NO before deletion. MST_NO identifies the entry to
	 * delete.
	 */
	private WhoLineCallMentVO GET_AUTH_INFO_VO = null;
	
	private LinearLayout llMySafetyListView;
	private LinearLayout llMySafetyNoListView;
	private LinearLayout llMySafetyNoConnectView;
	private LinearLayout llMySafetyErrorView;
	private ListView lvMySafetyList;
	
	private ThreadRequestGetSafeNumListServlet mThreadRequestGetSafeNumListServlet;
	
	private ArrayList<WhoMySafeNumberListVO> arMySafeNubmerList = new ArrayList<WhoMySafeNumberListVO>();
	
	WhoMySafeNubmerListAdapter mWhoMySafeNubmerListAdapter = null;
	
	private Resources res = null;
	
	/**
	 * Sent as REQ_USER with the deletion request.
	 */
	private String LINE_CALL_REQ_USER = "";
	
	/**
	 * Which of the four items are selected for deletion. They decide the count in the warning and
	 * the flags sent.
	 */
	private boolean FLG_SEL_USER_TXT = false;
	private boolean FLG_SEL_COM_TXT = false;
	private boolean FLG_SEL_SMS_TXT = false;
	private boolean FLG_SEL_WEB_TXT = false;
	
	private String TARGET_USER_EMAIL = ""; // 이메일계정
	/**
	 * Cached key sent with both the list request and the registration request. An empty value
	 * triggers a new account lookup in getSafeNumber.
	 */
	private String TARGET_USER_EMAIL_KEY = ""; // 이메일별 키코드값
	
	////////////////////////////////////////////////////////////////////
	// 유선전화 수신차단 변수 끝
	////////////////////////////////////////////////////////////////////	
	
	private DelLineCallTelInfo delLineCallTelInfo;
	
	///////////////////////
	// method  - start

	// 유선전화 수신차단 번호 삭제처리 #6
	// 선택된 값들을 체크하여 값변경 처리
	private void chkCallDelLineCallTelInfo(){
		try{
			
			if (CommonUtil.chkDoubleClick()) return;

			if(GET_AUTH_INFO_VO == null){
				CommonUtil.showToastShort (
						mActivity,
						res.getString(R.string.whouserpagefragment_fragment_layout_chkCallDelLineCallTelInfo_toast_1));
				return;
			}else if(CommonUtil.isNullBlank(GET_AUTH_INFO_VO.MST_NO)){
				CommonUtil.showToastShort (
						mActivity,
						res.getString(R.string.whouserpagefragment_fragment_layout_chkCallDelLineCallTelInfo_toast_2));
				return;
			}
						
			/******************************************************
			 * 00. 필수값체크
			 ******************************************************/
			// 1. 등록된 번호가 있는지 체크
			String lineCallRegCnt = CommonUtil.chgNullToZeroStr(tvWiredPhoneCnt.getText ().toString());
			// The count comes from the text on screen. A non-numeric value throws here, and the
			// catch at the end returns without any message.
			int iRegCnt = Integer.parseInt(lineCallRegCnt);
			
			if(iRegCnt <= 0){
				CommonUtil.showToastShort (
						mActivity,
						res.getString(R.string.whouserpagefragment_fragment_layout_chkCallDelLineCallTelInfo_toast_3));
				return;
			}
			
			// 2. 삭제할 값(각통신사)이 없으면 메시지 출력함 - 체크박스 선택 유무값체크
			if(!FLG_SEL_USER_TXT && !FLG_SEL_COM_TXT && !FLG_SEL_SMS_TXT && !FLG_SEL_WEB_TXT ){
				CommonUtil.showToastShort (
						mActivity,
						res.getString(R.string.whouserpagefragment_fragment_layout_chkCallDelLineCallTelInfo_toast_4));
				return;
			}
			
			// 전송값수
			String sCnt = Integer.toString(0
					+ (FLG_SEL_USER_TXT ? 1 : 0)
					+ (FLG_SEL_COM_TXT ? 1 : 0)
					+ (FLG_SEL_SMS_TXT ? 1 : 0)
					+ (FLG_SEL_WEB_TXT ? 1 : 0));
			
			/******************************************************
			 * 01. 경고창
			 ******************************************************/
			commonDialog = new CommonDialog.Builder(mActivity
					, res.getString(R.string.WhoUserPageFragment_chkCallDelMyNumberInfo_dialog_title)
					, res.getString(R.string.WhoUserPageFragment_chkCallDelMyNumberInfo_dialog_conetnt1)
					+ sCnt
					+ res.getString(R.string.WhoUserPageFragment_chkCallDelMyNumberInfo_dialog_conetnt2)
					+ lineCallRegCnt
					+ res.getString(R.string.WhoUserPageFragment_chkCallDelMyNumberInfo_dialog_conetnt3)  + "\n"
					, res.getString(R.string.WhoUserPageFragment_chkCallDelMyNumberInfo_dialog_btn_confirm)
					, res.getString(R.string.WhoUserPageFragment_chkCallDelMyNumberInfo_dialog_btn_cancle)
					, oclchkCallDelLineCallTelInfo()).createShow();
		}catch (Exception ex){}
	}
	
	/**
	 * The deletion is started before the dialog is cancelled.
	 */
	private DialogInterface.OnClickListener oclchkCallDelLineCallTelInfo() {
		return new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialogInterface, int i) {
				
				// 유선전화 수신차단 번호 삭제처리 #7
				callDelLineCallTelInfo();
				// 팝업창 종료
				dialogInterface.cancel();
			}
		};
	}

	// 유선전화 수신차단 번호 삭제처리 #7
	// 선택된 값들을 체크하여 값변경 처리
	private void callDelLineCallTelInfo(){
		try{
			
			// This check repeats the one made before the warning. When chkDoubleClick reports
			// true, nothing is sent, but the listener still closes the dialog.
			if (CommonUtil.chkDoubleClick()) return;
						
			//  00. 선언부 및 할당 
			String REQ_USER = LINE_CALL_REQ_USER;		// 유저식별자 
			String REQ_TEL_NO = LINE_CALL_AUTH_NUMBER;	// 유선전화번호
			
			// A selected item is sent as "1" and an unselected one as an empty string, not "0".
			String USER_TXT_FLAG = FLG_SEL_USER_TXT ? "1" : ""; // 사용자요청 변경여부
			String COM_TXT_FLAG = FLG_SEL_COM_TXT ? "1" : "";   // 통신사 변경여부
			String SMS_TXT_FLAG = FLG_SEL_SMS_TXT ? "1" : "";   // SMS변경여부
			String WEB_TXT_FLAG = FLG_SEL_WEB_TXT ? "1" : "";   // WEB변경여부
			
			/******************************************************
			 * 01. 서버송신
			 ******************************************************/
			WhoLineCallMentVO mWhoLineCallMentVO = new WhoLineCallMentVO();
			
			// 처리대상 식별자
			mWhoLineCallMentVO.MST_NO = GET_AUTH_INFO_VO.MST_NO;
			
			mWhoLineCallMentVO.REQ_USER = REQ_USER;
			mWhoLineCallMentVO.REQ_TEL_NO = REQ_TEL_NO;

			mWhoLineCallMentVO.USER_TXT_FLAG = USER_TXT_FLAG;
			mWhoLineCallMentVO.COM_TXT_FLAG = COM_TXT_FLAG;
			mWhoLineCallMentVO.SMS_TXT_FLAG = SMS_TXT_FLAG;
			mWhoLineCallMentVO.WEB_TXT_FLAG = WEB_TXT_FLAG;
			
			// The deletion runs on its own thread, built from the fields set above.
			delLineCallTelInfo = new DelLineCallTelInfo(mWhoLineCallMentVO);
			delLineCallTelInfo.start();
		}catch (Exception ex){
			CommonUtil.showToastShort (
					mActivity,
					res.getString(R.string.whouserpagefragment_fragment_layout_callDelLineCallTelInfo_toast));
		}
	}
	
	// 대체번호 등록 해제처리 #8
	// 전화번호 해지 호출시
	private void resultDelLineCallTelInfo(WhoLineCallMentVO mWhoLineCallMentVO, boolean hasError){
		try{
			// On error the selection flags and the count stay as they were, so the user can retry
			// the same choice.
			if (hasError) {
				CommonUtil.showToastShort (
						mActivity,
						res.getString(R.string.whouserpagefragment_fragment_layout_resultDelLineCallTelInfo_toast));
				return;
			}else{
				
				// 처리후 초기화
				FLG_SEL_USER_TXT = false;
				FLG_SEL_COM_TXT = false;
				FLG_SEL_SMS_TXT = false;
				FLG_SEL_WEB_TXT = false;

				// - 초기값 복원
				String lineCallRegCnt = CommonUtil.chgNullToEmpStr(tvWiredPhoneCnt.getText ().toString());
				
				// 값이 없으면 0
				int iRegCnt = 0;
				if (CommonUtil.isNotNullBlank(lineCallRegCnt))
				iRegCnt = Integer.parseInt(lineCallRegCnt);

				// 한개뺀뒤
				iRegCnt = iRegCnt - 1;
				
				if(iRegCnt < 0){
					lineCallRegCnt = "0";
				}else{
					lineCallRegCnt = Integer.toString(iRegCnt);
				}
												
				tvWiredPhoneCnt.setText (lineCallRegCnt);
				// - 초기값 복원 끝
				
				// TASK 1.
				// 00. Fragment Mode 변환처리 - 초기화
				//      - 이시점에서는 Layout , Btn 의 visible 값을 미리 조치 한다.
				llWiredPhoneBtnPhase1.setVisibility (View.GONE);
				llWiredPhoneMainPhase1.setVisibility (View.GONE);
				rlWiredPhoneNoneData.setVisibility(View.GONE);
				llWiredPhoneViewRegTxt.setVisibility(View.GONE);
				llWiredPhoneViewRegComTxt.setVisibility(View.GONE);
				llWiredPhoneViewRegSmsTxt.setVisibility(View.GONE);
				llWiredPhoneViewWebTxt.setVisibility(View.GONE);
				
				rlWiredPhoneLoading.setVisibility (View.VISIBLE);
				
				// 01. 타겟 전화번호 표시 - 'Target Number'
				try{
					String WIRED_PHONE_NUMBER = "";
					// With no stored number the number view is set to an empty string.
					if(CommonUtil.isNotNullBlank(LINE_CALL_AUTH_NUMBER)){
						WIRED_PHONE_NUMBER = CommWhoUtil.convPhoneNumberFormatText(sContext, LINE_CALL_AUTH_NUMBER);
					}
					
					tvWiredPhoneNumber.setText(WIRED_PHONE_NUMBER);
				}catch(Exception ex){}
				
				llWiredPhoneBtnPhase1.setVisibility (View.VISIBLE);
				llWiredPhoneMainPhase1.setVisibility (View.VISIBLE);
				
				// loading 창 없애주는 함수
				loadingViewSleepCall ();
			}
		}catch (Exception ex){}
	}
	// method - end
	///////////////////////
	
	////////////////////////////////////////////////////////////////////

	private void resetWiredPhoneValues(){
		try{
			// 01. 유선전화수신 영역 초기화
			if(llWiredPhoneMainPhase1 != null && llWiredPhoneMainPhase2 != null){
				llWiredPhoneBtnPhase1.setVisibility (View.VISIBLE);
				llWiredPhoneMainPhase1.setVisibility (View.VISIBLE);
				llWiredPhoneBtnPhase2.setVisibility (View.GONE);
				llWiredPhoneMainPhase2.setVisibility (View.GONE);
				
				if(rlWiredPhoneNoneData != null){
					rlWiredPhoneNoneData.setVisibility (View.GONE);
				}

				if(llWiredPhoneViewRegTxt != null){
					llWiredPhoneViewRegTxt.setVisibility (View.GONE);
				}
				if(llWiredPhoneViewRegComTxt != null){
					llWiredPhoneViewRegComTxt.setVisibility(View.GONE);
				}
				if(llWiredPhoneViewRegSmsTxt != null){
					llWiredPhoneViewRegSmsTxt.setVisibility(View.GONE);
				}
				if(llWiredPhoneViewWebTxt != null){
					llWiredPhoneViewWebTxt.setVisibility(View.GONE);
				}
				
				if(rlWiredPhoneLoading != null){
					rlWiredPhoneLoading.setVisibility (View.VISIBLE);				
				}
			}
			
			// 전화번호 인증창이 있으면 닫아줌
			if(authDialog != null && authDialog.isShowing()){
				authDialog.dismiss();
			}
			
			if(commonDialog != null && commonDialog.isShowing()){
				commonDialog.dismiss();
			}
			
			// 등록 시도번호 삭제
			LINE_CALL_AUTH_NUMBER = "";
			// 인증 통과여부 종료
			CALL_AUTH_DIALOG_PASS_FLG = false;
			
			if(etWiredPhoneLocalNumber != null){
				etWiredPhoneLocalNumber.setText ("");
			}
						
		}catch(Exception ex){}
	}	
	
////////////////////////////////////////////////////////////////////////
// 전화번호 등록 - start
////////////////////////////////////////////////////////////////////////
	
	//안심번호 리스트 화면 에러 처리
	private void safeNumListViewHandler(String $errType){
		try{
			// Exactly one of the four panels is left visible. An unknown type changes nothing.
			if("LIST".equals($errType)){
				llMySafetyListView.setVisibility(View.VISIBLE);
				llMySafetyNoListView.setVisibility(View.GONE);
				llMySafetyNoConnectView.setVisibility(View.GONE);
				llMySafetyErrorView.setVisibility(View.GONE);
			}else if("NOLIST".equals($errType)){
				llMySafetyListView.setVisibility(View.GONE);
				llMySafetyNoListView.setVisibility(View.VISIBLE);
				llMySafetyNoConnectView.setVisibility(View.GONE);
				llMySafetyErrorView.setVisibility(View.GONE);
			}else if("NOCONNECT".equals($errType)){
				llMySafetyListView.setVisibility(View.GONE);
				llMySafetyNoListView.setVisibility(View.GONE);
				llMySafetyNoConnectView.setVisibility(View.VISIBLE);
				llMySafetyErrorView.setVisibility(View.GONE);
			}else if("ERROR".equals($errType)){
				llMySafetyListView.setVisibility(View.GONE);
				llMySafetyNoListView.setVisibility(View.GONE);
				llMySafetyNoConnectView.setVisibility(View.GONE);
				llMySafetyErrorView.setVisibility(View.VISIBLE);
			}
		}catch(Exception ex){}
	}
	
	// 안심번호 등록을 위한 팝업창 오픈
	private void callMySafeNumRegDialog(){
		
		// The button listeners below look up views by id in this dialog's layout, so the dialog
		// must be created and shown first.
		regEditDialog = new WhoMySafeNumberDialog.Builder(mActivity, "050안심번호 등록", "등록", false, null).createShow();

		regEditDialog.findViewById (R.id.id_btn_dialog_cancle).setOnClickListener (new View.OnClickListener () {
			public void onClick(View v) {
				regEditDialog.cancel ();
			}
		});
		
		regEditDialog.findViewById (R.id.id_btn_dialog_confirm).setOnClickListener (new View.OnClickListener () {
			public void onClick (View v) {
				// 넘어온 인자값을 체크해야함
				String phoneNumber = ((EditText) regEditDialog.findViewById (R.id.id_et_mysafe_dialog_safe_number)).getText ().toString ();
								
				String snNumber = ((EditText) regEditDialog.findViewById (R.id.id_et_mysafe_dialog_sn_number)).getText ().toString ();						
				
				// 차량번호는 고정값 사용
				String carNumber = "안심번호";
				
				String safeMsg = ((EditText) regEditDialog.findViewById (R.id.id_et_mysafe_dialog_safe_msg)).getText ().toString ();											
				
				// 01. 조회용 번호 유효성 체크 - 필수값
				if (CommonUtil.isNullBlank (phoneNumber)) {
					CommonUtil.showToast (mActivity,  "안심번호를 입력해주세요.");
					return;
				}
				
				// 02. 시리얼 번호 not null
				if (CommonUtil.isNullBlank (snNumber)) {
					CommonUtil.showToast (mActivity,  "시리얼번호를 입력해주세요.");
					return;
				}
				
				// 03. 차량번호 not null
				if (CommonUtil.isNullBlank (carNumber)) {
					CommonUtil.showToast (mActivity,  "차량번호를 입력해주세요.");
					return;
				}
				
				// 04. 고객메시지 not null
				if (CommonUtil.isNullBlank (safeMsg)) {
					CommonUtil.showToast (mActivity,  "메세지를 입력해주세요.");
					return;
				}
				
				// 05.  서버 처리용 특수기호 제거처리
				try{
					// If the filter throws, the message is sent unfiltered.
					safeMsg = FilterUtil.specialCharFilter(safeMsg);
				}catch(Exception ex){}
				
				// 06. 서버송신부분 셋팅
				WhoMySafeNumberActivityVO mWhoMySafeNumberActivityVO = new WhoMySafeNumberActivityVO();
				
				// 사용자 이메일키코드 할당
				mWhoMySafeNumberActivityVO.EMAILKEY = TARGET_USER_EMAIL_KEY;
				// 안심번호
				mWhoMySafeNumberActivityVO.SAFE_NUM = phoneNumber;
				// 시리얼고유번호
				mWhoMySafeNumberActivityVO.SN_NUM = snNumber;
				// 차량번호
				mWhoMySafeNumberActivityVO.CAR_NO = "안심번호";
				// 고객메세지
				mWhoMySafeNumberActivityVO.SAFE_MSG = safeMsg;
				// 사용자 전화번호
				mWhoMySafeNumberActivityVO.TEL_NO = CommonAndrUtil.getDeviceTelNo (mActivity);								
				
				// - 전화번호 등록불가능한 케이스
				if("000000000000000".equals(mWhoMySafeNumberActivityVO.TEL_NO)){
					CommonUtil.showToast (mActivity, "등록이 불가능한 전화번호 입니다.");
					return;
				}
					
				callmThreadRequestRegSafeNumServlet(mWhoMySafeNumberActivityVO);
			}
		});
	}
	
	////////////////////////////////////////////////////////////////////////
	// 전화번호 등록 - start (ect Fragment 포함)
	////////////////////////////////////////////////////////////////////////
	// 안심번호 등록 요청
	private void callmThreadRequestRegSafeNumServlet(WhoMySafeNumberActivityVO mWhoMySafeNumberActivityVO){
		try {
			// - 안드로이드가 네트워크를 사용할 수 없으면, 메시지 출력 후 메소드 종료
			if (!CommWhoUtil.isNetworkConnectedMessage(mActivity))
				return;
						
			// 안심번호 등록 스레드 실행부(서버)
			mThreadRequestRegSafeNumServlet = new ThreadRequestRegSafeNumServlet(mWhoMySafeNumberActivityVO);
			mThreadRequestRegSafeNumServlet.start();
			
			// The loading dialog is closed in the result handler by hideLoadDialog.
			showLoadDialog();

		} catch (Exception ex) {}
	}
	
	private void showLoadDialog(){
		// A dialog that is already showing is kept, so back-to-back requests do not stack
		// spinners.
		if (screenLoadProgressDialog == null || !screenLoadProgressDialog.isShowing()) {
			screenLoadProgressDialog = ScreenLoadProgressDialog.show (mActivity,true, R.drawable.com_who_screen_progressbar_custom_style);
		}
	}
	
	private void hideLoadDialog(){
		// 화면 로딩 닫음
		if (screenLoadProgressDialog != null && screenLoadProgressDialog.isShowing()) {
			screenLoadProgressDialog.dismiss();
		}
	}
	
	// 안심번호 등록 처리
	private void retmThreadRequestRegSafeNumServlet (WhoMySafeNumberActivityVO mWhoMySafeNumberActivityVO) {
		try {
			// 화면 로딩 닫음
			hideLoadDialog();
			// A null result and a blank code both count as failure. On EU112 the dialog stays open
			// so the numbers can be corrected. On SU111 it is closed and the list is loaded again.
			if(mWhoMySafeNumberActivityVO == null){
				CommonUtil.showToast (mActivity, "등록에 실패하였습니다.\n다시 시도해 주세요.");
				return;
			}
			
			String RES_CODE = mWhoMySafeNumberActivityVO.RES_CODE; // 결과코드
			
			if(CommonUtil.isNullBlank(RES_CODE)){
				CommonUtil.showToast (mActivity, "등록에 실패하였습니다.\n다시 시도해 주세요.");
				
				return;	
			}else if("EU112".equals(RES_CODE)){
				// 01. 안심번호 또는 시리얼번호가 맞지 않는 경우
				CommonUtil.showToast (mActivity, "안심번호와 시리얼번호를 확인해 주세요.");
			}else if("SU111".equals(RES_CODE)){
				// 04. 정상등록된 경우
				CommonUtil.showToast (mActivity, "안심번호를 등록하였습니다.");
				
				if(regEditDialog != null && regEditDialog.isShowing()){
					// 등록창 팝업 종료
					regEditDialog.dismiss();					
				}
				
				// 리스트 다시 불러옴
				getSafeNumber();
			}else{
				// 05. 시스템 오류
				CommonUtil.showToast (mActivity, "등록에 실패하였습니다.\n다시 시도해 주세요.");
			}

		} catch (Exception ex) {}
	}
	////////////////////////////////////////////////////////////////////////
	// 전화번호 등록 - end
	////////////////////////////////////////////////////////////////////////
	
	////////////////////////////////////////////////////////////////////////
	// 안심번호 리스트 조회 - start
	////////////////////////////////////////////////////////////////////////
	private void getSafeNumber(){
		try{
			// 전송부문 네트워크 검사
			if (!CommWhoUtil.isNetworkConnectedMessage(mActivity)){
				// 네트워크 문제발생시 - 서비스 화면 에러 처리함
				safeNumListViewHandler("NOCONNECT");
			}
			
			// The key is looked up only while it is empty, and is then reused by every later call.
			// If the account lookup fails, both fields fall back to empty strings and the request
			// still goes out.
			if(CommonUtil.isNullBlank(TARGET_USER_EMAIL_KEY)){
				// 계정 여부 선검색
				commAccountVO = CommWhoUtil.getEmailAccountInfo (mActivity);
				
				// 01. 이메일계정
				try{
					TARGET_USER_EMAIL = commAccountVO.email;
				}catch(Exception ex){
					TARGET_USER_EMAIL = "";
				}

				// 02. 이메일계정별 키코드값
				try{
					TARGET_USER_EMAIL_KEY = commAccountVO.emailkey;
				}catch(Exception ex){
					TARGET_USER_EMAIL_KEY = "";
				}
			}
						
			// 안심번호리스트 전송
			// - 004. 키코드만 필요함(userID 는 사용하지 않음)
			WhoMySafeNumberActivityVO mWhoMySafeNumberActivityVO = new WhoMySafeNumberActivityVO();
			
			mWhoMySafeNumberActivityVO.EMAILKEY = TARGET_USER_EMAIL_KEY;
			
			// 안심번호 리스트 조회 servlet
			callThreadRequestGetSafeNumListServlet(mWhoMySafeNumberActivityVO);
			
		}catch (Exception ex){}
	}
	
	// 안심번호 리스트 조회 servlet 호출
	private void callThreadRequestGetSafeNumListServlet(WhoMySafeNumberActivityVO $mWhoMySafeNumberActivityVO){
		try {
			// - 안드로이드가 네트워크를 사용할 수 없으면, 메시지 출력 후 메소드 종료
			if (!CommWhoUtil.isNetworkConnectedMessage(mActivity))
				return;
						
			// 안심번호 조회 스레드 실행부(서버)
			mThreadRequestGetSafeNumListServlet = new ThreadRequestGetSafeNumListServlet($mWhoMySafeNumberActivityVO);
			mThreadRequestGetSafeNumListServlet.start();
			
			showLoadDialog();

		} catch (Exception ex) {}
	}
	
	// 안심번호 리스트 조회 결과 처리
	private void retThreadRequestGetSafeNumListServlet (WhoMySafeNumberActivityVO mWhoMySafeNumberActivityVO) {
		try {
			// 화면 로딩 닫음
			hideLoadDialog();
			
			if(mWhoMySafeNumberActivityVO == null){
				safeNumListViewHandler("ERROR");
				
				return;
			}
			
			String RES_CODE = mWhoMySafeNumberActivityVO.RES_CODE; // 결과코드
			
			// A blank code counts as an error. SU131 with a null or empty list matches no branch,
			// so the views keep their previous state.
			if(CommonUtil.isNullBlank(RES_CODE)){
				
				safeNumListViewHandler("ERROR");
				
				return;	
			}else if("EU132".equals(RES_CODE)){
				// 01. 안심번호 리스트가 없을경우
				safeNumListViewHandler("NOLIST");
			}else if("SU131".equals(RES_CODE)){
				// 02. 안심번호 리스트가 있을경우 LIST 안에 데이터 있음
				if(mWhoMySafeNumberActivityVO.SAFENUM_LIST != null && mWhoMySafeNumberActivityVO.SAFENUM_LIST.size() > 0){
					
					// 안심번호 리스트 오브젝트 초기화
					arMySafeNubmerList = new ArrayList<WhoMySafeNumberListVO>();
					// 리턴되어진 결과치 임시 저장부
					WhoMySafeNumberListVO whoMySafeNumberListVO;
					
					// 할당부
					for(int i = 0; i < mWhoMySafeNumberActivityVO.SAFENUM_LIST.size(); i++){
						whoMySafeNumberListVO = (WhoMySafeNumberListVO) mWhoMySafeNumberActivityVO.SAFENUM_LIST.get(i);
						arMySafeNubmerList.add(whoMySafeNumberListVO);
					}
					
					if(arMySafeNubmerList != null && arMySafeNubmerList.size() > 0){
						safeNumListViewHandler("LIST");
						mWhoMySafeNubmerListAdapter = new WhoMySafeNubmerListAdapter(mActivity, R.layout.whomysafenumberactivity_list_layout, arMySafeNubmerList);
						lvMySafetyList.setAdapter(mWhoMySafeNubmerListAdapter);
						setListViewHeightBasedOnChildren(lvMySafetyList);
						lvMySafetyList.setOnItemClickListener(advOclSafeNumList);
						// 어댑터 갱신을 시켜줌
						mWhoMySafeNubmerListAdapter.notifyDataSetChanged();
						
					}else{
						safeNumListViewHandler("NOLIST");
					}
					
				}
			}else{
				// 05. 시스템 오류
				safeNumListViewHandler("ERROR");
			}
		} catch (Exception ex) {}
	}
	////////////////////////////////////////////////////////////////////////
	// 안심번호 리스트 조회 - end
	////////////////////////////////////////////////////////////////////////
	
}
