/*
 * Shows the detail screen for one phone number. It first fills the screen from the
 * WhoCallLogFragmentDetailVO extra, then LoadDetailThread fetches the server record, the spam vote
 * counts and the comment list off the main thread and posts them back through handler. All view
 * updates go through setTelInfo and setUserCommentList on the main thread, which read the shared
 * fields resultSearchTelNoVO, spamYesCnt, spamNoCnt and mySpamFlg. A spam vote runs on its own
 * thread, guarded by flgSpamRequesting. Comment changes return through onActivityResult. The more
 * menu leads to the block dialog, which writes the local block table and, for every choice except
 * removal, pushes the number's info to the server.
 */
package com.cyvelix.evine.who.activity.whocalllogdetailactivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.activity.whoblocklistactivity.customdialog.WhoBlockListBlockTypeDialog;
import com.cyvelix.evine.who.activity.whocalllogdetailactivity.adapter.WhoUserCommentAdapter;
import com.cyvelix.evine.who.activity.whocalllogdetailactivity.net.AndroidXMLparser;
import com.cyvelix.evine.who.activity.whocalllogdetailactivity.net.ConnectHttpSevletClass;
import com.cyvelix.evine.who.activity.whocalllogdetailactivity.thread.PushBlockInfoThread;
import com.cyvelix.evine.who.activity.whocalllogdetailactivity.vo.WhoCallLogDetail_PushBlockInfoVO;
import com.cyvelix.evine.who.activity.whocalllogdetailactivity.vo.WhoCallLogDetail_ReqCancelSpamYesNoVO;
import com.cyvelix.evine.who.activity.whocalllogdetailactivity.vo.WhoCallLogDetail_RespSpamYesNoVO;
import com.cyvelix.evine.who.activity.whocalllogdetailactivity.vo.WhoCallLogDetail_SpamYesNoParamVO;
import com.cyvelix.evine.who.activity.whocalllogdetailactivity.vo.WhoUserCommentListVO;
import com.cyvelix.evine.who.activity.whocalllogdetailactivity.vo.WhoUserCommentParamVO;
import com.cyvelix.evine.who.activity.whocalllogdetailactivity.vo.WhoUserCommentXmlVO;
import com.cyvelix.evine.who.activity.whocalllogusermodifylogactivity.WhoCallLogUserModifyLogActivity;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whocalllogfragment.vo.WhoCallLogFragmentDetailVO;
import com.cyvelix.evine.who.activity.whousercommentactivity.WhoUserCommentActivity;
import com.cyvelix.evine.who.com.CommDbUtil;
import com.cyvelix.evine.who.com.CommWhoUtil;
import com.cyvelix.evine.who.customdialog.WhoComLogDetailMoreDialog;
import com.cyvelix.evine.who.db.ControlDAO;
import com.cyvelix.evine.who.db.dao.TbAndrTelBlockListDAO;
import com.cyvelix.evine.who.db.vo.TbAndrTelBlockListVO;
import com.cyvelix.evine.who.db.vo.TbAndrUserAccountVO;
import com.cyvelix.evine.who.evainlib.CommonActivityAniUtil;
import com.cyvelix.evine.who.evainlib.CommonAndrUtil;
import com.cyvelix.evine.who.evainlib.CommonUtil;
import com.cyvelix.evine.who.evainlib.DebugPrint;
import com.cyvelix.evine.who.net.ConnectInfoGlobal;
import com.cyvelix.evine.who.vo.ResultSearchTelNoVO;
import com.cyvelix.evine.who.vo.SearchTelNoVO;

import java.util.ArrayList;

/**통화 내역 상세 화면
 * The number a call or SMS log row, a search result or the end-of-call popup hands over (extra
 * "WhoCallLogFragmentDetailVO"): its info from the server (search_telno), the spam yes/no votes
 * (tapping the user's own vote again withdraws it), the user comments on it (written and deleted
 * on WhoUserCommentActivity, whose result is applied here), and the "more" menu (history,
 * info-change requests, company info, block; a block is told to the server).
 * @clsNm WhoCallLogDetailActivity.java
 */
public class WhoCallLogDetailActivity extends Activity {

	private static final String SPAM_FLG_YES = "0";	// 스팸 (MyMenuActivity: 0 스팸, 1 스팸 아님)
	private static final String SPAM_FLG_NO = "1";	// 스팸 아님
	/**
	 * Request code that ties onActivityResult to the launch in goUserComment; a result carrying
	 * any other code is ignored.
	 */
	private static final int REQ_USER_COMMENT = 1001;

	private Activity mActivity = null;
	private Resources res = null;
	private Handler handler = null;

	private WhoCallLogFragmentDetailVO detailVO = null;
	/**
	 * The number used by every request and intent. It is empty when the extra or its number was
	 * missing, and then the call and SMS buttons, voting and LoadDetailThread all stop early.
	 */
	private String strTelNo = "";
	/**
	 * Country code, hashed device id and account values, read once in onCreate and sent with each
	 * server request. Null account values become empty strings.
	 */
	private String CCODE = "";
	private String dev_no = "";
	private String email = "";
	private String emailkey = "";
	private String user_tel_no = "";

	/**
	 * Holds the intent's values until a server reply with RESULT_CODE S0001 replaces it.
	 * setTelInfo, isUnregister, the more dialog and the block push all read this object.
	 */
	private ResultSearchTelNoVO resultSearchTelNoVO = new ResultSearchTelNoVO();
	private String mySpamFlg = "";			// 내 투표: 0 스팸, 1 스팸 아님, "" 없음
	/**
	 * Counts are kept as strings exactly as the server returns them. They stay "0" until the first
	 * reply and fall back to "0" when a reply field is blank.
	 */
	private String spamYesCnt = "0";
	private String spamNoCnt = "0";
	/**
	 * Set before a vote thread starts and cleared only in that thread's posted runnable, so taps
	 * made during a request are dropped.
	 */
	private boolean flgSpamRequesting = false;

	private TextView tvDisplayTelNm, tvTelNo, tvDate, tvName, tvAddress, tvText, tvSpamYesCnt, tvSpamNoCnt, tvUserCommentCnt;
	private LinearLayout llSpamYes, llSpamNo, llBalloonModifyLog;
	private ListView lvUserComment;
	/**
	 * The adapter's backing list, changed in place with clear, addAll, remove and add so that
	 * notifyDataSetChanged shows the change. userCommentTotalCnt is the server total and can
	 * exceed the list size.
	 */
	private ArrayList<WhoUserCommentListVO> arlUserCommentList = new ArrayList<WhoUserCommentListVO>();
	private WhoUserCommentAdapter userCommentAdapter = null;
	private int userCommentTotalCnt = 0;
	/**
	 * Kept in a field so the block-type click listeners can cancel the dialog after applying a
	 * type.
	 */
	private Dialog commonDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.whocalllogdetailactivity_layout);

		mActivity = this;
		res = getResources();
		handler = new Handler();

		// A failed parcel read is only logged. Like a missing extra, it ends with an empty VO, so
		// later field reads never dereference null.
		try {
			detailVO = getIntent().getParcelableExtra("WhoCallLogFragmentDetailVO");
		} catch (Exception e) {
			DebugPrint.debugLog("WHO", e.toString(), 3);
		}
		if (detailVO == null) detailVO = new WhoCallLogFragmentDetailVO();
		strTelNo = CommonUtil.chgNullToEmpStr(detailVO.callLog_number);

		CCODE = CommWhoUtil.getDeviceSimCountryISO(mActivity);
		dev_no = CommonAndrUtil.getDeviceIDMD5(mActivity);
		TbAndrUserAccountVO accountVO = CommWhoUtil.getEmailAccountInfo(mActivity);
		email = CommonUtil.chgNullToEmpStr(accountVO.email);
		emailkey = CommonUtil.chgNullToEmpStr(accountVO.emailkey);
		user_tel_no = CommonUtil.chgNullToEmpStr(accountVO.tel_no);

		// Must come after the fields above, because CreateUI formats strTelNo and reads detailVO.
		CreateUI();

		// 번호 정보, 스팸 투표 건수, 사용자 한마디 조회
		new LoadDetailThread().start();
	}

	/**
	 * Binds the views, shows the intent's data before any server reply and wires every click
	 * handler. The adapter is created here over arlUserCommentList, so the list must not be
	 * replaced by another object later.
	 */
	private void CreateUI() {
		tvDisplayTelNm = (TextView) findViewById(R.id.id_tv_calllogdetail_display_telnm);
		tvTelNo = (TextView) findViewById(R.id.id_tv_calllogdetail_telno);
		tvDate = (TextView) findViewById(R.id.id_tv_calllogdetail_date);
		tvName = (TextView) findViewById(R.id.id_tv_calllogdetail_name);
		tvAddress = (TextView) findViewById(R.id.id_tv_calllogdetail_address);
		tvText = (TextView) findViewById(R.id.id_tv_calllogdetail_text);
		tvSpamYesCnt = (TextView) findViewById(R.id.id_tv_calllogdetail_spam_yes_cnt);
		tvSpamNoCnt = (TextView) findViewById(R.id.id_tv_calllogdetail_spam_no_cnt);
		tvUserCommentCnt = (TextView) findViewById(R.id.id_tv_calllogdetail_usercomment_cnt);
		llSpamYes = (LinearLayout) findViewById(R.id.id_ll_calllogdetail_spam_yes);
		llSpamNo = (LinearLayout) findViewById(R.id.id_ll_calllogdetail_spam_no);
		llBalloonModifyLog = (LinearLayout) findViewById(R.id.id_ll_calllogdetail_balloon_modify_log);
		lvUserComment = (ListView) findViewById(R.id.id_lv_calllogdetail_usercomment);

		// Falls back to the hyphenated number when the intent carried no display name.
		tvDisplayTelNm.setText(CommonUtil.isNotNullBlank(detailVO.display_telnm) ? detailVO.display_telnm : CommWhoUtil.toTELHyphen(mActivity, strTelNo));
		tvTelNo.setText(CommWhoUtil.toTELHyphen(mActivity, strTelNo));
		tvDate.setText(CommonUtil.chgNullToEmpStr(detailVO.callLog_view_date));
		// 서버 조회 전에는 넘겨받은 정보로 표시
		resultSearchTelNoVO.NAME = CommonUtil.chgNullToEmpStr(detailVO.name);
		resultSearchTelNoVO.ADDRESS = CommonUtil.chgNullToEmpStr(detailVO.address);
		resultSearchTelNoVO.TEXT = CommonUtil.chgNullToEmpStr(detailVO.text);
		// At this point the spam counts are still "0" and neither vote button is selected, because
		// mySpamFlg is "".
		setTelInfo();

		findViewById(R.id.id_ll_calllogdetail_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.id_ll_calllogdetail_more).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showMoreDialog();
			}
		});
		findViewById(R.id.id_ll_calllogdetail_call).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The call and SMS buttons show the same toast when there is no number.
				if (CommonUtil.isNullBlank(strTelNo)) {
					CommonUtil.showToastShort(mActivity, res.getString(R.string.WhoCallLogDetailActivity_CreateUI_llCallAction_toast_no_call_info));
				} else {
					CommonAndrUtil.callIntent(mActivity, strTelNo);
				}
			}
		});
		findViewById(R.id.id_ll_calllogdetail_sms).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (CommonUtil.isNullBlank(strTelNo)) {
					CommonUtil.showToastShort(mActivity, res.getString(R.string.WhoCallLogDetailActivity_CreateUI_llCallAction_toast_no_call_info));
				} else {
					CommonAndrUtil.smsIntent(mActivity, strTelNo);
				}
			}
		});
		llSpamYes.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Both vote buttons pass only their flag; regSpamYesNo decides whether to register
				// the vote or cancel it.
				regSpamYesNo(SPAM_FLG_YES);
			}
		});
		llSpamNo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				regSpamYesNo(SPAM_FLG_NO);
			}
		});
		// 사용자 한마디 쓰기 / 전체 보기 (WhoUserCommentActivity)
		findViewById(R.id.id_ll_calllogdetail_usercomment_reg).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				goUserComment("1");
			}
		});
		findViewById(R.id.id_ll_calllogdetail_usercomment_more).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				goUserComment("0");
			}
		});
		lvUserComment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tapping any row opens the full comment screen; the tapped position is not used.
				goUserComment("0");
			}
		});
		userCommentAdapter = new WhoUserCommentAdapter(mActivity, R.layout.whocalllogdetail_usercomment_list_layout, arlUserCommentList);
		lvUserComment.setAdapter(userCommentAdapter);
		// 정보 등록 요청 안내 말풍선 - 누르면 정보 등록/수정 요청 화면으로
		llBalloonModifyLog.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The balloon hides once it is tapped; showBallonMarkerModifyLog makes it visible
				// again.
				llBalloonModifyLog.setVisibility(View.GONE);
				Intent intent = new Intent(mActivity, WhoCallLogUserModifyLogActivity.class);
				intent.putExtra("SEARCH_TELNO", strTelNo);
				startActivity(intent);
				CommonActivityAniUtil.moveActSlideRightZoomIn(mActivity);
			}
		});
	}

	/** 사용자 한마디 화면 - REG_FLG 1: 바로 쓰기, 0: 보기 */
	private void goUserComment(String regFlg) {
		Intent intent = new Intent(mActivity, WhoUserCommentActivity.class);
		intent.putExtra("SEARCH_TELNO", strTelNo);
		intent.putExtra("REG_FLG", regFlg);
		// Any page_type containing "SMS", for example "SMSLOG", sends SMSLOG; a null page_type or
		// any other value sends CALLLOG.
		intent.putExtra("PAGE_TYPE", CommonUtil.chgNullToEmpStr(detailVO.page_type).contains("SMS") ? "SMSLOG" : "CALLLOG");
		// Started for a result so that onActivityResult can merge the comments written or deleted
		// on that screen.
		startActivityForResult(intent, REQ_USER_COMMENT);
		CommonActivityAniUtil.moveActSlideRightZoomIn(mActivity);
	}

	/** 사용자 한마디 화면에서 쓴 글과 지운 글을 목록에 반영 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Leaves the list untouched on cancel, on a different request code or on a result with no
		// data.
		if (requestCode != REQ_USER_COMMENT || resultCode != RESULT_OK || data == null) return;
		if ("1".equals(data.getStringExtra("DEL_FLG"))) {
			// Wrapping both strings in # makes contains match whole ids only. For example,
			// "#12#34#" contains "#34#" but not "#3#", so several ids joined with # are all
			// removed.
			String delMstNo = "#" + CommonUtil.chgNullToEmpStr(data.getStringExtra("DEL_MST_NO")) + "#";
			// Walks backwards so that removing an item never shifts an index the loop has not yet
			// visited.
			for (int i = arlUserCommentList.size() - 1; i >= 0; i--) {
				if (delMstNo.contains("#" + arlUserCommentList.get(i).MST_NO + "#")) arlUserCommentList.remove(i);
			}
		}
		String regMstNo = data.getStringExtra("REG_MST_NO");
		if (CommonUtil.isNotNullBlank(regMstNo)) {
			WhoUserCommentListVO commentVO = new WhoUserCommentListVO();
			commentVO.MST_NO = regMstNo;
			commentVO.TEXT = data.getStringExtra("REG_COMMENT_TXT");
			commentVO.REG_USER = data.getStringExtra("REG_USER");
			commentVO.DATE = data.getStringExtra("RED_DATE");
			commentVO.REG_FLG = "1";
			// Inserted at index 0 so the newly written comment shows first, marked with REG_FLG
			// "1".
			arlUserCommentList.add(0, commentVO);
		}
		try {
			// Takes the server total from the result. If the extra is missing or not a number, the
			// parse throws and the list size after the merge is shown instead.
			userCommentTotalCnt = Integer.parseInt(data.getStringExtra("USER_COMMENT_TOTAL_CNT"));
		} catch (Exception e) {
			userCommentTotalCnt = arlUserCommentList.size();
		}
		setUserCommentList();
	}

	private void setUserCommentList() {
		// The count shown is userCommentTotalCnt, which is passed as the argument to the format
		// string.
		tvUserCommentCnt.setText(res.getString(R.string.whocalllogdetail_usercomment_cnt, userCommentTotalCnt));
		userCommentAdapter.notifyDataSetChanged();
	}

	/** 번호 정보와 스팸 투표 건수 표시 */
	private void setTelInfo() {
		// Runs on the main thread only. It shows the no-info label when both NAME and TEXT are
		// blank, and selects at most one vote button; a mySpamFlg of "" selects neither.
		boolean unregister = isUnregister();
		tvName.setText(unregister ? res.getString(R.string.whocalllogdetail_no_info) : resultSearchTelNoVO.NAME);
		tvAddress.setText(resultSearchTelNoVO.ADDRESS);
		tvText.setText(resultSearchTelNoVO.TEXT);
		tvSpamYesCnt.setText(spamYesCnt);
		tvSpamNoCnt.setText(spamNoCnt);
		llSpamYes.setSelected(SPAM_FLG_YES.equals(mySpamFlg));
		llSpamNo.setSelected(SPAM_FLG_NO.equals(mySpamFlg));
	}

	/** 등록된 상호명도 사용자 정보도 없는 번호 */
	private boolean isUnregister() {
		// An address on its own does not count as registered info; only NAME or TEXT does.
		return CommonUtil.isNullBlank(resultSearchTelNoVO.NAME) && CommonUtil.isNullBlank(resultSearchTelNoVO.TEXT);
	}

	/**
	 * 더보기 다이얼로그 - 등록 정보가 없는 번호에서 "등록 번호 수정"을 누르면 다이얼로그가
	 * showBallonMarkerModifyLog()를 부른다.
	 */
	private void showMoreDialog() {
		// Tells the menu whether this detail screen came from an SMS log or a call log, judged by
		// page_type.
		String strLoadType = CommonUtil.chgNullToEmpStr(detailVO.page_type).contains("SMS") ? "SMS" : "CALL";
		// The one non-null listener passed here cancels the menu and then opens the block dialog.
		new WhoComLogDetailMoreDialog.Builder(mActivity, strLoadType, strTelNo, resultSearchTelNoVO.NAME, isUnregister(), false, null
				, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						showBlockSetDialog();
					}
				}, null, resultSearchTelNoVO.NAME, resultSearchTelNoVO.ADDRESS, resultSearchTelNoVO.GROUPTYPE, false).createShow();
	}

	/** 등록 요청 안내 말풍선 표시 */
	public void showBallonMarkerModifyLog() {
		llBalloonModifyLog.setVisibility(View.VISIBLE);
	}

	/** 차단 설정 다이얼로그 - 5: 전화차단, 6: 문자차단, 7: 전체차단, 8: 차단해제 */
	private void showBlockSetDialog() {
		// Checks types 5, 6 and 7 in that order, and the last one CommDbUtil reports as set wins.
		// "" means none is set, and that value is handed to the dialog as the current type.
		String blockTypeSet = "";
		for (String type : new String[]{"5", "6", "7"}) {
			if (CommDbUtil.chkBlockFlg(mActivity, strTelNo, type)) blockTypeSet = type;
		}
		commonDialog = new WhoBlockListBlockTypeDialog.Builder(mActivity, res.getString(R.string.WhoCallLogDetailActivity_showBlockSetDialog_dialog_title), blockTypeSet).createShow();
		// The four option views map in order to types 5 to 8 through 5 + i, so the order of ids
		// must match the order of types in the javadoc.
		int[] ids = {R.id.id_ll_blocklist_dialog_blocktype_a, R.id.id_ll_blocklist_dialog_blocktype_b, R.id.id_ll_blocklist_dialog_blocktype_c, R.id.id_ll_blocklist_dialog_blocktype_d};
		for (int i = 0; i < ids.length; i++) {
			final String type = Integer.toString(5 + i);
			commonDialog.findViewById(ids[i]).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					setBlockType(type);
					commonDialog.cancel();
				}
			});
		}
	}

	/** 차단 목록에 반영하고 차단이면 번호 정보를 서버로 전송 */
	private void setBlockType(String type) {
		// Runs on the main thread: it writes the table first, then shows a toast, then starts the
		// push thread.
		String toastMsg;
		ControlDAO dao = null;
		SQLiteDatabase db = null;
		try {
			dao = new ControlDAO(mActivity, 1);
			db = dao.getDBInstance();
			TbAndrTelBlockListDAO blockDAO = new TbAndrTelBlockListDAO(db);
			// Type 8 deletes the number's row. Any other type inserts a row when none exists for
			// the number, and otherwise overwrites the stored type.
			if ("8".equals(type)) {
				blockDAO.deleteTB_ANDR_TEL_BLOCK_LIST(strTelNo);
			} else if (blockDAO.selectIsTargetCountTB_ANDR_TEL_BLOCK_LIST(strTelNo) <= 0) {
				TbAndrTelBlockListVO blockVO = new TbAndrTelBlockListVO();
				blockVO.tel_no = strTelNo;
				blockVO.blockflg = type;
				blockVO.date = CommWhoUtil.todayDateyyyyMMddHHmmss(mActivity);
				blockVO.name = CommonUtil.chgNullToEmpStr(resultSearchTelNoVO.NAME);
				blockDAO.insert(blockVO);
			} else {
				blockDAO.updateTB_ANDR_TEL_BLOCK_LIST(strTelNo, type);
			}
		} catch (Exception e) {
			DebugPrint.debugLog("WHO", e.toString(), 3);
		} finally {
			// The database is closed before its DAO. Both are skipped when the DAO itself could
			// not be created.
			if (dao != null) {
				if (db != null) db.close();
				dao.close();
			}
		}
		// The toast text depends only on type; an exception in the write above is logged and does
		// not change which toast appears.
		if ("5".equals(type)) toastMsg = res.getString(R.string.whoblock_type_change_result_msg_call);
		else if ("6".equals(type)) toastMsg = res.getString(R.string.whoblock_type_change_result_msg_sms);
		else if ("7".equals(type)) toastMsg = res.getString(R.string.whoblock_type_change_result_msg_all);
		else toastMsg = res.getString(R.string.whoblock_type_change_result_msg_del);
		CommonUtil.showToastShort(mActivity, toastMsg);

		if (!"8".equals(type)) {
			WhoCallLogDetail_PushBlockInfoVO pushVO = new WhoCallLogDetail_PushBlockInfoVO();
			pushVO.MSG_ID = "PushBlockInfo";
			pushVO.CCODE = CCODE;
			pushVO.TEL_NO = strTelNo;
			pushVO.UTEL_NO = user_tel_no;
			pushVO.BLOCK_TYPE = type;
			pushVO.COM_TYPE = resultSearchTelNoVO.GROUPTYPE;
			pushVO.COM_NM = resultSearchTelNoVO.NAME;
			pushVO.COM_ADDRESS = resultSearchTelNoVO.ADDRESS;
			pushVO.USER_TXT = resultSearchTelNoVO.TEXT;
			// LIKE_CNT gets the not-spam count and DISLIKE_CNT gets the spam count.
			pushVO.LIKE_CNT = spamNoCnt;
			pushVO.DISLIKE_CNT = spamYesCnt;
			// Sends whatever resultSearchTelNoVO holds now, which is still the intent's data if
			// the server load has not returned yet.
			new PushBlockInfoThread(pushVO, ConnectInfoGlobal.getGlobalParam(CCODE, strTelNo)).start();
		}
	}

	/** 스팸 여부 투표 - 이미 같은 쪽에 투표했으면 투표 취소 */
	private void regSpamYesNo(final String spam_flg) {
		// Tapping the side already voted cancels the vote. For example, with mySpamFlg "0",
		// tapping llSpamYes (flag "0") sends a cancel, while tapping llSpamNo registers a "1"
		// vote.
		if (flgSpamRequesting || CommonUtil.isNullBlank(strTelNo)) return;
		flgSpamRequesting = true;
		final boolean cancel = spam_flg.equals(mySpamFlg);
		new Thread() {
			public void run() {
				boolean success = false;
				WhoCallLogDetail_RespSpamYesNoVO spamVO = null;
				try {
					if (cancel) {
						WhoCallLogDetail_ReqCancelSpamYesNoVO reqVO = new WhoCallLogDetail_ReqCancelSpamYesNoVO();
						reqVO.MSG_ID = "ReqCancelSpamYesNo";
						reqVO.TEL_NO = strTelNo;
						reqVO.EMAIL = email;
						reqVO.EMAILKEY = emailkey;
						reqVO.USER_TEL_NO = user_tel_no;
						reqVO.USER_DEV_NO = dev_no;
						reqVO.CANCEL_FLG = spam_flg;
						// A cancel succeeds only when RES_CODE is SG9001; a registration succeeds
						// only when the parsed SPAM_COUNT is S0004.
						success = "SG9001".equals(new ConnectHttpSevletClass().connectCancelSpamYesNo(reqVO, ConnectInfoGlobal.getGlobalParam(CCODE, strTelNo)).RES_CODE);
					} else {
						success = "S0004".equals(reqSpamCount("regist_spam_yesno", spam_flg).SPAM_COUNT);
					}
					// Counts are fetched again only after a success, so after a failure the counts
					// and the selected button stay as they were.
					if (success) spamVO = reqSpamCount("get_spam_count", "");
				} catch (Exception e) {
					DebugPrint.debugLog("WHO", e.toString(), 3);
				}
				final WhoCallLogDetail_RespSpamYesNoVO countVO = spamVO;
				// Picks the failure, cancel or registered message; an exception anywhere above
				// leaves success false.
				final String toastMsg = res.getString(!success ? R.string.whocalllogdetail_toast_network_fail
						: cancel ? R.string.whocalllogdetail_toast_spam_vote_cancel : R.string.whocalllogdetail_toast_spam_vote_reg);
				handler.post(new Runnable() {
					public void run() {
						// The flag is cleared in every outcome, including exceptions, because this
						// post comes after the try block.
						flgSpamRequesting = false;
						if (countVO != null) setSpamCount(countVO);
						setTelInfo();
						CommonUtil.showToastShort(mActivity, toastMsg);
					}
				});
			}
		}.start();
	}

	/** regist_spam_yesno / get_spam_count 요청 */
	private WhoCallLogDetail_RespSpamYesNoVO reqSpamCount(String action, String spam_flg) throws Exception {
		WhoCallLogDetail_SpamYesNoParamVO paramVO = new WhoCallLogDetail_SpamYesNoParamVO();
		paramVO.action = action;
		paramVO.dev_no = dev_no;
		paramVO.tel_no = "000000000000000";
		paramVO.search_tel_no = strTelNo;
		paramVO.spam_flg = spam_flg;
		paramVO.email = email;
		paramVO.emailkey = emailkey;
		String responseXML = new ConnectHttpSevletClass().connectRegistSpamCount(paramVO, ConnectInfoGlobal.getGlobalParam(CCODE, strTelNo));
		// Both actions go through the same request and parser; which fields of the returned VO are
		// filled depends on the action.
		return new AndroidXMLparser().domParserRegistSpamCount(responseXML);
	}

	/**
	 * Blank counts become "0" and a null SPAM_FLG becomes "", which setTelInfo shows as no vote.
	 */
	private void setSpamCount(WhoCallLogDetail_RespSpamYesNoVO spamVO) {
		spamYesCnt = CommonUtil.isNotNullBlank(spamVO.SPAM_YES) ? spamVO.SPAM_YES : "0";
		spamNoCnt = CommonUtil.isNotNullBlank(spamVO.SPAM_NO) ? spamVO.SPAM_NO : "0";
		mySpamFlg = CommonUtil.chgNullToEmpStr(spamVO.SPAM_FLG);
	}

	/** 번호 정보(search_telno), 스팸 투표 건수, 사용자 한마디 목록 조회 */
	private class LoadDetailThread extends Thread {
		public void run() {
			// With no number, nothing is requested and the screen keeps showing the intent's data.
			if (CommonUtil.isNullBlank(strTelNo)) return;
			try {
				SearchTelNoVO searchTelNoVO = new SearchTelNoVO();
				searchTelNoVO.action = "search_telno";
				searchTelNoVO.dev_no = dev_no;
				searchTelNoVO.tel_no = "000000000000000";
				searchTelNoVO.search_tel_no = strTelNo;
				searchTelNoVO.option = "1";
				searchTelNoVO.emailkey = emailkey;
				String responseXML = new com.cyvelix.evine.who.net.ConnectHttpSevletClass().connectSearchTelNoURL(searchTelNoVO, ConnectInfoGlobal.getGlobalParam(CCODE, strTelNo));
				final ResultSearchTelNoVO retVO = new com.cyvelix.evine.who.net.AndroidXMLparser().domParserSearchTelNo(responseXML);
				// The three requests run one after another. An exception in any of them skips the
				// whole post below, so none of the results is applied and only the network toast
				// appears.
				final WhoCallLogDetail_RespSpamYesNoVO spamVO = reqSpamCount("get_spam_count", "");

				WhoUserCommentParamVO commentParamVO = new WhoUserCommentParamVO();
				commentParamVO.action = "get_usercomment_list";
				commentParamVO.dev_no = dev_no;
				commentParamVO.tel_no = "000000000000000";
				commentParamVO.search_tel_no = strTelNo;
				commentParamVO.list_no = "1:20";
				commentParamVO.email = email;
				commentParamVO.emailkey = emailkey;
				String commentXML = new com.cyvelix.evine.who.activity.whousercommentactivity.net.ConnectHttpSevletClass()
						.connectGetUserCommentListURL(commentParamVO, ConnectInfoGlobal.getGlobalParam(CCODE, strTelNo));
				final WhoUserCommentXmlVO commentVO = new AndroidXMLparser().domParserUserCommentList_New(commentXML);

				handler.post(new Runnable() {
					public void run() {
						// Only a reply with S0001 replaces the shown info; otherwise the intent's
						// values remain. The counts and comments below are applied either way.
						if ("S0001".equals(retVO.RESULT_CODE)) {
							resultSearchTelNoVO = retVO;
						}
						setSpamCount(spamVO);
						setTelInfo();
						arlUserCommentList.clear();
						// Clearing before addAll replaces the list instead of appending to it,
						// while keeping the object the adapter holds.
						arlUserCommentList.addAll(commentVO.whoUserCommentListVO);
						try {
							userCommentTotalCnt = Integer.parseInt(commentVO.TOTAL_COUNT);
						} catch (Exception e) {
							userCommentTotalCnt = arlUserCommentList.size();
						}
						setUserCommentList();
					}
				});
			} catch (Exception e) {
				DebugPrint.debugLog("WHO", e.toString(), 3);
				handler.post(new Runnable() {
					public void run() {
						CommonUtil.showToastShort(mActivity, res.getString(R.string.whocalllogdetail_toast_network_fail));
					}
				});
			}
		}
	}
}
