/*
 * Shows the user-submitted texts registered for one phone number, which comes from the
 * "SEARCH_TELNO" intent extra. The user can page through the texts, vote on an entry and register
 * a new text. Each server call runs on its own worker Thread (LoadAutoMationListClass,
 * SetVoteInfoClass, RegUserInfoClass) and hands its result back through the main-thread handler.
 * Posted runnables then update arUserTxtList, the adapter and the three view states: list, empty
 * and disconnected. Paging is driven by onScroll with "start:count" range strings, and
 * mLockListView blocks it until reqUserInfoListResult or a failure path clears the flag. init must
 * run before CreateUI, because the first load already needs res, handler and CCODE.
 */
package com.cyvelix.evine.who.activity.global.whogsmsautomationlistactivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.activity.global.whogsmsautomationlistactivity.adapter.WhoGSMSAutoMationListActivity_GetUserTxtListAdapter;
import com.cyvelix.evine.who.activity.global.whogsmsautomationlistactivity.net.ConnectHttpSevletClass;
import com.cyvelix.evine.who.activity.global.whogsmsautomationlistactivity.vo.WhoGSMSAutoMationListActivityVO;
import com.cyvelix.evine.who.activity.whocalllogdetailactivity.vo.WhoCallLogDetail_ReqUserInfoVO;
import com.cyvelix.evine.who.com.CommWhoLocaleUtil;
import com.cyvelix.evine.who.com.CommWhoUtil;
import com.cyvelix.evine.who.customdialog.CommonDialog;
import com.cyvelix.evine.who.customdialog.WhoGAutoMationPopup;
import com.cyvelix.evine.who.db.vo.TbAndrUserAccountVO;
import com.cyvelix.evine.who.evainlib.CommonActivityAniUtil;
import com.cyvelix.evine.who.evainlib.CommonAndrUtil;
import com.cyvelix.evine.who.evainlib.CommonUtil;
import com.cyvelix.evine.who.evainlib.DebugPrint;
import com.cyvelix.evine.who.evainlib.customdialog.ScreenLoadProgressDialog;
import com.cyvelix.evine.who.net.ConnectInfoGlobal;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

/**
 * The list, the counters and the views are changed only in listener callbacks or in runnables
 * posted to handler, so they are touched on the main thread; the worker threads read CCODE and res
 * directly.
 */
public class WhoGSMSAutoMationListActivity extends Activity implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

	/**
	 * Sent as LIST_FLG in every list request built by LoadAutoMationListClass.
	 */
	public static final String TARGET_LIST_FLG		= "1";		// 전체 콜자동화 리스트(1)
	/**
	 * Sent as TYPE_FLG in list requests; the vote and registration threads set the same "1" as a
	 * literal.
	 */
	public static final String TARGET_TYPE_FLG 		= "1";		// 전화번호
	
	private FirebaseAnalytics mFirebaseAnalytics; 	// 파베 분석
	
	/**
	 * Created in init on the main thread, so every runnable a worker thread posts here runs on the
	 * UI thread, in the order it was posted.
	 */
	private Handler handler = null;
	private Resources res = null;
	
	/**
	 * SIM country code set in init and passed to ConnectInfoGlobal.getGlobalParam by every
	 * request; a blank value makes the list and registration threads skip the request and show an
	 * error dialog.
	 */
	private String CCODE = "";
	
	private LinearLayout llBackIcon = null;
	private LinearLayout llAutoMationLog = null;
	private LinearLayout llNoAutoMationLog = null;
	private LinearLayout llDisconnect = null;

	/**
	 * Backing list shared with the adapter: server rows are appended at the end, a newly
	 * registered text is inserted at index 0, and onItemClick indexes it with the ListView
	 * position.
	 */
	private ArrayList<WhoGSMSAutoMationListActivityVO> arUserTxtList = new ArrayList<WhoGSMSAutoMationListActivityVO>();
	private ListView lvAutoMationLog = null;
	private TextView tvAutoMationTelNo = null;
	private WhoGSMSAutoMationListActivity_GetUserTxtListAdapter mGetUserTxtListAdapter = null;
	/**
	 * True while a page request is in flight, so that onScroll does not start a second one for the
	 * same range.
	 */
	private boolean mLockListView = false;
	
	private ScreenLoadProgressDialog progressDialog = null;
	private Dialog commonDialog = null;
	private Dialog regAutoMationPopup = null;
	
	private LoadAutoMationListClass loadAutoMationListClass = null;
	
	private SetVoteInfoClass setVoteInfoClass = null;

	private RegUserInfoClass regUserInfoClass = null;

	// OnCreate 화면 최초 리스트 노출 처리 
	//---------------------------------------------------------------------//
	private String target_tel_no = "";
	/**
	 * Range for the first request as "start:count": 10 rows from position 1. onScroll builds later
	 * ranges in the same form.
	 */
	private String initLoadListSize = "1:10";
	
	/**
	 * Stays true until a load returns at least one row, so an empty first result keeps the empty
	 * view and the next non-empty result is handled as the first.
	 */
	private boolean firstLoadFlg = true;
	/**
	 * Row count last applied to the adapter; later loads refresh the adapter only when
	 * arUserTxtList has grown past it.
	 */
	private int listSize = 0;
	//---------------------------------------------------------------------//
	
	// 스크롤에 따른 추가 리스트 설정
	//---------------------------------------------------------------------//
	private int viewListSetCnt = 0;
	/**
	 * Total row count reported by the server (UTXT_TOTAL), plus one for each text registered here;
	 * onScroll requests more rows only while this exceeds the rows held.
	 */
	private int getTotalListCnt = 0;
	
	/**
	 * viewListSetCnt counts the server rows appended so far; once it reaches this cap, the append
	 * loop stops and onScroll makes no further requests.
	 */
	private final int GET_LIST_LIMIT_CNT	= 200;		// 화면에 설정되는 리스트의 최대 카운트
	private final int LIST_SEARCH_CNT		= 10;		// 한번에 검색하는 리스트 카운트
	//---------------------------------------------------------------------//
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.whogsmsautomationlistactivity_layout);

		// [FirebaseAnalytics]
		try {
			mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		} catch (Exception e) { }

		try {
			// getStringExtra yields null when the extra is absent; httpLoadTelAutoMationList then
			// finds no number and shows a dialog whose button closes the screen.
			target_tel_no = getIntent().getStringExtra("SEARCH_TELNO");
		} catch (Exception e) {
			target_tel_no = "";
		}

		// init must come first, because CreateUI starts the first load, and that load uses res,
		// handler and CCODE.
		init();			// 변수 선언
		CreateUI();		// UI 생성
	}
	
	private void init() {
		res = this.getResources();			// 리소스 가져오기.
		handler = new Handler();			// 핸들러 생성
		
		CCODE = CommWhoUtil.getDeviceSimCountryISO(this);
	}
	
	private void CreateUI() {
		// 백 버튼클릭
		llBackIcon = (LinearLayout)findViewById(R.id.id_ll_titlebar_title);
		llBackIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// 자동화 리스트 레이아웃
		llAutoMationLog = (LinearLayout)findViewById(R.id.id_ll_automation_log);
		llNoAutoMationLog = (LinearLayout)findViewById(R.id.id_ll_no_automation_log);
		llDisconnect = (LinearLayout)findViewById(R.id.id_ll_disconnect);
		
		// Tapping the disconnected notice reloads the list from the start; chkDoubleClick drops a
		// quick repeated tap.
		llDisconnect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (CommonUtil.chkDoubleClick()) {
					return;
				}

				refreshAutoMationLog();
			}
		});
		
		lvAutoMationLog = (ListView)findViewById(R.id.id_lv_automation_log);
		
		// 콜자동화 추가 버튼 클릭
		LinearLayout llRegIcon = (LinearLayout)findViewById(R.id.id_ll_titiebar_reg);
		llRegIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(CommonUtil.chkDoubleClick()) return;
				
				try {
					// The register button of the popup runs olcregAutoMationPopup_regbtn, which
					// reads the typed text back out of regAutoMationPopup, so that field is
					// assigned here before any click can arrive.
					WhoGAutoMationPopup.Builder regDialog = new WhoGAutoMationPopup.Builder(WhoGSMSAutoMationListActivity.this, 
							res.getString(R.string.WhoGCallAutoMationListActivity_createUI_llRegIcon_reg_sms_dialog_title),
							false, res.getString(R.string.whocalllogcommodifylogpopup_layout_btn_reg), olcregAutoMationPopup_regbtn());
					regAutoMationPopup = regDialog.createShow();
				} catch (Exception e) { }
			}
		});
		
		tvAutoMationTelNo = (TextView)findViewById(R.id.id_tv_automation_tel_no);
		tvAutoMationTelNo.setText(CommWhoUtil.toTELHyphen2(this, target_tel_no));
		
		// 통신으로 콜자동화 내역을 가져온다(전체)
		httpLoadTelAutoMationList(initLoadListSize);
		
		// 콜자동화 리스트를 읽어오는 중입니다.
		CommonUtil.showToastShort(this, res.getString(R.string.WhoCallLogUserModifyLogActivity_createUI_toast_reg_list_load));
		
		// The adapter is created after the first load has started; this is fine, because the
		// load's results are posted to handler and run only after onCreate has returned on the
		// main thread.
		mGetUserTxtListAdapter = new WhoGSMSAutoMationListActivity_GetUserTxtListAdapter(this, 
				R.layout.whogsmsautomationlistactivity_list_layout, arUserTxtList);
		lvAutoMationLog.setAdapter(mGetUserTxtListAdapter);
		
		lvAutoMationLog.setOnScrollListener(this);
		lvAutoMationLog.setOnItemClickListener(this);
	}
	
	// 콜자동화 리스트를 다시 가져온다.
	private void refreshAutoMationLog() {
		llDisconnect.setVisibility(View.GONE);

		// 처음부터 다시 읽어오므로 기존 리스트를 비운다.
		arUserTxtList.clear();
		// Paging state is reset so the reload starts again at "1:10" and reqUserInfoListResult
		// treats it as a first load.
		viewListSetCnt = 0;
		listSize = 0;
		firstLoadFlg = true;
		mGetUserTxtListAdapter.notifyDataSetChanged();

		try {
			progressDialog = ScreenLoadProgressDialog.show(
					this, false, R.drawable.com_who_screen_progressbar_custom_style);
		} catch (Exception e) {
			DebugPrint.ExceptionLog("WHO", e);
		}

		Handler mHandler = new Handler();

		// After 500 ms this short-lived progress dialog is dismissed, and
		// httpLoadTelAutoMationList opens its own dialog for the actual load.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {

				try {
					if ((progressDialog != null)
							&& (progressDialog.isShowing())) {
						progressDialog.dismiss();
					}
				} catch (Exception e) { }

				httpLoadTelAutoMationList(initLoadListSize);
			}
		}, 500);
	}
	
	//기본 유저정보를 요청한다 ( RegUserInfoClass ). 
	private void callReqUserInfo(String setTEL_NO, String setUSER_TXT) {
		
		try {
			// Only text accepted by CommWhoUtil.chkRegInfoText (called with 2) is sent. The
			// progress dialog is opened only if none is already showing, so a repeated submit does
			// not stack dialogs.
			if(CommWhoUtil.chkRegInfoText(this, setUSER_TXT, 2)) {
				// 서버로 유저 정보를 등록한다 (RegUserInfoClass(setTEL_NO, setUSER_TXT)).
				if((progressDialog == null) || (!progressDialog.isShowing())) { // Dialog가 보이지 않는 경우
					progressDialog = ScreenLoadProgressDialog.show(this, true, R.drawable.com_who_screen_progressbar_custom_style);
				}			

				regUserInfoClass = new RegUserInfoClass(setTEL_NO, setUSER_TXT);
				regUserInfoClass.start();
			}
		} catch(Exception e) {
			
		}
	}
	
	// 통신으로 콜자동화 내역을 가져온다
	private void httpLoadTelAutoMationList(String setListSize) {
		// 네트워크 체크
		if(!CommWhoUtil.isNetworkConnectedMessage(this)) {
			// Without a network the list area is replaced by the retry notice and no request
			// starts; mLockListView keeps whatever value it had.
			setDisconnectView();
			return;
		}
		
		if(CommonUtil.isNotNullBlank(target_tel_no)) {
			
			// 로딩이 끝날때까지 스크롤에 의한 추가 로딩을 막는다.
			mLockListView = true;
			
			// Paging is locked before the thread starts. reqUserInfoListResult clears the lock on
			// a normal result, and the failure runnables in LoadAutoMationListClass clear it
			// otherwise.
			loadAutoMationListClass = new LoadAutoMationListClass(target_tel_no, setListSize);
			loadAutoMationListClass.start();
			
			try {
				progressDialog = ScreenLoadProgressDialog.show(this, false, R.drawable.com_who_screen_progressbar_custom_style);
			} catch (Exception e) {
				DebugPrint.ExceptionLog("WHO", e);
			}
		} else {
			// Without a target number there is nothing to load; the confirm button of this dialog
			// (onClickListner_OKbtn) closes the activity.
			commonDialog = new CommonDialog.Builder(this, 
					res.getString(R.string.WhoGCallAutoMationListActivity_createUI_dialog_title), 
					res.getString(R.string.WhoGCallAutoMationListActivity_LoadAutoMationListClass_dialog_content_load_list_fail), 
					res.getString(R.string.WhoGCallAutoMationListActivity_createUI_dialog_btn_confirm),
					onClickListner_OKbtn()).createShow();
		}
	}
	
	// 콜자동화에 대한 투표를 설정한다.
	private void httpSetTelVoteInfo(WhoGSMSAutoMationListActivityVO vo, int setListPos) {
		// 네트워크 체크
		if(!CommWhoUtil.isNetworkConnectedMessage(this)) {
			setDisconnectView();
			return;
		}
		
		// The list position travels with the request so that setDisplayVote can write the result
		// back to the same row.
		setVoteInfoClass = new SetVoteInfoClass(vo, setListPos);
		setVoteInfoClass.start();
		
		try {
			progressDialog = ScreenLoadProgressDialog.show(this, false, R.drawable.com_who_screen_progressbar_custom_style);
		} catch (Exception e) {
			DebugPrint.ExceptionLog("WHO", e);
		}
	}
	
	
	/**
	 * Shown for a missing network or a failed load; the notice's click listener retries through
	 * refreshAutoMationLog.
	 */
	private void setDisconnectView() {
		llAutoMationLog.setVisibility(View.GONE);
		llNoAutoMationLog.setVisibility(View.GONE);
		llDisconnect.setVisibility(View.VISIBLE);
	}
	
	// 콜자동화 팝업에서 확인 버튼을 클릭했을때
	private DialogInterface.OnClickListener olcregAutoMationPopup_regbtn() {
		DialogInterface.OnClickListener ocl_regbtn = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (!CommWhoUtil.isNetworkConnectedMessage(WhoGSMSAutoMationListActivity.this)) {
					return;
				}
				
				// The text is taken as typed and checked in callReqUserInfo. The popup stays open
				// here; only a successful registration in callReqUserInfoResult dismisses it.
				EditText etUserAutoMation = (EditText)regAutoMationPopup.findViewById(R.id.id_et_dialog_main);
				String setUserCommentInfo = etUserAutoMation.getText().toString();

				callReqUserInfo(target_tel_no, setUserCommentInfo);
			}
		};
		return ocl_regbtn;
	}
	
	private DialogInterface.OnClickListener onClickListner_OKbtn() {
		DialogInterface.OnClickListener ocl = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Closes the dialog and then the activity; this is used only when no target number
				// was passed in.
				dialog.cancel();
				finish();
			}
		};
		return ocl;
	}
	
	// 콜자동화 리스트를 읽어올때마다 화면에 다시한번 설정한다.	
	private void reqUserInfoListResult() {
		// Runs after the append runnable that LoadAutoMationListClass posted first, so the new
		// rows are already in the list. Example: the first load returns 10 rows, so listSize
		// becomes 10 and firstLoadFlg false; the next page brings the list to 20, and since 20 >
		// 10 the adapter is notified.
		if(firstLoadFlg) {
			if((arUserTxtList == null) || (arUserTxtList.size() <= 0)) {
				llNoAutoMationLog.setVisibility(View.VISIBLE);
				llAutoMationLog.setVisibility(View.GONE);
				llDisconnect.setVisibility(View.GONE);
			} else {
				listSize = arUserTxtList.size();
				
				llNoAutoMationLog.setVisibility(View.GONE);
				llAutoMationLog.setVisibility(View.VISIBLE);
				llDisconnect.setVisibility(View.GONE);
				
				// On the first filled load, the adapter's views are invalidated as a whole instead
				// of just being refreshed.
				mGetUserTxtListAdapter.notifyDataSetInvalidated();
				firstLoadFlg = false;
			}
		} else {
			if((arUserTxtList != null) && (arUserTxtList.size() > 0)) {
				int arList_size = arUserTxtList.size();
				// A page that added no rows leaves listSize unchanged and triggers no refresh.
				if(arList_size > listSize) {
					listSize = arList_size;
					mGetUserTxtListAdapter.notifyDataSetChanged();
				}
			}
		}

		// Cleared after a result has been applied (and on a failed load), which lets scrolling
		// request the next page.
		mLockListView = false;
	}
	
	// 콜자동화 등록
	private void callReqUserInfoResult(WhoCallLogDetail_ReqUserInfoVO vo) {
		try {
			// A null vo, which happens when the registration thread failed before getting a
			// response, leaves every field blank and ends in the generic failure toast. Success
			// needs message id "ResUserInfo" with code "SG5001". EG5001, EGC001 and EG5002 each
			// pick their own toast text, and any other code gets the generic one.
			boolean getMsg_id_flg = false, get_err_code_flg = false, reg_success_flg = false;
			String errMsg = "";
			String getMsg_id = "", getErr_code = "", getUser_txt = "", getRes_flg = "";
			
			getMsg_id = vo != null ? vo.RES_ID : "";
			getErr_code = vo != null ? vo.RES_CODE : "";
			getUser_txt = vo != null ? vo.USER_TXT : "";
			getRes_flg = vo != null ? vo.RES_FLG : "";
			
			getMsg_id_flg = "ResUserInfo".equals(getMsg_id) ? true : false;
			get_err_code_flg = "SG5001".equals(getErr_code) ? true : false;
			
			if(getMsg_id_flg && get_err_code_flg) {
				reg_success_flg = true;
			} else {
				getMsg_id_flg = "ResUserInfo".equals(getMsg_id) ? true : false;
				get_err_code_flg = "EG5001".equals(getErr_code) ? true : false;
				
				if(getMsg_id_flg && get_err_code_flg) {
					errMsg = res.getString(R.string.WhoGCallAutoMationListActivity_callReqUserInfoResult_fail_msg); 
				} else {
					getMsg_id_flg = "ResUserInfo".equals(getMsg_id) ? true : false;
					get_err_code_flg = "EGC001".equals(getErr_code) ? true : false;
					
					if(getMsg_id_flg && get_err_code_flg) {
						errMsg = res.getString(R.string.WhoGCallAutoMationListActivity_callReqUserInfoResult_auth_fail_msg); 
					} else {
						getMsg_id_flg = "ResUserInfo".equals(getMsg_id) ? true : false;
						get_err_code_flg = "EG5002".equals(getErr_code) ? true : false;

						if (getMsg_id_flg && get_err_code_flg) {
							errMsg = res.getString(R.string.WhoLogDetailActivity_tel_sms_contact_reg_limit); 
						} else {
							errMsg = res.getString(R.string.WhoGCallAutoMationListActivity_callReqUserInfoResult_fail_msg); 
						}

						
					}
				}
			}
			
			// On failure the popup stays open, so the text can be edited and sent again.
			if(!reg_success_flg) {
				
				CommonUtil.showToastShort(this, errMsg);
				return;
				
			} else {
				// RES_FLG "0" and "1" both add the text to the top of the list; any other value is
				// reported as a failure and keeps the popup open.
				if(getRes_flg.equals("0")) { // 이미 등록된 번호입니다.
				
					userTxtListReload(vo);
					
				} else if(getRes_flg.equals("1")) { // 정상적으로 등록되었습니다.
				
					userTxtListReload(vo);
					
				} else {
					
					CommonUtil.showToastShort(this, res.getString(R.string.WhoGCallAutoMationListActivity_callReqUserInfoResult_fail_msg));
					return;
				}
			}
			
			// This is reached only after a row was added, so the popup closes only on a successful
			// registration.
			if((regAutoMationPopup != null) && (regAutoMationPopup.isShowing())) {
				regAutoMationPopup.dismiss();
			}
		} catch(Exception e) {
			
		}
	}
	
	// 등록된 유저 텍스트를 리스트 맨 앞에 추가하고 리스트를 갱신한다.
	private void userTxtListReload(WhoCallLogDetail_ReqUserInfoVO vo) {
		
		// Builds a row locally instead of reloading from the server. MST_NO is "0", and VOTE_FLG
		// "3" makes onItemClick ignore taps on this row.
		WhoGSMSAutoMationListActivityVO newVO = new WhoGSMSAutoMationListActivityVO();
		newVO.MST_NO = "0";
		newVO.CMT_FLG = "0";
		newVO.VOTE_FLG = "3";
		newVO.REG_DATE = CommWhoUtil.getDateTimeStr("4");
		
		newVO.USER_TXT = vo.USER_TXT;
		// When UTEL_NO is the fifteen-zero string, EMAIL is shown instead; either value then goes
		// through toViewEmailTelNoChgStar for display. RegUserInfoClass copied USER_TXT, UTEL_NO
		// and EMAIL onto the response for this step.
		newVO.UTEL_NO = CommonUtil.isNotNullBlank(vo.UTEL_NO) && "000000000000000".equals(vo.UTEL_NO) ? vo.EMAIL : vo.UTEL_NO;
		newVO.UTEL_NO = CommWhoUtil.toViewEmailTelNoChgStar(newVO.UTEL_NO);
		
		// Inserted at index 0 so the newest text comes first, ahead of all server rows.
		arUserTxtList.add(0, newVO);
		
		try {
			// If switching the layouts throws, a dialog is shown instead, and the posted list
			// refresh below still runs.
			llAutoMationLog.setVisibility(View.VISIBLE);
			llNoAutoMationLog.setVisibility(View.GONE);
			llDisconnect.setVisibility(View.GONE);
		} catch(Exception e) {
			commonDialog = CommWhoUtil.showDialog(this, res.getString(R.string.WhoUserCommentActivity_menualUserCommentListReload_dialog_title),
					res.getString(R.string.WhoUserCommentActivity_menualUserCommentListReload_dialog_content));
		}

		// The adapter refresh and animation are posted, so they run after the current dialog
		// callback has returned.
		handler.post(new Runnable() {
			@Override
			public void run() {
				try {
					// Raising the total by one keeps the gap between total and rows held
					// unchanged. Example: total 25 with 10 rows becomes 26 with 11, and the next
					// page request is "12:10".
					getTotalListCnt++;		// 추가된 항목만큼 전체 카운트 증가
					mGetUserTxtListAdapter.notifyDataSetInvalidated();
					
					// 리스트 갱신하기(애니메이션 효과)
					if(CommonAndrUtil.getCurrentSDKVersion() >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
						Animation getAni = AnimationUtils.loadAnimation(WhoGSMSAutoMationListActivity.this, R.anim.list_ani_push_in_up_bounce);
						getAni.setDuration(1000);
						getAni.setFillEnabled(true);

						getAni.setAnimationListener(new Animation.AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {
								// Start Animation...
								lvAutoMationLog.getChildAt(0).setVisibility(View.GONE);
							}

							@Override
							public void onAnimationEnd(Animation animation) {
								// End Animation...
								lvAutoMationLog.getChildAt(0).setVisibility(View.VISIBLE);
								lvAutoMationLog.setAdapter(mGetUserTxtListAdapter);
							}

							@Override
							public void onAnimationRepeat(Animation animation) { }
						});

						lvAutoMationLog.getChildAt(0).startAnimation(getAni);
					}
				} catch(Exception e) {
				
				}
			}
		});
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 스크롤 상태가 변화 되었을때 호출 될 이벤트가 설정되어 있지 않다.
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		try {
			
			// 현재 리스트의 스크롤이 화면의 리스트 최하단 인지 여부를 결정한다.
			if(firstVisibleItem >= totalItemCount - visibleItemCount) {
				if(totalItemCount == 0) return;
				
				if(mLockListView == true) return;
				
				int getAll_cnt = getTotalListCnt, show_cnt = arUserTxtList.size(), load_cnt = LIST_SEARCH_CNT;
				// Inside the block below, both conditions hold, so add_show_cnt there is always
				// show_cnt + 1. Example: 10 rows held and 25 in total give the request "11:10".
				int add_show_cnt = ((lvAutoMationLog == null) || (getAll_cnt > show_cnt)) ? show_cnt + 1 : 0;
				
				if((lvAutoMationLog != null) && (getAll_cnt > show_cnt)) {
					// No more pages once 200 server rows have been appended.
					if(viewListSetCnt == GET_LIST_LIMIT_CNT) return;
					
					String setSearchVal = Integer.toString(add_show_cnt) + ":" + Integer.toString(load_cnt);
					
					httpLoadTelAutoMationList(setSearchVal);
					
					try { Thread.sleep(500); } catch(InterruptedException e) { }
				}
			}
		} catch(Exception e) {
			
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position is used directly as an index into arUserTxtList; rows registered here
		// (VOTE_FLG "3") are never sent as votes.
		WhoGSMSAutoMationListActivityVO vo = arUserTxtList.get(position);
		if("3".equals(vo.VOTE_FLG)) return;
		
		httpSetTelVoteInfo(vo, position);
	}
	
	@Override
	public void finish() {
		super.finish();
		// The back title and the no-number dialog both close through this method, so each gets the
		// fade transition.
		CommonActivityAniUtil.moveActFade(this);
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
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Dismissing the dialogs here keeps them from outliving the activity's window; any
		// exception is ignored.
		try {
			if((progressDialog != null) && (progressDialog.isShowing())) {
				progressDialog.dismiss();
			}
			
			if((commonDialog != null) && (commonDialog.isShowing())) {
				commonDialog.dismiss();
			}

			if((regAutoMationPopup != null) && (regAutoMationPopup.isShowing())) {
				regAutoMationPopup.dismiss();
			}
		} catch(Exception e) {
			
		}
	}
	
	// 콜자동화 리스트를 Http통신해서 다시 가져온다
	class LoadAutoMationListClass extends Thread {
		
		/**
		 * One request per instance; the posted runnables read retVO after the worker thread has
		 * set it.
		 */
		private WhoGSMSAutoMationListActivityVO retVO = null;
		
		String setMSG_ID = "ReqUserInfoList", setCCODE = "", setTEL_NO = "", setUTEL_NO = "",
				setEMAIL = "", setEMAILKEY = "", setTYPE_FLG = "", setLIST_FLG = "", setLIST_SIZE = "";
		
		private LoadAutoMationListClass(String setTel_no, String setLsize) {
			this.setTEL_NO = setTel_no;
			this.setLIST_SIZE = setLsize;
		}
		
		public void run() {
			
			boolean connect_fail_flg = false, get_msg_id_flg = false;
			setCCODE = CCODE;

			setTYPE_FLG = TARGET_TYPE_FLG;
			setLIST_FLG = TARGET_LIST_FLG;
			setUTEL_NO = CommonAndrUtil.getDeviceTelNo(WhoGSMSAutoMationListActivity.this);

			// A missing account makes the field access throw, which leaves email and key blank
			// instead of stopping the request.
			TbAndrUserAccountVO tau_vo = CommWhoUtil.getEmailAccountInfo(WhoGSMSAutoMationListActivity.this);

			try {
				setEMAIL = tau_vo.email;
			} catch (Exception e) {
				setEMAIL = "";
			}

			try {
				setEMAILKEY = tau_vo.emailkey;
			} catch (Exception e) {
				setEMAILKEY = "";
			}
			
			ConnectHttpSevletClass chsc = new ConnectHttpSevletClass();

			// The request is made only when the country code, target number and device number are
			// all present; otherwise an error dialog appears and paging is unlocked.
			if((!CommonUtil.isNullBlank(setCCODE)) && (!CommonUtil.isNullBlank(setTEL_NO)) && (!CommonUtil.isNullBlank(setUTEL_NO))) {
				try {
					WhoGSMSAutoMationListActivityVO vo = new WhoGSMSAutoMationListActivityVO();
	
					vo.MSG_ID = setMSG_ID;
					vo.CCODE = setCCODE;
					vo.TEL_NO = setTEL_NO;
					vo.UTEL_NO = setUTEL_NO;
					vo.EMAIL = setEMAIL;
					vo.EMAILKEY = setEMAILKEY;
					vo.TYPE_FLG = setTYPE_FLG;
					vo.LIST_FLG = setLIST_FLG;
					vo.LIST_SIZE = setLIST_SIZE;
					
					retVO = chsc.connectGetTelAutoMationList(vo, ConnectInfoGlobal.getGlobalParam(CCODE, setTEL_NO));
					// A null response throws here and is treated as a connection failure.
					get_msg_id_flg = "ResUserInfoList".equals(retVO.RES_ID) ? true : false;
					
					if((get_msg_id_flg) && (("SG7001".equals(retVO.RES_CODE)))) {
						// Rows are appended in this runnable, which is posted before the finally
						// block posts reqUserInfoListResult. Both go to the same handler, so the
						// rows are in place when the result is applied. A response with another id
						// or code appends nothing but still reaches reqUserInfoListResult.
						handler.post(new Runnable() {
							public void run() {
								// 전체 로그 카운트를 설정한다.
								try {
									// If UTXT_TOTAL does not parse, the exception skips the
									// appending for this page, because both are in the same try.
									getTotalListCnt = Integer.parseInt(retVO.UTXT_TOTAL);
									
									int getListSize = 0;
									try {
										getListSize = retVO.UTXT_LIST.size();
									} catch(Exception e) { 
										getListSize = 0;
									}

									if(getListSize > 0) {
										for(int op = 0; op < getListSize; op++) {
											// The cap counts rows across all pages, so a page can
											// be cut short partway through.
											if(viewListSetCnt == GET_LIST_LIMIT_CNT) break;
											
											WhoGSMSAutoMationListActivityVO asve_vo = (WhoGSMSAutoMationListActivityVO) retVO.UTXT_LIST.get(op);
											// A blank UTEL_NO becomes ""; any other value is
											// reformatted by toTELHyphenEmailTelNo.
											asve_vo.UTEL_NO = CommonUtil.isNotNullBlank(asve_vo.UTEL_NO) ? CommWhoUtil.toTELHyphenEmailTelNo(WhoGSMSAutoMationListActivity.this, asve_vo.UTEL_NO) : ""; // 전화번호를 하이픈이 포함된 형태로 변화시켜준다.
											
											arUserTxtList.add(asve_vo);
											viewListSetCnt++;
										}
									}
								} catch(Exception e) {
									
								}
							}
						});
					}
				} catch (Exception e) {
					connect_fail_flg = true;
					DebugPrint.ExceptionLog("WHO", e);
				} finally {
					// On failure, paging is unlocked and the retry notice replaces the list, so
					// the user can reload from the start.
					if(connect_fail_flg) {
						DebugPrint.debugLog("WHO", "Android:Http Connection Error...", 3);
	
						handler.post(new Runnable() {
							public void run() {
								try {
									if((progressDialog != null) && (progressDialog.isShowing()))
									{
										progressDialog.dismiss();
									}
	
									commonDialog = CommWhoUtil.showDialog(WhoGSMSAutoMationListActivity.this, 
											res.getString(R.string.WhoGCallAutoMationListActivity_LoadAutoMationListClass_dialog_title),
											res.getString(R.string.WhoGCallAutoMationListActivity_LoadAutoMationListClass_dialog_content_load_list_fail));
									mLockListView = false;
									
									// List View 일시 중지 안내 창을 노출시킨다.
									setDisconnectView();
								} catch (Exception e) { }
							}
						});
					} else {
						handler.post(new Runnable() {
							public void run() {
								try {
									if((progressDialog != null) && (progressDialog.isShowing()))
									{
										progressDialog.dismiss();
									}
	
									// Reached on any response that did not throw, including ones
									// with an unexpected id or code.
									reqUserInfoListResult();
								} catch (Exception e) { }
							}
						});
					}
				}
			} else {
				// Missing request values: this shows the error dialog and releases the paging lock
				// without any network call.
				handler.post(new Runnable() {
					public void run() {
						mLockListView = false;
						commonDialog = CommWhoUtil.showDialog(WhoGSMSAutoMationListActivity.this, 
								res.getString(R.string.WhoGCallAutoMationListActivity_LoadAutoMationListClass_dialog_title),
								res.getString(R.string.WhoGCallAutoMationListActivity_LoadAutoMationListClass_dialog_content_err_msg));
						
						try {
							if((progressDialog != null) && (progressDialog.isShowing()))
							{
								progressDialog.dismiss();
							}
						} catch (Exception e) { }
					}
				});
			}
		}
	}
	
	/*
	 * 콜 자동화 투표에 대한 Http 요청
	 */
	class SetVoteInfoClass extends Thread {

		/**
		 * inVO is the tapped row's own object; setDisplayVote later changes its VOTE_FLG in place.
		 */
		private WhoGSMSAutoMationListActivityVO retVO = null;
		private WhoGSMSAutoMationListActivityVO inVO = null;
		
		private int listPos = 0;
		
		String setMSG_ID = "ReqUserInfoVote", setMST_NO = "",
				setCCODE = "", setTEL_NO = "", setUTEL_NO = "", setDEV_NO = "", setEMAIL = "",
				setEMAILKEY = "", setTYPE_FLG = "", setVOTE_FLG = "";
		
		String errMsg = "";
		
		private SetVoteInfoClass(WhoGSMSAutoMationListActivityVO setInVO, int setListPos) {
			this.inVO = setInVO;
			this.listPos = setListPos;
		}
		
		public void run() {
			boolean connect_fail_flg = false;

			// MST_NO, CCODE, TEL_NO and the current VOTE_FLG come from the row; CCODE for
			// getGlobalParam still comes from the activity.
			setMST_NO = inVO.MST_NO;
			setCCODE = inVO.CCODE;
			setTEL_NO = inVO.TEL_NO;
			setVOTE_FLG = inVO.VOTE_FLG;
			setTYPE_FLG = "1";
			setUTEL_NO = CommonAndrUtil.getDeviceTelNo(WhoGSMSAutoMationListActivity.this);
			setDEV_NO = CommonAndrUtil.getDeviceIDMD5(WhoGSMSAutoMationListActivity.this);

			TbAndrUserAccountVO tau_vo = CommWhoUtil.getEmailAccountInfo(WhoGSMSAutoMationListActivity.this);

			try {
				setEMAIL = tau_vo.email;
			} catch (Exception e) {
				setEMAIL = "";
			}

			try {
				setEMAILKEY = tau_vo.emailkey;
			} catch (Exception e) {
				setEMAILKEY = "";
			}

			ConnectHttpSevletClass chsc = new ConnectHttpSevletClass();

			if((!CommonUtil.isNullBlank(setTEL_NO)) && (!CommonUtil.isNullBlank(setCCODE))) {
				try {
					WhoGSMSAutoMationListActivityVO vo = new WhoGSMSAutoMationListActivityVO();

					vo.MSG_ID = setMSG_ID;
					vo.MST_NO = setMST_NO;
					vo.CCODE = setCCODE;
					vo.TEL_NO = setTEL_NO;
					vo.UTEL_NO = setUTEL_NO;
					vo.DEV_NO = setDEV_NO;
					vo.EMAIL = setEMAIL;
					vo.EMAILKEY = setEMAILKEY;
					vo.TYPE_FLG = setTYPE_FLG;
					vo.VOTE_FLG = setVOTE_FLG;

					retVO = chsc.connectSetUserTxtInfoVote(vo, ConnectInfoGlobal.getGlobalParam(CCODE, setTEL_NO));

					// Only SG6001 counts as success. EGC001 appends a blocked-user note to the
					// failure dialog, and other codes show the plain failure text with errMsg left
					// empty.
					if(!"SG6001".equals(retVO.RES_CODE)) {
						if("EGC001".equals(retVO.RES_CODE)) {
							errMsg = res.getString(R.string.WhoUserCommentActivity_RegUserCommentClass_string_errmsg_user_block); // 차단된 사용자입니다.
						}

						connect_fail_flg = true;
					}
				} catch(Exception e) {
					connect_fail_flg = true;
					DebugPrint.ExceptionLog("WHO", e);
				} finally {
					if(connect_fail_flg) {
						DebugPrint.debugLog("WHO", "Android:Http Connection Error...", 3);

						handler.post(new Runnable() {
							public void run() {
								try {
									if((progressDialog != null) && (progressDialog.isShowing()))
									{
										progressDialog.dismiss();
									}

									commonDialog = CommWhoUtil.showDialog(WhoGSMSAutoMationListActivity.this,
											res.getString(R.string.WhoGCallAutoMationListActivity_SetVoteInfoClass_dialog_title),
											res.getString(R.string.WhoGCallAutoMationListActivity_SetVoteInfoClass_dialog_content_vote_fail) + errMsg);
								} catch (Exception e) { }
							}
						});
					} else {
						handler.post(new Runnable() {
							public void run() {
								try {
									if((progressDialog != null) && (progressDialog.isShowing()))
									{
										progressDialog.dismiss();
									}
									
									// 0이면 1로 1이면 0로 설정한다
									if("0".equals(setVOTE_FLG)) {
										setVOTE_FLG = "1";
									} else if("1".equals(setVOTE_FLG)) {
										setVOTE_FLG = "0";
									}
									
									setDisplayVote(inVO, setVOTE_FLG, listPos);
								} catch (Exception e) { }
							}
						});
					}
				}
			} else {
				// The row lacks a TEL_NO or CCODE, so no request is sent.
				handler.post(new Runnable() {
					public void run() {
						commonDialog = CommWhoUtil.showDialog(WhoGSMSAutoMationListActivity.this, 
								res.getString(R.string.WhoGCallAutoMationListActivity_LoadAutoMationListClass_dialog_title),
								res.getString(R.string.WhoGCallAutoMationListActivity_LoadAutoMationListClass_dialog_content_err_msg));

						try {
							if((progressDialog != null) && (progressDialog.isShowing()))
							{
								progressDialog.dismiss();
							}
						} catch (Exception e) { }
					}
				});
			}
		}
	}
	
	// 사용자가 콜 자동화에 대한 의견 투표를 하였을때 그 결과를 화면에 적용시킨다.
	private void setDisplayVote(WhoGSMSAutoMationListActivityVO es_vo, String es_vote_flg, int setPosVal) {

		// Stores the new flag and writes the row back at the position captured when it was tapped;
		// the refresh then redraws it.
		es_vo.VOTE_FLG = es_vote_flg;
		arUserTxtList.set(setPosVal, es_vo);
		mGetUserTxtListAdapter.notifyDataSetChanged();

		// "1" shows the success toast and "0" the cancel toast; showToastShortOnce is used for
		// both.
		if("1".equals(es_vote_flg)) {
			CommonUtil.showToastShortOnce(this, res.getString(R.string.WhoGCallAutoMationListActivity_SetVoteInfoClass_toast_reg_success));
		} else if("0".equals(es_vote_flg)) {
			CommonUtil.showToastShortOnce(this, res.getString(R.string.WhoGCallAutoMationListActivity_SetVoteInfoClass_toast_reg_cancel));
		}
	}
	
	// 콜자동화 등록을 Http통신으로 요청한다
		class RegUserInfoClass extends Thread {

			/**
			 * Filled by the registration call and handed to callReqUserInfoResult on the main
			 * thread; it stays null if the call throws.
			 */
			private WhoCallLogDetail_ReqUserInfoVO retVO = null;

			String setMSG_ID = "ReqUserInfo", setCCODE = "", setTEL_NO = "", setUTEL_NO = "",
					setDEV_NO = "", setEMAIL = "", setEMAILKEY = "", setUSER_TXT = "", setTYPE_FLG = "", setSYS_LANG = "";

			public RegUserInfoClass(String setTel_no, String setUser_info) {
				this.setTEL_NO = setTel_no;
				this.setUSER_TXT = setUser_info;
			}

			@Override
			public void run() {
				setCCODE = CCODE;
				setUTEL_NO = CommonAndrUtil.getDeviceTelNo(WhoGSMSAutoMationListActivity.this);
				setDEV_NO = CommonAndrUtil.getDeviceIDMD5(WhoGSMSAutoMationListActivity.this);

				TbAndrUserAccountVO tau_vo = CommWhoUtil.getEmailAccountInfo(WhoGSMSAutoMationListActivity.this);

				try {
					setEMAIL = tau_vo.email;
				} catch (Exception e) {
					setEMAIL = "";
				}

				try {
					setEMAILKEY = tau_vo.emailkey;
				} catch (Exception e) {
					setEMAILKEY = "";
				}

				setTYPE_FLG = "1";
				setSYS_LANG = CommWhoLocaleUtil.getLanguage(WhoGSMSAutoMationListActivity.this);

				// The registration call uses the ConnectHttpSevletClass from the call-log detail
				// package, written out in full because the imported class of the same simple name
				// belongs to this screen's package.
				com.cyvelix.evine.who.activity.whocalllogdetailactivity.net.ConnectHttpSevletClass chsc = new com.cyvelix.evine.who.activity.whocalllogdetailactivity.net.ConnectHttpSevletClass();

				// Requires the target number, the country code and the text, plus at least one of
				// the device number or email.
				if((!CommonUtil.isNullBlank(setTEL_NO)) && (!CommonUtil.isNullBlank(setCCODE)) && (!CommonUtil.isNullBlank(setUSER_TXT))) {
					if((!CommonUtil.isNullBlank(setUTEL_NO)) || (!CommonUtil.isNullBlank(setEMAIL))) {
						try {
							WhoCallLogDetail_ReqUserInfoVO vo = new WhoCallLogDetail_ReqUserInfoVO();

							vo.MSG_ID = setMSG_ID;
							vo.CCODE = setCCODE;
							vo.TEL_NO = setTEL_NO;
							vo.UTEL_NO = setUTEL_NO;
							vo.DEV_NO = setDEV_NO;
							vo.EMAIL = setEMAIL;
							vo.EMAILKEY = setEMAILKEY;
							vo.USER_TXT = setUSER_TXT;
							vo.TYPE_FLG = setTYPE_FLG;
							vo.SYS_LANG = setSYS_LANG;

							retVO = chsc.connectReqUserInfo(vo, ConnectInfoGlobal.getGlobalParam(CCODE, setTEL_NO));
							// These request values are copied onto the response so
							// userTxtListReload can build the new row from it alone.
							retVO.USER_TXT = vo.USER_TXT;
							retVO.UTEL_NO = vo.UTEL_NO;
							retVO.EMAIL = vo.EMAIL;
						} catch (Exception e) {
							DebugPrint.ExceptionLog("WHO", e);
						} finally {
							// The finally block always posts callReqUserInfoResult, even when the
							// call threw and retVO is null; that method turns null into the
							// generic failure toast.
							handler.post(new Runnable() {
								public void run() {
									try {
										if((progressDialog != null) && (progressDialog.isShowing()))
										{
											progressDialog.dismiss();
										}

										callReqUserInfoResult(retVO);
									} catch (Exception e) { }
								}
							});
						}
					} else {
						// Neither a device number nor an email is available, so no request is
						// sent.
						handler.post(new Runnable() {
							public void run() {
								commonDialog = CommWhoUtil.showDialog(WhoGSMSAutoMationListActivity.this, 
										res.getString(R.string.WhoGCallAutoMationListActivity_LoadAutoMationListClass_dialog_title),
										res.getString(R.string.WhoGCallAutoMationListActivity_LoadAutoMationListClass_dialog_content_err_msg));

								try {
									if((progressDialog != null) && (progressDialog.isShowing()))
									{
										progressDialog.dismiss();
									}
								} catch (Exception e) { }
							}
						});
					}
				} else {
					// The target number, country code or text is blank; this shows the same error
					// dialog and closes the progress dialog.
					handler.post(new Runnable() {
						public void run() {
							commonDialog = CommWhoUtil.showDialog(WhoGSMSAutoMationListActivity.this, 
									res.getString(R.string.WhoGCallAutoMationListActivity_LoadAutoMationListClass_dialog_title),
									res.getString(R.string.WhoGCallAutoMationListActivity_LoadAutoMationListClass_dialog_content_err_msg));

							try {
								if((progressDialog != null) && (progressDialog.isShowing()))
								{
									progressDialog.dismiss();
								}
							} catch (Exception e) { }
						}
					});
				}
			}
		}
}
