package com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whouserpagefragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whouserpagefragment.net.AndroidXMLparser;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whouserpagefragment.net.ConnectHttpSevletClass;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whouserpagefragment.vo.GetNayaInfoAppVO;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whouserpagefragment.vo.WhoMyInfoDataVO;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whouserpagefragment.vo.WhoRequestRegistPRVO;
import com.cyvelix.evine.who.com.CommWhoUtil;
import com.cyvelix.evine.who.db.vo.TbAndrUserAccountVO;
import com.cyvelix.evine.who.evainlib.CommonUtil;
import com.cyvelix.evine.who.evainlib.DebugPrint;
import com.cyvelix.evine.who.evainlib.customdialog.ScreenLoadProgressDialog;
import com.cyvelix.evine.who.net.ConnectInfoGlobal;
import com.cyvelix.evine.who.vo.global.GlobalParamVO;

/**
 * Worker threads here touch the UI only through handler, so handler must be set before any of them
 * starts.
 */
public class WhoUserPageNewFragment extends Fragment {

	/**
	 * Static, so the value is shared by every instance of this fragment.
	 */
	private static String CCODE = "";
	private static boolean GET_NAYA_INFO;

	/**
	 * UI 구성 객체
	 */
	private EditText etNayaTitle;
	private EditText etNayaContent;
	private SwitchCompat scNayaSwitch;
	/**
	 * 클래스 내부 사용 변수 구성
	 */
	private Activity mActivity = null;
	private Handler handler = null;
	private Context mContext = null;

	/********************
	 * 사용자 계정 등록 정보 조회 
	 * ******************/
	private TbAndrUserAccountVO accountVO = null;
	/*******************
	 * 사용자 나야 정보 조회 관련
	 ******************/
	private GetNayaInfoApp getNayaInfoApp = null;
	private GetNayaInfoAppVO getNayaInfoAppVO = null;
	private WhoMyInfoDataVO getMyInfoVO = null;
	public static String setNAYA_CHARACTER_IMG_NO;
	public static String setNAYA_CHARACTER_IMG_URL;
    private Resources res = null;
	private String user_tel_no = "";
	private String user_dev_no_md5 = "";
	private String selectUserEmail = "";
	private boolean nayaToggleSaveFlg = false;
	private long curMyInfoRefreshTime = 0;		//나의 번호 정보 새로고침 동작 시간 

	/**
	 * 사용자 나야 정보 변경 다이얼로그
	 */
	private Dialog nayaDialog = null;
	
	private ScreenLoadProgressDialog screenLoadProgressDialog = null;    //화면 로딩 관련 다이얼로그
	private boolean flgMyInfoRefresh = false;

	/**
	 * 사용자 나야 정보 조회 
	 **/
	class GetNayaInfoApp extends Thread{
		boolean errFlg = false;
		@Override
		public void run() {
			ConnectHttpSevletClass chsc = new ConnectHttpSevletClass();
			GlobalParamVO globalParam = null;
			try {
				globalParam = ConnectInfoGlobal.getGlobalParam(CCODE);
				// A blank account email falls back to selectUserEmail. A null accountVO throws
				// here, which lands in the catch and counts as an error.
				String email = CommonUtil.isNullBlank(accountVO.email) ? selectUserEmail : accountVO.email;
				getNayaInfoAppVO = chsc.getNayaInfoApp(email, user_tel_no, globalParam);
				if(!"ResNayaInfoApp".equals(getNayaInfoAppVO.RES_ID) || !"SG1001".equals(getNayaInfoAppVO.RES_CODE)){
					errFlg = true;
					// GET_NAYA_INFO is set only when a response arrives with an unexpected RES_ID
					// or RES_CODE. An exception leaves it unchanged.
					GET_NAYA_INFO = true;
				}
			} catch (Exception e) {
				DebugPrint.debugLog("WHO", e.toString(), 3);
				errFlg = true;
			}finally{
				// Runs through handler even after an exception, so the progress dialog is always
				// closed. The view is updated only when errFlg is false.
				handler.post(new Runnable() {

					@Override
					public void run() {
						try {
							if(screenLoadProgressDialog != null && screenLoadProgressDialog.isShowing()){
								screenLoadProgressDialog.dismiss();
							}
						} catch (Exception e) {}
						if(!errFlg){
							setViewNayaInfo();
						}
					}
				});
			}
		}
		
	}
	
	/**
	 * 진행 다이얼로그를 닫고 나야 정보를 다시 조회
	 *
	 */
	class SetAccountInfoClass extends Thread{
		boolean errFlg = false;

		@Override
		public void run() {
			new ConnectHttpSevletClass();
			handler.post(new Runnable() {

				@Override
				public void run() {
					try {
						if(screenLoadProgressDialog != null && screenLoadProgressDialog.isShowing()){
							screenLoadProgressDialog.dismiss();
						}
					} catch (Exception e) {}
					
					// errFlg is only read here. When true, a toast replaces the reload.
					if(errFlg){
						CommonUtil.showToastShort(mActivity, res.getString(R.string.WhoUserPageFragment_SetAccountInfoClass_toast_reg_email_account_faile));
					}else{
						loadGetNayaInfoSet();
					}
				}
			});
		}
	}
	
	/**
	 * 나의 정보 새로고침을 위한 AsyncTask
	 *
	 */
	class taskCallMyInfoRefresh extends AsyncTask<Void, Void, Void>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected Void doInBackground(Void... params) {
			try {
				Thread.sleep(500);
			} catch (Exception e) {}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				// Runs after about 500 ms off the UI thread. The refresh time is reset to 0 before
				// the refresh call.
				curMyInfoRefreshTime = 0; 
				callMyInfoRefresh();
			} catch (Exception e) {}
		}
	}


	/**
	 * 나의 휴대폰 번호 정보 조회 
	 */
	class GetMyNumberInfo extends Thread{

		boolean errFlg = false;
		@Override
		public void run() {
			ConnectHttpSevletClass chsc = new ConnectHttpSevletClass();
			GlobalParamVO globalParam = null;
			try {
				globalParam = ConnectInfoGlobal.getGlobalParam(CCODE);
				getMyInfoVO = chsc.GetMyNumberInfo(user_tel_no, globalParam);
				if(!"ResGetMyNumberInfo".equals(getMyInfoVO.RES_ID) || !"SG5001".equals(getMyInfoVO.RES_CODE)){
					errFlg = true;
				}

			} catch (Exception e) {
				DebugPrint.debugLog("WHO", e.toString(), 3);
				errFlg = true;
			}finally{
				handler.post(new Runnable() {

					@Override
					public void run() {
						try {
							myInfofreshHandler(false);
							// flgMyInfoRefresh is cleared only after myInfofreshHandler(false)
							// returns, so if that call throws, the flag stays true. The refresh
							// indicator is stopped on both success and failure.
							flgMyInfoRefresh = false;
						} catch (Exception e) {	}
						
						if(!errFlg){
							callMyInfoRefreshResultSet();
						}
					}
				});
				
			}
			
		}
	}
	

	/**
	 * PR 나야정보 등록 클래스 
	 * */
	class UserPRRegistClass extends Thread {
		private String result = "";
		private String responseXML = "";
		private String errMsg = "";
		private WhoRequestRegistPRVO whoRequestRegistPRVO = null;
		
		@Override
		public void run() {
			ConnectHttpSevletClass chsc = new ConnectHttpSevletClass();
			AndroidXMLparser lparser = new AndroidXMLparser();
			GlobalParamVO globalParam = null;
			// Both the device hash and the phone number are required. If both are blank, only the
			// device message is shown. No request is sent, and both dialogs are closed.
			if(CommonUtil.isNullBlank(user_dev_no_md5) || CommonUtil.isNullBlank(user_tel_no) ){
				handler.post(new Runnable() {
					@Override
					public void run() {
						if(CommonUtil.isNullBlank(user_dev_no_md5)){
							CommonUtil.showToastShort(mActivity, res.getString(R.string.WhoUserPageFragment_UserPRRegistClass_toast_device_auth_faile));
						}else if(CommonUtil.isNullBlank(user_tel_no)){
							CommonUtil.showToastShort(mActivity, res.getString(R.string.WhoUserPageFragment_UserPRRegistClass_toast_tel_no_auth_faile));
						}
						
						try {
							if(nayaDialog != null && nayaDialog.isShowing()){
								nayaDialog.dismiss();
							}
							if(screenLoadProgressDialog != null && screenLoadProgressDialog.isShowing()){
								screenLoadProgressDialog.dismiss();
							}
						} catch (Exception e) {}
					}
				});
				return;
			}
			//requst VO setting
			whoRequestRegistPRVO = new WhoRequestRegistPRVO();
			whoRequestRegistPRVO.action			= "pr_regist_info_who";
			whoRequestRegistPRVO.dev_no_encrypt = user_dev_no_md5;
			whoRequestRegistPRVO.user_telno  	= user_tel_no;
			whoRequestRegistPRVO.email 			= CommonUtil.isNullBlank(accountVO.email) ? selectUserEmail : accountVO.email;
			// The switch is read on this worker thread. nayaToggleSaveFlg records the requested
			// state before the outcome is known, so it stays set even if registration fails.
			if(scNayaSwitch.isChecked()){
				whoRequestRegistPRVO.pr_view_flg = "1";
				nayaToggleSaveFlg = true;
			}else{
				whoRequestRegistPRVO.pr_view_flg = "0";
				nayaToggleSaveFlg = false;
			}
			whoRequestRegistPRVO.pr_i			= etNayaTitle.getText().toString(); 
			whoRequestRegistPRVO.pr_comment     = etNayaContent.getText().toString(); 
			// These are shared statics and are sent as they stand, null if never assigned.
			whoRequestRegistPRVO.img_no			= WhoUserPageNewFragment.setNAYA_CHARACTER_IMG_NO;
			whoRequestRegistPRVO.img_url		= WhoUserPageNewFragment.setNAYA_CHARACTER_IMG_URL;
			
			// 등록 실패 여부 
			boolean errFlg = false;
			try {
				globalParam = ConnectInfoGlobal.getGlobalParam(CCODE);
				
				String chkEmail = CommonUtil.nullToBlank(CommWhoUtil.chkEmailAccount(mContext));
				
				responseXML = chsc.connectUserPRRegistURL(whoRequestRegistPRVO, globalParam, chkEmail);
				result = lparser.domParserUserPRRegist(responseXML);
				// Only "SN0002" counts as success. Any other code takes the error branch with that
				// code kept in result.
				if(!result.equals("SN0002")){
					errFlg = true;
				}
				
			} catch (Exception e) {
				errFlg = true;
				DebugPrint.debugLog("WHO", e.toString(), 3);
			}finally{
				if(!errFlg){
					 handler.post(new Runnable() {
						@Override
						public void run() {
							try {
								if(nayaDialog != null && nayaDialog.isShowing()){
									nayaDialog.dismiss();
								}
								if(screenLoadProgressDialog != null && screenLoadProgressDialog.isShowing()){
									screenLoadProgressDialog.dismiss();
								}
								// This runs after the dismiss calls in the same try, so an
								// exception while dismissing skips the local save.
								saveLocalPRData();
							} catch (Exception e) {}
						}
					 });
				}else{
					DebugPrint.debugLog("WHO", "Android Connection Error....", 3);
					
					// A blank result means the failure came before a response was parsed, since
					// result starts as "". Known codes each get their own message, and any other
					// code gets the generic registration message.
					if(CommonUtil.isNotNullBlank(result)){
						if(result.equals("EN0003")){
							errMsg = res.getString(R.string.WhoUserPageFragment_UserPRRegistClass_string_errmsg_cominfo_reg_success);
						}else if(result.equals("EN9001")){
							errMsg = res.getString(R.string.WhoUserPageFragment_UserPRRegistClass_string_errmsg_account_auth_faile);
						}else if(result.equals("EN9002")){
							errMsg = res.getString(R.string.whocalllogcommodifylogactivity_list_layout_id_tv_modify_admin_comment_text);
						}else{
							errMsg = res.getString(R.string.WhoUserPageFragment_UserPRRegistClass_string_errmsg_naya_info_reg_faile);
						}
					}else{
						errMsg = res.getString(R.string.WhoUserPageFragment_UserPRRegistClass_string_errmsg_reg_process_faile);
					}
					
					 // On failure, only the progress dialog is closed. The naya dialog stays open,
					 // and errMsg, built on this thread, is shown as a toast.
					 handler.post(new Runnable() {
						
						@Override
						public void run() {
							
							try {
								if(screenLoadProgressDialog != null && screenLoadProgressDialog.isShowing()){
									screenLoadProgressDialog.dismiss();
								}
							} catch (Exception e) {}
							
							CommonUtil.showToastShort(mActivity, errMsg);
						}
					});
					
				}
				
			}
		}
	}
	

}
