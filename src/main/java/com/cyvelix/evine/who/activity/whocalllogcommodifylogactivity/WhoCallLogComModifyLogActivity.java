/*
 * Shows the list of change requests filed for a searched phone number and lets the user file a new
 * one. onCreate reads the intent extras, init opens the local database to pick a device id, and
 * createUI wires the views and requests the first page. Each page is fetched by
 * LoadComModifyLogListClass on a worker thread, and its rows are merged into arlComModifyLogList
 * on the main thread through handler; onScroll asks for further pages while mLockListView is
 * false. A new request is validated in the popup's register listener and sent by
 * RegComModifyLogClass; on success, menualComModifyLogListReload puts it at the head of the list.
 * The database opened in init is closed in onDestroy.
 */
package com.cyvelix.evine.who.activity.whocalllogcommodifylogactivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.config.ServerHost;
import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.activity.whocalllogcommodifylogactivity.adapter.WhoCallLogComModifyLogAdapter;
import com.cyvelix.evine.who.activity.whocalllogcommodifylogactivity.net.AndroidXMLparser;
import com.cyvelix.evine.who.activity.whocalllogcommodifylogactivity.net.ConnectHttpSevletClass;
import com.cyvelix.evine.who.activity.whocalllogcommodifylogactivity.vo.WhoCallLogComModifyLogListVO;
import com.cyvelix.evine.who.activity.whocalllogcommodifylogactivity.vo.WhoCallLogComModifyLogParamVO;
import com.cyvelix.evine.who.activity.whocalllogcommodifylogactivity.vo.WhoCallLogComModifyLogXmlVO;
import com.cyvelix.evine.who.com.CommWhoUtil;
import com.cyvelix.evine.who.customdialog.WhoCallLogComModifyLogPopup;
import com.cyvelix.evine.who.db.ControlDAO;
import com.cyvelix.evine.who.db.dao.TbAndrStatusDataDAO;
import com.cyvelix.evine.who.db.vo.TbAndrStatusDataVO;
import com.cyvelix.evine.who.db.vo.TbAndrUserAccountVO;
import com.cyvelix.evine.who.evainlib.CommonActivityAniUtil;
import com.cyvelix.evine.who.evainlib.CommonAndrUtil;
import com.cyvelix.evine.who.evainlib.CommonUtil;
import com.cyvelix.evine.who.evainlib.DebugPrint;
import com.cyvelix.evine.who.evainlib.customdialog.ScreenLoadProgressDialog;
import com.cyvelix.evine.who.evainlib.filter.FilterUtil;
import com.cyvelix.evine.who.net.ConnectInfoGlobal;
import com.cyvelix.evine.who.vo.ChkAppPermissionVO;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

/**
 * The activity is its own scroll and item-click listener; createUI registers both on lvModifyLog.
 */
public class WhoCallLogComModifyLogActivity extends Activity implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
	// layout
	private LinearLayout llTitlebarBack, llModifyLog, llNoModifyLog,
			llDisconnect,llRegIcon;
	private ListView lvModifyLog;
	private TextView tvModifyTelNo, tvModifyTelNoinfo, tvAddressDialog;
	private EditText etNameDialog, etGroupDialog, etAddressDialog,
			etReasonDialog;
	private Dialog commondialog;
	private FirebaseAnalytics mFirebaseAnalytics;
	// handler
	private Handler handler = null;

	/**
	 * Backing list shared with mComModifyLogAdapter. It is cleared, appended to and inserted into
	 * only from code running on the main thread (click handlers, posted runnables), while the
	 * worker threads build their rows in separate lists.
	 */
	private ArrayList<WhoCallLogComModifyLogListVO> arlComModifyLogList = null;
	private WhoCallLogComModifyLogAdapter mComModifyLogAdapter = null;
	private ScreenLoadProgressDialog progressComModifyLogDialog = null;
	private WhoCallLogComModifyLogPopup regEditDialog = null;
	/**
	 * Each request thread is started once and kept only as a reference; nothing joins or
	 * interrupts it.
	 */
	private LoadComModifyLogListClass loadComModifyLogListThread = null;
	private RegComModifyLogClass regComModifyLogThread = null;
	/**
	 * Number whose change requests are listed and filed, from the SEARCH_TELNO extra; when it is
	 * blank the load thread stops before calling the server.
	 */
	private String schTelNo = "";
	private String schTelNoInfo = "";
	/**
	 * TOTAL_COUNT from the last successful page, written by the load thread and compared by
	 * onScroll with the rows held to decide whether more pages exist.
	 */
	private int COM_MODIFY_TOTAL_CNT = 0;

	/**
	 * Page size; ranges are sent as "start:count" with a 1-based start, so the first page is
	 * "1:10" and, after 10 rows are held, onScroll asks for "11:10".
	 */
	private int COM_MODIFY_REQ_CNT = 10;
	private String COM_MODIFY_INIT_LOAD_LIST = "1:" + COM_MODIFY_REQ_CNT;

	/**
	 * The database handle and DAOs are used only in init to read the status row; finshDB closes
	 * them.
	 */
	private SQLiteDatabase db = null;
	private ControlDAO controlDAO = null;
	private TbAndrStatusDataDAO mTbAndrStatusDataDAO = null;
	private TbAndrStatusDataVO mTbAndrStatusDataVO = null;

	/**
	 * Device id sent as dev_no in both requests: device_no from the status row when present, else
	 * the MD5 device id.
	 */
	private String mDeviceID = "";
	private String mDeviceTelNo = "";

	// 이름,그룹,주소
	private String baNAME = "";
	private String baGROUP = "";
	private String baADDRESS = "";
	// 주소 정보
	private int CALL_REQUEST_CODE = 0;
	/**
	 * Row count last reported to the adapter by loadListSetAdapter; after the first load the
	 * adapter is notified only when the list has grown past it.
	 */
	private int LIST_SIZE = 0;
	/**
	 * True until a page with rows arrives; it selects between showing the empty view and appending
	 * in loadListSetAdapter, and refreshModifyLog sets it again.
	 */
	private boolean FIRST_LOAD_FLG = true;
	// 주소 리스트
	private String HTML_DAUM_ADDRESS_API = ServerHost.at("http://notice.example/address/address.htm");
	/**
	 * Rows accepted across all pages, capped at GET_LIST_LIMIT_CNT: the load loop stops adding at
	 * 200 and onScroll stops requesting once the count reaches 200.
	 */
	private int VIEW_LIST_SET_CNT = 0;
	private int GET_LIST_LIMIT_CNT = 200;
	/**
	 * Only the exact value "ON" opens the prefilled popup at start; a missing extra gives null,
	 * which the equals check treats as off.
	 */
	private String LOAD_POP_FLG = "OFF";
	
	private Resources res = null;
	
	/**
	 * SIM country ISO, passed to ConnectInfoGlobal.getGlobalParam for every request.
	 */
	private String CCODE  = "";
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.whocalllogcommodifylogactivity_layout);

		// A failure to get the analytics instance is ignored so the screen still opens.
		try {
			mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		} catch (Exception e) {
		}

		// If reading any extra throws, the search number and the prefill values are all reset to
		// empty; LOAD_POP_FLG is read last, so it then keeps "OFF".
		try {
			schTelNo = getIntent().getStringExtra("SEARCH_TELNO");

			// 표시만
			schTelNoInfo = CommonUtil.isNotNullBlank(schTelNo) ? CommWhoUtil
					.clearBracket(CommWhoUtil.getTelNoType(this, schTelNo))
					: "";

			// 등록 : 기본값
			baNAME = getIntent().getStringExtra("NAME");
			baGROUP = getIntent().getStringExtra("GROUP");
			baADDRESS = getIntent().getStringExtra("ADDRESS");

			// 등록 : 강제 호출
			LOAD_POP_FLG = getIntent().getStringExtra("LOAD_POP_FLG");
		} catch (Exception e) {
			schTelNo = "";
			schTelNoInfo = "";
			baNAME = "";
			baGROUP = "";
			baADDRESS = "";
		}

		// init must run first because createUI uses res, handler, the list and the device id that
		// init sets.
		init();
		createUI();
	}

	private void init() {
		res = getResources();
		handler = new Handler();
		
		controlDAO = new ControlDAO(this, 0);
		db = controlDAO.getDBInstance();
		mTbAndrStatusDataDAO = new TbAndrStatusDataDAO(db);
		mTbAndrStatusDataVO = new TbAndrStatusDataVO();

		// The stored status row is used only when the table holds exactly one row; with zero or
		// several rows the empty VO stays and the MD5 device id is used.
		ArrayList<TbAndrStatusDataVO> arlStatusDataVO = mTbAndrStatusDataDAO
				.selectTB_ANDR_STATUS_DATA();
		if (arlStatusDataVO.size() == 1) {
			mTbAndrStatusDataVO = arlStatusDataVO.get(0);
		}
		
		if(CommonUtil.isNotNullBlank(mTbAndrStatusDataVO.device_no)){
			mDeviceID = mTbAndrStatusDataVO.device_no;
		}else{
			mDeviceID = CommonAndrUtil.getDeviceIDMD5(this);		
		}
		
		// Fixed value sent as tel_no in both requests; menualComModifyLogListReload compares
		// against the same value to choose how the author is shown.
		mDeviceTelNo = "000000000000000";
		// Created here so the adapter built in createUI and the load thread's posted runnable
		// share the same instance.
		arlComModifyLogList = new ArrayList<WhoCallLogComModifyLogListVO>();
		
		CCODE = CommWhoUtil.getDeviceSimCountryISO(this);
	}

	private void createUI() {
		llTitlebarBack = (LinearLayout) findViewById(R.id.id_ll_titlebar_title);

		llTitlebarBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		llModifyLog = (LinearLayout) findViewById(R.id.id_ll_modify_log);
		llNoModifyLog = (LinearLayout) findViewById(R.id.id_ll_no_modify_log);
		llDisconnect = (LinearLayout) findViewById(R.id.id_ll_disconnect);
		// Tapping the disconnect view retries from page 1 through refreshModifyLog; chkDoubleClick
		// drops rapid repeated taps.
		llDisconnect.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (CommonUtil.chkDoubleClick()) {
					return;
				}
				refreshModifyLog();
			}
		});

		lvModifyLog = (ListView) findViewById(R.id.id_lv_modify_log);

		llRegIcon = (LinearLayout) findViewById(R.id.id_ll_titiebar_reg);

		tvModifyTelNo = (TextView) findViewById(R.id.id_tv_modify_tel_no);
		tvModifyTelNo.setText(CommWhoUtil.toTELHyphen2(this, schTelNo));
		tvModifyTelNoinfo = (TextView) findViewById(R.id.id_tv_modify_tel_no_info);
		tvModifyTelNoinfo.setText(schTelNoInfo);

		// Safe to start before the adapter exists because the rows are added in a runnable posted
		// to the main thread, which runs only after onCreate returns.
		httpCallLogComModifyLogList(COM_MODIFY_INIT_LOAD_LIST);

		mComModifyLogAdapter = new WhoCallLogComModifyLogAdapter(this,
				R.layout.whocalllogcommodifylogactivity_list_layout,
				arlComModifyLogList);
		lvModifyLog.setAdapter(mComModifyLogAdapter);
		lvModifyLog.setOnScrollListener(this);
		lvModifyLog.setOnItemClickListener(this);

		// A null result or flag "0" stops silently, flag "1" opens the popup, and any other flag
		// also needs a stored email and email key, else a toast is shown and no popup opens.
		llRegIcon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				if (CommonUtil.chkDoubleClick()) {
					return;
				}

				ChkAppPermissionVO vo = CommWhoUtil.chkAppPermission(WhoCallLogComModifyLogActivity.this);
				if(vo == null)	return;
				
				if(vo.permissionFlg.equals("0")){
					return;
				}else{
					boolean permissionResult = true;
					
					if(vo != null){
						
						String permissionFlg = vo.permissionFlg;
						TbAndrUserAccountVO accountVO = vo.accountVO;
						
						if(CommonUtil.isNotNullBlank(permissionFlg)&&!"0".equals(permissionFlg)){
							
							if("1".equals(permissionFlg)){
								
							}else{
								String email = null;
								String emailkey = null;
								if(CommonUtil.isNotNullBlank(accountVO.email)&&CommonUtil.isNotNullBlank(accountVO.emailkey)){
									email = accountVO.email;
									emailkey = accountVO.emailkey;
								}else{
									permissionResult = false;
									CommonUtil.showToastShort(WhoCallLogComModifyLogActivity.this, res.getString(R.string.WhoCallLogComModifyLogActivity_createUI_llRegIcon_toast_req_reg_account));
								}
							}
							
						}else{
							permissionResult = false;
						}
						
					}else{
						permissionResult = false;
					}
					
					
					if(permissionResult){
						showRegEditPop();
					}
					
				}
			}
		});

		// Opens the popup prefilled with the intent's name and group; the permission check then
		// happens only when its register button is pressed.
		if ("ON".equals(LOAD_POP_FLG)) {
			showRegEditAddressPop();
		}
	}

	/**
	 * Toggles one row between expanded and collapsed by flipping its view flags. Expanding shows
	 * group and address, shows the reason only when it is non-blank and its flag was "0", and
	 * shows the reply only when REQ_REPLY_FLG is "1"; collapsing clears all four flags.
	 */
	public void onItemClick(AdapterView<?> av, View v, int position, long id) {
		if (CommonUtil.chkDoubleClick()) {
			return;
		}

		String modify_group_view_flg = arlComModifyLogList.get(position).modify_group_view_flg;
		String reason = arlComModifyLogList.get(position).REQ_REASON;
		String modify_reason_view_flg = arlComModifyLogList.get(position).modify_reason_view_flg;
		String replyFlg = arlComModifyLogList.get(position).REQ_REPLY_FLG;

		if ("0".equals(modify_group_view_flg)) {
			arlComModifyLogList.get(position).modify_group_view_flg = "1";

			arlComModifyLogList.get(position).modify_address_view_flg = "1";

			if (CommonUtil.isNotNullBlank(reason)
					&& "0".equals(modify_reason_view_flg)) {
				arlComModifyLogList.get(position).modify_reason_view_flg = "1";
			} else {
				arlComModifyLogList.get(position).modify_reason_view_flg = "0";
			}

			if ("1".equals(replyFlg)) {
				arlComModifyLogList.get(position).modify_comment_view_flg = "1";
			} else {
				arlComModifyLogList.get(position).modify_comment_view_flg = "0";
			}
		} else {
			arlComModifyLogList.get(position).modify_group_view_flg = "0";
			arlComModifyLogList.get(position).modify_address_view_flg = "0";
			arlComModifyLogList.get(position).modify_reason_view_flg = "0";
			arlComModifyLogList.get(position).modify_comment_view_flg = "0";
		}

		mComModifyLogAdapter.notifyDataSetChanged();
	}

	public void onScrollStateChanged(AbsListView v, int status) {
	}

	/**
	 * Runs on every scroll callback. A page is requested when the last visible row is at the end,
	 * the list is non-empty and no request holds the lock; e.g. with 10 rows and 6 visible,
	 * firstVisibleItem 4 meets 4 >= 10 - 6.
	 */
	public void onScroll(AbsListView v, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		try {

			if ((firstVisibleItem >= totalItemCount - visibleItemCount)
					&& (totalItemCount != 0) && mLockListView == false) {

				// More pages exist only while the server total exceeds the rows held and the
				// accepted count is below the cap.
				int dbCnt = COM_MODIFY_TOTAL_CNT;
				int adCnt = arlComModifyLogList.size();

				if (lvModifyLog == null) {
					;
				} else if (dbCnt > adCnt
						&& VIEW_LIST_SET_CNT < GET_LIST_LIMIT_CNT) {
					// Next 1-based start: with 20 rows held the range sent is "21:10".
					int leftIndex = adCnt + 1;

					httpCallLogComModifyLogList(Integer.toString(leftIndex)
							+ ":"
							+ Integer.toString(COM_MODIFY_REQ_CNT));

					try {
						// Holds the UI thread for 500 ms after the request thread is started.
						Thread.sleep(500);
					} catch (InterruptedException e) {
						;
					}
				}
			}
		} catch (Exception e) {
			DebugPrint.ExceptionLog("WHO", e);
		}
	}

	/**
	 * Keeps onScroll from starting overlapping page requests; it is read and written only on the
	 * main thread.
	 */
	private boolean mLockListView = false;

	/**
	 * Shows a progress dialog, then after 500 ms clears the rows, the accepted count, LIST_SIZE
	 * and FIRST_LOAD_FLG so the next load starts again at page 1 and reselects between list and
	 * empty view. COM_MODIFY_TOTAL_CNT is left as it is until the next successful page overwrites
	 * it.
	 */
	private void refreshModifyLog() {

		llDisconnect.setVisibility(View.GONE);

		try {
			progressComModifyLogDialog = ScreenLoadProgressDialog
					.show(this, false,
							R.drawable.com_who_screen_progressbar_custom_style);
		} catch (Exception e) {
			DebugPrint.ExceptionLog("WHO", e);
		}

		new Handler().postDelayed(new Runnable() {
			public void run() {
				try {
					progressComModifyLogDialog.dismiss();
				} catch (Exception e) {
					;
				}

				arlComModifyLogList.clear();
				VIEW_LIST_SET_CNT = 0;
				LIST_SIZE = 0;
				FIRST_LOAD_FLG = true;
				mComModifyLogAdapter.notifyDataSetChanged();
				httpCallLogComModifyLogList(COM_MODIFY_INIT_LOAD_LIST);
			}
		}, 500);

	}

	/**
	 * Without a network, shows the disconnect view and returns before setting the lock or starting
	 * a thread. Otherwise the thread starts before the progress dialog is shown; the worker
	 * dismisses that dialog in a posted runnable, which can run only after this method returns on
	 * the main thread.
	 */
	private void httpCallLogComModifyLogList(String listNo) {

		if (!CommWhoUtil.isNetworkConnectedMessage(this)) {
			setDisconnectView();
			return;
		}
		// Set before the thread starts so that onScroll cannot start another page. It is cleared
		// in loadListSetAdapter, after a successful load, and when a filed change request returns.
		mLockListView = true;
		loadComModifyLogListThread = new LoadComModifyLogListClass(schTelNo,
				listNo);
		loadComModifyLogListThread.start();

		try {
			progressComModifyLogDialog = ScreenLoadProgressDialog
					.show(this, false,
							R.drawable.com_who_screen_progressbar_custom_style);
			CommonUtil
					.showToast(
							this,
							res.getString(R.string.WhoCallLogComModifyLogActivity_httpCallLogComModifyLogList_toast_req_list_load),
							1000);
		} catch (Exception e) {
			DebugPrint.ExceptionLog("WHO", e);
		}

	}

	/**
	 * Hides both the list and the empty view so only the retry view is visible.
	 */
	private void setDisconnectView() {
		llModifyLog.setVisibility(View.GONE);
		llNoModifyLog.setVisibility(View.GONE);
		llDisconnect.setVisibility(View.VISIBLE);
	}

	/**
	 * Builds the empty request popup and caches its input views in activity fields; the register
	 * listener and onActivityResult read these fields, so they always refer to the most recently
	 * shown popup.
	 */
	private void showRegEditPop() {

		regEditDialog = new WhoCallLogComModifyLogPopup.Builder(this,
				res.getString(R.string.WhoCallLogComModifyLogActivity_showRegEditPop_dialog_title), true,
				res.getString(R.string.whocalllogcommodifylogpopup_layout_btn_reg),
				onClickListner_regEditBtn(), onClickListner_getAddress())
				.createShow();

		etNameDialog = (EditText) regEditDialog.findViewById(R.id.id_et_dialog_name);
		etGroupDialog = (EditText) regEditDialog.findViewById(R.id.id_et_dialog_group);
		tvAddressDialog = (TextView) regEditDialog.findViewById(R.id.id_tv_dialog_address);
		etAddressDialog = (EditText) regEditDialog.findViewById(R.id.id_et_dialog_address);
		etReasonDialog = (EditText) regEditDialog.findViewById(R.id.id_et_dialog_reason);
		
		
		
	}

	/**
	 * Same as showRegEditPop but prefilled with the name and group from the intent, which
	 * RegComModifyLogClass also sends as the original values.
	 */
	private void showRegEditAddressPop() {

		regEditDialog = new WhoCallLogComModifyLogPopup.Builder(this,
				res.getString(R.string.WhoCallLogComModifyLogActivity_showRegEditAddressPop_dialog_title), true,
				res.getString(R.string.whocalllogcommodifylogpopup_layout_btn_reg),
				onClickListner_regEditBtn(), onClickListner_getAddress(),
				baNAME, baGROUP).createShow();
		
		etNameDialog = (EditText) regEditDialog.findViewById(R.id.id_et_dialog_name);
		etGroupDialog = (EditText) regEditDialog.findViewById(R.id.id_et_dialog_group);
		tvAddressDialog = (TextView) regEditDialog.findViewById(R.id.id_tv_dialog_address);
		etAddressDialog = (EditText) regEditDialog.findViewById(R.id.id_et_dialog_address);
		etReasonDialog = (EditText) regEditDialog.findViewById(R.id.id_et_dialog_reason);
		
	}

	/**
	 * Runs on the register button: double-click guard, network check, trimmed input, validation,
	 * permission check, then the request thread. The address sent joins the searched label and the
	 * typed detail with one space, e.g. "Main St 5" and "2F" give "Main St 5 2F", and an empty
	 * detail leaves a trailing space.
	 */
	private DialogInterface.OnClickListener onClickListner_regEditBtn() {
		return new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				if (CommonUtil.chkDoubleClick()) {
					return;
				}

				if (!CommWhoUtil.isNetworkConnectedMessage(WhoCallLogComModifyLogActivity.this)) {
					return;
				}
				
				String name = etNameDialog.getText().toString().trim();
				String group = etGroupDialog.getText().toString().trim();
				String fullAddress = tvAddressDialog.getText().toString()
						.trim() + " "
						+ etAddressDialog.getText().toString().trim();
				String address = tvAddressDialog.getText().toString().trim();
				String reason = etReasonDialog.getText().toString().trim();

				// The checks short-circuit, so only the first failing field shows its toast; only
				// the searched address label is validated, not the typed detail.
				if (chkInputText(
						name,
						res.getString(R.string.WhoCallLogComModifyLogActivity_onClickListner_regEditBtn_chkInputText_com_name))
						&& chkInputText(
								group,
								res.getString(R.string.WhoCallLogComModifyLogActivity_onClickListner_regEditBtn_chkInputText_com_type))
						&& chkInputAddress(address)) {
					;
				} else {
					return;
				}

				// Second connectivity check through CommonAndrUtil; when it fails a network-error
				// toast is shown and nothing is sent.
				if (CommonAndrUtil.isNetworkConnected(WhoCallLogComModifyLogActivity.this)) {
					ChkAppPermissionVO vo = CommWhoUtil.chkAppPermission(WhoCallLogComModifyLogActivity.this);
					if(vo == null)	return;
					
					String email = null;
					String emailkey = null;
					
					// A null result or flag "0" stops silently. Unlike the title-bar icon, a flag
					// other than "0" and "1" without a stored email and key only shows a toast,
					// and the request is still filed.
					if(vo.permissionFlg.equals("0")){
						return;
					}else{
						
						if(vo != null){
							
							String permissionFlg = vo.permissionFlg;
							TbAndrUserAccountVO accountVO = vo.accountVO;
							
							if(CommonUtil.isNotNullBlank(permissionFlg)&&!"0".equals(permissionFlg)){
								
								if("1".equals(permissionFlg)){
									
								}else{
									if(CommonUtil.isNotNullBlank(accountVO.email)&&CommonUtil.isNotNullBlank(accountVO.emailkey)){
										email = accountVO.email;
										emailkey = accountVO.emailkey;
									}else{
										CommonUtil.showToastShort(WhoCallLogComModifyLogActivity.this, res.getString(R.string.WhoCallLogComModifyLogActivity_createUI_llRegIcon_toast_req_reg_account));
									}
								}
								
							}
						}
					}
					
					
					
					// Sends the trimmed inputs with the combined address. The email and key may be
					// null here.
					// Locks list paging while the request is being filed.
					mLockListView = true;
					regComModifyLogThread = new RegComModifyLogClass(
							schTelNo, name, group, fullAddress, reason, email, emailkey);
					regComModifyLogThread.start();

					try {
						progressComModifyLogDialog = ScreenLoadProgressDialog
								.show(WhoCallLogComModifyLogActivity.this,
										true,
										R.drawable.com_who_screen_progressbar_custom_style);
						CommonUtil
								.showToast(
										WhoCallLogComModifyLogActivity.this,
										res.getString(R.string.WhoCallLogComModifyLogActivity_onClickListner_regEditBtn_toast_load_req_reg_com_info),
										1000);
					} catch (Exception e) {
						DebugPrint.ExceptionLog("WHO", e);
					}
				} else {
					CommonUtil.showToast(
							WhoCallLogComModifyLogActivity.this,
							res.getString(R.string.WhoCallLogComModifyLogActivity_onClickListner_regEditBtn_toast_network_error),
							1000);
				}
			}
		};
	}

	/**
	 * Applies its checks in order and toasts msg with the first failing reason: blank or shorter
	 * than 2 characters, nothing left after the special-character filter, only digits, or rejected
	 * by the word filter. Length is measured on the raw input and the later checks on the filtered
	 * text, so a two-character input the filter strips entirely passes the first check and fails
	 * the second.
	 */
	private boolean chkInputText(String strTarget, String msg) {

		String filterName = FilterUtil.specialCharFilter(strTarget);

		if (CommonUtil.isNullBlank(strTarget) || strTarget.length() < 2) {
			CommonUtil
					.showToastShort(
							this,
							msg
									+ res.getString(R.string.WhoCallLogComModifyLogActivity_chkInputText_toast_minimum_len));
			return false;
		} else if (CommonUtil.isNullBlank(filterName)) {
			CommonUtil
					.showToastShort(
							this,
							msg
									+ res.getString(R.string.WhoCallLogComModifyLogActivity_chkInputText_toast_only_spchar_limit));
			return false;
		} else if (FilterUtil.isNumberChk(filterName)) {
			CommonUtil
					.showToast(
							this,
							msg
									+ res.getString(R.string.WhoCallLogComModifyLogActivity_chkInputText_toast_only_number_limit));
			return false;
		} else if (!FilterUtil.chkfilterText(this, filterName)) {
			CommonUtil
					.showToastShort(
							this,
							msg
									+ res.getString(R.string.WhoCallLogComModifyLogActivity_chkInputText_toast_slang_limit));
			return false;
		}

		return true;
	}

	/**
	 * Only requires a non-blank address label; the label is filled by onActivityResult from the
	 * address search.
	 */
	private boolean chkInputAddress(String addr) {

		if (CommonUtil.isNullBlank(addr)) {
			CommonUtil.showToastShort(this,
					res.getString(R.string.WhoCallLogComModifyLogActivity_chkInputAddress_toast_req_input_address));
			return false;
		}

		return true;
	}

	/**
	 * Opens the address search page for a result under CALL_REQUEST_CODE, with the title and
	 * loading text passed as extras, then plays the slide-in transition.
	 */
	private DialogInterface.OnClickListener onClickListner_getAddress() {
		return new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				if (!CommWhoUtil.isNetworkConnectedMessage(WhoCallLogComModifyLogActivity.this)) {
					return;
				}
				// 주소 지정 웹뷰
				Intent intent = new Intent(WhoCallLogComModifyLogActivity.this,
						WhoWebCallLogComAddressActivity.class);
				intent.putExtra("WEB_VIEWER_TYPE", "TYPE1");
				intent.putExtra("URL",
						String.format(HTML_DAUM_ADDRESS_API));
				intent.putExtra(
						"TOAST_STR",
						res.getString(R.string.WhoCallLogComModifyLogActivity_onClickListner_getAddress_intent_load_sch_address));
				intent.putExtra(
						"TITLE",
						res.getString(R.string.WhoCallLogComModifyLogActivity_onClickListner_getAddress_intent_sch_address));
				startActivityForResult(intent, CALL_REQUEST_CODE);
				CommonActivityAniUtil.moveActSlideRightZoomIn(WhoCallLogComModifyLogActivity.this);
			}
		};
	}

	/**
	 * Only an OK result with data updates the label, writing the "addr" extra into the current
	 * popup's address view.
	 */
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == CALL_REQUEST_CODE
				&& resultCode == Activity.RESULT_OK) {
			if (data != null) {
				String addr = data.getStringExtra("addr");
				tvAddressDialog.setText(addr);
			}
		}
	}

	/************* 서버 요청 *****************/

	class LoadComModifyLogListClass extends Thread {

		private String dev_no = mDeviceID;
		private String tel_no = mDeviceTelNo;
		private String list_no = "";
		private String sch_tel_no = "";
		private WhoCallLogComModifyLogXmlVO xmlVO = null;

		private String action = "";
		private String responseXML = "";
		/**
		 * Default failure text; replaced by a more specific one for the input check and the two
		 * known error codes.
		 */
		private String errMsg = res.getString(R.string.WhoCallLogComModifyLogActivity_LoadComModifyLogListClass_network_error_msg);

		public LoadComModifyLogListClass(String sch_tel_no, String list_no) {
			this.sch_tel_no = sch_tel_no;
			this.list_no = list_no;
		}

		@Override
		public void run() {

			// The do/while(false) lets break leave the try early; finally still runs, so an
			// input-check break reaches the failure branch with failFlg still true.
			do {

				final ConnectHttpSevletClass chsc = new ConnectHttpSevletClass();
				final AndroidXMLparser lparser = new AndroidXMLparser();
				boolean failFlg = true;
				final ArrayList<WhoCallLogComModifyLogListVO> newRows = new ArrayList<WhoCallLogComModifyLogListVO>();
				action = "get_cominforeg_list";

				try {

					// All four values must be non-blank, else the generic error message is shown
					// without a server call.
					if (CommonUtil.isNullBlank(dev_no)
							|| CommonUtil.isNullBlank(tel_no)
							|| CommonUtil.isNullBlank(sch_tel_no)
							|| CommonUtil.isNullBlank(list_no)) {
						errMsg = res.getString(R.string.WhoCallLogComModifyLogActivity_LoadComModifyLogListClass_error_msg);
						break;
					}

					WhoCallLogComModifyLogParamVO paramVO = new WhoCallLogComModifyLogParamVO();
					paramVO.action = action;
					paramVO.dev_no = dev_no;
					paramVO.tel_no = tel_no;
					paramVO.search_tel_no = sch_tel_no;
					paramVO.list_no = list_no;
					responseXML = chsc.requestServerComModifyLogInfo(paramVO, ConnectInfoGlobal.getGlobalParam(CCODE));

					xmlVO = lparser.domParserComModifyList(responseXML);

					// On code S0072 the total is parsed first; a non-numeric TOTAL_COUNT throws
					// into the catch and the page is treated as failed. modify_log_id is numbered
					// from 1 within each page, so it restarts at 1 on every page.
					if ("S0072".equals(xmlVO.CODE)) {

						COM_MODIFY_TOTAL_CNT = Integer
								.parseInt(xmlVO.TOTAL_COUNT);
						ArrayList<WhoCallLogComModifyLogListVO> listVO = xmlVO.LIST_VO;

						if (listVO.size() > 0) {
							for (int i = 0; i < listVO.size(); i++) {

								// Rows past the 200-row cap are dropped even if the page holds
								// more.
								if(VIEW_LIST_SET_CNT == GET_LIST_LIMIT_CNT) break;
								
								try {
									WhoCallLogComModifyLogListVO arVO = new WhoCallLogComModifyLogListVO();

									arVO.modify_log_id = Integer.toString(i+1);
									arVO.REQ_NAME = listVO.get(i).REQ_NAME;
									arVO.REQ_ADDRESS = listVO.get(i).REQ_ADDRESS;
									arVO.REQ_GROUP = listVO.get(i).REQ_GROUP;
									arVO.REQ_REASON = listVO.get(i).REQ_REASON;
									arVO.REG_USER = listVO.get(i).REG_USER;
									arVO.DATE = listVO.get(i).DATE;
									arVO.REG_FLG = listVO.get(i).REG_FLG;
									arVO.REQ_REPLY_FLG = listVO.get(i).REQ_REPLY_FLG;
									arVO.REQ_REPLY_TXT = listVO.get(i).REQ_REPLY_TXT;
									arVO.REQ_REPLY_DATE = listVO.get(i).REQ_REPLY_DATE;
									// Rows are collected on the worker thread and added to the
									// list on the main thread, before loadListSetAdapter.
									newRows.add(arVO);
									VIEW_LIST_SET_CNT++;
								} catch (Exception e) {
								}

							}
						}

						failFlg = false;
						break;
					} else if ("E0322".equals(xmlVO.CODE)) {
						errMsg = res.getString(R.string.WhoCallLogComModifyLogActivity_LoadComModifyLogListClass_data_load_error_msg);
					} else if ("E0002".equals(xmlVO.CODE)) {
						errMsg = res.getString(R.string.WhoCallLogComModifyLogActivity_LoadComModifyLogListClass_auth_user_error_msg);
					}
				} catch (Exception e) {
					DebugPrint.ExceptionLog("WHO", e);
				} finally {

					// Either branch posts to handler, so the dialog, the list and the views are
					// changed only on the main thread.
					if (failFlg) {

						DebugPrint.debugLog(
								"WHO",
								"Android:Http Connection Error...",
								3);

						handler.post(new Runnable() {
							public void run() {

								try {

									if (progressComModifyLogDialog != null
											&& progressComModifyLogDialog
													.isShowing()) {
										progressComModifyLogDialog.dismiss();
									}

									commondialog = CommWhoUtil
											.showDialog(
													WhoCallLogComModifyLogActivity.this,
													res.getString(R.string.WhoCallLogComModifyLogActivity_LoadComModifyLogListClass_get_com_info_faile_dialog_title),
													res.getString(R.string.WhoCallLogComModifyLogActivity_LoadComModifyLogListClass_get_com_info_faile_dialog_content)
															+ errMsg);
									// The failure dialog is followed by the retry view, whose tap
									// reloads from page 1.
									setDisconnectView();
								} catch (Exception e) {
									;
								}

							}
						});

					} else {

						handler.post(new Runnable() {
							public void run() {

								try {

									if (progressComModifyLogDialog != null
											&& progressComModifyLogDialog
													.isShowing()) {
										progressComModifyLogDialog.dismiss();
									}

									// Appends the page, then toasts rows held against the total
									// capped at 200; e.g. a total of 350 after the first page
									// shows "10 / 200".
									arlComModifyLogList.addAll(newRows);
									String totalCnt = COM_MODIFY_TOTAL_CNT > GET_LIST_LIMIT_CNT ? Integer.toString(GET_LIST_LIMIT_CNT) : Integer.toString(COM_MODIFY_TOTAL_CNT);
									
									CommonUtil.showToast(
											WhoCallLogComModifyLogActivity.this,
											arlComModifyLogList.size()
													+ " / "
													+ totalCnt
													+ "\uac74", 1000);
									loadListSetAdapter();
								} catch (Exception e) {
									;
								}

							}
						});

					}
				}

				// Ends the single pass when no earlier break left the loop.
				break;

			} while (false);
		}

	}

	/**
	 * Files one change request, sending the original name, group and address from the intent
	 * alongside the new values. S0073 counts as success, E0323 and E0201 set specific messages,
	 * and any other code or exception fails without a specific message.
	 */
	class RegComModifyLogClass extends Thread {

		private String dev_no = mDeviceID;
		private String tel_no = mDeviceTelNo;
		private String search_tel_no = "";

		private String strName = "";
		private String strGroup = "";
		private String strAddress = "";
		private String strReason = "";

		private String action = "";
		private String responseXML = "";
		private String errMsg = "";
		private String email = "";
		private String emailkey = "";
		
		public RegComModifyLogClass(String search_tel_no, String strName,
				String strGroup, String strAddress, String strReason, String emai, String emailk) {
			this.search_tel_no = search_tel_no;
			this.strName = strName;
			this.strGroup = strGroup;
			this.strAddress = strAddress;
			this.strReason = strReason;
			this.email = emai;
			this.emailkey = emailk;
		}

		@Override
		public void run() {

			do {

				final ConnectHttpSevletClass chsc = new ConnectHttpSevletClass();
				final AndroidXMLparser lparser = new AndroidXMLparser();
				boolean failFlg = true;
				action = "regist_cominfo";

				try {

					if (CommonUtil.isNullBlank(dev_no)
							|| CommonUtil.isNullBlank(tel_no)
							|| CommonUtil.isNullBlank(search_tel_no)) {
						errMsg = res.getString(R.string.WhoCallLogComModifyLogActivity_RegComModifyLogClass_error_msg);
						break;
					}

					WhoCallLogComModifyLogParamVO paramVO = new WhoCallLogComModifyLogParamVO();
					paramVO.action = action;
					paramVO.dev_no = dev_no;
					paramVO.tel_no = tel_no;
					paramVO.search_tel_no = search_tel_no;

					paramVO.req_ori_name = baNAME;
					paramVO.req_ori_group = baGROUP;
					paramVO.req_ori_address = baADDRESS;

					paramVO.req_name = strName;
					paramVO.req_group = strGroup;
					paramVO.req_address = strAddress;
					paramVO.req_reason = strReason;
					paramVO.email = email;
					paramVO.emailkey = emailkey;
					responseXML = chsc.requestServerRegComModifyLog(paramVO, ConnectInfoGlobal.getGlobalParam(CCODE, search_tel_no));

					final String xmlCode = lparser
							.domParserComModifyLogRegRequest(responseXML);

					if ("S0073".equals(xmlCode)) {

						failFlg = false;
						break;
					}
					// 등록 실패
					else if ("E0323".equals(xmlCode)) {

						errMsg = res.getString(R.string.WhoCallLogComModifyLogActivity_RegComModifyLogClass_reg_com_info_faile_msg);
					} else if ("E0201".equals(xmlCode)) {

						errMsg = res.getString(R.string.WhoCallLogComModifyLogActivity_RegComModifyLogClass_use_limit_error_msg);
					}

				} catch (Exception e) {

					DebugPrint.ExceptionLog("WHO", e);
				} finally {

					// The progress dialog is dismissed here before the result is posted; any
					// exception from that call is ignored.
					try {

						if (progressComModifyLogDialog != null
								&& progressComModifyLogDialog.isShowing()) {
							progressComModifyLogDialog.dismiss();
						}
					} catch (Exception e) {
						;
					}

					if (failFlg) {

						DebugPrint.debugLog(
								"WHO",
								"Android:Http Connection Error...",
								3);

						handler.post(new Runnable() {
							public void run() {

								// The lock is released on both outcomes so paging resumes after
								// the request returns.
								mLockListView = false;
								commondialog = CommWhoUtil
										.showDialog(
												WhoCallLogComModifyLogActivity.this,
												res.getString(R.string.WhoCallLogComModifyLogActivity_RegComModifyLogClass_com_reg_faile_dialog_title),
												res.getString(R.string.WhoCallLogComModifyLogActivity_RegComModifyLogClass_com_reg_faile_dialog_content)
														+ errMsg);

							}
						});

					} else {

						// On success, shows the confirmation, adds the entry locally at the top
						// instead of reloading from the server, and closes the popup.
						handler.post(new Runnable() {
							public void run() {

								mLockListView = false;
								commondialog = CommWhoUtil
										.showDialog(
												WhoCallLogComModifyLogActivity.this,
												res.getString(R.string.WhoCallLogComModifyLogActivity_RegComModifyLogClass_com_reg_success_dialog_title),
												res.getString(R.string.WhoCallLogComModifyLogActivity_RegComModifyLogClass_com_reg_success_dialog_content));
								// tel_no here is the fixed device number copied when the thread
								// was built, which decides how the author is displayed.
								menualComModifyLogListReload(tel_no, strName,
										strGroup, strAddress, strReason, email);

								if (regEditDialog != null
										&& regEditDialog.isShowing()) {
									regEditDialog.cancel();
								}

							}
						});

					}
				}

				break;

			} while (false);
		}
	}

	/**
	 * On the first load, a non-empty list shows the list view, records LIST_SIZE and clears
	 * FIRST_LOAD_FLG; an empty list shows the empty view and leaves the flag set, so the next load
	 * decides again. Later loads notify the adapter only when the list has grown, and every call
	 * releases the paging lock.
	 */
	private void loadListSetAdapter() {

		if (FIRST_LOAD_FLG) {
			if (arlComModifyLogList != null && arlComModifyLogList.size() > 0) {
				LIST_SIZE = arlComModifyLogList.size();

				llModifyLog.setVisibility(View.VISIBLE);
				llNoModifyLog.setVisibility(View.GONE);
				llDisconnect.setVisibility(View.GONE);
				mComModifyLogAdapter.notifyDataSetInvalidated();

				FIRST_LOAD_FLG = false;

			} else {

				llModifyLog.setVisibility(View.GONE);
				llNoModifyLog.setVisibility(View.VISIBLE);
				llDisconnect.setVisibility(View.GONE);

			}
		} else {
			if (arlComModifyLogList != null && arlComModifyLogList.size() > 0) {

				if (arlComModifyLogList.size() > LIST_SIZE) {
					LIST_SIZE = arlComModifyLogList.size();

					mComModifyLogAdapter.notifyDataSetChanged();
				}

			}
		}
		mLockListView = false;
	}

	/**
	 * Closes the database and then the DAO, and nulls controlDAO so a repeated call does nothing.
	 */
	private void finshDB() {
		try {
			if (controlDAO != null) {
				if (db != null)
					db.close();
				controlDAO.close();
				controlDAO = null;
			}
		} catch (Exception e) {
			DebugPrint.ExceptionLog("WHO", e);
		}
	}

	/**
	 * Adds the fade transition to every finish, including the title-bar back tap.
	 */
	public void finish() {

		super.finish();
		CommonActivityAniUtil.moveActFade(this);
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	/**
	 * Dismisses a result or error dialog when the screen stops so it does not outlive the visible
	 * activity.
	 */
	@Override
	public void onStop() {
		super.onStop();

		try {

			if (commondialog != null && commondialog.isShowing()) {
				commondialog.dismiss();
				commondialog = null;
			}
		} catch (Exception e) {
		}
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
		// Releases the database opened in init.
		finshDB();
	}

	/**
	 * Builds a row from the submitted values with the current date, REG_FLG "0" and id "0", and
	 * inserts it at index 0. The author shown is the masked email when dev_no equals the fixed
	 * device number from init, otherwise the masked dev_no. LIST_SIZE and the accepted row count
	 * are left unchanged.
	 */
	private void menualComModifyLogListReload(String dev_no, String name,
			String group, String address, String reason, String email) {

		try {
			WhoCallLogComModifyLogListVO vo = new WhoCallLogComModifyLogListVO();
			vo.modify_log_id = "0";
			vo.REQ_NAME = name;
			vo.REQ_GROUP = group;
			vo.REQ_ADDRESS = address;
			vo.REQ_REASON = reason;
			vo.REG_USER = CommWhoUtil
					.toViewEmailTelNoChgStar(CommonUtil.isNotNullBlank(dev_no)&&"000000000000000".equals(dev_no)?email:dev_no);
			vo.DATE = CommWhoUtil.todayDateyyyyMMddHHmm();
			vo.REG_FLG = "0";
			arlComModifyLogList.add(0, vo);

			llModifyLog.setVisibility(View.VISIBLE);
			llNoModifyLog.setVisibility(View.GONE);
			llDisconnect.setVisibility(View.GONE);
		} catch (Exception e) {
			commondialog = CommWhoUtil
					.showDialog(
							WhoCallLogComModifyLogActivity.this,
							res.getString(R.string.WhoCallLogComModifyLogActivity_RegComModifyLogClass_error_dialog_title),
							res.getString(R.string.WhoCallLogComModifyLogActivity_RegComModifyLogClass_error_dialog_content));
		}
		// Refreshed in a posted runnable so the adapter redraws after the current callback
		// finishes.
		handler.post(new Runnable() {
			public void run() {
				try {
					mComModifyLogAdapter.notifyDataSetInvalidated();
				} catch (Exception e) {
					;
				}

			}
		});
	}

}
